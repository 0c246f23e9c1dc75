/*
 * Handles a tap on the verification camera's shutter. After the debounce, busy and availability
 * checks it logs a take_photo event and builds a JPEG output file. It then asks CameraX to capture
 * into that file on the activity's camera executor. One random photo UUID ties together the
 * request log, the result log and the later processing. The activity's isTakePhotoEnabled flag is
 * set before the capture and cleared in both callbacks, so further taps are dropped while a
 * capture is pending. On success the saved photo goes to processCapturedPhoto; on failure the
 * dialog is dismissed and the camera may be rebound.
 */
package com.velvafen.mobile.delivery.camera.sam

import android.net.Uri
import android.os.SystemClock
import android.view.View
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import app.camera.TimedFileFactory
import app.camera.util.ExifEditor
import app.core.click.ClickGuard
import app.common.permission.WorkModeUtils
import app.util3.EventParams
import app.util3.FontResolver
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.pelbeza.commons.tools.DevUtil
import java.util.UUID

class CameraShutterClickListener(private val activity: OneStopCameraOfSamVerifyActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        if (ClickGuard.isFastClick(v)) return
        DevUtil.d(activity.getLogTag(),"点击拍照")
        // When true, a capture started by an earlier tap has not yet reached onImageSaved or
        // onError, so this tap is ignored.
        if (activity.isTakePhotoEnabled){
            DevUtil.d(activity.getLogTag(),"点击拍照拦截")
            return
        }
        if (!activity.checkCameraAvailable()) return
        // The UUID is created before the imageCapture check, so the take_photo log below is sent
        // even when no capture can start.
        val photoUuid = UUID.randomUUID().toString()
        AppLogSender.setRealTimeLog("1006785", EventParams.factory.of("orderId", activity.orderId)
                .put("workMode", WorkModeUtils.getCurrentWorkMode())
                .put("taskCode", activity.taskCode)
                .put("action", "take_photo")
                .put("requestId", activity.requestId)
                .put("index", activity.currentIndex)
                .put("photoUUID", photoUuid)
                .params
        )
        // With no capture use case the tap has been logged, but the busy flag stays false and no
        // dialog is shown.
        val imageCapture = activity.imageCapture ?: return
        val photoFile = TimedFileFactory.INSTANCE.createFile(activity, "yyyy-MM-dd-HH-mm-ss-SSS", ".jpeg")
        val outputFileOptionsBuilder = ImageCapture.OutputFileOptions.Builder(photoFile)
        val metadata = ImageCapture.Metadata()
        // Only the front lens marks the image as horizontally reversed, and CameraX applies that
        // flag when writing the file.
        metadata.isReversedHorizontal = activity.selectedCamera == CameraSelector.LENS_FACING_FRONT
        outputFileOptionsBuilder.setMetadata(metadata)
        val outputFileOptions = outputFileOptionsBuilder.build()
        // The flag is set only after every early return, so none of those returns can leave it
        // stuck at true.
        activity.isTakePhotoEnabled = true
        val progressDialog = activity.dialog
        // The dialog cannot be dismissed by the user while the capture is pending; only the
        // activity's dismissDialog closes it.
        progressDialog.setCancelable(false)
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.show()
        // The elapsed-realtime clock is monotonic, so the cost reported by both callbacks is
        // unaffected by wall-clock changes.
        val startTime = SystemClock.elapsedRealtime()
        // Both callbacks run on cameraExecutor, which is why UI work inside them is posted through
        // runOnMainExecutor.
        imageCapture.takePicture(outputFileOptions, activity.cameraExecutor, object : ImageCapture.OnImageSavedCallback {
            override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                activity.isTakePhotoEnabled = false
                AppLogSender.setRealTimeLog("1006786", EventParams.factory.of("orderId", activity.orderId)
                        .put("workMode", WorkModeUtils.getCurrentWorkMode())
                        .put("taskCode", activity.taskCode)
                        .put("requestId", activity.requestId)
                        .put("index", activity.currentIndex)
                        .put("photoUUID", photoUuid)
                        .put("success", 1)
                        .put("cost", SystemClock.elapsedRealtime() - startTime)
                        .params
                )
                // If CameraX reports no saved Uri, a file Uri is built from the output file
                // created above.
                val savedUri = outputFileResults.getSavedUri() ?: Uri.fromFile(photoFile)
                val compressPath = savedUri.path
                // The busy flag is already cleared here, so after reporting and closing the dialog
                // the user can retry.
                if (compressPath == null || compressPath.isEmpty()) {
                    activity.reportException("take_photo_saved_uri_empty", null)
                    activity.runOnMainExecutor { activity.dismissDialog() }
                    return
                }
                // The Exif model tag is rewritten in place on the saved file, and any failure is
                // swallowed so processing still continues.
                if (activity.selectedCamera == CameraSelector.LENS_FACING_FRONT) {
                    try {
                        val editor = ExifEditor()
                        editor.loadExifReader(compressPath)
                        editor.readAttributes()
                        editor.setModel(if (activity.selectedCamera == CameraSelector.LENS_FACING_FRONT) "DADA_CAM_FRONT" else "DADA_CAM_RARE")
                        editor.loadExifWriter(compressPath)
                        editor.writeAttributes()
                    } catch (ignored: Throwable) {
                    }
                }
                // The same UUID is passed on, so later steps and logs can be matched to this
                // capture.
                activity.processCapturedPhoto(savedUri, photoUuid)
            }

            override fun onError(exc: ImageCaptureException) {
                activity.isTakePhotoEnabled = false
                activity.runOnMainExecutor {
                    val msg = FontResolver.getStackTraceString(exc)
                    //相机未绑定时重新绑定
                    if (msg.contains("androidx.camera.core.ImageCaptureException: Not bound to a valid Camera")) {
                        activity.bindCamera()
                    }
                    activity.dismissDialog()
                }
                // A failure uses the same event id as a success, with success set to 0.
                AppLogSender.setRealTimeLog("1006786", EventParams.factory.of("orderId", activity.orderId)
                        .put("workMode", WorkModeUtils.getCurrentWorkMode())
                        .put("taskCode", activity.taskCode)
                        .put("requestId", activity.requestId)
                        .put("index", activity.currentIndex)
                        .put("photoUUID", photoUuid)
                        .put("success", 0)
                        .put("cost", SystemClock.elapsedRealtime() - startTime)
                        .params
                )
            }
        })
    }
}
