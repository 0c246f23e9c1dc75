/*
 * Immutable record of a screen device's reported settings, where every field has a default (empty
 * string, zero or false), so it can be built without arguments.
 */
package com.velvafen.mobile.delivery.pojo.blueflexscreen

import common.annotation.ClassMarker

@ClassMarker
data class DeviceInfo(
    val version: String = "",
    val brightness: Int = 0,
    val isScreenOn: Boolean = false,
    val language: Int = 0,
    val screenType: Int = 0,
    val width: Int = 0,
    val height: Int = 0,
    val password: String = "",
    val isPowerOn30s: Int = 0,
    val screenSync: Int = 0,
    val isRotate: Boolean = false,
    val remoteCtrlEnabled: Boolean = false
)
