/*
 * Extends the base item binding. The parent constructor wires the shared click views first, then
 * this class adds the origin mask fields and two click views: the distribution time detail and the
 * expected earning row.
 */
package com.velvafen.mobile.delivery.order.detail.fragment;

import android.view.View;
import android.widget.TextView;

import com.velvafen.mobile.delivery.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FragmentNewFinalStateOrderDetailItem_ViewBinding extends FragmentBaseNewOrderDetailItem_ViewBinding {
  /**
   * Kept separately from the parent's target, which the parent's unbind checks and clears on its
   * own.
   */
  public FragmentNewFinalStateOrderDetailItem target;

  public View viewDistributeTimeDetail;

  public View viewSixth;

  public FragmentNewFinalStateOrderDetailItem_ViewBinding(
      final FragmentNewFinalStateOrderDetailItem target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.rlOrderDetailOriginMask = Utils.findRequiredView(source, R.id.rl_order_detail_origin_mask, "field 'rlOrderDetailOriginMask'");
    target.tvOrderDetailOriginMaskContent = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_origin_mask_content, "field 'tvOrderDetailOriginMaskContent'", TextView.class);
    // These listeners use the same debouncing as the parent's click views.
    view = Utils.findRequiredView(source, R.id.tv_distribute_time_detail, "method 'onClickDistributeTimeDetail'");
    viewDistributeTimeDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDistributeTimeDetail();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sixth, "method 'onClickExpectEarning'");
    viewSixth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickExpectEarning();
      }
    });
  }

  @Override
  public void unbind() {
    FragmentNewFinalStateOrderDetailItem target = this.target;
    // A repeat call throws here, before reaching the parent's unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlOrderDetailOriginMask = null;
    target.tvOrderDetailOriginMaskContent = null;

    viewDistributeTimeDetail.setOnClickListener(null);
    viewDistributeTimeDetail = null;
    viewSixth.setOnClickListener(null);
    viewSixth = null;

    // This class's own bindings are released first, then the parent clears the seven shared
    // listeners and its own target.
    super.unbind();
  }
}
