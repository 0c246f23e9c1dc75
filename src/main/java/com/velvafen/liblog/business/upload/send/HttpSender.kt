/*
 * Sends stored app log entries to a configured URL as a form-encoded POST, either asynchronously
 * through a callback or synchronously with a parsed response returned. assembleData turns entities
 * into one JSON array string, adding each entry's logId and adjusted uploadCount under the
 * actionDataKey field. That string then goes to postAsync or postSync, which both build the
 * request through generateRequest and run it on NetWorkManager's shared logClient. Problems are
 * reported as callback errors or as DaDaResponseBody.failed values, not thrown to the caller.
 */
package com.velvafen.liblog.business.upload.send

import android.text.TextUtils

import com.alibaba.fastjson.JSONObject
import com.velvafen.liblog.base.entity.db.AppLogEntity
import com.velvafen.liblog.base.http.DaDaResponseBody
import com.velvafen.liblog.base.http.NetWorkManager
import com.velvafen.liblog.base.log.PrintLog
import com.velvafen.liblog.base.utils.JsonUtil
import com.velvafen.liblog.business.upload.LogUploadCallBack
import com.velvafen.liblog.business.upload.RequestBodyBuildInterface

import java.io.IOException
import java.nio.charset.Charset

import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.Request
import okhttp3.Response

/**
 * url is nullable and is checked for null or empty only when a post is attempted, not at
 * construction.
 */
class HttpSender(
    private val url: String?,
    private var actionDataKey: String? = null,
    internal var requestBodyBuild: RequestBodyBuildInterface?
) {
    //组装http post请求
    private fun generateRequest(url: String, jsonData: String): Request {
        //Builder构建RequestBody
        val bodyBuilder = FormBody.Builder(Charset.forName("UTF-8"))
        val postData = requestBodyBuild?.createPostBody(jsonData)
        // A null builder, or a builder returning a null or empty map, falls back to the two
        // default form fields.
        if (postData.isNullOrEmpty()) {
            //默认字段名
            bodyBuilder.add("logType", "dada_app_point_log")
            bodyBuilder.add("logList", jsonData)
        } else {
            // Each map entry becomes one form field, so jsonData is sent only if the builder put
            // it into the map.
            postData.forEach { entry ->
                bodyBuilder.add(entry.key, entry.value)
            }
        }
        return Request.Builder()
            .url(url)
            .post(bodyBuilder.build())
            .build()
    }

    internal fun assembleData(
        logEntities: List<AppLogEntity>,
        uploadCountIncrement: Int = 0
    ): String? {
        val jsonList = ArrayList<JSONObject>()
        for (logEntity in logEntities) {
            // Entries whose jsonData does not parse into an object are skipped, so the array can
            // hold fewer items than logEntities, or none.
            val jsonObj = JsonUtil.toJsonObj(logEntity.jsonData)
            if (jsonObj == null) {
                continue
            }

            // Starting from an empty object means logId and uploadCount are attached even when the
            // entry has no actionDataKey value.
            var energyData: JSONObject = JSONObject()
            jsonObj.get(actionDataKey)?.let {
                // If the value does not parse into an object, it is wrapped under the same key;
                // e.g. key "action" with value "click" ends up as
                // {"action":{"action":"click","logId":…,"uploadCount":…}}.
                energyData = JsonUtil.toJsonObj(it.toString()) ?: JSONObject().apply {
                    this[actionDataKey] = it
                }
            }
            energyData["logId"] = logEntity.logId
            // Only the outgoing JSON gets the increment; e.g. a stored uploadCount of 2 with
            // increment 1 is sent as 3, and the entity itself is left unchanged.
            energyData["uploadCount"] = logEntity.uploadCount + uploadCountIncrement
            jsonObj[actionDataKey] = energyData

            jsonList.add(jsonObj)
        }
        return JsonUtil.toJsonString(jsonList)

    }

    //异步发送消息，并设置回调
    internal fun postAsync(jsonData: String?, callBack: LogUploadCallBack?) {
        if (TextUtils.isEmpty(url)) {
            callBack?.onError("url或者path为空", jsonData)
            return
        }
        if (jsonData == null) {
            callBack?.onError("数据为空", jsonData)
            return
        }
        PrintLog.printDebug("异步发送jsonData：", jsonData)

        val logClient = NetWorkManager.instance.logClient

        // With a null logClient no request is made and callBack receives nothing. OkHttp runs the
        // callback methods on its own worker thread.
        logClient?.newCall(generateRequest(url!!, jsonData))?.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callBack?.onError(e.message, jsonData)
            }

            override fun onResponse(call: Call, response: Response) {
                // onFailed covers a reply that arrived but did not parse or is not ok, and onError
                // covers transport or HTTP-level failures.
                if (response.isSuccessful && response.body() != null) {
                    val responseBody =
                        JsonUtil.fromJson(response.body()?.string(), DaDaResponseBody::class.java)
                    if (responseBody == null || !responseBody.isOk) {
                        callBack?.onFailed(responseBody, jsonData)
                    } else {
                        callBack?.onSuccess(responseBody, jsonData)
                    }
                } else if (!response.isSuccessful) {
                    // Closing the unread body releases the connection back to OkHttp's pool.
                    response.body()?.close()
                    callBack?.onError("网络请求失败", jsonData)
                } else if (response.body() == null) {
                    callBack?.onError("response body 为空", jsonData)
                }
            }
        })
    }

    //同步发送消息
    internal fun postSync(jsonData: String?): DaDaResponseBody? {
        if (TextUtils.isEmpty(url)) {
            return DaDaResponseBody.failed("url或者path为空")
        }
        if (jsonData == null) {
            return DaDaResponseBody.failed("数据为空")
        }

        return try {
            PrintLog.printDebug("同步发送jsonData：", jsonData)
            // execute blocks until the reply arrives, so this must run off the main thread, as
            // RealTimeLogSender's pool does. A null logClient yields a null response.
            val response = NetWorkManager.instance.logClient?.newCall(
                generateRequest(
                    url
                        ?: throw NullPointerException(), jsonData
                )
            )?.execute()

            if (response == null || !response.isSuccessful || response.body() == null) {
                PrintLog.printDebug("同步发送失败: ", "网络请求失败")
                response?.body()?.close()
                return if (response == null) {
                    DaDaResponseBody.failed("response is null", true)
                } else {
                    DaDaResponseBody.failed(response.code().toString(), response.message(), true)
                }
            } else {
                // Parsing may yield null, which callers treat as a failed send.
                return JsonUtil.fromJson(
                    response.body()?.string(),
                    DaDaResponseBody::class.java
                )
            }
        } catch (e: Exception) {
            // Any exception from building or executing the request, including IOException, becomes
            // a failed response instead of propagating.
            PrintLog.printDebug("同步发送失败: ", e.message)
            DaDaResponseBody.failed(e.message, true)
        }
    }
}
