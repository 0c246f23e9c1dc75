/*
 * Reads the success content as a list of CommentTemplate and posts a ShowCommentTemplateListEvent
 * holding it. A null body, a null list or an empty list posts nothing, so subscribers only ever
 * receive a non-empty list. Failure handling is left to ResponseCallback.
 */
package com.velvafen.mobile.android.server;

import com.velvafen.mobile.android.event.ShowCommentTemplateListEvent;
import com.velvafen.mobile.android.pojo.CommentTemplate;
import com.velvafen.mobile.library.http.callback.ResponseCallback;
import com.velvafen.basic.module.pojo.network.ResponseBody;

import java.util.List;

class DadaApiV1Service$19 extends ResponseCallback {
    final DadaApiV1Service this$0;

    DadaApiV1Service$19(final DadaApiV1Service this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onOk(final ResponseBody responseBody) {
        if (responseBody != null) {
            final List<CommentTemplate> contentAsList = responseBody.getContentAsList(CommentTemplate.class);
            if (contentAsList != null && !contentAsList.isEmpty()) {
                this.this$0.eventBus.post(new ShowCommentTemplateListEvent(contentAsList));
            }
        }
    }
}
