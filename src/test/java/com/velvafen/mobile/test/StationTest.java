package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.home.stage.ActivityStage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.navigation.RouteNavigator;
import server.BackendServer;

/**
 * Station details: the "/stage/activity" link, opened as the app opens a link (RouteNavigator.openUrl),
 * shows the supply stations of the courier's city from the stand-in with their types offered as filters; choosing a
 * type shows the station of that type, with its details.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class StationTest {

    @Test
    public void filterStationsByType() throws Exception {
        BackendServer backend = BackendServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        StartTest.gps(39.908, 116.459);
        Activity main = StartLoggedInTest.openMain();
        // The home has its fix: it asks for the new orders around it.
        StartTest.idleUntil(() -> backend.requests().contains("GET /v5_0/task/randomAvailableNearList/"));
        RouteNavigator.openUrl("/stage/activity");
        Activity stage = StartTest.open(main);
        assertEquals(ActivityStage.class, stage.getClass());
        StartTest.idleUntil(() -> stage.findViewById(R.id.layout_content).getVisibility() == View.VISIBLE);
        assertTrue(backend.requests().contains("GET /v1_0/supplyStation/list"));

        // The filter sheet offers the stations' types; the nearest station is shown meanwhile.
        Dialog filter = ShadowDialog.getShownDialogs().stream().filter(shown -> shown.findViewById(R.id.tv_confirm) != null)
                .findFirst().get();
        assertTrue(filter.isShowing());
        RecyclerView types = filter.findViewById(R.id.recycler_view);
        assertEquals(3, StartTest.rows(types));
        StartTest.idleUntil(() -> "国贸骑士驿站".equals(text(stage, R.id.tv_name)));
        assertEquals(View.VISIBLE, stage.findViewById(R.id.layout_bottom).getVisibility());

        // Charging: the one charging station.
        assertEquals("充电", ((TextView) types.getChildAt(1).findViewById(R.id.tv_desc)).getText().toString());
        types.getChildAt(1).performClick();
        filter.findViewById(R.id.tv_confirm).performClick();
        StartTest.idleUntil(() -> !filter.isShowing());
        assertEquals("更改条件(1)", text(stage, R.id.tv_filter));
        StartTest.idleUntil(() -> "三里屯换电站".equals(text(stage, R.id.tv_name)));
        assertTrue(text(stage, R.id.tv_win_detail).contains("电动车充电"));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
