package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvafen.mobile.timely.R;
import com.velvafen.mobile.timely.ordersetting.ActivityBackOrderSetting;
import com.velvafen.mobile.timely.ordersetting.ActivityOrderSettingDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * Return-trip orders: for a courier open to them, the order settings show the return address
 * and range; its row opens the return-trip screen, where a wider range is picked and saved, which the stand-in keeps
 * and the settings show when opened again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowARouterClassUtils.class, ShadowAMapScreenShot.class},
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http", "com.amap.api.maps"})
public class BackOrderTest {

    @Test
    public void returnTripRangeIsKept() throws Exception {
        BackendServer backend = BackendServer.start();
        Activity main = AutoOrderTest.openMainAs(10749, "backorder74-test-token");
        main.findViewById(R.id.ll_order_setting).performClick();
        Activity settings = StartTest.open(main);
        View root = settings.getWindow().getDecorView();
        RecyclerView modules = settings.findViewById(R.id.rv_setting_list);
        StartTest.idleUntil(() -> StartTest.rows(modules) == 2 && PushDialogTest.findText(root, "望京SOHO塔1") != null
                && PushDialogTest.findText(root, "3公里内") != null);
        StartTest.show("back-order-settings", settings);

        // One tap in two seconds of the click guard's clock.
        Thread.sleep(2100);
        CancelOrderTest.click(root, "望京SOHO塔1");
        Activity backOrder = StartTest.open(settings);
        assertEquals(ActivityBackOrderSetting.class, backOrder.getClass());
        View screen = backOrder.getWindow().getDecorView();
        StartTest.idleUntil(() -> PushDialogTest.findText(screen, "望京SOHO塔1") != null);

        // The range: the wider one, picked from its list.
        backOrder.findViewById(R.id.gc_range).performClick();
        Activity ranges = StartTest.open(backOrder);
        assertEquals(ActivityOrderSettingDetails.class, ranges.getClass());
        RecyclerView list = ranges.findViewById(R.id.rcv_order_filter_details);
        StartTest.idleUntil(() -> StartTest.rows(list) == 2);
        StartTest.row(list, 1).performClick();
        StartTest.idleUntil(() -> ranges.isFinishing() && PushDialogTest.findText(screen, "5公里内") != null);

        Thread.sleep(2100);
        backOrder.findViewById(R.id.tv_save).performClick();
        StartTest.idleUntil(backOrder::isFinishing);
        JSONObject kept = backend.courier(10749).getJSONObject("order_preferences");
        assertEquals("5", kept.getString("back_haul_order_distance"));
        JSONObject position = JSON.parseObject(kept.getString("back_haul_order_position"));
        assertEquals("5公里内", position.getString("rangeDesc"));
        assertEquals(39.996, position.getDoubleValue("lat"), 1e-9);

        // The settings opened again show the range kept.
        Thread.sleep(2100);
        main.findViewById(R.id.ll_order_setting).performClick();
        View again = StartTest.open(main).getWindow().getDecorView();
        StartTest.idleUntil(() -> PushDialogTest.findText(again, "望京SOHO塔1") != null && PushDialogTest.findText(again, "5公里内") != null);
    }
}
