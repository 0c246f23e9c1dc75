package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velvafen.mobile.delivery.R;

import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * Calling the customer: an order that asks for a call before its pickup sends the pickup from the detail
 * to the contact flow, which dials the virtual number that the stand-in binds to the order; once called, the
 * pickup goes through.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class ContactTest {

    @Test
    public void callBeforePickup() throws Exception {
        BackendServer backend = BackendServer.start();
        // The seed's order that asks for a call before its pickup (contact_before_fetch).
        ActivityNewOrderDetail detail = TransferOrderTest.openDetail(30000000057L);
        detail.psbtnOperation2.performClick();
        // The number is virtual and the courier's phone known: the bind dialog offers the call.
        View root = detail.getWindow().getDecorView();
        StartTest.idleUntil(() -> root.findViewById(R.id.tv_call_immediately) != null);
        assertEquals("17100008801", ((TextView) root.findViewById(R.id.tv_phone_1)).getText().toString());
        root.findViewById(R.id.tv_call_immediately).performClick();
        Intent[] dial = new Intent[1];
        StartTest.idleUntil(() -> {
            Intent started = shadowOf(detail).getNextStartedActivity();
            if (started != null && Intent.ACTION_DIAL.equals(started.getAction())) {
                dial[0] = started;
            }
            return dial[0] != null && backend.order(30000000057L).containsKey("called");
        });
        assertEquals("tel:17100008801", dial[0].getData().toString());
        assertEquals(2, backend.order(30000000057L).getIntValue("order_status"));

        // Called: the pickup no longer stops for the call.
        detail.psbtnOperation2.performClick();
        StartTest.idleUntil(() -> backend.order(30000000057L).getIntValue("order_status") == 3);
        assertTrue(backend.requests().toString(), backend.requests().contains("POST /v1_0/order/fetch/"));
    }
}
