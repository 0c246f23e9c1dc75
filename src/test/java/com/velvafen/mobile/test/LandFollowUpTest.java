package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.land.mytask.ActivityLandDeliveryFinishedTaskList;
import com.velvafen.mobile.land.mytask.ActivityLandDeliveryOrderNotCalledList;
import com.velvafen.mobile.land.mytask.ActivityLandDeliveryOrderNotSmsReplyList;
import com.velvafen.mobile.land.mytask.ActivityLandDeliverySmsHandle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import app.zalnodor.assign.AssignMyTaskMoreFragment;
import server.BackendServer;

/**
 * The follow-up lists of the task list's "more" tab: the land courier (10720) opens its delivery tasks from
 * the land home's module; the "more" tab counts its delivered orders whose receiver it never called and those whose
 * receiver's message it still has to follow up. The not-called list shows the first; the no-reply list shows the
 * second with the receiver's reply, and handling it with a result picked keeps that result on the stand-in and takes
 * the order off the list. The orders signed by others list the second.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class LandFollowUpTest {

    @Test
    public void followsUpDeliveredOrders() throws Exception {
        BackendServer backend = BackendServer.start();
        Activity tasks = LandScanTest.module(10720, "land72-test-token", "派送任务");
        ViewPager pager = tasks.findViewById(R.id.pager);
        StartTest.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        View more = VanTaskListTest.tab(tasks, AssignMyTaskMoreFragment.class);
        StartTest.idleUntil(() -> PushDialogTest.findText(more.findViewById(R.id.tv_not_called_num), "1") != null
                && PushDialogTest.findText(more.findViewById(R.id.tv_not_reply_num), "1") != null);

        more.findViewById(R.id.fl_order_not_called).performClick();
        Activity notCalled = StartTest.open(tasks, ActivityLandDeliveryOrderNotCalledList.class);
        RecyclerView calls = notCalled.findViewById(R.id.recycler_view);
        StartTest.idleUntil(() -> StartTest.rows(calls) > 1 && PushDialogTest.findText(calls, "30000007231") != null);
        assertEquals(2, StartTest.rows(calls));
        assertNotNull(PushDialogTest.findText(calls, "驼房营路8号院3号楼"));
        StartTest.show("land-not-called", notCalled);

        more.findViewById(R.id.fl_order_not_reply).performClick();
        Activity noReply = LandScanTest.fromApp(ActivityLandDeliveryOrderNotSmsReplyList.class);
        RecyclerView replies = noReply.findViewById(R.id.recycler_view);
        StartTest.idleUntil(() -> StartTest.rows(replies) > 1 && PushDialogTest.findText(replies, "收货人回复：不在家，请放到物业") != null);
        CancelOrderTest.click(replies, "填写处理结果");
        Activity handle = StartTest.open(noReply, ActivityLandDeliverySmsHandle.class);
        StartTest.idleUntil(() -> PushDialogTest.findText(handle.getWindow().getDecorView(), "已与收货人电话确认") != null);
        CancelOrderTest.click(handle.getWindow().getDecorView(), "已与收货人电话确认");
        handle.findViewById(R.id.tv_submit).performClick();
        StartTest.idleUntil(() -> backend.order(30000007232L).getIntValue("sms_reply_result") == 3);
        assertEquals(2, backend.order(30000007232L).getIntValue("sms_process_result"));
        StartTest.idleUntil(() -> StartTest.rows(replies) == 1 && PushDialogTest.findText(replies, "订单数量：0") != null);

        more.findViewById(R.id.fl_order_others_sign).performClick();
        Activity othersSigned = LandScanTest.fromApp(ActivityLandDeliveryFinishedTaskList.class);
        StartTest.idleUntil(() -> PushDialogTest.findText(othersSigned.getWindow().getDecorView(), "今日非当面签收订单数：1") != null);
        assertEquals(List.of(30000007232L), LandFinishedListTest.orders((ActivityLandDeliveryFinishedTaskList) othersSigned));
    }
}
