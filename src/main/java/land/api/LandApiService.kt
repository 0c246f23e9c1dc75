/*
 * Declares the land delivery HTTP endpoints as a Retrofit interface, so callers get request
 * objects instead of building URLs or decoding replies by hand. Each method binds a verb and a
 * relative path, and turns its arguments into query parameters or a body map. Most methods name
 * the expected payload as the type argument of RequestBuilder. Three return the project's
 * ResponseBody wrapper through an RxJava Flowable instead. Every method also sends a Domain-Name
 * header set to luodiv1, luodiv2 or luodiv3, and that key matters because the same path can appear
 * under two keys, as pickup/again does.
 */
package land.api

import com.alibaba.fastjson.JSONObject
import com.velvafen.basic.module.pojo.network.ResponseBody
import com.velvafen.mobile.delivery.pojo.TodoAfterTrack
import com.velvafen.mobile.delivery.pojo.landdelivery.LandPackageOrder
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.land.mytask.fetch.biz.AggregateOrderList
import com.velvafen.mobile.land.pojo.BPrintOrder
import com.velvafen.mobile.land.pojo.CPrintOrder
import com.velvafen.mobile.land.pojo.CheckPickUpCodeResult
import com.velvafen.mobile.land.pojo.ComplaintNoticeExpInfo
import com.velvafen.mobile.land.pojo.DeliveringOrderListResult
import com.velvafen.mobile.land.pojo.FaceCheckPre
import com.velvafen.mobile.land.pojo.FinishOrderList
import com.velvafen.mobile.land.pojo.HomeCardMyAct
import com.velvafen.mobile.land.pojo.JDA3TongBiz
import com.velvafen.mobile.land.pojo.JDAfterServiceDetail
import com.velvafen.mobile.land.pojo.LandBrandList
import com.velvafen.mobile.land.pojo.LandDeliveryModules
import com.velvafen.mobile.land.pojo.LandHomeFloatWindowInfo
import com.velvafen.mobile.land.pojo.ZalnoDorTab
import com.velvafen.mobile.land.pojo.LandToken
import com.velvafen.mobile.land.pojo.NeedCheckFace
import com.velvafen.mobile.land.pojo.NoContactOrderList
import com.velvafen.mobile.land.pojo.NoContactOrderNum
import com.velvafen.mobile.land.pojo.OrderGroupAndCount
import com.velvafen.mobile.land.pojo.OrderGroupItem
import com.velvafen.mobile.land.pojo.PhoneCallRecords
import com.velvafen.mobile.land.pojo.ProblemBiz
import com.velvafen.mobile.land.pojo.SiteInfoWrapper
import com.velvafen.mobile.land.pojo.SmsProcessList
import com.velvafen.mobile.land.pojo.TrackAfterDialogResult
import com.velvafen.mobile.land.pojo.TrackCheckDetail
import com.velvafen.mobile.land.pojo.TrackStateInfo
import com.velvafen.mobile.land.pojo.fetch.BFetchOperationResult
import com.velvafen.mobile.land.pojo.fetch.BatchOrderCheckInfo
import com.velvafen.mobile.land.pojo.fetch.FetchOrderListCount
import com.velvafen.mobile.land.pojo.fetch.HandoverSheetEntity
import com.velvafen.mobile.land.pojo.fetch.MerchantFaceSheetEntity

import io.reactivex.Flowable

import java.util.ArrayList

import app.net.subscriber.RequestBuilder

import kotlin.jvm.JvmSuppressWildcards

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * The interface holds no state. Retrofit can only implement it if the client registers call
 * adapters that produce RequestBuilder and Flowable, plus a converter for each payload type named
 * here.
 */
interface LandApiService {
    @POST("orderGroup/update")
    @Headers("Domain-Name: luodiv1")
    @JvmSuppressWildcards
    fun updateOrderGroup(@Body param: Map<String, Any>?): RequestBuilder<String>

    @POST("orderGroup/change")
    @Headers("Domain-Name: luodiv1")
    @JvmSuppressWildcards
    fun changeOrderGroup(@Body param: Map<String, Any>?): RequestBuilder<String>

    @GET("orderGroup/list")
    @Headers("Domain-Name: luodiv1")
    @JvmSuppressWildcards
    fun getOrderGroupList(): RequestBuilder<List<OrderGroupItem>>

