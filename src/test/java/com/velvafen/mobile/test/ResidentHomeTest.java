package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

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
 * Resident home: a resident courier at work in its shop starts in work mode 3; the home's "waiting"
 * tab lists the store order of the shop, and taking it makes the task the courier's in the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class ResidentHomeTest {

    @Test
    public void homeListsAndTakesStoreOrder() throws Exception {
        BackendServer backend = BackendServer.start();
        Activity main = openResident(1030, "resident-test-token");

        // The shop's store order waiting for a courier.
        StartTest.idleUntil(() -> main.findViewById(com.velvafen.mobile.resident.R.id.rv_resident_list) != null
                && PushDialogTest.findText(main.findViewById(com.velvafen.mobile.resident.R.id.rv_resident_list),
                "望京便利店") != null);
        RecyclerView list = main.findViewById(com.velvafen.mobile.resident.R.id.rv_resident_list);
        StartTest.rows(list);
        // One tap in two seconds of the click guard's clock.
        Thread.sleep(2100);
        list.getChildAt(0).findViewById(com.velvafen.mobile.resident.R.id.psbtn_resident_accept).performClick();

        StartTest.idleUntil(() -> backend.storeTask(3301).get("transporterId") != null);
        assertEquals(1030, backend.storeTask(3301).getIntValue("transporterId"));
        assertEquals(2, backend.storeTask(3301).getJSONArray("orders").getJSONObject(0).getIntValue("order_status"));
    }

    /** Opens the main screen logged in as the resident courier, in work mode 3, at its shop's place. */
    static Activity openResident(int id, String token) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        StartTest.gps(39.99, 116.47);
        HttpInterceptor.setAccessToken(token);
        HttpInterceptor.setUserId(id);
        Transporter.put(JsonUtil2.parseObject("{\"id\":" + id + ",\"city_id\":1}", Transporter.class));
        OrderSettingItem resident = new OrderSettingItem();
        resident.setValue("3");
        WorkModeUtils.saveWorkMode(resident);
        SharedPrefs.getInstance().putList("work_mode_list_has_show_user", new ArrayList<>(List.of(String.valueOf(id))));
        Activity welcome = StartTest.launch();
        welcome.getWindow().getDecorView().findViewById(R.id.dialogPrivacyAgreementPositiveBtn).performClick();
        Activity main = StartTest.open(welcome);
        assertEquals(ActivityMain.class, main.getClass());
        return main;
    }
}
