/*
 * Wires the two clickable views of an ActivityTiroFirstOrderAward layout to its onViewClicked
 * method through ButterKnife, and removes that wiring on unbind. The constructor looks up each
 * view by id, keeps it in a field and attaches a debounced listener. unbind clears the target and
 * both listeners, so it may run only once per binding.
 */
package com.velvafen.mobile.android.home.active;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityTiroFirstOrderAward_ViewBinding implements Unbinder {
  private ActivityTiroFirstOrderAward target;

  private View goIdCertView;

  private View closeView;

  @UiThread public ActivityTiroFirstOrderAward_ViewBinding(final ActivityTiroFirstOrderAward target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the text names this binding in
    // that error message.
    view = Utils.findRequiredView(source, R.id.tv_go_id_cert, "method 'onViewClicked'");
    goIdCertView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @CallSuper @Override public void unbind() {
    // A second call lands here because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    goIdCertView.setOnClickListener(null);
    goIdCertView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
