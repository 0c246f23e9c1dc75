package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.camera.sam.OneStopCameraOfSamVerifyActivity;
import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

/**
 * A resident's vehicle check before delivering: finishing an order that needs one shows the check's dialog;
 * checking now opens the vehicle camera, one photo a scene, and the photos handed in end the check on the stand-in.
 * Back on the order's detail, finishing again finishes the order.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class SamVehicleCheckTest {

    @Test
    public void finishAsksVehiclePhotos() throws Exception {
        BackendServer backend = BackendServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        JSONObject order = backend.order(30000007582L);
        JSONObject check = order.getJSONObject("vehicle_check");
        ActivityNewOrderDetail detail = StartLoggedInTest.openDetail(ResidentHomeTest.openResident(10759, "vehicle-75-token"), 30000007582L);
        detail.psbtnOperation2.performClick();

        // The check's dialog; checking now opens the camera with the check's scenes.
        StartTest.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && PushDialogTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "送达前请校验车辆") != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        CancelOrderTest.click(dialog.getWindow().getDecorView(), "立即校验");
        OneStopCameraOfSamVerifyActivity camera = (OneStopCameraOfSamVerifyActivity) StartTest.open(detail, OneStopCameraOfSamVerifyActivity.class);
        View root = camera.getWindow().getDecorView();
        StartTest.idleUntil(() -> PushDialogTest.findText(root, "1/2 车头正面") != null);

        // Each scene's photo, handed over as the camera's capture hands it (its saved file); the next scene, then the upload.
        camera.processLegacyCapturedPhoto(Uri.fromFile(LandScanTest.photo("sam-front.jpg")), "sam-front");
        StartTest.idleUntil(() -> PushDialogTest.findText(root, "拍下一张") != null);
        StartTest.show("sam-vehicle-check", camera);
        OrderStepsTest.passClickGuard();
        CancelOrderTest.click(root, "拍下一张");
        StartTest.idleUntil(() -> PushDialogTest.findText(root, "2/2 车牌号码") != null);
        camera.processLegacyCapturedPhoto(Uri.fromFile(LandScanTest.photo("sam-plate.jpg")), "sam-plate");
        StartTest.idleUntil(() -> PushDialogTest.findText(root, "确认上传") != null && camera.findViewById(R.id.cll_make_sure).isEnabled());
        OrderStepsTest.passClickGuard();
        CancelOrderTest.click(root, "确认上传");
        StartTest.idleUntil(() -> check.getBooleanValue("done") && camera.isFinishing());
        assertEquals(2, check.getJSONArray("photos").size());
        assertNotNull(backend.uploaded(check.getJSONArray("photos").getString(1)));

        // Back on the detail (a finish without a receive code does not go on by itself), the courier finishes again:
        // the check done, the order is finished.
        assertEquals(3, order.getIntValue("order_status"));
        OrderStepsTest.passClickGuard();
        detail.psbtnOperation2.performClick();
        StartTest.idleUntil(() -> order.getIntValue("order_status") == 4);
    }
}
