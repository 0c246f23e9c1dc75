/*
 * Times HTTP calls made through OkHttp to watched URL paths and hands each outcome, a status code
 * or an exception label plus elapsed milliseconds, to a collect callback and an upload handler.
 * intercept derives a path, passes the call straight through unless started and the path is
 * watched, then proceeds. When the report switch is on, it also captures request parameters, a
 * capped stack trace on failure, or a peek of the response body on success. Configuration lives in
 * plain mutable fields written by setConfig and setJDConfig. Both setters write isAlreadyStart,
 * watchedPaths and discardRatio, so whichever runs later decides those values.
 */
package com.velvafen.liblog.monitor.collect.interceptor

import android.text.TextUtils

import com.velvafen.liblog.base.log.PrintLog
import com.velvafen.liblog.monitor.MonitorManager

import java.io.IOException
import java.nio.charset.StandardCharsets
import java.util.Locale
import java.util.concurrent.TimeUnit

import javax.net.ssl.SSLException

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import okio.Buffer

/**
 * The constructor is private, so callers obtain the single interceptor through the companion's
 * instance.
 */
class ResponseInterceptor private constructor() : Interceptor {

    /**
     * While false, intercept only calls chain.proceed and records nothing.
     */
    private var isAlreadyStart = false

    /**
     * Read as a percentage from 0 to 100 and applied only to responses with code 200.
     */
    private var discardRatio = 0.0f

    /**
     * Compared after trailing-slash normalization; when null or empty, no path matches, so nothing
     * is monitored.
     */
    private var watchedPaths: List<String>? = null

    // 响应数据采集回调
    private var afterResponseDadaCollect: MonitorManager.AfterResponseDadaCollect? = null

    // 响应数据上报回调
    private var uploadJDHandlerHandler: MonitorManager.ResponseDataUploadJDHandler? = null

    // 动态开关：是否上报 request/response 报文
    private var requestResponseReportEnabledProvider: () -> Boolean = { false }

    companion object {
        private const val MAX_CAUSE_DEPTH = 3
        /**
         * Byte cap shared by the request-body read and the response peekBody, that is 10240 bytes.
         */
        private const val MAX_PEEK_BODY_SIZE = 10 * 1024L // 10KB
        private const val MAX_STACK_FRAMES = 20
        /**
         * Checked after each cause level, so one level may overshoot; it is cut back to this
         * length and then "...<truncated>" is appended.
         */
        private const val MAX_STACK_TRACE_LENGTH = 4096
        val instance: ResponseInterceptor = ResponseInterceptorWrapper.INSTANCE
    }

    /**
     * instance in the companion points at this object's INSTANCE, so every caller shares one
     * configured interceptor.
     */
    object ResponseInterceptorWrapper {
        val INSTANCE = ResponseInterceptor()
    }

    /**
     * Used only by isDiscardData.
     */
    private val random = java.util.Random()

    /**
     * Makes "/api/a" and "/api/a/" compare equal in isMatchFilterUrl.
     */
    private fun addSuffix(path: String): String {
        return if (path.endsWith("/")) path else "$path/"
    }

    /**
     * 生成异常堆栈字符串，限制 cause 层数、每层帧数和总长度
     */
    private fun buildStackTraceString(throwable: Throwable): String {
        // Any failure while formatting falls back to "ClassName: message" for the top throwable
        // only.
        return try {
            val sb = StringBuilder()
            var current: Throwable? = throwable
            var depth = 0
            // Walks at most the thrown exception and two causes.
            while (current != null && depth < MAX_CAUSE_DEPTH) {
                if (depth == 0) {
                    sb.append(current.javaClass.name)
                } else {
                    sb.append("\nCaused by: ")
                    sb.append(current.javaClass.name)
                }
                val message = current.message
                if (message != null) {
                    sb.append(": ")
                    sb.append(message)
                }
                // Guards against a null stack trace so the frame loop sees an empty array instead.
                val stackTrace = current.stackTrace ?: emptyArray<StackTraceElement>()
                val frameCount = stackTrace.size.coerceAtMost(MAX_STACK_FRAMES)
                for (i in 0 until frameCount) {
                    sb.append("\n\tat ")
                    sb.append(stackTrace[i].toString())
                }
                // For example, 35 frames print the first 20 followed by "... 15 more".
                if (stackTrace.size > frameCount) {
                    sb.append("\n\t... ")
                    sb.append(stackTrace.size - frameCount)
                    sb.append(" more")
                }
                if (sb.length > MAX_STACK_TRACE_LENGTH) {
                    sb.setLength(MAX_STACK_TRACE_LENGTH)
                    sb.append("...<truncated>")
                    break
                }
                current = current.cause
                depth++
            }
            sb.toString()
        } catch (e: Throwable) {
            "${throwable.javaClass.name}: ${throwable.message}"
        }
    }

