package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.resident.home.ActivitySchoolAccept;
import com.velvafen.mobile.resident.order.quick.ActivityQuickOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * School accept: the school delivery home's "to accept" tab lists the courier's shop with its waiting
 * school orders; its quick order finds a waiting order by the receiver's phone tail and takes it, and the shop's
 * accept screen takes the other one in a batch once its dialog is confirmed (取消 there leaves it waiting): both are then
 * the courier's, picked up.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class SchoolAcceptTest {

    @Test
    public void quickOrderAndBatchAcceptTakeWaitingOrders() throws Exception {
        BackendServer backend = BackendServer.start();
        Activity main = SchoolDeliveryTest.openSchool();
        SchoolDeliveryTest.tab(main, 0).select();
        StartTest.idleUntil(() -> main.findViewById(R.id.rv_school_accept_supplier) != null
                && StartTest.rows(main.findViewById(R.id.rv_school_accept_supplier)) == 1);
        RecyclerView shops = main.findViewById(R.id.rv_school_accept_supplier);
        assertNotNull(PushDialogTest.findText(shops, "校园订单：2单"));

        Thread.sleep(2100);
        main.findViewById(R.id.ll_school_accept_search_accept).performClick();
        Activity quick = StartTest.open(main, ActivityQuickOrder.class);
        ((EditText) quick.findViewById(R.id.et_search_order)).setText("5678");
        RecyclerView found = quick.findViewById(R.id.recycler_view);
        StartTest.idleUntil(() -> StartTest.rows(found) == 1 && PushDialogTest.findText(found, "王同学") != null);
        Thread.sleep(2100);
        found.getChildAt(0).findViewById(R.id.rdt_quick_pick_up).performClick();
        StartTest.idleUntil(() -> backend.storeTask(3377).get("transporterId") != null);
        assertEquals(1032, backend.storeTask(3377).getIntValue("transporterId"));
        assertEquals(3, backend.storeTask(3377).getJSONArray("orders").getJSONObject(0).getIntValue("order_status"));

        Thread.sleep(2100);
        shops.getChildAt(0).findViewById(R.id.ll_item_school_go_accept).performClick();
        Activity accept = StartTest.open(main, ActivitySchoolAccept.class);
        RecyclerView waiting = accept.findViewById(R.id.rv_school_accept_batch);
        StartTest.idleUntil(() -> StartTest.rows(waiting) == 1 && PushDialogTest.findText(waiting, "紫荆公寓5号楼") != null);
        waiting.getChildAt(0).findViewById(R.id.ll_checkBox_school_delivery).performClick();
        Thread.sleep(2100);
        accept.findViewById(R.id.tv_accept_school_accept_batch).performClick();
        // The confirm dialog's 取消 (its second button) closes it and leaves the order waiting; its 确认 takes it.
        WalletTest.tapDialog(accept, 1);
        StartTest.idleUntil(() -> accept.findViewById(R.id.alertButtonListView) == null);
        assertNull(backend.storeTask(3376).get("transporterId"));
        OrderStepsTest.passClickGuard();
        accept.findViewById(R.id.tv_accept_school_accept_batch).performClick();
        WalletTest.tapDialog(accept, 0);
        StartTest.idleUntil(() -> backend.storeTask(3376).get("transporterId") != null
                && backend.requests().contains("POST /v1_0/transporter/acceptAndFetch/order/batch/status")
                && PushDialogTest.findText(accept.getWindow().getDecorView(), "请确认是否接单并取货") == null);
        assertEquals(1, backend.requests().stream().filter("POST /v1_0/transporter/acceptAndFetch/order/batch"::equals).count());
        assertEquals(1032, backend.storeTask(3376).getIntValue("transporterId"));
        assertEquals(3, backend.storeTask(3376).getJSONArray("orders").getJSONObject(0).getIntValue("order_status"));
    }
}
