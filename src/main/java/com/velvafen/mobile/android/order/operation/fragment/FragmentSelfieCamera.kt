/*
 * Shows a CameraX selfie preview in a fixed 3:4 frame where the user can switch lens, toggle
 * flash, shoot, review, retake or accept, and hands the accepted file to a caller-supplied
 * callback. initViews sizes the frame and wires the buttons, and bindCameraUseCases rebuilds the
 * preview and capture use cases whenever the lens or flash changes. takePhoto saves to a new file,
 * shows it with Glide and swaps the controls for the confirm row, and accepting ends in
 * onPhotoConfirmed, which reports the file and removes the fragment. A failed capture falls back
 * to the photo utility, whose result or error also reaches the callback, so setCallBack must run
 * before any of these paths.
 */
package com.velvafen.mobile.android.order.operation.fragment

import android.annotation.SuppressLint
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.os.Build
import android.os.Bundle
import android.util.Size
import android.view.Surface
import android.view.View
import android.view.ViewGroup

import androidx.annotation.RequiresApi
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.home.debug.adapter.PhotoCallbackAdapter
import com.velvafen.mobile.android.utils.PhotoCapture
import com.qw.photo.b.f
import com.pelbeza.commons.base.basemvp.BaseMvpFragment
import com.pelbeza.commons.base.basemvp.BaseView
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.tools.DensityUtils
import com.pelbeza.commons.tools.FileUtils
import com.pelbeza.commons.tools.ext.PhotoUtil
import com.pelbeza.commons.tools.ext.click as clickWithDebounce
import com.pelbeza.commons.tools.log.ErrorLog

import kotlinx.android.synthetic.main.fragment_dada_selfie.*

