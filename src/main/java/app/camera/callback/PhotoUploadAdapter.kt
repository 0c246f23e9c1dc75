/*
 * Shows a row of photo scenes and uploads each captured photo the first time its item is bound
 * with uploadFlag 0. startUpload marks the scene as uploading (uploadFlag 1), then zips the file
 * upload with optional on-device YOLO detection. The zipped result goes to UploadSuccessConsumer,
 * which may run a server audit through startRealTimeAudit that ends in uploadFlag 2, or to
 * UploadErrorConsumer, which sets uploadFlag 3. Each in-flight subscription is kept in
 * pendingRequests by adapter position and disposed before a new one for that position starts.
 * Results are handled on the main thread and written straight into the PhotoSceneModel and the
 * bound holder, and a companion counter of consecutive local detection timeouts is shared by every
 * adapter instance.
 */
package app.camera.callback

import android.annotation.SuppressLint
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.core.click.ClickDebounceUtils
import app.common.permission.ImageUploader2
import app.common.permission.RotateAnimHelper
import app.common.permission.WorkModeUtils
import app.config.ConfigKeys
import app.detect.DetectionCallback
import app.fragment.selfie.SelfExampleAdapter
import app.image.target.ImageRequestBuilder
import app.net.api.ApiContainer
import app.upload.UploadManager2
import app.util3.AppContextHolder
import app.util3.EventParams
import com.bumptech.glide.load.DecodeFormat
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.network.rxserver.DadaThrowable
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.camera.OneStopCameraNewActivity
import com.velvafen.mobile.delivery.home.ActivityMain
import com.velvafen.mobile.delivery.pojo.PhotoSceneModel
import com.velvafen.tflite.TFLiteManager
import com.velvafen.tflite.pojo.DetectionResult
import com.velvafen.uploadlib.pojo.UploadResponseBody
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/**
 * 待处理图片列表Adapter
 */
