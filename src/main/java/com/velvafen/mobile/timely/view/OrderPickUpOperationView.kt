/*
 * Drives the two action buttons on a pickup-stage order row, using the order, orderAction,
 * activity and orderProcessNum it inherits from BaseOrderListOperationView. refreshUi sets each
 * button's label, style, visibility and whether the right button can be slid, in this order:
 * transfer state, then transfer-to-hall state, then the component number, then a medicine-box
 * hint, then offline state. The click handlers test the same transfer and offline conditions
 * first, then require tryShowOrderGuide to pass, then branch on orderProcessNum to open a dialog,
 * log an event or call orderAction. Finishing a slide runs the same path as tapping the right
 * button. Both dialog helpers call onCancelOrder directly when the order has no component_alert.
 */
package com.velvafen.mobile.timely.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.home.generalsetting.slide.SlideSwitchType
import com.velvafen.mobile.delivery.order.operation.helper.AutoOpenBoxHelper
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout
import com.velvafen.mobile.ui.view.button.PrimarySlideButton
import com.pelbeza.commons.view.DDToast
import app.common.permission.ContactDialogHelper
import app.click.ClickUtils
import app.common.offline.OfflineControl
import app.order.scenetrain.SceneTrainDialog
import delivery.medicinebox.MedicineBoxBinder
import app.dialog.callback2.BaseDialogHelper
import k.i.g.f.m.r0.vibration.VibrationHelper
import app.ui.slide.SlideListener
import app.util3.EventParams
import com.velvafen.mobile.timely.R as TimelyR

class OrderPickUpOperationView : BaseOrderListOperationView {
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    /**
     * Handles the left button, which refreshUi shows only in the transfer-to-hall state and for
     * codes 2001, 2010 and 2021.
     */
    override fun onLeftOperationClick() {
        // Repeated taps that come too quickly are dropped before any order state is read.
        if (ClickUtils.instance.isClickTooFast) return
        val transferOrderType = order?.transferToHallOrderInfo?.transferOrderType
        // A missing transfer info or timeout defaults to 0, so it fails the "> 0" test below and
        // the order is not treated as a transfer-to-hall order.
        val timeOutSecond = order?.transferToHallOrderInfo?.timeOutSecond ?: 0

        // This is the same three-part test refreshUi uses to label this button
        // add_price_transfer_order. For example, type 1, timeout 30 and statusV2 1 call
        // onTakeOrder, while the same order with timeout 0 falls through to the guide check.
        if (transferOrderType == 1 && timeOutSecond > 0 && order?.transferToHallOrderInfo?.transferStatusV2 == 1) {
            orderAction?.onTakeOrder(order)
            return
        }

        // A false result from the guide check ends the click with no action.
        if (!tryShowOrderGuide()) {
            return
        }

        // With no activity, nothing below runs, and neither the contact flow nor the log event
        // happens.
        activity?.also { activityInstance ->
            when (orderProcessNum) {
                // The flow for these codes gets mode 1, and 2021 gets mode 2. Only this branch
                // sends log event 1006129.
                2001, 2010 -> {
                    ContactDialogHelper.showFinishContactFlow(true, activityInstance, 1, order)
                    // The order id falls back to 0 when the order or its id is missing.
                    AppLogSender.setRealTimeLog("1006129", EventParams.of(
                            // 订单 id
                            "orderId", order?.id ?: 0
                    ).build())
                }
                2021 -> {
                    ContactDialogHelper.showFinishContactFlow(true, activityInstance, 2, order)
                }
            }
        }
    }

