package com.velvafen.mobile.test;

import android.content.Intent;
import android.widget.TextView;

import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.land.R;
import com.velvafen.mobile.land.card.view.ActivityLandOrderAlertList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;
import server.MqttBroker;

/**
 * Land new-order alerts: a pickup-order push of the long connection, from the broker, names listen log
 * ids; the land home hands it to the listen cache, the app fetches their aggregates from the stand-in and
 * OrderAlertManager opens the alert list (/landOrderAlertList/activity) on the aggregate's card.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class LandOrderAlertTest {

    @Test
    public void pushOpensAlertList() throws Exception {
        MqttBroker broker = MqttBroker.start(BackendServer.start());
        LandTaskListTest.startLandCourier();
        MqttConnectionTest.connect(broker, 1060);
        // An "exp.pickup.order.push.v2" pack, published on the courier's topic of the long connection.
        broker.push(1060, "trans-9101", "exp.pickup.order.push.v2", "{\"aggregateNo\":\"AG-9101\",\"logIds\":[9101]}");

        Intent started = StartTest.started(DadaApplication.getInstance(), ActivityLandOrderAlertList.class);
        ActivityLandOrderAlertList list = Robolectric.buildActivity(ActivityLandOrderAlertList.class, started).setup().get();
        StartTest.idleUntil(() -> list.findViewById(R.id.tvOrderNum) != null
                && "集合单(2单)".equals(((TextView) list.findViewById(R.id.tvOrderNum)).getText().toString()));
        StartTest.show("land-order-alert", list);
    }
}
