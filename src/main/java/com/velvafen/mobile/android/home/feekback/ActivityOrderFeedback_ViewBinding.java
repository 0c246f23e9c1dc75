/*
 * Connects ActivityOrderFeedback's bound fields and handlers to the views in its layout. The
 * constructor looks up each view by id, assigns it to the matching field, forwards text changes in
 * the message box to afterTextChanged, and forwards clicks on the back view to backToFirstCategory
 * and on the operator view to onBottomClicked. unbind nulls those fields and detaches the
 * listeners, and calling it a second time throws IllegalStateException.
 */
package com.velvafen.mobile.android.home.feekback;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityOrderFeedback_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. Setting it to null in unbind is what marks the bindings as cleared.
   */
  private ActivityOrderFeedback target;

  /**
   * The views that got listeners are kept so that unbind can detach exactly those listeners.
   */
  private View msgView;
  private TextWatcher msgTextWatcher;
  private View backView;
  private View operatorView;

  @UiThread
  public ActivityOrderFeedback_ViewBinding(final ActivityOrderFeedback activity, View source) {
    target = activity;

    View view;
    // Throws if the id is missing from the layout, and the description text names the field and
    // method in the error message.
    view = Utils.findRequiredView(source, R.id.et_feedback_msg, "field 'etFeedbackMsg' and method 'afterTextChanged'");
    activity.etFeedbackMsg =
        Utils.castView(view, R.id.et_feedback_msg, "field 'etFeedbackMsg'", EditText.class);
    msgView = view;
    // Only afterTextChanged forwards to the activity. The other two callbacks are left empty.
    msgTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        activity.afterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(msgTextWatcher);

    activity.rlFeedbackMsg =
        Utils.findRequiredViewAsType(source, R.id.rl_feedback_msg, "field 'rlFeedbackMsg'", RelativeLayout.class);
    activity.tvFeedbackMsg =
        Utils.findRequiredViewAsType(source, R.id.tv_feedback_msg, "field 'tvFeedbackMsg'", TextView.class);

    view = Utils.findRequiredView(source, R.id.ll_feedback_back, "field 'ivFeedbackBack' and method "
        + "'backToFirstCategory'");
    activity.ivFeedbackBack = view;
    backView = view;
    // ButterKnife's debouncing listener drops extra clicks that arrive in quick succession, so a
    // fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.backToFirstCategory();
      }
    });

    activity.tvFeedbackTitle =
        Utils.findRequiredViewAsType(source, R.id.tv_feedback_title, "field 'tvFeedbackTitle'", TextView.class);
    activity.rvFeedback =
        Utils.findRequiredViewAsType(source, R.id.rv_feedback, "field 'rvFeedback'", RecyclerView.class);

    view = Utils.findRequiredView(source, R.id.tv_feedback_operator, "field 'tvFeedbackOperator' and method "
        + "'onBottomClicked'");
    activity.tvFeedbackOperator = Utils.castView(view, R.id.tv_feedback_operator, "field "
        + "'tvFeedbackOperator'", TextView.class);
    operatorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onBottomClicked();
      }
    });

    // Bound as a plain View, because the activity only sets its minimum height.
    activity.llFeedbackContainer =
        Utils.findRequiredView(source, R.id.ll_feedback_container, "field 'llFeedbackContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read and then set to null before the fields are cleared, so a repeated unbind
    // fails at the check above.
    ActivityOrderFeedback target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.etFeedbackMsg = null;
    target.rlFeedbackMsg = null;
    target.tvFeedbackMsg = null;
    target.ivFeedbackBack = null;
    target.tvFeedbackTitle = null;
    target.rvFeedback = null;
    target.tvFeedbackOperator = null;
    target.llFeedbackContainer = null;

    ((TextView) msgView).removeTextChangedListener(msgTextWatcher);
    // Cleared after the watcher has been removed from the same view it was added to.
    msgTextWatcher = null;
    msgView = null;
    // Removes the debouncing click listeners so that they no longer call into the activity.
    backView.setOnClickListener(null);
    backView = null;
    operatorView.setOnClickListener(null);
    operatorView = null;
  }
}
