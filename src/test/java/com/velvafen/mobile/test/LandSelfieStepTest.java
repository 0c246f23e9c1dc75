package com.velvafen.mobile.test;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.velvafen.mobile.camera.CameraDelegateFragment;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.land.track.ActivityTrack;

import app.navigation.RouteNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * The selfie step of starting work: the land courier (10721) starts work at its station, which first asks
 * for a work-cloth selfie; the start opens the selfie step with the stand-in's notice, its photo button opens the camera,
 * and the photo taken, uploaded and kept as the day's selfie, lets the courier start work, which the stand-in then holds
 * and the land home shows. The step takes its photo with the app's camera: the face SDK plays no part in it. The
 * delivery list then opens the face check that the stand-in holds for the courier.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class LandSelfieStepTest {

    @Test
    public void startsWorkAfterTheSelfie() throws Exception {
        BackendServer backend = BackendServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        Activity main = LandTaskListTest.startLandCourier(10721, "land72-selfie-token");
        View decor = main.getWindow().getDecorView();
        String start = main.getString(R.string.land_click_start_track);
        StartTest.idleUntil(() -> PushDialogTest.findText(decor, "将台落地配站") != null && PushDialogTest.findText(decor, start) != null);
        CancelOrderTest.click(decor, start);
        StartTest.idleUntil(() -> PushDialogTest.findText(decor, main.getString(R.string.please_confirm_commencement)) != null);
        LandScanTest.sheetItem(main, 0);

        Activity track = LandScanTest.fromApp(ActivityTrack.class);
        View root = track.getWindow().getDecorView();
        StartTest.idleUntil(() -> PushDialogTest.findText(root, "开工前请穿好工服，拍一张清晰的自拍") != null && PushDialogTest.findText(root, "去自拍") != null);
        StartTest.show("land-selfie-step", track);
        CancelOrderTest.click(root, "去自拍");
        StartTest.idleUntil(() -> ((FragmentActivity) track).getSupportFragmentManager().findFragmentByTag("TAG_CAMERA_MODULE_FRAGMENT_") != null);
        assertFalse(working(backend));
        ((CameraDelegateFragment) ((FragmentActivity) track).getSupportFragmentManager().findFragmentByTag("TAG_CAMERA_MODULE_FRAGMENT_"))
                .getTakePhotoCallback().onResult(LandScanTest.photo("selfie-10721.jpg").getAbsolutePath());
        StartTest.idleUntil(() -> PushDialogTest.findText(root, "上传照片") != null);
        CancelOrderTest.click(root, "上传照片");
        LandScanTest.sheetItem(track, 0);
        StartTest.idleUntil(() -> backend.courier(10721).getJSONArray("daily_photos") != null
                && PushDialogTest.findText(root, track.getString(R.string.right_now_start_work)) != null);
        StartTest.show("land-selfie-ok", track);
        CancelOrderTest.click(root, track.getString(R.string.right_now_start_work));
        StartTest.idleUntil(() -> working(backend) && PushDialogTest.findText(decor, main.getString(R.string.land_click_stop_track)) != null);

        // The delivery list's face check: the stand-in's check opens the face step with its tips.
        RouteNavigator.openZalnoDorList(1, 9, -1, 0, main);
        StartTest.open(main);
        Activity face = LandScanTest.fromApp(ActivityTrack.class);
        StartTest.idleUntil(() -> PushDialogTest.findText(face.getWindow().getDecorView(), "抽查：请韩小拍本人正对屏幕完成人脸识别") != null);
        StartTest.show("land-face-check", face);
    }

    private static boolean working(BackendServer backend) {
        return backend.courier(10721).getJSONObject("land_home").getJSONArray("tracking").contains(3721);
    }
}
