package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbeza.commons.pojo.PhoneInfo;
import com.velvafen.mobile.timely.R;
import com.velvafen.mobile.timely.areamap.ActivityAreaMap;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/**
 * Resident-area map: the order settings' resident-area row opens the map on the area that the stand-in
 * holds for the courier; the screen asks the stand-in for the area's radius and tells how far the courier is from it;
 * setting the area there keeps it at the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowARouterClassUtils.class, ShadowAMapScreenShot.class},
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http", "com.amap.api.maps"})
public class AreaMapTest {

    @Test
    public void residentAreaOpensFromOrderSettings() throws Exception {
        BackendServer backend = BackendServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity main = StartLoggedInTest.openMain();
        // The courier stands about 555 m north of its resident area (39.92, 116.455; radius 3000 m).
        StartTest.gps(39.925, 116.455);
        // The app's locator has taken that fix (the map measures from the courier's stored position).
        StartTest.idleUntil(() -> Math.abs(PhoneInfo.lat - 39.925) < 1e-4 && Math.abs(PhoneInfo.lng - 116.455) < 1e-4);
        main.findViewById(R.id.ll_order_setting).performClick();
        Activity settings = StartTest.open(main);
        RecyclerView modules = settings.findViewById(R.id.rv_setting_list);
        StartTest.idleUntil(() -> StartTest.rows(modules) == 1 && StartTest.rows(items(modules)) == 2);

        // One tap in two seconds of the click guard's clock.
        Thread.sleep(2100);
        items(modules).getChildAt(1).findViewById(R.id.rl_item).performClick();
        Activity map = StartTest.open(settings);
        assertEquals(ActivityAreaMap.class, map.getClass());
        TextView km = map.findViewById(R.id.tv_km);
        StartTest.idleUntil(() -> backend.requests().contains("POST /v1_0/transporter/resident/area/radius")
                && km.getText().toString().startsWith("距你当前"));
        StartTest.show("area-map", map);
        assertEquals(3000, ((ActivityAreaMap) map).getRadius());
        assertEquals("距你当前555米", km.getText().toString());
        TextView save = map.findViewById(R.id.tv_save);
        assertEquals("设为常驻区域", save.getText().toString());

        Thread.sleep(2100);
        save.performClick();
        StartTest.idleUntil(() -> ShadowToast.getLatestToast() != null && "设置成功".equals(((TextView) ShadowToast
                .getLatestToast().getView().findViewById(com.velvafen.mobile.common.R.id.message_tv)).getText().toString()));
        assertTrue(backend.requests().contains("POST /v3_0/transporter/preference/update"));
        JSONObject area = backend.courier(1001).getJSONObject("resident_area");
        assertEquals(3000, area.getIntValue("radius"));
        assertEquals(39.92, area.getDoubleValue("lat"), 1e-9);
    }

    private static RecyclerView items(RecyclerView modules) {
        return modules.getChildAt(0).findViewById(R.id.rv_item_list);
    }
}
