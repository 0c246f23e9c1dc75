/*
 * Holds a nullable task id that defaults to null and is assigned after creation.
 */
package com.velvafen.mobile.delivery.event.assignment

/**
 * 语音直接接单事件
 * */
class WeakAssignmentAcceptEvent {
    var taskid: Long? = null
}
