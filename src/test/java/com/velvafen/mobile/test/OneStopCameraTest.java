package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.camera.OneStopCameraActivity;
import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail;
import com.velvafen.mobile.delivery.utils.config.KnightConfigUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * Delivery photos before finishing, shot in the one-stop camera: an order whose photos are asked as scenes,
 * with the config's pre-audit off, opens the one-stop camera on finishing, one scene a photo asked for.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class OneStopCameraTest {

    @Test
    public void finishOpensOneStopCamera() throws Exception {
        BackendServer backend = BackendServer.start();
        Activity main = TransferOrderTest.openMain();
        // The config that the app fetched at its start (the seed's pre-audit switch off).
        StartTest.idleUntil(() -> KnightConfigUtil.Companion.getLastUpdateTime() != 0);
        ActivityNewOrderDetail detail = StartLoggedInTest.openDetail(main, 30000007102L);
        detail.psbtnOperation2.performClick();

        Activity camera = StartTest.open(detail, OneStopCameraActivity.class);
        RecyclerView scenes = camera.findViewById(R.id.rv_photos);
        assertEquals(2, scenes.getAdapter().getItemCount());
        // The first scene, to shoot now.
        assertNotNull(PushDialogTest.findText(scenes, "门牌号"));
        assertEquals(3, backend.order(30000007102L).getIntValue("order_status"));
    }
}
