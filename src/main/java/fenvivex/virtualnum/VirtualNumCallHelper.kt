/*
 * Places a call about a van order. It either dials the number returned by VanApi.getVirtualPhone
 * directly or shows a confirmation dialog when that number is virtual. The phone to bind is read
 * from SharedPrefs under "bind_virtual_num" plus the order id, defaulting to
 * Transporter.getUserPhone(). The change-phone dialog writes a new value under that key and calls
 * callByVirtualNum again, so the request repeats with the new number. The private listener classes
 * carry the activity, order and dialog between callByVirtualNum, buildCallDialog and
 * buildChangePhoneDialog.
 */
package fenvivex.virtualnum

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.mvp.BaseView
import app.util3.DistanceFormatter
import app.util3.KeyboardUtil
import app.util3.SharedPrefs
import app.net.subscriber.DadaProgressSubscriber as ProgressSubscriber
import app.common.permission.PhoneHelper
import app.net.api.ApiContainer
import app.dialog.callback2.BaseDialogHelper
import app.freight.report.VanApi
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.pojo.VirtualPhoneResult
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.order.exception.PhoneNumberWatcher
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.velvafen.mobile.fenvivex.R
import com.velvafen.mobile.fenvivex.pojo.VanOrder
import com.pelbeza.commons.view.DDToast
import java.lang.ref.WeakReference

object VirtualNumCallHelper {
    @JvmStatic
    fun callByVirtualNum(activity: Activity, van: VanOrder?, type: Int) {
        if (activity is BaseView) {
            // The success callback reads the activity through this reference and stops before
            // building the dialog if it has been collected.
            val activityWr = WeakReference(activity)
            if (van == null || van.orderId == null) return
            // The key must match the one written in ChangePhoneConfirmListener and removed in
            // onDadaFailure, or a changed number would not be used here.
            val bindPhone: String? = SharedPrefs.getDefault().getString("bind_virtual_num${van.orderId}", Transporter.getUserPhone())
            ApiContainer.getInstance().create(VanApi::class.java).getVirtualPhone(van.orderId ?: 0L, type, bindPhone ?: "").subscribe(activity, object : ProgressSubscriber<VirtualPhoneResult?>(activity) {
                override fun onDadaSuccess(result: VirtualPhoneResult?) {
                    if (result == null || TextUtils.isEmpty(result.getDialNum())) {
                        DDToast.show("数据异常")
                    } else {
                        val currentActivity = activityWr.get() ?: return
                        // The dialog is built only for a virtual number with a non-empty
                        // bindPhone, which bindPhone!! relies on. Any other result dials the
                        // returned number directly.
                        if (result.isVirtualNum && !TextUtils.isEmpty(bindPhone)) {
                            buildCallDialog(currentActivity, van, type, bindPhone!!, result.getDialNum())
                        } else {
                            PhoneHelper.dialPhone(activity, result.getDialNum())
                        }
                    }
                }

                override fun onDadaFailure(response: ApiResponse<*>) {
                    super.onDadaFailure(response)
                    // Error "2401" removes the stored phone, so the next call falls back to
                    // Transporter.getUserPhone().
                    if ("2401" == response.errorCode) {
                        SharedPrefs.getDefault().remove("bind_virtual_num" + van.orderId)
                    }
                }
            })
        }
    }

    /**
     * Shows the bind phone formatted by DistanceFormatter.formatPhone. The call button dials
     * virtualPhone, and tv_change_phone_num swaps this dialog for the change-phone dialog.
     */
    private fun buildCallDialog(activity: Activity, van: VanOrder, type: Int, userPhone: String, virtualPhone: String) {
        val builder = MultiDialogView.Builder(activity, MultiDialogView.Style.Alert, 6, "VanContactByVirtualMobilePhone")
        builder.setDestructiveButtons(activity.getString(R.string.call)).setItemClickListener(CallConfirmListener(activity, virtualPhone))
        builder.setCancelText(activity.getString(R.string.cancel))
        val contentView: View = activity.layoutInflater.inflate(R.layout.custom_view_bind_virtual_num, null)
        val vline: View = contentView.findViewById(R.id.v_line)
        vline.setVisibility(View.GONE)
        val tvNum = contentView.findViewById<TextView>(R.id.tv_phone_num)
        tvNum.setText(DistanceFormatter.formatPhone(userPhone))
        builder.setCustomView(contentView)
        val dialog = builder.create()
        dialog.setTouchOutsideCancel(true).show()
        // The listener gets this dialog so it can dismiss it after opening the change-phone
        // dialog.
        val tvChange = contentView.findViewById<View>(R.id.tv_change_phone_num)
        tvChange.setOnClickListener(ChangePhoneClickListener(activity, van, type, dialog))
    }

