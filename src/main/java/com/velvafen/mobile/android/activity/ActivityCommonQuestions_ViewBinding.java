/*
 * Sets click listeners on five views of ActivityCommonQuestions. Going by the description strings,
 * dada_manage_ll leads to onManage, bonus_rule_tv to bonusRule, dispatching_insurance_tv to
 * insurance, rechange_desc_tv to rechangeDesc and tv_prohibited_rules to prohibitedRules. No
 * activity fields are bound, so the views are kept only here, for unbind to detach their
 * listeners; unbind may run only once.
 */
package com.velvafen.mobile.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityCommonQuestions_ViewBinding implements Unbinder {
  private ActivityCommonQuestions target;

  /**
   * Each of these view references exists only so that unbind can reach the view and clear its
   * listener.
   */
  private View dadaManageView;

  private View bonusRuleView;

  private View insuranceView;

  private View rechangeDescView;

  private View prohibitedRulesView;

  @UiThread
  public ActivityCommonQuestions_ViewBinding(ActivityCommonQuestions target, View source) {
    this.target = target;

    View view;
    // The string names the handler in the error raised when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.dada_manage_ll, "method 'onManage'");
    dadaManageView = view;
    view.setOnClickListener(new CommonQuestionsManageClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.bonus_rule_tv, "method 'bonusRule'");
    bonusRuleView = view;
    view.setOnClickListener(new CommonQuestionsBonusRuleClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.dispatching_insurance_tv, "method 'insurance'");
    insuranceView = view;
    view.setOnClickListener(new CommonQuestionsInsuranceClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.rechange_desc_tv, "method 'rechangeDesc'");
    rechangeDescView = view;
    view.setOnClickListener(new CommonQuestionsRechangeDescClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tv_prohibited_rules, "method 'prohibitedRules'");
    prohibitedRulesView = view;
    view.setOnClickListener(new CommonQuestionsProhibitedRulesClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is checked directly, with no local copy, because there are no activity fields to
    // clear afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Each listener is cleared before its view reference is dropped, so no view keeps the activity
    // reachable.
    dadaManageView.setOnClickListener(null);
    dadaManageView = null;
    bonusRuleView.setOnClickListener(null);
    bonusRuleView = null;
    insuranceView.setOnClickListener(null);
    insuranceView = null;
    rechangeDescView.setOnClickListener(null);
    rechangeDescView = null;
    prohibitedRulesView.setOnClickListener(null);
    prohibitedRulesView = null;
  }
}
