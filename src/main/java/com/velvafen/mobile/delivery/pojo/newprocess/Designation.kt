/*
 * Serializable photo request holding scenes, a type, a description, conditions and a photo count
 * limit.
 */
package com.velvafen.mobile.delivery.pojo.newprocess

import com.velvafen.mobile.delivery.pojo.DesignationCondition
import java.io.Serializable

data class Designation(
        var photoScenes: List<PhotoScene>? = null,
        val photoType: Int? = null,
        var requireDesc: String? = null,
        var designations: List<DesignationCondition>? = null,
        val photoNumLimit: Int? = null
) : Serializable
