/*
 * Takes a response whose success is ignored: onOk is empty, so failures and errors get only
 * ResponseCallback's own handling.
 */
package com.velvafen.mobile.android.server;

import com.velvafen.mobile.library.http.callback.ResponseCallback;
import com.velvafen.basic.module.pojo.network.ResponseBody;

class DadaApiV1Service$12 extends ResponseCallback {
    final DadaApiV1Service this$0;

    /**
     * No super call with arguments, so no activity or progress operation is supplied.
     */
    DadaApiV1Service$12(final DadaApiV1Service this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onOk(final ResponseBody responseBody) {
    }
}
