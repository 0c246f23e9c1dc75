/*
 * Backs a RecyclerView of photo slots that the user fills with camera or gallery pictures, or that
 * only shows remote images when imageUrls is given. In the default mode each entry of photoPaths
 * gets a fixed slot, and picked files go into photoMap by slot position. In orderMode picked files
 * are appended to photoList, and one empty slot follows them, up to maxCount slots. Tapping an
 * empty slot runs handleSourceChoice, which asks for storage or camera permission (or first shows
 * a picker dialog), and the permission callbacks launch CameraLauncher. Each returned path is
 * watermarked and recompressed in place, then stored through addPhoto, which notifies
 * countListener and redraws the list; tapping a filled slot opens ActivityImageGallery over the
 * stored paths.
 */
package app.delivery.exception.view

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.utils.ActivityImageGallery
import com.velvafen.mobile.delivery.utils.WaterMarkUtil
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.tools.DevUtil

import java.io.File

import kotlin.math.min

import app.common.permission.PermissionUtil
import app.common.toggle.PermissionSyncDialog
import app.camera.launch.CameraLauncher
import app.camera.launch.ResultListener
import app.core.click.ClickDebounceUtils
import app.image.target.ImageRequestBuilder
import app.image.target.RoundedCornersTransformation
import app.util3.AppContextHolder
import app.common.permission.DateUtils2
import app.util3.EventParams
import app.util3.RemoteConfig
import app.util3.SharedPrefs
import app.util3.ViewUtils

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop

/**
 * The adapter is configured only through the constructor. watermarkEnabled and watermarkType drive
 * addWatermark, selectable with photoKey and clickCallback drive the first tap on an empty slot,
 * and compressFlag chooses the size-limited compression path.
 */
