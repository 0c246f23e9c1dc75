package com.velvafen.mobile.android.service;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.api.OrderApi;
import com.lidroid.xutils.exception.BaseException;

import io.reactivex.Flowable;

/**
 * Order requests whose stream carries the answer's content; a refused request ends the stream
 * with the server's message.
 */
public class OrderService {

    public Flowable<String> reportAbnormal(int transporterId, long orderId, int feedbackId, String feedbackInfo) {
        return new OrderApi().reportOrderIssue(transporterId, orderId, feedbackId, feedbackInfo).map((ResponseBody body) -> {
            if (!body.isOk()) {
                throw new BaseException(body.getErrorMsg());
            }
            return body.getContent() == null ? "" : body.getContent();
        });
    }
}
