/*
 * Shows one accept button for an order task and starts the accept flow from either a tap or a
 * finished slide. setOrderTaskInfo stores the task and restyles the button. Both gestures run
 * doAccept, which needs an Activity context and a logged-in user before it hands the stored task
 * to the application-level handler. That handler gets an AcceptCallback, which reaches back into
 * this view's acceptHelper to make the accept call, choosing the path by task type.
 */
package com.velvafen.mobile.resident.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.home.generalsetting.slide.SlideSwitchType
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.resident.R
import kotlinx.android.synthetic.main.layout_resident_accept_operation_view.*
import kotlinx.android.synthetic.main.layout_resident_accept_operation_view.view.*
import app.core.click.ClickGuard
import k.i.g.f.m.r0.vibration.VibrationHelper
import app.order.accept.OrderAcceptor
import app.common.permission.OrderCheckUtils
import app.common.permission.OrderDialogHandler
import app.common.permission.OrderDialogs
import app.common.permission.OrderTextHelper
import app.config.ConfigKeys
import app.launch2.MainLauncher
import jma.touch.JmaTouchReporter
import app.ui.slide.SlideListener
import app.util3.DisplayUtils

class ResidentAcceptOperationView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Shared with AcceptCallback, which reaches it through its view reference.
     */
    private val acceptHelper = OrderAcceptor()

    /**
     * Null until setOrderTaskInfo runs; doAccept passes whatever is stored, including null.
     */
    private var orderTaskInfo: OrderTaskInfo? = null

    /**
     * Set only when the view is inflated with an Activity context; otherwise doAccept returns
     * without doing anything.
     */
    private var activity: Activity? = null
    private var taskPresenter: OrderDialogHandler? = null

    init {
        inflate(context, R.layout.layout_resident_accept_operation_view, this)
        if (context is Activity) {
            activity = context
        }
        taskPresenter = DadaApplication.getInstance().appConfig
        // Runs after inflate so the button from the layout already exists when listeners are
        // attached.
        setupListeners()
    }

    fun setOrderTaskInfo(item: OrderTaskInfo) {
        orderTaskInfo = item
        updateButtonState(item)
    }

    private fun setupListeners() {
        psbtn_resident_accept.setOnClickListener { v ->
            if (ClickGuard.isFastClick(v)) {
                return@setOnClickListener
            }
            doAccept()
        }
        // The touch reporter is attached only when the slide setting is off; with sliding on,
        // touches are reported through onSlideEvent below.
        if (!VibrationHelper.INSTANCE.isSettingEnabled(SlideSwitchType.SLIDE_ACCEPT.name)) {
            JmaTouchReporter.attachAcceptListener(psbtn_resident_accept, context)
        }

        psbtn_resident_accept.setOnSlideCompleteListener(object : SlideListener {
            /**
             * 滑动开始
             */
            override fun onSlideStart() {
                VibrationHelper.INSTANCE.vibrateIfEnabled()
            }

            override fun onSlideEnd() {
                doAccept()
            }

            override fun onSlideEvent(mev: MotionEvent?) {
                // 触摸事件上报
                JmaTouchReporter.reportAcceptTouch(context, mev)
            }
        })
    }

    private fun doAccept() {
        val currentActivity = activity ?: return
        // A logged-out user is sent to the main screen instead of accepting.
        if (!Transporter.isLogin()) {
            MainLauncher.launchMain(currentActivity)
            return
        }
        // The callback gets this view so the accept goes through its acceptHelper.
        taskPresenter?.acceptOrder(orderTaskInfo, currentActivity, AcceptCallback(currentActivity, this))
    }

    /**
     * Makes two passes over the same flags: the when picks button style and text, and the if chain
     * below picks the left and right images. The first matching case wins, so a one-by-one order
     * that is also help-buy gets the one-by-one style. Reservation styling needs the feature
     * switch and exactly one order. With two orders in orderList it falls through, and if no other
     * flag matches, the text comes from getGrabSingleText with size 2.
     */
    private fun updateButtonState(item: OrderTaskInfo) {
        val orderList = item.orderList
        val openReservation = ConfigKeys.isReservationOrderFeatureOpen()
        psbtn_resident_accept.setButtonRightImageSize(DisplayUtils.dip2px(context, 34f).toFloat(),
                DisplayUtils.dip2px(context, 34f).toFloat(),
                DisplayUtils.dip2px(context, 12f).toFloat())
        // Cleared first because only the reservation and one-by-one branches below set a left
        // image.
        psbtn_resident_accept.setTextLeftImage(-1)
        val slideEnable = VibrationHelper.INSTANCE.isSettingEnabled(SlideSwitchType.SLIDE_ACCEPT.name)
        if (slideEnable) {
            psbtn_resident_accept.resetSlideButton()
        }
        psbtn_resident_accept.slideEnable = slideEnable
        when {
            openReservation && item.firstOrder.isReservationOrder && orderList.size == 1 -> {
                psbtn_resident_accept.buttonStyle = 2
                psbtn_resident_accept.setText(R.string.accept_reserve_order)
            }
            item.firstOrder.isOneByOneOrder -> {
                psbtn_resident_accept.buttonStyle = 10
                psbtn_resident_accept.setText(R.string.grab_one_by_one)
            }
            item.firstOrder.isFullTimeFirstAcceptOrder -> {
                psbtn_resident_accept.buttonStyle = 10
                psbtn_resident_accept.setText(R.string.grab_full_time_priority)
            }
            item.firstOrder.isHelpBuyOrder -> {
                psbtn_resident_accept.buttonStyle = 6
                psbtn_resident_accept.setText(R.string.grab_order_help_buy)
            }
            OrderCheckUtils.isSameWayPickupOrder(item.firstOrder) && orderList.size == 1 -> {
                psbtn_resident_accept.buttonStyle = 1
                psbtn_resident_accept.setText(com.velvafen.mobile.delivery.R.string.same_way_pickup_grab_order)
            }
            else -> {
                psbtn_resident_accept.buttonStyle = 1
                psbtn_resident_accept.setText(OrderTextHelper.getGrabSingleText(item, orderList.size))
            }
        }

        // Repeats the first when condition so reservation text and its icon appear together.
        if (openReservation && item.firstOrder.isReservationOrder && orderList.size == 1) {
            psbtn_resident_accept.setTextLeftImage(R.drawable.ic_reserve_yellow)
            psbtn_resident_accept.setButtonRightImage(-1)
        } else if (item.firstOrder.isOneByOneOrder) {
            psbtn_resident_accept.setTextLeftImage(R.drawable.ic_yellow_light)
            psbtn_resident_accept.setButtonRightImage(R.drawable.ic_high_price, DisplayUtils.dip2px(context, 52f).toFloat(), DisplayUtils.dip2px(context, 14f).toFloat(), DisplayUtils.dip2px(context, 0f).toFloat())
        } else if (item.firstOrder.isFullTimeFirstAcceptOrder) {
            psbtn_resident_accept.setButtonRightImage(R.drawable.ic_high_price, DisplayUtils.dip2px(context, 52f).toFloat(), DisplayUtils.dip2px(context, 14f).toFloat(), DisplayUtils.dip2px(context, 0f).toFloat())
        } else {
            // Badge priority for the remaining orders is rookie, then high value, then assign-task
            // tag.
            if (item.firstOrder.isRookieOrder) {
                psbtn_resident_accept.setButtonRightImage(R.drawable.tiro_first)
            } else if (item.firstOrder.isHighValueOrder) {
                psbtn_resident_accept.setButtonRightImage(R.drawable.credit_first)
            } else if (item.isAssignTask) {
                val task = item.assignTask
                // Runs on every call for an assign task, so each setOrderTaskInfo adds a show
                // location.
                task.addShowLocation(1)
                // Tags 1, 2 and 4 choose a badge and 0 passes -1; any other value, such as 3,
                // shows just_first.
                when (item.dispatch_tags) {
                    1 -> {
                        psbtn_resident_accept.setButtonRightImage(R.drawable.king_first)
                    }
                    2 -> {
                        psbtn_resident_accept.setButtonRightImage(R.drawable.gold_first)
                    }
                    4 -> {
                        psbtn_resident_accept.setButtonRightImage(R.drawable.recommend_first)
                    }
                    0 -> {
                        psbtn_resident_accept.setButtonRightImage(-1)
                    }
                    else -> {
                        psbtn_resident_accept.setButtonRightImage(R.drawable.just_first)
                    }
                }
            } else {
                psbtn_resident_accept.setButtonRightImage(-1)
            }
        }
    }

    /**
     * Receives the task from the handler and picks the accept path. Type 1 tasks go through
     * acceptTask with the first order, task id, overtime allowance and source 8; others go through
     * acceptTaskDefault.
     */
    class AcceptCallback(private val activity: Activity, private val view: ResidentAcceptOperationView) : OrderDialogs.OrderAcceptListener {

        override fun accept(info: OrderTaskInfo) {
            val task = info.task
            // Only source 8 overwrites taskSource; other sources keep the value already on the
            // task.
            if (info.sourceFrom == 8) {
                task.taskSource = 8
            }
            if (task.type == 1) {
                view.acceptHelper.acceptTask(activity, info.firstOrder, task.task_id, task.task_order_over_time_allowance, null, 8)
            } else {
                view.acceptHelper.acceptTaskDefault(activity, task)
            }
        }
    }
}
