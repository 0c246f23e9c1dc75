/*
 * Binds the sheet header's title text and close button to a HeaderViewHolder with ButterKnife, and
 * sends debounced clicks on the close button to the holder's close method. unbind clears the
 * holder fields, detaches the listener and may run only once.
 */
package com.velvafen.mobile.android.home.active.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class TiroBottomSheetDialog$HeaderViewHolder_ViewBinding implements Unbinder {
  private TiroBottomSheetDialog.HeaderViewHolder target;

  private View flCloseView;

  @UiThread
  public TiroBottomSheetDialog$HeaderViewHolder_ViewBinding(
      final TiroBottomSheetDialog.HeaderViewHolder target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // The same view fills both the holder's flClose and this class's own flCloseView, which unbind
    // uses to remove the listener after clearing the holder field.
    view = Utils.findRequiredView(source, R.id.fl_close, "field 'flClose' and method 'close'");
    target.flClose = view;
    flCloseView = view;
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
    // Copied to a local so the holder's fields can still be cleared after this.target is nulled.
    TiroBottomSheetDialog.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.flClose = null;

    flCloseView.setOnClickListener(null);
    flCloseView = null;
  }
}
