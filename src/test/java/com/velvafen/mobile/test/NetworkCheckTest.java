package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.home.generalsetting.ActivityCheckNetwork;

import app.navigation.RouteNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * The settings hub's network check: opened from the settings, a tap on the ring runs the checks; here the
 * dispatch channel is not connected, and the stand-in says that the courier's phone is on the app's white list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class NetworkCheckTest {

    @Test
    public void checkRunsFromSettings() throws Exception {
        BackendServer backend = BackendServer.start();
        Activity main = StartLoggedInTest.openMain();
        RouteNavigator.openUrl("/my/settings");
        Activity settings = StartTest.open(main);
        settings.findViewById(R.id.check_network).performClick();
        Activity check = StartTest.open(settings);
        assertEquals(ActivityCheckNetwork.class, check.getClass());
        RecyclerView items = check.findViewById(R.id.rv_check_mission);
        assertEquals(6, StartTest.rows(items));
        assertEquals("待检测", text(items, 2, R.id.tv_checking));

        // One tap in two seconds of the click guard's clock.
        Thread.sleep(2100);
        check.findViewById(R.id.rsv_phone_status).performClick();
        StartTest.idleUntil(() -> StartTest.rows(items) == 6
                && check.getString(R.string.add_app_to_white_list).equals(text(items, 2, R.id.tv_check_desc)));
        assertTrue(backend.requests().contains("GET /v1_0/transporter/check_app_white_list"));
        assertEquals(check.getString(R.string.channel_connect_failed), text(items, 1, R.id.tv_check_desc));
        // The first stage, the network delay, runs too: the channel's repeat at the start no longer counts for it.
        assertTrue(text(items, 0, R.id.tv_check_desc), text(items, 0, R.id.tv_check_desc).startsWith("网络延迟"));
    }

    private static String text(RecyclerView items, int row, int id) {
        return ((TextView) StartTest.row(items, row).findViewById(id)).getText().toString();
    }
}
