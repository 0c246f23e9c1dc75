/*
 * Two-value enum for tag placement; TagDisplayDecision stores one as its location.
 */
package com.velvafen.mobile.delivery.pojo

enum class TagDisplayLocation {
    HEADER_ONE_LINE, // Tag应该显示在首条
    ORDER_VIEW // Tag应该显示在订单卡片中
}
