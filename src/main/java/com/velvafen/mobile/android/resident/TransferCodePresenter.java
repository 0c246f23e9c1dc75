package com.velvafen.mobile.android.resident;

import com.alibaba.fastjson.JSONObject;
import com.velvafen.mobile.android.common.rxserver.ApiFactory;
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
    public void initRestTime(int restTime) {
        if (restTime > 0) {
            view.startCountdown(restTime);
        } else {
            view.resetResendState();
        }
    }

    public void verifyTransferCode(String code, int transporterId, int toTransporterId, long orderId) {
        Map<String, Object> body = params(transporterId, toTransporterId, orderId);
        body.put("verificationCode", code);
        ApiFactory.getInstance().getRestClientInShopV1_0().transferOrder(body)
                .subscribe(view, new ApiObserver<String>(view) {
                    @Override
                    public void onSuccess(String response) {
                        view.showTransferSuccess();
                    }

                    @Override
                    public void onFailure(ApiResponse<?> response) {
                        super.onFailure(response);
                        view.clearInput();
                    }
                });
    }

    public void resendTransferCode(int transporterId, int toTransporterId, long orderId) {
        ApiFactory.getInstance().getRestClientInShopV1_0().sendTransferCode(params(transporterId, toTransporterId, orderId))
                .subscribe(view, new ApiObserver<JSONObject>(view) {
                    @Override
                    public void onSuccess(JSONObject response) {
                        initRestTime(response == null ? 0 : response.getIntValue("restTime"));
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
