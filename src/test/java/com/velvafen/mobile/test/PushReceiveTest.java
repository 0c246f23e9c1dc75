package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.home.ActivityMain;
import com.velvafen.mobile.delivery.push.ActivityAlert;
import com.velvafen.mobile.delivery.push.getui.GetuiIntentService;
import com.igexin.sdk.message.GTTransmitMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.nio.charset.StandardCharsets;
import java.util.List;

import server.BackendServer;

/**
 * Receiving pushes: on the main screen the push SDK hands its client id to the app's push service, which
 * binds it to the courier's account on the stand-in; a message that arrives while the app is in the background is
 * dispatched to the notification bar, whose tap opens the alert screen with it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class PushReceiveTest {

    @Test
    public void clientIdBindsAndBackgroundMessageNotifies() throws Exception {
        BackendServer backend = BackendServer.start();
        StartLoggedInTest.storeLogin();
        StartLoggedInTest.storeWorkMode();
        Activity welcome = StartTest.launch();
        welcome.getWindow().getDecorView().findViewById(R.id.dialogPrivacyAgreementPositiveBtn).performClick();
        Activity main = StartTest.open(welcome);
        assertEquals(ActivityMain.class, main.getClass());

        GetuiIntentService service = Robolectric.buildService(GetuiIntentService.class).create().get();
        service.onReceiveClientId(service, "cid-7");
        StartTest.idleUntil(() -> backend.pushClient(1001) != null);
        assertEquals("cid-7", backend.pushClient(1001).getString("token"));
        assertEquals("5", backend.pushClient(1001).getString("provider"));

        // The app goes to the background, and a message comes in.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                main.getPackageName(), android.os.Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(process));
        GTTransmitMessage message = new GTTransmitMessage();
        message.setTaskId("task-2");
        message.setMessageId("msg-2");
        message.setPayload(("{\"pushId\":\"p2\",\"messageType\":7,\"messageTitle\":\"订单已取消\",\"messageContent\":"
                + "\"{\\\"orderId\\\":3002,\\\"content\\\":\\\"顾客取消\\\"}\"}").getBytes(StandardCharsets.UTF_8));
        service.onReceiveMessageData(service, message);

        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        StartTest.idleUntil(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("订单已取消", shadowOf(shown.get(0)).getContentTitle().toString());
        assertEquals("顾客取消", shadowOf(shown.get(0)).getContentText().toString());
        assertNotNull(shown.get(0).contentIntent);
        assertEquals(ActivityAlert.class.getName(),
                shadowOf(shown.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
