package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.velvafen.mobile.delivery.order.mytask.ActivityTaskReturning;
import com.velvafen.mobile.timely.R;
import com.velvafen.mobile.timely.mytask.ActivityMyTask;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

import app.page.adapter.TabPagerAdapter;
import server.BackendServer;

/**
 * The returning orders: my tasks' "more" tab opens the list of the courier's orders on their way back,
 * as the stand-in holds them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class ReturningTest {

    @Test
    public void returningOrdersAreListed() throws Exception {
        BackendServer backend = BackendServer.start();
        Activity main = AutoOrderTest.openMainAs(10742, "returning74-test-token");
        main.findViewById(com.velvafen.mobile.delivery.R.id.div_my_task).performClick();
        Activity myTask = StartTest.open(main);
        assertEquals(ActivityMyTask.class, myTask.getClass());
        ViewPager pager = myTask.findViewById(R.id.pager);
        ((View) PushDialogTest.findText(myTask.findViewById(R.id.tabs), "更多").getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, pager.getCurrentItem());
        ((TabPagerAdapter) pager.getAdapter()).getItem(3).getView().findViewById(R.id.fl_order_returning).performClick();

        Activity returning = StartTest.open(myTask);
        assertEquals(ActivityTaskReturning.class, returning.getClass());
        View list = returning.findViewById(R.id.rcv_task_returning);
        StartTest.idleUntil(() -> PushDialogTest.findText(list, "返程面馆") != null);
        StartTest.show("returning", returning);
        assertTrue(backend.requests().contains("GET /v3_0/task/list/returned/"));
        assertEquals(9, backend.order(30000007401L).getIntValue("order_status"));

        // Refreshed as a pull-down refreshes it, the list asks the stand-in again, and the header closes once the answer is in.
        SmartRefreshLayout refresh = returning.findViewById(com.velvafen.mobile.delivery.R.id.srl_task_returning);
        int asked = Collections.frequency(backend.requests(), "GET /v3_0/task/list/returned/");
        refresh.autoRefresh();
        StartTest.idleUntil(() -> Collections.frequency(backend.requests(), "GET /v3_0/task/list/returned/") > asked
                && !refresh.isRefreshing());
        assertTrue(PushDialogTest.findText(list, "返程面馆") != null);
    }
}