import java.io.File

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class FragmentSelfieCamera : BaseMvpFragment() {

    /**
     * Must be set through setCallBack before a photo is confirmed or the fallback fails, or the
     * lateinit access throws.
     */
    private lateinit var callBack: PhotoCapture.PhotoCaptureCallback
    //创建ImageCapture
    private lateinit var imageCapture: ImageCapture
    /**
     * The camera opens on the front lens, and iv_switch toggles this value between front and back.
     */
    private var lensFacing: Int = CameraSelector.LENS_FACING_FRONT
    /**
     * Created on first use, which is the first bind after layout. get() blocks until the provider
     * is ready, and the switch check and every rebind share this one instance.
     */
    private val cameraProvider by lazy { ProcessCameraProvider.getInstance(context!!).get() }

    fun setCallBack(takePhotoCallback : PhotoCapture.PhotoCaptureCallback){
        this.callBack = takePhotoCallback
    }
    /**
     * Shared end point for both the custom camera and the fallback picker. It reports the file and
     * then removes this fragment.
     */
    fun onPhotoConfirmed(file: File){
        callBack.onSuccess(file)
        closeFragment()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initViews()
    }



    @SuppressLint("RestrictedApi")
    private fun initViews(){
        val width = DensityUtils.getScreenWidth(context!!)
        val layoutParams = fl_camera.layoutParams
        layoutParams.width = width
        // Keeps a 375:500 (3:4) frame at full screen width, e.g. a 1080 px wide screen gives 1080
        // × 1440.
        layoutParams.height = (width / 375F * 500F).toInt()
        fl_camera.layoutParams = layoutParams

        // Binding is posted so it runs after layout, when fl_camera has the size that
        // createImageCapture reads.
        v_finder.post {
            bindCameraUseCases()
        }

        iv_switch.clickWithDebounce {
            lensFacing = if (CameraSelector.LENS_FACING_FRONT==lensFacing) CameraSelector.LENS_FACING_BACK else CameraSelector.LENS_FACING_FRONT
            try {
                // This lookup throws when the device has no camera for the chosen lens. The catch
                // keeps the app running, reports the problem and flips lensFacing back.
                check(cameraProvider.hasCamera(CameraSelector.Builder().requireLensFacing(lensFacing).build()))
                bindCameraUseCases()
            } catch (e: Exception) {
                // Undoes the toggle above so lensFacing still names the lens that is bound.
                lensFacing = if (CameraSelector.LENS_FACING_FRONT==lensFacing) CameraSelector.LENS_FACING_BACK else CameraSelector.LENS_FACING_FRONT
                ErrorLog.report("自定义相机配置异常",e.toString())
            }
        }

        tv_capture.clickWithDebounce {
            takePhoto()
        }

        // Flash mode is fixed when ImageCapture is built, so a change needs a full rebind.
        cb_flash.setOnCheckedChangeListener { _, _ ->
            bindCameraUseCases()
        }

        iv_close.clickWithDebounce {
            closeFragment()
        }

        tv_use.clickWithDebounce {
            // The tag holds the file that the last successful Glide load set on it.
            onPhotoConfirmed(tv_use.tag as File)

        }

        // Restores the shooting controls and hides the review. The earlier file stays on disk and
        // in the tag until the next shot replaces it.
        tv_retake.clickWithDebounce {
            iv_switch.visibility = View.VISIBLE
            cb_flash.visibility = View.VISIBLE
            tv_capture.visibility = View.VISIBLE
            ly_confirm.visibility = View.INVISIBLE
            iv_image.visibility = View.INVISIBLE

            iv_border.visibility = View.VISIBLE

        }

    }




    /**
     * imageCapture exists only after bindCameraUseCases has run. The button is disabled here and
     * re-enabled in both callbacks to block a second shot while one is pending.
     */
    private fun takePhoto(){
        tv_capture.isEnabled = false
        val file = FileUtils.newImageFile()
        imageCapture.takePicture(ImageCapture.OutputFileOptions.Builder(file).build(),ContextCompat.getMainExecutor(context!!),object : ImageCapture.OnImageSavedCallback{
            override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                tv_capture.isEnabled = true
                (activity as BaseView).getProgressDialog()?.show()
                // Loads at iv_image's own size so the preview is decoded no larger than the view.
                Glide.with(activity).load(file).override(iv_image.width,iv_image.height).listener(object : RequestListener<File, GlideDrawable>{
                    override fun onResourceReady(resource: GlideDrawable?, model: File?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                        (activity as BaseView).getProgressDialog()?.dismiss()
                        // Stores the file for tv_use only once the image is shown, so Use confirms
                        // the photo being reviewed.
                        tv_use.tag = file
                        iv_switch.visibility = View.INVISIBLE
                        cb_flash.visibility = View.INVISIBLE
                        tv_capture.visibility = View.INVISIBLE
                        ly_confirm.visibility = View.VISIBLE
                        iv_image.visibility = View.VISIBLE

                        iv_border.visibility = View.INVISIBLE

                        // Returning false lets Glide put the drawable into iv_image itself.
                        return false
                    }

                    override fun onException(e: Exception?, model: File?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
                        (activity as BaseView).getProgressDialog()?.dismiss()
                        return false
                    }

                }).into(iv_image)
            }

            override fun onError(exception: ImageCaptureException) {
                tv_capture.isEnabled = true
                DevUtil.e("FragmentSelfieCamera", "Photo capture failed: ${exception.message}")
                ErrorLog.report("自定义相机拍照异常",exception.cause.toString())
                // On any capture failure the user is sent to the photo utility rather than shown
                // an error.
                pickPhoto()

            }
        })
    }

    // Falls back to the photo utility when the custom camera fails to capture
    private fun pickPhoto(){
        // The first override forwards its result to onPhotoConfirmed, and the second passes the
        // exception to the callback and closes this fragment.
        PhotoUtil.takePhoto(this,object : PhotoCallbackAdapter<f>(){
            override fun a(t: f) {
                onPhotoConfirmed(t.a()!!)
            }

            override fun a(e: Exception) {
                callBack.onError(e)
                closeFragment()
            }
        })
    }

    @SuppressLint("RestrictedApi")
    private fun bindCameraUseCases(){
        //移除imageCapture，重新构建
        cameraProvider.unbindAll()
        //创建PreviewUseCase
        val preview = Preview.Builder().build()
        preview.setSurfaceProvider {
            // Builds a texture at the resolution CameraX asks for, wraps it in a Surface and
            // releases that Surface in the callback once the camera is done with it.
            val surfaceTexture = SurfaceTexture(0).apply { detachFromGLContext(); setDefaultBufferSize(it.resolution.width, it.resolution.height) }
            val surface = Surface(surfaceTexture)
            it.provideSurface(surface, ContextCompat.getMainExecutor(context!!)) { surface.release() }
            val parent = v_finder.parent as ViewGroup
            // Removing v_finder and adding it back at index 0 places it beneath its siblings, such
            // as the border and the captured image.
            parent.removeView(v_finder)
            parent.addView(v_finder,0)
            v_finder.surfaceTexture = surfaceTexture
            correctPreviewRotation()
        }
        createImageCapture()
        // Bound to this fragment's lifecycle, so CameraX stops the camera when the fragment stops.
        cameraProvider.bindToLifecycle(this as LifecycleOwner,CameraSelector.Builder().requireLensFacing(lensFacing).build(),preview,imageCapture)
    }

    private fun createImageCapture() {
            //创建ImageCaptureUseCase
            val imageCaptureConfig = ImageCapture.Builder().apply {
                // Asks for 80% of the frame size, e.g. 1080 × 1440 gives 864 × 1152. CameraX picks
                // the nearest size the device supports.
                var targetWidth = (fl_camera.width.toDouble() * 0.8).toInt()
                var targetHeight = (fl_camera.height.toDouble() * 0.8).toInt()
                setTargetResolution(Size(targetWidth,targetHeight))
                setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                if (cb_flash.isChecked) {
                    setFlashMode(ImageCapture.FLASH_MODE_ON)
                }else{
                    setFlashMode(ImageCapture.FLASH_MODE_OFF)
                }
            }
            imageCapture = imageCaptureConfig.build()
    }


    private fun closeFragment(){
        // Removes the fragment at once, even after state has been saved. The !! throws if the
        // fragment is no longer attached to a manager.
        fragmentManager?.beginTransaction()!!.remove(this).commitNowAllowingStateLoss()
    }

    private fun correctPreviewRotation() {
        val matrix = Matrix()
        val centerX = v_finder.width / 2f
        val centerY = v_finder.height / 2f
        // Maps display rotation to degrees. An unknown value returns early and leaves the current
        // transform as it is.
        val rotationDegrees: Int = when (v_finder.display.rotation) {
            Surface.ROTATION_0 -> 0
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> {
                return
            }
        }
        // Turns the preview against the display rotation about its centre, e.g. a display at 90
        // rotates the texture by −90 degrees.
        matrix.postRotate(-rotationDegrees.toFloat(), centerX, centerY)
        v_finder.setTransform(matrix)
    }
    

    override val layoutId: Int get() {
        return R.layout.fragment_dada_selfie
    }

    companion object {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
