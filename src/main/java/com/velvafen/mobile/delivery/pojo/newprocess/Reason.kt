/*
 * Serializable id and name pair, both nullable and defaulting to null.
 */
package com.velvafen.mobile.delivery.pojo.newprocess

import java.io.Serializable

data class Reason(
    val id: Int? = null,
    val name: String? = null
) : Serializable
