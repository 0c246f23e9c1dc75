/*
 * Drives the follow-up actions a result screen for a reported delivery exception can start. These
 * cover binding a barcode and re-fetching the order, finishing delivery behind batch and vehicle
 * checks, cancelling, return-to-supplier and restock confirmations, transfer, redelivery and
 * closing the page. The host activity is held through a WeakReference. Most public methods first
 * read it and return without effect once it is cleared, or when the activity is not a BaseView.
 * Network calls are enqueued or executed against that BaseView with callback objects that get this
 * helper back, so results come back into methods such as closePage, finishAndRoute and the dialog
 * dismiss methods. finishOnClose decides whether a finished flow also closes the activity and
 * posts a close event.
 */
package com.velvafen.mobile.delivery.order.exception.simplyprocess.result

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import app.net.api.ApiContainer
import app.mvp.BaseView
import app.common.permission.ContactDialogHelper
import app.common.permission.OrderDialogs
import app.common.permission.WorkModeUtils
import app.config.ConfigKeys
import app.delivery.finish.mapping.DeliveryFinishInitData
import app.delivery.process.DeliveryProcessManager
import app.dialog.callback.ConfirmCallback
import app.exception.binding.dialog.NewExceptionReturnOrderDialog
import app.exception.report.ExceptionApiFactory
import app.navigation.RouteNavigator
import app.net.subscriber.DadaProgressSubscriber as ProgressSubscriber
import app.order.barcode.Action2
import app.order.barcode.DeliveryContext
import app.order.barcode.RandomCheckManager
import app.order.scenetrain.SceneTrainDialog
import app.ui.binding.ExceptionReportBarcodeBinding
import app.ui.binding.ExceptionSubAddCountBinding
import app.exceptionreport.ConfigurableBottomSheetDialog
import app.core.click.ClickGuard
import app.util3.EventParams
import app.util3.GpsUtil
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.deliveryfinish.dialog.DeliveryFinishWayDialogManager
import com.velvafen.mobile.delivery.event.ExceptionClosePageEvent
import com.velvafen.mobile.delivery.event.OrderOperationEvent
import com.velvafen.mobile.delivery.event.RefreshOrderDetailEvent
import com.velvafen.mobile.delivery.home.HomeAllTabType
import com.velvafen.mobile.delivery.home.routeplannew.NewRoutePlanActivity
import com.velvafen.mobile.delivery.navi.utils.MapNaviManager
import com.velvafen.mobile.delivery.order.detail.view.pop.SyroTiaUtil
import com.velvafen.mobile.delivery.order.exception.bottomdialog.NewExceptionCancelOrderDialog
import com.velvafen.mobile.delivery.order.operation.presenter.MultipleDeliveryFinishHandler
import com.velvafen.mobile.delivery.order.operation.samcheck.SamVehicleCheckHelper
import com.velvafen.mobile.delivery.order.voice.FinishVoiceUtil
import com.velvafen.mobile.delivery.pojo.FinishTaskRequestParamData
import com.velvafen.mobile.delivery.pojo.PreCondition
import com.velvafen.mobile.delivery.pojo.exception.ApplyReturnPopupInfo
import com.velvafen.mobile.delivery.pojo.exception.BreakageCargoInfo
import com.velvafen.mobile.delivery.pojo.exception.CancelButtonPopupInfo
import com.velvafen.mobile.delivery.pojo.exception.ExceptionReportResult
import com.velvafen.mobile.delivery.pojo.exception.ExceptionSubmitGetRestock
import com.velvafen.mobile.delivery.pojo.exception.RoundTripOrderInfo
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionTimeSelect
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.utils.FinishOrderVoiceRemindUtil
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil
import com.velvafen.mobile.delivery.utils.route.pojo.DadaLatLng
import com.velvafen.mobile.delivery.view.DialogExceptionBarcodeDisplay
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.view.DDToast
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref

/**
 * 异常上报结果页公共转换辅助类。
 *
 * 职责：
 * 1. 根据结果页按钮决定最终动作（送单 / 取消 / 退货）。
 * 2. 处理条码补录、扫码送单、二次确认以及常用网络请求。
 * 3. 提供回传页面所需的各类弹窗与关闭逻辑。
 */
