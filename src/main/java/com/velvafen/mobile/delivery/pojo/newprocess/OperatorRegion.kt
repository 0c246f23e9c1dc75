/*
 * Serializable titles, descriptions and an optional LinkInfo; all default to null, and only desc
 * is reassignable.
 */
package com.velvafen.mobile.delivery.pojo.newprocess

import java.io.Serializable

data class OperatorRegion(
    val title: String? = null,
    var desc: String? = null,
    val designationTitle: String? = null,
    val designationDesc: String? = null,
    val linkInfo: LinkInfo? = null,
) : Serializable
