package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import server.BackendServer;

/**
 * Freight home: a freight courier switches the home's business to the freight brand's tab, which shows
 * the site it is signed up at; starting work there (the dialog's 取消 starts nothing), confirmed in the dialog, has
 * the stand-in's brand tab show it at work and the button turn to stopping work.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class FreightHomeTest {

    @Test
    public void brandTabStartsWorkAtSite() throws Exception {
        BackendServer backend = BackendServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity main = FreightTaskTest.openHome();
        View decor = main.getWindow().getDecorView();
        // The title's right action opens the business chooser with the courier's tabs.
        StartTest.idleUntil(() -> main.findViewById(R.id.tv_main_title_right).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.tv_main_title_right).performClick();
        StartTest.idleUntil(() -> PushDialogTest.findText(decor, "驻站配送") != null);
        ((View) PushDialogTest.findText(decor, "驻站配送").getParent()).performClick();

        StartTest.idleUntil(() -> PushDialogTest.findText(decor, "朝阳配送站") != null);
        CommonButtonLinearLayout work = main.findViewById(R.id.tv_freight_start_stop_work);
        assertEquals(main.getString(R.string.freight_start_work), work.getText());
        // The start dialog's 取消 closes it with nothing started; a second tap (past the button's click guard's second)
        // opens it again, and its start closes it.
        work.performClick();
        StartTest.idleUntil(() -> main.findViewById(R.id.tv_freight_cancel) != null);
        main.findViewById(R.id.tv_freight_cancel).performClick();
        StartTest.idleUntil(() -> main.findViewById(R.id.tv_freight_cancel) == null);
        assertFalse(backend.requests().contains("POST /v1_0/signup"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        work.performClick();
        StartTest.idleUntil(() -> main.findViewById(R.id.tv_freight_start_work) != null);
        main.findViewById(R.id.tv_freight_start_work).performClick();

        StartTest.idleUntil(() -> main.getString(R.string.freight_stop_work).equals(work.getText())
                && main.findViewById(R.id.tv_freight_start_work) == null);
        assertTrue(backend.requests().toString(), backend.requests().contains("POST /v1_0/signup"));
        assertEquals(1, backend.courier(1005).getJSONArray("freight_home_tabs").getJSONObject(1)
                .getJSONArray("tabInfoOutputList").getJSONObject(0).getJSONObject("content").getIntValue("signupStatus"));
        assertNotNull(PushDialogTest.findText(decor, "快运品牌"));
    }
}
