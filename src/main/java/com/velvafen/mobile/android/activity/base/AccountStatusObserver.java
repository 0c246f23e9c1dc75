package com.velvafen.mobile.android.activity.base;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;

/**
 * The account's status was asked again after a screen that may change it: the drawer's header
 * and profile are shown afresh.
 */
class AccountStatusObserver extends ResponseSubscriber<ResponseBody> {
    private final DrawerToggleActivity activity;

    AccountStatusObserver(DrawerToggleActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseBody body) {
        activity.updateMineView();
        activity.loadProfile();
    }
}