class TakePhotoCommonExceptionAdapter2(private val watermarkEnabled: Boolean = false,
                                       private val watermarkType: WaterMarkUtil.WaterMarkType = WaterMarkUtil.WaterMarkType.BOTTOM_LEFT,
                                       private val selectable: Boolean = false,
                                       private val orderMode: Boolean = false,
                                       private val photoKey: String = "",
                                       private val clickCallback: ViewCallback? = null,
                                       private val activity: Activity?,
                                       private val photoPaths: List<String> = emptyList(),
                                       private val actionType: String,
                                       private val imageUrls: List<String>? = null,
                                       private val changeListener: ProgressCallback? = null,
                                       private var maxCount: Int = 6,
                                       private val countListener: ToggleCallback? = null,
                                       private val compressFlag: Boolean? = false,
                                       private val orderId: Long? = 0) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * actionType values: UPLOAD goes straight to the storage permission, PHOTO_OR_UPLOAD shows the
     * picker dialog first, and any other value asks for the camera permission.
     */
    companion object {
        private const val TAG = "TakePhotoCommonExceptionAdapterNew_LOG"
        const val UPLOAD = "UPLOAD"
        const val PHOTO_OR_UPLOAD = "PHOTO_OR_UPLOAD"
    }

    /**
     * Read once when the adapter is built, so later config changes do not reach it. The order of
     * the entries sets the order of the watermark lines, and entries other than date, coordinate
     * and location add no line.
     */
    private val watermarkItems = RemoteConfig.reader.readString("a_dada_water_mark").split(",")
    /**
     * Default-mode storage maps slot position to picked file path. A new pick for the same slot
     * replaces the old path, and the keys can have gaps after removals.
     */
    private val photoMap = mutableMapOf<Int, String>()
    /**
     * orderMode storage holds paths in pick order. A removal shifts later photos down by one, so a
     * slot index always equals its list index.
     */
    private val photoList = mutableListOf<String>()
    /**
     * Overwrites the file at photoPath with a watermarked copy, so the callbacks run it before the
     * path is stored and shown. It does nothing when watermarking is off.
     */
    private fun addWatermark(photoPath: String) {
        if (!watermarkEnabled) {
            return
        }
        val address = PhoneInfo.locateAddr ?: ""
        val addressLine = "位置：$address"
        val lat = "${PhoneInfo.lat}"
        val lng = "${PhoneInfo.lng}"
        // Keeps two decimals by cutting two characters after the last dot, e.g. 31.230416 becomes
        // 31.23. A value with fewer than two decimals makes substring run past the end and throw,
        // and the catch then prints the full values.
        val europeCentralCoordinateLine = try {
            "经纬度：${lat.substring(0, lat.lastIndexOf(".") + 3)}，${lng.substring(0, lng.lastIndexOf(".") + 3)}"
        } catch (e: Exception) {
            "经纬度：$lat，$lng"
        }
        val time = "时间：${DateUtils2.formatDateTime(System.currentTimeMillis())}"
        val texts = arrayListOf<String>()
        // index follows the number of lines added so far, so unknown entries do not move it and
        // add(index, …) always appends at the list end.
        var index = 0
        // texts can end up empty when no configured entry is known; the bitmap is still drawn and
        // saved.
        watermarkItems.takeIf { it.isNotEmpty() }?.let {
            it.forEach { item ->
                when (item) {
                    "date" -> texts.add(index, time)
                    "coordinate" -> texts.add(index, europeCentralCoordinateLine)
                    "location" -> texts.add(index, addressLine)
                    else -> null
                }
                index = texts.size
            }
            // The two alignments use their own offsets and text sizes; either result may be null,
            // which compressAndSave treats as nothing to save.
            val watermarkBitmap = when (watermarkType) {
                WaterMarkUtil.WaterMarkType.BOTTOM_LEFT ->
                    WaterMarkUtil.drawWatermark(File(photoPath), Color.WHITE, 20.0f, 20.0f, texts)
                WaterMarkUtil.WaterMarkType.BOTTOM_RIGHT ->
                    WaterMarkUtil.drawRightAlignedWatermark(File(photoPath), 39f, Color.WHITE, 12f, 16f, texts, null)
            }
            compressAndSave(watermarkBitmap, photoPath, compressFlag)
        }
    }

    /**
     * A null or recycled bitmap leaves the file as it was, without a watermark. With isFreeOrder
     * true and the remote switch at its default 1, the bitmap is saved at quality 100 and then
     * requalified; any other case saves once at quality 40.
     */
    private fun compressAndSave(watermarkBitmap: Bitmap?, photoPath: String, isFreeOrder: Boolean?) {
        if (watermarkBitmap == null || watermarkBitmap.isRecycled) {
            return
        }
        if (isFreeOrder == true) {
            val compressSwitch = RemoteConfig.reader.readInt("a_guobu_img_compress_opti_open", 1)
            if (compressSwitch == 1) {
                WaterMarkUtil.saveBitmapToPath(watermarkBitmap, photoPath, Bitmap.CompressFormat.JPEG, 100, false)
                var compressProportion = 100
                // The size limit (default 1,000,000 bytes) is read again on each pass. Example:
                // 1.5 MB at quality 100, 1.1 MB at 90 and 0.9 MB at 80 stops at 80 after two
                // resaves. At most six resaves reach 40, and the file may still be over the limit
                // then.
                while (fileSize(photoPath) > RemoteConfig.reader.readInt("a_guobu_img_compress_opti_max_size", 1000 * 1000) && compressProportion > 40) {
                    compressProportion -= 10
                    WaterMarkUtil.saveBitmapToPath(watermarkBitmap, photoPath, Bitmap.CompressFormat.JPEG, compressProportion, false)
                    // One real-time log per resave, carrying the size and quality just written.
                    AppLogSender.setRealTimeLog("1006581", EventParams.factory.of("orderId", orderId)
                                                                              .put("fileSize", fileSize(photoPath))
                                                                              .put("compressionRatio", compressProportion).params)
                }
            } else {
                WaterMarkUtil.saveBitmapToPath(watermarkBitmap, photoPath, Bitmap.CompressFormat.JPEG, 40, false)
            }
        } else {
            WaterMarkUtil.saveBitmapToPath(watermarkBitmap, photoPath, Bitmap.CompressFormat.JPEG, 40, false)
        }
    }

    /**
     * Bottom dialog with cancel, gallery and camera buttons, each debounced. The gallery and
     * camera buttons start the permission request before they dismiss the dialog.
     */
    private fun showPhotoPickerDialog(position: Int) {
        val view = View.inflate(activity, R.layout.view_photo_picker_dialog, null)
        val dialog = MultiDialogView.Builder(activity, MultiDialogView.Style.CustomBottom, 0, "")
                     .setCustomViewFill(view, false)
                     .create()
                     .setTouchOutsideCancel(true)
        view.findViewById<View>(R.id.btCancel)
            .setOnClickListener(
                    DialogCancelListener(
                            dialog
                    )
            )
        view.findViewById<View>(R.id.btTakeFromGallery).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (ClickDebounceUtils.isDebounced(view)) {
                    return
                }
                requestStoragePermission(position)
                dialog.dismiss()
            }
        })
        view.findViewById<View>(R.id.btTakePhoto).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (ClickDebounceUtils.isDebounced(view)) {
                    return
                }
                requestCameraPermission(position)
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    /**
     * Entry point for filling an empty slot. position travels through the permission and result
     * callbacks, so the picked photo lands in the tapped slot.
     */
    private fun handleSourceChoice(position: Int) {
        when (actionType) {
            UPLOAD -> requestStoragePermission(position)
            PHOTO_OR_UPLOAD -> showPhotoPickerDialog(position)
            else -> requestCameraPermission(position)
        }
    }

    /**
     * activity is passed here even when it is null, whereas requestCameraPermission does nothing
     * without an activity.
     */
    private fun requestStoragePermission(position: Int) {
        val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
        val title = AppContextHolder.contextProvider.context.getString(R.string.permission_storage_dialog_title)
        val desc = AppContextHolder.contextProvider.context.getString(R.string.permission_storage_dialog_desc)
        val key = "key_refuse_storage_permission"
        PermissionUtil.requestPermission(activity, permission, title, desc, key,
                StoragePermissionCallback(this, position), true)
    }

    private fun requestCameraPermission(position: Int) {
        activity?.let {
            val permission = Manifest.permission.CAMERA
            val title = AppContextHolder.contextProvider.context.getString(R.string.permission_camera_dialog_title)
            val desc = AppContextHolder.contextProvider.context.getString(R.string.permission_camera_dialog_desc)
            val key = "key_refuse_camera_permission"
            PermissionUtil.requestPermission(it, permission, title, desc, key, CameraPermissionCallback(this, position),
                    true)
        }
    }

    /**
     * Used by the picker dialog's cancel button; a debounced tap is ignored.
     */
    class DialogCancelListener(private val dialog: MultiDialogView) : View.OnClickListener {
        override fun onClick(view: View) {
            if (ClickDebounceUtils.isDebounced(view)) {
                return
            }
            this.dialog.dismiss()
        }
    }

    /**
     * Example in orderMode with maxCount 6: two photos give three slots, the last one empty for
     * adding; six photos give six slots and no empty slot.
     */
    override fun getItemCount(): Int {
        return if (!orderMode) this.photoPaths.size else {
            min((photoList.size + 1), maxCount)
        }
    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ExceptionViewHolder(group,
                LayoutInflater.from(group.context).inflate(R.layout.item_take_photo_exception_new, group, false))
    }

    /**
     * Binds one of three states: a display-only remote image when imageUrls is set, a filled slot
     * with a close button, or an empty slot whose tap starts picking.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // orderMode has no per-slot tip text, so the empty string hides the tip view.
        val photoPath = if (!orderMode) photoPaths[position] else ""
        val contentImage = holder.itemView.findViewById<ImageView>(R.id.iv_take_photo_common_content)
        val closeImage = holder.itemView.findViewById<ImageView>(R.id.iv_take_photo_common_close)
        val container = holder.itemView.findViewById<ConstraintLayout>(R.id.cl_take_photo_common)
        val tipView = holder.itemView.findViewById<TextView>(R.id.tv_take_photo_common_tip)
        if (TextUtils.isEmpty(photoPath)) {
            tipView?.visibility = View.GONE
        } else {
            tipView?.visibility = View.VISIBLE
            tipView?.text = photoPath
        }

        // In the display-only branch there is no close button and no picking. It returns before
        // the local-photo listeners are set.
        if (imageUrls != null) {
            ViewUtils.hide(closeImage)
            ViewUtils.show(contentImage)
            ImageRequestBuilder()
                .context(activity)
                .url(imageUrls[position])
                .placeholder(R.drawable.icon_default_holder)
                .transforms(arrayListOf<BitmapTransformation>(CenterCrop(activity ?: Activity()),
                        RoundedCornersTransformation(activity ?: Activity(),
                                8)))
                .into(contentImage)
            // Opens the gallery at this row's position over the whole URL list.
            container?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (ClickDebounceUtils.isDebounced(view)) {
                        return
                    }
                    activity?.apply {
                        val topActivity = DadaApplication.getInstance().activityLifecycleTracker.getTopActivity()
                        startActivity(
                                ActivityImageGallery.newIntent(
                                        topActivity,
                                        ActivityImageGallery.GalleryInfo().apply {
                                            listPosition =
                                                    position
                                            imageList = imageUrls
                                        }
                                )
                        )
                    }
                }
            })
            return
        }
        // Close hides the views at once. removePhoto then redraws every row, so the positions
        // captured by other rows' listeners are rebound.
        closeImage?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (ClickDebounceUtils.isDebounced(view)) {
                    return
                }
                ViewUtils.hide(closeImage)
                ViewUtils.gone(contentImage)
                removePhoto(position)
                changeListener?.onProgressCleared(position)
            }
        })
        // The closeImage visibility set here is what the container click later reads to tell a
        // filled slot from an empty one.
        getPhotoPath(position)?.let {
            ViewUtils.show(closeImage)
            ViewUtils.show(contentImage)
            ImageRequestBuilder()
                .context(activity)
                .url(it)
                .placeholder(R.drawable.icon_default_holder)
                .transforms(arrayListOf<BitmapTransformation>(CenterCrop(activity ?: Activity()),
                        RoundedCornersTransformation(activity ?: Activity(),
                                8)))
                .into(contentImage)
        } ?: run {
            ViewUtils.gone(closeImage)
            ViewUtils.gone(contentImage)
        }
        container?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (ClickDebounceUtils.isDebounced(view)) {
                    return
                }
                if (closeImage?.visibility == View.VISIBLE) {
                    activity?.apply {
                        val topActivity = DadaApplication.getInstance().activityLifecycleTracker.getTopActivity()
                        startActivity(
                                ActivityImageGallery.newIntent(
                                        topActivity,
                                        ActivityImageGallery.GalleryInfo().apply {
                                            if (orderMode) {
                                                listPosition = position
                                            } else {
                                                // In the default mode getPhotoList holds only the
                                                // filled slots in key order, so the tapped position
                                                // is mapped to its rank among the keys. Example:
                                                // photos in slots 0, 2 and 5 give keys [0, 2, 5],
                                                // and tapping slot 5 opens index 2; a position not
                                                // found falls back to 0.
                                                val keyList = photoMap.toSortedMap().keys.toList()
                                                val keyPosition = keyList.indexOf(position)
                                                listPosition = if (keyPosition >= 0) keyPosition else 0
                                            }
                                            imageList = getPhotoList()
                                        }))
                    }
                } else {
                    // 首次点击只记录标记并回调，之后才选择图片
                    if (selectable && !TextUtils.isEmpty(photoKey)) {
                        // The flag is stored under photoKey, so the callback-only first tap
                        // happens once per key, across all adapters that use the same photoKey;
                        // without a callback the first tap picks at once.
                        val hasSelected = SharedPrefs.localStoreHolder.store.getBoolean(photoKey, false)
                        if (!hasSelected && clickCallback != null) {
                            SharedPrefs.localStoreHolder.store.putBoolean(photoKey, true)
                            clickCallback?.onDismiss()
                            return
                        } else {
                            handleSourceChoice(position)
                        }
                    } else {
                        handleSourceChoice(position)
                    }
                }
            }
        })
    }

    /**
     * Plain holder; onBindViewHolder looks up its views by id on each bind.
     */
    class ExceptionViewHolder(private val group: ViewGroup, view: View) : RecyclerView.ViewHolder(view)

    @SuppressLint("NotifyDataSetChanged")
    fun addPhoto(photoPath: String, position: Int) {
        if (!orderMode) {
            DevUtil.d(TAG, "add$position")
            photoMap[position] = photoPath
            countListener?.onToggle(photoPaths.size == photoMap.size)
        } else {
            photoList.add(photoPath)
            countListener?.onToggle(true)
        }
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun removePhoto(position: Int) {
        DevUtil.d(TAG, "delete$position")
        if (!orderMode) {
            photoMap.remove(position)
            countListener?.onToggle(photoPaths.size == photoMap.size)
        } else {
            photoList.removeAt(position)
            countListener?.onToggle(photoList.size > 0)
        }
        notifyDataSetChanged()
    }

    private fun fileSize(path: String): Long = File(path).length()

    /**
     * Null means the slot is empty. In orderMode the trailing add slot has index photoList.size
     * and so returns null.
     */
    private fun getPhotoPath(position: Int): String? {
        return if (!orderMode) {
            photoMap[position]
        } else if (position < photoList.size) {
            photoList[position]
        } else {
            null
        }
    }

    /**
     * The default mode returns paths sorted by slot position, matching the ranks used for the
     * gallery index.
     */
    private fun getPhotoList(): List<String> {
        return if (!orderMode) {
            photoMap.toSortedMap().values.toList()
        } else {
            return photoList
        }
    }

    /**
     * Returns the live map, not a copy, so callers see later adds and removals.
     */
    fun getPhotoMap(): Map<Int, String> = photoMap

    /**
     * Likewise returns the live list in pick order.
     */
    fun getOrderList(): List<String> = photoList

    /**
     * position is fixed when permission is requested. A denial does nothing, so the slot stays
     * empty.
     */
    private inner class StoragePermissionCallback(private val adapter: TakePhotoCommonExceptionAdapter2, private val position: Int) : PermissionUtil.Companion.PermissionListener {

        override fun onGranted() {
            CameraLauncher.getNavigator().initCamera(adapter.activity, StoragePhotoPickCallback())
        }

        override fun onDenied(permissionSyncDialog: PermissionSyncDialog?) {
        }

        /**
         * An empty path leaves the slot unchanged. Otherwise the file is watermarked before
         * addPhoto, so the stored and shown file already carries the watermark; changeListener
         * then gets the slot and path.
         */
        private inner class StoragePhotoPickCallback : ResultListener {
            override fun onResult(path: String) {
                if (!TextUtils.isEmpty(path)) {
                    adapter.addWatermark(path)
                    adapter.addPhoto(path, position)
                    adapter.changeListener?.let { it.onProgress(position, path) }
                }
            }
        }

    }

    /**
     * Same flow as StoragePermissionCallback, but on grant it calls bindCamera on the navigator
     * instead of initCamera.
     */
    private inner class CameraPermissionCallback(private val adapter: TakePhotoCommonExceptionAdapter2, private val position: Int) : PermissionUtil.Companion.PermissionListener {

        override fun onGranted() {
            CameraLauncher.getNavigator().bindCamera(adapter.activity, CameraPhotoPickCallback())
        }

        override fun onDenied(permissionSyncDialog: PermissionSyncDialog?) {
        }

        private inner class CameraPhotoPickCallback : ResultListener {
            override fun onResult(path: String) {
                if (!TextUtils.isEmpty(path)) {
                    adapter.addWatermark(path)
                    adapter.addPhoto(path, position)
                    adapter.changeListener?.let { it.onProgress(position, path) }
                }
            }
        }
    }
}
