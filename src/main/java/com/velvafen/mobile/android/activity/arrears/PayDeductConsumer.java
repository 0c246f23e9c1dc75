package com.velvafen.mobile.android.activity.arrears;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.activity.ActivityWebView;
import com.velvafen.mobile.android.activity.basemvp.MvpView;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.pojo.DebtRepayCreateInfo;

/**
 * The repayment of the debts was created: its charge page opens, as the older debt repay call does
 * (order id -2).
 */
class PayDeductConsumer extends ResponseSubscriber<ResponseBody> {
    private final ActivityArrearsReason activity;

    PayDeductConsumer(ActivityArrearsReason activity, MvpView view) {
        super(view);
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseBody body) {
        DebtRepayCreateInfo info = body.getContentAs(DebtRepayCreateInfo.class);
        if (info != null) {
            activity.startActivity(ActivityWebView.createIntent(activity, info.getCharge_uri(), -2L));
        }
    }
}
