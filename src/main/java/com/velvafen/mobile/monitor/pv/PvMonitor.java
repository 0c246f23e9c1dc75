/*
 * Serves as one entry point for both activity and fragment callbacks. getInstance lazily builds
 * one PvMonitor holding an ActivityMonitor and a FragmentMonitor, and every override forwards its
 * arguments unchanged to one of them. Activity hooks go to pvActivity and fragment hooks go to
 * pvFragment, so building and posting events happens entirely in those two classes. Because the
 * constructor is private, getInstance is the only way to get an instance, and the delegates are
 * fixed at first use.
 */
package com.velvafen.mobile.monitor.pv;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

public class PvMonitor implements PvActivity, PvFragment {

    /**
     * Null until the first getInstance call; after that, every call returns this same object.
     */
    private static PvMonitor instance;
    private PvActivity pvActivity;
    private PvFragment pvFragment;

    private PvMonitor(PvActivity pvActivity, PvFragment pvFragment) {
        this.pvActivity = pvActivity;
        this.pvFragment = pvFragment;
    }

    /**
     * The first call also constructs the two monitors, so EventHandler.getHandler runs at that
     * point, once for each monitor.
     */
    public static PvMonitor getInstance() {
        if (instance == null) {
            instance = new PvMonitor(new ActivityMonitor(), new FragmentMonitor());
        }
        return instance;
    }

    /**
     * Forwards the Intent unchanged; ActivityMonitor makes it the create event's data.
     */
    @Override public void onCreate(Activity activity, Intent savedInstanceState) {
        pvActivity.onCreate(activity, savedInstanceState);
    }

    @Override public void onStart(Activity activity) {
        pvActivity.onStart(activity);
    }

    @Override public void onStop(Activity activity) {
        pvActivity.onStop(activity);
    }

    @Override public void onCreate(Fragment fragment, Intent savedInstanceState) {
        pvFragment.onCreate(fragment, savedInstanceState);
    }

    @Override public void onCreate(android.support.v4.app.Fragment fragment, Intent savedInstanceState) {
        pvFragment.onCreate(fragment, savedInstanceState);
    }

    @Override public void onResume(Fragment fragment) {
        pvFragment.onResume(fragment);
    }

    @Override public void onResume(android.support.v4.app.Fragment fragment) {
        pvFragment.onResume(fragment);
    }

    @Override public void onPause(Fragment fragment) {
        pvFragment.onPause(fragment);
    }

    @Override public void onPause(android.support.v4.app.Fragment fragment) {
        pvFragment.onPause(fragment);
    }

    @Override public void setUserVisibleHint(Fragment fragment, boolean isVisibleToUser) {
        pvFragment.setUserVisibleHint(fragment, isVisibleToUser);
    }

    @Override public void setUserVisibleHint(android.support.v4.app.Fragment fragment, boolean isVisibleToUser) {
        pvFragment.setUserVisibleHint(fragment, isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(Fragment fragment, boolean hidden) {
        pvFragment.onHiddenChanged(fragment, hidden);
    }

    @Override
    public void onHiddenChanged(android.support.v4.app.Fragment fragment, boolean hidden) {
        pvFragment.onHiddenChanged(fragment, hidden);
    }
}
