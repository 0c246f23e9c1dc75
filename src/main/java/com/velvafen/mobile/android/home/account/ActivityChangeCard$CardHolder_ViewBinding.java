/*
 * Finds the six views of a card list row by id and assigns them into a CardHolder. vAdd and
 * content are left as plain Views, and the other four are cast to their widget types. unbind nulls
 * all six and throws if the bindings were already cleared.
 */
package com.velvafen.mobile.android.home.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityChangeCard$CardHolder_ViewBinding implements Unbinder {
  private ActivityChangeCard.CardHolder target;

  @UiThread
  public ActivityChangeCard$CardHolder_ViewBinding(ActivityChangeCard.CardHolder target,
      View source) {
    this.target = target;

    // ButterKnife's findRequiredView and findRequiredViewAsType throw if the id is missing from
    // the row layout, and the typed form also throws if the view has another class.
    target.vAdd = Utils.findRequiredView(source, R.id.v_add_cards, "field 'vAdd'");
    target.content = Utils.findRequiredView(source, R.id.v_content, "field 'content'");
    target.tvCardNumber = Utils.findRequiredViewAsType(source, R.id.tv_card_number, "field 'tvCardNumber'", TextView.class);
    target.tvCardType = Utils.findRequiredViewAsType(source, R.id.tv_card_type, "field 'tvCardType'", TextView.class);
    target.tvBankNameDetail = Utils.findRequiredViewAsType(source, R.id.tv_bank_name_detail, "field 'tvBankNameDetail'", TextView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_bank_logo, "field 'ivLogo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityChangeCard.CardHolder target = this.target;
    // A second unbind throws here before any field is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vAdd = null;
    target.content = null;
    target.tvCardNumber = null;
    target.tvCardType = null;
    target.tvBankNameDetail = null;
    target.ivLogo = null;
  }
}
