/*
 * Builds the accept and refuse controls of one task card in a list and sends taps and slides to
 * the order accept or reject flows. setOrderTaskInfo binds the card's item and must run before any
 * control acts, because every handler reads orderTaskInfo and listPosition when the event fires,
 * not when it is registered. For a task whose taskType is 1 and whose assign status is 1, 2 or 3,
 * it shows a pair of countdown buttons; otherwise it shows the main accept button and the second
 * action button. accept() checks login and sleep state, then hands the item to OrderDialogHandler,
 * whose listener picks an OrderAcceptor call. Refusals, countdown ends and status refreshes are
 * posted on EventBus rather than handled here.
 */
package com.velvafen.mobile.timely.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import app.net.subscriber.LegacyProgressSubscriber
import app.net.subscriber.RxHelper
import app.common.permission.OrderCheckUtils
import app.common.permission.OrderDialogHandler
import app.common.permission.OrderDialogs
import app.common.permission.OrderTextHelper
import app.main.delivery.core.monitor.TouchTracker
import app.common.permission.WorkModeUtils
import app.common.permission.JmaPageReporter
import app.config.ConfigKeys
import app.launch2.MainLauncher
import app.order.accept.OrderAcceptor
import app.order.assign.OrderActions
import app.ui.slide.SlideListener
import app.util3.AppContextHolder
import app.util3.DisplayUtils
import app.util3.EventParams
import app.util3.CollectionUtils
import jma.touch.JmaTouchReporter
import app.net.api.ApiContainer
import k.i.g.f.m.r0.vibration.VibrationHelper
import app.core.click.ClickGuard
import app.mvp.BaseView
import com.uber.autodispose.FlowableSubscribeProxy
import org.greenrobot.eventbus.EventBus
import androidx.core.content.ContextCompat

import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ResponseBody
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.event.DeleteAssignOrderEvent
import com.velvafen.mobile.delivery.event.assignment.WeakAssignmentRefreshStatusEvent
import com.velvafen.mobile.delivery.home.ActivityMain
import com.velvafen.mobile.delivery.home.generalsetting.slide.SlideSwitchType
import com.velvafen.mobile.delivery.order.chaseorder.ChaseOrderManager
import com.velvafen.mobile.delivery.pojo.GlobalKey
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.velvafen.mobile.delivery.view.taskcard.PageTypeWithCard
import com.velvafen.mobile.timely.R
import com.velvafen.mobile.timely.event.WeakAssignmentCountDownEndEvent
import com.velvafen.mobile.timely.event.WeakAssignmentRefusePreEvent
import com.velvafen.mobile.ui.view.assignment.CountdownButton
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout
import com.velvafen.mobile.ui.view.button.CommonButtonRelativeLayout
import com.velvafen.mobile.ui.view.button.PrimarySlideButton
import com.velvafen.mobile.ui.view.button.SlideButton
import com.pelbeza.commons.view.DDToast
import com.jd.security.norbelor.core.Bridge

/**
 * Implements OnCountdownEndListener so that setOrderTaskInfo can register this view with both
 * countdown buttons through setCountdownListener(this).
 */
class TaskListAcceptOperationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), CountdownButton.OnCountdownEndListener {
    /**
     * Stays null until setOrderTaskInfo runs. Because the handlers read this field when an event
     * fires, a view that has been bound again acts on its newest item.
     */
    private var orderTaskInfo: OrderTaskInfo? = null
    /**
     * Used only as the position value in the accept log sent by accept().
     */
    private var listPosition: Int = 0
    /**
     * One acceptor is shared by every accept path. Each path writes originFrom just before its
     * call, because the value from an earlier accept stays in place otherwise.
     */
    private var orderAcceptor = OrderAcceptor()
    private val touchTrackingHelper = TouchTracker()
    /**
     * Set only when the inflating context is an Activity. While it is null, the root click does
     * nothing and accept() stops after sending its log.
     */
    private var activity: Activity? = null

    private var orderDialogHandler: OrderDialogHandler? = null

    init {
        // Inflating with this view as root attaches the layout's children. This must happen before
        // setupListeners, whose findViewById calls rely on those children being present.
        FrameLayout.inflate(context, R.layout.layout_accept_task_operation_view, this)
        if (context is Activity) {
            this.activity = context
        }
        // The application config object is used as the dialog handler for permission, accept and
        // reject dialogs.
        orderDialogHandler = DadaApplication.getInstance().appConfig
        // Click listeners are attached once here. Slide listeners depend on the slide setting, so
        // they are attached on each bind in setOrderTaskInfo.
        setupListeners()
    }


