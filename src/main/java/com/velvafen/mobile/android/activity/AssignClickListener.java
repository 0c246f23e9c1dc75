/*
 * Handles taps on the assign switch in the action bar. It clears the recommend count, hides the
 * order listener, and then asks assignUtils to turn assigning off.
 */
package com.velvafen.mobile.android.activity;

import android.view.View;

class AssignClickListener implements View.OnClickListener {
    final ActivityMain activityMain;

    AssignClickListener(ActivityMain activityMain) {
        this.activityMain = activityMain;
    }

    @Override
    public void onClick(View v) {
        activityMain.recommendOrderCount = 0;
        activityMain.fragment.showOrderListener(false);
        activityMain.assignUtils.assignOperation(false, activityMain.getActivity());
    }
}
