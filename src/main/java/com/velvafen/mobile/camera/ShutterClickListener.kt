/*
 * Handles shutter taps in CameraActivity. It ignores taps while a capture is running or the camera
 * is not open, and in free-photo mode it calls the navigator config's release instead of shooting
 * once freeSize photos exist. Otherwise it creates a timestamped JPEG file, mirrors front-camera
 * output, applies the flash choice, sets the busy flag and starts takePicture, whose outcome
 * ImageSaveCallback handles.
 */
package com.velvafen.mobile.camera

import android.view.View

import app.camera.TimedFileFactory
import app.camera.launch.CameraLauncher
import app.camera.util.CameraTracker
import app.camera.util.EventTracker
import androidx.camera.core.ImageCapture

/**
 * Exposes activity because ImageSaveCallback reaches the activity through this listener.
 */
class ShutterClickListener(val activity: CameraActivity) : View.OnClickListener {

    // 点击拍照
    override fun onClick(v: View?) {
        CameraTracker.INSTANCE.trackEvent("点击拍照")
        // The flag is cleared only by ImageSaveCallback, so taps are blocked until the previous
        // capture reports back.
        if (activity.takingPicture) {
            CameraTracker.INSTANCE.trackEvent("点击拍照拦截")
            return
        }
        if (!activity.checkCameraAvailable()) return
        // Preloaded web photos count toward the cap; with freeSize 5 and 5 photos in the strip,
        // the tap stops here.
        if (activity.mode == CameraActivity.EXTRA_KEY_WORK_TYPE_FREE_PHOTO
            && (activity.photoAdapter?.photoPaths?.size ?: 0) >= activity.freeSize) {
            CameraLauncher.getNavigator().config?.release()
            return
        }
        EventTracker.track("1202075", "", activity.trackParams)

        // With no ImageCapture bound nothing happens, and the busy flag stays false.
        activity.imageCapture?.let { imageCapture ->
            // 创建带有时间戳的输出文件以保存图像
            val photoFile = TimedFileFactory.INSTANCE.createFile(activity, "yyyy-MM-dd-HH-mm-ss-SSS", ".jpeg")
            // 设置图像捕获元数据
            val metadata = ImageCapture.OutputFileOptions.Builder(photoFile)
            val metadata1 = ImageCapture.Metadata()
            // 前置摄像头时水平镜像
            metadata1.isReversedHorizontal = activity.facing == 0

            // 创建输出选项，以保存图像
            val outputOptions = metadata.setMetadata(metadata1).build()
            // 1: 闪光灯开启，2: 闪光灯关闭
            if (activity.flashOn) {
                // The flash mode is set on every shot because bindCameraUseCases builds each new
                // ImageCapture without a flash setting.
                imageCapture.flashMode = ImageCapture.FLASH_MODE_ON
            } else {
                imageCapture.flashMode = ImageCapture.FLASH_MODE_OFF
            }
            // 设置一个标志bit，禁止点击
            activity.takingPicture = true

            // 在拍照后处理操作
            imageCapture.takePicture(outputOptions, activity.executor, ImageSaveCallback(photoFile, this))
        }
    }
}
