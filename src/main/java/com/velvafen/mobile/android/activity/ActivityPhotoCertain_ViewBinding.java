/*
 * Binds ActivityPhotoCertain's views and click handlers, and releases them in unbind. The
 * constructor looks up the photo and warning views by id into the activity's fields, and attaches
 * debounced click listeners that call retake and upLoad. unbind clears the fields and listeners
 * and can run only once.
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
import uk.co.senab.photoview.PhotoView;

public class ActivityPhotoCertain_ViewBinding implements Unbinder {
  private ActivityPhotoCertain target;

  private View uploadView;

  private View retakeView;

  @UiThread
  public ActivityPhotoCertain_ViewBinding(final ActivityPhotoCertain target, View source) {
    this.target = target;

    View view;
    // Required lookups fail at once, naming the field, if the layout lacks the id or holds another
    // view type.
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", PhotoView.class);
    target.tvWarning = Utils.findRequiredViewAsType(source, R.id.tv_waring, "field 'tvWarning'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_retake_photo, "method 'retake'");
    retakeView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap does not start two
    // captures or two upload dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.retake();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_up_load, "method 'upLoad'");
    uploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.upLoad();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityPhotoCertain target = this.target;
    // A second unbind call throws, since target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPhoto = null;
    target.tvWarning = null;

    // Removing the listeners drops their references to the activity.
    retakeView.setOnClickListener(null);
    retakeView = null;
    uploadView.setOnClickListener(null);
    uploadView = null;
  }
}
