package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.scanner.ActivityBarcodeScanner;
import com.velvafen.mobile.land.order.operation.ActivityJDCollectOrdersOperation;
import com.velvafen.mobile.land.order.operation.ActivityJdCollectOrders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import server.BackendServer;

/**
 * Collecting a merchant's parcels (jobs.md F): the land courier scans a JD order set's code from the main screen's
 * scanner, the set's list opens and accepting it collects the set's orders, which the operation screen then shows
 * as collected from the stand-in's set.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class LandCollectTest {

    @Test
    public void collectsAScannedOrderSet() throws Exception {
        BackendServer.start();
        Activity main = LandTaskListTest.startLandCourier();
        main.findViewById(R.id.ll_scan).performClick();
        ActivityBarcodeScanner scanner = (ActivityBarcodeScanner) StartTest.open(main, ActivityBarcodeScanner.class);
        // The code comes back as the manual entry screen (request 1000) hands it over.
        scanner.onActivityResult(1000, Activity.RESULT_OK, new Intent().putExtra("result", "JDS-8860-01"));
        Activity list = StartTest.open(scanner, ActivityJdCollectOrders.class);

        list.findViewById(R.id.tv_package_list_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListView buttons = list.getWindow().getDecorView().findViewById(R.id.alertButtonListView);
        buttons.performItemClick(null, 0, 0);
        ActivityJDCollectOrdersOperation operation =
                (ActivityJDCollectOrdersOperation) StartTest.open(list, ActivityJDCollectOrdersOperation.class);
        StartTest.idleUntil(() -> operation.fetchFinished);
        assertEquals("2", operation.tvSuccess.getText().toString());
    }
}
