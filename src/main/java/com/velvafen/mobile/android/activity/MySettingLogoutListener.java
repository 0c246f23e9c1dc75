package com.velvafen.mobile.android.activity;

import android.app.Activity;

import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;

/**
 * The logout sheet of ActivityMySetting: its one item (index 0) logs the courier out on the server
 * and ends the local session.
 */
class MySettingLogoutListener extends DialogItemClickListener {
    final ActivityMySetting activity;

    MySettingLogoutListener(ActivityMySetting activity, Activity host) {
        super(host);
        this.activity = activity;
    }

    @Override
    public void onDialogItemClick(Object tag, int which) {
        if (which == 0) {
            activity.dadaApiV1.logout(Transporter.getUserId(), activity, true);
            Transporter.logout(activity);
        }
    }
}
