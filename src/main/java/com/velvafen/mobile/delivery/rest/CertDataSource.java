package com.velvafen.mobile.delivery.rest;

import app.net.api.ApiContainer;
import app.net.subscriber.RequestBuilder;

import com.velvafen.mobile.delivery.pojo.CertUpdate;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;

import java.util.Map;

/**
 * The courier's ID record on the server: read with the reason a review refused it, and updated.
 */
public class CertDataSource {

    public RequestBuilder<CertUpdate> loadCert() {
        return ApiContainer.getInstance().getDeliveryApi().getIdentityRefuseInfo(Transporter.getUserId());
    }

    public RequestBuilder<String> updateCert(Map<String, Object> params) {
        return ApiContainer.getInstance().getDeliveryApi().updateIdentity(params);
    }
}
