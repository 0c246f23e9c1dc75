package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.home.ActivityMain;
import com.velvafen.mobile.delivery.order.operation.ActivityMyPhotos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.LocalDate;

import server.BackendServer;

/**
 * My photos: the side bar's entry that the stand-in gives opens the courier's photos, newest
 * first with their dates and a failed review marked; a selfie taken for starting work with no task of its own is
 * handed in as a daily photo, and the screen then shows it first, drawn from the upload service.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class MyPhotosTest {

    @Test
    public void seededPhotosShownAndASelfieAdded() throws Exception {
        BackendServer backend = BackendServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        JSONObject courier = backend.courier(10758);
        ActivityMain main = (ActivityMain) AutoOrderTest.openMainAs(10758, "photos75-test-token");

        ActivityMyPhotos photos = openPhotos(main);
        RecyclerView list = photos.findViewById(R.id.rv_my_photos);
        StartTest.idleUntil(() -> StartTest.rows(list) == 2);
        StartTest.show("my-photos", photos);
        View newest = StartTest.row(list, 0);
        assertNotNull(PushDialogTest.findText(newest, "2026-12-15"));
        assertTrue(newest.findViewById(R.id.iv_status).isShown());
        View older = StartTest.row(list, 1);
        assertNotNull(PushDialogTest.findText(older, "2026-12-14"));
        assertTrue(!older.findViewById(R.id.iv_status).isShown());
        photos.finish();

        // The selfie taken and uploaded for starting work is kept among the courier's photos.
        main.findViewById(R.id.ll_bottom_start_work).performClick();
        Activity prepare = StartTest.open(main);
        View decor = prepare.getWindow().getDecorView();
        StartTest.idleUntil(() -> PushDialogTest.findText(decor, "请拍摄本人穿着工服的照片") != null);
        prepare.findViewById(R.id.btnSelfie).performClick();
        VanPickupTest.takePhoto(prepare, LandScanTest.photo("selfie-75.jpg"));
        PhotoCheckTest.upload(prepare);
        StartTest.idleUntil(() -> PushDialogTest.findText(decor, "立即开始工作") != null);
        assertTrue(backend.requests().contains("POST /v1_0/dada/daily_selfie/add/"));
        assertEquals(3, courier.getJSONArray("daily_photos").size());
        JSONObject added = courier.getJSONArray("daily_photos").getJSONObject(0);
        assertNotNull(backend.uploaded(added.getString("imageUrl")));
        assertTrue(courier.getJSONArray("start_work_checks").isEmpty());
        prepare.findViewById(R.id.tv_finish).performClick();
        StartTest.idleUntil(prepare::isFinishing);

        ActivityMyPhotos again = openPhotos(main);
        RecyclerView shown = again.findViewById(R.id.rv_my_photos);
        StartTest.idleUntil(() -> StartTest.rows(shown) == 3);
        // The photo is drawn from the upload service.
        StartTest.idleUntil(() -> ((ImageView) StartTest.row(shown, 0).findViewById(R.id.iv_photo)).getDrawable() != null);
        StartTest.show("my-photos-added", again);
        assertNotNull(PushDialogTest.findText(StartTest.row(shown, 0), LocalDate.now().toString()));
        assertEquals(added.getString("imageUrl"), again.photoAdapter.getData().get(0).getImageUrl());
    }

    /** Taps 我的靓照 in the side bar, swiped open on the main screen, and returns the screen that it opens. */
    private static ActivityMyPhotos openPhotos(ActivityMain main) throws Exception {
        if (!main.isDrawerOpen()) {
            SideBarTest.swipeOpenDrawer(main);
        }
        SideBarTest.entry(main, "我的靓照").performClick();
        return (ActivityMyPhotos) StartTest.open(main, ActivityMyPhotos.class);
    }
}
