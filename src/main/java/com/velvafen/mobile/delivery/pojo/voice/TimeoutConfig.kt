/*
 * Groups three integer timeouts read in one shared unit, which is seconds unless given.
 */
package com.velvafen.mobile.delivery.pojo.voice

import java.util.concurrent.TimeUnit

data class TimeoutConfig(
    val connectTimeout: Int,
    val readTimeout: Int,
    val writeTimeout: Int,
    val timeUnit: TimeUnit = TimeUnit.SECONDS
)
