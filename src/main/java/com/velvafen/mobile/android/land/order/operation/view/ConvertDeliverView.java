package com.velvafen.mobile.android.land.order.operation.view;

import com.velvafen.mobile.land.pojo.SiteInfo;

import java.util.List;

/**
 * What ConvertDeliverPresenter shows: the convenience stations an order can be handed to.
 */
public interface ConvertDeliverView {

    void showConvenienceStations(List<SiteInfo> d);
}
