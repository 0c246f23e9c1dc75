/*
 * Binds ActivityMyPhotos' six required views to its fields, and binds the upload panel both to
 * viewUpload and to clickReUpload, then clears them on unbind. A missing id fails at binding with
 * an exception naming the field. The panel is also kept in viewUploadClick so that unbind can
 * remove its listener after the activity's own field is nulled. Unbind throws on a second call.
 */
package com.velvafen.mobile.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityMyPhotos_ViewBinding implements Unbinder {
  private ActivityMyPhotos target;

  private View viewUploadClick;

  @UiThread
  public ActivityMyPhotos_ViewBinding(final ActivityMyPhotos target, View source) {
    this.target = target;

    View view;
    target.rvMyPhotos = Utils.findRequiredViewAsType(source, R.id.rv_my_photos, "field 'rvMyPhotos'", RecyclerView.class);
    target.tvUpStatus = Utils.findRequiredViewAsType(source, R.id.tv_stuts, "field 'tvUpStatus'", TextView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.ivSmall = Utils.findRequiredViewAsType(source, R.id.iv_small, "field 'ivSmall'", ImageView.class);
    target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'pbProgress'", ProgressBar.class);
    target.ivOk = Utils.findRequiredViewAsType(source, R.id.iv_ok, "field 'ivOk'", ImageView.class);
    // One lookup serves both the viewUpload field and the click handler, so the description names
    // both.
    view = Utils.findRequiredView(source, R.id.flay_up_load, "field 'viewUpload' and method 'clickReUpload'");
    target.viewUpload = view;
    viewUploadClick = view;
    // Clicks made while showUploadProgress has the panel disabled do not reach this listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickReUpload();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityMyPhotos target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMyPhotos = null;
    target.tvUpStatus = null;
    target.tvProgress = null;
    target.ivSmall = null;
    target.pbProgress = null;
    target.ivOk = null;
    target.viewUpload = null;

    viewUploadClick.setOnClickListener(null);
    viewUploadClick = null;
  }
}
