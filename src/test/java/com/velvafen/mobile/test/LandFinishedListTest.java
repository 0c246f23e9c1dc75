package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.pojo.PinnedHeaderEntity;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.land.mytask.ActivityLandDeliveryFinishedTaskList;
import com.velvafen.mobile.land.mytask.fragment.FragmentLandDeliveryMyTaskListMore;

import app.common.permission.IntentFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

/**
 * Land finished list: the task list's "more" tab opens the courier's finished orders, which list the land
 * courier's finished order from the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class LandFinishedListTest {

    @Test
    public void moreTabListsTheFinishedOrders() throws Exception {
        BackendServer.start();
        Activity main = LandTaskListTest.startLandCourier();
        main.startActivity(IntentFactory.zalnoDorListIntent());
        Activity tasks = StartTest.open(main);
        VanTaskListTest.tab(tasks, FragmentLandDeliveryMyTaskListMore.class).findViewById(R.id.tv_order_finish).performClick();
        ActivityLandDeliveryFinishedTaskList finished = (ActivityLandDeliveryFinishedTaskList) StartTest.open(tasks);
        StartTest.idleUntil(() -> !orders(finished).isEmpty());
        assertEquals(List.of(30600000003L), orders(finished));
    }

    static List<Long> orders(ActivityLandDeliveryFinishedTaskList finished) {
        List<Long> ids = new ArrayList<>();
        for (Object item : finished.presenter.getAdapter().getData()) {
            if (((PinnedHeaderEntity<?, ?>) item).getData() instanceof Order) {
                ids.add(((Order) ((PinnedHeaderEntity<?, ?>) item).getData()).getId());
            }
        }
        return ids;
    }
}
