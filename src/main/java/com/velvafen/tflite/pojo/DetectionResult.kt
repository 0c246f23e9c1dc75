package com.velvafen.tflite.pojo

import common.annotation.ClassMarker
import java.io.Serializable

/**
 * 识别结果
 */
@ClassMarker
data class DetectionResult(
    val className: String,
    val confidence: Float, // 置信度
    val x: Float, // 预测的边框的x坐标
    val y: Float, // 预测的边框的y坐标
    val width: Float, // 预测的边框的宽度
    val height: Float // 预测的边框的高度
) : Serializable
