package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.velvafen.mobile.timely.R;
import com.velvafen.mobile.timely.mytask.ActivityMyTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.page.adapter.TabPagerAdapter;
import server.BackendServer;

/**
 * My tasks: the main screen's my-task entry opens the my-task screen (/myTask/activity) on its
 * recommend tab; its pickup tab lists the courier's orders to pick up from the stand-in, and an order at its pickup step is picked up from its row
 * (the stand-in has it delivered next).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class MyTaskTest {

    @Test
    public void pickUpFromMyTasks() throws Exception {
        BackendServer backend = BackendServer.start();
        Activity main = StartLoggedInTest.openMain();
        // The main screen opens my tasks with no tab chosen (its initialTabItem is -1 until a tab is asked for).
        main.findViewById(com.velvafen.mobile.delivery.R.id.div_my_task).performClick();
        Activity myTask = StartTest.open(main);
        assertEquals(ActivityMyTask.class, myTask.getClass());

        // My tasks open on the recommend tab, whose first refresh runs; the pickup tab is chosen by a tap on it.
        ViewPager pager = myTask.findViewById(R.id.pager);
        assertEquals(0, pager.getCurrentItem());
        ((View) PushDialogTest.findText(myTask.findViewById(R.id.tabs), "待取货").getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        View pickup = ((TabPagerAdapter) pager.getAdapter()).getItem(1).getView();
        StartTest.idleUntil(() -> PushDialogTest.findText(pickup, "面包工坊") != null);
        StartTest.show("my-task-pickup", myTask);
        assertNull(PushDialogTest.findText(pickup, "花间花店"));

        View row = PushDialogTest.findText(pickup, "面包工坊");
        while (row.findViewById(R.id.pickup_order_btn) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.pickup_order_btn).performClick();
        StartTest.idleUntil(() -> backend.order(30000000002L).getIntValue("order_status") == 3);
        assertEquals("S3", backend.order(30000000002L).getString("current_action"));
    }
}
