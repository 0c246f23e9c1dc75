package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.land.collect.detail.ActivityCollectDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * A single parcel's arrival at the station: the land courier (10722) opens its collected parcel on the way
 * to the station from its collecting list; the detail's arrival button brings it to the station
 * (v1_0/jd/order/arriveStation), which the stand-in then holds as ended, and the courier is told it is delivered; the
 * open detail then offers the arrival no more.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class LandSingleArrivalTest {

    @Test
    public void arrivesAtTheStationFromTheDetail() throws Exception {
        BackendServer backend = BackendServer.start();
        Activity tasks = LandScanTest.module(10722, "land72-arrive-token", "揽收任务");
        StartTest.idleUntil(() -> LandStationArrivalTest.aggregate(tasks, 2, "C30000007241") != null);
        LandStationArrivalTest.aggregate(tasks, 2, "C30000007241").findViewById(R.id.tvToDetail).performClick();

        Activity detail = StartTest.open(tasks, ActivityCollectDetail.class);
        String arrive = detail.getString(R.string.arrive_station);
        StartTest.idleUntil(() -> PushDialogTest.findText(detail.getWindow().getDecorView(), arrive) != null);
        StartTest.show("land-single-arrival", detail);
        CancelOrderTest.click(detail.getWindow().getDecorView(), arrive);

        StartTest.idleUntil(() -> backend.order(30000007241L).getIntValue("order_status") == 4);
        assertEquals(10722, backend.order(30000007241L).getIntValue("courier_id"));
        StartTest.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream().anyMatch(toast ->
                "送达成功！".equals(((TextView) toast.getView().findViewById(com.velvafen.mobile.common.R.id.message_tv)).getText().toString())));
        // The open detail moves past its arrival.
        StartTest.idleUntil(() -> PushDialogTest.findText(detail.getWindow().getDecorView(), arrive) == null);
    }
}
