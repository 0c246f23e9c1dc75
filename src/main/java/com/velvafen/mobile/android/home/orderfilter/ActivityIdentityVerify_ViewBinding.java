/*
 * Connects ActivityIdentityVerify to its layout. The constructor looks up four fields by id and
 * sends clicks on btnCode, txtVoiceCode and btnNext to target.onClick through debouncing
 * listeners. unbind reverses all of this and can be called only once per binding.
 */
package com.velvafen.mobile.android.home.orderfilter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityIdentityVerify_ViewBinding implements Unbinder {
  private ActivityIdentityVerify target;

  /**
   * The clicked views are kept here so that unbind can detach their listeners after it has cleared
   * the target's fields.
   */
  private View btnCodeView;

  private View txtVoiceCodeView;

  private View btnNextView;

  @UiThread
  public ActivityIdentityVerify_ViewBinding(final ActivityIdentityVerify target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so a
    // mismatched layout fails when binding instead of later.
    target.txtCurPhone = Utils.findRequiredViewAsType(source, R.id.txtCurPhone, "field 'txtCurPhone'", TextView.class);
    target.ettCode = Utils.findRequiredViewAsType(source, R.id.ettCode, "field 'ettCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnCode, "field 'btnCode' and method 'onClick'");
    target.btnCode = Utils.castView(view, R.id.btnCode, "field 'btnCode'", Button.class);
    btnCodeView = view;
    // Every click goes through the single target.onClick, which tells the buttons apart by view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtVoiceCode, "field 'txtVoiceCode' and method 'onClick'");
    target.txtVoiceCode = Utils.castView(view, R.id.txtVoiceCode, "field 'txtVoiceCode'", TextView.class);
    txtVoiceCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // btnNext has no field on the target, so only its listener is set up and remembered.
    view = Utils.findRequiredView(source, R.id.btnNext, "method 'onClick'");
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityIdentityVerify target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtCurPhone = null;
    target.ettCode = null;
    target.btnCode = null;
    target.txtVoiceCode = null;

    // Clearing the listeners stops the views from keeping a reference to the activity.
    btnCodeView.setOnClickListener(null);
    btnCodeView = null;
    txtVoiceCodeView.setOnClickListener(null);
    txtVoiceCodeView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
