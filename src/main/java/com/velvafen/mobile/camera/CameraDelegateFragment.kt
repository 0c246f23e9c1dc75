/*
 * Runs photo requests through a headless fragment that is added to the host activity or fragment
 * under one fixed tag. The static start methods bind a lifecycle observer, find or add that
 * fragment, and copy the request options into it. They then either launch at once or set a flag so
 * that onAttach launches once the fragment is added. A photo path comes back in one of two ways:
 * through onActivityResult for the system camera (2000) and the image picker (3000), or through a
 * sticky CaptureRecord EventBus event that is matched by requestId for the camera activity (1000).
 * It reaches the ResultListener either directly or after a PrimaryHandler compression chain. The
 * shared companion state is `instance`, `lifecycleObserver` and `tempFilePaths`, while requestId
 * and trackParams survive recreation through saved instance state.
 */
package com.velvafen.mobile.camera

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import app.camera.CameraConfig
import app.camera.CaptureRecord
import app.camera.TimedFileFactory
import app.camera.launch.CameraLauncher
import app.camera.launch.ResultListener
import app.camera.save.ChainHandler
import app.camera.save.PrimaryHandler
import app.camera.save.SaveResultListener
import app.camera.util.CameraTracker.INSTANCE as CameraLogger
import app.camera.util.EventTracker
import app.scanner.util.FileUtils2
import app.util3.FontResolver
import org.greenrobot.eventbus.EventBus
import java.io.File

class CameraDelegateFragment : Fragment() {
    companion object {
        /**
         * Holds the one observer made by the latest bindLifecycle call, so the next call can try
         * to detach it before making a new one.
         */
        private var lifecycleObserver: LifecycleObserver? = null
        /**
         * The fragment that the start methods configure and launch from; the ON_DESTROY observer
         * sets it to null so the next start call looks it up or builds it again.
         */
        private var instance: CameraDelegateFragment? = null

        /**
         * Every path in this set is deleted from disk when the bound owner reaches ON_DESTROY, and
         * then the set is emptied.
         */
        var tempFilePaths = mutableSetOf<String>()

        /**
         * Returns an activity's supportFragmentManager or a fragment's fragmentManager; any other
         * object gives null, and then attachFragment creates an instance that is never added to
         * any manager.
         */
        fun getFragmentManager2(context: Any): FragmentManager? {
            if (context is FragmentActivity) {
                return context.supportFragmentManager
            } else if (context is Fragment) {
                return context.fragmentManager
            }

            return null
        }

        /**
         * The old observer is removed from the new owner, which only has an effect when both calls
         * used the same owner; the new observer captures `owner` so that it can detach itself on
         * ON_DESTROY.
         */
        fun bindLifecycle(lifecycleOwner: LifecycleOwner?) {
            var owner = lifecycleOwner
            if (lifecycleObserver != null) {
                owner?.lifecycle?.removeObserver(lifecycleObserver!!)
            }

            lifecycleObserver = object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy() {
                    CameraLogger.trackEvent("OnLifecycleEvent onDestroy")
                    instance = null
                    // Failures while deleting are swallowed so that clear() and the observer's own
                    // removal still run.
                    try {
                        tempFilePaths.filter { File(it).exists() }.forEach {
                            File(it).delete()
                        }
                    } catch (e: Throwable) {
                    }
                    tempFilePaths.clear()
                    owner?.lifecycle?.removeObserver(this)
                    owner = null
                }
            }

            owner?.lifecycle?.addObserver(lifecycleObserver!!)
        }

        /**
         * Reuses the fragment already held under the tag, so a fragment the system restored keeps
         * its saved requestId; commit() runs later, so a newly added fragment is not yet isAdded
         * when this returns.
         */
        fun attachFragment(lifecycleOwner: LifecycleOwner?) {
            if (lifecycleOwner != null) {
                val fragmentManager = getFragmentManager2(lifecycleOwner)
                // A null lifecycleOwner leaves `instance` as it was.
                if (fragmentManager?.findFragmentByTag("TAG_CAMERA_MODULE_FRAGMENT_") != null) {
                    instance =
                        fragmentManager.findFragmentByTag("TAG_CAMERA_MODULE_FRAGMENT_") as CameraDelegateFragment
                } else {
                    instance = CameraDelegateFragment()
                    fragmentManager?.beginTransaction()
                        ?.add(instance!!, "TAG_CAMERA_MODULE_FRAGMENT_")?.commit()
                }
            }
        }

