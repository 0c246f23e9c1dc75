/*
 * Declares the Retrofit calls used for uploads and where they are sent. Every call takes a full
 * URL through @Url and carries a NONEURL header. Each also has a NetTimeout annotation that
 * TimeoutInterceptor reads. The companion supplies base and signature URLs from
 * UploadManager2.config, plus the host check HeaderInterceptor uses to skip its hash header.
 */
package k.i.upload.api

import android.text.TextUtils
import app.upload.UploadManager2
import app.upload.timeout.NetTimeout
import com.velvafen.uploadlib.pojo.UploadResponseBody
import io.reactivex.Flowable
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmSuppressWildcards
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Url

interface UploadApi {

    /**
     * 文件上传
     */
    @POST
    @Multipart
    @Headers("NONEURL:NONE")
    @NetTimeout(connectTimeout = 5, readTimeout = 40, timeUnit = TimeUnit.SECONDS, writeTimeout = 20)
    @JvmSuppressWildcards
    fun postMultipart(@Url url: String?,
                      @Part file: List<MultipartBody.Part>?): Flowable<UploadResponseBody>

    /**
     * 文件上传
     */
    @PUT
    @Headers("NONEURL:NONE")
    @NetTimeout(connectTimeout = 5, readTimeout = 40, timeUnit = TimeUnit.SECONDS, writeTimeout = 20)
    @JvmSuppressWildcards
    fun putBinary(@Url url: String?,
                  @Body fileBody: RequestBody?,
                  @Header("Content-Type") contentType: String): Flowable<Response<UploadResponseBody>>

    /**
     * 文件上传
     */
    @PUT
    @Headers("NONEURL:NONE")
    @NetTimeout(connectTimeout = 5, readTimeout = 40, timeUnit = TimeUnit.SECONDS, writeTimeout = 20)
    @JvmSuppressWildcards
    fun putBinaryRaw(@Url url: String?,
                     @Body fileBody: RequestBody?,
                     @Header("Content-Type") contentType: String): Flowable<Response<UploadResponseBody>>

    /**
     * This GET call uses shorter timeouts: 4 s connect, 6 s read and 6 s write.
     */
    @GET
    @Headers("NONEURL:NONE")
    @NetTimeout(connectTimeout = 4, readTimeout = 6, timeUnit = TimeUnit.SECONDS, writeTimeout = 6)
    @JvmSuppressWildcards
    fun fetchUrl(@Url url: String?): Flowable<UploadResponseBody>

    companion object UploadUrls {
        fun baseUrl(): String {
            // Returns the config's appKey when set, otherwise the default service address.
            return UploadManager2.config?.appKey
                    ?: "https://service.upload.example"
        }

        fun signatureUrl(): String {
            // A null or empty host falls back to the base URL plus /file/signature/v4.
            return UploadManager2.config?.host.takeIf { !it.isNullOrEmpty() } ?: "${baseUrl()}/file/signature/v4"
        }

        /**
         * 不添加校验头的已知上传域名
         */
        fun isKnownUploadHost(host : String?): Boolean {
            // Null or empty hosts count as unknown, so those requests still get the hash header.
            if (TextUtils.isEmpty(host) || host == null) return false
            // The first two tests check whether the host is a substring of those fixed URL
            // strings, so "upload.qiniu.com" matches. The last two match any host containing those
            // domains, ignoring case.
            return host in "http://v0.api.upyun.com/" || host in "http://upload.qiniu.com/" || host.contains(
                    "jdcloud-oss.com",
                    ignoreCase = true
            ) || host.contains("chubaofs.jd.com", ignoreCase = true)
        }
    }
}
