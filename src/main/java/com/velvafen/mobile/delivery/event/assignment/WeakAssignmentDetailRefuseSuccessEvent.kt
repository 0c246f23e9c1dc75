/*
 * Holds a mutable nullable task id that stays null unless a sender assigns it.
 */
package com.velvafen.mobile.delivery.event.assignment

/**
 * 拒单信息成功后通知列表更新
 * */
class WeakAssignmentDetailRefuseSuccessEvent {
    var taskid: Long? = null
}