    private fun isDiscardData(): Boolean {
        // A ratio of 0 short-circuits before any random draw.
        if (discardRatio == 0.0f) return false
        // Exactly 100 always discards. Values between 99 and 100 discard about 99 times in 100
        // through the random branch.
        if (discardRatio == 100.0f) return true
        // nextInt(100) + 1 gives 1..100, so discardRatio is read as a percentage. For example, a
        // ratio of 30 drops a 200 response when the draw is 1..30, about 30 times in 100.
        return random.nextInt(100) + 1 <= discardRatio
    }

    private fun isMatchFilterUrl(urlPathToMatch: String?): Boolean {
        val paths = watchedPaths
        // The field is read once into a local, and the loop runs over that list.
        if (paths.isNullOrEmpty()) return false
        if (urlPathToMatch.isNullOrEmpty()) return false

        val urlToMatch = addSuffix(urlPathToMatch)
        for (consumerUrl in paths) {
            // Only whole-path equality counts: "/a" does not match "/a/b".
            if (addSuffix(consumerUrl) == urlToMatch) return true
        }
        return false
    }

    /**
     * 读取 GET/HEAD 请求的查询参数
     * @param request 请求对象
     * @param uri 请求路径
     * @param method 请求方法
     * @return 参数字符串，如果为空则返回 null
     */
    private fun readGetRequestParams(request: Request, uri: String, method: String): String? {
        // Takes the query string after '?' from the java.net.URL form; an absent or empty query
        // yields null.
        val url = request.url()?.url()
        val queryParam = url?.query
        if (queryParam.isNullOrEmpty()) {
            PrintLog.printDebug("ResponseInterceptor GET 请求参数为空, method=$method, uri=$uri")
            return null
        }
        PrintLog.printDebug("ResponseInterceptor 从 Query 读取参数, method=$method, uri=$uri, query=$queryParam")
        return queryParam
    }

    /**
     * 读取 POST/PUT/PATCH 请求的请求体（仅支持 JSON 格式）
     * @param request 请求对象
     * @param uri 请求路径
     * @param method 请求方法
     * @return 请求体字符串，如果获取失败则返回 null
     */
    private fun readPostRequestParams(request: Request, uri: String, method: String): String? {
        val requestBody = request.body()
        if (requestBody == null) {
            PrintLog.printDebug("ResponseInterceptor 请求体为空, method=$method, uri=$uri")
            return null
        }

        // 检查 Content-Type
        val mimeType = requestBody.contentType()?.toString()?.toLowerCase(Locale.US) ?: ""
        // A prefix test, so "application/json; charset=utf-8" passes, while a missing content type
        // becomes "" and is skipped.
        if (!mimeType.startsWith("application/json")) {
            PrintLog.printDebug("ResponseInterceptor 跳过非 JSON 请求, mimeType=$mimeType, uri=$uri")
            return null
        }

        // 检查大小
        val size = requestBody.contentLength()
        // contentLength() returns -1 when the length is unknown, so such bodies are skipped along
        // with those over 10240 bytes.
        if (size < 0 || size > MAX_PEEK_BODY_SIZE) {
            PrintLog.printDebug("ResponseInterceptor 请求体大小不合法或过大, 跳过读取, size=$size, uri=$uri")
            return null
        }

        // 读取请求体内容
        val content = safeReadToString(requestBody)
        if (content != null) {
            PrintLog.printDebug("ResponseInterceptor 成功读取 JSON 请求体, size=${content.length}, uri=$uri")
        } else {
            PrintLog.printDebug("ResponseInterceptor 读取请求体失败, uri=$uri")
        }
        return content
    }

