package com.velvafen.mobile.delivery.presenter;

import com.velvafen.mobile.delivery.pojo.DebtRepayCreateInfo;

import java.util.HashMap;
import java.util.Map;

import app.net.api.ApiContainer;
import app.net.subscriber.RequestBuilder;

/**
 * Starts a debt repayment: the server creates it and answers with the payment page's link.
 */
public class DebtRepayPresenter {

    public RequestBuilder<DebtRepayCreateInfo> createDebtRepay(int transporterId) {
        Map<String, Object> params = new HashMap<>();
        params.put("transporter_id", transporterId);
        return ApiContainer.getInstance().deliveryApi().createDebtRepay(params);
    }
}
