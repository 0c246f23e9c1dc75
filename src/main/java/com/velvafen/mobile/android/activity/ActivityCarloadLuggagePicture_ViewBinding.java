/*
 * Looks up the activity's upload text view and picture list in a view hierarchy, stores them in
 * the activity's fields, and wires the upload view's click to the activity's upload method. The
 * fields can be read only after the constructor has run. unbind reverses every assignment and may
 * be called just once per binding.
 */
package com.velvafen.mobile.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityCarloadLuggagePicture_ViewBinding implements Unbinder {
  private ActivityCarloadLuggagePicture target;

  private View view7f0e0132;

  @UiThread
  public ActivityCarloadLuggagePicture_ViewBinding(ActivityCarloadLuggagePicture target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set or
    // the required-view lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityCarloadLuggagePicture_ViewBinding(final ActivityCarloadLuggagePicture target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_carload_picture_upload, "field 'tvCarloadPictureUpload' and method 'upload'");
    target.tvCarloadPictureUpload = Utils.castView(view, R.id.tv_carload_picture_upload, "field 'tvCarloadPictureUpload'", TextView.class);
    // Kept so unbind can detach the click listener without looking the view up again.
    view7f0e0132 = view;
    view.setOnClickListener(new ActivityCarloadLuggagePicture_ViewBinding$1(this, target));
    target.rvCarloadPicture = Utils.findRequiredViewAsType(source, R.id.rv_carload_picture, "field 'rvCarloadPicture'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityCarloadLuggagePicture target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCarloadPictureUpload = null;
    target.rvCarloadPicture = null;

    view7f0e0132.setOnClickListener(null);
    view7f0e0132 = null;
  }
}
