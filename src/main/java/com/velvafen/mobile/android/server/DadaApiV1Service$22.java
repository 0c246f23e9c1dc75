/*
 * Reads the "price" child of the success content as text, parses it to a double and posts a
 * SetCommentPriceEvent holding that value. Failures get ResponseCallback's default handling.
 */
package com.velvafen.mobile.android.server;

import android.text.TextUtils;

import com.velvafen.mobile.android.event.SetCommentPriceEvent;
import com.velvafen.mobile.library.http.callback.ResponseCallback;
import com.velvafen.basic.module.pojo.network.ResponseBody;

class DadaApiV1Service$22 extends ResponseCallback {
    final DadaApiV1Service this$0;

    DadaApiV1Service$22(final DadaApiV1Service this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onOk(final ResponseBody responseBody) {
        if (responseBody != null) {
            final String contentChildAsString = responseBody.getContentChildAsString("price");
            // Null or empty price text posts nothing.
            if (TextUtils.isEmpty(contentChildAsString)) {
                return;
            }
            // A value such as "3.5" posts 3.5. Non-numeric text makes parseDouble throw; the
            // exception is caught and printed, and no event is posted.
            try {
                this.this$0.eventBus.post(new SetCommentPriceEvent(Double.parseDouble(contentChildAsString)));
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
