/*
 * Binds ActivityCertStart's step-bar view and sends clicks on the start button to startCert.
 * unbind clears the field and the listener, and a second call throws.
 */
package com.velvafen.mobile.android.home.idcert.faceocr.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public final class ActivityCertStart_ViewBinding implements Unbinder {
  private ActivityCertStart target;

  private View btnCertView;

  @UiThread
  public ActivityCertStart_ViewBinding(final ActivityCertStart target, View source) {
    this.target = target;

    View view;
    // Looked up as a plain View with no cast, so any view type with this id is accepted.
    target.lyCertificationStepBar = Utils.findRequiredView(source, R.id.ly_certification_step_bar, "field 'lyCertificationStepBar'");
    // The button is not stored on the activity. Only this binding holds it, so unbind can remove
    // its listener.
    view = Utils.findRequiredView(source, R.id.btn_cert, "method 'startCert'");
    btnCertView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startCert();
      }
    });
  }

  @Override
  public void unbind() {
    // Reading target and then setting it to null makes the binding single use.
    ActivityCertStart target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.lyCertificationStepBar = null;

    btnCertView.setOnClickListener(null);
    btnCertView = null;
  }
}
