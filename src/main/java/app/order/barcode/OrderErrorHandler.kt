/*
 * Turns server error codes from order operations into UI reactions: dialogs, toasts, EventBus
 * posts, screen navigation or a resubmission of the order. handleApiError switches on the code
 * string and returns true when it has consumed the error, or false so the caller can fall back to
 * its own handling. handleSecurityVerify routes a response to a verification screen based on the
 * second-verify type it carries. FailOptions carries the caller's location, codes and status into
 * both handleApiError and handleFinishFailure; code 319 outside the crowd, full-time, hotel and
 * smart-service modes delegates to handleFinishFailure. Some branches read or write the signing
 * and override codes held by SignFlowPresenter, which the order-submit paths also read, so the
 * order of those calls matters.
 */
package app.order.barcode

import android.app.Activity
import android.text.TextUtils
import app.common.permission.ContactDialogHelper
import app.common.permission.ImaxTimeUtil
import app.common.permission.OrderDialogs
import app.common.permission.WorkModeUtils
import app.dialog.callback2.BaseDialogHelper
import app.navigation.RouteNavigator
import app.navigation.agreement.AgreementDialog
import app.net.api.ApiContainer
import app.net.subscriber.DadaProgressSubscriber
import app.net.subscriber.LegacyProgressSubscriber
import app.net.subscriber.RxHelper
import order.accept.alert.AcceptErrorHelper
import app.order.accept.training.TrainingErrorHelper
import app.util3.AppContextHolder
import app.util3.EventParams
import app.util3.GpsUtil
import app.util3.JsonUtil2
import app.util3.SharedPrefs
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.basic.module.pojo.network.ResponseBody
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.ActivityWebView
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.event.DeleteTaskEvent
import com.velvafen.mobile.delivery.event.OrderOperationEvent
import com.velvafen.mobile.delivery.event.WrongOrderProcessEvent
import com.velvafen.mobile.delivery.event.land.OpenFetchEvent
import com.velvafen.mobile.delivery.home.ActivityMain
import com.velvafen.mobile.delivery.order.card.ActivityOrderAlertList
import com.velvafen.mobile.delivery.pojo.AcceptTaskTrainErrorBean
import com.velvafen.mobile.delivery.pojo.Error319Biz
import com.velvafen.mobile.delivery.pojo.FinishChoices
import com.velvafen.mobile.delivery.pojo.NoticePhotoInfo
import com.velvafen.mobile.delivery.pojo.TodoAfterTrack
import com.velvafen.mobile.delivery.pojo.agreement.AgreementInfo
import com.velvafen.mobile.delivery.pojo.landdelivery.Supplier
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.security.JdSecurityVerifyInfo
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.user.security.SourceType
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import app.mvp.BaseView
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.view.DDToast
import org.greenrobot.eventbus.EventBus
import web.urls.WebUrls

/**
 * Holds no state of its own beyond the shared instance, so every call depends only on its
 * arguments and on global singletons such as Transporter, SharedPrefs and SignFlowPresenter.
 */
class OrderErrorHandler {

    companion object {
        /**
         * The first get() creates this, and later calls return the same object; get() is typed
         * nullable, but after the assignment it returns a non-null handler.
         */
        private var instance: OrderErrorHandler? = null

        // Lazily created shared handler
        @JvmStatic fun get(): OrderErrorHandler? {
            if (instance == null) instance = OrderErrorHandler()
            return instance
        }
    }

