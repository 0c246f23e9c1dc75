/*
 * Runs a multi-scene photo capture screen for finishing a delivery order. Each scene comes from
 * the PreCondition in the intent and shows either its stored photo or a live CameraX preview.
 * onCreate reads the extras, picks the scene list by collection type and calls initViews, which
 * restores saved records from DbHelper, wires the scene strip and gets the ProcessCameraProvider
 * asynchronously before binding use cases. selectPosition, showScene and refreshBottomButton run
 * together on every scene change: they swap preview and stored image, and set the bottom button
 * either to jump to the next empty scene or to submit through CameraPermissionHandler. onPause and
 * onDestroy unbind the camera, onResume rebinds it through selectPosition, a light sensor drives a
 * torch hint, and draw-circle results arrive over EventBus.
 */
package com.velvafen.mobile.delivery.camera

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.camera.core.Camera
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.CameraState
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.load.DecodeFormat
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.ActivityWebView
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.deliveryfinish.reupload.ReUploadFailDeliveryFinishPic
import com.velvafen.mobile.delivery.pojo.DeliveryPhotoRecord
import com.velvafen.mobile.delivery.pojo.GuoBuResult
import com.velvafen.mobile.delivery.pojo.GuoBuResultV2
import com.velvafen.mobile.delivery.pojo.OrderFinishPreDoneEvent
import com.velvafen.mobile.delivery.pojo.PhotoSceneModel
import com.velvafen.mobile.delivery.pojo.PreCondition
import com.velvafen.mobile.delivery.utils.WaterMarkUtil
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.view.DDToast
import app.util3.AppContextHolder
import app.util3.RemoteConfig
import app.common.permission.DateUtils2
import app.util3.DisplayUtils
import app.util3.DistanceFormatter
import app.util3.EventParams
import app.util3.FontResolver
import app.util3.StatusBarUtil
import app.util3.ViewUtils
import app.image.target.ImageRequestBuilder
import app.image.target.RoundedCornersTransformation
import app.core.click.ClickGuard
import app.camera.callback.CameraHelper
import app.camera.callback.CameraPermissionHandler
import app.camera.callback.CameraCallback
import app.camera.callback.CancelListener
import app.camera.callback.PhotoSceneAdapter
import app.navigation.RouteNavigator
import app.database.DbHelper
import k.i.g.f.j.event.DrawCircleFinishEvent
import app.fragment.selfie.SelfExampleAdapter
import app.delivery.guobu.GuoBuCallback
import app.common.permission.WorkModeUtils
import app.dialog.callback.ConfirmCallback
import app.config.ConfigKeys
import app.camera.util.CameraTracker
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.io.File
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Reachable by route path. The activity is also the light-sensor listener and the GuoBuCallback
 * that submitter reports back to after attachView.
 */
