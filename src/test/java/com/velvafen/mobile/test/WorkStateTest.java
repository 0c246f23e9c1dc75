package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * Going on and off duty: the main screen's start-work button starts work on the stand-in, which puts a
 * courier with no start-work check left on duty, and the screen shows the courier taking orders; the same button
 * then ends work.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class WorkStateTest {

    @Test
    public void goOnAndOffDuty() throws Exception {
        BackendServer backend = BackendServer.start();
        Activity main = StartLoggedInTest.openMain();
        TextView state = main.findViewById(R.id.tv_main_work_state);
        CommonButtonLinearLayout button = main.findViewById(R.id.ll_bottom_start_work);
        assertEquals("未开工", state.getText().toString());
        assertEquals(0, backend.courier(1001).getIntValue("is_open_push"));

        button.performClick();
        StartTest.idleUntil(() -> "接单中".equals(state.getText().toString()));
        assertTrue(backend.requests().toString(), backend.requests().contains("POST /v1_0/transporter/work/start"));
        assertEquals(1, backend.courier(1001).getIntValue("is_open_push"));
        assertEquals("收工", button.getText());
        StartTest.show("on-duty", main);

        button.performClick();
        StartTest.idleUntil(() -> "未开工".equals(state.getText().toString()));
        assertTrue(backend.requests().toString(), backend.requests().contains("GET /v1_0/transporter/work/stop"));
        assertEquals(0, backend.courier(1001).getIntValue("is_open_push"));
        assertEquals("开工", button.getText());
    }
}
