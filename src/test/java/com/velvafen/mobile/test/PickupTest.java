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
 * Picking up an order (jobs.md D): the detail of an order arrived at its shop offers the pickup; the stand-in then
 * has it picked up (being delivered, at its delivery step), and the app goes back to the main screen's pickup tab.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class PickupTest {

    @Test
    public void pickUpFromDetail() throws Exception {
        BackendServer backend = BackendServer.start();
        ActivityNewOrderDetail detail = OrderDetailTest.openDetail(30000000002L);
        assertEquals(detail.getString(R.string.make_fetch), detail.psbtnOperation2.getText());
        detail.psbtnOperation2.performClick();
        // The app goes back to the main screen once the stand-in has the order picked up.
        String main = null;
        for (int i = 0; i < 600 && main == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Intent started = shadowOf(detail).getNextStartedActivity();
            if (started != null && started.getComponent() != null
                    && ActivityMain.class.getName().equals(started.getComponent().getClassName())) {
                main = started.getComponent().getClassName();
            }
        }
        assertTrue(backend.requests().toString(), backend.requests().contains("POST /v1_0/order/fetch/"));
        assertEquals(ActivityMain.class.getName(), main);
        assertEquals(3, backend.order(30000000002L).getIntValue("order_status"));
        assertEquals("S3", backend.order(30000000002L).getString("current_action"));
    }
}
