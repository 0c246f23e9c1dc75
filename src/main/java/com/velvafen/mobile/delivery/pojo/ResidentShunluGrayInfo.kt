/*
 * Two nullable fields, a show flag and an integer status, each defaulting to null.
 */
package com.velvafen.mobile.delivery.pojo

data class ResidentShunluGrayInfo(val show: Boolean? = null, val autoSwitchStatus: Int? = null)