    /**
     * The return value means "handled here": true when this method has shown or scheduled UI or
     * navigation, false when the caller should handle the error itself. Some branches act and
     * still return false, such as 301/303 and 360/361, so the caller's own handling runs as well.
     * Codes with no branch fall to else and return false.
     */
    fun handleApiError(activity: Activity?, response: ApiResponse<*>, order: Order?, options: FailOptions?): Boolean {
        val code = response.errorCode
        val msg = response.errorMsg

        // Without an activity there is nothing to show dialogs on, and without a code there is
        // nothing to match, so both return false before any side effect.
        if (activity == null || code == null) return false

        // Codes are compared as strings, so "0301" or " 301" would not match "301" and would reach
        // else.
        when (code) {
            "301", "303" -> {
                // Marks the task in the page config and posts DeleteTaskEvent so listeners drop
                // it, then returns false so the caller still shows its own message.
                DadaApplication.getInstance().pageConfig.startOrderTask(order!!.taskId, true)
                EventBus.getDefault().post(DeleteTaskEvent(order.taskId))
                return false
            }
            "360", "361" -> {
                // Only broadcasts the event; returning false leaves the visible reaction to the
                // caller.
                EventBus.getDefault().post(WrongOrderProcessEvent())
                return false
            }
            "3130001" -> {
                // The training dialog applies only in crowd or full-time mode; in other modes the
                // code is left to the caller.
                if (WorkModeUtils.isCrowdOrFullTimeMode()) {
                    val bean = JsonUtil2.parseObject(response.content.toString(), AcceptTaskTrainErrorBean::class.java)
                    // If the content does not parse, bean is null and a null training group is
                    // passed to the dialog.
                    TrainingErrorHelper.showTrainingDialog(activity, bean?.trainingTypeGroup)
                    return true
                }
                return false
            }
            "3330001" -> {
                // The alert list may be closing, so show the dialog on the current foreground page instead
                var target: Activity? = activity
                if (activity is ActivityOrderAlertList) {
                    target = DadaApplication.getInstance().activityLifecycleTracker.currentActivity
                }
                // A finishing activity cannot host a dialog, and the lifecycle tracker may report
                // no current page; both cases return false so the caller can react instead.
                if (target != null && !target.isFinishing) {
                    OrderDialogs.showAlertMessage(target, msg)
                    return true
                }
                return false
            }
            "318" -> {
                // A single-button alert that a tap outside can dismiss; nothing runs on close.
                MultiDialogView("handleOrderFailedNoLocation", "",
                    activity.getString(R.string.can_not_get_now_pos),
                    activity.getString(R.string.i_know), null, null, activity,
                    MultiDialogView.Style.Alert, 3, null)
                    .setTouchOutsideCancel(true).show()
                return true
            }
            "319" -> {
                // The error content carries the distance, the allow-finish code, the exception
                // count and the photo flag used below.
                val bizError = JsonUtil2.parseObject(response.content.toString(), Error319Biz::class.java)
                // In these work modes the rider goes to the force-arrive page. If order is null
                // nothing happens, yet the branch still returns true.
                if (WorkModeUtils.isCrowdOrFullTimeMode() || WorkModeUtils.isHotelMode() || WorkModeUtils.isSmartServiceMode()) {
                    order?.let {
                        DevUtil.d("jdoe", "options?.finishFromType ${options?.finishFromType}")
                        // finishFromType defaults to 1 when the caller gave none.
                        RouteNavigator.openForceArrive(it, bizError, it.id, options?.finishFromType ?: 1)
                    }
                } else {
                    // Multiplying by 1.0f turns the distance into the Float that
                    // handleFinishFailure takes; a distance of 250 becomes 250.0f.
                    handleFinishFailure(activity, order, code, (1.0f * bizError.distance),
                        options, bizError.allow_finish_code, bizError.allow_position_exception_count, bizError.isEnable_exception_photo)
                }
                return true
            }
            "321" -> {
                // The GPS dialog appears only for order statuses 3, 9 and 40. Any other status
                // shows nothing, but the branch still returns true.
                if (order!!.order_status == 3 || order.order_status == 9 || order.order_status == 40) {
                    MultiDialogView("handleDispatchOrderFailedNoGPS",
                        activity.getString(R.string.can_not_get_now_pos),
                        activity.getString(R.string.can_not_get_now_pos_message), null, null,
                        arrayOf(activity.getString(R.string.open_gps_service), activity.getString(R.string.force_to_complate)),
                        activity, MultiDialogView.Style.Alert, 3,
                        object : BaseDialogHelper() {
                            override fun onDialogItemClick(type: Any, position: Int) {
                                // Button 0 only opens the system location settings, so the rider
                                // has to retry the action afterwards; button 1 resubmits at once.
                                if (position == 0) GpsUtil.openLocationSettings(activity)
                                else if (position == 1) {
                                    // The force-complete path resubmits with zero for both
                                    // distance values and the current PhoneInfo coordinates, using
                                    // the signing and override codes already held by
                                    // SignFlowPresenter.
                                    DadaApplication.getInstance().configStore.submitOrderAction(activity, order,
                                        Transporter.getUserId(), PhoneInfo.lat, PhoneInfo.lng,
                                        code, options?.finishCode, 0.0, 0.0,
                                        SignFlowPresenter.getInstance().signTypeCode,
                                        null, SignFlowPresenter.getInstance().overrideTypeCode, 0, "", "",
                                        4, options?.finishFromType ?: 1)
                                }
                            }
                        }).setTouchOutsideCancel(true).show()
                }
                return true
            }
            "337" -> {
                // When the rider is logged out this code is left to the caller. The activity must
                // also implement BaseView for the cast to succeed.
                if (Transporter.isLogin()) {
                    AgreementDialog.showAgreement(activity as BaseView, 3, object : AgreementDialog.AgreementCallback {
                        // The callback opens the agreement URL that comes back in AgreementInfo.
                        override fun onAgreement(info: AgreementInfo) { RouteNavigator.openWebViewSimple(info.agreementUrl) }
                    })
                } else return false
                return true
            }
            "408" -> {
                // The message body is the server's errorMsg. The sign-up button opens the training
                // list for the rider's city and user id.
                MultiDialogView("handleOrderFailedOfflineTraning",
                    activity.getString(R.string.can_not_fetch_order_now), msg,
                    activity.getString(R.string.close), null,
                    arrayOf(activity.getString(R.string.sign_up_now)), activity,
                    MultiDialogView.Style.Alert, 3,
                    object : BaseDialogHelper() {
                        override fun onDialogItemClick(type: Any, position: Int) {
                            if (position == 0) activity.startActivity(ActivityWebView.createIntent(activity,
                                WebUrls.getTrainingListUrl(Transporter.get().city_id, Transporter.getUserId())))
                        }
                    }).setTouchOutsideCancel(true).show()
                return true
            }
            "410" -> {
                // The single button opens the registration agreement page built with argument 0.
                MultiDialogView("handleOrderFailedNoRegistAgreement",
                    activity.getString(R.string.not_agree_protocol),
                    activity.getString(R.string.not_agree_protocol_message),
                    activity.getString(R.string.cancel), null,
                    arrayOf(activity.getString(R.string.view_register_protocol)), activity,
                    MultiDialogView.Style.Alert, 3,
                    object : BaseDialogHelper() {
                        override fun onDialogItemClick(type: Any, position: Int) {
                            if (position == 0) activity.startActivity(ActivityWebView.createIntent(activity, WebUrls.getRegisterAgreementUrl(0)))
                        }
                    }).setTouchOutsideCancel(true).show()
                return true
            }
            "411", "429", "427", "425" -> {
                // These four codes share one dialog, which receives the whole response, the order
                // and the options so it can build its own content.
                OrderDialogs.showFengDialogWithImage(activity, response, order, options)
                return true
            }
            "418" -> {
                // The button opens the city introduction page; "later" just closes the dialog.
                MultiDialogView("handleOrderFailedNeedOnlineTraning",
                    activity.getString(R.string.can_not_fetch_order), msg,
                    activity.getString(R.string.show_me_later), null,
                    arrayOf(activity.getString(R.string.take_an_online_exam)), activity,
                    MultiDialogView.Style.Alert, 3,
                    object : BaseDialogHelper() {
                        override fun onDialogItemClick(type: Any, position: Int) {
                            if (position == 0) activity.startActivity(ActivityWebView.createIntent(activity, WebUrls.getCitySendIntroUrl()))
                        }
                    }).setTouchOutsideCancel(true).show()
                return true
            }
            "419" -> {
                // Same as 408, except the city id falls back to 0 when Transporter.get() returns
                // null.
                MultiDialogView("handleOrderFailedNeedOfflineTraning",
                    activity.getString(R.string.can_not_fetch_order), msg,
                    activity.getString(R.string.show_me_later), null,
                    arrayOf(activity.getString(R.string.sign_up_now)), activity,
                    MultiDialogView.Style.Alert, 3,
                    object : BaseDialogHelper() {
                        override fun onDialogItemClick(type: Any, position: Int) {
                            if (position == 0) activity.startActivity(ActivityWebView.createIntent(activity,
                                WebUrls.getTrainingListUrl(Transporter.get()?.city_id ?: 0, Transporter.getUserId())))
                        }
                    }).setTouchOutsideCancel(true).show()
                return true
            }
            "422" -> {
                // The button opens the person-center page, where the health-certificate guide is
                // linked.
                MultiDialogView("handleOrderFailedNoEmdicalCertificate",
                    activity.getString(R.string.can_not_distribute_order),
                    activity.getString(R.string.have_no_health_certificate_message),
                    activity.getString(R.string.close), null,
                    arrayOf(activity.getString(R.string.view_health_certificate_guide)), activity,
                    MultiDialogView.Style.Alert, 3,
                    object : BaseDialogHelper() {
                        override fun onDialogItemClick(type: Any, position: Int) {
                            if (position == 0) activity.startActivity(ActivityWebView.createIntent(activity, ImaxTimeUtil.getPersonCenterUrl()))
                        }
                    }).setTouchOutsideCancel(true).show()
                return true
            }
            "424" -> {
                // The dialog is posted 1000 ms later on the main thread while the method returns
                // true at once. The activity is captured, so the dialog is built even if the page
                // changed in that second.
                AppContextHolder.getMainThreadHandler().postDelayed({
                    val errDialog = response.errorDialog
                    // The server-supplied dialog text, button label and URL are used when present;
                    // otherwise a fixed Chinese toast is shown.
                    if (errDialog != null) {
                        MultiDialogView("creatErrorDialog", null, errDialog.errorText,
                            activity.getString(R.string.crop__cancel), null,
                            arrayOf(errDialog.errorButton), activity,
                            MultiDialogView.Style.Alert, 3,
                            object : BaseDialogHelper() {
                                override fun onDialogItemClick(type: Any, position: Int) {
                                    if (position == 0) activity.startActivity(ActivityWebView.createIntent(activity, errDialog.errorUrl))
                                }
                            }).setTouchOutsideCancel(true).show()
                    } else {
                        DDToast.showToast("你还未通过【骑士实地】培训，不能接该类型订单，请先参加培训")
                    }
                }, 1000)
                return true
            }
            "480" -> return false
            "647" -> {
                // Callers with these status codes handle the error themselves
                if (options == null
                    || options.statusCode == 7
                    || options.statusCode == 8
                    || options.statusCode == 16
                    || options.statusCode == 17) {
                    return false
                }
                // A server dialog is preferred over a toast. If both the dialog and the message
                // are empty, nothing is shown, yet the branch returns true.
                if (response.errorDialog != null) OrderDialogs.showErrorDialog(activity, response.errorDialog)
                else if (!TextUtils.isEmpty(response.errorMsg)) DDToast.showToast(response.errorMsg)
                return true
            }
            "8107" -> {
                // Handled only for orders with a non-empty jd_order_no. The dialog cannot be
                // dismissed by a tap outside, so the rider has to use its button or close it
                // explicitly.
                if (order != null && !TextUtils.isEmpty(order.jd_order_no)) {
                    MultiDialogView("errorOrderCancel", null, msg, null, null,
                        arrayOf("申请送回"), activity, MultiDialogView.Style.Alert,
                        3, object : BaseDialogHelper() {
                            override fun onDialogItemClick(type: Any, position: Int) {
                                // The return request is sent only if the activity is a BaseView,
                                // because the subscriber and the auto-dispose binding need a view.
                                if (position == 0 && activity is BaseView) {
                                    val view = activity as BaseView
                                    // The request carries the order id and the user id.
                                    // RxHelper.retryAndShowDialog adds retry and dialog behaviour,
                                    // and the subscription is disposed with the view's lifecycle.
                                    ApiContainer.getInstance().orderApi.applyReturn(EventParams.factory.empty()
                                        .put("order_id", order?.id).put("user_id", Transporter.getUserId()).params)
                                        .compose(RxHelper.retryAndShowDialog(view, true))
                                        .`as`(view.bindAutoDisposable())
                                        .subscribe(object : LegacyProgressSubscriber<ResponseBody>(view) {
                                            override fun onSuccess(body: ResponseBody) {
                                                // On success listeners learn that the order
                                                // operation succeeded; the order id falls back to 0
                                                // when the order is absent.
                                                EventBus.getDefault().post(OrderOperationEvent(order?.id ?: 0L, OrderOperationEvent.getSuccessStatus()))
                                            }
                                        })
                                }
                            }
                        }).setTouchOutsideCancel(false).show()
                    return true
                }
                return false
            }
            "60270" -> {
                if (order != null && !TextUtils.isEmpty(order.jd_order_no)) {
                    // Asks the land API whether a selfie prompt is needed before accepting,
                    // passing the order id and the fixed arguments 1 and 1. The activity must be a
                    // BaseView for the cast below.
                    val photoCall = ApiContainer.getInstance().landApi.getSelfieDialogBeforeAccept(order.id, 1, 1)
                    val baseView = activity as BaseView
                    photoCall.enqueue(baseView, object : DadaProgressSubscriber<NoticePhotoInfo>(baseView) {
                        override fun onDadaSuccess(info: NoticePhotoInfo?) {
                            if (info != null && info.needShow()) {
                                // Prompt the rider to take a uniform selfie
                                val track = JsonUtil2.parseObject("{\"navItems\":[{\"code\":\"SELFIE\",\"title\":\"工服自拍\"}]}",
                                    TodoAfterTrack::class.java)
                                // The track is built from a fixed JSON literal with one SELFIE
                                // navigation item, so whether there is something to do depends on
                                // that literal, not on the response.
                                if (track != null && track.haveSomethingTodo()) {
                                    // Opens the land track notice with mode 3, the selfie info and
                                    // zero for the remaining arguments.
                                    RouteNavigator.openLandTrackNotice(track, 3, info, 0L, 0)
                                }
                            }
                        }
                    })
                    // Returns true as soon as the request is queued; the selfie prompt may appear
                    // later, or not at all if the response says it need not be shown.
                    return true
                }
                return false
            }
            "99999" -> {
                // Only the main page in crowd or full-time mode shows the accept-error UI built
                // from the response.
                if (activity is ActivityMain && WorkModeUtils.isCrowdOrFullTimeMode()) {
                    AcceptErrorHelper.showFromResponse(response)
                    return true
                }
                return false
            }
            "90020" -> {
                // Like 8107, this applies only to orders with a jd_order_no. Here the alert
                // content is parsed from errorMsg rather than from content.
                if (order == null || TextUtils.isEmpty(order.jd_order_no)) return false
                val alter = JsonUtil2.parseObject(msg, FinishChoices.AlterContent::class.java)
                // An errorMsg that is not valid AlterContent JSON leaves the error to the caller.
                if (alter == null) return false

                // Log 30014 records that the alert was shown. Each close path below logs 30015
                // with a different close value (1, 2 or 0) so the choice can be told apart.
                AppLogSender.setRealTimeLog("30014", EventParams.factory.empty()
                    .put("typeId", alter.alertType)
                    .put("userId", Transporter.getUserId())
                    .put("orderId", order.id)
                    .put("name", alter.title)
                    .put("time", System.currentTimeMillis()).params)

                // Alert type 2 shows the common call dialog with two actions: call, or continue
                // submitting. Any other type shows the force-call dialog, whose second action only
                // logs the close.
                if (alter.alertType == 2) {
                    DadaApplication.getInstance().appConfig.showOrderCommonCallDialog(activity, alter,
                        MultiDialogView.DismissListener {
                            AppLogSender.setRealTimeLog("30015", EventParams.factory.empty()
                                .put("typeId", alter.alertType)
                                .put("userId", Transporter.getUserId())
                                .put("orderId", order.id)
                                .put("name", alter.title)
                                .put("close", 1)
                                .put("time", System.currentTimeMillis()).params)
                            // Clearing the override code before the call keeps a later submit from
                            // carrying the contact override.
                            SignFlowPresenter.getInstance().setOverrideTypeCode(SignFlowPresenter.NULL_TYPE_CODE)
                            // Starts a virtual call for this order and sets tel_flag to 1 in the
                            // completion callback, so the order records that the rider called.
                            ContactDialogHelper.callVirtualPhone(activity, order.id, 2,
                                6, true, Runnable { order.setTel_flag(1) })
                        },
                        MultiDialogView.DismissListener {
                            AppLogSender.setRealTimeLog("30015", EventParams.factory.empty()
                                .put("typeId", alter.alertType)
                                .put("userId", Transporter.getUserId())
                                .put("orderId", order.id)
                                .put("name", alter.title)
                                .put("close", 2)
                                .put("time", System.currentTimeMillis()).params)
                            // The override must be set before submitOrder, which reads it from
                            // SignFlowPresenter. The submit then reuses the caller's force and
                            // finish codes.
                            SignFlowPresenter.getInstance().setOverrideTypeCode(SignFlowPresenter.CONTACT_TYPE_CODE)
                            SignFlowPresenter.getInstance().submitOrder(activity, false, order, options?.forceCode, options?.finishCode)
                        })
                } else {
                    DadaApplication.getInstance().appConfig.showForceCallDialog(activity, alter,
                        MultiDialogView.DismissListener {
                            AppLogSender.setRealTimeLog("30015", EventParams.factory.empty()
                                .put("typeId", alter.alertType)
                                .put("userId", Transporter.getUserId())
                                .put("orderId", order.id)
                                .put("name", alter.title)
                                .put("close", 1)
                                .put("time", System.currentTimeMillis()).params)
                            // Same as the type-2 call path but passes 5 where that path passes 6.
                            SignFlowPresenter.getInstance().setOverrideTypeCode(SignFlowPresenter.NULL_TYPE_CODE)
                            ContactDialogHelper.callVirtualPhone(activity, order.id, 2,
                                5, true, Runnable { order.setTel_flag(1) })
                        },
                        MultiDialogView.DismissListener {
                            AppLogSender.setRealTimeLog("30015", EventParams.factory.empty()
                                .put("typeId", alter.alertType)
                                .put("userId", Transporter.getUserId())
                                .put("orderId", order.id)
                                .put("name", alter.title)
                                .put("close", 0)
                                .put("time", System.currentTimeMillis()).params)
                        })
                }
                return true
            }
            "33570001" -> {
                // Starts the short contact flow for the order with the server message and the
                // "FINISH" tag.
                ContactDialogHelper.showContactFlowShort(false, activity, 2, order, msg, "FINISH")
                return true
            }
            "170000" -> {
                // Shows the server message as a plain alert with no further action.
                OrderDialogs.showAlertMessage(activity, msg)
                return true
            }
            "60266", "60267" -> {
                // This dialog passes 1 where the other dialogs pass 3, and takes some of its
                // labels from the application context rather than the activity.
                MultiDialogView("noOpenFetchDispatch", null,
                    activity.getString(R.string.no_open_package_dispatch),
                    AppContextHolder.getContext().getString(R.string.cancel), null,
                    arrayOf(AppContextHolder.getContext().getString(R.string.open_fetch_for_c)),
                    activity, MultiDialogView.Style.Alert, 1,
                    object : BaseDialogHelper() {
                        override fun onDialogItemClick(type: Any, index: Int) {
                            if (index == 0) {
                                val event = OpenFetchEvent()
                                // The current supplier is read as JSON from shared preferences
                                // under this key; an empty value means no supplier has been
                                // stored.
                                val supplierString = SharedPrefs.getInstance().getString("luodi_current_supplier_json", "")
                                if (!TextUtils.isEmpty(supplierString)) {
                                    // If the stored JSON does not parse, the event is still
                                    // posted, with a null supplier.
                                    event.supplier = JsonUtil2.parseObject(supplierString, Supplier::class.java)
                                    EventBus.getDefault().post(event)
                                } else {
                                    DDToast.showToast(AppContextHolder.getContext().getString(R.string.no_supplier_error_msg))
                                }
                            }
                        }
                    }).setTouchOutsideCancel(true).show()
                return true
            }
            "110003" -> {
                // Same display rule as 647, but applied whatever the caller's status code is.
                if (response.errorDialog != null) OrderDialogs.showErrorDialog(activity, response.errorDialog)
                else if (!TextUtils.isEmpty(response.errorMsg)) DDToast.showToast(response.errorMsg)
                return true
            }
            else -> return false
        }
    }