    /**
     * Every touch that reaches this view or its children is passed to the tracker first, then
     * dispatched as normal with the result unchanged. The tracker gets the task id, the order ids
     * joined by commas (for example, ids 11 and 12 give "11,12") and the tag "list".
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (touchTrackingHelper.isEnabled()) {
            touchTrackingHelper.track(ev, orderTaskInfo?.taskId, orderTaskInfo?.orderList?.map { it.id }?.joinToString(","), "list")
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun setupListeners() {

        // A tap on the card outside the buttons does only two things. A logged-in user who is
        // asleep gets the location-permission and accept flow, and a user who is not logged in is
        // sent to the main activity.
        this.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // ClickGuard drops a tap that follows too closely after an earlier one on the same
                // view, so a double tap cannot start two flows.
                if (ClickGuard.isFastClick(v)) {
                    return
                }
                if (activity != null) {
                    if (Transporter.isLogin() && Transporter.get().isSleep) {
                        orderDialogHandler?.checkLocationPermissionAndAccept(activity, true)
                        return
                    }
                    if (!Transporter.isLogin()) {
                        MainLauncher.launchMainActivity(context)
                    }
                }
            }
        })

        // A tap on the accept button does the same as finishing a slide in setOrderTaskInfo: it
        // runs accept(), then reports the scene only when the host is an ActivityMain.
        findViewById<PrimarySlideButton>(R.id.psbtn_accept)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickGuard.isFastClick(v)) {
                    return
                }
                accept()
                val activityMain = context as? ActivityMain
                if (activityMain != null) {
                    JmaPageReporter.INSTANCE.reportScene(activityMain, "click_accept_order")
                }
            }
        })
        // The touch reporter is attached directly only when slide-to-accept is turned off. When it
        // is on, slide touches reach the reporter through onSlideEvent, which setOrderTaskInfo
        // registers.
        if (!VibrationHelper.INSTANCE.isSettingEnabled(SlideSwitchType.SLIDE_ACCEPT.name)) {
            JmaTouchReporter.attachAcceptListener(this.findViewById<PrimarySlideButton>(R.id.psbtn_accept)!!, context)
        }

        // The second action button goes to onAnotherAction, which rejects the order or shows a
        // reject dialog, depending on the bound item.
        findViewById<CommonButtonLinearLayout>(R.id.btn_anther_action).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickGuard.isFastClick(v)) {
                    return
                }
                onAnotherAction()
            }
        })

        // A tap on the countdown refuse button calls no API. It logs the tap and posts a
        // WeakAssignmentRefusePreEvent, and subscribers to that event carry out the refusal.
        findViewById<CountdownButton>(R.id.ctv_operation_refuse).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickGuard.isFastClick(v)) {
                    return
                }
                // overTime is the number of milliseconds left in the countdown: the local end
                // timestamp minus now. An end 3000 ms ahead logs 3000, an end that has passed logs
                // a negative value, and a missing task logs 0 minus the current time. A missing
                // task id logs -1.
                AppLogSender.setAccumulateLog(
                    "1006408",
                    EventParams.empty().put(
                        "taskID",
                        orderTaskInfo?.task?.task_id ?: -1
                    )
                        .put(
                            "overTime",
                            (orderTaskInfo?.task?.getCountDownSecondLocalOverTimestamp()
                                ?: 0L) - System.currentTimeMillis()
                        ).params
                )
                val event: WeakAssignmentRefusePreEvent =
                    WeakAssignmentRefusePreEvent()
                // The event carries the task id and order list of the item bound at tap time,
                // which may be null when the item has no task.
                event.taskId = orderTaskInfo?.task?.task_id
                event.orderList = orderTaskInfo?.orderList
                EventBus.getDefault().post(event)
            }
        })
    }

    /**
     * Chase-order full-page cards are rejected at once through OrderActions. Cards with isOrder
     * get a reject dialog, and the network reject runs in its dismiss callback. For any other card
     * this method does nothing.
     */
    @Bridge.MethodTag
    fun onAnotherAction() {
        if (orderTaskInfo != null && orderTaskInfo?.isChaseOrderFullPage() ?: false) {
            // The order id falls back to 0 when the item has no order.
            val orderId = orderTaskInfo?.order?.id ?: 0L;
            OrderActions.rejectOrder(
                activity,
                orderId
            );
            return
        }

        if (orderTaskInfo != null && orderTaskInfo?.isOrder == true) {
            // The reject request is sent when the dialog is dismissed, so nothing is sent while
            // the dialog is still showing.
            orderDialogHandler?.showRejectAssignDialog(activity, object : MultiDialogView.DismissListener {

                override fun onDismiss() {
                    // The field is checked again at dismiss time because the view may have been
                    // bound to another item while the dialog was open. The activity must be a
                    // BaseView, which supplies the retry dialog and the auto-dispose binding; if
                    // it is not, nothing is sent.
                    if (orderTaskInfo != null && orderTaskInfo?.order != null && activity is BaseView) {
                        val view = activity as BaseView
                        val info = orderTaskInfo!!
                        val orderId = info.order?.id ?: 0L
                        // A config switch chooses between the API overload that takes a parameter
                        // map and the one that takes the user id and order id as two arguments.
                        // Both give a Flowable of ResponseBody, so the chain below is the same for
                        // either.
                        val flowable = if (ConfigKeys.isNewBatchApiOpen()
                        ) {
                            ApiContainer.getInstance().orderApi.rejectAppointOrder(
                                EventParams.of("transporterId", Transporter.getUserId())
                                    .put("orderId", orderId).params
                            )
                        } else {
                            ApiContainer.getInstance().orderApi
                                .rejectAppointOrder(Transporter.getUserId(), orderId)
                        }
                        // retryAndShowDialog handles failures with a retry dialog on the view. The
                        // subscription is tied to view.bindAutoDisposable(), and
                        // LegacyProgressSubscriber is built with the same view.
                        flowable
                            .compose(RxHelper.retryAndShowDialog<ResponseBody>(view, true))
                            .`as`<FlowableSubscribeProxy<ResponseBody>>(view.bindAutoDisposable())
                            .subscribe(object : LegacyProgressSubscriber<ResponseBody>(view) {
                                // On success, a toast is shown and a DeleteAssignOrderEvent is
                                // posted with the order id captured before the request and the
                                // value 2.
                                override fun onSuccess(item: ResponseBody?) {
                                    DDToast.show("拒绝成功！")
                                    EventBus.getDefault().post(
                                        DeleteAssignOrderEvent(
                                            orderId,
                                            2
                                        )
                                    )
                                }
                            })
                    }
                }
            })
        }
    }

