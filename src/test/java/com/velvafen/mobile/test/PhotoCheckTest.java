package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.startwork.ActivityStartWorkPrepare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import server.BackendServer;

/**
 * The photo checks before starting work: a courier with a selfie and a meal-box check left is
 * sent from the main screen's start-work button to the prepare page; each photo, taken with the camera and handed in,
 * ends its check on the stand-in, and with both done the next start puts the courier on duty.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class PhotoCheckTest {

    @Test
    public void selfieAndMealBoxPhotosBeforeStartingWork() throws Exception {
        BackendServer backend = BackendServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        JSONObject courier = backend.courier(10748);
        Activity main = AutoOrderTest.openMainAs(10748, "selfie74-test-token");
        main.findViewById(R.id.ll_bottom_start_work).performClick();
        Activity prepare = StartTest.open(main);
        assertEquals(ActivityStartWorkPrepare.class, prepare.getClass());
        View decor = prepare.getWindow().getDecorView();
        StartTest.idleUntil(() -> PushDialogTest.findText(decor, "请拍摄本人穿着工服的照片") != null);
        StartTest.show("start-work-selfie", prepare);

        // The selfie: taken and handed in, it ends its check; the meal box is the next step.
        prepare.findViewById(R.id.btnSelfie).performClick();
        VanPickupTest.takePhoto(prepare, LandScanTest.photo("selfie-74.jpg"));
        upload(prepare);
        StartTest.idleUntil(() -> PushDialogTest.findText(decor, "下一步：餐箱") != null);
        assertEquals("MEAL_BOX", courier.getJSONArray("start_work_checks").getJSONObject(0).getString("code"));
        assertEquals(1, courier.getJSONArray("start_work_checks").size());
        assertNotNull(backend.uploaded(courier.getJSONArray("daily_photos").getJSONObject(0).getString("imageUrl")));
        prepare.findViewById(R.id.tv_finish).performClick();

        // The meal box: its photo ends the last check, and the page offers to start work.
        StartTest.idleUntil(() -> prepare.findViewById(R.id.tvMealBoxTitle) != null
                && "请拍摄餐箱正面照片".equals(((TextView) prepare.findViewById(R.id.tvMealBoxTitle)).getText().toString()));
        StartTest.show("start-work-meal-box", prepare);
        prepare.findViewById(R.id.btnMealBox).performClick();
        VanPickupTest.takePhoto(prepare, LandScanTest.photo("meal-box-74.jpg"));
        upload(prepare);
        StartTest.idleUntil(() -> PushDialogTest.findText(decor, "立即开始工作") != null);
        assertTrue(courier.getJSONArray("start_work_checks").isEmpty());
        assertNotNull(backend.uploaded(courier.getString("meal_box_photo")));
        prepare.findViewById(R.id.tv_finish).performClick();
        StartTest.idleUntil(prepare::isFinishing);

        // With no check left, starting work puts the courier on duty.
        main.findViewById(R.id.ll_bottom_start_work).performClick();
        TextView state = main.findViewById(R.id.tv_main_work_state);
        StartTest.idleUntil(() -> "接单中".equals(state.getText().toString()));
        assertEquals(1, courier.getIntValue("is_open_push"));
    }

    /** The photo taken is shown for upload; uploading it is confirmed in the sheet that it opens. */
    static void upload(Activity prepare) throws Exception {
        StartTest.idleUntil(() -> prepare.findViewById(R.id.btn_right) != null && prepare.findViewById(R.id.btn_right).isShown());
        prepare.findViewById(R.id.btn_right).performClick();
        View decor = prepare.getWindow().getDecorView();
        StartTest.idleUntil(() -> decor.findViewById(R.id.alertButtonListView) != null);
        // The sheet takes a tap half a second (of the looper's clock) after the last one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((ListView) decor.findViewById(R.id.alertButtonListView)).performItemClick(null, 0, 0);
    }
}
