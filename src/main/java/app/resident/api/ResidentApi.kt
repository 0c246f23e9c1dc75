/*
 * Declares the Retrofit calls behind a resident transporter's work, from grabbing orders and
 * toggling rest to salary confirmation, task lists, socket acknowledgement and order transfer.
 * Every method carries a Domain-Name header, so methods on the same relative path are told apart
 * by that header and their query parameters. For example, getAvailableTasks and
 * getAvailableTasksV2 both hit inshop/task/available/list with no query, one under inshopv1 and
 * one under inshopv2. Most calls return a RequestBuilder typed to a result bean, but
 * batchUpdateOrderStatus, getNeedAckOrders and batchAckSocketOrders return a raw Flowable of
 * ResponseBody that callers unpack themselves.
 */
package app.resident.api

import com.alibaba.fastjson.JSONObject
import com.velvafen.basic.module.pojo.network.ResponseBody
import com.velvafen.mobile.delivery.pojo.ResidentShunluGrayInfo
import com.velvafen.mobile.delivery.pojo.StartWorkResult
import com.velvafen.mobile.delivery.pojo.v2.AvailableNearList
import com.velvafen.mobile.resident.pojo.ArriveShopBean
import com.velvafen.mobile.resident.pojo.QuickOrderBean
import com.velvafen.mobile.resident.pojo.RankAndTimeBean
import com.velvafen.mobile.resident.pojo.ResidentWorkStatus
import com.velvafen.mobile.resident.pojo.SalaryDetailBean
import com.velvafen.mobile.resident.pojo.SchoolResidentDispatchResponse
import com.velvafen.mobile.resident.pojo.SchoolSupplier
import com.velvafen.mobile.resident.pojo.StartWorkLimitResult
import com.velvafen.mobile.resident.pojo.TransferTransporterResponse

import app.http.function.RemoteFunction
import app.net.subscriber.RequestBuilder

import io.reactivex.Flowable

import kotlin.jvm.JvmSuppressWildcards

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 常驻商圈师傅模块API接口
 */
interface ResidentApi {

    /**
     * 根据最近收件人手机号查询订单
     */
    @GET("transporter/order/byLastReceiverPhone")
    @Headers("Domain-Name: inshopv1")
    @JvmSuppressWildcards
    fun getOrdersByLastReceiverPhone(
        @Query("lastReceiverPhone") phone: String
    ): RequestBuilder<MutableList<QuickOrderBean>>


    /**
     * 获取学校已取任务列表
     */
    @Headers("Domain-Name: delivery-apiv3")
    @GET("task/list/fetched/school")
    @JvmSuppressWildcards
    fun getFetchedSchoolTasks(
        @Query("isSchool") isSchool: Boolean,
        @Query("newProcess") newProcess: Boolean
    ): RequestBuilder<SchoolResidentDispatchResponse>

    /**
     * 查询当前师傅是否满足开始接单和发单的条件
     */
    @Headers("Domain-Name: inshopv1")
    @POST("workbench/tip")
    @JvmSuppressWildcards
    fun getWorkbenchTip(@Body params: Map<String, Any>?): RequestBuilder<StartWorkLimitResult>

    /**
     * 查询常驻师傅工作状态
     * @param transporterId 师傅ID
     */
    @GET("transporter/work/status")
    @Headers("Domain-Name: inshopv4")
    @JvmSuppressWildcards
    fun getWorkStatus(@Query("transporterId") transporterId: Int): RequestBuilder<ResidentWorkStatus>

    /**
     * 抢单
     */
    @Headers("Domain-Name: inshopv1")
    @POST("transporter/acceptAndFetch/order")
    @JvmSuppressWildcards
    fun acceptAndFetchOrder(@Body params: Map<String, Any>?): RequestBuilder<String>

    /**
     * 批量抢单
     */
    @Headers("Domain-Name: inshopv1")
    @POST("transporter/acceptAndFetch/order/batch")
    @JvmSuppressWildcards
    fun acceptAndFetchOrderBatch(@Body params: Map<String, Any>?): RequestBuilder<String>

