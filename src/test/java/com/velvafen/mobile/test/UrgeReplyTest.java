package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.home.active.ActivityNoticeTaskDetail;

import app.navigation.RouteNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

import server.BackendServer;

/**
 * A customer urges an order: the urge's link opens its notice detail, which shows the delivery address
 * from the stand-in; the courier replies with one of the offered answers, which the stand-in records once.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class UrgeReplyTest {

    @Test
    public void urgeIsAnswered() throws Exception {
        BackendServer backend = BackendServer.start();
        Activity main = TransferOrderTest.openMain();
        // The urge push's link, as its banner opens it.
        RouteNavigator.openUrl("dada://urging_order_message/?order_id=30000000053&msg_id=7");
        ActivityNoticeTaskDetail detail = (ActivityNoticeTaskDetail) StartTest.open(main);
        StartTest.idleUntil(() -> detail.urgeOrderMessage != null);
        assertEquals("收货地址：秀水街2号", detail.addressTv.getText().toString());
        detail.replyLl.performClick();
        StartTest.idleUntil(() -> detail.replyPopup != null && detail.replyPopup.isShowing());
        View reply = PushDialogTest.findText(detail.replyPopup.getContentView(), "路上堵车，稍等");
        reply.performClick();
        StartTest.idleUntil(() -> backend.order(30000000053L).getJSONObject("urge").containsKey("reply_reason_id"));
        assertEquals(2, backend.order(30000000053L).getJSONObject("urge").getIntValue("reply_reason_id"));
        StartTest.idleUntil(() -> "己回复".equals(detail.replyTv.getText().toString()));
    }
}
