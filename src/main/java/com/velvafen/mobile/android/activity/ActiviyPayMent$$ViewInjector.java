/*
 * inject binds ActiviyPayMent's three view fields by id and attaches the stand-pay and mark-finish
 * click listeners. reset clears only the three fields and leaves the listeners attached to their
 * views.
 */
package com.velvafen.mobile.android.activity;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.velvafen.mobile.android.R;

public class ActiviyPayMent$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ActiviyPayMent target, Object source) {
    // findRequiredView fails on a missing id, and the quoted description names the field in that
    // error.
    target.viewNeedPay = finder.findRequiredView(source, R.id.llay_need_pay, "field 'viewNeedPay'");
    target.viewNoNeedPay = finder.findRequiredView(source, R.id.llay_no_need_pay, "field 'viewNoNeedPay'");
    target.tvNeedPayValue = (TextView) finder.findRequiredView(source, R.id.tv_payed_value, "field 'tvNeedPayValue'");
    // The listener holds the target, so it calls standPay on this same activity instance.
    finder.findRequiredView(source, R.id.tv_stand_pay, "method 'standPay'").setOnClickListener(
        new ActiviyPayMent$$ViewInjector$1(target));
    finder.findRequiredView(source, R.id.btn_mark_finish, "method 'markFinish'").setOnClickListener(
        new ActiviyPayMent$$ViewInjector$2(target));
  }

  public static void reset(ActiviyPayMent target) {
    target.viewNeedPay = null;
    target.viewNoNeedPay = null;
    target.tvNeedPayValue = null;
  }
}
