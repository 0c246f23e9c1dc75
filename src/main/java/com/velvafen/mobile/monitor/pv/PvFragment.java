/*
 * Declares the fragment callbacks that FragmentMonitor and PvMonitor implement, each in two
 * overloads: one for android.app.Fragment and one for the support-library Fragment.
 */
package com.velvafen.mobile.monitor.pv;

import android.app.Fragment;
import android.content.Intent;

public interface PvFragment {

    /**
     * Takes an Intent, which FragmentMonitor stores as the create event's data.
     */
    void onCreate(Fragment fragment, Intent savedInstanceState);

    void onCreate(android.support.v4.app.Fragment fragment, Intent savedInstanceState);

    void onResume(Fragment fragment);

    void onResume(android.support.v4.app.Fragment fragment);

    void onPause(Fragment fragment);

    void onPause(android.support.v4.app.Fragment fragment);

    void setUserVisibleHint(Fragment fragment, boolean isVisibleToUser);

    void setUserVisibleHint(android.support.v4.app.Fragment fragment, boolean isVisibleToUser);

    void onHiddenChanged(Fragment fragment, boolean hidden);

    void onHiddenChanged(android.support.v4.app.Fragment fragment, boolean hidden);

}