    @GET("orderGroup/orderCount")
    @Headers("Domain-Name: luodiv1")
    @JvmSuppressWildcards
    fun getOrderGroupCount(@Query("jdType") jdType: Int, @Query("supplierId") supplierId: Int): RequestBuilder<OrderGroupAndCount>

    @GET("noContact/collectionOrderNum")
    @Headers("Domain-Name: luodiv1")
    @JvmSuppressWildcards
    fun getNoContactCollectionOrderNum(@Query("jdType") jdType: Int, @Query("supplierId") supplierId: Int): RequestBuilder<NoContactOrderNum>

    @GET("noContact/finishOrderList")
    @Headers("Domain-Name: luodiv1")
    @JvmSuppressWildcards
    fun getNoContactFinishOrderList(@Query("jdType") jdType: Int, @Query("pageNumber") page: Int, @Query("pageSize") pageSize: Int, @Query("latestTableId") latestTableId: Long?, @Query("supplierId") supplierId: Int): RequestBuilder<NoContactOrderList>

    @GET("smsReply/process/result/details")
    @Headers("Domain-Name: luodiv1")
    @JvmSuppressWildcards
    fun getSmsProcessDetails(): RequestBuilder<SmsProcessList>

    @GET("noContact/smsReply/orderList")
    @Headers("Domain-Name: luodiv1")
    @JvmSuppressWildcards
    fun getNoContactSmsOrderList(@Query("jdType") jdType: Int, @Query("pageNumber") page: Int, @Query("latestTableId") latestTableId: Long?, @Query("supplierId") supplierId: Int): RequestBuilder<NoContactOrderList>

    @GET("finishOrderList")
    @Headers("Domain-Name: luodiv1")
    @JvmSuppressWildcards
    fun getFinishOrderList(@Query("jdType") jdType: Int, @Query("pageNumber") page: Int, @Query("pageSize") pageSize: Int, @Query("latestOrderId") latestOrderId: Long?, @Query("supplierId") supplierId: Int, @Query("queryType") queryType: Int): RequestBuilder<FinishOrderList>

    @GET("phoneCall/getRecords")
    @Headers("Domain-Name: luodiv1")
    @JvmSuppressWildcards
    fun getPhoneCallRecords(@Query("orderId") orderId: Long, @Query("calleeType") type: Int): RequestBuilder<List<PhoneCallRecords>>

    @GET("homePage")
    @Headers("Domain-Name: luodiv1")
    @JvmSuppressWildcards
    fun getLandHomeModules(@QueryMap params: Map<String, @JvmSuppressWildcards Any>?): RequestBuilder<LandDeliveryModules>

    @GET("homePage/floatWindows")
    @Headers("Domain-Name: luodiv1")
    @JvmSuppressWildcards
    fun getHomeFloatWindows(@QueryMap params: Map<String, @JvmSuppressWildcards Any>?): RequestBuilder<ArrayList<LandHomeFloatWindowInfo>>

    @GET("check/face/pre")
    @Headers("Domain-Name: luodiv1")
    @JvmSuppressWildcards
    fun getFaceCheckPre(@Query("faceId") faceId: Long): RequestBuilder<FaceCheckPre>

    @GET("order/detail/")
    @Headers("Domain-Name: luodiv1")
    @JvmSuppressWildcards
    fun getPackageOrderDetail(@Query("orderid") orderid: String?): RequestBuilder<LandPackageOrder>

    @GET("pickup/order/failEntrance")
    @Headers("Domain-Name: luodiv1")
    @JvmSuppressWildcards
    fun getFailEntrance(@Query("orderId") orderid: String): RequestBuilder<ArrayList<ProblemBiz>>

    @GET("homePage/activity")
    @Headers("Domain-Name: luodiv1")
    @JvmSuppressWildcards
    fun getHomeActivity(): RequestBuilder<HomeCardMyAct>

    @GET("homePage/tabs")
    @Headers("Domain-Name: luodiv1")
    @JvmSuppressWildcards
    fun getLandHomeTabs(): RequestBuilder<LandBrandList>

    @GET("jd/after_sale/fetch_detail/")
    @Headers("Domain-Name: luodiv1")
    @JvmSuppressWildcards
    fun getJdAfterSaleDetail(@Query("order_id") orderId: Long): RequestBuilder<JDAfterServiceDetail>


    @GET("order/count")
    @Headers("Domain-Name: luodiv1")
    @JvmSuppressWildcards
    fun getFetchOrderCount(@QueryMap params: Map<String, @JvmSuppressWildcards Any>?): RequestBuilder<FetchOrderListCount>