@SuppressLint("ShortLifeObjectDetector")
class NewExceptionResultHelper(
    private val activity: AppCompatActivity,
    val order: Order,
    private val finishOnClose: Boolean,
) {

    /**
     * Read at the start of most methods. After clearActivityRef those methods return early, while
     * methods that use the constructor's activity property directly still reach it.
     */
    val activityRef = WeakReference(activity)
    /**
     * Built on first use, which happens only in handleProcessStatus or
     * showComponentAlertOrFallback.
     */
    val dialogUtil by lazy { OrderDialogs() }
    /**
     * Holds the latest barcode sheet from showSimpleReportDialog so that its close icon and
     * finishAndRoute can dismiss it. Each new call replaces the reference.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null
    /**
     * Kept so that dismissReturnOrderDialog can close the dialog later. A second show overwrites
     * the reference to the first.
     */
    private var returnOrderDialog: NewExceptionReturnOrderDialog? = null
    /**
     * Kept for dismissCancelOrderDialog. It stays null when showCancelOrderDialog returned early
     * because the cancel type was missing.
     */
    private var cancelOrderDialog: NewExceptionCancelOrderDialog? = null

    /**
     * 校验条码后提交。
     */
    fun submitReason(barcode: String?) {
        val ctx = activityRef.get() ?: return
        // Null, empty and whitespace-only input all count as missing, so only a prompt is shown
        // and nothing is sent.
        if (barcode.isNullOrBlank()) {
            DDToast.showToast(R.string.please_input_bar_code)
            return
        }
        // The contact check comes first, and the barcode is sent only from its confirm callback.
        // If the user never confirms, no request is made.
        ContactDialogHelper.checkContactShowThenCall(ctx, order, object : ConfirmCallback {
            override fun onConfirm() {
                submitBarcodeToOrder(order, barcode)
            }
        })
    }


    /**
     * 当页面配置为关闭即 finish 时调用。
     */
    fun finishIfNeeded() {
        // Unlike closePage, this finishes silently: it posts no close event and no refresh event.
        if (finishOnClose) {
            activityRef.get()?.finish()
        }
    }


    /**
     * The pre-step runs only when three things hold: the grayscale switch is on, batch finishing
     * is not closed in config, and the activity is an ImdadaActivity. Then
     * MultipleDeliveryFinishHandler runs first. Every other combination of these checks goes
     * straight to checkVehicleAndReport.
     */
    fun finishWithMultiDelivery(bathId: Long, orderIds: RoundTripOrderInfo?, agreeAggregatedReturn: ApplyReturnPopupInfo?, needForce: Long) {
        // The cast result is discarded. The line only stops the flow when the host is gone or is
        // not a BaseView.
        activityRef.get() as? BaseView ?: return
        if (GrayscaleUtil.isRemoveCallingTip()){
            if ((!ConfigKeys.isBatchFinishClosed())){
                if (activity is ImdadaActivity){
                    val deliveryContext = DeliveryContext(order, WeakReference(
                        activity
                    ), finishFromType = 2)
                    // The batch id and the force value are written onto the shared order before
                    // the handler sees the context. Later users of this order object read these
                    // fields too.
                    order.reportId = bathId
                    order.reasonId = needForce
                    // The Action2 continuation resumes the normal check-and-report path once the
                    // handler calls it back.
                    MultipleDeliveryFinishHandler().handle(deliveryContext, object : Action2 {
                        override fun invoke() {
                            checkVehicleAndReport(needForce, orderIds, agreeAggregatedReturn)
                        }
                    })
                }else{
                    checkVehicleAndReport(needForce, orderIds, agreeAggregatedReturn)
                }
            }else{
                checkVehicleAndReport(needForce, orderIds, agreeAggregatedReturn)
            }
        }else{
            checkVehicleAndReport(needForce, orderIds, agreeAggregatedReturn)
        }
    }

        fun checkVehicleAndReport(
            needForce: Long,
            orderIds: RoundTripOrderInfo?,
            agreeAggregatedReturn: ApplyReturnPopupInfo?
        ) {
        val ctx = activityRef.get() as? BaseView ?: return
            val togetherOrderIds: List<Long>? = order.togetherOrderIds
            // isBatch is true only for a non-null, non-empty list. For example, [101, 102] gives
            // true, while null or [] gives false.
            val isBatch = if (togetherOrderIds != null && togetherOrderIds.isNotEmpty()) {
                order.togetherOrderIds.size > 0
            } else {
                false
            }
            // These parameters describe the finish request. The reason id carries the needForce
            // value, and type is fixed at 2.
            val needForceReq = EventParams.factory
                .of("orderId", order.id)
                .put("reasonId", needForce)
                .put("type", 2)
                .put("isBatch", isBatch)
                .params
            // The task is built here but not run. It is handed into the vehicle-check callback, so
            // it can only proceed after SamVehicleCheckHelper reports back.
            val finishTask = FinishPreConditionsTask(needForceReq, ctx, this, needForce, orderIds, agreeAggregatedReturn)

            // The vehicle check is the gate: the callback gets the prepared task plus the original
            // arguments so it can continue or retry the same path.
            SamVehicleCheckHelper.checkVehicle(order, ActivityCheckCallback(finishTask, this, needForce, orderIds, agreeAggregatedReturn))
    }

    /**
     * 申请寄回弹窗。
     */
    fun showApplySendToSupplierDialog(
        applySendToSupplierType: ResultButtonType,
        selectedTime: ExceptionTimeSelect?,
        togetherCodes: RoundTripOrderInfo?,
        agreeAggregatedReturn: ApplyReturnPopupInfo?,
        exceptionReportId: Long,
        dismissCallback: (() -> Unit)? = null,
        earlyReportTimesChangedCallback: (() -> Unit)? = null,
        refreshQuestionListCallback: (() -> Unit)? = null,
    ) {
        activityRef.get() ?: return
        // The listener receives every argument back, including the optional callbacks, so the
        // choice made in the dialog can start the matching follow-up with the same report context.
        returnOrderDialog = NewExceptionReturnOrderDialog(
            applySendToSupplierType.type,
            selectedTime,
            togetherCodes,
            agreeAggregatedReturn,
            SupplierApplyDialogListener(this, applySendToSupplierType, selectedTime, togetherCodes, agreeAggregatedReturn, dismissCallback,
                exceptionReportId, earlyReportTimesChangedCallback, refreshQuestionListCallback))
        // Shown on the constructor's activity property, not on the weak reference read above.
        returnOrderDialog?.showInActivity(activity)
    }


    /**
     * 取消失败提示弹窗。
     */
    fun showCancelFailDialog(content: String) {
        val ctx = activityRef.get() ?: return
        // A single-button alert. Its item listener is an empty implementation, so the button adds
        // no action of its own.
        MultiDialogView.Builder(
            ctx,
            MultiDialogView.Style.Alert,
            5,
            "showCancelFailDialog"
        )
            .setTitle("取消失败")
            .setMessage(content)
            .setDestructiveButtons(ctx.getString(R.string.i_know))
            .setItemClickListener(EmptyDialogItemClickListener())
            .create()
            .show()
    }

    fun showCancelOrderDialog(cancelButtonPopupInfo: CancelButtonPopupInfo, exceptionReportId: Long) {
        // The activity parameter shadows the class property inside this block, so the dialog and
        // the listener both get the weakly held instance.
        activityRef.get()?.let { activity ->
            val cancelType = cancelButtonPopupInfo.cancelType?.toInt() ?: return
            // The dismiss listener carries the cancel type, the popup info and the report id, so
            // whatever it does after the dialog closes uses the same values.
            val onDismiss = PopupDismissListener(cancelType, activity, this, cancelButtonPopupInfo, exceptionReportId)
            cancelOrderDialog = NewExceptionCancelOrderDialog(activity, cancelButtonPopupInfo, onDismiss)
            cancelOrderDialog?.showDialog()
        }
    }

    /**
     * 回库确认页。
     */
    fun showGetRestockDialog(
        exceptionReportId: Long,
        cargoInfos: List<BreakageCargoInfo>,
    ) {
        val ctx = activityRef.get() ?: return
        // The first lambda sends a real-time log entry keyed by order id. The second passes the
        // chosen status, the marked cargo list and the dialog itself to submitGetRestock, so the
        // request's callback can act on that dialog.
        GetRestockDialog(
            ctx,
            cargoInfos,
            {
                AppLogSender.setRealTimeLog(
                    "1006665",
                    EventParams.factory
                        .of("orderId", order.id)
                        .params
                )
            },
            { i, markCargoInfos, dialog ->
                submitGetRestock(exceptionReportId, i, markCargoInfos, dialog)
            }
        ).show()


    }



    /**
     * 成功送达单选页面
     */
    fun showPhotoFinish(
        data: DeliveryFinishInitData,
        preCondition: PreCondition,
        sceneCode: String?,
        reportReasonId: Long?,
        togetherCodeInfoList: RoundTripOrderInfo?,
        canAggregate: ApplyReturnPopupInfo?,
    ) {
        val ctx = activityRef.get() ?: return
        // Without a reason id no dialog is shown at all.
        reportReasonId ?: return
        // Three callbacks share the same report context: one for the exception-report choice, one
        // for designation and one for photo designation. The first two receive reportReasonId in
        // two constructor positions. A null sceneCode becomes an empty string.
        val manager = DeliveryFinishWayDialogManager(
            info = data,
            collectionPointCondition = preCondition,
            onExceptionReport = DeliveryFinishWayDialogCallback(
                reportReasonId,
                ctx,
                this,
                reportReasonId,
                data,
                preCondition,
                togetherCodeInfoList,
                canAggregate,
                sceneCode.orEmpty()
            ),
            onDesignationChosen = DesignationConditionCallback(
                reportReasonId,
                ctx,
                this,
                reportReasonId,
                data,
                preCondition,
                togetherCodeInfoList,
                canAggregate,
                sceneCode.orEmpty()
            ),
            onPhotoDesignationChosen = OrderFinishPreDoneCallback(
                ctx, this, reportReasonId, data, preCondition,
                togetherCodeInfoList, canAggregate, sceneCode.orEmpty()
            )
        )
        // The order id and a caller tag go along with the show request.
        manager.showDialogSafely(ctx, data.orderId, "NewExceptionResultHelper")
    }

    /**
     * 不回库说明弹窗。
     */
    fun showNoGetRestockDialog(exceptionReportId: Long) {
        val ctx = activityRef.get() ?: return
        // The sheet can be cancelled but not dragged. Its dismiss callback is the shared
        // NoGetRestockDialogAction object.
        val dialog = ConfigurableBottomSheetDialog(
            ctx,
            cancelable = true,
            draggable = false, onDismissCallback = NoGetRestockDialogAction
        )
        val binding = ExceptionSubAddCountBinding.inflate(LayoutInflater.from(ctx))
        binding.tvTitle.text = ctx.getString(R.string.please_make_sure_you_not_get_restock_good)
        binding.tvContent.text =
            ctx.getString(R.string.confirm_continue_delivery_while_confirm_not_get_restock_good)
        binding.selectCancelText.setText(R.string.let_me_think)
        // Both buttons get listeners that hold the dialog, this helper and the report id. The
        // cancel side uses DismissOnClickListener and the confirm side uses
        // ConfirmOnClickListener, so each decides its own follow-up.
        binding.selectCancelText.setOnClickListener(
            DismissOnClickListener(
                ctx,
                dialog,
                this,
                exceptionReportId,
            )
        )
        binding.selectSubmitText.setText(R.string.confirm)
        binding.selectSubmitText.setOnClickListener(ConfirmOnClickListener(ctx, dialog, this, exceptionReportId))
        dialog.setContentView(binding.root)
        dialog.show()
    }


    /**
     * 条码展示弹窗。
     */
    fun showBarcodeDisplay(content: String) {
        val ctx = activityRef.get() ?: return
        DialogExceptionBarcodeDisplay(ctx, null)
            .highlightKnowButton()
            .showBarcode(content)
    }


    /**
     * 跳转收单码页面。
     */
    fun navigateToReceiveCode(phone: String) {
        // Routing goes through ARouter, so this method does not read activityRef and still
        // navigates after clearActivityRef. The whole order is passed as a Serializable extra.
        ARouter.getInstance()
            .build("/exception_receive_code/activity")
            .withString("phone", phone)
            .withSerializable("extra_order", order)
            .withBoolean("is_click_mask_close", true)
            .navigation()
    }

    fun showSimpleReportDialog(content: String) {
        val ctx = activityRef.get() ?: return
        // Each call creates a new sheet and overwrites the field, so only the latest sheet can be
        // dismissed through it.
        bottomSheetDialog = BottomSheetDialog(
            ctx,
            R.style.NoDefaultBackgroundBottomSheetDialog
        ).apply {
            // With resize mode the keyboard pushes the sheet up instead of covering the input.
            // Starting expanded and non-draggable keeps the sheet fully open.
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.isDraggable = false
        }
        val binding = ExceptionReportBarcodeBinding.inflate(LayoutInflater.from(ctx))
        // The field is pre-filled with the given content, and the cursor is placed after its last
        // character.
        binding.qrCodeInput.requestFocus()
        binding.qrCodeInput.setText(content)
        binding.qrCodeInput.setSelection(binding.qrCodeInput.length())
        // The keyboard action and the submit button both go to listeners that get the original
        // content as well as the current input.
        binding.qrCodeInput.setOnEditorActionListener(EditorSubmitListener(binding.qrCodeInput, this, content))
        binding.submitButton.setOnClickListener(QrCodeSubmitListener(binding, this, content))

        binding.closeIcon.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                // Rapid repeat taps are ignored, so dismiss is not triggered twice.
                if (ClickGuard.isFastClick(v)) return
                bottomSheetDialog?.dismiss()
            }
        })
        bottomSheetDialog?.setContentView(binding.root)
        bottomSheetDialog?.show()
    }

    /**
     * 回库上报
     */
    fun submitGetRestock(
        exceptionReportId: Long,
        status: Int,
        cargoInfos: List<ExceptionSubmitGetRestock> = emptyList(),
        dialog: Dialog? = null,
    ) {
        // The request carries the order, report id, confirm status and marked cargo list. With the
        // defaults, an empty list is sent and there is no dialog to act on.
        val ctx = activityRef.get() as? BaseView ?: return
            val params = EventParams.factory
                .of("orderId", order.id)
                .put("reportId", exceptionReportId)
                .put("confirmType", status)
                .put("cargoList", cargoInfos)
                .params
            // The callback gets every argument back, including the dialog, so the outcome can be
            // tied to the same report and status.
            ApiContainer.getInstance().deliveryApi.orderRestockConfirm(params)
                .enqueue(ctx, DismissOnSuccessCallback(
                    ctx, this, exceptionReportId, status, cargoInfos, dialog
                ))
    }

    /**
     * 转单接口。
     */
    fun transferOrder(
        order: Order,
        transferRiderId: Long?,
    ) {
        // A null rider id ends the call before anything else is checked.
        transferRiderId ?: return
        val ctx = activityRef.get() ?: return
        val baseView = ctx as? BaseView ?: return
            // The rider id goes to the transfer-rule query as a string. The callback gets both
            // views and the order so it can continue the transfer with the returned rule.
            ApiContainer.getInstance().deliveryApi
                .getTransferRule(order.id, transferRiderId.toString())
                .enqueue(baseView, TransferOrderCallback(
                    baseView, ctx, order, transferRiderId
                ))
    }

    /**
     * 按需记录上报信息后打开路线页面。
     */
    fun setReportAndOpenRoute(orderId: Long, reasonId: Long) {
        val ctx = activityRef.get() ?: return
        // The same two switches as in finishWithMultiDelivery apply here. Only when both pass is
        // the orderId argument written to order.reportId and reasonId to order.reasonId. Otherwise
        // the order is opened unchanged. If no provider is registered, nothing opens.
        if(GrayscaleUtil.isRemoveCallingTip()){
            if ((!ConfigKeys.isBatchFinishClosed())){
                order.reportId = orderId
                order.reasonId = reasonId
            }
        }
        ExceptionApiFactory.getProvider()?.openExceptionReport(ctx, order)
    }

    /**
     * 提交再次配送请求。
     */
    fun redeliverOrder(
        reDeliveryTime: String?,
        orderId: Long,
        reportReasonId: Long,
        onReportReasonChanged: (() -> Unit)?,
    ) {
        val baseView = activityRef.get() as? BaseView ?: return
            val params = EventParams.factory
                .of("order_id", orderId)
                .put("reason_id", reportReasonId)
                .put("user_id", Transporter.getUserId())
            // The time is added only when it has text. The callback gets an empty string in place
            // of null.
            if (!reDeliveryTime.isNullOrBlank()) {
                params.put("redeliverTime", reDeliveryTime)
            }
            // The request uses snake_case keys. If the provider or the call is null, nothing is
            // sent and the callback never runs.
            ExceptionApiFactory.getProvider()?.queryRiderPage(params.params)?.enqueue(
                baseView,
                ReportSubmitCallback(
                    baseView,
                    baseView,
                    this,
                    orderId,
                    reportReasonId,
                    reDeliveryTime.orEmpty(),
                    onReportReasonChanged
                )
            )
    }

    /**
     * 结果页有关闭按钮，点击后需执行的逻辑。
     */
    fun closePage(cancel: Boolean = false, refresh: Boolean = true) {
        val ctx = activityRef.get() ?: return
        // Only this branch finishes the page and posts the close event, with isCancel copied from
        // the argument. For example, with finishOnClose false, closePage(cancel = true, refresh =
        // false) has no effect.
        if (finishOnClose) {
            ctx.finish()
            EventBus.getDefault().post(ExceptionClosePageEvent().apply {
                this.isCancel = cancel
            })
        }
        // The refresh event is independent of finishOnClose and is posted whenever refresh is
        // true.
        if (refresh) EventBus.getDefault().post(RefreshOrderDetailEvent())
    }

    /**
     * 关闭页面，同时刷新订单详情
     */
    fun closeDefault() {
        // The defaults apply: not a cancel, and a refresh is posted.
        closePage()
    }

    /**
     * 直接发起送达流程。
     */
    fun finishOrderDirectly(order: Order) {
        // This needs an ImdadaActivity, a narrower type than the BaseView most other methods
        // accept.
        val baseView = (activityRef.get() as? ImdadaActivity) ?: return

            // The finish request uses the device's current coordinates and an empty finish code.
            // The force, scene and source values are fixed constants.
            val initData = FinishTaskRequestParamData()
            initData.orderId = order.id
            initData.userId = Transporter.getUserId()
            initData.lat = PhoneInfo.lat
            initData.lng = PhoneInfo.lng
            initData.force = "11"
            initData.finishCode = ""
            initData.preConditionsSceneId = 2
            initData.finishFromType = 2
            // The process code comes from the order's process info and is passed to finishTask
            // together with the request.
            val code = DeliveryProcessManager.getInstance().getProcessCode(order.order_process_info, initData.orderId)
            val event = OrderOperationEvent(initData.orderId, OrderOperationEvent.getSuccessStatus())

            // The event is given fixed current and next status values before it goes along with
            // the finish call.
            event.orderStatus = 3
            event.nextStatus = 4
            DadaApplication.getInstance().configStore.finishTask(baseView, order, initData, initData.force, code, event)
    }

    /**
     * 直接取消订单请求。
     */
    fun cancelOrder(cancelType: Int, order: Order, exceptionReportId: Long) {
        val baseView = activityRef.get() as? BaseView ?: return

            // The exceptionReportId argument is sent as the cancel reason id, next to the cancel
            // type.
            val params = EventParams.factory
                .of("orderId", order.id)
                .put("cancelReasonId", exceptionReportId)
                .put("cancelType", cancelType)
                .params
            ExceptionApiFactory.getProvider()?.queryDirectCancelReasons(params)?.enqueue(baseView, CancelOrderCallback(baseView, baseView, this, order, exceptionReportId, cancelType))
    }

    /**
     * 向服务端提交条码，成功后继续完成订单。
     */
    fun submitBarcodeToOrder(order: Order, barcode: String) {
        val baseView = activityRef.get() as? BaseView ?: return

            // The request goes through execute with a progress subscriber. Only a success
            // continues, to refreshAfterReport, and other outcomes are left to the subscriber base
            // class.
            ApiContainer.getInstance().deliveryApi.queryJdOrderBind(
                Transporter.getUserId(),
                order.id,
                barcode
            ).execute(baseView, object: ProgressSubscriber<JSONObject>(){
                override fun onDadaSuccess(t: JSONObject?) {
                    refreshAfterReport(order)
                }
            })
    }

    fun refreshAfterReport(order: Order) {
        val ctx: BaseView? = (activityRef.get() as? BaseView)
        // Without a BaseView host, the fetch is skipped entirely and no follow-up runs.
        if (ctx != null) {
            // Sent as a scan-code fetch with a forced batch fetch. It includes the current
            // location, GPS status, location provider and accuracy.
            val params = EventParams.factory
                .of("userid", Transporter.getUserId())
                .put("orderid", order.id)
                .put("lat", PhoneInfo.lat)
                .put("lng", PhoneInfo.lng)
                .put("gps_enable", GpsUtil.getGpsStatusCode())
                .put("location_provider", PhoneInfo.locationProvider)
                .put("accuracy", PhoneInfo.accuracy)
                .put("is_scan_code", 1)
                .put("batchFetchForce", true).params
            ApiContainer.getInstance().orderApi.fetchOrder(params).execute(ctx, object : ProgressSubscriber<JSONObject?>() {
                override fun onDadaSuccess(t: JSONObject?) {
                    // On success, the receiver coordinates are recorded for the voice reminder
                    // utilities and the order is removed from map navigation before routing away.
                    FinishOrderVoiceRemindUtil.recordLocation(order.id, DadaLatLng(order.receiver_lat, order.receiver_lng))
                    FinishVoiceUtil.addOrderLocation(order.id, order.receiver_lat, order.receiver_lng)
                    MapNaviManager.removeOrder(order.id)
                    finishAndRoute(order.id)
                }
            })
        }
    }

    fun showComponentAlertOrFallback() {
        val ctx = activityRef.get() ?: return
        val alert = order.component_alert
        // When the order has no component alert, a code-input dialog is shown instead and the
        // method stops. The scene training dialog is shown only when an alert exists.
        if (alert == null) {
            dialogUtil.showInputCodeDialogSimple(ctx, order, 1, 6)
            return
        }
        SceneTrainDialog.show(ctx, order.id, alert,
            ConfirmDialogListener(ctx, this))
    }

    fun clearActivityRef() {
        // After this, every method that reads activityRef returns early. The dismiss methods and
        // navigateToReceiveCode do not read it and still act.
        activityRef.clear()
    }

    fun dismissReturnOrderDialog() {
        // 弹窗消失
        returnOrderDialog?.dismiss()
    }

    fun dismissCancelOrderDialog() {
        // 弹窗消失
        cancelOrderDialog?.dismissDialog()
    }

    /**
     * 按工作模式跳转首页 Tab，否则刷新订单详情。
     */
    private fun returnToMainTab(activity: Activity) {
        // In any of the three work modes the main pickup tab opens with clear-top, dropping the
        // activities above it. In any other mode only a refresh event is posted.
        if (WorkModeUtils.isCrowdOrFullTimeMode() || WorkModeUtils.isHotelMode() || WorkModeUtils.isSmartServiceMode()) {
            RouteNavigator.openMainTab(
                activity,
                HomeAllTabType.NORMAL_PICKUP,
                Intent.FLAG_ACTIVITY_CLEAR_TOP
            )
        } else {
            EventBus.getDefault().post(RefreshOrderDetailEvent())
        }
    }


    /**
     * 送达完成后关闭弹窗，并返回路线页或首页。
     */
    fun finishAndRoute(orderId:Long){
        // The order of steps matters here. The barcode sheet closes, the order leaves map
        // navigation, then the app navigates, then the page may finish, and finally the fetch
        // report and the vehicle-check reset run.
        val ctx = activityRef.get() ?: return
        bottomSheetDialog?.dismiss()
        MapNaviManager.removeOrder(orderId)

        // If the route plan activity is still tracked, it is brought back with clear-top.
        // Otherwise the fallback below picks the main tab or a refresh.
        val routePlanActivity = DadaApplication.getInstance().activityLifecycleTracker.findActivity(NewRoutePlanActivity::class.java)
        routePlanActivity?.run {
            DadaApplication.getInstance().activityLifecycleTracker.startActivityClearTop(ctx, this)
        } ?: run {
            // 路线页不存在时返回首页 Tab
            returnToMainTab(ctx)
        }

        // The page finishes after navigation has been started. Unlike closePage, the close event
        // here has isCancel left at its default.
        if (finishOnClose) {
            ctx.finish()
            EventBus.getDefault().post(ExceptionClosePageEvent())
        }
        // Reports this order as fetched, together with the batch order ids from the order.
        SyroTiaUtil.reportFetched(mutableListOf(order.id), order.getBatchOperateOrderIds())
        // Drops any vehicle-check action still waiting to resume after a photo submit.
        SamVehicleCheckHelper.clearResume()
    }


    /**
     * 根据订单当前流程节点执行后续操作。
     */
    fun handleProcessStatus(
        reportReasonId: Long,
        bathId: Long
    ) {
        val ctx = activityRef.get() ?: return
        val baseView = ctx as? BaseView ?: return
        // A missing process info or action becomes an empty string, which falls into the else
        // branch.
        when (order.order_process_info?.current_action ?: "") {
            "S1", "S2" -> {
                showComponentAlertOrFallback()
            }
            "S7" -> {
                // The order's component alert is shown directly. Its confirm listener carries both
                // ids so it can continue the same report.
                dialogUtil.showComponentAlert(
                    ctx, order.component_alert,
                    MultiDialogConfirmListener(ctx, this, reportReasonId, bathId)
                )
            }
            "IS1", "IS2" -> {
                // The random check runs first. The delayed task carries both ids so it can
                // continue once the check allows.
                RandomCheckManager.getInstance().checkTransporterFinish(
                    baseView,
                    DelayedRefreshTask(ctx, this, reportReasonId, bathId)
                )
            }
            else -> {
                // The same gating as in setReportAndOpenRoute applies. Here reportReasonId goes to
                // reportId and bathId goes to reasonId.
                if (GrayscaleUtil.isRemoveCallingTip()){
                    if ((!ConfigKeys.isBatchFinishClosed())){
                        order.reportId = reportReasonId
                        order.reasonId = bathId
                    }
                }
                ExceptionApiFactory.getProvider()?.openExceptionReport(ctx, order)
            }
        }
    }


    /**
     * 提交异常上报请求。
     */
    fun submitExceptionReport(
        exceptionReportId: Long, useButtonRecommend: Boolean = false,
        recommendId: String? = null, onSuccess: ((ExceptionReportResult) -> Unit)? = null,
    ) {
        val ctx = activityRef.get() as? BaseView ?: return
        val params = EventParams.factory
            .of("reportId", exceptionReportId)
            .apply {
                // The recommendation is added only when both conditions hold. For example,
                // useButtonRecommend = true with recommendId = "" sends only reportId.
                if (useButtonRecommend && !recommendId.isNullOrBlank()) {
                    put("buttonRecommend", recommendId)
                }
            }.params
        // The flag is wrapped in a Ref.BooleanRef so the callback receives a mutable copy it can
        // update. This local value does not change.
        val dismissLoading = false
            // The callback gets the ref, the view in two roles, this helper, the request inputs
            // and the optional success hook, so it can hand the result to onSuccess.
            ApiContainer.getInstance().apiV3.getExceptionReportResult(params)
                .enqueue(ctx, ExceptionReportCallback(
                    Ref.BooleanRef().apply { element = dismissLoading },
                    ctx,
                    ctx,
                    this,
                    exceptionReportId,
                    useButtonRecommend,
                    recommendId.orEmpty(),
                    onSuccess
                ))
    }

}
