package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.velvafen.mobile.delivery.common.base.webview.BaseWebViewFragment;
import com.velvafen.mobile.delivery.home.ActivityMain;
import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.utils.config.KnightConfigUtil;

import app.navigation.RouteNavigator;
import app.util3.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * Bluetooth heat plate: with the heat-plate switch on, a web page binds the courier's plate through the
 * bridge; finishing an order then uploads the plate's last reading with it (BluetoothHeatPresenter.uploadHeatTemp).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class HeatPlateTest {

    @Test
    public void finishUploadsPlateReading() throws Exception {
        BackendServer backend = BackendServer.start();
        Activity main = StartLoggedInTest.openMain();
        // The config that the app fetched from the config service at its start (the seed's config_items).
        StartTest.idleUntil(() -> KnightConfigUtil.Companion.getLastUpdateTime() != 0);

        RouteNavigator.openUrl("/complaint/list");
        Activity page = StartTest.open(main);
        BaseWebViewFragment.JsonJavaScriptInterface bridge = (BaseWebViewFragment.JsonJavaScriptInterface)
                shadowOf(WebPageTest.find(page.getWindow().getDecorView())).getJavascriptInterface("nativeCodeV2");
        bridge.exec("js_call_bluetooth_heat_plate", "{\"scene\":3,\"deviceId\":\"12:34:56:78:9A:BC\"}");
        // The plate's stand-in: its reading as the controller keeps it when the plate notifies.
        SharedPrefs.getDefaultInstance().putString("key_heat_plate_temp", "{\"isValid\":true,\"powerStatus\":1,\"temperature\":63}");
        SharedPrefs.getDefaultInstance().putLong("key_heat_plate_temp_timestamp", System.currentTimeMillis());

        Order order = new Order();
        order.setId(30000000003L);
        RouteNavigator.openOrderDetail(page, order, null, null);
        ActivityNewOrderDetail detail = (ActivityNewOrderDetail) StartTest.open(page);
        StartTest.idleUntil(() -> detail.order != null);
        detail.psbtnOperation2.performClick();
        StartTest.started(detail, ActivityMain.class);
        StartTest.idleUntil(() -> backend.order(30000000003L).containsKey("heat_temperature"));
        assertEquals(63, backend.order(30000000003L).getIntValue("heat_temperature"));
        assertEquals("12:34:56:78:9A:BC", backend.order(30000000003L).getString("heat_device"));
    }
}
