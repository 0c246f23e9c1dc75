/*
 * Maps integer codes to the two business types; fromValue returns null for a null or unmatched
 * code.
 */
package com.velvafen.mobile.delivery.pojo.aoi

/** 换楼业务类型 */
enum class KingType(val value: Int) {
    B_KING(1),
    C_KING(2);

    companion object {
        @JvmStatic
        fun fromValue(value: Int?): KingType? {
            if (value == null) return null
            return KingType.values().firstOrNull { it.value == value }
        }
    }
}
