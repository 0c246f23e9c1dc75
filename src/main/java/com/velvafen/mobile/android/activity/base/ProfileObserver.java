package com.velvafen.mobile.android.activity.base;

import android.text.TextUtils;
import android.view.View;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.library.utils.PicassoUtil;

import org.json.JSONObject;

/**
 * Shows the courier's profile in the drawer's header: the vip mark, the arrow to the profile page
 * and the avatar.
 */
class ProfileObserver extends ResponseSubscriber<ResponseBody> {
    private final DrawerToggleActivity activity;

    ProfileObserver(DrawerToggleActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseBody body) {
        JSONObject content = body.getContentAsObject();
        if (content == null) return;
        activity.ivVip.setVisibility(content.optInt("is_vip") == 1 ? View.VISIBLE : View.GONE);
        activity.ivArrow.setVisibility(View.VISIBLE);
        String avatar = content.optString("avatar_url");
        if (!TextUtils.isEmpty(avatar)) PicassoUtil.load(activity, avatar).into(activity.ivDadaAvatar);
    }
}
