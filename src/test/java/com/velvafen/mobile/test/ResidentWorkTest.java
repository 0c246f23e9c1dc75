package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.home.ActivityMain;

import app.resident.fragment.ResidentHomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import server.BackendServer;

/**
 * A resident's work: a resident not yet at work starts work from the home's start panel; then, from the
 * work-state menu at the top, it queues at its shop and then leaves it to deliver (after confirming it), each step
 * held by the stand-in and shown at the top.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class ResidentWorkTest {

    @Test
    public void startWorkQueueAndLeaveShop() throws Exception {
        BackendServer backend = BackendServer.start();
        Activity main = ResidentHomeTest.openResident(10763, "resident-76-token");
        JSONObject status = backend.courier(10763).getJSONObject("inshop_status");
        View decor = main.getWindow().getDecorView();
        StartTest.idleUntil(() -> PushDialogTest.findText(decor, "今日未上班") != null);
        assertEquals(main.getString(R.string.rdt_work_state_no_start_work), topState(main));
        Thread.sleep(2100);
        View start = main.findViewById(R.id.tv_work_start_work);
        assertEquals(start, PushDialogTest.findText(main.findViewById(R.id.layout_start_work), "开始工作"));
        start.performClick();
        StartTest.idleUntil(() -> main.getString(R.string.rdt_work_state_backing).equals(topState(main)));
        assertEquals(10, status.getIntValue("attendanceStatus"));

        workState(main, "到店排队");
        StartTest.idleUntil(() -> status.getIntValue("workStatus") == 201
                && main.getString(R.string.rdt_work_state_in_line).equals(topState(main)));

        workState(main, "离店配送");
        StartTest.idleUntil(() -> PushDialogTest.findText(decor, "离店配送后，系统将不再分配订单给您") != null);
        WalletTest.tapDialog(main, 0);
        StartTest.idleUntil(() -> status.getIntValue("workStatus") == 202
                && main.getString(R.string.rdt_work_state_delivering).equals(topState(main))
                && PushDialogTest.findText(decor, "离店配送后") == null);
    }

    private static String topState(Activity main) {
        return ((TextView) main.findViewById(R.id.tv_main_work_state)).getText().toString();
    }

    /** Opens the work-state menu from the top and takes its choice, shown with that name, once the click guard's two
     *  seconds (of the looper's clock, which the menu's own debounce reads) have passed since the last choice. */
    private static void workState(Activity main, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.findViewById(R.id.ll_main_work_state).performClick();
        View menu = ((ResidentHomeFragment) ((ActivityMain) main).currentFragment).workStatePopup.getPopupWindow().getContentView();
        StartTest.idleUntil(() -> PushDialogTest.findText(menu, name) != null);
        menu.findViewById(R.id.ll_comm_home_work_state_container).performClick();
    }
}
