/*
 * Declares, as one Retrofit service interface, the HTTP calls behind the courier app: order detail
 * and process actions, exception reports, transfers, contact numbers, checks and face
 * verification, wallet and bank cards, agreements, heat maps, voice prompts and more. Retrofit
 * builds each request from one method's annotations. The verb and relative path come from @GET or
 * @POST, and a Domain-Name header carries a host key. @Query and @QueryMap values are appended to
 * the URL, and an @Body object is serialized as the request body. Methods keyed color-gateway all
 * post to the root path "/" and differ only in the functionId of their RemoteFunction annotation.
 * The interface holds no state, and several pairs share one path while differing in parameters or
 * declared result.
 */
package app.delivery.api;

import com.velvafen.mobile.delivery.pojo.LoginRegisterResult;
import android.annotation.SuppressLint;

import com.alibaba.fastjson.JSONObject;
import com.velvafen.basic.module.color.DdRequestType;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.chat.model.ChatConfig;
import com.velvafen.mobile.delivery.order.chaseorder.ChaseOrderAppointDetailModel;
import com.velvafen.mobile.delivery.pojo.AcceptResponse;
import com.velvafen.mobile.delivery.pojo.AcceptTaskTrainBean;
import com.velvafen.mobile.delivery.pojo.AutoOpenBoxInfo;
import com.velvafen.mobile.delivery.pojo.AutoOpenBoxResult;
import com.velvafen.mobile.delivery.pojo.BankCardInfo;
import com.velvafen.mobile.delivery.pojo.BannerInfo;
import com.velvafen.mobile.delivery.pojo.BeaconSupplierInfo;
import com.velvafen.mobile.delivery.pojo.BirthPhonePopupResult;
import com.velvafen.mobile.delivery.pojo.CheckTaskPreConfigInfo;
import com.velvafen.mobile.delivery.pojo.CommentCheckInfo;
import com.velvafen.mobile.delivery.pojo.CustomerServiceNumberBean;
import com.velvafen.mobile.delivery.pojo.DisabilitySwitchInfo;
import com.velvafen.mobile.delivery.pojo.EnterPriseInvitationInfo;
import com.velvafen.mobile.delivery.pojo.ExceptionFAQInfo;
import com.velvafen.mobile.delivery.pojo.FeedbackFirstCategory;
import com.velvafen.mobile.delivery.pojo.FinishPreConditions;
import com.velvafen.mobile.delivery.pojo.FirstAcceptOrderTrainingInfo;
import com.velvafen.mobile.delivery.pojo.ForceDeliveryConfig;
import com.velvafen.mobile.delivery.pojo.FullTimeDialogResult;
import com.velvafen.mobile.delivery.pojo.G20WaitCustomerPayPageInfo;
import com.velvafen.mobile.delivery.pojo.GrabTask;
import com.velvafen.mobile.delivery.pojo.GrayscaleInfo;
import com.velvafen.mobile.delivery.pojo.GuoBuResult;
import com.velvafen.mobile.delivery.pojo.InputCodeOrTakeTicketToPickUpPageInfo;
import com.velvafen.mobile.delivery.pojo.MeetProblemsResultItem;
import com.velvafen.mobile.delivery.pojo.NewUserProtectCard;
import com.velvafen.mobile.delivery.pojo.NewVirtualPhoneResult;
import com.velvafen.mobile.delivery.pojo.NewcomerLeadingInfo;
import com.velvafen.mobile.delivery.pojo.NoAckDispatchOrder;
import com.velvafen.mobile.delivery.pojo.OCRInfoBean;
import com.velvafen.mobile.delivery.pojo.CertUpdate;
import com.velvafen.mobile.delivery.pojo.OfflineCountResult;
import com.velvafen.mobile.delivery.pojo.RealTimeAuditResult;
import com.velvafen.mobile.delivery.pojo.RealTimeResult;
import com.velvafen.mobile.delivery.pojo.RedeliverTime;
import com.velvafen.mobile.delivery.pojo.RestrictedTraining;
import com.velvafen.mobile.delivery.pojo.ReturnArriveShopPreResult;
import com.velvafen.mobile.delivery.pojo.RouteNodeInfo;
import com.velvafen.mobile.delivery.pojo.RunningOrderLatLng;
import com.velvafen.mobile.delivery.pojo.ScheduleAndGridInfo;
import com.velvafen.mobile.delivery.pojo.ScreenAd;
import com.velvafen.mobile.delivery.pojo.SideBarAllInfo;
import com.velvafen.mobile.delivery.pojo.SideBarAllInfoV2;
import com.velvafen.mobile.delivery.pojo.TransferTypeAndTimesResult;
import com.velvafen.mobile.delivery.pojo.TransporterExpressTabInfo;
import com.velvafen.mobile.delivery.pojo.VehicleCheckPhotoConfig;
import com.velvafen.mobile.delivery.pojo.VehicleCheckResult;
import com.velvafen.mobile.delivery.pojo.VirtualPhoneResult;
import com.velvafen.mobile.delivery.pojo.VoiceBeforeRequestResult;
import com.velvafen.mobile.delivery.pojo.VoiceBroadcastResult;
import com.velvafen.mobile.delivery.pojo.VoiceConditionResult;
import com.velvafen.mobile.delivery.pojo.VoiceTokenResult;
import com.velvafen.mobile.delivery.pojo.WeakAssignRefusePreResult;
import com.velvafen.mobile.delivery.pojo.WeakAssignStatusResult;
import com.velvafen.mobile.delivery.pojo.WorkAddressResult;
import com.velvafen.mobile.delivery.pojo.account.BankInfo;
import com.velvafen.mobile.delivery.pojo.account.BankcardOldList;
import com.velvafen.mobile.delivery.pojo.account.DepositInfo;
import com.velvafen.mobile.delivery.pojo.account.FaceToken;
import com.velvafen.mobile.delivery.pojo.account.MyWallet;
import com.velvafen.mobile.delivery.pojo.account.RefundCreate;
import com.velvafen.mobile.delivery.pojo.account.RefundDetail;
import com.velvafen.mobile.delivery.pojo.account.SettlementProcess;
import com.velvafen.mobile.delivery.pojo.agreement.AgreementInfo;
import com.velvafen.mobile.delivery.pojo.agreement.NeedSignAgreements;
import com.velvafen.mobile.delivery.pojo.agreement.SignedAgreements;
import com.velvafen.mobile.delivery.pojo.aoi.AoiNaviMidPointAndRouteInfo;
import com.velvafen.mobile.delivery.pojo.aoi.LanveRoGrayResult;
import com.velvafen.mobile.delivery.pojo.aoi.ReceiveAddressAoiFeedbackConfig;
import com.velvafen.mobile.delivery.pojo.aoi.ReceiveAddressAoiInfo;
import com.velvafen.mobile.delivery.pojo.blueflexscreen.GalneLioAgreement;
import com.velvafen.mobile.delivery.pojo.eventBean.ExceptionReportResultEventV2Data;
import com.velvafen.mobile.delivery.pojo.exception.CancelButtonPopupInfo;
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionConfirmDialogContent;
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionReasonDetail;
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionReportDetail;
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionReportResult;
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionReportStatus;
import com.velvafen.mobile.delivery.pojo.exceptionreport.ProcessExceptionList;
import com.velvafen.mobile.delivery.pojo.feedback.FeedBackPopResult;
import com.velvafen.mobile.delivery.pojo.feedback.InvestigatingResult;
import com.velvafen.mobile.delivery.pojo.im.IMNewPolishRequest;
import com.velvafen.mobile.delivery.pojo.im.IMNewPolishResult;
import com.velvafen.mobile.delivery.pojo.im.IMOrderInfo;
import com.velvafen.mobile.delivery.pojo.im.IMPolishResult;
import com.velvafen.mobile.delivery.pojo.im.IMTokenInfo;
import com.velvafen.mobile.delivery.pojo.message.NotificationMessage;
import com.velvafen.mobile.delivery.pojo.multipledelivery.MultipleDeliveryFinishBean;
import com.velvafen.mobile.delivery.pojo.multiplepickup.MultipleFetchBean;
import com.velvafen.mobile.delivery.pojo.newprocess.ActionRefreshBean;
import com.velvafen.mobile.delivery.pojo.newprocess.ActionTemplateBean;
import com.velvafen.mobile.delivery.pojo.newprocess.ProcessActionSubmitBean;
import com.velvafen.mobile.delivery.pojo.newprocess.ProcessActionSubmitOfflineBean;
import com.velvafen.mobile.delivery.pojo.newprocess.ProcessNextAction;
import com.velvafen.mobile.delivery.pojo.newprocess.VirtualNumContent;
import com.velvafen.mobile.delivery.pojo.offline.OfflineResultEntity;
import com.velvafen.mobile.delivery.pojo.pickupcode.PickupCodePageInfo;
import com.velvafen.mobile.delivery.pojo.plugin.XiaoGeCourierInfo;
import com.velvafen.mobile.delivery.pojo.randomcheck.FaceCheckWarningTips;
import com.velvafen.mobile.delivery.pojo.randomcheck.FaceVerifyResult;
import com.velvafen.mobile.delivery.pojo.randomcheck.RandomCheckTask;
import com.velvafen.mobile.delivery.pojo.reservation.PopupGuideVO;
import com.velvafen.mobile.delivery.pojo.reservation.ReservationExist;
import com.velvafen.mobile.delivery.pojo.reservation.ReservationPopupGuideCreateReq;
import com.velvafen.mobile.delivery.pojo.reservation.ReservationTaskInfoContent;
import com.velvafen.mobile.delivery.pojo.reservation.ReservationTaskPackageInfoContent;
import com.velvafen.mobile.delivery.pojo.resident.AbnormalDeliveryResponse;
import com.velvafen.mobile.delivery.pojo.security.ZalmeNoVerifyResult;
import com.velvafen.mobile.delivery.pojo.servicecenter.ServiceInfoConfigList;
import com.velvafen.mobile.delivery.pojo.servicecenter.ServiceTicketNums;
import com.velvafen.mobile.delivery.pojo.stage.Stage;
import com.velvafen.mobile.delivery.pojo.swipedeliverycode.StationScanInfo;
import com.velvafen.mobile.delivery.pojo.ticket.PublishmentTypeList;
import com.velvafen.mobile.delivery.pojo.ticket.TicketDetail;
import com.velvafen.mobile.delivery.pojo.ticket.TicketInList;
import com.velvafen.mobile.delivery.pojo.tiro.FirstOrderDialogBiz;
import com.velvafen.mobile.delivery.pojo.tiro.NewGuyChainBiz;
import com.velvafen.mobile.delivery.pojo.transfer.TransferInfo;
import com.velvafen.mobile.delivery.pojo.transfer.TransferOrderDetail;
import com.velvafen.mobile.delivery.pojo.transfer.TransferTransporters;
import com.velvafen.mobile.delivery.pojo.v2.ArriveDeliveryFeedbackSubmitBean;
import com.velvafen.mobile.delivery.pojo.v2.ArriveDeliveryUploadSubmitBean;
import com.velvafen.mobile.delivery.pojo.v2.AvailableNearList;
import com.velvafen.mobile.delivery.pojo.v2.CabinetFeedbackInfo;
import com.velvafen.mobile.delivery.pojo.v2.CabinetPickupGuideContent;
import com.velvafen.mobile.delivery.pojo.v2.DeliveryGuideAiModel;
import com.velvafen.mobile.delivery.pojo.v2.DeliveryGuideFeedbackResult;
import com.velvafen.mobile.delivery.pojo.v2.FinalStateOrder;
import com.velvafen.mobile.delivery.pojo.v2.FindStoreGuideInfo;
import com.velvafen.mobile.delivery.pojo.v2.FindStoreSubmitBean;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.pojo.v2.ReturnArriveShopGuideContent;
import com.velvafen.mobile.delivery.pojo.v2.TaskByV2;
import com.velvafen.mobile.delivery.pojo.workmode.WorkModeInfo;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.http.function.RemoteFunction;
import app.net.subscriber.RequestBuilder;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The lint suppression has no effect at run time. Retrofit turns this interface into a dynamic
 * proxy, so each method must carry exactly one HTTP verb annotation; one with none, or with two,
 * fails when its call is first built. A method returns either the app's RequestBuilder, typed with
 * the model its reply is read into, or an RxJava Flowable. The Flowable holds either the shared
 * ResponseBody type, which leaves parsing of the content to the caller, or a wrapped ApiResponse.
 */
