/*
 * Passes each camera EventSink event, with its id and payload unchanged, to AppLogSender's
 * real-time log.
 */
package com.velvafen.mobile.delivery.common

import com.velvafen.basic.module.applog.v3.AppLogSender
import app.camera.launch.EventSink

class RealTimeLogSink : EventSink {
    override fun onEvent(eventId: String, payload: Any?) {
        AppLogSender.setRealTimeLog(eventId, payload)
    }
}