        /**
         * Opens the image picker; `compress` later decides whether the picked path goes through
         * the compression chain in onActivityResult.
         */
        @JvmStatic
        fun startCamera(context: Context, compress: Boolean, callback: ResultListener?) {
            EventTracker.track("1202036", context::class.java.name)

            // Both calls use a safe cast, so a Context that is not a LifecycleOwner binds nothing
            // and leaves `instance` as it was.
            bindLifecycle(context as? LifecycleOwner?)
            attachFragment(context as? LifecycleOwner?)

            instance?.takePhotoCallback = callback
            instance?.compress = compress
            // A fragment that was just committed is not added yet, so pickImage is put off until
            // onAttach.
            if (instance?.isAdded == true) {
                instance?.pickImage()
            } else {
                instance?.pickImageOnAttach = true
            }
        }

        /**
         * Reconnects the result listener after recreation, and only when the context is a
         * LifecycleOwner; a fragment newly created here gets requestId -1, so onResult accepts an
         * event with any timestamp.
         */
        @JvmStatic
        fun restoreParams(param: CameraConfig) {
            if (param.context is LifecycleOwner) {
                bindLifecycle(param.context as? LifecycleOwner?)

                val fragmentManager = getFragmentManager2(param.context)
                instance = fragmentManager?.findFragmentByTag("TAG_CAMERA_MODULE_FRAGMENT_") as? CameraDelegateFragment

                if (instance == null) {
                    instance = CameraDelegateFragment()
                    fragmentManager?.beginTransaction()
                        ?.add(instance!!, "TAG_CAMERA_MODULE_FRAGMENT_")?.commit()

                    instance?.requestId = -1
                    instance?.trackParams = param.extras
                }
                // The listener is replaced in every case, because onSaveInstanceState stores only
                // the request id and the tracking bundle.
                instance?.takePhotoCallback = param.resultListener

                CameraLogger.trackEvent("tracking... restoreParam fragment = $instance, context = ${param.context}, fragment?.activity = ${instance?.activity} param.callback= ${param.resultListener}")
            }
        }

        /**
         * Starts the camera activity in portrait and resets the overlay fields, so that values
         * left on a reused instance by startCameraWithOptions are not sent again.
         */
        @JvmStatic
        fun startCameraWithSize(
                context: Context,
                videoId: Int,
                displayMode: Int,
                photoSize: Int,
                compress: Boolean,
                callback: ResultListener?
        ) {
            EventTracker.track("1202021", context::class.java.name)

            bindLifecycle(context as? LifecycleOwner?)
            attachFragment(context as? LifecycleOwner?)

            instance?.takePhotoCallback = callback
            instance?.compress = compress
            instance?.videoId = videoId
            instance?.displayMode = displayMode
            instance?.photoSize = photoSize
            // The launch is put off until onAttach when the fragment was only just committed.
            instance?.landscape = false
            instance?.topAudioResId = 0
            instance?.photoSampleResId = 0
            instance?.skipPreviewPhoto = false
            instance?.topText = null
            instance?.bottomText = null
            if (instance?.isAdded == true) {
                instance?.launchCamera(instance!!)
            } else {
                instance?.launchCameraOnAttach = true
            }
        }

