/*
 * Holds one AlertItem reference, which is nullable and unset at construction.
 */
package com.velvafen.mobile.delivery.event.assignment

import com.velvafen.mobile.delivery.pojo.AlertItem

/**
 * 显示弱指派详情EVENT
 * */
class WeakAssignmentShowKnockOffEvent {
    var item: AlertItem? = null
}
