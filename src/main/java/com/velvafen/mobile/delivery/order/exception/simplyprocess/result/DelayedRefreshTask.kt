package com.velvafen.mobile.delivery.order.exception.simplyprocess.result

import androidx.appcompat.app.AppCompatActivity

/**
 * 延迟刷新
 */
class DelayedRefreshTask(
    private val activity: AppCompatActivity,
    private val helper: NewExceptionResultHelper,
    private val orderId: Long,
    private val taskId: Long
) : Runnable {
    /**
     * Only forwards to helper.showComponentAlertOrFallback; the activity and ids it holds are not used here.
     */
    override fun run() { helper.showComponentAlertOrFallback() }
}
