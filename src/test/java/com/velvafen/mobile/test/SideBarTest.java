package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.home.ActivityMain;
import com.velvafen.mobile.delivery.user.wallet.ActivityMyWallet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * The side drawer: swiped open on the main screen, it shows the menu entries that the stand-in gives for the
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
        swipeOpenDrawer(main);
        StartTest.show("sidebar", main);
        RecyclerView modules = main.findViewById(R.id.rvSideBarMiddleContent);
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

    /**
     * Opens the main screen's drawer as a finger does: a drag from the screen's left edge, the drawer layout's own
     * control (the main screen has no button for it). The drawer slides in as frames are drawn.
     */
    static void swipeOpenDrawer(ActivityMain main) throws Exception {
        View root = main.getWindow().getDecorView();
        float y = root.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        main.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, y, 0));
        for (int i = 1; i <= 10; i++) {
            main.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i, MotionEvent.ACTION_MOVE, 1 + 40 * i, y, 0));
        }
        main.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, 401, y, 0));
        Bitmap frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        StartTest.idleUntil(() -> {
            root.draw(new Canvas(frame));
            return main.isDrawerOpen();
        });
    }

    /** The side bar's entry of this name, among its modules' items (the bar open on the main screen). */
    static View entry(ActivityMain main, String name) throws Exception {
        RecyclerView modules = main.findViewById(R.id.rvSideBarMiddleContent);
        StartTest.idleUntil(() -> StartTest.rows(modules) > 0);
        View entry = null;
        for (int i = 0; i < StartTest.rows(modules); i++) {
            RecyclerView entries = modules.getChildAt(i).findViewById(R.id.rvSideBarModuleItems);
            for (int j = 0; entries != null && j < StartTest.rows(entries); j++) {
                if (name.contentEquals(((TextView) entries.getChildAt(j).findViewById(R.id.tvSideBarCommonChildItemName)).getText())) {
                    entry = entries.getChildAt(j);
                }
            }
        }
        return entry;
    }
}
