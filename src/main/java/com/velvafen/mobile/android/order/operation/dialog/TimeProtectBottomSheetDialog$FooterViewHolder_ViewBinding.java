/*
 * Binds the confirm and warning TextViews of a TimeProtectBottomSheetDialog footer holder from the
 * footer view, and sends confirm-button clicks to the holder's close(). unbind() undoes the field
 * assignments and removes the click listener.
 */
package com.velvafen.mobile.android.order.operation.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class TimeProtectBottomSheetDialog$FooterViewHolder_ViewBinding implements Unbinder {
  private TimeProtectBottomSheetDialog.FooterViewHolder target;

  private View confirmView;

  @UiThread
  public TimeProtectBottomSheetDialog$FooterViewHolder_ViewBinding(
      final TimeProtectBottomSheetDialog.FooterViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found under source, so the footer layout must
    // contain both ids looked up here.
    view = Utils.findRequiredView(source, R.id.tv_time_protect_confirm, "field 'tvTimeProtectConfirm' and method 'close'");
    target.tvTimeProtectConfirm = Utils.castView(view, R.id.tv_time_protect_confirm, "field 'tvTimeProtectConfirm'", TextView.class);
    // Kept in its own field so unbind() can still remove the listener after the target's fields
    // are nulled.
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
    target.tvTimeProtectWarning = Utils.findRequiredViewAsType(source, R.id.tv_time_protect_warning, "field 'tvTimeProtectWarning'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeProtectBottomSheetDialog.FooterViewHolder target = this.target;
    // Guards against clearing twice; target is nulled before its fields, so a repeated call fails
    // at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTimeProtectConfirm = null;
    target.tvTimeProtectWarning = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
