/*
 * Builds and shows the delivery-flow dialogs, all based on MultiDialogView, and posts
 * order-failure events on the default EventBus. The two force-delivery builders return their
 * dialog without calling show, while the other helpers call show themselves. Each builder receives
 * clicks as positions in BaseDialogHelper.onDialogItemClick and maps them to an action: submitting
 * the order, opening the code-input activity, accepting a package order, or opening the
 * claim-amount dialog. postOrderFailEvent stores failOptions.params as the event's requestParam,
 * and buildPackageForceDeliveryDialog later reads it when it resubmits a status-9 order.
 */
package delivery.dialog

import android.app.Activity
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.core.click.ClickDebounceUtils
import app.dialog.callback2.BaseDialogHelper
import org.greenrobot.eventbus.EventBus
import app.location.request.LocationRequest
import app.order.barcode.SignFlowPresenter
import app.util3.KeyboardUtil
import com.amap.api.maps.model.LatLng
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.OrderFailEvent
import com.velvafen.mobile.delivery.order.operation.ActivityInputCodeDialog
import com.velvafen.mobile.delivery.pojo.v2.IFetchOrder
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.collect.detail.ActivityCollectDetail
import com.velvafen.mobile.land.collect.returning.ActivityReturningSuccess
import com.velvafen.mobile.land.mytask.ActivityLandDeliveryTaskList
import com.pelbeza.commons.view.DDToast
import java.util.Locale
import app.land.order.accept.OrderAcceptHelper
import com.pelbeza.commons.pojo.PhoneInfo

object DeliveryDialogs {


    //距离收货地过远妥投弹框
    @JvmStatic
    fun buildForceDeliveryDialog(
        isMapEnable: Boolean,
        usableTimes: Int,
        distance: Float,
        activity: Activity,
        savedInstanceState: Bundle,
        order: Order,
        callback: k.i.g.f.w.p.callback.StringCallback?
    ): MultiDialogView {

        // isMapEnable chooses between two sheets. One is made by the Builder and adds a
        // receive-code option. The other is made by the constructor and offers only force
        // delivery. Both centre the map on the receiver's coordinates.
        if (isMapEnable) {

            // Map mode 5 is used, and distance is passed to setMapZoom. Cancel is turned off on
            // the builder and then turned on again on the created dialog.
            val dialog = MultiDialogView.Builder(
                activity, MultiDialogView.Style.ActionSheet,
                0, "finishNotNearReceiver")
                    .setTitle(activity.getString(R.string.force_to_send_title))
                    .setMessage(activity.getString(R.string.force_to_send_msg))
                    .setFooterText(activity.getString(R.string.force_to_send_attention))
                    .setCancelText(activity.getString(R.string.cancel))
                    .setOtherButtons(activity.getString((R.string.force_to_send)))
                    .setDestructiveButtons(activity.getString(R.string.finish_with_receive_code))
                    .setLocation(LatLng(order.receiver_lat, order.receiver_lng))
                    .setMapMode(5)
                    .setMapBundle(savedInstanceState)
                    .setMapZoom(distance)
                    .setCancelable(false)
                    .create()
                    .setCancelable(true)

            // The listener is attached after creation because it needs the dialog reference to
            // force-dismiss it. A Kotlin val cannot be referenced inside its own initializer.
            dialog.setOnItemClickListener(object : BaseDialogHelper() {

                override fun onDialogItemClick(view: Any, position: Int) {

                    // Position 1 submits the order at once with the fixed code "319", passing
                    // false and null for the other arguments. forceDismiss then closes the sheet.
                    if (position == 1) {

                        SignFlowPresenter
                                .getInstance()
                                .submitOrder(activity, false, order,
                                    "319", null)
                        dialog.forceDismiss()

                    } else if (position == 0) {

                        // The receive-code path needs usableTimes above zero. With 0 or a negative
                        // count the sheet stays open and a toast says the usage count is used up.
                        if(usableTimes>0){

                            // Type 3 is passed to the code-input activity unchanged. The launch
                            // does nothing when activity is not an ImdadaActivity, yet the sheet
                            // is dismissed either way.
                            startInputCodeDialog(activity, order,3)
                            dialog.forceDismiss()
                        } else {

                            DDToast.showToast("已超过使用次数，无法使用收货码送达")
                        }

                    }

                }
            })
            return dialog
        } else {

            // Without the map feature the dialog is built through the long constructor, with the
            // send-place-error message and a single force-delivery button. Its listener is passed
            // in directly because it never needs the dialog reference.
            val dialog = MultiDialogView(
                "finishNotNearReceiver", activity.getString(R.string.force_to_send_title),
                activity.getString(R.string.send_place_error),
                activity.getString(R.string.force_to_send_attention),
                activity.getString(R.string.cancel),
                arrayOf(activity.getString(R.string.force_to_send)), null, activity,
                MultiDialogView.Style.ActionSheet, LatLng(order.receiver_lat, order.receiver_lng),
                5,
                savedInstanceState,distance, object : BaseDialogHelper() {
                    override fun onDialogItemClick(view: Any, position: Int) {
                        when (position) {
                            0 -> {

                                // A non-null callback takes over submission and only receives
                                // "319". The dialog submits the order itself only when there is no
                                // callback. Other positions do nothing.
                                if(callback!=null){

                                    callback.onResult("319")

                                } else {

                                    SignFlowPresenter
                                            .getInstance()
                                            .submitOrder(activity, false, order, "319",null)

                                }


                            }
                        }
                    }
                }
            )
                    .setCancelable(true)

            return dialog
        }


    }

