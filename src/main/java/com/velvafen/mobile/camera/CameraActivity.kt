/*
 * Runs a full-screen CameraX capture screen. onCreate reads the launch extras and builds the
 * views, then, after the preview view is posted, asks CameraUtils for a ProcessCameraProvider and
 * binds a Preview and an ImageCapture use case to this activity's lifecycle. A shutter tap goes
 * through ShutterClickListener, and ImageSaveCallback sends the saved file back here by one of
 * three routes: straight to compressAndSave, to the edit screen, or to the review layout, where
 * use compresses and delivers the photo and retake rebinds the camera. In free-photo mode photos
 * collect in a horizontal PhotoAdapter strip capped at freeSize and are compared with a
 * web-supplied baseline to decide whether saving is needed; in other modes the final path is
 * posted as a sticky CaptureRecord and the screen closes. An optional light sensor offers a torch
 * prompt in dim light, and lifecycle, camera-state and error events are reported through
 * EventTracker together with trackParams.
 */
package com.velvafen.mobile.camera

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.media.MediaPlayer
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.camera.core.CameraState
import androidx.camera.view.PreviewView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.camera.CameraCallback
import app.camera.CameraUtils
import app.camera.CaptureRecord
import app.camera.PermissionDeniedListener
import app.camera.PhotoAdapter
import app.camera.launch.CameraLauncher
import app.camera.launch.CameraStateListener
import app.camera.save.ChainHandler
import app.camera.save.SaveResultListener
import app.camera.util.CameraTracker
import app.camera.util.ConfirmDialog2
import app.camera.util.EventTracker
import app.camera.util.ToastHelper
import app.util3.FontResolver

import androidx.camera.core.Camera
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import org.greenrobot.eventbus.EventBus

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Implements CameraStateListener so the navigator can close it in free-photo mode, and
 * SensorEventListener for the ambient-light torch prompt.
 */
@SuppressLint("RestrictedApi")
class CameraActivity : AppCompatActivity(), CameraStateListener, SensorEventListener {

    /**
     * Intent extra keys and mode values read by readIntentExtras, onCreate and initFreePhotoMode,
     * and also used by ShutterClickListener and ImageSaveCallback.
     */
    companion object {

        /**
         * Read with default 1; bindCameraUseCases selects the back camera only for 1, and any
         * other value selects the front camera.
         */
        const val EXTRA_KEY_CAMERA_FACING = "kdc"
        /**
         * Stored in mode; EXTRA_KEY_WORK_TYPE_FREE_PHOTO switches on free-photo mode, and the
         * value is also passed with vid to CameraUtils.getMaskResId to pick the overlay image.
         */
        const val EXTRA_KEY_WORK_TYPE = "kps"
        const val EXTRA_KEY_VID = "vid"
        /**
         * Defaults to true; when false, compressAndSave hands the captured path to onPhotoSaved
         * unchanged.
         */
        const val EXTRA_KEY_COMPRESS = "compress"
        /**
         * When true, a portrait shot outside free-photo mode is sent to EditPicActivity instead of
         * the review layout.
         */
        const val EXTRA_KEY_ADD_CIRCLE_MARK = "add_circle_mark"

        /**
         * A resource id of 0 (the default) means no sample link is shown.
         */
        const val EXTRA_KEY_PHOTO_SAMPLE_RES_ID = "photo_sample_res_id"
        const val EXTRA_KEY_TOP_TXT = "top_txt"
        const val EXTRA_KEY_BOTTOM_TXT = "bottom_txt"
        /**
         * A resource id of 0 means no MediaPlayer is created and the top text gets no play icon.
         */
        const val EXTRA_KEY_TOP_AUDIO_RES_ID = "top_audio_res_id"
        /**
         * Read into skipPreviewPhoto, which makes ImageSaveCallback go straight to
         * compressAndSave.
         */
        const val EXTRA_KEY_SKIP_PREVIEW_PHOTO = "skip_preview_photo"

        /**
         * Locks the screen to landscape, and in onCreate it also turns the light sensor off and
         * adds a confirm dialog on close.
         */
        const val KEY_LANDSCAPE = "landscape"
        /**
         * Request code for EditPicActivity; onActivityResult matches its result against this
         * value.
         */
        const val EDIT_PIC_ACTIVITY = 3000

        // 多张照片自由拍摄模式
        const val EXTRA_KEY_WORK_TYPE_FREE_PHOTO = 1010

        /**
         * String array of photos already saved earlier; it becomes webPhotos, the baseline that
         * hasChangedPhotos compares against.
         */
        const val EXTRA_KEY_SAVED_WEB_PHOTOS = "web_photos"

        /**
         * Maximum photo count in free-photo mode, default 5, enforced by ShutterClickListener.
         */
        const val EXTRA_KEY_CAMERA_FREE_SIZE = "free_size"

    }


