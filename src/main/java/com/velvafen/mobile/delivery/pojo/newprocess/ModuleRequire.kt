/*
 * Bundles contact, image-text, designation and reason requirements; only distanceInMeter is
 * non-null, defaulting to 0.
 */
package com.velvafen.mobile.delivery.pojo.newprocess

import java.io.Serializable

data class ModuleRequire(
    val phoneContact: PhoneContact? = null,
    val imageTextCode: ImageTextCode? = null,
    val designation: Designation? = null,
    val reasons: List<Reason>? = null,
    val distanceInMeter: Float = 0.0f,
) : Serializable
