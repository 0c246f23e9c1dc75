/*
 * Handles a send request, whose toasts report sending success or failure. On success it shows a
 * success toast and posts FinishCommentListEvent; on failure it shows a failure toast with the
 * server's error message.
 */
package com.velvafen.mobile.android.server;

import com.velvafen.mobile.android.event.FinishCommentListEvent;
import com.velvafen.mobile.library.http.callback.ResponseCallback;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.pelbeza.commons.tools.Toasts;

class DadaApiV1Service$18 extends ResponseCallback {
    final DadaApiV1Service this$0;

    DadaApiV1Service$18(final DadaApiV1Service this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onOk(final ResponseBody responseBody) {
        // A null body on success gives neither a toast nor an event.
        if (responseBody != null) {
            Toasts.shortToastSuccess("发送成功");
            this.this$0.eventBus.post(new FinishCommentListEvent());
        }
    }

    @Override
    public void onFailed(final ResponseBody responseBody) {
        if (responseBody != null) {
            Toasts.shortToastFailed(responseBody.getErrorMsg());
        }
        else {
            // When the body is null there is no server message, so a fixed failure text is shown
            // instead.
            Toasts.shortToastFailed("发送失败");
        }
    }
}
