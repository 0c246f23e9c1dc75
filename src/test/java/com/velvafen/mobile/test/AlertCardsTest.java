package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.order.card.ActivityOrderAlertList;
import com.velvafen.mobile.delivery.pojo.v2.TaskSystemAssign;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashMap;
import java.util.Map;

import server.BackendServer;
import server.MqttBroker;

/**
 * New-order alert cards: on an order push the timely home has the app's order-task service pull the orders
 * waiting for the courier from the stand-in, and it opens an alert card for each; accepting one makes the order the courier's, refusing an exclusive one
 * takes it off the courier's offers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class AlertCardsTest {

    @Test
    public void acceptAndRefuseFromAlertCards() throws Exception {
        BackendServer backend = BackendServer.start();
        // On duty, with the location permission that accepting an order asks for, and the long connection up.
        MqttBroker broker = MqttConnectionTest.openMainConnected(backend);

        // The order push, published on the courier's topic of the long connection: the timely home asks the
        // application's order-task service for the orders (requestOrder).
        broker.push(1001, "appoint-1", "order.appoint.push", "{\"taskId\":30000000006}");
        // The alert thread starts the card screen from the application, once for each card.
        Map<Long, Intent> alerts = new HashMap<>();
        StartTest.idleUntil(() -> {
            for (Intent i; (i = shadowOf(DadaApplication.getInstance()).getNextStartedActivity()) != null; ) {
                if (ActivityOrderAlertList.class.getName().equals(i.getComponent().getClassName())) {
                    alerts.put(((TaskSystemAssign) i.getSerializableExtra("extra_task")).getTask_Id(), i);
                }
            }
            return alerts.size() == 2;
        });

        ActivityOrderAlertList card = Robolectric.buildActivity(ActivityOrderAlertList.class, alerts.get(30000000006L)).setup().get();
        StartTest.show("alert-card", card);
        card.findViewById(R.id.accept_order_layout).performClick();
        // The stand-in's order: now the courier's, at its arrival step.
        StartTest.idleUntil(() -> backend.order(30000000006L).getIntValue("courier_id") == 1001);
        assertEquals("D2", backend.order(30000000006L).getString("current_action"));

        // The exclusive order's card: refusing asks first, then the stand-in no longer offers it to the courier.
        Activity exclusive = Robolectric.buildActivity(ActivityOrderAlertList.class, alerts.get(30000000007L)).setup().get();
        exclusive.findViewById(R.id.refuse_text).performClick();
        StartTest.idleUntil(() -> exclusive.findViewById(R.id.outmost_container) != null);
        StartTest.show("alert-card-refuse", exclusive);
        // The dialog's refuse button holds the text.
        ((View) PushDialogTest.findText(exclusive.findViewById(R.id.outmost_container), "拒绝").getParent()).performClick();
        StartTest.idleUntil(() -> backend.order(30000000007L).containsKey("refused_by"));
        assertTrue(backend.order(30000000007L).getJSONArray("refused_by").contains(1001));
        assertFalse(backend.order(30000000007L).containsKey("courier_id"));

        // An order push without action data has the orders pulled all the same.
        long pulls = backend.requests().stream().filter(r -> r.endsWith("/task_distribute/pull_tasks")).count();
        broker.push(1001, "appoint-2", "order.appoint.push", "");
        StartTest.idleUntil(() -> backend.requests().stream().filter(r -> r.endsWith("/task_distribute/pull_tasks")).count() > pulls);
    }
}
