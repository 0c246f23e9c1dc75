/*
 * Holds the mutable settings for one camera request as plain properties with defaults; context is
 * lateinit, so reading it before it is assigned throws UninitializedPropertyAccessException.
 */
package app.camera

import android.content.Context
import android.os.Bundle
import app.camera.launch.ResultListener

/**
 * 相机参数配置类
 *
 */
class CameraConfig{

    lateinit var context: Context
    var captureMode = 1
    var requestCode = 0
    var resultListener : ResultListener? = null
    var width = 0
    var height = 0
    var quality = 0
    var compress = false
    var title: String? = null
    var outputPath: String? = null
    var multiSelect = false
    var extras: Bundle? = null
    var showGallery = true
    var maxCount = 5
    var permissions:Array<String>? = null

}
