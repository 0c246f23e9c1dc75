/*
 * Binds the close area of a TimeProtectBottomSheetDialog header holder. The view found under
 * fl_close is stored as flClose, and its debounced clicks call the holder's close(). unbind()
 * clears both, once.
 */
package com.velvafen.mobile.android.order.operation.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class TimeProtectBottomSheetDialog$HeaderViewHolder_ViewBinding implements Unbinder {
  private TimeProtectBottomSheetDialog.HeaderViewHolder target;

  private View closeView;

  @UiThread
  public TimeProtectBottomSheetDialog$HeaderViewHolder_ViewBinding(
      final TimeProtectBottomSheetDialog.HeaderViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fl_close, "field 'flClose' and method 'close'");
    // No cast is needed, because flClose is declared as a plain View.
    target.flClose = view;
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeProtectBottomSheetDialog.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flClose = null;

    // Removing the listener drops the anonymous class's reference to target, so the view no longer
    // keeps the holder reachable.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
