/*
 * Presenter tied to OrderDetailBehindView through BasePresenter; it only stores the API client
 * given to its constructor.
 */
package com.velvafen.mobile.android.activity.orderdetail;

import com.velvafen.mobile.android.activity.basemvp.BasePresenter;
import com.velvafen.mobile.android.server.IDadaApiV1;

class OrderDetailBehindPresenter extends BasePresenter<OrderDetailBehindView> {
    private IDadaApiV1 iDadaApiV1;

    public OrderDetailBehindPresenter(IDadaApiV1 iDadaApiV1) {
        this.iDadaApiV1 = iDadaApiV1;
    }
}
