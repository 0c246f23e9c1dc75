/*
 * Groups a main description and two further description parts, each nullable.
 */
package com.velvafen.mobile.delivery.pojo.exception

data class EmptyListConfig(
    val mainDesc: String?,  // 说明文案
    val subDescPart1: String?,  // 说明文案段2
    val subDescPart2: String?,  // 说明文案段3
)
