/*
 * Connects a debt-row holder to its inflated views. The constructor fills the holder's five view
 * fields by id and routes clicks on the row container to onRltRrrearReasonClick; unbind reverses
 * both. It must run on the UI thread with a source view that contains every listed id.
 */
package com.velvafen.mobile.android.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ArrearsReasonAdatper$DebtInfoViewHolder_ViewBinding implements Unbinder {
  private ArrearsReasonAdatper.DebtInfoViewHolder target;

  /**
   * Kept only here, not on the holder, so that unbind can remove the click listener.
   */
  private View rltRrrearReasonView;

  @UiThread
  public ArrearsReasonAdatper$DebtInfoViewHolder_ViewBinding(
      final ArrearsReasonAdatper.DebtInfoViewHolder target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has a different type, and the quoted
    // name appears in that error message.
    target.ivArrearsReason = Utils.findRequiredViewAsType(source, R.id.iv_arrears_reason, "field 'ivArrearsReason'", ImageView.class);
    target.tvArrearsReason = Utils.findRequiredViewAsType(source, R.id.tv_arrears_reason, "field 'tvArrearsReason'", TextView.class);
    target.tvArrearsTime = Utils.findRequiredViewAsType(source, R.id.tv_arrears_time, "field 'tvArrearsTime'", TextView.class);
    target.imgMore = Utils.findRequiredViewAsType(source, R.id.imgMore, "field 'imgMore'", ImageView.class);
    target.tvArrearsValue = Utils.findRequiredViewAsType(source, R.id.tv_arrears_value, "field 'tvArrearsValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rltRrrearReason, "method 'onRltRrrearReasonClick'");
    rltRrrearReasonView = view;
    // The debouncing listener drops a second click delivered before the main thread re-enables it,
    // so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRltRrrearReasonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ArrearsReasonAdatper.DebtInfoViewHolder target = this.target;
    // Clearing target first makes a second unbind throw instead of touching fields that were
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivArrearsReason = null;
    target.tvArrearsReason = null;
    target.tvArrearsTime = null;
    target.imgMore = null;
    target.tvArrearsValue = null;

    rltRrrearReasonView.setOnClickListener(null);
    rltRrrearReasonView = null;
  }
}
