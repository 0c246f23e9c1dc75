/*
 * A menu of rule pages: each of five tappable views opens a page. Four load a URL from WebUrls
 * into ActivityWebView, and one opens ActivityRechangeDesc through the base class's createIntent.
 * onCreate sets a fixed title.
 */
package com.velvafen.mobile.android.home.orderfilter;

import android.os.Bundle;

import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.activity.ActivityWebView;
import com.velvafen.mobile.delivery.home.generalsetting.ActivityRechangeDesc;
import web.urls.WebUrls;

public class ActivityCommonQuestions
  extends ImdadaActivity
{
  @Override
  public int getLayoutId()
  {
    return R.layout.activity_common_questions;
  }

  @OnClick({R.id.bonus_rule_tv})
  public void bonusRule()
  {
    startActivity(ActivityWebView.createIntent(this, WebUrls.getRewardRulesUrl()));
  }

  @OnClick({R.id.dispatching_insurance_tv})
  public void insurance()
  {
    startActivity(ActivityWebView.createIntent(this, WebUrls.getInsuranceRulesUrl()));
  }

  @OnClick({R.id.dada_manage_ll})
  void onManage()
  {
    startActivity(ActivityWebView.createIntent(getActivity(), WebUrls.getManageRuleUrl()));
  }

  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setTitle("规则说明");
  }

  @OnClick({R.id.tv_prohibited_rules})
  public void prohibitedRules()
  {
    startActivity(ActivityWebView.createIntent(getActivity(), WebUrls.getContrabandRulesUrl()));
  }

  @OnClick({R.id.rechange_desc_tv})
  public void rechangeDesc()
  {
    // Unlike the other handlers, this opens a native screen rather than a web page.
    startActivity(createIntent(ActivityRechangeDesc.class));
  }
}
