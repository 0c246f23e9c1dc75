package com.velvafen.mobile.android.activity;

import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;

/**
 * The invite code sheet of ActivityMySetting: the first row enters a BD invite code (type 1), the
 * second a courier's invite code (type 2).
 */
class MySettingInviteCodeListener extends DialogItemClickListener {
    final ActivityMySetting activity;

    MySettingInviteCodeListener(ActivityMySetting activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onDialogItemClick(Object tag, int which) {
        if (which == 0) {
            ActivityMySetting.access$2000(activity, 1);
        } else if (which == 1) {
            ActivityMySetting.access$2000(activity, 2);
        }
    }
}
