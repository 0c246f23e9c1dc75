/*
 * Adds a Verification-Hash header to each request whose host is not a known upload host. The
 * header is the MD5 of the request parameters followed by a fixed suffix. GET hashes the encoded
 * query string, POST reads the whole body into memory, and any other method hashes the suffix
 * alone.
 */
package app.upload.core

import k.i.upload.api.UploadApi
import k.i.k.file.LogUtil
import java.io.IOException
import java.nio.charset.Charset
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer
import com.pelbeza.commons.tools.MD5

/**
 * Desc: 添加校验头 Verification-Hash
 */
class HeaderInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val urlHost : String? = request.url().host()
        val requestBuilder = request.newBuilder()
        val method = request.method()
        LogUtil.logMessage("UploadLib", "HeaderInterceptor request.url.host=$urlHost")
        // 已知的上传地址不添加校验头
        if (UploadApi.isKnownUploadHost(urlHost)) {
            return chain.proceed(request)
        }
        //获取请求参数
        val requestBody = if ("GET" == method) {
            request.url().encodedQuery()
        } else if ("POST" == method) {
            // POST requires a body. Its content type's charset is used when present, with UTF-8 as
            // the fallback.
            val build = request.body()!!
            val buffer = Buffer()
            build.writeTo(buffer)

            var charset: Charset? = Charset.forName("UTF-8")
            val contentType = build.contentType()
            if (contentType != null) {
                charset = contentType.charset(charset)
            }
            buffer.readString(charset!!)
        } else {
            ""
        }
        // A GET with no query hashes the same string as an empty body.
        val verificationHash = MD5.getMD5("${requestBody ?: ""}HASH_SALT_PLACEHOLDER")
        requestBuilder.addHeader("Verification-Hash", verificationHash)

        return chain.proceed(requestBuilder.build())
    }
}
