package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.velvafen.mobile.timely.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import app.common.permission.DateUtils2;
import app.util3.SharedPrefs;
import server.BackendServer;

/**
 * New-user protection: the timely home's new-task tab shows the protection card that the stand-in holds
 * for the courier, with its time left; closing it hides it for the day.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class NewUserProtectTest {

    @Test
    public void protectionCardShowsAndCloses() throws Exception {
        BackendServer.start();
        Activity main = StartLoggedInTest.openMain();
        View tip = main.findViewById(R.id.view_new_user_protecting);
        StartTest.idleUntil(() -> tip.getVisibility() == View.VISIBLE);
        StartTest.show("new-user-protect", main);
        assertEquals("新人保护中，超时不扣分", ((TextView) tip.findViewById(R.id.tv_protect_card)).getText().toString());
        assertEquals(View.VISIBLE, tip.findViewById(R.id.tv_countdown_time).getVisibility());

        // One tap in two seconds of the click guard's clock.
        Thread.sleep(2100);
        tip.findViewById(R.id.iv_protect_card_close).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, tip.getVisibility());
        assertTrue(DateUtils2.isToday(SharedPrefs.getInstance().appConfig().getLong("close_new_user_protect_time_1001", 0L)));
    }
}
