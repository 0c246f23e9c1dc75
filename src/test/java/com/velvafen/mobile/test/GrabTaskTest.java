package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * Browsing and grabbing new orders: on duty in work mode 0, the timely home's new-task tab lists the pool's
 * orders from the stand-in; grabbing one makes it the courier's there, and the exclusive order stays out of the pool.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class GrabTaskTest {

    @Test
    public void grabFromPool() throws Exception {
        BackendServer backend = BackendServer.start();
        Activity main = openMainOnDuty(backend);

        // The pool's order in the new-task tab; the exclusive one is not in the pool.
        ListView pool = main.findViewById(com.velvafen.mobile.timely.R.id.task_pull_list);
        StartTest.idleUntil(() -> PushDialogTest.findText(pool, "果然鲜") != null);
        StartTest.show("new-task", main);
        assertNull(PushDialogTest.findText(pool, "小厨米线"));

        View row = PushDialogTest.findText(pool, "果然鲜");
        while (row.findViewById(com.velvafen.mobile.timely.R.id.psbtn_accept) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(com.velvafen.mobile.timely.R.id.psbtn_accept).performClick();
        // The stand-in's order: now the courier's, at its arrival step.
        StartTest.idleUntil(() -> backend.order(30000000006L).getIntValue("courier_id") == 1001);
        assertTrue(backend.requests().toString(), backend.requests().contains("POST /v3_0/task/accept/"));
        assertEquals("D2", backend.order(30000000006L).getString("current_action"));
    }

    /** The main screen in work mode 0, located, after going on duty from its start-work button. */
    static Activity openMainOnDuty(BackendServer backend) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        StartTest.gps(39.99, 116.47);
        Activity main = StartLoggedInTest.openMain();
        main.findViewById(R.id.ll_bottom_start_work).performClick();
        // On duty on the stand-in, and known to be on the app's own courier record, which the push handlers read.
        StartTest.idleUntil(() -> backend.courier(1001).getIntValue("is_open_push") == 1 && Transporter.get().isOpenPush());
        return main;
    }
}