    /**
     * Reads the second-verify data from the response content. USER_FACE_ID opens face-verify
     * preparation when isValidation is true, and the two-factor page otherwise. USER_BANK_CARD_4FA
     * opens four-factor verification with the whole info object. Any other type, or content that
     * does not parse, returns false. For example, type USER_FACE_ID with isValidation null goes to
     * two-factor, because only an explicit true selects the face page.
     */
    fun handleSecurityVerify(from: SourceType, response: ApiResponse<*>): Boolean {
        val verifyInfo = JsonUtil2.parseObject(response.content?.toString(), JdSecurityVerifyInfo::class.java)
        if (verifyInfo != null && verifyInfo.secondVerifyType == "USER_FACE_ID") {
            if (verifyInfo.isValidation == true) RouteNavigator.openFaceVerifyPrepare(from.value, verifyInfo.secondVerifySessionId, true)
            else RouteNavigator.openTwoFactorVerify(from.value, verifyInfo.secondVerifySessionId)
        } else if (verifyInfo != null && verifyInfo.secondVerifyType == "USER_BANK_CARD_4FA") {
            RouteNavigator.openFourFactorVerify(from.value, verifyInfo)
        } else return false
        return true
    }

    /**
     * Forwards the failure to reportOrderFail. The two leading coordinates are 0.0, then come s as
     * the error code, the fixed string "0", f as the distance and the caller's finish code, and
     * the caller's lat and lng come last. options must be non-null here, because its lat and lng
     * are read through !!.
     */
    fun handleFinishFailure(activity: Activity, order: Order?, s: String, f: Float,
        options: FailOptions?, allowFinishCode: Int, allowPositionExceptionCount: Int, isEnableException: Boolean) {
        DadaApplication.getInstance().appConfig.reportOrderFail(activity, 0.0, 0.0, order, s, "0", f,
            options?.finishCode, allowFinishCode, allowPositionExceptionCount, isEnableException,
            options!!.lat, options.lng)
    }

