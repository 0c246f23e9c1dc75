package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.newprocess.activity.MainProcessForceDeliveryDialogActivity;
import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * A step action that checks the position (new process, mode POSITION): the detail's action button of an
 * order whose arrival step asks for it opens the position dialog with the stand-in's reasons; far from the shop,
 * the courier goes on with one of them, and the stand-in marks the order arrived with that reason.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class PositionStepTest {

    @Test
    public void positionStepArrivesWithReason() throws Exception {
        BackendServer backend = BackendServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityNewOrderDetail detail = TransferOrderTest.openDetail(30000007501L);
        detail.vBottomLayoutNew.findViewById(R.id.tv_main_button).performClick();
        Activity page = StartTest.open(detail);
        assertEquals(MainProcessForceDeliveryDialogActivity.class, page.getClass());
        View root = page.getWindow().getDecorView();
        StartTest.idleUntil(() -> PushDialogTest.findText(root, "商家地址有误") != null);
        StartTest.show("MainProcessForceDeliveryDialogActivity-reasons", page);

        CancelOrderTest.click(root, "定位偏差，已在门店");
        page.findViewById(R.id.tv_bottom_btn).performClick();
        StartTest.idleUntil(() -> backend.order(30000007501L).getIntValue("is_arrive_shop") == 1);
        assertEquals("G7", backend.order(30000007501L).getString("current_action"));
        assertEquals(1, backend.order(30000007501L).getJSONObject("process_action_done").getJSONObject("content").getIntValue("reasonId"));
    }
}
