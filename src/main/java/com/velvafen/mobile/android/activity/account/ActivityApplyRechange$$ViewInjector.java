/*
 * Binds the views of ActivityApplyRechange's layout to its fields and routes their events to its
 * methods. inject looks up each view by id inside source through finder, casts it, stores it on
 * target, and attaches listeners whose callbacks call back into target. reset later clears the
 * stored fields. inject has to run after the layout exists and before target reads any of these
 * fields, because the fields stay null until then.
 */
package com.velvafen.mobile.android.activity.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velvafen.mobile.android.R;
import com.pelbeza.commons.view.DadaWebView;

public class ActivityApplyRechange$$ViewInjector {
  /**
   * Each lookup passes a description naming the field and method being bound, so a failed required
   * lookup can report which binding had no view in the layout.
   */
  public static void inject(ButterKnife.Finder finder, final ActivityApplyRechange target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.money_et, "field 'moneyET' and method 'onMoneyChanged'");
    target.moneyET = (EditText) view;
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void onTextChanged(
          CharSequence text, int start, int before, int count) {
        target.onMoneyChanged(text, start, before, count);
      }

      @Override public void beforeTextChanged(
          CharSequence text, int start, int count, int after) {
      }

      @Override public void afterTextChanged(Editable editable) {
      }
    });
    // The withdraw button is both kept in a field, so target can enable or disable it, and wired
    // so that a click calls clickWithdrawBtn.
    view = finder.findRequiredView(source, R.id.withdraw_btn, "field 'withdrawBtn' and method 'clickWithdrawBtn'");
    target.withdrawBtn = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View clicked) {
          target.clickWithdrawBtn();
        }
      });
    // The next group of layouts and labels is only stored, with no listeners. Target shows, hides
    // and fills them once its data arrives.
    view = finder.findRequiredView(source, R.id.rlay_bind_alipay, "field 'rlayBindAlipay'");
    target.rlayBindAlipay = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rlay_bind_card, "field 'rlayCard'");
    target.rlayCard = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rlay_current, "field 'rlayCurrent'");
    target.rlayCurrent = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.iv_current, "field 'ivCurrent'");
    target.ivCurrent = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_current, "field 'tvCurrent'");
    target.tvCurrent = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_current_number, "field 'tvCurrentNumber'");
    target.tvCurrentNumber = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_card_status, "field 'tvCardStatus'");
    target.tvCardStatus = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_card_explian, "field 'tvCardExplain'");
    target.tvCardExplain = (TextView) view;
    view = finder.findRequiredView(source, R.id.llay_edt_money, "field 'llayEdtMoney'");
    target.llayEdtMoney = (LinearLayout) view;
    // This cast must match the view class declared in the layout, or it throws ClassCastException
    // here, while injection is still running.
    view = finder.findRequiredView(source, R.id.web_notice, "field 'webNotice'");
    target.webNotice = (DadaWebView) view;
    view = finder.findRequiredView(source, R.id.llay_total, "field 'llayTotal'");
    target.llayTotal = (LinearLayout) view;
    // From here on, views are looked up only to attach click listeners. No field holds them, so
    // reset has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.btn_add_alipay, "method 'bindAliyPay'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View clicked) {
          target.bindAliyPay();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_add_bank_card, "method 'bindBankCard'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View clicked) {
          target.bindBankCard();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_clear, "method 'clear'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View clicked) {
          target.clear();
        }
      });
    view = finder.findRequiredView(source, R.id.llay_tips, "method 'clickFreezeTip'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View clicked) {
          target.clickFreezeTip();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_change, "method 'changeCard'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View clicked) {
          target.changeCard();
        }
      });
  }

  /**
   * Nulls exactly the thirteen fields that inject stored. The listeners attached by inject are not
   * removed, and the views used only for clicks have no field to clear.
   */
  public static void reset(ActivityApplyRechange target) {
    target.moneyET = null;
    target.withdrawBtn = null;
    target.rlayBindAlipay = null;
    target.rlayCard = null;
    target.rlayCurrent = null;
    target.ivCurrent = null;
    target.tvCurrent = null;
    target.tvCurrentNumber = null;
    target.tvCardStatus = null;
    target.tvCardExplain = null;
    target.llayEdtMoney = null;
    target.webNotice = null;
    target.llayTotal = null;
  }
}
