/*
 * Wraps a nullable WeakAssignRefusePreResult that stays null until it is assigned after
 * construction.
 */
package com.velvafen.mobile.delivery.event.assignment

import com.velvafen.mobile.delivery.pojo.WeakAssignRefusePreResult

/**
 * 推单信息
 * */
class WeakAssignmentPushEvent {
    var weakAssignRefusePreResult: WeakAssignRefusePreResult? = null
}
