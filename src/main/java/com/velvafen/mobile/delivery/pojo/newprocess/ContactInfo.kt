/*
 * Serializable holder pairing an optional name with optional dial numbers.
 */
package com.velvafen.mobile.delivery.pojo.newprocess

import java.io.Serializable

data class ContactInfo(
        val name: String? = null,
        val dialNums: List<String>? = null
) : Serializable
