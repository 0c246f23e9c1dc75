package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.velvafen.mobile.delivery.common.ActivityWebView;
import com.velvafen.mobile.delivery.common.base.webview.FragmentCustomWebView;
import com.velvafen.mobile.delivery.home.ActivityMain;

import app.navigation.ActivityStack;
import app.navigation.RouteNavigator;
import web.urls.WebUrls;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * Web pages: a link the side bar hands on (/complaint/list) opens the web screen on the complaint page,
 * and the page's bridge (nativeCode) gives it the stored login, as the page asks for it before its own calls; a page
 * on another site (the filing site that the about screen opens there) is given none. Back on the only screen left goes
 * back a page while there is one, else closes it and opens the main screen once.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class WebPageTest {

    @Test
    public void linkOpensPageWithBridge() throws Exception {
        BackendServer.start();
        Activity main = StartLoggedInTest.openMain();
        RouteNavigator.openUrl("/complaint/list");
        Activity page = StartTest.open(main);
        assertEquals(ActivityWebView.class, page.getClass());

        assertEquals(WebUrls.getComplaintListUrl(), page.getIntent().getStringExtra("extras_url"));
        WebView web = find(page.getWindow().getDecorView());
        assertNotNull(web);
        FragmentCustomWebView.JavaScriptInterface bridge =
                (FragmentCustomWebView.JavaScriptInterface) shadowOf(web).getJavascriptInterface("nativeCode");
        assertEquals(1001, bridge.getUserId());
        assertEquals("start-test-token", bridge.getUserToken());
        assertTrue(bridge.getApiHeaders(WebUrls.getComplaintListUrl()), bridge.getApiHeaders(WebUrls.getComplaintListUrl()).contains("1001"));

        // The about screen's filing entry opens the filing site in the same web screen: no page of the app's, it gets no login.
        RouteNavigator.openWebViewSimple(WebUrls.getFilingUrl());
        Activity filing = StartTest.open(page);
        FragmentCustomWebView.JavaScriptInterface outside = (FragmentCustomWebView.JavaScriptInterface)
                shadowOf(find(filing.getWindow().getDecorView())).getJavascriptInterface("nativeCode");
        assertEquals("", outside.getUserToken());
        assertEquals("", outside.getApiHeaders(WebUrls.getFilingUrl()));

        // Back on the toolbar of the only screen left (as a page that a link opened with the app closed): with history it
        // only goes back a page and opens nothing; with none left it closes the page and opens the main screen, once.
        ActivityStack.getActivities().retainAll(Collections.singleton(filing));
        WebView filingWeb = find(filing.getWindow().getDecorView());
        shadowOf(filingWeb).setCanGoBack(true);
        ((ActivityWebView) filing).backView.performClick();
        assertEquals(1, shadowOf(filingWeb).getGoBackInvocations());
        assertFalse(filing.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(filingWeb).setCanGoBack(false);
        ((ActivityWebView) filing).backView.performClick();
        assertTrue(filing.isFinishing());
        // The router starts the screen after its interceptors ran on its own threads: the starts are counted until well
        // after the first.
        int[] starts = new int[1];
        StartTest.idleUntil(() -> (starts[0] = mainStarts(filing, starts[0])) > 0);
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(100);
            starts[0] = mainStarts(filing, starts[0]);
        }
        assertEquals(1, starts[0]);
    }

    /** The count given plus the starts of the main screen that the page made since the last look. */
    static int mainStarts(Activity page, int count) {
        for (Intent i; (i = shadowOf(page).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && ActivityMain.class.getName().equals(i.getComponent().getClassName())) {
                count++;
            }
        }
        return count;
    }

    static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
