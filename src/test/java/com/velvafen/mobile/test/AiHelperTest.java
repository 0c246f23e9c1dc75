package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.ActivityWebView;
import com.velvafen.mobile.delivery.pojo.v2.Order;

import app.navigation.RouteNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * The AI assistant bubble: on the order's exception-report list, with the assistant's grey scene on, the
 * entrance shows and its guide bubble gives the stand-in's tip for the scene, beside the list's common questions; a tap opens the stand-in's new chat
 * session in the assistant's web page, marked as new.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class AiHelperTest {

    @Test
    public void entranceOpensTheSession() throws Exception {
        BackendServer backend = BackendServer.start();
        Activity main = StartLoggedInTest.openMain();
        Order order = new Order();
        order.setId(30000000001L);
        RouteNavigator.openExceptionReportList(main, order, 1);
        Activity list = StartTest.open(main);
        View entrance = list.findViewById(R.id.iv_ai_helper);
        StartTest.idleUntil(() -> entrance.getVisibility() == View.VISIBLE);
        StartTest.idleUntil(() -> {
            PopupWindow bubble = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return bubble != null && bubble.isShowing();
        });
        // The list's common questions, as the stand-in holds them.
        StartTest.idleUntil(() -> PushDialogTest.findText(list.getWindow().getDecorView(), "联系不上顾客怎么办？") != null);
        StartTest.show("ai-helper", list);
        assertEquals("异常上报有疑问？问问AI助手", ((TextView) shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView().findViewById(R.id.tv_ai_helper_bubble_text)).getText().toString());

        // One tap in two seconds of the click guard's clock.
        Thread.sleep(2100);
        entrance.performClick();
        Activity page = StartTest.open(list);
        assertEquals(ActivityWebView.class, page.getClass());
        Uri url = Uri.parse(page.getIntent().getStringExtra("extras_url").replace("/#/", "/"));
        assertTrue(backend.requests().toString(), url.getPath().endsWith("/aiHelper"));
        assertEquals(backend.courier(1001).getString("ai_session"), url.getQueryParameter("sessionId"));
        // The reply's "newSession" (a @JSONField name) reaches the page: the stand-in opened this session.
        assertEquals("1", url.getQueryParameter("isNewSession"));
        assertEquals("exception_report_page", url.getQueryParameter("source"));
    }
}
