package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.freight.checklocation.ActivityFreightForceDeliverMap;
import com.velvafen.mobile.freight.mytask.FreightMyTaskActivity;
import com.velvafen.mobile.freight.receipt.ActivitySignReceipt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import server.BackendServer;

/**
 * The freight position check: for an order whose customer is far from the courier the check
 * sends the courier to the map, which offers only a forced delivery; the order stays in delivery on the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class FreightPositionCheckTest {

    @Test
    public void farFromCustomerIsRefusedToTheMap() throws Exception {
        BackendServer backend = BackendServer.start();
        FreightMyTaskActivity tasks = FreightCarryTest.openInTransit();
        RecyclerView list = FreightCarryTest.inTransit(tasks);
        StartTest.idleUntil(() -> FreightCarryTest.button(list, "EX730102", "送达") != null);
        FreightCarryTest.button(list, "EX730102", "送达").performClick();

        // Far from the customer the map offers only a forced delivery.
        Activity map = StartTest.open(tasks, ActivityFreightForceDeliverMap.class);
        StartTest.idleUntil(() -> PushDialogTest.findText(map.getWindow().getDecorView(), "强制送达") != null);
        assertNull(PushDialogTest.findText(map.getWindow().getDecorView(), "确认送达"));
        assertTrue(backend.requests().contains("POST /expressApi/position/check"));
        assertEquals("3", FreightCarryTest.order(backend, 1).getString("deliveryOrderStatus"));
    }

}
