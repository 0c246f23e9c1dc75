/*
 * Collects photos for a forced-delivery or forced-shop-arrival exception on one order, uploads
 * them, and submits the returned image URLs to the backend. onCreate reads the order id, scene
 * type and merged order ids from the intent, builds the views and seeds the adapter's logExtras
 * with a per-page processId. When an EXIF trace helper exists, adding or removing a photo in the
 * adapter schedules or cancels an EXIF task, and every task shares one lazily built parameter map.
 * A confirm tap logs an event and calls uploadPhotos, which may first await those EXIF tasks, then
 * uploads the images and picks a submit endpoint by work mode and scene. On a successful submit
 * the page returns RESULT_OK with isSuccess=true and finishes; each failure path resets clickGuard
 * so the user can tap again.
 */
package com.velvafen.mobile.delivery.order.exception

import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.utils.PhotoExifTraceHelper
import com.velvafen.mobile.delivery.utils.PhotoExifTraceScene
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout
import com.pelbeza.commons.view.DDToast
import app.net.subscriber.DadaProgressSubscriber as ProgressSubscriber
import app.net.subscriber.RequestBuilder
import app.core.click.ClickDebounceUtils
import k.i.k.file.LogUtil
import app.navigation.RouteNavigator
import app.net.api.ApiContainer
import app.delivery.forcedelivery.DeliveryRouteService as IVancarForceDelivery
import app.exceptionreport.PhotoPickerAdapter as ExceptionPhotoAdapter
import app.common.permission.DurationTracker
import app.common.permission.ImageUploadUtils
import app.common.permission.WorkModeUtils
import app.config.ConfigKeys
import app.dot.report.RequestIdGenerator
import app.util3.EventParams
import app.util3.RemoteConfig
import k.y.a.f.capture.toMap as bundleToMap
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import java.util.UUID

/**
 * 上报异常
 */
class ActivityForceArrivePhotos : ImdadaActivity() {

    /**
     * Stays 0 until onCreate reads "order_id" with a fallback of -1; only negative values finish
     * the page, so 0 passes through but gets no EXIF parameters.
     */
    var orderId: Long = 0
        private set
    /**
     * Comma-separated merged order ids; they are split and sent only on the non-express
     * forced-delivery submit.
     */
    var togetherOrderIds: String = ""
        private set
    /**
     * Expected to be FORCE_DELIVER (1001) or FORCE_ARRIVE_SHOP (1002). Any other "ftype" value
     * gets no first sample image, a null request in express freight mode, and the arrive endpoint
     * otherwise.
     */
    var sceneType = FORCE_DELIVER
        private set
    /**
     * Cached after the first successful getOrCreateExifParams call and reused for every later
     * photo, so all EXIF tasks on this page share one processId.
     */
    private var exifParams: Map<String, Any?>? = null

    /**
     * May be null; each EXIF step, and clickGuard, is skipped when it is.
     */
    private val exifTraceHelper by lazy {
        PhotoExifTraceHelper.createIfEnabled(lifecycleScope)
    }

    /**
     * Holds the picked photoPaths, the logExtras bundle used for event parameters, and the
     * add/remove listeners wired in onCreate.
     */
    private val photoAdapter: ExceptionPhotoAdapter =
        ExceptionPhotoAdapter(this, 3, true, R.layout.force_arrive_photo_add)

