package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.fenvivex.R;
import com.velvafen.mobile.fenvivex.mytask.activity.FenvivexCancelOrderListActivity;
import com.velvafen.mobile.fenvivex.mytask.activity.FenvivexMyTaskListActivity;
import com.velvafen.mobile.fenvivex.mytask.activity.FenvivexUndeliverableOrderListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.fenvivex.fragment.FenvivexArriveForceFragment;
import app.fenvivex.fragment.FenvivexMoreFragment;
import app.fenvivex.fragment.FenvivexReturnForceFragment;
import app.navigation.RouteNavigator;
import server.BackendServer;

/**
 * Van task lists: the van courier's tasks, from their route; the tab of tasks waiting for pick-up lists the
 * accepted task and the tab in transit the fetched one, and the "more" tab's tiles open the cancelled and the
 * undeliverable tasks.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class VanTaskListTest {

    @Test
    public void listsMyCancelledAndUndeliverableTasks() throws Exception {
        BackendServer.start();
        Activity main = VanHomeTest.startVanCourier();
        RouteNavigator.openFenvivexTaskList();
        Activity tasks = StartTest.open(main);
        assertEquals(FenvivexMyTaskListActivity.class, tasks.getClass());

        View waiting = tab(tasks, FenvivexArriveForceFragment.class);
        View inTransit = tab(tasks, FenvivexReturnForceFragment.class);
        StartTest.idleUntil(() -> PushDialogTest.findText(list(waiting), "望京街10号") != null
                && PushDialogTest.findText(list(inTransit), "望京街12号") != null);
        assertNull(PushDialogTest.findText(list(waiting), "望京街12号"));

        tab(tasks, FenvivexMoreFragment.class).findViewById(R.id.fl_fenvivex_order_cancel).performClick();
        Activity cancelled = StartTest.open(tasks);
        assertEquals(FenvivexCancelOrderListActivity.class, cancelled.getClass());
        StartTest.idleUntil(() -> PushDialogTest.findText(cancelled.findViewById(R.id.rv_fenvivex_order_list), "望京街14号") != null);

        tab(tasks, FenvivexMoreFragment.class).findViewById(R.id.fl_fenvivex_order_returning).performClick();
        Activity undeliverable = StartTest.open(tasks);
        assertEquals(FenvivexUndeliverableOrderListActivity.class, undeliverable.getClass());
        RecyclerView returned = undeliverable.findViewById(R.id.rv_fenvivex_order_list);
        StartTest.idleUntil(() -> PushDialogTest.findText(returned, "望京街16号") != null);
        assertNull(PushDialogTest.findText(returned, "望京街14号"));
    }

    /** The view of the task list's tab that shows the given fragment. */
    static View tab(Activity tasks, Class<? extends Fragment> type) {
        for (Fragment fragment : ((FragmentActivity) tasks).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    private static RecyclerView list(View tab) {
        RecyclerView list = tab.findViewById(R.id.rv_fenvivex_task_list);
        StartTest.rows(list);
        return list;
    }
}
