/*
 * Builds gateway requests against the color host and sends them asynchronously on the shared
 * OkHttp client from ApiContainer, reporting results through ResultListener. enqueueRequest calls
 * buildRequest first and only enqueues a non-null request. Each failure along the way (build
 * exception, unparsable host, enqueue exception, transport error, non-2xx status, body read error)
 * goes to onFailure and ends that path. GET puts the caller's params in the query string; POST
 * sends them as a JSON body while the query carries only the gateway params.
 */
package com.velvafen.mobile.delivery.network

import app.util3.JsonUtil2
import app.net.api.ApiContainer
import app.core.base.net.http.api.host.ApiHosts
import app.interceptor.gateway.ColorGateWayInterceptor
import app.color.monitor.RequestSigner
import com.velvafen.basic.module.color.ColorGatewayParamBuilder
import com.velvafen.basic.module.shendun.ShenDunManager
import okhttp3.Call
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import java.io.IOException

object ColorByOkHttpUtil {

    /**
     * Decides where caller params go: query string for GET, JSON body for POST.
     */
    enum class HttpMethod {
        GET,
        POST
    }

    /**
     * functionId is passed back so one listener can serve several requests; on the async paths
     * these run on OkHttp's callback thread, not the caller's.
     */
    interface ResultListener {
        fun onSuccess(functionId: String, body: String)
        fun onFailure(functionId: String, message: String)
    }

    /**
     * 使用 OkHttp 发起 GET 网关请求，结果通过 [ResultListener] 回调。
     * 使用现有 [ApiContainer] 单例的 OkHttpClient。
     */
    @JvmStatic
    fun sendGet(
        functionId: String,
        params: Map<String, Any?>,
        listener: ResultListener
    ) {
        // sendGet always builds without user info.
        enqueueRequest(
            functionId = functionId,
            params = params,
            method = HttpMethod.GET,
            neeUserInfo = false,
            listener = listener
        )
    }

    @JvmStatic
    @JvmOverloads
    fun enqueueRequest(
        functionId: String,
        params: Map<String, Any?>,
        method: HttpMethod,
        neeUserInfo: Boolean,
        listener: ResultListener
    ) {
        // Exceptions from param building, JSON conversion or signing are reported here instead of
        // propagating to the caller.
        val request = try {
            buildRequest(functionId, params, method, neeUserInfo)
        } catch (e: Exception) {
            listener.onFailure(functionId, e.message ?: "request build failed")
            return
        }
        // A null request means ApiHosts.colorHost() could not be parsed as an HttpUrl.
        if (request == null) {
            listener.onFailure(functionId, "color host invalid")
            return
        }

        try {
            val client = ApiContainer.getInstance().getOkHttpClient()
            // Listener calls below are wrapped in runCatching so a throwing listener cannot escape
            // into OkHttp's dispatcher thread.
            client.newCall(request).enqueue(object : okhttp3.Callback {
                override fun onFailure(call: Call, e: IOException) {
                    runCatching { listener.onFailure(functionId, e.message ?: "request failed") }
                }

                override fun onResponse(call: Call, response: Response) {
                    // use closes the response on every path, including the early returns.
                    response.use {
                        // isSuccessful covers 200 to 299; a 404, for example, reports "http error:
                        // 404".
                        if (!response.isSuccessful) {
                            runCatching { listener.onFailure(functionId, "http error: ${response.code()}") }
                            return
                        }
                        val body = try {
                            response.body()?.string()
                        } catch (e: IOException) {
                            runCatching { listener.onFailure(functionId, e.message ?: "response read failed") }
                            return
                        }
                        // A missing body is still reported as success, with an empty string.
                        runCatching { listener.onSuccess(functionId, body ?: "") }
                    }
                }
            })
        } catch (e: Exception) {
            runCatching { listener.onFailure(functionId, e.message ?: "request enqueue failed") }
        }
    }

    @JvmStatic
    @JvmOverloads
    fun buildRequest(
        functionId: String,
        params: Map<String, Any?>,
        method: HttpMethod,
        neeUserInfo: Boolean
    ): Request? {
        // Values become strings and nulls stay null, e.g. id=5, x=null gives id="5", x=null.
        val originalParamMap = params.stringifyValues()
        val requestParams = when (method) {
            HttpMethod.GET -> {
                ColorGatewayParamBuilder()
                    .setFunctionId(functionId)
                    .withParams(originalParamMap, neeUserInfo)
                    .build()
            }

            // An empty map keeps caller params out of the query; they are sent as the body
            // instead.
            HttpMethod.POST -> {
                ColorGatewayParamBuilder()
                    .setFunctionId(functionId)
                    .withParams(emptyMap(), neeUserInfo)
                    .build()
            }
        }

        val url = HttpUrl.parse(ApiHosts.colorHost()) ?: return null
        // Entries with null values are skipped rather than sent as empty parameters.
        val urlBuilder: HttpUrl.Builder = url.newBuilder().also { builder ->
            requestParams.forEach { (key, value) ->
                value?.let { builder.addQueryParameter(key, it) }
            }
        }

        val requestBuilder = Request.Builder()
            .url(urlBuilder.build())
            .addHeader("Referer", ApiHosts.colorHost())
        // 标记为网关请求
        ColorGateWayInterceptor.setGatewayType(requestBuilder, true)
        // 注入慎盾数据
        ShenDunManager.getInstance().decorateRequest(requestBuilder, functionId)
        when (method) {
            HttpMethod.GET -> requestBuilder.get()
            HttpMethod.POST -> {
                // The map is already stringified, so a number like 5 is serialized as "5".
                val json = JsonUtil2.toJson(originalParamMap)
                requestBuilder.post(
                    RequestBody.create(
                        MediaType.parse("application/json; charset=utf-8"),
                        json
                    )
                )
            }
        }
        // Signing runs last so it sees the final URL, headers and body.
        return RequestSigner.signRequest(requestBuilder.build())
    }

    fun Map<String, Any?>.stringifyValues(): Map<String, String?> =
        this.mapValues { (_, value) -> value?.toString() }
}
