/*
 * Reports an upload result. On success it shows a toast, asks the optional web view to run its
 * reloadUserAvatar script and posts an AvatarUpdateEvent. On failure it shows the server's error
 * message, or a generic upload-failed text when the body is null.
 */
package com.velvafen.mobile.android.server;

import com.velvafen.mobile.android.event.AvatarUpdateEvent;
import com.velvafen.mobile.library.http.callback.ResponseCallback;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.pelbeza.commons.view.DadaWebView;
import com.pelbeza.commons.tools.Toasts;

class DadaApiV1Service$5 extends ResponseCallback {
    final DadaApiV1Service service;
    final DadaWebView webView;

    DadaApiV1Service$5(DadaApiV1Service service, DadaWebView webView) {
        super();
        this.service = service;
        this.webView = webView;
    }

    @Override
    public void onOk(ResponseBody body) {
        Toasts.shortToastSuccess("上传成功");
        if (webView != null) {
            webView.loadUrl("javascript:reloadUserAvatar()");
        }
        service.eventBus.post(new AvatarUpdateEvent());
    }

    @Override
    public void onFailed(ResponseBody body) {
        if (body != null) {
            Toasts.shortToastFailed(body.getErrorMsg());
        } else {
            Toasts.shortToastFailed("上传失败");
        }
    }
}
