/*
 * Holds a nullable image URL and title; being Serializable, instances can be serialized.
 */
package com.velvafen.mobile.delivery.pojo

import java.io.Serializable

class Config: Serializable {
    var imgUrl: String? = null
    var title: String? = null
}
