/*
 * Runs once after a photo has been compressed. It adds a watermark with location on the camera
 * executor and logs how long compression took. It then records the path, UUID and cost on the
 * current photo scene, with the upload flag reset to 0, and shows that scene on the main executor.
 */
package com.velvafen.mobile.delivery.camera.sam

import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.pojo.PhotoSceneModel
import app.common.permission.WorkModeUtils
import app.util3.EventParams
import java.util.concurrent.atomic.AtomicBoolean

class LegacyCaptureCompletionCallback(
    private val activity: OneStopCameraOfSamVerifyActivity,
    private val completed: AtomicBoolean,
    private val photoUuid: String,
    private val compressStart: Long
) : (String) -> Unit {
    override fun invoke(compressedPath: String) {
        // The AtomicBoolean is shared with the caller, so only the first invocation across all
        // threads does any work; later ones return at once.
        if (!completed.compareAndSet(false, true)) return
        activity.runOnCameraExecutor {
            activity.addWatermarkWithLocation(compressedPath, photoUuid)
            // compressStart must come from System.currentTimeMillis, or this duration is
            // meaningless.
            val compressCost = System.currentTimeMillis() - compressStart
            AppLogSender.setRealTimeLog("1006639", EventParams.factory.of("orderId", activity.orderId)
                    .put("workMode", WorkModeUtils.getCurrentWorkMode())
                    .put("requestId", activity.requestId)
                    .put("index", activity.currentIndex)
                    .put("photoUUID", photoUuid)
                    .put("duration", compressCost)
                    .params
            )
            activity.runOnMainExecutor {
                // getOrNull yields null when the list is null or the index is out of range; the
                // fields are then skipped, but the dialog still closes and showPhotoScene receives
                // null.
                val photoScene: PhotoSceneModel? = activity.photoScenes?.getOrNull(activity.currentIndex)
                photoScene?.localPath = compressedPath
                photoScene?.uploadFlag = 0
                photoScene?.photoUUID = photoUuid
                photoScene?.compressCost = compressCost
                activity.dismissDialog()
                activity.showPhotoScene(photoScene)
            }
        }
    }
}
