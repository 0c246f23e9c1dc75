package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.velvafen.mobile.delivery.common.ActivityWebView;
import com.velvafen.mobile.delivery.common.base.webview.FragmentCustomWebView;

import app.navigation.RouteNavigator;
import web.urls.WebUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * Web pages: a link the side bar hands on (/complaint/list) opens the web screen on the complaint page,
 * and the page's bridge (nativeCode) gives it the stored login, as the page asks for it before its own calls; a page
 * on another site (the filing site that the about screen opens there) is given none.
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
