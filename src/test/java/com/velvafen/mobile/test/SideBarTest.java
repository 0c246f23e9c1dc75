package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.event.DrawerEvent;
import com.velvafen.mobile.delivery.home.ActivityMain;
import com.velvafen.mobile.delivery.user.wallet.ActivityMyWallet;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * The side drawer (jobs.md B): opened on the main screen, it shows the menu entries that the stand-in gives for the
 * courier's work mode (crowd: its tools, not those of land delivery), and an entry opens its screen through its link.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class SideBarTest {

    @Test
    public void drawerEntriesOpenTheirScreens() throws Exception {
        BackendServer backend = BackendServer.start();
        ActivityMain main = (ActivityMain) StartLoggedInTest.openMain();
        EventBus.getDefault().post(new DrawerEvent());
        RecyclerView modules = main.findViewById(R.id.rvSideBarMiddleContent);
        // The drawer slides in as frames are drawn; each screenshot draws one.
        for (int i = 0; i < 10 && !main.isDrawerOpen(); i++) {
            StartTest.show("sidebar", main);
        }
        assertTrue(main.isDrawerOpen());
        assertTrue(backend.requests().toString(), backend.requests().contains("GET /v2_0/transporter/sidebar/info"));

        View tools = null;
        int rows = StartTest.rows(modules);
        for (int i = 0; i < rows; i++) {
            TextView title = modules.getChildAt(i).findViewById(R.id.tvSideBarModuleTitle);
            assertTrue(title == null || !"落地配工具".contentEquals(title.getText()));
            if (title != null && "常用工具".contentEquals(title.getText())) {
                tools = modules.getChildAt(i);
            }
        }
        RecyclerView entries = tools.findViewById(R.id.rvSideBarModuleItems);
        assertEquals(2, StartTest.rows(entries));
        View wallet = entries.getChildAt(0);
        assertEquals("我的钱包", ((TextView) wallet.findViewById(R.id.tvSideBarCommonChildItemName)).getText().toString());
        assertEquals("服务中心", ((TextView) entries.getChildAt(1).findViewById(R.id.tvSideBarCommonChildItemName)).getText().toString());

        wallet.performClick();
        assertEquals(ActivityMyWallet.class, StartTest.open(main).getClass());
    }
}
