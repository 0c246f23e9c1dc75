/*
 * Shows the outcome of one exception report for one order and turns the server's button codes into
 * actions such as cancelling, arriving, finishing or opening a barcode page. The flow starts in
 * onCreate, which builds the presenters and requests the report. The presenter calls back into
 * onReportResult, which redraws the whole page from that response. Button countdowns are shared
 * RxJava timers held in one CompositeDisposable; each render clears it, and onDestroy disposes it.
 * EventBus events from other pages reload the report or close this one, and cancel dialogs read
 * the last response kept in mData.
 */
package com.velvafen.mobile.delivery.order.exception

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.maps.model.LatLng
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.deliveryfinish.dialog.DeliveryFinishWayDialogManager
import com.velvafen.mobile.delivery.event.ExceptionClosePageEvent
import com.velvafen.mobile.delivery.event.ExceptionReportStautsUpdateEvent
import com.velvafen.mobile.delivery.event.ExceptionResultCountDownEndPageEvent
import com.velvafen.mobile.delivery.event.OrderOperationEvent
import com.velvafen.mobile.delivery.event.RefreshOrderDetailEvent
import com.velvafen.mobile.delivery.event.mainprogress.MainProcessActionCompleteEvent
import com.velvafen.mobile.delivery.home.ActivityMain
import com.velvafen.mobile.delivery.order.exception.view.ExceptionCountDownView
import com.velvafen.mobile.delivery.pojo.PreCondition
import com.velvafen.mobile.delivery.pojo.exception.ExceptionReportResult
import com.velvafen.mobile.delivery.pojo.exception.ExceptionTipInfo
import com.velvafen.mobile.delivery.pojo.exception.FaultCancelNewButtonInfo
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionTimeSelect
import com.velvafen.mobile.delivery.pojo.exceptionreport.TimeList
import com.velvafen.mobile.delivery.pojo.newprocess.ProcessActionButton
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil
import com.velvafen.mobile.delivery.view.DialogExceptionBarcodeDisplay
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.view.DDToast

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import app.util3.AppContextHolder
import app.util3.EventParams
import app.util3.JsonUtil2
import app.util3.GpsUtil
import android.text.TextUtils as TextUtil
import app.util3.ViewUtils
import com.bumptech.glide.Glide
import app.core.click.ClickGuard
import app.delivery.finish.mapping.DeliveryFinishInitData
import app.fragment.task.DialogHelper
import app.common.permission.OrderDialogHandler as DialogUtil
import app.common.permission.OrderDialogs as DialogUtilImpl
import app.config.ConfigKeys
import app.exception.binding.view.ExceptionReportResultView
import app.exception.report.ExceptionApiFactory
import app.exception.report.ExceptionReportPresenter3
import app.order.scenetrain.SceneTrainDialog
import app.rider.mobile.delivery.order.process.arrive.ActionPreChecker
import app.order.barcode.ArriveShopPresenterV2
import k.i.g.f.w.p.delivery.OrderActionView as ArriveShopView
import app.navigation.RouteNavigator
import app.common.permission.DialogItemClickListener
import app.dialog.callback2.BaseDialogHelper

import kotlinx.android.synthetic.main.activity_exception_report_result.*
import kotlinx.android.synthetic.main.view_force_deliver_notes.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import kotlin.jvm.JvmField

@Route(path = "/exception_report_result/activity")
class ActivityExceptionReportResult : ImdadaActivity(), ExceptionReportResultView, ArriveShopView {

    /**
     * This presenter is created only in onCreate, and only when an order was passed. onDestroy
     * checks whether it was initialized before detaching anything.
     */
    private lateinit var presenter: ExceptionReportPresenter3
    /**
     * Handles the arrive-at-shop flows. It calls back through the ArriveShopView methods, such as
     * showDistance, showOutOfRange and showSignDialog.
     */
    private lateinit var arriveShopPresenterV2: ArriveShopPresenterV2

    /**
     * If this order is null, onCreate finishes the activity at once. Every other use reads it with
     * ?. or falls back to a blank Order().
     */
    @Autowired(name = "extra_order")
    @JvmField
    var order: Order? = null

    /**
     * Status-update events are applied only when their reportId equals this value, so a page for
     * another report ignores them.
     */
    @Autowired(name = "report_id")
    @JvmField
    var reportId = 0L

    /**
     * This is passed on to the barcode pages. It is also copied onto the order before the
     * exception report screen is reopened.
     */
    @Autowired(name = "reason_id")
    @JvmField
    var reasonId = 0L

    /**
     * This is assigned in onCreate after loadExceptionReport is called. The input-code dialogs use
     * it only after a button click.
     */
    lateinit var dialogUtil: DialogUtil

    /**
     * This holds only the close countdown of the cancel-confirmation dialog in
     * onFaultCancelButtons. It is kept apart from disposables so that dismissing that dialog can
     * stop its timer alone.
     */
    private var countdownDisposable: Disposable? = null
    /**
     * This holds the last response given to onReportResult. The dialogs and button listeners read
     * it, so calling them before the first render throws UninitializedPropertyAccessException.
     */
    private lateinit var mData: ExceptionReportResult
    /**
     * This holds the button countdowns and the countdown-dialog subscriptions. onReportResult
     * clears it so that timers from a previous render stop, and onDestroy disposes it for good.
     */
    private val disposables = CompositeDisposable()
    private var activeDialog: MultiDialogView? = null
    /**
     * This starts as null. setRedeliverTimeValue fills it, and the APPLY_DELIVERY_FAILED button
     * sends it as the return reason.
     */
    private var applyReason: String? = null


    /**
     * This is the seconds left, as shown in the countdown dialog. Both countdown button types
     * write this one field on every tick and reset it to the full count when they are bound.
     */
    private var countdownRemaining = 0L

