package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail;
import com.velvafen.mobile.delivery.order.finishorderpre.ActivityFinishPreConditionDesignation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * Delivery proof before finishing: an order whose receiver named places to leave it at asks for one before
 * the finish; the courier picks it on the designation screen, and the finish goes on with it and the order is finished.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class DesignationFinishTest {

    @Test
    public void finishAtDesignatedPlace() throws Exception {
        BackendServer backend = BackendServer.start();
        ActivityNewOrderDetail detail = StartLoggedInTest.openDetail(30000000070L);
        detail.psbtnOperation2.performClick();
        // The stand-in asks for a designated place: the finish type dialog offers it.
        View root = detail.getWindow().getDecorView();
        StartTest.idleUntil(() -> root.findViewById(R.id.rl_dialog_finish_type_designation) != null);
        assertEquals(3, backend.order(30000000070L).getIntValue("order_status"));
        root.findViewById(R.id.rl_dialog_finish_type_designation).performClick();

        Activity designation = StartTest.open(detail);
        assertEquals(ActivityFinishPreConditionDesignation.class, designation.getClass());
        ViewGroup places = designation.findViewById(R.id.fl_finish_designation_list);
        assertEquals(3, places.getChildCount());
        places.getChildAt(1).performClick();
        designation.findViewById(R.id.tv_finish_designation_submit).performClick();

        StartTest.idleUntil(() -> backend.order(30000000070L).getIntValue("order_status") == 4);
        assertTrue(designation.isFinishing());
        assertEquals("前台", backend.order(30000000070L).getString("designation"));
        assertTrue(backend.requests().toString(), backend.requests().contains("GET /v1_0/task/finish/preConditions/"));
    }
}
