package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.home.ActivityMain;
import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * Delivering an order (jobs.md D): the detail of a picked-up order offers the finish; the stand-in then has it
 * finished, and the app closes the detail for the main screen's dispatching tab.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class DeliverTest {

    @Test
    public void finishFromDetail() throws Exception {
        BackendServer backend = BackendServer.start();
        ActivityNewOrderDetail detail = StartLoggedInTest.openDetail(30000000003L);
        assertEquals(detail.getString(R.string.order_finish), detail.psbtnOperation2.getText());
        detail.psbtnOperation2.performClick();
        Intent main = StartTest.started(detail, ActivityMain.class);
        assertTrue(backend.requests().toString(), backend.requests().contains("GET /v3_0/task/didFinished/"));
        assertEquals(4, backend.order(30000000003L).getIntValue("order_status"));
        assertEquals("Fin", backend.order(30000000003L).getString("current_action"));
        assertEquals(String.valueOf(main.getExtras()), Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
}
