package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.velvafen.mobile.camera.CameraDelegateFragment;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail;
import com.velvafen.mobile.delivery.order.randomcheck.ActivityRandomCheck;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class VehicleCheckTest {

    /**
     * A vehicle check on arriving at the shop: the check screen shows the stand-in's page (its title and
     * notes) and a photo button, which opens the camera; the photo taken, uploaded and handed in, ends the check on
     * the stand-in (done, with its photo), and the screen shows the success and closes.
     * (Its own class, so a JVM of its own: a check left pending would hold the next start.)
     */
    @Test
    public void vehicleCheckOnArrival() throws Exception {
        BackendServer backend = BackendServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        JSONObject task = backend.order(30000007581L).getJSONArray("random_checks").getJSONObject(0);
        ActivityNewOrderDetail detail = TransferOrderTest.openDetail(30000007581L);
        detail.psbtnOperation2.performClick();
        Activity check = StartTest.open(detail);
        assertEquals(ActivityRandomCheck.class, check.getClass());
        View root = check.getWindow().getDecorView();
        StartTest.idleUntil(() -> PushDialogTest.findText(root, "请拍摄电动车正面照片") != null
                && PushDialogTest.findText(root, "车牌号码清晰可见") != null && task.getBooleanValue("acked"));
        StartTest.show("vehicle-check", check);

        // The photo button opens the camera, which hands back the photo taken.
        CancelOrderTest.click(root, "拍照");
        StartTest.idleUntil(() -> ((FragmentActivity) check).getSupportFragmentManager().findFragmentByTag("TAG_CAMERA_MODULE_FRAGMENT_") != null);
        File photo = LandScanTest.photo("vehicle-1.jpg");
        ((CameraDelegateFragment) ((FragmentActivity) check).getSupportFragmentManager().findFragmentByTag("TAG_CAMERA_MODULE_FRAGMENT_"))
                .getTakePhotoCallback().onResult(photo.getAbsolutePath());

        // Uploaded and handed in, the photo ends the check on the stand-in; the screen says so and closes on 完成.
        PhotoCheckTest.upload(check);
        StartTest.idleUntil(() -> PushDialogTest.findText(root, "车辆照片上传成功") != null);
        StartTest.show("vehicle-check-done", check);
        assertTrue(task.getBooleanValue("done"));
        assertNotNull(backend.uploaded(task.getJSONArray("vehicle_photos").getString(0)));
        CancelOrderTest.click(root, "完成");
        StartTest.idleUntil(check::isFinishing);
    }
}
