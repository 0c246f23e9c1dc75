/*
 * Shows the bottom action buttons on an order-list card and routes their taps, choosing labels and
 * actions from the order's transfer, offline, return-to-shop and status fields plus a numeric
 * process code. refreshUi sets each button's text, style, visibility and slide mode. The three
 * click handlers then check those same order fields in a similar order, so the label on a button
 * and the action it fires stay in step. The right button can also be triggered by sliding. That
 * slide only calls onRightOperationClick, so it goes through the same debounce and routing as a
 * tap.
 */
package com.velvafen.mobile.timely.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.common.permission.ContactDialogHelper
import app.click.ClickUtils
import app.order.status.DetailPageGate
import app.common.offline.OfflineControl
import k.i.g.f.m.r0.vibration.VibrationHelper
import app.ui.slide.SlideListener
import app.ui.slide.TextProvider
import app.util3.EventParams
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.contact.ReduceContactReceiverDialogManager
import com.velvafen.mobile.delivery.home.generalsetting.slide.SlideSwitchType
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil
import kotlinx.android.synthetic.main.view_order_list_operation.view.*
import kotlin.jvm.JvmOverloads

class OrderFinishOperationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseOrderListOperationView(context, attrs, defStyleAttr) {

    /**
     * 左侧点击
     */
    override fun onLeftOperationClick() {
        // Rapid repeat taps are dropped before any order field is read, so one tap cannot start
        // two flows.
        if (ClickUtils.instance.isClickTooFast) return
        // Return statuses 1, 3, 4 and 5 are the cases where refreshUi labels the left button
        // confirm_mark_deliver, so those taps confirm pickup with the current process number.
        if (order?.return_arrive_shop_status == 1 || order?.return_arrive_shop_status == 3 || order?.return_arrive_shop_status == 4 || order?.return_arrive_shop_status == 5) {
            orderAction?.onPickupConfirmed(order, orderProcessNum)
        } else if (order?.transferToHallOrderInfo != null && order?.transferToHallOrderInfo?.transferOrderType == 1 && (order?.transferToHallOrderInfo?.timeOutSecond
                ?: 0) > 0 && order?.transferToHallOrderInfo?.transferStatusV2 == 1) {
            orderAction?.onTakeOrder(order)
        } else {
            // When the guide check returns false, the tap ends here and neither the contact flow
            // nor the log runs.
            if (!tryShowOrderGuide()) return
            // Only the listed process numbers open the receiver contact flow. Any other number
            // makes the left tap do nothing.
            when (orderProcessNum) {
                5000,
                5001,
                5011,
                5012,
                5020,
                5031,
                5060,
                5080,
                11020,
                11031,
                11080,
                11000,
                11001,
                11011,
                11012 -> {
                    ContactDialogHelper.showFinishContactFlow(true, activity, 2, order)
                    // Sends the same real-time event with the order id as onContactClicked, so
                    // both contact entry points report alike.
                    AppLogSender.setRealTimeLog(
                        "1006131",
                        EventParams.of("orderId", order?.id).params
                    )
                }
            }
        }
    }

    /**
     * 联系收货人
     */
    override fun onContactClicked() {
        // Unlike the left button, this entry skips the return-status, transfer and guide checks.
        // After the debounce it always opens the contact flow.
        if (ClickUtils.instance.isClickTooFast) return
        ContactDialogHelper.showFinishContactFlow(true, activity, 2, order)
        AppLogSender.setRealTimeLog(
            "1006131",
            EventParams.of("orderId", order?.id).params
        )
    }