    /**
     * The name says loading is done, but the body swaps the page to the empty view and wires its
     * retry text to request the report again. The content stays hidden until the next
     * onReportResult.
     */
    override fun onLoadingDone() {
        ViewUtils.apply {
            gone(ll_root_content)
            visible(l_empty_view)
            tv_work_status_retry.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (ClickGuard.isFastClick(v)) return
                    presenter.loadExceptionReport()
                }
            })
        }
    }


    /**
     * Redraws every section of the page from one response: the timer or result block, the notes,
     * the redeliver-time row, the tip banner and both bottom buttons. Each section is shown or
     * hidden on each call, so a reload never leaves views from the previous response behind.
     */
    override fun onReportResult(response: ExceptionReportResult) {
        ViewUtils.apply {
            visible(root)
            // Clearing here, before any button is rebound, stops countdown timers and dialog
            // subscriptions made for the previous response. Otherwise an old tick could still
            // relabel or disable a button that now stands for a different action.
            disposables.clear()
            visible(ll_root_content)
            gone(l_empty_view)
        }

        mData = response
        // 处理计时模块
        if (response.auditResult!=null && response.auditResult == 0) {
            ViewUtils.apply {
                visible(view_count_down)
                visible(layout_counting)
                gone(layout_result)
            }
            // A missing waitTimeSecond becomes 0. The view is then set to zero and not started, so
            // its finish listener does not fire from this call.
            val countdownSecond = response.waitTimeSecond ?: 0L
            view_count_down.setCountDownTime(countdownSecond)
            // When the timer ends, the report is requested again and an event is posted to other
            // pages. The new response then usually moves the page to the result branch.
            view_count_down.setOnCountDownFinishListener(object : ExceptionCountDownView.OnCountDownFinishListener {
                override fun onFinish() {
                    presenter.loadExceptionReport()
                    EventBus.getDefault().post(ExceptionResultCountDownEndPageEvent())
                }
            })
            if (countdownSecond > 0) {
                view_count_down.start()
            }

            tv_count_title.text = response.title
            tv_count_content.text = response.content

        } else {

            // for handling result
            ViewUtils.apply {
                gone(view_count_down)
                gone(layout_counting)
                visible(layout_result)
            }
            // Glide loads the icon URL from the response into iv_result, tied to this activity's
            // lifecycle.
            Glide.with(this).load(response.resultIcon).into(iv_result)
            tv_result_title.text = response.title
            tv_result_content.text = response.content

            // 文案补充
            val addTipTimes = response.addTimeRemark
            // The extra time-limit line appears only when addTimeRemark is non-null. An empty
            // string still shows an empty line.
            if (addTipTimes != null) {
                ViewUtils.visible(tv_time_limit)
                tv_time_limit.text = addTipTimes
            } else {
                ViewUtils.gone(tv_time_limit)
            }
        }

        // 处理底部文案
        val noticeMsg = response.noticeMsg
        if (noticeMsg != null) {
            ViewUtils.apply {
                visible(ll_notes_content)
            }
            // The list is emptied first because onReportResult runs again on every reload, and
            // adding without clearing would repeat the notes.
            ll_notes_list.removeAllViews()
            val inflater = LayoutInflater.from(this)
            noticeMsg.forEachIndexed { index, text ->
                val itemView = inflater.inflate(R.layout.view_force_deliver_notes,
                        ll_notes_content, false)
                itemView.tv_node.text = text
                ll_notes_list.addView(itemView)
                // Every note after the first gets a 12-pixel top margin. For three notes, the
                // first sits flush and the second and third each sit 12 pixels below the one
                // before.
                if (index != 0) {
                    val params = itemView.layoutParams as LinearLayout.LayoutParams
                    params.topMargin = 12
                    itemView.layoutParams = params
                }
            }
        } else {
            ViewUtils.gone(ll_notes_content)
        }


        // 改约送达时间
        val redeliverTime = response.redeliverTime
        if (redeliverTime != null) {
            ViewUtils.apply {
                visible(ll_change_delivery_time_content)
            }
            // The listener receives this activity so it can fill the hour and minute lists through
            // applyRedeliverSelection and store the pick through setRedeliverTimeValue.
            ll_change_delivery_time_content.setOnClickListener(RedeliverTimeClickListener(redeliverTime, this))
        } else {
            ViewUtils.gone(ll_change_delivery_time_content)
        }



        // 处理tip文案
        showTipInfo(response.tipInfo)

        // 处理btn
        var showOldButton = true
        // The new-style button is hidden on every render. Only a DP_BUTTON_CODE primary code shows
        // it again.
        tv_main_btn_new.isVisible = false
        // When bottomButton is null, this whole block is skipped. The old and secondary buttons
        // then keep whatever state the previous render left them in.
        response.bottomButton?.apply {
            // 优先处理主按钮
            primary?.apply {
                when(this) {
                    "DP_BUTTON_CODE" -> {
                        ViewUtils.apply {
                            gone(tv_main_btn)
                            visible(tv_main_btn_new)
                        }
                        // If newProcessButton is null, tv_main_btn_new stays visible but gets no
                        // content or listener. showOldButton also stays true, so the old button is
                        // hidden and unbound.
                        mData.newProcessButton?.let { pButton ->
                            tv_main_btn_new.setupContent(pButton)
                            tv_main_btn_new.setOnClickListener {
                                // checkAlertThen may first show a scene-training dialog. The
                                // barcode page opens only after that dialog is confirmed, or at
                                // once when no dialog is needed.
                                checkAlertThen(pButton) {
                                    presenter.openBarcodePageWithButton(order ?: Order(), reasonId, mData.cancelReasonId ?: 0L, pButton)
                                }
                            }
                            showOldButton = false
                        }
                    }
                    else -> {
                        ViewUtils.visible(tv_main_btn)
                        // applyButtonAction sets both the label and the click handling for any
                        // other code. An unknown code gets an empty label.
                        applyButtonAction(tv_main_btn, this)
                        showOldButton = false
                    }
                }
            }

            if (showOldButton) {
                // 处理主按钮
                ViewUtils.gone(tv_main_btn)
                tv_main_btn.setOnClickListener(null)
            }

            // 副按钮
            secondary?.apply {
                ViewUtils.visible(tv_assist_btn)
                applyButtonAction(tv_assist_btn, this)
            } ?: kotlin.run {
                ViewUtils.gone(tv_assist_btn)
                tv_assist_btn.setOnClickListener(null)
            }
        }
    }

    /**
     * Shows an action sheet with a map point at the given coordinates. Choosing item 0 forces the
     * arrival, sending these coordinates and true.
     */
    override fun showDistance(distance: Float, orderId: Long, latitude: Double, longitude: Double) {
        MultiDialogView("notNearArrive", null, getString(R.string.force_return_arrive_shop_content_1),
            getString(R.string.force_send_to_shop_content), getString(R.string.cancel), arrayOf(getString(R.string.force_to_arrive_shop)),
            null, this, MultiDialogView.Style.ActionSheet, LatLng(latitude, longitude), 4, extras2, distance,
            object : BaseDialogHelper(this@ActivityExceptionReportResult) {
                // Index 0 is the single force-arrive button passed in the other-buttons array.
                // Other indexes do nothing.
                override fun onDialogItemClick(dialog: Any, which: Int) {
                    if (which == 0) {
                        arriveShopPresenterV2.submitArriveWithLocation(orderId, true, latitude, longitude)
                    }
                }
            }).apply { cancelable = true }.setDismissListener(object : MultiDialogView.DismissListener {
            override fun onDismiss() {
                activeDialog?.dismiss()
                activeDialog = null
            }
        }).show()
    }

    /**
     * Injection has to happen here, since onCreate reads order, reportId and reasonId to build the
     * presenter.
     */
    override fun onLayoutReady() {
        super.onLayoutReady()
        ARouter.getInstance().inject(this)
        activityComponent.openExceptionReportResult(this)
    }

    /**
     * Shows the delivery-finish choices after the presenter's precondition check. The three
     * lambdas cancel the order and then close the dialog, open the one-stop camera with the
     * order's together-order ids, or open the designation-finish page.
     */
    override fun onPreConditionChecked(
        deliveryFinishInitData: DeliveryFinishInitData,
        designationCondition: PreCondition,
        photoDesc: String?,
        reasonId: Long?
    ) {
        // The reasonId used here is this method's parameter, not the activity field with the same
        // name, so the cancel and camera paths send the value the presenter supplied.
        DeliveryFinishWayDialogManager(
            deliveryFinishInitData,
            null,
            designationCondition,
            null,
            null,
            { manager ->
                presenter.cancelOrder(deliveryFinishInitData.orderId, reasonId) { manager.dismiss() }
            },
            { photo ->
                RouteNavigator.openOneStopCamera(
                    designationCondition,
                    deliveryFinishInitData.orderId,
                    photoDesc,
                    photo,
                    reasonId,
                    order?.togetherOrderIds
                )
            },
            { _, _ -> RouteNavigator.openDesignationFinish(designationCondition, deliveryFinishInitData.orderId, 2, reasonId) })
            .showDialogSafely(
                this,
                deliveryFinishInitData.orderId,
                "ActivityExceptionReportResult"
            )
    }

    /**
     * Shown by the arrive flow when no position is available. Its single button opens the system
     * location settings through GpsUtil.
     */
    override fun showSignDialog() {
        MultiDialogView.Builder(getActivity(), MultiDialogView.Style.Alert,
            3, "GpsFailOperation")
            .setTitle(getString(R.string.can_not_get_now_pos))
            .setMessage("请点击开启位置服务开启gps后再尝试")
            .setOtherButtons(getString(R.string.open_gps_service))
            .setItemClickListener(object : BaseDialogHelper(getActivity()){
                override fun onDialogItemClick(dialog: Any, which: Int) {
                    if (which == 0) {
                        GpsUtil.openLocationSettings(getActivity())
                    }
                }
            })
            .create().setTouchOutsideCancel(true).show()
    }



    override fun getLayoutId(): Int = R.layout.activity_exception_report_result

    /**
     * This activity also receives ExceptionClosePageEvent, so posting it here closes this page.
     * The refresh event is posted for the order detail page.
     */
    override fun onRetry() {
        eventBus.post(ExceptionClosePageEvent())
        eventBus.post(RefreshOrderDetailEvent())
    }

    /**
     * Shows errMsg in a one-button alert titled as a cancel failure. The click handler is empty,
     * so the button only closes the dialog.
     */
    override fun onError(errMsg: String) {
        MultiDialogView.Builder(getActivity(), MultiDialogView.Style.Alert, 5,
            "showCancelFailDialog")
            .setTitle("取消失败")
            .setMessage(errMsg)
            .setOtherButtons(getString(R.string.i_know))
            .setItemClickListener(object : BaseDialogHelper() {
                override fun onDialogItemClick(dialog: Any, which: Int) {
                }
            })
            .build().show()
    }

    /**
     * The title, message and cancel type come from info, but the countdown length is read from
     * mData.faultCancelNewButtonInfo. Both must be set for the timed label to appear.
     */
    override fun onFaultCancelButtons(info: FaultCancelNewButtonInfo) {
        // A null or non-positive closeCountdownSecond leaves the button label without a count and
        // starts no timer. The dialog then stays until the user answers.
        val countdown = mData.faultCancelNewButtonInfo?.closeCountdownSecond ?: 0
        var btnText = getString(R.string.not_canceled_yet)
        if (countdown > 0) {
            btnText += "(${countdown}s)"
        }

        var remaining = 0L
        // Any countdown from an earlier dialog is stopped before the new dialog is built, so two
        // timers never drive labels at once.
        countdownDisposable?.dispose()
        val dialog = MultiDialogView.Builder(getActivity()).setStyle(MultiDialogView.Style.Alert)
            .setTag("showCancelOrderTipDialog").setTitle(info.title).setMessage(info.faultMsg)
            .setOrientation(MultiDialogView.ButtonOrientation.HORIZONTAL).setCancelText(btnText)
            .setDestructiveButtons(getString(R.string.cancel_order))

            .setDismissListener(object : MultiDialogView.DismissListener {
                // Dismissing the dialog by any path stops the timer, so it never calls
                // setButtonText on a closed dialog.
                override fun onDismiss() {
                    countdownDisposable?.dispose()
                }
            })
            .setItemClickListener(object : BaseDialogHelper() {
                override fun onDialogItemClick(dialog: Any, which: Int) {
                    // Index 0 is the destructive cancel-order button. A null cancelType is sent as
                    // 0.
                    if (which == 0) {
                        presenter.cancelOrderByType(info.cancelType ?: 0)
                    }
                }
            })
            .build().apply { cancelable = false }.show()
        // Worked example with countdown 5: interval emits 0 to 4, one per second, and the map
        // turns them into 5, 4, 3, 2, 1. remaining then becomes 4, 3, 2, 1, 0. The label moves
        // from (5s) down to (1s), and the dialog closes on the fifth tick.
        if (countdown > 0) {
            countdownDisposable =
                Observable.interval(1, 1, TimeUnit.SECONDS)
                    .take(countdown.toLong())
                    .map { countdown - it }
                    .observeOn(AndroidSchedulers.mainThread()).`as`(bindAutoDisposable())
                    .subscribe { second ->
                        remaining = second - 1
                        if (remaining == 0L) {
                            dialog.dismiss()
                        } else {
                            // Index -1 is passed to setButtonText to change the cancel-side
                            // button label.
                            dialog.setButtonText(-1,
                                "${getString(R.string.not_canceled_yet)}(${remaining}s)")
                        }
                    }
        }

    }

    /**
     * Asks the user to confirm the return request. Only the confirm button, index 0, logs the
     * event and asks the presenter to apply with this reason.
     */
    fun showApplyReturnDialog(reason: String) {
        MultiDialogView.Builder(this).setStyle(MultiDialogView.Style.Alert).setTag("showApplyReturnDialogInDesignation")
            .setTitle(AppContextHolder.appContext().getString(
                R.string.confirm_apply
            ))
            .setMessage(AppContextHolder.appContext().getString(
                R.string.exception_apply_return_store_msg
            ))
            .setMessageGravity(Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL)
            .setOrientation(MultiDialogView.ButtonOrientation.VERTICAL)
            .setOtherButtons(AppContextHolder.appContext().getString(
                R.string.confirm_apply
            ))
            .setCancelText(AppContextHolder.appContext().getString(R.string.cancel)).setItemClickListener(object : BaseDialogHelper() {
                override fun onDialogItemClick(dialog: Any, which: Int) {
                    if (which == 0) {
                        AppLogSender.setRealTimeLog("1006195", "")
                        presenter.applyReturn(reason)
                    }
                }
            }).create().setTouchOutsideCancel(false).show()
    }

    /**
     * This works like showDistance but with return-to-shop wording. Its confirm button starts the
     * Bluetooth arrival, which requires a non-null order here.
     */
    override fun showOutOfRange(distance: Float, order: Order?, latitude: Double, longitude: Double) {
        MultiDialogView("notNearArrive", null, getString(R.string.force_return_arrive_shop_content_1),
            getString(R.string.force_return_arrive_shop_content_2), getString(R.string.cancel), arrayOf(getString(
                R.string.force_return_arrive_shop_confirm_btn)),
            null, this, MultiDialogView.Style.ActionSheet, LatLng(latitude, longitude), 4, extras2, distance,
            object : BaseDialogHelper(this@ActivityExceptionReportResult) {
                override fun onDialogItemClick(dialog: Any, which: Int) {
                    if (which == 0) {
                        arriveShopPresenterV2.arriveWithBluetooth(order!!, true, latitude, longitude)
                    }
                }
            }).apply { cancelable = true }.setDismissListener(object : MultiDialogView.DismissListener {
            override fun onDismiss() {
                activeDialog?.dismiss()
                activeDialog = null
            }
        }).show()
    }

    // 按起止时间生成可选的小时及分钟列表
    private fun buildTimeList(response: ExceptionTimeSelect) {
        // A response picked from before keeps the lists built then; building again would repeat
        // every hour.
        if (response.timeList.isNotEmpty()) return
        // Both ends must be non-null and written as hour:minute, such as 10:30. A missing value, a
        // missing part or a non-number throws here.
        val from = response.redeliverTimeFrom!!.split(":".toRegex())
        val to = response.redeliverTimeTo!!.split(":".toRegex())
        val startHour = from[0].toInt()
        var startMinute = from[1].toInt()
        val endHour = to[0].toInt()
        val endMinute = to[1].toInt()
        // Adds one entry per hour, both ends included, to the response's list.
        for (hour in startHour..endHour) {
            val item = TimeList()
            item.time = hour.toString()
            response.timeList = response.timeList + item
        }
        // Worked example for 10:30 to 12:15: hours 10, 11 and 12 get minutes 30–59, 00–59 and
        // 00–15. Minutes are padded to two digits; hours are not.
        val size = response.timeList.size
        for (i in 0 until size) {
            if (i == 0) {
                // 首个小时从起始分钟开始
                val minutes = ArrayList<TimeList>()
                // When the range holds one hour, the first hour is also the last one. For 10:30 to
                // 10:45, the end becomes 46, so the minutes 30–45 are listed and the last-hour
                // branch is never reached.
                val end = if (response.timeList.size == 1) endMinute + 1 else 60
                while (startMinute < end) {
                    val item = TimeList()
                    item.time = if (startMinute < 10) "0$startMinute" else startMinute.toString()
                    minutes.add(item)
                    startMinute++
                }
                response.timeList[i].timeList = minutes
            } else if (i == response.timeList.size - 1) {
                // 最后一个小时截止到结束分钟
                val minutes = ArrayList<TimeList>()
                for (minute in 0..endMinute) {
                    val item = TimeList()
                    item.time = if (minute < 10) "0$minute" else minute.toString()
                    minutes.add(item)
                }
                response.timeList[i].timeList = minutes
            } else {
                val minutes = ArrayList<TimeList>()
                for (minute in 0..59) {
                    val item = TimeList()
                    item.time = if (minute < 10) "0$minute" else minute.toString()
                    minutes.add(item)
                }
                response.timeList[i].timeList = minutes
            }
        }
    }

    /**
     * With no component alert, the input-code dialog opens at once. Otherwise the scene-training
     * dialog comes first, and the input-code dialog opens only when it is confirmed.
     */
    private fun handleOrderAlert() {
        val alert = order?.component_alert
        if (alert == null) {
            dialogUtil.showInputCodeDialogSimple(this, order, 1, 6)
        } else {
            SceneTrainDialog.show(this, order?.id ?: 0L, alert, object : SceneTrainDialog.OnConfirmListener {
                override fun onConfirm() {
                    dialogUtil.showInputCodeDialogSimple(this@ActivityExceptionReportResult, order, 1, 6)
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title is set before the null check, so it is set even on the finishing path.
        setTitle(getString(R.string.exception_report_result))
        // Without an order, nothing else is built. onDestroy relies on this by checking whether
        // presenter was initialized before it detaches or unregisters anything.
        if (order == null) {
            finish()
            return
        }
        presenter = ExceptionReportPresenter3(reportId, order!!)
        presenter.attachView(this)
        arriveShopPresenterV2 = ArriveShopPresenterV2()
        arriveShopPresenterV2.attachView(this)
        // This only starts the request. The page stays as the layout defines it until
        // onReportResult or onLoadingDone is called back.
        presenter.loadExceptionReport()
        dialogUtil = DialogUtilImpl()
        // Registration happens only on the path that builds the presenters. That matches the early
        // return in onDestroy, so unregister is never called without a register.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // When onCreate finished early, nothing was attached or registered and no disposables were
        // added, so returning here skips only cleanup that has nothing to clean.
        if (!::presenter.isInitialized) return
        presenter.detachView()
        arriveShopPresenterV2.detachView()
        EventBus.getDefault().unregister(this)
        disposables.dispose()
    }

    /**
     * Builds the at-fault cancel dialog from a custom layout. Its confirm button sends cancel type
     * 3 and closes the dialog, and a real-time log is sent with type 3 as soon as the dialog
     * opens.
     */
    fun showCancelOrderDialog() {
        val inflater = LayoutInflater.from(this)
        val dialogView = inflater
            .inflate(R.layout.dialog_exception_order_cancel_layout, null)
        val tvAlertTitle = dialogView.findViewById<TextView>(R.id.tvAlertTitle)
        val tvAlertMsg = dialogView.findViewById<TextView>(R.id.tvAlertMsg)
        // The confirm button is R.id.tv_Alert and the close button is R.id.tvAlert. The two ids
        // differ only in case.
        val tvAlert = dialogView.findViewById<CommonButtonLinearLayout>(R.id.tv_Alert)
        val tvClose = dialogView.findViewById<CommonButtonLinearLayout>(R.id.tvAlert)
        val imgContent = dialogView.findViewById<ImageView>(R.id.iv_top_icon)
        tvAlert?.setText("取消订单")

        tvAlertTitle?.text = "有责取消订单"

        // This reads mData, so it needs a rendered response. A null cancelNoticeMsg leaves the
        // message empty.
        tvAlertMsg?.text = mData.cancelNoticeMsg?.faultMsg
        tvClose.setText("关闭")
        tvClose.setTextColor(
            ContextCompat.getColor(
                AppContextHolder.appContext()
                    , R.color.gray_666666))
        imgContent.setImageResource(R.drawable.alert_warning)
        val dialog = MultiDialogView
            .Builder(this, MultiDialogView.Style.Alert, 0, "showCancelWithDutyDialog")
            .setCustomViewFill(dialogView, false)
            .setCancelable(true).create().show()
        tvAlert?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickGuard.isFastClick(v)) return
                presenter.cancelOrderByType(3)
                dialog.dismiss()
            }
        })

        tvClose.setOnClickListener { dialog.dismiss() }
        AppLogSender.setRealTimeLog("1006136",
            EventParams.factory.empty().put("type", 3).put("cancelType", "有责取消")
                .put("orderId", order?.id).params)


    }

    @SuppressLint("SetTextI18n", "AutoDispose")
    fun showCancelCountdownDialog(noFaultOnly: Boolean, timeObservable: Observable<Long>, restInterval : Long, noFaultMsg :String? , faultMsg: String?) {
        val inflater = LayoutInflater.from(this)
        val dialogView = inflater
            .inflate(R.layout.dialog_exception_order_cancel_layout, null)
        val tvAlertTitle = dialogView.findViewById<TextView>(R.id.tvAlertTitle)
        val tvAlertMsg = dialogView.findViewById<TextView>(R.id.tvAlertMsg)
        val tvAlert = dialogView.findViewById<CommonButtonLinearLayout>(R.id.tv_Alert)
        val tvClose = dialogView.findViewById<CommonButtonLinearLayout>(R.id.tvAlert)
        val imgContent = dialogView.findViewById<ImageView>(R.id.iv_top_icon)
        // In the no-fault-only form, the confirm label has no count. In the mixed form, it starts
        // as the remaining seconds, such as (剩3秒).
        tvAlert?.setText("取消订单" +  if (noFaultOnly) "" else "(${"剩$restInterval"}秒)")

        tvAlertTitle?.text = "无责取消订单"

        tvAlertMsg?.text = noFaultMsg
        tvClose.setText("关闭")
        tvClose.setTextColor(
            ContextCompat.getColor(
                AppContextHolder.appContext()
                    , R.color.gray_666666))
        imgContent.setImageResource(R.drawable.alert_info)

        // This subscription is added to the activity's disposables, not tied to the dialog. It
        // keeps updating the views after the dialog closes, until the next render clears it or the
        // activity is destroyed.
        val d = timeObservable.subscribe {
            // The last tick of a countdown emits 1, so this branch runs when time is up. The
            // no-fault-only form disables its confirm button; the mixed form turns the dialog into
            // an at-fault cancel with type 3.
            if (it.toInt() - 1 == 0) {
                if (noFaultOnly) {
                    tvAlert?.isEnabled = false
                } else {
                    tvAlert?.setText("取消订单")
                    tvAlertTitle?.text = "有责取消订单"

                    tvAlertMsg?.text = faultMsg
                    imgContent.setImageResource(R.drawable.alert_warning)
                    tvAlert?.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            if (ClickGuard.isFastClick(v)) return
                            presenter.cancelOrderByType(3)
                        }
                    })
                }
            } else {
                if (!noFaultOnly) {
                    // For an emitted value of 3, the label shows 2 seconds left. This matches the
                    // value stored in countdownRemaining on the same tick.
                    tvAlert.setText("取消订单(剩${it -1}秒)")
                }
            }
        }
        disposables.add(d)

        val dialog = MultiDialogView
            .Builder(this, MultiDialogView.Style.Alert, 0, "showCancelWithDutyDialog")
            .setCustomViewFill(dialogView, false)
            .setCancelable(true).create().show()

        // Cancel type 1 is sent while the dialog is still a no-fault cancel; once
        // the timer expires in the mixed variant, the listener set above replaces this one and no
        // longer dismisses the dialog.
        tvAlert?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickGuard.isFastClick(v)) return
                presenter.cancelOrderByType(1)
                dialog.dismiss()
            }
        })
        tvClose.setOnClickListener { dialog.dismiss() }
        // The log is sent with type 1 each time the dialog opens, even if the timer later turns it
        // into an at-fault cancel.
        AppLogSender.setRealTimeLog("1006136",
            EventParams.factory.empty().put("type", 1).put("cancelType", "无责取消")
                .put("orderId", order?.id).params)

    }


    /**
     * This event is posted by this page in onRetry and onHandleOrderOperationEvent, so posting it
     * also closes this activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExceptionClosePageEvent(event: ExceptionClosePageEvent) {
        finish()
    }

    /**
     * A matching report id triggers a full reload, and the response is redrawn through
     * onReportResult.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExceptionReportStatusUpdateEvent(event: ExceptionReportStautsUpdateEvent) {
        if (event.reportId == reportId) {
            presenter.loadExceptionReport()
        }
    }

    /**
     * On a successful order operation, every exception page listening for the close event is asked
     * to close, and then this page finishes itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHandleOrderOperationEvent(event: OrderOperationEvent) {
        if (event.isSuccess) {
            eventBus.post(ExceptionClosePageEvent())
            finish()
        }
    }

    /**
     * Despite its name, this subscribes to ExceptionClosePageEvent, so that event reaches both
     * this method and onExceptionClosePageEvent, and both call finish.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshOrderDetailEvent(event: ExceptionClosePageEvent) {
        finish()
    }


    /**
     * With no thread mode given, EventBus runs this on the posting thread. It reacts only when the
     * completed action belongs to this page's order.
     */
    @Subscribe
    fun onPageCloseEvent(event: MainProcessActionCompleteEvent) {
        val id = event.orderId
        if (order != null  && id == order?.id) {
            finish()
            EventBus.getDefault().post(ExceptionClosePageEvent())
            EventBus.getDefault().post(RefreshOrderDetailEvent())
        }
    }

    /**
     * This is the plain no-fault cancel dialog with no timer. Confirming sends cancel type 1 and
     * closes it, and tapping outside also closes it.
     */
    fun showNoFaultDialog(noFaultMsg: String?) {
        val inflater = LayoutInflater.from(this)
        val dialogView = inflater
            .inflate(R.layout.dialog_exception_order_cancel_layout, null)
        val tvAlertTitle = dialogView.findViewById<TextView>(R.id.tvAlertTitle)
        val tvAlertMsg = dialogView.findViewById<TextView>(R.id.tvAlertMsg)
        val tvAlert = dialogView.findViewById<CommonButtonLinearLayout>(R.id.tv_Alert)
        val tvClose = dialogView.findViewById<CommonButtonLinearLayout>(R.id.tvAlert)
        val imgContent = dialogView.findViewById<ImageView>(R.id.iv_top_icon)
        tvAlert?.setText("取消订单")


        tvAlertTitle?.text = "无责取消订单"

        tvAlertMsg?.text = noFaultMsg

        tvClose.setText("关闭")
        tvClose.setTextColor(ContextCompat.getColor(AppContextHolder.appContext()
            , R.color.gray_666666))
        imgContent.setImageResource(R.drawable.alert_info)
        val dialog = MultiDialogView
            .Builder(this, MultiDialogView.Style.Alert,
                0, "showCancelWithDutyDialog")
            .setCustomViewFill(dialogView, false)
            .create()
            .setTouchOutsideCancel(true).show()

        tvAlert?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickGuard.isFastClick(v)) return
                presenter.cancelOrderByType(1)
                dialog.dismiss()
            }
        })

        tvClose.setOnClickListener { dialog.dismiss() }
        AppLogSender.setRealTimeLog("1006136",
            EventParams.factory.empty().put("type", 1).put("cancelType", "无责取消")
                .put("orderId", order?.id).params)
    }


    /**
     * Binds one button to a server action code. Each branch sets the click listener and returns
     * the label, which is applied at the end. Codes with timers start shared countdowns that are
     * kept in disposables until the next render.
     */
    @SuppressLint("AutoDispose", "SetTextI18n")
    fun applyButtonAction(button: CommonButtonLinearLayout, type: String) {
        // This re-enables the button because a previous NO_FAULT_CANCEL countdown may have
        // disabled this same view.
        button.isEnabled = true
        val name = when (type) {
            "CONTINUE_DELIVERY" -> {
                button.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (ClickGuard.isFastClick(v)) return
                        presenter.closeExceptionPage(false)
                    }
                })
                getString(R.string.continue_distribute)
            }
            "VERIFY_POSITION_FINISH" -> {
                button.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (ClickGuard.isFastClick(v)) return
                        // Only when this grayscale flag is on and batch finish is not closed are
                        // the report id and reason id copied onto the order before the report
                        // screen opens.
                        if (GrayscaleUtil.isRemoveCallingTip() && (!ConfigKeys.isBatchFinishClosed())) {
                            order?.apply {
                                reportId = presenter.exceptionReportResult?.reportId ?: 0L
                                reasonId = this@ActivityExceptionReportResult.reasonId
                            }
                        }

                        order?.apply {
                            // If no provider is registered, the call is skipped, so the button
                            // does nothing.
                            val eApi = ExceptionApiFactory.getProvider()
                            eApi?.openExceptionReport(this@ActivityExceptionReportResult.getActivity(), this)
                        }
                    }
                })
                getString(R.string.check_position_delivery)
            }
            "ARRIVE_SHOP" -> {
                // If order is null, no listener is set, but the label is still returned and shown.
                order?.apply {
                    // This maps the order's isFromScan flag to 1 or 0 for the QR-code arrival
                    // call.
                    val isFromExceptionProcess = if (this.isFromScan) 1 else 0
                    arriveShopPresenterV2.setCurrentOrder(this)
                    button.setOnClickListener { v ->
                        if (ClickGuard.isFastClick(v)) return@setOnClickListener
                        arriveShopPresenterV2.arriveShopWithQrCode(this@ActivityExceptionReportResult, order_process_info, id, isFromExceptionProcess, null, this)
                    }
                }
                getString(R.string.arrive_pick_up_point)
            }
            "REACQUIRE_THIRD_ORDER_NO" -> {
                button.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (ClickGuard.isFastClick(v)) return
                        presenter.openBarcodePage(order ?: Order())
                    }
                })
                getString(R.string.get_barcode_and_input)
            }
            "FINISH" -> {
                button.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (ClickGuard.isFastClick(v)) return
                        order?.apply {
                            // The next step depends on the order's current action code. The listed
                            // codes show an alert or pre-check and then return. Any other code,
                            // including a missing one, copies the ids when the flag allows and
                            // opens the exception report screen.
                            when(this.order_process_info?.current_action ?: "") {
                                "S1", "S2" -> {
                                    handleOrderAlert()
                                    return
                                }
                                "S7" -> {
                                    dialogUtil.showComponentAlert(this@ActivityExceptionReportResult,
                                        this@ActivityExceptionReportResult.order?.component_alert,
                                        object : MultiDialogView.DismissListener {
                                            override fun onDismiss() {
                                                dialogUtil.showInputCodeDialogSimple(this@ActivityExceptionReportResult,
                                                    this@ActivityExceptionReportResult.order, 1, 6)
                                            }
                                        })
                                    return
                                }
                                "IS1", "IS2" -> {
                                    // For these codes, ActionPreChecker has to pass before the
                                    // alert and input-code dialogs are shown.
                                    ActionPreChecker.getInstance().check(this@ActivityExceptionReportResult, Runnable {
                                        handleOrderAlert()
                                    })
                                    return
                                }
                            }
                            if (GrayscaleUtil.isRemoveCallingTip() && (!ConfigKeys.isBatchFinishClosed())) {
                                this@ActivityExceptionReportResult.order?.apply {
                                    reportId = this@ActivityExceptionReportResult.presenter.exceptionReportResult?.reportId ?: 0L
                                    reasonId = this@ActivityExceptionReportResult.reasonId
                                }
                            }

                            val eApi = ExceptionApiFactory.getProvider()
                            eApi?.openExceptionReport(this@ActivityExceptionReportResult.getActivity(), this@ActivityExceptionReportResult.order)
                        }
                    }
                })
                "送达"
            }
            "NO_FAULT_CANCEL" -> {
                // A null enableCountdownSecond means no timer, and the no-fault dialog is bound
                // directly. A value of 0 or less disables the button at once. A positive value
                // starts a timer that disables the button when it ends.
                val d = mData.noFaultCancelButtonInfo?.enableCountdownSecond
                d?.apply {
                    if (this > 0) {
                        // share() lets the button and any dialog opened later read one timer.
                        // Worked example with 3: it emits 3, 2, 1; countdownRemaining becomes 2
                        // and then 1, and on 1 the button is disabled after three seconds.
                        val temp = Observable.interval(1, 1, TimeUnit.SECONDS)
                            .take(this.toLong()).map { this - it }
                            .observeOn(AndroidSchedulers.mainThread()).share()
                        val dispose = temp.subscribe {
                            if (it.toInt() - 1 == 0) {
                                ViewUtils.setViewEnabled(button, false)
                                button.setOnClickListener(null)
                            } else {
                                countdownRemaining = it - 1
                            }
                        }
                        disposables.add(dispose)
                        // This starts at the full count so that a click before the first tick
                        // shows every second in the dialog.
                        countdownRemaining = this.toLong()

                        button.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                if (ClickGuard.isFastClick(v)) return
                                showCancelCountdownDialog(
                                    true,
                                    temp,
                                    countdownRemaining,
                                    mData.cancelNoticeMsg?.noFaultMsg,
                                    mData.cancelNoticeMsg?.faultMsg)
                            }
                        })
                    } else {
                        ViewUtils.setViewEnabled(button, false)
                        button.setOnClickListener(null)
                    }
                } ?: kotlin.run {
                    button.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            if (ClickGuard.isFastClick(v)) return
                            showNoFaultDialog(mData.cancelNoticeMsg?.noFaultMsg)
                        }
                    })
                }
                getString(R.string.no_fault_cancel)
            }
            "RETURN_REASON_LIST" -> {
                button.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (ClickGuard.isFastClick(v)) return
                        finish()
                    }
                })
                getString(R.string.return_report_list)
            }
            "REACQUIRE_FETCH_CODE" -> {
                button.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (ClickGuard.isFastClick(v)) return
                        val display = DialogExceptionBarcodeDisplay(
                            this@ActivityExceptionReportResult, null)
                        display.showBarcode(mData.fetchCode ?: "")
                    }
                })
                getString(R.string.retrieves_fetch_code)
            }
            "FAULT_CANCEL" -> {
                button.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (ClickGuard.isFastClick(v)) return
                        showCancelOrderDialog()
                    }
                })
                getString(R.string.fault_cancel)
            }
            "RECEIVED_FINISH_CODE" -> {
                button.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (ClickGuard.isFastClick(v)) return
                        ARouter.getInstance()
                            .build("/exception_receive_code/activity")
                            .withString("phone",
                                mData.receiverPhone ?: "")
                            .withSerializable("extra_order", order).navigation()
                    }
                })
                getString(R.string.already_have_code)
            }
            "FAULT_CANCEL_NEW" -> {
                button.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (ClickGuard.isFastClick(v)) return
                        presenter.loadExceptionReport(true)
                    }
                })
                getString(R.string.confirm_cancel)
            }
            "APPLY_DELIVERY_FAILED" -> {
                button.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (ClickGuard.isFastClick(v)) return
                        if (mData.redeliverTime != null && TextUtil.isEmpty(applyReason)) {
                            DDToast.showToast(getString(R.string.changed_delivery_time_please))
                            return
                        }
                        showApplyReturnDialog(applyReason ?: "")
                    }
                })
                getString(R.string.apply_back_sender)
            }
            "DP_SCAN_FETCH_CODE" -> {
                button.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (ClickGuard.isFastClick(v)) return
                        DevUtil.d("wjtest", mData)
                        val processButton = mData.newProcessButton
                            ?: ProcessActionButton(null, 2, 0, null, null, false, null, null, false)
                        DevUtil.d("wjtest", "DP_SCAN_FETCH_CODE" + JsonUtil2.toJson(processButton))

                        presenter.openBarcodePageWithButton(order ?: Order(), reasonId, mData.cancelReasonId ?: 0L, processButton)
                    }
                })
                getString(R.string.get_barcode_and_input)
            }
            "NO_FAULT_CANCEL_WITH_COUNTDOWN" -> {
                // A value of 0 or less, including a missing one, goes straight to the at-fault
                // cancel and its tip. A positive value first offers a no-fault cancel with a timed
                // label.
                val countdown = mData.noFaultCancelButtonInfo?.showCountdownSecond ?: 0
                if (countdown <= 0) {
                    button.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            if (ClickGuard.isFastClick(v)) return
                            showCancelOrderDialog()
                        }
                    })
                    // The no-fault countdown tip replaces the banner set earlier in
                    // onReportResult, or hides it when this tip is null.
                    showTipInfo(mData.noFaultCountDownTipInfo)
                    getString(R.string.fault_cancel)
                } else {
                    // Worked example with 3: the label starts as (剩3秒). The ticks 3 and 2 show 2
                    // and then 1 seconds left, and the tick 1 relabels the button and rebinds it
                    // to the at-fault cancel dialog.
                    val temp = Observable.interval(1, 1, TimeUnit.SECONDS)
                        .take(countdown.toLong()).map { countdown - it }
                        .observeOn(AndroidSchedulers.mainThread()).share()
                    val dispose = temp.subscribe {
                        // On the last tick, this listener replaces the one that opens the
                        // countdown dialog, so later clicks go to the at-fault cancel.
                        if (it.toInt() - 1 == 0) {
                            button.setText(getString(R.string.fault_cancel))
                            button.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View) {
                                    if (ClickGuard.isFastClick(v)) return
                                    showCancelOrderDialog()
                                }
                            })
                            showTipInfo(mData.noFaultCountDownTipInfo)
                        } else {
                            countdownRemaining = it - 1
                            button.setText(getString(R.string.no_fault_cancel) + "(剩" + countdownRemaining + "秒)")
                        }
                    }
                    disposables.add(dispose)
                    countdownRemaining = countdown.toLong()
                    button.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            if (ClickGuard.isFastClick(v)) return
                            showCancelCountdownDialog(
                                false,
                                temp,
                                countdownRemaining,
                                mData.cancelNoticeMsg?.noFaultMsg,
                                mData.cancelNoticeMsg?.faultMsg)
                        }
                    })

                    // The initial label is returned here and applied at the end of this method. It
                    // is set before the first tick, which comes one second later.
                    getString(R.string.no_fault_cancel) + "(剩" + countdown + "秒)"
                }
            }
            "PROXY_LOCATION_FINISH" -> {
                button.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (ClickGuard.isFastClick(v)) return
                        presenter.finishWithMultipleCheck()
                    }
                })
                getString(R.string.designation_finish_delivery)
            }
            else -> ""
        }
        button.setText(name)
    }


    /**
     * A null tipInfo hides the banner. Otherwise the HTML content is parsed, with the flagged
     * parser on API 24 and above and the one-argument form below it, and then trimmed of
     * whitespace.
     */
    fun showTipInfo(tipInfo: ExceptionTipInfo?) {
        tipInfo?.apply {
            ViewUtils.visible(ll_tips_content)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tv_tips.text = ActivityMain.trimWhitespace(Html.fromHtml(this.content, Html.FROM_HTML_MODE_COMPACT))
            } else {
                tv_tips.text = ActivityMain.trimWhitespace(Html.fromHtml(this.content))
            }
            this.backgroundColor?.apply {
                // Color.parseColor throws IllegalArgumentException for a string it cannot read. A
                // null backgroundColor keeps the current background.
                ll_tips_content.setBackgroundColor(Color.parseColor(this))
            }

            Glide.with(this@ActivityExceptionReportResult).load(this.iconLink)
                .placeholder(R.drawable.icon_breakdown).into(iv_tips)
        } ?: ViewUtils.gone(ll_tips_content)
    }

    /** The loaded report, as the split-out button listeners read it. */
    internal fun getExceptionData(): ExceptionReportResult = mData

    /**
     * callback runs only when order is non-null. The listed button types run it at once. Other
     * types show the order's component alert first, or run at once when there is none.
     */
    internal fun checkAlertThen(
        type: ProcessActionButton,
        callback: () -> Unit
    ) {
        order?.apply {
            if (listOf(1001, 999, 1000, 1002, 8).contains(type.type)) {
                callback()
            } else {    // 段落式提示
                this.component_alert?.also {
                    // The dialog is shown on the top activity the lifecycle tracker reports, not
                    // on this activity directly.
                    SceneTrainDialog.show(
                        DadaApplication.getInstance().activityLifecycleTracker.topContext,
                        this.id,
                        it,
                        object : SceneTrainDialog.OnConfirmListener {
                            override fun onConfirm() {
                                callback()
                            }
                        }
                    )
                } ?: kotlin.run(callback)
            }
        }
    }

    /** Fills the picker's hours and minutes from the offered range, for [RedeliverTimeClickListener]. */
    internal fun applyRedeliverSelection(select: ExceptionTimeSelect) = buildTimeList(select)

    /** The redeliver time picked in the time dialog; the apply-return button sends it as its reason. */
    internal fun setRedeliverTimeValue(value: String?) {
        // This value is kept until the next pick and is not reset by onReportResult.
        applyReason = value
    }
}
