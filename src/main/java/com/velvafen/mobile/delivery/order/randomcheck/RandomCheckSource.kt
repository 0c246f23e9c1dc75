/*
 * Maps each random-check source to an int code, with -1 meaning not yet classified.
 */
package com.velvafen.mobile.delivery.order.randomcheck

enum class RandomCheckSource(public val value: Int) {
    NO_YET_CLASSIFIED(-1),
    FLOAT_WINDOW(0),
    BATCH_DELIVERY(1),
    NORMAL_DELIVERY(2),
    //到店扫码和取餐码逻辑
    SCAN_OR_CODE_TAKE_ORDER_AND_FETCH_AFTER_ALL_SUCCESS(3),

}
