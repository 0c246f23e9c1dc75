/*
 * Wires ActivityAboutDada's views and clicks. The constructor looks up the required views in the
 * source view, stores the two TextViews in the activity's fields, and attaches debounced listeners
 * that call serviceAgreement and info. The clicked views are kept here so unbind can detach their
 * listeners and drop every reference.
 */
package com.velvafen.mobile.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityAboutDada_ViewBinding implements Unbinder {
  private ActivityAboutDada target;

  private View serviceAgreementView;

  private View iconView;

  @UiThread
  public ActivityAboutDada_ViewBinding(final ActivityAboutDada target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not a TextView; the quoted
    // text names the field in that error.
    target.version = Utils.findRequiredViewAsType(source, R.id.id_version, "field 'version'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_service_agreement, "field 'serviceAgreement' and method 'serviceAgreement'");
    target.serviceAgreement = Utils.castView(view, R.id.id_service_agreement, "field 'serviceAgreement'", TextView.class);
    serviceAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.serviceAgreement();
      }
    });
    view = Utils.findRequiredView(source, R.id.dada_icon_iv, "method 'info'");
    iconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.info();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityAboutDada target = this.target;
    // unbind may run only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.version = null;
    target.serviceAgreement = null;

    serviceAgreementView.setOnClickListener(null);
    serviceAgreementView = null;
    iconView.setOnClickListener(null);
    iconView = null;
  }
}
