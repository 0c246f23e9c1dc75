/*
 * Wires the crop activity's layout to its fields. The crop view and three buttons are looked up by
 * ID and stored on the activity, and each button's clicks pass through a debouncing listener to
 * the activity's single onClick. unbind reverses this once by nulling the activity fields and
 * detaching the listeners, and a second call throws.
 */
package com.velvafen.mobile.delivery.utils;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;
import com.theartofdev.edmodo.cropper.CropImageView;

public class ActivityCircleImageCrop_ViewBinding implements Unbinder {
  public ActivityCircleImageCrop target;

  /**
   * The button views are kept here, apart from the activity fields, so unbind can still remove
   * their listeners after it has cleared those fields.
   */
  public View viewBtnDone;

  public View viewBtnCamera;

  public View viewBtnAlbum;

  public ActivityCircleImageCrop_ViewBinding(final ActivityCircleImageCrop target, View source) {
    this.target = target;

    View view;
    target.civImageView = Utils.findRequiredViewAsType(source, R.id.civImageView, "field 'civImageView'", CropImageView.class);
    // The description names both the field and the method, so the exception ButterKnife raises for
    // a missing view points to the binding that needed it.
    view = Utils.findRequiredView(source, R.id.btnDone, "field 'btnDone' and method 'onClick'");
    target.btnDone = Utils.castView(view, R.id.btnDone, "field 'btnDone'", TextView.class);
    viewBtnDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCamera, "field 'btnCamera' and method 'onClick'");
    target.btnCamera = Utils.castView(view, R.id.btnCamera, "field 'btnCamera'", TextView.class);
    viewBtnCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAlbum, "field 'btnAlbum' and method 'onClick'");
    target.btnAlbum = Utils.castView(view, R.id.btnAlbum, "field 'btnAlbum'", TextView.class);
    viewBtnAlbum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ActivityCircleImageCrop target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes any later call fail the check above.
    this.target = null;

    target.civImageView = null;
    target.btnDone = null;
    target.btnCamera = null;
    target.btnAlbum = null;

    viewBtnDone.setOnClickListener(null);
    viewBtnDone = null;
    viewBtnCamera.setOnClickListener(null);
    viewBtnCamera = null;
    viewBtnAlbum.setOnClickListener(null);
    viewBtnAlbum = null;
  }
}
