package com.velvafen.mobile.android.home.ordersetting.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.home.ordersetting.view.OrderSettingView;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.BackOrderBean;
import com.velvafen.mobile.delivery.pojo.v2.OrderSettingItem;
import com.velvafen.mobile.delivery.pojo.v2.OrderSettingPrefs;
import com.lidroid.xutils.exception.BaseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.net.api.ApiContainer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The order setting page's data: the courier's order settings (work mode, vehicle, listening price,
 * back-order switch, place and distance) load and each row shows its selected choice; the
 * back-order switch flips through the courier preference update and, refused, the switch goes back.
 * The older API has neither call, so both go through the delivery API.
 */
public class OrderSettingPresenter {
    private final OrderSettingView view;
    private List<OrderSettingItem> workModeItems = new ArrayList<>();
    private List<OrderSettingItem> vehicleItems = new ArrayList<>();
    private List<OrderSettingItem> listenItems = new ArrayList<>();
    private List<OrderSettingItem> distanceItems = new ArrayList<>();
    private String businessUrl;
    private BackOrderBean backOrder;
    private int backHaulSwitch;

    public OrderSettingPresenter(OrderSettingView view) {
        this.view = view;
    }

    public void loadSettings() {
        ApiContainer.getInstance().getDeliveryApi().getOrderSettings(null)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<ResponseBody>(view) {
                    @Override
                    public void onSuccess(ResponseBody body) {
                        OrderSettingPrefs prefs = body.getContentAs(OrderSettingPrefs.class);
                        if (prefs != null) {
                            showSettings(prefs);
                        }
                    }
                });
    }

    private void showSettings(OrderSettingPrefs prefs) {
        workModeItems = orEmpty(prefs.getWork_mode_v2());
        vehicleItems = orEmpty(prefs.getTransporter_transportation());
        listenItems = orEmpty(prefs.getListen_order_price());
        distanceItems = orEmpty(prefs.getBack_haul_order_distance());
        businessUrl = prefs.getBusiness_development();
        view.showWorkInfo(selectedName(workModeItems), businessUrl, selectedName(vehicleItems), selectedName(listenItems));
        backHaulSwitch = prefs.getBack_haul_order_switch();
        String position = prefs.getBack_haul_order_position();
        backOrder = TextUtils.isEmpty(position) ? null : JSON.parseObject(position, BackOrderBean.class);
        // -1: back orders are not open to this courier.
        if (backHaulSwitch == -1) {
            view.hideBackOrderEntry();
            return;
        }
        view.showBackOrderEntry();
        view.setBackOrderEnabled(backHaulSwitch == 1);
        if (backOrder != null) {
            view.showBackOrderAddress(backOrder.getAddress(), backOrder.getRangeDesc());
        }
    }

    public void switchBackOrder() {
        final int next = backHaulSwitch == 1 ? 0 : 1;
        Map<String, Object> body = new HashMap<>();
        body.put("transporter_id", Transporter.getUserId());
        body.put("name", "back_haul_order_switch");
        body.put("value", String.valueOf(next));
        body.put("newPage", false);
        ApiContainer.getInstance().getApiV3().updatePreference(body).flowable
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<JSONObject>(view) {
                    @Override
                    public void onSuccess(JSONObject result) {
                        backHaulSwitch = next;
                        view.updateBackOrder(true, next == 1);
                    }

                    @Override
                    public void onFailure(BaseException ex) {
                        super.onFailure(ex);
                        view.updateBackOrder(false, backHaulSwitch == 1);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.updateBackOrder(false, backHaulSwitch == 1);
                    }
                });
    }

    /** 1 work mode, 2 vehicle, 3 listening price, 5 back-order distance; any other type none. */
    public List<OrderSettingItem> getSettingItems(int type) {
        switch (type) {
            case 1:
                return workModeItems;
            case 2:
                return vehicleItems;
            case 3:
                return listenItems;
            case 5:
                return distanceItems;
            default:
                return new ArrayList<>();
        }
    }

    public String getBusinessUrl() {
        return businessUrl;
    }

    public BackOrderBean getBackOrderInfo() {
        return backOrder;
    }

    private static List<OrderSettingItem> orEmpty(List<OrderSettingItem> items) {
        return items != null ? items : new ArrayList<OrderSettingItem>();
    }

    /** Null (the row hides) for no choices; an empty name when none is selected. */
    private static String selectedName(List<OrderSettingItem> items) {
        if (items.isEmpty()) {
            return null;
        }
        for (OrderSettingItem item : items) {
            if (item.isSelected()) {
                return item.getName();
            }
        }
        return "";
    }
}
