/*
 * A serializable holder that pairs a designation with its photo scenes and a nullable designated
 * flag.
 */
package com.velvafen.mobile.delivery.pojo

import java.io.Serializable

class DesignationCondition : Serializable {
    var designation: String? = null
    var photoScenes: List<PhotoSceneModel>? = null
    var designated: Boolean? = false

    /**
     * Leaves out photoScenes, so logs show only the designation and the flag.
     */
    override fun toString() = "DesignationCondition(designation=$designation, designated=$designated)"
}
