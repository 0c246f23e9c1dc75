package com.velvafen.mobile.android.land.order.operation.view;

import com.velvafen.mobile.land.pojo.SiteInfo;

import java.util.List;

/**
 * What ConvertDeliverPresenter shows: the convenience stations an order can be handed to, and
 * the dialog once it has been handed over.
 */
public interface ConvertDeliverView {

    void showConvenienceStations(List<SiteInfo> d);

    /** The order was handed to the station. */
    void onCloseClicked2();
}
