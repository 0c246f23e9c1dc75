package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.velvafen.mobile.delivery.R;

import com.velvafen.mobile.freight.detail.ActivityFreightDetail;
import com.velvafen.mobile.freight.mytask.FreightMyTaskActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import server.BackendServer;

/**
 * Navigating to the customer with a map app: with a map app installed and none chosen yet, an order's
 * address offers the installed maps, and the one picked is sent the route to the customer's address and position.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class MapChoiceTest {

    @Test
    public void addressOpensChosenMapApp() throws Exception {
        BackendServer.start();
        PackageInfo gaode = new PackageInfo();
        gaode.packageName = "com.autonavi.minimap";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gaode);
        FreightMyTaskActivity tasks = FreightTaskTest.openTasks();
        ViewPager pager = tasks.findViewById(R.id.freightMyTaskViewPager);
        pager.setCurrentItem(2);
        RecyclerView finished = FreightTaskTest.page(pager, 2).findViewById(R.id.rvFreightTaskList);
        StartTest.idleUntil(() -> StartTest.rows(finished) == 1 && finished.getChildAt(0).findViewById(R.id.taskCount) != null);
        finished.getChildAt(0).performClick();
        ActivityFreightDetail detail = (ActivityFreightDetail) StartTest.open(tasks);
        RecyclerView rows = detail.findViewById(R.id.rvDetail);
        StartTest.idleUntil(() -> StartTest.rows(rows) == 5);

        rows.getChildAt(2).findViewById(R.id.tvTo).performClick();
        View decor = detail.getWindow().getDecorView();
        StartTest.idleUntil(() -> decor.findViewById(R.id.vAMap) != null);
        // The chooser takes a tap half a second (of the looper's clock) after the last one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        decor.findViewById(R.id.vAMap).performClick();
        Intent map = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", map.getPackage());
        // The address names its building with "#", which is escaped so that the map gets it whole, and the position after it.
        assertTrue(map.getDataString(), map.getDataString().startsWith("amapuri://route/plan?")
                && map.getDataString().contains("dname=东直门内大街5号3%23楼&dlat=39.94") && map.getDataString().contains("dlon=116.421"));
    }
}