    @POST("pickup/b/order/status")
    @Headers("Domain-Name: luodiv1")
    @JvmSuppressWildcards
    fun getBOrderStatus(@Body params: Map<String, @JvmSuppressWildcards Any>?): RequestBuilder<BatchOrderCheckInfo>

    @POST("pickup/b/work/permission")
    @Headers("Domain-Name: luodiv1")
    @JvmSuppressWildcards
    fun checkBWorkPermission(@Body params: Map<String, @JvmSuppressWildcards Any>?): RequestBuilder<String>

    @POST("pickup/batch/work/permission")
    @Headers("Domain-Name: luodiv1")
    @JvmSuppressWildcards
    fun checkBatchWorkPermission(@Body params: Map<String, @JvmSuppressWildcards Any>?): RequestBuilder<String>

    @GET("newda/order/list")
    @Headers("Domain-Name: luodiv2")
    @JvmSuppressWildcards
    fun getNewdaOrderList(@Query("pageSize") pageSize: Int, @Query("lastId") latestOrderId: Long, @Query("supplierId") supplierId: Int, @Query("aggregateOrderType") aggregateOrderType: String): RequestBuilder<JDA3TongBiz>

    @GET("newda/order/docking/list")
    @Headers("Domain-Name: luodiv2")
    @JvmSuppressWildcards
    fun getDockingOrderList(@Query("pageSize") pageSize: Int, @Query("lastId") latestOrderId: Long, @Query("supplierId") supplierId: Int): RequestBuilder<JDA3TongBiz>

    @GET("newda/order/tabs")
    @Headers("Domain-Name: luodiv2")
    @JvmSuppressWildcards
    fun getNewdaOrderTabs(): RequestBuilder<List<ZalnoDorTab>>

    @GET("pickup/order/finish/num")
    @Headers("Domain-Name: luodiv1")
    @JvmSuppressWildcards
    fun getOrderFinishNum(): RequestBuilder<JSONObject>

    @GET("newda/order/detail")
    @Headers("Domain-Name: luodiv2")
    @JvmSuppressWildcards
    fun getNewdaOrderDetail(@Query("order_id") orderNo: Long): RequestBuilder<Order>


    /**
     * 检查是否需要人脸识别
     */
    @POST("check/face")
    @Headers("Domain-Name: luodiv1")
    @JvmSuppressWildcards
    fun checkFace(@Body param: Map<String, @JvmSuppressWildcards Any>?): RequestBuilder<NeedCheckFace>

    @POST("pickup/order/unlock")
    @Headers("Domain-Name: luodiv1")
    @JvmSuppressWildcards
    fun unlockOrder(@Body param: Map<String, @JvmSuppressWildcards Any>?): RequestBuilder<String>

    @POST("self/order/recycle")
    @Headers("Domain-Name: luodiv1")
    @JvmSuppressWildcards
    fun recycleSelfOrder(@Body param: Map<String, @JvmSuppressWildcards Any>?): RequestBuilder<String>

    @POST("pickup/returnFinish")
    @Headers("Domain-Name: luodiv2")
    @JvmSuppressWildcards
    fun returnFinish(@Body param: Map<String, @JvmSuppressWildcards Any>?): RequestBuilder<BFetchOperationResult>

    @POST("pickup/again")
    @Headers("Domain-Name: luodiv2")
    @JvmSuppressWildcards
    fun retryPickup(@Body params: Map<String, @JvmSuppressWildcards Any>?): RequestBuilder<BFetchOperationResult>

    @POST("pickup/again")
    @Headers("Domain-Name: luodiv1")
    @JvmSuppressWildcards
    fun retryPickupOrder(@Body params: Map<String, @JvmSuppressWildcards Any>?): RequestBuilder<String>

    @POST("exp/new/knight/right/receive")
    @Headers("Domain-Name: luodiv1")
    @JvmSuppressWildcards
    fun receiveKnightRight(): RequestBuilder<String>

    @Headers("Domain-Name: luodiv1")
    @GET("exp/notice")
    @JvmSuppressWildcards
    fun getExpNotice(@Query("locationSource") locationSource: Int, @Query("orderSource") orderSource: Int): RequestBuilder<ComplaintNoticeExpInfo>

    @GET("verify/jdai/getToken")
    @Headers("Domain-Name: luodiv1")
    @JvmSuppressWildcards
    fun getJdaiToken(): RequestBuilder<LandToken>