    /**
     * Mutable options built by chaining; lat and lng default to 0.0 and the other fields to null.
     * In handleApiError, a statusCode of 7, 8, 16 or 17 makes code 647 return false so the caller
     * handles it.
     */
    class FailOptions {
        var lat = 0.0; var lng = 0.0
        var forceCode: String? = null; var finishCode: String? = null
        var baseView: BaseView? = null; var statusCode: Int? = null; var finishFromType: Int? = null
        /**
         * Each setter returns this so calls chain; for example,
         * FailOptions().withLat(lat).withLng(lng).withStatusCode(7) yields options that leave 647
         * to the caller.
         */
        fun withLat(lat: Double): FailOptions { this.lat = lat; return this }
        fun withLng(lng: Double): FailOptions { this.lng = lng; return this }
        fun withForceCode(code: String?): FailOptions { forceCode = code; return this }
        fun withFinishCode(code: String?): FailOptions { finishCode = code; return this }
        fun withFinishFromType(t: Int): FailOptions { finishFromType = t; return this }
        fun withStatusCode(code: Int): FailOptions { statusCode = code; return this }
        /**
         * Leaves out statusCode and finishFromType, so logs of this string do not show which
         * status the caller passed.
         */
        override fun toString(): String = "FailOptions(lat=$lat, lng=$lng, forceCode=$forceCode, finishCode=$finishCode, baseView=$baseView)"
    }
}