    /**
     * accept() sends its log before any check, so a tap is logged even when a check below stops
     * the flow. The checks run in a fixed order: sleep state, then login, then chase order, then
     * isOrder, then the general accept dialog.
     */
    @Bridge.MethodTag
    fun accept() {

        // triggerType is 1 when slide-to-accept is on and 0 otherwise. isRecommend is 1 only for
        // assign tasks. position is the listPosition given at bind time.
        AppLogSender.setRealTimeLog(1006005.toString(), EventParams.of("uuid", GlobalKey.UUID).put("task_id", orderTaskInfo?.taskId).put("position", listPosition).put("triggerType", if (VibrationHelper.INSTANCE.isSettingEnabled(SlideSwitchType.SLIDE_ACCEPT.name)) 1 else 0).put("isRecommend", if (orderTaskInfo?.isAssignTask ?: false) 1 else 0).put("workMode", WorkModeUtils.getCurrentWorkMode()).params)

        if (activity != null) {
            // A logged-in user who is asleep gets the permission and accept flow in place of any
            // order action, the same as a tap on the root view.
            if (Transporter.isLogin() && Transporter.get().isSleep) {
                orderDialogHandler?.checkLocationPermissionAndAccept(activity, true)
                return
            }
            // Unlike the root click, this path returns after opening the main activity, so no
            // accept dialog is shown to a logged-out user.
            if (!Transporter.isLogin()) {
                MainLauncher.launchMainActivity(context)
                return
            }

            // Chase-order full-page cards are grabbed directly through OrderActions, with no
            // confirmation dialog.
            if (orderTaskInfo != null && orderTaskInfo?.isChaseOrderFullPage() ?: false) {
                OrderActions.grabOrder(activity, orderTaskInfo?.order)
                return
            }

            if (orderTaskInfo != null && orderTaskInfo?.isOrder ?: false) {

                // Cards with isOrder go through the acceptTaskInfo dialog. Its listener grabs the
                // order that the dialog passes back, with originFrom set to 13.
                orderDialogHandler?.acceptTaskInfo(activity, orderTaskInfo, object : OrderDialogs.OrderAcceptListener {

                    // The parameter hides the field of the same name, so the grab uses the
                    // OrderTaskInfo that the dialog returned.
                    override fun accept(orderTaskInfo: OrderTaskInfo) {
                        orderAcceptor.originFrom = 13
                        orderAcceptor.grabTask(activity, orderTaskInfo.order)
                    }
                })
            } else {
                // Every other card, assign tasks and plain tasks included, goes through the
                // acceptOrder dialog. Its listener chooses the acceptor call by the item's flags.
                orderDialogHandler?.acceptOrder(orderTaskInfo, activity, object : OrderDialogs.OrderAcceptListener {

                    @Bridge.MethodTag
                    override fun accept(orderTaskInfo: OrderTaskInfo) {
                        // For an assign task, the first order's distance to the supplier is looked
                        // up in distanceMap by order id before accepting. A missing key gives 0f.
                        if (orderTaskInfo.isAssignTask) {
                            val order = orderTaskInfo.firstOrder
                            val map = orderTaskInfo.distanceMap
                            order.distanceBetweenYouAndSupplier = map[order.id] ?: 0f

                            // Assign tasks are accepted with originFrom 3, the task's id, the
                            // order's over-time allowance, the whole item and the final argument
                            // 7.
                            orderAcceptor.originFrom = 3
                            orderAcceptor.acceptTask(
                                activity,
                                order,
                                orderTaskInfo.taskId,
                                order.task_order_over_time_allowance,
                                orderTaskInfo,
                                7
                            )
                        } else if (orderTaskInfo.isAssignOrder) {
                            // Assign orders are grabbed directly with originFrom 11, the same
                            // grabTask call the isOrder path makes with 13.
                            orderAcceptor.originFrom = 11
                            orderAcceptor.grabTask(activity, orderTaskInfo.order)
                        } else {
                            // For plain tasks, originFrom is chosen in this order: sourceFrom 9
                            // gives 26, otherwise taskType 1 gives 28, otherwise 1. For example, a
                            // task with sourceFrom 9 and taskType 1 gets 26, because sourceFrom is
                            // checked first.
                            val task = orderTaskInfo.task
                            if (orderTaskInfo.sourceFrom == 9) {
                                orderAcceptor.originFrom = 26
                            } else {
                                if (task.taskType == 1) {
                                    orderAcceptor.originFrom = 28
                                } else {
                                    orderAcceptor.originFrom = 1
                                }
                            }
                            // A task whose type is 1 is accepted through its first order with null
                            // item info and the final argument 8. Any other type uses
                            // acceptTaskDefault with the whole task.
                            if (task.type == 1) {
                                orderAcceptor.acceptTask(activity, orderTaskInfo.firstOrder, task.task_id, task.task_order_over_time_allowance, null, 8)
                            } else {
                                orderAcceptor.acceptTaskDefault(activity, task)
                            }
                        }
                    }
                })
            }
        }
    }