    private fun buildChangePhoneDialog(activity: Activity, van: VanOrder, type: Int) {
        val contentView: View = activity.getLayoutInflater().inflate(R.layout.custom_view_bind_virtual_num_change_phone, null)
        val tvContent = contentView.findViewById<View>(R.id.tv_wrong_num)
        val etContent = contentView.findViewById<EditText>(R.id.et_content)
        val builder = MultiDialogView.Builder(activity, MultiDialogView.Style.Alert, 0, "VanChangePhoneByVirtualNum")
        builder.setCancelText(activity.getString(R.string.cancel)).setDestructiveButtons(activity.getString(R.string.confirm)).setCancelable(false)
        builder.setCustomView(contentView)
        val dialog = builder.create()
        etContent.addTextChangedListener(PhoneNumberWatcher(tvContent, dialog))
        dialog.setOnItemClickListener(ChangePhoneConfirmListener(etContent, tvContent, van, activity, type, dialog, contentView, activity))
        dialog.setTouchOutsideCancel(true).show()
        // The confirm button is disabled right after show and is not re-enabled anywhere in this
        // file, so enabling it rests with the PhoneNumberWatcher attached above.
        dialog.setButtonEnabled(0, false)
    }

    private class ChangePhoneClickListener(
            private val activity: Activity,
            private val van: VanOrder,
            private val type: Int,
            private val dialog: MultiDialogView,
    ) : View.OnClickListener {

        override fun onClick(view: View?) {
            buildChangePhoneDialog(activity, van, type)
            dialog.dismiss()
        }
    }

    private class CallConfirmListener : BaseDialogHelper {
        private val activity: Activity?
        private val virtualPhone: String

        constructor(activity: Activity?, virtualPhone: String) : super() {
            this.activity = activity
            this.virtualPhone = virtualPhone
        }

        /**
         * Only position 0 dials; all other positions are ignored.
         */
        override fun onDialogItemClick(clickedView: Any, position: Int) {
            if (position == 0) {
                PhoneHelper.dialPhone(activity, virtualPhone)
            }
        }
    }

    private class ChangePhoneConfirmListener(
            private val etContent: EditText,
            private val tvContent: View,
            private val van: VanOrder,
            private val activity: Activity,
            private val type: Int,
            private val dialog: MultiDialogView,
            private val contentView: View,
            dialogActivity: Activity,
    ) : BaseDialogHelper(dialogActivity) {

        /**
         * Input failing PhoneHelper.isPhoneNumberLoose only reveals tv_wrong_num and leaves the
         * dialog open.
         */
        override fun onDialogItemClick(clickedView: Any, position: Int) {
            if (position == 0) {
                val bindPhone: String = etContent.getText().toString()
                if (!PhoneHelper.isPhoneNumberLoose(bindPhone)) {
                    tvContent.visibility = View.VISIBLE
                } else {
                    tvContent.visibility = View.INVISIBLE
                    // This must come before callByVirtualNum below, which reads this key to send
                    // the new number.
                    SharedPrefs.getDefault().putString("bind_virtual_num" + van.orderId, bindPhone)
                    DDToast.show("更换手机号码成功！")
                    callByVirtualNum(activity, van, type)
                    dialog.forceDismiss()
                    KeyboardUtil.hideSoftInput(contentView)
                }
            }
        }
    }
}
