/*
 * Serializable settings sent as the "tflite_config" intent extra; TFLiteService reads
 * isForegroundService itself and hands the whole object to ImageDetector.
 */
package com.velvafen.tflite.pojo

import common.annotation.ClassMarker
import java.io.Serializable

@ClassMarker
data class TFLiteConfig(
    val modelName: String,
    val mateDataName: String,
    val inputWidth: Int,
    val inputHeight: Int,
    val confidenceThreshold: Float,
    val iouThreshold: Float,
    val isMultiProcessing:Boolean,
    val isForegroundService:Boolean
) : Serializable
