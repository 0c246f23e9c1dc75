/*
 * Runs a step-by-step delivery photo flow over a list of PhotoSceneModel entries. onCreate picks
 * the list from the PreCondition extra: the photo condition's scenes, or the scenes of the
 * designation whose name matches. selectPhoto sets currentIndex, then refreshes the header, the
 * confirm button and the main area. The main area either shows the scene's stored image with the
 * camera unbound, or binds CameraX preview and capture use cases for a new shot. Capture results,
 * draw-circle events and activity results write into the same scene objects the adapter reads,
 * while DbHelper keeps uploaded URLs between launches and the presenter submits them.
 */
package com.velvafen.mobile.delivery.camera

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.LayoutInflater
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
import app.util3.AppContextHolder
import app.common.permission.DateUtils2
import app.util3.DisplayUtils
import app.util3.EventParams
import app.util3.FontResolver
import app.util3.RemoteConfig
import app.util3.StatusBarUtil
import app.util3.DistanceFormatter as StringUtil
import app.util3.ViewUtils
import app.image.target.ImageRequestBuilder
import app.image.target.RoundedCornersTransformation
import app.core.click.ClickDebounceUtils
import app.camera.util.CameraTracker
import app.camera.callback.CameraCallback
import app.camera.callback.CameraHelper
import app.camera.callback.CaptureListener
import app.camera.callback.PhotoUploadAdapter
import app.order.precondition.submit.PreConditionPresenter
import app.navigation.RouteNavigator
import app.database.DbHelper
import k.i.g.f.j.event.DrawCircleFinishEvent
import app.fragment.selfie.SelfExampleAdapter
import app.delivery.guobu.GuoBuCallback
import app.common.permission.WorkModeUtils
import app.dialog.callback.ConfirmCallback
import app.config.ConfigKeys
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.load.DecodeFormat
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.ActivityWebView
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.deliveryfinish.reupload.ReUploadFailDeliveryFinishPic
import com.velvafen.mobile.delivery.home.ActivityMain
import com.velvafen.mobile.delivery.pojo.DeliveryPhotoRecord
import com.velvafen.mobile.delivery.pojo.GuoBuResult
import com.velvafen.mobile.delivery.pojo.OrderFinishPreDoneEvent
import com.velvafen.mobile.delivery.pojo.PhotoCaptureLocation
import com.velvafen.mobile.delivery.pojo.PhotoSceneModel
import com.velvafen.mobile.delivery.pojo.PreCondition
import com.velvafen.mobile.delivery.utils.WaterMarkUtil
import com.velvafen.mobile.delivery.view.ZoomSwitchView
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout
import com.velvafen.tflite.TFLiteManager
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.view.DDToast
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

