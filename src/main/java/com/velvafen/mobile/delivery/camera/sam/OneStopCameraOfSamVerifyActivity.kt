/*
 * Runs a full-screen CameraX capture flow that leads the user through the photo scenes supplied in
 * the launching intent's config, one scene at a time. Selecting a scene either shows its existing
 * photo with a retake control or binds preview and capture use cases. Each shot is compressed
 * through a handler chain, watermarked with address, coordinates and time, and stored on the scene
 * that was selected when the shutter was pressed. A light sensor, registered between onResume and
 * onPause, offers or switches on the torch in dim light. The bottom button moves to the next
 * required scene without a photo; once none remain, it submits every scene's photo URL through the
 * presenter, and it is blocked while uploads run or a required upload has failed.
 */
package com.velvafen.mobile.delivery.camera.sam

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.camera.core.Camera
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.CameraState
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.load.DecodeFormat
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.ActivityWebView
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.order.operation.samcheck.SamVehicleCheckHelper
import com.velvafen.mobile.delivery.pojo.GuoBuResult
import com.velvafen.mobile.delivery.pojo.PhotoSceneModel
import com.velvafen.mobile.delivery.pojo.VehicleCheckPhotoConfig
import com.velvafen.mobile.delivery.utils.WaterMarkUtil
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.view.DDToast

import org.greenrobot.eventbus.EventBus

import app.camera.launch.CameraLauncher
import app.camera.listener.CameraActionListener
import app.camera.listener.CameraHelper
import app.camera.listener.CameraStateListener
import app.camera.listener.PhotoAdapter
import app.camera.listener.SamVehiclePhotoPresenter
import app.camera.save.ChainHandler
import app.camera.save.PrimaryHandler
import app.camera.util.CameraTracker.INSTANCE as CameraLogger
import app.core.click.ClickGuard
import app.common.permission.WorkModeUtils
import app.config.ConfigKeys
import app.delivery.guobu.GuoBuCallback
import app.dialog.callback.ConfirmCallback
import app.fragment.selfie.SelfExampleAdapter
import app.image.target.ImageRequestBuilder
import app.image.target.RoundedCornersTransformation
import app.util3.AppContextHolder
import app.common.permission.DateUtils2
import app.util3.DisplayUtils
import app.util3.EventParams
import app.util3.FontResolver
import app.util3.RemoteConfig
import app.util3.StatusBarUtil
import android.text.TextUtils
import com.velvafen.mobile.delivery.view.DialogImageExample
import app.util3.ViewUtils

import kotlinx.android.synthetic.main.activity_one_stop_camera_of_sam_verify.*

import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import java.lang.ref.WeakReference
import kotlin.math.max

/**
 * 验车照片拍摄
 */
