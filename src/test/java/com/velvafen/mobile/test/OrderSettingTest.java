package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.timely.R;
import com.velvafen.mobile.timely.ordersetting.ActivityOrderConfigNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * Order-taking settings: the main screen's order-setting entry opens the settings with the courier's
 * distance preference from the stand-in; choosing another one is kept there and shown once the settings reload.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class OrderSettingTest {

    @Test
    public void distancePreferenceIsKept() throws Exception {
        BackendServer backend = BackendServer.start();
        Activity main = StartLoggedInTest.openMain();
        main.findViewById(R.id.ll_order_setting).performClick();
        Activity settings = StartTest.open(main);
        assertEquals(ActivityOrderConfigNew.class, settings.getClass());
        RecyclerView modules = settings.findViewById(R.id.rv_setting_list);
        StartTest.idleUntil(() -> StartTest.rows(modules) == 1 && "3公里内".equals(chosen(modules)));

        // One tap in two seconds of the click guard's clock.
        Thread.sleep(2100);
        LinearLayout options = distanceRow(modules).findViewById(R.id.ll_select_dist);
        assertEquals("5公里内", ((TextView) options.getChildAt(2)).getText().toString());
        options.getChildAt(2).performClick();
        StartTest.idleUntil(() -> backend.courier(1001).containsKey("order_preferences")
                && StartTest.rows(modules) == 1 && "5公里内".equals(chosen(modules)));
        assertEquals("5", backend.courier(1001).getJSONObject("order_preferences").getString("distance_preference"));
    }

    private static View distanceRow(RecyclerView modules) {
        RecyclerView items = modules.getChildAt(0).findViewById(R.id.rv_item_list);
        StartTest.rows(items);
        return items.getChildAt(0);
    }

    private static String chosen(RecyclerView modules) {
        return ((TextView) distanceRow(modules).findViewById(R.id.tv_dist_pre)).getText().toString();
    }
}
