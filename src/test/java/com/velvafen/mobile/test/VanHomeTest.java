package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.home.ActivityMain;
import com.velvafen.mobile.delivery.pojo.v2.OrderSettingItem;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import app.common.permission.WorkModeUtils;
import com.velvafen.mobile.library.http.HttpInterceptor;
import app.util3.JsonUtil2;
import app.util3.SharedPrefs;
import server.BackendServer;

/**
 * Van home: a van courier at work starts in work mode 8; the home lists the van order that waits in its
 * city, and accepting it, confirmed in the dialog, makes the order the courier's in the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class VanHomeTest {

    @Test
    public void homeListsAndAcceptsVanOrder() throws Exception {
        BackendServer backend = BackendServer.start();
        Activity main = startVanCourier();
        View decor = main.getWindow().getDecorView();

        // The van order waiting in the courier's city: its row and the blank row after it.
        StartTest.idleUntil(() -> main.findViewById(com.velvafen.mobile.fenvivex.R.id.rvOrderList) != null
                && StartTest.rows(main.findViewById(com.velvafen.mobile.fenvivex.R.id.rvOrderList)) == 2);
        RecyclerView list = main.findViewById(com.velvafen.mobile.fenvivex.R.id.rvOrderList);
        assertTrue(PushDialogTest.findText(list, "朝阳路12号") != null);
        list.getChildAt(0).findViewById(com.velvafen.mobile.fenvivex.R.id.btAcceptOrder).performClick();
        // The confirming dialog's buttons are the rows of its list, the accept button first.
        StartTest.idleUntil(() -> PushDialogTest.findText(decor, "请确保在指定时效内到店") != null);
        ListView buttons = decor.findViewById(R.id.alertButtonListView);
        // One tap in two seconds of the click guard's clock.
        Thread.sleep(2100);
        buttons.performItemClick(null, 0, 0);

        StartTest.idleUntil(() -> backend.vanTask(81).get("transporterId") != null
                && StartTest.rows(list) == 0);
        assertEquals(1008, backend.vanTask(81).getIntValue("transporterId"));
        assertEquals(2, backend.vanTask(81).getIntValue("deliveryStatus"));
    }

    /** Starts the app as the van courier at work (1008, work mode 8), in its city, and returns the main screen. */
    static Activity startVanCourier() throws Exception {
        return startVanCourier(39.91, 116.40);
    }

    /** Starts the app as the van courier at work, its phone at this place, and returns the main screen. */
    static Activity startVanCourier(double lat, double lng) throws Exception {
        return startVanCourier(1008, "van-test-token", lat, lng);
    }

    /** Starts the app as this van courier of the seed, its phone at this place, and returns the main screen. */
    static Activity startVanCourier(int courier, String token, double lat, double lng) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        StartTest.gps(lat, lng);
        HttpInterceptor.setAccessToken(token);
        HttpInterceptor.setUserId(courier);
        Transporter.put(JsonUtil2.parseObject("{\"id\":" + courier + ",\"city_id\":1}", Transporter.class));
        OrderSettingItem van = new OrderSettingItem();
        van.setValue("8");
        WorkModeUtils.saveWorkMode(van);
        SharedPrefs.getInstance().putList("work_mode_list_has_show_user", new ArrayList<>(List.of(String.valueOf(courier))));
        Activity welcome = StartTest.launch();
        welcome.getWindow().getDecorView().findViewById(R.id.dialogPrivacyAgreementPositiveBtn).performClick();
        Activity main = StartTest.open(welcome);
        assertEquals(ActivityMain.class, main.getClass());
        return main;
    }
}
