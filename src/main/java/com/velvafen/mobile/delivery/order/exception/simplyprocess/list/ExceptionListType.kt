/*
 * Item type codes the report list uses to choose a row layout.
 */
package com.velvafen.mobile.delivery.order.exception.simplyprocess.list

enum class ExceptionListType(val type: Int) {
    NORMAL(0),
    DIRECT_CANCEL(1),
}
