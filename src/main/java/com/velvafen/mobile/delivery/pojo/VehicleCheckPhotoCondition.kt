/*
 * Serializable photo-check conditions: scenes, description lines, a watermark string and the
 * nested watermark settings.
 */
package com.velvafen.mobile.delivery.pojo

import java.io.Serializable

class VehicleCheckPhotoCondition:Serializable {
    var photoScenes: MutableList<PhotoSceneModel>? = null
    var descs: MutableList<String>? = null
    var photoWatermark: String? = null
    var waterMarkConfig: VehicleCheckWaterMarkConfig? = null
}
