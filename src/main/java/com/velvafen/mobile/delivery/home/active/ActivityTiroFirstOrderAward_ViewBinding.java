/*
 * Binds the two clickable views of the first-order award page, the id-cert button and the close
 * icon, to the target's single onViewClicked handler. The clicked view is passed along so the
 * handler can branch on its id. Both listeners are debounced, and unbind detaches them and throws
 * if called a second time.
 */
package com.velvafen.mobile.delivery.home.active;

import android.view.View;

import butterknife.Unbinder;

import com.velvafen.mobile.delivery.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ActivityTiroFirstOrderAward_ViewBinding implements Unbinder {
  public ActivityTiroFirstOrderAward target;

  public View viewGoIdCert;

  public View viewClose;

  public ActivityTiroFirstOrderAward_ViewBinding(final ActivityTiroFirstOrderAward target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_go_id_cert, "method 'onViewClicked'");
    viewGoIdCert = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The lookup throws if the layout lacks either id, so a missing view fails at bind time rather
    // than on click.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ActivityTiroFirstOrderAward target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewGoIdCert.setOnClickListener(null);
    viewGoIdCert = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
