package com.velvafen.mobile.delivery.blacktech.worker

import app.config.ConfigKeys
import app.taskcache.TaskCache
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil
import com.pelbeza.commons.tools.DevUtil

/**
 * Reconciles the local recommend-list switch with its server grayscale list.
 */
object ConfigUpdateInvoker78 : Function0<Unit> {
    override fun invoke() {
        val appSwitch = ConfigKeys.isInshopRecommendListAlignmentEnabled()
        val grayscale = GrayscaleUtil
        val serverSwitch =
            grayscale.getGrayStatusFromList("recommend_list_add_available_list_gray", false)
        DevUtil.d("residentnewtask", "appSwitch=$appSwitch serverSwitch=$serverSwitch")
        // The app switch is on but the server gray is off, so the gray is forced off without
        // posting an event.
        if (appSwitch && !serverSwitch) {
            grayscale.refreshRecommendListGray(false)
        } else {
            val recommendListGray = grayscale.isRecommendListGray()
            // With the gray off, cached tasks are dropped so stale entries are not shown.
            if (!recommendListGray) {
                TaskCache.clear()
            }
            grayscale.postResidentNewTaskGrayEvent(recommendListGray)
        }
    }
}
