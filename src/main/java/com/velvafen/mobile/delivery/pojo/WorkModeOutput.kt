/*
 * Immutable value with optional display fields for one entry; every property defaults to null, so
 * callers may set any subset.
 */
package com.velvafen.mobile.delivery.pojo

data class WorkModeOutput(

    val desc: String? = null,

    val htmlJumpUrl: String? = null,

    val id: String? = null,

    val index: Int? = null,

    val isShow: Boolean? = null,

    val name: String? = null,

    val showStatus: Int? = null,

    val value: String? = null
)
