package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.base.webview.FragmentCustomWebView;
import com.velvafen.mobile.delivery.im.NoticeCenterActivity;

import app.navigation.RouteNavigator;
import web.urls.WebUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * The message and notice center (jobs.md M): its route opens it on the notice tab, the notice list page tagged as
 * opened from the app's message entry; the message tab, with no IM SDK here, shows its empty state.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class NoticeCenterTest {

    @Test
    public void routeOpensNoticeAndMessageTabs() throws Exception {
        BackendServer.start();
        Activity main = StartLoggedInTest.openMain();
        RouteNavigator.openNotificationCenter(0);
        Activity center = StartTest.open(main);
        assertEquals(NoticeCenterActivity.class, center.getClass());

        ViewPager pager = center.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("通知", pager.getAdapter().getPageTitle(0).toString());
        assertEquals(0, pager.getCurrentItem());
        assertNotNull(WebPageTest.find(pager.getChildAt(0)));
        Fragment notices = ((FragmentActivity) center).getSupportFragmentManager().getFragments().get(0);
        assertEquals(FragmentCustomWebView.class, notices.getClass());
        String url = notices.getArguments().getString("extras_url");
        assertTrue(url, url.startsWith(WebUrls.getNoticeListUrl().replace("#/notice/lists", ""))
                && url.contains("resourceBitChannel=knightApp_message") && url.contains("#/notice/lists"));

        pager.setCurrentItem(1);
        StartTest.show("notice-center-messages", center);
        assertEquals(View.VISIBLE, center.findViewById(R.id.tv_conversation_empty).getVisibility());
    }
}
