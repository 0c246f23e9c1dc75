/*
 * Background task that compresses the photo referenced by the result intent off the UI thread,
 * then opens the receipt upload screen with the activity's order and photo taker. If the work
 * throws, onPostException prints the stack trace and shows the exception message as a short toast,
 * and the upload screen is not opened.
 */
package com.velvafen.mobile.android.activity.task;

import android.app.Activity;
import android.content.Intent;

import com.velvafen.mobile.android.activity.ActivityReceiptUpload;
import com.pelbeza.commons.tools.BaseAsyncTask;
import com.pelbeza.commons.tools.Toasts;

class ActivityOrderDetailV2$12 extends BaseAsyncTask<Void, Void, Boolean>
{
  final ActivityOrderDetailV2 owner;
  final Intent data;

  ActivityOrderDetailV2$12(ActivityOrderDetailV2 owner, Activity activity, boolean showProgress, Intent data)
  {
    super(activity, showProgress);
    this.owner = owner;
    this.data = data;
  }

  @Override
  protected Boolean workInBackground(Void... params)
  {
    this.owner.photoTaker.compressPhoto(this.owner.getActivity(), this.data);
    // The result is always null, and onPostWork ignores it, so only completing without an
    // exception matters.
    return null;
  }

  @Override
  protected void onPostWork(Boolean result)
  {
    this.owner.startActivity(ActivityReceiptUpload.newIntent(this.owner.getActivity(), this.owner.order, this.owner.photoTaker, true));
  }

  @Override
  protected void onPostException(Exception exception)
  {
    exception.printStackTrace();
    Toasts.shortToast(exception.getMessage());
  }
}
