/*
 * RecyclerView adapter that shows photo thumbnails followed by an optional add tile, capped at
 * maxCount items. Tapping the add tile logs an event, asks for camera permission and launches the
 * camera. The returned file path is logged, appended to photoPaths and reported through
 * addListener. Tapping a thumbnail opens the gallery at that index, and the ivRepick control
 * removes the photo and reports it through removeListener. Every change refreshes the whole list
 * with notifyDataSetChanged.
 */
package app.exceptionreport

import android.Manifest
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.camera.CameraConfig
import app.camera.launch.CameraLauncher
import app.camera.launch.ResultListener
import app.common.permission.PermissionUtil
import app.common.toggle.PermissionSyncDialog
import app.image.target.ImageRequestBuilder
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.utils.ActivityImageGallery
import java.util.UUID
import kotlin.math.min
import app.core.click.ClickGuard
import k.y.a.f.capture.toMap as bundleToMap
import app.util3.AppContextHolder

/**
 * 选择图片的Adapter
 */
class PhotoPickerAdapter(
    val activity: ImdadaActivity,  // 拍照需要的参数，所以需要从外部传入
    private val maxCount: Int,
    private val showAddButton: Boolean,
    private val addLayoutId: Int,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes returned by getItemViewType and compared in onBindViewHolder and
     * onCreateViewHolder.
     */
    private val viewTypeAdd = 1
    private val viewTypePhoto = 2
    val photoPaths = mutableListOf<String>()

    /**
     * Shared across add taps: each tap overwrites operationId and position, and the same bundle is
     * passed to the camera as its extras.
     */
    val logExtras = Bundle()

    var addListener: ((String) -> Unit)? = null

    var removeListener: ((String) -> Unit)? = null

    /**
     * The add tile takes one slot after the photos but falls under the cap. With maxCount 3 and
     * two photos there are 3 items, the last being the add tile; with three photos there are still
     * 3 items and no add tile.
     */
    override fun getItemCount() = min(
        maxCount,
        photoPaths.size + (if (showAddButton) 1 else 0)
    )

    /**
     * Any position past the last photo is the add tile when the add tile is enabled.
     */
    override fun getItemViewType(position: Int) =
        if (position >= photoPaths.size && showAddButton)
            viewTypeAdd
        else viewTypePhoto

    /**
     * Copies the given entries into the adapter's own list, so later changes to the caller's list
     * do not show up here.
     */
    fun setPhotoPaths(photoPaths: List<String>) {
        this.photoPaths.clear()
        this.photoPaths.addAll(photoPaths)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == viewTypePhoto) {
            ImageRequestBuilder()
                .context(holder.itemView.context)
                .url(photoPaths[position])
                .into(holder.itemView.findViewById<ImageView>(R.id.ivPhoto))
        }
        // The handler captures position at bind time; because every change refreshes the whole
        // list, handlers are rebound with the current positions.
        holder.itemView.setOnClickListener {

            //禁止连续点击
            if (ClickGuard.isRapidClick(it))
                return@setOnClickListener
            when (holder.itemViewType) {
                // 点击增加按钮, 直接拉起相机
                viewTypeAdd -> {

                    //上报拍照发起事件
                    logExtras.putString("operationId", UUID.randomUUID().toString())
                    // A fresh random operationId for each tap lets the start event be matched with
                    // the later result event, which copies these extras.
                    logExtras.putInt("position", position)
                    AppLogSender.setRealTimeLog(
                        "1202072",
                        logExtras.bundleToMap()
                    )

                    //请求权限
                    PermissionUtil.requestPermission(
                        activity, Manifest.permission.CAMERA,
                        AppContextHolder.context.getString(R.string.permission_camera_dialog_title),
                        AppContextHolder.context.getString(R.string.permission_camera_dialog_desc),
                        "key_refuse_camera_permission", object : PermissionUtil.Companion.PermissionListener {
                            // The camera is launched only when permission is granted; onDenied
                            // does nothing, so a refusal leaves the list unchanged.
                            override fun onGranted() {
                                //拉起相机拍照
                                CameraLauncher.getCameraService().releaseCamera(CameraConfig().apply {
                                    this.context = activity

                                    this.extras = logExtras

                                    this.resultListener = object : ResultListener {
                                        override fun onResult(result: String) {
                                            //上报拍照结果事件
                                            val bundle = Bundle(logExtras)
                                            // The result is logged from a copy of logExtras so
                                            // that filePath is not written into the shared bundle.
                                            bundle.putString("filePath", result)
                                            AppLogSender.setRealTimeLog(
                                                "1202081",
                                                bundle.bundleToMap()
                                            )

                                            // The new path goes to the end of the list, which
                                            // moves the add tile one slot right or hides it once
                                            // maxCount is reached.
                                            photoPaths.add(result)
                                            addListener?.invoke(result)
                                            notifyDataSetChanged()
                                        }
                                    }
                                })
                            }

                            override fun onDenied(permissionDialog: PermissionSyncDialog?) {

                            }
                        })
                }

                // 点击图片放大查看
                viewTypePhoto -> {
                    val context = it.context
                    // The intent is built with the tracked top activity but started from the
                    // tapped item's context, and it opens at this item's index over the full photo
                    // list.
                    context.startActivity(
                        ActivityImageGallery.newIntent(
                            DadaApplication.getInstance().activityLifecycleTracker.topActivity,
                            ActivityImageGallery.GalleryInfo().apply {
                                this.listPosition = position
                                this.imageList = photoPaths
                            }
                        )

                    )
                }
            }
        }
        // 可删除时显示删除按钮，点击删除该图片
        val ivRepick: View? = holder.itemView.findViewById(R.id.ivRepick)

        ivRepick?.let {
            // The remove control is shown only in editable mode, which is the same flag that
            // enables the add tile.
            if (showAddButton) {
                it.visibility = View.VISIBLE
            }else {
                it.visibility = View.GONE
            }

            it.setOnClickListener {
                if (ClickGuard.isRapidClick(it)) return@setOnClickListener

                // The path is read before removal so it can still be passed to removeListener
                // afterwards.
                val removePath = photoPaths.getOrNull(position)
                photoPaths.removeAt(position)
                removePath?.let { removeListener?.invoke(removePath) }
                notifyDataSetChanged()
            }
        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The add type uses the caller's addLayoutId; photo items use layout_add_icon, where
        // onBindViewHolder looks up ivPhoto.
        val layoutId = if (viewType == viewTypeAdd) addLayoutId else R.layout.layout_add_icon
        return ItemViewHolder(parent, layoutId, View.inflate(parent.context, layoutId, null))
    }


    /**
     * Plain holder that also keeps the parent and the layout id it was created with.
     */
    class ItemViewHolder(
        val group: ViewGroup,
        val layoutId: Int,
        root: View
    ) : RecyclerView.ViewHolder(root)
}
