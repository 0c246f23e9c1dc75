package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.home.ActivityMain;
import com.velvafen.mobile.delivery.home.workmode.view.ActivityWorkMode;

import app.common.permission.WorkModeUtils;
import app.util3.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import server.BackendServer;

/**
 * Choosing a work mode: a courier new to the phone is sent from the start to the work-mode screen, which
 * lists the courier's modes from the stand-in; joining one switches it there, stores it and opens the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class WorkModeTest {

    @Test
    public void firstStartChoosesWorkMode() throws Exception {
        BackendServer backend = BackendServer.start();
        // A stored login, with no work mode chosen on this phone yet.
        StartLoggedInTest.storeLogin();
        Activity welcome = StartTest.launch();
        welcome.getWindow().getDecorView().findViewById(R.id.dialogPrivacyAgreementPositiveBtn).performClick();
        Activity workMode = StartTest.open(welcome);
        assertEquals(ActivityWorkMode.class, workMode.getClass());

        // The courier's two modes; the one in use (众包) offers "enter", the other "join".
        RecyclerView modes = workMode.findViewById(R.id.rv_work_bench);
        modes.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        modes.layout(0, 0, 1080, 1920);
        assertEquals(2, modes.getAdapter().getItemCount());
        View land = modes.getChildAt(1);
        assertEquals("落地配", ((TextView) land.findViewById(R.id.tv_work_mode_name)).getText().toString());
        assertEquals(View.VISIBLE, land.findViewById(R.id.tv_join_immediately).getVisibility());

        land.findViewById(R.id.tv_join_immediately).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ActivityMain.class.getName(), StartTest.next(workMode));
        assertTrue(backend.requests().toString(), backend.requests().contains("POST /v4_0/transporter/work_mode/update"));
        assertEquals("1", WorkModeUtils.getWorkMode());
        assertTrue(SharedPrefs.getInstance().getList("work_mode_list_has_show_user").contains("1001"));
    }
}