    @GET("forward/station/site/list")
    @Headers("Domain-Name: luodiv1")
    @JvmSuppressWildcards
    fun getStationSiteList(@Query("orderId") orderId: Long): RequestBuilder<SiteInfoWrapper>


    @GET("pickup/bAggreOrderList")
    @Headers("Domain-Name: luodiv1")
    @JvmSuppressWildcards
    fun getBAggregateOrderList(@QueryMap params: Map<String, @JvmSuppressWildcards Any>?): RequestBuilder<AggregateOrderList>

    @GET("pickup/bPrintOrderList")
    @Headers("Domain-Name: luodiv1")
    @JvmSuppressWildcards
    fun getBPrintOrderList(@QueryMap param: Map<String, @JvmSuppressWildcards Any>?): RequestBuilder<BPrintOrder>

    @GET("pickup/cAggreOrderList")
    @Headers("Domain-Name: luodiv1")
    @JvmSuppressWildcards
    fun getCAggregateOrderList(@QueryMap params: Map<String, @JvmSuppressWildcards Any>?): RequestBuilder<AggregateOrderList>

    @GET("pickup/cPrintOrderList")
    @Headers("Domain-Name: luodiv1")
    @JvmSuppressWildcards
    fun getCPrintOrderList(@QueryMap params: Map<String, @JvmSuppressWildcards Any>?): RequestBuilder<CPrintOrder>

    @GET("delivering/order/list")
    @Headers("Domain-Name: luodiv1")
    @JvmSuppressWildcards
    fun getDeliveringOrderList(@QueryMap param: Map<String, @JvmSuppressWildcards Any>?): RequestBuilder<DeliveringOrderListResult>

    @POST("jd/order/batchArriveStation")
    @Headers("Domain-Name: luodiv1")
    @JvmSuppressWildcards
    fun batchArriveStation(@Body params: Map<String, @JvmSuppressWildcards Any>?): RequestBuilder<BFetchOperationResult>

    @POST("pickup/order/batchAcceptAsync/queryStatus")
    @Headers("Domain-Name: luodiv1")
    @JvmSuppressWildcards
    fun queryBatchAcceptStatus(@Body params: Map<String, @JvmSuppressWildcards Any>?): Flowable<ResponseBody>

    @POST("pickup/op/batch/edit")
    @Headers("Domain-Name: luodiv1")
    @JvmSuppressWildcards
    fun editBatchOrder(@Body params: Map<String, @JvmSuppressWildcards Any>?): RequestBuilder<BatchOrderCheckInfo>

    @POST("pickup/op/print/count/plus")
    @Headers("Domain-Name: luodiv1")
    @JvmSuppressWildcards
    fun increasePrintCount(@Body params: Map<String, @JvmSuppressWildcards Any>?): RequestBuilder<String>

    /**
     * 轨迹接口
     */

    @Headers("Domain-Name: luodiv2")
    @POST("track/start")
    @JvmSuppressWildcards
    fun startTrack(@Body params: Map<String, @JvmSuppressWildcards Any>?): RequestBuilder<TodoAfterTrack>

    /**
     * The track endpoints are split across keys. Start, stop, detail and status list use luodiv2,
     * while face verification and the pickup and warehouse starts use luodiv1. stopTrack returns
     * an untyped JSONObject.
     */
    @Headers("Domain-Name: luodiv2")
    @POST("track/stop")
    @JvmSuppressWildcards
    fun stopTrack(@Body params: Map<String, @JvmSuppressWildcards Any>?): RequestBuilder<JSONObject>

    @Headers("Domain-Name: luodiv2")
    @POST("track/detail")
    @JvmSuppressWildcards
    fun getTrackDetail(@Body params: Map<String, @JvmSuppressWildcards Any>?): RequestBuilder<TrackCheckDetail>

    @Headers("Domain-Name: luodiv2")
    @POST("track/status/list")
    @JvmSuppressWildcards
    fun getTrackStatusList(@Body params: Map<String, @JvmSuppressWildcards Any>?): RequestBuilder<List<TrackStateInfo>>

    @Headers("Domain-Name: luodiv1")
    @POST("track/verifyFace")
    @JvmSuppressWildcards
    fun verifyTrackFace(@Body params: Map<String, @JvmSuppressWildcards Any>?): RequestBuilder<String>