@Route(path = "/one/stop/camera/of/sam/verify/activity")
class OneStopCameraOfSamVerifyActivity : ImdadaActivity(),
    SensorEventListener, GuoBuCallback {

    /**
     * Read from the extras in onCreate; included in every event log and exception report.
     */
    private var orderId: Long? = null
    private var requestId: String? = null
    private var reasonId: Long? = null
    /**
     * Keeps only the Number elements of the serialized list, converted to Long, so a list with
     * other element types drops them instead of failing the cast.
     */
    private var togetherOrderIds: List<Long>? = null
    /**
     * Each scene carries its own localPath, photoUrl and upload state; currentIndex indexes this
     * list, and onCreate finishes the screen when it is null or empty.
     */
    private var photoScenes: List<PhotoSceneModel>? = null
    private var finishPreCondition: VehicleCheckPhotoConfig? = null
    private var photoAdapter: PhotoAdapter? = null

    private var photoDesc: String? = null
    private var photoWatermark: String? = null
    private var taskCode: String? = null
    /**
     * Falls back to 0 when the extra is absent; it is only logged.
     */
    private var sceneId: Int = 0

    private val faceType = "type_face"
    /**
     * Attached in onCreate and detached in onDestroy; its confirm callback reselects a scene, and
     * uploadVehiclePhotos sends the final photo list.
     */
    private val cameraHelper: SamVehiclePhotoPresenter = SamVehiclePhotoPresenter()
    private val logTag = "SAM_VERIFY_TAG"

    // 相机预览相关
    private lateinit var previewView: PreviewView
    private var preview: Preview? = null
    private var imageCapture: ImageCapture? = null

    private var camera: Camera? = null
    private var flashOn = false

    /**
     * Stays null until CameraHelper reports the provider ready, so any bind attempted before then
     * binds nothing.
     */
    private var cameraProvider: ProcessCameraProvider? = null
    /**
     * Holds only the latest observed state that carried a distinct error; observeCameraState
     * clears it when the state type changes.
     */
    private var cameraState: CameraState? = null
    /**
     * Set before a bind started from showPhotoSceneView and cleared on every unbind, so repeated
     * posts for the same scene bind only once until the camera is released.
     */
    private var cameraStarting = false
    /**
     * Blocks further shutter taps from the start of a capture until its compression result or its
     * capture error has been handled on the main thread.
     */
    private var isTakingPhoto = false
    /**
     * Holds a CameraX lens-facing constant; the switch button flips it between 0 and 1, and
     * bindCameraUseCases maps it to the default back or front selector.
     */
    private var selectedCamera = CameraSelector.LENS_FACING_BACK
    /**
     * Single background thread that runs capture callbacks, compression and watermarking; shut
     * down in onDestroy.
     */
    private val cameraExecutor = Executors.newSingleThreadExecutor()
    /**
     * Lazy, so the main executor is looked up only after the activity exists as a context.
     */
    private val uiMainExecutor by lazy { ContextCompat.getMainExecutor(this) }

    // 当前拍照的index
    private var currentIndex = 0

    // 上次点击重拍的时间
    private var lastRetakeTime: Long = 0

    // 已上传的照片url
    private val uploadedUrls = mutableListOf<String>()

    // 环境光传感器
    private var sensorManager: SensorManager? = null
    private var sensor: Sensor? = null
    // 自动开关手电筒的环境光阈值 (lx)
    private val torchThreshold =
        RemoteConfig.getStringWithDefault("a_camera_auto_torch_threshold", "10.0").toDoubleOrNull() ?: 10.0
    /**
     * Set true when the user turns the torch off with the flash button; nothing in this class sets
     * it back, so automatic torch-on stays off for the rest of the activity.
     */
    private var manualTorchOff: Boolean = false

    /**
     * Built on first access, which may be the isShowing check in onBackPressed rather than an
     * actual show.
     */
    private val quitDialog: MultiDialogView by lazy {
        val quitView = LayoutInflater.from(this)
            .inflate(R.layout.dialog_save_and_quit_of_sam_verify, null, false)
        val quitDialog = MultiDialogView.Builder(this)
            .setCustomView(quitView)
            .setIconType(0)
            .create().setTouchOutsideCancel(false)
        // Cancel keeps the user on the page and logs a continue action.
        quitView.findViewById<View>(R.id.tv_cancel).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            AppLogSender.setRealTimeLog(
                "1006785", EventParams.factory
                    .of("orderId", orderId)
                    .put("workMode", WorkModeUtils.getCurrentWorkMode())
                    .put("taskCode", taskCode)
                    .put("action", "continue")
                    .params
            )
            quitDialog.dismiss()
        }
        // Confirm logs an exit action along with whether any scene has a local or remote photo,
        // then closes the activity.
        quitView.findViewById<View>(R.id.tv_submit).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            AppLogSender.setRealTimeLog(
                "1006785", EventParams.factory
                    .of("orderId", orderId)
                    .put("workMode", WorkModeUtils.getCurrentWorkMode())
                    .put("taskCode", taskCode)
                    .put("action", "exit")
                    .put("hasPhoto", hasAnyPhoto())
                    .params
            )
            quitDialog.dismiss()
            finish()
        }
        return@lazy quitDialog
    }

    // 记录异常上报时间
    private val pageExceptionReportTimeMap = HashMap<String, Long>()

    override fun getLayoutId(): Int {
        return R.layout.activity_one_stop_camera_of_sam_verify
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        orderId = extras2.getLong("order_id")
        requestId = extras2.getString("requestId")
        togetherOrderIds =
            (extras2.getSerializable("activity_one_stop_camera_together_order_ids") as? List<*>)?.mapNotNull { (it as? Number)?.toLong() }

        finishPreCondition =
            extras2.getSerializable("activity_finish_order_pre_condition") as? VehicleCheckPhotoConfig
        taskCode = extras2.getString("vehicle_check_task_code")
        sceneId = extras2.getInt("vehicle_check_scene_id", 0)
        // 照片描述
        photoDesc =
            finishPreCondition?.photoDesc ?: extras2.getString("activity_one_stop_camera_photo_desc")

        // getLong returns 0 for a missing key, so reasonId stays null unless the key is actually
        // present.
        if (extras2.containsKey("reason_id")) {
            reasonId = extras2.getLong("reason_id")
        }
        cameraHelper.attachView(this)
        photoWatermark = finishPreCondition?.photoCondition?.photoWatermark
        photoScenes = finishPreCondition?.photoCondition?.photoScenes

        // Returning here skips initPhotoViews, which is why unbindCameraUseCases checks
        // previewView before using it when onDestroy follows.
        if (photoScenes.isNullOrEmpty()) {
            reportException("photo_scenes_null", null)
            finish(); return
        }

        hideToolbar()
        initPhotoViews()

        // 初始化环境光传感器
        try {
            // Without a light sensor, sensor stays null, so onResume registers nothing and the
            // torch hint never appears.
            sensorManager = getSystemService(Context.SENSOR_SERVICE) as? SensorManager
            sensor = sensorManager?.getDefaultSensor(Sensor.TYPE_LIGHT)
        } catch (e: Exception) {
            reportException("init_sensor_manager", e)
        }

        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window.decorView.setBackgroundColor(Color.BLACK)
        // Picks the first scene without a photoUrl; indexOfFirst gives -1 when every scene has
        // one, and max turns that into 0, so with URLs on all four scenes scene 0 is selected.
        cameraHelper.setConfirmCallback(object : ConfirmCallback {
            override fun onConfirm() {
                val indexOutUploaded = photoScenes?.indexOfFirst {
                    it.photoUrl.isNullOrEmpty()
                } ?: 0
                val index = max(indexOutUploaded, 0)
                photoAdapter?.setSelectedPosition(index)
                selectPhoto(index)
            }
        })
        // 日志上报
        AppLogSender.setRealTimeLog(
            "1006784",
            EventParams.factory.of("orderId", orderId)
                .put("workMode", WorkModeUtils.getCurrentWorkMode())
                .put("taskCode", taskCode)
                .put("sceneId", sceneId)
                .put("sceneCount", photoScenes?.size)
                .put("requestId", requestId)
                .params
        )
    }

    /**
     * Runs once the content view exists, making the status bar translucent and padding the top bar
     * by the status bar height so the bar is not drawn beneath it.
     */
    override fun onContentReady() {
        super.onContentReady()
        StatusBarUtil.setTranslucentStatusBar(this, 0f)
        StatusBarUtil.addStatusBarHeightPadding(this, ll_top_bar)
    }

    private fun initPhotoViews() {
        // 初始化底部照片列表
        rv_photos.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // Adds 6dp of space to the right of every thumbnail.
        rv_photos.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                outRect.right = DisplayUtils.dp2px(this@OneStopCameraOfSamVerifyActivity, 6f)
            }
        })
        // The adapter gets the same scene objects this activity mutates, so notifyDataSetChanged
        // is enough to show their new state; its onStart callback re-evaluates the bottom button.
        photoAdapter = PhotoAdapter(
            requestId,
            photoScenes ?: emptyList(),
            orderId,
            taskCode,
            object : SelfExampleAdapter.OnItemClickListener {
                @SuppressLint("NotifyDataSetChanged")
                override fun onItemClick(index: Int) {
                    // Tapping the thumbnail that is already selected does nothing.
                    if (currentIndex == index) return
                    selectPhoto(index)
                }
            },
            object : CameraActionListener {
                override fun onStart() {
                    updateBottomButtonState()
                }
                override fun onStop() {}
                override fun onRelease() {}
            },
            WeakReference(this)
        )
        rv_photos.adapter = photoAdapter

        // 初始化相机预览
        previewView = findViewById(R.id.previewView)
        // Deferred to the view's message queue; the shutter and switch buttons are wired first,
        // then the camera provider is requested.
        previewView.post {
            updateCameraUi()

            // 监听相机初始化
            CameraHelper
                .requestProvider(applicationContext, object : CameraStateListener {
                    override fun onCameraReady(provider: ProcessCameraProvider) {
                        cameraProvider = provider
                        // The switch button, disabled in updateCameraUi, is enabled only when the
                        // device has both a back and a front camera.
                        findViewById<TextView>(R.id.btCameraSwitch).isEnabled =
                            CameraHelper.hasBackCamera(applicationContext) &&
                                CameraHelper.hasFrontCamera(applicationContext)

                        // 当前已有照片时不启动相机
                        val photo = photoScenes?.get(currentIndex)
                        val photoUrl = photo?.showPath()
                        // A scene that already has a photo is shown as an image, so the camera
                        // stays unbound; showPhotoSceneView binds it later when a scene without a
                        // photo is selected.
                        if (photoUrl != null) {
                            return
                        }

                        bindCameraUseCases()
                    }

                    override fun onCameraError(e: Exception) {
                        reportException("setup_camera_fail", e)
                    }
                })
        }

        findViewById<TextView>(R.id.cll_retake).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            val now = System.currentTimeMillis()
            // A non-positive configured interval falls back to 800 ms; with 800, a tap at 1000 ms
            // that follows one at 500 ms is dropped.
            val interval = RemoteConfig.ConfigReader2.getLong(
                "a_finish_photo_retake_click_interval", 800
            ).run {
                if (this > 0) this else 800
            }
            if (now - lastRetakeTime < interval) return@setOnClickListener
            lastRetakeTime = now

            AppLogSender.setRealTimeLog(
                "1006785", EventParams.factory
                    .of("orderId", orderId)
                    .put("requestId", requestId)
                    .put("workMode", WorkModeUtils.getCurrentWorkMode())
                    .put("taskCode", taskCode)
                    .put("action", "retake")
                    .params
            )

            // Cancels any upload for the scene, resets the scene to its original state and
            // redisplays it, which takes the camera branch of showPhotoSceneView.
            val curScene = photoScenes?.get(currentIndex)
            photoAdapter?.cancelUpload(currentIndex)
            curScene?.returnOriginalState()
            showPhotoSceneView(curScene)
        }

        findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            handleExitRequest()
        }
    }

    override fun onBackPressed() {
        // Back is ignored while either the inherited dialog or the quit dialog is on screen.
        if (!dialog.isShowing && !quitDialog.isShowing)
            handleExitRequest()
    }

    private fun handleExitRequest() {
        // Exits directly only when every non-null scene photoUrl is in uploadedUrls, otherwise the
        // quit dialog asks first; with no photoUrls at all, containsAll of an empty list is true
        // and it exits directly.
        if (!uploadedUrls.containsAll(
                    photoScenes?.mapNotNull {
                        it.photoUrl
                    } ?: emptyList<String>()
                    )
        ) {
            // 未全部上传，弹窗
            quitDialog.show()
            return
        } else {
            AppLogSender.setRealTimeLog(
                "1006785", EventParams.factory
                    .of("orderId", orderId)
                    .put("requestId", requestId)
                    .put("workMode", WorkModeUtils.getCurrentWorkMode())
                    .put("taskCode", taskCode)
                    .put("action", "direct")
                    .put("hasPhoto", hasAnyPhoto())
                    .params
            )
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 1001 with a path extra counts; the path replaces the current scene's
        // local photo and its remote URL is cleared before the scene is redisplayed.
        if (resultCode == 1001 && data != null) {
            val path = data.getStringExtra("path") ?: return
            photoScenes?.get(currentIndex)?.localPath = path
            photoScenes?.get(currentIndex)?.photoUrl = null
            selectPhoto(currentIndex)
        }
    }

    /**
     * Releases the sensor listener, camera binding, camera state observers, adapter work,
     * presenter and background executor.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        sensorManager?.unregisterListener(this, sensor)
        unbindCameraUseCases("onDestroy")
        camera?.cameraInfo?.cameraState?.removeObservers(this)

        photoAdapter?.disposeAll()

        cameraHelper.detachView()
        SamVehicleCheckHelper.clearResume()
        // After shutdown, new tasks are rejected, and runOnCameraExecutor's failure path handles
        // that.
        cameraExecutor.shutdown()
    }

    /**
     * 解除绑定相机
     */
    private fun unbindCameraUseCases(source: String?) {
        try {
            // Clearing the flag lets the next showPhotoSceneView bind again; the body is the same
            // for every source value.
            cameraStarting = false
            cameraProvider?.unbindAll()
            enableTorch(false)
        } catch (t: Exception) {
            reportException("camera_unbind_all", t)
            DevUtil.d(logTag, FontResolver.getStackTraceString(t))
        }
        // previewView is lateinit and is never set when onCreate finished early, so this check
        // keeps onDestroy from throwing UninitializedPropertyAccessException.
        if (::previewView.isInitialized) {
            previewView.visibility = View.GONE
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun showPhotoSceneView(scene: PhotoSceneModel?) {
        scene ?: return
        previewView.post {
            val curPhotoUrl = scene.showPath()

            // Photo branch: releases the camera, loads the image without the memory cache so a
            // retaken file at the same path is not served stale, and swaps the capture controls
            // for the retake and confirm buttons.
            if (curPhotoUrl != null) {
                cameraStarting = false
                unbindCameraUseCases("bindCameraUseCases")
                iv_photo_show.visibility = View.VISIBLE
                ImageRequestBuilder()
                    .context(this@OneStopCameraOfSamVerifyActivity)
                    .skipMemoryCache(true)
                    .decodeFormat(DecodeFormat.PREFER_RGB_565)
                    .url(curPhotoUrl)
                    .into(iv_photo_show)
                fl_take_photo_container.visibility = View.GONE
                ll_btn_container.visibility = View.VISIBLE
                // 重拍防抖
                lastRetakeTime = System.currentTimeMillis()
                // 隐藏手电筒
                flash_btn.visibility = View.GONE
                iv_pre_verify_scaning.visibility = View.GONE

                // Copies the displayed path into the selected scene's localPath.
                photoScenes?.get(currentIndex)?.localPath = curPhotoUrl

                // 刷新底部数据
                photoAdapter?.run {
                    notifyDataSetChanged()
                    updateBottomButtonState()
                    // The early return skips the camera branch below, but only when photoAdapter
                    // is non-null.
                    return@post
                }
            }
            // Camera branch: binds once per release, hides the photo and clears its drawable, and
            // shows the capture controls with the scan line.
            if (!cameraStarting) {
                cameraStarting = true
                bindCameraUseCases()
            }
            iv_photo_show.visibility = View.GONE
            iv_photo_show.setImageResource(0)
            fl_take_photo_container.visibility = View.VISIBLE
            ll_btn_container.visibility = View.GONE
            // 扫描感应线
            val isFront = selectedCamera == CameraSelector.LENS_FACING_FRONT
            iv_pre_verify_scaning.visibility = View.VISIBLE
            // The torch button shows only for the back lens.
            flash_btn.visibility = if (!isFront) View.VISIBLE else View.GONE

            // 刷新数据
            photoScenes?.get(currentIndex)?.returnOriginalState()
            photoAdapter?.notifyDataSetChanged()
            updateBottomButtonState()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updatePhotoInfo(pos: Int) {
        val photoScenes = photoScenes ?: return
        if (photoScenes.size <= pos) return
        val item: PhotoSceneModel = photoScenes[pos]
        // 标题和描述
        findViewById<TextView>(R.id.tv_title).text =
            "${pos + 1}/${photoScenes.size} ${item.mainTitle}"
        findViewById<TextView>(R.id.tv_desc).apply {
            // subTitle is parsed as HTML with its links turned into in-app web view spans;
            // LinkMovementMethod makes them tappable, and the transparent highlight hides the
            // press background.
            text = parseHtmlWithLinks(item.subTitle ?: "")
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = ContextCompat.getColor(context, R.color.transparent)
        }
        findViewById<TextView>(R.id.tv_bottom_desc).text = photoDesc

        // 小样本图片
        if (TextUtils.isEmpty(item.smallExampleIcon)) {
            ViewUtils.hide(fl_example)
        } else {
            ViewUtils.show(fl_example)
        }
        // The listener is replaced on every call, so it always opens the large example of the
        // scene at pos and logs that position 1-based.
        fl_example.setOnClickListener {
            DialogImageExample(this, this, null)
                .showContent(item.mainTitle, item.largeExampleIcon)

            // 埋点
            AppLogSender.setRealTimeLog("1006787",
                EventParams.factory
                    .of("orderId", this@OneStopCameraOfSamVerifyActivity.orderId)
                    .put("requestId", requestId)
                    .put("taskCode", taskCode)
                    .put("sceneId", sceneId)
                    .put("workMode", WorkModeUtils.getCurrentWorkMode())
                    .put("index", pos + 1)
                    .put("indexName", item.mainTitle).params
            )
        }
        // Loads the small example with rounded corners of 8, skipping the memory cache and
        // decoding as RGB_565.
        ImageRequestBuilder()
            .context(this)
            .url(item.smallExampleIcon)
            .skipMemoryCache(true)
            .decodeFormat(DecodeFormat.PREFER_RGB_565)
            .transform(RoundedCornersTransformation(AppContextHolder.getContext(), 8))
            .into(iv_small_example)
    }

    /**
     * Sets currentIndex first because updateBottomButtonState and showPhotoSceneView both read it
     * inside posted runnables.
     */
    private fun selectPhoto(index: Int) {
        currentIndex = index
        updatePhotoInfo(index)
        updateBottomButtonState()
        showPhotoSceneView(photoScenes?.get(index))
    }

    // 底部操作按钮
    @SuppressLint("NotifyDataSetChanged")
    private fun updateBottomButtonState() {
        previewView.post {
            val photoScenes = photoScenes
            val canTakeScene = photoScenes?.run {
                subList(currentIndex, size).firstOrNull {
                    it.isOptional != true && it.showPath().isNullOrEmpty()
                } ?: subList(0, currentIndex).firstOrNull {
                    it.isOptional != true && it.showPath().isNullOrEmpty()
                }
            }
            // With no scene left to shoot, the button becomes the submit action.
            if (canTakeScene == null) {
                // 无可拍摄的照片
                val uploading = photoScenes?.any {
                    it.isUploading()
                } == true
                val requiredUploadFailed = photoScenes?.any {
                    it.isRequiredUploadInvalid()
                } == true
                val txtBtnConfirm: CommonButtonLinearLayout = findViewById(R.id.cll_make_sure)
                txtBtnConfirm.setText(R.string.confirm_upload_btn_str)
                // The tap re-checks the uploading and failed states, since they may have changed
                // after the button was set up, and refreshes the button when it refuses.
                txtBtnConfirm.setOnClickListener {
                    if (ClickGuard.isFastClick(it)) return@setOnClickListener
                    if (photoScenes?.any {
                            it.isUploading()
                        } == true
                    ) {
                        DDToast.showToast("全部照片上传完成后才可以继续")
                        updateBottomButtonState()
                        return@setOnClickListener
                    }
                    if (photoScenes?.any {
                            it.isRequiredUploadInvalid()
                        } == true
                    ) {
                        DDToast.showToast("照片上传失败，请点击失败照片重试")
                        updateBottomButtonState()
                        return@setOnClickListener
                    }
                    // Every scene contributes one entry in list order, with an empty string where
                    // it lacks a photoUrl, so positions line up with scenes.
                    val photos = photoScenes?.map {
                        it.photoUrl.takeIf { u -> u?.isNotEmpty() == true } ?: ""
                    } ?: emptyList()
                    // 日志上报
                    AppLogSender.setRealTimeLog(
                        "1006788", EventParams.factory
                            .of("orderId", orderId)
                            .put("requestId", requestId)
                            .put("workMode", WorkModeUtils.getCurrentWorkMode())
                            .put("taskCode", taskCode)
                            .put("photoCount", photos.size)
                            .params
                    )
                    // 提交服务端
                    cameraHelper.uploadVehiclePhotos(taskCode, photos)
                }
                // The button is enabled only when nothing is uploading and no required upload has
                // failed; otherwise the cover over it catches taps through
                // UploadToastClickListener.
                txtBtnConfirm.isEnabled = !uploading && !requiredUploadFailed
                findViewById<View>(R.id.v_disable_cover)
                    .setOnClickListener(UploadToastClickListener(uploading))
                ViewUtils.setVisible(findViewById(R.id.v_disable_cover), !txtBtnConfirm.isEnabled)
            } else {
                // 拍摄下一张
                findViewById<CommonButtonLinearLayout>(R.id.cll_make_sure).apply {
                    setText("拍下一张")
                    setOnClickListener {
                        if (ClickGuard.isFastClick(it)) return@setOnClickListener
                        // log
                        AppLogSender.setRealTimeLog("1006785",
                            EventParams.factory
                                .of("orderId", orderId)
                                .put("requestId", requestId)
                                .put("workMode", WorkModeUtils.getCurrentWorkMode())
                                .put("taskCode", taskCode)
                                .put("action", "next")
                                .params
                        )
                        // indexOf looks up the chosen scene object itself; the adapter selection
                        // and scroll move first, so the thumbnail strip follows the new scene.
                        val index =
                            photoScenes?.indexOf(canTakeScene) ?: 0
                        photoAdapter?.setSelectedPosition(index)
                        photoAdapter?.notifyDataSetChanged()
                        rv_photos.smoothScrollToPosition(index)
                        selectPhoto(index)
                    }
                    isEnabled = true
                }
                ViewUtils.setVisible(findViewById(R.id.v_disable_cover), false)
            }
        }
    }

    /**
     * Drops the work once the activity is finishing or destroyed, and swallows any exception the
     * work throws.
     */
    private fun runOnMainExecutor(doSth: () -> Unit) {
        uiMainExecutor.execute {
            if (isFinishing || isDestroyed) return@execute
            runCatching(doSth)
        }
    }

    /**
     * Exceptions inside the task are swallowed; if the executor rejects the task, for example
     * after onDestroy's shutdown, any dialog being shown is dismissed on the main thread.
     */
    private fun runOnCameraExecutor(doSth: () -> Unit) {
        runCatching {
            cameraExecutor.execute(
                Runnable {
                    runCatching(doSth)
                })
        }.onFailure {
            // 失败后，释放正在展示的dialog
            runOnMainExecutor {
                dismissDialog()
            }
        }
    }

    /**
     * Reads the last known address and coordinates from PhoneInfo, using an empty address when
     * none is known, and watermarks on the calling thread.
     */
    fun addWatermarkWithLocation(
        filePath: String,
        photoUUID: String,
    ) {
        val addr = PhoneInfo.locateAddr ?: ""
        val lat = PhoneInfo.lat
        val lon = PhoneInfo.lng

        applyWatermark(
            filePath,
            photoUUID,
            addr,
            lat,
            lon
        )
    }

    /**
     * 绘制水印
     */
    fun applyWatermark(
        filePath: String,
        photoUUID: String,
        address: String,
        latitude: Double,
        longitude: Double
    ) {

        // 水印
        val a_dada_water_mark =
            RemoteConfig.ConfigReader2.getString("a_dada_water_mark").split(",")

        // 水印设置
        val waterMarkConfig = finishPreCondition?.photoCondition?.waterMarkConfig

        // 位置 经纬度 时间
        val location = "位置：${address}"
        // Coordinates are truncated to two decimals by formatLatLng before drawing.
        val coordinate = formatLatLng(latitude, longitude)
        val date = "时间：${DateUtils2.formatDateTime(System.currentTimeMillis())}"

        if (a_dada_water_mark.isNotEmpty()) {
            val startWatermark = System.currentTimeMillis()
            val stringList = java.util.ArrayList<String>()
            // The remote list fixes which lines are drawn and in what order; entries other than
            // location, coordinate and date are skipped, and each line can be turned off by the
            // scene config's close flags, so "date,location" with closeAddr true draws only the
            // time.
            a_dada_water_mark.forEach {
                try {
                    when (it) {
                        "location" -> {
                            // 地址水印
                            if (waterMarkConfig?.closeAddr != true)
                                stringList.add(stringList.size, location)
                        }
                        "coordinate" -> {
                            // 经纬度水印
                            if (waterMarkConfig?.closeLng != true)
                                stringList.add(stringList.size, coordinate)
                        }
                        "date" -> {
                            // 时间水印
                            if (waterMarkConfig?.closeTime != true)
                                stringList.add(stringList.size, date)
                        }
                    }
                } catch (e: Exception) {
                    reportException("watermark_type_parse", e)
                }
            }
            // Non-empty custom watermark text from the config is always the last line.
            photoWatermark?.run {
                if (isNotEmpty()) {
                    // 自定义文案水印
                    stringList.add(this)
                }
            }
            // Draws the lines onto the image at filePath and writes the result back over that same
            // file; a null bitmap leaves the file untouched and logs success 0.
            val bitmap = WaterMarkUtil.drawTextWatermark(
                File(filePath),
                40f,
                Color.WHITE,
                20f,
                40f,
                stringList
            )
            saveWatermarkBitmap(bitmap, filePath)
            // 日志
            AppLogSender.setRealTimeLog(
                "1006786",
                EventParams.factory
                    .of("orderId", orderId)
                    .put("workMode", WorkModeUtils.getCurrentWorkMode())
                    .put("taskCode", taskCode)
                    .put("requestId", requestId)
                    .put("index", currentIndex)
                    .put("success", if (bitmap != null) 1 else 0)
                    .put("photoUUID", photoUUID)
                    .put("watermarkCost",
                        System.currentTimeMillis() - startWatermark)
                    .params
            )
        }
    }

    /**
     * Returns without writing for a null or recycled bitmap; the bitmap is recycled after saving,
     * so callers must not use it afterwards.
     */
    private fun saveWatermarkBitmap(
        waterBitmap: Bitmap?,
        filePath: String
    ) {
        if (waterBitmap == null || waterBitmap.isRecycled) {
            return
        }
        WaterMarkUtil.saveBitmapToPath(
            waterBitmap,
            filePath,
            Bitmap.CompressFormat.JPEG,
            40,
            false
        )
        waterBitmap.recycle()
    }

    /**
     * 绑定相机
     */
    fun bindCameraUseCases() {
        // Every bind starts with the torch treated as off and its icon reset to match.
        flashOn = false
        findViewById<ImageView>(R.id.flash_btn)
            .setImageResource(
                if (flashOn)
                    R.drawable.ic_flash_light_on_new else R.drawable.ic_flash_light_off_new
            )

        // Preview and capture share the same aspect ratio and rotation so the saved photo matches
        // the framing on screen.
        val screenAspectRatio = CameraHelper.pickAspectRatio(previewView)
        val imageRotation = getDisplayRotation()
        val cameraSelector =
            if (selectedCamera == CameraSelector.LENS_FACING_BACK) {
                CameraSelector.DEFAULT_BACK_CAMERA
            } else {
                CameraSelector.DEFAULT_FRONT_CAMERA
            }

        // 构建预览
        val builder = Preview.Builder()
            .setTargetAspectRatio(screenAspectRatio)
            .setTargetRotation(imageRotation)
        preview = builder.build()

        // 构建拍照
        imageCapture = ImageCapture.Builder()
            .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
            .setTargetAspectRatio(screenAspectRatio)
            .setTargetRotation(imageRotation
            ).build()

        try {
            // 解除所有的监听并移除生命周期
            unbindCameraUseCases("bindCameraUseCases")
            camera?.cameraInfo?.let { removeCameraObservers(it) }

            previewView.visibility = View.VISIBLE

            try {
                camera = cameraProvider?.bindToLifecycle(
                    this, cameraSelector, preview, imageCapture
                )
            } catch (e: IllegalArgumentException) {
                reportException("bind_camera_illegal_argument", e)
                val msg = FontResolver.getStackTraceString(e)
                // Only the no-camera message triggers a retry with an unfiltered selector that
                // accepts any camera; any other illegal-argument error leaves camera unassigned by
                // this call.
                if (msg.contains("No available camera can be found")) {
                    // 可能手机不支持默认类型的,重新获取
                    camera = cameraProvider?.bindToLifecycle(
                        this,
                        CameraSelector.Builder().build(),
                        preview, imageCapture
                    )
                }
            }

            // The surface is attached after binding, and the bound camera's state is then
            // observed.
            preview?.setSurfaceProvider(previewView.surfaceProvider)
            // 监听状态
            camera?.cameraInfo?.let { cameraInfo ->
                observeCameraState(cameraInfo)
            }
        } catch (e: Exception) {
            reportException("bind_camera_use_cases", e)
        }
    }

    /**
     * Falls back to ROTATION_0 while the preview has no display, for example before it is
     * attached.
     */
    private fun getDisplayRotation(): Int {
        return if (previewView.display == null) Surface.ROTATION_0
        else previewView.display.rotation
    }

    /**
     * Tied to this activity's lifecycle; logs every state and keeps in cameraState the latest
     * state whose error differs by code or cause message, clearing it whenever the state type
     * changes.
     */
    private fun observeCameraState(cameraInfo: CameraInfo) {
        cameraInfo.cameraState.observe(this) { newCameraState ->
            DevUtil.d(logTag, "${newCameraState.type} ${newCameraState.error}")
            if (newCameraState.type != cameraState?.type) {
                cameraState = null
            }
            newCameraState.error?.run {
                if (code != cameraState?.error?.code || cause?.message != cameraState?.error?.cause?.message) {
                    cameraState = newCameraState
                }
            }
        }
    }

    private fun removeCameraObservers(cameraInfo: CameraInfo) {
        cameraInfo.cameraState.removeObservers(this)
    }

    private fun updateCameraUi() {
        // 拍照
        findViewById<ImageView>(R.id.capture_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Ignores fast repeats and taps during an ongoing capture, then refuses when
                    // the bound camera is not open or no capture use case exists.
                    if (ClickGuard.isFastClick(v) || isTakingPhoto) return

                    // 此时需要判断摄像头是否能用
                    if (!checkCameraAvailable()) return

                    val capture = imageCapture ?: return
                    isTakingPhoto = true
                    // Each capture writes to a new UUID-named JPEG in the cache directory, and the
                    // same UUID is logged with the watermark result.
                    val photoUuid = UUID.randomUUID().toString()
                    val photoFile = File(cacheDir, "$photoUuid.jpg")
                    val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile).build()
                    runOnCameraExecutor {
                        // The saved callback runs on cameraExecutor, so compression and
                        // watermarking stay off the main thread; savedUri falls back to the target
                        // file's Uri.
                        capture.takePicture(outputOptions, cameraExecutor,
                            object : ImageCapture.OnImageSavedCallback {
                                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                                    processLegacyCapturedPhoto(
                                        outputFileResults.savedUri ?: Uri.fromFile(photoFile),
                                        photoUuid
                                    )
                                }

                                override fun onError(exception: ImageCaptureException) {
                                    reportException("take_photo_error", exception)
                                    // An error only clears the in-progress flag, on the main
                                    // thread, so the shutter can be tapped again.
                                    runOnMainExecutor {
                                        isTakingPhoto = false
                                    }
                                }
                            })
                    }
                }
            })
        findViewById<TextView>(R.id.btCameraSwitch).apply {
            isEnabled = false
            setOnClickListener {
                if (ClickGuard.isFastClick(it)) return@setOnClickListener
                // Flips between the front (0) and back (1) lens constants and rebinds; the flash
                // button hides for the front lens.
                selectedCamera = if (selectedCamera == 0) 1 else 0
                // 前置摄像头不展示手电筒
                val isFront = selectedCamera == CameraSelector.LENS_FACING_FRONT
                flash_btn.visibility =
                    if (isFront) View.GONE else View.VISIBLE
                bindCameraUseCases()
            }
        }
        findViewById<ImageView>(R.id.flash_btn).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            val enable = !flashOn
            // Only switching the torch off counts as manual, which stops later automatic torch-on;
            // the centre hint toggles the torch without setting it.
            if (!enable) manualTorchOff = true
            enableTorch(enable)
        }
        findViewById<TextView>(R.id.tv_torch_center).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            enableTorch(!flashOn)
        }
    }

    /**
     * Does nothing for the front lens or when no camera is bound; flashOn and the icon change only
     * once the torch future completes on the main thread, and the centre hint is hidden then.
     */
    private fun enableTorch(needOpen: Boolean) {
        if (selectedCamera == CameraSelector.LENS_FACING_FRONT) return
        camera?.cameraControl?.enableTorch(needOpen)?.apply {
            addListener({
                flashOn = needOpen
                findViewById<ImageView>(R.id.flash_btn)
                    .setImageResource(
                        if (flashOn) R.drawable.ic_flash_light_on_new
                        else R.drawable.ic_flash_light_off_new
                    )
                // 隐藏屏幕中间的提示入口
                findViewById<TextView>(R.id.tv_torch_center).visibility = View.GONE
            }, ContextCompat.getMainExecutor(this@OneStopCameraOfSamVerifyActivity))
        }
    }

    /**
     * Reads the live state of the bound camera; anything other than OPEN, including no camera at
     * all, is reported, shows a toast and returns false. Error codes 1, 2, 3 and 5 get the in-use
     * message, while other codes or no error get the unavailable one, whose wording and detail
     * depend on the config flag.
     */
    private fun checkCameraAvailable(): Boolean {
        // 此时需要判断摄像头是否能用
        val cssFixBugEnable = ConfigKeys.isCssFixBugEnabled()
        camera?.cameraInfo?.cameraState?.value.let { cameraState ->
            if (cameraState?.type != CameraState.Type.OPEN) {
                val errorCode = cameraState?.error?.code
                val detail = if (cssFixBugEnable) {
                    "cameraState=${cameraState?.type}, errorCode=${errorCode}, " +
                            "errorMsg=${cameraState?.error?.cause?.message}"
                } else {
                    "cameraState=${cameraState?.type}, errorCode=${errorCode}"
                }
                // 这几类错误码按相机被占用提示
                if (errorCode == 1 || errorCode == 2 || errorCode == 3 || errorCode == 5) {
                    reportException("take_photo_available_camera_in_use", IllegalStateException(detail))
                    DDToast.showToast("请检查相机是否被其他App占用，稍后再试")
                } else {
                    reportException("take_photo_available_camera_unavailable", IllegalStateException(detail))
                    DDToast.showToast(
                        if (cssFixBugEnable) "相机暂时不可用，请重启App或手机"
                        else "相机暂时不可用，请稍后再试"
                    )
                }
                return false
            }
        }
        return true
    }

    /**
     * Runs on cameraExecutor after a capture is saved: compresses through the handler chain,
     * watermarks the compressed file, then stores it on the scene and refreshes the UI on the main
     * thread.
     */
    fun processLegacyCapturedPhoto(savedUri: Uri?, photoUuid: String) {
        val photoCompressStart = System.currentTimeMillis()
        // The scene the photo was taken for, kept while it is compressed in the background
        val sceneIndex = currentIndex
        // Makes onNext run its body at most once, even if both chain callbacks fire or fire from
        // different threads.
        val isHandled = AtomicBoolean(false)
        val onNext: (String) -> Unit = { compressPath ->
            // 压缩结果只处理一次
            if (isHandled.compareAndSet(false, true)) {
                // A blank path means compression failed; the photo is then neither watermarked nor
                // stored on the scene.
                val compressSuccess = compressPath.trim().isNotEmpty()
                if (compressSuccess) {
                    // 压缩成功之后，添加水印
                    addWatermarkWithLocation(compressPath, photoUuid)
                }
                DevUtil.d(logTag, "compress cost ${System.currentTimeMillis() - photoCompressStart}")
                runOnMainExecutor {
                    isTakingPhoto = false
                    if (compressSuccess) {
                        // Writes to sceneIndex, the scene current at shutter time, even if the
                        // user has moved on, then refreshes whichever scene is selected now.
                        photoScenes?.get(sceneIndex)?.localPath = compressPath
                        photoScenes?.get(sceneIndex)?.photoUrl = null
                    }
                    // 更新主页面照片
                    selectPhoto(currentIndex)
                }
            }
        }

        // Without a launcher context the chain is skipped and the raw saved path is treated as the
        // compressed one, so it is still watermarked; an empty path counts as failure.
        val context = CameraLauncher.launcherContext
        if (context != null) {
            val handler: ChainHandler = PrimaryHandler()
            handler.next = NextStepCallback { compressPath: String -> onNext(compressPath) }
            handler.reporter = CompressResultListener { onNext("") }
            handler.process(context, savedUri?.path ?: "")
        } else {
            reportException("compress_camera_context_null", null)
            onNext(savedUri?.path ?: "")
        }
    }

    private fun parseHtmlWithLinks(html: String): SpannableStringBuilder {
        // Compact mode is used on N and later, the deprecated single-argument call before that.
        val spanStringByHtml: Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(html)
        }
        // 解析html中超链接，并自定义颜色
        val builder = SpannableStringBuilder(spanStringByHtml)
        // Each URL span is swapped for a clickable span over the same range and flags that opens
        // its URL in ActivityWebView.
        for (span in builder.getSpans(0, spanStringByHtml.length, URLSpan::class.java)) {
            val start = builder.getSpanStart(span)
            val end = builder.getSpanEnd(span)
            val flags = builder.getSpanFlags(span)
            builder.removeSpan(span)
            builder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    startActivity(ActivityWebView.createIntent(this@OneStopCameraOfSamVerifyActivity, span.url))
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    try {
                        // The colour comes from the first font colour found inside a link in the
                        // same HTML, else #008cff; an unparseable colour is reported and the paint
                        // keeps its default colour.
                        ds.color = Color.parseColor(extractLinkColor(html) ?: "#008cff")
                    } catch (throwable: Throwable) {
                        reportException("html_color_parse", throwable)
                        throwable.printStackTrace()
                    }
                    ds.isUnderlineText = false
                }
            }, start, end, flags)
        }
        return builder
    }

    /**
     * Returns group 2, the colour, of the first link wrapping a font tag; for <a href="x"><font
     * color="#ff0000">Go</font></a> it returns "#ff0000", and it returns null when nothing
     * matches.
     */
    private fun extractLinkColor(html: String): String? {
        val regex = Regex(
            "<a[^>]*>.*?<font\\s+color=(['\"])(#.*?)\\1.*?</font>.*?</a>",
            RegexOption.DOT_MATCHES_ALL
        )
        return regex.find(html)?.groupValues?.get(2)
    }

    override fun onGuoBuFailed() {
    }

    /**
     * Cancellation logs an event and closes the screen.
     */
    override fun onGuoBuCancelled() {
        AppLogSender.setRealTimeLog(
            "1006602",
            EventParams.factory
                .of("orderId", orderId)
                .put("requestId", requestId)
                .put("workMode", WorkModeUtils.getCurrentWorkMode())
                .put("finishType", 0)
                .put("designationName", null)
                .params
        )
        finish()
    }

    override fun showGuoBuResult(response: GuoBuResult?, showRefreshPage: Boolean) {
    }

    fun onPhotosNeedReUpload(isAllNeedReUpload: Boolean) {
    }

    override fun isStatusBarTransparent(): Boolean {
        return true
    }

    /**
     * onPause unbinds the camera and clears cameraStarting, so selectPhoto here binds the camera
     * again for a scene without a photo.
     */
    override fun onResume() {
        super.onResume()
        sensor?.also {
            sensorManager?.registerListener(this, it, SensorManager.SENSOR_DELAY_NORMAL)
        }
        // 恢复界面状态
        selectPhoto(currentIndex)
    }

    /**
     * Stops light readings and releases the camera while the activity is in the background.
     */
    override fun onPause() {
        super.onPause()
        sensorManager?.unregisterListener(this, sensor)
        unbindCameraUseCases("onPause")
    }

    /**
     * With threshold 10, a lux of 5 shows the hint and switches the torch on, 30 only shows the
     * hint, and 90 hides it; the hint needs a flash unit, the torch off, the back lens and a
     * current scene without a photo.
     */
    override fun onSensorChanged(event: SensorEvent) {
        val lux = event.values.getOrNull(0) ?: return
        CameraLogger.trackEvent("当前环境光：$lux")
        // 若值过高则不再继续
        if (lux < 80 &&
            camera?.cameraInfo?.hasFlashUnit() == true &&
            !flashOn &&
            selectedCamera != CameraSelector.LENS_FACING_FRONT
        ) {
            // 如果当前不存在拍摄的图片，并且手电筒未开启
            if (photoScenes?.get(currentIndex)?.showPath() == null) {
                val tvTorchCenter = findViewById<TextView>(R.id.tv_torch_center)
                // The icon is set only when the hint goes from hidden to visible.
                if (tvTorchCenter.visibility == View.GONE) {
                    // 屏幕中心手动开启入口
                    findViewById<TextView>(R.id.tv_torch_center).visibility =
                        View.VISIBLE
                    tvTorchCenter.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0, R.drawable.ic_torch_off_hight, 0, 0
                    )
                }
                // 自动开启手电筒
                if (!manualTorchOff
                    && torchThreshold > 0
                    && lux > 0
                    && lux < torchThreshold
                ) enableTorch(true)
            } else {
                // 已有照片时隐藏
                findViewById<TextView>(R.id.tv_torch_center).visibility = View.GONE
            }
        } else findViewById<TextView>(R.id.tv_torch_center).visibility = View.GONE
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
    }

    /**
     * 将原始坐标保留两位小数，舍去多余位数
     */
    private fun formatCoordinate(value: Double): String {
        // NaN and infinite values give "0.00"; otherwise the value is truncated toward zero to two
        // places, so 39.98765 becomes "39.98" and -116.456 becomes "-116.45".
        if (value.isNaN() || value.isInfinite()) return "0.00"
        return BigDecimal.valueOf(value)
            .setScale(2, RoundingMode.DOWN)
            .toPlainString()
    }

    /**
     * When formatting throws, the error is reported and the unformatted values are used.
     */
    private fun formatLatLng(lat: Double, lng: Double): String {
        return try {
            "经纬度：${formatCoordinate(lat)}，${formatCoordinate(lng)}"
        } catch (e: Exception) {
            reportException("watermark_lng_lat_format", e)
            "经纬度：${lat}，${lng}"
        }
    }

    /**
     * Sends at most one report per type every 3 seconds: a type sent at 0 ms is dropped at 2000 ms
     * and sent again at 3500 ms.
     */
    private fun reportException(
        type: String, t: Throwable?
    ) {
        // 同类型异常3秒内只上报一次
        runCatching {
            val now = System.currentTimeMillis()
            val lastReportTime = pageExceptionReportTimeMap[type] ?: 0L
            if (now - lastReportTime < 3000) {
                // runCatching's lambda is inline, so this return leaves reportException itself.
                return
            }

            pageExceptionReportTimeMap[type] = now
            // err carries the throwable's text plus its stack frames one per line, and is empty
            // when there is none.
            AppLogSender.sendLogNew(
                1102032,
                EventParams.factory.of("type", type)
                    .put("orderId", orderId)
                    .put("requestId", requestId)
                    .put("workMode", WorkModeUtils.getCurrentWorkMode())
                    .put("index", currentIndex)
                    .put(
                        "err", t?.let {
                            "$it\n${it.stackTrace.joinToString("\n")}"
                        } ?: ""
                    )
                    .params
            )
        }
    }

    /**
     * True when any scene has either a local or a remote photo path.
     */
    private fun hasAnyPhoto(): Boolean {
        return photoScenes?.any {
            !it.localPath.isNullOrEmpty() || !it.photoUrl.isNullOrEmpty()
        } == true
    }

    /**
     * Counts taps on the cover over the disabled submit button; created while uploading, it shows
     * the wait toast on every fourth tap, and created otherwise, it ignores taps.
     */
    private class UploadToastClickListener(isUploading: Boolean) : View.OnClickListener {
        private var clickTimes = if (isUploading) 0 else -1

        override fun onClick(v: View?) {
            if (clickTimes == -1) return
            clickTimes++
            if (clickTimes > 3) {
                DDToast.showToast("照片较多，请耐心等待上传")
                clickTimes = 0
            }
        }
    }

    companion object
}