    /**
     * Last state whose error was reported, so that observeCameraState can suppress repeats of the
     * same error.
     */
    private var cameraState: CameraState? = null

    /**
     * Assigned only in the provider's onReady; any bind or unbind before that throws, and the
     * surrounding catch blocks absorb it.
     */
    private lateinit var cameraProvider: ProcessCameraProvider
    /**
     * Set by ShutterClickListener just before takePicture and cleared by both ImageSaveCallback
     * outcomes; while it is true, shutter taps are ignored.
     */
    var takingPicture = false

    private var sensorManager: SensorManager? = null
    private var lightSensor: Sensor? = null
    /**
     * Updated only when an enableTorch request completes, so it reflects the last confirmed torch
     * state, not the last one requested.
     */
    private var torchOn = false

    private var camera: Camera? = null
    private lateinit var viewFinder: PreviewView

    private var landscape = false

    /**
     * Replaced on every bindCameraUseCases call; ShutterClickListener sets its flash mode before
     * each shot.
     */
    var imageCapture: ImageCapture? = null
    private var preview: Preview? = null
    /**
     * takePicture results arrive on this single thread, which is why ImageSaveCallback posts its
     * UI work to the decor view; it is shut down in onDestroy.
     */
    val executor: ExecutorService = Executors.newSingleThreadExecutor()

    // 0: 前置摄像头，1: 后置摄像头
    var facing = 1
    /**
     * Created only when a nonzero top-audio resource id is passed; stopped and released in
     * onDestroy.
     */
    private var mediaPlayer: MediaPlayer? = null

    /**
     * 跳过预览结果页，拍完直接走回调
     */
    var skipPreviewPhoto = false
    var addCircleMark = false

    /**
     * Taken from the "track_params" bundle extra and attached to every EventTracker call; it may
     * be null.
     */
    var trackParams: Bundle? = null

    /**
     * Measured size of the preview view, recorded once on the first layout pass and forwarded to
     * EditPicActivity.
     */
    var previewWidth = 0
    var previewHeight = 0

    var freeSize = 0
    private var webPhotos: Array<String>? = null  // web返回的图片

    /**
     * Created only in free-photo mode; in other modes it stays null and every ?. call on it does
     * nothing.
     */
    var photoAdapter: PhotoAdapter? = null

    var mode = 0
    /**
     * Toggled by either flash button and turned into ImageCapture's flash mode at each shot.
     */
    var flashOn = false

    private var vid = 0
    private var compress = true
    /**
     * Starts from CameraLauncher.detectLightOn and is forced to false in landscape; it decides
     * whether the torch button or the flash button is shown.
     */
    private var sensorEnabled = CameraLauncher.detectLightOn

