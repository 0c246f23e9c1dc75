package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

import com.velvafen.mobile.camera.CameraActivity;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import server.BackendServer;

/**
 * The uniform photo: finishing an order that asks for one, the courier is offered to take it; the camera
 * opens across the screen, and leaving it asks first whether to quit.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class UniformPhotoCameraTest {

    @Test
    public void finishOffersUniformPhotoCamera() throws Exception {
        BackendServer backend = BackendServer.start();
        // The courier has let the app use the camera, as on the phone after its first ask.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityNewOrderDetail detail = StartLoggedInTest.openDetail(TransferOrderTest.openMain(), 30000007104L);
        assertEquals(detail.getString(R.string.order_finish), detail.psbtnOperation2.getText().toString());
        detail.psbtnOperation2.performClick();
        View decor = detail.getWindow().getDecorView();
        StartTest.idleUntil(() -> backend.order(30000007104L).getIntValue("order_status") == 4
                && PushDialogTest.findText(decor, "请拍一张穿工服的照片") != null);
        StartTest.show("uniform-photo-offer", detail);
        // A tap later than the sheet's guard against double taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        decor.findViewById(R.id.item_take_photo).performClick();

        Activity camera = StartTest.open(detail, CameraActivity.class);
        camera.findViewById(com.velvafen.mobile.camera.R.id.ivClose).performClick();
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(quit.isShowing());
        View dialog = quit.getWindow().getDecorView();
        StartTest.idleUntil(() -> PushDialogTest.findText(dialog, "退出拍摄") != null);
        assertNotNull(PushDialogTest.findText(dialog, "很快就要完成上传了，确认退出吗？"));
        CancelOrderTest.click(dialog, "退出");
        assertTrue(camera.isFinishing());
    }
}
