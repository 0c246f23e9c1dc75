/*
 * Wires an UploadErrorPhotoes instance to its layout. The constructor finds the goods RecyclerView
 * and the upload TextView under source, stores them on the target, and routes clicks on the upload
 * view to target.uploadPhotos(). unbind() reverses this, and it can run once only.
 */
package com.velvafen.mobile.android.order.operation;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class UploadErrorPhotoes_ViewBinding implements Unbinder {
  private UploadErrorPhotoes target;

  private View uploadView;

  @UiThread
  public UploadErrorPhotoes_ViewBinding(final UploadErrorPhotoes target, View source) {
    this.target = target;

    target.rvGoods = Utils.findRequiredViewAsType(source, R.id.rv_goods, "field 'rvGoods'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.upload_tv, "field 'uploadBtn' and method 'uploadPhotos'");
    target.uploadBtn = Utils.castView(view, R.id.upload_tv, "field 'uploadBtn'", TextView.class);
    uploadView = view;
    // The debouncing listener drops clicks that come too soon after one already handled, so a
    // quick double tap does not call uploadPhotos() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.uploadPhotos();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadErrorPhotoes target = this.target;
    // A second unbind() fails here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvGoods = null;
    target.uploadBtn = null;

    uploadView.setOnClickListener(null);
    uploadView = null;
  }
}
