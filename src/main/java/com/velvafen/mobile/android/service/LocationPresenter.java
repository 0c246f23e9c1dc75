package com.velvafen.mobile.android.service;

import android.app.Activity;

import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.server.IDadaApiV3;

/**
 * Sends a cash-on-delivery order's collected payment with the courier's position, as the older
 * payment screen did (orderCodePay); the answer finishes the order.
 */
public class LocationPresenter {
    private final IDadaApiV3 api;

    public LocationPresenter(IDadaApiV3 api) {
        this.api = api;
    }

    public void dispatch(Activity activity, Order order, int transporterId, double lat, double lng, String distance,
            String account, double arriveLng, double arriveLat) {
        api.orderCodePay(activity, order, transporterId, lat, lng, distance, account, arriveLng, arriveLat);
    }
}
