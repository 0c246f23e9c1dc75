/*
 * Declares the Retrofit endpoints for freight tasks and orders: location check, accept, detail,
 * list, existence check, receipts, finishing, delivery failure, send-back and the batch return,
 * leave and arrive calls. Every method carries the header Domain-Name: dada-express. All but
 * hasTask return a RequestBuilder that the caller runs, as the warehouse presenter does with
 * executeWithProgress. Map arguments become the JSON body for POST calls and query parameters for
 * GET calls.
 */
package app.freight.api

import app.net.subscriber.RequestBuilder
import com.velvafen.basic.module.pojo.network.ResponseBody
import com.velvafen.mobile.freight.pojo.FreightCheckLocationResult
import com.velvafen.mobile.freight.pojo.FreightOrderDetailNew
import com.velvafen.mobile.freight.pojo.FreightReceipts
import com.velvafen.mobile.freight.pojo.FreightTaskListResult
import io.reactivex.Flowable
import kotlin.jvm.JvmSuppressWildcards
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface FreightApi {

    @Headers("Domain-Name: dada-express")
    @POST("expressApi/position/check")
    @JvmSuppressWildcards
    fun checkLocation(@Body data: Map<String, Any>?): RequestBuilder<FreightCheckLocationResult>

    @Headers("Domain-Name: dada-express")
    @POST("expressApi/delivery/task/accept")
    @JvmSuppressWildcards
    fun acceptTask(@Body data: Map<String, Any>?): RequestBuilder<String>

    @GET("expressApi/delivery/task/detail/v2")
    @Headers("Domain-Name: dada-express")
    @JvmSuppressWildcards
    fun getTaskDetail(@QueryMap data: Map<String, Any>?): RequestBuilder<FreightOrderDetailNew>

    /**
     * The only call here that returns a raw Flowable of ResponseBody instead of a RequestBuilder,
     * so parsing is left to the subscriber.
     */
    @GET("expressApi/delivery/task/hasTask")
    @Headers("Domain-Name: dada-express")
    @JvmSuppressWildcards
    fun hasTask(): Flowable<ResponseBody>

    @GET("expressApi/order/getReceipts")
    @Headers("Domain-Name: dada-express")
    @JvmSuppressWildcards
    fun getReceipts(@QueryMap data: Map<String, Any>?): RequestBuilder<FreightReceipts>

    @Headers("Domain-Name: dada-express")
    @POST("expressApi/order/finish")
    @JvmSuppressWildcards
    fun finishOrder(@Body data: Map<String, Any>?): RequestBuilder<String>

    /**
     * A leading slash makes Retrofit resolve the path from the host root rather than under the
     * base URL's path; sendBack, returnBatch, leaveBatch and arrivedBatch do the same.
     */
    @Headers("Domain-Name: dada-express")
    @POST("/expressApi/order/after_sale/finish")
    @JvmSuppressWildcards
    fun finishAfterSale(@Body data: Map<String, Any>?): RequestBuilder<String>

    @Headers("Domain-Name: dada-express")
    @POST("expressApi/order/delivery_failed/apply")
    @JvmSuppressWildcards
    fun reportDeliveryFailed(@Body data: Any?): RequestBuilder<String>?

    @Headers("Domain-Name: dada-express")
    @POST("/expressApi/order/sendBack")
    @JvmSuppressWildcards
    fun sendBack(@Body data: Map<String, Any>?): RequestBuilder<String>

    @GET("expressApi/delivery/task/list")
    @Headers("Domain-Name: dada-express")
    @JvmSuppressWildcards
    fun getTaskList(@QueryMap data: Map<String, Any>?): RequestBuilder<FreightTaskListResult>

    @Headers("Domain-Name: dada-express")
    @POST("/expressApi/order/batch/return")
    @JvmSuppressWildcards
    fun returnBatch(@Body data: Map<String, Any>?): RequestBuilder<String>
    /**
     * 批量设置离开站点
     */
    @Headers("Domain-Name: dada-express")
    @POST("/expressApi/order/batch/leave")
    @JvmSuppressWildcards
    fun leaveBatch(@Body data: Map<String, Any>?): RequestBuilder<String>

    /**
     * 批量设置见网
     */
    @Headers("Domain-Name: dada-express")
    @POST("/expressApi/order/batch/arrived")
    @JvmSuppressWildcards
    fun arrivedBatch(@Body data: Map<String, Any>?): RequestBuilder<String>

}
