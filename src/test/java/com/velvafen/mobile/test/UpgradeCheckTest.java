package com.velvafen.mobile.test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.view.View;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.home.generalsetting.ActivityMySetting;

import app.navigation.RouteNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import server.BackendServer;
import server.UpgradeServer;

/**
 * The update check: the settings' "check new version" asks the upgrade service's stand-in, which has a
 * newer release than the app's version; the reminder names it, and confirming it downloads the release's package.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class UpgradeCheckTest {

    @Test
    public void settingsCheckOffersAndDownloadsNewVersion() throws Exception {
        BackendServer.start();
        Activity main = StartLoggedInTest.openMain();
        RouteNavigator.openUrl("/my/settings");
        Activity settings = StartTest.open(main);
        assertEquals(ActivityMySetting.class, settings.getClass());

        settings.findViewById(R.id.check_new_version_rl).performClick();
        StartTest.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog remind = ShadowDialog.getLatestDialog();
        View window = remind.getWindow().getDecorView();
        assertNotNull(PushDialogTest.findText(window, "可升级至版本12.36.0"));
        assertNotNull(PushDialogTest.findText(window, "发现新版本"));
        // The settings' check, then the reminder's own (the unlimited check), each naming the app and the version it runs.
        PackageInfo app = settings.getPackageManager().getPackageInfo(settings.getPackageName(), 0);
        assertEquals(2, UpgradeServer.checks().stream().filter(check -> check.getString("appName").equals("YOUR_APP_ID")
                && check.getString("versionCode").equals(String.valueOf(app.versionCode))
                && check.getString("versionName").equals(app.versionName)).count());

        PushDialogTest.findText(window, "立即升级").performClick();
        OrderStepsTest.waitForToast("新版本正在下载中...");
        File apk = new File(settings.getCacheDir(), "upgrade-12.36.0.apk");
        byte[] release = UpgradeServer.releasePackage();
        StartTest.idleUntil(() -> apk.length() == release.length);
        assertArrayEquals(release, Files.readAllBytes(apk.toPath()));
        assertEquals(List.of("YOUR_APP_ID-12.36.0.apk"), UpgradeServer.downloads());
    }
}
