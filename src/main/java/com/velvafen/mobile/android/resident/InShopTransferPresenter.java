package com.velvafen.mobile.android.resident;

import com.alibaba.fastjson.JSONObject;
import com.velvafen.mobile.android.common.rxserver.ApiFactory;
import com.velvafen.mobile.android.common.rxserver.ApiObserver;
import com.velvafen.mobile.android.pojo.TransferTransporterResponse;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.mobile.resident.pojo.TransferTransporter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the couriers an order can be handed to in the shop, with the transfers left today, and
 * sends the transfer code to the chosen one (the code screen opens with the resend countdown).
 */
public class InShopTransferPresenter {
    private final ActivityInShopTransfer view;

    public InShopTransferPresenter(ActivityInShopTransfer view) {
        this.view = view;
    }

    public void loadTransporters(int transporterId, long supplierId) {
        ApiFactory.getInstance().getRestClientInShopV1_0().transferTransporters(transporterId, supplierId)
                .subscribe(view, new ApiObserver<TransferTransporterResponse>(view) {
                    @Override
                    public void onSuccess(TransferTransporterResponse response) {
                        List<TransferTransporter> transporters = response.getTransporterList();
                        if (response.getTransferNum() == 0) {
                            view.showNoTransferLeft();
                        } else if (transporters == null || transporters.isEmpty()) {
                            view.showNoMatchingDriver();
                        } else {
                            view.showTransporters(response.getTransferNum(), transporters);
                        }
                    }

                    @Override
                    public void onFailure(ApiResponse<?> response) {
                        super.onFailure(response);
                        // 101: no transfers left today; 102: no courier to hand the order to.
                        if ("101".equals(response.getErrorCode())) {
                            view.showNoTransferLeft();
                        } else if ("102".equals(response.getErrorCode())) {
                            view.showNoMatchingDriver();
                        }
                    }
                });
    }

    public void transferOrder(int transporterId, final String transporterName, final int toTransporterId, long orderId) {
        Map<String, Object> body = new HashMap<>();
        body.put("fromTransporterId", transporterId);
        body.put("toTransporterId", toTransporterId);
        body.put("orderId", orderId);
        ApiFactory.getInstance().getRestClientInShopV1_0().sendTransferCode(body)
                .subscribe(view, new ApiObserver<JSONObject>(view) {
                    @Override
                    public void onSuccess(JSONObject response) {
                        view.openTransferCode(response == null ? 0 : response.getIntValue("restTime"), transporterName, toTransporterId);
                    }

                    @Override
                    public void onFailure(ApiResponse<?> response) {
                        super.onFailure(response);
                        view.reloadTransporters();
                    }
                });
    }
}