@SuppressLint({"CamelCaseDetector", "FileTypeDetector"})
public interface DeliveryApi {
    // Takes no arguments, so nothing in the URL names the courier. Besides its path, the method
    // carries a RemoteFunction functionId with type COLOR_AND_DADA and a version attribute.
    // Retrofit does not act on that annotation itself; it only builds the GET from @Headers and
    // @GET.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("account/getCourierId")
    @RemoteFunction(functionId = "dda_v1_getCourierId", type = DdRequestType.COLOR_AND_DADA, version = "12.22.1")
    RequestBuilder<XiaoGeCourierInfo> getCourierId();

    // The query keys here are lowercase (orderid, userid, workmode), while most endpoints below
    // use camel case; the wire names are these literal strings, not the Java parameter names.
    // Example: getOrderDetail(9001L, 42, "2", true) requests
    // order/detail/?orderid=9001&userid=42&workmode=2&newProcess=true.
    @Headers({"Domain-Name: delivery_a_v1_header"})
    @GET("order/detail/")
    RequestBuilder<Order> getOrderDetail(@Query("orderid") long orderId, @Query("userid") int userId, @Query("workmode") String workMode, @Query("newProcess") boolean newProcess);

    // Same host key and path as getOrderDetail. Only the third key differs: an int scene instead
    // of the String workmode, so a request carries one of the two and never both.
    @Headers({"Domain-Name: delivery_a_v1_header"})
    @GET("order/detail/")
    RequestBuilder<Order> getOrderDetailByScene(@Query("orderid") long orderId, @Query("userid") int userId, @Query("scene") int scene, @Query("newProcess") boolean newProcess);

    // Every key comes from the map. Retrofit throws IllegalArgumentException when the map itself
    // is null or holds a null key or value, so callers must leave absent entries out rather than
    // put null.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("task/finish/preConditions/")
    RequestBuilder<FinishPreConditions> getFinishPreConditions(@QueryMap Map<String, Object> params);

    // Follows the same QueryMap rules as getFinishPreConditions. Values are turned into text with
    // toString, so a Boolean goes out as true or false and a Long as its decimal digits.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("task/force/config")
    RequestBuilder<ForceDeliveryConfig> getForceDeliveryConfig(@QueryMap Map<String, Object> params);

    // 快递品牌订单详情(新接口), 与 LandDeliveryApi.getJdTaskDetail 同一函数, 参数放在 query map 中
    @RemoteFunction(functionId = "ddb_jd_task_detail_v4", version = "12.21.0", type = DdRequestType.COLOR_AND_DADA)
    @GET("jd/task/detail/")
    @Headers({"Domain-Name: luodiv4"})
    Flowable<ResponseBody> getJdOrderDetail(@QueryMap Map<String, Object> params);

    // The typed read of transporter/offline/count. getOfflineCountRaw below sends the identical
    // GET, so the server cannot tell the two apart; only the decoding on the client differs.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("transporter/offline/count")
    RequestBuilder<OfflineCountResult> getOfflineCount();

    // The same count as the raw envelope, for the task list that reads the server's count from its content.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("transporter/offline/count")
    Flowable<ResponseBody> getOfflineCountRaw();

    // The ShenDun debug page's test request (ActivityDebugShenDunCase.triggerFetch): fired only so that requests pass
    // the ShenDun decoration, its answer dropped. The first commit names no path or query names for it: both guessed.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("debug/requestData")
    Flowable<ResponseBody> requestData(@Query("type") int type, @Query("header") boolean header, @Query("cookie") boolean cookie, @Query("risk") boolean risk);

    // orderIds is a single String, so several orders have to be joined into it before the call.
    // Retrofit percent-encodes characters that are not allowed in a query, and the whole joined
    // text travels as one orderIds parameter.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("equipment/order/accept/guide")
    RequestBuilder<AcceptResponse> getAcceptGuide(@Query("orderIds") String orderIds);

    // Uses the delivery_a_v1_header key, while the task/offline/finish calls below use
    // delivery-apiv1. This one and uploadOfflineContent both read their replies into
    // OfflineResultEntity.
    @Headers({"Domain-Name: delivery_a_v1_header"})
    @POST("transporter/offline/arrive_shop/")
    RequestBuilder<OfflineResultEntity> submitOfflineArriveShop(@Body Map<String, Object> body);

    // Same verb, path and host key as uploadOfflineContent. For the same body map the request sent
    // is byte for byte the same; only the declared result differs, a JSONObject here and an
    // OfflineResultEntity there.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("task/offline/finish")
    RequestBuilder<JSONObject> finishOfflineTask(@Body Map<String, Object> body);

    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("task/offline/finish")
    RequestBuilder<OfflineResultEntity> uploadOfflineContent(@Body Map<String, Object> body);

    // processType is a primitive int, so it is always in the URL. This differs from the boxed Long
    // and Integer parameters elsewhere, which Retrofit leaves out when they are null.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("order/exception/reasonConfig")
    Flowable<ResponseBody> getExceptionReasonConfig(@Query("processType") int processType);

    // Belongs to the order/exception/reason family and reads a typed ExceptionReportResult. The
    // order/exceptionReport/ endpoints beside it mostly read a bare String or a dialog model.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("order/exception/reason/report")
    RequestBuilder<ExceptionReportResult> reportExceptionReason(@Body Map<String, Object> body);

    // The path sits under the camel-case order/exceptionReport/ prefix, not under
    // order/exception/. The server's reply is handed back as a String.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("order/exceptionReport/submitAndCancel")
    RequestBuilder<String> submitAndCancelExceptionReport(@Body Map<String, Object> body);

    // The rider's exception report page (ExceptionApiProviderImpl.queryRiderPage); the path follows
    // its neighbours, as none is known.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("order/exceptionReport/riderPage")
    RequestBuilder<String> reportException(@Body Map<String, Object> body);

    // orderId is a boxed Long. Passing null still sends the GET, but with no orderId key at all,
    // since Retrofit omits null query values.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("order/exception/reason/list")
    RequestBuilder<ProcessExceptionList> getExceptionReasonList(@Query("orderId") Long orderId);

    // A POST that reads a dialog's content. The body map is serialized by the converter the
    // Retrofit instance was built with, so its JSON keys are the map's keys.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("order/exceptionReport/confirm/dialog")
    RequestBuilder<ExceptionConfirmDialogContent> getExceptionConfirmDialog(@Body Map<String, Object> body);

    // The popup's inputs all come from the map, under the same null rules as
    // getFinishPreConditions.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("order/exceptionReport/cancel/popupInfo")
    RequestBuilder<CancelButtonPopupInfo> getCancelPopupInfo(@QueryMap Map<String, Object> params);

    // contactType is primitive and always sent; orderId and currentPhone are objects and drop out
    // of the URL when null. Example: getVirtualPhone(7L, null, 2) requests
    // virtual/phone/get?orderId=7&contactType=2.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("virtual/phone/get")
    RequestBuilder<VirtualNumContent> getVirtualPhone(@Query("orderId") Long orderId, @Query("currentPhone") String currentPhone, @Query("contactType") int contactType);

    // Reads the URL as a plain String; everything the server needs comes from the query map.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("online/phone/url")
    RequestBuilder<String> getOnlinePhoneUrl(@QueryMap Map<String, Object> params);

    // Sends its data only through the query string, with no body. A null orderId leaves just
    // contactType in the URL.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("transporter/call/save")
    RequestBuilder<String> saveCall(@Query("orderId") Long orderId, @Query("contactType") int contactType);

    // The order of annotations, GET before Headers here, has no effect, because Retrofit reads a
    // method's annotations as a set.
    @GET("contact/popup")
    @Headers({"Domain-Name: delivery-apiv1"})
    RequestBuilder<NewVirtualPhoneResult> getContactPopup(@QueryMap Map<String, Object> params);

    // sceneId is sent as a String here, while other scene keys in this interface take an int; the
    // server sees only the text either way. The reply is decoded into a generic JSONObject.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("contact/kefu/popup")
    RequestBuilder<JSONObject> getKefuPopup(@Query("orderId") Long orderId, @Query("sceneId") String sceneId);

    // Same orderId handling as its neighbours, a boxed Long that is dropped when null. scene is a
    // String in this call.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("order/virtualInfo/reValidate")
    RequestBuilder<JSONObject> revalidateVirtualInfo(@Query("orderId") Long orderId, @Query("scene") String scene);

    // The path starts with didFetched/pre, outside the order/ prefix that the revalidation above
    // uses. The reply is a JSONObject.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("didFetched/pre/virtualInfo/validate")
    RequestBuilder<JSONObject> validatePreVirtualInfo(@Query("orderId") Long orderId);

    // The body is declared as Object, so any bean or map may be passed. The JSON sent then depends
    // entirely on how the converter serializes the runtime type.
    @Headers({"Domain-Name: delivery_a_v1_header"})
    @POST("delivery_failed/apply/")
    RequestBuilder<String> applyDeliveryFailed(@Body Object body);

    // Reads the switch into a typed model; the GET carries no parameters.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("transporter/query/disability/switch")
    RequestBuilder<DisabilitySwitchInfo> getDisabilitySwitch();

    // Same transporter/query/disability prefix as getDisabilitySwitch, but decoded as a generic
    // JSONObject.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("transporter/query/disability/info")
    RequestBuilder<JSONObject> getDisabilityInfo();

    // Changes the switch through a GET: the new value travels as the showSwitch int in the URL,
    // and the reply is read as a String.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("transporter/set/disability/switch")
    RequestBuilder<String> setDisabilitySwitch(@Query("showSwitch") int showSwitch);

    // In the delivery/action family, fetch, arrive, finish, the two after-sale actions without a
    // do_ prefix and return_arrive each POST an Object body and read a ProcessNextAction. Their
    // do_ counterparts read a bare JSONObject instead.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("delivery/action/fetch")
    RequestBuilder<ProcessNextAction> fetchProcessAction(@Body Object body);

    // The arrive step of the same family; the body is any object the converter can serialize.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("delivery/action/arrive")
    RequestBuilder<ProcessNextAction> arriveAction(@Body Object body);

    // The finish step; it reads its reply into ProcessNextAction like fetch and arrive.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("delivery/action/finish")
    RequestBuilder<ProcessNextAction> finishProcessAction(@Body Object body);

    // An after-sale variant under delivery/action/after_sale/. It still reads ProcessNextAction,
    // unlike the two after_sale/do_ calls below.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("delivery/action/after_sale/arrive_shop")
    RequestBuilder<ProcessNextAction> arriveShopAfterSaleAction(@Body Object body);

    // The after-sale do_finish, whose reply is decoded into a generic JSONObject.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("delivery/action/after_sale/do_finish")
    RequestBuilder<JSONObject> doAfterSaleFinish(@Body Object body);

    // The after-sale do_arrive_shop; its answer is decoded into a JSONObject like the other do_
    // calls.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("delivery/action/after_sale/do_arrive_shop")
    RequestBuilder<JSONObject> doAfterSaleArriveShop(@Body Object body);

    // Reads ProcessNextAction, matching arriveShopAfterSaleAction rather than the do_ calls.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("delivery/action/after_sale/finish")
    RequestBuilder<ProcessNextAction> finishAfterSaleAction(@Body Object body);

    // Unlike the action calls around it, the body is typed as a Map rather than Object.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("delivery/action/call/log")
    RequestBuilder<JSONObject> logCall(@Body Map<String, Object> body);

    // The do_ form of fetch, read as a JSONObject.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("delivery/action/do_fetch")
    RequestBuilder<JSONObject> doFetchAction(@Body Object body);

    // The do_ form of arrive.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("delivery/action/do_arrive")
    RequestBuilder<JSONObject> doArriveAction(@Body Object body);

    // The do_ form of finish.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("delivery/action/do_finish")
    RequestBuilder<JSONObject> doProcessFinish(@Body Object body);

    // The do_ form of return_arrive.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("delivery/action/do_return_arrive")
    RequestBuilder<JSONObject> doReturnArriveAction(@Body Object body);

    // The only action call with a typed body, ProcessActionSubmitBean, and a typed
    // ActionRefreshBean answer.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("delivery/action/refresh")
    RequestBuilder<ActionRefreshBean> refreshProcessAction(@Body ProcessActionSubmitBean body);

    // The offline arrive, fetch and finish calls each take a ProcessActionSubmitOfflineBean body
    // and read the reply as a String.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("delivery/action/offline/arrive")
    RequestBuilder<String> arriveOfflineAction(@Body ProcessActionSubmitOfflineBean body);

    // The offline fetch; it follows the same body and result shape as arriveOfflineAction.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("delivery/action/offline/fetch")
    RequestBuilder<String> fetchOfflineProcessAction(@Body ProcessActionSubmitOfflineBean body);