    /**
     * Shows or clears the red packet image to the right of the accept text. Passing -1 clears it.
     */
    fun setRedPacketIcon(isShowRedPacket: Boolean) {
        if (isShowRedPacket) {
            findViewById<PrimarySlideButton>(R.id.psbtn_accept)!!.setTextRightImage(R.drawable.icon_red_packet)
        } else {
            findViewById<PrimarySlideButton>(R.id.psbtn_accept)!!.setTextRightImage(-1)
        }
    }

    /**
     * Logs the time left on the countdown and the trigger type, posts a status refresh, then runs
     * accept(). The countdown accept therefore passes the same login, sleep and dialog checks as
     * the main button.
     */
    @Bridge.MethodTag
    fun acceptWeakAssign() {
        // The time left is the local end timestamp minus now, in milliseconds. A missing task
        // gives 0 minus the current time.
        val overTimestmp = (orderTaskInfo?.task?.getCountDownSecondLocalOverTimestamp()
            ?: 0L) - System.currentTimeMillis()
        AppLogSender.setAccumulateLog(
            "1006407",
            EventParams.empty().put(
                "taskID",
                orderTaskInfo?.task?.task_id ?: -1
            )
                .put("overTime", overTimestmp)
                .put(
                    "triggerType",
                    if (VibrationHelper.INSTANCE.isSettingEnabled(SlideSwitchType.SLIDE_ACCEPT.name)) 1 else 0
                ).params
        )
        EventBus.getDefault()
            .post(WeakAssignmentRefreshStatusEvent())
        accept()
    }

    /**
     * Called by a CountdownButton when the countdown it started for taskId ends. The task id is
     * forwarded unchanged in a WeakAssignmentCountDownEndEvent.
     */
    override fun onCountdownEnd(taskId: Long) {
        val event: WeakAssignmentCountDownEndEvent =
            WeakAssignmentCountDownEndEvent()
        event.taskId = taskId
        EventBus.getDefault().post(event)
    }

