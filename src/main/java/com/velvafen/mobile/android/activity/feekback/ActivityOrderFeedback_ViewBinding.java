package com.velvafen.mobile.android.activity.feekback;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityOrderFeedback_ViewBinding implements Unbinder {
  private ActivityOrderFeedback target;

  private View viewFeedbackMsg;

  private TextWatcher viewFeedbackMsgTextWatcher;

  private View viewFeedbackBack;

  private View viewFeedbackOperator;

  @UiThread
  public ActivityOrderFeedback_ViewBinding(ActivityOrderFeedback target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.et_feedback_msg, "field 'etFeedbackMsg' and method 'afterTextChanged'");
    target.etFeedbackMsg = Utils.castView(view, R.id.et_feedback_msg, "field 'etFeedbackMsg'", EditText.class);
    viewFeedbackMsg = view;
    viewFeedbackMsgTextWatcher = new FeedbackMsgWatcher(this, target);
    ((TextView) view).addTextChangedListener(viewFeedbackMsgTextWatcher);
    target.rlFeedbackMsg = Utils.findRequiredViewAsType(source, R.id.rl_feedback_msg, "field 'rlFeedbackMsg'", RelativeLayout.class);
    target.tvFeedbackMsg = Utils.findRequiredViewAsType(source, R.id.tv_feedback_msg, "field 'tvFeedbackMsg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_feedback_back, "field 'ivFeedbackBack' and method 'backToFirstCategory'");
    target.ivFeedbackBack = view;
    viewFeedbackBack = view;
    view.setOnClickListener(new BackClickListener(this, target));
    target.tvFeedbackTitle = Utils.findRequiredViewAsType(source, R.id.tv_feedback_title, "field 'tvFeedbackTitle'", TextView.class);
    target.rvFeedback = Utils.findRequiredViewAsType(source, R.id.rv_feedback, "field 'rvFeedback'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_feedback_operator, "field 'tvFeedbackOperator' and method 'onBottomClicked'");
    target.tvFeedbackOperator = Utils.castView(view, R.id.tv_feedback_operator, "field 'tvFeedbackOperator'", TextView.class);
    viewFeedbackOperator = view;
    view.setOnClickListener(new BottomClickListener(this, target));
    target.llFeedbackContainer = Utils.findRequiredView(source, R.id.ll_feedback_container, "field 'llFeedbackContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityOrderFeedback target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etFeedbackMsg = null;
    target.rlFeedbackMsg = null;
    target.tvFeedbackMsg = null;
    target.ivFeedbackBack = null;
    target.tvFeedbackTitle = null;
    target.rvFeedback = null;
    target.tvFeedbackOperator = null;
    target.llFeedbackContainer = null;

    ((TextView) viewFeedbackMsg).removeTextChangedListener(viewFeedbackMsgTextWatcher);
    viewFeedbackMsgTextWatcher = null;
    viewFeedbackMsg = null;
    viewFeedbackBack.setOnClickListener(null);
    viewFeedbackBack = null;
    viewFeedbackOperator.setOnClickListener(null);
    viewFeedbackOperator = null;
  }
}
