package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.Navigator;
import com.velvafen.mobile.delivery.startwork.ActivityStartWorkResult;
import com.velvafen.mobile.delivery.user.auth.ActivityLiveness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

import server.BackendServer;

/**
 * Liveness: a face check that the SDK failed shows the start-work result's retry view, whose button
 * opens the liveness screen again for the same flow (2: the face check, without the certification step bar), on the
 * phone's front camera.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class LivenessTest {

    @Test
    public void failedFaceCheckRetriesLiveness() throws Exception {
        BackendServer.start();
        for (int facing : new int[]{Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
        Activity main = StartLoggedInTest.openMain();
        Bundle failed = new Bundle();
        failed.putString("result", main.getString(R.string.liveness_detection_failed_timeout));
        failed.putInt("resultCode", R.string.liveness_detection_failed_timeout);
        failed.putString("resultFrom", "sdk");
        Navigator.toClockResult(failed);
        Activity result = StartTest.open(main, ActivityStartWorkResult.class);
        assertEquals("活体检测超时失败", ((TextView) result.findViewById(R.id.tv_verify_result)).getText().toString());

        result.findViewById(R.id.tv_verify_action).performClick();
        Activity liveness = StartTest.open(result, ActivityLiveness.class);
        assertTrue(result.isFinishing());
        assertEquals(View.GONE, liveness.findViewById(R.id.ly_certification_step_bar).getVisibility());
        assertEquals(View.VISIBLE, liveness.findViewById(R.id.liveness_layout_bottom_tips_head).getVisibility());
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
    }
}
