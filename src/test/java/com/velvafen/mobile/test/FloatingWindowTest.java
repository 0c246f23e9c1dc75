package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.blacktech.FloatingWindowService;
import com.velvafen.mobile.delivery.common.AppLifecycleCallback;
import com.velvafen.mobile.delivery.home.generalsetting.ActivityMySetting;
import com.velvafen.mobile.delivery.utils.config.KnightConfigUtil;

import app.navigation.RouteNavigator;
import app.util3.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSettings;

import server.BackendServer;

/**
 * The work bubble: with the config's floating-window switch on and the overlay permission granted, the
 * settings' switch starts FloatingWindowService, which puts the crowd-mode icon in its own window (hidden while the
 * app is in the foreground, shown while it is away and hidden again on its return); switching off stops it again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class FloatingWindowTest {

    @Test
    public void settingsSwitchStartsTheBubble() throws Exception {
        BackendServer.start();
        Activity main = StartLoggedInTest.openMain();
        // The config that the app fetched from the config service at its start (the seed's config_items).
        StartTest.idleUntil(() -> KnightConfigUtil.Companion.getLastUpdateTime() != 0);
        ShadowSettings.setCanDrawOverlays(true);

        RouteNavigator.openUrl("/my/settings");
        Activity settings = StartTest.open(main);
        assertEquals(ActivityMySetting.class, settings.getClass());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.gcOpenFloatingWindow).getVisibility());
        SwitchCompat toggle = settings.findViewById(R.id.sc_open_floating_window);
        assertFalse(toggle.isChecked());

        // The services that the app started before (the main screen's photo detector, TFLiteService, with the config's
        // switch on) are passed over.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        toggle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(toggle.isChecked());
        assertFalse(SharedPrefs.getInstance().getBoolean("close_floating_window", true));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FloatingWindowService.class.getName(), started.getComponent().getClassName());
        FloatingWindowService bubble = Robolectric.buildService(FloatingWindowService.class, started).create().startCommand(0, 1).get();
        StartTest.idleUntil(() -> bubble.iconView != null && bubble.iconView.isAttachedToWindow());
        assertEquals(R.drawable.delivery_dada_floating_window, bubble.iconView.getTag());
        assertEquals(View.GONE, bubble.iconView.getRootView().getVisibility());

        // Away and back: the bubble shows while the app is in the background, and the return tells it to hide again.
        AppLifecycleCallback app = new AppLifecycleCallback();
        app.onBackground();
        bubble.onStartCommand(nextStart(FloatingWindowService.class), 0, 2);
        assertEquals(View.VISIBLE, bubble.iconView.getRootView().getVisibility());
        app.onForeground();
        Intent back = nextStart(FloatingWindowService.class);
        assertNotNull("the return to the foreground told the bubble nothing", back);
        bubble.onStartCommand(back, 0, 3);
        assertEquals(View.GONE, bubble.iconView.getRootView().getVisibility());

        toggle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertFalse(toggle.isChecked());
        assertTrue(SharedPrefs.getInstance().getBoolean("close_floating_window", false));
        assertEquals(FloatingWindowService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    /** The next start of the given service that the app made, passing over the starts of others (null: none). */
    static Intent nextStart(Class<?> service) {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (service.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }
}
