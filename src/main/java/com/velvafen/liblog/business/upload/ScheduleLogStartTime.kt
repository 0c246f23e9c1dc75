/*
 * Supplies the Long start time that each scheduled run passes to ScheduleLogSender.startSend.
 */
package com.velvafen.liblog.business.upload

interface ScheduleLogStartTime {
    fun getLogStartTime():Long
}
