package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail;
import com.velvafen.mobile.delivery.order.detail.SyroTiaPopV2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class SurveyTest {

    /**
     * The satisfaction survey after delivery: finishing from the order's detail, for a courier in the
     * survey's grey scene, asks the stand-in whether to ask (v1_0/investigating/feedback/pop/box); the survey opens
     * with its question and grades; a low grade asks for its reasons, and the answers handed in
     * (investigating/feedback/submit) are kept on the order.
     */
    @Test
    public void surveyAfterDelivery() throws Exception {
        BackendServer backend = BackendServer.start();
        ActivityNewOrderDetail detail = StartLoggedInTest.openDetail(AutoOrderTest.openMainAs(10752, "survey-test-token"), 30000007591L);
        detail.psbtnOperation2.performClick();
        StartTest.idleUntil(() -> backend.order(30000007591L).getIntValue("order_status") == 4);
        // The survey opens through the router, from the application.
        Activity survey = Robolectric.buildActivity(SyroTiaPopV2Activity.class, StartTest.started(
                RuntimeEnvironment.getApplication(), SyroTiaPopV2Activity.class)).setup().get();
        View root = survey.getWindow().getDecorView();
        StartTest.idleUntil(() -> PushDialogTest.findText(root, "本单配送体验如何？") != null);
        StartTest.show("survey", survey);

        // Grade 2 of 5, below the threshold: the reasons show, one is chosen and the answer handed in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        CancelOrderTest.click(root, "2");
        StartTest.idleUntil(() -> PushDialogTest.findText(root, "地址不准") != null);
        CancelOrderTest.click(root, "地址不准");
        StartTest.show("survey-reasons", survey);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        CancelOrderTest.click(root, survey.getString(R.string.txt_submit));
        StartTest.idleUntil(() -> backend.order(30000007591L).containsKey("survey_answers") && survey.isFinishing());
        JSONObject answers = backend.order(30000007591L).getJSONObject("survey_answers");
        assertEquals("2", answers.getString("score"));
        assertEquals("[\"地址不准\"]", answers.getString("investigatingFeedbackReasons"));
    }
}
