/*
 * Connects ActivityIMAX to its views under the given root: it assigns ivImax and makes the
 * iv_close_imax view call target.close() through a DebouncingOnClickListener. The close view is
 * kept so unbind can detach that listener. unbind clears the target and the views, and a second
 * call throws IllegalStateException.
 */
package com.velvafen.mobile.delivery.home.active;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;

public class ActivityIMAX_ViewBinding implements Unbinder {
  public ActivityIMAX target;

  public View closeView;

  public ActivityIMAX_ViewBinding(final ActivityIMAX target, View source) {
    this.target = target;

    View view;
    target.ivImax = Utils.findRequiredViewAsType(source, R.id.iv_imax, "field 'ivImax'", ImageView.class);
    // Throws if the layout has no iv_close_imax view, naming the close method in the message.
    view = Utils.findRequiredView(source, R.id.iv_close_imax, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    ActivityIMAX target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImax = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
