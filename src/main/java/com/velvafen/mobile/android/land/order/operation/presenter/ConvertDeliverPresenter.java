package com.velvafen.mobile.android.land.order.operation.presenter;

import com.velvafen.mobile.android.activity.basemvp.BasePresenter;
import com.velvafen.mobile.android.common.rxserver.ApiObserver;
import com.velvafen.mobile.android.land.order.operation.view.ConvertDeliverView;
import com.velvafen.mobile.land.pojo.SiteInfoWrapper;

import java.util.HashMap;
import java.util.Map;

import app.net.api.ApiContainer;
import land.api.LandApiService;

/**
 * Loads the convenience stations an order can be handed to, and hands it to the chosen one (sent
 * as its "convenientSiteNo").
 */
public class ConvertDeliverPresenter extends BasePresenter<ConvertDeliverView> {

    public void loadConvenienceStations(long orderId) {
        ApiContainer.get().getService(LandApiService.class).getStationSiteList(orderId)
                .execute(new ApiObserver<SiteInfoWrapper>(getView()) {
                    @Override
                    public void onSuccess(SiteInfoWrapper data) {
                        if (getView() != null) {
                            getView().showConvenienceStations(data.getSiteInfoList());
                        }
                    }
                });
    }

    public void convertDeliver(long orderId, String siteNo) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("convenientSiteNo", siteNo);
        ApiContainer.get().getService(LandApiService.class).forwardOrder(params)
                .execute(new ApiObserver<String>(getView()) {
                    @Override
                    public void onSuccess(String content) {
                        if (getView() != null) {
                            getView().onCloseClicked2();
                        }
                    }
                });
    }
}
