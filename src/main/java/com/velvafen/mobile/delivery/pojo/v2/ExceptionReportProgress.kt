/*
 * Serializable progress label made of content text and a backcolor string, both nullable.
 */
package com.velvafen.mobile.delivery.pojo.v2

import java.io.Serializable

data class ExceptionReportProgress(
    val content: String?,
    val backcolor: String?
) : Serializable
