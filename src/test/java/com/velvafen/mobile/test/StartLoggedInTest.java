package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.home.ActivityMain;
import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.library.http.HttpInterceptor;

import app.common.permission.WorkModeUtils;
import app.navigation.RouteNavigator;
import app.login.register.LoginFlow;
import app.util3.JsonUtil2;
import app.util3.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

/** The start with a stored login ends on the main screen (see StartTest; a class of its own, so a JVM of its own). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class StartLoggedInTest {

    @Test
    public void loggedInStartReachesMain() throws Exception {
        BackendServer.start();
        storeLogin();
        storeWorkMode();
        Activity welcome = StartTest.launch();
        StartTest.show("welcome", welcome);
        welcome.getWindow().getDecorView().findViewById(R.id.dialogPrivacyAgreementPositiveBtn).performClick();
        assertEquals(ActivityMain.class.getName(), StartTest.next(welcome));
        // The courier as the stand-in answers it.
        assertEquals("王小明", Transporter.get().getName());
    }

    /** The start with the stored login and work mode, through the privacy dialog, up to the main screen. */
    static Activity openMain() throws Exception {
        storeLogin();
        storeWorkMode();
        Activity welcome = StartTest.launch();
        welcome.getWindow().getDecorView().findViewById(R.id.dialogPrivacyAgreementPositiveBtn).performClick();
        Activity main = StartTest.open(welcome);
        assertEquals(ActivityMain.class, main.getClass());
        return main;
    }

    /** Starts logged in to the main screen and opens the order's detail as a task list does (by its id). */
    static ActivityNewOrderDetail openDetail(long orderId) throws Exception {
        return openDetail(openMain(), orderId);
    }

    /** Opens the order's detail from the main screen as a task list does (by its id), once the order is loaded. */
    static ActivityNewOrderDetail openDetail(Activity main, long orderId) throws Exception {
        Order order = new Order();
        order.setId(orderId);
        RouteNavigator.openOrderDetail(main, order, null, null);
        ActivityNewOrderDetail detail = (ActivityNewOrderDetail) StartTest.open(main);
        // The order comes from the stand-in on a worker thread.
        StartTest.idleUntil(() -> detail.order != null);
        // The screenshot again, with the order shown.
        StartTest.show(detail.getClass().getSimpleName(), detail);
        return detail;
    }

    /** A stored login, kept as LoginFlow keeps it after the login call (the stand-in's seed holds this token). */
    static void storeLogin() {
        HttpInterceptor.setAccessToken("start-test-token");
        HttpInterceptor.setUserId(1001);
        Transporter.put(JsonUtil2.parseObject("{\"id\":1001,\"city_id\":1}", Transporter.class));
    }

    /** The work mode, as LoginFlow.finishSetup saves it, chosen on the work-mode screen, which records the courier. */
    static void storeWorkMode() {
        WorkModeUtils.saveWorkMode(new LoginFlow().defaultWorkSetting());
        SharedPrefs.getInstance().putList("work_mode_list_has_show_user", new ArrayList<>(List.of("1001")));
    }

}
