package com.velvafen.mobile.android.api;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.common.rxserver.ApiFactory;
import com.pelbeza.commons.tools.ChainMap;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Order requests of the older operation screens, answered on the main thread.
 */
public class OrderApi {

    /** Reports an order's exception (feedbackId: the exception code, 116: no ice bag) with its text. */
    public Flowable<ResponseBody> reportOrderIssue(int transporterId, long orderId, int feedbackId, String feedbackInfo) {
        return ApiFactory.getInstance().getFeedbackApi().addFeedback(ChainMap.create("transporterId", transporterId)
                .put("orderId", orderId).put("feedbackId", feedbackId).put("feedbackInfo", feedbackInfo).map())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
