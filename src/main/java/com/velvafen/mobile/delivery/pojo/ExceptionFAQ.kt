/*
 * A serializable FAQ entry holding a question, a link and an id, all nullable and read-only.
 */
package com.velvafen.mobile.delivery.pojo

import java.io.Serializable

data class ExceptionFAQ(val question: String?, val href: String?, val id: Int?) : Serializable
