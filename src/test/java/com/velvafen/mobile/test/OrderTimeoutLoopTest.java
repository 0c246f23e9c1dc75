package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.blacktech.AwesomeDaemonService;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.home.ActivityMain;
import com.velvafen.mobile.delivery.home.workmode.view.ActivityWorkMode;

import app.common.permission.WorkModeUtils;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * The order-timeout loop (jobs.md N): with orders running, the app starts the loop in its daemon service; the loop
 * fetches the courier's pending notice messages from the stand-in and hands them to their handlers: the customer's
 * SMS reply shows on the main screen in a dialog.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class OrderTimeoutLoopTest {

    @Test
    public void loopShowsPendingSmsReply() throws Exception {
        BackendServer backend = BackendServer.start();
        Activity main = startLoop(backend, false);

        StartTest.idleUntil(() -> PushDialogTest.findText(main.getWindow().getDecorView(), "放门口就好") != null);
        assertTrue(backend.requests().toString(), backend.requests().contains("GET /v1_0/notice/msg/query"));
        assertNotNull(PushDialogTest.findText(main.getWindow().getDecorView(), "顾客回复了短信"));
    }

    /** Starts logged in, joins land delivery on the work-mode screen, opens the main screen and starts the loop's
     *  service, with the app's screens stopped after the service was asked for when background is set. */
    static Activity startLoop(BackendServer backend, boolean background) throws Exception {
        // A stored login with no work mode chosen on this phone yet: the start opens the work-mode screen, where the
        // courier joins land delivery, the mode whose screen shows SMS replies (as WorkModeTest does).
        StartLoggedInTest.storeLogin();
        Activity welcome = StartTest.launch();
        welcome.getWindow().getDecorView().findViewById(R.id.dialogPrivacyAgreementPositiveBtn).performClick();
        Activity workMode = StartTest.open(welcome);
        assertEquals(ActivityWorkMode.class, workMode.getClass());
        RecyclerView modes = workMode.findViewById(R.id.rv_work_bench);
        StartTest.idleUntil(() -> StartTest.rows(modes) == 2);
        modes.getChildAt(1).findViewById(R.id.tv_join_immediately).performClick();
        Activity main = StartTest.open(workMode, ActivityMain.class);
        assertEquals("1", WorkModeUtils.getWorkMode());
        assertTrue(backend.requests().toString(), backend.requests().contains("POST /v4_0/transporter/work_mode/update"));

        // The app asks for the loop once orders run, from the resident and timely homes (OrderOperationPresenter,
        // TaskListPresenter); no land screen asks for it, so the test does, as they do. The system then starts the
        // service with the intent.
        AwesomeDaemonService.startOrderTimeoutLoop(DadaApplication.getInstance());
        Intent start = shadowOf(DadaApplication.getInstance()).getNextStartedService();
        assertEquals(AwesomeDaemonService.class.getName(), start.getComponent().getClassName());
        if (background) {
            InstrumentationRegistry.getInstrumentation().callActivityOnStop(main);
            InstrumentationRegistry.getInstrumentation().callActivityOnStop(workMode);
            InstrumentationRegistry.getInstrumentation().callActivityOnStop(welcome);
        }
        Robolectric.buildService(AwesomeDaemonService.class, start).create().startCommand(0, 1);
        return main;
    }
}
