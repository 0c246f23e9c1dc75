/*
 * Rewrites an outgoing OkHttp request for the color gateway by adding a signature and, when the
 * encrypt switch is 1, replacing query parameters, the body and selected headers with encrypted
 * values. It also reports gateway failures found in responses to ColorGatewayMonitor. signRequest
 * works in two stages: first it signs according to the HTTP method and media subtype, then it
 * applies encryption for every method. All edits collect on one Request.Builder and one
 * HttpUrl.Builder, which are built together at the end. reportFailure reads the response body as
 * JSON without consuming it and records a ColorFailInfo only when a service name is given and the
 * downgrade switch is false.
 */
package app.color.monitor

import app.http.function.FunctionRequests
import app.http.function.RemoteFunction
import app.util3.EventParams
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.color.ColorGatewayParamBuilder
import com.velvafen.mobile.delivery.common.network.color.ColorGateWayConfig
import com.velvafen.mobile.delivery.common.network.color.ColorGateWayRetryEncryptHelper
import com.velvafen.mobile.delivery.common.network.interceptor.HeaderEncryptInterceptor
import com.velvafen.mobile.delivery.pojo.color.ColorFailInfo
import com.weltetia.common.utils.JdgConfig
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import org.json.JSONException
import org.json.JSONObject
import java.net.URLEncoder
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets

/**
 * <p> OkHttp 请求链路签名 + 加密逻辑。</p>
 */
internal object RequestSigner {

    private val UTF8: Charset = StandardCharsets.UTF_8