@Route(path = "/one/stop/camera/activity/new")
class OneStopCameraNewActivity : ImdadaActivity(), SensorEventListener,
    GuoBuCallback {
    /**
     * Returns the layout that provides every view id looked up below, such as previewView,
     * rv_photos and cll_make_sure.
     */
    override fun getLayoutId(): Int = R.layout.acitivity_one_stop_camera_new

    /**
     * Read from the "order_id" extra in onCreate; most call sites fall back to 0L when it is null.
     */
    var orderId: Long? = null
    var requestId: String? = null
    /**
     * Keeps only the Number elements of the serializable extra, converted to Long, so a list of
     * the wrong type becomes null rather than throwing; it is handed to the adapter as is.
     */
    private var togetherOrderIds: List<Long>? = null
    private val presenter = PreConditionPresenter()
    private var preCondition: PreCondition? = null
    private var designationName: String? = null
    /**
     * Either "type_face" or "type_designation", set in onCreate from whether a designation name
     * was passed. It selects the scene source, the DbHelper key and which presenter call is made
     * on confirm.
     */
    private var photoType: String = "type_face"
    private var photoDesc: String? = null
    /**
     * Set only when the extras contain "reason_id", so it stays null rather than 0 when the key is
     * absent.
     */
    private var reasonId: Long? = null
    private var photoWatermark: String? = null
    private var sensorManager: SensorManager? = null
    private var lightSensor: Sensor? = null
    val logTag = "WJ_TEST_TAG"
    /**
     * Set once the user turns the torch off with flash_btn and never cleared, so onSensorChanged
     * stops auto-enabling the torch for the rest of this activity. The centre torch hint does not
     * set it.
     */
    private var torchManualOff = false
    var selectedCamera = 1  // 当前选中的摄像头 1-后置  0-前置
    /**
     * Result of the last bindToLifecycle call; null until a bind succeeds. Torch control, state
     * checks and the wide-angle manager all read it.
     */
    var camera: Camera? = null
    var wideAngleManager: DeliveryFinishWideAngleManager? = null
    private var photoAdapter: PhotoUploadAdapter? = null
    private lateinit var previewView: PreviewView
    private lateinit var cameraProvider: ProcessCameraProvider
    /**
     * Holds the Preview use case; bindCameraUseCases rebuilds it on every bind and attaches
     * previewView's surface provider to it.
     */
    private var imageCapture: Preview? = null
    /**
     * Holds the ImageCapture use case, rebuilt on every bind in minimize-latency mode with the
     * preview's aspect ratio and rotation.
     */
    var imageAnalysis: ImageCapture? = null
    val cameraExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    private var torchOn = false
    /**
     * Last distinct error state recorded by observeCameraState; cleared whenever the state type
     * changes.
     */
    private var cameraState: CameraState? = null
    var isSaving = false

    /**
     * Auto-torch cut-off for the light sensor reading, default 10. onSensorChanged also needs the
     * reading above 0, so a configured value of 0 or less turns auto-torch off entirely.
     */
    private val torchThreshold = RemoteConfig.getInt("a_camera_auto_torch_threshold", 10)

    /**
     * Index of the selected scene. Most reads use photoScenes?.get(currentIndex), which throws
     * when the list is non-null and the index is out of range, so it must stay inside the list.
     */
    var currentIndex: Int = 0
    /**
     * Shared by the retake throttle and showPhotoScene. Showing a stored image also stamps it, so
     * a retake tap that comes right after an image appears is ignored.
     */
    private var lastCaptureTime: Long = 0L
    var photoScenes: List<PhotoSceneModel>? = null

    /**
     * URLs restored from the database in initializeUI. confirmExit treats any current URL not in
     * this list as unsaved work and shows quitDialog.
     */
    private val uploadedUrls: MutableList<String> = mutableListOf()

    /**
     * Last report time per logException type, used to send at most one report per type every 3000
     * ms.
     */
    private val oneStopPageExceptionReportTimeMap: HashMap<String, Long> = HashMap()

    /**
     * Built lazily on the first exit prompt. Cancel only logs and dismisses, so the user stays on
     * the page. Submit logs, saves records, dismisses and finishes.
     */
    private val quitDialog: MultiDialogView by lazy {
        val view =
            LayoutInflater.from(this).inflate(R.layout.dialog_save_and_quit, null, false)
        val multiDialog = MultiDialogView.Builder(this).setCustomView(view).setIconType(0).create()
            .setTouchOutsideCancel(false)
        view.findViewById<View>(R.id.tv_cancel).setOnClickListener {
            if (ClickDebounceUtils.isFastClick(it)) return@setOnClickListener
            AppLogSender.setRealTimeLog(
                "1006608",
                EventParams.factory.of("orderId", orderId)
                    .put("workMode", WorkModeUtils.getCurrentWorkMode()).put("btnType", 0).params
            )
            multiDialog.dismiss()
        }
        view.findViewById<View>(R.id.tv_submit).setOnClickListener {
            if (ClickDebounceUtils.isFastClick(it)) return@setOnClickListener
            AppLogSender.setRealTimeLog(
                "1006608",
                EventParams.factory.of("orderId", orderId)
                    .put("workMode", WorkModeUtils.getCurrentWorkMode()).put("btnType", 1).params
            )
            // Records are written before finish so initializeUI can restore these URLs the next
            // time the page opens for this order and type.
            saveRecords()
            multiDialog.dismiss()
            finish()
        }
        multiDialog
    }

    /**
     * Makes the status bar translucent, then pads ll_top_bar by the status bar height so the top
     * bar content sits below it.
     */
    override fun onContentReady() {
        super.onContentReady()
        StatusBarUtil.apply {
            setTranslucentStatusBar(this@OneStopCameraNewActivity, 0f)
            addStatusBarHeightPadding(
                this@OneStopCameraNewActivity,
                findViewById<LinearLayout>(R.id.ll_top_bar)
            )
        }
    }

    override fun isStatusBarTransparent(): Boolean {
        return true;
    }


    /**
     * currentIndex is assigned first because updateCaptureButtons and showPhotoScene read it
     * inside posted runnables, not through their arguments.
     */
    private fun selectPhoto(index: Int) {
        currentIndex = index

        updateSceneHeader(index)
        updateCaptureButtons()
        // get(index) throws for an out-of-range index whenever photoScenes is non-null.
        showPhotoScene(photoScenes?.get(index))
    }

    /**
     * Stores a capture result into the scene at curIndex and sets uploadFlag to 0, the same value
     * set after a draw-circle edit. A null UUID is stored as an empty string. Only a scene that is
     * still selected is redrawn; otherwise the user has moved on and only the thumbnail strip is
     * refreshed.
     */
    fun handlePhotoResult(
        photoFilePath: String?,
        photoUUID: String?,
        captureLocation: PhotoCaptureLocation?,
        curIndex: Int
    ) {
        // 添加Activity状态检查，防止在Activity销毁后执行UI更新
        if (isFinishing || isDestroyed) {
            return
        }
        // getOrNull skips the update when curIndex is out of range; showPhotoScene then returns
        // early on the null scene, or the adapter is simply refreshed.
        val scene = photoScenes?.getOrNull(curIndex)
        scene?.apply {
            localPath = photoFilePath
            uploadFlag = 0
            this.photoUUID = photoUUID.orEmpty()
            this.captureLocation = captureLocation
        }

        if (currentIndex == curIndex) {
            showPhotoScene(scene)
        } else {
            photoAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Parses the subtitle HTML (compact mode on API 24 and above) and swaps each URLSpan for a
     * ClickableSpan with the same range and flags. Each span opens ActivityWebView with that
     * span's URL. Links take the first font colour found inside an anchor, or #008cff when there
     * is none, and lose their underline.
     */
    private fun buildClickableHtml(html: String): SpannableStringBuilder {
        val spanned = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(html)
        }
        val builder = SpannableStringBuilder(spanned)
        val urlSpans = builder.getSpans(0, spanned.length, URLSpan::class.java)
        for (urlSpan in urlSpans) {
            val start = builder.getSpanStart(urlSpan)
            val end = builder.getSpanEnd(urlSpan)
            val flags = builder.getSpanFlags(urlSpan)
            builder.removeSpan(urlSpan)
            builder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    this@OneStopCameraNewActivity.startActivity(
                        ActivityWebView.createIntent(
                            this@OneStopCameraNewActivity, urlSpan.url
                        )
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    try {
                        // parseColor throws on a value it cannot read, such as a three-digit
                        // "#f60". The catch logs it and keeps the colour super.updateDrawState
                        // already set.
                        ds.color = Color.parseColor(extractHtmlColor(html) ?: "#008cff")
                    } catch (e: Throwable) {
                        logException("html_color_parse", e)
                        e.printStackTrace()
                    }
                    ds.isUnderlineText = false
                }
            }, start, end, flags)
        }
        return builder
    }
    /**
     * Only the first match is used. For <a href='u'><font color="#ff6600">x</font></a>, group 2 is
     * "#ff6600". The \1 backreference makes the closing quote match the opening one, and
     * DOT_MATCHES_ALL lets a match span line breaks. It returns null when no anchor contains a
     * coloured font tag.
     */
    private fun extractHtmlColor(html: String): String? {
        // 使用正则表达式，匹配 a 标签内 font 的 color='#' 或 color="#" 格式
        val regex = """<a[^>]*>.*?<font\s+color=(['"])(#.*?)\1.*?</font>.*?</a>""".toRegex(RegexOption.DOT_MATCHES_ALL)

        // 从原始 HTML 中尝试匹配颜色值
        val matchResult = regex.find(html)

        // 提取颜色值
        val color = matchResult?.groupValues?.get(2)

        // 返回提取的颜色
        return color
    }

    /**
     * display is null before previewView is attached to a window, in which case rotation 0 is
     * used.
     */
    private fun getDisplayRotation(): Int {
        return if (previewView.display == null) 0 else previewView.display.rotation
    }

    /**
     * Runs inside previewView.post, so it reads whatever state exists when the runnable executes.
     * It sets the draw-circle button and the pre-verify failure tip, and blocks adapter clicks and
     * retries while any scene needs a retake or has failed pre-verify. It then puts cll_make_sure
     * into confirm mode when no required scene lacks a photo, and into next-photo mode otherwise.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun updateCaptureButtons() {
        previewView.post {
            val currentScene = photoScenes?.get(currentIndex)
            currentScene?.let {
                updateDrawCircleButton(it)
            }
            val hasPreVerifyFailed = photoScenes?.any { it.isPreVerifyFailed } ?: false
            val needRetake = photoScenes?.withIndex()?.any { (index, scene) ->
                needsRetakeCheck(index, scene)
            } ?: false
            val failedScene = photoScenes?.firstOrNull { 
                it.isPreVerifyFailed && !it.preVerifyRejectReason.isNullOrBlank() 
            }
            // Falls back to a generic message when no failed scene carries a non-blank reason.
            val preVerifyRejectReason = failedScene?.preVerifyRejectReason ?: "审核失败，请重新拍摄"
            if (hasPreVerifyFailed) {
                findViewById<TextView>(R.id.iv_pre_verify_scan_fail_tip).text = preVerifyRejectReason
            }
            ViewUtils.setVisibleIf(findViewById<TextView>(R.id.iv_pre_verify_scan_fail_tip), hasPreVerifyFailed)
            val needCheck = needRetake || hasPreVerifyFailed
            photoAdapter?.setClickEnabled(!needCheck)
            photoAdapter?.setRetryEnabled(!needCheck)
            // 检查是否所有照片都已拍摄完成
            // 先向后查找未拍摄的照片
            val firstNotCaptured = photoScenes
                ?.let { scenes ->
                    // 先查找当前位置之后的未拍摄照片
                    scenes.withIndex()
                        .drop(currentIndex) // 从当前位置开始
                        .firstOrNull {
                            val scene = it.value
                            scene.isOptional != true && scene.showPath().isNullOrEmpty()
                        }
                        ?: // 如果当前位置之后没有,再从头查找到当前位置
                        scenes.withIndex()
                            .take(currentIndex) // 取到当前位置之前
                            .firstOrNull {
                                val scene = it.value
                                scene.isOptional != true && scene.showPath().isNullOrEmpty()
                            }
                }?.value
            if (firstNotCaptured == null) {
                findViewById<CommonButtonLinearLayout>(R.id.cll_make_sure).setText(R.string.confirm_finish)
                findViewById<CommonButtonLinearLayout>(R.id.cll_make_sure)
                    .setOnClickListener {
                        if (ClickDebounceUtils.isFastClick(it)) return@setOnClickListener
                        // Scenes without a URL are left out, so optional scenes that were never
                        // shot add nothing to the request.
                        val photoUrls = photoScenes?.map { it.photoUrl }?.filterNotNull() ?: emptyList()
                        AppLogSender.setRealTimeLog(
                            "1006604",
                            EventParams.factory.of("orderId", orderId)
                                .put("requestId", requestId)
                                .put("workMode", WorkModeUtils.getCurrentWorkMode()).params
                        )
                        // Records are persisted before the pre-done request is started.
                        saveRecords()
                        val photoScenes = photoScenes ?: emptyList()
                        // Face mode sends URLs and scenes; designation mode also sends the
                        // designation name and reasonId.
                        if (photoType == "type_face") {
                            presenter.preDoneForPhoto(orderId, photoUrls.toMutableList(), photoScenes = photoScenes.toMutableList())
                        } else {
                            presenter.preDoneForDesignation(
                                orderId,
                                photoUrls.toMutableList<String?>(),
                                designationName.orEmpty(),
                                reasonId,
                                photoScenes.toMutableList()
                            )
                        }
                    }
                findViewById<CommonButtonLinearLayout>(R.id.cll_make_sure).apply {
                    // Enabled only when no scene has uploadFlag 1 (the value needsRetakeCheck
                    // treats as failed) and no retake or pre-verify failure is pending.
                    isEnabled = 
                        photoScenes
                            ?.firstOrNull { it.uploadFlag == 1 } == null && !needCheck
                }.run {
                    // The cover view is shown only while the button is disabled. It takes the tap
                    // and explains why submission is blocked.
                    val view = this@OneStopCameraNewActivity.findViewById<View>(R.id.v_disable_cover)
                    view.setOnClickListener(UploadBlockedClickListener(hasPreVerifyFailed, preVerifyRejectReason, needRetake))
                    ViewUtils.setVisibleIf(view, !isEnabled)
                }
            } else {
                // Next-photo mode: the button jumps to the first missing required scene found by
                // the search above.
                findViewById<CommonButtonLinearLayout>(R.id.cll_make_sure).setText("拍下一张")
                findViewById<CommonButtonLinearLayout>(R.id.cll_make_sure)
                    .setOnClickListener {
                    if (ClickDebounceUtils.isFastClick(it)) return@setOnClickListener
                    AppLogSender.setRealTimeLog(
                        "1006605",
                        EventParams.factory.of("orderId", orderId)
                            .put("requestId", requestId)
                            .put("workMode", WorkModeUtils.getCurrentWorkMode()).put("clickType", 2).params
                    )
                    // firstNotCaptured came from this same list, so indexOf finds it; it falls
                    // back to 0 only when photoScenes is null.
                    val index = photoScenes?.indexOf(firstNotCaptured) ?: 0
                    photoAdapter?.setSelectedPosition(index)
                    photoAdapter?.notifyDataSetChanged()
                    findViewById<RecyclerView>(R.id.rv_photos).smoothScrollToPosition(index)
                    selectPhoto(index)
                }
                findViewById<CommonButtonLinearLayout>(R.id.cll_make_sure).apply {
                    isEnabled = !needCheck
                }.run {
                    val view = this@OneStopCameraNewActivity.findViewById<View>(R.id.v_disable_cover)
                    // In this mode the cover toast shows either the pre-verify failure reason or a
                    // "review in progress" message.
                    view.setOnClickListener(ReviewPendingClickListener(hasPreVerifyFailed, preVerifyRejectReason))
                    ViewUtils.setVisibleIf(view, !isEnabled)
                }
            }
        }
    }

    /**
     * Builds one record for each scene that has a non-empty photoUrl, keyed by generateKey, so
     * local-only shots are not stored. Expired rows are purged before the new list is saved.
     */
    private fun saveRecords() {
        val photos = photoScenes?.mapNotNull { item ->
            if (item.photoUrl.isNullOrEmpty()) null
            else {
                DeliveryPhotoRecord().apply {
                    // A null orderId is stored as 0L, the same fallback used when reading and
                    // deleting rows.
                    orderId = this@OneStopCameraNewActivity.orderId ?: 0L
                    finishType = this@OneStopCameraNewActivity.photoType
                    recordTime = System.currentTimeMillis()
                    url = item.photoUrl
                    localPath = item.localPath
                    hasCircle = item.hasCircle
                    sceneName = item.photoSceneName
                    generateKey()
                }
            }
        }
        DbHelper.deleteExpiredDeliveryPhotos()
        DbHelper.saveDeliveryFinishPhotos(photos)
    }

    /**
     * Drops every observer this activity registered on the camera state LiveData, so repeated
     * binds do not stack observers.
     */
    private fun removeCameraObservers(cameraInfo: CameraInfo?) {
        cameraInfo?.cameraState?.removeObservers(this)
    }

    /**
     * 保存水印处理后的Bitmap到指定路径
     */
    private fun saveWatermarkedBitmap(bitmap: Bitmap?, targetPath: String) {
        // Overwrites targetPath as a JPEG at quality 40, then recycles the bitmap, so callers must
        // not touch it afterwards. A null or already-recycled bitmap leaves the file unchanged.
        bitmap?.also {
            if (!it.isRecycled) {
                WaterMarkUtil.saveBitmapToPath(it, targetPath, Bitmap.CompressFormat.JPEG, 40, false)
                bitmap.recycle()
            }
        }
    }

    /**
     * 预审核失败的拍照点位点击监听器
     */
    private inner class ReviewPendingClickListener(
        private val hasPreVerifyFailed: Boolean,
        private val preVerifyRejectReason: String
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            DDToast.show(if (hasPreVerifyFailed) preVerifyRejectReason else "审核中请稍后尝试")
        }
    }

    /**
     * 上传失败的拍照点位点击监听器
     */
    private inner class UploadBlockedClickListener(
        private val hasPreVerifyFailed: Boolean,
        private val preVerifyRejectReason: String,
        private val needRetake: Boolean
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            val message = when {
                hasPreVerifyFailed -> preVerifyRejectReason
                needRetake -> "当前拍照点位存在预审核失败，请重拍"
                else -> "部分照片上传失败，请重试"
            }
            DDToast.show(message)
        }
    }

    /**
     * 更新绘制按钮的显示状态
     */
    private fun updateDrawCircleButton(scene: PhotoSceneModel) {
        val isPreVerifyFailed = scene.isPreVerifyFailed
        ViewUtils.setVisibleIf(
            findViewById<ImageView>(R.id.iv_draw_circle),
            preCondition?.photoModuleType == 1 &&
                scene.showPath() != null &&
                !scene.hasCircle &&
                scene.uploadFlag == 2 &&
                !isPreVerifyFailed
        )
    }

    /**
     * 判断是否需要重拍检查
     */
    private fun needsRetakeCheck(index: Int, it: PhotoSceneModel): Boolean {
        // 预审核开关：检查 needLbsCheck 节点（index == 0 且包含 needLbsCheck）
        val hasLbsCheckNode = index == 0 && it.auditNodes?.contains("needLbsCheck") == true
        // 预审核-重复拍照：检查 historicalSimilarityAudit 节点（开关 isFinishPhotoHistoricalSimilarityAuditEnabled 开启 且包含 historicalSimilarityAudit）
        val hasSimilarityAuditNode = ConfigKeys.isFinishPhotoHistoricalSimilarityAuditEnabled() && it.auditNodes?.contains("historicalSimilarityAudit") == true
        
        // 如果有 hasCircle，则不需要再进判断
        if (it.hasCircle) {
            // A circled photo never blocks submission, whatever its audit nodes.
            return false
        }
        
        if (it.needRealTimeAudit == true || hasLbsCheckNode || hasSimilarityAuditNode) {
            val hasLocalPath = !it.localPath.isNullOrEmpty()
            val hasNoUrl = it.photoUrl.isNullOrEmpty()
            val isWaitingUpload = it.uploadFlag == 0
            val isFailedNotRetrying = it.uploadFlag == 1 && !it.isRetryUploadInProgress

            return hasLocalPath && hasNoUrl && (isWaitingUpload || isFailedNotRetrying)
        }
        return false
    }


    //初始化 UI
    @SuppressLint("CamelCaseDetector", "NotifyDataSetChanged")
    private fun initializeUI() {
        // 初始化照片数据
        val savedPhotos = DbHelper.getDeliveryFinishPhotos(orderId ?: 0L, photoType)
        // Each scene whose photoSceneName matches a saved record gets that record's URL, path and
        // circle flag, and uploadFlag 2. The URL is also added to uploadedUrls, so confirmExit
        // treats it as already saved; a null URL is added as an empty string.
        photoScenes?.forEach { scene ->
            savedPhotos?.find { it.sceneName == scene.photoSceneName }?.let { photo ->
                uploadedUrls.add(photo.url ?: "")
                scene.apply {
                    this.photoUrl = photo.url
                    this.localPath = photo.localPath
                    this.hasCircle = photo.hasCircle
                    this.uploadFlag = 2
                }
            }
        }

        // 设置RecyclerView
        findViewById<RecyclerView>(R.id.rv_photos).apply {
            // Horizontal thumbnail strip with a 6dp gap to the right of each item.
            layoutManager = LinearLayoutManager(
                this@OneStopCameraNewActivity,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    outRect.right = DisplayUtils.dpToPx(this@OneStopCameraNewActivity, 6f)
                }
            })
        }

        // 创建适配器
        val photoType = if (photoType== "type_face") "PHOTO" else "DESIGNATION"
        // The local photoType shadows the field and maps it to the adapter's "PHOTO" or
        // "DESIGNATION". The adapter gets the same scene list, so in-place changes to scenes show
        // after a notify.
        photoAdapter = PhotoUploadAdapter(
            requestId,
            photoType,
            photoScenes ?: emptyList(),
            orderId,
            togetherOrderIds,
            object : SelfExampleAdapter.OnItemClickListener {
                override fun onItemClick(position: Int) {
                    // Tapping the already selected thumbnail does nothing.
                    if (currentIndex == position) return
                    selectPhoto(position)
                }
            },
            object : CaptureListener {
                override fun onCapture() {
                    updateCaptureButtons()
                }

                // The adapter's flash callback starts the reference-counted pre-verify scan
                // animation.
                override fun setFlashEnabled(enabled: Boolean) {
                    onPreVerifyStarted(enabled)
                }

                // The adapter's preview callback ends one pre-verify scan and hides the animation
                // once none remain.
                override fun setPreviewEnabled(enabled: Boolean) {
                    onPreVerifyFinished(enabled)
                }
            },
            WeakReference(this)
        )


        findViewById<RecyclerView>(R.id.rv_photos).adapter = photoAdapter

        // previewView is lateinit and first assigned here, so any use before initializeUI throws.
        previewView = findViewById(R.id.previewView)
        // The wide-angle manager exists only when its config switch is on. It gets a supplier of
        // base log params and a callback that logs each zoom mode change with the current scene
        // name.
        if (ConfigKeys.isDeliveryFinishWideAngleEnabled()) {
            wideAngleManager = DeliveryFinishWideAngleManager(
                this,
                findViewById<ZoomSwitchView>(R.id.zoom_switch_view),
                { EventParams.factory.of("orderId", orderId).put("requestId", requestId).params },
                { isWideAngle ->
                    AppLogSender.setRealTimeLog(
                        "1006822",
                        EventParams.factory.of("orderId", orderId)
                            .put("isWideAngle", if (isWideAngle) 1 else 0)
                            .put("photoSceneName", photoScenes?.getOrNull(currentIndex)?.photoSceneName)
                            .params
                    )
                }
            )
        }
        // Posted so the preview is laid out before the aspect ratio is computed. updateCameraUi
        // disables the switch button until the provider reports both lenses. The camera is bound
        // only if the current scene has no image to show.
        previewView.post {
            updateCameraUi()

            CameraHelper.initCameraProvider(applicationContext, object : CameraCallback {
                override fun onCameraInfo(cameraProvider: ProcessCameraProvider) {
                    this@OneStopCameraNewActivity.cameraProvider = cameraProvider
                    val btnCameraSwitch = findViewById<TextView>(R.id.btCameraSwitch)
                    // Switching is possible only when both a front and a back camera exist.
                    btnCameraSwitch.isEnabled = CameraHelper.hasFrontCamera(cameraProvider) && CameraHelper.hasBackCamera(cameraProvider)
                    val currentScene = photoScenes?.get(currentIndex)
                    val showPath = currentScene?.showPath()
                    if (showPath == null) {
                        bindCameraUseCases()
                    }
                }

                // cameraProvider stays uninitialized here. Later unbind calls throw
                // UninitializedPropertyAccessException, which unbindCamera catches and
                // logException drops.
                override fun onError(e: Exception) {
                    logException("camera_provider_init", e)
                    DDToast.show("相机暂时不可用，请稍后再试")
                }

            })
        }

        // 设置按钮点击事件
        findViewById<TextView>(R.id.cll_retake).setOnClickListener {
            if (ClickDebounceUtils.isFastClick(it)) return@setOnClickListener
            val now = System.currentTimeMillis()
            //两次点击重拍时间间隔小于 retakeClickIntervalMs 忽略本次操作
            val intervalMs = RemoteConfig.getLong("a_finish_photo_retake_click_interval", 800L)
            val retakeClickIntervalMs = if (intervalMs > 0) intervalMs else  800L
            if (now - lastCaptureTime < retakeClickIntervalMs) {
                return@setOnClickListener
            }
            lastCaptureTime = now
            AppLogSender.setRealTimeLog(
                "1006605",
                EventParams.factory.of("orderId", orderId)
                    .put("requestId", requestId)
                    .put("workMode", WorkModeUtils.getCurrentWorkMode()).put("clickType", 1).params
            )
            val currentScene = photoScenes?.get(currentIndex)
            // Cancels the pending upload for this index, deletes its database row and resets the
            // scene before the camera comes back.
            photoAdapter?.cancelRequest(currentIndex)
            DbHelper.deleteDeliveryFinishPhoto(orderId ?: 0L, this.photoType, currentScene?.photoSceneName)
            currentScene?.returnOriginalState()
            // 检查当前拍照点位是否需要实时预审核（needRealTimeAudit=true）
            val needRealTimeAudit = currentScene?.needRealTimeAudit == true
            // 检查是否是 index=0 且有 needLbsCheck 标记的拍照点位
            val hasLbsCheckNode = currentIndex == 0 && currentScene?.auditNodes?.contains("needLbsCheck") == true
            val hasSimilarityAuditNode = ConfigKeys.isFinishPhotoHistoricalSimilarityAuditEnabled() && currentScene?.auditNodes?.contains("historicalSimilarityAudit") == true
            val hasRealTimeAuditOrNode = needRealTimeAudit || hasLbsCheckNode || hasSimilarityAuditNode
            // Balances the scan counter for a scene whose pre-verify may have started the scan
            // animation.
            onPreVerifyFinished(hasRealTimeAuditOrNode)
            // The scene now has no image, so showPhotoScene rebinds the camera.
            showPhotoScene(currentScene)
        }

        // 设置绘制按钮点击事件
        findViewById<ImageView>(R.id.iv_draw_circle).setOnClickListener {
            if (ClickDebounceUtils.isFastClick(it)) return@setOnClickListener
            AppLogSender.setRealTimeLog(
                "1006605",
                EventParams.factory.of("orderId", orderId)
                    .put("workMode", WorkModeUtils.getCurrentWorkMode()).put("clickType", 3).params
            )
            // The draw-circle screen gets the index and the current image path; its result comes
            // back through onDrawCircleEvent.
            val photoUrl = photoScenes?.get(currentIndex)?.showPath()
            if (photoUrl != null) {
                RouteNavigator.openDrawCircle(currentIndex, photoUrl)
            }
        }

        // 设置返回按钮点击事件
        findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            if (ClickDebounceUtils.isFastClick(it)) return@setOnClickListener
            confirmExit()
        }
    }

    /**
     * 退出确认逻辑
     */
    private fun confirmExit() {
        val allUrls = photoScenes?.mapNotNull { it.photoUrl } ?: emptyList()
        if (!uploadedUrls.containsAll(allUrls)) {
            quitDialog.show()
        } else {
            finish()
        }
    }

    /**
     * Builds watermark lines in the order the remote list names "date", "location" and
     * "coordinate". A type is skipped when its close flag in waterMarkConfig is true, and unknown
     * names are ignored. The order's anti-abuse text goes last. The drawn bitmap overwrites the
     * source file, and the duration and success are logged.
     */
    fun addWatermark(
        filePath: String,
        photoUUID: String,
        address: String,
        latitude: Double,
        longitude: Double
    ) {
        val waterMarkType = RemoteConfig.getString("a_dada_water_mark").split(",")
        val locationStr = "位置：$address"
        val lat = latitude.toString() + ""
        val lng = longitude.toString() + ""
        // Keeps two decimals by cutting at the dot plus 3. Example: "31.2304167" has its dot at
        // index 2, so substring(0, 5) is "31.23". "31.5" would need index 5 of a 4-character
        // string, which throws, so the catch uses the full values.
        val latLngStr = try {
            "经纬度：" + lat.substring(0, lat.lastIndexOf(".") + 3) +
                "，" + lng.substring(0, lng.lastIndexOf(".") + 3)
        } catch (e: Exception) {
            logException("watermark_lng_lat_format", e)
            "经纬度：" + lat + "，" + lng
        }
        val dateStr = "时间：" + DateUtils2.formatDateTime(System.currentTimeMillis())

        if (waterMarkType.isNotEmpty()) {
            //开始计时
            val start = System.currentTimeMillis()
            val list: MutableList<String> = ArrayList()
            for (ty in waterMarkType) {
                try {
                    val configSetting = preCondition?.photoCondition?.waterMarkConfig
                    when (ty) {
                        "date" -> {
                            if (configSetting?.closeTime != true) {
                                list.add(dateStr)
                            }
                        }
                        "location" -> {
                            if (configSetting?.closeAddr != true) {
                                list.add(locationStr)
                            }
                        }
                        "coordinate" -> {
                            if (configSetting?.closeLng != true) {
                                list.add(latLngStr)
                            }
                        }
                    }
                } catch (e: Exception) {
                    logException("watermark_type_parse", e)
                }
            }
            //订单级别防刷水印文案(配置)
            val extraWatermark = photoWatermark
            if (!extraWatermark.isNullOrEmpty()) {
                list.add(extraWatermark)
            }
            // A null bitmap leaves the file untouched and is logged as result 0.
            val bitmap =
                WaterMarkUtil.drawTextWatermark(File(filePath), 40f, -1, 20f, 40f, list)
            saveWatermarkedBitmap(bitmap, filePath)
            //耗时 水印添加成功 水印添加失败
            AppLogSender.setRealTimeLog(
                "1006638",
                EventParams.factory.of("orderId", orderId)
                    .put("workMode", WorkModeUtils.getCurrentWorkMode())
                    .put("requestId", requestId)
                    .put("index", currentIndex)
                    .put("result", if (bitmap != null) 1 else 0)
                    .put("photoUUID", photoUUID)
                    .put("duration", System.currentTimeMillis() - start).params
            )
        }
    }

    /**
     * Silently drops UninitializedPropertyAccessException about cameraProvider, which occurs when
     * the provider never initialized. Other reports are throttled per type and include the
     * throwable plus at most 20 stack frames. Any failure while logging is swallowed so reporting
     * cannot crash the page.
     */
    fun logException(type: String, throwable: Throwable?) {
        try {
            if (throwable is UninitializedPropertyAccessException) {
                val msg = throwable.message
                if (msg != null && msg.contains("cameraProvider")) return
            }
            val now = System.currentTimeMillis()
            val last = oneStopPageExceptionReportTimeMap[type] ?: 0L
            // Example: reports of one type at t and t+2000 ms send only the first; one at t+3000
            // ms is sent again.
            if (now - last < 3000L) return
            oneStopPageExceptionReportTimeMap[type] = now

            AppLogSender.sendLogNew(
                1102032,
                EventParams.factory
                    .of("type", type)
                    .put("orderId", orderId)
                    .put("requestId", requestId)
                    .put("workMode", WorkModeUtils.getCurrentWorkMode())
                    .put("index", currentIndex)
                    .put(
                        "err",
                        throwable?.let {
                            val stackTrace = it.stackTrace
                            it.toString() + "\n" + stackTrace.take(20).joinToString("\n")
                        } ?: ""
                    )
                    .params
            )
        } catch (ignore: Throwable) {
        }
    }

    /**
     * For result code 1001 with a "path" extra, the current scene takes the new file and its URL
     * is cleared. selectPhoto then redraws so the local image is shown.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 1001 && data != null) {
            val path = data.getStringExtra("path")
            if (path != null) {
                photoScenes?.get(currentIndex)?.localPath = path
                photoScenes?.get(currentIndex)?.photoUrl = null
                selectPhoto(currentIndex)
            }
        }
    }

    /**
     * Back presses are ignored while the base dialog or quitDialog is showing.
     */
    override fun onBackPressed() {
        if (dialog.isShowing || quitDialog.isShowing) {
            return
        }
        confirmExit()
    }

    /**
     * Order matters: extras and scenes must be resolved before initializeUI, since UI setup reads
     * photoScenes, orderId and photoType. The presenter is attached before any confirm click can
     * call it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DevUtil.d("oneStopTest","onCreate")
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)

        orderId = extras2.getLong("order_id")
        requestId = extras2.getString("requestId")
        togetherOrderIds = (extras2.getSerializable("activity_one_stop_camera_together_order_ids") as? List<*>)?.mapNotNull { (it as? Number)?.toLong() }
        preCondition = extras2.getSerializable("activity_finish_order_pre_condition") as? PreCondition
        designationName = extras2.getString("activity_one_stop_camera_collection_name")//拍摄合集名称
        //有没有合集名称就是type_face 还是 type_designation
        photoType = if (designationName.isNullOrEmpty()) "type_face" else "type_designation"
        photoDesc = extras2.getString("activity_one_stop_camera_photo_desc")//文案描述
        if (extras2.containsKey("reason_id")) {
            reasonId = extras2.getLong("reason_id")
        }
        presenter.attachView(this)
        //订单级别防刷水印文案
        photoWatermark = preCondition?.photoCondition?.photoWatermark
        // In designation mode the scenes come from the first designation whose name equals
        // designationName, or null if none does.
        photoScenes = if (photoType == "type_face") {
            preCondition?.photoCondition?.photoScenes
        } else {
            val designationList = preCondition?.designations
            designationList?.find {
                    it.designation == designationName
                }?.photoScenes
        }

        // Leaves before initializeUI, so previewView is never set. Teardown checks isInitialized
        // before using it, and cameraProvider errors are caught in unbindCamera.
        if (photoScenes.isNullOrEmpty()) {
            logException("photo_scenes_null", null)
            finish()
            return
        }
        hideToolbar()
        initializeUI()

        try {
            sensorManager = getSystemService(SENSOR_SERVICE) as? SensorManager
            lightSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_LIGHT)
        } catch (e: Exception) {
            logException("init_sensor_manager", e)
            e.printStackTrace()
        }

        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window.decorView.setBackgroundColor(Color.BLACK)
        // Selects the first scene without a URL. indexOfFirst returns -1 when every scene has one,
        // which maxOf clamps to 0.
        presenter.setConfirmCallback(object : ConfirmCallback{
            override fun onConfirm() {
                val index = photoScenes?.indexOfFirst { it.photoUrl.isNullOrEmpty() } ?: 0
                photoAdapter?.setSelectedPosition(maxOf(index, 0))
                selectPhoto(maxOf(index, 0))
            }
        })
        AppLogSender.setRealTimeLog(
            "1006628",
            EventParams.factory.of("orderId", orderId).put("workMode", WorkModeUtils.getCurrentWorkMode()).put("requestId", requestId).params
        )
    }

    /**
     * Cancels pending on-device detection only when it is ready and enabled, then unregisters the
     * bus and sensor, unbinds the camera, drops observers and adapter work, resets the scan
     * counter and animation, cancels the LBS scope and detaches the presenter.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (ActivityMain.isTfliteReady() && ConfigKeys.isPhotoDetectionMlEnabled()) {
            TFLiteManager.obtain().cancelPendingRequest()
        }
        DevUtil.d("oneStopTest","onDestroy")
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)

        sensorManager?.unregisterListener(this, lightSensor)
        unbindCamera("bindCameraUseCases")
        removeCameraObservers(camera?.cameraInfo)
        photoAdapter?.cancelAll()

        // The counter is zeroed so the hide call below clears the scan overlay whatever starts and
        // finishes were left unbalanced.
        preVerifyScanCount = 0

        lbsPhotoProcessManager.cancelScope()

        hidePreVerifyScanFinish()
        presenter.detachView()
    }

    /**
     * The event's id becomes currentIndex. That scene takes the circled image as its local file,
     * loses its URL, is marked circled and gets uploadFlag 0, so it needs uploading again;
     * needsRetakeCheck no longer blocks it.
     */
    @Subscribe
    fun onDrawCircleEvent(e: DrawCircleFinishEvent) {
        AppLogSender.setRealTimeLog("1006607",
            EventParams.factory.of("orderId", orderId)
                .put("requestId", requestId)
                .put("workMode", WorkModeUtils.getCurrentWorkMode()).params)
        currentIndex = e.id
        photoScenes?.get(currentIndex)?.apply {
            localPath = e.resultPath
            photoUrl = null
            hasCircle = true
            uploadFlag = 0
        }
        selectPhoto(currentIndex)
    }

    /**
     * Camera and sensor are released while paused; onResume restores both through selectPhoto.
     */
    override fun onPause() {
        super.onPause()

        sensorManager?.unregisterListener(this, lightSensor)
        unbindCamera("bindCameraUseCases")
    }

    /**
     * cameraBound is cleared first so the next showPhotoScene rebinds. The torch is switched off
     * after unbinding, and previewView is hidden only once it exists.
     */
    private fun unbindCamera(source: String) {
        wideAngleManager?.onCameraUnbound()
        try {
            cameraBound = false
            cameraProvider.unbindAll()
            // 解绑 Camera 时关闭手电
            enableTorch(false)
        } catch (e: Exception) {
            logException("camera_unbind_all", e)
            DevUtil.d(logTag, FontResolver.stackTraceOf(e))
        }
        if (::previewView.isInitialized) previewView.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()

        sensorManager?.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL)

        // Re-selecting the current scene rebinds the camera when no image is shown.
        selectPhoto(currentIndex)
    }

    /**
     * Readings below 80, on a back camera with a flash unit, torch off and live preview, show the
     * centre torch hint. Auto-torch also needs a reading above 0 and below torchThreshold, and no
     * manual off. Example with threshold 10: reading 5 shows the hint and turns the torch on; 50
     * only shows the hint; 100 hides it; 0 only shows the hint.
     */
    override fun onSensorChanged(event: SensorEvent) {
        val value = event.values[0]
        CameraTracker.INSTANCE.trackEvent("当前环境光：$value")
        if (value < 80) {

            val currentCamera = camera

            if (currentCamera != null && currentCamera.cameraInfo.hasFlashUnit() && !torchOn && selectedCamera == CameraSelector.LENS_FACING_BACK) {
                // 检查当前是否有图片显示，如果有图片显示则不显示补光灯
                val currentPhotoPath = photoScenes?.get(currentIndex)?.showPath()
                if (currentPhotoPath == null) {
                    // 没有图片显示时才显示补光灯
                    if (findViewById<TextView>(R.id.tv_torch_center).visibility == View.GONE) {
                        findViewById<TextView>(R.id.tv_torch_center).apply {
                            visibility = View.VISIBLE
                            setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_torch_off_hight, 0, 0)
                        }
                    }
                    // 若手动关过闪光灯，不再自动开启
                    if (!torchManualOff && torchThreshold > 0 && value > 0 && value < torchThreshold) {
                        enableTorch(true)
                    }
                    // Returning keeps the hint visible; every other path falls through and hides
                    // it.
                    return
                }
            }
        }
        findViewById<TextView>(R.id.tv_torch_center).visibility = View.GONE
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
    }


    /**
     * Hands this order's scenes to ReUploadFailDeliveryFinishPic, passing whether all of them need
     * re-uploading.
     */
    override fun setLoadingVisible(isAllNeedReUpload: Boolean) {
        ReUploadFailDeliveryFinishPic.uploadFailPicsForOrder(orderId.toString(), photoType, photoScenes ?: emptyList(), isAllNeedReUpload)
    }

    /**
     * The title shows the 1-based position and the count, e.g. "2/5 <mainTitle>" for position 1 of
     * 5; an out-of-range position leaves the header unchanged. LinkMovementMethod is required for
     * the subtitle's ClickableSpans to receive taps, and the transparent highlight hides the tap
     * flash. The example frame shows only when an example icon exists.
     */
    @SuppressLint("SetTextI18n")
    private fun updateSceneHeader(position: Int) {
        val scenes = photoScenes
        if (scenes == null || scenes.size <= position) return

        val scene = scenes[position]
        findViewById<TextView>(R.id.tv_title).text = "${position + 1}/${scenes.size} ${scene.mainTitle}"
        findViewById<TextView>(R.id.tv_desc).text = buildClickableHtml(scene.subTitle.orEmpty())
        findViewById<TextView>(R.id.tv_desc).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.tv_desc).setHighlightColor(ContextCompat.getColor(this, R.color.transparent))
        findViewById<TextView>(R.id.tv_bottom_desc).text = photoDesc

        ViewUtils.setVisibleIf(findViewById<FrameLayout>(R.id.fl_example), !StringUtil.isEmptyText(scene.smallExampleIcon))
        if (StringUtil.isEmptyText(scene.smallExampleIcon)) {
            ViewUtils.hideView(findViewById<FrameLayout>(R.id.fl_example))
        } else {
            ViewUtils.showView(findViewById<FrameLayout>(R.id.fl_example))
        }
        findViewById<FrameLayout>(R.id.fl_example).setOnClickListener(ExampleDialogClickListener(scene, this, position))


        // The small example icon loads with 8-unit rounded corners, RGB_565 decoding and no memory
        // cache.
        ImageRequestBuilder()
            .context(this)
            .url(scene.smallExampleIcon)
            .skipMemoryCache(true)
            .decodeFormat(DecodeFormat.PREFER_RGB_565)
            .transform(RoundedCornersTransformation(AppContextHolder.getContext(), 8))
            .into(findViewById(R.id.iv_small_example))
    }

    /**
     * With an image to show, it unbinds the camera, shows the image and the retake/draw buttons,
     * stamps lastCaptureTime and returns. Without one, it binds the camera if needed, shows the
     * capture container and scanning hint, resets the current scene and refreshes. Both branches
     * end in updateCaptureButtons.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun showPhotoScene(scene: PhotoSceneModel?) {
        scene ?: return
        previewView.post post@{
            // 优先显示已拍照的图片
            val photoUrl = scene.showPath()
            if (photoUrl != null) {
                cameraBound = false
                unbindCamera("bindCameraUseCases")
                findViewById<ImageView>(R.id.iv_photo_show).apply {
                    visibility = View.VISIBLE
                    ImageRequestBuilder()
                        .context(this@OneStopCameraNewActivity)
                        .skipMemoryCache(true)
                        .decodeFormat(DecodeFormat.PREFER_RGB_565)
                        .url(photoUrl)
                        .into(this)
                }
                findViewById<FrameLayout>(R.id.fl_take_photo_container).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_btn_container).visibility = View.VISIBLE
                lastCaptureTime = System.currentTimeMillis()
                findViewById<ImageView>(R.id.flash_btn).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_pre_verify_scaning).visibility = View.GONE

                // 更新当前场景的路径
                photoScenes?.get(currentIndex)?.localPath = photoUrl
                // ?.let runs on the Unit that notifyDataSetChanged returns, so the early return is
                // taken whenever photoAdapter is set.
                photoAdapter?.notifyDataSetChanged()?.let {
                    updateCaptureButtons()
                    return@post
                }
            }

            // The flag stops repeated refreshes from rebinding a camera that is already bound;
            // unbindCamera resets it.
            if (!cameraBound) {
                cameraBound = true
                bindCameraUseCases()
            }
            findViewById<ImageView>(R.id.iv_photo_show).apply {
                visibility = View.GONE
                setImageResource(0)
            }
            findViewById<FrameLayout>(R.id.fl_take_photo_container).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_btn_container).visibility = View.GONE

            findViewById<ImageView>(R.id.iv_pre_verify_scaning).visibility = View.VISIBLE
            // 显示/隐藏补光灯按钮 - 仅后置摄像头可用
            findViewById<ImageView>(R.id.flash_btn).visibility =
                if (selectedCamera == CameraSelector.LENS_FACING_BACK) View.VISIBLE else View.GONE

            // 重置当前场景状态
            photoScenes?.get(currentIndex)?.returnOriginalState()

            photoAdapter?.notifyDataSetChanged()
            updateCaptureButtons()
        }
    }

    /**
     * The switch button starts disabled until the provider callback enables it. Switching lenses
     * toggles the flash button's visibility and rebinds. The flash button toggle records a manual
     * off; the centre hint toggles the torch without recording one.
     */
    private fun updateCameraUi() {
        findViewById<ImageView>(R.id.capture_btn).setOnClickListener(UpdateCameraUiClickListener(this@OneStopCameraNewActivity))
        findViewById<TextView>(R.id.btCameraSwitch).apply{
            isEnabled = false
            setOnClickListener {
                if (ClickDebounceUtils.isFastClick(it)) return@setOnClickListener
                selectedCamera = if (selectedCamera == CameraSelector.LENS_FACING_FRONT) {
                    this@OneStopCameraNewActivity.findViewById<ImageView>(R.id.flash_btn).visibility = View.VISIBLE
                    CameraSelector.LENS_FACING_BACK
                } else {
                    this@OneStopCameraNewActivity.findViewById<ImageView>(R.id.flash_btn).visibility = View.GONE
                    CameraSelector.LENS_FACING_FRONT
                }
                bindCameraUseCases()
            }
        }
        findViewById<ImageView>(R.id.flash_btn).setOnClickListener{
            if (ClickDebounceUtils.isFastClick(it)) return@setOnClickListener
            val newState = !torchOn
            if (!newState) torchManualOff = true
            enableTorch(newState)
        }
        findViewById<TextView>(R.id.tv_torch_center).setOnClickListener{
            if (ClickDebounceUtils.isFastClick(it)) return@setOnClickListener
            val newState = !torchOn
            enableTorch(newState)
        }
    }
    private var cameraBound = false
    /**
     * Resets the torch flag and icon to off, then builds preview and capture use cases with the
     * same aspect ratio and rotation. It unbinds everything and removes old observers before
     * binding to the activity lifecycle. Afterwards it attaches the preview surface, observes
     * camera state and tells the wide-angle manager about the new camera.
     */
    fun bindCameraUseCases() {
        torchOn = false
        findViewById<ImageView>(R.id.flash_btn).setImageResource(
            if (torchOn) R.drawable.ic_flash_light_on_new else R.drawable.ic_flash_light_off_new
        )
        val aspectRatio = CameraHelper.getAspectRatioMode(previewView)
        val rotation = getDisplayRotation()
        val cameraSelector = if (selectedCamera == CameraSelector.LENS_FACING_BACK) {
            CameraSelector.DEFAULT_BACK_CAMERA
        } else {
            CameraSelector.DEFAULT_FRONT_CAMERA
        }

        imageCapture = Preview.Builder()
            .setTargetAspectRatio(aspectRatio)
            .setTargetRotation(rotation)
            .build()

        imageAnalysis = ImageCapture.Builder()
            .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
            .setTargetAspectRatio(aspectRatio)
            .setTargetRotation(rotation)
            .build()

        try {
            unbindCamera("bindCameraUseCases")
            removeCameraObservers(camera?.cameraInfo)
            previewView.visibility = View.VISIBLE
            try {
                camera = cameraProvider.bindToLifecycle(
                    this, cameraSelector, imageCapture, imageAnalysis
                )
            } catch (e: IllegalArgumentException) {
                logException("bind_camera_illegal_argument", e)
                val stackTrace = FontResolver.stackTraceOf(e)
                // Only this message triggers a retry with an empty selector, which lets CameraX
                // pick any available camera; other argument errors are only logged.
                if (stackTrace.contains("No available camera can be found")) {
                    camera = cameraProvider.bindToLifecycle(
                        this,
                        CameraSelector.Builder().build(),
                        imageCapture, imageAnalysis
                    )
                }
            }
            // The surface provider is attached after binding, once the preview use case is bound
            // to a camera.
            imageCapture?.setSurfaceProvider(previewView.surfaceProvider)
            observeCameraState(camera?.cameraInfo)
            wideAngleManager?.onCameraChanged(camera, selectedCamera)
        } catch (exc: Exception) {
            logException("bind_camera_use_cases", exc)
        }
    }

    /**
     * Does nothing on the front camera. torchOn and the icons change only when the CameraX future
     * completes, on the main executor, and the centre hint is hidden at that point.
     */
    private fun enableTorch(on: Boolean) {
        if (selectedCamera == CameraSelector.LENS_FACING_FRONT) return
        camera?.cameraControl?.enableTorch(on)?.addListener(
            {
                torchOn = on
                findViewById<ImageView>(R.id.flash_btn).setImageResource(
                    if (torchOn) R.drawable.ic_flash_light_on_new else R.drawable.ic_flash_light_off_new
                )
                findViewById<TextView>(R.id.tv_torch_center).visibility = View.GONE
            },
            ContextCompat.getMainExecutor(this@OneStopCameraNewActivity)
        )
    }

    /**
     * Keeps cameraState as the latest distinct error state. A change of state type clears it, and
     * an error whose code or cause message differs from the stored one replaces it. Example: two
     * identical errors of the same type keep the first, and a later type change resets it to null.
     */
    private fun observeCameraState(cameraInfo: CameraInfo?) {
        cameraInfo ?: return
        cameraInfo.cameraState?.observe(this, object : Observer<CameraState> {
            override fun onChanged(newCameraState: CameraState) {
                DevUtil.d(logTag, "${newCameraState.type} ${newCameraState.error}")
                if (newCameraState.type != cameraState?.type) cameraState = null
                if (newCameraState.error != null) {
                    if (newCameraState.error?.code != cameraState?.error?.code ||
                        newCameraState.error?.cause?.message != cameraState?.error?.cause?.message
                    ) {
                        cameraState = newCameraState
                    }
                }
            }
        })
    }

    override fun showGuoBuResult(response: GuoBuResult?, showRefreshPage: Boolean) {

    }

    /**
     * Logs finishType 0 for face mode or 1 for designation mode, posts an OrderFinishPreDoneEvent
     * with the order and designation, then closes the page.
     */
    override fun onGuoBuCancelled() {
        AppLogSender.setRealTimeLog(
            "1006602",
            EventParams.factory.of("orderId", orderId).put("requestId", requestId).put("workMode", WorkModeUtils.getCurrentWorkMode())
                .put("finishType", if (designationName.isNullOrEmpty()) 0 else 1).put("designationName", designationName).params
        )
        val event = OrderFinishPreDoneEvent()
        event.orderId = orderId
        event.designationName = designationName
        EventBus.getDefault().post(event)
        finish()
    }

    override fun onGuoBuFailed() {}

    /**
     * Returns true only when the camera state type is OPEN; a null camera or state also counts as
     * unavailable. Error codes 1, 2, 3 and 5 produce the "camera in use by another app" toast, and
     * any other or absent code produces the unavailable toast. The CSS-fix switch adds the cause
     * message to the report and changes the toast text.
     */
    fun isCameraAvailable(): Boolean {
        val isCSSFix = ConfigKeys.isCssFixBugEnabled()
        val cameraState = camera?.cameraInfo?.cameraState?.value

        if (cameraState?.type != CameraState.Type.OPEN) {
            val errorCode = cameraState?.error?.code
            val errorMsg = cameraState?.error?.cause?.message
            val errorMessage = if (isCSSFix) {
                "cameraState=${cameraState?.type}, errorCode=$errorCode, errorMsg=$errorMsg"
            } else {
                "cameraState=${cameraState?.type}, errorCode=$errorCode"
            }
            if (errorCode != null && errorCode in listOf(1, 2, 3, 5)) {
                logException(
                    "take_photo_available_camera_in_use",
                    IllegalStateException(errorMessage)
                )
                DDToast.show("请检查相机是否被其他App占用，稍后再试")
            } else {
                logException(
                    "take_photo_available_camera_unavailable",
                    IllegalStateException(errorMessage)
                )
                DDToast.show(if (isCSSFix) "相机暂时不可用，请重启App或手机" else "相机暂时不可用，请稍后再试")
            }
            return false
        }
        return true
    }

    /**
     * Created on first access, which onDestroy forces in order to cancel its scope.
     */
    val lbsPhotoProcessManager by lazy { LbsPhotoProcessManager() }

    /**
     * Reference count of overlapping pre-verify scans. Example: two starts and one finish leave 1,
     * so the animation keeps running; the second finish reaches 0 and hides it.
     */
    private var preVerifyScanCount = 0
    private var scanAnimator: ObjectAnimator? = null

    private fun onPreVerifyStarted(scanning: Boolean) {
        if (!scanning) return
        if (!isActivityAlive()) return
        // Only the transition from 0 to 1 starts the animation; later starts just count.
        preVerifyScanCount++
        if (preVerifyScanCount > 1) return

        val iv = findViewById<ImageView>(R.id.iv_pre_verify_scan_finish)
        iv.translationY = 0f
        iv.visibility = View.VISIBLE

        // The scan line sweeps from the top to the preview height, or 120dp before layout, once
        // per second and restarting forever.
        val height = if (previewView.height > 0) previewView.height else DisplayUtils.dpToPx(this, 120f)
        val distance = height.toFloat()
        scanAnimator?.cancel()
        scanAnimator = ObjectAnimator.ofFloat(iv, View.TRANSLATION_Y, 0f, distance).apply {
            duration = 1000
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.RESTART
            start()
        }
    }

    private fun onPreVerifyFinished(scanning: Boolean) {
        if (!scanning) return
        // The floor at 0 keeps extra finish calls from making the count negative.
        if (preVerifyScanCount > 0) preVerifyScanCount--
        if (preVerifyScanCount == 0) {
            hidePreVerifyScanFinish()
        }
    }

    private fun hidePreVerifyScanFinish() {
        // The animator is cancelled even on a finishing activity; only the view update is skipped.
        scanAnimator?.cancel()
        scanAnimator = null
        if (!isActivityAlive()) return
        findViewById<ImageView>(R.id.iv_pre_verify_scan_finish).apply {
            translationY = 0f
            visibility = View.GONE
        }
    }

    private fun isActivityAlive(): Boolean {
        return !(isFinishing || isDestroyed)
    }

    companion object {
        /**
         * Passes null for both photo type and scene name, unlike the retake path, which passes
         * both.
         */
        fun clearOrderPhotos(orderId: Long) {
            DbHelper.deleteDeliveryFinishPhoto(orderId, null, null)
        }
    }
}