    /**
     * Must be called on every bind. Text, style, visibility and slide listeners are written again
     * here, so a reused view does not keep the look of its last item. item.firstOrder must be
     * non-null, and orderList must be non-null wherever it is used with !!.
     */
    fun setOrderTaskInfo(item: OrderTaskInfo, listPosition: Int) {
        this.orderTaskInfo = item
        this.listPosition = listPosition
        val orderList = item.orderList
        val reservationOpen = ConfigKeys.isReservationOrderFeatureOpen()

        // The accept button's right image is sized 34dp by 34dp, with a 12dp third value,
        // converted to pixels for this context.
        findViewById<PrimarySlideButton>(R.id.psbtn_accept)!!.setButtonRightImageSize(DisplayUtils.dpToPxFloat(context, 34f), DisplayUtils.dpToPxFloat(context, 34f), DisplayUtils.dpToPxFloat(context, 12f))

        // The left image is cleared first, and later branches set it again where needed.
        // textLeftImage is -1, which is passed as the default where no image or colour is wanted.
        findViewById<PrimarySlideButton>(R.id.psbtn_accept)!!.setTextLeftImage(-1)
        val textLeftImage = -1

        // The slide setting is read once per bind. It decides whether the buttons are reset,
        // whether slide listeners are attached and whether the buttons accept taps.
        val slideEnable = VibrationHelper.INSTANCE.isSettingEnabled(SlideSwitchType.SLIDE_ACCEPT.name)

        // Both slide buttons are reset so that a card bound again after a finished slide starts
        // from its starting position.
        if (slideEnable) {
            findViewById<PrimarySlideButton>(R.id.psbtn_accept)!!.resetSlideButton()
            findViewById<SlideButton>(R.id.sbtn_weak_assign_accept)!!.resetSlide()
        }

        val cblAnotherAction = findViewById<CommonButtonLinearLayout>(R.id.btn_anther_action)
        // The second action button is shown only for items with isOrder. It is hidden otherwise,
        // so onAnotherAction can run only from a visible button.
        cblAnotherAction.visibility = if (item.isOrder) View.VISIBLE else View.GONE
        // The first matching case sets the accept button's style and text: a reservation with a
        // single order gives style 2, one-by-one 10, full-time priority 10, help-buy 6, a direct
        // order on an ordinary new task card 1, a single same-way pickup 1, and anything else
        // style 1 with text built from the order count. An order that is both one-by-one and
        // help-buy gets style 10.
        if (reservationOpen && item.firstOrder!!.isReservationOrder && orderList!!.size == 1
        ) {
            findViewById<PrimarySlideButton>(R.id.psbtn_accept)!!.buttonStyle = 2
            findViewById<PrimarySlideButton>(R.id.psbtn_accept)!!.setText(if (item.isAssignOrder)
                R.string.accept_reserve_order_supplement
            else
                R.string.accept_reserve_order
            )
        } else if (item.firstOrder!!.isOneByOneOrder
        ) {
            findViewById<PrimarySlideButton>(R.id.psbtn_accept)!!.buttonStyle = 10
            findViewById<PrimarySlideButton>(R.id.psbtn_accept)!!.setText(R.string.grab_one_by_one)
        } else if (item.firstOrder!!.isFullTimeFirstAcceptOrder) {
            findViewById<PrimarySlideButton>(R.id.psbtn_accept)!!.buttonStyle = 10
            findViewById<PrimarySlideButton>(R.id.psbtn_accept)!!.setText(R.string.grab_full_time_priority)
        } else if (item.firstOrder!!.isHelpBuyOrder
        ) {
            findViewById<PrimarySlideButton>(R.id.psbtn_accept)!!.buttonStyle = 6
            findViewById<PrimarySlideButton>(R.id.psbtn_accept)!!.setText(R.string.grab_order_help_buy)
        } else if (ConfigKeys.isNewAcceptAlertUsed() && item.firstOrder!!.isDirectOrder && item.pageTypeWithCard == PageTypeWithCard.ORDINARY_NEW_TASK
        ) {
            findViewById<PrimarySlideButton>(R.id.psbtn_accept)!!.buttonStyle = 1
            findViewById<PrimarySlideButton>(R.id.psbtn_accept)!!.setText(
                AppContextHolder.context.getString(R.string.grab_direct_order)
            )
        } else if (OrderCheckUtils.isSameWayPickupOrder(item.firstOrder!!)
            && item.orderList!!.size == 1
        ) {
            findViewById<PrimarySlideButton>(R.id.psbtn_accept)!!.buttonStyle = 1
            findViewById<PrimarySlideButton>(R.id.psbtn_accept)!!.setText(com.velvafen.mobile.delivery.R.string.same_way_pickup_grab_order)
        } else {
            findViewById<PrimarySlideButton>(R.id.psbtn_accept)!!.buttonStyle = 1
            findViewById<PrimarySlideButton>(R.id.psbtn_accept)!!.setText(
                OrderTextHelper.getGrabOrderText(
                    item,
                    orderList!!.size
                )
            )
        }

        // This runs after the style chain and changes only the texts. Assign orders get the weak
        // accept and refusal texts whenever order appointment is on, and the style already chosen
        // stays.
        if (item.isAssignOrder && ChaseOrderManager.isOrderAppointEnabled()) {
            findViewById<PrimarySlideButton>(R.id.psbtn_accept)!!.setText(R.string.weak_accept)
            cblAnotherAction.setText(R.string.weak_refusal_without_responsibility)
        }

        // Weak assignment task: set up the countdown refuse/accept buttons by assign status
        if (item.task != null && item.task!!.taskType == 1) {
            // A missing task or status gives -1, which matches none of the branches below, so both
            // countdown buttons stay as the layout or an earlier bind left them.
            val assignStatus = item.task?.currentAssignStatus ?: -1
            val ctvRefuse = findViewById<CountdownButton>(R.id.ctv_operation_refuse)

            val ctvAccept = findViewById<CountdownButton>(R.id.ctv_operation_accept)

            // For status 1 or 2, the refuse button runs the countdown. Status 1 shows the
            // no-responsibility refusal text and status 2 shows the plain refuse text, both with
            // the automatic reject tip below.
            if (assignStatus == 1 || assignStatus == 2) {
                ctvRefuse.setFirstLineText(
                    if (assignStatus == 1) AppContextHolder.context.getString(
                        R.string.weak_refusal_without_responsibility
                    ) else AppContextHolder.context.getString(
                        R.string.refuse
                    ), null, null
                )
                ctvRefuse.setSecondLineTipText(
                    AppContextHolder.context.getString(
                        R.string.weak_automatically_reject
                    ), null, null
                )
                ctvRefuse.setCountdownTextSize(null, null)
                // The countdown runs to the task's local end timestamp and is keyed by task id,
                // which comes back in onCountdownEnd. A missing timestamp or id gives 0.
                ctvRefuse.startListCountdown(
                    item.task?.getCountDownSecondLocalOverTimestamp() ?: 0L,
                    item.task?.task_id ?: 0L, false
                )
                ctvRefuse.setCountdownListener(this)

                // With more than one order, the accept text comes from the trip and the order
                // count. With a single order, the container style and images follow the same
                // reservation, one-by-one and full-time order as the main button chain.
                if (CollectionUtils.isNotEmpty(orderList) && orderList.size > 1) {
                    ctvAccept.setFirstLineText(
                        OrderTextHelper.getAcceptOrderText(
                            item.orderTrip,
                            orderList.size
                        ), textLeftImage, null
                    )
                } else {
                    // A reservation with a single order gets style 2, the reserve icon, no
                    // top-right image and orange text. This case matches the main button's
                    // reservation case.
                    if (reservationOpen && item.firstOrder!!.isReservationOrder && orderList!!.size == 1) {
                        findViewById<CommonButtonRelativeLayout>(R.id.cbrl_operation_accept).setButtonStyle(
                            2
                        )
                        ctvAccept.setFirstTextLeftImage(R.drawable.ic_reserve_yellow)
                        findViewById<CommonButtonRelativeLayout>(R.id.cbrl_operation_accept).setRightTopImage(
                            -1
                        )
                        ctvAccept.setFirstLineText(
                            AppContextHolder.context.getString(
                                R.string.accept_reserve_order
                            ), ContextCompat.getColor(
                                context,
                                R.color.orange_ff6600
                            ), null
                        )
                    } else if (item.firstOrder!!.isOneByOneOrder) {
                        findViewById<CommonButtonRelativeLayout>(R.id.cbrl_operation_accept).setButtonStyle(
                            10
                        )
                        ctvAccept.setFirstTextLeftImage(R.drawable.ic_yellow_light)
                        findViewById<CommonButtonRelativeLayout>(R.id.cbrl_operation_accept).setRightTopImage(
                            R.drawable.ic_high_price
                        )
                        ctvAccept.setFirstLineText(
                            AppContextHolder.context.getString(
                                R.string.weak_accept
                            ), ContextCompat.getColor(
                                context,
                                R.color.color_FFE5B8
                            ), null
                        )
                    } else if (item.firstOrder!!.isFullTimeFirstAcceptOrder) {
                        findViewById<CommonButtonRelativeLayout>(R.id.cbrl_operation_accept).setButtonStyle(
                            10
                        )
                        ctvAccept.setFirstTextLeftImage(null)
                        findViewById<CommonButtonRelativeLayout>(R.id.cbrl_operation_accept).setRightTopImage(
                            R.drawable.ic_high_price
                        )
                        ctvAccept.setFirstLineText(
                            AppContextHolder.context.getString(
                                R.string.weak_accept
                            ), ContextCompat.getColor(
                                context,
                                R.color.color_FFE5B8
                            ), null
                        )
                    } else {
                        findViewById<CommonButtonRelativeLayout>(R.id.cbrl_operation_accept).setButtonStyle(
                            1
                        )
                        ctvAccept.setFirstTextLeftImage(null)
                        findViewById<CommonButtonRelativeLayout>(R.id.cbrl_operation_accept).setRightTopImage(
                            -1
                        )
                        ctvAccept.setFirstLineText(
                            AppContextHolder.context.getString(
                                R.string.weak_accept
                            ), textLeftImage, null
                        )
                    }
                }
                // Only the countdown text size or colour is set on the accept button in this
                // status. No countdown is started on it, because the refuse button owns the
                // countdown here.
                ctvAccept.setCountdownTextSize(textLeftImage, null)
            } else if (assignStatus == 3) {
                // For status 3, the refuse button shows only the plain refuse text with no
                // countdown, and the accept button runs the countdown instead.
                ctvRefuse.setFirstLineText(
                    AppContextHolder.context.getString(
                        R.string.refuse
                    ), null, null
                )
                ctvRefuse.setCountdownTextSize(null, null)

                // The accept text and styling repeat the status 1 and 2 choices, so the accept
                // button looks the same in all three statuses.
                if (CollectionUtils.isNotEmpty(orderList) && orderList.size > 1) {
                    ctvAccept.setFirstLineText(
                        OrderTextHelper.getAcceptOrderText(
                            item.orderTrip,
                            orderList.size
                        ), textLeftImage, null
                    )
                } else {
                    if (reservationOpen && item.firstOrder!!.isReservationOrder && orderList!!.size == 1
                    ) {
                        findViewById<CommonButtonRelativeLayout>(R.id.cbrl_operation_accept).setButtonStyle(
                            2
                        )
                        ctvAccept.setFirstTextLeftImage(R.drawable.ic_reserve_yellow)
                        findViewById<CommonButtonRelativeLayout>(R.id.cbrl_operation_accept).setRightTopImage(
                            -1
                        )
                        ctvAccept.setFirstLineText(
                            AppContextHolder.context.getString(
                                R.string.accept_reserve_order
                            ), ContextCompat.getColor(
                                context,
                                R.color.orange_ff6600
                            ), null
                        )
                    } else if (item.firstOrder!!.isOneByOneOrder
                    ) {
                        findViewById<CommonButtonRelativeLayout>(R.id.cbrl_operation_accept).setButtonStyle(
                            10
                        )
                        ctvAccept.setFirstTextLeftImage(R.drawable.ic_yellow_light)
                        findViewById<CommonButtonRelativeLayout>(R.id.cbrl_operation_accept).setRightTopImage(
                            R.drawable.ic_high_price
                        )
                        ctvAccept.setFirstLineText(
                            AppContextHolder.context.getString(
                                R.string.weak_accept
                            ), ContextCompat.getColor(
                                context,
                                R.color.color_FFE5B8
                            ), null
                        )
                    } else if (item.firstOrder!!.isFullTimeFirstAcceptOrder
                    ) {
                        findViewById<CommonButtonRelativeLayout>(R.id.cbrl_operation_accept).setButtonStyle(
                            10
                        )
                        ctvAccept.setFirstTextLeftImage(null)
                        findViewById<CommonButtonRelativeLayout>(R.id.cbrl_operation_accept).setRightTopImage(
                            R.drawable.ic_high_price
                        )
                        ctvAccept.setFirstLineText(
                            AppContextHolder.context.getString(
                                R.string.weak_accept
                            ), ContextCompat.getColor(
                                context,
                                R.color.color_FFE5B8
                            ), null
                        )
                    } else {
                        findViewById<CommonButtonRelativeLayout>(R.id.cbrl_operation_accept).setButtonStyle(
                            1
                        )
                        ctvAccept.setFirstTextLeftImage(null)
                        findViewById<CommonButtonRelativeLayout>(R.id.cbrl_operation_accept).setRightTopImage(
                            -1
                        )
                        ctvAccept.setFirstLineText(
                            AppContextHolder.context.getString(
                                R.string.weak_accept
                            ), textLeftImage, null
                        )
                    }
                }
                // The automatic pick-up tip is grey only for a single reservation order. Otherwise
                // -1 is passed, and CountdownButton decides the colour.
                ctvAccept.setSecondLineTipText(
                    AppContextHolder.context.getString(
                        R.string.weak_automatically_pick_up
                    ),
                    if (reservationOpen && item.firstOrder!!.isReservationOrder && orderList!!.size == 1) ContextCompat.getColor(
                        context,
                        R.color.gray_999999
                    ) else -1,
                    null
                )
                // The countdown colour is orange only for a single reservation order. Otherwise -1
                // is passed, the same way as for the tip.
                ctvAccept.setCountdownTextSize(
                    if (reservationOpen && item.firstOrder!!.isReservationOrder && orderList!!.size == 1) ContextCompat.getColor(
                        context,
                        R.color.orange_ff8d0a
                    ) else -1,
                    null
                )
                // The accept countdown uses the same task timestamp and id as the refuse countdown
                // in statuses 1 and 2, so either button's end reaches onCountdownEnd with that
                // task id.
                ctvAccept.startListCountdown(
                    item.task?.getCountDownSecondLocalOverTimestamp() ?: 0L,
                    item.task?.task_id ?: 0L, false
                )
                ctvAccept.setCountdownListener(this)
            }
        }
        // By default the main accept row is shown and the countdown container is hidden. Only the
        // task check below swaps them.
        findViewById<LinearLayout>(R.id.ll_accept_and_anther_action)!!.visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_weak_assign_operation_container)!!.visibility = View.GONE
        findViewById<PrimarySlideButton>(R.id.psbtn_accept)!!.slideEnable = slideEnable

