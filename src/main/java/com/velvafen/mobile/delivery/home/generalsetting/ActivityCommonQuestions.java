/*
 * Shows a list of rule entries; each click handler opens ActivityWebView on a URL taken from
 * WebUrls, except rechangeDesc, which starts ActivityRechangeDesc directly. The bare @OnClick
 * markers carry no view ids, so which view fires which handler is set in
 * ActivityCommonQuestions_ViewBinding.
 */
package com.velvafen.mobile.delivery.home.generalsetting;

import android.content.Intent;
import android.os.Bundle;

import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.ActivityWebView;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;

import web.urls.WebUrls;

/**
 * Registering this path with ARouter lets other code open the screen by this path string without
 * referring to the class.
 */
@Route(path = "/rule_introduction/activity")
public class ActivityCommonQuestions extends ImdadaActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_common_questions;
    }

    @OnClick
    public void onManage() {
        startActivity(ActivityWebView.createIntent(getActivity(), WebUrls.getManageRuleUrl()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is set after super.onCreate so that the base activity's setup has already run.
        setTitle("规则说明");
    }

    @OnClick
    public void bonusRule() {
        startActivity(ActivityWebView.createIntent(this, WebUrls.getRewardRulesUrl()));
    }

    @OnClick
    public void insurance() {
        startActivity(ActivityWebView.createIntent(this, WebUrls.getInsuranceRulesUrl()));
    }

    @OnClick
    public void prohibitedRules() {
        startActivity(ActivityWebView.createIntent(getActivity(), WebUrls.getContrabandRulesUrl()));
    }

    @OnClick
    public void rechangeDesc() {
        startActivity(new Intent(this, ActivityRechangeDesc.class));
    }
}
