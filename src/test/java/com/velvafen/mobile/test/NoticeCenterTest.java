package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.velvafen.chat.ui.conversation.ConversationListLayout;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.base.webview.FragmentCustomWebView;
import com.velvafen.mobile.delivery.im.ConversationDetailActivity;
import com.velvafen.mobile.delivery.im.NoticeCenterActivity;

import app.chat.ChatUnreadCounter;
import app.navigation.RouteNavigator;
import web.urls.WebUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * The message and notice center: its route opens it on the notice tab, the notice list page tagged as
 * opened from the app's message entry; the message tab lists the courier's IM conversations with their unread counts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// The IM SDK's databases are on WCDB, whose native library is built for Android only: instrumented, its load is
// skipped (the conversation list opens no database: its conversations are in the SDK's recent cache).
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http", "com.tencent.wcdb"})
public class NoticeCenterTest {

    @Test
    public void routeOpensNoticeAndMessageTabs() throws Exception {
        BackendServer backend = BackendServer.start();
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

        // The message tab: the IM account logs in with a token the backend issues, and the conversations its sync
        // brings (the IM stand-in's seed) are listed, newest first, each with the partner and the count not read.
        pager.setCurrentItem(1);
        View tab = center.findViewById(R.id.conversation_list_layout);
        StartTest.idleUntil(() -> PushDialogTest.findText(tab, "请打我电话") != null);
        StartTest.show("notice-center-messages", center);
        assertTrue(backend.requests().contains("POST /v1_0/im/getToken"));
        View unread = row(PushDialogTest.findText(tab, "请打我电话"));
        assertNotNull(PushDialogTest.findText(unread, "钱女士"));
        assertEquals("2", PushDialogTest.findText(unread.findViewById(R.id.tv_count), "2").getText().toString());
        View read = row(PushDialogTest.findText(tab, "好的"));
        assertNotNull(PushDialogTest.findText(read, "赵先生"));
        assertFalse(read.findViewById(R.id.tv_count).isShown());
        assertTrue(unread.getTop() < read.getTop());
        assertFalse(center.findViewById(R.id.tv_conversation_empty).isShown());
        // The order screens' unread badges count the same.
        assertEquals(2, ChatUnreadCounter.getInstance().getUnreadCount("customer_7602", "im.customer"));

        // Deleting a conversation from its long-press popup (the label, then its confirm) takes it off the list: the
        // row left there opens its own chat.
        unread.performLongClick();
        TextView delete = ((ConversationListLayout) tab).popupWindow.getContentView().findViewById(R.id.tv_delete);
        delete.performClick();
        delete.performClick();
        StartTest.idleUntil(() -> PushDialogTest.findText(tab, "请打我电话") == null);
        row(PushDialogTest.findText(tab, "好的")).performClick();
        assertEquals("赵先生", StartTest.started(center, ConversationDetailActivity.class).getStringExtra("im_nick_name"));
    }

    /** The list's row that holds the view. */
    static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
