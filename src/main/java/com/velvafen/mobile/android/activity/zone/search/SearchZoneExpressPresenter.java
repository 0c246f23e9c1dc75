package com.velvafen.mobile.android.activity.zone.search;

import android.text.TextUtils;

import com.velvafen.mobile.android.activity.basemvp.BasePresenter;
import com.velvafen.mobile.android.pojo.v2.ZoneDisplayOrder;
import com.velvafen.mobile.android.pojo.zone.ZoneSearchItem;
import com.velvafen.mobile.android.rxserver.BaseSubscriber2;
import com.velvafen.mobile.android.rxserver.RxSchedulers;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.basic.module.pojo.network.ResponseBody;

import java.util.List;

/**
 * Finds the zone parcels of a send code, and loads the zone order of the parcel picked so that its
 * detail screen can open.
 */
public class SearchZoneExpressPresenter extends BasePresenter<SearchZoneExpressView> {

    private final IDadaApiV1 apiV1;

    public SearchZoneExpressPresenter(IDadaApiV1 apiV1) {
        this.apiV1 = apiV1;
    }

    public void search(String sendCode) {
        if (TextUtils.isEmpty(sendCode.trim())) {
            getView().showInputHint();
            return;
        }
        apiV1.getApi().searchZoneExpress(sendCode.trim())
                .compose(RxSchedulers.<ResponseBody>io_main(getView(), true))
                .as(getView().<ResponseBody>bindAutoDisposable())
                .subscribe(new BaseSubscriber2<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody body) {
                        if (getView() == null) {
                            return;
                        }
                        List<ZoneSearchItem> items = body.getContentAsList(ZoneSearchItem.class);
                        getView().clearResults();
                        if (items == null || items.isEmpty()) {
                            getView().clearAdapter();
                        } else {
                            getView().showSearchResult(items);
                        }
                    }
                });
    }

    public void openOrder(ZoneSearchItem item) {
        apiV1.getApi().getZoneDeliveryDetail(item.getDeliveryId())
                .compose(RxSchedulers.<ResponseBody>io_main(getView(), true))
                .as(getView().<ResponseBody>bindAutoDisposable())
                .subscribe(new BaseSubscriber2<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody body) {
                        ZoneDisplayOrder order = body.getContentAs(ZoneDisplayOrder.class);
                        if (getView() != null && order != null) {
                            getView().navigateToOrderDetail(order);
                        }
                    }
                });
    }
}
