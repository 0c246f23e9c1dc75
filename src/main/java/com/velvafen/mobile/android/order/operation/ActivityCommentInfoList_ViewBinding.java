/*
 * Binds the review SMS screen's list and price label to its layout and routes the send button and
 * price row clicks to the activity. The constructor looks up the views and installs listeners.
 * unbind clears the fields, detaches both listeners, and throws if called twice.
 */
package com.velvafen.mobile.android.order.operation;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityCommentInfoList_ViewBinding implements Unbinder {
  private ActivityCommentInfoList target;

  /**
   * Held only so unbind can remove the click listeners; the activity keeps no fields for these two
   * views.
   */
  private View sendSmsButton;
  private View priceContainer;

  @UiThread
  public ActivityCommentInfoList_ViewBinding(ActivityCommentInfoList target, View source) {
    this.target = target;

    target.rvCommentList = Utils.findRequiredViewAsType(source, R.id.rv_comment_list, "field 'rvCommentList'", RecyclerView.class);
    target.txtPrice = Utils.findRequiredViewAsType(source, R.id.txtPrice, "field 'txtPrice'", TextView.class);
    View sendSms = Utils.findRequiredView(source, R.id.btnSendSms, "method 'onClickBtnSendSms'");
    sendSmsButton = sendSms;
    // Debouncing listener, so a quick double tap does not send the request twice.
    sendSms.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnSendSms();
      }
    });
    View priceContain = Utils.findRequiredView(source, R.id.price_rl, "method 'goSetSmsDefault'");
    priceContainer = priceContain;
    priceContain.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goSetSmsDefault();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityCommentInfoList target = this.target;
    // target is cleared right after this check, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCommentList = null;
    target.txtPrice = null;

    // Detaching the listeners stops clicks from reaching the activity after unbinding.
    sendSmsButton.setOnClickListener(null);
    sendSmsButton = null;
    priceContainer.setOnClickListener(null);
    priceContainer = null;
  }
}
