/*
 * Subclasses need not handle onError: it is routed to onFailed with DaDaResponseBody.failed(msg).
 */
package com.velvafen.liblog.business.upload

import com.velvafen.liblog.base.http.DaDaResponseBody

abstract class SimpleLogUploadCallBack: LogUploadCallBack {
    override fun onError(msg: String?, jsonData: String?) {
        onFailed(DaDaResponseBody.failed(msg), jsonData)
    }
}
