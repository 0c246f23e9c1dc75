package com.velvafen.mobile.test;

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

import app.mqtt.push.MqttUtils;
import mqtt.client.MqttManager;
import server.BackendServer;
import server.MqttBroker;

/**
 * The MQTT long connection for order messages: on duty, MqttManager connects to the broker that the
 * config names (a_mqtt_host_params), as the courier with its login token, and subscribes to the courier's topic; when
 * the broker drops the connection the app connects and subscribes again, and an order message published on the topic
 * then reaches the app's handler and opens the screen of its type (a weak assignment here).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class MqttConnectionTest {

    @Test
    public void reconnectsAndCarriesOrderMessage() throws Exception {
        BackendServer backend = BackendServer.start();
        MqttBroker broker = openMainConnected(backend);

        // The connection is lost: the app's reconnect (MqttUtils.startReconnect) subscribes again.
        broker.drop(1001);
        StartTest.idleUntil(() -> broker.subscriptions(1001) == 2);

        broker.push(1001, "weak-mqtt-1", "weak.assign.order.event",
                "{\"taskId\":30000000006,\"weakAssignRecordId\":\"weak-30000000006\"}");
        Intent opened = StartTest.started(DadaApplication.getInstance(), ActivityWeakAssignment.class);
        Activity weak = Robolectric.buildActivity(ActivityWeakAssignment.class, opened).setup().get();
        StartTest.show("mqtt-weak-assignment", weak);
        assertNotNull(PushDialogTest.findText(weak.getWindow().getDecorView(), "果然鲜"));
    }

    /** The main screen in work mode 0 on duty, with the broker running and the app's long connection subscribed there. */
    static MqttBroker openMainConnected(BackendServer backend) throws Exception {
        MqttBroker broker = MqttBroker.start(backend);
        GrabTaskTest.openMainOnDuty(backend);
        connect(broker, 1001);
        return broker;
    }

    /**
     * The app connects where its daemon's upload worker does once an upload succeeds (UploadWorker), and the courier
     * is then subscribed on the broker. That worker uploads only with the district code (adcode) that AMap's reverse
     * geocoding gives a fix, which can't be had here.
     */
    static void connect(MqttBroker broker, int courierId) throws Exception {
        if (!MqttManager.getInstance().isConnected()) {
            MqttUtils.connect();
        }
        StartTest.idleUntil(() -> broker.subscriptions(courierId) == 1);
    }
}
