/*
 * Cancel listener tied to one WebPhotoTaker: when the dialog is cancelled, it reports a null
 * result to that taker's callback, and skips the call when no callback is set.
 */
package com.velvafen.mobile.android.utils;

import android.content.DialogInterface;

import com.velvafen.mobile.android.pojo.PhotoTaker;

class WebPhotoTaker$1 implements PhotoTaker.OnCancelListener {
    final WebPhotoTaker this$0;

    WebPhotoTaker$1(WebPhotoTaker webPhotoTaker) {
        this.this$0 = webPhotoTaker;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (this.this$0.callback != null) {
            this.this$0.callback.onResult(null);
        }
    }
}
