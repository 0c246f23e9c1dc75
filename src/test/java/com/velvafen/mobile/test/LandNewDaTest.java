package com.velvafen.mobile.test;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import com.velvafen.mobile.land.R;
import com.velvafen.mobile.land.newda.ActivityJDATaskRecordNew;

import app.navigation.RouteNavigator;

import k.i.g.i.j.orderlist.ui.DefaultTabFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * New-DA task records: the "/newda/activity" link, opened as the app opens a server link
 * (RouteNavigator.openUrl), shows the records with the courier's order types as tabs, and the first tab lists the
 * courier's order from the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class LandNewDaTest {

    @Test
    public void recordsShowTheTabsAndTheOrders() throws Exception {
        BackendServer.start();
        Activity main = LandTaskListTest.startLandCourier();
        RouteNavigator.openUrl("/newda/activity");
        ActivityJDATaskRecordNew records = (ActivityJDATaskRecordNew) StartTest.open(main);
        View tabs = records.findViewById(R.id.landMyTaskTabs);
        StartTest.idleUntil(() -> PushDialogTest.findText(tabs, "接驳") != null);
        assertNotNull(PushDialogTest.findText(tabs, "快递品牌"));
        View all = VanTaskListTest.tab(records, DefaultTabFragment.class);
        StartTest.idleUntil(() -> PushDialogTest.findText(all, "JDX000600001") != null);
    }
}
