/*
 * Declares the Retrofit endpoints for van orders, tasks and the transporter, with each method
 * mapped to one GET or POST path. GET arguments go out as query parameters, and POST arguments go
 * out as the request body. Every method returns a RequestBuilder typed to the decoded result.
 * Callers get the service from ApiContainer.getService, the way VanExceptionReportProvider hands
 * cancelTask and applyDeliveryFailed back to its caller to run.
 */
package app.freight.report

import app.net.subscriber.RequestBuilder
import com.velvafen.mobile.delivery.pojo.FenvivexOrderSetting
import com.velvafen.mobile.delivery.pojo.VirtualPhoneResult
import com.velvafen.mobile.fenvivex.pojo.ArriveShopResult
import com.velvafen.mobile.fenvivex.pojo.BaseMyTaskListResult
import com.velvafen.mobile.fenvivex.pojo.DidFinishResult
import com.velvafen.mobile.fenvivex.pojo.OpenTrackTask
import com.velvafen.mobile.fenvivex.pojo.Van
import com.velvafen.mobile.fenvivex.pojo.VanOrder
import kotlin.jvm.JvmSuppressWildcards
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface VanApi {
    /**
     * Every method in this interface sends this identical Domain-Name header, so keep it when
     * adding an endpoint.
     */
    @Headers("Domain-Name: van-apiv1")
    @GET("order/detail")
    @JvmSuppressWildcards
    fun getOrderDetail(@Query("orderId") orderId: Long): RequestBuilder<VanOrder>

    @Headers("Domain-Name: van-apiv1")
    @GET("finalStateOrder/detail")
    @JvmSuppressWildcards
    fun getFinalStateOrderDetail(@Query("orderId") orderId: Long): RequestBuilder<VanOrder>

    /**
     * The body is untyped, so any object the converter can serialize is accepted, and
     * VanExceptionReportProvider passes a HashMap. Retrofit rejects a null body when the call is
     * built, so callers must pass a value despite the Any? type.
     */
    @Headers("Domain-Name: van-apiv1")
    @POST("task/cancel")
    fun cancelTask(@Body params: Any?): RequestBuilder<String>

    /**
     * Follows the same body rules as cancelTask and is reached through
     * VanExceptionReportProvider.queryRiderPage.
     */
    @Headers("Domain-Name: van-apiv1")
    @POST("task/delivery_failed/apply")
    fun applyDeliveryFailed(@Body params: Any?): RequestBuilder<String>

    /**
     * Returns the same VanOrder type as the two order detail calls, but is keyed by taskId instead
     * of orderId.
     */
    @Headers("Domain-Name: van-apiv1")
    @GET("task/detail")
    @JvmSuppressWildcards
    fun getTaskDetail(@Query("taskId") taskId: Long): RequestBuilder<VanOrder>

    /**
     * The five task list calls differ only by the state in the path (canceled, accepted, fetched,
     * finished, returned). They share one result type and one offset query parameter.
     */
    @Headers("Domain-Name: van-apiv1")
    @GET("task/list/canceled")
    @JvmSuppressWildcards
    fun listCanceledTasks(@Query("offset") offset: Int): RequestBuilder<BaseMyTaskListResult>

    @Headers("Domain-Name: van-apiv1")
    @GET("task/list/accepted")
    @JvmSuppressWildcards
    fun listAcceptedTasks(@Query("offset") offset: Int): RequestBuilder<BaseMyTaskListResult>

    @Headers("Domain-Name: van-apiv1")
    @GET("task/list/fetched")
    @JvmSuppressWildcards
    fun listFetchedTasks(@Query("offset") offset: Int): RequestBuilder<BaseMyTaskListResult>

    @Headers("Domain-Name: van-apiv1")
    @GET("task/list/finished")
    @JvmSuppressWildcards
    fun listFinishedTasks(@Query("offset") offset: Int): RequestBuilder<BaseMyTaskListResult>

    @Headers("Domain-Name: van-apiv1")
    @GET("task/list/returned")
    @JvmSuppressWildcards
    fun listReturnedTasks(@Query("offset") offset: Int): RequestBuilder<BaseMyTaskListResult>

    /**
     * The body must be a non-null map with string keys by the time the call is built.
     */
    @Headers("Domain-Name: van-apiv1")
    @POST("task/accept")
    @JvmSuppressWildcards
    fun acceptTask(@Body params: Map<String, Any>?): RequestBuilder<String>

    /**
     * Takes no arguments and decodes a list of Van entries.
     */
    @Headers("Domain-Name: van-apiv1")
    @GET("transporter/van/list")
    @JvmSuppressWildcards
    fun listVans(): RequestBuilder<List<Van>>

    /**
     * The chosen vehicleId travels in the query string, and the reply is decoded as a plain
     * String.
     */
    @Headers("Domain-Name: van-apiv1")
    @GET("transporter/van/select")
    @JvmSuppressWildcards
    fun selectVan(@Query("vehicleId") vehicleId: Long): RequestBuilder<String>

    /**
     * openPush decodes an OpenTrackTask, while closePush yields only a String and
     * getOpenPushStatus reads the state as an Int.
     */
    @Headers("Domain-Name: van-apiv1")
    @POST("transporter/openpush")
    @JvmSuppressWildcards
    fun openPush(): RequestBuilder<OpenTrackTask>

    @Headers("Domain-Name: van-apiv1")
    @POST("transporter/closepush")
    @JvmSuppressWildcards
    fun closePush(): RequestBuilder<String>

    /**
     * Suppressing wildcards here and on the Any type argument keeps the Java signature as
     * Map<String, Object> rather than Map<String, ? extends Object>. This matters because Retrofit
     * refuses parameter types containing wildcards.
     */
    @Headers("Domain-Name: van-apiv1")
    @POST("transporter/arrive_shop")
    @JvmSuppressWildcards
    fun reportArriveShop(@Body params: Map<String, @JvmSuppressWildcards Any>?): RequestBuilder<ArriveShopResult>

    @Headers("Domain-Name: van-apiv1")
    @POST("task/didFinished")
    @JvmSuppressWildcards
    fun reportTaskFinished(@Body params: Map<String, @JvmSuppressWildcards Any>?): RequestBuilder<DidFinishResult>

    @Headers("Domain-Name: van-apiv1")
    @POST("task/didFetched")
    @JvmSuppressWildcards
    fun reportTaskFetched(@Body params: Map<String, @JvmSuppressWildcards Any>?): RequestBuilder<String>

    @Headers("Domain-Name: van-apiv1")
    @POST("order/location/exception/photo/commit")
    @JvmSuppressWildcards
    fun commitExceptionPhoto(@Body params: Map<String, @JvmSuppressWildcards Any>?): RequestBuilder<String>

    @Headers("Domain-Name: van-apiv1")
    @POST("task/uploadReceiptUrl")
    @JvmSuppressWildcards
    fun uploadReceiptUrl(@Body params: Map<String, @JvmSuppressWildcards Any>?): RequestBuilder<String>

    /**
     * All three query values are non-null Kotlin types, so callers must supply a current phone
     * string.
     */
    @Headers("Domain-Name: van-apiv1")
    @GET("getVirtualPhone")
    @JvmSuppressWildcards
    fun getVirtualPhone(
            @Query("orderId") orderId: Long,
            @Query("sourceType") sourceType: Int,
            @Query("currentPhone") currentPhone: String
    ): RequestBuilder<VirtualPhoneResult>

    @Headers("Domain-Name: van-apiv1")
    @POST("transporter/props/set")
    @JvmSuppressWildcards
    fun setTransporterProps(@Body params: Map<String, @JvmSuppressWildcards Any>?): RequestBuilder<String>

    @Headers("Domain-Name: van-apiv1")
    @GET("transporter/openpush/status")
    @JvmSuppressWildcards
    fun getOpenPushStatus(): RequestBuilder<Int>

    @Headers("Domain-Name: van-apiv1")
    @GET("task/randomAvailableNearList")
    @JvmSuppressWildcards
    fun listRandomAvailableTasks(): RequestBuilder<List<VanOrder>>

    @Headers("Domain-Name: van-apiv1")
    @GET("transporter/order/settings/get")
    @JvmSuppressWildcards
    fun getOrderSettings(): RequestBuilder<FenvivexOrderSetting>
}
