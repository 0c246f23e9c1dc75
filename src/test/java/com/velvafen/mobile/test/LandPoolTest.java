package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.land.mytask.fetch.biz.AggregateOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import server.BackendServer;

/**
 * The pickup pool (issue 72): the land courier (10720) opens its collecting list from the land home's module; the pool
 * lists the parcels that no courier holds, a sender's as one aggregate; accepting it makes both parcels the courier's
 * to pick up on the stand-in, and the page to pick up then lists them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class LandPoolTest {

    @Test
    public void acceptsAnAggregateFromThePool() throws Exception {
        BackendServer backend = BackendServer.start();
        Activity tasks = LandScanTest.module(10720, "land72-test-token", "揽收任务");
        View[] row = new View[1];
        StartTest.idleUntil(() -> (row[0] = aggregate(tasks, 0, "C30000007201")) != null);
        StartTest.show("land-pool", tasks);
        row[0].findViewById(R.id.btAcceptOrder).performClick();

        StartTest.idleUntil(() -> backend.order(30000007202L).getIntValue("order_status") == 2);
        for (long id : new long[]{30000007201L, 30000007202L}) {
            assertEquals(10720, backend.order(id).getIntValue("courier_id"));
            assertEquals(2, backend.order(id).getIntValue("order_status"));
        }
        StartTest.idleUntil(() -> aggregate(tasks, 1, "C30000007201") != null && LandScanTest.listed(tasks, 1, "共2单") != null);
    }

    /** Whether the toast shown last says these words. */
    static boolean toasted(String words) {
        return ShadowToast.getLatestToast() != null && words.equals(((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(com.velvafen.mobile.common.R.id.message_tv)).getText().toString());
    }

    /** The row of the task list's page at that index that shows the aggregate of that number, once laid out. */
    static View aggregate(Activity tasks, int index, String aggreNo) {
        View page = LandScanTest.page(tasks, index);
        if (page == null) {
            return null;
        }
        RecyclerView list = page.findViewById(R.id.rvOrders);
        StartTest.rows(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            Object item = ((FlexibleAdapter<?>) list.getAdapter()).getItem(list.getChildAdapterPosition(list.getChildAt(i)));
            if (item instanceof AggregateOrder && aggreNo.equals(((AggregateOrder) item).getAggreNo())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
