package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail;
import com.velvafen.mobile.delivery.order.randomcheck.ActivityRandomCheck;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import server.BackendServer;

/**
 * A random check on arriving at the shop: the stand-in holds a meal-box check for the order, so the
 * arrival opens the check screen with it (acknowledged on the stand-in); declaring no meal box there ends the check
 * on the stand-in and closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class RandomCheckTest {

    @Test
    public void mealBoxCheckOnArrival() throws Exception {
        BackendServer backend = BackendServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        JSONObject task = backend.order(30000000056L).getJSONArray("random_checks").getJSONObject(0);
        ActivityNewOrderDetail detail = TransferOrderTest.openDetail(30000000056L);
        detail.psbtnOperation2.performClick();
        Activity check = StartTest.open(detail);
        assertEquals(ActivityRandomCheck.class, check.getClass());
        assertEquals(1, backend.order(30000000056L).getIntValue("is_arrive_shop"));
        TextView title = check.findViewById(R.id.tvMealBoxTitle);
        StartTest.idleUntil(() -> title.getText().length() > 0 && task.getBooleanValue("acked"));
        assertEquals("请拍摄餐箱正面照片", title.getText().toString());

        // "No meal box", confirmed in the sheet that it opens.
        check.findViewById(R.id.btnNoMealBox).performClick();
        StartTest.idleUntil(() -> check.getWindow().getDecorView().findViewById(R.id.alertButtonListView) != null);
        ListView sheet = check.getWindow().getDecorView().findViewById(R.id.alertButtonListView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        sheet.performItemClick(null, 0, 0);
        StartTest.idleUntil(check::isFinishing);
        assertTrue(task.getBooleanValue("done"));
    }
}
