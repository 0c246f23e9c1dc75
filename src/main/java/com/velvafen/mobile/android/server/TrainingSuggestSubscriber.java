/*
 * Decides what to show after an order is accepted, from the training suggestion fetched by
 * DadaApiV3Service.goCheckTiroOrder. If the courier has not passed the suggested training,
 * TiroHelper shows the acceptance result with the training url. Otherwise, and also when parsing
 * throws or the request fails, it opens the order detail only when extraData is COMMAND_TO_DETAIL
 * and the current activity is not already ActivityNewOrderDetail.
 */
package com.velvafen.mobile.android.server;

import android.app.Activity;

import com.velvafen.mobile.android.activity.orderdetail.ActivityNewOrderDetail;
import com.velvafen.mobile.android.activity.tiro.FirstAcceptOrderTrainingInfo;
import com.velvafen.mobile.android.activity.tiro.TiroHelper;
import com.velvafen.mobile.android.operation.OrderOperation;
import com.velvafen.mobile.android.rxserver.BaseSubscriber2;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.lidroid.xutils.exception.BaseException;

import java.lang.ref.WeakReference;

class TrainingSuggestSubscriber extends BaseSubscriber2<ResponseBody> {
    /**
     * Weak, so the activity may be collected before the reply arrives; get() then returns null,
     * and that null is what gets passed on to TiroHelper or OrderOperation.
     */
    final WeakReference<Activity> activityReference;
    final long orderId;
    final String extraData;
    final DadaApiV3Service service;

    TrainingSuggestSubscriber(final DadaApiV3Service dadaApiV3Service, String str, WeakReference<Activity>
            activityWeakReference, long orderId) {
        service = dadaApiV3Service;
        extraData = str;
        activityReference = activityWeakReference;
        this.orderId = orderId;
    }

    @Override
    public void onSuccess(ResponseBody responseBody) {
        // Any exception while parsing or showing the training prompt falls back to the same detail
        // check that a request failure uses.
        try {
            FirstAcceptOrderTrainingInfo firstAcceptOrderTrainingInfo = responseBody.getContentAs
                    (FirstAcceptOrderTrainingInfo.class);
            if (!firstAcceptOrderTrainingInfo.isPassedSuggestTraining())
                TiroHelper.getInstance().showTiroAcceptOrderSuccess(activityReference.get(),
                        firstAcceptOrderTrainingInfo.getSuggest_training_url());
            else if ("COMMAND_TO_DETAIL".equals(extraData) && !(activityReference.get()
                    instanceof ActivityNewOrderDetail))
                OrderOperation.getInstance().detail(activityReference.get(), orderId);
        } catch (Exception e) {
            if ("COMMAND_TO_DETAIL".equals(extraData) && !(activityReference.get() instanceof
                    ActivityNewOrderDetail))
                OrderOperation.getInstance().detail(activityReference.get(), orderId);
        }
    }

    @Override
    public void onFailure(BaseException e) {
        super.onFailure(e);
        if ("COMMAND_TO_DETAIL".equals(extraData) && !(activityReference.get() instanceof
                ActivityNewOrderDetail))
            OrderOperation.getInstance().detail(activityReference.get(), orderId);
    }
}
