package com.velvafen.mobile.android.activity;

import android.view.View;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Split out of ActivityCommonQuestions_ViewBinding: a click goes to ActivityCommonQuestions.prohibitedRules.
 */
class CommonQuestionsProhibitedRulesClickListener extends DebouncingOnClickListener {
  final ActivityCommonQuestions_ViewBinding binding;
  final ActivityCommonQuestions target;

  CommonQuestionsProhibitedRulesClickListener(ActivityCommonQuestions_ViewBinding binding, ActivityCommonQuestions target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View p0) {
    target.prohibitedRules();
  }
}