    /**
     * 右侧点击
     */
    override fun onRightOperationClick() {
        if (ClickUtils.instance.isClickTooFast) return
        // The checks run in priority order, and each match returns. A transferred order opens
        // details before the transfer, offline, guide or return-status checks are reached.
        if (order?.orderTransferStatus == 1) {
            orderAction?.onDetailOpen(order)
            return
        }
        if (order?.transferToHallOrderInfo != null && order?.transferToHallOrderInfo?.transferOrderType == 1 && (order?.transferToHallOrderInfo?.timeOutSecond
                ?: 0) > 0 && order?.transferToHallOrderInfo?.transferStatusV2 == 1) {
            orderAction?.onFinishOrder(order)
            return
        }
        // Offline orders confirm pickup before the guide check, so a false guide result never
        // blocks an offline order here.
        if (order?.offlineState == OfflineControl.GRAY_STATE_ID) {
            orderAction?.onPickupConfirmed(order, orderProcessNum)
            return
        }
        if (!tryShowOrderGuide()) return
        // Return statuses 1, 3 and 4 cancel through onCancelOrder. Statuses 2 and 5 fall through
        // to the process-number switch, but refreshUi disables the right button for them.
        if (order?.return_arrive_shop_status == 1) {
            orderAction?.onCancelOrder(order)
            return
        }
        if (order?.return_arrive_shop_status == 4) {
            orderAction?.onCancelOrder(order)
            return
        }
        if (order?.return_arrive_shop_status == 3) {
            orderAction?.onCancelOrder(order)
            return
        }
        // Each process number here matches a label set in refreshUi, for example 5010 shows
        // contact_receiver and opens the contact dialog.
        when (orderProcessNum) {
            5010,
            5030,
            11010,
            11030 -> ContactDialogHelper.showContactDialog(
                activity,
                order?.contact_situation_info,
                order,
                2
            )
            6050 -> orderAction?.onReceiptChanged(
                order,
                true
            )
            6060 -> orderAction?.onReceiptChanged(order, false)
            // A null order id is passed as 0.
            5070 -> orderAction?.onOrderDeleted(order?.id ?: 0)
            else -> {
                orderAction?.onPickupConfirmed(order, orderProcessNum)
                // triggerType is 1 whenever the slide-finish setting is on at the time of the
                // call, for a tap as well as a slide. richInfo passes order_rich_info through
                // unchanged.
                AppLogSender.setRealTimeLog(
                    "1006132",
                    EventParams.of("orderId", order?.id).put(
                        "triggerType",
                        if (VibrationHelper.INSTANCE.isSettingEnabled(SlideSwitchType.SLIDE_FINISH.name)) 1 else 0
                    ).put("richInfo", order?.order_rich_info).params
                )
            }
        }
    }
    
