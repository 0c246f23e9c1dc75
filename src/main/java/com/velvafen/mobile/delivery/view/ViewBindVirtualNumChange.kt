package com.velvafen.mobile.delivery.view

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.net.api.ApiContainer
import com.alibaba.fastjson.JSONObject
import com.pelbeza.commons.view.DDToast
import io.reactivex.subscribers.DisposableSubscriber

/**
 * Asks the courier to confirm, then has the server bind a new virtual number to the order
 * (order/virtualInfo/reValidate). The callback runs once the new number is bound.
 */
class ViewBindVirtualNumChange(
    private val context: Context,
    private val orderId: Long,
    private val scene: String?
) {

    fun interface Callback2 {
        fun onFinish()
    }

    fun showChangePhoneDialog(callback: Callback2) {
        if (context is Activity && (context.isFinishing || context.isDestroyed)) {
            return
        }
        AlertDialog.Builder(context)
            .setTitle("更换号码")
            .setMessage("将为本订单重新获取联系号码，是否继续？")
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { dialog, _ ->
                dialog.dismiss()
                rebind(callback)
            }
            .show()
    }

    private fun rebind(callback: Callback2) {
        ApiContainer.getInstance().accountApi()
            .revalidateVirtualInfo(orderId, scene)
            .execute(object : DisposableSubscriber<JSONObject>() {
                override fun onNext(t: JSONObject?) {
                    callback.onFinish()
                }

                override fun onError(e: Throwable?) {
                    DDToast.showToast("更换号码失败，请稍后重试")
                }

                override fun onComplete() {
                }
            })
    }
}
