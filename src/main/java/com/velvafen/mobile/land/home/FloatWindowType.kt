/*
 * Maps two float window kinds to fixed integer codes, read through value.
 */
package com.velvafen.mobile.land.home

enum class FloatWindowType(val value: Int) {
    BIND_BANK_CARD(10000),   //绑定银行卡
    NEW_KNIGHT_ACTIVITY(10001),  //新人拉新活动
    ;
}
