package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.timely.assignment.ActivityWeakAssignment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

/**
 * Refusing a weak assignment: on duty, an order that the system assigned to the courier before the app
 * started opens the weak-assignment screen at the start (its push opens it too: see WeakAssignmentTest);
 * refusing it there passes the stand-in's check, the order leaves the screen and the courier's offers, and its weak
 * assignment ends.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class WeakRefuseTest {

    @Test
    public void refuseWeakAssignment() throws Exception {
        BackendServer backend = BackendServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        StartTest.gps(39.99, 116.47);
        AutoOrderTest.openMainAs(10743, "weak74-test-token");
        // Pending at the start: the app pulls it then, without a push.
        Intent opened = StartTest.started(DadaApplication.getInstance(), ActivityWeakAssignment.class);
        Activity weak = Robolectric.buildActivity(ActivityWeakAssignment.class, opened).setup().get();
        StartTest.show("weak-refuse", weak);
        assertNotNull(PushDialogTest.findText(weak.getWindow().getDecorView(), "派单小馆"));

        // The countdown (剩余N秒) keeps counting down while the screen is open, not only when the row is drawn.
        List<String> shown = new ArrayList<>();
        StartTest.idleUntil(() -> {
            TextView countdown = weak.findViewById(com.velvafen.mobile.timely.R.id.tv_weak_countdown);
            if (countdown != null && (shown.isEmpty() || !shown.get(shown.size() - 1).equals(countdown.getText().toString()))) {
                shown.add(countdown.getText().toString());
            }
            return shown.size() >= 3;
        });
        assertTrue(shown.toString(), Integer.parseInt(shown.get(2).replaceAll("\\D", ""))
                < Integer.parseInt(shown.get(0).replaceAll("\\D", "")));

        weak.findViewById(com.velvafen.mobile.timely.R.id.btn_weak_refuse).performClick();
        // The screen closes with its one task refused; the stand-in no longer offers the order to the courier.
        StartTest.idleUntil(weak::isFinishing);
        assertTrue(backend.requests().contains("GET /v1_0/weak_assign/refuse/pre_check"));
        assertEquals("[10743]", backend.order(30000007431L).getJSONArray("refused_by").toJSONString());
        assertEquals(0, backend.order(30000007431L).getIntValue("weak_assigned"));
    }
}
