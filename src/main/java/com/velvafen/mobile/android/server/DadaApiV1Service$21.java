/*
 * Parses the success body as CommentCheckInfo. It posts ShowCommentInfoEvent only when that info
 * exists and its isShowCommentInfo flag is true; a null body, null info or a false flag posts
 * nothing.
 */
package com.velvafen.mobile.android.server;

import com.velvafen.mobile.android.event.ShowCommentInfoEvent;
import com.velvafen.mobile.android.pojo.CommentCheckInfo;
import com.velvafen.mobile.library.http.callback.ResponseCallback;
import com.velvafen.basic.module.pojo.network.ResponseBody;

class DadaApiV1Service$21 extends ResponseCallback {
    final DadaApiV1Service this$0;

    DadaApiV1Service$21(final DadaApiV1Service this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onOk(final ResponseBody responseBody) {
        if (responseBody != null) {
            final CommentCheckInfo commentCheckInfo = responseBody.getContentAs(CommentCheckInfo.class);
            // Returning early keeps isShowCommentInfo from being called on null.
            if (commentCheckInfo == null) {
                return;
            }
            if (commentCheckInfo.isShowCommentInfo()) {
                this.this$0.eventBus.post(new ShowCommentInfoEvent(commentCheckInfo));
            }
        }
    }
}
