/*
 * Parses the success body as BeforeFinishCommentCheckInfo and posts it inside a
 * BeforeFinishCommentCheckEvent. A null body or null parsed content posts nothing. Failures get
 * ResponseCallback's default handling.
 */
package com.velvafen.mobile.android.server;

import com.velvafen.mobile.android.event.BeforeFinishCommentCheckEvent;
import com.velvafen.mobile.android.pojo.BeforeFinishCommentCheckInfo;
import com.velvafen.mobile.library.http.callback.ResponseCallback;
import com.velvafen.basic.module.pojo.network.ResponseBody;

class DadaApiV1Service$20 extends ResponseCallback {
    final DadaApiV1Service this$0;

    DadaApiV1Service$20(final DadaApiV1Service this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onOk(final ResponseBody responseBody) {
        if (responseBody != null) {
            final BeforeFinishCommentCheckInfo beforeFinishCommentCheckInfo = responseBody.getContentAs(BeforeFinishCommentCheckInfo.class);
            if (beforeFinishCommentCheckInfo != null) {
                this.this$0.eventBus.post(new BeforeFinishCommentCheckEvent(beforeFinishCommentCheckInfo));
            }
        }
    }
}
