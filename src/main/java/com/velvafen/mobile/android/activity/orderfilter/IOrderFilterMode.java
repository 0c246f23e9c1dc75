/*
 * Integer codes for the order-filter screen modes, passed as the "mode" extra.
 */
package com.velvafen.mobile.android.activity.orderfilter;

public interface IOrderFilterMode {
    int WORK_MODE = 1;
    int DISTANCE_PREF = 2;
    int LISTEN_REMIND = 3;
    int RECOMMEND_MORE = 4;
    int VEHICLE = 5;
}
