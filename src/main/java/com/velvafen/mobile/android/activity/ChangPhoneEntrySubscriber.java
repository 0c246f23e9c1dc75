package com.velvafen.mobile.android.activity;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.rxserver.ProgressSubscriber;
import com.pelbeza.commons.basemvp.BaseView;

/**
 * The server allows the change: the identity check opens next.
 */
class ChangPhoneEntrySubscriber extends ProgressSubscriber<ResponseBody> {
    private final ActivityChangPhoneEntry activity;

    ChangPhoneEntrySubscriber(ActivityChangPhoneEntry activity, BaseView view) {
        super(view);
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseBody response) {
        activity.startActivity(ActivityIdentityVerify.getStartIntent(activity));
    }
}
