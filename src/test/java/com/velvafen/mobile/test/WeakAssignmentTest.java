package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.timely.assignment.ActivityWeakAssignment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;
import server.MqttBroker;

/**
 * Weak assignment: on duty in work mode 0, the push of an order that the system assigned to the courier,
 * published to the courier on the broker of the app's MQTT long connection, opens the weak-assignment screen with the
 * order pulled from the stand-in; accepting it there makes the order the courier's.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class WeakAssignmentTest {

    @Test
    public void acceptWeakAssignment() throws Exception {
        BackendServer backend = BackendServer.start();
        MqttBroker broker = MqttConnectionTest.openMainConnected(backend);

        // The push of the assigned order, published on the courier's topic of the long connection; the screen opens
        // from the application.
        broker.push(1001, "weak-1", "weak.assign.order.event",
                "{\"taskId\":30000000006,\"weakAssignRecordId\":\"weak-30000000006\"}");
        Intent opened = StartTest.started(DadaApplication.getInstance(), ActivityWeakAssignment.class);
        Activity weak = Robolectric.buildActivity(ActivityWeakAssignment.class, opened).setup().get();
        StartTest.show("weak-assignment", weak);
        assertNotNull(PushDialogTest.findText(weak.getWindow().getDecorView(), "果然鲜"));

        weak.findViewById(com.velvafen.mobile.timely.R.id.btn_weak_accept).performClick();
        StartTest.idleUntil(() -> backend.order(30000000006L).getIntValue("courier_id") == 1001);
        assertEquals("D2", backend.order(30000000006L).getString("current_action"));
    }
}