@Route(path = "/one/stop/camera/activity")
class OneStopCameraActivity : ImdadaActivity(), SensorEventListener, GuoBuCallback {
    /**
     * Set from the "order_id" extra in onCreate, so it is 0 rather than null when the key is
     * absent. DbHelper calls still fall back to 0L if it is null.
     */
    var orderId: Long? = null
    var requestId: String? = null
    /**
     * Source of the scenes, watermark switches and photoModuleType. It is null when the extra is
     * missing or is not a PreCondition, because of the as? cast.
     */
    private var preCondition: PreCondition? = null
    private var collectionName: String? = null
    /**
     * Becomes "type_designation" in onCreate whenever a collection name is passed. It keys the
     * stored photo records and chooses which submit call the confirm button makes.
     */
    private var collectionType = "type_face"
    private var bottomDesc: String? = null
    /**
     * Stays null unless the intent explicitly contains "reason_id", so a missing key is not sent
     * to the designation submit as 0.
     */
    private var reasonId: Long? = null
    /**
     * Attached to this activity in onCreate and detached in onDestroy. Its confirm callback jumps
     * back to the first scene that still lacks a photoUrl.
     */
    private val submitter = CameraPermissionHandler()
    private var sensorManager: SensorManager? = null
    private var lightSensor: Sensor? = null
    private var photoWatermark: String? = null
    /**
     * Tag for the DevUtil debug lines written on unbind failures and camera state changes.
     */
    val logTag = "XY_TEST_TAG"
    /**
     * Selects the default back or front camera in bindCameraUseCases. With the front lens,
     * toggleTorch does nothing and the flash button is hidden.
     */
    var cameraFacing = CameraSelector.LENS_FACING_BACK
    /**
     * Result of the last successful bindToLifecycle. While it is null, torch calls do nothing and
     * isCameraAvailable reports the camera as unavailable.
     */
    private var camera: Camera? = null
    var photoScenes: List<PhotoSceneModel>? = null
    private var photoAdapter: PhotoSceneAdapter? = null
    /**
     * Assigned only inside initViews. Code that can run after onCreate finished early checks
     * isInitialized before touching it.
     */
    private lateinit var previewView: PreviewView
    /**
     * Holds the Preview use case, rebuilt on every bindCameraUseCases call and given the
     * previewView surface after binding.
     */
    private var imageCapture: Preview? = null
    /**
     * Holds the ImageCapture use case bound next to the preview. It is rebuilt with the same
     * aspect ratio and rotation on every bind.
     */
    var imageAnalysis: ImageCapture? = null
    val executor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Filled in initViews with the URLs of records restored from the database. onExitRequested
     * compares the scenes' current URLs against this list.
     */
    private val uploadedUrls = mutableListOf<String>()
    private var flashOn = false
    /**
     * Last error-carrying camera state kept by observeCameraState. It is cleared whenever the
     * state type changes.
     */
    private var cameraState: CameraState? = null
    private lateinit var cameraProvider: ProcessCameraProvider
    /**
     * Becomes true when showScene binds the camera for a scene without a photo, so repeated
     * showScene calls do not rebind. Every unbind resets it to false.
     */
    private var previewHidden = false
    var isCapturing = false
    /**
     * Index of the scene being shown. Every photoScenes get(currentPosition) call relies on it
     * being a valid index.
     */
    var currentPosition = 0
    /**
     * Per report type, the time in milliseconds of the last report actually sent. reportException
     * uses it to throttle repeats.
     */
    private val exceptionReportTimes = HashMap<String, Long>()
    /**
     * Built on first access, which includes the isShowing check in onBackPressed. Cancel only logs
     * btnType 0 and closes the dialog. Submit logs btnType 1, saves the records and finishes.
     */
    private val quitDialog by lazy {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_save_and_quit, null, false)
        val e = MultiDialogView.Builder(this).setCustomView(view).setIconType(0).create()
        view.findViewById<View>(R.id.tv_cancel).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            var beamElement = EventParams.of("orderId", orderId)
            AppLogSender.setRealTimeLog("1006608", beamElement.put("workMode", WorkModeUtils.getWorkMode()).put("btnType", 0).build())
            e.dismiss()
        }
        view.findViewById<View>(R.id.tv_submit).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            var beamElement = EventParams.of("orderId", orderId)
            AppLogSender.setRealTimeLog("1006608", beamElement.put("workMode", WorkModeUtils.getWorkMode()).put("btnType", 1).build())
            // Saving before finish lets initViews restore these scenes the next time the screen
            // opens for this order and collection type.
            savePhotoRecords()
            e.dismiss()
            finish()
        }
        return@lazy e
    }

    /**
     * Rebuilds both use cases from previewView's aspect ratio and the current display rotation,
     * then rebinds them to this activity's lifecycle with the chosen lens. It needs
     * cameraProvider. Before the provider arrives, the lateinit access throws inside the outer
     * try, and reportException drops that error because the message mentions cameraProvider.
     */
    fun bindCameraUseCases(){
        // A new binding starts with the torch off, so flashOn and the icon are reset before
        // binding.
        flashOn = false
        findViewById<ImageView>(R.id.flash_btn).setImageResource(
            if (flashOn) R.drawable.ic_flash_light_on_new else R.drawable.ic_flash_light_off_new
        )

        var bt = CameraHelper
        val resolution = bt.getAspectRatioMode(previewView)
        // The rotation is ROTATION_0 while previewView is not yet attached to a display.
        var rotation = displayRotation();
        val cameraSelector =
            if(cameraFacing == CameraSelector.LENS_FACING_BACK) CameraSelector.DEFAULT_BACK_CAMERA else CameraSelector.DEFAULT_FRONT_CAMERA;
        // 1. 定义基础 UseCase
        imageCapture = Preview.Builder()
            .setTargetAspectRatio(resolution)
            .setTargetRotation(rotation)
            .build()
        imageAnalysis = ImageCapture.Builder()
            .setCaptureMode(1)
            .setTargetAspectRatio(resolution)
            .setTargetRotation(rotation)
            .build()
        try {
            // Unbinding first keeps use cases from being bound twice. Observers of the old
            // camera's state are removed so only the new camera is observed. Because unbind hides
            // previewView, it is made visible again only after this step.
            unbindCameraUseCases("bindCameraUseCases")
            removeCameraStateObservers(camera?.getCameraInfo())
            previewView.visibility = View.VISIBLE
            try {
                camera = cameraProvider.bindToLifecycle(
                    this, cameraSelector, imageCapture, imageAnalysis
                )
            } catch (e: IllegalArgumentException) {
                val message = FontResolver.messageOf(e)
                // Only the "no camera" failure is retried, with a selector that has no lens
                // requirement, so any available camera can be used. The exception is reported
                // whether or not the retry succeeds.
                if (message.contains("No available camera can be found")) {
                    camera = cameraProvider.bindToLifecycle(
                        this, CameraSelector.Builder().build(), imageCapture, imageAnalysis
                    )
                }
                reportException("bind_camera_illegal_argument", e)
            }

            // 绑定 SurfaceProvider
            imageCapture?.setSurfaceProvider(previewView.surfaceProvider)
            // If every bind attempt failed, camera keeps its previous value or null. When it is
            // null, no state observer is added.
            observeCameraState(camera?.getCameraInfo())
        } catch (e: Exception) {
            reportException("bind_camera_use_cases", e)
        }
    }

    /**
     * Resets previewHidden so the next showScene without a photo binds again, unbinds every use
     * case and turns the torch off. Failures are logged and reported, not thrown.
     */
    private fun unbindCameraUseCases(source: String) {
        try {
            previewHidden = false
            cameraProvider.unbindAll()
            toggleTorch(false)
        } catch (e: Exception) {
            val message = FontResolver.messageOf(e)
            DevUtil.d(logTag, message, *emptyArray())
            reportException("camera_unbind_all", e)
        }
        // onPause and onDestroy call this even when onCreate finished before initViews ran, which
        // is why previewView is only hidden if it was assigned.
        if (::previewView.isInitialized) {
            previewView.visibility = View.GONE
        }
    }

    /**
     * Parses a scene subtitle as HTML and replaces each URLSpan with a ClickableSpan that opens
     * ActivityWebView on that span's URL. Links are drawn without underline in the colour from
     * findLinkColor, or #008cff when none is found. For example, <a href="u"><font
     * color="#ff0000">here</font></a> renders "here" in red and opens u.
     */
    private fun buildDescSpannable(f: String): SpannableStringBuilder {
        // From API N onward the compact mode is used, and older devices use the deprecated
        // single-argument overload.
        val spanned: Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(f, Html.FROM_HTML_MODE_COMPACT)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(f)
        }
        val builder = SpannableStringBuilder(spanned)
        // Start, end and flags are read before removeSpan so the replacement covers exactly the
        // same text with the same span behaviour.
        for (e in builder.getSpans(0, spanned.length, URLSpan::class.java)) {
            val spanStart = builder.getSpanStart(e)
            val spanEnd = builder.getSpanEnd(e)
            val spanFlags = builder.getSpanFlags(e)
            builder.removeSpan(e)
            builder.setSpan(object : ClickableSpan() {
                override fun onClick(view: View) {
                    startActivity(ActivityWebView.createIntent(this@OneStopCameraActivity, e.url))
                }
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    try {
                        // The colour is computed on every draw. If parsing fails, the default link
                        // paint colour stays and the failure is reported at most once per 3000 ms.
                        ds.color = android.graphics.Color.parseColor(findLinkColor(f) ?: "#008cff")
                    } catch (t: Throwable) {
                        reportException("html_color_parse", t)
                        t.printStackTrace()
                    }
                    ds.isUnderlineText = false
                }
            }, spanStart, spanEnd, spanFlags)
        }
        return builder
    }

    /**
     * Finishes at once when every scene URL is already in uploadedUrls. Otherwise it asks through
     * quitDialog whether to save before leaving. For example, scenes with URLs [a, b] and
     * uploadedUrls [a] open the dialog.
     */
    private fun onExitRequested() {
        val uploadedList = uploadedUrls
        // Scenes without a photoUrl are ignored, so if no scene has a URL yet, containsAll is true
        // and the screen simply finishes.
        val sceneList = photoScenes?.mapNotNull { it.photoUrl } ?: emptyList()
        if (!uploadedList.containsAll(sceneList)) {
            quitDialog.show()
        } else {
            finish()
        }
    }

    /**
     * Group 1 captures the opening quote, and the \1 backreference forces the closing quote to
     * match it. Group 2 is the colour, which must start with '#'. Only the first anchor that wraps
     * a font tag counts. The result is null if there is no such anchor.
     */
    private fun findLinkColor(html: String): String? {
        val regex = Regex("<a[^>]*>.*?<font\\s+color=(['\"])(#.*?)\\1.*?</font>.*?</a>", RegexOption.DOT_MATCHES_ALL)
        return regex.find(html)?.groupValues?.let { it[2] }
    }

    /**
     * previewView.display is null before the view is attached, so callers get ROTATION_0 instead
     * of a crash.
     */
    private fun displayRotation(): Int {
        return if (previewView.display == null) Surface.ROTATION_0 else previewView.display.rotation
    }

    @SuppressLint("CamelCaseDetector", "NotifyDataSetChanged")
    private fun initViews() {
        // Records are read per order and collection type, with a null orderId treated as 0L.
        val hasFinishedMap = DbHelper.getDeliveryFinishPhotos(this.orderId ?: 0L, collectionType)
        photoScenes?.forEach { model ->
            val matchedRecord = hasFinishedMap?.find { it.sceneName == model.photoSceneName }
            if (matchedRecord != null) {
                // A record without a URL adds an empty string to uploadedUrls rather than being
                // skipped.
                uploadedUrls.add(matchedRecord.url ?: "")
                model.photoUrl = matchedRecord.url
                model.localPath = matchedRecord.localPath
                model.hasCircle = matchedRecord.hasCircle == true
                model.uploadFlag = 2
            }
        }
        findViewById<RecyclerView>(R.id.rv_photos).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rv_photos).addItemDecoration(object :
            RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Adds a 6dp gap to the right of every item.
                outRect.right = DisplayUtils.dp2px(this@OneStopCameraActivity, 6f)
            }
        })
        val oneStopCameraPhotoAdapter = PhotoSceneAdapter(
            requestId,
            photoScenes ?: emptyList(),
            orderId,
            object : SelfExampleAdapter.OnItemClickListener {
                // Tapping the scene that is already current does nothing, which avoids rebinding
                // the camera or reloading the image.
                override fun onItemClick(position: Int) {
                    if (currentPosition == position) {
                        return
                    }

                    selectPosition(position)
                }
            },
            object : CancelListener {
                // When the adapter reports a cancel, only the bottom button is recomputed.
                override fun onCancel() {
                    refreshBottomButton()
                }
            },
            WeakReference(this)
        )
        photoAdapter = oneStopCameraPhotoAdapter
        findViewById<RecyclerView>(R.id.rv_photos).adapter = oneStopCameraPhotoAdapter
        // Assigned before the post below, because the posted block and updateCameraUi need the
        // view.
        previewView = findViewById(R.id.previewView)
        previewView.post {
            // Wires the capture, switch and flash controls first. The switch stays disabled until
            // the provider arrives.
            updateCameraUi()
            CameraHelper.initCameraProvider(applicationContext, object : CameraCallback {
                override fun onCameraInfo(provider: ProcessCameraProvider) {
                    cameraProvider = provider
                    val btCameraSwitch = findViewById<TextView>(R.id.btCameraSwitch)
                    // Switching lenses is allowed only when both a back and a front camera exist.
                    btCameraSwitch.isEnabled = CameraHelper.hasBackCamera(cameraProvider) && CameraHelper.hasFrontCamera(cameraProvider)
                    // The camera is bound here only when the current scene has no photo to show.
                    // Otherwise the stored image is displayed and binding waits for a scene that
                    // needs the preview.
                    val currentModel = photoScenes?.get(currentPosition)
                    val showPath = currentModel?.let {
                        if (photoScenes != null) {
                            it.showPath()
                        } else {
                            null
                        }
                    }
                    if (showPath == null) {
                        bindCameraUseCases()
                    }
                }

                // On failure cameraProvider stays uninitialized. Later binds then fail inside
                // bindCameraUseCases and are not reported, because of the cameraProvider check in
                // reportException.
                override fun onError(exception: Exception) {
                    reportException("camera_provider_init", exception)
                    DDToast.show("相机暂时不可用，请稍后再试")
                }
            })
        }
        // Retake removes this scene's stored record, resets the scene model, and lets showScene
        // pick the image or the preview based on what showPath now returns.
        findViewById<TextView>(R.id.cll_retake).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            AppLogSender.setRealTimeLog(
                "1006605", 
                EventParams.of("orderId", orderId)
                    .put("requestId", requestId)
                    .put("workMode", WorkModeUtils.getWorkMode())
                    .put("clickType", 1).build()
            )
            val currentModel = photoScenes?.get(currentPosition)

            DbHelper.deleteDeliveryFinishPhoto(orderId ?: 0L, collectionType, currentModel?.photoSceneName)
            currentModel?.returnOriginalState()
            showScene(currentModel)
        }
        findViewById<ImageView>(R.id.iv_draw_circle).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            AppLogSender.setRealTimeLog(
                "1006605", 
                EventParams.of("orderId", orderId)
                    .put("workMode", WorkModeUtils.getWorkMode())
                    .put("clickType", 3).build()
            )
            // Opens the draw screen for the current index and shown path. onDrawCircleEvent later
            // treats the returned event id as the scene index.
            photoScenes?.get(currentPosition)?.showPath()?.let {
                RouteNavigator.openDrawCircle(currentPosition, it)
            }
        }

        findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            onExitRequested()
        }
    }

    /**
     * The observer is tied to this activity's lifecycle and removed on rebind and in onDestroy. It
     * keeps only error-carrying states whose code or cause message differs from the stored one.
     * For example, if a CLOSED error is stored and an OPEN state without error arrives, the type
     * change clears the stored state and nothing replaces it.
     */
    private fun observeCameraState(cameraInfo: CameraInfo?) {
        cameraInfo?.cameraState?.observe(this, object : Observer<CameraState> {
            override fun onChanged(value: CameraState) {
                DevUtil.d(logTag, value.type.toString() + " " + value.error, *emptyArray())
                if (value.type != cameraState?.type) {
                    cameraState = null
                }
                // Only keep a new error when its code or cause message differs from the stored one
                if (value.error != null && (value.error?.code != cameraState?.error?.code || value.error?.cause?.message != cameraState?.error?.cause?.message)) {
                    cameraState = value
                }
            }
        })
    }

    /**
     * Sets the index before the other three calls because each of them reads currentPosition. The
     * position must be a valid scene index: only updateSceneInfo checks the bound.
     */
    private fun selectPosition(position: Int) {
        currentPosition = position
        updateSceneInfo(position)
        refreshBottomButton()
        showScene(photoScenes?.get(position))
    }

    private fun removeCameraStateObservers(cameraInfo: CameraInfo?) {
        // Removes every observer this activity registered on that camera's state LiveData. A null
        // cameraInfo does nothing.
        cameraInfo?.cameraState?.removeObservers(this)
    }

    /**
     * Sends an error log only while ConfigKeys.isCssFixBugEnabled() is true. It sends at most one
     * log per type every 3000 ms. For example, reports of the same type at 1000, 2500 and 4100 ms
     * send the first and the third. The log carries order, request, work mode, scene index, and
     * the throwable text plus stack trace.
     */
    private fun reportException(
        type: String,
        throwable: Throwable?
    ) {
        // The whole body is wrapped in a try so that reporting can never throw into the camera or
        // UI code that called it.
        try {
            if (!ConfigKeys.isCssFixBugEnabled()) {
                return
            }
            // Errors from reading the uninitialized lateinit cameraProvider are expected before
            // the provider callback and are never reported.
            if ((throwable as? UninitializedPropertyAccessException)?.message?.contains("cameraProvider") == true) {
                return
            }
            val now = System.currentTimeMillis()
            // A type never reported before reads as 0L, so its first report always passes the
            // throttle.
            if (now - (exceptionReportTimes[type] ?: 0L) < 3000L) {
                return
            }
            exceptionReportTimes[type] = now

            var beamElement = EventParams.of("type", type)
                .put("orderId", orderId)
                .put("requestId", requestId)
                .put("workMode", WorkModeUtils.getWorkMode())
                .put("index", currentPosition)
            // A null throwable is sent with an empty err field.
            var errorMsg = ""
            throwable?.let {
                errorMsg = StringBuilder(it.toString())
                    .append("\n")
                    .append(it.stackTrace.joinToString("\n"))
                    .toString()
            }
            beamElement = beamElement.put("err", errorMsg)
            AppLogSender.sendLogNew(1102032,
                beamElement.build())
        } catch (e: Throwable) {
        }
    }

    /**
     * Expired records are deleted first, then one record is saved per scene that has a non-empty
     * photoUrl. initViews reads them back by orderId and collectionType.
     */
    private fun savePhotoRecords() {
        DbHelper.deleteExpiredDeliveryPhotos()
        DbHelper.saveDeliveryFinishPhotos(photoScenes?.mapNotNull { photoScene ->
            if (photoScene.photoUrl.isNullOrEmpty()) {
                null
            } else {
                DeliveryPhotoRecord().apply {
                    this.orderId = this@OneStopCameraActivity.orderId ?: 0L
                    this.finishType = collectionType
                    recordTime = System.currentTimeMillis()
                    url = photoScene.photoUrl
                    localPath = photoScene.localPath
                    hasCircle = photoScene.hasCircle
                    sceneName = photoScene.photoSceneName
                    generateKey()
                }
            }
        })
    }

    /**
     * Overwrites the file at filePath with the bitmap as JPEG quality 40, then recycles the
     * bitmap. A null or already recycled bitmap leaves the original file untouched.
     */
    private fun saveWaterMarkBitmap(waterBitmap: Bitmap?, filePath: String) {
        waterBitmap?.let {
            if(!it.isRecycled) {
                WaterMarkUtil.saveBitmap(it, File(filePath), Bitmap.CompressFormat.JPEG, 40, false)
                it.recycle()
            }
        }
    }

    /**
     * Posted so it runs on the UI thread after pending view work. It recomputes the draw-circle
     * icon and the bottom button from the scenes' localPath values, and rebinds the button's click
     * listener on every call.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun refreshBottomButton() {
        previewView.post {
            photoScenes?.get(currentPosition)?.let { currentPhoto ->
                updateCaptureButton(currentPhoto)
            }
            // Looks for an untaken scene from the current index to the end, then wraps to the
            // start. With four scenes, current index 2 and empty scenes at 1 and 3, it picks 3. If
            // only scene 0 is empty, it picks 0.
            val first = photoScenes?.drop(currentPosition)?.firstOrNull {
                it.localPath.isNullOrEmpty()
            } ?: photoScenes?.take(currentPosition)?.firstOrNull { it.localPath.isNullOrEmpty() }
            // When every scene has a local path, the button becomes the final confirm.
            if (first == null) {
                findViewById<CommonButtonLinearLayout>(R.id.cll_make_sure).apply {
                    setText(R.string.confirm_finish)
                    setOnClickListener {
                        if (ClickGuard.isFastClick(it)) return@setOnClickListener
                        // Shadows the field. The submit list is rebuilt from the scenes' current
                        // photoUrl values at click time.
                        val uploadedUrls =
                            photoScenes?.mapNotNull { it.photoUrl }?.toMutableList() ?: arrayListOf()
                        AppLogSender.setRealTimeLog(
                            "1006604", 
                            EventParams.of("orderId", orderId)
                                .put("requestId", requestId)
                                .put("workMode", WorkModeUtils.getWorkMode()).build()
                        )
                        // Records are saved before submitting, so they survive if the submission
                        // flow leaves the screen.
                        savePhotoRecords()
                        // Face collections submit the photos alone. Designation collections also
                        // send the collection name, using "" if it is null, and reasonId.
                        if (collectionType == "type_face") {
                            submitter.preDoneForPhoto(
                                orderId,
                                uploadedUrls
                            )
                        } else {
                            submitter.preDoneForDesignation(
                                orderId,
                                uploadedUrls.toMutableList<String?>(),
                                collectionName ?: "",
                                reasonId
                            )
                        }
                    }
                    // Confirm stays disabled while any scene has uploadFlag 1.
                    isEnabled = photoScenes?.find { it.uploadFlag == 1 } == null
                }
                findViewById<View>(R.id.v_disable_cover).setOnClickListener(UploadIncompleteClickListener)
                // The cover is shown exactly when confirm is disabled, so taps on the disabled
                // button reach UploadIncompleteClickListener instead.
                ViewUtils.setVisible(findViewById<View>(R.id.v_disable_cover), !findViewById<CommonButtonLinearLayout>(R.id.cll_make_sure).isEnabled)

            } else {
                ViewUtils.hide(findViewById<View>(R.id.v_disable_cover))
                findViewById<CommonButtonLinearLayout>(R.id.cll_make_sure).apply {
                    isEnabled = true
                    setText("拍下一张")
                    setOnClickListener {
                        if (ClickGuard.isFastClick(it)) return@setOnClickListener
                        AppLogSender.setRealTimeLog(
                            "1006605", 
                            EventParams.of("orderId", orderId)
                                .put("requestId", requestId)
                                .put("workMode", WorkModeUtils.getWorkMode())
                                .put("clickType", 2).build()
                        )
                        // first comes from this same list, so indexOf finds it. The 0 fallback
                        // applies only when photoScenes is null.
                        val indexOf = photoScenes?.indexOf(first)?:0
                        photoAdapter?.selectedPosition = indexOf
                        photoAdapter?.notifyDataSetChanged()
                        this@OneStopCameraActivity.findViewById<RecyclerView>(R.id.rv_photos)
                            .smoothScrollToPosition(indexOf)
                        // The adapter selection and scroll are updated before selectPosition so
                        // the strip already highlights the target scene when it is shown.
                        selectPosition(indexOf)
                    }
                }
            }

        }
    }

    /**
     * The draw-circle icon appears only when all four hold: photoModuleType is 1, the scene has a
     * path to show, it has not been circled yet, and its uploadFlag is 2.
     */
    private fun updateCaptureButton(photo: PhotoSceneModel) {
        ViewUtils.setVisible(
            findViewById<ImageView>(R.id.iv_draw_circle),
            preCondition?.photoModuleType == 1 &&
                    photo.showPath() != null &&
                    !photo.hasCircle &&
                    photo.uploadFlag == 2
        )
    }

    @SuppressLint("NotifyDataSetChanged")
    fun showScene(e: PhotoSceneModel?) {
        e?.let {
            previewView.post {
                val showPath = e.showPath()
                if (showPath != null) {
                    previewHidden = false
                    // Unbinding here releases the camera and torch while the stored photo is
                    // displayed.
                    unbindCameraUseCases("bindCameraUseCases")
                    findViewById<ImageView>(R.id.iv_photo_show).visibility = View.VISIBLE
                    ImageRequestBuilder()
                        .context(this)
                        .transform(com.bumptech.glide.load.resource.bitmap.CenterCrop(this@OneStopCameraActivity))
                        .decodeFormat(DecodeFormat.PREFER_RGB_565)
                        .url(showPath)
                        .into(findViewById<ImageView>(R.id.iv_photo_show))
                    findViewById<FrameLayout>(R.id.fl_take_photo_container).visibility =
                        View.GONE
                    findViewById<LinearLayout>(R.id.ll_btn_container).visibility =
                        View.VISIBLE
                    findViewById<ImageView>(R.id.flash_btn).visibility = View.GONE
                    // Writes the path into the scene at currentPosition, not into e. Callers pass
                    // that same scene, and refreshBottomButton then counts it as taken.
                    photoScenes?.get(currentPosition)?.localPath = showPath
                    photoAdapter?.apply {
                        notifyDataSetChanged()
                        refreshBottomButton()
                        // This early return runs only when photoAdapter is set. initViews sets it
                        // before any scene is shown.
                        return@post
                    }
                }
                // Binds only when no earlier showScene has bound since the last unbind. After
                // onPause unbinds, the flag is false again, so onResume's showScene rebinds.
                if (!previewHidden) {
                    previewHidden = true
                    bindCameraUseCases()
                }
                findViewById<ImageView>(R.id.iv_photo_show).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_photo_show).setImageResource(0)
                findViewById<FrameLayout>(R.id.fl_take_photo_container).visibility =
                    View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_btn_container).visibility =
                    View.GONE
                findViewById<ImageView>(R.id.flash_btn).visibility =
                    if (cameraFacing == CameraSelector.LENS_FACING_BACK) View.VISIBLE else View.GONE
                val photoScenes =
                    this.photoScenes?.get(currentPosition)
                // Resets the current scene model before the strip and button are redrawn.
                photoScenes?.returnOriginalState()
                photoAdapter?.notifyDataSetChanged()
                refreshBottomButton()
            }
        }
    }

    /**
     * Returns true only when the live camera state type is OPEN. Otherwise it toasts and, when the
     * config flag is on, reports the state with its error code and cause. Error codes 1, 2, 3 and
     * 5 get a different toast and report type than every other code. With no bound camera, the
     * state and code are null, so the generic branch runs and false is returned.
     */
    fun isCameraAvailable(): Boolean {
        val conf = ConfigKeys.isCssFixBugEnabled()
        val cameraState = camera?.getCameraInfo()?.cameraState?.value
        if (cameraState?.type != CameraState.Type.OPEN) {
            val errorCode = cameraState?.error?.code
            if (errorCode != 1 && errorCode != 2 && errorCode != 3 && errorCode != 5) {
                DDToast.show(if (conf) "相机暂时不可用，请重启App或手机" else "相机暂时不可用，请稍后再试")
                if (conf) {
                    val customError =
                        IllegalStateException("cameraState=${cameraState?.type}, errorCode=$errorCode, errorMsg=${cameraState?.error?.cause?.message}")
                    reportException(
                        "take_photo_available_camera_unavailable",
                        customError
                    )
                }
            } else {
                DDToast.show("请检查相机是否被其他App占用，稍后再试")
                if (conf) {
                    val customError =
                        IllegalStateException("cameraState=${cameraState?.type}, errorCode=$errorCode, errorMsg=${cameraState?.error?.cause?.message}")
                    reportException("take_photo_available_camera_in_use", customError)
                }
            }
            return false
        }
        return true
    }

    /**
     * Does nothing for the front lens or when no camera is bound. flashOn and the icon change only
     * in the listener on the main executor, once the enableTorch future completes. The listener
     * also hides the low-light hint.
     */
    private fun toggleTorch(needOpen: Boolean) {
        if (cameraFacing == CameraSelector.LENS_FACING_FRONT) {
            return
        }
        val cc = camera?.cameraControl
        cc?.enableTorch(needOpen)?.addListener({
            flashOn = needOpen
            findViewById<ImageView>(R.id.flash_btn).setImageResource(
                if (flashOn) R.drawable.ic_flash_light_on_new else R.drawable.ic_flash_light_off_new
            )
            findViewById<TextView>(R.id.tv_torch_center).visibility = View.GONE
        }, ContextCompat.getMainExecutor(this))
    }

    /**
     * Installs the capture, lens-switch and torch handlers. The switch starts disabled and is
     * enabled only in the provider callback.
     */
    private fun updateCameraUi(){
        findViewById<ImageView>(R.id.capture_btn).setOnClickListener(UpdateCameraClickListener(this))
        findViewById<TextView>(R.id.btCameraSwitch).isEnabled = false

        findViewById<TextView>(R.id.btCameraSwitch).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            // Flipping the lens also sets flash-button visibility, then rebinds so the new
            // selector takes effect.
            cameraFacing = if (cameraFacing == CameraSelector.LENS_FACING_FRONT) {
                findViewById<ImageView>(R.id.flash_btn).visibility = View.VISIBLE
                CameraSelector.LENS_FACING_BACK
            } else {
                findViewById<ImageView>(R.id.flash_btn).visibility = View.GONE
                CameraSelector.LENS_FACING_FRONT
            }
            bindCameraUseCases()
        }

        findViewById<ImageView>(R.id.flash_btn).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            toggleTorch(!flashOn)
        }

        findViewById<TextView>(R.id.tv_torch_center).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            toggleTorch(!flashOn)
        }
    }
    @SuppressLint("SetTextI18n")
    private fun updateSceneInfo(position: Int) {
        photoScenes?.run {
            if(size <= position) return
            val e = get(position)
            findViewById<TextView>(R.id.tv_title).text =
                "${position + 1}/${this.size} ${e.mainTitle}"
            // LinkMovementMethod makes the ClickableSpans from buildDescSpannable respond to taps.
            // The transparent highlight removes the pressed colour.
            findViewById<TextView>(R.id.tv_desc).text = buildDescSpannable(e.subTitle ?: "")
            findViewById<TextView>(R.id.tv_desc).movementMethod = LinkMovementMethod.getInstance()
            findViewById<TextView>(R.id.tv_desc).highlightColor = ContextCompat.getColor(this@OneStopCameraActivity, R.color.transparent)
            findViewById<TextView>(R.id.tv_bottom_desc).text = bottomDesc
            // With no example icon, the example frame is hidden and also disabled, so it cannot be
            // clicked.
            ViewUtils.setVisible(findViewById<FrameLayout>(R.id.fl_example), !DistanceFormatter.isEmpty(e.smallExampleIcon))
            if (DistanceFormatter.isEmpty(e.smallExampleIcon)) {
                ViewUtils.disable(findViewById<FrameLayout>(R.id.fl_example))
            } else {
                ViewUtils.enable(findViewById<FrameLayout>(R.id.fl_example))
            }

            findViewById<FrameLayout>(R.id.fl_example).setOnClickListener(ExampleImageClickListener(e,this@OneStopCameraActivity,position))
            ImageRequestBuilder()
                .context(this@OneStopCameraActivity)
                .url(e.smallExampleIcon)
                .transform(com.bumptech.glide.load.resource.bitmap.CenterCrop(this@OneStopCameraActivity))
                .decodeFormat(DecodeFormat.PREFER_RGB_565)
                .transform(RoundedCornersTransformation(AppContextHolder.appContext(), 8))
                .into(findViewById<ImageView>(R.id.iv_small_example))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.acitivity_one_stop_camera
    }

    /**
     * Builds watermark lines in the order of the comma list in remote config. "location",
     * "coordinate" and "date" each add a line unless the matching close switch is true, and
     * unknown entries add nothing. photoWatermark is appended last. The text is drawn onto the
     * photo and written back over the same file, then the result and duration are logged.
     */
    fun addWaterMark(filePath: String, photoUUID: String) {
        val array = RemoteConfig.getString("a_dada_water_mark").split(",")
        val locateInfo = "位置：" + (PhoneInfo.locateAddr ?: "")
        val coordinateString = "经纬度：${PhoneInfo.lat}，${PhoneInfo.lng}"
        var coordinateString2 = ""
        // Cuts each coordinate to two digits after the dot: 31.230416 becomes "31.23". With fewer
        // digits, such as "31.2", the end index 5 exceeds the length 4, substring throws, and the
        // untruncated line is used.
        coordinateString2 = try {
            val latStr =
                PhoneInfo.lat.toString().substring(
                    0,
                    PhoneInfo.lat.toString().lastIndexOf(".") + 3
                )
            val lngStr =
                PhoneInfo.lng.toString().substring(
                    0,
                    PhoneInfo.lng.toString().lastIndexOf(".") + 3
                )
            "经纬度：${latStr}，$lngStr"
        } catch (e: Exception) {
            reportException("watermark_lng_lat_format", e)
            coordinateString
        }
        val date = "时间：" + DateUtils2.formatTime(System.currentTimeMillis())
        if(array.isNullOrEmpty()) return
        // The duration logged below covers only line building, drawing and saving.
        var timeStamp = System.currentTimeMillis()
        val waterMarkStrings = array.mapNotNull { type ->
            try {
                when (type) {
                    "location" -> {
                        if (preCondition?.photoCondition?.waterMarkConfig?.closeAddr != true) {
                            return@mapNotNull locateInfo
                        }
                    }

                    "coordinate" -> {
                        if (preCondition?.photoCondition?.waterMarkConfig?.closeLng != true) {
                            return@mapNotNull coordinateString2
                        }
                    }

                    "date" -> {
                        if (preCondition?.photoCondition?.waterMarkConfig?.closeTime != true) {
                            return@mapNotNull date
                        }
                    }
                }
                null
            } catch (e: Exception) {
                reportException("watermark_type_parse", e)
                null
            }
        }.toMutableList()
        // A custom watermark from the pre-condition is always the last line.
        if (photoWatermark?.isNotEmpty() == true){
            waterMarkStrings.apply {
                add(size, photoWatermark ?: "")
            }
        }
        val bitmap = WaterMarkUtil.drawTextWatermark(
            File(filePath),
            40f,
            Color.WHITE,
            20f,
            40f,
            waterMarkStrings
        )
        // When drawing returns null, the photo file stays unchanged and the log records result 0.
        saveWaterMarkBitmap(bitmap, filePath)
        AppLogSender.setRealTimeLog(
            "1006638", 
            EventParams.of("orderId", orderId)
                .put("workMode", WorkModeUtils.getWorkMode())
                .put("requestId", requestId)
                .put("index", currentPosition).put("result", if (bitmap == null) 0 else 1)
                .put("photoUUID", photoUUID)
                .put("duration", System.currentTimeMillis() - timeStamp)
                .build()
        )
    }

    /**
     * Logs the cancel with finishType 0 for face collections and 1 for designations. It then posts
     * OrderFinishPreDoneEvent carrying this order and collection name, and closes the screen.
     */
    override fun onGuoBuCancelled() {
        AppLogSender.setRealTimeLog(
            "1006602", 
            EventParams
                .of("orderId", orderId)
                .put("requestId", requestId)
                .put("workMode", WorkModeUtils.getWorkMode())
                .put("finishType", if (collectionName.isNullOrEmpty()) 0 else 1)
                .put("designationName", collectionName).build()
        )
        EventBus.getDefault().post(OrderFinishPreDoneEvent().apply {
            this.orderId = this@OneStopCameraActivity.orderId
            designationName = collectionName
        })
        finish()
    }

    override fun onContentReady() {
        super.onContentReady()
        // The status bar is made fully translucent and the top bar is offset so it is not drawn
        // under it.
        StatusBarUtil.setTranslucent(this, 0f)
        StatusBarUtil.fitTopBar(this, findViewById<LinearLayout>(R.id.ll_top_bar))
    }

    override fun showGuoBuResultV2(v: GuoBuResultV2?, showRefreshPage: Boolean) {
        super.showGuoBuResultV2(v, showRefreshPage)
    }

    override fun showGuoBuResult(response: GuoBuResult?, showRefreshPage: Boolean) {

    }

    override fun onGuoBuFailed() {

    }

    override fun isStatusBarTransparent(): Boolean {
        return  true
    }

    /**
     * Only result code 1001 with a "path" extra is handled. It stores that path as the current
     * scene's local photo and clears photoUrl so the scene counts as not yet uploaded, then
     * re-shows the scene. All other results are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            1001 -> data?.getStringExtra("path")?.let {
                photoScenes?.get(currentPosition)?.localPath = it
                photoScenes?.get(currentPosition)?.photoUrl = null
                selectPosition(currentPosition)
            }
            else -> {}
        }
    }

    /**
     * super is never called, so back navigation always goes through onExitRequested. Presses are
     * ignored while the base dialog or quitDialog is showing.
     */
    override fun onBackPressed() {
        if (!getDialog().isShowing && !quitDialog.isShowing()) {
            onExitRequested()
        }
    }

    /**
     * Registration, extras, collectionType and the scene list must be set before the empty-scene
     * check. Views, sensor and the confirm callback are set only once there is something to
     * capture.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DevUtil.d("oneStopTest", "onCreate")
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        orderId = getIntentExtras().getLong("order_id")
        requestId = getIntentExtras().getString("requestId")
        preCondition = getIntentExtras().getSerializable("activity_finish_order_pre_condition") as? PreCondition
        collectionName = getIntentExtras().getString("activity_one_stop_camera_collection_name")
        // A missing or empty collection name means a face collection. Anything else is a
        // designation collection.
        collectionType = if (collectionName.isNullOrEmpty()) "type_face" else "type_designation"
        bottomDesc = getIntentExtras().getString("activity_one_stop_camera_photo_desc")
        if (getIntentExtras().containsKey("reason_id")) {
            reasonId = getIntentExtras().getLong("reason_id")
        }
        submitter.attachView(this)
        photoWatermark = preCondition?.photoCondition?.photoWatermark
        photoScenes = if (collectionType == "type_face") {
            preCondition?.photoCondition?.photoScenes
        } else {
            // The designation whose name equals collectionName supplies the scenes. If none
            // matches, photoScenes is null and the screen finishes below.
            preCondition?.designations?.find { it.designation == collectionName }?.photoScenes
        }
        // finish() followed by return keeps hideToolbar and initViews from running.
        // previewView is lateinit and is only assigned in initViews, so the lifecycle callbacks
        // that follow must not touch it on this path.
        if (photoScenes.isNullOrEmpty()) {
            finish()
            return
        }
        hideToolbar()
        initViews()
        try {
            // The sensor is only looked up here. Listening starts in onResume and stops in onPause
            // and onDestroy, and devices without a light sensor leave lightSensor null.
            sensorManager = getSystemService(SENSOR_SERVICE) as? SensorManager
            lightSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_LIGHT)
        } catch (e: Exception) {
            reportException("init_sensor_manager", e)
            e.printStackTrace()
        }
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window.decorView.setBackgroundColor(-0x1000000)
        submitter.setConfirmCallback(object : ConfirmCallback {
            override fun onConfirm() {
                // Picks the first scene with an empty photoUrl. indexOfFirst returns -1 when every
                // scene has one, and max turns that into 0.
                val position =
                    Math.max(photoScenes?.indexOfFirst { TextUtils.isEmpty(it.photoUrl) } ?: 0, 0)
                photoAdapter?.selectedPosition = position
                selectPosition(position)
            }
        })
        AppLogSender.setRealTimeLog(
            "1006628", 
            EventParams.of("orderId", orderId).put("workMode", WorkModeUtils.getWorkMode()).put("requestId", requestId).build()
        )
    }

    /**
     * Unregisters from EventBus and the sensor, unbinds the camera, drops camera state observers
     * and detaches submitter. Each step is guarded, so this is also safe after onCreate finished
     * early.
     */
    override fun onDestroy() {
        super.onDestroy()
        DevUtil.d("oneStopTest", "onDestroy")
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        if (sensorManager != null) {
            sensorManager!!.unregisterListener(this, lightSensor)
        }
        unbindCameraUseCases("bindCameraUseCases")
        camera?.getCameraInfo()?.cameraState?.removeObservers(this)
        submitter.detachView()
    }

    @Subscribe
    fun onDrawCircleEvent(event: DrawCircleFinishEvent) {
        AppLogSender.setRealTimeLog(
            "1006607", 
            EventParams.of("orderId", orderId)
                .put("requestId", requestId)
                .put("workMode", WorkModeUtils.getWorkMode()).build()
        )
        currentPosition = event.id
        photoScenes?.get(currentPosition)?.let { currentPhoto ->
            currentPhoto.localPath = event.resultPath
            currentPhoto.photoUrl = null
            currentPhoto.hasCircle = true
            currentPhoto.uploadFlag = 0
        }
        selectPosition(currentPosition)
    }

    /**
     * Stops sensor updates and releases the camera while the activity is not in front.
     */
    override fun onPause() {
        super.onPause()
        if (sensorManager != null) {
            sensorManager!!.unregisterListener(this, lightSensor)
        }
        unbindCameraUseCases("bindCameraUseCases")
    }

    /**
     * Re-registers the light sensor and re-shows the current scene. Through showScene this rebinds
     * the camera when that scene has no photo.
     */
    override fun onResume() {
        super.onResume()
        if (sensorManager != null) {
            sensorManager!!.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL)
        }

        selectPosition(currentPosition)
    }

    /**
     * values[0] is ambient light in lux. Below 80 lux, with the back lens, a flash unit, the torch
     * off and no stored photo on screen, the torch hint appears. 50 lux on the back camera shows
     * it and 120 lux hides it. Any other reading hides it.
     */
    override fun onSensorChanged(event: SensorEvent) {
        val value = event.values[0]
        CameraTracker.INSTANCE.trackEvent("当前环境光：$value")
        if(value < 80 && camera?.getCameraInfo()?.hasFlashUnit() == true && !flashOn && cameraFacing == CameraSelector.LENS_FACING_BACK && photoScenes?.get(currentPosition)?.showPath() == null) {
            // The hint is set up only on the transition from hidden, so repeated low readings do
            // not reset the drawable.
            if (findViewById<TextView>(R.id.tv_torch_center).visibility == View.GONE) {
                findViewById<TextView>(R.id.tv_torch_center).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_torch_center).setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0,
                    R.drawable.ic_torch_off_hight,
                    0,
                    0
                )
            }
        }else{
            findViewById<TextView>(R.id.tv_torch_center).visibility = View.GONE
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}

    /**
     * Hands every scene and the flag to ReUploadFailDeliveryFinishPic, keyed by this order as a
     * string and by collectionType.
     */
    override fun setLoadingVisible(isAllNeedReUpload: Boolean) {
        ReUploadFailDeliveryFinishPic.uploadFailPicsForOrder(
            orderId.toString(),
            collectionType,
            photoScenes ?: emptyList(),
            isAllNeedReUpload
        )
    }

    companion object {
        /**
         * Usable without an activity instance. It deletes this order's stored photo records and
         * passes null for both the collection type and the scene name.
         */
        fun clearPhotoRecords(orderId: Long) {
            DbHelper.deleteDeliveryFinishPhoto(orderId, null, null)
        }
    }
}
