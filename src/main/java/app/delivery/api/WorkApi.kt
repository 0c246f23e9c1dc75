/*
 * Declares Retrofit POST calls on the youjian-apiv1 domain for picker clock-in, sign-up and
 * certification comparison. Each takes a nullable mutable map with nullable values as the request
 * body.
 */
package app.delivery.api

import app.net.subscriber.RequestBuilder
import com.velvafen.mobile.delivery.pojo.StartWorkResult
import com.velvafen.mobile.delivery.pojo.StartWorkVerifyResult
import kotlin.jvm.JvmSuppressWildcards
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface WorkApi {

    @Headers("Domain-Name: youjian-apiv1")
    @POST("picking/direct/picker/work/clock")
    @JvmSuppressWildcards
    fun clockIn(@Body params:MutableMap<String,Any?>?): RequestBuilder<StartWorkResult>

    @Headers("Domain-Name: youjian-apiv1")
    @POST("transporter/picking/signup")
    @JvmSuppressWildcards
    fun signUp(@Body params:MutableMap<String,Any?>?): RequestBuilder<StartWorkResult>

    /**
     * Unlike the other two calls, this one returns StartWorkVerifyResult rather than
     * StartWorkResult.
     */
    @Headers("Domain-Name: youjian-apiv1")
    @POST("transporter/picking/certification/comparison")
    @JvmSuppressWildcards
    fun certificationComparison(@Body params:MutableMap<String,Any?>?): RequestBuilder<StartWorkVerifyResult>

}
