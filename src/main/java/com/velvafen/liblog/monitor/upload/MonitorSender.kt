/*
 * Sends monitoring log batches as form POSTs to one fixed URL, either asynchronously through an
 * OkHttp callback or synchronously with the parsed reply returned. Both paths build the request
 * through generateRequest, which serializes the JSON payload, URL-encodes it and adds it as
 * logList beside logType. The client comes from NetWorkManager's monitor client; when it is
 * missing, the async path ends quietly and the sync path reports a network failure. Replies are
 * parsed into DaDaResponseBody, and the async path sends transport errors to onErr, unparseable or
 * non-ok bodies to onFail, and ok bodies to onOk.
 */
package com.velvafen.liblog.monitor.upload

import com.alibaba.fastjson.JSONObject
import com.velvafen.liblog.base.http.DaDaResponseBody
import com.velvafen.liblog.base.http.NetWorkManager
import com.velvafen.liblog.base.log.PrintLog
import com.velvafen.liblog.base.utils.JsonUtil
import java.io.IOException
import java.net.URLEncoder
import java.nio.charset.Charset
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.Request
import okhttp3.Response

/**
 * Des : 日志监控http 发送器
 */
class MonitorSender(url: String) {
    private val url: String

    init {
        this.url = url
    }

    private fun generateRequest(
        url: String,
        monitorType: String,
        jsonData: JSONObject
    ): Request? {
        try {
            // The payload is encoded here because addEncoded adds values as given without encoding
            // them again, so monitorType must already be form-safe.
            val logList = URLEncoder.encode(JsonUtil.toJsonString(jsonData), "UTF-8") ?: return null
            val body: FormBody = FormBody.Builder(Charset.forName("UTF-8"))
                .addEncoded("logType", monitorType)
                .addEncoded("logList", logList)
                .build()
            return Request.Builder().url(url).post(body).build()
        } catch (e: Exception) {
            // ignore
        }
        // Reached only when serializing, encoding or building throws, for example on a URL that
        // Request.Builder rejects; callers treat null as "no request".
        return null
    }

    /**
     * 异步发送
     */
    fun postAsync(monitorType: String, jsonObject: JSONObject, callback: MonitorHttpCallback?) {
        PrintLog.printDebug("monitor 异步发送jsonData：", jsonObject)
        // A null request, client or call returns before enqueueing, so the callback is never
        // invoked in these cases.
        val request: Request = generateRequest(url, monitorType, jsonObject) ?: return
        val client = NetWorkManager.instance.monitorClient ?: return
        val call = client.newCall(request) ?: return
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callback?.onErr(e.message, jsonObject)
            }

            override fun onResponse(call: Call, response: Response) {
                // Non-2xx or bodiless replies count as errors; the body is closed so the
                // connection is released.
                if (!response.isSuccessful() || response.body() == null) {
                    response.body()?.close()
                    callback?.onErr(
                        "response is failed or response body is null",
                        jsonObject
                    )
                    return
                }
                val responseData: DaDaResponseBody? =
                    JsonUtil.fromJson(response.body()?.string(), DaDaResponseBody::class.java)
                // A parse result of null is passed to onFail as null, so onFail must accept a null
                // body.
                if (responseData == null || !responseData.isOk) {
                    callback?.onFail(responseData, jsonObject)
                    return
                }
                callback?.onOk(responseData)
            }
        })
    }

    /**
     * 同步发送
     */
    fun postSync(monitorType: String, jsonObject: JSONObject): DaDaResponseBody? {
        PrintLog.printDebug("monitor 同步发送jsonData：", jsonObject)
        val request = generateRequest(url, monitorType, jsonObject)
            ?: return DaDaResponseBody.failed("monitor generate request failed")
        var responseData: DaDaResponseBody?
        try {
            val client = NetWorkManager.instance.monitorClient
            var response: Response? = null
            if (client != null) {
                val call = client.newCall(request)
                if (call != null) {
                    response = call.execute()
                }
            }
            // A missing client or call leaves response null, which is reported the same way as an
            // HTTP failure.
            responseData = if (response == null || !response.isSuccessful
                || response.body() == null
            ) {
                response?.body()?.close()
                PrintLog.printDebug(
                    "monitor 同步发送失败: ",
                    "网络请求失败"
                )
                DaDaResponseBody.failed("网络请求失败")
            } else {
                // body().string() reads and closes the body; fromJson may return null, which is
                // why the result is nullable.
                JsonUtil.fromJson(response.body()?.string(), DaDaResponseBody::class.java)
            }
        } catch (e: Exception) {
            PrintLog.printDebug(
                "monitor 同步发送失败: ",
                e.message
            )
            // Covers IOException from execute and parse errors; the message passed on may be null.
            responseData = DaDaResponseBody.failed(e.message)
        }
        return responseData
    }
}
