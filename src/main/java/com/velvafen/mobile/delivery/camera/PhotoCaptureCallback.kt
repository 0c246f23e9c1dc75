/*
 * Receives the outcome of one CameraX capture started from the shutter click. On success it logs
 * the result and duration, writes a model tag into the EXIF of front-camera shots, and passes the
 * saved path to the activity's LbsPhotoProcessManager. That manager's callbacks add the watermark,
 * deliver the final photo and close the progress dialog. On failure it cancels the task, may
 * rebind the camera, closes the dialog and logs a failed result.
 */
package com.velvafen.mobile.delivery.camera

import android.net.Uri
import android.os.SystemClock
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.pojo.PhotoCaptureLocation
import app.camera.util.ExifEditor
import app.common.permission.WorkModeUtils
import app.util3.EventParams
import app.util3.FontResolver
import java.io.File

class PhotoCaptureCallback(
    private val processTask: LbsPhotoProcessManager.ProcessTask,
    private val startTime: Long,
    private val file: File,
    private val activity: OneStopCameraNewActivity,
    private val index: Int,
    private val photoUuid: String,
    private val location: PhotoCaptureLocation?,
    private val locateAddr: String?
) : ImageCapture.OnImageSavedCallback {
    override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
        // The flag is reset before anything else, so a later early return still leaves the shutter
        // usable.
        activity.isSaving = false
        AppLogSender.setRealTimeLog(
            "1006637",
            EventParams.factory.of("orderId", activity.orderId)
                .put("workMode", WorkModeUtils.getCurrentWorkMode())
                .put("requestId", activity.requestId)
                .put("index", activity.currentIndex)
                .put("photoUUID", photoUuid)
                .put("result", 1)
                .put("duration", SystemClock.elapsedRealtime() - startTime).params
        )

        // Falls back to the target file when CameraX reports no saved URI; only the URI's path is
        // used afterwards.
        val uri = outputFileResults.savedUri ?: Uri.fromFile(file)
        if (uri?.path.isNullOrEmpty()) {
            activity.logException("take_photo_saved_uri_empty", null)
            processTask.cancelAll()
            activity.dismissDialog()
            return
        }

        // The EXIF rewrite runs only for front-camera shots and is wrapped in runCatching, so a
        // failed read or write leaves the photo as saved and processing still continues.
        if (activity.selectedCamera == CameraSelector.LENS_FACING_FRONT) {
            runCatching {
                ExifEditor().apply {
                    loadExifReader(uri?.path)
                    readAttributes()
                    setModel(if (activity.selectedCamera == CameraSelector.LENS_FACING_FRONT) "EXAMPLE_CAM_FRONT" else "EXAMPLE_CAM_RARE")
                    loadExifWriter(uri?.path)
                    writeAttributes()
                }
            }
        }

        // The result callback keeps the processor's final path and location but passes the UUID
        // and scene index fixed at click time; the last callback closes the progress dialog.
        activity.lbsPhotoProcessManager.process(
            processTask, uri?.path ?: "", startTime,
            { filePath, uuid, address, latitude, longitude ->
                activity.addWatermark(
                    filePath, uuid, address,
                    latitude, longitude
                )
            },
            { finalPath, _, realLocation, _ ->
                activity.handlePhotoResult(
                    finalPath, photoUuid,
                    realLocation, index
                )
            },
            { message, throwable ->
                activity.logException(message, throwable)
            },
            {
                activity.dismissDialog()
            }
        )
    }

    override fun onError(exception: ImageCaptureException) {
        activity.isSaving = false
        processTask.cancelAll()
        val message = FontResolver.toStackTrace(exception)
        // Only this unbound-camera failure triggers a rebind; other capture errors just close the
        // dialog.
        if (message.contains("androidx.camera.core.ImageCaptureException: Not bound to a valid Camera")) {
            activity.bindCameraUseCases()
        }
        activity.dismissDialog()
        AppLogSender.setRealTimeLog(
            "1006637",
            EventParams.factory.of("orderId", activity.orderId)
                .put("workMode", WorkModeUtils.getCurrentWorkMode())
                .put("requestId", activity.requestId)
                .put("index", activity.currentIndex)
                .put("photoUUID", photoUuid)
                .put("result", 0)
                .put("duration", SystemClock.elapsedRealtime() - startTime).params
        )
    }
}
