package com.velvafen.mobile.delivery.view

import android.app.Activity
import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import app.common.permission.PhoneHelper
import app.exceptionreport.PhoneContactCallback
import app.util3.SharedPrefs
import com.pelbeza.commons.view.DDToast

/**
 * Lets the courier enter the phone number to call from for one order. The number is stored under
 * "bind_virtual_num" plus the order id, which VirtualNumBinder sends as currentPhone when it binds
 * the virtual number again (the caller does that in onFinish).
 */
class ViewBindVirtualNumChangeNew(
    private val context: Context,
    private val orderId: Long,
    private val scene: String?
) {

    fun interface Callback2 {
        fun onFinish()
    }

    fun showChangePhoneDialog(phoneCallback: PhoneContactCallback?, callback: Callback2) {
        if (context is Activity && (context.isFinishing || context.isDestroyed)) {
            return
        }
        val input = EditText(context).apply {
            inputType = InputType.TYPE_CLASS_PHONE
            filters = arrayOf(InputFilter.LengthFilter(11))
            hint = "请输入手机号"
        }
        AlertDialog.Builder(context)
            .setTitle("更换主叫号码")
            .setView(input)
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { dialog, _ ->
                val phone = input.text.toString()
                dialog.dismiss()
                if (!PhoneHelper.isMobileNumber(phone)) {
                    DDToast.showToast("请输入正确的手机号")
                    return@setPositiveButton
                }
                SharedPrefs.getInstance().putString("bind_virtual_num$orderId", phone)
                phoneCallback?.onPhoneEdited(phone)
                callback.onFinish()
            }
            .show()
    }
}
