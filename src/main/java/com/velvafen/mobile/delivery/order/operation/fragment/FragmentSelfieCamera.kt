/*
 * Hosts a camera screen that shows a live CameraX preview under a border overlay, lets the user
 * switch lens, toggle flash and capture, then shows the saved shot with confirm and retake
 * controls. `applyConfig` and `setCallback` must run before the view is set up, because
 * `initViews` reads the border and lens, and `callBack` is lateinit. Each bind rebuilds both
 * `Preview` and `imageCapture` from the current `lensFacing` and flash checkbox, so any change to
 * either goes through `bindCameraUseCases`. A confirmed photo, a picker fallback result or a
 * picker failure goes to `callBack` and then removes the fragment.
 */
package com.velvafen.mobile.delivery.order.operation.fragment

import android.annotation.SuppressLint
import android.graphics.Matrix
import android.os.Build
import android.os.Bundle
import android.util.Size
import android.view.Surface
import android.view.View
import android.view.ViewGroup

import androidx.annotation.RequiresApi
import androidx.camera.core.CameraX
import androidx.camera.core.FlashMode
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureConfig
import androidx.camera.core.Preview
import androidx.camera.core.PreviewConfig

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.BaseTrackActivity
import com.velvafen.mobile.delivery.home.debug.adapter.SimplePhotoCallback
import com.velvafen.mobile.delivery.utils.PhotoCapture
import com.qw.photo.b.f
import com.pelbeza.commons.base.basemvp.BaseMvpFragment
import com.pelbeza.commons.base.basemvp.BaseView
import com.pelbeza.commons.tools.DevUtil
import app.util3.DisplayUtils
import com.pelbeza.commons.tools.PhotoFileUtil
import com.pelbeza.commons.tools.extensions.click
import com.pelbeza.commons.tools.extensions.pick
import com.pelbeza.commons.tools.log.Logger

import kotlinx.android.synthetic.main.fragment_dada_selfie.*

