/*
 * Shows each exception condition of one reason as a row with a status icon and a description that
 * runs a countdown. All rows bound by one adapter instance share a single TransferOrderTimer,
 * which is created and started on the first bind that reads it.
 */
package com.velvafen.mobile.delivery.order.exception.simplyprocess.list

import app.common.permission.TransferOrderTimer
import app.dialog.callback.ConfirmCallback
import app.ui.binding.ExceptionConditionBinding
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.delivery.pojo.exception.ExceptionCondition

class NewExceptionReportListConditionAdapter(
    private val countDownCallBack: ConfirmCallback?
) : EasyQuickAdapter<ExceptionCondition>(R.layout.item_new_exception_list_condition_rcv) {

    private val timer: TransferOrderTimer by lazy {
        TransferOrderTimer().apply {
            start()
        }
    }

    override fun convert(helper: BaseViewHolder?, item: ExceptionCondition?) {
        if (helper == null || item == null) return
        val binding = ExceptionConditionBinding.bind(helper.itemView)

        // Status 1 gets the satisfied icon, while 0 and every other value fall back to the
        // not-notified icon.
        when (item.status) {
            0 -> {
                binding.ivConditionStatus.setImageResource(R.drawable.ic_exception_condition_not_notify)
            }
            1 -> {
                binding.ivConditionStatus.setImageResource(R.drawable.ic_exception_condition_satisfy)
            }
            else -> {
                binding.ivConditionStatus.setImageResource(R.drawable.ic_exception_condition_not_notify)
            }
        }
        // Each row's countdown reports back through countDownCallBack; when that callback is null,
        // the safe call forwards nothing.
        binding.tvConditionDesc.startCountdown(timer, item, object : ConfirmCallback {
            override fun onConfirm() {
                countDownCallBack?.onConfirm()
            }
        })
    }
}
