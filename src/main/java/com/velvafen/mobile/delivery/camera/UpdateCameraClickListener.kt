/*
 * Runs one shutter press for the camera screen. It rejects repeat and concurrent presses, logs the
 * attempt and saves a timestamped JPEG through CameraX. On success it tags the EXIF model and
 * passes the file through a save handler chain, then stamps a watermark and assigns the result to
 * the current photo scene. Every event of a single press shares one random photo UUID, so the
 * request, callback and finish logs can be joined. The activity's isCapturing flag is set before
 * takePicture and cleared in both callbacks.
 */
package com.velvafen.mobile.delivery.camera

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import app.camera.launch.CameraLauncher
import app.camera.save.ChainHandler
import app.camera.save.PrimaryHandler
import app.camera.save.SaveResultListener
import app.camera.util.ExifEditor
import app.camera.TimedFileFactory
import app.core.click.ClickGuard
import app.common.permission.WorkModeUtils
import app.util3.EventParams
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.pelbeza.commons.tools.DevUtil
import java.util.UUID

class UpdateCameraClickListener(private val activity: OneStopCameraActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        if (ClickGuard.isRapidClick(view)) return
        DevUtil.d(activity.logTag, "点击拍照")
        // isCapturing is only reset by a capture callback, so any press made while one is pending
        // is dropped here.
        if (activity.isCapturing) {
            DevUtil.d(activity.logTag, "点击拍照拦截")
            return
        }
        if (!activity.isCameraAvailable()) return
        val photoUuid = UUID.randomUUID().toString()
        // 埋点 take_photo
        AppLogSender.setRealTimeLog(
            "1006629",
            EventParams.factory.of("orderId", activity.orderId)
                .put("workMode", WorkModeUtils.getCurrentWorkMode())
                .put("requestId", activity.requestId)
                .put("index", activity.currentPosition)
                .put("photoUUID", photoUuid)
                .params
        )
        // Without a capture use case the press ends here, after the take_photo event has already
        // been logged, and isCapturing stays false.
        val imageCapture = activity.imageAnalysis ?: return
        // Create time stamped output file.
        val file = TimedFileFactory.INSTANCE.createFile(activity, "yyyy-MM-dd-HH-mm-ss-SSS", ".jpeg")
        val outputBuilder = ImageCapture.OutputFileOptions.Builder(file)
        val metaData = ImageCapture.Metadata().apply {
            // When cameraFacing is 0 the saved image is marked as horizontally reversed, and the
            // same value later selects the EXIF model tag.
            isReversedHorizontal = activity.cameraFacing == 0
        }
        val outputOptions = outputBuilder.setMetadata(metaData).build()
        // This is set only after every early return above, so a press that never reaches
        // takePicture cannot leave the flag stuck at true.
        activity.isCapturing = true
        activity.dialog.show()
        imageCapture.takePicture(
            outputOptions,
            activity.executor,
            object : ImageCapture.OnImageSavedCallback {
                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    activity.isCapturing = false
                    // 埋点 take_photo_callback
                    AppLogSender.setRealTimeLog(
                        "1006637",
                        EventParams.factory.of("orderId", activity.orderId)
                            .put("workMode", WorkModeUtils.getCurrentWorkMode())
                            .put("requestId", activity.requestId)
                            .put("index", activity.currentPosition)
                            .put("photoUUID", photoUuid)
                            .put("result", 1)
                            .params
                    )
                    // Falls back to the file built above when CameraX reports no saved URI; the
                    // rest of the flow works on the URI's path only.
                    val uri = outputFileResults.savedUri ?: Uri.fromFile(file)
                    if (uri.path.isNullOrEmpty()) return
                    // EXIF tagging is best effort: any Throwable while reading or writing
                    // attributes is swallowed, so the photo still continues to the handler chain.
                    if (activity.cameraFacing == 0) {
                        try {
                            val exifEditor = ExifEditor()
                            exifEditor.loadExifReader(uri.path)
                            exifEditor.readAttributes()
                            val value = if (activity.cameraFacing == 0) "DADA_CAM_FRONT" else "DADA_CAM_RARE"
                            exifEditor.setModel(value)
                            exifEditor.loadExifWriter(uri.path)
                            exifEditor.writeAttributes()
                        } catch (t: Throwable) {}
                    }
                    // Start of the timing reported as duration in event 1006639, covering the
                    // handler chain and the watermark call.
                    val compressStartTime = System.currentTimeMillis()
                    // Final step shared by every exit of the chain: watermark, log, and store the
                    // path, an uploadFlag of 0 and the UUID on the scene at currentPosition, then
                    // close the dialog and show that scene. If photoScenes is null nothing is
                    // stored, though showScene still runs with null.
                    val onSuccess = fun(path: String) {
                        activity.addWaterMark(path, photoUuid)
                        AppLogSender.setRealTimeLog(
                            "1006639",
                            EventParams.factory.of("orderId", activity.orderId)
                                .put("workMode", WorkModeUtils.getCurrentWorkMode())
                                .put("requestId", activity.requestId)
                                .put("index", activity.currentPosition)
                                .put("photoUUID", photoUuid)
                                .put("duration", System.currentTimeMillis() - compressStartTime)
                                .params
                        )
                        val photoScene = activity.photoScenes?.let { it[activity.currentPosition] }
                        photoScene?.let {
                            it.localPath = path
                            it.uploadFlag = 0
                            it.photoUUID = photoUuid
                        }
                        activity.dismissDialog()
                        activity.showScene(photoScene)
                    }
                    // The chain starts at PrimaryHandler, with the anonymous handler as its next
                    // link and the listener as its reporter, so either route reaches onSuccess.
                    val root: ChainHandler = PrimaryHandler()
                    val last = object : ChainHandler() {
                        override fun process(context: Context, result: String, extra: Bundle?) {
                            DevUtil.d("CompressProcessor", "next$result")
                            onSuccess(result)
                        }
                    }
                    val reporter = object : SaveResultListener {
                        override fun onSuccess(path: String) {
                            DevUtil.d("CompressProcessor", "callback$path")
                            onSuccess(path)
                        }

                        override fun onError(path: String?, message: String?, error: Exception?) {
                            DevUtil.d("CompressProcessor", "onFailed$path")
                            // A reported error still takes the success step, with an empty string
                            // when no path is given.
                            onSuccess(path.orEmpty())
                        }
                    }
                    root.next = last
                    root.reporter = reporter
                    root.process(CameraLauncher.appContext!!, uri.path ?: "")
                }

                override fun onError(exception: ImageCaptureException) {
                    activity.isCapturing = false
                    val errorMessage = exception.toString()
                    // Only this exact message triggers rebinding the camera use cases; other
                    // capture errors just close the dialog and log result 0.
                    if (errorMessage.contains("androidx.camera.core.ImageCaptureException: Not bound to a valid Camera")) {
                        activity.bindCameraUseCases()
                    }
                    activity.dismissDialog()
                    // 埋点 take_photo_callback
                    AppLogSender.setRealTimeLog(
                        "1006637",
                        EventParams.factory.of("orderId", activity.orderId)
                            .put("workMode", WorkModeUtils.getCurrentWorkMode())
                            .put("requestId", activity.requestId)
                            .put("index", activity.currentPosition)
                            .put("photoUUID", photoUuid)
                            .put("result", 0)
                            .params
                    )
                }
            })
    }
}
