/*
 * Turns an OfflineCountResult into a map from each property name to its current value, read
 * through Kotlin reflection.
 */
package com.velvafen.mobile.delivery.pojo

import kotlin.reflect.full.memberProperties

fun OfflineCountResult.toMap(): Map<String, Any?> {
    val map = mutableMapOf<String, Any?>()
    this::class.memberProperties.forEach {
        map[it.name] = it.getter.call(this)
    }
    return map
}
