/*
 * Immutable serializable holder of tip bar settings.
 */
package com.velvafen.mobile.delivery.pojo.v2

import java.io.Serializable

/**
 * Numbers default to 0, strings to null.
 */
data class CareTipBarInfo(
        val barType: Int = 0,
        val content: String? = null,
        val backcolor: String? = null,
        val icon: String? = null,
        val autoCloseSeconds: Int = 0) : Serializable
