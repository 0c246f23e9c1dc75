package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.startwork.ActivityStartWorkPrepare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * The training check before starting work: a courier with a training check left is sent from the main
 * screen's start-work button to the prepare page, which lists its trainings from the stand-in; with all passed, the
 * check is done there, and going on from it puts the courier on duty.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class TrainingCheckTest {

    @Test
    public void trainingCheckBeforeStartingWork() throws Exception {
        BackendServer backend = BackendServer.start();
        Activity main = AutoOrderTest.openMainAs(10747, "training74-test-token");
        main.findViewById(R.id.ll_bottom_start_work).performClick();
        Activity prepare = StartTest.open(main);
        assertEquals(ActivityStartWorkPrepare.class, prepare.getClass());
        StartTest.idleUntil(() -> PushDialogTest.findText(prepare.getWindow().getDecorView(), "新人安全培训") != null
                && prepare.findViewById(R.id.tv_bottom).isEnabled());
        StartTest.show("start-work-training", prepare);
        assertTrue(backend.courier(10747).getJSONArray("start_work_checks").isEmpty());

        prepare.findViewById(R.id.tv_bottom).performClick();
        StartTest.idleUntil(prepare::isFinishing);
        // With no check left, starting work puts the courier on duty.
        main.findViewById(R.id.ll_bottom_start_work).performClick();
        TextView state = main.findViewById(R.id.tv_main_work_state);
        StartTest.idleUntil(() -> "接单中".equals(state.getText().toString()));
        assertEquals(1, backend.courier(10747).getIntValue("is_open_push"));
    }
}
