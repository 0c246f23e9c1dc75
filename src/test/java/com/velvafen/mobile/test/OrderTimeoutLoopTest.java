package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.blacktech.AwesomeDaemonService;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.home.ActivityMain;
import com.velvafen.mobile.delivery.home.workmode.view.ActivityWorkMode;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.library.http.HttpInterceptor;

import app.common.permission.WorkModeUtils;
import app.util3.JsonUtil2;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * The order-timeout loop: the resident home counts the courier's running orders (OrderOperationPresenter)
 * and asks for the loop in the daemon service; the loop fetches the courier's SMS replies from the stand-in every 30
 * seconds while the answer holds any, on in the background too. A reply is shown only in land delivery (work mode 1),
 * so the resident courier's home shows none.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class OrderTimeoutLoopTest {

    private static final String QUERY = "GET /v1_0/notice/msg/query";

    @Test
    public void residentHomeStartsLoop() throws Exception {
        BackendServer backend = BackendServer.start();
        // A stored login of the resident courier, kept as LoginFlow keeps it, with no work mode chosen on this phone
        // yet: the start opens the work-mode screen, where the courier joins resident delivery, its one mode.
        HttpInterceptor.setAccessToken("resident-test-token");
        HttpInterceptor.setUserId(1030);
        Transporter.put(JsonUtil2.parseObject("{\"id\":1030,\"city_id\":1}", Transporter.class));
        Activity welcome = StartTest.launch();
        welcome.getWindow().getDecorView().findViewById(R.id.dialogPrivacyAgreementPositiveBtn).performClick();
        Activity workMode = StartTest.open(welcome);
        assertEquals(ActivityWorkMode.class, workMode.getClass());
        RecyclerView modes = workMode.findViewById(R.id.rv_work_bench);
        StartTest.idleUntil(() -> StartTest.rows(modes) == 1);
        modes.getChildAt(0).findViewById(R.id.tv_join_immediately).performClick();
        Activity main = StartTest.open(workMode, ActivityMain.class);
        assertEquals("3", WorkModeUtils.getWorkMode());

        // The resident home finds the courier's orders running (task/list/count) and asks for the loop; the system
        // starts the service with that intent.
        Intent[] loop = new Intent[1];
        StartTest.idleUntil(() -> {
            for (Intent i; loop[0] == null && (i = shadowOf(DadaApplication.getInstance()).getNextStartedService()) != null; ) {
                if (i.getComponent() != null && AwesomeDaemonService.class.getName().equals(i.getComponent().getClassName())
                        && i.getIntExtra("operation", -1) == 0x100) {
                    loop[0] = i;
                }
            }
            return loop[0] != null;
        });
        assertTrue(backend.requests().toString(), backend.requests().contains("GET /v3_0/task/list/count/"));
        Robolectric.buildService(AwesomeDaemonService.class, loop[0]).create().startCommand(0, 1);

        // The loop fetches at once; the courier's SMS reply keeps it going, and it fetches again with the app's
        // screens stopped.
        StartTest.idleUntil(() -> backend.requests().contains(QUERY));
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(main);
        StartTest.idleUntil(() -> backend.requests().stream().filter(QUERY::equals).count() == 2);
        assertNull(PushDialogTest.findText(main.getWindow().getDecorView(), "放门口就好"));
    }
}