    /**
     * 设为休息
     */
    @Headers("Domain-Name: inshopv1")
    @POST("transporter/ready/rest")
    @JvmSuppressWildcards
    fun markReadyRest(@Body params: Map<String, Any>?): RequestBuilder<String>

    /**
     * 设为可接单
     */
    @Headers("Domain-Name: inshopv1")
    @POST("transporter/ready/accepted")
    @JvmSuppressWildcards
    fun markReadyAccepted(@Body params: Map<String, Any>?): RequestBuilder<String>

    /**
     * 获取订单状态
     */
    @Headers("Domain-Name: inshopv1")
    @POST("transporter/acceptAndFetch/order/batch/status")
    @JvmSuppressWildcards
    fun batchUpdateOrderStatus(@Body params: Map<String, Any>?): Flowable<ResponseBody>

    /**
     * 确认到店
     */
    @Headers("Domain-Name: inshopv1")
    @POST("transporter/arrive/shop")
    @JvmSuppressWildcards
    fun arriveShop(@Body params: Map<String, Any>?): RequestBuilder<ArriveShopBean>

    /**
     * 排队排名及预计时间
     */
    @Headers("Domain-Name: inshopv1")
    @POST("workbench/transporter/in/shop/queue/ranking")
    @JvmSuppressWildcards
    fun getQueueRanking(@Body params: Map<String, Any>?): RequestBuilder<RankAndTimeBean>

    /**
     * 查询结薪进度
     */
    @GET("transporter/salary/confirm/detail")
    @Headers("Domain-Name: inshopv1")
    @JvmSuppressWildcards
    fun getSalaryConfirmDetail(): RequestBuilder<SalaryDetailBean>

    /**
     * 结薪确认
     */
    @Headers("Domain-Name: inshopv1")
    @POST("transporter/salary/confirm/commit")
    @JvmSuppressWildcards
    fun commitSalaryConfirm(@Body params: Map<String, Any>?): RequestBuilder<String>

    /**
     * 结薪已读
     */
    @Headers("Domain-Name: inshopv1")
    @POST("transporter/salary/confirm/ack")
    @JvmSuppressWildcards
    fun ackSalaryConfirm(@Body params: Map<String, Any>?): RequestBuilder<String>

    /**
     * 申报结薪异常
     */
    @Headers("Domain-Name: inshopv1")
    @POST("transporter/salary/confirm/filing")
    @JvmSuppressWildcards
    fun fileSalaryConfirm(@Body params: Map<String, Any>?): RequestBuilder<String>

    /**
     * 获取可接的任务列表
     */
    @GET("inshop/task/available/list")
    @Headers("Domain-Name: inshopv2")
    @JvmSuppressWildcards
    fun getAvailableTasksV2(): RequestBuilder<AvailableNearList>

    /**
     * 分页获取可接的任务列表
     */
    @GET("inshop/task/available/list")
    @Headers("Domain-Name: inshopv2")
    @JvmSuppressWildcards
    fun getAvailableTasksPaged(
        @Query("refreshMode") refreshMode: Int,
        @Query("pageAt") pageAt: Int
    ): RequestBuilder<AvailableNearList>


    /**
     * 各个站点全部可接任务
     */
    @GET("inshop/task/available/list")
    @Headers("Domain-Name: inshopv1")
    @JvmSuppressWildcards
    fun getAvailableTasks(): RequestBuilder<AvailableNearList>



    /**
    * 学校商家列表
    */
    @GET("inshop/task/available/list/school")
    @Headers("Domain-Name: inshopv1")
    @JvmSuppressWildcards
    fun getSchoolAvailableTasks(@Query("sort") sort: Int): RequestBuilder<SchoolSupplier>

    /**
     * 具体某个学校/商家的可接任务
     */
    @GET("inshop/task/available/list/school/supplier")
    @Headers("Domain-Name: inshopv1")
    @JvmSuppressWildcards
    fun getSupplierSchoolTasks(@Query("isSchool") isSchool: Boolean, @Query("supplierId") supplierId: String): RequestBuilder<AvailableNearList>

