/*
 * Mutable event holding a nullable type, default 0, and a nullable force flag, default false.
 */
package com.velvafen.mobile.delivery.event.fenvivex

class FenvivexForceEvent {

    //优先级
    companion object {
        //任务列表优先级
        const val PRIORITY_TASK_LIST = 1
        //详情优先级
        const val PRIORITY_DETAIL = 2
    }

    var type: Int? = 0
    var isForce: Boolean? = false
}
