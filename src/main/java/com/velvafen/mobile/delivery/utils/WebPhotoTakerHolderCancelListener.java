/*
 * When the photo dialog is cancelled, sends a null result to the holder's callback, if one is set,
 * so the waiting caller still receives an answer.
 */
package com.velvafen.mobile.delivery.utils;

import android.content.DialogInterface;

import com.velvafen.mobile.delivery.pojo.PhotoTaker;

class WebPhotoTakerHolderCancelListener implements PhotoTaker.OnCancelListener {
  final WebPhotoTakerHolder holder;
  
  WebPhotoTakerHolderCancelListener(WebPhotoTakerHolder holder) {
    this.holder = holder;
  }
  
  @Override
  public void onCancel(DialogInterface dialog) {
    if (this.holder.callback != null)
      this.holder.callback.onResult(null); 
  }
}
