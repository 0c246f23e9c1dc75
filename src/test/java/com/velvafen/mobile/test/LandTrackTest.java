package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import com.velvafen.mobile.delivery.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * Starting and stopping work at the station: the land courier (10720) not yet at work starts work at its
 * station from the land home and confirms it; the stand-in then holds the station as working and the home shows the
 * button to stop and the station's notice, which its button closes; the dialog of the station's state
 * closes on its 取消 with the work kept, and stopping through it clears the work and closes it, and the home offers
 * the start again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class LandTrackTest {

    @Test
    public void startsAndStopsWorkAtTheStation() throws Exception {
        BackendServer backend = BackendServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity main = LandTaskListTest.startLandCourier(10720, "land72-test-token");
        View decor = main.getWindow().getDecorView();
        String start = main.getString(R.string.land_click_start_track);
        String stop = main.getString(R.string.land_click_stop_track);
        StartTest.idleUntil(() -> PushDialogTest.findText(decor, "酒仙桥落地配站") != null && PushDialogTest.findText(decor, start) != null);

        CancelOrderTest.click(decor, start);
        // The confirm dialog names the station where the work starts.
        StartTest.idleUntil(() -> PushDialogTest.findText(decor, main.getString(R.string.please_confirm_commencement)) != null
                && PushDialogTest.findText(decor, "确定要在酒仙桥落地配站") != null);
        // The dialog's buttons are the items of its list.
        LandScanTest.sheetItem(main, 0);
        StartTest.idleUntil(() -> PushDialogTest.findText(decor, stop) != null);
        assertWorking(backend, true);
        // The station's notice after the start: its activity, closed by its button.
        StartTest.idleUntil(() -> PushDialogTest.findText(decor, "开工满8小时得20元奖励") != null);
        StartTest.show("land-track-working", main);
        CancelOrderTest.click(decor, main.getString(R.string.close));
        StartTest.idleUntil(() -> PushDialogTest.findText(decor, "开工满8小时得20元奖励") == null);

        CancelOrderTest.click(decor, stop);
        // The dialog names the station among those at work; its 取消 closes it with the work kept.
        View[] working = new View[1];
        StartTest.idleUntil(() -> {
            LandScanTest.last(decor, R.id.ll_land_track_open_state, working);
            return working[0] != null && PushDialogTest.findText(working[0], "酒仙桥落地配站") != null;
        });
        decor.findViewById(R.id.tv_land_track_close_dialog_cancel).performClick();
        StartTest.idleUntil(() -> decor.findViewById(R.id.tv_land_track_close_dialog_cancel) == null);
        assertWorking(backend, true);
        OrderStepsTest.passClickGuard();
        CancelOrderTest.click(decor, stop);
        StartTest.idleUntil(() -> decor.findViewById(R.id.tv_land_track_close_dialog_submit) != null);
        decor.findViewById(R.id.tv_land_track_close_dialog_submit).performClick();
        StartTest.idleUntil(() -> PushDialogTest.findText(decor, start) != null
                && decor.findViewById(R.id.tv_land_track_close_dialog_submit) == null);
        assertWorking(backend, false);
    }

    private static void assertWorking(BackendServer backend, boolean working) {
        assertEquals(working, backend.courier(10720).getJSONObject("land_home").getJSONArray("tracking").contains(3720));
    }
}
