package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.velvafen.chat.R;
import com.velvafen.mobile.delivery.im.ConversationDetailActivity;
import com.velvafen.mobile.delivery.im.fragment.ConversationDetailFragment;
import com.velvafen.mobile.delivery.newprocess.view.MainProcessActionItem;
import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail;
import com.velvafen.mobile.delivery.pojo.v2.Order;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.chat.ChatSessionManager;
import app.chat.util.TimeFormatter;
import app.navigation.RouteNavigator;
import server.BackendServer;
import server.ImServer;

/**
 * Chatting with the customer: on the order's detail, the action bar's contact dialog offers the chat with
 * the receiver; its option asks the main screen to open the conversation, which fetches the chat's config and opens
 * the chat screen (the IM account logs in with the token the backend issues, the order panel shows the order), which
 * shows the receiver's earlier message and, shown, drops the message tab's count of it; a text typed and sent there
 * reaches the IM server's stand-in, from the courier's account, and the message tab's row of the chat shows it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// WCDB instrumented, as NoticeCenterTest has it for the message tab.
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http", "com.tencent.wcdb"})
public class ImChatTest {

    @Test
    public void sendText() throws Exception {
        BackendServer.start();
        Activity main = StartLoggedInTest.openMain();
        // The message tab lists the chat with the receiver, its earlier message not read.
        RouteNavigator.openNotificationCenter(1);
        Activity center = StartTest.open(main);
        View tab = center.findViewById(com.velvafen.mobile.delivery.R.id.conversation_list_layout);
        String earlier = "送到公司前台就行";
        StartTest.idleUntil(() -> PushDialogTest.findText(tab, earlier) != null && unread(tab, earlier));
        // The order's detail, as the task lists open it; its action bar offers contact (the order names the
        // receiver's IM account).
        Order order = new Order();
        order.setId(30000000001L);
        RouteNavigator.openOrderDetail(main, order, null, null);
        ActivityNewOrderDetail detail = (ActivityNewOrderDetail) StartTest.open(main);
        StartTest.idleUntil(() -> detail.order != null);
        ViewGroup items = detail.vBottomLayoutNew.findViewById(com.velvafen.mobile.delivery.R.id.ll_item_container);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (((MainProcessActionItem) items.getChildAt(i)).getType() == 3) {
                items.getChildAt(i).performClick();
            }
        }
        // The contact dialog, with the receiver's number from the stand-in, offers the chat with the receiver.
        View root = detail.getWindow().getDecorView();
        StartTest.idleUntil(() -> root.findViewById(com.velvafen.mobile.delivery.R.id.tv_receiver_im_btn) != null
                && root.findViewById(com.velvafen.mobile.delivery.R.id.tv_receiver_im_btn).isShown());
        StartTest.show("contact-dialog", detail);
        root.findViewById(com.velvafen.mobile.delivery.R.id.tv_receiver_im_btn).performClick();
        Intent intent = StartTest.started(main, ConversationDetailActivity.class);
        StartTest.idleUntil(() -> ChatSessionManager.getInstance().getPin() != null);
        FragmentActivity chat = Robolectric.buildActivity(ConversationDetailActivity.class, intent).setup().get();
        // The order panel shows the courier's order that the chat names.
        TextView address = chat.findViewById(com.velvafen.mobile.delivery.R.id.tvConversationDetailOrderReceiverAddress);
        StartTest.idleUntil(() -> "建国路88号3单元".contentEquals(address.getText()));
        // The chat shows what was said before; shown, it is read, and the tab's count drops.
        StartTest.idleUntil(() -> PushDialogTest.findText(chat.getWindow().getDecorView(), earlier) != null && !unread(tab, earlier));
        StartTest.show("ConversationDetailActivity", chat);
        ConversationDetailFragment fragment = (ConversationDetailFragment) chat.getSupportFragmentManager()
                .findFragmentByTag("ConversationDetailFragment");
        EditText input = fragment.getView().findViewById(R.id.et_send);
        input.setText("我到楼下了");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        StartTest.idleUntil(() -> ImServer.messages(fragment.sessionId).size() == 2);
        JSONObject sent = ImServer.messages(fragment.sessionId).get(1);
        StartTest.show("chat", chat);
        assertEquals("我到楼下了", sent.getString("content"));
        assertEquals(ChatSessionManager.getInstance().getPin(), sent.getString("from"));
        assertEquals("customer_1", sent.getString("to"));
        // Back on the message tab, the chat's row shows the line sent, with its time.
        chat.finish();
        StartTest.idleUntil(() -> PushDialogTest.findText(tab, "我到楼下了") != null);
        TextView time = NoticeCenterTest.row(PushDialogTest.findText(tab, "我到楼下了")).findViewById(com.velvafen.mobile.delivery.R.id.tv_time);
        StartTest.show("message-tab-sent", center);
        assertEquals(TimeFormatter.format(new Date(sent.getLongValue("time"))), time.getText().toString());
    }

    /** Whether the tab's row of the text shows its count not read. */
    private static boolean unread(View tab, String text) {
        return NoticeCenterTest.row(PushDialogTest.findText(tab, text)).findViewById(com.velvafen.mobile.delivery.R.id.tv_count).isShown();
    }
}
