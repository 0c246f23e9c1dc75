package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.push.ActivityAlert;
import com.velvafen.mobile.delivery.push.getui.GetuiIntentService;
import com.velvafen.mobile.timely.chaseorder.ActivityChaseOrder;
import com.igexin.sdk.message.GTTransmitMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.nio.charset.StandardCharsets;

import server.BackendServer;

/**
 * Follow-up (chase) orders: an appointed-order push reaches the alert screen, which, with chase orders on
 * (the stand-in's gray scene), hands the order to the chase-order manager; the manager fetches the order's detail
 * from the stand-in and opens the chase-order page, which lists it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class ChaseOrderTest {

    @Test
    public void appointedOrderPushOpensChaseOrders() throws Exception {
        BackendServer backend = BackendServer.start();
        Activity main = StartLoggedInTest.openMain();
        GTTransmitMessage message = new GTTransmitMessage();
        message.setTaskId("task-6");
        message.setMessageId("msg-6");
        message.setPayload("{\"pushId\":\"p6\",\"messageType\":6,\"messageContent\":\"{\\\"orderId\\\":30000000007}\"}"
                .getBytes(StandardCharsets.UTF_8));
        GetuiIntentService service = Robolectric.buildService(GetuiIntentService.class).create().get();
        service.onReceiveMessageData(service, message);
        Activity alert = StartTest.open(main);
        assertEquals(ActivityAlert.class, alert.getClass());

        Activity chase = StartTest.open(alert);
        assertEquals(ActivityChaseOrder.class, chase.getClass());
        assertTrue(backend.requests().contains("POST /"));
        assertEquals("追单（1）", ((TextView) chase.findViewById(R.id.tv_chase_order_title)).getText().toString());
        assertNotNull(PushDialogTest.findText(chase.findViewById(R.id.mlv_chase_order), "小厨米线"));
    }
}
