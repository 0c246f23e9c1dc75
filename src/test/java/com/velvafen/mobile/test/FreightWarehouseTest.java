package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONObject;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.freight.checklocation.ActivityFreightForceDeliverMap;
import com.velvafen.mobile.freight.mytask.FreightMyTaskActivity;
import com.velvafen.mobile.freight.receipt.ActivitySignReceipt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import server.BackendServer;

/**
 * Freight orders that go back to the warehouse, from the in-transit tab's order buttons: a pickup
 * order delivered to the warehouse through the map's forced delivery (order/sendBack), an order returned there
 * (order/batch/return), each then waiting for the warehouse's check, and an after-sale order that the warehouse sent on
 * signed with a photo of its receipt (order/after_sale/finish).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class FreightWarehouseTest {

    @Test
    public void ordersBackToWarehouseAndAfterSaleSigned() throws Exception {
        BackendServer backend = BackendServer.start();
        FreightMyTaskActivity tasks = FreightCarryTest.openInTransit(10733, "freight73-return-token");
        RecyclerView list = FreightCarryTest.inTransit(tasks, "EX730201");

        // The app sends no fix of its own here, so the map places the courier away from the warehouse.
        StartTest.idleUntil(() -> FreightCarryTest.button(list, "EX730201", "送达到仓") != null);
        FreightCarryTest.button(list, "EX730201", "送达到仓").performClick();
        Activity map = StartTest.open(tasks, ActivityFreightForceDeliverMap.class);
        StartTest.idleUntil(() -> PushDialogTest.findText(map.getWindow().getDecorView(), "强制送达") != null);
        map.findViewById(R.id.btForce).performClick();
        StartTest.idleUntil(() -> map.isFinishing() && order(backend, 0).getIntValue("sendBackArrivedShop") == 1);
        // The map closed, the tasks screen comes back to the front and reloads its orders.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(tasks);
        StartTest.idleUntil(() -> memo(list, "EX730201", "已送达到仓，待仓库确认"));

        FreightCarryTest.button(list, "EX730203", "返还到仓").performClick();
        StartTest.idleUntil(() -> memo(list, "EX730203", "已返还到仓，待仓库确认"));
        assertEquals(1, order(backend, 2).getIntValue("returnArrivedShop"));
        assertEquals("9", order(backend, 2).getString("deliveryOrderStatus"));

        FreightCarryTest.button(list, "EX730202", "送达").performClick();
        ActivitySignReceipt receipt = (ActivitySignReceipt) StartTest.open(tasks, ActivitySignReceipt.class);
        RecyclerView photos = receipt.findViewById(R.id.rvPhotos);
        StartTest.idleUntil(() -> StartTest.rows(photos) == 1);
        photos.getChildAt(0).performClick();
        File signed = LandScanTest.photo("freight-after-sale.jpg");
        VanPickupTest.takePhoto(receipt, signed);
        StartTest.idleUntil(() -> StartTest.rows(photos) == 2);
        receipt.findViewById(R.id.btConfirmSend).performClick();
        StartTest.idleUntil(() -> receipt.isFinishing() && "4".equals(order(backend, 1).getString("deliveryOrderStatus")));
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(tasks);
        StartTest.idleUntil(() -> FreightCarryTest.button(list, "EX730202", "查看签收单") != null);
        String url = order(backend, 1).getJSONArray("receipts").getString(0);
        assertEquals(Arrays.toString(Files.readAllBytes(signed.toPath())), Arrays.toString(backend.uploaded(url)));
        assertTrue(backend.requests().contains("POST /expressApi/order/after_sale/finish"));

        // A bulk pick of a type and status that no order has leaves the batch button off (its tap read orders[0]).
        View page = FreightTaskTest.page(tasks.findViewById(R.id.freightMyTaskViewPager), 1);
        page.findViewById(R.id.btnBulkOperations).performClick();
        // Task 7302 holds pickup orders (取件单) and a delivery order (送件单) that is not in delivery (配送中).
        StartTest.idleUntil(() -> picker() != null && PushDialogTest.findText(picker().getWindow().getDecorView(), "送件单") != null
                && PushDialogTest.findText(picker().getWindow().getDecorView(), "配送中") != null);
        View sheet = picker().getWindow().getDecorView();
        ((View) PushDialogTest.findText(sheet, "送件单").getParent()).performClick();
        ((View) PushDialogTest.findText(sheet, "配送中").getParent()).performClick();
        sheet.findViewById(R.id.freight_dialog_ok).performClick();
        assertNull(picker());
        assertTrue(page.findViewById(R.id.vOpView).isShown());
        assertFalse(page.findViewById(R.id.btOpMultiFetch).isEnabled());
    }

    /** The shown type and status picker of the bulk operation (批量操作), or null. */
    private static Dialog picker() {
        return ShadowDialog.getShownDialogs().stream().filter(shown -> shown.isShowing() && shown.findViewById(R.id.freight_dialog_ok) != null)
                .findFirst().orElse(null);
    }

    /** Whether the row of this order shows this note and no action button. */
    private static boolean memo(RecyclerView list, String order, String note) {
        View row = FreightCarryTest.row(list, order);
        return row != null && PushDialogTest.findText(row, note) != null && !row.findViewById(R.id.btPrimaryButton).isShown();
    }

    private static JSONObject order(BackendServer backend, int index) {
        return backend.freightTask(7302).getJSONArray("orderList").getJSONObject(index);
    }
}
