package com.velvafen.mobile.android.activity.packagelist.filter;

import android.view.View;

/**
 * Focusing the search box collapses the app bar, so the list has room while typing.
 */
class PackageListFocusListener implements View.OnFocusChangeListener {
    private final FilterPackageListActivity<?> activity;

    PackageListFocusListener(FilterPackageListActivity<?> activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.ablPackageList.setExpanded(false, true);
        }
    }
}
