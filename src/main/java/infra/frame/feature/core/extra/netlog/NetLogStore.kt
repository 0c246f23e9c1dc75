package infra.frame.feature.core.extra.netlog

import com.pelbeza.commons.tools.DevUtil
import com.velvafen.mobile.delivery.pojo.DebugNetLogResult
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The app's requests and their answers, as the network log screen (ActivityDebugNetLog) lists
 * them. It records from the API client's interceptor chain, in debug builds only, newest last,
 * and keeps the last MAX_LOGS.
 */
object NetLogStore : Interceptor {

    private const val MAX_LOGS = 500
    private const val MAX_BODY = 64 * 1024L

    val logs: MutableList<DebugNetLogResult> = java.util.Collections.synchronizedList(ArrayList())

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (!DevUtil.isDebug()) {
            return chain.proceed(request)
        }
        val requestBody = request.body()?.let {
            val buffer = Buffer()
            it.writeTo(buffer)
            buffer.readUtf8()
        }
        val response = chain.proceed(request)
        val time = SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(Date())
        synchronized(logs) {
            logs.add(DebugNetLogResult(time, request.method(), request.url().toString(), request.url().host(),
                request.headers().toString(), requestBody, response.code().toString(), response.message(),
                response.peekBody(MAX_BODY).string()))
            while (logs.size > MAX_LOGS) {
                logs.removeAt(0)
            }
        }
        return response
    }
}
