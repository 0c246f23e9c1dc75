package com.velvafen.mobile.android.activity.jdorder;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.activity.sevenfresh.ActivitySevenFresh;
import com.velvafen.mobile.android.rxserver.ProgressSubscriber;
import com.pelbeza.commons.basemvp.BaseView;
import com.pelbeza.commons.tools.ToastUtil;

/**
 * Once the refusal is recorded, the seven-fresh screen that led here closes too, and so does this
 * one.
 */
class RefuseSubmitCallback extends ProgressSubscriber<ResponseBody> {
    private final ActivitySevenFreshRefuse activity;

    RefuseSubmitCallback(ActivitySevenFreshRefuse activity, BaseView view) {
        super(view);
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseBody body) {
        ToastUtil.showSuccess("提交成功");
        DadaApplication.getInstance().getActivityLifecycle().finishActivities(ActivitySevenFresh.class);
        activity.finish();
    }
}
