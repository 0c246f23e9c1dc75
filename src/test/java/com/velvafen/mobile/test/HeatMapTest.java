package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velvafen.mobile.timely.R;
import com.velvafen.mobile.timely.heatmap.HeatMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * Order heat map: opened by its route (as the AI helper opens it), the screen asks the stand-in whether
 * the map may be shown and for the courier's resident area, then for the heat of the waiting orders and their tags
 * around the map's centre; its address panel starts at the courier's own position.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowARouterClassUtils.class, ShadowAMapScreenShot.class},
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http", "com.amap.api.maps"})
public class HeatMapTest {

    @Test
    public void heatMapAsksForOrdersAroundTheArea() throws Exception {
        BackendServer backend = BackendServer.start();
        Activity main = StartLoggedInTest.openMain();
        ARouter.getInstance().build("/heatMap/activity").navigation(main);
        Activity heat = StartTest.open(main);
        assertEquals(HeatMapActivity.class, heat.getClass());
        StartTest.idleUntil(() -> backend.requests().contains("POST /v1_0/heatmap/transporterWatch")
                && backend.requests().contains("POST /v1_0/heatmap/inst/task/info")
                && backend.requests().contains("POST /v1_0/heatmap/orderComingSoon")
                && heat.findViewById(R.id.cv_outside_tip).getVisibility() == View.VISIBLE);
        StartTest.show("heat-map", heat);
        // The courier stands far from the resident area that the stand-in holds for it, so the panel says so.
        assertEquals("当前位置不在常驻区域内", ((TextView) heat.findViewById(R.id.tv_outside_tip)).getText().toString());
        // Each layer's answer came without a failure toast.
        assertFalse(AutoOrderTest.toasted("接口不存在"));
    }
}
