/*
 * Starts a photo capture when the preview's shutter is clicked. It refuses while a save is in
 * progress or the camera is unavailable, then fixes a UUID, the current scene index, and the
 * phone's location and address, and records whether the zoom is near the wide-angle ratio. It
 * opens a processing task, shows a non-cancellable dialog, sets isSaving and calls takePicture.
 * PhotoCaptureCallback later clears the flag and closes the dialog.
 */
package com.velvafen.mobile.delivery.camera

import android.os.SystemClock
import android.view.View
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.pojo.PhotoCaptureLocation
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.tools.DevUtil
import app.camera.TimedFileFactory
import app.common.permission.WorkModeUtils
import app.util3.EventParams
import app.util3.GpsUtil
import app.core.click.ClickGuard
import java.util.UUID

class UpdateCameraUiClickListener(
    private val activity: OneStopCameraNewActivity
) : View.OnClickListener {
    /**
     * 预览界面点击拍照回调
     */
    override fun onClick(v: View) {
        if (ClickGuard.isFastClick(v)) return
        DevUtil.d(activity.logTag, "点击拍照")
        // isSaving blocks a second capture until PhotoCaptureCallback resets it, whether the
        // capture succeeds or fails.
        if (activity.isSaving) {
            DevUtil.d(activity.logTag, "点击拍照拦截")
            return
        }

        if (!activity.isCameraAvailable()) {
            return
        }

        val photoUuid = UUID.randomUUID().toString()
        //记录当前index
        val currentIndex = activity.currentIndex
        // A missing camera or zoom state falls back to a ratio of 1f; a missing wideAngleManager
        // marks the scene as not wide.
        val currentZoom = activity.camera?.cameraInfo?.zoomState?.value?.zoomRatio ?: 1f
        activity.photoScenes?.getOrNull(currentIndex)?.let { scene ->
            scene.isWideAngle =
                activity.wideAngleManager?.isNearWideRatio(currentZoom) == true
        }
        // Location and address are read once here and passed to both the task and the callback, so
        // later GPS updates do not change this photo.
        val location = PhotoCaptureLocation(
            PhoneInfo.lat, PhoneInfo.lng,
            GpsUtil.getGpsStatusCode(), PhoneInfo.accuracy
        )
        val locateAddr = PhoneInfo.locateAddr
        AppLogSender.setRealTimeLog(
            "1006629",
            EventParams.factory.of("orderId", activity.orderId)
                .put("workMode", WorkModeUtils.getCurrentWorkMode())
                .put("requestId", activity.requestId)
                .put("index", activity.currentIndex)
                .put("photoUUID", photoUuid).params
        )
        val imageCapture = activity.imageAnalysis ?: return
        val task: LbsPhotoProcessManager.ProcessTask =
            activity.lbsPhotoProcessManager.start(
                activity.orderId, activity.requestId,
                currentIndex, photoUuid, location, locateAddr
            )


        val file = TimedFileFactory.INSTANCE.createFile(
            activity,
            "yyyy-MM-dd-HH-mm-ss-SSS", ".jpeg"
        )
        //输出选项
        val outputOptions = ImageCapture.OutputFileOptions.Builder(file)
            .setMetadata(ImageCapture.Metadata().apply {
                // Front-camera shots are saved mirrored horizontally.
                isReversedHorizontal = activity.selectedCamera == CameraSelector.LENS_FACING_FRONT
            })
            .build()

        //保存图片
        activity.isSaving = true
        val dialog = activity.dialog
        // The user cannot dismiss the dialog; only the capture callbacks close it.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()

        val startTime = SystemClock.elapsedRealtime()
        imageCapture.takePicture(
            outputOptions,
            activity.cameraExecutor,
            PhotoCaptureCallback(
                task, startTime, file, activity, currentIndex, photoUuid, location, locateAddr
            )
        )
    }
}
