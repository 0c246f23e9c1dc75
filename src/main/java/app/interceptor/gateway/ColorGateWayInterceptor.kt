/*
 * Prepares requests for gateway routing. A request already recognized as a color function passes
 * untouched. Otherwise a function id from the request's annotation, or the single hard-coded
 * host/path match, is attached as a ColorFunctionInfo tag for ColorRequestInterceptor to read.
 * Requests whose entry is in the gray list, or whose host is not flagged in the hit map, pass
 * unchanged. Every other request keeps its query and gains an extra body parameter holding all of
 * it, a non-color gateway-type header and, for GET, a Verification-Hash header.
 */
package app.interceptor.gateway

import android.text.TextUtils
import app.http.function.FunctionRequests
import app.util3.EventParams
import app.util3.JsonUtil2
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.common.network.color.ColorGateWayConfig
import com.velvafen.mobile.delivery.common.network.color.ColorUrlManager
import com.velvafen.mobile.delivery.pojo.entity.ColorFunctionInfo
import com.velvafen.mobile.library.http.HttpInterceptor
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.view.DDToast
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import web.urls.DadaApi

class ColorGateWayInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url()
        val host = request.url().host()
        if (FunctionRequests.isColorFunction(request)) {
            return chain.proceed(request)
        }
        val functionInfo = FunctionRequests.findFunctionAnnotation(request)
        // A null or empty function id falls through to the URL-based checks below.
        if (functionInfo != null && !functionInfo.functionId.isNullOrEmpty()) {
            val info = ColorFunctionInfo(functionInfo.functionId, functionInfo.version)
            val newRequest = request.newBuilder()
                .tag(ColorGateWayConfig.getColorFunctionInfoClass(), info)
                .build()
            return chain.proceed(newRequest)
        }

        val info = matchFunctionInfo(url)
        if (info != null) {
            val newRequest = request.newBuilder()
                .tag(ColorGateWayConfig.getColorFunctionInfoClass(), info)
                .build()
            return chain.proceed(newRequest)
        }

        val entry = ColorUrlManager.findEntry(chain.request().url())
        if (ColorGateWayConfig.getGrayColorUrls().contains(entry?.id)) {
            return chain.proceed(request)
        }

        // A host missing from the map reads as false, so only explicitly flagged hosts are
        // rewritten.
        val needGatewayFlag = ColorGateWayConfig.getHitColorGetMap()[host] == true
        if (!needGatewayFlag) return chain.proceed(request)

        val parameterNames = request.url().queryParameterNames()

        if (parameterNames.isEmpty()) return chain.proceed(request)
        val queryMap = mutableMapOf<String, String>()
        // Repeated parameters are joined: ?a=1&a=2&b=3 gives {a: "1,2", b: "3"}, which is
        // serialized into the added body value.
        for (p in parameterNames) {
            queryMap[p] = request.url().queryParameterValues(p).joinToString(",")
        }

        // A parameter already named body is only logged and, in debug builds, toasted; the rewrite
        // still goes ahead.
        if (queryMap.keys.contains("body")) {
            AppLogSender.setRealTimeLog(
                "1006640",
                EventParams.factory.create()
                    .put("url", request.url().toString())
                    .params
            )
            if (DevUtil.isDebug()) {
                DDToast.showMessage("警告：color网关query存在body同名参数")
            }
        }

        val reqBuilder = request.newBuilder()
        // If building the new request throws, the error is logged with its message and the
        // original request is sent instead.
        val newRequest = try {
            val requestUrlBuilder = HttpUrl.parse(request.url().toString())?.newBuilder()
            requestUrlBuilder?.addQueryParameter("body", JsonUtil2.toJson(queryMap))
            // addVerificationHeader sets the URL on the builder itself, so its hash covers the
            // final query including body.
            reqBuilder.setGatewayType(false)
                .addVerificationHeader(requestUrlBuilder, request.method())
                .url(requestUrlBuilder?.build().toString())
                .build()
        } catch (e: Exception) {
            AppLogSender.setRealTimeLog(
                "1002032",
                EventParams.factory.create()
                    .put("url", request.url().toString())
                    .put("errorInfo", e.message)
                    .params
            )
            return chain.proceed(request)
        }
        return chain.proceed(newRequest)
    }

    private fun Request.Builder.addVerificationHeader(
        builder: HttpUrl.Builder?,
        method: String
    ): Request.Builder {
        // Only GET gets the header. The built URL's percent-encoded query is what gets hashed; a
        // null builder hashes an empty string.
        if ("GET" == method) {
            val hash = builder?.let {
                val tmpUrl = it.build().toString()
                val orgRequest = this.url(tmpUrl).build()
                orgRequest.url().encodedQuery()
            } ?: ""
            DevUtil.d("ColorGateWay", "hash:$hash")

            // Removing first keeps a single Verification-Hash header; in debug builds a non-empty
            // pending hash overrides the computed one.
            this.removeHeader("Verification-Hash")
            if (DevUtil.isDebug() && !TextUtils.isEmpty(HttpInterceptor.getPendingHash())) {
                this.addHeader("Verification-Hash", HttpInterceptor.getPendingHash().orEmpty())
            } else {
                this.addHeader("Verification-Hash", HttpInterceptor.getVerificationHash(hash))
            }
        }

        return this
    }

    companion object {
        /**
         * Replaces any existing gateway-type header, sending "color" for true and the other value
         * for false.
         */
        fun Request.Builder.setGatewayType(isColorGW: Boolean): Request.Builder {
            removeHeader("X-DADA-GWTYPE")
            addHeader("X-DADA-GWTYPE", if (isColorGW) "color" else "dada")
            return this
        }
    }

    /**
     * Only one host/path pair is mapped. trim('/') lets the path match with or without leading and
     * trailing slashes, and the host must be in the experiment host list.
     */
    private fun matchFunctionInfo(url: HttpUrl): ColorFunctionInfo? {
        // 按 host 与 path 直接映射到网关 function
        return if (DadaApi.getExpHost().contains(url.host()) && (url.encodedPath().trim('/') == "v1_0/station_recruit/event")) {
            ColorFunctionInfo("dd_exp_stationRecruitEvent_v1","12.26.0")
        }else{
            null
        }
    }

}
