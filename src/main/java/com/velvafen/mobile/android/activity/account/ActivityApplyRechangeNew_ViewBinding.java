/*
 * Binds ActivityApplyRechangeNew's ten view fields and wires its three click targets: the detail
 * link, the change-card button and the apply button. The detail link is both a field and a click
 * target. The two buttons are click targets only, so their views are held only in this class.
 * unbind nulls every field, detaches the three listeners and throws if called twice.
 */
package com.velvafen.mobile.android.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.pelbeza.commons.view.DadaWebView;

public class ActivityApplyRechangeNew_ViewBinding implements Unbinder {
  private ActivityApplyRechangeNew target;

  private View detailView;
  private View changeCardView;
  private View applyView;

  @UiThread
  public ActivityApplyRechangeNew_ViewBinding(final ActivityApplyRechangeNew target, View source) {
    this.target = target;

    View view;
    target.tvCardDiscrib = Utils.findRequiredViewAsType(source, R.id.tv_card_discrib, "field 'tvCardDiscrib'", TextView.class);
    target.ivCardIcon = Utils.findRequiredViewAsType(source, R.id.iv_card, "field 'ivCardIcon'", ImageView.class);
    target.tvCardNumber = Utils.findRequiredViewAsType(source, R.id.tv_card_number, "field 'tvCardNumber'", TextView.class);
    target.tvApplyValue = Utils.findRequiredViewAsType(source, R.id.tv_apply_value, "field 'tvApplyValue'", TextView.class);
    target.tvCounterFee = Utils.findRequiredViewAsType(source, R.id.tv_counter_fee, "field 'tvCounterFee'", TextView.class);
    target.tvTimeEstimate = Utils.findRequiredViewAsType(source, R.id.tv_time_estimate, "field 'tvTimeEstimate'", TextView.class);
    target.tvRealFee = Utils.findRequiredViewAsType(source, R.id.tv_real_fee, "field 'tvRealFee'", TextView.class);
    target.tvMinFreeCommission = Utils.findRequiredViewAsType(source, R.id.tv_min_free_commission, "field 'tvMinFreeCommission'", TextView.class);
    // The view under this id must be a DadaWebView; any other type fails the type check when
    // binding.
    target.webNotice = Utils.findRequiredViewAsType(source, R.id.web_notice, "field 'webNotice'", DadaWebView.class);
    view = Utils.findRequiredView(source, R.id.tv_rest_detail, "field 'viewSeeDetail' and method 'changeDetail'");
    // viewSeeDetail is kept as a plain View, so any view type at this id binds.
    target.viewSeeDetail = view;
    detailView = view;
    view.setOnClickListener(new SeeDetailClickListener(this, target));
    // Only the method is named because the activity has no field for this button; changeCardView
    // is the only reference unbind has to it.
    view = Utils.findRequiredView(source, R.id.btn_change_card, "method 'change'");
    changeCardView = view;
    view.setOnClickListener(new ChangeCardClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.btn_apply, "method 'apply'");
    applyView = view;
    view.setOnClickListener(new ApplyClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityApplyRechangeNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCardDiscrib = null;
    target.ivCardIcon = null;
    target.tvCardNumber = null;
    target.tvApplyValue = null;
    target.tvCounterFee = null;
    target.tvTimeEstimate = null;
    target.tvRealFee = null;
    target.tvMinFreeCommission = null;
    target.webNotice = null;
    target.viewSeeDetail = null;

    // The listeners are cleared through the views held here, because the target fields were just
    // nulled and the two buttons never had fields.
    detailView.setOnClickListener(null);
    detailView = null;
    changeCardView.setOnClickListener(null);
    changeCardView = null;
    applyView.setOnClickListener(null);
    applyView = null;
  }
}
