package com.velvafen.mobile.android.activity.packagelist.carloaddelivery;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.pojo.CarloadTransferResult;
import com.lidroid.xutils.exception.BaseException;

/**
 * Shows the loaded transfer list; a failed load shows the empty state.
 */
class TransferListObserver extends ResponseSubscriber<ResponseBody> {
    private final ActivityCarloadTransfer activity;

    TransferListObserver(ActivityCarloadTransfer activity, Object host) {
        super(host);
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseBody body) {
        activity.handleTransferResult(body.getContentAs(CarloadTransferResult.class));
    }

    @Override
    public void onFailure(BaseException e) {
        super.onFailure(e);
        activity.showEmpty();
    }
}
