package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.order.mytask.ActivityTaskFinished;

import app.common.permission.UrlRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * Task history: the "/my_finish_order" link, which UrlRouter turns into an event, has the main screen open
 * the finished-order list by its route; the list shows the courier's finished orders as the stand-in keeps them,
 * under the day they were finished. (The "more" tab of my tasks, the other opener, waits with its host screen.)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class TaskHistoryTest {

    @Test
    public void finishedOrdersAreListed() throws Exception {
        BackendServer.start();
        Activity main = StartLoggedInTest.openMain();
        UrlRouter.INSTANCE.handleUrl("/my_finish_order");
        Activity finished = StartTest.open(main);
        assertEquals(ActivityTaskFinished.class, finished.getClass());
        RecyclerView list = finished.findViewById(R.id.rcv_task_finished);
        // The count header, the day's header and the courier's one finished order.
        StartTest.idleUntil(() -> StartTest.rows(list) == 3);
        TextView count = StartTest.row(list, 0).findViewById(R.id.tv_finished_today_count);
        StartTest.idleUntil(() -> count.getText().length() > 0);
        assertEquals("今日完成订单数：0", count.getText().toString());
        assertEquals("30000000004", ((TextView) StartTest.row(list, 2).findViewById(R.id.tv_finished_order_num)).getText().toString());
        assertEquals("老街粥铺", ((TextView) StartTest.row(list, 2).findViewById(R.id.tv_finished_shop_name)).getText().toString());
        // Its fee list names a tip of no amount: the name alone.
        assertEquals("(含小费)", ((TextView) StartTest.row(list, 2).findViewById(R.id.tv_finished_order_tips)).getText().toString());
    }
}