    /**
     * 读取 request 中的 uri + 请求参数（GET/POST 匹配读取参数）
     */
    private fun readRequestParams(request: Request): String? {
        // uri is used only in log text; a missing or failing path becomes "unknown".
        val uri = try {
            request.url().url().path.takeIf { !it.isNullOrEmpty() } ?: "unknown"
        } catch (e: Exception) {
            "unknown"
        }

        return try {
            // Methods outside the listed ones, such as DELETE, return null after logging.
            val method = request.method()?.toUpperCase(Locale.US)
            when (method) {
                "GET", "HEAD" -> readGetRequestParams(request, uri, method)
                "POST", "PUT", "PATCH" -> readPostRequestParams(request, uri, method)
                else -> {
                    PrintLog.printDebug("ResponseInterceptor 不支持的请求方法: $method, uri=$uri")
                    null
                }
            }
        } catch (e: Exception) {
            PrintLog.printError("ResponseInterceptor 读取请求参数失败, uri=$uri, 异常信息=${e.message}")
            null
        }
    }

    /**
     * 安全读取 RequestBody 内容为字符串
     * @param requestBody 请求体对象
     * @return 请求体字符串，如果读取失败则返回 null
     */
    private fun safeReadToString(requestBody: RequestBody): String? {
        return try {
            // Writes the whole body into an in-memory buffer and decodes it as UTF-8 whatever
            // charset the content type names; the buffer is closed by use.
            Buffer().use { buffer ->
                requestBody.writeTo(buffer)
                buffer.readString(StandardCharsets.UTF_8)
            }
        } catch (e: Exception) {
            PrintLog.printError("ResponseInterceptor 读取 RequestBody 异常: ${e.message}")
            null
        }
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response? {
        // Started before parameter capture and proceed, so costMs includes both.
        val startNs = System.nanoTime()
        val request = chain.request()

        // 1. 提前检查 URL 匹配，如果不匹配直接放行，不读取流
        val urlObj = request.url()
        // An empty or "/" path falls back to the functionId query parameter, which may itself be
        // null.
        val urlPath = urlObj.url().path.takeIf { it.isNotEmpty() && it != "/" }
            ?: urlObj.queryParameter("functionId")

        // Unwatched calls return here, before any request or response stream is touched.
        if (!isAlreadyStart || !isMatchFilterUrl(urlPath)) {
            return chain.proceed(request)
        }

        // The host is reported as the service; nothing is reported when it is empty.
        val iDservice = urlObj.host()
        // A provider that throws is treated as a switch set to false.
        val responseReportEnabled = try {
            requestResponseReportEnabledProvider()
        } catch (e: Exception) {
            PrintLog.printError("ResponseInterceptor 获取上报开关异常: ${e.message}")
            false
        }
        // Read before proceed, so the body is captured as sent; null when the switch is off.
        val realTimeParams: String? = if (responseReportEnabled) readRequestParams(request) else null

        // 2. 执行请求并处理异常报错
        val response = try {
            chain.proceed(request)
        } catch (e: Exception) {
            if (!iDservice.isNullOrEmpty()) {
                val costMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs)
                // SocketTimeoutException extends InterruptedIOException, so socket timeouts are
                // reported as "TimeoutException"; unlisted types map to "".
                val exceptionName = when (e) {
                    is java.io.InterruptedIOException -> "TimeoutException"
                    is java.net.UnknownHostException -> "UnknownHostException"
                    is SSLException -> "SSLException"
                    is java.net.ConnectException -> "ConnectException"
                    else -> ""
                }
                // With the switch on, an unlisted exception reports its simple class name, for
                // example "IOException"; with it off, the label stays "".
                val errorMsg = if (responseReportEnabled) {
                    exceptionName.ifEmpty { e.javaClass.simpleName }
                } else {
                    exceptionName
                }
                afterResponseDadaCollect?.onCollected(iDservice, urlPath, errorMsg, costMs)
                // The longer handle form carries the request parameters and a stack trace capped
                // at 3 levels, 20 frames each and about 4096 characters.
                if (responseReportEnabled) {
                    uploadJDHandlerHandler?.handle(iDservice, urlPath, errorMsg, costMs, realTimeParams, buildStackTraceString(e))
                } else {
                    uploadJDHandlerHandler?.handle(iDservice, urlPath, errorMsg, costMs)
                }
            }
            // Rethrown after reporting, so upstream interceptors and the caller see the original
            // failure.
            throw e
        }

        // 3. 请求成功后的状态码上报与 Body 读取
        if (!iDservice.isNullOrEmpty()) {
            // Measured once response headers are in hand, before any body is read.
            val costMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs)
            val statusCode = response.code().toString()

            // 对 200 状态码进行本地概率丢弃
            if ("200" == statusCode && isDiscardData()) return response
            // Both checks run before onCollected, so a dropped 200 reaches neither callback; a
            // code of 0 is also not reported.
            if (TextUtils.isEmpty(statusCode) || "0" == statusCode) return response

            // Status collection happens whatever the report switch says.
            afterResponseDadaCollect?.onCollected(iDservice, urlPath, statusCode, costMs)

            // peekBody 仅在开关打开时读取
            val responsePeek = if (responseReportEnabled) {
                try {
                    // peekBody copies up to 10240 bytes into a separate body, leaving the original
                    // unread for the caller; longer bodies are cut at that size.
                    val content = response.peekBody(MAX_PEEK_BODY_SIZE)?.string()
                    PrintLog.printDebug("ResponseInterceptor peekBody success uri=$urlPath, size=${content?.length ?: 0}")
                    content
                } catch (e: Exception) {
                    PrintLog.printError("ResponseInterceptor peekBody failed uri=$urlPath, error=${e.message}")
                    null
                }
            } else {
                PrintLog.printDebug("ResponseInterceptor responseReportEnabled=false, skip body uri=$urlPath")
                null
            }

            // 上报上传
            uploadJDHandlerHandler?.handle(iDservice, urlPath, statusCode, costMs, realTimeParams, responsePeek)
        }

