package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.scanner.ActivityBarcodeScanner;
import com.velvafen.mobile.land.order.operation.ActivityJDCollectOrdersOperation;
import com.velvafen.mobile.land.order.operation.ActivityJdCollectOrders;

import app.scanner.ui.ScannerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import server.BackendServer;

/**
 * Collecting a merchant's parcels: the land courier scans its order set's code with the main screen's
 * scanner, the set's list opens and accepting it collects the set's orders on the stand-in, which the operation
 * screen then shows as collected. A set that another courier holds is refused.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class LandCollectTest {

    @Test
    public void collectsAScannedOrderSet() throws Exception {
        BackendServer backend = BackendServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity main = LandTaskListTest.startLandCourier();
        main.findViewById(R.id.ll_scan).performClick();
        ActivityBarcodeScanner scanner = (ActivityBarcodeScanner) StartTest.open(main, ActivityBarcodeScanner.class);
        // The camera's decoder hands the code it read to the listener that the scanner screen gave its camera part.
        ((ScannerFragment) scanner.cameraFragment).callback.onResult("JDS-8860-01", BarcodeFormat.QR_CODE);
        Activity list = StartTest.open(scanner, ActivityJdCollectOrders.class);

        list.findViewById(R.id.tv_package_list_confirm).performClick();
        StartTest.idleUntil(() -> list.getWindow().getDecorView().findViewById(R.id.alertButtonListView) != null);
        ListView buttons = list.getWindow().getDecorView().findViewById(R.id.alertButtonListView);
        buttons.performItemClick(null, 0, 0);
        ActivityJDCollectOrdersOperation operation =
                (ActivityJDCollectOrdersOperation) StartTest.open(list, ActivityJDCollectOrdersOperation.class);
        StartTest.idleUntil(() -> operation.fetchFinished);
        assertEquals("2", operation.tvSuccess.getText().toString());
        JSONObject set = backend.jdOrderSet("JDS-8860-01");
        assertEquals(1060, set.getIntValue("courier"));
        assertEquals(List.of("JDV8860011", "JDV8860012"), set.getJSONArray("success_orders").toJavaList(String.class));
        assertEquals(0, set.getJSONArray("not_started_orders").size());

        // A set that another courier holds: its accept is refused, the operation screen shows the stand-in's reason
        // in its failure panel, and the set stays with that courier as it was.
        main.findViewById(R.id.ll_scan).performClick();
        ActivityBarcodeScanner again = (ActivityBarcodeScanner) StartTest.open(main, ActivityBarcodeScanner.class);
        ((ScannerFragment) again.cameraFragment).callback.onResult("JDS-8880-01", BarcodeFormat.QR_CODE);
        Activity held = StartTest.open(again, ActivityJdCollectOrders.class);
        held.findViewById(R.id.tv_package_list_confirm).performClick();
        StartTest.idleUntil(() -> held.getWindow().getDecorView().findViewById(R.id.alertButtonListView) != null);
        WalletTest.tapDialog(held, 0);
        ActivityJDCollectOrdersOperation refused =
                (ActivityJDCollectOrdersOperation) StartTest.open(held, ActivityJDCollectOrdersOperation.class);
        assertEquals(View.VISIBLE, refused.findViewById(R.id.ll_scan_fail).getVisibility());
        assertEquals("订单已被抢", refused.tvWrongMessage.getText().toString());
        JSONObject other = backend.jdOrderSet("JDS-8880-01");
        assertEquals(1070, other.getIntValue("courier"));
        assertEquals(List.of("JDV8880011"), other.getJSONArray("success_orders").toJavaList(String.class));
        assertEquals(List.of("JDV8880012"), other.getJSONArray("fail_orders").toJavaList(String.class));
    }
}
