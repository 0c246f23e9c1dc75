/*
 * Binds the three activity views of ActivityOrderFee by id and connects the confirm button to
 * confirmFee. unbind clears the fields and detaches the click listener, and any second call
 * throws.
 */
package com.velvafen.mobile.android.samecity.jdzs.parcel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityOrderFee_ViewBinding implements Unbinder {
  private ActivityOrderFee target;

  /**
   * Kept so unbind can remove the click listener, which holds the activity.
   */
  private View confirmFeeView;

  @UiThread
  public ActivityOrderFee_ViewBinding(final ActivityOrderFee target, View source) {
    this.target = target;

    View view;
    target.rlPackMaterialList = Utils.findRequiredViewAsType(source, R.id.rl_pack_material_list, "field 'rlPackMaterialList'", RecyclerView.class);
    target.tvConfirmPayTip = Utils.findRequiredViewAsType(source, R.id.tv_confirm_pay_tip, "field 'tvConfirmPayTip'", TextView.class);
    target.tvUltimatelyFee = Utils.findRequiredViewAsType(source, R.id.tv_ultimately_fee, "field 'tvUltimatelyFee'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm_fee, "method 'confirmFee'");
    confirmFeeView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run its next
    // message. A fast double tap therefore opens the confirm dialog only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirmFee();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityOrderFee target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlPackMaterialList = null;
    target.tvConfirmPayTip = null;
    target.tvUltimatelyFee = null;

    // Removing the listener drops the anonymous class's reference to the final target, so the view
    // no longer holds the activity.
    confirmFeeView.setOnClickListener(null);
    confirmFeeView = null;
  }
}
