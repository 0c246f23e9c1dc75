/*
 * Holds a nullable Int status that is null until assigned, with no value range enforced.
 */
package com.velvafen.mobile.delivery.event.assignment

/**
 * 刷新弱指派状态
 * */
class WeakAssignmentStatusFreshToDetailEvent {
    var currentStatus: Int? = null
}