import java.io.File

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class FragmentSelfieCamera : BaseMvpFragment() {
    /**
     * Replaced on every bind, so `takePicture` always uses the instance built for the current lens
     * and flash state.
     */
    private lateinit var imageCapture: ImageCapture
    private lateinit var callBack: PhotoCapture.PhotoCaptureCallback
    private var lensFacing = CameraX.LensFacing.FRONT
    /**
     * Only applied to `iv_border` when greater than zero.
     */
    private var borderResId = R.drawable.bg_camera_self

    /**
     * A null config keeps the defaults; values only take effect if set before `initViews` and the
     * first bind.
     */
    fun applyConfig(config: CameraConfig?){
        config ?: return
        borderResId=config.resourceId
        lensFacing=if(config.frontCamera)CameraX.LensFacing.FRONT else CameraX.LensFacing.BACK
    }

    fun setCallback(takePhotoCallback: PhotoCapture.PhotoCaptureCallback){
        this.callBack=takePhotoCallback
    }


    /**
     * Shared by the Use button and the picker fallback; both hand the file to the caller and close
     * the fragment.
     */
    fun onPhotoTaken(file: File) {
        callBack.onSuccess(file)
        closeFragment()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_dada_selfie
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViews()
    }

    @SuppressLint("RestrictedApi")
    private fun initViews() {
        val screenWidth = DisplayUtils.getScreenWidth(context!!)
        val svParams = fl_camera.layoutParams
        svParams.width = screenWidth
        // Keeps a 375:500 aspect ratio at full screen width, e.g. 1080 px wide gives 1080 / 375 *
        // 500 = 1440 px high.
        svParams.height = (screenWidth / 375f * 500).toInt()
        fl_camera.layoutParams = svParams
        // Binding is posted so it runs after layout, when `fl_camera` has real sizes for the
        // capture resolution.
        v_finder.post {
            bindCameraUseCases()
        }
        if (borderResId>0){
            iv_border.setBackgroundResource(borderResId)
        }
        iv_switch.click {
            lensFacing = if (CameraX.LensFacing.FRONT == lensFacing) {
                CameraX.LensFacing.BACK
            } else {
                CameraX.LensFacing.FRONT
            }
            try {
                // Throws when no camera has the new lens facing, so the toggle is reverted in the
                // catch and the old binding stays.
                CameraX.getCameraWithLensFacing(lensFacing)
                bindCameraUseCases()
            } catch (e: Exception) {
                lensFacing = if (CameraX.LensFacing.FRONT == lensFacing) {
                    CameraX.LensFacing.BACK
                } else {
                    CameraX.LensFacing.FRONT
                }
                Logger.log("", e.toString())
            }

        }
        tv_capture.click {
            takePicture()
        }
        // Flash mode is baked into the `ImageCapture` config, so toggling it rebinds to build a
        // new instance.
        cb_flash.setOnCheckedChangeListener { buttonView, isChecked ->
            bindCameraUseCases()
        }
        iv_close.click {
            closeFragment()
        }
        tv_use.click {
            // The tag holds the file stored by the Glide success listener, which is only shown
            // after a successful load.
            onPhotoTaken(tv_use.tag as File)
        }
        // Restores capture mode; the file on `tv_use` stays until the next capture replaces it.
        tv_retake.click {
            iv_switch.visibility = View.VISIBLE
            cb_flash.visibility = View.VISIBLE
            tv_capture.visibility = View.VISIBLE
            ly_confirm.visibility = View.INVISIBLE
            iv_image.visibility = View.INVISIBLE
            iv_border.visibility=View.VISIBLE
        }
    }

    private fun takePicture() {
        // Disabled while a capture is pending so a second tap cannot start another; both result
        // paths re-enable it.
        tv_capture.isEnabled = false
        imageCapture.takePicture(PhotoFileUtil.createFile(), object : ImageCapture.OnImageSavedListener {
            override fun onError(imageCaptureError: ImageCapture.ImageCaptureError, message: String, exc: Throwable?) {
                tv_capture.isEnabled = true
                DevUtil.e("FragmentSelfieCamera", "Photo capture failed: $message")
                Logger.log("", exc.toString())
                // Fall back to the photo library when CameraX capture fails
                openPhotoPicker()
            }
            override fun onImageSaved(file: File) {
                tv_capture.isEnabled = true
                (activity as BaseView).progressDialog?.show()
                Glide.with(activity)
                        .load(file)
                        .override(iv_image.width, iv_image.height)
                        .listener(object : RequestListener<File, GlideDrawable> {
                            override fun onResourceReady(resource: GlideDrawable?, model: File?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                                (activity as BaseView).progressDialog?.dismiss()
                                tv_use.tag = file
                                iv_switch.visibility = View.INVISIBLE
                                cb_flash.visibility = View.INVISIBLE
                                tv_capture.visibility = View.INVISIBLE
                                ly_confirm.visibility = View.VISIBLE
                                iv_image.visibility = View.VISIBLE
                                iv_border.visibility=View.INVISIBLE
                                // Returning false lets Glide still set the drawable into
                                // `iv_image` after the views switch to confirm mode.
                                return false
                            }

                            override fun onException(e: Exception?, model: File?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
                                (activity as BaseView).progressDialog?.dismiss()
                                // On load failure, the views stay in capture mode, so the user can
                                // capture again.
                                return false
                            }

                        })
                        .into(iv_image)



            }
        })
    }


    private fun openPhotoPicker() {
        pick(object : SimplePhotoCallback<f>() {
            override fun onSuccess(data: f) {
                // A picked file takes the same path as a confirmed capture.
                onPhotoTaken(data.a()!!)
            }

            override fun onFailure(exception: Exception) {
                // Picker failure is reported to the caller, and the screen closes without a photo.
                callBack.onFailure(exception)
                closeFragment()
            }
        })
    }

    @SuppressLint("RestrictedApi")
    private fun bindCameraUseCases() {
        // Clears the previous lens or flash binding before binding the new `Preview` and
        // `ImageCapture` together.
        CameraX.unbindAll()
        val previewConfig = PreviewConfig.Builder()
                .setLensFacing(lensFacing).build()
        val preview = Preview(previewConfig)

        preview.setOnPreviewOutputUpdateListener {
            // Detaching and re-adding the view lets it take the new surface texture, and index 0
            // keeps it drawn beneath the border and controls.
            val parent = v_finder.parent as ViewGroup
            parent.removeView(v_finder)
            parent.addView(v_finder, 0)
            v_finder.surfaceTexture = it.surfaceTexture

            updateTransform()
        }


        // Must run before `bindToLifecycle`, which binds the freshly assigned `imageCapture`.
        buildImageCaptureConfig()
        CameraX.bindToLifecycle(this, preview, imageCapture)
    }

    private fun buildImageCaptureConfig() {
        val imageCaptureConfig = ImageCaptureConfig.Builder()
                .setLensFacing(lensFacing)
                .setTargetResolution(Size((fl_camera.width * 0.8).toInt(), (fl_camera.height * 0.8).toInt()))
                .setCaptureMode(ImageCapture.CaptureMode.MIN_LATENCY)
        if (cb_flash.isChecked) {
            imageCaptureConfig.setFlashMode(FlashMode.ON)
        } else {
            imageCaptureConfig.setFlashMode(FlashMode.OFF)
        }
        val config = imageCaptureConfig.build()
        imageCapture = ImageCapture(config)
    }

    private fun closeFragment() {
        if (activity != null && activity is BaseTrackActivity) {
            val activity = activity as BaseTrackActivity
            // The activity flag is set only for operation types 1 and 2; other types close without
            // touching it.
            if (1 == activity.getOperationType() || 2 == activity.getOperationType()) {
                activity.setOperationFlag(true)
            }
        }
        // Removes synchronously and tolerates a saved state, so closing works from async callbacks
        // too.
        fragmentManager!!.beginTransaction().remove(this).commitNowAllowingStateLoss()
    }

    // Counter-rotates the preview to match the current display rotation
    private fun updateTransform() {
        val matrix = Matrix()
        val centerX = v_finder.width / 2f
        val centerY = v_finder.height / 2f
        val rotationDegrees: Int
        // Unknown rotation values return early and leave the current transform in place.
        rotationDegrees = when (v_finder.display.rotation) {
            Surface.ROTATION_0 -> 0
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> return
        }
        // Rotates opposite to the display around the view centre, e.g. ROTATION_90 applies −90°.
        matrix.postRotate((-rotationDegrees).toFloat(), centerX, centerY)
        v_finder.setTransform(matrix)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Defaults match the fragment's own defaults: the same border drawable and the front camera.
     */
    class CameraConfig {
        var resourceId: Int = R.drawable.bg_camera_self
        var frontCamera = true
    }

    companion object

}