    /** 签名 + 加密逻辑：基于原 request 构建新的 request。 */
    fun signRequest(request: Request): Request {
        // The later encryption steps read parameters from this unmodified URL, not from
        // httpUrlBuilder, so anything added earlier, such as sign or moved form fields, is not
        // seen by them.
        val originalUrl: HttpUrl = request.url()
        val url: HttpUrl = originalUrl
        val builder: Request.Builder = request.newBuilder()
        val httpUrlBuilder: HttpUrl.Builder = url.newBuilder()
        // body is replaced only for form and JSON POSTs. If it stays null, the request is rebuilt
        // without calling post().
        var body = request.body()
        when (request.method()) {
            "GET" -> {
                // A GET signs its full URL with no body text, and a null or empty sign adds no
                // parameter.
                val sign = ColorGateWaySignHelper.sign(url.toString(), null, ColorGateWayConfig.getSignKey())
                if (!sign.isNullOrEmpty()) {
                    httpUrlBuilder.addQueryParameter("sign", sign)
                }
            }
            "POST" -> {
                val rb = request.body()
                // Only the form-urlencoded and json subtypes are signed here. Other subtypes and
                // other methods still go through the encryption stage below.
                when (mediaSubtype(rb)) {
                    "x-www-form-urlencoded" -> {
                        val rawBody = readBody(rb)
                        // Fields are read only when the body is a FormBody, and an empty body
                        // yields no fields.
                        val formMap = if (rawBody.isNullOrEmpty()) emptyMap() else formFields(rb)
                        for ((k, v) in formMap) {
                            httpUrlBuilder.addQueryParameter(k, v)
                        }
                        // The signature covers the URL after the fields have been appended. For
                        // example, form a=1 posted to /x?b=2 is signed as /x?b=2&a=1.
                        val urlForSign = httpUrlBuilder.build().toString()
                        val sign = ColorGateWaySignHelper.sign(urlForSign, null, ColorGateWayConfig.getSignKey())
                        if (!sign.isNullOrEmpty()) {
                            httpUrlBuilder.addQueryParameter("sign", sign)
                        }
                        // The fields now travel in the query, so the body becomes empty but keeps
                        // the original content type.
                        body = RequestBody.create(rb?.contentType(), "")
                        val formParams = formMap
                        if (ColorGateWayConfig.getEncryptSwitch() == 1 && formParams.isNotEmpty()) {
                            val encryptParams = formParams.toMutableMap()
                            val encryptData = ColorGateWayRetryEncryptHelper.encrypt(encryptParams)
                            if (!encryptData.isNullOrEmpty()) {
                                // Each encrypted field is removed from the query by name, and then
                                // two further parameters carry the encrypted data and a flag.
                                for (key in formParams.keys) {
                                    httpUrlBuilder.removeAllQueryParameters(key)
                                }
                                httpUrlBuilder.addQueryParameter("", encryptData)
                                httpUrlBuilder.addQueryParameter("", "1")
                            }
                        }
                    }
                    "json" -> {
                        // JSON signs the original URL together with the body text. A missing body
                        // is signed as "".
                        val bodyStr = readBody(rb) ?: ""
                        val sign = ColorGateWaySignHelper.sign(url.toString(), bodyStr, ColorGateWayConfig.getSignKey())
                        if (!sign.isNullOrEmpty()) {
                            httpUrlBuilder.addQueryParameter("sign", sign)
                        }
                        if (ColorGateWayConfig.getEncryptSwitch() == 1 && bodyStr.isNotEmpty()) {
                            // The JSON text is wrapped under the key "body" for encryption, and
                            // the encrypted string replaces the request body with the same content
                            // type.
                            val map = mutableMapOf<String, String>("body" to bodyStr)
                            val encryptData = ColorGateWayRetryEncryptHelper.encrypt(map)
                            if (!encryptData.isNullOrEmpty()) {
                                body = RequestBody.create(rb?.contentType(), encryptData)
                                httpUrlBuilder.addQueryParameter("rbef", "1")
                            }
                        }
                    }
                }
            }
        }

        if (ColorGateWayConfig.getEncryptSwitch() == 1) {
            val function: RemoteFunction? = FunctionRequests.findFunctionAnnotation(request)
            // When the request's RemoteFunction asks for parameters expanded on the URL, all query
            // parameters except the unchangeable ones are encrypted together.
            if (function != null && function.expandParamsOnUrl()) {
                val returnParams = ColorGatewayParamBuilder.getUnchangeableParams().toList()
                val queryParams = collectParams(url, returnParams)
                val encryptData = ColorGateWayRetryEncryptHelper.encrypt(queryParams.toMutableMap())
                if (!encryptData.isNullOrEmpty()) {
                    for (key in queryParams.keys) {
                        httpUrlBuilder.removeAllQueryParameters(key)
                    }
                    httpUrlBuilder.addQueryParameter("", "1")
                    httpUrlBuilder.addQueryParameter("", encryptData)
                }
            } else {
                // Otherwise only the body query parameter is encrypted, and null, empty or "{}"
                // values are left unchanged.
                val bodyStr = url.queryParameter("body")
                if (!bodyStr.isNullOrEmpty() && bodyStr != "{}") {
                    val map = mutableMapOf<String, String>("body" to bodyStr)
                    val encryptData = ColorGateWayRetryEncryptHelper.encrypt(map)
                    if (!encryptData.isNullOrEmpty()) {
                        // A GET with JdgNewLogicSwitch on also carries the plain body,
                        // URL-encoded, in the query_body header. An encoding failure is logged
                        // through AppLogSender and does not stop the encryption.
                        if (request.method() == "GET" && JdgConfig.getJdgNewLogicSwitch()) {
                            try {
                                builder.addHeader("query_body", URLEncoder.encode(bodyStr, "UTF-8"))
                            } catch (e: Throwable) {
                                AppLogSender.sendLogNew(1106383, EventParams.factory.create().put("error", e.message).params)
                            }
                        }
                        // The plaintext body parameter is replaced by the encrypted value under
                        // the same name.
                        httpUrlBuilder.removeAllQueryParameters("body")
                        httpUrlBuilder.addQueryParameter("", "1")
                        httpUrlBuilder.addQueryParameter("body", encryptData)
                    }
                }
            }

            // Only headers named by HeaderEncryptInterceptor.getEncryptHeaderNames are collected,
            // one value per name, and the insertion order follows the request's headers.
            val encryptHeaders = LinkedHashMap<String, String>()
            val requestHeaders = request.headers()
            for (key in requestHeaders.names()) {
                if (HeaderEncryptInterceptor.getEncryptHeaderNames().contains(key)) {
                    val value = requestHeaders[key] ?: ""
                    encryptHeaders[key] = value
                }
            }
            val headerEncryptData = ColorGateWayRetryEncryptHelper.encrypt(encryptHeaders)
            // On success, any earlier encrypted header is replaced, the plaintext originals are
            // stripped, and a single flag parameter is reset.
            if (!headerEncryptData.isNullOrEmpty()) {
                builder.removeHeader("")
                builder.addHeader("", headerEncryptData)
                for (key in encryptHeaders.keys) {
                    builder.removeHeader(key)
                }
                httpUrlBuilder.removeAllQueryParameters("")
                httpUrlBuilder.addQueryParameter("", "1")
            }
        }
        // A non-null body is attached with post(), which makes the rebuilt request a POST.
        return if (body != null) {
            builder.url(httpUrlBuilder.build()).post(body).build()
        } else {
            builder.url(httpUrlBuilder.build()).build()
        }
    }