    // Reads an ActionTemplateBean from a map body; it shares the delivery/action prefix but is not
    // one of the step actions.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("delivery/action/get_action_template")
    RequestBuilder<ActionTemplateBean> getActionTemplate(@Body Map<String, Object> body);

    // The offline finish, with the same body and String result as the other two offline actions.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("delivery/action/offline/finish")
    RequestBuilder<String> finishOfflineProcessAction(@Body ProcessActionSubmitOfflineBean body);

    // The return_arrive step, read into ProcessNextAction; doReturnArriveAction is its do_
    // counterpart.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("delivery/action/return_arrive")
    RequestBuilder<ProcessNextAction> returnArriveAction(@Body Object body);

    // Posts a map and reads a generic JSONObject; arrive and fetch are named together in the one
    // path.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("delivery/action/scan_arrive_fetch")
    RequestBuilder<JSONObject> scanArriveFetch(@Body Map<String, Object> body);

    // KA accept/fetch of the scanned orders in one call (orderIds, processType). No path is known
    // for it: this one follows the delivery/action family.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("delivery/action/batch_process")
    RequestBuilder<JSONObject> batchProcessOrders(@Body Map<String, Object> body);

    // A cold Flowable. With Retrofit's RxJava adapter nothing is sent until it is subscribed, and
    // each new subscription sends the cancel request again.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("dada/order/cancel/")
    Flowable<ResponseBody> cancelDadaOrder(@Body Map<String, Object> body);

    // Path unknown (no API file names it); set in the style of its neighbours. The caller,
    // SafeUploadCoordWorker, sends the zipped coordinate list and ignores the response.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("safe/coord/upload")
    Flowable<ResponseBody> uploadCoordList(@Body Map<String, Object> body);

    // The reply is the untyped ResponseBody, so the caller reads whatever the server returns.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("orderComplaint/add/")
    Flowable<ResponseBody> addOrderComplaint(@Body Map<String, Object> body);

    // Keys are snake case (user_id, order_id), and the host key is delivery_a_v1_header. Both ids
    // are primitives and always sent.
    @Headers({"Domain-Name: delivery_a_v1_header"})
    @GET("jd/order/fetch/fail_info/")
    Flowable<ResponseBody> getJdFetchFailInfo(@Query("user_id") int userId, @Query("order_id") long orderId);

    // Same delivery_a_v1_header key as getJdFetchFailInfo; the acceptance reply is read as a
    // String.
    @Headers({"Domain-Name: delivery_a_v1_header"})
    @POST("jd/order/accept/")
    RequestBuilder<String> acceptJdOrder(@Body Map<String, Object> body);

    // Goes to delivery-apiv1 even though the other jd/order calls nearby use delivery_a_v1_header.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("jd/order/finish_canceled_order/")
    Flowable<ResponseBody> finishJdCanceledOrder(@Body Map<String, Object> body);

    // Java picks between the two checkJdOrderBind overloads by argument list, and Retrofit builds
    // each from its own annotations. Both reach jd/check_order_bind/; this one adds order_id.
    @GET("jd/check_order_bind/")
    @Headers({"Domain-Name: delivery-apiv1"})
    Flowable<ResponseBody> checkJdOrderBind(@Query("userid") int userId, @Query("order_id") long orderId, @Query("jd_order_no") String jdOrderNo);

    // Same endpoint, checked by the scanned express order number alone (the barcode scan screen has no order id).
    @GET("jd/check_order_bind/")
    @Headers({"Domain-Name: delivery-apiv1"})
    Flowable<ResponseBody> checkJdOrderBind(@Query("userid") int userId, @Query("jd_order_no") String jdOrderNo);

    // Sends the same GET as the three-argument checkJdOrderBind. Only the result shape differs: a
    // JSONObject through RequestBuilder instead of a Flowable of ResponseBody.
    @GET("jd/check_order_bind/")
    @Headers({"Domain-Name: delivery-apiv1"})
    RequestBuilder<JSONObject> queryJdOrderBind(@Query("userid") int userId, @Query("order_id") long orderId, @Query("jd_order_no") String jdOrderNo);

    // Posts under delivery_a_v1_header, like the fail-info read it sits beside.
    @Headers({"Domain-Name: delivery_a_v1_header"})
    @POST("jd/order/fetch_order_fail/")
    Flowable<ResponseBody> reportJdFetchFail(@Body Map<String, Object> body);

    // transporter_id is a long and always present. The reply is a plain String.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("order/settings/prompt_information/show")
    RequestBuilder<String> showPromptInformation(@Query("transporter_id") long transporterId);

    // The sender and receiver lookups read the same ReceiveAddressAoiInfo model; only the path
    // segment, senderAddress or receiveAddress, differs.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("order/senderAddress/aoi")
    RequestBuilder<ReceiveAddressAoiInfo> getSenderAddressAoi(@Query("orderId") long orderId);

    // The receiver-side twin of getSenderAddressAoi.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("order/receiveAddress/aoi")
    RequestBuilder<ReceiveAddressAoiInfo> getReceiveAddressAoi(@Query("orderId") long orderId);

    // Reads AoiNaviMidPointAndRouteInfo. queryPassingPoint and the color-gateway route calls
    // further down read the same model.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("sender/king/path")
    RequestBuilder<AoiNaviMidPointAndRouteInfo> getSenderKingPath(@Query("orderId") long orderId);

    // A map body posted to kingPath/feedback, with the reply read as a String.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("kingPath/feedback")
    RequestBuilder<String> submitKingPathFeedback(@Body Map<String, Object> body);

    // Both ids are primitive longs, so the URL always carries orderId and aoiId.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("receiveAddressAoiFeedback/getFeedbackConfig")
    RequestBuilder<ReceiveAddressAoiFeedbackConfig> getReceiveAddressAoiFeedbackConfig(@Query("orderId") long orderId, @Query("aoiId") long aoiId);

    // The matching feedback submission under receiveAddressAoiFeedback/, read as a String.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("receiveAddressAoiFeedback/feedback")
    RequestBuilder<String> submitReceiveAddressAoiFeedback(@Body Map<String, Object> body);

