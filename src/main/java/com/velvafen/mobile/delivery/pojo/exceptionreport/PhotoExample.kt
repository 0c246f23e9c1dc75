/*
 * One photo example with nullable, mutable title, details and url; it is Serializable so a
 * PhotoCondition holding it can be serialized.
 */
package com.velvafen.mobile.delivery.pojo.exceptionreport

import java.io.Serializable

data class PhotoExample(var details: String? = null,
                        var title: String? = null,
                        var url: String? = null
) : Serializable
