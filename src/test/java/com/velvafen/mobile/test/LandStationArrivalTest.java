package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.land.collect.finish.b.ActivityBFetchFinish;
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
 * The merchants' batch fetch and arriving at the station: the land courier (10720) opens its merchants'
 * list from the land home's module; its parcels to pick up, all checked, are fetched as a batch, which the stand-in
 * lets begin (the fetch's end page opens); its collected parcel, checked on the page of parcels on their way, arrives
 * at the station, which the stand-in then holds as ended, and the page no longer lists it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class LandStationArrivalTest {

    @Test
    public void fetchesABatchAndArrivesAtTheStation() throws Exception {
        BackendServer backend = BackendServer.start();
        Activity tasks = LandScanTest.module(10720, "land72-test-token", "商家揽收");
        StartTest.idleUntil(() -> aggregate(tasks, 0, "B30000007221") != null);
        View toPick = LandScanTest.page(tasks, 0);
        ((CheckBox) toPick.findViewById(R.id.cbCheckAll)).performClick();
        toPick.findViewById(R.id.btOpMultiFetch).performClick();
        StartTest.open(tasks, ActivityBFetchFinish.class);

        StartTest.idleUntil(() -> aggregate(tasks, 1, "B30000007223") != null);
        View onTheWay = LandScanTest.page(tasks, 1);
        ((CheckBox) onTheWay.findViewById(R.id.cbCheckAll)).performClick();
        onTheWay.findViewById(R.id.btOpArriveStation).performClick();
        StartTest.idleUntil(() -> backend.order(30000007223L).getIntValue("order_status") == 4);
        StartTest.idleUntil(() -> toasted("全部送达成功") && aggregate(tasks, 1, "B30000007223") == null);
        assertEquals(10720, backend.order(30000007223L).getIntValue("courier_id"));
    }

    /** Whether the toast shown last says these words. */
    static boolean toasted(String words) {
        return ShadowToast.getLatestToast() != null && words.equals(((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(com.velvafen.mobile.common.R.id.message_tv)).getText().toString());
    }

    /** The row of the task list's page at that index that shows the aggregate of that number, once laid out, scrolled to. */
    static View aggregate(Activity tasks, int index, String aggreNo) {
        View page = LandScanTest.page(tasks, index);
        if (page == null) {
            return null;
        }
        RecyclerView list = page.findViewById(R.id.rvOrders);
        StartTest.rows(list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            Object item = ((FlexibleAdapter<?>) list.getAdapter()).getItem(i);
            if (item instanceof AggregateOrder && aggreNo.equals(((AggregateOrder) item).getAggreNo())) {
                return StartTest.row(list, i);
            }
        }
        return null;
    }
}
