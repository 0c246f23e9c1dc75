/*
 * Describes one action button, with nullable server fields and defaults for needBluetooth and
 * shape.
 */
package com.velvafen.mobile.delivery.pojo.newprocess

import java.io.Serializable

/**
 * linkButton nests a ProcessActionButtonList, so buttons can form a tree; shape is the only var,
 * starting at 1.
 */
data class ProcessActionButton(
    val buttonName: String? = null,
    val type: Int? = null,
    val buttonCode: Int? = null,
    val desc: String? = null,
    val style: Int? = null,
    val canOffline: Boolean? = null,
    val mainProcess: List<String>? = null,
    val linkButton: ProcessActionButtonList? = null,
    val needBluetooth: Boolean = false,
    val positionLimit: Float? = null,
    var shape: Int = 1
) : Serializable