        // The slide listener is attached only when slide-to-accept is on. Finishing a slide does
        // the same as tapping the accept button, and each slide touch goes to the touch reporter.
        if (slideEnable) {
            findViewById<PrimarySlideButton>(R.id.psbtn_accept)!!.setOnSlideCompleteListener(object : SlideListener {
                override fun onSlideStart() {
                    VibrationHelper.INSTANCE.vibrateIfEnabled()
                }

                override fun onSlideEnd() {
                    accept()
                    val activityMain = context as? ActivityMain
                    if (activityMain != null) {
                        JmaPageReporter.INSTANCE.reportScene(activityMain, "click_accept_order")
                    }
                }

                override fun onSlideEvent(event: MotionEvent?) {
                    JmaTouchReporter.reportAcceptTouch(context, event)
                }
            })
        }

        // This repeats the task check because the container swap and the countdown accept listener
        // must come after the defaults set above. A status outside 1 to 3 leaves the main row
        // showing.
        if (item.task != null && item.task!!.taskType == 1) {
            val assignStatus: Int = item.task!!.currentAssignStatus
            if (assignStatus == 1 || assignStatus == 2 || assignStatus == 3) {
                findViewById<LinearLayout>(R.id.ll_accept_and_anther_action)!!.visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_weak_assign_operation_container)!!.visibility = View.VISIBLE


                // A tap on the countdown accept container goes through acceptWeakAssign, so it is
                // logged and posts the status refresh before accept() runs.
                findViewById<CommonButtonRelativeLayout>(R.id.cbrl_operation_accept).setOnClickListener(object :
                    View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (ClickGuard.isFastClick(v)) {
                            return
                        }
                        acceptWeakAssign()
                    }
                })

                // With slide-to-accept on, the countdown slide button is shown and styled. A
                // single reservation order gets style 2, an order that is neither one-by-one nor
                // full-time priority gets 1, and any other order gets 10.
                if (slideEnable) {
                    findViewById<SlideButton>(R.id.sbtn_weak_assign_accept)!!.visibility = View.VISIBLE
                    if (reservationOpen && item.firstOrder!!.isReservationOrder && orderList!!.size == 1
                    ) {
                        findViewById<SlideButton>(R.id.sbtn_weak_assign_accept)!!.setButtonStyle(
                            2
                        )
                    } else if (!item.firstOrder!!.isOneByOneOrder && !item.firstOrder!!.isFullTimeFirstAcceptOrder
                    ) {
                        findViewById<SlideButton>(R.id.sbtn_weak_assign_accept)!!.setButtonStyle(
                            1
                        )
                    } else {
                        findViewById<SlideButton>(R.id.sbtn_weak_assign_accept)!!.setButtonStyle(
                            10
                        )
                    }
                    // Finishing this slide runs acceptWeakAssign, the same as tapping the
                    // container, and slide touches are reported like those of the main button.
                    findViewById<SlideButton>(R.id.sbtn_weak_assign_accept)!!.setOnSlideCompleteListener(object :
                        SlideListener {
                        override fun onSlideStart() {
                            VibrationHelper.INSTANCE.vibrateIfEnabled()
                        }

                        override fun onSlideEnd() {
                            acceptWeakAssign()
                        }

                        override fun onSlideEvent(event: MotionEvent?) {
                            JmaTouchReporter.reportAcceptTouch(context, event)
                        }
                    })
                } else {
                    findViewById<SlideButton>(R.id.sbtn_weak_assign_accept)!!.visibility = View.GONE
                }
            }
        }

        // Transfer type 2 overrides any text and style chosen above with style 5. A single order
        // gets the bare transfer text, and more orders get the count filled into %d.
        if (item.firstOrder!!.transferToHallOrderInfo != null &&
            item.firstOrder!!.transferToHallOrderInfo.transferOrderType == 2
        ) {
            findViewById<PrimarySlideButton>(R.id.psbtn_accept)!!.setText(
                if (orderList!!.size == 1) "接受转单" else "接受转单（共%d单）".format(
                    orderList.size
                )
            )
            findViewById<PrimarySlideButton>(R.id.psbtn_accept)!!.buttonStyle = 5
        }

        // Text colour and enabled state are reset on every bind. Both accept controls take taps
        // only when the main button's slide is off, so slide mode does not also accept on a tap.
        findViewById<PrimarySlideButton>(R.id.psbtn_accept)!!.setTextColor(ContextCompat.getColor(context, R.color.white))
        findViewById<PrimarySlideButton>(R.id.psbtn_accept)!!.isEnabled = true
        findViewById<PrimarySlideButton>(R.id.psbtn_accept)!!.isClickable =
            !findViewById<PrimarySlideButton>(R.id.psbtn_accept)!!.isSlideEnable()
        findViewById<SlideButton>(R.id.sbtn_weak_assign_accept)!!.isEnabled = true
        findViewById<CommonButtonRelativeLayout>(R.id.cbrl_operation_accept).isEnabled = true
        findViewById<CommonButtonRelativeLayout>(R.id.cbrl_operation_accept).isClickable =
            !findViewById<PrimarySlideButton>(R.id.psbtn_accept)!!.isSlideEnable()


        // The right image and final style are chosen here. A single reservation order that is not
        // a transfer-to-hall order gets style 2 and the reserve icon. One-by-one and full-time
        // priority orders get the high-price image, and transfer orders keep the style chosen
        // earlier.
        if (reservationOpen && item.firstOrder!!.isReservationOrder && orderList!!.size == 1 && !item.firstOrder!!.isTransferToHallOrder
        ) {
            findViewById<PrimarySlideButton>(R.id.psbtn_accept)!!.buttonStyle = 2
            findViewById<PrimarySlideButton>(R.id.psbtn_accept)!!.setTextLeftImage(R.drawable.ic_reserve_yellow)
            findViewById<PrimarySlideButton>(R.id.psbtn_accept)!!.setButtonRightImage(-1)
        } else if (item.firstOrder!!.isOneByOneOrder || item.firstOrder!!.isFullTimeFirstAcceptOrder) {
            // A transfer-to-hall order gets only the wide high-price image, 52dp by 14dp, and
            // keeps the style 5 set above.
            if (item.firstOrder!!.isTransferToHallOrder) {
                findViewById<PrimarySlideButton>(R.id.psbtn_accept)!!.setButtonRightImage(
                    R.drawable.ic_high_price,
                    DisplayUtils.dpToPxFloat(context, 52f),
                    DisplayUtils.dpToPxFloat(context, 14f),
                    DisplayUtils.dpToPxFloat(context, 0f)
                )
            } else {
                findViewById<PrimarySlideButton>(R.id.psbtn_accept)!!.buttonStyle = 10
                // Only one-by-one orders get the yellow-light left icon. Full-time priority orders
                // pass -1 and have no left image.
                findViewById<PrimarySlideButton>(R.id.psbtn_accept)!!.setTextLeftImage(if (item.firstOrder!!.isOneByOneOrder) R.drawable.ic_yellow_light else textLeftImage)
                findViewById<PrimarySlideButton>(R.id.psbtn_accept)!!.setButtonRightImage(
                    R.drawable.ic_high_price,
                    DisplayUtils.dpToPxFloat(context, 52f),
                    DisplayUtils.dpToPxFloat(context, 14f),
                    DisplayUtils.dpToPxFloat(context, 0f)
                )
            }
        } else {
            // For other orders, the checks run in this order: rookie, then high value, then assign
            // task with its dispatch tag. Anything else has no right image.
            if (item.firstOrder!!.isRookieOrder) {
                findViewById<PrimarySlideButton>(R.id.psbtn_accept)!!.setButtonRightImage(R.drawable.tiro_first)
            } else if (item.firstOrder!!.isHighValueOrder) {
                findViewById<PrimarySlideButton>(R.id.psbtn_accept)!!.setButtonRightImage(R.drawable.credit_first)
            } else if (item.isAssignTask) {

                // A show location of 1 is recorded on the assign task each time a bind reaches
                // this branch.
                item.assignTask.addShowLocation(1)

                // Dispatch tags 1, 2 and 4 each have their own image, 0 clears the image, and any
                // other value gets the default image.
                when (item.dispatch_tags) {
                    1 -> findViewById<PrimarySlideButton>(R.id.psbtn_accept)!!.setButtonRightImage(R.drawable.king_first)
                    2 -> findViewById<PrimarySlideButton>(R.id.psbtn_accept)!!.setButtonRightImage(R.drawable.gold_first)
                    4 -> findViewById<PrimarySlideButton>(R.id.psbtn_accept)!!.setButtonRightImage(R.drawable.recommend_first)
                    0 -> findViewById<PrimarySlideButton>(R.id.psbtn_accept)!!.setButtonRightImage(-1)
                    else -> findViewById<PrimarySlideButton>(R.id.psbtn_accept)!!.setButtonRightImage(R.drawable.just_first)
                }
            } else {
                findViewById<PrimarySlideButton>(R.id.psbtn_accept)!!.setButtonRightImage(-1)
            }
        }

        // The red packet icon comes from the assign task or the plain task, and assign orders
        // never show it. For the plain task case, item.task must be set.
        if (item.isAssignTask) {
            setRedPacketIcon(item.assignTask.isRedPacketTask)
        } else if (item.isAssignOrder) {
            setRedPacketIcon(false)
        } else {
            setRedPacketIcon(item.task.isRedPacketTask)
        }

    }
}
