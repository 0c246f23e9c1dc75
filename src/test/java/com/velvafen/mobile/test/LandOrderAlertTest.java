package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.pojo.DotBundle;
import com.velvafen.mobile.delivery.pojo.LandDeliveryListenOrderEvent;
import com.velvafen.mobile.land.R;
import com.velvafen.mobile.land.card.view.ActivityLandOrderAlertList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import land.listen.OrderListenCache;
import server.BackendServer;

/**
 * Land new-order alerts (jobs.md F): a pickup-order push names listen log ids; the app fetches their aggregates from
 * the stand-in and OrderAlertManager opens the alert list (/landOrderAlertList/activity) on the aggregate's card.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class LandOrderAlertTest {

    @Test
    public void pushOpensAlertList() throws Exception {
        BackendServer.start();
        StartLoggedInTest.openMain();
        // As the land home hands on an "exp.pickup.order.push.v2" push.
        LandDeliveryListenOrderEvent event = new LandDeliveryListenOrderEvent(DotBundle.defCreate());
        event.setAggregateNo("AG-9101");
        List<Long> logIds = new ArrayList<>(List.of(9101L));
        event.setLogIds(logIds);
        OrderListenCache.obtain().onListenOrder(event);

        Intent started = StartTest.started(DadaApplication.getInstance(), ActivityLandOrderAlertList.class);
        ActivityLandOrderAlertList list = Robolectric.buildActivity(ActivityLandOrderAlertList.class, started).setup().get();
        StartTest.show("land-order-alert", list);
        assertEquals("集合单(2单)", ((TextView) list.findViewById(R.id.tvOrderNum)).getText().toString());
    }
}
