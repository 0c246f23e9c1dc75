package com.velvafen.mobile.android.samecity.zone.details;

import android.view.View;

/**
 * The search box of ActivityZoneExpressDetails: when it takes the focus the header folds away, as a
 * click on it does, so the list has the room.
 */
class EditFocusListener implements View.OnFocusChangeListener {
    private final ActivityZoneExpressDetails page;

    EditFocusListener(ActivityZoneExpressDetails page) {
        this.page = page;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            page.expendAppBarLayout();
        }
    }
}