    /**
     * Names found in list are skipped, and repeated values are joined with commas, so a=1&a=2
     * becomes "1,2". LinkedHashMap keeps the query order.
     */
    private fun collectParams(url: HttpUrl, list: List<String>): Map<String, String> {
        val params = LinkedHashMap<String, String>()
        for (key in url.queryParameterNames()) {
            if (list.contains(key)) {
                continue
            }
            val values = url.queryParameterValues(key)
            params[key] = values.joinToString(",")
        }
        return params
    }

    /**
     * <p>上报请求失败信息</p>
     */
    fun reportFailure(serviceName: String?, ip: String, response: Response?) {
        // The fields start empty, so every recorded ColorFailInfo has values even if parsing fails
        // early.
        var errorCode: String = ""
        var errorMsg: String = ""
        var signMillis: String? = null
        var signMsg: String? = ""
        var code = ""
        var echo = ""
        var status = ""
        try {
            val responseBody: ResponseBody? = response?.body()
            val source = responseBody?.source()
            // The whole body is buffered and then a clone of the buffer is read, so the response
            // body stays readable for later consumers.
            source?.request(Long.MAX_VALUE) // Buffer the entire body.
            val buffer: Buffer? = source?.buffer?.clone()
            val str: String? = buffer?.readString(StandardCharsets.UTF_8)
            // A missing body gives null json and empty fields, while non-JSON text throws a
            // JSONException that the catch below handles.
            val json = str?.let { JSONObject(it) }
            errorCode = json?.optString("errorCode") ?: ""
            errorMsg = json?.optString("errorMsg") ?: ""
            errorMsg = errorMsg.take(500)
            code = json?.optString("code") ?: ""
            echo = json?.optString("echo") ?: ""
            status = json?.optString("status") ?: ""
            // For a successful HTTP response, a missing status means nothing is reported. When
            // both code and echo are present, the sign-millis and sign-message headers are added
            // to the record.
            if (response != null && response.isSuccessful) {
                if (status == "") {
                    return
                }
                if (serviceName != null && ColorGateWayConfig.getDowngradeSwitch() == false) {
                    if (code.isNotEmpty() && echo.isNotEmpty()) {
                        signMillis = response.header("X-API-Sign-Millis") ?: ""
                        signMsg = response.header("X-API-Sign-Message") ?: ""
                        ColorGatewayMonitor.recordFailure(serviceName, ColorFailInfo(errorCode, errorMsg, code, echo, status, signMsg, signMillis, ip))
                    } else {
                        ColorGatewayMonitor.recordFailure(serviceName, ColorFailInfo(errorCode, errorMsg, code, echo, status))
                    }
                }
                return
            }
            // A failed or null response is reported with the HTTP code and message. With a null
            // response, both become the text "null".
            errorCode = response?.code().toString()
            errorMsg = (response?.message().toString()).take(500)
            if (serviceName != null && ColorGateWayConfig.getDowngradeSwitch() == false) {
                ColorGatewayMonitor.recordFailure(serviceName, ColorFailInfo(errorCode, errorMsg, code, echo, status))
            }
        } catch (e: Exception) {
            // JSON errors and all other exceptions are handled the same way: an empty error code
            // and the exception message. code, echo and status keep whatever was parsed before the
            // throw.
            if (e is JSONException) {
                errorCode = ""
                errorMsg = e.message.toString()
            } else {
                errorCode = ""
                errorMsg = e.message.toString()
            }
            if (serviceName != null && ColorGateWayConfig.getDowngradeSwitch() == false) {
                ColorGatewayMonitor.recordFailure(serviceName, ColorFailInfo(errorCode, errorMsg, code, echo, status))
            }
        }
    }


    /**
     * The body is written into a fresh buffer and decoded with the charset from its content type.
     * A null body gives null, and a write failure gives "" after printing the stack trace.
     */
    private fun readBody(body: RequestBody?): String? {
        if (body == null) return null
        return try {
            val buffer = Buffer()
            body.writeTo(buffer)
            // 读取请求体内容
            val charset: Charset = charsetOf(body)
            buffer.clone().readString(charset)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    private fun mediaSubtype(body: RequestBody?): String? {
        return body?.contentType()?.subtype()
    }

    private fun charsetOf(body: RequestBody?): Charset {
        // UTF-8 is used when the body has no content type or the content type names no charset.
        return body?.contentType()?.charset(UTF8) ?: UTF8
    }

    private fun formFields(body: RequestBody?): Map<String, String> {
        if (body !is FormBody) {
            return emptyMap()
        }
        // associate keeps the last value when a field name repeats, so a=1&a=2 becomes a to 2.
        val result = (0 until body.size()).associate { index ->
            body.name(index) to body.value(index)
        }
        return result
    }
}
