/*
 * Presenter tied to OrderDetailFrontView through BasePresenter; it only stores the API client
 * given to its constructor.
 */
package com.velvafen.mobile.android.activity.orderdetail;

import com.velvafen.mobile.android.activity.basemvp.BasePresenter;
import com.velvafen.mobile.android.server.IDadaApiV1;

class OrderDetailFrontPresenter extends BasePresenter<OrderDetailFrontView> {
    private IDadaApiV1 iDadaApiV1;

    public OrderDetailFrontPresenter(IDadaApiV1 iDadaApiV1) {
        this.iDadaApiV1 = iDadaApiV1;
    }

}
