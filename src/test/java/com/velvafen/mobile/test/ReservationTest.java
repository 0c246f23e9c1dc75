package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.ActivityWebView;
import com.velvafen.mobile.delivery.home.ActivityMain;
import com.velvafen.mobile.delivery.order.reserve.ActivityReservationTasks;
import com.velvafen.mobile.delivery.order.reserve.fragment.FragmentHasReserved;
import com.velvafen.mobile.delivery.order.reserve.fragment.FragmentHistoryReservation;
import com.velvafen.mobile.delivery.order.reserve.fragment.FragmentWaitingReserved;

import app.navigation.RouteNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;


import server.BackendServer;

/**
 * Reservation tasks: from the main screen the reservation screen opens as the home's reservation module
 * opens it, on its reserved tab; each tab lists the courier's tasks from the stand-in by their status, and tapping a
 * past task opens its detail page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class ReservationTest {

    @Test
    public void reservationTabsListTasksByStatus() throws Exception {
        BackendServer backend = BackendServer.start();
        StartLoggedInTest.storeLogin();
        StartLoggedInTest.storeWorkMode();
        Activity welcome = StartTest.launch();
        welcome.getWindow().getDecorView().findViewById(R.id.dialogPrivacyAgreementPositiveBtn).performClick();
        Activity main = StartTest.open(welcome);
        assertEquals(ActivityMain.class, main.getClass());

        RouteNavigator.openReservation(1);
        ActivityReservationTasks screen = (ActivityReservationTasks) StartTest.open(main);
        assertEquals(1, screen.viewPager.getCurrentItem());
        // Reserved: one task reserved and one being delivered; waiting: three open tasks in two shop packages.
        FragmentHasReserved reserved = (FragmentHasReserved) screen.pagerAdapter.getItem(1);
        StartTest.idleUntil(() -> reserved.adapter != null && reserved.adapter.getData().size() == 2);
        assertEquals("配送中", ((TextView) row(reserved.recyclerView, 1).findViewById(R.id.tvStatus)).getText().toString());
        FragmentWaitingReserved waiting = (FragmentWaitingReserved) screen.pagerAdapter.getItem(0);
        StartTest.idleUntil(() -> waiting.adapter != null && waiting.adapter.getData().size() == 2);
        assertTrue(((TextView) row(waiting.recyclerView, 0).findViewById(R.id.tvTaskTime)).getText().toString()
                .endsWith("(2个任务可预约)"));

        // The history tab holds the finished task; tapping it opens the task's detail page.
        screen.viewPager.setCurrentItem(2);
        FragmentHistoryReservation history = (FragmentHistoryReservation) screen.pagerAdapter.getItem(2);
        StartTest.idleUntil(() -> history.adapter != null && history.adapter.getData().size() == 1);
        assertEquals(1, history.adapter.getData().size());
        assertEquals("已完成", ((TextView) row(history.recyclerView, 0).findViewById(R.id.tvStatus)).getText().toString());
        row(history.recyclerView, 0).performClick();
        Activity detail = StartTest.open(screen);
        assertEquals(ActivityWebView.class, detail.getClass());
        assertTrue(detail.getIntent().getStringExtra("extras_url").endsWith("reservationId=R101"));
        assertTrue(backend.requests().toString(), backend.requests().contains("GET /v1_0/transporter/task/wait/list"));
    }

    /** The list's row at the position, laid out on a phone-sized screen. */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position);
    }
}
