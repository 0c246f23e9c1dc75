package com.velvafen.mobile.android.activity.webview;

import android.view.View;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Split out of ActivityCircleImageCrop_ViewBinding: a click goes to ActivityCircleImageCrop.onClick.
 */
class BtnAlbumClickListener extends DebouncingOnClickListener {
  final ActivityCircleImageCrop_ViewBinding binding;
  final ActivityCircleImageCrop target;

  BtnAlbumClickListener(ActivityCircleImageCrop_ViewBinding binding, ActivityCircleImageCrop target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View p0) {
    target.onClick(p0);
  }
}
