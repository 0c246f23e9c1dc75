/*
 * Shows one row per photo scene, with either a thumbnail or a placeholder icon, an optional marker
 * and a loading or failed overlay, and uploads each photo's local file. Binding a row whose
 * uploadFlag is 0 starts an upload. uploadPhoto sets the flag to 1, and the result handlers set 2
 * on success or 3 on failure, writing photoUrl back onto the shared PhotoSceneModel. Each
 * in-flight upload is kept in disposables under its row position, so a new upload for a row
 * cancels the old one. Row and retry taps update selectedPosition and redraw every row so that
 * only one row is highlighted.
 */
package app.camera.listener

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.net.api.ApiContainer
import app.core.click.ClickDebounceUtils
import app.common.permission.ImageUploader2
import app.common.permission.RotateAnimHelper
import app.common.permission.WorkModeUtils
import app.fragment.selfie.SelfExampleAdapter
import app.image.target.ImageRequestBuilder
import app.upload.UploadManager2
import app.util3.AppContextHolder
import app.util3.EventParams
import com.bumptech.glide.load.DecodeFormat
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.camera.sam.OneStopCameraOfSamVerifyActivity
import com.velvafen.mobile.delivery.pojo.PhotoSceneModel
import com.velvafen.uploadlib.pojo.UploadResponseBody
import com.uber.autodispose.SingleSubscribeProxy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import java.lang.ref.WeakReference

