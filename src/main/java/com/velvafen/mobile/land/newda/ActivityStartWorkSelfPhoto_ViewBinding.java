/*
 * Binds ActivityStartWorkSelfPhoto's views by id into its fields and sends taps on btn2 and btn1
 * to onReTakePhotoClick and onBtnUploadOrTakePhotoClick. Every lookup is required, so a layout
 * missing any of these ids fails when the binder is constructed. unbind clears the fields and
 * listeners, and calling it again throws.
 */
package com.velvafen.mobile.land.newda;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.land.R;

public class ActivityStartWorkSelfPhoto_ViewBinding implements Unbinder {

    private ActivityStartWorkSelfPhoto target;

    /**
     * The two clickable views are kept here only so unbind can remove their listeners.
     */
    private View btnReTakePhotoView;
    private View btnUploadView;

    public ActivityStartWorkSelfPhoto_ViewBinding(final ActivityStartWorkSelfPhoto target, View
            source) {
        this.target = target;

        target.lyCertificationStepBar = Utils.findRequiredView(source, R.id.ly_certification_step_bar, "field 'lyCertificationStepBar'");
        target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
        // btn2 is stored as a plain View because the activity only hides and shows it.
        View btnReTakePhotoView = Utils.findRequiredView(source, R.id.btn2, "field 'btnReTakePhoto' and method 'onReTakePhotoClick'");
        target.btnReTakePhoto = btnReTakePhotoView;
        this.btnReTakePhotoView = btnReTakePhotoView;
        btnReTakePhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                target.onReTakePhotoClick();
            }
        });
        View btnUploadView = Utils.findRequiredView(source, R.id.btn1, "field 'btnTakePhotoOrUpload' and method 'onBtnUploadOrTakePhotoClick'");
        // btn1 is cast to TextView because refreshViews sets its text.
        target.btnTakePhotoOrUpload = Utils.castView(btnUploadView, R.id.btn1, "field 'btnTakePhotoOrUpload'", TextView.class);
        this.btnUploadView = btnUploadView;
        btnUploadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                target.onBtnUploadOrTakePhotoClick();
            }
        });
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        ActivityStartWorkSelfPhoto target = this.target;
        // A second unbind throws instead of clearing fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lyCertificationStepBar = null;
        target.ivPhoto = null;
        target.btnReTakePhoto = null;
        target.btnTakePhotoOrUpload = null;
        target.tvContent = null;
        target.tvTitle = null;

        // Removing the listeners drops their reference to the activity held through the final
        // target parameter.
        btnReTakePhotoView.setOnClickListener(null);
        btnReTakePhotoView = null;
        btnUploadView.setOnClickListener(null);
        btnUploadView = null;
    }

}
