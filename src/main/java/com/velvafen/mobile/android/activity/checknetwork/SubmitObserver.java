package com.velvafen.mobile.android.activity.checknetwork;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.basemvp.BaseView;
import com.pelbeza.commons.tools.ToastUtils;

/**
 * The check result was handed in: every outcome, a timeout or failure included, thanks the courier
 * and closes the screen, as its sibling home/checknetwork screen does.
 */
class SubmitObserver extends ResponseSubscriber<ResponseBody> {
    private final ActivityFeedbackCheckResult activity;
    private final BaseView view;

    SubmitObserver(ActivityFeedbackCheckResult activity, BaseView view) {
        super(view);
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onSuccess(ResponseBody body) {
        done();
    }

    @Override
    public void onFailure(BaseException ex) {
        done();
    }

    @Override
    public void onError(Throwable t) {
        view.dismissDialog();
        done();
    }

    private void done() {
        ToastUtils.show("提交成功！");
        activity.finish();
    }
}
