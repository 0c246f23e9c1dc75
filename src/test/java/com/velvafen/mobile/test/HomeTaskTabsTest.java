package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.velvafen.mobile.timely.R;
import com.velvafen.mobile.timely.home.CrowdsourcingHomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * The timely home's tabs: in work mode 0 the main screen's home shows the new, pickup and dispatching
 * tabs; the pickup tab lists the courier's orders to pick up from the stand-in and the dispatching tab those being
 * delivered, and each tab's title counts them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class HomeTaskTabsTest {

    @Test
    public void pickupAndDispatchingTabsListCouriersOrders() throws Exception {
        BackendServer.start();
        Activity main = StartLoggedInTest.openMain();
        CrowdsourcingHomeFragment home = (CrowdsourcingHomeFragment) ((FragmentActivity) main).getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof CrowdsourcingHomeFragment).findFirst().get();
        TabLayout tabs = home.getView().findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());

        tabs.getTabAt(1).view.performClick();
        View pickup = home.pagerAdapter.getItem(1).getView();
        StartTest.idleUntil(() -> PushDialogTest.findText(pickup, "面包工坊") != null);
        StartTest.show("home-pickup", main);
        assertNotNull(PushDialogTest.findText(pickup, "鲜果坊"));
        assertNull(PushDialogTest.findText(pickup, "花间花店"));
        StartTest.idleUntil(() -> String.valueOf(tabs.getTabAt(1).getText()).endsWith("(2)"));

        tabs.getTabAt(2).view.performClick();
        View dispatching = home.pagerAdapter.getItem(2).getView();
        StartTest.idleUntil(() -> PushDialogTest.findText(dispatching, "花间花店") != null);
        StartTest.show("home-dispatching", main);
        assertNotNull(PushDialogTest.findText(dispatching, "巷口茶饮"));
        assertNull(PushDialogTest.findText(dispatching, "面包工坊"));
        StartTest.idleUntil(() -> String.valueOf(tabs.getTabAt(2).getText()).endsWith("(6)"));
    }
}
