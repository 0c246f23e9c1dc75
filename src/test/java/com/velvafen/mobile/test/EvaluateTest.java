package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail;
import com.velvafen.mobile.delivery.order.evaluate.ActivityEvaluate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * After delivery: the detail of a finished order offers its rating; the rating form comes from the
 * stand-in, and the answer chosen there is kept on the order, which then offers the form no more.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class EvaluateTest {

    @Test
    public void rateFinishedOrder() throws Exception {
        BackendServer backend = BackendServer.start();
        ActivityNewOrderDetail detail = StartLoggedInTest.openDetail(30000000004L);
        assertEquals(detail.getString(R.string.evaluate), detail.tvOperation1.getText());
        detail.tvOperation1.performClick();
        Activity evaluate = StartTest.open(detail);
        assertEquals(ActivityEvaluate.class, evaluate.getClass());
        ActivityEvaluate rating = (ActivityEvaluate) evaluate;
        StartTest.rows(rating.rvCompleteOrderEvaluate);
        ViewGroup options = rating.rvCompleteOrderEvaluate.getChildAt(0)
                .findViewById(R.id.flow_layout__item_complete_order_evaluate_option);
        options.getChildAt(0).performClick();
        rating.tvCompleteOrderEvaluateSubmit.performClick();
        StartTest.idleUntil(() -> backend.order(30000000004L).containsKey("evaluation"));
        assertEquals("1", backend.order(30000000004L).getJSONArray("evaluation").getJSONObject(0).getString("optionValue"));
        assertTrue(backend.requests().toString(), backend.requests().contains("POST /v1_0/dada/evaluation/"));
    }
}
