package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvafen.mobile.timely.R;
import com.velvafen.mobile.timely.userprotect.ActivityNewUserProtect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import server.BackendServer;

/**
 * The newcomer protection card's detail: a card that the stand-in holds to pop up opens its detail from
 * the timely home, which tells the stand-in it was seen; the agreement it asks for, ticked and signed there, is kept
 * among the courier's signed agreements.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class ProtectDetailTest {

    @Test
    public void protectCardDetailSigns() throws Exception {
        BackendServer backend = BackendServer.start();
        Activity main = AutoOrderTest.openMainAs(10746, "protect74-test-token");
        Activity detail = StartTest.open(main, ActivityNewUserProtect.class);
        JSONObject card = backend.courier(10746).getJSONObject("protect_card");
        StartTest.idleUntil(() -> !card.getBooleanValue("isWindows"));
        StartTest.show("new-user-protect-detail", detail);
        assertEquals("领取前请阅读", ((TextView) detail.findViewById(R.id.tv_protect_permission_title)).getText().toString());
        assertFalse(detail.findViewById(R.id.tv_go_look).isEnabled());

        // Ticked, then taken: one tap in two seconds of the click guard's clock.
        for (int id : new int[]{R.id.iv_protect_permission_check, R.id.tv_go_look}) {
            Thread.sleep(2100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            detail.findViewById(id).performClick();
        }
        StartTest.idleUntil(detail::isFinishing);
        assertEquals("[1,2]", backend.courier(10746).getJSONArray("signed_agreements").toJSONString());
        assertNull(card.getString("needSignAgreementId"));
    }
}
