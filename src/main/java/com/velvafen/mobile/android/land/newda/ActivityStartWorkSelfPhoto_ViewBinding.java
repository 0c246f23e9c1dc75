/*
 * Binds the views of an ActivityStartWorkSelfPhoto layout to the activity's fields and sends taps
 * on its two buttons to the activity's handlers. The constructor looks up every view from source.
 * It also keeps the two clickable views in this object, so unbind can remove their listeners after
 * clearing the activity's fields.
 */
package com.velvafen.mobile.android.land.newda;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityStartWorkSelfPhoto_ViewBinding implements Unbinder {
  private ActivityStartWorkSelfPhoto target;

  private View viewReTakePhoto;

  private View viewTakePhotoOrUpload;

  @UiThread
  public ActivityStartWorkSelfPhoto_ViewBinding(final ActivityStartWorkSelfPhoto target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException if the id is not found under source, and
    // the quoted description goes into that message.
    target.lyCertificationStepBar = Utils.findRequiredView(source, R.id.ly_certification_step_bar, "field 'lyCertificationStepBar'");
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn2, "field 'btnReTakePhoto' and method 'onReTakePhotoClick'");
    target.btnReTakePhoto = view;
    viewReTakePhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReTakePhotoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn1, "field 'btnTakePhotoOrUpload' and method 'onBtnUploadOrTakePhotoClick'");
    // The view found just above is cast here, not looked up again. The uncast reference is kept so
    // unbind can detach its listener.
    target.btnTakePhotoOrUpload = Utils.castView(view, R.id.btn1, "field 'btnTakePhotoOrUpload'", TextView.class);
    viewTakePhotoOrUpload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnUploadOrTakePhotoClick();
      }
    });
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityStartWorkSelfPhoto target = this.target;
    // target is cleared before the fields, so a second unbind call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lyCertificationStepBar = null;
    target.ivPhoto = null;
    target.btnReTakePhoto = null;
    target.btnTakePhotoOrUpload = null;
    target.tvContent = null;
    target.tvTitle = null;

    viewReTakePhoto.setOnClickListener(null);
    viewReTakePhoto = null;
    viewTakePhotoOrUpload.setOnClickListener(null);
    viewTakePhotoOrUpload = null;
  }
}
