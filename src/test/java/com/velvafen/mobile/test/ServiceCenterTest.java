package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.home.servicecenter.ActivityCommitAppeal;
import com.velvafen.mobile.delivery.home.servicecenter.ActivityMyTicket;
import com.velvafen.mobile.delivery.home.servicecenter.ActivityServiceCenter;
import com.velvafen.mobile.delivery.home.servicecenter.ActivityTicketDetail;

import app.navigation.RouteNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * Service center: opened as the AI helper opens it, its tool section (from the stand-in) leads to the
 * courier's tickets; a ticket's detail offers an appeal, and the appeal sent puts the ticket under review.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class ServiceCenterTest {

    @Test
    public void appealTicketFromServiceCenter() throws Exception {
        BackendServer backend = BackendServer.start();
        Activity main = StartLoggedInTest.openMain();
        RouteNavigator.openServiceCenter();
        Activity center = StartTest.open(main);
        assertEquals(ActivityServiceCenter.class, center.getClass());
        // Header, the tool section and footer; the header counts the courier's appeals under review.
        RecyclerView sections = center.findViewById(R.id.recycler_view);
        StartTest.idleUntil(() -> StartTest.rows(sections) == 3);
        StartTest.idleUntil(() -> "0个申诉处理中".equals(text(center, R.id.tv_appeal)));
        ViewGroup tools = sections.getChildAt(1).findViewById(R.id.ll_content);
        assertEquals(2, tools.getChildCount());
        ((ViewGroup) tools.getChildAt(0)).getChildAt(0).performClick();

        Activity tickets = StartTest.open(center);
        assertEquals(ActivityMyTicket.class, tickets.getClass());
        RecyclerView list = tickets.findViewById(R.id.recycler_view);
        StartTest.idleUntil(() -> StartTest.rows(list) == 2);
        assertEquals("超时送达", text(list.getChildAt(0), R.id.tv_title));
        assertEquals("扣款5元", text(list.getChildAt(0), R.id.tv_ticket_content));
        list.getChildAt(0).performClick();

        Activity detail = StartTest.open(tickets);
        assertEquals(ActivityTicketDetail.class, detail.getClass());
        StartTest.idleUntil(() -> "我要申诉".equals(text(detail, R.id.tv_submit)));
        assertEquals("可申诉", text(detail, R.id.tv_appeal_status));
        detail.findViewById(R.id.tv_submit).performClick();

        Activity appeal = StartTest.open(detail);
        assertEquals(ActivityCommitAppeal.class, appeal.getClass());
        ((EditText) appeal.findViewById(R.id.et_suggestion_msg)).setText("顾客要求改地址，导致超时送达");
        appeal.findViewById(R.id.tv_submit).performClick();
        StartTest.idleUntil(appeal::isFinishing);
        assertTrue(backend.requests().contains("POST /v1_0/ticket/appeal/commit"));

        // The ticket, shown again, is under review.
        RouteNavigator.openTicketDetail(5001);
        Activity reviewed = StartTest.open(appeal);
        StartTest.idleUntil(() -> "申诉处理中".equals(text(reviewed, R.id.tv_appeal_status)));
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View in, int id) {
        TextView view = in.findViewById(id);
        return view == null ? null : view.getText().toString();
    }
}
