package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.ActivityWebView;
import com.velvafen.mobile.delivery.home.generalsetting.ActivityAboutDada;
import com.velvafen.mobile.delivery.home.generalsetting.ActivityCommonQuestions;
import com.velvafen.mobile.delivery.home.generalsetting.ActivitySuggestion;
import com.velvafen.mobile.delivery.view.GroupCell;

import app.navigation.RouteNavigator;
import web.urls.WebUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * Help, rules, feedback, about: the about screen lists the agreements the courier signed (from the
 * stand-in) and opens one; the feedback row and a rule of the rules screen open their pages; the feedback form
 * sends a kind with its text, which the stand-in keeps.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class HelpAboutTest {

    @Test
    public void aboutFeedbackAndRules() throws Exception {
        BackendServer backend = BackendServer.start();
        Activity main = StartLoggedInTest.openMain();
        RouteNavigator.openUrl("/my/settings");
        Activity settings = StartTest.open(main);

        // About: only the agreement that the courier signed is listed, and it opens its page.
        settings.findViewById(R.id.setting_about).performClick();
        Activity about = StartTest.open(settings);
        assertEquals(ActivityAboutDada.class, about.getClass());
        LinearLayout agreements = about.findViewById(R.id.ly_agreements);
        StartTest.idleUntil(() -> agreements.getChildCount() == 1);
        assertEquals("骑士服务协议", ((GroupCell) agreements.getChildAt(0)).getText());
        agreements.getChildAt(0).performClick();
        assertEquals("https://agreement.invalid/service", page(about));

        settings.findViewById(R.id.feedbackClick).performClick();
        assertEquals(WebUrls.getFeedbackUrl(), page(settings));

        // The feedback form (nothing in the tree opens it: its own intent, with the default entry 99).
        settings.startActivity(ActivitySuggestion.createIntent(settings, 99));
        Activity suggestion = StartTest.open(settings);
        RecyclerView kinds = suggestion.findViewById(R.id.rc_suggestion);
        StartTest.idleUntil(() -> StartTest.rows(kinds) == 5);
        kinds.getChildAt(2).performClick();
        ((EditText) suggestion.findViewById(R.id.et_suggestion_msg)).setText("希望增加夜间模式");
        suggestion.findViewById(R.id.tv_submit_suggestion).performClick();
        StartTest.idleUntil(suggestion::isFinishing);
        JSONObject feedback = backend.courier(1001).getJSONArray("feedbacks").getJSONObject(0);
        assertEquals("3", feedback.getString("feedbackId"));
        assertEquals("希望增加夜间模式", feedback.getString("feedbackInfo"));

        // The rules, as an H5 link opens them.
        RouteNavigator.openRuleIntroduction();
        Activity rules = StartTest.open(main);
        assertEquals(ActivityCommonQuestions.class, rules.getClass());
        rules.findViewById(R.id.bonus_rule_tv).performClick();
        assertEquals(WebUrls.getRewardRulesUrl(), page(rules));
    }

    /** The web page that the screen opened. */
    private static String page(Activity from) throws Exception {
        Activity web = StartTest.open(from);
        assertEquals(ActivityWebView.class, web.getClass());
        return web.getIntent().getStringExtra("extras_url");
    }
}
