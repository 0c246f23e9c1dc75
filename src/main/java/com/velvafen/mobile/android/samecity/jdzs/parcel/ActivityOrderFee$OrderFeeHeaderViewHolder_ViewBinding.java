/*
 * Fills the fields of the order-fee header holder from the inflated header view, then nulls them
 * all on unbind. Every lookup is required, so a header layout missing any of these ids throws an
 * exception while binding. Two entries, clPackMaterials and priceDivider, are looked up as plain
 * View because the activity only changes their visibility.
 */
package com.velvafen.mobile.android.samecity.jdzs.parcel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityOrderFee$OrderFeeHeaderViewHolder_ViewBinding implements Unbinder {
  private ActivityOrderFee.OrderFeeHeaderViewHolder target;

  @UiThread
  public ActivityOrderFee$OrderFeeHeaderViewHolder_ViewBinding(ActivityOrderFee.OrderFeeHeaderViewHolder target,
      View source) {
    this.target = target;

    // The four cargo inputs are TextInputEditText; the activity fills them with the materials
    // detail's weight, length, width and height strings.
    target.etWeight = Utils.findRequiredViewAsType(source, R.id.et_weight, "field 'etWeight'", TextInputEditText.class);
    target.etLength = Utils.findRequiredViewAsType(source, R.id.et_length, "field 'etLength'", TextInputEditText.class);
    target.etWidth = Utils.findRequiredViewAsType(source, R.id.et_width, "field 'etWidth'", TextInputEditText.class);
    target.etHeight = Utils.findRequiredViewAsType(source, R.id.et_height, "field 'etHeight'", TextInputEditText.class);
    target.tvSelectCategory = Utils.findRequiredViewAsType(source, R.id.tv_select_category, "field 'tvSelectCategory'", TextView.class);
    target.tvProtectedPriceValue = Utils.findRequiredViewAsType(source, R.id.tv_protected_price_value, "field 'tvProtectedPriceValue'", TextView.class);
    target.tvBasePriceValue = Utils.findRequiredViewAsType(source, R.id.tv_base_price_value, "field 'tvBasePriceValue'", TextView.class);
    target.tvDiscountTip = Utils.findRequiredViewAsType(source, R.id.tv_discount_tip, "field 'tvDiscountTip'", TextView.class);
    target.tvSupplierName = Utils.findRequiredViewAsType(source, R.id.tv_supplier_name, "field 'tvSupplierName'", TextView.class);
    target.tvDeliverNo = Utils.findRequiredViewAsType(source, R.id.tv_deliver_no, "field 'tvDeliverNo'", TextView.class);
    // Found with findRequiredView and not as a typed view, so any view class in the layout is
    // accepted for this id.
    target.clPackMaterials = Utils.findRequiredView(source, R.id.cl_pack_materials, "field 'clPackMaterials'");
    target.tvHomeFeeValue = Utils.findRequiredViewAsType(source, R.id.tv_home_fee_value, "field 'tvHomeFeeValue'", TextView.class);
    // The field name and the id differ: tvProtectedPrice is bound to R.id.tv_price_protect, not to
    // an id named after the field.
    target.tvProtectedPrice = Utils.findRequiredViewAsType(source, R.id.tv_price_protect, "field 'tvProtectedPrice'", TextView.class);
    // The divider is a plain View whose visibility the activity sets from the insurance fee and
    // the package list.
    target.priceDivider = Utils.findRequiredView(source, R.id.v_price_divider, "field 'priceDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityOrderFee.OrderFeeHeaderViewHolder target = this.target;
    // Reading target into a local before nulling it lets the fields below be cleared while a
    // second unbind call still throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etWeight = null;
    target.etLength = null;
    target.etWidth = null;
    target.etHeight = null;
    target.tvSelectCategory = null;
    target.tvProtectedPriceValue = null;
    target.tvBasePriceValue = null;
    target.tvDiscountTip = null;
    target.tvSupplierName = null;
    target.tvDeliverNo = null;
    target.clPackMaterials = null;
    target.tvHomeFeeValue = null;
    target.tvProtectedPrice = null;
    target.priceDivider = null;
  }
}
