/*
 * Enumerates page and alert kinds in three blocks of constants, each constant carrying a fixed
 * label string exposed as value.
 */
package com.velvafen.mobile.delivery.view.taskcard

enum class PageTypeWithCard(val value: String) {
    RESIDENT_WAIT_ACCEPT("驻店待接单列表"),
    RESIDENT_RECOMMEND("驻店顺路单列表"),
    RESIDENT_PICKUP("驻店待取货列表"),
    RESIDENT_DISPATCHING("驻店配送中列表"),

    ORDINARY_NEW_TASK("众包待接单列表"),
    ORDINARY_HEAT_MAP("热力图"),
    ORDINARY_WEAK_ASSIGN("弱指派"),
    ORDINARY_CHASE_ORDER("追单全屏页"),
    ORDINARY_PICKUP("众包待取货列表"),
    ORDINARY_DISPATCHING("众包配送中列表"),

    TRANSFER_ALERT("收到转单弹窗"),
    PULL_TASK_ALERT("听单/专享弹窗"),
}