    @Headers("Domain-Name: luodiv1")
    @POST("pickup/track/start")
    @JvmSuppressWildcards
    fun startPickupTrack(@Body params: Map<String, @JvmSuppressWildcards Any>?): RequestBuilder<TodoAfterTrack>

    @Headers("Domain-Name: luodiv1")
    @POST("warehouse/track/start")
    @JvmSuppressWildcards
    fun startWarehouseTrack(@Body params: Map<String, @JvmSuppressWildcards Any>?): RequestBuilder<String>


    @POST("jd/order/arriveStation")
    @Headers("Domain-Name: luodiv1")
    @JvmSuppressWildcards
    fun postJdArriveStation(@Body param: Map<String, @JvmSuppressWildcards Any>?): RequestBuilder<JSONObject>


    @POST("pickup/express/print_info")
    @Headers("Domain-Name: luodiv1")
    @JvmSuppressWildcards
    fun getExpressPrintInfo(@Body params: Map<String, Any>?): RequestBuilder<List<MerchantFaceSheetEntity>>

    @POST("pickup/order/inventory/list")
    @Headers("Domain-Name: luodiv1")
    @JvmSuppressWildcards
    fun getInventoryList(@Body params: Map<String, Any>?): RequestBuilder<HandoverSheetEntity>

    @GET("transporter/getAllNeedTrainingInfos")
    @Headers("Domain-Name: luodiv1")
    @JvmSuppressWildcards
    fun getAllNeedTrainingInfos(@Query("supplierId") supplierId: Int, @Query("needTrainingType") fromType: Int, @Query("orderSource") orderSource: Int): RequestBuilder<JSONObject>

    @GET("jd/order_set/detail/")
    @Headers("Domain-Name: luodiv1")
    @JvmSuppressWildcards
    fun getJdOrderSetDetail(@Query("userid") userid: Int, @Query("order_set_no") jd_order_no: String?): Flowable<ResponseBody>?

    /**
     * 检查骑手人脸识别
     */
    @POST("transporter/verifyFace")
    @Headers("Domain-Name: luodiv1")
    @JvmSuppressWildcards
    fun verifyTransporterFace(@Body params: Map<String, Any>?): Flowable<ResponseBody>


    @GET("sms/entrance")
    @Headers("Domain-Name: luodiv1")
    @JvmSuppressWildcards
    fun getSmsEntrance(@Query("orderSource") orderSource: Int): RequestBuilder<JSONObject>

    @GET("home/notice")
    @Headers("Domain-Name: luodiv1")
    @JvmSuppressWildcards
    fun getHomeNotice(@Query("supplierId") supplierId: Int): RequestBuilder<TrackAfterDialogResult>


    @POST("smsReply/process/result/save")
    @Headers("Domain-Name: luodiv1")
    @JvmSuppressWildcards
    fun saveSmsProcessResult(@Body params: Map<String, @JvmSuppressWildcards Any>?): RequestBuilder<String>


    @POST("questionnaire/submit")
    @Headers("Domain-Name: luodiv1")
    @JvmSuppressWildcards
    fun submitQuestionnaire(@Body params: Map<String, @JvmSuppressWildcards Any>?): RequestBuilder<String>

    @POST("order/forward")
    @Headers("Domain-Name: luodiv1")
    @JvmSuppressWildcards
    fun forwardOrder(@Body params: Map<String, Any>?): RequestBuilder<String>

    @GET("order_appoint/dada/reject/")
    @Headers("Domain-Name: luodiv1")
    @JvmSuppressWildcards
    fun rejectAppointOrder(@Query("transporterId") transporterId: Int, @Query("orderId") orderId: Long): RequestBuilder<String>

    @GET("pickup/validate/code")
    @Headers("Domain-Name: luodiv1")
    @JvmSuppressWildcards
    fun validatePickUpCode(@QueryMap param: Map<String, Any>?): RequestBuilder<CheckPickUpCodeResult>

    @POST("pickup/code/resend")
    @Headers("Domain-Name: luodiv1")
    @JvmSuppressWildcards
    fun resendPickUpCode(@Body params: Map<String, @JvmSuppressWildcards Any>?): RequestBuilder<String>

    @POST("task/pics/upload/")
    @Headers("Domain-Name: luodiv3")
    @JvmSuppressWildcards
    fun uploadTaskPics(@Body params: Map<String, @JvmSuppressWildcards Any>?): RequestBuilder<String>
}
