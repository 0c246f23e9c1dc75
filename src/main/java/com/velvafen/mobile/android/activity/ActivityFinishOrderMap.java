/*
 * A map screen for confirming delivery of an order, built on BaseOrderMapActivity, whose inherited
 * fields supply the map, order, location and codes read here. getLaunchIntent forwards its
 * arguments to the base launcher. onCreate injects the EventBus, runs the base init, shows a tip
 * about reaching the delivery area, hides zoom controls and subscribes to events. The finish
 * button hands the order to OrderOperation, and a successful OrderOperationEvent closes the
 * screen; the error button closes it directly.
 */
package com.velvafen.mobile.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseOrderMapActivity;
import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.android.operation.OrderOperation;
import com.velvafen.mobile.android.pojo.v2.Order;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ActivityFinishOrderMap extends
                                    BaseOrderMapActivity {
    @BindView(R.id.tip_tv)
    TextView tipTV;
    float distance;

    public static Intent getLaunchIntent(Context ctx, double lat, double lng,
                                         Order order, String startName, String endName,
                                         Float distance, String forceCode) {
        return getLaunchIntent(ctx, ActivityFinishOrderMap.class, lat, lng,
                order, startName, endName, distance, forceCode);
    }

    @Override
    protected int contentView() {
        return R.layout.activity_finish_order_map;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus::getDefault serves as the Provider handed to the injector, which runs before
        // eventBus is used in the register call below.
        ActivityFinishOrderMap_MembersInjector.create(EventBus::getDefault).injectMembers(this);
        setTitle("地图");
        init();
        tipTV.setText(Html.fromHtml(
                "当你的位置（蓝色剪头）到达蓝色区域范围，才能确认送达，<font color='#f5a623'>建议到室外进行确认送达操作</font>。如收货地址错误，请按右上角标记异常。"));
        map.getUiSettings().setZoomControlsEnabled(false);
        eventBus.register(this);
    }

    @OnClick
    void bottomErrorClick() {
        finish();
    }

    @OnClick
    void bottomFinishClick() {
        LatLng phone = null;
        if (dadaLat > 0 && dadaLng > 0)
            phone = new LatLng(dadaLat, dadaLng);
        if (phone != null && "318".equals(forceCode)) {
        }
        OrderOperation.getInstance().finish(this, false, order,
                forceCode, finishCode);
    }

    @Subscribe
    public void onHandleOrderOperationEvent(OrderOperationEvent event) {
        // Only a successful operation closes the screen; a failed one leaves it open.
        if (event.isSuccess())
            finish();
    }
}
