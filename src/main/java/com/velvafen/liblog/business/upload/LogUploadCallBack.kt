/*
 * Reports an upload's outcome: success, failure with a response body, or an error message, each
 * with jsonData.
 */
package com.velvafen.liblog.business.upload

import com.velvafen.liblog.base.http.DaDaResponseBody

interface LogUploadCallBack {
    fun onSuccess(daResponseBody: DaDaResponseBody?, jsonData:String?)

    fun onFailed(daResponseBody: DaDaResponseBody?, jsonData:String?)

    fun onError(msg:String?, jsonData:String?)
}