class PhotoUploadAdapter(
    private val requestId: String?,
    private val conditionCode: String?,
    private val photoScenes: List<PhotoSceneModel>,
    private val orderId: Long?,
    private val togetherOrderIds: List<Long>?,
    private val listener: SelfExampleAdapter.OnItemClickListener?,
    private val callback: CaptureListener?,
    private val activityRef: WeakReference<OneStopCameraNewActivity>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Keeps no view references; every bind looks its views up again with findViewById on itemView.
     */
    class PhotoViewHolder(private val group: ViewGroup, itemView: View): RecyclerView.ViewHolder(itemView)

    /**
     * Index of the highlighted item; it starts at 0, so the first scene is highlighted until a tap
     * or setSelectedPosition moves it.
     */
    private var selectedPosition = 0
    /**
     * At most one live subscription per position, because cancelRequest runs before each new one
     * is stored and each result handler removes its own entry.
     */
    private var pendingRequests = mutableMapOf<Int, Disposable>()
    /**
     * Read inside the item click listener at tap time; false makes taps on items do nothing.
     */
    private var clickEnabled: Boolean = true
    /**
     * Read inside the failure overlay's click listener; false ignores retry taps without hiding
     * the overlay.
     */
    private var retryEnabled: Boolean = true

    /**
     * Returns early when the value is unchanged, so a full rebind through notifyDataSetChanged
     * happens only on a real change.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setClickEnabled(enabled: Boolean) {
        if (clickEnabled == enabled) return
        clickEnabled = enabled
        notifyDataSetChanged()
    }

    /**
     * Takes effect on the next retry tap with no rebind, since the listener reads the field when
     * tapped.
     */
    fun setRetryEnabled(enabled: Boolean) {
        retryEnabled = enabled
    }

    /**
     * Only stores the index; the highlight moves only after notifyDataSetChanged, which both click
     * handlers call right after.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    /**
     * The failure container is also the retry button wired up in onBindViewHolder.
     */
    private fun showUploadFailed(holder: RecyclerView.ViewHolder) {
        val flLoadingContainer = holder.itemView.findViewById<View>(R.id.fl_loading_container)
        flLoadingContainer.visibility = View.GONE

        val tvUploadFailedTips = holder.itemView.findViewById<View>(R.id.fl_upload_failed_container)
        tvUploadFailedTips.visibility = View.VISIBLE
    }

    private fun showLoading(holder: RecyclerView.ViewHolder) {
        val flLoadingContainer = holder.itemView.findViewById<View>(R.id.fl_loading_container)
        flLoadingContainer.visibility = View.VISIBLE

        val tvUploadFailedTips = holder.itemView.findViewById<View>(R.id.fl_upload_failed_container)
        tvUploadFailedTips.visibility = View.GONE
    }

    /**
     * Used when a scene has no photo yet, finished uploading, or finished its audit.
     */
    private fun hideStatus(holder: RecyclerView.ViewHolder) {
        val flLoadingContainer = holder.itemView.findViewById<View>(R.id.fl_loading_container)
        flLoadingContainer.visibility = View.GONE

        val llUploadFailed = holder.itemView.findViewById<View>(R.id.fl_upload_failed_container)
        llUploadFailed.visibility = View.GONE
    }

    /**
     * 更新端侧AI连续超时次数
     */
    private fun updateUploadCount(success: Boolean) {
        // UploadSuccessConsumer passes the local-AI timeout flag here, so true adds one and false
        // resets to 0; timeouts on three runs followed by a normal run give 1, 2, 3, 0.
        if (success) {
            activeUploadCount++
        } else {
            activeUploadCount = 0
        }
    }

    /**
     * 取消指定位置的进行中上传请求
     */
    fun cancelRequest(position: Int) {
        // Removes the entry even if it is already disposed; an untracked position does nothing.
        pendingRequests.remove(position)?.let { disposable ->
            if (!disposable.isDisposed) {
                disposable.dispose()
            }
        }
    }

    /**
     * End state for a photo on the server that passed or skipped the audit: uploadFlag 2, the URL
     * stored, and any earlier reject details cleared. The callback gets the preview flag passed
     * down from startUpload and then onCapture.
     */
    private fun markUploaded(
        data: PhotoSceneModel,
        holder: RecyclerView.ViewHolder,
        isWideAngle: Boolean,
        ivLoading: ImageView,
        url: String?,
    ) {
        data.uploadFlag = 2
        data.photoUrl = url
        data.isRetryUploadInProgress = false
        data.isPreVerifyFailed = false
        data.preVerifyRejectReason = null
        data.preVerifyRejectType = null
        hideStatus(holder)
        RotateAnimHelper.stopSpin(ivLoading)
        callback?.setPreviewEnabled(isWideAngle)
        callback?.onCapture()
    }

    /**
     * Runs after a successful upload. isWideAngle here carries previewEnabled from startUpload,
     * not data.isWideAngle, and every branch ends by hiding the spinner and notifying the
     * callback.
     */
    private fun startRealTimeAudit(
        data: PhotoSceneModel,
        position: Int,
        holder: RecyclerView.ViewHolder,
        isWideAngle: Boolean,
        ivLoading: ImageView,
        url: String?,
        sceneKey: String?,
        conditionCode: String?,
        auditNodes: List<String>?,
        detectionResults: List<DetectionResult>?,
    ) {
        // An empty local path means the photo was removed while uploading, so the scene goes back
        // to uploadFlag 0 (not taken) instead of being marked uploaded.
        if (data.localPath.isNullOrEmpty()) {
            data.uploadFlag = 0
            data.isRetryUploadInProgress = false
            data.isPreVerifyFailed = false
            data.preVerifyRejectReason = null
            data.preVerifyRejectType = null
            hideStatus(holder)
            RotateAnimHelper.stopSpin(ivLoading)
            callback?.setPreviewEnabled(isWideAngle)
            callback?.onCapture()
            return
        }
        // With no audit step requested, no order id or no upload URL, no request is made and the
        // scene counts as uploaded. Retries always land here, since they carry no audit nodes and
        // no real-time audit.
        if (!isWideAngle || orderId == null || url.isNullOrEmpty()) {
            markUploaded(data, holder, isWideAngle, ivLoading, url)
            return
        }
        // The activity is needed to bind the request below; if it is gone, the audit is skipped
        // and the scene is marked uploaded.
        val activity = activityRef.get()
        if (activity == null) {
            markUploaded(data, holder, isWideAngle, ivLoading, url)
            return
        }
        // Highest confidence among detections labelled goods. It is null when detection did not
        // run (null list) or found no goods, and the field is then left out of the request.
        val goodsConfidence = try {
            detectionResults
                ?.filter { it.className == "goods" }
                ?.maxOfOrNull { it.confidence }
        } catch (e: Exception) {
            null
        }
        val receiptConfidence = try {
            detectionResults
                ?.filter { it.className == "receipt" }
                ?.maxOfOrNull { it.confidence }
        } catch (e: Exception) {
            null
        }
        // Any location field may be null when no capture location was stored.
        val captureLoc = data.captureLocation
        val params = EventParams.factory.of("orderId", orderId)
            .put("photoUrl", url)
            .put("auditScene", sceneKey)
            .put("lat", captureLoc?.latitude)
            .put("lng", captureLoc?.longitude)
            .put("gpsEnable", captureLoc?.gpsEnable)
            .put("accuracy", captureLoc?.accuracy)
            .put("conditionCode", conditionCode)
            .put("photoSceneName", data.photoSceneName)
            .put("auditNodes", auditNodes)
        // Related order ids are sent only when there is at least one.
        if (!togetherOrderIds.isNullOrEmpty()) {
            params.put("togetherOrderIds", togetherOrderIds)
        }
        if (goodsConfidence != null) {
            params.put("goodsConfidence", goodsConfidence)
        }
        if (receiptConfidence != null) {
            params.put("receiptConfidence", receiptConfidence)
        }
        val paramsMap = params.params
        // Path and UUID are captured now so the handlers can tell whether the scene still holds
        // the same photo when the response arrives.
        val captureLocalPath = data.localPath
        val capturePhotoUuid = data.photoUUID
        // Disposes any other subscription still tracked for this position, so this audit is the
        // only one.
        cancelRequest(position)
        // A config switch picks one of two audit endpoints; both get the same parameter map.
        val request = if (ConfigKeys.isFinishPhotoAuditDdsOpen()) {
            getAuditService().auditFinishPhotoDds(paramsMap)
        } else {
            getAuditService().auditFinishPhoto(paramsMap)
        }
        // Runs on the io scheduler, fails with a timeout error after the configured milliseconds,
        // and delivers on the main thread so holder views and data can be changed directly.
        val disposable = request
            .flowable
            .subscribeOn(Schedulers.io())
            .timeout(
                ConfigKeys.getFinishPreAuditTimeoutMs(),
                TimeUnit.MILLISECONDS
            )
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(activity.bindAutoDisposable())
            .subscribe({ result ->
                pendingRequests.remove(position)
                // Drops a stale response. If the photo was retaken or removed meanwhile (capture
                // UUID A, scene now holds B), the result belongs to the old image and the scene is
                // left untouched.
                if (data.localPath.isNullOrEmpty() ||
                    data.localPath != captureLocalPath ||
                    data.photoUUID != capturePhotoUuid
                ) {
                    return@subscribe
                }
                logAuditSuccess(
                    result?.auditResult,
                    result?.rejectReason,
                    result?.auditType,
                    data.photoUUID,
                    url,
                    auditNodes
                )
                // auditResult 2 is a rejection; 1 and every other value, including a null result,
                // are treated as passed.
                when (result?.auditResult) {
                    // A reject still sets uploadFlag 2 because the file is on the server;
                    // isPreVerifyFailed with the reason and type carries the rejection.
                    2 -> {
                        data.uploadFlag = 2
                        data.isRetryUploadInProgress = false
                        data.isPreVerifyFailed = true
                        data.preVerifyRejectReason = result?.rejectReason
                        data.preVerifyRejectType = result?.auditType
                        hideStatus(holder)
                        RotateAnimHelper.stopSpin(ivLoading)
                        callback?.setPreviewEnabled(isWideAngle)
                        callback?.onCapture()
                    }
                    1 -> {
                        markUploaded(data, holder, isWideAngle, ivLoading, url)
                    }
                    else -> {
                        markUploaded(data, holder, isWideAngle, ivLoading, url)
                    }
                }
            }, { e ->
                pendingRequests.remove(position)
                // Same stale check as above. After it, request errors and timeouts are logged and
                // the scene is marked uploaded, so a failed audit never blocks the photo.
                if (data.localPath.isNullOrEmpty() ||
                    data.localPath != captureLocalPath ||
                    data.photoUUID != capturePhotoUuid
                ) {
                    return@subscribe
                }
                logUploadError(e, data.photoUUID, url, auditNodes)
                e.printStackTrace()
                markUploaded(data, holder, isWideAngle, ivLoading, url)
            })
        // Stored after subscribing; a later cancelRequest for this position disposes it, and its
        // handlers then never run.
        pendingRequests[position] = disposable
    }

    private fun getAuditService() = ApiContainer.getInstance().auditApi

    /**
     * The defaults (no detections, not timed out) stand for skipped, undecodable or failed
     * detection; only the timeout fallback sets isTimeout.
     */
    private data class LocalAiResult(
        val detectionResults: List<DetectionResult> = emptyList(),
        val isTimeout: Boolean = false
    )

    /**
     * The returned Single always succeeds. It gives an empty result for no path, an undecodable
     * file or a thrown detector error, isTimeout true when no callback comes within the configured
     * time, and the detections otherwise.
     */
    private fun runLocalAi(localPath: String?): Single<LocalAiResult> {
        if (localPath.isNullOrEmpty()) {
            return Single.just(LocalAiResult())
        }
        return Single.create<LocalAiResult> { emitter ->
            val bitmap = BitmapFactory.decodeFile(localPath)
            if (bitmap == null) {
                if (!emitter.isDisposed) {
                    emitter.onSuccess(LocalAiResult())
                }
                return@create
            }
            // runCatching covers only errors thrown synchronously by requestYOLODetect; the
            // detections arrive later through the callback.
            runCatching {
                TFLiteManager.obtain().requestYOLODetect(
                    bitmap,
                    orderId ?: 0L,
                    object : DetectionCallback {
                        override fun onDetectionResult(results: List<DetectionResult>?) {
                            try {
                                // A null result list counts as empty, and the detection log is
                                // sent only when something was found.
                                val list = results.orEmpty()
                                if (list.isNotEmpty()) {
                                    val goodsConfidence = try {
                                        list
                                            .filter { it.className == "goods" }
                                            .maxOfOrNull { it.confidence }
                                    } catch (e: Exception) {
                                        null
                                    }
                                    val receiptConfidence = try {
                                        list
                                            .filter { it.className == "receipt" }
                                            .maxOfOrNull { it.confidence }
                                    } catch (e: Exception) {
                                        null
                                    }
                                    val params = EventParams.factory
                                        .of("orderId", orderId)
                                        .put("resultSize", list.size)
                                    if (goodsConfidence != null) {
                                        params.put("goodsConfidence", goodsConfidence)
                                    }
                                    if (receiptConfidence != null) {
                                        params.put("receiptConfidence", receiptConfidence)
                                    }
                                    AppLogSender.sendLogNew(
                                        1106387,
                                        params.params
                                    )
                                }
                                // After a timeout the emitter is already disposed, so a late
                                // result is dropped here, while finally still frees the bitmap.
                                if (!emitter.isDisposed) {
                                    emitter.onSuccess(LocalAiResult(list))
                                }
                            } finally {
                                // The bitmap is recycled once the detector has reported, even if
                                // logging or emitting threw.
                                if (!bitmap.isRecycled) {
                                    bitmap.recycle()
                                }
                            }
                        }
                    }
                )
            }.onFailure { error ->
                logAuditError("-1", error.message.orEmpty())
                if (!bitmap.isRecycled) {
                    bitmap.recycle()
                }
                if (!emitter.isDisposed) {
                    emitter.onSuccess(LocalAiResult())
                }
            }
        }
            .timeout(
                ConfigKeys.getPhotoDetectionMlTimeoutMs(),
                TimeUnit.MILLISECONDS,
                Single.just(LocalAiResult(isTimeout = true))
            )
            .onErrorReturnItem(LocalAiResult())
            .subscribeOn(Schedulers.computation())
    }

    // 端侧AI连续超时次数达到阈值时跳过端侧AI
    private fun isUploadQuotaReached(): Boolean {
        // A limit of 0 or less makes this always true. Once reached it stays reached: the counter
        // changes only after a run that used local detection, and none runs while this returns
        // true.
        val limit: Int = ConfigKeys.getPhotoDetectionMlTimeoutLimit()
        return activeUploadCount >= limit
    }

    /**
     * Inflated with attachToRoot false, since RecyclerView attaches the item view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PhotoViewHolder(parent, LayoutInflater.from(parent.context)
            .inflate(R.layout.item_photo_new_pre, parent, false))
    }

    /**
     * Binds the highlight, the thumbnail and the upload status from the scene. A photo with
     * uploadFlag 0 starts uploading here, and because startUpload sets the flag to 1 first, later
     * rebinds do not start it again.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The listener is set again on every bind. The highlight uses holder.adapterPosition at
        // tap time, while the listener gets the position captured when the item was bound.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (ClickDebounceUtils.isFastClick(v)) return
                if (!clickEnabled) return
                setSelectedPosition(holder.adapterPosition)
                listener?.onItemClick(position)
                notifyDataSetChanged()
            }
        })
        val data = photoScenes[position]
        // The selected item always has a white background and black text; otherwise the style
        // depends on whether a photo exists.
        if (position == selectedPosition) {
            val vBg = holder.itemView.findViewById<View>(R.id.v_bg)
            vBg.visibility = View.VISIBLE
            val tvSceneDesc = holder.itemView.findViewById<TextView>(R.id.tv_scene_desc)
            tvSceneDesc.background = ContextCompat.getDrawable(
                AppContextHolder.getContext(), R.color.white_ffffff
            )
            tvSceneDesc.setTextColor(
                ContextCompat.getColor(
                    AppContextHolder.getContext(), R.color.color_000000
                )
            )
        } else {
            val vBg = holder.itemView.findViewById<View>(R.id.v_bg)
            vBg.visibility = View.GONE
            val tvSceneDesc = holder.itemView.findViewById<TextView>(R.id.tv_scene_desc)
            val path = data.showPath()
            // An unselected scene without a photo gets a transparent background with white text.
            if (path.isNullOrEmpty()) {
                tvSceneDesc.background = ContextCompat.getDrawable(
                    AppContextHolder.getContext(), R.color.transparent
                )
                tvSceneDesc.setTextColor(
                    ContextCompat.getColor(
                        AppContextHolder.getContext(), R.color.color_FFFFFF
                    )
                )
            } else {
                tvSceneDesc.background = ContextCompat.getDrawable(
                    AppContextHolder.getContext(), R.color.white_ffffff
                )
                tvSceneDesc.setTextColor(
                    ContextCompat.getColor(
                        AppContextHolder.getContext(), R.color.color_000000
                    )
                )
            }
        }
        val imageView = holder.itemView.findViewById<ImageView>(R.id.iv_photo_content)
        val iconImageView = holder.itemView.findViewById<ImageView>(R.id.iv_scene)
        val iconLayout = holder.itemView.findViewById<FrameLayout>(R.id.fl_scene_icon)
        val tvRequired = holder.itemView.findViewById<TextView>(R.id.iv_scene_required)
        val tvSceneDesc = holder.itemView.findViewById<TextView>(R.id.tv_scene_desc)
        tvSceneDesc.text = data.photoSceneName
        // A null showPath means no photo has been taken, so a placeholder icon is shown in place
        // of the thumbnail.
        if (data.showPath() == null) {
            // 尚未拍照
            imageView.visibility = View.INVISIBLE
            iconLayout.visibility = View.VISIBLE
            tvRequired.visibility = if (data.isOptional == true) View.VISIBLE else View.GONE
            hideStatus(holder)
            // 加载占位图标
            ImageRequestBuilder()
                .context(AppContextHolder.getContext())
                .url(data.notPhotoDisplayIcon)
                .skipMemoryCache(true)
                .decodeFormat(DecodeFormat.PREFER_RGB_565)
                .into(iconImageView)
        } else {
            iconLayout.visibility = View.INVISIBLE
            tvRequired.visibility = if (data.isOptional == true) View.VISIBLE else View.GONE
            imageView.visibility = View.VISIBLE

            ImageRequestBuilder()
                .context(AppContextHolder.getContext())
                .url(data.showPath())
                .skipMemoryCache(true)
                .decodeFormat(DecodeFormat.PREFER_RGB_565)
                .into(imageView)
            // uploadFlag 2 hides the overlays, 3 shows the failure overlay and 0 starts the
            // upload; 1 (uploading) leaves the overlays as they are.
            if (data.uploadFlag == 2) {
                // 已上传完成
                hideStatus(holder)
            } else if (data.uploadFlag == 3) {
                // 上传失败
                showUploadFailed(holder)
            } else if (data.uploadFlag == 0) {
                // 没开始上传，开始上传
                showLoading(holder)
                startUpload(data, position, holder, false)
            }
        }
        val tvUploadFailedTips = holder.itemView.findViewById<FrameLayout>(R.id.fl_upload_failed_container)
        // Retry logs the tap, restarts the upload with isRetry true, so no audit nodes and no
        // real-time audit, then selects the item and rebinds every item.
        tvUploadFailedTips.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (ClickDebounceUtils.isFastClick(v)) return
                if (!retryEnabled) return
                AppLogSender.setRealTimeLog(
                    "1006606",
                    EventParams.factory
                        .of("orderId", orderId)
                        .put("requestId", requestId)
                        .put("workMode", WorkModeUtils.getCurrentWorkMode())
                        .getParams()
                )
                showLoading(holder)
                startUpload(data, position, holder, true)
                setSelectedPosition(holder.adapterPosition)
                listener?.onItemClick(position)
                notifyDataSetChanged()
            }
        })
    }

    override fun getItemCount(): Int {
        return photoScenes.size
    }

    /**
     * Joined output of the upload and the local detection; uploadUrl is null when the upload
     * returned no URL.
     */
    data class UploadAndDetectResult(
        val uploadUrl: String?,
        val detectionResults: List<DetectionResult>,
        val localAiTimedOut: Boolean
    )

    /**
     * Keeps only the audit nodes this capture may ask for. Nodes [needLbsCheck, other,
     * historicalSimilarityAudit] at position 1, with the similarity config on and real-time audit
     * enabled, give [historicalSimilarityAudit, needRealtimeAudit].
     */
    private fun filterAuditNodes(
        data: PhotoSceneModel,
        position: Int,
        isRetry: Boolean,
        enableRealTimeAudit: Boolean
    ): List<String> {
        /**
         * Retries and scenes with hasCircle start from no nodes.
         */
        val rawNodes = if (isRetry || data.hasCircle) emptyList() else data.auditNodes.orEmpty()
        val filteredNodes = mutableListOf<String>()
        /**
         * Names other than the two handled below are dropped.
         */
        rawNodes.forEach { node ->
            when (node) {
                "needLbsCheck" -> {
                    // The LBS check is kept only for the first scene.
                    if (position == 0) {
                        filteredNodes.add(node)
                    }
                }
                "historicalSimilarityAudit" -> {
                    if (ConfigKeys.isFinishPhotoHistoricalSimilarityAuditEnabled()) {
                        filteredNodes.add(node)
                    }
                }
            }
        }
        /**
         * distinct keeps a single needRealtimeAudit even if the filtered list already held one.
         */
        return if (enableRealTimeAudit) {
            (filteredNodes + "needRealtimeAudit").distinct()
        } else {
            filteredNodes
        }
    }

    /**
     * Starts or restarts the upload of a scene's local photo, optionally with on-device detection,
     * and stores the subscription under the position.
     */
    fun startUpload(data: PhotoSceneModel, position: Int, holder: RecyclerView.ViewHolder, isRetry: Boolean) {
        val filePath: String? = data.localPath
        // Real-time audit runs only on a first attempt, only when the scene asks for it (null
        // counts as no), and never for hasCircle scenes.
        val enableRealTimeAudit = data.needRealTimeAudit == true && !isRetry && !data.hasCircle
        val auditNodes = filterAuditNodes(data, position, isRetry, enableRealTimeAudit)
        val needLbsCheck = auditNodes.contains("needLbsCheck")
        val needLiveCheck = auditNodes.contains("historicalSimilarityAudit")
        // True when any audit step will run; it is passed on as isWideAngle and decides whether
        // startRealTimeAudit sends an audit.
        val previewEnabled = enableRealTimeAudit || needLbsCheck || needLiveCheck
        // Local detection needs real-time audit, a ready TFLite runtime, the config switch on and
        // the timeout limit not reached.
        val runLocalAi = enableRealTimeAudit &&
                ActivityMain.isTfliteReady() &&
                ConfigKeys.isPhotoDetectionMlEnabled() &&
                !isUploadQuotaReached()
        // The flag is set before any async work, so rebinding this item does not start a second
        // upload.
        data.uploadFlag = 1
        data.isRetryUploadInProgress = isRetry
        data.isPreVerifyFailed = false
        data.preVerifyRejectReason = null
        data.preVerifyRejectType = null
        callback?.onCapture()
        callback?.setFlashEnabled(previewEnabled)
        // The upload SDK is set up on first use with the service host and the shared SDK HTTP
        // client.
        if (!UploadManager2.isInit()) {
            val host: String = ImageUploader2.getServiceHost()
            val client: OkHttpClient = ApiContainer.getInstance().okHttpClientForSDK
            ImageUploader2.initUploadSdk(host, client)
        }

        // 执行上传
        val ivLoading = holder.itemView.findViewById<ImageView>(R.id.iv_loading)
        showLoading(holder)

        AppLogSender.setRealTimeLog(
            "1006615",
            EventParams.factory
                .of("orderId", orderId)
                 .put("workMode", WorkModeUtils.getCurrentWorkMode())
                 .put("photoUUID", data.photoUUID)
                .put("requestId", requestId)
                 .put("result", 1)
                 .put("sceneName", data.photoSceneName)
                 .getParams()
        )
        // 获取 Activity 以绑定生命周期
        val activity = activityRef.get()
        // The spinner and upload start only while the activity can still be reached.
        if (activity != null) {
            RotateAnimHelper.startSpin(ivLoading)

            val startTime = System.currentTimeMillis()
            // Uses the first upload response; a stream that ends without one becomes an error
            // handled by UploadErrorConsumer.
            val uploadSingle = UploadManager2
                .uploadFileSceneId(95, filePath, false, false, null, null)
                .map(UploadUrlExtractor)
                .firstOrError()

            // The detection start log is sent only when local detection will run.
            val localAiSingle = if (runLocalAi) {
                AppLogSender.sendLogNew(
                    1106386,
                    EventParams.factory
                        .of("orderId", orderId)
                        .put("photoUUID", data.photoUUID)
                        .put("sceneName", data.photoSceneName)
                        .params
                )
                runLocalAi(filePath).onErrorReturnItem(LocalAiResult())
            } else {
                Single.just(LocalAiResult())
            }

            // 取消该位置之前的请求
            cancelRequest(position)
            // zip waits for both. The local branch never fails, so only an upload failure reaches
            // UploadErrorConsumer, and a successful upload waits for detection or its timeout.
            val disposable = Single.zip(uploadSingle, localAiSingle, LocalAiZipper)
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(activity.bindAutoDisposable())
                .subscribe(
                    UploadSuccessConsumer(
                        startTime,
                        this,
                        ivLoading,
                        filePath,
                        runLocalAi,
                        data,
                        position,
                        holder,
                        previewEnabled,
                        auditNodes
                    ),
                    UploadErrorConsumer(
                        startTime,
                        this,
                        ivLoading,
                        filePath,
                        runLocalAi,
                        data,
                        position,
                        holder,
                        previewEnabled,
                        auditNodes
                    )
                )

            // 存储请求
            pendingRequests[position] = disposable
        }
    }

    /**
     * 取消所有正在进行的上传请求
     */
    fun cancelAll() {
        // Disposes every tracked subscription, so none of their handlers run, and empties the map
        // so later cancelRequest calls find nothing.
        pendingRequests.values.forEach { disposable ->
            if (!disposable.isDisposed) {
                disposable.dispose()
            }
        }
        pendingRequests.clear()
    }

    /**
     * An RxJava map cannot return null, so a missing URL becomes "", which LocalAiZipper turns
     * back into null.
     */
    private object UploadUrlExtractor : Function<UploadResponseBody, String> {
        override fun apply(body: UploadResponseBody): String =
            body.finalUploadUrl ?: ""
    }

    /**
     * Zip combiner: an empty URL becomes null and the detection list and timeout flag are copied
     * unchanged.
     */
    private object LocalAiZipper : BiFunction<String, LocalAiResult, UploadAndDetectResult> {
        override fun apply(url: String, ai: LocalAiResult): UploadAndDetectResult =
            UploadAndDetectResult(
                uploadUrl = url.takeIf { it.isNotEmpty() },
                detectionResults = ai.detectionResults,
                localAiTimedOut = ai.isTimeout
            )
    }

    /**
     * Built for one upload and holds the scene, holder and audit settings it needs to hand the
     * result to startRealTimeAudit.
     */
    private class UploadSuccessConsumer(
        private val startTime: Long,
        private val adapter: PhotoUploadAdapter,
        private val ivLoading: ImageView,
        private val localPath: String?,
        private val runLocalAi: Boolean,
        private val data: PhotoSceneModel,
        private val position: Int,
        private val holder: RecyclerView.ViewHolder,
        private val isWideAngle: Boolean,
        private val auditNodes: List<String>,
    ) : Consumer<UploadAndDetectResult> {
        override fun accept(result: UploadAndDetectResult) {
            adapter.pendingRequests.remove(position)
            // The timeout counter is touched only when detection ran, so uploads without it
            // neither raise nor reset the count.
            if (runLocalAi) {
                adapter.updateUploadCount(result.localAiTimedOut)
                if (result.localAiTimedOut) {
                    adapter.logAuditError("-2", "timeout")
                }
            }
            AppLogSender.setRealTimeLog(
                "1006603",
                EventParams.factory
                    .of("orderId", adapter.orderId)
                    .put("workMode", WorkModeUtils.getCurrentWorkMode())
                    .put("requestId", adapter.requestId)
                    .put("result", 1)
                    .put("isWideAngle", if (data.isWideAngle) 1 else 0)
                    .put("photoUUID", data.photoUUID)
                    .put("sceneName", data.photoSceneName)
                    .put("url", result.uploadUrl)
                    .put("duration", System.currentTimeMillis() - startTime)
                    .getParams()
            )
            // An empty detection list is passed as null, so the audit request leaves out both
            // confidence fields.
            adapter.startRealTimeAudit(
                data,
                position,
                holder,
                isWideAngle,
                ivLoading,
                result.uploadUrl,
                data.sceneValue,
                adapter.conditionCode,
                auditNodes,
                result.detectionResults.ifEmpty { null }
            )
        }
    }

    /**
     * Upload failure handler. The local detection outcome is not counted here, and the scene ends
     * in uploadFlag 3 with the failure overlay doubling as the retry button.
     */
    private class UploadErrorConsumer(
        private val startTime: Long,
        private val adapter: PhotoUploadAdapter,
        private val ivLoading: ImageView,
        private val localPath: String?,
        private val runLocalAi: Boolean,
        private val data: PhotoSceneModel,
        private val position: Int,
        private val holder: RecyclerView.ViewHolder,
        private val isWideAngle: Boolean,
        private val auditNodes: List<String>,
    ) : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            adapter.pendingRequests.remove(position)

            AppLogSender.setRealTimeLog(
                "1006603",
                EventParams.factory
                    .of("orderId", adapter.orderId)
                    .put("workMode", WorkModeUtils.getCurrentWorkMode())
                    .put("requestId", adapter.requestId)
                    .put("result", 0)
                    .put("isWideAngle", if (data.isWideAngle) 1 else 0)
                    .put("errorMessage", e.message)
                    .put("photoUUID", data.photoUUID)
                    .put("sceneName", data.photoSceneName)
                    .put("duration", System.currentTimeMillis() - startTime)
                    .getParams()
            )

            e.printStackTrace()
            // Clears any reject details so a failed upload shows only the failure state.
            data.uploadFlag = 3
            data.isRetryUploadInProgress = false
            data.isPreVerifyFailed = false
            data.preVerifyRejectReason = null
            data.preVerifyRejectType = null
            adapter.showUploadFailed(holder)
            RotateAnimHelper.stopSpin(ivLoading)
            adapter.callback?.setPreviewEnabled(isWideAngle)
            adapter.callback?.onCapture()
        }
    }

    /**
     * 记录实时审核结果
     */
    private fun logAuditSuccess(
        auditResult: Int?,
        rejectReason: String?,
        rejectType: Int?,
        photoUUID: String?,
        photoUrl: String?,
        auditNodes: List<String>?
    ) {
        // Logs each audit response in two places: a real-time event with the reject reason (empty
        // when null) and the status-classified monitor event below.
        AppLogSender.setRealTimeLog(
            "1006731",
            EventParams.factory
                .of("auditResult", auditResult)
                .put("rejectReason", rejectReason ?: "")
                .put("rejectType", rejectType)
                .put("orderId", orderId)
                .put("photoUUID", photoUUID)
                .put("photoUrl", photoUrl)
                .put("auditNodes", auditNodes)
                .getParams()
        )
        logAuditResult(
            auditResult = auditResult,
            rejectType = rejectType,
            photoUUID = photoUUID,
            photoUrl = photoUrl,
            auditNodes = auditNodes
        )
    }

    private fun logAuditError(errorCode: String?, errorMessage: String?) {
        // Reports local detection problems with a string code: "-1" for a detector error, "-2" for
        // a timeout.
        AppLogSender.sendLogNew(
            1106385,
            EventParams.factory
                .of("errorCode", errorCode)
                .put("errorMsg", errorMessage)
                .put("orderId", orderId)
                .getParams()
        )
    }

    private fun logUploadError(
        throwable: Throwable,
        photoUUID: String?,
        photoUrl: String?,
        auditNodes: List<String>?
    ) {
        // A DadaThrowable supplies its own code and message. Any other error, such as a timeout,
        // is logged as "-1" with its message, or "" when it has none.
        val dadaThrowable = throwable as? DadaThrowable
        val errorCode = dadaThrowable?.errorCode ?: "-1"
        val errorMessage = dadaThrowable?.errorMessage ?: (throwable.message ?: "")
        AppLogSender.setRealTimeLog(
            "1006732",
            EventParams.factory
                .of("errorCode", errorCode)
                .put("errorMsg", errorMessage)
                .put("orderId", orderId)
                .put("photoUUID", photoUUID)
                .put("photoUrl", photoUrl)
                .put("auditNodes", auditNodes)
                .getParams()
        )
        logAuditResult(
            auditResult = null,
            rejectType = null,
            photoUUID = photoUUID,
            photoUrl = photoUrl,
            auditNodes = auditNodes,
            errorCode = errorCode,
            errorMessage = errorMessage
        )
    }

    private fun logAuditResult(
        auditResult: Int?,
        rejectType: Int?,
        photoUUID: String?,
        photoUrl: String?,
        auditNodes: List<String>?,
        errorCode: String? = null,
        errorMessage: String? = null
    ) {
        // Any error code wins, so an API failure logs api_failure with a null auditResult.
        // Otherwise 1 becomes pass, 2 reject, and anything else, including null, unknown.
        val auditStatus = when {
            errorCode != null -> "api_failure"
            auditResult == 1 -> "pass"
            auditResult == 2 -> "reject"
            else -> "unknown"
        }
        AppLogSender.sendLogNew(
            1106465,
            EventParams.factory
                .of("monitorType", "lbs_audit_result")
                .put("auditStatus", auditStatus)
                .put("auditResult", auditResult)
                .put("rejectType", rejectType)
                .put("errorCode", errorCode ?: "")
                .put("errorMsg", errorMessage ?: "")
                .put("orderId", orderId)
                .put("photoUUID", photoUUID)
                .put("photoUrl", photoUrl)
                .put("auditNodes", auditNodes)
                .getParams()
        )
    }

    /**
     * Held in the companion, so the consecutive-timeout count is shared by every adapter instance
     * and outlives each one.
     */
    companion object {
        // 端侧AI连续超时次数
        private var activeUploadCount: Int = 0
    }

}
