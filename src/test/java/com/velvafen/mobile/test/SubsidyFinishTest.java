package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail;
import com.velvafen.mobile.delivery.order.finishorderpre.ActivityFinishPreConditionGuobu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * Delivery proof before finishing, the subsidy step: an order sold with the national subsidy shows the
 * audit of its activation photos on finishing, and once they passed the courier goes on and the order is finished.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class SubsidyFinishTest {

    @Test
    public void finishAfterSubsidyAudit() throws Exception {
        BackendServer backend = BackendServer.start();
        ActivityNewOrderDetail detail = StartLoggedInTest.openDetail(30000000072L);
        detail.psbtnOperation2.performClick();

        Activity subsidy = StartTest.open(detail);
        assertEquals(ActivityFinishPreConditionGuobu.class, subsidy.getClass());
        // The step waits for the audit of the activation photos on the stand-in; once it passed, it goes on.
        TextView audit = subsidy.findViewById(R.id.tv_pre_finish_guobu_data_now_state);
        StartTest.idleUntil(() -> "审核通过".contentEquals(audit.getText()));
        TextView button = subsidy.findViewById(R.id.tv_pre_finish_guobu_submit_name);
        assertTrue("去送达".contentEquals(button.getText()));
        subsidy.findViewById(R.id.tv_pre_finish_guobu_submit).performClick();

        StartTest.idleUntil(() -> backend.order(30000000072L).getIntValue("order_status") == 4);
        assertTrue(subsidy.isFinishing());
    }
}
