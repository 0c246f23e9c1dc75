package com.velvafen.mobile.camera

import android.view.View

import app.camera.TimedFileFactory
import app.camera.launch.CameraLauncher
import app.camera.util.CameraConfig
import app.camera.util.EventTracker
import f.e.b.a2

/**
 * Holds the activity so the save callback can reach its state and clear takingPicture.
 */
class ShutterClickListener(val activity: CameraActivity) : View.OnClickListener {

    // 点击拍照
    override fun onClick(v: View?) {
        CameraConfig.trackEvent("点击拍照")
        // takingPicture blocks repeated taps until ImageSaveCallback clears it, on success or on
        // error.
        if (activity.takingPicture) {
            CameraConfig.trackEvent("点击拍照拦截")
            return
        }
        if (!activity.checkCameraAvailable()) return
        // At or above the free-mode limit no photo is taken. For example, 5 photos with the
        // default limit of 5 stops here.
        if (activity.mode == CameraActivity.EXTRA_KEY_WORK_TYPE_FREE_PHOTO
            && (activity.photoAdapter?.photoPaths?.size ?: 0) >= activity.freeSize) {
            CameraLauncher.navigator.cameraNavigator?.release()
            return
        }
        EventTracker.track("1202075", "", activity.trackParams)

        // With no capture use case bound, the tap is ignored and takingPicture stays false.
        activity.imageCapture?.let { imageCapture ->
            // 创建带有时间戳的输出文件以保存图像
            val photoFile = TimedFileFactory.createFile(activity, "yyyy-MM-dd-HH-mm-ss-SSS", ".jpeg")
            // 设置图像捕获元数据
            val metadata = a2.p_2.a(photoFile)
            val metadata1 = a2.m_2()
            // 前置摄像头时水平镜像
            metadata1.d(activity.facing == 0)

            // 创建输出选项，以保存图像
            val outputOptions = metadata.b(metadata1).a()
            // 1: 闪光灯开启，2: 闪光灯关闭
            if (activity.flashOn) {
                // Flash mode is set on each shot, so toggling between shots takes effect.
                imageCapture.r0(1)
            } else {
                imageCapture.r0(2)
            }
            // 设置一个标志bit，禁止点击
            activity.takingPicture = true

            // 在拍照后处理操作
            imageCapture.s0(outputOptions, activity.executor, ImageSaveCallback(photoFile, this))
        }
    }
}
