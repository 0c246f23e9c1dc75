/*
 * Carries a popup's title, message and type as strings, any of which may be null.
 */
package com.velvafen.mobile.delivery.pojo.exception

data class ApplyReturnPopupInfo(val title: String?, val msg: String?, val type: String?)
