package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.land.collect.detail.ActivityCollectDetail;
import com.velvafen.mobile.land.collect.detail.problems.ActivityCommonProblems;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * Sending a land order back to the station: the land courier (10720) opens a parcel to pick up from its
 * collecting list; a common problem of its detail sends it back to the station once confirmed (v1_0/pickup/again): the
 * stand-in then holds it in the pool again, no longer the courier's, and the list's pool shows it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class LandGiveBackTest {

    @Test
    public void sendsAParcelBackToTheStation() throws Exception {
        BackendServer backend = BackendServer.start();
        Activity tasks = LandScanTest.module(10720, "land72-test-token", "揽收任务");
        StartTest.idleUntil(() -> LandStationArrivalTest.aggregate(tasks, 1, "C30000007211") != null);
        LandStationArrivalTest.aggregate(tasks, 1, "C30000007211").findViewById(R.id.tvToDetail).performClick();

        Activity detail = StartTest.open(tasks, ActivityCollectDetail.class);
        StartTest.idleUntil(() -> PushDialogTest.findText(detail.getWindow().getDecorView(), detail.getString(R.string.meet_problem)) != null);
        detail.findViewById(R.id.tv_operation_1).performClick();
        Activity problems = StartTest.open(detail, ActivityCommonProblems.class);
        CancelOrderTest.click(problems.getWindow().getDecorView(), "联系不上寄件人");
        StartTest.idleUntil(() -> PushDialogTest.findText(detail.getWindow().getDecorView(), "确定将订单退回站点吗？") != null);
        // The dialog's buttons are the items of its list.
        LandScanTest.sheetItem(detail, 0);

        // The detail then asks for the order again, no longer the courier's, and its refusal is the toast shown last.
        StartTest.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream().anyMatch(toast ->
                "退回成功".equals(((TextView) toast.getView().findViewById(com.velvafen.mobile.common.R.id.message_tv)).getText().toString())));
        assertEquals(1, backend.order(30000007211L).getIntValue("order_status"));
        assertFalse(backend.order(30000007211L).containsKey("courier_id"));
        // Back on the collecting list, its pool lists the parcel again.
        detail.finish();
        StartTest.idleUntil(() -> LandStationArrivalTest.aggregate(tasks, 0, "C30000007211") != null);
        StartTest.show("land-give-back", tasks);
    }
}
