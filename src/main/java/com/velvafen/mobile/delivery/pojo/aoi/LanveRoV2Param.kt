package com.velvafen.mobile.delivery.pojo.aoi

/** KingType 转 V2 协议的 kingType */
fun KingType.toV2ApiValue(): Int = when (this) {
    // These codes are swapped relative to KingType.value, where B_KING is 1.
    KingType.B_KING -> 2
    KingType.C_KING -> 1
}