    /**
     * Builds a fresh Preview and ImageCapture using the aspect ratio chosen for the preview view
     * and the current display rotation, then rebinds them. It is called on first setup, on camera
     * switch, on returning from review and after a "Not bound" capture error.
     */
    fun bindCameraUseCases() {

        val cameraSelector = if (facing == 1) {
            CameraSelector.DEFAULT_BACK_CAMERA
        } else {
            CameraSelector.DEFAULT_FRONT_CAMERA
        }
        val aspectRatio = CameraUtils.chooseAspectRatio(viewFinder)
        val rotation: Int = getDisplayRotation()

        // Preview
        preview = Preview.Builder()
            .setTargetAspectRatio(aspectRatio)
            .setTargetRotation(rotation)
            .build()
        // ImageCapture
        imageCapture = ImageCapture.Builder()
            .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
            .setTargetAspectRatio(aspectRatio)
            .setTargetRotation(rotation)
            .build()

        try {
            // Must unbind the use-cases before rebinding them
            unbindAllCameras("bindCameraUseCases")
            // The old camera's state observers are removed before camera is replaced; otherwise
            // they would keep reporting the previous camera's states alongside the new one's.
            removeCameraObservers(camera?.cameraInfo)
            try {
                // A variable number of use-cases can be passed here -
                // camera provides access to CameraControl & CameraInfo
                camera = cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageCapture)
            } catch (e: IllegalArgumentException) {
                // If the bind fails because no camera matches the selector, the error is tracked
                // and the bind is retried with an empty selector, which lets the provider pick any
                // available camera. Other IllegalArgumentExceptions are only tracked, and camera
                // keeps its previous value.
                val errorTag = "1202023"
                val stackTrace = FontResolver.getStackTraceString(e)
                val what = "bindToLifecycle:\n$stackTrace"
                EventTracker.track(errorTag, what, trackParams)
                if (stackTrace.contains("No available camera can be found")) {
                    camera = cameraProvider.bindToLifecycle(this, CameraSelector.Builder().build(), preview, imageCapture)
                }
            }
            // Attach the viewfinder's surface provider to preview use case
            preview?.setSurfaceProvider(viewFinder.surfaceProvider)
            // Observation starts only after binding, so the observer is attached to the camera
            // actually in use.
            observeCameraState(camera?.cameraInfo)
        } catch (exc: Exception) {
            // Catches failures from the retry bind, from the unbind step and from a provider that
            // is not assigned yet, and reports them to both trackers.
            val errorTag = "1202023"
            val stackTrace = FontResolver.getStackTraceString(exc)
            val what = "绑定生命周期失败\n$stackTrace"
            EventTracker.track(errorTag, what, trackParams)
            CameraTracker.INSTANCE.trackFailure("绑定生命周期失败")
        }
    }

    /**
     * Registered with the navigator in initFreePhotoMode; it simply closes the screen.
     */
    override fun onCameraClosed() {
        finish()
    }

    /**
     * 解绑所有相机生命周期、闪照
     */
    fun unbindAllCameras(source: String) {
        // The torch is turned off before unbinding, while camera still refers to the bound camera;
        // source only labels the tracked error.
        try {
            setTorch(false)
            cameraProvider.unbindAll()
        } catch (e: Exception) {
            val stackTrace = FontResolver.getStackTraceString(e)
            CameraTracker.INSTANCE.trackEvent(stackTrace)
            val what = "source:$source,cameraUnbindAll-error:\n$stackTrace"
            EventTracker.track("1202023", what, trackParams)
        }
    }

    /**
     * Finishes without posting a CaptureRecord, so no photo is delivered.
     */
    private fun exitWithoutResult() {
        EventTracker.track("1202029", "", trackParams)
        finish()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun onPhotoSaved(photoPath: String?) {
        if (mode == EXTRA_KEY_WORK_TYPE_FREE_PHOTO) {
            toCameraUi()
            photoPath?.let {
                CameraLauncher.getNavigator().config?.isPermissionGranted(it)
                photoAdapter?.addPhotos(listOf(it))
                // The strip becomes visible as soon as the adapter holds any path.
                findViewById<RelativeLayout>(R.id.rl_free_container).visibility =
                    if (photoAdapter?.photoPaths?.isNotEmpty() == true) {
                        View.VISIBLE
                    } else {
                        View.INVISIBLE
                    }
            }
        } else {
            EventBus.getDefault().postSticky(
                CaptureRecord().apply {
                    this.path = photoPath
                    this.timestamp = intent.getLongExtra("rid", 0L)
                }
            )
            finish()
        }
    }

    /**
     * Merges the state type and, when an error is present, its type, code and cause message with
     * trackParams; trackParams is added last, so a key with the same name in it wins. For a null
     * state the trackParams bundle itself is returned, and it may be null.
     */
    private fun buildStateBundle(state: CameraState?): Bundle? {
        return if (state != null) {
            Bundle().apply {
                putString("status", state.type.toString())
                if (state.error != null) {
                    putString("errorType", state.error?.type?.toString())
                    putString("errorCode", state.error?.code?.toString())
                    putString("errorMsg", state.error?.cause?.message)
                }
                trackParams?.let {
                    putAll(it)
                }
            }
        } else {
            trackParams
        }
    }

    private fun getDisplayRotation(): Int {
        // Falls back to 0 when the preview view is not attached to a display.
        return viewFinder.display?.rotation ?: 0
    }

    private fun readIntentExtras() {
        intent?.let {
            facing = it.getIntExtra(EXTRA_KEY_CAMERA_FACING, 1)
            mode = it.getIntExtra(EXTRA_KEY_WORK_TYPE, 0)
            vid = it.getIntExtra(EXTRA_KEY_VID, 0)
            compress = it.getBooleanExtra(EXTRA_KEY_COMPRESS, true)
            addCircleMark = it.getBooleanExtra(EXTRA_KEY_ADD_CIRCLE_MARK, false)
            skipPreviewPhoto = it.getBooleanExtra(EXTRA_KEY_SKIP_PREVIEW_PHOTO, false)
            trackParams = it.getBundleExtra("track_params")
        }
    }

    /**
     * Reports whether the strip differs from the web baseline. Sizes that differ, including one
     * side being null, count as a change. With equal sizes, a change is reported only if some
     * baseline path is missing from the adapter. For example, baseline [a, b] against [a, c]
     * leaves [b] and gives true, while [b, a] leaves nothing and gives false, so order is ignored.
     */
    private fun hasChangedPhotos(): Boolean {
        return if (webPhotos?.size != photoAdapter?.photoPaths?.size) {
            true
        } else {
            photoAdapter?.photoPaths?.let { list ->
                webPhotos?.toList()?.minus(list)?.isNotEmpty() ?: return false
            } ?: true
        }
    }

    private fun observeCameraState(cameraInfo: CameraInfo?) {
        // Every state is logged, and every OPEN state is tracked.
        cameraInfo?.cameraState?.observe(this, object : Observer<CameraState> {
            override fun onChanged(state: CameraState) {
                CameraTracker.INSTANCE.trackEvent("cameraState observe... ${state.type} ${state.error}")
                if (state.type == CameraState.Type.OPEN) {
                    EventTracker.track("1202074", "", trackParams)
                }
                // A change of state type clears the remembered error, so the same error is
                // reported again when it shows up under a different state type.
                if (state.type != cameraState?.type) {
                    cameraState = null
                }
                val errorCode = state.error?.code
                // States without an error, and errors whose code and cause message match the last
                // reported one, are not reported again. Example: code X while opening is reported
                // once, a repeat of the same type is skipped, and code X under a new type is
                // reported again.
                if (state.error == null
                    || (errorCode == cameraState?.error?.code
                            && state.error?.cause?.message == cameraState?.error?.cause?.message)
                ) {
                    return
                }
                cameraState = state
                EventTracker.track("1202066", "", buildStateBundle(state))
            }
        })
    }

    /**
     * Makes the given list the new baseline for hasChangedPhotos and hands it to the adapter; it
     * is called with the paths returned after the action button's request.
     */
    fun setWebPhotos(photos: List<String>) {
        webPhotos = photos.toTypedArray()
        photoAdapter?.setPhotos(photos)
    }

    /**
     * With compression on, ChainHandler processes the file and both callbacks end in onPhotoSaved:
     * success passes the new path, and an error passes the original path, so a failed compression
     * still delivers the uncompressed photo. A null path is passed to the handler as an empty
     * string.
     */
    fun compressAndSave(path: String?) {
        if (compress) {
            ChainHandler.dispatch(
                this, path ?: "",
                object : SaveResultListener {
                    override fun onSuccess(newImagePath: String) {
                        EventTracker.track(
                            "1202026",
                            newImagePath,
                            trackParams
                        )
                        onPhotoSaved(newImagePath)
                    }

                    override fun onError(originImagePath: String?, errorMsg: String?, e: Exception?) {
                        EventTracker.track(
                            "1202027",
                            "$originImagePath-$errorMsg-${e?.let { FontResolver.getStackTraceString(it) }}",
                            trackParams
                        )
                        onPhotoSaved(originImagePath)
                    }
                },
                trackParams
            )
        } else {
            onPhotoSaved(path)
        }
    }


    private fun removeCameraObservers(cameraInfo: CameraInfo?) {
        // Removes every observer owned by this activity from that camera's state.
        cameraInfo?.cameraState?.removeObservers(this)
    }

    /**
     * Shows or hides the photo strip container and the action button together.
     */
    private fun setFreeViewsVisibility(visible: Int) {
        findViewById<RelativeLayout?>(R.id.rl_free_container)?.visibility = visible
        findViewById<TextView?>(R.id.tv_action_btn)?.visibility = visible
    }

    /**
     * Sets up free-photo mode only: it registers for camera-closed callbacks, reads the cap and
     * the baseline, builds the horizontal strip and wires the action button. In other modes it
     * just removes the strip and the button from layout.
     */
    private fun initFreePhotoMode() {
        if (mode == EXTRA_KEY_WORK_TYPE_FREE_PHOTO) {
            CameraLauncher.getNavigator().addStateListener(this)
            freeSize = intent?.getIntExtra(EXTRA_KEY_CAMERA_FREE_SIZE, 5) ?: 5
            webPhotos = intent?.getStringArrayExtra(EXTRA_KEY_SAVED_WEB_PHOTOS) ?: emptyArray()
            findViewById<RecyclerView?>(R.id.rc_photos)
                ?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            findViewById<RecyclerView?>(R.id.rc_photos)
                ?.addItemDecoration(PhotoSpacingDecoration())
            photoAdapter = PhotoAdapter(this, object : PermissionDeniedListener{
                // Called by PhotoAdapter with a path list. It updates the counter (3 paths with
                // freeSize 5 shows "3/5") and labels the action button as save or done depending
                // on whether the list still differs from the baseline.
                override fun onPermissionDenied(requestPaths: MutableList<String>) {
                    findViewById<TextView?>(R.id.tv_counter)?.text =
                        "${requestPaths.size}/${freeSize}"
                    if (hasChangedPhotos()) {
                        findViewById<TextView?>(R.id.tv_action_btn)?.text = "保存"
                        findViewById<TextView?>(R.id.tv_action_btn)?.setCompoundDrawablesWithIntrinsicBounds(
                            0, R.drawable.ic_camera_storage, 0, 0
                        )
                    } else {
                        findViewById<TextView?>(R.id.tv_action_btn)?.text = "完成"
                        findViewById<TextView?>(R.id.tv_action_btn)?.setCompoundDrawablesWithIntrinsicBounds(
                            0, R.drawable.ic_camera_complete, 0, 0
                        )
                    }
                    // With an empty strip, the action button stays visible only if the baseline
                    // still needs updating, for example after every previously saved photo was
                    // removed.
                    if (requestPaths.isEmpty()) {
                        findViewById<RelativeLayout?>(R.id.rl_free_container)?.visibility = View.INVISIBLE
                        if (hasChangedPhotos()) {
                            findViewById<TextView?>(R.id.tv_action_btn)?.visibility = View.VISIBLE
                        } else {
                            findViewById<TextView?>(R.id.tv_action_btn)?.visibility = View.INVISIBLE
                        }
                    } else {
                        setFreeViewsVisibility(View.VISIBLE)
                    }
                }
            })
            // Hidden here and hidden again in toCameraUi, because free-photo mode never shows this
            // row.
            findViewById<View>(R.id.llBottomButtonsTop).visibility = View.GONE
            findViewById<RecyclerView?>(R.id.rc_photos)?.adapter = photoAdapter
            // Baseline photos are preloaded into the strip, so they count toward freeSize.
            if (!webPhotos.isNullOrEmpty()) {
                photoAdapter?.addPhotos(webPhotos!!.toList())
                setFreeViewsVisibility(View.VISIBLE)
            } else {
                setFreeViewsVisibility(View.INVISIBLE)
            }

            findViewById<TextView?>(R.id.tv_action_btn)?.setOnClickListener {
                // Changed photos are handed to the navigator config, and the paths it returns
                // become the new baseline; with no changes the button just closes the screen.
                if (hasChangedPhotos()) {
                    CameraLauncher.getNavigator().config?.requestPermissions(
                        photoAdapter?.photoPaths ?: emptyList()
                    ) {
                        returnedPaths -> setWebPhotos(returnedPaths)
                    }
                } else {
                    finish()
                }
            }
        } else {
            setFreeViewsVisibility(View.GONE)
        }
    }

    fun checkCameraAvailable(): Boolean {
        // Checks the camera's current state value; a null camera or a missing value also counts as
        // not open.
        val state = camera?.cameraInfo?.cameraState?.value
        if (state?.type != CameraState.Type.OPEN) {
            EventTracker.track("1202067", "", buildStateBundle(state))
            // Error codes 1, 2, 3 and 5 get the message asking the user to check whether another
            // app is using the camera; every other case, including no error at all, gets the
            // message asking the user to restart the app or the phone.
            when (state?.error?.code) {
                1, 2, 3, 5 -> {
                    ToastHelper.INSTANCE.showToast(
                        this, "请检查相机是否被其他App占用，稍后再试",
                        Toast.LENGTH_SHORT
                    )
                }
                else -> {
                    ToastHelper.INSTANCE.showToast(
                        this, "相机暂时不可用，请重启App或手机",
                        Toast.LENGTH_SHORT
                    )
                }
            }
            return false
        }
        return true
    }

    /**
     * Switches to the review layout for the captured file and unbinds the camera, so the preview
     * stops during review. The listeners are replaced on each call, so use always submits the
     * latest path.
     */
    fun toPhotoTakenUi(path: String?) {
        findViewById<View?>(R.id.llTakenButtons)?.visibility = View.VISIBLE
        findViewById<View?>(R.id.rlTopButtons)?.visibility = View.INVISIBLE
        findViewById<View?>(R.id.llBottomButtons)?.visibility = View.GONE
        findViewById<View?>(R.id.ivForeGround)?.visibility = View.GONE
        findViewById<View?>(R.id.tv_bottom_txt)?.visibility = View.INVISIBLE
        findViewById<View?>(R.id.rl_free_container)?.visibility = View.GONE
        findViewById<View?>(R.id.llBottomButtonsTop)?.visibility = View.GONE
        findViewById<View?>(R.id.btUse)?.setOnClickListener {
            EventTracker.track("1202079", "", trackParams)
            if (mode != EXTRA_KEY_WORK_TYPE_FREE_PHOTO) {
                // Outside free-photo mode use finishes the activity, so the button disables itself
                // to stop a second tap from saving twice; in free-photo mode onPhotoSaved returns
                // to the camera, so the button stays enabled.
                it.isEnabled = false
            }
            compressAndSave(path)
        }
        findViewById<View?>(R.id.btReTake)?.setOnClickListener {
            EventTracker.track("1202078", "", trackParams)
            toCameraUi()
        }
        unbindAllCameras("toUIPhotoTaken")
    }

    /**
     * Restores the capture layout and rebinds the camera; it is reached from retake, from the
     * editor's retake result and after each free-photo save.
     */
    private fun toCameraUi() {
        findViewById<View?>(R.id.llTakenButtons)?.visibility = View.GONE
        findViewById<View?>(R.id.rlTopButtons)?.visibility = View.VISIBLE
        findViewById<View?>(R.id.llBottomButtons)?.visibility = View.VISIBLE
        findViewById<View?>(R.id.ivForeGround)?.visibility = View.VISIBLE
        findViewById<View?>(R.id.tv_bottom_txt)?.visibility = View.VISIBLE
        findViewById<View?>(R.id.llBottomButtonsTop)?.visibility = View.VISIBLE

        // Free-photo mode shows the strip only if it holds photos and hides the row that was just
        // made visible above.
        if (EXTRA_KEY_WORK_TYPE_FREE_PHOTO == mode) {
            findViewById<RelativeLayout?>(R.id.rl_free_container)?.let {
                it.visibility = if (photoAdapter?.photoPaths.isNullOrEmpty()) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }
            }
            findViewById<View?>(R.id.llBottomButtonsTop)?.visibility = View.GONE
        }

        bindCameraUseCases()
    }


    private fun setTorch(enable: Boolean) {
        // Does nothing for the front camera, and nothing when no camera is bound.
        if (facing == 0) return
        // The state and icons change only in the request's completion listener on the main thread;
        // turning the torch on also hides the center prompt.
        camera?.cameraControl?.enableTorch(enable)?.addListener({
            torchOn = enable
            if (torchOn) {
                findViewById<TextView?>(R.id.ivTorchCenter)?.visibility = View.GONE
            }
            findViewById<ImageView?>(R.id.ivTorch)?.setImageResource(
                if (torchOn) R.drawable.ic_torch_on
                else R.drawable.ic_torch_off
            )
        }, ContextCompat.getMainExecutor(this))
    }

    private fun initCameraControls() {
        // Listener for button used to capture photo
        findViewById<View>(R.id.btShutter).setOnClickListener(ShutterClickListener(this))

        // Listener for button used to switch cameras
        findViewById<View?>(R.id.btCameraSwitch)?.also {
            // Stays disabled until onReady confirms that both a front and a back camera exist.
            it.isEnabled = false
            it.setOnClickListener {
                // The torch is turned off before facing flips, while setTorch still accepts the
                // request for the back camera.
                setTorch(false)
                facing = if (facing == 0) {
                    1
                } else {
                    0
                }
                bindCameraUseCases()
            }
        }

        findViewById<View?>(R.id.ivClose)?.setOnClickListener {
            // With unsaved free-photo changes, the paths go to the navigator config, and
            // exitWithoutResult runs from its fallback block. In landscape the user must confirm
            // through a dialog. Otherwise the screen closes at once.
            if (mode == EXTRA_KEY_WORK_TYPE_FREE_PHOTO && hasChangedPhotos()) {
                CameraLauncher.getNavigator().config?.requestPermissionsOrElse(
                    photoAdapter?.photoPaths ?: emptyList()
                ) {
                    exitWithoutResult()
                }
            } else {
                if (landscape) {
                    ConfirmDialog2.show(
                        this, "退出拍摄", "很快就要完成上传了，确认退出吗？",
                        "退出", "继续拍摄", { exitWithoutResult() }, null
                    )
                } else {
                    exitWithoutResult()
                }
            }
        }

        findViewById<View?>(R.id.ivFlash)?.apply {
            // Exactly one of ivFlash and ivTorch is visible, depending on sensorEnabled.
            visibility = if (!sensorEnabled) View.VISIBLE else View.GONE
            setOnClickListener {
                flashOn = !flashOn
                findViewById<ImageView?>(R.id.ivFlash)
                    ?.setImageResource(if (flashOn) R.drawable.i_camera_flash_on else R.drawable.i_camera_flash_off)
            }
        }

        findViewById<View?>(R.id.ivTorch)?.apply {
            visibility = if (sensorEnabled) View.VISIBLE else View.GONE
            // The tracked enable value is the requested new state, 1 when turning the torch on,
            // with center 0 marking this button.
            setOnClickListener {
                val params = Bundle()
                params.putInt("center", 0)
                params.putInt("enable", if (torchOn) 0 else 1)
                trackParams?.let { params.putAll(it) }
                EventTracker.track("1202069", "", params)
                setTorch(!torchOn)
            }
        }

        findViewById<ImageView?>(R.id.iv_flash_light)?.setOnClickListener {
            // Shares flashOn with ivFlash but updates only its own icon.
            flashOn = !flashOn
            findViewById<ImageView>(R.id.iv_flash_light)
                .setImageResource(if (flashOn) R.drawable.ic_flash_light_on else R.drawable.ic_flash_light_off)
        }
    }

    @SuppressLint("RestrictedApi")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other action value, a non-OK result or missing data leaves the screen as it is, with
        // the camera still unbound from launching the editor.
        if (requestCode == EDIT_PIC_ACTIVITY && resultCode == Activity.RESULT_OK && data != null) {
            // 1: 重新拍照，3: 完成
            when (data.getIntExtra("EditActionType", -1)) {
                1 ->
                    toCameraUi()

                3 ->
                    finish()
            }
        }
    }

    override fun onBackPressed() {
        // Unsaved free-photo changes follow the same path as the close button and return without
        // calling super, so the screen stays open until the fallback exits.
        if (mode == EXTRA_KEY_WORK_TYPE_FREE_PHOTO && hasChangedPhotos()) {
            CameraLauncher.getNavigator().config?.requestPermissionsOrElse(
                photoAdapter?.photoPaths ?: emptyList()
            ) {
                exitWithoutResult()
            }
            return
        }
        EventTracker.track("1202029", "", trackParams)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        landscape = intent?.getBooleanExtra(KEY_LANDSCAPE, false) == true
        // The light sensor is never used in landscape.
        sensorEnabled = sensorEnabled && !landscape
        requestedOrientation = if (landscape) {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // requestWindowFeature has to come before setContentView; if it throws, the failure is
        // logged and setup continues.
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        } catch (e: Exception) {
            CameraTracker.INSTANCE.trackEvent("requestWindowFeature failed " + e.message)
        }

        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window.decorView.setBackgroundColor(Color.BLACK)

        // The extras are read before the first tracking call so that trackParams is included in
        // it.
        readIntentExtras()

        EventTracker.track("1202054", "onCreate", trackParams)
        setContentView(R.layout.activity_camera_normal)
        viewFinder = findViewById(R.id.view_finder)
        // A one-shot layout listener removes itself on the first pass and records the measured
        // preview size.
        viewFinder.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                viewFinder.viewTreeObserver.removeOnGlobalLayoutListener(this)
                previewWidth = viewFinder.measuredWidth
                previewHeight = viewFinder.measuredHeight
            }
        })
        // Posting defers camera setup until the preview view is attached and measured, which the
        // aspect-ratio choice and the display rotation depend on. The provider arrives
        // asynchronously, and binding happens in onReady.
        viewFinder.post {
            initCameraControls()
            // Set up the camera and its use cases
            CameraUtils.requestCameraProvider(this,
                object : CameraCallback {
                    override fun onReady(cameraCapabilities: ProcessCameraProvider) {
                        cameraProvider = cameraCapabilities
                        findViewById<View?>(R.id.btCameraSwitch)?.also {
                            it.isEnabled = CameraUtils.hasFrontCamera(cameraCapabilities)
                                    && CameraUtils.hasBackCamera(cameraCapabilities)
                        }
                        bindCameraUseCases()
                    }

                    // With no provider, camera stays null, so checkCameraAvailable rejects every
                    // shutter tap and shows the restart message.
                    override fun onError(e: Exception) {
                        val errorTag = "1202023"
                        val stackTrace = FontResolver.getStackTraceString(e)
                        val what = "CameraPreview.setUpCamera\n$stackTrace"
                        EventTracker.track(errorTag, what, trackParams)
                    }
                })
            val maskId = CameraUtils.getMaskResId(mode, vid)
            findViewById<ImageView?>(R.id.ivForeGround)?.setImageResource(maskId)
        }
        intent?.getStringExtra(EXTRA_KEY_TOP_TXT)?.let {
            findViewById<TextView?>(R.id.tv_top_txt)?.text = it
        }
        intent?.getStringExtra(EXTRA_KEY_BOTTOM_TXT)?.let {
            findViewById<TextView?>(R.id.tv_bottom_txt)?.text = it
        }
        findViewById<LinearLayout?>(R.id.ll_take_photo_operation)
            ?.setBackgroundColor(Color.parseColor("#000000"))
        findViewById<RelativeLayout?>(R.id.rl_free_container)
            ?.setBackgroundColor(Color.parseColor("#000000"))
        findViewById<LinearLayout?>(R.id.llTakenButtons)
            ?.setBackgroundColor(Color.parseColor("#000000"))
        findViewById<View?>(R.id.llBottomButtonsTop)
            ?.setBackgroundColor(Color.parseColor("#000000"))

        // Runs after setContentView, because it looks up and configures views from the layout.
        initFreePhotoMode()

        // A tap on the top text starts the audio unless it is already playing, and one posted
        // click plays it automatically when the screen opens; playback errors are ignored.
        val topAudioResId = intent?.getIntExtra(EXTRA_KEY_TOP_AUDIO_RES_ID, 0) ?: 0
        if (topAudioResId != 0) {
            mediaPlayer = MediaPlayer.create(this, topAudioResId)
            findViewById<AppCompatTextView?>(R.id.tv_top_txt)
                ?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_play_voice, 0, 0, 0)
            findViewById<AppCompatTextView?>(R.id.tv_top_txt)?.setOnClickListener {
                try {
                    if (mediaPlayer == null || !mediaPlayer!!.isPlaying) {
                        mediaPlayer?.start()
                    }
                } catch (ignored: Exception) {
                }
            }
            findViewById<AppCompatTextView?>(R.id.tv_top_txt)?.post {
                findViewById<AppCompatTextView?>(R.id.tv_top_txt)?.performClick()
            }
        }
        intent?.also {
            val photoSampleResId = it.getIntExtra(EXTRA_KEY_PHOTO_SAMPLE_RES_ID, 0)
            // A nonzero sample id shows the requirement link, whose listener opens the sample
            // view; the clickable area below undoes that switch.
            if (photoSampleResId != 0) {
                findViewById<AppCompatTextView?>(R.id.tv_photo_requirement)?.visibility = View.VISIBLE
                findViewById<AppCompatTextView?>(R.id.tv_photo_requirement)
                    ?.setOnClickListener(SamplePhotoClickListener(photoSampleResId, this))
            }
            findViewById<TextView?>(R.id.v_clickable_area)?.setOnClickListener {
                findViewById<LinearLayout?>(R.id.ll_photo_preview_content)?.visibility = View.VISIBLE
                findViewById<View?>(R.id.llBottomButtons)?.visibility = View.VISIBLE
                findViewById<LinearLayout?>(R.id.llTakenButtons)?.visibility = View.GONE
                findViewById<FrameLayout?>(R.id.fl_photo_sample)?.visibility = View.GONE
            }
        }

        // 光线感应器
        if (sensorEnabled) try {
            sensorManager = getSystemService(Context.SENSOR_SERVICE) as? SensorManager
            lightSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_LIGHT)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The center prompt always turns the torch on and is tracked with center 1.
        findViewById<TextView?>(R.id.ivTorchCenter)?.setOnClickListener {
            val params = Bundle()
            params.putInt("center", 1)
            params.putInt("enable", 1)
            trackParams?.let { params.putAll(it) }
            EventTracker.track("1202069", "", params)
            setTorch(true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventTracker.track("1202054", "onDestroy", trackParams)
        CameraLauncher.getNavigator().setConfig(CameraLauncher.getNavigator().config)
        // Shut down our background executor
        executor.shutdown()
        mediaPlayer?.apply {
            stop()
            release()
        }
        mediaPlayer = null
        sensorManager?.unregisterListener(this, lightSensor)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        EventTracker.track("1202054", "onPause", trackParams)
        // Stops light readings and asks the camera to turn the torch off while the screen is in
        // the background.
        sensorManager?.unregisterListener(this, lightSensor)
        setTorch(false)
    }

    override fun onResume() {
        super.onResume()
        EventTracker.track("1202054", "onResume", trackParams)
        if (sensorEnabled) {
            sensorManager?.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    /**
     * Shows the center torch prompt only when the reading is below 80 lux, sensing is enabled, the
     * back camera has a flash unit, the torch is off and the review layout is hidden. For example,
     * 50 lux on the back camera with the torch off shows the prompt, while 120 lux or the front
     * camera hides it. The icon is set only when the prompt first appears.
     */
    override fun onSensorChanged(event: SensorEvent) {
        val cc = event.values[0]
        val current = "当前环境光："
        CameraTracker.INSTANCE.trackEvent(current + cc)
        if (sensorEnabled && cc < 80 && camera?.cameraInfo?.hasFlashUnit() == true
            && !torchOn && facing == 1
            && findViewById<View?>(R.id.llTakenButtons)?.visibility == View.GONE) {
            if (findViewById<TextView?>(R.id.ivTorchCenter)?.visibility == View.GONE) {
                findViewById<TextView?>(R.id.ivTorchCenter)?.visibility = View.VISIBLE
                findViewById<TextView?>(R.id.ivTorchCenter)
                    ?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0, R.drawable.ic_torch_off_hight, 0, 0
                    )
            }
            return
        }
        findViewById<TextView?>(R.id.ivTorchCenter)?.visibility = View.GONE
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
    }
}
