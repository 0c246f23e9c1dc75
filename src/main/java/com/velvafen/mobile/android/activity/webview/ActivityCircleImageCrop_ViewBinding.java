/*
 * Wires the crop activity's crop view and three buttons to its fields, and attaches a click
 * listener to each button. Each button view is kept in its own field so unbind can later detach
 * its listener. unbind must follow the constructor exactly once. It clears the target fields,
 * removes the listeners and drops the held views.
 */
package com.velvafen.mobile.android.activity.webview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.theartofdev.edmodo.cropper.CropImageView;

public class ActivityCircleImageCrop_ViewBinding implements Unbinder {
  private com.velvafen.mobile.android.activity.webview.ActivityCircleImageCrop target;

  /**
   * Held only so unbind can remove the listener; the same holds for the other two view fields.
   */
  private View btnDoneView;

  private View btnCameraView;

  private View btnAlbumView;

  @UiThread
  public ActivityCircleImageCrop_ViewBinding(final com.velvafen.mobile.android.activity.webview.ActivityCircleImageCrop target, View source) {
    this.target = target;

    target.civImageView = Utils.findRequiredViewAsType(source, R.id.civImageView, "field 'civImageView'", CropImageView.class);
    View view;
    // The description names both the field and the method, so a missing view reports both.
    // castView then checks that the view is a TextView.
    view = Utils.findRequiredView(source, R.id.btnDone, "field 'btnDone' and method 'onClick'");
    target.btnDone = Utils.castView(view, R.id.btnDone, "field 'btnDone'", TextView.class);
    btnDoneView = view;
    // Each listener is given both this binding and the target.
    view.setOnClickListener(new BtnDoneClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.btnCamera, "field 'btnCamera' and method 'onClick'");
    target.btnCamera = Utils.castView(view, R.id.btnCamera, "field 'btnCamera'", TextView.class);
    btnCameraView = view;
    view.setOnClickListener(new BtnCameraClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.btnAlbum, "field 'btnAlbum' and method 'onClick'");
    target.btnAlbum = Utils.castView(view, R.id.btnAlbum, "field 'btnAlbum'", TextView.class);
    btnAlbumView = view;
    view.setOnClickListener(new BtnAlbumClickListener(this, target));
  }

  @CallSuper
  @Override
  public void unbind() {
    com.velvafen.mobile.android.activity.webview.ActivityCircleImageCrop target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first, so a second unbind throws instead of reaching the null view fields below.
    this.target = null;

    target.civImageView = null;
    target.btnDone = null;
    target.btnCamera = null;
    target.btnAlbum = null;

    // Listeners are removed before the views are released, so the views no longer reference the
    // target through them.
    btnDoneView.setOnClickListener(null);
    btnDoneView = null;
    btnCameraView.setOnClickListener(null);
    btnCameraView = null;
    btnAlbumView.setOnClickListener(null);
    btnAlbumView = null;
  }
}
