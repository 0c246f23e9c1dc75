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

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.velvafen.mobile.camera.CameraActivity;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.timely.home.CrowdsourcingHomeFragment;
import com.velvafen.mobile.timely.mytask.fragment.FragmentMyTaskListBase;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * An order's free photos (new process): the dispatching order's card offers its photos; the camera opens
 * on them in its free mode, the photo that the order already holds on the stand-in in its photo strip.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class FreePhotoCameraTest {

    @Test
    public void cardOpensCameraOnOrderPhotos() throws Exception {
        BackendServer.start();
        // The courier has let the app use the camera, as on the phone after its first ask.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity main = AutoOrderTest.openMainAs(10710, "free-photo-test-token");
        CrowdsourcingHomeFragment home = (CrowdsourcingHomeFragment) ((FragmentActivity) main).getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof CrowdsourcingHomeFragment).findFirst().get();
        TabLayout tabs = home.getView().findViewById(com.velvafen.mobile.timely.R.id.tab_layout);
        tabs.getTabAt(2).view.performClick();
        ListView rows = ((FragmentMyTaskListBase) home.pagerAdapter.getItem(2)).refreshableListView;
        String photos = main.getString(R.string.main_process_item_photo);
        StartTest.idleUntil(() -> OrderStepsTest.layOutAll(rows) && PushDialogTest.findText(rows, "烧饼铺") != null
                && PushDialogTest.findText(rows, photos) != null);
        StartTest.show("free-photo-card", main);
        // A tap later than the card's guard against double taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        OrderStepsTest.layOutAll(rows);
        CancelOrderTest.click(rows, photos);

        Activity camera = StartTest.open(main, CameraActivity.class);
        RecyclerView strip = camera.findViewById(com.velvafen.mobile.camera.R.id.rc_photos);
        StartTest.idleUntil(() -> StartTest.rows(strip) == 1);
        assertNotNull(PushDialogTest.findText(strip, "照片 1"));
        assertEquals("1/9", ((TextView) camera.findViewById(com.velvafen.mobile.camera.R.id.tv_counter)).getText().toString());
        assertEquals(View.VISIBLE, camera.findViewById(com.velvafen.mobile.camera.R.id.rl_free_container).getVisibility());
        StartTest.show("free-photo-camera", camera);
    }
}
