/*
 * Mutable holder for one nullable task id, null until assigned.
 */
package com.velvafen.mobile.timely.event

class WeakAssignmentCountDownEndEvent {
    var taskId: Long? = null
}
