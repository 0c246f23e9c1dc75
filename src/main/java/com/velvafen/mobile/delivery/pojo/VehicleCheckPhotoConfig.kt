/*
 * Serializable photo-check config holding titles, a description, a new-UI flag defaulting false,
 * and the nested conditions.
 */
package com.velvafen.mobile.delivery.pojo

import java.io.Serializable

class VehicleCheckPhotoConfig : Serializable {
    var photoNewUi = false
    var mainTitle: String? = null
    var subTitle: String? = null
    var photoCondition: VehicleCheckPhotoCondition? = null
    var photoDesc: String? = null
}
