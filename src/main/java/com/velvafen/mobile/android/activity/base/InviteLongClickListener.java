package com.velvafen.mobile.android.activity.base;

import android.view.View;

/**
 * A long press on the invite entry opens the invite page at once.
 */
class InviteLongClickListener implements View.OnLongClickListener {
    private final DrawerToggleActivity activity;

    InviteLongClickListener(DrawerToggleActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        activity.openInviteLink();
        return true;
    }
}