        // The same response object is returned whether it was reported, dropped or skipped.
        return response
    }

    /**
     * Sets only the collect callback among the callbacks and leaves the upload handler and the
     * report switch as they were.
     */
    fun setConfig(
        isAlreadyStart: Boolean,
        filterUrlList: List<String>?,
        discardRatio: Float,
        afterResponseDadaCollect: MonitorManager.AfterResponseDadaCollect
    ) {
        this.isAlreadyStart = isAlreadyStart
        this.watchedPaths = filterUrlList
        this.discardRatio = discardRatio
        this.afterResponseDadaCollect = afterResponseDadaCollect
    }

    /**
     * Leaving out the provider installs one that returns false, which turns off parameter,
     * stack-trace and body capture; a null handler turns off uploads.
     */
    fun setJDConfig(
        isAlreadyStart: Boolean,
        filterUrlList: List<String>?,
        discardRatio: Float,
        responseDataUploadJDHandler: MonitorManager.ResponseDataUploadJDHandler?,
        responseReportEnabledProvider: () -> Boolean = { false }
    ) {
        this.isAlreadyStart = isAlreadyStart
        this.watchedPaths = filterUrlList
        this.discardRatio = discardRatio
        this.uploadJDHandlerHandler = responseDataUploadJDHandler
        this.requestResponseReportEnabledProvider = responseReportEnabledProvider
        PrintLog.printDebug("ResponseInterceptor setJDConfig requestResponseReportEnabledProvider bound")
    }
}
