/*
 * Checks whether an order's business type list contains 1101; a null list gives false.
 */
package com.velvafen.mobile.delivery.pojo

import com.velvafen.mobile.delivery.pojo.v2.BaseOrder

fun BaseOrder.isPersonalOrder(): Boolean {
    return orderBusinessTypeList?.any { it == 1101 } ?: false
}