    /**
     * Non-null only when exifTraceHelper is non-null; the map lambda reads orderId when it is
     * invoked, not when the tracker is built.
     */
    private val clickGuard by lazy {
        exifTraceHelper?.let {
            DurationTracker("uploadClickIntercept", { mutableMapOf("orderId" to orderId) })
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_force_arrive_photos
    }

    /** 构建拍照 EXIF 公共参数。 */
    private fun buildExifParams(scene: PhotoExifTraceScene): MutableMap<String, Any?> =
        mutableMapOf(
            "orderId" to orderId,
            "type" to scene.type,
            "processId" to photoAdapter.logExtras.getString("processId")
        )

    /** 获取或创建本页面共享的 EXIF 公共参数（每次拍照生产一张图就会使用该变量）。*/
    private fun getOrCreateExifParams(): Map<String, Any?>? {
        // No parameters for a non-positive order id, so the add listener registers no EXIF task in
        // that case.
        if (orderId <= 0) return null
        // Any sceneType other than FORCE_ARRIVE_SHOP maps to the FORCE_DELIVER EXIF scene;
        // processId is already in logExtras because onCreate sets it before attaching the
        // listeners.
        return exifParams ?: buildExifParams(
            if (sceneType == FORCE_ARRIVE_SHOP) PhotoExifTraceScene.FORCE_ARRIVE_SHOP
            else PhotoExifTraceScene.FORCE_DELIVER
        ).also { exifParams = it }
    }

    private fun uploadPhotos() {
        val guard = clickGuard
        // When the guard reports true the tap is dropped here; with no guard this check never
        // stops the upload.
        if (guard?.finishAndReport() == true) return
        // An empty list only shows a toast; the guard has not been started yet, so there is
        // nothing to reset.
        if (photoAdapter.photoPaths.size < 1) {
            DDToast.showToast(getString(R.string.force_arrive_update_photo))
            return
        }
        clickGuard?.start()
        val uploadStartTime = System.currentTimeMillis()
        var logMap: EventParams? = null
        // Snapshot copy, so EXIF binding, pending data points and the upload all use the list as
        // it was at tap time, even if the adapter changes later.
        val photoPaths = photoAdapter.photoPaths.toList()
        // Remote switch for the step logs 1206010/1206011, read with a fallback of 1 (on).
        val finishUpload: Boolean = RemoteConfig.reader.getIntValue("a_upload_file_step_log_switch", 1) == 1
        // Upload scene id is 20 for shop arrival and 95 for every other scene type.
        val sceneId = if (sceneType == FORCE_ARRIVE_SHOP)
            SCENE_FORCE_ARRIVE_SHOP_UPLOAD
        else
            SCENE_FORCE_COMPLETE_UPLOAD

        // The start event is built only for non-shop scenes with the switch on; otherwise logMap
        // stays null and every later use of it is null-safe.
        if (sceneType != FORCE_ARRIVE_SHOP && finishUpload) {
            var uploadId = RequestIdGenerator.generateId()
            logMap = EventParams.factory
                .of("uploadId", uploadId)
                .put("orderId", orderId)
                .put("type", UPLOAD_TYPE_FORCE_DELIVERY)
                .put("totalCount", photoAdapter.photoPaths.size)
                .put("uploadStartTime", uploadStartTime)
                .put("sceneId", SCENE_FORCE_COMPLETE_UPLOAD)
                .put("processId", photoAdapter.logExtras.getString("processId"))
            AppLogSender.setRealTimeLog("1206010", logMap.getParams())
            LogUtil
                .logLong("UploadLib", "UploadMonitorCallback onUploadStep stepId=1206010,logMap=" + logMap.params)
        }

        val callback = object : ImageUploadUtils.SimpleUploadCallback {
            override fun onSuccess(imgUrls: List<String>?) {
                val uploadEndTime = System.currentTimeMillis()
                // Pairs each local path in the snapshot with its uploaded URL before the submit
                // request is made.
                exifTraceHelper?.bindOssUrls(photoPaths, imgUrls)
                // Express freight mode goes through the routed service with 0 for forced delivery
                // and 1 for shop arrival. Other modes call the delivery API directly, and any
                // non-FORCE_DELIVER scene uses the arrive endpoint.
                val request: RequestBuilder<String?>? =
                    if (WorkModeUtils.isExpressFreightMode()) {
                        when (sceneType) {
                            FORCE_DELIVER -> (ARouter.getInstance().build("/com/velvafen/mobile/fenvivex/force")
                                .navigation() as IVancarForceDelivery).queryItems(0, orderId, imgUrls)
                            FORCE_ARRIVE_SHOP -> (ARouter.getInstance().build("/com/velvafen/mobile/fenvivex/force")
                                .navigation() as IVancarForceDelivery).queryItems(1, orderId, imgUrls)
                            else -> null
                        }
                    } else {
                        // 强制送达时附带合单订单号
                        if (sceneType == FORCE_DELIVER) {
                            ApiContainer.getInstance().getDeliveryApi().commitFinishExceptionPhoto(
                                EventParams.factory.empty()
                                    .put("orderId", orderId)
                                    .put("imgUrls", imgUrls)
                                    .put("togetherOrderIds", togetherOrderIds.split(",").filter { it.isNotBlank() })
                                    .getParams()
                            )
                        } else {
                            ApiContainer.getInstance().getDeliveryApi().commitArriveExceptionPhoto(
                                EventParams.factory.empty()
                                    .put("orderId", orderId)
                                    .put("imgUrls", imgUrls)
                                    .getParams()
                            )
                        }
                    }

                // No endpoint for this scene/mode pair: the guard is reset without a message, so
                // the button works again.
                if (request == null) {
                    clickGuard?.reset()
                    return
                }
                request.execute(this@ActivityForceArrivePhotos, object : ProgressSubscriber<String?>(this@ActivityForceArrivePhotos) {
                    override fun onDadaSuccess(bean: String?) {
                        // Pending EXIF data points are sent only after the server accepts the
                        // submit.
                        exifTraceHelper?.sendPendingDataPoint(photoPaths)
                        val intent = Intent()
                        intent.putExtra("isSuccess", true)
                        setResult(RESULT_OK, intent)
                        finish()
                    }

                    override fun onDadaError(e: Throwable?) {
                        // The superclass handling runs first; the guard reset then lets the user
                        // retry the same photos.
                        super.onDadaError(e)
                        clickGuard?.reset()
                    }

                    override fun onDadaFailure(response: ApiResponse<*>?) {
                        super.onDadaFailure(response)
                        clickGuard?.reset()
                    }
                })

                // Written right after execute is called, so duration measures upload time, not
                // submit time. For example, start 1000 and end 3500 gives duration 2500 ms.
                if (finishUpload && sceneType == FORCE_DELIVER) {
                    logMap?.put("successCount", imgUrls?.size ?: 0)
                    logMap?.put("uploadEndTime", uploadEndTime)
                    logMap?.put("duration", uploadEndTime - uploadStartTime)
                    LogUtil
                        .logLong("UploadLib", "UploadMonitorCallback onUploadStep stepId=1206011,logMap=" + logMap?.params)
                    AppLogSender.setRealTimeLog("1206011", logMap?.getParams())
                }
            }

            // Upload failure: the guard is reset, the error text is shown, and the end event
            // records successCount 0 plus errorMessage.
            override fun onUploadError(errorDesc: String?) {
                val uploadEndTime = System.currentTimeMillis()
                clickGuard?.reset()
                DDToast.showToast(errorDesc)
                if (finishUpload && sceneType == FORCE_DELIVER) {
                    logMap?.put("successCount", 0)
                    logMap?.put("uploadEndTime", uploadEndTime)
                    logMap?.put("duration", uploadEndTime - uploadStartTime)
                    logMap?.put("errorMessage", errorDesc)
                    LogUtil
                        .logLong("UploadLib", "UploadMonitorCallback onUploadStep stepId=1206011,logMap=" + logMap?.params)
                    AppLogSender.setRealTimeLog("1206011", logMap?.getParams())
                }
            }
        }

        // 上传逻辑封装（按开关选择上传方式）
        val uploadAction: (List<String>) -> Unit = { paths ->
            if (ConfigKeys.isUploadPhotosByOrderAfterExifEnabled()) {
                // The config switch picks between two uploader entry points. Both get the same
                // scene id, success/failure texts, log parameters and callback; the second also
                // gets two false flags.
                ImageUploadUtils.uploadImagesCollectUrls(
                    this,
                    paths,
                    sceneId,
                    getString(R.string.upload_success),
                    getString(R.string.upload_failed),
                    logMap?.getParams(),
                    callback
                )
            } else {
                ImageUploadUtils.uploadImagesWithExtras(
                    this,
                    paths,
                    sceneId,
                    getString(R.string.upload_success),
                    getString(R.string.upload_failed),
                    false,
                    false,
                    logMap?.getParams(),
                    callback
                )
            }
        }

        // Without the helper there are no EXIF tasks to wait for, so the upload starts at once.
        if (exifTraceHelper == null) {
            uploadAction(photoPaths)
        } else {
            // If awaiting the EXIF tasks throws, UploadExceptionHandler uploads the original
            // snapshot instead, so a tap still produces an upload. The coroutine is tied to
            // lifecycleScope and is cancelled with the activity.
            lifecycleScope.launch(UploadExceptionHandler(CoroutineExceptionHandler, this, uploadAction, photoPaths)) {
                // 上传前等待所有 EXIF 解析任务完成；出现异常时直接上传原有图片
                val uploadPaths = exifTraceHelper!!.awaitAllExifTasks(photoPaths)
                uploadAction(uploadPaths)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent != null) {
            orderId = intent.getLongExtra("order_id", -1)
            sceneType = intent.getIntExtra("ftype", FORCE_DELIVER)
            togetherOrderIds = intent.getStringExtra("together_order_ids") ?: ""
            if (orderId < 0) {
                // finish() does not return from onCreate, so views and logging below still run for
                // this instance.
                finish()
            }
            initViews()
            // processId is a fresh UUID per page instance and links the events 1202070, 1202084
            // and 1206010 with the EXIF parameters.
            val exResult = photoAdapter.logExtras
            exResult.putLong("orderId", orderId)
            exResult.putString("processId", UUID.randomUUID().toString())
            exResult.putString("type", "3")

            // 订阅 PhotoAdapter 的图片增删事件，负责调度 EXIF 解析埋点：
            //   - 每次图片新增都去调用 EXIF 工具类获取图片
            //   - 每次图片删除都取消该图片的解析任务
            if (exifTraceHelper != null) {
                // Each new photo path gets an EXIF task, but only when a valid order id yields
                // parameters.
                photoAdapter.addListener = { path ->
                    val params = getOrCreateExifParams()
                    if (params != null) {
                        exifTraceHelper?.addExifTask(path, params)
                    }
                }
                // Cancelling on removal stops a deleted photo's task from being awaited later in
                // uploadPhotos.
                photoAdapter.removeListener = { path ->
                    exifTraceHelper?.cancelExifTask(path)
                }
            }
            // Page-open event, built from the seeded logExtras bundle converted to a map.
            AppLogSender.setRealTimeLog("1202070", exResult.bundleToMap())
        }
    }


    private fun initViews() {
        setTitle(getString(R.string.package_deliver_photo_title))
        // The first sample image and its enlarged view depend on the scene; the second sample is
        // the same for both scenes.
        if (sceneType == FORCE_DELIVER) {
            findViewById<ImageView>(R.id.ivSample1).setImageResource(R.drawable.force_photo_1)
            findViewById<ImageView>(R.id.ivSample1).setOnClickListener {
                if (ClickDebounceUtils.isFastClick(it)) return@setOnClickListener
                RouteNavigator.openBigPictureById(this, R.drawable.force_photo_1_big)
            }
        }
        if (sceneType == FORCE_ARRIVE_SHOP) {
            findViewById<ImageView>(R.id.ivSample1).setImageResource(R.drawable.force_at_shop_sample_thumb)
            findViewById<ImageView>(R.id.ivSample1).setOnClickListener {
                if (ClickDebounceUtils.isFastClick(it)) return@setOnClickListener
                RouteNavigator.openBigPictureById(this, R.drawable.force_at_shop_sample)
            }
        }
        findViewById<ImageView>(R.id.ivSample2).setOnClickListener {
            if (ClickDebounceUtils.isFastClick(it)) return@setOnClickListener
            RouteNavigator.openBigPictureById(this, R.drawable.force_photo_2_big)
        }

        // Each tip is plain text followed by a blue segment; the span covers from start to the
        // current length, so only the appended part is coloured.
        var tvTip1 = SpannableStringBuilder()
        val blueColor = ContextCompat.getColor(this, R.color.blue_2082f5)
        tvTip1.append(getString(R.string.force_arrive_photo_hint_1))
        var span = ForegroundColorSpan(blueColor)
        var start = tvTip1.length
        tvTip1.append(getString(R.string.force_arrive_photo_hint_2))
        tvTip1.setSpan(span, start, tvTip1.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tvTip1).setText(tvTip1)


        // The builder and span variables are reused; the blue middle and plain tail texts switch
        // to their _2 variants for non-delivery scenes.
        tvTip1 = SpannableStringBuilder()
        tvTip1.append(getString(R.string.force_arrive_photo_hint_3))
        span = ForegroundColorSpan(blueColor)
        start = tvTip1.length
        tvTip1.append(getString(if (sceneType == FORCE_DELIVER) R.string.force_arrive_photo_hint_4 else R.string.force_arrive_photo_hint_4_2))
        tvTip1.setSpan(span, start, tvTip1.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        tvTip1.append(getString(if (sceneType == FORCE_DELIVER) R.string.force_arrive_photo_hint_5 else R.string.force_arrive_photo_hint_5_2))
        findViewById<TextView>(R.id.tvTip2).setText(tvTip1)

        tvTip1 = SpannableStringBuilder()
        tvTip1.append(getString(R.string.force_arrive_photo_hint_6))
        span = ForegroundColorSpan(blueColor)
        start = tvTip1.length
        tvTip1.append(getString(R.string.force_arrive_photo_hint_7))
        tvTip1.setSpan(span, start, tvTip1.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        tvTip1.append("。")
        findViewById<TextView>(R.id.tvTip3).setText(tvTip1)

        tvTip1 = SpannableStringBuilder()
        tvTip1.append(getString(R.string.take_photo_and_store_hint))
        findViewById<TextView>(R.id.tvTip4).setText(tvTip1)

        // 仅强制送达显示以下两项
        findViewById<TextView>(R.id.xTag6).visibility = if (sceneType == FORCE_DELIVER) View.VISIBLE else View.GONE
        // Shown only for FORCE_DELIVER, matching xTag6 above with the condition inverted.
        findViewById<TextView>(R.id.tvSampleText1).visibility = if (sceneType != FORCE_DELIVER) View.GONE else View.VISIBLE

        findViewById<TextView>(R.id.tvTitle).setText(if (sceneType == FORCE_DELIVER) R.string.package_deliver_photo else R.string.package_arrive_shop_photo)
        findViewById<TextView>(R.id.tvSampleText).setText(if (sceneType == FORCE_DELIVER) R.string.arrive_addr_photo_hint else R.string.arrive_addr_photo_hint_2)
        // Three-column photo grid backed by the shared adapter.
        findViewById<RecyclerView>(R.id.rvPhotos).setLayoutManager(GridLayoutManager(this, 3))
        findViewById<RecyclerView>(R.id.rvPhotos).setAdapter(photoAdapter)
        findViewById<CommonButtonLinearLayout>(R.id.btConfirm).setOnClickListener {
            if (ClickDebounceUtils.isFastClick(it)) return@setOnClickListener

            // Confirm-tap event, logged after debouncing and before the empty-photo check, so it
            // fires even when nothing gets uploaded.
            AppLogSender.setRealTimeLog(
                "1202084",
                EventParams.factory
                    .of("orderId", orderId)
                    .put("processId", photoAdapter.logExtras.getString("processId"))
                    .params
            )

            uploadPhotos()
        }
    }

    /**
     * Registered under CoroutineExceptionHandler.Key, so the coroutine machinery routes uncaught
     * exceptions from the upload coroutine to handleException.
     */
    private class UploadExceptionHandler(
        key: CoroutineExceptionHandler.Key,
        private val photos: ActivityForceArrivePhotos,
        private val uploadAction: (List<String>) -> Unit,
        private val photoPaths: List<String>
    ) :
        AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        /**
         * Fallback upload using the unprocessed snapshot paths captured at tap time.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            uploadAction(photoPaths)
        }

    }

    /**
     * The scene values are compared with the "ftype" intent extra; the scene ids go to the
     * uploader; UPLOAD_TYPE_FORCE_DELIVERY is the "type" in the start event.
     */
    companion object {
        private const val FORCE_DELIVER = 1001
        private const val FORCE_ARRIVE_SHOP = 1002
        private const val SCENE_FORCE_ARRIVE_SHOP_UPLOAD = 20
        private const val SCENE_FORCE_COMPLETE_UPLOAD = 95
        private const val UPLOAD_TYPE_FORCE_DELIVERY = 3
    }
}
