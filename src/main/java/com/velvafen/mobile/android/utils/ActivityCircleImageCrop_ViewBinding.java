/*
 * Binds the crop layout to the activity by storing the crop view and three buttons in its fields.
 * Each button's click goes through a debouncing listener to the single onClick handler, which
 * tells the buttons apart by view id. unbind clears the fields and detaches the listeners, and
 * calling it a second time throws.
 */
package com.velvafen.mobile.android.utils;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.theartofdev.edmodo.cropper.CropImageView;

public class ActivityCircleImageCrop_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which makes a repeated unbind throw.
   */
  private ActivityCircleImageCrop target;

  private View btnDoneView;

  private View btnCameraView;

  private View btnAlbumView;

  @UiThread
  public ActivityCircleImageCrop_ViewBinding(final ActivityCircleImageCrop target, View source) {
    this.target = target;

    View view;
    // Fails with the given description if the view is missing or is not a CropImageView.
    target.civImageView = Utils.findRequiredViewAsType(source, R.id.civImageView, "field 'civImageView'", CropImageView.class);
    target.btnDone = Utils.castView(view = Utils.findRequiredView(source, R.id.btnDone, "field 'btnDone' and method 'onClick'"), R.id.btnDone, "field 'btnDone'", TextView.class);
    btnDoneView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap on Done does
    // not run the save twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every button forwards the clicked view, and onClick switches on its id.
        target.onClick(p0);
      }
    });
    target.btnCamera = Utils.castView(view = Utils.findRequiredView(source, R.id.btnCamera, "field 'btnCamera' and method 'onClick'"), R.id.btnCamera, "field 'btnCamera'", TextView.class);
    btnCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.btnAlbum = Utils.castView(view = Utils.findRequiredView(source, R.id.btnAlbum, "field 'btnAlbum' and method 'onClick'"), R.id.btnAlbum, "field 'btnAlbum'", TextView.class);
    btnAlbumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityCircleImageCrop target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each stored view still holds its listener, and through it the activity, until the lines
    // below detach them.
    target.civImageView = null;
    target.btnDone = null;
    target.btnCamera = null;
    target.btnAlbum = null;

    // The anonymous listeners capture the final target, so clearing them drops the views'
    // references to the activity.
    btnDoneView.setOnClickListener(null);
    btnDoneView = null;
    btnCameraView.setOnClickListener(null);
    btnCameraView = null;
    btnAlbumView.setOnClickListener(null);
    btnAlbumView = null;
  }
}
