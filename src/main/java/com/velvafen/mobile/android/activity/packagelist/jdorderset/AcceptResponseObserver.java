package com.velvafen.mobile.android.activity.packagelist.jdorderset;

import android.text.TextUtils;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.activity.basemvp.MvpView;
import com.velvafen.mobile.android.activity.jdorder.JDCollectOrdersOperation;
import com.velvafen.mobile.android.activity.protocol.ActivityInsuranceProtocol;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.rxserver.BaseObserver;
import com.velvafen.mobile.android.task.request.RequestTask;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.config.UrlConfig;

/**
 * The set's accept answered: accepted, the fetch of the set opens; refused with code 337 (the
 * insurance protocol is not agreed yet, logged in) the protocol opens, to be agreed before the
 * courier accepts again; any other refusal opens the failure screen (fail type 2, whose continue
 * comes back here).
 */
class AcceptResponseObserver extends BaseObserver<ResponseBody> {
    private final ActivityJdCollectOrders activity;
    private final RequestTask task;

    AcceptResponseObserver(ActivityJdCollectOrders activity, MvpView view, RequestTask task) {
        super(view);
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void onSuccess(ResponseBody body) {
        activity.startActivity(JDCollectOrdersOperation.createOrderSetIntent(activity, activity.orderSet, activity.qrCode, false));
    }

    @Override
    public BaseException onBizError(ResponseBody body) {
        if (TextUtils.equals(body.getErrorCode(), "337") && Transporter.isLogin()) {
            activity.startActivity(ActivityInsuranceProtocol.newIntent(activity, 1, UrlConfig.getInsuranceProtocolUrl()));
        } else {
            activity.startActivity(JDCollectOrdersOperation.createWrongMessageIntent(activity, body.getErrorMsg(), 2));
        }
        return new BaseException();
    }
}
