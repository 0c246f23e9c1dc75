package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.ActivityWebView;
import com.velvafen.mobile.delivery.order.operation.ActivityPayment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * Cash on delivery paid by another (a class of its own, as ARouter keeps the first test's application in
 * its JVM): the land courier (10750) finishes, from its delivering list, an order whose earlier pay order is still
 * open; the payment screen warns of it, and going on cancels that pay order on the stand-in and opens the page of a
 * new one for the payer, the order still unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class CodPayAgainTest {

    @Test
    public void payByAnotherAgain() throws Exception {
        BackendServer backend = BackendServer.start();
        Activity tasks = CashOnDeliveryTest.delivering(30800007503L);
        ListView list = LandScanTest.page(tasks, 2).findViewById(R.id.lv_land_delivering_task_list);

        // 28 to be paid by another, whose earlier pay order is still open: the screen shows the amount and its row.
        LandScanTest.row(list, 30800007503L).findViewById(R.id.finish_order_btn).performClick();
        ActivityPayment pay = (ActivityPayment) StartTest.open(tasks, ActivityPayment.class);
        View page = pay.getWindow().getDecorView();
        StartTest.idleUntil(() -> PushDialogTest.findText(page, "￥28.0") != null && PushDialogTest.hasRoom(pay.groupCellStandPay)
                && pay.groupCellStandPay.isShown() && pay.getString(R.string.substitute_pay).equals(pay.groupCellStandPay.getText()));
        StartTest.show("ActivityPayment-pay-by-another", pay);

        // The row warns of the open pay order; going on cancels it and opens the page of a new one, for the payer.
        pay.groupCellStandPay.performClick();
        StartTest.idleUntil(() -> PushDialogTest.findText(page, "已有未付的代付单，重新发起将取消它") != null);
        StartTest.show("ActivityPayment-pay-again", pay);
        LandScanTest.sheetItem(pay, 0);
        Activity cashier = StartTest.open(pay, ActivityWebView.class);
        String payOrder = backend.order(30800007503L).getString("cod_pay_order");
        assertTrue(backend.requests().toString(), backend.requests().contains("POST /v1_0/codPay/cancel/"));
        assertNotEquals("CP30800007503-1", payOrder);
        assertEquals(backend.url() + "cashier/cod?payOrderId=" + payOrder, cashier.getIntent().getStringExtra("extras_url"));
        assertFalse(pay.isFinishing());
        assertFalse(backend.order(30800007503L).getBooleanValue("cod_paid"));
    }
}
