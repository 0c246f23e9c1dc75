package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail;
import com.velvafen.mobile.delivery.order.finishorderpre.ActivityFinishPreConditionGuobuNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * Delivery proof before finishing, the guided subsidy step: where the subsidy guides the courier photo by
 * photo, the guided screen shows each photo's rule and the audit; once passed the courier confirms and the order is
 * finished.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class SubsidyGuidedFinishTest {

    @Test
    public void finishAfterSubsidyAudit() throws Exception {
        BackendServer backend = BackendServer.start();
        ActivityNewOrderDetail detail = StartLoggedInTest.openDetail(30000000073L);
        detail.psbtnOperation2.performClick();

        Activity subsidy = StartTest.open(detail);
        assertEquals(ActivityFinishPreConditionGuobuNew.class, subsidy.getClass());
        // The step waits for the audit of the activation photos on the stand-in; once it passed, it goes on.
        TextView audit = subsidy.findViewById(R.id.tv_audit_title);
        StartTest.idleUntil(() -> "审核通过".contentEquals(audit.getText()));
        TextView button = subsidy.findViewById(R.id.tv_pre_finish_guobu_submit_name);
        assertTrue(subsidy.getString(R.string.confirm_finish).contentEquals(button.getText()));
        subsidy.findViewById(R.id.tv_pre_finish_guobu_submit).performClick();

        StartTest.idleUntil(() -> backend.order(30000000073L).getIntValue("order_status") == 4);
        assertTrue(subsidy.isFinishing());
    }
}
