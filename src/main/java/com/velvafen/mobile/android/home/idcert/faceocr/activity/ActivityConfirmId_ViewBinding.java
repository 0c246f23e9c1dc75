/*
 * Binds ActivityConfirmId's name and phone text views and its two clickable views. Clicks on those
 * go to confirmId and giveUpBind, and unbind clears the fields and listeners once.
 */
package com.velvafen.mobile.android.home.idcert.faceocr.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityConfirmId_ViewBinding implements Unbinder {
  private ActivityConfirmId target;

  /**
   * Both click views are kept here so unbind can remove their listeners after the activity's
   * fields are cleared.
   */
  private View confirmButtonView;

  private View giveUpView;

  @UiThread
  public ActivityConfirmId_ViewBinding(final ActivityConfirmId target, View source) {
    this.target = target;

    View view;
    target.tvNameValue = Utils.findRequiredViewAsType(source, R.id.tv_name_value, "field 'tvNameValue'", TextView.class);
    target.tvPhoneValue = Utils.findRequiredViewAsType(source, R.id.tv_phone_value, "field 'tvPhoneValue'", TextView.class);
    // A layout without this id fails at binding time. The same view serves as both the button
    // field and the confirmId trigger.
    view = Utils.findRequiredView(source, R.id.btn_confirm_id, "field 'btnConfirmId' and method 'confirmId'");
    target.btnConfirmId = Utils.castView(view, R.id.btn_confirm_id, "field 'btnConfirmId'", Button.class);
    confirmButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmId();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_give_up_bind, "field 'tvGiveUpBind' and method 'giveUpBind'");
    target.tvGiveUpBind = Utils.castView(view, R.id.tv_give_up_bind, "field 'tvGiveUpBind'", TextView.class);
    giveUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.giveUpBind();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws IllegalStateException because target was set to null the first time.
    ActivityConfirmId target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tvNameValue = null;
    target.tvPhoneValue = null;
    target.btnConfirmId = null;
    target.tvGiveUpBind = null;

    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;
    giveUpView.setOnClickListener(null);
    giveUpView = null;
  }
}