    @JvmStatic
    fun startInputCodeDialog(activity: Activity, order: Order,type:Int) {
        // Returns silently for any activity that is not an ImdadaActivity, so no intent is built
        // for it.
        if (activity !is ImdadaActivity) return
        val intent = ActivityInputCodeDialog.createIntent(activity, order,type)
        ImdadaActivity.startActivityWithAnimation(activity, intent, R.anim.fade_in_center_400, R.anim.fade_out_center_400)
    }


    @JvmStatic
    fun postOrderFailEvent(activity: Activity?, order: IFetchOrder?, failReason: String?, distance: Float?, failOptions: LocationRequest?) {
        // Tags the event with a source id taken from the caller's class: ActivityCollectDetail
        // gives 8, ActivityLandDeliveryTaskList gives 7 and ActivityReturningSuccess gives 9.
        // Anything else, including a null activity, falls to the else branch and gives 0.
        val id = when (activity) {
            is ActivityCollectDetail -> {
                8
            }
            is ActivityLandDeliveryTaskList -> {
                7
            }
            is ActivityReturningSuccess -> {
                9
            }
            else -> {
                0
            }
        }

        val fail = OrderFailEvent(failReason, order, id)

        // distance is required. A null value throws NullPointerException, so no event is posted in
        // that case.
        if (distance == null) {
            throw NullPointerException()
        } else {
            fail.distance = distance
        }

        fail.failOptions = failOptions
        // requestParam is null when failOptions is null. buildPackageForceDeliveryDialog forwards
        // this value when it resubmits.
        fail.requestParam = failOptions?.params
        EventBus.getDefault().post(fail)
    }






