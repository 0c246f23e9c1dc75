/*
 * Shows one cell per photo scene, highlights the selected cell, and shows either the scene's
 * placeholder icon or its captured photo with an upload status overlay. Each PhotoSceneModel's
 * uploadFlag drives the overlay. Binding a photo whose flag is 0 starts an upload, and uploadPhoto
 * moves the flag to 1, then to 2 or 3 when the result arrives; tapping the failed overlay retries.
 * Taps and retries update selectedPosition, notify the click listener and rebind every cell.
 * uploadCallback's onCancel is called when an upload starts and when it ends.
 */
package app.camera.callback

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.click.ClickDebounceUtils
import app.common.permission.ImageUploader2
import app.common.permission.RotateAnimHelper
import app.common.permission.WorkModeUtils
import app.fragment.selfie.SelfExampleAdapter
import app.image.target.ImageRequestBuilder
import app.net.api.ApiContainer
import app.upload.UploadManager2
import app.util3.AppContextHolder
import app.util3.EventParams
import com.bumptech.glide.load.DecodeFormat
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.camera.OneStopCameraActivity
import com.velvafen.mobile.delivery.pojo.PhotoSceneModel
import com.velvafen.uploadlib.pojo.UploadResponseBody
import androidx.core.content.ContextCompat
import io.reactivex.android.schedulers.AndroidSchedulers
import java.lang.ref.WeakReference

