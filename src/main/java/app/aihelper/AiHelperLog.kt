/*
 * Sends real-time analytics events for the AI helper home entrance. The show and click variants,
 * with or without an extra value, all go through logEvent. logEvent attaches the current work mode
 * and the page source before sending.
 */
package app.aihelper

import app.common.permission.WorkModeUtils
import app.util3.EventParams
import com.velvafen.basic.module.applog.v3.AppLogSender

object AiHelperLog {
    private const val EVENT_HOME_ENTRANCE_SHOW = ""
    private const val EVENT_HOME_ENTRANCE_CLICK = ""

    @JvmStatic
    fun logPageShow(pageSource: String) {
        logEvent(EVENT_HOME_ENTRANCE_SHOW, pageSource)
    }

    @JvmStatic
    fun logPageClick(pageSource: String) {
        logEvent(EVENT_HOME_ENTRANCE_CLICK, pageSource)
    }

    @JvmStatic
    fun logPageShowWithExtra(pageSource: String, extra: String) {
        logEvent(EVENT_HOME_ENTRANCE_SHOW, pageSource, extra)
    }

    @JvmStatic
    fun logPageClickWithExtra(pageSource: String, extra: String) {
        logEvent(EVENT_HOME_ENTRANCE_CLICK, pageSource, extra)
    }

    fun logEvent(eventName: String, pageSource: String, extra: String = "") {
        // A work mode that doesn't parse as an integer is reported as -1.
        val workModeType = WorkModeUtils.getCurrentWorkMode().toIntOrNull() ?: -1
        val params = EventParams
            .of("workbenchType", workModeType)
            .put("pageSource", pageSource)
        // A blank extra is dropped, so the WithExtra variants then send the same params as the
        // plain ones.
        if (extra.isNotBlank()) {
            params.put("", extra)
        }
        AppLogSender.setRealTimeLog(eventName, params.params)
    }
}
