/*
 * Declares Retrofit endpoints for the timely module, each returning a nullable RequestBuilder
 * typed to its response model. Every method sends a Domain-Name header; all but the last name
 * delivery-apiv1, and the last names color-gateway. Sort rules are read and written as a get and
 * update pair, and push events are fetched and then acknowledged with the same pushEventName and
 * eventId query pair.
 */
package app.timely.api

import app.http.function.RemoteFunction
import app.net.subscriber.RequestBuilder as Request
import com.velvafen.mobile.timely.pojo.GradeChangeNotice
import com.velvafen.mobile.timely.pojo.OrderSortRulesData
import com.velvafen.mobile.timely.pojo.SchedulingAndRestrictionData
import com.velvafen.mobile.timely.pojo.SchedulingTipDialogResult
import com.velvafen.mobile.timely.pojo.UpdateSortRulesData
import kotlin.jvm.JvmSuppressWildcards
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface TimelyApi {

    @GET("/full_time_transporter/showcaseOnWorkbench")
    @Headers("Domain-Name: delivery-apiv1")
    @JvmSuppressWildcards
    fun getShowcaseOnWorkbench(): Request<SchedulingAndRestrictionData>?

    @Headers("Domain-Name: delivery-apiv1")
    @POST("order/exposure")
    @JvmSuppressWildcards
    fun postOrderExposure(@Body body: Map<String, Any>?): Request<String>?

    @Headers("Domain-Name: delivery-apiv1")
    @POST("/home/setting/update")
    @JvmSuppressWildcards
    fun updateSortRules(@Body orderSortRulesData: UpdateSortRulesData): Request<String>?

    @GET("/full_time_transporter/push_event")
    @Headers("Domain-Name: delivery-apiv1")
    @JvmSuppressWildcards
    fun getPushEvent(
        @Query("pushEventName") pushEventName: String,
        @Query("eventId") eventId: Long
    ): Request<SchedulingTipDialogResult>?

    @GET("/home/setting/get")
    @Headers("Domain-Name: delivery-apiv1")
    @JvmSuppressWildcards
    fun getSortRules(): Request<OrderSortRulesData>?

    @Headers("Domain-Name: delivery-apiv1")
    @POST("/full_time_transporter/push_event/submit_ack")
    @JvmSuppressWildcards
    fun submitPushEventAck(
        @Query("pushEventName") pushEventName: String,
        @Query("eventId") eventId: Long
    ): Request<String>?

    @RemoteFunction(functionId = "dda_grade_change_notice_pop")
    @Headers("Domain-Name: color-gateway")
    @POST("/")
    @JvmSuppressWildcards
    fun getGradeChangeNotice(@Body gradeChangeNoticeInfo: Map<String, Any>?): Request<GradeChangeNotice>?

}
