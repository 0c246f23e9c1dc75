/*
 * Integer kind codes for home list rows; SubTitle reports TITLE as its kind.
 */
package com.velvafen.mobile.android.pojo.landdelivery;

public interface LandDeliveryHomeItemType {
    int TITLE = 1;
    int BIZ_MODULE = 2;
    int ACTIVE_MODULE = 3;
    int BOTTOM_MODULE = 4;
    int COMPLAINTNOTICE = 5;
}
