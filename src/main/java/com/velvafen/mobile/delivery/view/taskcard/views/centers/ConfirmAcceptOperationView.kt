/*
 * A slide-or-tap "accept order" box that inflates its layout and sets up the PrimarySlideButton
 * for one OrderTaskInfo. bindOrderTaskInfo stores the caller's callback and picks the button's
 * style, text and left icon from the first order's flags. It then applies the transfer-order
 * override, sets the text color, and chooses between tap and slide mode. Both a debounced tap and
 * a finished slide reach the callback through invokeTakeOrder, so nothing fires until
 * bindOrderTaskInfo has run.
 */
package com.velvafen.mobile.delivery.view.taskcard.views.centers

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.home.generalsetting.slide.SlideSwitchType
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo
import com.velvafen.mobile.ui.view.button.PrimarySlideButton
import app.core.click.ClickDebounceUtils
import app.config.ConfigKeys
import app.common.permission.OrderTextHelper
import app.common.permission.OrderCheckUtils
import k.i.g.f.m.r0.vibration.VibrationHelper
import app.ui.slide.SlideListener
import app.util3.AppContextHolder
import kotlinx.android.synthetic.main.layout_confirm_accept_operation_view.view.*

/**
 * 滑动接单框
 */
class ConfirmAcceptOperationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    // Assigned only in bindOrderTaskInfo; lateinit, so invokeTakeOrder checks isInitialized and a
    // tap or slide before binding does nothing.
    private lateinit var takeOrderListener: () -> Unit

    init {
        inflate(context, R.layout.layout_confirm_accept_operation_view, this)
        // Tap path; clicks that ClickDebounceUtils reports as fast are dropped before the callback
        // runs.
        psbtn_accept.setOnClickListener { view ->
            if (ClickDebounceUtils.isFastClick(view)) return@setOnClickListener
            invokeTakeOrder()
        }
    }

    fun bindOrderTaskInfo(item: OrderTaskInfo, listener: () -> Unit) {
        takeOrderListener = listener
        val orderList = item.orderList
        val isReservationOrderFeatureOpen = ConfigKeys.isReservationOrderFeatureOpen()
        // Both images are cleared with -1 first because the view may be rebound to another item,
        // and an icon from the previous item would otherwise stay.
        psbtn_accept.setButtonRightImage(-1)
        psbtn_accept.setTextLeftImage(-1)
        // This single setting for the slide-accept switch gates both slide mode and the vibration
        // on slide start.
        val isVibrationOpen = VibrationHelper.INSTANCE.isSettingEnabled(SlideSwitchType.SLIDE_ACCEPT.name)
        if (isVibrationOpen) psbtn_accept.resetSlideButton()

        // The first matching branch wins, so the order sets priority. A reservation order counts
        // only when the feature is on and there is exactly one order. Without a specific flag, the
        // generic grab text is built from the order count.
        when {
            isReservationOrderFeatureOpen
                    && item.firstOrder.isReservationOrder
                    && orderList.size == 1 -> {
                psbtn_accept.buttonStyle = 2
                psbtn_accept.setText(R.string.confirm_accept_reserve_order)
                psbtn_accept.setTextLeftImage(R.drawable.ic_reserve_yellow)
            }

            item.firstOrder.isOneByOneOrder -> {
                psbtn_accept.buttonStyle = 10
                psbtn_accept.setText(R.string.confirm_one_by_one)
            }

            item.firstOrder.isFullTimeFirstAcceptOrder -> {
                psbtn_accept.buttonStyle = 10
                psbtn_accept.setText(R.string.confirm_full_time_priority)
            }

            item.firstOrder.isHelpBuyOrder -> {
                psbtn_accept.buttonStyle = 6
                psbtn_accept.setText(R.string.confirm_order_help_buy)
            }

            item.firstOrder.isDirectOrder -> {
                psbtn_accept.buttonStyle = 1
                psbtn_accept.setText(AppContextHolder.getContext().getString(R.string.confirm_direct_order))
            }

            OrderCheckUtils.isSameWayPickupOrder(item.firstOrder) -> {
                psbtn_accept.buttonStyle = 1
                psbtn_accept.setText(R.string.confirm_same_way_pickup_grab_order)
            }

            else -> {
                psbtn_accept.buttonStyle = 1
                psbtn_accept.setText(OrderTextHelper.getConfirmGrabText(item, orderList.size))
            }
        }

        // The slide listener is attached only while sliding is enabled.
        psbtn_accept.slideEnable = isVibrationOpen
        if (isVibrationOpen) {
            psbtn_accept.setOnSlideCompleteListener(object : SlideListener {
                override fun onSlideEvent(event: MotionEvent?) {
                }

                override fun onSlideStart() {
                    VibrationHelper.INSTANCE.vibrateIfEnabled()
                }

                // Finishing a slide accepts the order exactly as a tap does.
                override fun onSlideEnd() {
                    invokeTakeOrder()
                }
            })
        }

        // Transfer type 2 replaces the text and style chosen above. For example, with 3 orders the
        // text becomes "确认接受转单（共3单）" and the style becomes 5.
        if (null != item.firstOrder.transferToHallOrderInfo) {
            val transferOrderType = item.firstOrder.transferToHallOrderInfo.transferOrderType
            if (transferOrderType != null && transferOrderType == 2) {
                psbtn_accept.setText(
                    if (orderList.size == 1) "确认接受转单"
                    else String.format("确认接受转单（共%d单）", orderList.size)
                )
                psbtn_accept.buttonStyle = 5
            }
        }

        // Only a single non-transfer reservation order gets the red_ff6600 text. Every other case,
        // including a transfer reservation, is white.
        if (isReservationOrderFeatureOpen
            && item.firstOrder.isReservationOrder
            && orderList.size == 1
        ) {
            if (null != item.firstOrder.transferToHallOrderInfo &&
                item.firstOrder.transferToHallOrderInfo.transferOrderType == 2
            ) {
                psbtn_accept.setTextColor(ContextCompat.getColor(context, R.color.white))
            } else {
                psbtn_accept.setTextColor(ContextCompat.getColor(context, R.color.red_ff6600))
            }
        } else {
            psbtn_accept.setTextColor(ContextCompat.getColor(context, R.color.white))
        }

        // 恢复按钮状态
        psbtn_accept.isEnabled = true
        // Tapping is turned off when sliding is on, so only one gesture can trigger acceptance.
        psbtn_accept.isClickable = !psbtn_accept.isSlideEnable()

        // A second pass runs after the transfer override. It restores the style and icon for
        // non-transfer cases and leaves style 5 in place for transfers.
        when {
            isReservationOrderFeatureOpen
                    && item.firstOrder.isReservationOrder
                    && orderList.size == 1 -> {

                val transferToHallOrderInfo = item.firstOrder.transferToHallOrderInfo
                // 转单时不显示预约图标
                val isTransferType = null != transferToHallOrderInfo
                        && transferToHallOrderInfo.transferOrderType == 2
                if (isTransferType) {
                    psbtn_accept.setTextLeftImage(-1)
                } else {
                    // Re-applies the reservation style and icon, which the first when already set
                    // for this case.
                    psbtn_accept.buttonStyle = 2
                    psbtn_accept.setTextLeftImage(R.drawable.ic_reserve_yellow)
                }
            }

            item.firstOrder.isOneByOneOrder
                    || item.firstOrder.isFullTimeFirstAcceptOrder -> {

                val transferToHallOrderInfo = item.firstOrder.transferToHallOrderInfo
                val isTransferType = null != transferToHallOrderInfo
                        && transferToHallOrderInfo.transferOrderType == 2
                // For a transfer, style 5 from the override stays. Otherwise style 10 is restored,
                // and only one-by-one orders get the yellow light icon.
                if (!isTransferType) {
                    psbtn_accept.buttonStyle = 10
                    psbtn_accept.setTextLeftImage(
                        if (item.firstOrder.isOneByOneOrder)
                            R.drawable.ic_yellow_light else -1
                    )
                }
            }

            // Reached only when neither branch above matched. The item must be an assign task that
            // is neither a rookie nor a high-value order.
            !item.firstOrder.isRookieOrder
                    && !item.firstOrder.isHighValueOrder
                    && item.isAssignTask -> {
                // 记录派单的展示位置
                item.assignTask.addShowLocation(1)
            }
        }
    }

    // Shared end point of the tap and slide paths.
    private fun invokeTakeOrder() {
        if (this::takeOrderListener.isInitialized) {
            this.takeOrderListener.invoke()
        }
    }
}
