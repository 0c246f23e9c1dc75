/*
 * Launches document or selfie captures through the CameraLauncher service. startCaptureWithSelfie
 * picks one of three paths in order: a selfie goes to releaseCamera with the selfie mask and
 * request code 1003; a non-empty type other than HEALTH_CERTIFICATE goes to startCapture with a
 * config from createCaptureRequest; every other case goes to releaseCamera with request code 1004
 * or 0. createCaptureRequest fills the fields shared by all types and then the per-type drawables,
 * and captureHintFor supplies the per-type hint text it stores in outputPath.
 */
package k.y.a.f.capture

import android.app.Activity
import android.text.TextUtils
import app.camera.CameraConfig
import app.camera.launch.CameraLauncher
import app.camera.launch.ResultListener
import com.velvafen.mobile.common.R

fun startCapture(activity: Activity, type: String?, callback: ResultListener) {
    startCaptureWithSelfie(activity, type, callback)
}

@JvmOverloads
fun startCaptureWithSelfie(activity: Activity, type: String?, callback: ResultListener, selfie: Boolean = false) {
    // The selfie flag is checked before type, so a selfie request ignores type entirely.
    if (selfie) {
        val cameraRouter = CameraLauncher.getService()
        cameraRouter.releaseCamera(CameraConfig().apply {
            context = activity
            width = R.drawable.selfie_mask
            captureMode = 0
            requestCode = 1003
            // The wrapper only forwards output to the caller's listener, so the caller sees the
            // same result string.
            resultListener = object : ResultListener {
                override fun onResult(output: String) {
                    callback.onResult(output)
                }
            }
        })
        return
    }

    // Both null and an empty string fail this check, so for example type null ends up in
    // releaseCamera with request code 0, while "DRIVER_FRONT" goes to startCapture.
    if (!TextUtils.isEmpty(type) && "HEALTH_CERTIFICATE" != type) {
        // Type is already known to be non-empty here, so the empty-string fallback only satisfies
        // the non-null parameter.
        CameraLauncher.getService().startCapture(createCaptureRequest(activity, type ?: "", callback))
        return
    }

    val config = CameraConfig().apply {
        context = activity
        requestCode = if ("HEALTH_CERTIFICATE" == type) 1004 else 0
        resultListener = object : ResultListener {
            override fun onResult(output: String) {
                callback.onResult(output)
            }
        }
    }
    CameraLauncher.getService().releaseCamera(config)
}

fun createCaptureRequest(activity: Activity, type: String, callback: ResultListener): CameraConfig {
    val request = CameraConfig().apply {
        context = activity
        resultListener = callback
        height = R.raw.certification_hint_voice
        title = "请将证件完整置于框内，确保文字清晰无反光"
        outputPath = captureHintFor(type)
        requestCode = 1003
    }
    // Only the vehicle and driver license types set compress to true; the ID card types and
    // unknown types leave it at the config default, and unknown types share the photo_land_defult
    // drawable.
    when (type) {
        "VININFO_FRONT" -> {
            request.width = R.drawable.vehicle_license_front_mask
            request.quality = R.drawable.ic_vehicle_license_front_sample
            request.compress = true
        }
        "VININFO_BACK_ONE" -> {
            request.width = R.drawable.vehicle_license_sub_front_mask
            request.quality = R.drawable.ic_vehicle_license_sub_front_sample
            request.compress = true
        }
        "VININFO_BACK_TWO" -> {
            request.width = R.drawable.photo_land_defult
            request.quality = R.drawable.ic_vehicle_license_sub_back_sample
            request.compress = true
        }
        "DRIVER_FRONT" -> {
            request.width = R.drawable.driver_license_front_mask
            request.quality = R.drawable.ic_driver_license_front_sample
            request.compress = true
        }
        "DRIVER_BACK" -> {
            request.width = R.drawable.photo_land_defult
            request.quality = R.drawable.ic_driver_license_back_sample
            request.compress = true
        }
        "ID_CARD_FRONT" -> {
            request.width = R.drawable.photo_land_people
            request.quality = R.drawable.ic_identity_card_front_sample
        }
        "ID_CARD_BACK" -> {
            request.width = R.drawable.photo_land_defult
            request.quality = R.drawable.ic_identity_card_back_sample
        }
        else -> request.width = R.drawable.photo_land_defult
    }
    return request
}

/**
 * Any type not listed, including an empty string, gets the generic hint.
 */
fun captureHintFor(type: String): String {
    return when (type) {
        "VININFO_FRONT" -> "正在拍摄行驶证正页"
        "VININFO_BACK_ONE" -> "正在拍摄行驶证副页正面"
        "VININFO_BACK_TWO" -> "正在拍摄行驶证副页反面"
        "DRIVER_FRONT" -> "正在拍摄驾驶证正页"
        "DRIVER_BACK" -> "正在拍摄驾驶证副页"
        "ID_CARD_FRONT" -> "正在拍摄身份证人像面"
        "ID_CARD_BACK" -> "正在拍摄身份证国徽面"
        else -> "正在拍摄"
    }
}