        /**
         * Same flow as startCameraWithSize, but in landscape with the caller's top and bottom
         * texts, audio resource and sample-photo resource.
         */
        @JvmStatic
        fun startCameraWithOptions(
                context: Context,
                videoId: Int,
                displayMode: Int,
                photoSize: Int,
                compress: Boolean,
                topText: String?,
                topAudioResId: Int,
                bottomText: String?,
                photoSampleResId: Int,
                skipPreviewPhoto: Boolean,
                callback: ResultListener?
        ) {
            EventTracker.track("1202021", context::class.java.name)

            bindLifecycle(context as? LifecycleOwner?)
            attachFragment(context as? LifecycleOwner?)

            instance?.takePhotoCallback = callback
            instance?.compress = compress
            instance?.videoId = videoId
            instance?.displayMode = displayMode
            instance?.photoSize = photoSize
            instance?.landscape = true
            instance?.topText = topText
            instance?.topAudioResId = topAudioResId
            instance?.photoSampleResId = photoSampleResId
            instance?.skipPreviewPhoto = skipPreviewPhoto
            instance?.bottomText = bottomText
            if (instance?.isAdded == true) {
                instance?.launchCamera(instance!!)
            } else {
                instance?.launchCameraOnAttach = true
            }
        }

        /**
         * Maps CameraConfig fields onto fields with other names: showGallery to compress, width to
         * videoId, captureMode to displayMode, requestCode to photoSize, multiSelect to
         * addCircleMark, maxCount to freeSize and permissions to webPhotos.
         */
        @JvmStatic
        fun startCameraWithParam(param: CameraConfig) {
            EventTracker.track("1202021", param.context::class.java.name, param.extras)

            bindLifecycle(param.context as? LifecycleOwner?)
            attachFragment(param.context as? LifecycleOwner?)

            instance?.takePhotoCallback = param.resultListener
            instance?.compress = param.showGallery
            instance?.videoId = param.width
            instance?.displayMode = param.captureMode
            instance?.photoSize = param.requestCode
            instance?.landscape = false
            instance?.topAudioResId = 0
            instance?.photoSampleResId = 0
            instance?.skipPreviewPhoto = false
            instance?.topText = null
            instance?.bottomText = null
            instance?.addCircleMark = param.multiSelect
            instance?.trackParams = param.extras
            instance?.freeSize = param.maxCount
            instance?.webPhotos = param.permissions
            if (instance?.isAdded == true) {
                instance?.launchCamera(instance!!)
            } else {
                instance?.launchCameraOnAttach = true
            }
        }
    }

    /**
     * Set to the current time in milliseconds on each launch and sent as "rid"; onResult accepts
     * only an event whose timestamp equals it. 0 means no launch or restore has happened, and -1
     * accepts any event.
     */
    var requestId: Long = 0

    var videoId: Int? = null
    var displayMode = 1
    var photoSize = 0
    var landscape: Boolean = false
    var topText: String? = null
    var topAudioResId: Int = 0
    var photoSampleResId: Int = 0
    var skipPreviewPhoto: Boolean = false
    var bottomText: String? = null
    var addCircleMark: Boolean = false
    var trackParams: Bundle? = null
    var freeSize: Int = 0
    var webPhotos: Array<String>? = null

    /**
     * Set by a start method when the fragment was not yet added; onAttach reads them to run the
     * pending launch or pick.
     */
    var launchCameraOnAttach: Boolean = false
    var pickImageOnAttach: Boolean = false

    var takePhotoCallback: ResultListener? = null
    var compress: Boolean = true
    /**
     * Output file for the system camera; onActivityResult reads its path when request code 2000
     * returns RESULT_OK.
     */
    private var photoFile: File? = null

    /**
     * Creates a timestamped .jpeg file and passes its URI as EXTRA_OUTPUT, so the camera app
     * writes the full image into that file and returns with request code 2000.
     */
    private fun takePhoto() {
        EventTracker.track("1202082", "", trackParams)

        // launcherContext is force-unwrapped, so it must be set before this fallback runs.
        photoFile = TimedFileFactory.INSTANCE.createFile(CameraLauncher.launcherContext!!, "yyyy-MM-dd-HH-mm-ss-SSS", ".jpeg")
        val photoURI =
                getFileUri(CameraLauncher.launcherContext, photoFile)
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // On API levels above M, the file comes through a FileProvider content URI, and the read
        // grant lets the camera app open it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        startActivityForResult(takePictureIntent, 2000)
    }

    /**
     * Starts ACTION_PICK on external images with request code 3000 through the companion's current
     * instance; any exception, such as no app to handle the intent, is swallowed.
     */
    private fun pickImage() {
        try {
            var i = Intent(Intent.ACTION_GET_CONTENT)
            i.type = "image/*"

            val cameraIntent = Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            cameraIntent.type = "image/*"
            val chooserIntent = Intent.createChooser(i, "Select Image")
            chooserIntent.putExtra(
                    Intent.EXTRA_INITIAL_INTENTS, arrayOf(cameraIntent)
            )
            instance?.startActivityForResult(cameraIntent, 3000)
        } catch (e: Exception) {
        }
    }


    /**
     * Each launch gets a new requestId, and every option travels to the camera activity as an
     * intent extra. findCameraActivityClass() is force-unwrapped, so it must return a class.
     */
    private fun launchCamera(fragment: CameraDelegateFragment) {
        requestId = System.currentTimeMillis()

        EventTracker.track(
                "1202022",
                "$fragment-$displayMode-$photoSize",
                trackParams
        )


        val intent = Intent(context, CameraLauncher.findCameraActivityClass()!!)
        intent.putExtra("kasc", true)
        intent.putExtra("compress", compress)
        intent.putExtra("kdc", displayMode)
        intent.putExtra("kps", photoSize)
        intent.putExtra("rid", requestId)
        intent.putExtra("vid", videoId)
        intent.putExtra("landscape", landscape)
        intent.putExtra("top_txt", topText)
        intent.putExtra("top_audio_res_id", topAudioResId)
        intent.putExtra("photo_sample_res_id", photoSampleResId)
        intent.putExtra("skip_preview_photo", skipPreviewPhoto)
        intent.putExtra("bottom_txt", bottomText)
        intent.putExtra("add_circle_mark", addCircleMark)
        intent.putExtra("track_params", trackParams)
        intent.putExtra("free_size", freeSize)
        intent.putExtra("web_photos", webPhotos)

        // A RESULT_OK for request code 1000 is ignored in onActivityResult, because that path
        // arrives through the onResult event.
        fragment.startActivityForResult(intent, 1000)
    }

    private fun getFileUri(context: Context?, file: File?): Uri {
        // Uses a content URI above API M, because file URIs shared with other apps are rejected
        // from API 24; older versions get a plain file URI.
        var photoURI = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            FileProvider.getUriForFile(
                    context!!,
                    "com.mobile.dada.camera.provider",
                    file!!
            )
        } else {
            Uri.fromFile(file)
        }

        return photoURI
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        CameraLogger.trackEvent("onActivityCreated")
        // The guard prevents a second registration, which EventBus rejects; since onResult is
        // sticky, a CaptureRecord posted while the fragment was not registered is delivered as
        // soon as it registers.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        EventTracker.track(
                "1202056",
                "$this-$requestCode-$resultCode",
                trackParams
        )
        super.onActivityResult(requestCode, resultCode, data)
        // Stays empty for a cancel, a failure or an unknown code, which leads to the onStart
        // callback instead of onResult; for example, code 3000 with RESULT_CANCELED gives "" and
        // then onStart.
        var photoPath = ""
        // Request code 1000 belongs to launchCamera, whose successful result arrives through
        // onResult; request code 2000 belongs to takePhoto, whose path comes from photoFile.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            return
        }
        if (requestCode == 2000 && resultCode == Activity.RESULT_OK) {
            EventTracker.track("1202030", photoFile?.path, trackParams)
            photoPath = photoFile?.absolutePath ?: ""
        }

        if (requestCode == 3000 && resultCode == Activity.RESULT_OK) {
            photoPath = FileUtils2.getFilePath(data?.data) ?: ""
        }
        // Any Throwable from the path handling or compression is swallowed, so in that case the
        // listener gets no callback.
        try {
            if (photoPath.length > 0) {
                var p: PrimaryHandler?
                if (compress) {
                    // 压缩图片
                    p = PrimaryHandler()
                    // The compression chain hands its output path to `next`, which forwards it to
                    // the listener.
                    p.next = object : ChainHandler() {
                        override fun process(context: Context, path: String, data: Bundle?) {
                            takePhotoCallback?.onResult(path)
                        }

                    }
                    p.reporter = object : SaveResultListener {
                        // On failure, the listener still gets a result: the original file path, or
                        // "" when that is null.
                        override fun onError(originalFile: String?, process: String?, reason: Exception?) {
                            EventTracker.track(
                                    "1202027",
                                    "${originalFile}-${process}-${reason?.let { FontResolver.getStackTraceString(it) }}",
                                    trackParams
                            )
                            takePhotoCallback?.onResult(originalFile ?: "")
                        }

                        override fun onSuccess(filePath: String) {
                            EventTracker.track(
                                    "1202026",
                                    filePath,
                                    trackParams
                            )
                            takePhotoCallback?.onResult(filePath)
                        }
                    }

                    // A null launcherContext throws here, and the surrounding catch swallows the
                    // error.
                    p.process(CameraLauncher.launcherContext!!, photoPath, trackParams)


                } else {

                    // Without compression, the raw camera or picker path is delivered as it is.
                    takePhotoCallback?.onResult(photoPath)
                }

            } else {
                takePhotoCallback?.onStart()
            }
        } catch (e: Throwable) {
        }
    }

    /**
     * Runs the launch that a start method put off because the fragment was not yet added when it
     * was called.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        CameraLogger.trackEvent("onAttach launchCameraOnAttach = $launchCameraOnAttach")
        if (launchCameraOnAttach) {
            launchCamera(this)
        }
        if (pickImageOnAttach) {
            pickImage()
        }
    }

    /**
     * A fragment the system recreates has requestId 0. Restoring the saved id lets onResult still
     * match the event from the camera activity started before recreation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CameraLogger.trackEvent("onCreate ${this} requestId = ${savedInstanceState?.getLong("rid")}")

        if (requestId == 0L && savedInstanceState != null) {
            requestId = savedInstanceState.getLong("rid")
            trackParams = savedInstanceState.getBundle("track_params")

            val bundle = Bundle()
            bundle.putString("rid", requestId.toString())
            trackParams?.let {
                bundle.putAll(it)
            }
            EventTracker.track("1202073", "", bundle)

        }
    }

    /**
     * Unregisters from EventBus, matching the registration made in onActivityCreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        CameraLogger.trackEvent("onDestroyView " + this)

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Called on the main thread with the sticky CaptureRecord, which is removed first so that no
     * later registration receives it again.
     */
    @Suppress("unused")
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN, sticky = true)
    fun onResult(event: CaptureRecord) {
        // Logs the request id, the event's timestamp and path, and the current listener.
        CameraLogger.trackEvent("onResult ${requestId} ${this}, ${event.timestamp}, ${event.path} takePhotoCallback = $takePhotoCallback")

        val bundle = Bundle()
        bundle.putString("rid", requestId.toString())
        trackParams?.let {
            bundle.putAll(it)
        }

        EventTracker.track("1202080", "", bundle)


        EventBus.getDefault().removeStickyEvent(CaptureRecord::class.java)

        // A request id of -1 marks a fragment recreated by restoreParams, which accepts any result
        if (event.timestamp == requestId || requestId == -1L) {
            val bundle = Bundle()
            bundle.putString("path", event.path)
            trackParams?.let {
                bundle.putAll(it)
            }
            EventTracker.track("1202030", "", bundle)
            // An empty or null path in the event falls back to the system camera through
            // takePhoto, which uses request code 2000 and is handled in onActivityResult.
            if (event.path.isNullOrEmpty()) {
                takePhoto()
            } else {
                takePhotoCallback?.onResult(event.path ?: "")
            }
        }
    }

    /**
     * Saves the request id and the tracking bundle under the same keys that onCreate reads back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLong("rid", requestId)
        outState.putBundle("track_params", trackParams)
        CameraLogger.trackEvent("onSaveInstanceState $this, outState = $outState")
    }
}
