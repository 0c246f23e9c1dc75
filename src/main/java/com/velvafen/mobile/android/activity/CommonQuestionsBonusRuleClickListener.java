package com.velvafen.mobile.android.activity;

import android.view.View;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Split out of ActivityCommonQuestions_ViewBinding: a click goes to ActivityCommonQuestions.bonusRule.
 */
class CommonQuestionsBonusRuleClickListener extends DebouncingOnClickListener {
  final ActivityCommonQuestions_ViewBinding binding;
  final ActivityCommonQuestions target;

  CommonQuestionsBonusRuleClickListener(ActivityCommonQuestions_ViewBinding binding, ActivityCommonQuestions target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View p0) {
    target.bonusRule();
  }
}
