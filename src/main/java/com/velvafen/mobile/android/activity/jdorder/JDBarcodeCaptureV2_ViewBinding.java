/*
 * Wires JDBarcodeCaptureV2's annotated views and click methods to the views found under a root
 * view, and undoes that in unbind. The constructor assigns each view field and attaches listeners
 * that call goJdPackages, clickFlashLight and goToInput. It also keeps the three clicked views so
 * unbind can detach their listeners. unbind may run only once.
 */
package com.velvafen.mobile.android.activity.jdorder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class JDBarcodeCaptureV2_ViewBinding implements Unbinder {
  private JDBarcodeCaptureV2 target;

  private View view2131624368;

  private View view2131624364;

  private View view2131624367;

  @UiThread
  public JDBarcodeCaptureV2_ViewBinding(JDBarcodeCaptureV2 target) {
    // Uses the window's decor view as the root, so it must run after the activity's content view
    // is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JDBarcodeCaptureV2_ViewBinding(final JDBarcodeCaptureV2 target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, and the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.ll_jd_continue_scan, "field 'vContinueScan' and method 'goJdPackages'");
    target.vContinueScan = view;
    view2131624368 = view;
    // The debouncing listener drops a click that follows another too quickly, so double taps do
    // not start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goJdPackages();
      }
    });
    target.tvContinueScanCount = Utils.findRequiredViewAsType(source, R.id.tv_jd_scan_count, "field 'tvContinueScanCount'", TextView.class);
    target.tvFlashLight = Utils.findRequiredViewAsType(source, R.id.tv_flashlight, "field 'tvFlashLight'", TextView.class);
    target.ivFlashLight = Utils.findRequiredViewAsType(source, R.id.iv_flashlight, "field 'ivFlashLight'", ImageView.class);
    target.tvPackageListText = Utils.findRequiredViewAsType(source, R.id.tv_package_list_text, "field 'tvPackageListText'", TextView.class);
    // The flashlight and manual-entry views have no field on the target; they are kept only so
    // unbind can remove their listeners.
    view = Utils.findRequiredView(source, R.id.ll_flashlight, "method 'clickFlashLight'");
    view2131624364 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFlashLight();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_enter_qr, "method 'goToInput'");
    view2131624367 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToInput();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    JDBarcodeCaptureV2 target = this.target;
    // A second unbind throws, because target has already been cleared to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vContinueScan = null;
    target.tvContinueScanCount = null;
    target.tvFlashLight = null;
    target.ivFlashLight = null;
    target.tvPackageListText = null;

    // Removing the listeners drops the last references from these views back to the activity.
    view2131624368.setOnClickListener(null);
    view2131624368 = null;
    view2131624364.setOnClickListener(null);
    view2131624364 = null;
    view2131624367.setOnClickListener(null);
    view2131624367 = null;
  }
}
