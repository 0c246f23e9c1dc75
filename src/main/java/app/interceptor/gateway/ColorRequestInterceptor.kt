/*
 * Routes requests to the color gateway with gateway headers and a signature. Requests already
 * addressed as color functions keep their URL and only gain the gateway-type header, a
 * ShenDunManager decoration keyed by functionId, an optional pin cookie, a Referer and a
 * signature. Tagged requests are rebuilt by proxyToColor onto the color API host. There the
 * original path is dropped, and the query survives only as the JSON body next to the common
 * parameters. Each proxied response is passed to RequestSigner.reportFailure together with a trace
 * id.
 */
package app.interceptor.gateway

import app.color.monitor.RequestSigner
import app.http.function.FunctionRequests
import app.interceptor.gateway.ColorGateWayInterceptor.Companion.setGatewayType
import app.util3.EventParams
import app.util3.JsonUtil2
import cookie.pinhash.PinHashCookieHelper
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.shendun.ShenDunManager
import com.velvafen.mobile.delivery.common.network.color.ColorGateWayConfig
import com.velvafen.mobile.delivery.common.network.color.ColorUrlManager
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.view.DDToast
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import web.urls.DadaApi

/**
 * 处理以下几类请求：
 * 1. 已是网关 function 的请求，补齐网关请求头后签名
 * 2. 带 String tag 且带 ColorFunctionInfo tag 的请求，转发到 color 网关
 * 3. tag(String) == "isColor" 且命中表格的接口，转发到 color 网关
 * 其余请求保持原路。
 */
class ColorRequestInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val originalUrl = originalRequest.url()

        // 已是网关 function 的请求：补齐网关请求头后签名
        if (FunctionRequests.isColorFunction(originalRequest)) {
            val newUrl = originalUrl
            // A missing functionId becomes an empty string for the decoration call.
            val functionId = originalUrl.queryParameter("functionId").orEmpty()
            val newRequest = originalRequest.newBuilder()
                .setGatewayType(isColorGW = true)
                .apply { ShenDunManager.getInstance().decorateRequest(this, functionId) }
                .apply { addPinCookie() }
                .addHeader("Referer", DadaApi.getColorApiHost())
                .url(newUrl)
                .build()
            val requestSuper = RequestSigner.signRequest(newRequest)
            return chain.proceed(requestSuper)
        }

        val tag = originalRequest.tag(String::class.java)
        var response: Response? = null
        if (tag != null) {
            // Function info is only read when a String tag exists; a request carrying just the
            // ColorFunctionInfo tag reaches the final proceed unchanged.
            val info = originalRequest.tag(ColorGateWayConfig.getColorFunctionInfoClass())
            if (info != null) {
                // Here the function id also serves as the trace id.
                response = proxyToColor(
                    chain = chain,
                    originalRequest = originalRequest,
                    originalUrl = originalUrl,
                    functionId = info.functionId,
                    traceId = info.functionId
                )
            } else {
                // Any other String tag passes through with the tag kept.
                if (tag != "isColor") {
                    return chain.proceed(originalRequest)
                }
                // The table entry supplies the function id and, as trace id, its own id.
                val entry = ColorUrlManager.findEntry(originalRequest.url())
                if (entry != null) {
                    response = proxyToColor(
                        chain = chain,
                        originalRequest = originalRequest,
                        originalUrl = originalUrl,
                        functionId = entry.functionId,
                        traceId = entry.id
                    )
                    if (response == null) {
                        // A null value removes the String tag before the request continues on its
                        // original route.
                        val newRequest = originalRequest.newBuilder().tag(String::class.java, null).build()
                        response = chain.proceed(newRequest)
                    }
                } else {
                    // 未命中：移除标签并交还原请求
                    val newRequest = originalRequest.newBuilder().tag(String::class.java, null).build()
                    response = chain.proceed(newRequest)
                }
            }
        }

        if (response == null) {
            response = chain.proceed(originalRequest)
        }
        return response!!
    }

    private fun proxyToColor(
        chain: Interceptor.Chain,
        originalRequest: Request,
        originalUrl: HttpUrl,
        functionId: String,
        traceId: String
    ): Response {
        val globalUrl = DadaApi.getColorApiHost()
        // Only the first value of each parameter is kept, and a parameter without a value becomes
        // "": ?a=1&a=2&c gives {a: "1", c: ""}, unlike the comma join in ColorGateWayInterceptor.
        val queryParameterNames = originalUrl.queryParameterNames()
        val queryMap = mutableMapOf<String, String>()
        for (p in queryParameterNames) {
            queryMap[p] = originalUrl.queryParameter(p) ?: ""
        }

        // An original parameter named body stays inside the generated JSON; it is only logged, and
        // toasted in debug builds.
        if (queryMap.keys.contains("body")) {
            AppLogSender.setRealTimeLog(
                "1006640",
                EventParams.factory.create()
                    .put("url", originalRequest.url().toString())
                    .params
            )
            if (DevUtil.isDebug()) {
                DDToast.showMessage("警告：color网关query存在body同名参数")
            }
        }
        // 构建网关 URL：公共参数加上以原 query 生成的 body
        val newUrl = buildColorUrl(
            baseUrl = globalUrl,
            commonParams = ColorGateWayConfig.getColorCommonParams().toMap(functionId),
            params = queryMap
        )

        // The builder still holds the original URL while headers are added, so the build() inside
        // addPinCookie works; the gateway URL is set last.
        var newRequest = originalRequest.newBuilder()
            .setGatewayType(isColorGW = true)
            .apply { ShenDunManager.getInstance().decorateRequest(this, functionId) }
            .apply { addPinCookie() }
            .addHeader("Referer", DadaApi.getColorApiHost())
            .url(newUrl)
            .build()
        // Signing comes after all headers and the URL are final. The failure report then uses the
        // signed request's URL.
        newRequest = RequestSigner.signRequest(newRequest)
        val response = chain.proceed(newRequest)

        RequestSigner.reportFailure(traceId, newRequest.url().toString(), response)

        return response
    }

    /**
     * Skipped when pin hashing is off or the user id is blank or "0". The hash is appended to the
     * existing cookie header, so "a=1" becomes "a=1; pin_hash=<hash>;", while a blank value or one
     * ending in ";" is extended directly. runCatching drops any failure, leaving the request
     * without the cookie.
     */
    private fun Request.Builder.addPinCookie() {
        if (!ColorGateWayConfig.getNeedPinHash()) return
        val userId = PhoneInfo.userId
        if (userId.isNullOrBlank() || userId == "0") return
        runCatching {
            val pinCookie =
                "pin_hash=${PinHashCookieHelper.hashUserId(userId)};"
            val cookie = this.build().header("cookie").orEmpty()
                .let { if (it.isBlank() || it.trimEnd().endsWith(";")) it else "$it; " } + pinCookie
            // header() replaces the old cookie header instead of adding a second one.
            this.header("cookie", cookie)
            DevUtil.d("pin_hash", cookie)
        }
    }

    private fun buildColorUrl(
        baseUrl: String,
        commonParams: Map<String, String>,
        params: Map<String, String>
    ): String {
        val urlBuilder = HttpUrl.parse(baseUrl)?.newBuilder()
        // Common parameters go in before body.
        commonParams.forEach { (k, v) -> urlBuilder?.addQueryParameter(k, v) }
        urlBuilder?.addQueryParameter("body", JsonUtil2.toJson(params))
        return urlBuilder?.build().toString()
    }
}
