/*
 * Single-constant enum whose value property holds a fixed label string.
 */
package com.velvafen.mobile.delivery.view.taskcard

enum class DialogTypeWithCard(val value: String) {
    BATCH_FETCH("批量到店取货弹窗"),
}
