package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.home.ActivityMain;
import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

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
        ActivityNewOrderDetail detail = OrderDetailTest.openDetail(30000000003L);
        assertEquals(detail.getString(R.string.order_finish), detail.psbtnOperation2.getText());
        detail.psbtnOperation2.performClick();
        Intent main = null;
        for (int i = 0; i < 600 && main == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Intent started = shadowOf(detail).getNextStartedActivity();
            if (started != null && started.getComponent() != null
                    && ActivityMain.class.getName().equals(started.getComponent().getClassName())) {
                main = started;
            }
        }
        assertTrue(backend.requests().toString(), backend.requests().contains("GET /v3_0/task/didFinished/"));
        assertEquals(4, backend.order(30000000003L).getIntValue("order_status"));
        assertEquals("Fin", backend.order(30000000003L).getString("current_action"));
        assertTrue(String.valueOf(main), main != null);
        assertEquals(String.valueOf(main.getExtras()), Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
}
