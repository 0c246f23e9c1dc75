package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * The order-timeout loop (jobs.md N) once the app's screens have stopped: the app's foreground tracking marks it as in
 * the background, and the customer's SMS reply goes to the notification bar instead of a dialog. Its own class, as
 * the loop's worker and the handled message ids live on for the process.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class OrderTimeoutLoopBackgroundTest {

    @Test
    public void loopNotifiesSmsReplyInBackground() throws Exception {
        Activity main = OrderTimeoutLoopTest.startLoop(BackendServer.start(), true);
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        StartTest.idleUntil(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("顾客回复了短信", shadowOf(shown).getContentTitle().toString());
        assertEquals("放门口就好", shadowOf(shown).getContentText().toString());
        assertNull(PushDialogTest.findText(main.getWindow().getDecorView(), "放门口就好"));
    }
}