    /**
     * Handles a tap on the right button and also the end of a slide. The transfer and offline
     * checks come before the guide check, so those states never show the guide.
     */
    override fun onRightOperationClick() {
        if (ClickUtils.instance.isClickTooFast) return

        // Matches the refreshUi branch that labels this button cancel_transfer_order. Here the
        // click opens the order detail instead.
        if (order?.orderTransferStatus == 1) {
            orderAction?.onDetailOpen(order)
            return
        } else if (order?.transferToHallOrderInfo?.transferOrderType == 1 &&
                (order?.transferToHallOrderInfo?.timeOutSecond ?: 0) > 0 &&
                order?.transferToHallOrderInfo?.transferStatusV2 == 1) {
            // In the transfer-to-hall state this button is also labelled cancel_transfer_order,
            // but the click calls onFinishOrder.
            orderAction?.onFinishOrder(order)
            return
        } else if (order?.offlineState == OfflineControl.NORMAL_STATE_ID) {
            // refreshUi labels both offline states with the same offline-upload text. The click
            // still differs: this state calls onCancelOrder, and the next one calls
            // onStatusChanged with the current code.
            orderAction?.onCancelOrder(order)
            return
        } else if (order?.offlineState == OfflineControl.EXTRA_STATE_ID) {
            orderAction?.onStatusChanged(order, orderProcessNum)
            return
        }

        // A false result from the guide check leaves the order at its current step.
        if (!tryShowOrderGuide()) {
            return
        }

        when (orderProcessNum) {
            // Opens the contact dialog in mode 1. If the order has no contact_situation_info, a
            // toast is shown instead.
            2000 -> {
                order?.contact_situation_info?.also { contactInfo ->
                    ContactDialogHelper.showContactDialog(activity, contactInfo, order, 1)
                } ?: DDToast.showMessage("未获取联系人信息")
            }
            2001, 2010 -> {
                // Uses showComponentAlertDialog, so the step moves forward only when the dialog is
                // confirmed, or at once if there is no component_alert.
                showComponentAlertDialog()
                AppLogSender.setRealTimeLog("1006128", EventParams.of(
                        // 订单 id
                        "orderId", order?.id
                ).build())
            }
            2030 -> {
                showComponentAlertDialog()
            }
            // Code 2040 shows the arrive dialog with the arrive image, and code 2021 shows it with
            // the invoice icon. Only 2040 logs event 1006128.
            2040 -> {
                showArriveDialog(R.drawable.arrive_dialog_image)
                AppLogSender.setRealTimeLog("1006128", EventParams.of(
                        // 订单 id
                        "orderId", order?.id
                ).build())
            }
            // Same as code 2000, but the contact dialog opens in mode 2.
            2020 -> {
                order?.contact_situation_info?.also { contactInfo ->
                    ContactDialogHelper.showContactDialog(activity, contactInfo, order, 2)
                } ?: DDToast.showMessage("未获取联系人信息")
            }
            2021 -> {
                showArriveDialog(R.drawable.icon_ask_for_invoice)
            }
            else -> {
                // Every other code, including all the 3xxx codes that refreshUi labels, goes
                // straight to onStatusChanged with no dialog.
                orderAction?.onStatusChanged(order, orderProcessNum)
            }
        }
    }

    /**
     * Shows a one-button alert built from the order's component_alert, with the given icon. The
     * alert cannot be dismissed by touching outside it, so the only way forward is its button,
     * which calls onCancelOrder.
     */
    fun showArriveDialog(iconRes: Int) {
        val componentAlert = order?.component_alert
        // With no alert content, onCancelOrder runs at once without any confirmation.
        if (componentAlert == null) {
            orderAction?.onCancelOrder(order)
            return
        }
        activity?.also { activityInstance ->
            val title = componentAlert.title
            val content = componentAlert.desc
            val buttonText = componentAlert.btn_text
            // The title, message and button text all come from component_alert. There is a single
            // destructive button, so any item click is handled the same way.
            MultiDialogView.Builder(activityInstance, MultiDialogView.Style.Alert, 0, "arriveDialog")
                    .setTitle(title)
                    .setMessage(content)
                    .setIconResId(iconRes)
                    .setDestructiveButtons(buttonText)
                    .setOnDialogItemClickListener(object : BaseDialogHelper(activityInstance) {
                        override fun onDialogItemClick(item: Any, position: Int) {
                            orderAction?.onCancelOrder(order)
                        }
                    })
                    .create()
                    .setTouchOutsideCancel(false)
                    .show()
        }

    }

    /**
     * Runs the same flow as showArriveDialog, but through SceneTrainDialog. The order id falls
     * back to 0 when missing, and only a confirm calls onCancelOrder.
     */
    fun showComponentAlertDialog() {
        val componentAlert = order?.component_alert
        if (componentAlert == null) {
            orderAction?.onCancelOrder(order)
            return
        }

        activity?.also {
            SceneTrainDialog.show(
                it,
                order?.id ?: 0L,
                componentAlert,
                object : SceneTrainDialog.OnConfirmListener {
                    override fun onConfirm() {
                        orderAction?.onCancelOrder(order)
                    }
                })
        }
    }

