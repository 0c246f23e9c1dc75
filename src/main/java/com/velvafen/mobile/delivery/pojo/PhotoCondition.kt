/*
 * Groups photo scene, watermark and description settings; Serializable, with every field nullable
 * and null by default.
 */
package com.velvafen.mobile.delivery.pojo

import java.io.Serializable

class PhotoCondition : Serializable {
    var photoScenes: List<PhotoSceneModel>? = null
    var photoWatermark: String? = null
    var descs: List<String>? = null
    var waterMarkConfig: WaterMarkConfig? = null
}
