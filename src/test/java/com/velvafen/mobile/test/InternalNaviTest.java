package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.pelbeza.commons.pojo.PhoneInfo;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.navi.ActivityInternalNavigation;
import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail;
import com.velvafen.mobile.delivery.view.navi.MiniNaviFloatingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * In-app navigation: the order detail's navigation button opens the navigation page for the order; the
 * engine's route to the shop (ShadowAMapNavi) reaches the page's guidance, and back on the detail the mini floating
 * navigation shows the distance to the next turn.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowARouterClassUtils.class, ShadowAMapNavi.class},
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http", "com.amap.api.navi"})
public class InternalNaviTest {

    @Test
    public void detailNavigatesToShopThenMiniNavi() throws Exception {
        BackendServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The courier's phone, south-west of the shop (39.915, 116.404) of order 30000000001: its GPS reports the fix.
        StartTest.gps(39.911, 116.392);
        ActivityNewOrderDetail detail = StartLoggedInTest.openDetail(30000000001L);
        // The app's locator has taken that fix (the navigation starts from the courier's stored position).
        StartTest.idleUntil(() -> Math.abs(PhoneInfo.lat - 39.911) < 1e-4 && Math.abs(PhoneInfo.lng - 116.392) < 1e-4);
        View naviButton = detail.findViewById(R.id.tvInternalNavi);
        StartTest.idleUntil(() -> naviButton.getVisibility() == View.VISIBLE);
        naviButton.performClick();

        Intent started = StartTest.started(RuntimeEnvironment.getApplication(), ActivityInternalNavigation.class);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(detail);
        ActivityController<ActivityInternalNavigation> navi = Robolectric.buildActivity(ActivityInternalNavigation.class, started).setup();
        View page = navi.get().getWindow().getDecorView();
        TextView remain = page.findViewById(R.id.tvRemainDistance);
        StartTest.idleUntil(() -> remain.getText().length() > 0);
        StartTest.show("navigation", navi.get());
        // The page navigates to the order's shop.
        assertEquals("鲜果坊", ((TextView) page.findViewById(R.id.naviBottomOrderView).findViewById(R.id.tvPoiName)).getText().toString());
        // The engine's route: 445 m north to a traffic light, the right turn, then east to the shop, 1.5 km in all.
        assertEquals("1.5", remain.getText().toString());
        assertEquals("公里", ((TextView) page.findViewById(R.id.tvRemainDisUnit)).getText().toString());
        assertEquals("445", ((TextView) page.findViewById(R.id.tvSegRemainDis)).getText().toString());
        assertEquals("右转", ((TextView) page.findViewById(R.id.tvDirectionRight)).getText().toString());
        // The lights left, counted from the route's steps.
        assertEquals("1", ((TextView) page.findViewById(R.id.tvRemainLightCount)).getText().toString());
        // Exit and end show first; ending asks to confirm, in their place.
        assertNotNull(PushDialogTest.findText(page, "退出导航"));
        assertNull(PushDialogTest.findText(page, "确认结束"));
        CancelOrderTest.click(page, "结束导航");
        StartTest.idleUntil(() -> PushDialogTest.findText(page, "确认结束") != null);
        assertNotNull(PushDialogTest.findText(page, "取消"));
        assertNull(PushDialogTest.findText(page, "退出导航"));
        CancelOrderTest.click(page, "取消");
        StartTest.idleUntil(() -> PushDialogTest.findText(page, "退出导航") != null);

        // Back to the detail (the page pauses, the detail resumes): the navigation goes on in the mini floating one.
        navi.get().onBackPressed();
        assertTrue(navi.get().isFinishing());
        navi.pause();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(detail);
        navi.stop();
        StartTest.show("navigation-mini", detail);
        MiniNaviFloatingView mini = find((ViewGroup) detail.findViewById(android.R.id.content));
        assertNotNull(mini);
        assertEquals("445", ((TextView) mini.findViewById(R.id.tvDistance)).getText().toString());
    }

    private static MiniNaviFloatingView find(ViewGroup content) {
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof MiniNaviFloatingView) {
                return (MiniNaviFloatingView) content.getChildAt(i);
            }
        }
        return null;
    }
}
