package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.newprocess.activity.MainProcessFetchCodeActivity;
import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * Server-driven step actions (new process): the detail's action button of an order whose delivery step
 * asks for the receive code starts the step on the stand-in, which sends the app to the finish-code page; the
 * receiver's code typed there ends the step, and the stand-in finishes the order.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class ProcessActionTest {

    @Test
    public void finishCodeStepFinishesOrder() throws Exception {
        BackendServer backend = BackendServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityNewOrderDetail detail = TransferOrderTest.openDetail(30000000055L);
        detail.vBottomLayoutNew.findViewById(R.id.tv_main_button).performClick();
        Activity page = StartTest.open(detail);
        assertEquals(MainProcessFetchCodeActivity.class, page.getClass());
        // The page's template follows the step's action.
        StartTest.idleUntil(() -> page.findViewById(R.id.l_empty_view).getVisibility() == View.GONE);

        ((EditText) page.findViewById(R.id.finish_code_et)).setText("4721");
        page.findViewById(R.id.tv_submit).performClick();
        StartTest.idleUntil(() -> backend.order(30000000055L).getIntValue("order_status") == 4);
        assertEquals("Fin", backend.order(30000000055L).getString("current_action"));
        StartTest.idleUntil(page::isFinishing);
    }
}
