/*
 * Wires five views of the rules layout to the activity's click handlers. The activity declares no
 * bound fields, so nothing is written into it; each view is kept here only so unbind can remove
 * its listener. Every listener is debounced and calls exactly one handler method. unbind clears
 * target first, then detaches and nulls each view; calling it twice throws.
 */
package com.velvafen.mobile.android.home.orderfilter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityCommonQuestions_ViewBinding
  implements Unbinder
{
  private ActivityCommonQuestions target;
  /**
   * One stored view per handler, held only so unbind can clear its listener.
   */
  private View viewManage;
  private View viewBonusRule;
  private View viewInsurance;
  private View viewRechangeDesc;
  private View viewProhibitedRules;

  @UiThread
  public ActivityCommonQuestions_ViewBinding(final ActivityCommonQuestions paramActivityCommonQuestions, View paramView)
  {
    this.target = paramActivityCommonQuestions;
    // The description names only the method, because no field receives this view; it appears in
    // the exception if the id is missing.
    View localView1 = Utils.findRequiredView(paramView, R.id.dada_manage_ll, "method 'onManage'");
    this.viewManage = localView1;
    // The debouncing listener collapses rapid repeat taps, so one burst of taps opens one page.
    localView1.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View paramView)
      {
        paramActivityCommonQuestions.onManage();
      }
    });
    View localView2 = Utils.findRequiredView(paramView, R.id.bonus_rule_tv, "method 'bonusRule'");
    this.viewBonusRule = localView2;
    localView2.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View paramView)
      {
        paramActivityCommonQuestions.bonusRule();
      }
    });
    View localView3 = Utils.findRequiredView(paramView, R.id.dispatching_insurance_tv, "method 'insurance'");
    this.viewInsurance = localView3;
    localView3.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View paramView)
      {
        paramActivityCommonQuestions.insurance();
      }
    });
    View localView4 = Utils.findRequiredView(paramView, R.id.rechange_desc_tv, "method 'rechangeDesc'");
    this.viewRechangeDesc = localView4;
    localView4.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View paramView)
      {
        paramActivityCommonQuestions.rechangeDesc();
      }
    });
    View localView5 = Utils.findRequiredView(paramView, R.id.tv_prohibited_rules, "method 'prohibitedRules'");
    this.viewProhibitedRules = localView5;
    localView5.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View paramView)
      {
        paramActivityCommonQuestions.prohibitedRules();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind()
  {
    // A null target means unbind already ran.
    if (this.target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    // Clearing each listener releases the anonymous listeners, which capture the activity, so the
    // views stop referencing it.
    this.viewManage.setOnClickListener(null);
    this.viewManage = null;
    this.viewBonusRule.setOnClickListener(null);
    this.viewBonusRule = null;
    this.viewInsurance.setOnClickListener(null);
    this.viewInsurance = null;
    this.viewRechangeDesc.setOnClickListener(null);
    this.viewRechangeDesc = null;
    this.viewProhibitedRules.setOnClickListener(null);
    this.viewProhibitedRules = null;
  }
}
