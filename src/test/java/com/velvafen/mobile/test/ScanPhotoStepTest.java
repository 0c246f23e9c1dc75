package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.newprocess.activity.MainProcessPhotoAndCodeActivity;
import com.velvafen.mobile.delivery.newprocess.activity.MainProcessScanActivity;
import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.scanner.ui.ScannerFragment;
import server.BackendServer;

/**
 * Step actions with a page of their own (new process, as ProcessActionTest): an order that asks for the
 * shop's code to arrive and a photo of the goods to pick up. From its detail, the scan page refuses another shop's code
 * and arrives with the order's own; the photo page takes its photo with the app's camera and picks the order up. The
 * open detail shows each next step without a pull.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class ScanPhotoStepTest {

    @Test
    public void scanArrivalThenPhotoPickup() throws Exception {
        BackendServer backend = BackendServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        JSONObject order = backend.order(30000008201L);
        ActivityNewOrderDetail detail = StartLoggedInTest.openDetail(AutoOrderTest.openMainAs(10820, "steps82-test-token"), 30000008201L);
        assertNotNull(PushDialogTest.findText(detail.vBottomLayoutNew, "确认到店"));
        detail.vBottomLayoutNew.findViewById(R.id.tv_main_button).performClick();
        MainProcessScanActivity scan = (MainProcessScanActivity) StartTest.open(detail, MainProcessScanActivity.class);
        StartTest.idleUntil(() -> scan.getScannerFragment() != null);
        ScannerFragment camera = scan.getScannerFragment();
        camera.callback.onResult("SHOP-8861", BarcodeFormat.QR_CODE);
        OrderStepsTest.waitForToast("二维码与商家不符");
        assertEquals("D2", order.getString("current_action"));
        camera.callback.onResult("SHOP-8201", BarcodeFormat.QR_CODE);
        StartTest.idleUntil(() -> scan.isFinishing() && PushDialogTest.findText(detail.vBottomLayoutNew, "确认取货") != null);
        assertEquals(1, order.getIntValue("is_arrive_shop"));

        OrderStepsTest.passClickGuard();
        detail.vBottomLayoutNew.findViewById(R.id.tv_main_button).performClick();
        Activity photo = StartTest.open(detail, MainProcessPhotoAndCodeActivity.class);
        RecyclerView slots = photo.findViewById(R.id.rv_take_photo);
        StartTest.idleUntil(() -> StartTest.rows(slots) == 1);
        StartTest.row(slots, 0).findViewById(R.id.cl_take_photo_common).performClick();
        VanPickupTest.takePhoto(photo, LandScanTest.photo("pickup-8201.jpg"));
        StartTest.idleUntil(() -> photo.findViewById(R.id.tv_submit).isEnabled());
        StartTest.show("photo-step-taken", photo);
        photo.findViewById(R.id.tv_submit).performClick();
        StartTest.idleUntil(() -> order.getIntValue("order_status") == 3 && detail.getString(R.string.order_finish)
                .equals(detail.psbtnOperation2.getText().toString()) && detail.psbtnOperation2.isShown());
        StartTest.show("photo-step-picked-up", detail);
        assertNull(PushDialogTest.findText(detail.vBottomLayoutNew, "确认取货"));
        assertNotNull(backend.uploaded(order.getJSONObject("process_action_done").getJSONObject("content")
                .getJSONArray("imgs").getJSONObject(0).getString("url")));
    }
}
