/*
 * Connects FragmentNewOrderDetailItem's annotated fields and its two click methods to views in its
 * layout, after the base binding has done the same for the base fields. The constructor looks up
 * each view by id, passing a description that names the field or method for the error raised when
 * a view is missing. It attaches debouncing listeners that forward clicks to the fragment. unbind
 * undoes this exactly once: it drops the target, nulls every field, detaches both listeners and
 * then unbinds the base; a second call throws.
 */
package com.velvafen.mobile.delivery.order.detail.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.view.CustomPhoneTipLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FragmentNewOrderDetailItem_ViewBinding extends FragmentBaseNewOrderDetailItem_ViewBinding {
  /**
   * Non-null while bound; unbind also uses it to detect a repeated call.
   */
  private FragmentNewOrderDetailItem target;

  /**
   * Kept so unbind can remove the listener it attached.
   */
  private View sixthView;

  /**
   * Kept so unbind can remove the listener it attached.
   */
  private View distributeTimeDetailView;

  public FragmentNewOrderDetailItem_ViewBinding(final FragmentNewOrderDetailItem target,
      View source) {
    // The base fields are bound first, before this class binds its own views.
    super(target, source);

    this.target = target;

    View view;
    target.rlOrderDetailOriginMaskTop = Utils.findRequiredView(source, R.id.rl_order_origin_mask_top, "field 'rlOrderDetailOriginMaskTop'");
    target.tvOrderDetailOriginMaskTopContent = Utils.findRequiredViewAsType(source, R.id.tv_order_origin_mask_top_content, "field 'tvOrderDetailOriginMaskTopContent'", TextView.class);
    target.rlOrderDetailOriginMaskBottom = Utils.findRequiredView(source, R.id.rl_order_origin_mask_bottom, "field 'rlOrderDetailOriginMaskBottom'");
    target.tvOrderDetailOriginMaskBottomContent = Utils.findRequiredViewAsType(source, R.id.tv_order_origin_mask_bottom_content, "field 'tvOrderDetailOriginMaskBottomContent'", TextView.class);
    target.tvExpectedDeliveryTime = Utils.findRequiredViewAsType(source, R.id.tv_new_order_detail_expected_delivery_time, "field 'tvExpectedDeliveryTime'", TextView.class);
    target.llVehicleCabinet = Utils.findRequiredViewAsType(source, R.id.ll_vehicle_cabinet, "field 'llVehicleCabinet'", LinearLayout.class);
    target.tvVehicle = Utils.findRequiredViewAsType(source, R.id.un_manned_vehicle_tv, "field 'tvVehicle'", TextView.class);
    target.tvCabinetCode = Utils.findRequiredViewAsType(source, R.id.open_cabinet_code, "field 'tvCabinetCode'", TextView.class);
    target.customPhoneTipLayout = Utils.findRequiredViewAsType(source, R.id.cpt_detail_phone_tip, "field 'customPhoneTipLayout'", CustomPhoneTipLayout.class);
    target.exceptionContainer = Utils.findRequiredViewAsType(source, R.id.cl_exception_container, "field 'exceptionContainer'", ConstraintLayout.class);
    target.exceptionTitle = Utils.findRequiredViewAsType(source, R.id.tv_exception_title, "field 'exceptionTitle'", TextView.class);
    target.showAllExceptionTV = Utils.findRequiredViewAsType(source, R.id.tv_show_all_exception, "field 'showAllExceptionTV'", TextView.class);
    target.exceptionTips = Utils.findRequiredViewAsType(source, R.id.tv_exception_tips, "field 'exceptionTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_distribute_time_detail, "method 'onClickDistributeTimeDetail'");
    distributeTimeDetailView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before doClick forwards to the
    // fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDistributeTimeDetail();
      }
    });
    // Same pattern for the earnings row, forwarding to onClickExpectEarning.
    view = Utils.findRequiredView(source, R.id.ll_sixth, "method 'onClickExpectEarning'");
    sixthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickExpectEarning();
      }
    });
  }

  @Override
  public void unbind() {
    FragmentNewOrderDetailItem target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the guard above stops any later call.
    this.target = null;

    target.rlOrderDetailOriginMaskTop = null;
    target.tvOrderDetailOriginMaskTopContent = null;
    target.rlOrderDetailOriginMaskBottom = null;
    target.tvOrderDetailOriginMaskBottomContent = null;
    target.tvExpectedDeliveryTime = null;
    target.llVehicleCabinet = null;
    target.tvVehicle = null;
    target.tvCabinetCode = null;
    target.customPhoneTipLayout = null;
    target.exceptionContainer = null;
    target.exceptionTitle = null;
    target.showAllExceptionTV = null;
    target.exceptionTips = null;

    // Detaching the listeners stops these views from keeping references to the fragment after
    // unbind.
    distributeTimeDetailView.setOnClickListener(null);
    distributeTimeDetailView = null;
    sixthView.setOnClickListener(null);
    sixthView = null;

    // The base unbind runs last, releasing the base fields after this class's fields.
    super.unbind();
  }
}
