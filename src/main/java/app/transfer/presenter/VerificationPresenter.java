/*
 * Handles the verification step of an order transfer. loadRestTime requests a transfer code with
 * the same three parameters as the transfer screen and feeds restTime into handleRestTime, which
 * chooses between a countdown and a no-time state. verifyCode submits the entered code with the
 * from and to transporter ids and the order id. Each network call subscribes a progress subscriber
 * bound to the view.
 */
package app.transfer.presenter;

import com.alibaba.fastjson.JSONObject;
import com.velvafen.basic.module.pojo.network.ApiResponse;

import java.util.HashMap;

import app.base.mvp.BasePresenter;
import app.net.api.ApiContainer;
import app.net.subscriber.DadaProgressSubscriber;
import app.resident.api.ResidentApi;
import app.transfer.view.VerificationView;
import app.util3.EventParams;

public class VerificationPresenter extends BasePresenter<VerificationView> {

    public void handleRestTime(int restTime) {
        // Only a positive restTime starts a countdown. A restTime of 0 or below shows the no-time
        // state.
        if (restTime > 0) {
            getView().showCountdown(restTime);
        } else {
            getView().showNoRestTime();
        }
    }

    public void verifyCode(String code, int transporterId, int toTransporterId, long orderId) {
        ResidentApi api = ApiContainer.getInstance().getService(ResidentApi.class);

        HashMap<String, Object> params = EventParams.create()
                .put("fromTransporterId", transporterId)
                .put("toTransporterId", toTransporterId)
                .put("orderId", orderId)
                .put("verificationCode", code)
                .getParams();

        // Errors and server failures both end in showVerifyError after the base handling, so the
        // view cannot tell them apart here.
        api.transferOrder(params).subscribe(getView(), new DadaProgressSubscriber<String>(getView()) {

            @Override
            public void onDadaSuccess(String response) {
                getView().onVerifySuccess();
            }

            @Override
            public void onDadaError(Throwable e) {
                super.onDadaError(e);
                getView().showVerifyError();
            }

            @Override
            public void onDadaFailure(ApiResponse apiResponse) {
                super.onDadaFailure(apiResponse);
                getView().showVerifyError();
            }
        });
    }

    public void loadRestTime(int transporterId, int toTransporterId, long orderId) {
        ResidentApi api = ApiContainer.getInstance().getService(ResidentApi.class);

        HashMap<String, Object> params = EventParams.create()
                .put("fromTransporterId", transporterId)
                .put("toTransporterId", toTransporterId)
                .put("orderId", orderId)
                .getParams();

        api.sendTransferCode(params).subscribe(getView(), new DadaProgressSubscriber<JSONObject>(getView()) {
            @Override
            public void onDadaSuccess(JSONObject response) {
                // Only success is overridden here, so error and failure get the base subscriber's
                // handling alone.
                int restTime = response.getInteger("restTime");
                handleRestTime(restTime);
            }
        });
    }
}
