package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.google.android.material.tabs.TabLayout;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.home.ActivityMain;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.OrderSettingItem;
import com.velvafen.mobile.library.http.HttpInterceptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import app.common.permission.WorkModeUtils;
import app.util3.JsonUtil2;
import app.util3.SharedPrefs;
import server.BackendServer;

/**
 * School delivery: a resident courier at work in its shop's fast work mode gets the school delivery home
 * on the main screen; its "to deliver" tab lists the courier's picked-up school orders, all chosen, and the batch
 * dispatch delivers them at once.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class SchoolDeliveryTest {

    @Test
    public void quickDispatchDeliversPickedUpOrders() throws Exception {
        BackendServer backend = BackendServer.start();
        Activity main = openSchool();

        TabLayout.Tab toDeliver = tab(main, 2);
        assertTrue(toDeliver.getText().toString().startsWith("待送达"));
        toDeliver.select();
        StartTest.idleUntil(() -> main.findViewById(R.id.rv_school_resident_dispatch_batch) != null
                && StartTest.rows(main.findViewById(R.id.rv_school_resident_dispatch_batch)) == 2);
        StartTest.show("school-delivery", main);

        // One tap in two seconds of the click guard's clock.
        Thread.sleep(2100);
        main.findViewById(R.id.tv_refresh_school_delivery_resident_dispatch).performClick();
        StartTest.idleUntil(() -> backend.order(30000000095L).getIntValue("order_status") == 4
                && backend.requests().contains("POST /v3_0/order/batch/queryStatus"));
        assertEquals(4, backend.order(30000000096L).getIntValue("order_status"));
        assertTrue(backend.requests().contains("POST /v3_0/task/batch/didFinished"));
    }

    /** Opens the main screen logged in as the school courier (a resident in its shop's fast work mode). */
    static Activity openSchool() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        StartTest.gps(39.99, 116.35);
        HttpInterceptor.setAccessToken("school-test-token");
        HttpInterceptor.setUserId(1032);
        Transporter.put(JsonUtil2.parseObject("{\"id\":1032,\"city_id\":1}", Transporter.class));
        OrderSettingItem resident = new OrderSettingItem();
        resident.setValue("3");
        WorkModeUtils.saveWorkMode(resident);
        SharedPrefs.getInstance().putList("work_mode_list_has_show_user", new ArrayList<>(List.of("1032")));
        Activity welcome = StartTest.launch();
        welcome.getWindow().getDecorView().findViewById(R.id.dialogPrivacyAgreementPositiveBtn).performClick();
        Activity main = StartTest.open(welcome);
        assertEquals(ActivityMain.class, main.getClass());
        return main;
    }

    /** The school home's tab of this tag. */
    static TabLayout.Tab tab(Activity main, int tag) throws Exception {
        StartTest.idleUntil(() -> main.findViewById(R.id.tab_school_delivery) != null);
        TabLayout tabs = main.findViewById(R.id.tab_school_delivery);
        TabLayout.Tab found = null;
        for (int i = 0; i < tabs.getTabCount(); i++) {
            found = Integer.valueOf(tag).equals(tabs.getTabAt(i).getTag()) ? tabs.getTabAt(i) : found;
        }
        return found;
    }
}
