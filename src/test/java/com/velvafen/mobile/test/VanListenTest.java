package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.fenvivex.R;
import com.velvafen.mobile.fenvivex.detail.ActivityFenviVexOrderDetail;
import com.velvafen.mobile.fenvivex.mytask.activity.ActivityFenvivexPickUpTakePhoto;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import app.camera.CaptureRecord;
import app.fenvivex.fragment.FenvivexArriveForceFragment;
import app.navigation.RouteNavigator;
import server.BackendServer;

/**
 * A van courier who is not listening: the main screen's start control, confirmed, starts it
 * listening on the stand-in, and the title shows the listening switch instead.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class VanListenTest {

    @Test
    public void startControlStartsListening() throws Exception {
        BackendServer backend = BackendServer.start();
        Activity main = VanHomeTest.startVanCourier(10732, "van73-test-token", 39.91, 116.40);
        View decor = main.getWindow().getDecorView();
        View start = main.findViewById(com.velvafen.mobile.delivery.R.id.ll_start_work);
        View listening = main.findViewById(com.velvafen.mobile.delivery.R.id.order_switch_ll);
        StartTest.idleUntil(() -> backend.requests().contains("GET /v1_0/transporter/openpush/status")
                && PushDialogTest.findText(start, "开工") != null);
        assertEquals(View.GONE, listening.getVisibility());

        start.performClick();
        StartTest.idleUntil(() -> PushDialogTest.findText(decor, "点击确认开工后可以接单") != null);
        ((ListView) decor.findViewById(com.velvafen.mobile.delivery.R.id.alertButtonListView)).performItemClick(null, 0, 0);
        StartTest.idleUntil(() -> PushDialogTest.findText(listening, "听单中") != null);
        assertEquals(1, backend.courier(10732).getIntValue("van_open_push"));
        assertEquals(View.GONE, start.getVisibility());
    }

}
