/*
 * Picasso callback for the IMAX image load: a failed load closes the screen through clickFinish,
 * and a successful one makes the image clickable only when the Imax has a non-empty link_url.
 */
package com.velvafen.mobile.android.activity;

import android.text.TextUtils;

import com.velvafen.mobile.android.pojo.Imax;
import com.squareup.picasso.Callback;

class ActivityIMAX$1 extends Callback.EmptyCallback {
  final ActivityIMAX activity;
  final Imax imax;

  ActivityIMAX$1(ActivityIMAX activity, Imax imax) {
    this.activity = activity;
    this.imax = imax;
  }

  public void onError() {
    super.onError();
    activity.clickFinish();
  }

  public void onSuccess() {
    super.onSuccess();
    if (!TextUtils.isEmpty(imax.getLink_url())) {
      activity.ivImax.setOnClickListener(new ActivityIMAX$1$1(this));
    }
  }
}
