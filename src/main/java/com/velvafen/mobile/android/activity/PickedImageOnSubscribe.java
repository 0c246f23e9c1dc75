package com.velvafen.mobile.android.activity;

import android.content.Intent;
import android.net.Uri;

import com.velvafen.mobile.library.utils.WebViewOperationUtil;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.io.File;

/**
 * Gives the picked photo: the camera's file when the camera took it, else the album's uri.
 */
class PickedImageOnSubscribe implements FlowableOnSubscribe<Uri> {
    final ActivityWebView activity;
    final Intent data;

    PickedImageOnSubscribe(ActivityWebView activity, Intent data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void subscribe(FlowableEmitter<Uri> emitter) throws Exception {
        Uri uri = null;
        if (WebViewOperationUtil.originFilePath != null) {
            uri = Uri.fromFile(new File(WebViewOperationUtil.originFilePath));
        } else if (data != null) {
            uri = data.getData();
        }
        if (uri != null) {
            emitter.onNext(uri);
        }
        emitter.onComplete();
    }
}