    @JvmStatic
    fun showClaimInputDialog(activity: Activity, callback: MultiDialogView.DataCallback2<Any?>?){

        // The inflated layout supplies the title, description, input field and both buttons. The
        // buttons are wired by hand below rather than through a dialog item listener.
        val contentView =
                LayoutInflater.from(activity).inflate(R.layout.dialog_input_text, null)
        val tvInputTitle = contentView.findViewById<TextView>(R.id.tv_dialog_input_title)
        val tvInputDes = contentView.findViewById<TextView>(R.id.tv_dialog_input_des)
        val etContent = contentView.findViewById<EditText>(R.id.et_dialog_input_content)
        val tvMultiDialogCancel =
                contentView.findViewById<TextView>(R.id.tv_dialog_input_cancel)
        val tvMultiDialogSubmit =
                contentView.findViewById<TextView>(R.id.tv_dialog_input_submit)


        tvMultiDialogSubmit.setText(activity.getResources().getString(R.string.sure))
        tvInputTitle.setText(activity.getResources().getString(R.string.dialog_claim_title))
        tvInputDes.setText(activity.getResources().getString(R.string.dialog_claim_des))

        etContent.setHint(activity.getResources().getString(R.string.dialog_claim_content_hint))
        etContent.setHintTextColor(activity.getResources().getColor(R.color.gray_cccccc))
        // Opens a numeric keyboard with a decimal point and caps input at 9 characters. For
        // example, "300000.00" is exactly 9.
        etContent.setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
        etContent.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(9)))
        // Not cancelable, so the cancel and submit views wired below are the only ways to close
        // it.
        val dialog : MultiDialogView ? =
                MultiDialogView.Builder(activity, MultiDialogView.Style.Alert, 0, "onClickInputActualDeliveryAddress")
                        .setCustomViewFill(contentView, false)
                        .create()
                        .setCancelable(false)
                        .show()

        tvMultiDialogCancel.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {

                // Taps that come too fast are ignored before the keyboard is hidden or anything
                // else happens.
                if (ClickDebounceUtils.isFastClick(v)) {
                    return
                }
                KeyboardUtil.hideSoftInput(etContent)
                if (dialog != null) {
                    dialog!!.dismiss()
                }
            }

        })

        tvMultiDialogSubmit.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {

                if (ClickDebounceUtils.isFastClick(v)) {
                    return
                }
                KeyboardUtil.hideSoftInput(etContent)
                val contentStr = etContent.getText().toString()
                // Empty input shows the hint text again as a toast and keeps the dialog open.
                if (TextUtils.isEmpty(contentStr)) {
                    DDToast.showToast(activity.getResources().getString(R.string.dialog_claim_content_hint))
                    return
                }
                // Only the first dot is checked. It may not lead or end the text, and at most two
                // characters may follow it. "12.34" passes (5 - 2 = 3), "12.345" fails (6 - 2 =
                // 4), and ".5" and "5." both fail.
                if (contentStr.contains(".")) {
                    val index = contentStr.indexOf(".")
                    if (index == 0 || index == contentStr.length - 1 || contentStr.length - index > 3) {
                        DDToast.showToast(activity.getResources().getString(R.string.dialog_claim_content_error_tip))
                        return
                    }
                }
                try {
                    // Input that passes the dot check but is still not a number, such as "1.2.",
                    // throws NumberFormatException here and ends at the format-error toast.
                    val trimmedString = etContent.getText().toString().trim { it <= ' ' }
                    val money = trimmedString.toDouble()
                    // Rounds to two decimals with Locale.US so the separator is always a dot and
                    // the string parses back. For example, 12.5 becomes "12.50" and then 12.5
                    // again.
                    val result = String.format(Locale.US, "%.2f", money)
                    val resultMoney = result.toDouble()
                    // The limit applies to the rounded value: 300000 is accepted and 300000.01 is
                    // rejected.
                    if (resultMoney > 300000) {
                        DDToast.showToast(activity.getResources().getString(R.string.dialog_claim_content_error_tip1))
                        return
                    }
                    // The dialog closes before the callback runs, and the callback receives the
                    // rounded amount as a Double.
                    if (dialog != null) {
                        dialog!!.dismiss()
                    }
                    if (callback != null) {
                        callback!!.onResult(resultMoney)
                    }
                } catch (e: NumberFormatException) {
                    DDToast.showToast("金额格式错误")
                }

            }

        })
    }


    @JvmStatic
    fun showJdSplitDialog(
        activity: Activity?,
        bizid: String?,
        content: String?,
        OrderWaitSubmitFailedHandler: String?,
        helper: BaseDialogHelper?
    ) {
        // Shows a non-cancelable alert whose title is bizid and whose only destructive button
        // carries the OrderWaitSubmitFailedHandler string as its label. helper receives the click.
        MultiDialogView
            .Builder(activity, MultiDialogView.Style.Alert,
                5,
                "showJdCollectOrdersSplit")
            .setTitle(bizid)
            .setMessage(content)
            .setDestructiveButtons(OrderWaitSubmitFailedHandler)
            .setItemClickListener(helper)
            .create()
            .setCancelable(false)
            .show()
    }



    @JvmStatic
    fun showPickupOrderDialog(
        activity: Activity,
        dismissListener: MultiDialogView.DismissListener?
    ) {
        // Only position 0 reacts, and it does so by notifying dismissListener when one is given.
        // The dialog is cancelable and is shown right away.
        val dialog = MultiDialogView(
            "showPickupOrderDialog", activity.getString(R.string.confirm_goods_have_been_token), activity.getString(R.string.confirm_goods_have_been_token_message),
            activity.getString(R.string.cancel), null, arrayOf<String?>(activity.getString(R.string.confirm)),
            activity, MultiDialogView.Style.ActionSheet, object : BaseDialogHelper() {
                override fun onDialogItemClick(view: Any, position: Int) {
                    when (position) {
                        0 -> {
                            dismissListener?.onDismiss()
                        }
                    }
                }
            })
            .setCancelable(true)
        dialog.show()
    }

    // 完成订单的弹框
    @JvmStatic
    fun showLocalFinishOrderDialog(activity: Activity, dismissListener: MultiDialogView.DismissListener, callback : MultiDialogView.DataCallback2<Any?>?) {
        // Position 0 reports through dismissListener. Position 1 opens showClaimInputDialog and
        // hands it callback, so the claim amount reaches the caller.
        MultiDialogView.Builder(activity, MultiDialogView.Style.ActionSheet,
            1,
            "showLocalFinishOrderDialogInDeliveryOnFailed")
            .setMessage(activity.getString(R.string.process_order_message))
            .setMessageGravity(Gravity.CENTER)
            .setDestructiveButtons(
                activity.getString(R.string.return_success),
                activity.getString(R.string.claim_settlement_success)
            )
            .setCancelText(activity.getString(R.string.cancel))
            .setItemClickListener(object : BaseDialogHelper() {
                override fun onDialogItemClick(view: Any, position: Int) {
                    if (position == 0) {
                        dismissListener.onDismiss()
                    } else if (position == 1) {
                        showClaimInputDialog(activity,callback)
                    }
                }
            })
            .create()
            .setCancelable(true)
            .show()
    }


    @JvmStatic
    fun showSystemErrorDialog(
        activity: Activity,
        title: String,
        msg: String,
        button: String,
        helper: BaseDialogHelper?
    ) {
        // A non-cancelable alert with a red title and one destructive button. What a click does
        // depends on item mode 1 and on helper.
        MultiDialogView.Builder(
            activity, MultiDialogView.Style.Alert,
            3,
            "showSystemError"
        )
            .setTitle(title)
            .setTitleColor(activity.getResources().getColor(R.color.red_ff594e))
            .setMessage(msg)
            .setDestructiveButtons(button)
            .setItemMode(1)
            .setItemClickListener(helper)
            .create()
            .setCancelable(false)
            .show()
    }

    // 包裹订单距离收货地过远妥投弹框
    fun buildPackageForceDeliveryDialog(event: OrderFailEvent, activity: Activity, savedInstanceState: Bundle?): MultiDialogView {
        // All data comes from the failure event: fetchOrder supplies the coordinates and status,
        // distance sets the zoom, and requestParam is used for resubmission.
        val fetchOrder = event.fetchOrder
        // String resources come from the delivery module's R, not from the R imported at the top
        // of this file.
        val dialog = MultiDialogView(
            "finishNotNearReceiverForPackage",
            activity.getString(com.velvafen.mobile.delivery.R.string.force_to_send_title),
            activity.getString(com.velvafen.mobile.delivery.R.string.send_place_error),
            activity.getString(com.velvafen.mobile.delivery.R.string.force_to_send_attention),
            activity.getString(com.velvafen.mobile.delivery.R.string.cancel),
            arrayOf(activity.getString(com.velvafen.mobile.delivery.R.string.force_to_send)), null, activity,
            MultiDialogView.Style.ActionSheet, LatLng(fetchOrder.receiverLat, fetchOrder.receiverLng),
            5,
            savedInstanceState, event.distance, object : BaseDialogHelper() {
                override fun onDialogItemClick(view: Any, position: Int) {
                    if (position == 0) {
                        // Status 3 accepts the order with the phone's current coordinates and
                        // zeros for the other pair. Status 9 resubmits with the request parameters
                        // captured when the event was posted. Any other status leaves the button
                        // with no effect.
                        if (3 == fetchOrder.orderStatus) {
                            OrderAcceptHelper.getInstance().acceptWithCoords(activity, fetchOrder, "319", PhoneInfo.lat, PhoneInfo.lng, 0.0, 0.0)
                        } else if (9 == fetchOrder.orderStatus) {
                            OrderAcceptHelper.getInstance()
                                    .submitOperation(activity, fetchOrder, "319", event.requestParam)
                        }
                    }
                }
            }
        )
                .setCancelable(true)

        return dialog
    }

}
