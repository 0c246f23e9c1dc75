/*
 * Declares the Retrofit endpoints for truck sign-up and sign-out, station enrollment, the freight
 * home page, order-source upload and face comparison. All of them except getJDFreightHomeContent
 * send the header Domain-Name: exp-truck-apiv1, and that one sends exp-truck-apiv2. Each call
 * returns a RequestBuilder that the caller executes.
 */
package app.freight.api

import app.net.subscriber.RequestBuilder
import com.velvafen.mobile.delivery.pojo.StartWorkVerifyResult
import com.velvafen.mobile.delivery.pojo.TodoAfterTrack
import com.velvafen.mobile.delivery.pojo.landdelivery.SignInfo
import com.velvafen.mobile.freight.pojo.FreightHomeContent
import com.velvafen.mobile.freight.pojo.FreightHomeTabInfoV3
import com.velvafen.mobile.freight.pojo.StationEnrollInfo
import kotlin.jvm.JvmSuppressWildcards
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface TruckApi {
    @Headers("Domain-Name: exp-truck-apiv1")
    @POST("signup")
    @JvmSuppressWildcards
    fun signup(@Body data: Map<String, Any>?): RequestBuilder<TodoAfterTrack>

    /**
     * orderSource goes out as a single query parameter, and the result arrives as a String, while
     * getEnrollValidation below returns a Boolean.
     */
    @GET("signup/validation")
    @Headers("Domain-Name: exp-truck-apiv1")
    @JvmSuppressWildcards
    fun getSignupValidation(@Query("orderSource") orderSource: Int): RequestBuilder<String>

    @Headers("Domain-Name: exp-truck-apiv1")
    @POST("signout")
    @JvmSuppressWildcards
    fun signout(@Body data: Map<String, Any>?): RequestBuilder<String>

    /**
     * The map entries become query parameters, and unlike most methods here the return type is
     * declared nullable.
     */
    @GET("signup/exists/info")
    @Headers("Domain-Name: exp-truck-apiv1")
    @JvmSuppressWildcards
    fun getSignInfo(@QueryMap data: Map<String, Any>?): RequestBuilder<SignInfo>?

    @Headers("Domain-Name: exp-truck-apiv1")
    @POST("express/homePage")
    @JvmSuppressWildcards
    fun getHomePage(@Body data: Map<String, Any>?): RequestBuilder<FreightHomeTabInfoV3>

    @GET("station/enroll/validation")
    @Headers("Domain-Name: exp-truck-apiv1")
    @JvmSuppressWildcards
    fun getEnrollValidation(@Query("orderSource") orderSource: Int): RequestBuilder<Boolean>

    @Headers("Domain-Name: exp-truck-apiv1")
    @POST("station/enroll")
    @JvmSuppressWildcards
    fun enroll(@Body data: Map<String, Any>?): RequestBuilder<StationEnrollInfo>

    @Headers("Domain-Name: exp-truck-apiv1")
    @POST("station/cancel/enroll")
    @JvmSuppressWildcards
    fun cancelEnroll(@Body data: Map<String, Any>?): RequestBuilder<String>

    /**
     * A Kotlin caller that omits version still sends version=2, because Kotlin fills in the
     * default before the call reaches the Retrofit proxy.
     */
    @GET("express/home/status")
    @Headers("Domain-Name: exp-truck-apiv2")
    @JvmSuppressWildcards
    fun getJDFreightHomeContent(
        @Query("version") version: Int = 2
    ): RequestBuilder<FreightHomeContent>

    /**
     * 首页上报数据
     */
    @Headers("Domain-Name: exp-truck-apiv1")
    @POST("express/orderSource/upload")
    @JvmSuppressWildcards
    fun uploadOrderSource(@Body data: Map<String, Any>?): RequestBuilder<String>

    /**
     * 上传人脸数据
     */
    @Headers("Domain-Name: exp-truck-apiv1")
    @POST("signup/face/comparison")
    @JvmSuppressWildcards
    fun faceComparison(@Body data: Map<String, Any>?): RequestBuilder<StartWorkVerifyResult>
}
