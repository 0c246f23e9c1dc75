package com.velvafen.mobile.android.activity.base;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;

import org.json.JSONObject;

/**
 * Keeps the invite and wallet links of the startup data, which the drawer's invite and wallet
 * entries open.
 */
class StartupDataObserver extends ResponseSubscriber<ResponseBody> {
    private final DrawerToggleActivity activity;

    StartupDataObserver(DrawerToggleActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseBody body) {
        JSONObject content = body.getContentAsObject();
        if (content == null) return;
        activity.inviteLink = content.optString("invite_link", activity.inviteLink);
        activity.walletUrl = content.optString("wallet_url", activity.walletUrl);
    }
}
