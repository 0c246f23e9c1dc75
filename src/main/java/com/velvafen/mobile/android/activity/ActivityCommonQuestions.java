/*
 * A rules menu in which each tapped entry opens a page. Four entries open ActivityWebView with a
 * URL from WebUrls (management, reward, insurance and contraband rules), and one opens
 * ActivityRechangeDesc. The binding class wires each entry's view to its handler.
 */
package com.velvafen.mobile.android.activity;

import android.os.Bundle;

import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.home.generalsetting.ActivityRechangeDesc;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import web.urls.WebUrls;

public class ActivityCommonQuestions extends BaseToolbarActivity {

    @Override public int getLayoutId() {
        return R.layout.activity_common_questions;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("规则说明");
    }

    /**
     * This handler is package-private, unlike the others, which is enough for the binding class in
     * the same package to call it.
     */
    @OnClick void onManage() {
        startActivity(ActivityWebView.createIntent(getActivityContext(), WebUrls.getManageRuleUrl()));
    }

    @OnClick public void bonusRule() {
        startActivity(ActivityWebView.createIntent(this, WebUrls.getRewardRulesUrl()));
    }

    @OnClick public void insurance() {
        startActivity(ActivityWebView.createIntent(this, WebUrls.getInsuranceRulesUrl()));
    }

    @OnClick public void rechangeDesc() {
        // Unlike the other entries, this one opens a native screen rather than a web page.
        startActivity(createIntent(ActivityRechangeDesc.class));
    }

    @OnClick public void prohibitedRules() {
        startActivity(ActivityWebView.createIntent(getActivityContext(), WebUrls.getContrabandRulesUrl()));
    }
}
