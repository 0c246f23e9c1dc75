package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.home.routeplannew.NewRoutePlanActivity;
import com.velvafen.mobile.delivery.pojo.routeplan.RoutePlanNodeList;
import com.velvafen.mobile.timely.mytask.ActivityMyTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

/**
 * Route plan: my tasks' route-plan button, with the location permission held, opens the route plan
 * (/new/route/plan), which lists the stops of the courier's running orders from the stand-in in the planned order:
 * each order's shop before its receiver, a picked-up order's receiver alone. The map is AMap's view, which draws
 * nothing here; the app's overlay over it draws the numbered stops.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class RoutePlanTest {

    @Test
    public void routePlanListsStopsOfOrdersInHand() throws Exception {
        BackendServer backend = BackendServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity main = StartLoggedInTest.openMain();
        main.findViewById(R.id.div_my_task).performClick();
        Activity myTask = StartTest.open(main);
        assertEquals(ActivityMyTask.class, myTask.getClass());
        myTask.getWindow().getDecorView().findViewById(R.id.iv_route_plan).performClick();

        Activity plan = StartTest.open(myTask);
        assertEquals(NewRoutePlanActivity.class, plan.getClass());
        RecyclerView stops = plan.findViewById(R.id.rv_addresses);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) stops.getAdapter();
        StartTest.idleUntil(() -> !adapter.getData().isEmpty());
        List<String> route = new ArrayList<>();
        for (Object item : adapter.getData()) {
            RoutePlanNodeList.RoutePlanNode node = (RoutePlanNodeList.RoutePlanNode) item;
            route.add(node.getNodeIndex() + ":" + (node.getNodeType() == 1 ? "shop " : "receiver ") + node.firstOrderId());
        }
        // The two orders to pick up are collected first, then the receivers of all the courier's orders in hand.
        assertEquals(List.of("1:shop 30000000001", "2:shop 30000000002", "3:receiver 30000000001",
                "4:receiver 30000000002", "5:receiver 30000000070", "6:receiver 30000000071", "7:receiver 30000000072",
                "8:receiver 30000000073", "9:receiver 30000000003", "10:receiver 30000006601"), route);
        assertEquals(View.GONE, plan.findViewById(R.id.ly_failed).getVisibility());
        // The overlay over the map (the first view of its frame) draws each stop as its numbered bubble.
        ViewGroup overlay = (ViewGroup) ((ViewGroup) plan.findViewById(R.id.cl_collapse)).getChildAt(0);
        StartTest.idleUntil(() -> PushDialogTest.findText(overlay, "9") != null);
        assertTrue(backend.requests().contains("GET /v2_0/transporter/route/plan"));
    }
}
