package com.velvafen.mobile.android.activity.base;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.pojo.netty.Transporter;

/**
 * Keeps the courier's fresh details and shows them in the drawer's header.
 */
class UserInfoObserver extends ResponseSubscriber<ResponseBody> {
    private final DrawerToggleActivity activity;

    UserInfoObserver(DrawerToggleActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseBody body) {
        Transporter transporter = body.getContentAs(Transporter.class);
        if (transporter != null) {
            Transporter.put(transporter);
        }
        activity.updateMineView();
    }
}
