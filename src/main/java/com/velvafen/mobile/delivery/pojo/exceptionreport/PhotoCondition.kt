/*
 * Wraps a nullable list of photo examples; serializing it needs each PhotoExample to be
 * Serializable too.
 */
package com.velvafen.mobile.delivery.pojo.exceptionreport

import java.io.Serializable

data class PhotoCondition(var photoExample: List<PhotoExample>? = null
) : Serializable