    // ticketType is a boxed Integer, while pageNum and pageSize are ints that are always sent.
    // Example: getTicketList(null, 1, 20) requests ticket/list?pageNum=1&pageSize=20, with no
    // ticketType.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("ticket/list")
    RequestBuilder<List<TicketInList>> getTicketList(@Query("ticketType") Integer ticketType, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    // Takes no arguments and reads a typed count model.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("ticket/recently/nums")
    RequestBuilder<ServiceTicketNums> getRecentTicketNums();

    // The appeal is posted as a map body, and the reply is a String.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("ticket/appeal/commit")
    RequestBuilder<String> commitTicketAppeal(@Body Map<String, Object> body);

    // ticketId is a boxed Long, so a null id sends ticket/detail with an empty query.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("ticket/detail")
    RequestBuilder<TicketDetail> getTicketDetail(@Query("ticketId") Long ticketId);

    // A parameterless GET read into ServiceInfoConfigList.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("service-center/config/list")
    RequestBuilder<ServiceInfoConfigList> getServiceCenterConfigList();

    // Returns the untyped envelope, so the caller reads whatever complaint content the server
    // returns.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("complaintInfo/")
    Flowable<ResponseBody> getComplaintInfo();

    // Takes no arguments; the schedule and grid both come back in one typed model.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("group/workSchedule/manage/getScheduleAndGridInfo")
    RequestBuilder<ScheduleAndGridInfo> getScheduleAndGridInfo();

    // The IM calls here POST map bodies; each reads its own typed result.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("im/query/order/info")
    RequestBuilder<IMOrderInfo> queryImOrderInfo(@Body Map<String, Object> body);

    // The token comes back typed as IMTokenInfo.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("im/getToken")
    RequestBuilder<IMTokenInfo> getImToken(@Body Map<String, Object> body);

    // Polishing is answered with IMPolishResult. The color-gateway checkImAbuse further down reads
    // a different model, IMNewPolishResult.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("im/chat/polishContent")
    RequestBuilder<IMPolishResult> polishImContent(@Body Map<String, Object> body);

    // Only the text is read back, as a String.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("im/chat/speechToText")
    RequestBuilder<String> speechToText(@Body Map<String, Object> body);

    // pin and appId are Strings that are left out of the URL when null.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("im/chat/config")
    RequestBuilder<ChatConfig> getImChatConfig(@Query("pin") String pin, @Query("appId") String appId);

    // trainingTypeGroup is one String value, taken as given.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("task/accept_failed/training_popup")
    RequestBuilder<AcceptTaskTrainBean> getAcceptFailedTrainingPopup(@Query("trainingTypeGroup") String trainingTypeGroup);

    // This path ends with a slash and reads an Integer. queryPushStatus further down requests
    // transporterinfo/open_push without the slash, which is a different URL, and reads a
    // JSONObject.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("transporterinfo/open_push/")
    RequestBuilder<Integer> getOpenPushStatus();

    // Closes push through a GET, with the user in the query as an int.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("transporterinfo/closepush/")
    Flowable<ResponseBody> closePushByUserId(@Query("userid") int userId);

    // Posts a map body under the transporterinfo/openpush/ prefix.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("transporterinfo/openpush/mealBox/pic/upload")
    Flowable<ResponseBody> uploadMealBoxPic(@Body Map<String, Object> body);

    // workMode is a String here, while preApplyTransfer sends it as an int. A null reportId is
    // dropped from the URL.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("transfer/transporter/check")
    RequestBuilder<TransferInfo> checkTransfer(@Query("orderId") long orderId, @Query("workMode") String workMode, @Query("reportId") String reportId);

    // orderId is always sent; reportId only when it is not null.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("transfer/getTransferRule")
    RequestBuilder<TransferTypeAndTimesResult> getTransferRule(@Query("orderId") long orderId, @Query("reportId") String reportId);

    // Reads the same TransferInfo model as checkTransfer and the reason-price list.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("transfer/transferToHall/getPriceList")
    RequestBuilder<TransferInfo> getTransferPriceList(@Query("orderId") long orderId);

    // The reason-price variant adds reportId to the price-list query.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("transfer/transferToHall/getReasonPriceList")
    RequestBuilder<TransferInfo> getTransferReasonPriceList(@Query("orderId") long orderId, @Query("reportId") String reportId);

    // A map body under transfer/transferToHall/, read as a String.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("transfer/transferToHall/cancel")
    RequestBuilder<String> cancelTransferToHall(@Body Map<String, Object> body);

    // transporterId is an int here, while other calls in this interface send transporter ids as
    // long.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("transfer/order/detail")
    RequestBuilder<TransferOrderDetail> getTransferOrderDetail(@Query("orderId") long orderId, @Query("transporterId") int transporterId);

    // Adds a fee under the transferToHall prefix; the body is a map.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("transfer/transferToHall/addFee")
    RequestBuilder<String> addTransferFee(@Body Map<String, Object> body);

    // The transporter-to-transporter apply, posted as a map.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("transfer/transporter/apply")
    RequestBuilder<String> applyTransfer(@Body Map<String, Object> body);

    // Cancels under transfer/transporter/, as distinct from cancelTransferToHall.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("transfer/transporter/cancel")
    RequestBuilder<String> cancelTransporterTransfer(@Body Map<String, Object> body);

    // toTransporterId is a long here but an int in checkTransferable. The server sees only decimal
    // digits, and only this call can carry an id above Integer.MAX_VALUE.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("transfer/transporter/pre_apply")
    RequestBuilder<String> preApplyTransfer(@Query("orderId") long orderId, @Query("workMode") int workMode, @Query("toTransporterId") long toTransporterId);

    // The accept side of a transfer confirmation; cancelTransferConfirm sits at the sibling path
    // confirm/cancel.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("transfer/transporter/confirm/accept")
    RequestBuilder<String> confirmTransferAccept(@Body Map<String, Object> body);

    // The cancel side of the confirmation pair.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("transfer/transporter/confirm/cancel")
    RequestBuilder<String> cancelTransferConfirm(@Body Map<String, Object> body);

    // phoneTailNumber is an int, so leading zeros vanish: a tail typed as 0123 goes out as
    // phoneTailNumber=123.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("transfer/transporter/list")
    RequestBuilder<TransferTransporters> getTransferTransporters(@Query("workMode") String workMode, @Query("orderId") long orderId, @Query("phoneTailNumber") int phoneTailNumber);

    // The reply is decoded into a boxed Boolean, which can be null if the content carries no
    // value.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("transfer/transporter/accept/validate")
    RequestBuilder<Boolean> validateTransporterAccept(@Body Map<String, Object> body);

    // Applies to the hall, the counterpart of cancelTransferToHall.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("transfer/transferToHall/apply")
    RequestBuilder<String> applyTransferToHall(@Body Map<String, Object> body);

    // A map body under task/after_sale/, read as a String.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("task/after_sale/didFinished/")
    RequestBuilder<String> markAfterSaleDidFinished(@Body Map<String, Object> body);

    // Posts photo data as a map; getCountryAllowanceCondition reads the finish conditions of the
    // same feature.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("countryAllowance/photo/submit/")
    RequestBuilder<String> submitCountryAllowancePhoto(@Body Map<String, Object> body);

    // orderId is a primitive long, always in the URL.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("countryAllowance/finish/condition/")
    RequestBuilder<GuoBuResult> getCountryAllowanceCondition(@Query("orderId") long orderId);

    // Reads an ExceptionReportStatus for one order; the id is always sent.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("order/exception/switch")
    RequestBuilder<ExceptionReportStatus> getExceptionSwitch(@Query("orderId") long orderId);

    // A parameterless GET whose count the caller parses out of the envelope.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("wait_done_order_num/get")
    Flowable<ResponseBody> getWaitDoneOrderNum();

    // Feedback is posted as a map, and the reply is a String.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("transporter/feedback/add")
    RequestBuilder<String> addTransporterFeedback(@Body Map<String, Object> body);

    // Posted under collection/, with the reply read as a String.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("collection/fetch")
    RequestBuilder<String> fetchCollection(@Body Map<String, Object> body);

    // Several order ids travel in one orderIds String, as in getAcceptGuide.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("forgot/finish/broadcast")
    RequestBuilder<VoiceBroadcastResult> getFinishBroadcast(@Query("orderIds") String orderIds);

    // The mark call shares the forgot/finish prefix with getFinishBroadcast.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("forgot/finish/mark")
    RequestBuilder<String> markForgotFinish(@Body Map<String, Object> body);

    // agreementType is an int and always sent.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("transporter/agreement/info")
    RequestBuilder<AgreementInfo> getAgreementInfo(@Query("agreementType") int agreementType);

    // The filters come from a query map under the usual null rules.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("transporter/agreement/need_sign/list")
    RequestBuilder<NeedSignAgreements> getNeedSignAgreements(@QueryMap Map<String, Object> params);

    // Takes no arguments; it reads the signed list.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("transporter/agreement/signed/list")
    RequestBuilder<SignedAgreements> getSignedAgreements();

    // Saves a signature as a map body.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("transporter/agreement/save")
    RequestBuilder<String> saveAgreement(@Body Map<String, Object> body);

    // Reads an InvestigatingResult after posting the feedback.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("investigating/feedback/submit")
    RequestBuilder<InvestigatingResult> submitInvestigatingFeedback(@Body Map<String, Object> body);

    // The popup query is a POST with a map body rather than a GET.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("investigating/feedback/pop/box")
    RequestBuilder<FeedBackPopResult> getInvestigatingPopBox(@Body Map<String, Object> body);

    // The photos are posted as a map, and the reply is a String.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("delivery_order/free_photo/upload")
    RequestBuilder<String> uploadFreePhoto(@Body Map<String, Object> body);

    // orderId is boxed, so null sends the GET without it.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("delivery_order/free_photo/list")
    RequestBuilder<JSONObject> getFreePhotoList(@Query("orderId") Long orderId);

    // Evaluations of one order as a JSON array string ("[]" when there are none). No path is known
    // for it in this version; this one follows its delivery_order neighbours.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("delivery_order/evaluation/list")
    RequestBuilder<String> getEvaluation(@Query("orderId") long orderId);

    // The single acknowledgement returns a Flowable of the envelope; the batch call below uses
    // RequestBuilder with a String result.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("transporter_push_event/ack")
    Flowable<ResponseBody> ackPushEvent(@Body Map<String, Object> body);

    // Acknowledges many events in one map body.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("transporter_push_event/batch/ack")
    RequestBuilder<String> ackPushEventBatch(@Body Map<String, Object> body);

    // Snake-case keys; template_id is an int and always present.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("dada/comment/fetch")
    Flowable<ResponseBody> fetchComment(@Query("order_id") long orderId, @Query("template_id") int templateId);

    // Reads a typed CommentCheckInfo for one order.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("dada/comment/allow/check")
    RequestBuilder<CommentCheckInfo> checkCommentAllowed(@Query("order_id") long orderId);

    // Paging goes by limit and page here, not the pageNum and pageSize keys of the ticket and task
    // lists.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("dada/comment/template/fetch")
    Flowable<ResponseBody> getCommentTemplates(@Query("limit") int limit, @Query("page") int page);

    // A parameterless GET whose price the caller parses.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("dada/comment/price/fetch")
    Flowable<ResponseBody> getCommentPrice();

    // Order evaluation (orderId, formValues). No path is known for it in this version: this is
    // the older version's evaluation path (RestClientV1_0New.evaluation).
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("dada/evaluation/")
    Flowable<ResponseBody> submitOrderEvaluate(@Body Map<String, Object> body);

    // The courier's profile by userid, work mode and scene (the older Transporter.update); the
    // older version's path (RestClientV1_0New.getTransporterDetails).
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("transporterinfo/detail/")
    Flowable<ResponseBody> getTransporter(@Body Map<String, Object> body);

    // Sets the SMS under dada/comment/, posted as a map.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("dada/comment/setSms/")
    Flowable<ResponseBody> setCommentSms(@Body Map<String, Object> body);

    // Lists by transporterId, an int.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("dada/comment/smsList/")
    Flowable<ResponseBody> getCommentSmsList(@Query("transporterId") int transporterId);

    // All inputs come from a query map under the usual null rules.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("multi/birth/phone/popup")
    RequestBuilder<BirthPhonePopupResult> getBirthPhonePopup(@QueryMap Map<String, Object> params);

    // The result is declared as an ArrayList, so the decoded value is that concrete list type.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("order/meetProblemButtons")
    RequestBuilder<ArrayList<MeetProblemsResultItem>> getMeetProblemButtons(@Query("orderId") long orderId);

    // Reads the number as a String, leaving parsing to the caller.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("transporterinfo/surplus_num/")
    RequestBuilder<String> getSurplusNum();

    // The count comes back inside a JSONObject.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("order/sms/failed/count")
    RequestBuilder<JSONObject> getSmsFailedCount();

    // The leading slash matters. Retrofit resolves a path as a relative reference, so
    // "/uniform/..." replaces the base URL's whole path, while a path without the slash is
    // appended after it. With a base path of /v1/, this goes to /uniform/picture/task/submit but
    // ticket/list goes to /v1/ticket/list.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("/uniform/picture/task/submit")
    Flowable<ResponseBody> submitUniformPicture(@Body Map<String, Object> body);

    // Slash-led like submitUniformPicture, so it resolves from the host root.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("/uniform/picture/task/preCheck")
    RequestBuilder<JSONObject> preCheckUniformPicture(@Body Map<String, Object> body);

    // Slash-led; the reply is read as a String.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("/uniform/picture/task/current/no_attend")
    RequestBuilder<String> submitUniformNoAttend(@Body Map<String, Object> body);

    // The fourth uniform call, also resolved from the host root.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("/uniform/picture/task/noInvolved")
    RequestBuilder<String> submitUniformNoInvolved(@Body Map<String, Object> body);

    // A parameterless GET read into MyWallet.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("transporter/wallet")
    RequestBuilder<MyWallet> getWallet();

    // Reads the deposit index; the refund detail, create and commit calls follow under
    // dada/deposit/refund.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("dada/deposit/index")
    RequestBuilder<DepositInfo> getDepositIndex();

    // Takes no arguments; the refund it reads is not named by any id in the URL.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("dada/deposit/refund/detail")
    RequestBuilder<RefundDetail> getDepositRefundDetail();

    // Create answers with a RefundCreate model; commitDepositRefund sits at the sibling path
    // refund/commit.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("dada/deposit/refund/create")
    RequestBuilder<RefundCreate> createDepositRefund(@Body Map<String, Object> body);

    // The commit step of the refund pair, read as a String.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("dada/deposit/refund/commit")
    RequestBuilder<String> commitDepositRefund(@Body Map<String, Object> body);

    // Reads the ticket types into PublishmentTypeList.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("ticket/type/list")
    RequestBuilder<PublishmentTypeList> getTicketTypeList();

    // Slash-led, so it resolves from the host root; the code comes back inside a JSONObject.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("/transporter/getAuthCode")
    RequestBuilder<JSONObject> getAuthCode(@Body Map<String, Object> body);

    // Slash-led POST. getVehicleReportType sends a GET to transporter/vehicle without the slash,
    // so the two reach the same path only when the base path is the root.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("/transporter/vehicle")
    RequestBuilder<JSONObject> submitVehicle(@Body Map<String, Object> body);

    // The avatar is posted in a map, and the reply is the untyped envelope.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("transporterinfo/avatar/upload/")
    Flowable<ResponseBody> uploadAvatar(@Body Map<String, Object> body);

    // Posted under dada/daily_selfie/add/; getDailySelfie reads the same feature by transporterId.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("dada/daily_selfie/add/")
    Flowable<ResponseBody> addDailySelfie(@Body Map<String, Object> body);

    // The start-work vehicle photo (imageUrl, taskId). No path is known for it: this one follows
    // daily_selfie/add above.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("dada/daily_vehicle_photo/add/")
    Flowable<com.velvafen.basic.module.pojo.network.ApiResponse<Object>> uploadVehiclePhoto(@Body Map<String, Object> body);

    // transporterId is an int, always in the URL.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("dada/daily_selfie/")
    Flowable<ResponseBody> getDailySelfie(@Query("transporterId") int transporterId);

    // The path segment is _submit with a leading underscore.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("order/feedback/_submit")
    Flowable<ResponseBody> submitOrderFeedback(@Body Map<String, Object> body);

    // The form is read as a String and parsed by the caller.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("order/feedback/form")
    RequestBuilder<String> getOrderFeedbackForm(@Query("orderId") long orderId);

    // Reads the sidebar into SideBarAllInfo; ackFullTimePushEvent further down returns a V2 model
    // instead.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("transporter/sidebar/info")
    RequestBuilder<SideBarAllInfo> getSidebarInfo();

    // Returns the untyped envelope for the work-mode setting.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("transporter/sidebar/work_mode/setting")
    Flowable<ResponseBody> getSidebarWorkModeSetting();

    // The reply to an urging is posted as a map.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("urging_transporter_reply/")
    Flowable<ResponseBody> replyUrging(@Body Map<String, Object> body);

    // Snake-case keys order_id and user_id.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("urging_order_message/")
    Flowable<ResponseBody> getUrgingOrderMessage(@Query("order_id") long orderId, @Query("user_id") int userId);

    // The only method in this interface that uses the delivery_v_a_header key. Its inputs come
    // from a query map.
    @Headers({"Domain-Name: delivery_v_a_header"})
    @GET("getVirtualPhone")
    RequestBuilder<VirtualPhoneResult> getVirtualPhoneResult(@QueryMap Map<String, Object> params);

    // transporter_id is an int in this call.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("check/transporter/order/")
    Flowable<ResponseBody> getCheckTransporterOrder(@Query("transporter_id") int transporterId);

    // A POST that reads an ArrayList of RandomCheckTask.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("check/tasks")
    RequestBuilder<ArrayList<RandomCheckTask>> getRandomCheckTasks(@Body Map<String, Object> body);

    // The pending random check of the courier, if any (home pages show its countdown window).
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("check/task")
    RequestBuilder<RandomCheckTask> getRandomCheckTask();

    // workmode is sent in lowercase here, while getFacePreCheck's taskId is camel case.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("check/face/pre")
    RequestBuilder<FaceCheckWarningTips> getFacePreCheck(@Query("workmode") String workMode, @Query("taskId") long taskId);

    // The comparison is posted as a map and reads FaceVerifyResult.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("check/face/compare/")
    RequestBuilder<FaceVerifyResult> compareFace(@Body Map<String, Object> body);

    // All inputs come from a query map, and the reply is untyped.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("accept/auth")
    Flowable<ResponseBody> getAcceptAuth(@QueryMap Map<String, Object> params);

    // A parameterless GET that returns the envelope.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("transporter/contract/url")
    Flowable<ResponseBody> getContractUrl2();

    // Signs by id through a map body.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("transporter/sign/contract/by/id")
    RequestBuilder<String> signContractById(@Body Map<String, Object> body);

    // The accept side; refuseEnterpriseContract posts to the sibling refuse path.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("transporter/enterprise_contract/accept")
    RequestBuilder<String> acceptEnterpriseContract(@Body Map<String, Object> body);

    // The refuse side of the enterprise contract.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("transporter/enterprise_contract/refuse")
    RequestBuilder<String> refuseEnterpriseContract(@Body Map<String, Object> body);

    // The Java parameter is named userId, but the key sent is transporterId.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("transporter/enterprise_status")
    RequestBuilder<EnterPriseInvitationInfo> getEnterpriseStatus(@Query("transporterId") long userId);

    // A POST that reads a List of GrayscaleInfo.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("gray/page/control")
    RequestBuilder<List<GrayscaleInfo>> postGrayPageControl(@Body Map<String, Object> body);

    // The single key is p, a String left out of the URL when null.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("transporter/ad/display")
    RequestBuilder<List<BannerInfo>> getAdDisplay(@Query("p") String p);

    // Five keys. width and height are ints and always present; adCode and platform are Strings.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("transporter/screen/ads_list/")
    RequestBuilder<ScreenAd> getScreenAds(@Query("userId") long userId, @Query("adCode") String adCode, @Query("width") int width, @Query("height") int height, @Query("platform") String platform);

    // complaintId is boxed, so null drops it from the URL.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("transporter/appcomplaint/operation")
    RequestBuilder<String> getAppComplaintOperation(@Query("complaintId") Long complaintId);

    // The info is posted as a map; the detail GET below reads the same feature.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("abnormal_delivery/info/submit")
    RequestBuilder<String> submitAbnormalDeliveryInfo(@Body Map<String, Object> body);

    // transporterName is a String, so Retrofit percent-encodes any reserved or non-ASCII
    // characters before it goes into the URL.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("abnormal_delivery/order/detail")
    RequestBuilder<AbnormalDeliveryResponse> getAbnormalDeliveryDetail(@Query("transporterId") int transporterId, @Query("transporterName") String transporterName, @Query("supplierId") long supplierId, @Query("orderId") long orderId);

    // Inputs come from a query map and are read into CheckTaskPreConfigInfo, as
    // getCheckTaskPreConfig also reads.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("check/meal_box/pre")
    RequestBuilder<CheckTaskPreConfigInfo> getMealBoxPre(@QueryMap Map<String, Object> params);

    // The path segment is _refuse with a leading underscore.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("check/meal_box/_refuse")
    RequestBuilder<String> refuseMealBoxCheck(@Body Map<String, Object> body);

    // The path uses the singular preCondition/done, while getFinishPreConditions reads the plural
    // preConditions/.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("task/finish/preCondition/done/")
    RequestBuilder<String> markFinishPreConditionDone(@Body Map<String, Object> body);

    // A map body under transporter/after_sale/.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("transporter/after_sale/deliver_to_shop/")
    RequestBuilder<String> submitDeliverToShop(@Body Map<String, Object> body);

    // The arrive and finish exception photos differ only in the order/arrive and order/finish path
    // segment.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("order/arrive/exception/photo/commit")
    RequestBuilder<String> commitArriveExceptionPhoto(@Body Map<String, Object> body);

    // The finish-side twin of commitArriveExceptionPhoto.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("order/finish/exception/photo/commit")
    RequestBuilder<String> commitFinishExceptionPhoto(@Body Map<String, Object> body);

    // Posted as a map; the reply is the untyped envelope.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("transporter/change/phone/")
    Flowable<ResponseBody> changePhone(@Body Map<String, Object> body);

    // Starts the second/verify family; the token is read as FaceToken.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("second/verify/getToken")
    RequestBuilder<FaceToken> getFaceVerifyToken(@Body Map<String, Object> body);

    // Posted under second/verify/bank/four and read as a String.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("second/verify/bank/four")
    RequestBuilder<String> verifyBankFour(@Body Map<String, Object> body);

    // Posted under second/verify/idInfo/check and read as a String.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("second/verify/idInfo/check")
    RequestBuilder<String> checkIdInfo(@Body Map<String, Object> body);

    // scene is an int, always present.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("transporter/frontpage/setting/get")
    Flowable<ResponseBody> getFrontpageSetting(@Query("scene") int scene);

    // First of two rejectAppointOrder overloads. This one is a GET on delivery_a_v1_header with
    // ids in the query; the next posts a map to the color-gateway root. Java chooses between them
    // by argument types, (int, long) or (Map).
    @Headers({"Domain-Name: delivery_a_v1_header"})
    @GET("order_appoint/dada/reject/")
    Flowable<ResponseBody> rejectAppointOrder(@Query("transporterId") int transporterId, @Query("orderId") long orderId);

    // The gateway form of rejectAppointOrder. The path "/" is shared by every color-gateway
    // method, so only the functionId names the operation.
    @Headers({"Domain-Name: color-gateway"})
    @RemoteFunction(functionId = "dda_v1_0_order_appoint_reject")
    @POST("/")
    Flowable<ResponseBody> rejectAppointOrder(@Body Map<String, Object> map);

    // key is a String and is omitted when null.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("transporter/order/settings")
    Flowable<ResponseBody> getOrderSettings(@Query("key") String key);

    // Snake-case keys; auto_check is an int.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("transporter/check_app_white_list")
    Flowable<ResponseBody> checkAppWhiteList(@Query("transporter_id") long transporterId, @Query("auto_check") int autoCheck);

    // Slash-led, like the heat-map calls that follow, so it resolves from the host root.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("/heatmap/orderComingSoon")
    RequestBuilder<JSONObject> getHeatmapOrderComingSoon(@Body Map<String, Object> body);

    // Slash-led heat-map call, read as a JSONObject.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("/heatmap/transporterWatch")
    RequestBuilder<JSONObject> getHeatmapTransporterWatch(@Body Map<String, Object> body);

    // Slash-led; reads a typed AvailableNearList.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("/heatmap/task/randomAvailableNearList")
    RequestBuilder<AvailableNearList> getRandomAvailableNearList(@Body Map<String, Object> body);

    // A slash-led GET with no parameters.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("/heatmap/visible")
    RequestBuilder<JSONObject> getHeatmapVisible();

    // Slash-led POST.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("/heatmap/outof/resident")
    RequestBuilder<JSONObject> getHeatmapOutOfResident(@Body Map<String, Object> body);

    // Slash-led POST.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("/heatmap/inst/task/info")
    RequestBuilder<JSONObject> getHeatmapInstTaskInfo(@Body Map<String, Object> body);

    // Slash-led POST; the area comes back inside a JSONObject.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("/heatmap/getTransporterResidentArea")
    RequestBuilder<JSONObject> getTransporterResidentArea(@Body Map<String, Object> body);

    // Not slash-led, unlike the heat-map calls just above; it reads an Integer radius.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("transporter/resident/area/radius")
    RequestBuilder<Integer> getResidentAreaRadius(@Body Map<String, Object> body);

    // The Java parameter is orderLabel, but the key is orderStatus. This overload sends it as an
    // int, while getFaqQuestionPageByStatus sends a String to the same path.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("faq/questions/page")
    RequestBuilder<ExceptionFAQInfo> getFaqQuestionPage(@Query("labelId") String labelId, @Query("orderStatus") int orderLabel, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    // The String form of orderStatus, which lets a caller send text the int form cannot express. A
    // null value drops the key.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("faq/questions/page")
    RequestBuilder<ExceptionFAQInfo> getFaqQuestionPageByStatus(@Query("labelId") String labelId, @Query("orderStatus") String orderLabel, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    // The share is posted as a map.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("dada/activity/share/")
    Flowable<ResponseBody> shareActivity(@Body Map<String, Object> body);

    // Reads a List of RunningOrderLatLng; the GET takes no arguments.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("transporter/running_order_lng_lat")
    RequestBuilder<List<RunningOrderLatLng>> getRunningOrderLatLng();

    // Reads the bound card into BankCardInfo.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("transporter/bankcard/info")
    RequestBuilder<BankCardInfo> getBankCardInfo();

    // The bind and untie calls post a map under transporter/bankcard/.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("transporter/bankcard/bindCard")
    RequestBuilder<String> bindBankCard(@Body Map<String, Object> body);

    // The path segment is untiedCard.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("transporter/bankcard/untiedCard")
    RequestBuilder<String> untieBankCard(@Body Map<String, Object> body);

    // The phone data is posted as a map, and the reply is the envelope.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("transporter/phone/validate/")
    Flowable<ResponseBody> validatePhone(@Body Map<String, Object> body);

    // Reads the older card list.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("transporter/bankcard/oldList")
    RequestBuilder<BankcardOldList> getBankcardOldList();

    // Cash info is read as a String.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("transporter/cash/cashInfo")
    RequestBuilder<String> getCashInfo();

    // The Java parameter is id, but the key is cashWithdrawId. It is a boxed Long and omitted when
    // null.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("transporter/cash/settlement/progress")
    RequestBuilder<SettlementProcess> getSettlementProgress(@Query("cashWithdrawId") Long id);

    // The identity data is posted as a map, and the reply is a String.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("transporter/identity/submit")
    RequestBuilder<String> submitIdentity(@Body Map<String, Object> body);

    // The ID check screen's record of the courier's ID (with the reason a review refused it) and its update.
    @Headers({"Domain-Name: delivery-apiv2"})
    @GET("transporter/identity/refuse_info/")
    RequestBuilder<CertUpdate> getIdentityRefuseInfo(@Query("transporter_id") int transporterId);

    // Sent to the delivery-apiv2 key, like getIdentityRefuseInfo above it.
    @Headers({"Domain-Name: delivery-apiv2"})
    @POST("transporter/identity/update/")
    RequestBuilder<String> updateIdentity(@Body Map<String, Object> body);

    // A parameterless GET that returns the envelope.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("vip_assign/pop/order")
    Flowable<ResponseBody> getVipAssignPopOrder();

    // The accept inputs come from a query map; reject takes explicit ids instead.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("vip_assign/order_assign_accept")
    RequestBuilder<String> acceptVipAssignOrder(@QueryMap Map<String, Object> params);

    // Both ids are primitive longs, so the URL always carries them.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("vip_assign/order_assign_reject")
    RequestBuilder<String> rejectVipAssignOrder(@Query("orderId") long orderId, @Query("transporterId") long transporterId);

    // A parameterless GET that returns the envelope.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("vip_assign/pull/order")
    Flowable<ResponseBody> pullVipAssignOrder();

    // Refuses through a GET. taskId is primitive here, as in the timeout and pre_check calls.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("weak_assign/refuse")
    RequestBuilder<WeakAssignRefusePreResult> refuseWeakAssign(@Query("taskId") long taskId);

    // Reads WeakAssignStatusResult, with no parameters.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("weak_assign/getStatus")
    RequestBuilder<WeakAssignStatusResult> getWeakAssignStatus();

    // taskId is a boxed Long and is dropped when null. Example: pullWeakAssignTask(null, "a1",
    // true, false) requests weak_assign/pull_task?linkId=a1&enableVoice=true&enableReply=false.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("weak_assign/pull_task")
    Flowable<ResponseBody> pullWeakAssignTask(@Query("taskId") Long taskId, @Query("linkId") String linkId, @Query("enableVoice") boolean enableVoice, @Query("enableReply") boolean enableReply);

    // The list form takes only the two flags, both always sent.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("weak_assign/pull_tasks_list")
    Flowable<ResponseBody> pullWeakAssignTasksList(@Query("enableVoice") boolean enableVoice, @Query("enableReply") boolean enableReply);

    // The path sits under transporter/weak_assign, not weak_assign; it reads the same
    // WeakAssignRefusePreResult.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("transporter/weak_assign/timeout/process")
    RequestBuilder<WeakAssignRefusePreResult> processWeakAssignTimeout(@Query("taskId") long taskId);

    // The pre-check reads the same model as refuseWeakAssign.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("weak_assign/refuse/pre_check")
    RequestBuilder<WeakAssignRefusePreResult> preCheckWeakAssignRefuse(@Query("taskId") long taskId);

    // The photos are posted as a map and the reply is read as a String, while the pickup and
    // purchase photo calls below return the envelope.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("task/offlinePhotos/upload")
    RequestBuilder<String> uploadOfflinePhotos(@Body Map<String, Object> body);

    // The photos of a take-goods pickup (G6) and of a help-buy purchase (G12): orderId and the
    // uploaded photo URLs. No paths are known for them: these follow task/offlinePhotos/upload.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("task/pickupPhotos/upload")
    Flowable<ResponseBody> uploadPickupPhotos(@Body Map<String, Object> body);

    // The purchase twin of uploadPickupPhotos.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("task/purchasePhotos/upload")
    Flowable<ResponseBody> uploadPurchasePhotos(@Body Map<String, Object> body);

    // Reads a boxed Boolean that may be null.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("transporter/notice/position/prompt")
    RequestBuilder<Boolean> getPositionPrompt();

    // Carries both a path and a RemoteFunction with type COLOR_AND_DADA. orderId is boxed and
    // dropped when null, while a null scanCode is dropped as well.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("order/scan/detail")
    @RemoteFunction(functionId = "dda_order_scan_detail_v1", type = DdRequestType.COLOR_AND_DADA, version = "12.21.0")
    RequestBuilder<TaskByV2> getOrderScanDetail(@Query("scanCode") String scanCode, @Query("orderId") Long orderId);

    // The check is posted as a map and read as a JSONObject.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("transporter/whitelist_permission/check")
    RequestBuilder<JSONObject> checkWhitelistPermission(@Body Map<String, Object> body);

    // Sends its scene as sceneId, while getPushEventList sends scene.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("transporter_push_event/windows")
    RequestBuilder<WeakAssignRefusePreResult> getPushEventWindows(@Query("sceneId") int sceneId);

    // Reads the list into NoAckDispatchOrder.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("transporter_push_event/list")
    RequestBuilder<NoAckDispatchOrder> getPushEventList(@Query("scene") int scene);

    // Snake-case keys, both primitive longs.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("training/suggest")
    RequestBuilder<FirstAcceptOrderTrainingInfo> getTrainingSuggest(@Query("order_id") long orderId, @Query("transporter_id") long transporterId);

    // order_id is always present; the reply is untyped.
    @GET("dada/cancel_reason/list/")
    @Headers({"Domain-Name: delivery-apiv1"})
    Flowable<ResponseBody> getCancelReasonList(@Query("order_id") long orderId);

    // The path is transporter/sign/contract; signContractById uses the sibling path by/id.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("transporter/sign/contract")
    Flowable<ResponseBody> signContract2(@Body Map<String, Object> body);

    // The body is typed as HashMap rather than Map, so callers have to pass a HashMap instance.
    @Headers({"Domain-Name: color-gateway"})
    @RemoteFunction(functionId = "dda_cabinet_feedback_add_v1")
    @POST("/")
    RequestBuilder<String> addCabinetFeedback(@Body HashMap<String, Object> map);

    // Same HashMap body rule as addCabinetFeedback; it reads a typed CabinetFeedbackInfo.
    @Headers({"Domain-Name: color-gateway"})
    @RemoteFunction(functionId = "dda_cabinet_feedback_query_v1")
    @POST("/")
    RequestBuilder<CabinetFeedbackInfo> queryCabinetFeedback(@Body HashMap<String, Object> map);

    // A parameterless GET that returns the envelope.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("rights/entrance")
    Flowable<ResponseBody> getRightsEntrance();

    // Two int keys, both always sent; it reads a List of RouteNodeInfo.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("transporter/route/plan")
    RequestBuilder<List<RouteNodeInfo>> getRoutePlan(@Query("routePlanOrderStatus") int routePlanOrderStatus, @Query("sceneId") int sceneId);

    // A GET that verifies; the reply is a JSONObject.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("transporter/track/verifyTraining")
    RequestBuilder<JSONObject> verifyTraining();

    // Annotation order does not matter; this is a parameterless GET.
    @GET("transporter/identity/experiment/choice")
    @Headers({"Domain-Name: delivery-apiv1"})
    RequestBuilder<JSONObject> getIdentityExperimentChoice();

    // Inputs come from a query map under the usual null rules.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("transporter/identity/ocr/info")
    RequestBuilder<OCRInfoBean> getOcrInfo(@QueryMap Map<String, Object> params);

    // The inspection is posted as a map.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("transporter/appInspection/add")
    RequestBuilder<String> addAppInspection(@Body Map<String, Object> body);

    // Reads an ArrayList of image URL Strings.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("ticket/exception/image")
    RequestBuilder<ArrayList<String>> getExceptionImages(@QueryMap Map<String, Object> params);

    // The Java name reasonCode goes out as reasonId. All three ids are boxed Longs, each omitted
    // when null.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("order/exception/reason/detail")
    RequestBuilder<ExceptionReasonDetail> getExceptionReasonDetail(@Query("orderId") Long orderId, @Query("reasonId") Long reasonCode, @Query("reportId") Long reportId);

    // The Java name reportType goes out as processType, and a null Integer is dropped.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("order/exception/reason/report/result")
    RequestBuilder<ExceptionReportDetail> getExceptionReportResult(@Query("reportId") Long reportId, @Query("processType") Integer reportType);

    // The path segment is _save; getPrivateSettings reads without it.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("settings/private/_save")
    RequestBuilder<String> savePrivateSettings(@Body Map<String, Object> body);

    // The settings come back inside a JSONObject.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("settings/private")
    RequestBuilder<JSONObject> getPrivateSettings();

    // Reads the same ExceptionReportResultEventV2Data model as queryExceptionReportResult, through
    // the color-gateway root.
    @Headers({"Domain-Name: color-gateway"})
    @RemoteFunction(functionId = "dda_v1_roundtrip_order_detail")
    @POST("/")
    RequestBuilder<ExceptionReportResultEventV2Data> getRoundtripOrderDetail(@Body Map<String, Object> body);

    // Acknowledges through the gateway; the reply is a String.
    @Headers({"Domain-Name: color-gateway"})
    @RemoteFunction(functionId = "dda_checktask_ack_v1")
    @POST("/")
    RequestBuilder<String> ackCheckTask(@Body Map<String, Object> body);

    // The gateway counterpart of the didFinished calls, read as a JSONObject.
    @Headers({"Domain-Name: color-gateway"})
    @RemoteFunction(functionId = "dda_task_didfinished_v4")
    @POST("/")
    RequestBuilder<JSONObject> markTaskDidFinished(@Body Map<String, Object> body);

    // auditFinishPhoto and auditFinishPhotoDds share body and result types; only the functionId
    // differs.
    @Headers({"Domain-Name: color-gateway"})
    @RemoteFunction(functionId = "dda_v1_finishPhotoAudit")
    @POST("/")
    RequestBuilder<RealTimeAuditResult> auditFinishPhoto(@Body Map<String, Object> body);

    // The dds-prefixed functionId of the same audit.
    @Headers({"Domain-Name: color-gateway"})
    @RemoteFunction(functionId = "dds_finishPhotoAudit_v1")
    @POST("/")
    RequestBuilder<RealTimeAuditResult> auditFinishPhotoDds(@Body Map<String, Object> body);

    // A gateway call read as a JSONObject.
    @Headers({"Domain-Name: color-gateway"})
    @RemoteFunction(functionId = "dds_preFetch_v1")
    @POST("/")
    RequestBuilder<JSONObject> preFetch(@Body Map<String, Object> body);

    // The vehicle-check calls differ only in functionId: check, photoConfig, submit and close.
    @Headers({"Domain-Name: color-gateway"})
    @RemoteFunction(functionId = "dda_vehicle_check_check")
    @POST("/")
    RequestBuilder<VehicleCheckResult> checkVehicle(@Body Map<String, Object> body);

    // Reads VehicleCheckPhotoConfig.
    @Headers({"Domain-Name: color-gateway"})
    @RemoteFunction(functionId = "dda_vehicle_check_photoConfig")
    @POST("/")
    RequestBuilder<VehicleCheckPhotoConfig> getVehiclePhotoConfig(@Body Map<String, Object> body);

    // The submit step, read as a String.
    @Headers({"Domain-Name: color-gateway"})
    @RemoteFunction(functionId = "dda_vehicle_check_submit")
    @POST("/")
    RequestBuilder<String> submitVehicleCheck(@Body Map<String, Object> body);

    // The close step, read as a String.
    @Headers({"Domain-Name: color-gateway"})
    @RemoteFunction(functionId = "dda_vehicle_check_close")
    @POST("/")
    RequestBuilder<String> closeVehicleCheck(@Body Map<String, Object> body);

    // getAutoOpenBox and getAutoOpenBoxInfo read different models from two functionIds.
    @Headers({"Domain-Name: color-gateway"})
    @RemoteFunction(functionId = "dda_auto_open_box_v1")
    @POST("/")
    RequestBuilder<AutoOpenBoxResult> getAutoOpenBox(@Body Map<String, Object> body);

    // The info functionId, read as AutoOpenBoxInfo.
    @Headers({"Domain-Name: color-gateway"})
    @RemoteFunction(functionId = "dda_auto_open_box_info_v1")
    @POST("/")
    RequestBuilder<AutoOpenBoxInfo> getAutoOpenBoxInfo(@Body Map<String, Object> body);

    // Reads a StationScanInfo.
    @Headers({"Domain-Name: color-gateway"})
    @RemoteFunction(functionId = "dds_deliveryScan_v1")
    @POST("/")
    RequestBuilder<StationScanInfo> scanDelivery(@Body Map<String, Object> body);

    // Carries both a path and a RemoteFunction of type COLOR_AND_DADA; the GET itself takes no
    // arguments.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("supplyStation/list")
    @RemoteFunction(functionId = "dda_v1_supplyStation_list", type = DdRequestType.COLOR_AND_DADA, version = "12.21.0")
    RequestBuilder<Stage> getSupplyStationList();

    // A POST despite pre/check in its name; it reads ReturnArriveShopPreResult.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("return_arrive_shop/pre/check_position")
    RequestBuilder<ReturnArriveShopPreResult> checkReturnArriveShopPosition(@Body Map<String, Object> body);

    // The submit call, under transporter/return_arrive_shop/.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("transporter/return_arrive_shop/")
    RequestBuilder<JSONObject> submitReturnArriveShop(@Body Map<String, Object> body);

    // Reads InputCodeOrTakeTicketToPickUpPageInfo from the gateway.
    @Headers({"Domain-Name: color-gateway"})
    @RemoteFunction(functionId = "dda_get_fetchCode_guide")
    @POST("/")
    RequestBuilder<InputCodeOrTakeTicketToPickUpPageInfo> getFetchCodeGuide(@Body Map<String, Object> body);

    // Reads ReturnArriveShopGuideContent.
    @Headers({"Domain-Name: color-gateway"})
    @RemoteFunction(functionId = "dda_get_return_arrive_shop")
    @POST("/")
    RequestBuilder<ReturnArriveShopGuideContent> getReturnArriveShopGuide(@Body Map<String, Object> body);

    // Updates a switch through the gateway; the reply is a String.
    @Headers({"Domain-Name: color-gateway"})
    @RemoteFunction(functionId = "ddc_inshop_auto_refresh_switch_update")
    @POST("/")
    RequestBuilder<String> updateInshopAutoRefreshSwitch(@Body Map<String, Object> body);

    // Reads a List of page-info models.
    @Headers({"Domain-Name: color-gateway"})
    @RemoteFunction(functionId = "dds_jdl_fetch_pay_guide_v1")
    @POST("/")
    RequestBuilder<List<G20WaitCustomerPayPageInfo>> getJdlPayGuide(@Body Map<String, Object> body);

    // Reads CabinetPickupGuideContent.
    @Headers({"Domain-Name: color-gateway"})
    @RemoteFunction(functionId = "dda_get_cabinet_pickup_guide")
    @POST("/")
    RequestBuilder<CabinetPickupGuideContent> getCabinetPickupGuide(@Body Map<String, Object> body);

    // orderId is always in the URL.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("final_state_order/detail/")
    RequestBuilder<FinalStateOrder> getFinalStateOrder(@Query("orderId") long orderId);

    // businessType is a String and is omitted when null.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("notice/msg/query")
    RequestBuilder<List<NotificationMessage>> queryNoticeMessages(@Query("businessType") String businessType);

    // userId is an int.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("dada/notice/status/")
    Flowable<ResponseBody> getNoticeStatus(@Query("userId") int userId);

    // Closes through the update path; the body is a map.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("dada/notice/update/")
    Flowable<ResponseBody> closeNotice(@Body Map<String, Object> params);

    // noticeId: 标记通知已读
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("dada/notice/read/")
    RequestBuilder<String> markNoticeRead(@Body Map<String, Object> params);

    // pageSize is a boxed Integer, so null sends only pageNum. Example: getWaitTaskList(2, null)
    // requests transporter/task/wait/list?pageNum=2.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("transporter/task/wait/list")
    RequestBuilder<ReservationTaskPackageInfoContent> getWaitTaskList(@Query("pageNum") int pageNum, @Query("pageSize") Integer pageSize);

    // statusList is one String, so several statuses have to be joined into it by the caller.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("transporter/task/history/list")
    RequestBuilder<ReservationTaskInfoContent> getTaskHistoryList(@Query("pageNum") int pageNum, @Query("pageSize") Integer pageSize, @Query("statusList") String statusList);

    // A parameterless GET read into ReservationExist.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("transporter/task/wait/nearby/exist")
    RequestBuilder<ReservationExist> checkNearbyWaitExist();

    // Slash-led, so it resolves from the host root.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("/voice/certificate")
    RequestBuilder<VoiceTokenResult> getVoiceCertificate(@Body Map<String, Object> params);

    // Several scene ids travel in one String.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("voice/control/get/condition")
    RequestBuilder<List<VoiceConditionResult>> getVoiceCondition(@Query("sceneIds") String sceneIds);

    // Both the arrive and leave_shop calls take orderIds and enableReply and read a single
    // VoiceBeforeRequestResult.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("voice/control/arrive")
    RequestBuilder<VoiceBeforeRequestResult> getVoiceArriveControl(@Query("orderIds") String orderIds, @Query("enableReply") boolean enableReply);

    // Unlike arrive and leave_shop, this reads a List and has no enableReply.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("voice/control/about_to_finish")
    RequestBuilder<List<VoiceBeforeRequestResult>> getVoiceAboutToFinish(@Query("orderIds") String orderIds);

    // Same shape as getVoiceArriveControl.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("voice/control/leave_shop")
    RequestBuilder<VoiceBeforeRequestResult> getVoiceLeaveShop(@Query("orderIds") String orderIds, @Query("enableReply") boolean enableReply);

    // A gateway call read as a JSONObject.
    @Headers({"Domain-Name: color-gateway"})
    @RemoteFunction(functionId = "dd_experience_common_config")
    @POST("/")
    RequestBuilder<JSONObject> getExperienceCommonConfig(@Body Map<String, Object> body);

    // Same POST path as updatePropertyDict; both send a map body and read a String.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("transporter/properties/update")
    RequestBuilder<String> updateProperties(@Body Map<String, Object> params);

    // scene is an int.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("full_time_transporter/transporter_push_event/get")
    RequestBuilder<FullTimeDialogResult> getFullTimePushEvent(@Query("scene") int scene);

    // Posts back a FullTimeDialogResult, the type getFullTimePushEvent reads, and reads a
    // SideBarAllInfoV2.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("full_time_transporter/transporter_push_event/ack")
    RequestBuilder<SideBarAllInfoV2> ackFullTimePushEvent(@Body FullTimeDialogResult ackDataBean);

    // The body is a typed IMNewPolishRequest; the reply is read as IMNewPolishResult.
    @Headers({"Domain-Name: color-gateway"})
    @RemoteFunction(functionId = "dd_login_service_imAbuseCheck")
    @POST("/")
    RequestBuilder<IMNewPolishResult> checkImAbuse(@Body IMNewPolishRequest params);

    // Reads a List of BeaconSupplierInfo.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("transporter/running/bluetooth_arrive_shop/orders")
    RequestBuilder<List<BeaconSupplierInfo>> getBluetoothArriveShopOrders();

    // The aoi_service gateway calls differ only in functionId; this one reads a String.
    @POST("/")
    @Headers({"Domain-Name: color-gateway"})
    @RemoteFunction(functionId = "aoi_service_king_route_switch_notify")
    RequestBuilder<String> notifyLanveRoSwitch(@Body Map<String, Object> map);

    // Reads LanveRoGrayResult.
    @POST("/")
    @Headers({"Domain-Name: color-gateway"})
    @RemoteFunction(functionId = "aoi_service_king_route_gray")
    RequestBuilder<LanveRoGrayResult> getLanveRoGray(@Body Map<String, Object> map);

    // The receiver and sender route calls read the same AoiNaviMidPointAndRouteInfo.
    @POST("/")
    @Headers({"Domain-Name: color-gateway"})
    @RemoteFunction(functionId = "aoi_service_king_route_full_receiver")
    RequestBuilder<AoiNaviMidPointAndRouteInfo> getLanveRoFullReceiver(@Body Map<String, Object> map);

    // The sender form of getLanveRoFullReceiver.
    @POST("/")
    @Headers({"Domain-Name: color-gateway"})
    @RemoteFunction(functionId = "aoi_service_king_route_full_sender")
    RequestBuilder<AoiNaviMidPointAndRouteInfo> getLanveRoFullSender(@Body Map<String, Object> map);

    // Reads DeliveryGuideAiModel.
    @POST("/")
    @Headers({"Domain-Name: color-gateway"})
    @RemoteFunction(functionId = "aoi_v1_0_deliveryGuide_getAiGuide")
    RequestBuilder<DeliveryGuideAiModel> getDeliveryGuideAi(@Body Map<String, Object> map);

    // The body is typed ArriveDeliveryFeedbackSubmitBean, even though the parameter is named map.
    @POST("/")
    @Headers({"Domain-Name: color-gateway"})
    @RemoteFunction(functionId = "aoi_v1_0_deliveryGuide_addFeedback")
    RequestBuilder<DeliveryGuideFeedbackResult> addDeliveryGuideFeedback(@Body ArriveDeliveryFeedbackSubmitBean map);

    // The body is typed ArriveDeliveryUploadSubmitBean.
    @POST("/")
    @Headers({"Domain-Name: color-gateway"})
    @RemoteFunction(functionId = "aoi_v1_0_deliveryGuide_uploadManualGuide")
    RequestBuilder<DeliveryGuideFeedbackResult> uploadManualGuide(@Body ArriveDeliveryUploadSubmitBean map);

    // Reads ChaseOrderAppointDetailModel from the gateway.
    @Headers({"Domain-Name: color-gateway"})
    @RemoteFunction(functionId = "dda_v1_0_order_appoint_detail")
    @POST("/")
    RequestBuilder<ChaseOrderAppointDetailModel> getOrderAppointDetail(@Body Map<String, Object> map);

    // Inputs come from a query map.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("transporter/task/chain")
    RequestBuilder<NewGuyChainBiz> getNewGuyChainTask(@QueryMap Map<String, Object> params);

    // Reads RestrictedTraining by GET; getProfileRestrictedTaskList reads the same type through
    // the gateway.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("transporter/restricted/task/list")
    RequestBuilder<RestrictedTraining> getRestrictedTaskList();

    // The path starts with exceptionReport/ and has no order/ prefix.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("exceptionReport/order/restock/confirm")
    RequestBuilder<String> orderRestockConfirm(@Body Map<String, Object> params);

    // Reads PickupCodePageInfo.
    @POST("/")
    @Headers({"Domain-Name: color-gateway"})
    @RemoteFunction(functionId = "dda_fetchCode_page_v1")
    RequestBuilder<PickupCodePageInfo> getFetchCodePage(@Body Map<String, Object> params);

    // verifyPickupCode and verifyFetchCode reach different functionIds but share body and result
    // types.
    @POST("/")
    @Headers({"Domain-Name: color-gateway"})
    @RemoteFunction(functionId = "dda_verfify_fetchCode")
    RequestBuilder<JSONObject> verifyPickupCode(@Body Map<String, Object> params);

    // The second fetch-code verification functionId.
    @POST("/")
    @Headers({"Domain-Name: color-gateway"})
    @RemoteFunction(functionId = "dda_fetchCode_verify_v1")
    RequestBuilder<JSONObject> verifyFetchCode(@Body Map<String, Object> params);

    // The evaluation is posted as a map.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("transporter/evaluation/save")
    Flowable<ResponseBody> saveTransporterEvaluation(@Body Map<String, Object> params);

    // Reads an ArrayList of WorkModeInfo.
    @GET("transporter/work_mode/guide_page")
    @Headers({"Domain-Name: delivery-apiv1"})
    RequestBuilder<ArrayList<WorkModeInfo>> getWorkModeGuide2();

    // The device is read as a JSONObject.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("transporter/heating/device/get")
    RequestBuilder<JSONObject> getHeatingDevice();

    // Reads CustomerServiceNumberBean.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("customer/service/phone")
    RequestBuilder<CustomerServiceNumberBean> getCustomerServicePhone();

    // Inputs come from a query map.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("transporter/first_order_activity")
    RequestBuilder<FirstOrderDialogBiz> getFirstOrderActivity(@QueryMap Map<String, Object> params);

    // orderId is always sent.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("passingPoint/query")
    RequestBuilder<AoiNaviMidPointAndRouteInfo> queryPassingPoint(@Query("orderId") long orderId);

    // The body is a typed FindStoreSubmitBean.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("feedback/submit/")
    RequestBuilder<String> submitFindStoreFeedback(@Body FindStoreSubmitBean body);

    // The together list and getAcceptedTaskList both take a query map but read different models.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("inDelivery/together/task/list")
    RequestBuilder<MultipleDeliveryFinishBean> getTogetherTaskList(@QueryMap Map<String, Object> params);

    // The meal box is posted as a map.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("dada/daily_meal_box/add")
    Flowable<ResponseBody> addDailyMealBox(@Body Map<String, Object> body);

    // Reads GrabTask.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("grabTaskCountdown/recentRecords")
    RequestBuilder<GrabTask> getGrabTaskRecentRecords();

    // Reads the shared ResponseBody through RequestBuilder, not through a Flowable; a null cardId
    // is dropped.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("newTransporterCard/ack")
    RequestBuilder<ResponseBody> ackNewTransporterCard(@Query("cardId") Long cardId);

    // supplierId is a primitive long.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("evoke/float/")
    RequestBuilder<FindStoreGuideInfo> getFindStoreGuide(@Query("supplierId") long supplierId);

    // The acknowledgement is posted as a map.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("popup_guide/ack")
    RequestBuilder<String> ackPopupGuide(@Body Map<String, Object> body);

    // The body is a typed ReservationPopupGuideCreateReq.
    @Headers({"Domain-Name: color-gateway"})
    @RemoteFunction(functionId = "dda_reservation_popup_create")
    @POST("/")
    RequestBuilder<PopupGuideVO> createReservationPopupGuide(@Body ReservationPopupGuideCreateReq body);

    // Reads NewcomerLeadingInfo.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("transporter/training/guide/info")
    RequestBuilder<NewcomerLeadingInfo> getTrainingGuideInfo();

    // Reads NewUserProtectCard; ackNewTransporterCard acknowledges under the same
    // newTransporterCard/ prefix.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("newTransporterCard/show")
    RequestBuilder<NewUserProtectCard> getNewTransporterCard();

    // Both keys are primitives; the reply is the shared ResponseBody.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("full_time_transporter/toExp")
    RequestBuilder<ResponseBody> toFullTimeExperience(@Query("scene") int scene, @Query("orderId") long orderId);

    // The voice code request is posted as a map.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("send/order/finish/voice/code")
    RequestBuilder<String> sendFinishVoiceCode(@Body Map<String, Object> body);

    // Inputs come from a query map; the reply is read into MultipleFetchBean.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("inDelivery/accepted/task/list")
    RequestBuilder<MultipleFetchBean> getAcceptedTaskList(@QueryMap Map<String, Object> params);

    // Reads a List of RedeliverTime.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("redeliver_times/query")
    RequestBuilder<List<RedeliverTime>> getRedeliverTimes(@Query("orderId") long orderId);

    // Reads GalneLioAgreement from the gateway.
    @Headers({"Domain-Name: color-gateway"})
    @RemoteFunction(functionId = "queryFlexibleScreenAgreement")
    @POST("/")
    RequestBuilder<GalneLioAgreement> queryGalneLioAgreement(@Body Map<String, Object> body);

    // Reads a List of FeedbackFirstCategory.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("transporter/feedback/baseinfo")
    RequestBuilder<List<FeedbackFirstCategory>> getFeedbackBaseInfo();

    // Reads WorkAddressResult.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("gray/purpose/work/address")
    RequestBuilder<WorkAddressResult> getWorkAddress();

    // Logs out through a POST with a map body.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("account/logout/")
    Flowable<ResponseBody> logout(@Body Map<String, Object> body);

    // Reads ZalmeNoVerifyResult, the same type verifyFace reads.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("second/verify/comparison")
    RequestBuilder<ZalmeNoVerifyResult> compareZalmeNo(@Body Map<String, Object> body);

    // Returns the envelope; getOrderFilterPrompt reads a String under filtering/prompt.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("transporter/order/filtering")
    Flowable<ResponseBody> getOrderFiltering();

    // Same request as updateProperties for the same map.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("transporter/properties/update")
    RequestBuilder<String> updatePropertyDict(@Body Map<String, Object> body);

    // Reads RestrictedTraining through the gateway.
    @Headers({"Domain-Name: color-gateway"})
    @RemoteFunction(functionId = "dda_profile_restricted_task_list")
    @POST("/")
    RequestBuilder<RestrictedTraining> getProfileRestrictedTaskList(@Body Map<String, Object> body);

    // orderId is always sent.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("order/realtimeInfo")
    RequestBuilder<RealTimeResult> getRealTimeInfo(@Query("orderId") long orderId);

    // Reads TransporterExpressTabInfo.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("full_transporter/express/tab")
    RequestBuilder<TransporterExpressTabInfo> getExpressTabInfo();

    // Reads a List of BankInfo.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("transporter/bankcard/bank")
    RequestBuilder<List<BankInfo>> getBankList();

    // The temperature is posted as a map.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("transporter/heating/device/temperate/upload")
    RequestBuilder<String> uploadHeatingDeviceTemperature(@Body Map<String, Object> body);

    // type 1 means the phone is masked and face verification is not needed.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("transporter/asterisk/phone")
    Flowable<ResponseBody> getAsteriskPhone(@Query("phone") String phone, @Query("type") int type);

    // The arrival is posted as a map and read as a JSONObject.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("transporter/arrive_shop/")
    RequestBuilder<JSONObject> arriveShop(@Body Map<String, Object> body);

    // Returns the envelope.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("order/apply_return/")
    Flowable<ResponseBody> applyReturn(@Body Map<String, Object> body);

    // The acknowledgement is posted as a map.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("scene_train/dialog/ack")
    RequestBuilder<String> ackSceneTrainDialog(@Body Map<String, Object> body);

    // Revokes through a GET, with id as a primitive long.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("punishment/revoke")
    RequestBuilder<String> revokePunishment(@Query("id") long id);

    // Reads an ArrayList of picture Strings.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("punishment/pictures")
    RequestBuilder<ArrayList<String>> getPunishmentPictures(@QueryMap Map<String, Object> params);

    // Inputs come from a query map.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("punishment/source_type")
    RequestBuilder<String> getSourceTypeInfo(@QueryMap Map<String, Object> params);

    // A non-empty string comes back only when the transfer is not allowed.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("transfer/transporter/check_transferable")
    RequestBuilder<String> checkTransferable(@Query("orderId") long orderId, @Query("toTransporterId") int toTransporterId, @Query("transferReasonId") int transferReasonId);

    // sourceNo is a String; agentId is a long.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("checktask/pre/config")
    RequestBuilder<CheckTaskPreConfigInfo> getCheckTaskPreConfig(@Query("sourceNo") String sourceNo, @Query("agentId") long agentId);

    // secondVerifySessionId: 开始二次校验
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("second/verify/confirm")
    RequestBuilder<String> fetchVerifyStatus(@Body Map<String, Object> body);

    // bestImageUrl and secondVerifySessionId: 二次校验人脸比对
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("second/verify/face")
    RequestBuilder<ZalmeNoVerifyResult> verifyFace(@Body Map<String, Object> body);

    // The endpoints below are called by the app/order, app/web and app/order/alert3 presenters but
    // named by no API file: each path is set in the style of its neighbours (judgement calls).
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("order/accept/")
    RequestBuilder<JSONObject> acceptOrder(@Body Map<String, Object> body);

    // Reads a String, while acceptOrder just above reads a JSONObject.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("order/batch/accept/")
    RequestBuilder<String> acceptOrders(@Body Map<String, Object> body);

    // The assign/ accept calls differ only in path and read a String.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("assign/order/accept/")
    RequestBuilder<String> acceptOrderById(@Body Map<String, Object> body);

    // Accepts a task under assign/task/.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("assign/task/accept/")
    RequestBuilder<String> acceptAssignedTask(@Body Map<String, Object> body);

    // The path is assign/order/assigned/accept/.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("assign/order/assigned/accept/")
    RequestBuilder<String> acceptAssignedOrder(@Body Map<String, Object> body);

    // Accepts under supplier/order/.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("supplier/order/accept/")
    RequestBuilder<String> acceptSupplierOrder(@Body Map<String, Object> body);

    // Reads a JSONObject.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("order/fetch/")
    RequestBuilder<JSONObject> fetchOrder(@Body Map<String, Object> body);

    // Result of an order's exception report (orderId): it may name another order to jump to. The
    // path is the v2_0 one of the gateway's URL map; GET with the query map is a judgement call.
    @Headers({"Domain-Name: delivery-apiv2"})
    @GET("order/exceptionReport/result")
    RequestBuilder<ExceptionReportResultEventV2Data> queryExceptionReportResult(@QueryMap Map<String, Object> params);

    // Posts to task/offline/fetch/ with a trailing slash, while the finish calls use
    // task/offline/finish without one.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("task/offline/fetch/")
    RequestBuilder<OfflineResultEntity> uploadOfflineFetch(@Body Map<String, Object> body);

    // Posts to order/reject/feedback and reads a String.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("order/reject/feedback")
    RequestBuilder<String> postOrderId(@Body Map<String, Object> body);

    // The plain reject, with a trailing slash.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("order/reject/")
    RequestBuilder<String> rejectOrder(@Body Map<String, Object> body);

    // A GET on transporter/vehicle without the leading slash; see submitVehicle.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("transporter/vehicle")
    RequestBuilder<JSONObject> getVehicleReportType(@QueryMap Map<String, Object> params);

    // No trailing slash, unlike getOpenPushStatus, and read as a JSONObject.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("transporterinfo/open_push")
    RequestBuilder<JSONObject> queryPushStatus();

    // Reads LoginRegisterResult.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("transporter/login/verify")
    RequestBuilder<LoginRegisterResult> verifyLogin(@Body Map<String, Object> body);

    // Reads a JSONObject.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("transporter/hearLoss/status")
    RequestBuilder<JSONObject> getHearLossStatus();

    // transporterId is a long.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("transporter/order/filtering/prompt")
    RequestBuilder<String> getOrderFilterPrompt(@Query("transporterId") long transporterId);

    // Start and end of work (the work switch): v2 sends the body map, v1 the user id. Paths set
    // in the style of the transporter/ endpoints above.
    @Headers({"Domain-Name: delivery-apiv2"})
    @POST("transporter/work/start")
    RequestBuilder<com.velvafen.mobile.delivery.pojo.StartWorkResult> startWork(@Body Map<String, Object> params);

    // A POST with no @Body, for which Retrofit sends an empty request body.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("transporter/work/start")
    RequestBuilder<com.velvafen.mobile.delivery.pojo.StartWorkResult> startWork();

    // The v2 stop posts a map; the v1 overload below uses a GET with userid.
    @Headers({"Domain-Name: delivery-apiv2"})
    @POST("transporter/work/stop")
    Flowable<ResponseBody> stopWork(@Body Map<String, Object> params);

    // Java chooses this overload for an int argument.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("transporter/work/stop")
    Flowable<ResponseBody> stopWork(@Query("userid") int userId);

    // Debts and their repayment (ActivityArrearsReason, ActivityArrearsSpec): the paths of the
    // older release's v2 client.
    @Headers({"Domain-Name: delivery-apiv2"})
    @GET("dada/debt/info/")
    RequestBuilder<com.velvafen.mobile.delivery.pojo.DebtListInfo> getDebtInfo(@Query("transporter_id") int transporterId);

    // Both ids are ints.
    @Headers({"Domain-Name: delivery-apiv2"})
    @GET("dada/debt/detail/")
    RequestBuilder<com.velvafen.mobile.delivery.pojo.DeptDetailInfo> getDebtDetail(@Query("transporter_id") int transporterId, @Query("debt_id") int debtId);

    // The repayment is posted as a map.
    @Headers({"Domain-Name: delivery-apiv2"})
    @POST("dada/debt/repay/create/")
    RequestBuilder<com.velvafen.mobile.delivery.pojo.DebtRepayCreateInfo> createDebtRepay(@Body Map<String, Object> body);

    // Sub-branch names of a bank (SubBankSearchActivity); the path is set beside the bankcard ones.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("transporter/bankcard/subBranch")
    RequestBuilder<com.velvafen.mobile.delivery.pojo.account.SubBranchResponse> searchSubBranches(@Query("userid") int userId, @Query("provinceCode") int provinceCode, @Query("cityCode") int cityCode, @Query("bankId") int bankId, @Query("key") String key);

    // The courier's waybill at a supplier (TaskRequester.fetchWaybill); the path is set beside the
    // delivery-apiv1 ones.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("transporter/waybill")
    RequestBuilder<JSONObject> getWaybill(@Query("supplierId") int supplierId, @Query("transporterId") int transporterId);

    // The luggage of a carload (whole-vehicle) pickup: its list, dropping one, checking them all
    // (ActivityCarloadLuggage) and checking one parcel code (ParcelCodePresenter); the paths are
    // those of the older version's v1_0 client.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("jd/pickup/package/order/list/")
    Flowable<ResponseBody> getCarloadList(@Query("delivery_id") long deliveryId, @Query("need_detail") int needDetail);

    // The delete is posted as a map.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("jd/pickup/package/order/delete/")
    Flowable<ResponseBody> deleteCarloadItem(@Body Map<String, Object> body);

    // The path is orders/check/, plural.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("jd/pickup/package/orders/check/")
    Flowable<ResponseBody> checkCarloadLuggage(@Body Map<String, Object> body);

    // The path is order/check/, singular.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("jd/pickup/package/order/check/")
    Flowable<ResponseBody> checkCarloadNumber(@Body Map<String, Object> body);

    // An order's send (parcel) code: checking it and sending it again (ActivityParcelCodeDialog);
    // the paths are those of the older version's v1_0 client.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("jd/send_code/check/")
    Flowable<ResponseBody> checkSendCode(@Body Map<String, Object> body);

    // The path is under order/, not jd/.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("order/send_code/resend/")
    Flowable<ResponseBody> resendParcelCode(@Body Map<String, Object> body);

    // The replenishment (moon) packages and their pickup (ActivityMoonReplenishment); the paths are
    // those of the older version's v1_0 client (dengyue item detail, replenishment complete).
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("jd/delivery_order/dengyue/item_detail/")
    Flowable<ResponseBody> getMoonReplenishmentDetail(@Query("delivery_id") long deliveryId);

    // The completion is posted as a map.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("jd/delivery_order/dengyue/replenishment/complete/")
    Flowable<ResponseBody> pickUpMoonReplenishment(@Body Map<String, Object> body);

    // The face-sheet sticking screen (StickFaceOrderPresenter): a package of a carload or city-express
    // delivery is confirmed on the older version's v1_0 paths; the order's face-sheet number and its
    // sticking confirmation have no known path (guessed).
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("jd/pickup/package/order/confirm")
    Flowable<ResponseBody> confirmCarloadStick(@Body Map<String, Object> body);

    // The confirmation is posted as a map.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("jd/delivery_order/package/item/confirm")
    Flowable<ResponseBody> confirmCityExpressItem(@Body Map<String, Object> body);

    // order_id is always sent.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("jd/delivery_order/face_order/no")
    Flowable<ResponseBody> getFaceOrderNo(@Query("order_id") long orderId);

    // The stick confirmation is posted as a map.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("jd/delivery_order/face_order/stick")
    Flowable<ResponseBody> confirmFaceOrderStick(@Body Map<String, Object> body);

    // The city-express package lists (ActivityCityExpressPickUp, ActivityCityExpressStick); the paths are
    // those of the older version's v1_0 client (package fetch and confirm details, package confirm).
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("jd/delivery_order/package/fetch_detail/")
    Flowable<ResponseBody> getCityExpressFetchDetail(@Query("delivery_id") long deliveryId);

    // delivery_id is always sent.
    @Headers({"Domain-Name: delivery-apiv1"})
    @GET("jd/delivery_order/package/confirm_detail/")
    Flowable<ResponseBody> getCityExpressConfirmDetail(@Query("delivery_id") long deliveryId);

    // The list is confirmed as a map.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("jd/delivery_order/package/confirm")
    Flowable<ResponseBody> confirmCityExpressList(@Body Map<String, Object> body);

    // The land task list's pickup confirmation of one order (LandDeliveryMyTaskNewPresenter.pickUpOrder).
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("order/pickup/confirm")
    RequestBuilder<String> confirmPickUp(@Query("order_id") long orderId);

    // The sign-off dialog's customer-code check (VerifyCodeClickListener): order id and the code typed.
    @Headers({"Domain-Name: delivery-apiv1"})
    @POST("order/verification/check")
    RequestBuilder<String> verifyCode(@Body Map<String, Object> body);
}
