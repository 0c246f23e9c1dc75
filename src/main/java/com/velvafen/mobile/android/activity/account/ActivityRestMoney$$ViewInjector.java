/*
 * Binds the wallet screen's view fields and click handlers through ButterKnife's Finder, and
 * clears those fields again. inject looks up ten required views by resource id in source and casts
 * each to its field type. It then attaches eight click listeners, each calling one handler method
 * on the target between an enter call and an exit call on a click-tracing engine. reset nulls only
 * the ten fields and leaves the listeners on the views. inject needs the layout to be present in
 * source already, and reset belongs after the views are no longer used.
 */
package com.velvafen.mobile.android.activity.account;

import android.view.View;

import butterknife.ButterKnife;

import com.velvafen.mobile.android.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class ActivityRestMoney$$ViewInjector {
  /**
   * source is whatever the finder searches, such as the activity itself. findRequiredView fails
   * with the given description when an id is missing, so a layout lacking any of these ids stops
   * binding partway, with the earlier fields already assigned.
   */
  public static void inject(ButterKnife.Finder finder, final com.velvafen.mobile.android.activity.account.ActivityRestMoney target, Object source) {
    target.allMoneyTV = (android.widget.TextView) finder.findRequiredView(source, R.id.money_all_tv, "field 'allMoneyTV'");
    target.freezeMoneyTV = (android.widget.TextView) finder.findRequiredView(source, R.id.money_freeze_tv, "field 'freezeMoneyTV'");
    target.availableMoneyTV = (android.widget.TextView) finder.findRequiredView(source, R.id.money_available_tv, "field 'availableMoneyTV'");
    // newMarkIV and llayWaiteMoney are declared as plain View, so their lookups need no cast.
    target.newMarkIV = finder.findRequiredView(source, R.id.new_mark_iv, "field 'newMarkIV'");
    target.tvWaiteMoney = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_waite_money, "field 'tvWaiteMoney'");
    target.llayWaiteMoney = finder.findRequiredView(source, R.id.llay_waite_money, "field 'llayWaiteMoney'");
    target.bannerBottom = (com.velvafen.mobile.android.view.BannerView) finder.findRequiredView(source, R.id.banner_view, "field 'bannerBottom'");
    target.depositTv = (android.widget.TextView) finder.findRequiredView(source, R.id.deposit_price_tv, "field 'depositTv'");
    target.goToDepositTv = (android.widget.TextView) finder.findRequiredView(source, R.id.go_to_deposit_tv, "field 'goToDepositTv'");
    target.depositRightArIv = (android.widget.ImageView) finder.findRequiredView(source, R.id.right_ar_iv, "field 'depositRightArIv'");
    // One local is reused for every listener target, since each view is only needed long enough to
    // attach its listener.
    View view;
    view = finder.findRequiredView(source, R.id.tv_account_rule, "method 'accoutRule'");
    ((View) view).setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          // The enter, handler call, exit pattern repeats in every listener below. Only the target
          // method differs, and the clicked view is passed to the tracing engine, not to the
          // handler.
          NBSEventTraceEngine.onClickEventEnter(p0, this);
          target.accoutRule();
          NBSEventTraceEngine.onClickEventExit();
        }
      });
    view = finder.findRequiredView(source, R.id.withdraw_ll, "method 'withdraw'");
    ((View) view).setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          NBSEventTraceEngine.onClickEventEnter(p0, this);
          target.withdraw();
          NBSEventTraceEngine.onClickEventExit();
        }
      });
    view = finder.findRequiredView(source, R.id.withdraw_record_ll, "method 'withdrawRecord'");
    ((View) view).setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          NBSEventTraceEngine.onClickEventEnter(p0, this);
          target.withdrawRecord();
          NBSEventTraceEngine.onClickEventExit();
        }
      });
    view = finder.findRequiredView(source, R.id.account_change_ll, "method 'accountChange'");
    ((View) view).setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          NBSEventTraceEngine.onClickEventEnter(p0, this);
          target.accountChange();
          NBSEventTraceEngine.onClickEventExit();
        }
      });
    // This listener only forwards to rechargeDeposit, which checks the deposit balance at click
    // time, not at bind time.
    view = finder.findRequiredView(source, R.id.deposit_info_rl, "method 'rechargeDeposit'");
    ((View) view).setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          NBSEventTraceEngine.onClickEventEnter(p0, this);
          target.rechargeDeposit();
          NBSEventTraceEngine.onClickEventExit();
        }
      });
    view = finder.findRequiredView(source, R.id.llay_face_pay, "method 'toFacePayList'");
    ((View) view).setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          NBSEventTraceEngine.onClickEventEnter(p0, this);
          target.toFacePayList();
          NBSEventTraceEngine.onClickEventExit();
        }
      });
    view = finder.findRequiredView(source, R.id.rlay_accout_freeze, "method 'accoutFrozen'");
    ((View) view).setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          NBSEventTraceEngine.onClickEventEnter(p0, this);
          target.accoutFrozen();
          NBSEventTraceEngine.onClickEventExit();
        }
      });
    view = finder.findRequiredView(source, R.id.add_balance, "method 'addBalance'");
    ((View) view).setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          NBSEventTraceEngine.onClickEventEnter(p0, this);
          target.addBalance();
          NBSEventTraceEngine.onClickEventExit();
        }
      });
  }

  /**
   * Listeners attached in inject remain on their views and still reference the target. Calling the
   * target's update after reset would dereference these null fields.
   */
  public static void reset(com.velvafen.mobile.android.activity.account.ActivityRestMoney target) {
    target.allMoneyTV = null;
    target.freezeMoneyTV = null;
    target.availableMoneyTV = null;
    target.newMarkIV = null;
    target.tvWaiteMoney = null;
    target.llayWaiteMoney = null;
    target.bannerBottom = null;
    target.depositTv = null;
    target.goToDepositTv = null;
    target.depositRightArIv = null;
  }
}
