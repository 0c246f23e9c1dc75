package com.velvafen.mobile.test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.event.DrawerEvent;
import com.velvafen.mobile.delivery.home.ActivityMain;
import com.velvafen.mobile.delivery.plugin.xgdownload.PluginDownloadService;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.OrderSettingItem;
import com.velvafen.mobile.library.http.HttpInterceptor;
import com.velvafen.mobile.delivery.utils.config.KnightConfigUtil;

import app.common.permission.WorkModeUtils;
import app.plugin2.PluginUtils;
import app.util3.JsonUtil2;
import app.util3.SharedPrefs;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

/**
 * Plugin download: a land-delivery courier taps the side bar's delivery-list entry; with the plugin not
 * there yet, the app asks for the courier id, starts PluginDownloadService, and the service downloads the plugin
 * package from the URL that the config holds, served by the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class PluginDownloadTest {

    @Test
    public void sideBarEntryDownloadsThePlugin() throws Exception {
        BackendServer backend = BackendServer.start();
        // A stored login of the land-delivery courier, in its work mode.
        HttpInterceptor.setAccessToken("plugin-test-token");
        HttpInterceptor.setUserId(1060);
        Transporter.put(JsonUtil2.parseObject("{\"id\":1060,\"city_id\":1}", Transporter.class));
        OrderSettingItem land = new OrderSettingItem();
        land.setValue("1");
        land.setName(WorkModeUtils.getWorkModeDisplayName("1"));
        WorkModeUtils.saveWorkMode(land);
        SharedPrefs.getInstance().putList("work_mode_list_has_show_user", new ArrayList<>(List.of("1060")));
        android.app.Activity welcome = StartTest.launch();
        welcome.getWindow().getDecorView().findViewById(R.id.dialogPrivacyAgreementPositiveBtn).performClick();
        ActivityMain main = (ActivityMain) StartTest.open(welcome);

        // The config that the app fetched from the config service at its start (the seed's config_items).
        StartTest.idleUntil(() -> KnightConfigUtil.Companion.getLastUpdateTime() != 0);

        SideBarTest.swipeOpenDrawer(main);
        StartTest.show("sidebar-land", main);
        View entry = SideBarTest.entry(main, "派件列表");
        // The services that the app started before (the main screen's photo detector, TFLiteService, with the config's
        // switch on) are passed over.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        entry.performClick();
        // The courier id is asked for, kept as the plugin's operator id, and the download service started.
        StartTest.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertTrue(backend.requests().toString(), backend.requests().contains("GET /v1_0/account/getCourierId"));
        assertEquals(PluginDownloadService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(PluginDownloadService.class, started).create().startCommand(0, 1);

        File plugin = PluginUtils.INSTANCE.getPluginFile(RuntimeEnvironment.getApplication());
        StartTest.idleUntil(plugin::exists);
        assertArrayEquals(backend.xgPlugin(), Files.readAllBytes(plugin.toPath()));
        assertTrue(backend.requests().toString(), backend.requests().stream().anyMatch(r -> r.startsWith("GET /download/plugin/")));
    }
}
