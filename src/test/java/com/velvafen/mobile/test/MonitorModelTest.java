package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.alibaba.fastjson.JSONObject;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.home.ActivityMain;
import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.utils.config.KnightConfigUtil;
import com.velvafen.tflite.TFLiteManager;
import com.velvafen.tflite.pojo.DetectionResult;

import app.navigation.RouteNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

/**
 * Logs, the monitoring upload and the on-device model: with the config's photo detection switch on, the
 * main screen starts and binds TFLiteService, which loads the model stand-in, and the detector then answers a photo
 * with the box of its goods; arriving at the shop from an order's detail sends the order's monitor record
 * (MonitorSender, to the log host setting) to the stand-in with the courier's id, as do the model's events.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowARouterClassUtils.class, ShadowTFLite.ShadowInterpreter.class, ShadowTFLite.ShadowTensor.class,
        ShadowTFLite.ShadowCompatibilityList.class, ShadowTFLite.ShadowImageProcessing.class},
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http", "org.tensorflow.lite",
                "com.velvafen.tflite.utils"})
public class MonitorModelTest {

    @Test
    public void operationIsMonitoredAndModelDetects() throws Exception {
        // Robolectric binds a service as the system does: it creates it from the manifest and hands its binder over.
        System.setProperty("robolectric.bindRealServices", "true");
        BackendServer backend = BackendServer.start();
        StartLoggedInTest.storeLogin();
        StartLoggedInTest.storeWorkMode();
        Activity welcome = StartTest.launch();
        welcome.getWindow().getDecorView().findViewById(R.id.dialogPrivacyAgreementPositiveBtn).performClick();
        // The photo detection switch, from the config that the welcome screen fetched (the seed's config_items),
        // before the main screen reads it.
        StartTest.idleUntil(() -> KnightConfigUtil.Companion.getLastUpdateTime() != 0);
        Activity main = StartTest.open(welcome);
        assertEquals(ActivityMain.class, main.getClass());
        StartTest.idleUntil(ActivityMain::isTfliteReady);

        // A photo: a dark parcel on a white ground.
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        Paint dark = new Paint();
        dark.setColor(Color.BLACK);
        new Canvas(photo).drawRect(100, 50, 200, 150, dark);
        List<List<DetectionResult>> answers = new ArrayList<>();
        TFLiteManager.Companion.obtain().requestYOLODetect(photo, 30000000001L, answers::add);
        StartTest.idleUntil(() -> !answers.isEmpty());
        assertEquals(1, answers.get(0).size());
        DetectionResult goods = answers.get(0).get(0);
        assertEquals("goods", goods.getClassName());
        assertEquals(100f, goods.getX(), 2f);
        assertEquals(50f, goods.getY(), 2f);
        assertEquals(100f, goods.getWidth(), 2f);
        assertEquals(100f, goods.getHeight(), 2f);

        // Arriving at the shop from the order's detail: the step the order reached (1202002) is monitored.
        Order order = new Order();
        order.setId(30000000001L);
        RouteNavigator.openOrderDetail(main, order, null, null);
        ActivityNewOrderDetail detail = (ActivityNewOrderDetail) StartTest.open(main);
        StartTest.idleUntil(() -> detail.order != null);
        detail.psbtnOperation2.performClick();
        StartTest.idleUntil(() -> record(backend, "1202002", "30000000001") != null);
        assertEquals("1001", record(backend, "1202002", "30000000001").getJSONObject("tags").getString("userId"));
        // So is the detection's time (1106390), an event of the model.
        StartTest.idleUntil(() -> record(backend, "1106390", "30000000001") != null);
    }

    /** The monitor record of the action that the stand-in received, whose data holds text, or null. */
    private static JSONObject record(BackendServer backend, String actionId, String text) {
        for (JSONObject record : backend.monitorLogs()) {
            JSONObject metric = record.getJSONArray("metrics").getJSONObject(0);
            if (actionId.equals(metric.getString("id")) && metric.getString("data").contains(text)) {
                return record;
            }
        }
        return null;
    }
}
