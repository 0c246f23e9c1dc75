/*
 * Binds the self-photo step screen's views into an ActivityStartWorkSelfPhoto and wires its two
 * buttons to the activity's click methods. The constructor looks up each view by id in source and
 * stores it in the target's fields. It also keeps the two clickable views in its own fields so
 * unbind can detach their listeners after the target's fields are cleared. unbind works once per
 * binding; a second call throws.
 */
package com.velvafen.mobile.android.newda;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityStartWorkSelfPhoto_ViewBinding implements Unbinder {
  private ActivityStartWorkSelfPhoto target;

  /**
   * Held here and not read back from the target, because unbind nulls the target's fields before
   * removing this view's listener.
   */
  private View viewReTakePhoto;

  private View viewTakePhotoOrUpload;

  @UiThread
  public ActivityStartWorkSelfPhoto_ViewBinding(final ActivityStartWorkSelfPhoto target,
      View source) {
    this.target = target;

    View view;
    target.lyCertificationStepBar = Utils.findRequiredView(source, R.id.ly_certification_step_bar, "field 'lyCertificationStepBar'");
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    // The retake button is the view with id btn2; findRequiredView fails with an exception naming
    // the field and method if the layout lacks it.
    view = Utils.findRequiredView(source, R.id.btn2, "field 'btnReTakePhoto' and method 'onReTakePhotoClick'");
    target.btnReTakePhoto = view;
    viewReTakePhoto = view;
    // DebouncingOnClickListener drops a second tap that arrives before the first click has been
    // handled, so the activity method is not run twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReTakePhotoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn1, "field 'btnTakePhotoOrUpload' and method 'onBtnUploadOrTakePhotoClick'");
    // The field is typed TextView, so the view is cast with a check. The listener below is still
    // set on the plain view.
    target.btnTakePhotoOrUpload = Utils.castView(view, R.id.btn1, "field 'btnTakePhotoOrUpload'", TextView.class);
    viewTakePhotoOrUpload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnUploadOrTakePhotoClick();
      }
    });
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityStartWorkSelfPhoto target = this.target;
    // A null target marks bindings already cleared, so unbinding twice fails here instead of
    // working on null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lyCertificationStepBar = null;
    target.ivPhoto = null;
    target.btnReTakePhoto = null;
    target.btnTakePhotoOrUpload = null;
    target.tvContent = null;
    target.tvTitle = null;

    // Removing the listeners stops later taps from calling into an activity that is no longer
    // bound.
    viewReTakePhoto.setOnClickListener(null);
    viewReTakePhoto = null;
    viewTakePhotoOrUpload.setOnClickListener(null);
    viewTakePhotoOrUpload = null;
  }
}