@SuppressLint("NotifyDataSetChanged")
class PhotoSceneAdapter(
    private val requestId: String?,
    private val photoList: List<PhotoSceneModel>,
    private val orderId: Long?,
    private val clickListener: SelfExampleAdapter.OnItemClickListener?,
    private val uploadCallback: CancelListener?,
    private val activityRef: WeakReference<OneStopCameraActivity>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Index of the highlighted cell; each bind compares its position to this value, which starts
     * at the first item.
     */
    var selectedPosition = 0 //默认选中第一个

    override fun getItemCount(): Int {
        return photoList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The listener is reset on every bind. It stores the holder's current adapter position but
        // reports the bound position, then rebinds all cells so the highlight moves.
        holder.itemView.setOnClickListener {
            if (!ClickDebounceUtils.isDebounced(it)) {
                selectedPosition = holder.adapterPosition
                clickListener?.onItemClick(position)
                notifyDataSetChanged()
            }
        }
        val item = photoList[position]
        //选中状态的背景设置
        if (position == selectedPosition) {
            holder.itemView.findViewById<View>(R.id.v_bg).visibility = View.VISIBLE

            holder.itemView.findViewById<TextView>(R.id.tv_scene_desc).apply {
                background =
                    ContextCompat.getDrawable(
                        AppContextHolder.context,
                        R.color.white_ffffff
                    )
                setTextColor(
                    ContextCompat.getColor(
                        AppContextHolder.context,
                        R.color.color_000000
                    )
                )
            }

        } else {
            holder.itemView.findViewById<View>(R.id.v_bg).visibility = View.GONE

            holder.itemView.findViewById<TextView>(R.id.tv_scene_desc).apply {
                // An empty path counts as no photo here, while the branch below tests only for
                // null, so an empty path takes the photo branch there.
                if (item.showPath().isNullOrEmpty()) {
                    background =
                        ContextCompat.getDrawable(
                            AppContextHolder.context,
                            R.color.transparent
                        )
                    setTextColor(
                        ContextCompat.getColor(
                            AppContextHolder.context,
                            R.color.color_FFFFFF
                        )
                    )
                } else {
                    background =
                        ContextCompat.getDrawable(
                            AppContextHolder.context,
                            R.color.white_ffffff
                        )
                    setTextColor(
                        ContextCompat.getColor(
                            AppContextHolder.context,
                            R.color.color_000000
                        )
                    )
                }
            }
        }

        val ivPhotoContent = holder.itemView.findViewById<ImageView>(R.id.iv_photo_content)
        val ivNoPhotoSceneIcon = holder.itemView.findViewById<ImageView>(R.id.iv_scene)
        val flSceneIcon = holder.itemView.findViewById<FrameLayout>(R.id.fl_scene_icon)
        val tvSceneName = holder.itemView.findViewById<TextView>(R.id.tv_scene_desc)

        tvSceneName.text = item.photoSceneName
        // No photo yet: show the scene icon and clear any status overlay left over on a recycled
        // holder.
        if (item.showPath() == null) { //说明没有拍照
            ivPhotoContent.visibility = View.INVISIBLE

            //显示图标
            flSceneIcon.visibility = View.VISIBLE

            //隐藏上传状态显示
            hideUploadStatus(holder)

            // Skipping the memory cache and decoding as RGB_565, which uses two bytes per pixel
            // instead of four, keeps the list's images light; the icon comes from the scene's
            // notPhotoDisplayIcon URL.
            ImageRequestBuilder()
                .context(AppContextHolder.context)
                .url(item.notPhotoDisplayIcon)
                .skipMemoryCache(true)
                .decodeFormat(DecodeFormat.PREFER_RGB_565)
                .into(ivNoPhotoSceneIcon)
        } else {
            //隐藏图标
            flSceneIcon.visibility = View.INVISIBLE
            //显示拍照结果
            ivPhotoContent.visibility = View.VISIBLE
            // After the photo loads, the flag picks the overlay. A flag of 2 hides it, 3 shows the
            // retry overlay, and 0 shows loading and starts an upload. A flag of 1 leaves the
            // overlay as it is, so a rebind during an upload does not start a second one.
            ImageRequestBuilder()
                .context(AppContextHolder.context)
                .url(item.showPath())
                .skipMemoryCache(true)
                .decodeFormat(DecodeFormat.PREFER_RGB_565)
                .into(ivPhotoContent)

            //存在照片，要设置不同的状态
            //上传状态：0 未上传，1 上传中，2 上传成功，3 上传失败
            if (item.uploadFlag == 2) {
                //隐藏上传状态显示
                hideUploadStatus(holder)
            } else if (item.uploadFlag == 3) {
                //显示上传失败
                showUploadFailed(holder)
            } else if (item.uploadFlag == 0) {
                //显示上传中
                showLoading(holder)
                //执行上传
                uploadPhoto(item, position, holder)
            }
        }

        // Retry logs a real-time event with the order, request and work mode, then restarts the
        // upload for this item. Like a plain tap, it also selects the item and rebinds all cells.
        holder.itemView.findViewById<FrameLayout>(R.id.fl_upload_failed_container)
            .setOnClickListener { upload ->
                if (!ClickDebounceUtils.isDebounced(upload)) {
                    AppLogSender.setRealTimeLog(
                        "1006606",
                        EventParams.of("orderId", orderId)
                            .put("requestId", requestId)
                            .put("workMode", WorkModeUtils.getCurrentWorkMode())
                            .params
                    )
                    //显示上传中
                    showLoading(holder)
                    //执行上传
                    uploadPhoto(item, position, holder)
                    selectedPosition = holder.adapterPosition
                    clickListener?.onItemClick(position)
                    notifyDataSetChanged()
                }
            }
    }

    /**
     * These three helpers keep the loading and failed overlays mutually exclusive; each one sets
     * both visibilities.
     */
    private fun showUploadFailed(holder: RecyclerView.ViewHolder) {
        holder.itemView.findViewById<View>(R.id.fl_loading_container).visibility = View.GONE
        holder.itemView.findViewById<View>(R.id.fl_upload_failed_container).visibility =
            View.VISIBLE
    }

    private fun showLoading(holder: RecyclerView.ViewHolder) {
        holder.itemView.findViewById<View>(R.id.fl_loading_container).visibility = View.VISIBLE
        holder.itemView.findViewById<View>(R.id.fl_upload_failed_container).visibility = View.GONE
    }

    private fun hideUploadStatus(holder: RecyclerView.ViewHolder) {
        holder.itemView.findViewById<View>(R.id.fl_loading_container).visibility = View.GONE
        holder.itemView.findViewById<View>(R.id.fl_upload_failed_container).visibility = View.GONE
    }

    /**
     * Uploads the item's localPath and writes the outcome into the item's uploadFlag and photoUrl.
     * When the result arrives on the main thread, it updates this holder's overlay and spinner.
     */
    private fun uploadPhoto(
        item: PhotoSceneModel,
        position: Int,
        holder: RecyclerView.ViewHolder
    ) {
        val localPath = item.localPath
        // Setting 1 before anything else keeps later binds from calling this again for the same
        // item while its upload is pending.
        item.uploadFlag = 1
        uploadCallback?.onCancel()
        // The upload SDK is set up lazily on the first upload, using the service host and the
        // shared OkHttp client.
        if (!UploadManager2.isInit()) {
            ImageUploader2.initUploadSdk(ImageUploader2.getServiceHost(), ApiContainer.getInstance().okHttpClientForSDK)
        }

        val ivLoading = holder.itemView.findViewById<ImageView>(R.id.iv_loading)

        showLoading(holder)

        AppLogSender.setRealTimeLog("1006615",
            EventParams.of("orderId", orderId)
                    .put("workMode", WorkModeUtils.getCurrentWorkMode())
                    .put("photoUUID", item.photoUUID)
                    .put("requestId", requestId)
                    .put("result", 1)
                    .put("sceneName", item.photoSceneName)
                    .params)

        // Nothing is sent if the activity has been cleared. Otherwise the subscription is bound to
        // the activity through bindAutoDisposable, so it is disposed along with it.
        activityRef.get()?.let {
            RotateAnimHelper.startSpin(ivLoading)

            // Start time for the logged duration: a start at 1000 ms and a callback at 3500 ms log
            // 2500.
            val time = System.currentTimeMillis()
            UploadManager2.uploadFileSceneId(
                95,
                localPath,
                false,
                false,
                null,
                null
            )
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(it.bindAutoDisposable<UploadResponseBody>())
            .subscribe({ result ->
                AppLogSender.setRealTimeLog("1006603",
                    EventParams.of("orderId", orderId)
                        .put("workMode", WorkModeUtils.getCurrentWorkMode())
                        .put("requestId", requestId)
                        .put("result", 1)
                        .put("photoUUID", item.photoUUID)
                        .put("sceneName", item.photoSceneName)
                        .put("url", result.finalUploadUrl)
                        .put("duration", System.currentTimeMillis() - time)
                        .params)

                // If localPath has been cleared while the upload ran, the flag returns to 0.
                // Otherwise the item is marked uploaded, and the photoList element at the bound
                // position gets the returned URL as photoUrl.
                if (item.localPath.isNullOrEmpty()) {
                    item.uploadFlag = 0
                } else {
                    item.uploadFlag = 2
                    photoList[position].photoUrl = result.finalUploadUrl
                }
                //隐藏上传状态显示
                hideUploadStatus(holder)
                RotateAnimHelper.stopSpin(ivLoading)
                uploadCallback?.onCancel()
            }, { throwable ->
                AppLogSender.setRealTimeLog("1006603",
                    EventParams.of("orderId", orderId)
                        .put("workMode", WorkModeUtils.getCurrentWorkMode())
                        .put("requestId", requestId)
                        .put("result", 0)
                        .put("errorMessage", throwable.message)
                        .put("photoUUID", item.photoUUID)
                        .put("sceneName", item.photoSceneName)
                        .put("duration", System.currentTimeMillis() - time)
                        .params)

                // Failure logs result 0 with the error message and sets flag 3, so the next bind
                // shows the retry overlay; then the spinner stops.
                throwable.printStackTrace()
                item.uploadFlag = 3
                showUploadFailed(holder)
                RotateAnimHelper.stopSpin(ivLoading)
                uploadCallback?.onCancel()
            })
        }
    }

    /**
     * Inflated with attachToRoot false because RecyclerView attaches item views itself.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PhotoViewHolder(
            viewGroup, LayoutInflater.from(viewGroup.context).inflate(
                R.layout.item_photo_new,
                viewGroup,
                false
            )
        )
    }

    /**
     * Plain holder; binding looks up each child view by id on every call.
     */
    class PhotoViewHolder(
        private val parent: ViewGroup,
        itemView: View
    ) : RecyclerView.ViewHolder(itemView)
}
