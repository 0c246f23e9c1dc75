package com.velvafen.mobile.android.utils

import android.app.Activity
import app.camera.launch.ResultListener
import k.y.a.f.capture.startCaptureWithSelfie
import java.io.File

/**
 * Takes a selfie with the front camera and hands back the photo file.
 */
object PhotoCapture {

    interface PhotoCaptureCallback {
        fun onSuccess(file: File)

        fun onError(error: Throwable?)
    }

    @JvmStatic
    fun takePhoto(activity: Activity, callback: PhotoCaptureCallback) {
        try {
            startCaptureWithSelfie(activity, null, object : ResultListener {
                override fun onResult(path: String) {
                    callback.onSuccess(File(path))
                }
            }, true)
        } catch (e: Exception) {
            callback.onError(e)
        }
    }
}