    /**
     * UI刷新
     * @param realNowOrderComponentNum
     */
    override fun refreshUi(realNowOrderComponentNum: Int) {
        // Both settings are read once and reused below, so every branch in this bind sees the same
        // values.
        val slideFinishSetting = VibrationHelper.INSTANCE.isSettingEnabled(SlideSwitchType.SLIDE_FINISH.name)
        val slideArriveSetting =
            VibrationHelper.INSTANCE.isSettingEnabled(SlideSwitchType.SLIDE_RETURN_ARRIVE.name)
        if (slideFinishSetting || slideArriveSetting) {
            // The slide button is reset only when one of the slide settings is on.
            order_list_right_operation_btn.resetSlideButton()
        }
        // Enabled and slide state go back to defaults on each bind. Later branches switch sliding
        // back on, so a reused card does not keep the last order's slide or disabled state.
        order_list_right_operation_btn.isEnabled = true
        order_list_right_operation_btn.slideEnable = false

        if (isContactEnabled()) tv_contact_min.visibility = View.GONE
        // The no-call hint shows only when the feature is on and needTip is exactly true. A null
        // needTip hides it.
        tv_contact_min.setNoAllowCallVisible(ReduceContactReceiverDialogManager.isNoCallFeatureNewOn() && order?.noCallTipInfoNew?.needTip == true)

        // This branch returns early, so the abnormal, order-status, return-status and offline
        // overrides, the slide listener and hideConfirmMarkButton all skip transferred orders.
        if (order?.orderTransferStatus == 1) {
            order_list_left_operation_btn.visibility = View.GONE
            order_list_right_operation_btn.visibility = View.VISIBLE
            order_list_right_operation_btn.setText(R.string.cancel_transfer_order)
            order_list_right_operation_btn.buttonStyle = 6
            // The hall-transfer branch below also returns early, with the same effect as the
            // transferred-order branch.
            return
        } else if (order?.transferToHallOrderInfo?.transferOrderType == 1 && (order?.transferToHallOrderInfo?.timeOutSecond
                ?: 0) > 0 && order?.transferToHallOrderInfo?.transferStatusV2 == 1) {
            order_list_left_operation_btn.visibility = View.VISIBLE
            order_list_right_operation_btn.visibility = View.VISIBLE
            order_list_left_operation_btn.setText(R.string.add_price_transfer_order)
            order_list_right_operation_btn.setText(R.string.cancel_transfer_order)
            order_list_right_operation_btn.buttonStyle = 6
            order_list_left_operation_btn.setButtonStyle(4)
            return
        } else {
            order_list_left_operation_btn.visibility = View.GONE
            order_list_right_operation_btn.buttonStyle = 1
            order_list_left_operation_btn.setButtonStyle(4)
            when (realNowOrderComponentNum) {
                5000,
                5011,
                5060 -> {
                    order_list_left_operation_btn.setText(R.string.contact_receiver)
                    order_list_left_operation_btn.visibility = View.VISIBLE
                    // When contact is enabled, the large left contact button is always hidden. The
                    // small contact view shows unless grayscale is initialized and the receiver is
                    // blocked, in which case both are hidden.
                    if (isContactEnabled()) {
                            if (GrayscaleUtil.isResidentGrayscaleInitialized() && order?.isBlockReceiver == true) {
                                tv_contact_min.visibility = View.GONE
                                order_list_left_operation_btn.visibility = View.GONE
                            } else {
                                tv_contact_min.visibility = View.VISIBLE
                                order_list_left_operation_btn.visibility = View.GONE
                            }
                    }
                    order_list_right_operation_btn.setText(R.string.input_receiving_code)
                    order_list_right_operation_btn.buttonStyle = 5
                    order_list_right_operation_btn.slideEnable = slideFinishSetting

                }
                5001,
                5020,
                5080,
                11020,
                11080,
                5031,
                11001,
                11031,
                5012,
                11012 -> {
                    order_list_left_operation_btn.setText(R.string.contact_receiver)
                    order_list_left_operation_btn.visibility = View.VISIBLE
                    if (isContactEnabled()) {
                            if (GrayscaleUtil.isResidentGrayscaleInitialized() && order?.isBlockReceiver == true) {
                                tv_contact_min.visibility = View.GONE
                                order_list_left_operation_btn.visibility = View.GONE
                            } else {
                                tv_contact_min.visibility = View.VISIBLE
                                order_list_left_operation_btn.visibility = View.GONE
                            }
                    }
                    // The photo-finish label needs needPhotoFinish true and one of only four
                    // numbers. For example, 5001 with needPhotoFinish true still falls to
                    // order_finish.
                    if (order?.needPhotoFinish == true && (realNowOrderComponentNum == 5031
                            || realNowOrderComponentNum == 11031
                            || realNowOrderComponentNum == 11020
                            || realNowOrderComponentNum == 5020)
                    ) {
                        // Note that this label comes from the timely module's R class, while the
                        // other labels use the delivery module's R.
                        order_list_right_operation_btn.setText(com.velvafen.mobile.timely.R.string.photo_finish)
                    } else if (realNowOrderComponentNum == 5080 || realNowOrderComponentNum == 11080) {
                        // Two flags pick one of four labels for 5080 and 11080. With downgrade
                        // true and photo false the label is order_finish. With downgrade false and
                        // photo true it is scan_code_and_take_photo_finish.
                        order_list_right_operation_btn.setText(
                            if (order?.isDeliveryScanDowngrade == true) {
                                if (order?.needPhotoFinish == true) R.string.photo_finish else R.string.order_finish
                            } else {
                                if (order?.needPhotoFinish == true) R.string.scan_code_and_take_photo_finish else R.string.scan_finish
                            }
                        )
                    } else {
                        order_list_right_operation_btn.setText(com.velvafen.mobile.timely.R.string.order_finish)
                    }
                    order_list_right_operation_btn.buttonStyle = 5
                    order_list_right_operation_btn.slideEnable = slideFinishSetting
                }

                11000,
                11011 -> {
                    order_list_left_operation_btn.setText(R.string.contact_receiver)
                    order_list_left_operation_btn.visibility = View.VISIBLE

                    if (isContactEnabled()) {
                        if (GrayscaleUtil.isResidentGrayscaleInitialized() && order?.isBlockReceiver == true) {
                            tv_contact_min.visibility = View.GONE
                            order_list_left_operation_btn.visibility = View.GONE
                        } else {
                            tv_contact_min.visibility = View.VISIBLE
                            order_list_left_operation_btn.visibility = View.GONE
                        }
                    }

                    order_list_right_operation_btn.setText(R.string.input_receiving_code)
                    order_list_right_operation_btn.buttonStyle = 5
                    order_list_right_operation_btn.slideEnable = slideFinishSetting
                }

                5070 -> {
                    order_list_right_operation_btn.setText(R.string.hand_over_goods)
                    order_list_right_operation_btn.buttonStyle = 5
                    order_list_right_operation_btn.slideEnable = slideFinishSetting

                }
                6050 -> {
                    order_list_right_operation_btn.setText(R.string.component_scan_arrive_shop)
                    order_list_right_operation_btn.buttonStyle = 5
                    order_list_right_operation_btn.slideEnable = slideFinishSetting

                }
                6060 -> {
                    order_list_right_operation_btn.setText(R.string.component_arrive_shop)
                    order_list_right_operation_btn.buttonStyle = 5
                    order_list_right_operation_btn.slideEnable = slideFinishSetting

                }
                5010,
                5030 -> {
                    // These numbers use the right button for contacting the receiver and leave
                    // sliding off. onRightOperationClick opens showContactDialog for them.
                    order_list_right_operation_btn.setText(R.string.contact_receiver)
                    order_list_right_operation_btn.buttonStyle = 5

                }
                11010,
                11030 -> {
                    order_list_right_operation_btn.setText(R.string.contact_receiver)
                    order_list_right_operation_btn.buttonStyle = 5
                }
            }
        }

        // This runs after the switch, so abnormal_delivery 2 replaces whatever label the switch
        // set.
        if (order?.abnormal_delivery == 2) {
            order_list_right_operation_btn.setText("异常妥投送达")
            order_list_right_operation_btn.buttonStyle = 5
            order_list_right_operation_btn.slideEnable = slideFinishSetting
        }
        // order_status 9 or 40 comes later still, so it wins over the abnormal label and always
        // turns sliding off.
        if (order?.order_status == 9) {
            order_list_right_operation_btn.setText(R.string.confirm_mark_deliver)
            order_list_right_operation_btn.buttonStyle = 5
            order_list_right_operation_btn.slideEnable = false
        } else if (order?.order_status == 40) {
            order_list_right_operation_btn?.run {
                setText(R.string.confirm_mark_deliver)
                buttonStyle = 5
                slideEnable = false
            }
        }
        // A null return status is also not 0, so it enters this block and takes the else branch,
        // which hides the left button.
        if (order?.return_arrive_shop_status != 0) {
            // Sliding is turned off first and turned back on only for statuses 1, 3 and 4, using
            // the return-arrive setting instead of the finish setting.
            order_list_right_operation_btn.slideEnable = false
            if (isContactEnabled()) tv_contact_min.visibility = View.GONE
            when (order?.return_arrive_shop_status) {
                1 -> {
                    order_list_left_operation_btn.visibility = View.VISIBLE
                    order_list_left_operation_btn.setText(R.string.confirm_mark_deliver)
                    order_list_right_operation_btn.setText(R.string.arrive_scan_to_shop)
                    order_list_right_operation_btn.buttonStyle = 8
                    order_list_right_operation_btn.slideEnable = slideArriveSetting
                }
                2 -> {
                    order_list_left_operation_btn.visibility = View.GONE
                    order_list_right_operation_btn.setText(R.string.wait_for_shop_confirm)
                    order_list_right_operation_btn.buttonStyle = 8
                    // Statuses 2 and 5 disable the right button, so neither a tap nor a slide
                    // reaches onRightOperationClick in those states.
                    order_list_right_operation_btn.isEnabled = false
                }
                5 -> {
                    order_list_left_operation_btn.visibility = View.VISIBLE
                    order_list_left_operation_btn.setText(R.string.confirm_mark_deliver)
                    order_list_right_operation_btn.setText(R.string.contact_custom_confirm)
                    order_list_right_operation_btn.buttonStyle = 8
                    order_list_right_operation_btn.isEnabled = false
                }
                3 -> {
                    order_list_left_operation_btn.visibility = View.VISIBLE
                    order_list_left_operation_btn.setText(R.string.confirm_mark_deliver)
                    order_list_right_operation_btn.setText(R.string.return_arrive_shop)
                    order_list_right_operation_btn.buttonStyle = 8
                    order_list_right_operation_btn.slideEnable = slideArriveSetting
                }
                4 -> {
                    order_list_left_operation_btn.visibility = View.VISIBLE
                    order_list_left_operation_btn.setText(R.string.confirm_mark_deliver)
                    order_list_right_operation_btn.setText(R.string.take_photo_return_arrive_shop)
                    order_list_right_operation_btn.buttonStyle = 8
                    order_list_right_operation_btn.slideEnable = slideArriveSetting
                }
                else -> {
                    order_list_left_operation_btn.visibility = View.GONE
                }
            }
        }
        /* 离线订单上传显示 */
        if (order?.offlineState == OfflineControl.GRAY_STATE_ID) {
            // Offline orders override every label above, including the return-status ones. This
            // matches onRightOperationClick, which sends offline orders to pickup confirmation
            // before anything else.
            order_list_right_operation_btn.visibility = View.VISIBLE
            order_list_right_operation_btn.setText("上传离线数据")
            order_list_right_operation_btn.buttonStyle = 1
            order_list_right_operation_btn.slideEnable = false
        }
        // The listener is attached only when the final slide state is enabled. A finished slide
        // calls the same handler as a tap, so debounce and routing apply to it too.
        if (order_list_right_operation_btn.isSlideEnable()) {
            order_list_right_operation_btn.setOnSlideCompleteListener(object : SlideListener {
                override fun onSlideStart() {
                    VibrationHelper.INSTANCE.vibrateIfEnabled()
                }

                override fun onSlideEnd() {
                    onRightOperationClick()
                }

                override fun onSlideEvent(event: MotionEvent?) {
                }
            })
        }
        // These run last so that they see the final text and visibility chosen above for both
        // buttons.
        hideConfirmMarkButton(order_list_left_operation_btn)
        hideConfirmMarkButton(order_list_right_operation_btn)
    }
    /**
     * 开关开启且订单不可重发时，隐藏文案为 confirm_mark_deliver 的可见按钮
     */
    fun hideConfirmMarkButton(buttonActionAbility: TextProvider) {
        // Hides a visible confirm_mark_deliver button only when the feature gate allows it,
        // canOrderResend() returns exactly false, and the provider is also a View. A null order or
        // a null or true resend result leaves the button untouched. The match compares the shown
        // text with the resource string, so any label other than confirm_mark_deliver is never
        // hidden.
        if (DetailPageGate.isFeatureAllowed().not()) return

        if (order?.canOrderResend() != false || buttonActionAbility !is View) return

        if (buttonActionAbility.visibility == View.VISIBLE && buttonActionAbility.text == context.getString(
                R.string.confirm_mark_deliver
            )
        ) {
            buttonActionAbility.visibility = View.GONE
        }
    }
}
