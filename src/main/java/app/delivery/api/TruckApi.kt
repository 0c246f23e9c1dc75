/*
 * Declares Retrofit endpoints for truck orders and order packages: notice upload, direct push
 * list, scan detail, package scan and count, and accept-and-fetch. All of them use the
 * exp-truck-apiv1 domain and return RequestBuilder wrappers. The POST calls send nullable
 * String-to-Any maps as the body, and the GET calls pass plain query values.
 */
package app.delivery.api

import app.net.subscriber.RequestBuilder
import com.alibaba.fastjson.JSONObject
import com.velvafen.mobile.delivery.pojo.DirectPushList
import com.velvafen.mobile.delivery.pojo.freight.OrderPackageScanResult
import kotlin.jvm.JvmSuppressWildcards
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Each method carries JvmSuppressWildcards, which keeps Kotlin from writing wildcard generics such
 * as Map<String, ? extends Object> into the Java signature that Retrofit reads.
 */
interface TruckApi {
    //卡车上传告知单
    @Headers("Domain-Name: exp-truck-apiv1")
    @POST("truck/notice/receive/upload")
    @JvmSuppressWildcards
    fun uploadNotice(@Body params: Map<String, Any>?): RequestBuilder<String>

    /**
     * This call takes no query or body, so every call requests the same path.
     */
    @Headers("Domain-Name: exp-truck-apiv1")
    @GET("truck/direct/push/list")
    @JvmSuppressWildcards
    fun directPushList( ): RequestBuilder<DirectPushList>

    /**
     * 根据订单号获取快递单详情
     */
    @Headers("Domain-Name: exp-truck-apiv1")
    @GET("order/scanDetail")
    @JvmSuppressWildcards
    fun scanDetail(@Query("orderNo") orderNo: String,
                    @Query("orderType") orderType: String,
                    @Query("supplierId") supplierId: String): RequestBuilder<JSONObject>

    /** 扫描订单包 */
    @Headers("Domain-Name: exp-truck-apiv1")
    @POST("orderPackage/scan")
    @JvmSuppressWildcards
    fun scanPackage(@Body params:Map<String, Any>?): RequestBuilder<OrderPackageScanResult>

    /** 获取订单包中的订单数量*/
    @Headers("Domain-Name: exp-truck-apiv1")
    @GET("orderPackage/scan/count")
    @JvmSuppressWildcards
    fun scanCount(@Query("orderPackageNo") orderPackageNo: String,
                   @Query("orderType") orderType: Int): RequestBuilder<Int>

    /** 接单并上报揽件信息 */
    @Headers("Domain-Name: exp-truck-apiv1")
    @POST("order/scan/acceptAndFetch")
    @JvmSuppressWildcards
    fun acceptAndFetch(@Body params:Map<String, Any>?): RequestBuilder<String>



}
