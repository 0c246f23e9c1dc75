/*
 * Binds the views of the identity-verify layout to fields of an ActivityIdentityVerify and sends
 * clicks on three of them to its onClick(View). The constructor looks up each id under source, and
 * Utils throws if a required view is missing or has the wrong type. The three clicked views are
 * also kept here so that unbind can detach their listeners. unbind clears the target's fields and
 * listeners and may be called only once.
 */
package com.velvafen.mobile.delivery.user.phone;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;

public class ActivityIdentityVerify_ViewBinding implements Unbinder {
  public ActivityIdentityVerify target;

  /**
   * Kept only so unbind can remove the click listener; the same view also goes into
   * target.btnCode.
   */
  public View btnCodeView;

  public View txtVoiceCodeView;

  public View btnNextView;

  public ActivityIdentityVerify_ViewBinding(final ActivityIdentityVerify target, View source) {
    this.target = target;

    View view;
    target.txtCurPhone = Utils.findRequiredViewAsType(source, R.id.txtCurPhone, "field 'txtCurPhone'", TextView.class);
    target.ettCode = Utils.findRequiredViewAsType(source, R.id.ettCode, "field 'ettCode'", EditText.class);
    // The quoted description is only used in the exception message if R.id.btnCode is missing from
    // source.
    view = Utils.findRequiredView(source, R.id.btnCode, "field 'btnCode' and method 'onClick'");
    target.btnCode = Utils.castView(view, R.id.btnCode, "field 'btnCode'", Button.class);
    btnCodeView = view;
    // DebouncingOnClickListener drops repeated clicks that come in quick succession, so a double
    // tap reaches target.onClick only once.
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
    // btnNext has no field on the target, only a click handler, so this binding's btnNextView is
    // the only reference to it.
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
  public void unbind() {
    ActivityIdentityVerify target = this.target;
    // A second unbind would find target already null, so it fails here instead of dereferencing
    // the listener views a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtCurPhone = null;
    target.ettCode = null;
    target.btnCode = null;
    target.txtVoiceCode = null;

    // Detaching the listeners drops the anonymous classes that capture target, so the activity is
    // no longer reachable from its views.
    btnCodeView.setOnClickListener(null);
    btnCodeView = null;
    txtVoiceCodeView.setOnClickListener(null);
    txtVoiceCodeView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
