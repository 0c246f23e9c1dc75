/*
 * Drives an order transfer between transporters. loadTransferCount asks the server how many
 * transfers are allowed and who can receive one, then picks one of three view states.
 * requestRestTime sends a transfer code for a chosen target and passes the returned restTime to
 * the view. The target's name and id are final parameters, so the callback forwards them
 * unchanged.
 */
package app.transfer.presenter;

import com.alibaba.fastjson.JSONObject;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.mobile.resident.pojo.TransferTransporter;
import com.velvafen.mobile.resident.pojo.TransferTransporterResponse;

import java.util.HashMap;
import java.util.List;

import app.base.mvp.BasePresenter;
import app.net.api.ApiContainer;
import app.net.subscriber.DadaProgressSubscriber;
import app.resident.api.ResidentApi;
import app.transfer.view.TransferView;
import app.util3.CollectionUtils;
import app.util3.EventParams;

public class TransferPresenter extends BasePresenter<TransferView> {

    public void loadTransferCount(int transporterId, long orderId) {
        ResidentApi api = ApiContainer.getInstance().getService(ResidentApi.class);

        api.getTransferTransporters(transporterId, orderId).subscribe(getView(), new DadaProgressSubscriber<TransferTransporterResponse>(getView()) {
            @Override
            public void onDadaSuccess(TransferTransporterResponse response) {
                // A transfer count of 0 wins over the list, so showNoTransferable appears even if
                // transporters were returned. Otherwise a list that CollectionUtils.isEmpty
                // reports as empty gives showNoTransporters, and a non-empty list is shown
                // together with the count.
                int num = response.getTransferNum();
                if (num == 0) {
                    getView().showNoTransferable();
                } else {
                    List<TransferTransporter> transporters = response.getTransporterList();
                    if (CollectionUtils.isEmpty(transporters)) {
                        getView().showNoTransporters();
                    } else {
                        getView().showTransporters(num, transporters);
                    }
                }
            }

            @Override
            public void onDadaFailure(ApiResponse apiResponse) {
                // Base failure handling runs first. Codes 101 and 102 then lead to the same states
                // as a zero count and an empty list, and any other code gets no further view call.
                super.onDadaFailure(apiResponse);
                String errorCode = apiResponse.getErrorCode();
                if (errorCode.equals("101")) {
                    getView().showNoTransferable();
                } else if (errorCode.equals("102")) {
                    getView().showNoTransporters();
                }
            }
        });
    }

    public void requestRestTime(int transporterId, final String name, final int toTransporterId, long orderId) {
        ResidentApi api = ApiContainer.getInstance().getService(ResidentApi.class);

        HashMap<String, Object> params = EventParams.create()
                .put("fromTransporterId", transporterId)
                .put("toTransporterId", toTransporterId)
                .put("orderId", orderId)
                .getParams();

        api.sendTransferCode(params).subscribe(getView(), new DadaProgressSubscriber<JSONObject>(getView()) {
            @Override
            public void onDadaSuccess(JSONObject response) {
                // fastjson's getIntValue returns 0 when restTime is absent, so the view then gets
                // 0.
                int restTime = response.getIntValue("restTime");
                getView().showRestTime(restTime, name, toTransporterId);
            }

            @Override
            public void onDadaFailure(ApiResponse apiResponse) {
                super.onDadaFailure(apiResponse);
                getView().showTransferFailed();
            }
        });
    }
}