class PhotoAdapter(
    private val requestId: String?,
    private val photos: List<PhotoSceneModel>,
    private val orderId: Long?,
    private val taskCode: String?,
    private val listener: SelfExampleAdapter.OnItemClickListener?,
    private val callbacks: CameraActionListener?,
    private val activity: WeakReference<OneStopCameraOfSamVerifyActivity>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // 可发起上传请求的Disposable
    private val disposables = mutableMapOf<Int, Disposable>()
    /**
     * Row drawn highlighted by bindSceneDesc; it starts at the first row and is changed only
     * through setSelectedPosition.
     */
    private var selectedPosition: Int = 0
    /**
     * Checked by the retry tap handler; when false, retry taps are ignored.
     */
    private var retryEnabled: Boolean = true
    /**
     * Checked by the row tap handler; when false, taps do not change the selection.
     */
    private var clickable: Boolean = true

    override fun getItemCount(): Int = photos.size

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The listener is replaced on every bind. The selection uses holder.adapterPosition at tap
        // time, while onItemClick receives the position captured at bind time.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Repeated taps within the debounce window are dropped before any state changes.
                if (ClickDebounceUtils.isFastClick(v)) return
                // 检查是否允许切换照片
                if (!clickable) {
                    return
                }
                setSelectedPosition(holder.adapterPosition)
                listener?.onItemClick(position)
                // A full redraw is needed because the previously highlighted row must also lose
                // its highlight.
                notifyDataSetChanged()
            }
        })

        val item = photos[position]

        // bindPhotoContent also sets the label text that bindSceneDesc styles, and bindRetryClick
        // replaces the retry handler from the previous bind.
        bindSceneDesc(holder, item, position)
        bindPhotoContent(holder, item, position)
        bindRetryClick(holder, item, position)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.item_photo_of_sam_verify,
                parent,
                false
            )
        // The holder keeps a reference to the parent RecyclerView group.
        return PhotoViewHolder(parent, view)
    }

    // 绑定照片内容：缩略图 / 默认图标 + 上传状态
    private fun bindPhotoContent(
        holder: RecyclerView.ViewHolder,
        item: PhotoSceneModel,
        position: Int
    ) {
        val ivContent = holder.itemView.findViewById<ImageView>(R.id.iv_photo_content)
        val ivScene = holder.itemView.findViewById<ImageView>(R.id.iv_scene)
        val flSceneIcon = holder.itemView.findViewById<FrameLayout>(R.id.fl_scene_icon)
        val ivRequired = holder.itemView.findViewById<TextView>(R.id.iv_scene_required)
        val tvSceneDesc = holder.itemView.findViewById<TextView>(R.id.tv_scene_desc)
        tvSceneDesc.text = item.photoSceneName
        // The marker shows only when isOptional is exactly true; null hides it.
        ivRequired.visibility = if (item.isOptional == true) View.VISIBLE else View.GONE

        // With no display path, the row shows the scene's placeholder icon, hides both overlays
        // and returns before any upload-state handling.
        if (item.showPath() == null) {
            ivContent.visibility = View.INVISIBLE
            flSceneIcon.visibility = View.VISIBLE
            hideProgress(holder)
            // Skipping the memory cache and decoding as RGB_565 keeps list thumbnails from filling
            // Glide's memory cache at full colour depth.
            ImageRequestBuilder().context(AppContextHolder.Companion.getContext())
                .url(item.notPhotoDisplayIcon)
                .skipMemoryCache(true)
                .decodeFormat(DecodeFormat.PREFER_RGB_565)
                .into(ivScene)
            return
        }
        flSceneIcon.visibility = View.INVISIBLE
        ivContent.visibility = View.VISIBLE
        ImageRequestBuilder().context(AppContextHolder.Companion.getContext())
            .url(item.showPath())
            .skipMemoryCache(true)
            .decodeFormat(DecodeFormat.PREFER_RGB_565)
            .into(ivContent)

        // Flag values outside 0 to 3, including null, leave the overlays exactly as the previous
        // bind of this holder left them.
        when (item.uploadFlag) {
            0 -> {
                showLoading(holder)
                // uploadPhoto sets the flag to 1, so later binds of this row only show loading and
                // do not start a second upload.
                uploadPhoto(item, position, holder, false)
            }

            1 -> {
                showLoading(holder)
            }

            2 -> {
                hideProgress(holder)
            }

            3 -> {
                showUploadFailed(holder)
            }
        }
    }

    // 失败重试点击
    private fun bindRetryClick(
        holder: RecyclerView.ViewHolder,
        item: PhotoSceneModel,
        position: Int
    ) {
        // The retry target is the failed overlay itself, so it can only be tapped while
        // showUploadFailed has made it visible.
        val failContainer = holder.itemView.findViewById<FrameLayout>(R.id.fl_upload_failed_container)
        failContainer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickDebounceUtils.isFastClick(v)) return
                // 检查是否允许重试
                if (!retryEnabled)
                    return
                // The retry tap is logged before the upload restarts, under the same event id used
                // for the start of an upload.
                AppLogSender.setRealTimeLog("1006785", EventParams.Companion
                    .of("orderId", orderId)
                    .put("requestId", requestId)
                    .put("workMode", WorkModeUtils.getCurrentWorkMode())
                    .put("taskCode", taskCode)
                    .put("action", "retry_upload")
                    .params)
                showLoading(holder)
                // Passing true marks the item with isRetryUploadInProgress until the upload
                // succeeds or fails.
                uploadPhoto(item, position, holder, true)
                setSelectedPosition(holder.adapterPosition)
                listener?.onItemClick(position)
                notifyDataSetChanged()
            }
        })
    }

    private fun bindSceneDesc(
        holder: RecyclerView.ViewHolder,
        item: PhotoSceneModel,
        position: Int
    ) {
        val tvSceneDesc = holder.itemView.findViewById<TextView>(R.id.tv_scene_desc)
        // The selected row shows the v_bg background and black text on white. Other rows use white
        // text on a transparent label when they have no photo, and black text on white when they
        // do.
        if (position == selectedPosition) {
            val vBg = holder.itemView.findViewById<View>(R.id.v_bg)
            vBg.visibility = View.VISIBLE
            tvSceneDesc.background =
                ContextCompat.getDrawable(AppContextHolder.Companion.getContext(), R.color.white_ffffff)
            tvSceneDesc.setTextColor(
                ContextCompat.getColor(
                    AppContextHolder.Companion.getContext(),
                    R.color.color_000000
                )
            )
        } else {
            val vBg = holder.itemView.findViewById<View>(R.id.v_bg)
            vBg.visibility = View.GONE
            if (item.showPath().isNullOrEmpty()) {
                tvSceneDesc.background =
                    ContextCompat.getDrawable(AppContextHolder.Companion.getContext(), R.color.transparent)
                tvSceneDesc.setTextColor(ContextCompat.getColor(AppContextHolder.Companion.getContext(), R.color.color_FFFFFF))
            } else {
                tvSceneDesc.background =
                    ContextCompat.getDrawable(AppContextHolder.Companion.getContext(), R.color.white_ffffff)
                tvSceneDesc.setTextColor(
                    ContextCompat.getColor(
                        AppContextHolder.Companion.getContext(),
                        R.color.color_000000
                    )
                )
            }
        }
    }

    fun disposeAll() {
        // Cancelling an upload this way runs neither result handler, so its item keeps uploadFlag
        // 1.
        disposables.values.forEach { if (!it.isDisposed) it.dispose() }
        disposables.clear()
    }

    fun cancelUpload(position: Int) {
        // Does nothing when the position has no stored upload.
        disposables.remove(position)?.let { if (!it.isDisposed) it.dispose() }
    }

    class PhotoViewHolder(
        val parent: ViewGroup,
        itemView: View
    ) : RecyclerView.ViewHolder(itemView)

    /**
     * 上传照片到服务器
     * @param item 照片对象，包含本地路径等信息
     * @param position 当前项在列表中的位置
     */
    private fun uploadPhoto(
        item: PhotoSceneModel,
        position: Int,
        holder: RecyclerView.ViewHolder,
        isRetry: Boolean
    ) {
        val localPath = item.localPath
        /**
         * The flag is set before the asynchronous upload begins, so a rebind in the meantime sees
         * an upload in progress.
         */
        item.uploadFlag = 1
        item.isRetryUploadInProgress = isRetry
        /**
         * Each upload signals onStart then onRelease when it begins; both result handlers later
         * signal onStop then onStart.
         */
        callbacks?.onStart()
        callbacks?.onRelease()

        /**
         * Initialises the upload SDK the first time it is needed, using the shared SDK HTTP
         * client.
         */
        if (!UploadManager2.isInit()) {
            ImageUploader2
                .Companion
                .initUploadSdk(ImageUploader2.Companion.getServiceHost(), ApiContainer.getInstance().okHttpClientForSDK)
        }

        val ivLoading = holder.itemView.findViewById<ImageView>(R.id.iv_loading)
        showLoading(holder)

        AppLogSender.setRealTimeLog("1006785", EventParams.Companion
            .of("orderId", orderId)
            .put("workMode", WorkModeUtils.getCurrentWorkMode())
            .put("photoUUID", item.photoUUID)
            .put("requestId", requestId)
            .put("result", 1)
            .put("action", "start_upload")
            .put("sceneName", item.photoSceneName)
            .params)

        /**
         * If the activity is gone, no upload is made and the item stays at flag 1 with the loading
         * overlay showing.
         */
        activity.get()?.let { safeActivity ->
            RotateAnimHelper.startSpin(ivLoading)
            val startTime = System.currentTimeMillis()
            // Any earlier upload for this row is cancelled first, so that each position has at
            // most one live subscription.
            cancelUpload(position)
            // Uploads the file, maps the response to its final URL, takes the first emission (or
            // an error if none arrives), delivers it on the main thread, and is disposed
            // automatically with the activity's lifecycle.
            val disposable: Disposable? =
                UploadManager2.uploadFileSceneId(101, localPath, false, false, null, null)
                .map(UploadUrlMapper)
                .firstOrError()
                .observeOn(AndroidSchedulers.mainThread())
                .`as`<SingleSubscribeProxy<String>>(safeActivity.bindAutoDisposable<String>())
                .subscribe(object : Consumer<String> {
                    override fun accept(url: String) {
                        disposables.remove(position)
                        // An empty URL, which UploadUrlMapper produces when finalUploadUrl is
                        // missing, becomes null and is handled as a failure.
                        val resultUrl = if (url.isNotEmpty()) {
                            url
                        } else {
                            null
                        }

                        // The logged result is 1 only when a URL came back, for example "" gives
                        // 0.
                        val result = if (resultUrl.isNullOrEmpty()) 0 else 1
                        AppLogSender.setRealTimeLog("1006787", EventParams.Companion
                            .of("orderId", orderId)
                            .put("workMode", WorkModeUtils.getCurrentWorkMode())
                            .put("taskCode", taskCode)
                            .put("requestId", requestId)
                            .put("result", result)
                            .put("photoUUID", item.photoUUID)
                            .put("sceneName", item.photoSceneName)
                            .put("url", resultUrl)
                            .put("duration", System.currentTimeMillis() - startTime)
                            .put("compressCost", item.compressCost)
                            .params)
                        onUploadResult(item, position, holder, ivLoading, resultUrl)
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(e: Throwable) {
                        // Removing the entry first means a later cancelUpload for this row will
                        // not dispose a finished subscription.
                        disposables.remove(position)
                        AppLogSender.setRealTimeLog("1006787", EventParams.Companion
                            .of("orderId", orderId)
                            .put("workMode", WorkModeUtils.getCurrentWorkMode())
                            .put("taskCode", taskCode)
                            .put("requestId", requestId)
                            .put("result", 0)
                            .put("errorMessage", e.message)
                            .put("photoUUID", item.photoUUID)
                            .put("sceneName", item.photoSceneName)
                            .put("duration", System.currentTimeMillis() - startTime)
                            .put("compressCost", item.compressCost)
                            .params)

                        e.printStackTrace()
                        markUploadFailed(item, position, holder, ivLoading)
                    }
                })
            // Stored under the row position so that cancelUpload and disposeAll can reach it.
            disposable?.let { disposables[position] = it }
        }
    }

    private fun onUploadResult(
        item: PhotoSceneModel,
        position: Int,
        holder: RecyclerView.ViewHolder,
        ivLoading: ImageView,
        resultUrl: String?
    ) {
        if (resultUrl.isNullOrEmpty()) {
            markUploadFailed(item, position, holder, ivLoading)
        } else {
            item.uploadFlag = 2
            item.photoUrl = resultUrl
            item.isRetryUploadInProgress = false
            // The holder may have been recycled to another row since the upload started. In that
            // case the item's own row is rebound instead, and because its flag is now 2 the rebind
            // does not upload again.
            if (holder.adapterPosition == position) {
                hideProgress(holder)
                RotateAnimHelper.stopSpin(ivLoading)
            } else {
                // The holder now shows another row; rebinding the item's own row shows its state.
                notifyItemChanged(position)
            }
            // Same onStop then onStart pair as on failure, so the listener sees each upload end
            // the same way whatever its outcome.
            callbacks?.onStop()
            callbacks?.onStart()
        }
    }

    private fun markUploadFailed(
        item: PhotoSceneModel,
        position: Int,
        holder: RecyclerView.ViewHolder,
        ivLoading: ImageView
    ) {
        // Clearing photoUrl leaves no stale URL on the model; flag 3 makes every later bind show
        // the failed overlay, where a tap restarts the upload.
        item.uploadFlag = 3
        item.photoUrl = null
        item.isRetryUploadInProgress = false
        if (holder.adapterPosition == position) {
            showUploadFailed(holder)
            RotateAnimHelper.stopSpin(ivLoading)
        } else {
            notifyItemChanged(position)
        }
        callbacks?.onStop()
        callbacks?.onStart()
    }

    fun setSelectedPosition(position: Int) {
        this.selectedPosition = position
    }

    // 显示上传失败视图
    private fun showUploadFailed(holder: RecyclerView.ViewHolder) {
        val loading = holder.itemView.findViewById<View>(R.id.fl_loading_container)
        loading.visibility = View.GONE
        val failed = holder.itemView.findViewById<View>(R.id.fl_upload_failed_container)
        failed.visibility = View.VISIBLE
    }

    // 显示loading
    private fun showLoading(holder: RecyclerView.ViewHolder) {
        val loading = holder.itemView.findViewById<View>(R.id.fl_loading_container)
        loading.visibility = View.VISIBLE
        val failed = holder.itemView.findViewById<View>(R.id.fl_upload_failed_container)
        failed.visibility = View.GONE
    }

    // 隐藏loading
    private fun hideProgress(holder: RecyclerView.ViewHolder) {
        // showLoading, showUploadFailed and hideProgress each set both overlays, so at most one of
        // them is visible after any bind.
        val loading = holder.itemView.findViewById<View>(R.id.fl_loading_container)
        loading.visibility = View.GONE
        val failed = holder.itemView.findViewById<View>(R.id.fl_upload_failed_container)
        failed.visibility = View.GONE
    }

    // 从上传响应中提取最终 URL
    object UploadUrlMapper : Function<UploadResponseBody, String> {
        /**
         * A missing final URL is mapped to an empty string, which the success handler then treats
         * as a failure.
         */
        override fun apply(t: UploadResponseBody): String {
            return t.finalUploadUrl ?: ""
        }
    }
}
