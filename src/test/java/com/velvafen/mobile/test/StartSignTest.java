package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import com.pelbeza.commons.pojo.PhoneInfo;
import com.velvafen.mobile.delivery.common.ActivityWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * What the stand-in asks a courier to sign at the start: the main screen of a courier with an agreement and
 * a contract still to sign shows the prompt about its order filters and lists the agreement in a dialog, which closes
 * after its button; then the contract's page opens. The app takes the courier's vehicle as the stand-in answers it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class StartSignTest {

    @Test
    public void startAsksToSign() throws Exception {
        BackendServer.start();
        Activity main = AutoOrderTest.openMainAs(10840, "sign-83-token");
        View root = main.getWindow().getDecorView();
        StartTest.idleUntil(() -> PushDialogTest.findText(root, "保险告知书") != null);
        StartTest.show("sign-agreements", main);
        assertNotNull(PushDialogTest.findText(root, "已按接单距离筛选订单，部分订单不会推送"));
        // Its one button, 去签署.
        LandScanTest.sheetItem(main, 0);
        StartTest.idleUntil(() -> PushDialogTest.findText(root, "保险告知书") == null);
        assertEquals("https://contract.invalid/10840", StartTest.open(main, ActivityWebView.class).getIntent().getStringExtra("extras_url"));
        assertEquals("2", PhoneInfo.vehicleReportType);
    }
}
