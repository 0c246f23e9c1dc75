package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.velvafen.mobile.land.mytask.ActivityLandDeliveryTaskList;
import com.velvafen.mobile.timely.R;
import com.velvafen.mobile.timely.mytask.ActivityMyTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.navigation.RouteNavigator;
import app.page.adapter.TabPagerAdapter;
import server.BackendServer;

/**
 * My tasks' recommend tab and order-access entry: the recommend tab lists the orders waiting for a
 * courier that the stand-in offers to this one, and the entry shows how many more orders the courier may take.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class RecommendTest {

    @Test
    public void recommendedOrdersAndAccess() throws Exception {
        BackendServer backend = BackendServer.start();
        Activity main = AutoOrderTest.openMainAs(10744, "recommend74-test-token");
        main.findViewById(com.velvafen.mobile.delivery.R.id.div_my_task).performClick();
        Activity myTask = StartTest.open(main);
        assertEquals(ActivityMyTask.class, myTask.getClass());
        ViewPager pager = myTask.findViewById(R.id.pager);
        assertEquals(0, pager.getCurrentItem());
        View recommend = ((TabPagerAdapter) pager.getAdapter()).getItem(0).getView();
        StartTest.idleUntil(() -> PushDialogTest.findText(recommend, "推荐饭堂") != null);
        // The limit of 5 less the courier's one order to pick up.
        TextView access = myTask.findViewById(R.id.tv_order_access);
        StartTest.idleUntil(() -> access.getVisibility() == View.VISIBLE);
        StartTest.show("my-task-recommend", myTask);
        assertEquals(access, PushDialogTest.findText(myTask.getWindow().getDecorView(), "剩 4"));
        // The courier's own order is not among those recommended, and the recommended one still waits.
        assertNull(PushDialogTest.findText(recommend, "推荐粥铺"));
        assertEquals(1, backend.order(30000007441L).getIntValue("order_status"));
    }

    @Test
    public void newAssignWhileLandListOnAnotherTabIsAnsweredOnce() throws Exception {
        // The mend stops the recommend tab answering its own count reply (UpdateRecommendTabCountEvent) without end.
        BackendServer.start();
        Activity main = AutoOrderTest.openMainAs(10744, "recommend74-test-token");
        // The land task list on its delivering tab, as the order-timeout notice opens it (OrderTimeoutDialogListener).
        RouteNavigator.openZalnoDorList(1, 9, 2, -1, main);
        Activity land = StartTest.open(main, ActivityLandDeliveryTaskList.class);
        assertEquals(2, ((ViewPager) land.findViewById(R.id.pager)).getCurrentItem());
        // Its recommend tab (tab 0) has counted the order offered to the courier.
        StartTest.idleUntil(() -> PushDialogTest.findText(land.findViewById(R.id.tabs), "推荐 1") != null);
        // My tasks on its tab to pick up, as after accepting an alert card (ActivityOrderAlertList): its recommend tab
        // counts the order while on another tab, a new assigned task (AssignTaskEvent 1), and the land list, not on
        // tab 0, asks the recommend tabs for their count (hideComplaint).
        RouteNavigator.openMyTask(1, -1, land);
        Activity myTask = StartTest.open(land, ActivityMyTask.class);
        StartTest.idleUntil(() -> PushDialogTest.findText(myTask.getWindow().getDecorView(), "有新派单") != null);
    }
}
