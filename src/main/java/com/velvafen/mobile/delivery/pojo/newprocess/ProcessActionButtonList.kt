/*
 * Groups action buttons under a title; either field may be null.
 */
package com.velvafen.mobile.delivery.pojo.newprocess

import java.io.Serializable

data class ProcessActionButtonList(
    val title: String? = null,
    val buttons: List<ProcessActionButton>? = null
) : Serializable
