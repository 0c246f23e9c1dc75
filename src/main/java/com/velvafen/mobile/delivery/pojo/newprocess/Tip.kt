package com.velvafen.mobile.delivery.pojo.newprocess

import java.io.Serializable

/**
 * Tip content text paired with a button label, both nullable.
 */
data class Tip(
    val content: String? = null,
    val button: String? = null
) : Serializable