    /**
     * 获取推荐订单
     */
    @Headers("Domain-Name: inshopv1")
    @POST("inshop/recommended/task/list")
    @JvmSuppressWildcards
    fun getRecommendedTasksV1(@Body params: Map<String, Any>?): RequestBuilder<AvailableNearList>


    /**
     * 获取推荐订单
     */
    @Headers("Domain-Name: inshopv2")
    @POST("inshop/recommended/task/list")
    @JvmSuppressWildcards
    fun getRecommendedTasks(@Body params: Map<String, Any>?): RequestBuilder<AvailableNearList>


    /**
     *     获取 Socket 订单ID 列表
     */
    @Headers("Domain-Name: inshopv1")
    @GET("socket/needAck/order/list")
    @JvmSuppressWildcards
    fun getNeedAckOrders(): Flowable<ResponseBody>

    /**
     *     Socket 订单批量确认
     */
    @Headers("Domain-Name: inshopv1")
    @POST("socket/order/batchAck")
    @JvmSuppressWildcards
    fun batchAckSocketOrders(@Body params: Map<String, Any>?): Flowable<ResponseBody>

    /**
     * Sends the caller's map as the body of a POST to transfer/order under the inshopv1 header and
     * yields the reply as a plain String. The interface fixes no key names, so the order and
     * target are set only by the keys the caller puts in the map. JvmSuppressWildcards, here as on
     * every method, keeps the parameter as Map<String, Any> in the JVM signature Retrofit reflects
     * on, instead of the wildcard value type Kotlin would otherwise emit for the Map value
     * parameter.
     */
    @Headers("Domain-Name: inshopv1")
    @POST("transfer/order")
    @JvmSuppressWildcards
    fun transferOrder(@Body params: Map<String, Any>?): RequestBuilder<String>

    /**
     * Both calls on the color-gateway post to its root path "/", so this method and
     * updateAutoSwitchStatus send the same kind of request and differ only in the RemoteFunction
     * functionId (the _status versus the _update id) and in the result type. Here the reply is
     * parsed into a ResidentShunluGrayInfo bean rather than a String.
     */
    @RemoteFunction(functionId = "ddc_inshop_auto_refresh_switch_status")
    @Headers("Domain-Name: color-gateway")
    @POST("/")
    @JvmSuppressWildcards
    fun getAutoRefreshSwitchStatus(@Body params: Map<String, Any>?): RequestBuilder<ResidentShunluGrayInfo>

    /**
     * Turns the shunlu auto-refresh on (autoSwitchStatus 1) or off (0); the read side is
     * getAutoRefreshSwitchStatus.
     */
    @RemoteFunction(functionId = "ddc_inshop_auto_refresh_switch_update")
    @Headers("Domain-Name: color-gateway")
    @POST("/")
    @JvmSuppressWildcards
    fun updateAutoSwitchStatus(@Body params: Map<String, Any>?): RequestBuilder<String>

    /**
     * 开始追踪位置
     */
    @Headers("Domain-Name: inshopv4")
    @POST("transporter/track/start")
    @JvmSuppressWildcards
    fun startTracking(@Body params: Map<String, Any>?): RequestBuilder<StartWorkResult>

    /**
     * 发送转单验证码
     */
    @Headers("Domain-Name: inshopv1")
    @POST("send/transfer_code")
    @JvmSuppressWildcards
    fun sendTransferCode(@Body params: Map<String, Any>?): RequestBuilder<JSONObject>

    /**
     * 查询可转单的师傅列表
     */
    @GET("list/transfer_transporters")
    @Headers("Domain-Name: inshopv1")
    @JvmSuppressWildcards
    fun getTransferTransporters(@Query("transporterId") transporterId: Int, @Query("supplierId")supplierId: Long): RequestBuilder<TransferTransporterResponse>

}