    /**
     * Rebuilds both buttons for the given component number. Note that this uses the parameter,
     * while the click handlers branch on orderProcessNum.
     */
    override fun refreshUi(realNowOrderComponentNum: Int) {
        val orderDTO = order
        // Reads the slide setting once. Every branch that allows sliding copies this value instead
        // of forcing true.
        val isRightSlideEnable = VibrationHelper.INSTANCE.isSettingEnabled(SlideSwitchType.SLIDE_ARRIVE_PICK.name)
        if (isRightSlideEnable) {
            // The slide button is reset only when sliding is turned on in settings.
            findViewById<PrimarySlideButton>(TimelyR.id.order_list_right_operation_btn).resetSlideButton()
        }
        // Sliding starts off, so any branch that does not set it, such as 2000, 2020, both
        // transfer branches and unlisted codes, leaves the button tap-only.
        findViewById<PrimarySlideButton>(TimelyR.id.order_list_right_operation_btn)
                .slideEnable = false

        // Hides the left button and shows cancel_transfer_order in style 6. The early return skips
        // the offline override and the slide listener.
        if (orderDTO?.orderTransferStatus == 1) {
            findViewById<CommonButtonLinearLayout>(TimelyR.id.order_list_left_operation_btn).visibility = View.GONE
            findViewById<PrimarySlideButton>(TimelyR.id.order_list_right_operation_btn).visibility = View.VISIBLE
            findViewById<PrimarySlideButton>(TimelyR.id.order_list_right_operation_btn).setText(R.string.cancel_transfer_order)
            findViewById<PrimarySlideButton>(TimelyR.id.order_list_right_operation_btn).buttonStyle = 6
            return
        }
        // After the first clause proves orderDTO is non-null, the later clauses can read it
        // without the safe call.
        if (orderDTO?.transferToHallOrderInfo?.transferOrderType == 1
                && (orderDTO.transferToHallOrderInfo?.timeOutSecond ?: 0) > 0
                && orderDTO.transferToHallOrderInfo?.transferStatusV2 == 1) {
            // Both buttons are shown: the left with add_price_transfer_order in style 4, and the
            // right with cancel_transfer_order in style 6.
            findViewById<CommonButtonLinearLayout>(TimelyR.id.order_list_left_operation_btn).visibility = View.VISIBLE
            findViewById<PrimarySlideButton>(TimelyR.id.order_list_right_operation_btn).visibility = View.VISIBLE
            findViewById<CommonButtonLinearLayout>(TimelyR.id.order_list_left_operation_btn).setText(R.string.add_price_transfer_order)
            findViewById<PrimarySlideButton>(TimelyR.id.order_list_right_operation_btn).setText(R.string.cancel_transfer_order)
            findViewById<PrimarySlideButton>(TimelyR.id.order_list_right_operation_btn).buttonStyle = 6
            findViewById<CommonButtonLinearLayout>(TimelyR.id.order_list_left_operation_btn).setButtonStyle(4)
            return
        }
        // These are the defaults for the code switch: left button hidden, right style 1, left
        // style 4. Branches override only what they need.
        findViewById<CommonButtonLinearLayout>(TimelyR.id.order_list_left_operation_btn).visibility = View.GONE
        findViewById<PrimarySlideButton>(TimelyR.id.order_list_right_operation_btn).buttonStyle = 1

        findViewById<CommonButtonLinearLayout>(TimelyR.id.order_list_left_operation_btn).setButtonStyle(4)

        // A code not listed here changes neither button's text, so the right button keeps whatever
        // text it had before.
        when (realNowOrderComponentNum) {

            2000 -> {
                findViewById<PrimarySlideButton>(TimelyR.id.order_list_right_operation_btn).setText(R.string.contact_supplier)
            }
            // These codes show the left button as contact_supplier, which the left click turns
            // into the mode 1 contact flow.
            2001, 2010 -> {
                findViewById<CommonButtonLinearLayout>(TimelyR.id.order_list_left_operation_btn).setText(R.string.contact_supplier)
                findViewById<CommonButtonLinearLayout>(TimelyR.id.order_list_left_operation_btn).visibility = View.VISIBLE
                findViewById<PrimarySlideButton>(TimelyR.id.order_list_right_operation_btn).setText(R.string.arrive_pick_up_point)
                findViewById<PrimarySlideButton>(TimelyR.id.order_list_right_operation_btn).slideEnable = isRightSlideEnable
            }
            2030 -> {
                findViewById<PrimarySlideButton>(TimelyR.id.order_list_right_operation_btn).setText(R.string.arrive_scan_to_shop)
                findViewById<PrimarySlideButton>(TimelyR.id.order_list_right_operation_btn).slideEnable = isRightSlideEnable
            }
            2040 -> {
                findViewById<PrimarySlideButton>(TimelyR.id.order_list_right_operation_btn).setText(R.string.arrive_handover_station)
                findViewById<PrimarySlideButton>(TimelyR.id.order_list_right_operation_btn).slideEnable = isRightSlideEnable
            }
            // The fetch-type branches switch the right button to style 8 and allow sliding if the
            // setting is on.
            3010, 3020 -> {
                findViewById<PrimarySlideButton>(TimelyR.id.order_list_right_operation_btn).setText(R.string.fetch_by_scan)
                findViewById<PrimarySlideButton>(TimelyR.id.order_list_right_operation_btn).buttonStyle = 8
                findViewById<PrimarySlideButton>(TimelyR.id.order_list_right_operation_btn).slideEnable = isRightSlideEnable
            }
            3060, 3001, 3021, 3051 -> {
                findViewById<PrimarySlideButton>(TimelyR.id.order_list_right_operation_btn).setText(R.string.make_fetch)
                findViewById<PrimarySlideButton>(TimelyR.id.order_list_right_operation_btn).buttonStyle = 8
                findViewById<PrimarySlideButton>(TimelyR.id.order_list_right_operation_btn).slideEnable = isRightSlideEnable
            }
            3110 -> {
                findViewById<PrimarySlideButton>(TimelyR.id.order_list_right_operation_btn).setText(R.string.take_photo_after_buy)
                findViewById<PrimarySlideButton>(TimelyR.id.order_list_right_operation_btn).buttonStyle = 8
                findViewById<PrimarySlideButton>(TimelyR.id.order_list_right_operation_btn).slideEnable = isRightSlideEnable
            }
            3160 -> {
                // With auto open box enabled the label is fetch_by_open_box, and otherwise it is
                // fetch_by_scan.
                findViewById<PrimarySlideButton>(TimelyR.id.order_list_right_operation_btn).setText(
                        if (
                                AutoOpenBoxHelper.isAutoOpenBoxEnabled(orderDTO)
                        ) {
                            R.string.fetch_by_open_box
                        } else {
                            R.string.fetch_by_scan
                        }
                )
                findViewById<PrimarySlideButton>(TimelyR.id.order_list_right_operation_btn).buttonStyle = 8
                findViewById<PrimarySlideButton>(TimelyR.id.order_list_right_operation_btn).slideEnable = isRightSlideEnable
            }
            3190 -> {
                findViewById<PrimarySlideButton>(TimelyR.id.order_list_right_operation_btn).setText(R.string.pickup_code_photo_fetch)
                findViewById<PrimarySlideButton>(TimelyR.id.order_list_right_operation_btn).buttonStyle = 8
                findViewById<PrimarySlideButton>(TimelyR.id.order_list_right_operation_btn).slideEnable = isRightSlideEnable
            }
            3200 -> {
                findViewById<PrimarySlideButton>(TimelyR.id.order_list_right_operation_btn).setText(R.string.pickup_code_title)
                findViewById<PrimarySlideButton>(TimelyR.id.order_list_right_operation_btn).buttonStyle = 8
                findViewById<PrimarySlideButton>(TimelyR.id.order_list_right_operation_btn).slideEnable = isRightSlideEnable
            }
            2020 -> {
                findViewById<PrimarySlideButton>(TimelyR.id.order_list_right_operation_btn).setText(R.string.contact_client)
            }
            2021 -> {
                // Mirrors 2001/2010 with the contact_client label. The left click uses contact
                // flow mode 2 here.
                findViewById<CommonButtonLinearLayout>(TimelyR.id.order_list_left_operation_btn).setText(R.string.contact_client)
                findViewById<CommonButtonLinearLayout>(TimelyR.id.order_list_left_operation_btn).visibility = View.VISIBLE
                findViewById<PrimarySlideButton>(TimelyR.id.order_list_right_operation_btn).setText(R.string.arrive_at_the_point_of_purchase)
                findViewById<PrimarySlideButton>(TimelyR.id.order_list_right_operation_btn).slideEnable = isRightSlideEnable
            }
            3000 -> {
                findViewById<PrimarySlideButton>(TimelyR.id.order_list_right_operation_btn).setText(R.string.fetch_by_take_receipt)
                findViewById<PrimarySlideButton>(TimelyR.id.order_list_right_operation_btn).buttonStyle = 8
                findViewById<PrimarySlideButton>(TimelyR.id.order_list_right_operation_btn).slideEnable = isRightSlideEnable
            }
            3050 -> {
                findViewById<PrimarySlideButton>(TimelyR.id.order_list_right_operation_btn).setText(R.string.fetch_by_take_goods)
                findViewById<PrimarySlideButton>(TimelyR.id.order_list_right_operation_btn).buttonStyle = 8
                findViewById<PrimarySlideButton>(TimelyR.id.order_list_right_operation_btn).slideEnable = isRightSlideEnable
            }
        }
        // A nonzero medicine-box hint replaces the label chosen above. Code 3160 with auto open
        // box is the one exception, so it keeps fetch_by_open_box. For example, code 3010 with a
        // nonzero hint shows the hint instead of fetch_by_scan.
        MedicineBoxBinder.getFetchHintRes(orderDTO, realNowOrderComponentNum)
                .takeIf { it != 0 && !(realNowOrderComponentNum == 3160 && AutoOpenBoxHelper.isAutoOpenBoxEnabled(orderDTO)) }
                ?.also { findViewById<PrimarySlideButton>(TimelyR.id.order_list_right_operation_btn).setText(it) }

        // 离线订单改为上传离线数据
        if (orderDTO?.offlineState == OfflineControl.NORMAL_STATE_ID) {
            // The offline override runs after the hint. It forces style 1 and turns sliding off,
            // which also means no slide listener is set below.
            findViewById<PrimarySlideButton>(TimelyR.id.order_list_right_operation_btn).setText("上传离线数据")
            findViewById<PrimarySlideButton>(TimelyR.id.order_list_right_operation_btn).buttonStyle = 1
            findViewById<PrimarySlideButton>(TimelyR.id.order_list_right_operation_btn).slideEnable = false
        } else if (orderDTO?.offlineState == OfflineControl.EXTRA_STATE_ID) {
            findViewById<PrimarySlideButton>(TimelyR.id.order_list_right_operation_btn).setText("上传离线数据")
            findViewById<PrimarySlideButton>(TimelyR.id.order_list_right_operation_btn).buttonStyle = 1
            findViewById<PrimarySlideButton>(TimelyR.id.order_list_right_operation_btn).slideEnable = false
        }

        // A listener is attached only when sliding ended up enabled. When sliding is off, this
        // method sets none.
        if (findViewById<PrimarySlideButton>(TimelyR.id.order_list_right_operation_btn).isSlideEnable()) {
            findViewById<PrimarySlideButton>(TimelyR.id.order_list_right_operation_btn).setOnSlideCompleteListener(
                object : SlideListener {
                    override fun onSlideStart() {
                        // Vibration, if enabled, gives feedback when the slide starts.
                        VibrationHelper.INSTANCE.vibrateIfEnabled()
                    }

                    override fun onSlideEnd() {
                        // Reuses the tap handler, so the too-fast check, the transfer and offline
                        // checks and the guide check all apply to a completed slide.
                        onRightOperationClick()
                    }

                    // Individual touch events during the slide are ignored.
                    override fun onSlideEvent(event: MotionEvent?) {}
                }
            )
        }
    }
}
