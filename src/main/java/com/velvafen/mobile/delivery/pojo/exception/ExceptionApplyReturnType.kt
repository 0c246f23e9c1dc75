/*
 * Lists three return types; declaration order fixes each constant's ordinal.
 */
package com.velvafen.mobile.delivery.pojo.exception

enum class ExceptionApplyReturnType {
    MEDICAL_ORDER,  // 医药订单
    GUIDE_RIDER_TO_SIGN_ON_BEHALF,  // 指导骑士自主代签
    NORMAL,  // 正常情况
}
