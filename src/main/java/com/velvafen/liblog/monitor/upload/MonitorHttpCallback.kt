/*
 * Callback contract for upload outcomes: success, failure with response body and data, or error
 * with a message.
 */
package com.velvafen.liblog.monitor.upload

import com.alibaba.fastjson.JSONObject
import com.velvafen.liblog.base.http.DaDaResponseBody

interface MonitorHttpCallback {
    fun onOk(responseBody: DaDaResponseBody?)
    fun onFail(responseBody: DaDaResponseBody?, data: JSONObject?)
    fun onErr(errMsg: String?, data: JSONObject?)
}
