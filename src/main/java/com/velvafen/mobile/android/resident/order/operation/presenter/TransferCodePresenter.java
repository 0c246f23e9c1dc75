package com.velvafen.mobile.android.resident.order.operation.presenter;

import com.alibaba.fastjson.JSONObject;
import com.velvafen.mobile.android.common.rxserver.ApiFactory;
import com.velvafen.mobile.android.resident.order.operation.ActivityTransferCode;
import com.velvafen.mobile.android.common.rxserver.ApiObserver;
import com.velvafen.basic.module.pojo.network.ApiResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands an order over to another courier with the code sent to that courier: verifies a typed
 * code (a wrong one clears the input), sends the code again, and runs the resend countdown from
 * the seconds the server leaves.
 */
public class TransferCodePresenter {
    private final ActivityTransferCode view;

    public TransferCodePresenter(ActivityTransferCode view) {
        this.view = view;
    }

    /** A positive rest time counts down before a resend; none lets the code be sent again at once. */
    public void startCountdown(int restTime) {
        if (restTime > 0) {
            view.startResendCountdown(restTime);
        } else {
            view.onBackClicked();
        }
    }

    public void verifyTransferCode(String code, int transporterId, int toTransporterId, long orderId) {
        Map<String, Object> body = params(transporterId, toTransporterId, orderId);
        body.put("verificationCode", code);
        ApiFactory.getInstance().getRestClientInShopV1_0().transferOrder(body)
                .subscribe(view, new ApiObserver<String>(view) {
                    @Override
                    public void onSuccess(String response) {
                        view.onCloseClicked();
                    }

                    @Override
                    public void onFailure(ApiResponse<?> response) {
                        super.onFailure(response);
                        view.onCloseClicked2();
                    }
                });
    }

    public void resendTransferCode(int transporterId, int toTransporterId, long orderId) {
        ApiFactory.getInstance().getRestClientInShopV1_0().sendTransferCode(params(transporterId, toTransporterId, orderId))
                .subscribe(view, new ApiObserver<JSONObject>(view) {
                    @Override
                    public void onSuccess(JSONObject response) {
                        startCountdown(response == null ? 0 : response.getIntValue("restTime"));
                    }
                });
    }

    private static Map<String, Object> params(int transporterId, int toTransporterId, long orderId) {
        Map<String, Object> body = new HashMap<>();
        body.put("fromTransporterId", transporterId);
        body.put("toTransporterId", toTransporterId);
        body.put("orderId", orderId);
        return body;
    }
}
