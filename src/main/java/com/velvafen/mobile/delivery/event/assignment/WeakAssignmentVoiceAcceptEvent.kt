/*
 * Same shape as WeakAssignmentAcceptEvent: one nullable task id, defaulting to null.
 */
package com.velvafen.mobile.delivery.event.assignment

/**
 * 语音接单事件
 * */
class WeakAssignmentVoiceAcceptEvent {
    var taskid: Long? = null
}
