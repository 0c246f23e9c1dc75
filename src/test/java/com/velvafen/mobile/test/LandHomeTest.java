package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.home.ActivityMain;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.OrderSettingItem;
import com.velvafen.mobile.library.http.HttpInterceptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import app.common.permission.WorkModeUtils;
import app.util3.JsonUtil2;
import app.util3.SharedPrefs;
import server.BackendServer;

/**
 * Land home: a land courier (work mode 1) starts the app; the main screen shows the land home with
 * the courier's brand tab and that brand's station from the stand-in, with the button to start work there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class LandHomeTest {

    @Test
    public void homeShowsStationToStartWork() throws Exception {
        BackendServer.start();
        HttpInterceptor.setAccessToken("land-home-test-token");
        HttpInterceptor.setUserId(1070);
        Transporter.put(JsonUtil2.parseObject("{\"id\":1070,\"city_id\":1}", Transporter.class));
        OrderSettingItem land = new OrderSettingItem();
        land.setValue("1");
        WorkModeUtils.saveWorkMode(land);
        SharedPrefs.getInstance().putList("work_mode_list_has_show_user", new ArrayList<>(List.of("1070")));
        Activity welcome = StartTest.launch();
        welcome.getWindow().getDecorView().findViewById(R.id.dialogPrivacyAgreementPositiveBtn).performClick();
        Activity main = StartTest.open(welcome);
        assertEquals(ActivityMain.class, main.getClass());
        View decor = main.getWindow().getDecorView();
        StartTest.idleUntil(() -> PushDialogTest.findText(decor, "朝阳落地配站") != null);
        assertNotNull(PushDialogTest.findText(decor, main.getString(R.string.land_click_start_track)));
        assertNotNull(PushDialogTest.findText(decor, "快递品牌"));
    }
}
