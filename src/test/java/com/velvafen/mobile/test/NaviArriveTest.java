package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.pelbeza.commons.pojo.PhoneInfo;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.navi.ActivityInternalNavigation;
import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * Arriving from the navigation page: courier 107500 is in gray bucket 0 (its id modulo 100), the one
 * bucket under the config's a_dada_inside_order_operate of 1, so its navigation page carries the order's own
 * controls. Its order 30000007511 waits for the arrival at the shop: the page's arrive control marks it arrived in the
 * stand-in, and the page then offers the pickup.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowARouterClassUtils.class, ShadowAMapNavi.class},
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http", "com.amap.api.navi"})
public class NaviArriveTest {

    @Test
    public void navigationPageArrivesAtShop() throws Exception {
        BackendServer backend = BackendServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The courier's phone, by the shop (39.915, 116.404).
        StartTest.gps(39.9152, 116.4041);
        Activity main = AutoOrderTest.openMainAs(107500, "navi-75-token");
        ActivityNewOrderDetail detail = StartLoggedInTest.openDetail(main, 30000007511L);
        StartTest.idleUntil(() -> Math.abs(PhoneInfo.lat - 39.9152) < 1e-4 && Math.abs(PhoneInfo.lng - 116.4041) < 1e-4);
        View naviButton = detail.findViewById(R.id.tvInternalNavi);
        StartTest.idleUntil(() -> naviButton.getVisibility() == View.VISIBLE);
        naviButton.performClick();

        Intent started = StartTest.started(RuntimeEnvironment.getApplication(), ActivityInternalNavigation.class);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(detail);
        ActivityInternalNavigation navi = Robolectric.buildActivity(ActivityInternalNavigation.class, started).setup().get();
        View page = navi.getWindow().getDecorView();
        // The order's own controls in place of the plain exit and end rows.
        StartTest.idleUntil(() -> PushDialogTest.findText(page, navi.getString(R.string.arrive_pick_up_point)) != null);
        StartTest.show("navigation-arrive", navi);
        assertNull(PushDialogTest.findText(page, "退出导航"));
        assertNotNull(PushDialogTest.findText(page, "果蔬小站"));

        CancelOrderTest.click(page, navi.getString(R.string.arrive_pick_up_point));
        StartTest.idleUntil(() -> backend.order(30000007511L).getIntValue("is_arrive_shop") == 1);
        assertEquals("G7", backend.order(30000007511L).getString("current_action"));
        // The page goes on to the pickup.
        StartTest.idleUntil(() -> PushDialogTest.findText(page, navi.getString(R.string.make_fetch)) != null);
        StartTest.show("navigation-arrived", navi);
    }
}
