package com.velvafen.mobile.test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.blueflexsrceen.utils.TextBuilder;
import com.velvafen.mobile.delivery.common.base.webview.BaseWebViewFragment;
import com.velvafen.mobile.delivery.home.debug.ActivityDebugGalneLio;
import com.velvafen.mobile.delivery.utils.config.KnightConfigUtil;

import app.navigation.RouteNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Calendar;

import server.BackendServer;

/**
 * Bluetooth flex screen: a web page signs the screen's agreement and scans for screens through the bridge
 * (js_call_bluetooth_flex_screen), and the page hears of the screen by the name it advertises; a rider title sent to
 * the clothes screen (from the flex-screen tools, the app's one sender of screen data) then reaches the screen's
 * stand-in as a program holding that text, followed by a set-time command, every checksum holding.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class FlexScreenTest {

    @Test
    public void pageFindsScreenAndTextReachesIt() throws Exception {
        BackendServer.start();
        Activity main = StartLoggedInTest.openMain();
        // The clothes-screen switch, from the config that the app fetched at its start (the seed's config_items).
        StartTest.idleUntil(() -> KnightConfigUtil.Companion.getLastUpdateTime() != 0);
        FlexScreen screen = new FlexScreen("C0:FF:EE:00:00:01", "VV-LED-01", 64, 20);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);

        RouteNavigator.openUrl("/complaint/list");
        Activity page = StartTest.open(main);
        WebView web = WebPageTest.find(page.getWindow().getDecorView());
        BaseWebViewFragment.JsonJavaScriptInterface bridge = (BaseWebViewFragment.JsonJavaScriptInterface)
                shadowOf(web).getJavascriptInterface("nativeCodeV2");
        bridge.exec("js_call_bluetooth_flex_screen", "{\"scene\":1}");
        bridge.exec("js_call_bluetooth_flex_screen", "{\"scene\":2}");
        StartTest.idleUntil(() -> shadowOf(page).peekNextStartedActivityForResult() != null);
        Intent enable = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
        // The user lets the system turn Bluetooth on.
        BluetoothAdapter.getDefaultAdapter().enable();
        shadowOf(page).receiveResult(enable, Activity.RESULT_OK, null);
        StartTest.idleUntil(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("js_callback_bluetooth_flex_screen"));
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("VV-LED-01"));

        Activity tools = Robolectric.buildActivity(ActivityDebugGalneLio.class,
                new Intent(page, ActivityDebugGalneLio.class)).setup().get();
        ((EditText) tools.findViewById(R.id.et_display_desc)).setText("Go 7");
        tools.findViewById(R.id.btn_full_flow_clothes).performClick();
        StartTest.idleUntil(() -> !screen.commands.isEmpty());

        assertEquals(0, screen.badPackets.size());
        assertEquals(1, screen.files.size());
        ByteBuffer program = ByteBuffer.wrap(screen.files.get(0));
        assertEquals(1, program.get());
        assertEquals(1, program.get());
        assertEquals(5, program.getShort());
        byte[] text = new byte[program.getInt()];
        program.get(text);
        assertEquals(0, program.remaining());
        assertArrayEquals(TextBuilder.INSTANCE.build(tools, "Go 7#1", 64, 20, false, -1, 0, 128, 0), text);
        assertEquals(64, ByteBuffer.wrap(text).getShort(0));
        byte[] mono = Arrays.copyOfRange(text, 4, 4 + 8 * 20);
        assertFalse(Arrays.equals(new byte[mono.length], mono));
        assertFalse(Arrays.equals(TextBuilder.INSTANCE.build(tools, "Go 8#1", 64, 20, false, -1, 0, 128, 0), text));

        byte[] setTime = screen.commands.get(0);
        assertEquals(1, screen.commands.size());
        assertEquals('N', setTime[0]);
        assertEquals('R', setTime[1]);
        assertEquals(0x06, setTime[2]);
        assertEquals(12, setTime.length);
        Calendar sent = Calendar.getInstance();
        sent.set(ByteBuffer.wrap(setTime).getShort(4), setTime[6] - 1, setTime[7], setTime[8], setTime[9], setTime[10]);
        assertTrue(sent.getTime().toString(), Math.abs(sent.getTimeInMillis() - System.currentTimeMillis()) < 120_000);
    }
}
