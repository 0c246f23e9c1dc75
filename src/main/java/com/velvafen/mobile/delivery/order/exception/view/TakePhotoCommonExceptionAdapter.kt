/*
 * Binds a list of photo slots, where each item string is an optional tip and taken photos are kept
 * in a map keyed by adapter position. Tapping an empty slot logs the attempt, asks for camera
 * permission and opens the camera. The returned file can be stamped with a watermark in place, and
 * is then recorded in the map, reported through the progress callback and drawn into the slot.
 * Tapping a filled slot opens a gallery of all photos in position order, and the close icon
 * removes that slot's photo. setPhoto is a second entry point for results that arrive from outside
 * the camera listener; it rebinds every row afterwards.
 */
package com.velvafen.mobile.delivery.order.exception.view

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.click.ClickGuard
import app.camera.CameraConfig
import app.camera.launch.CameraLauncher
import app.camera.launch.ResultListener
import app.delivery.exception.view.ProgressCallback
import app.delivery.exception.view.ViewCallback
import app.common.permission.PermissionUtil
import app.common.permission.WorkModeUtils
import app.common.toggle.PermissionSyncDialog
import app.util3.AppContextHolder
import app.common.permission.DateUtils2
import app.util3.DisplayUtils
import app.util3.SharedPrefs.LocalStoreHolder
import app.util3.RemoteConfig
import app.util3.ViewUtils
import k.y.a.f.capture.toMap as bundleToMap
import app.image.target.ImageRequestBuilder
import app.image.target.RoundedCornersTransformation as RoundCornerTransformation
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.delivery.utils.ActivityImageGallery
import com.velvafen.mobile.delivery.utils.WaterMarkUtil
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.tools.DevUtil
import java.io.File
import java.util.UUID

class TakePhotoCommonExceptionAdapter(
    private val addWaterMark: Boolean = false,
    private val showExample: Boolean = false,
    private val exampleKey: String = "",
    private val callback: ViewCallback? = null,
    private val takePhotoCallBack: ProgressCallback? = null,
    private val activity: Activity?
) : EasyQuickAdapter<String>(R.layout.item_take_photo_common) {

    /**
     * Chooses between the two close-icon styles in updateCloseIcon; set it before binding, because
     * convert restyles the icon on every bind.
     */
    private var roundClose = false

    /**
     * Passed to the camera as its compress flag; it has no other effect in this adapter.
     */
    private var canAddCircleMark = false

    private var orderId: Long = 0

    private var position = 0

    /**
     * Photo paths keyed by adapter position, so a slot with no entry shows no close icon.
     * setPhotoMap swaps in the caller's own map instance, and getPhotoMap hands the same instance
     * back, so edits on either side are seen by both.
     */
    private var photos: MutableMap<Int, String> = mutableMapOf()

    private var photoWaterMark: String = ""

    /**
     * One bundle is reused for every log event and is also passed to the camera as extras, so each
     * request overwrites its operationId, position and workMode.
     */
    private var logBundle: Bundle = Bundle()

    /**
     * Read once when the adapter is built; the order of the comma-separated entries decides the
     * order of the watermark lines.
     */
    private val waterMarkItems: List<String> = RemoteConfig.getString("a_dada_water_mark").split(",")

    fun setPhotoMap(photoMap: MutableMap<Int, String>) {
        this.photos = photoMap
    }

    /**
     * Does nothing when no activity was given. The log fields are written before the permission
     * request, so the camera extras and the result report carry the same operationId.
     */
    fun requestTakePhoto(holder: BaseViewHolder, close: ImageView?, content: ImageView?) {
        activity?.let {
            logBundle.putString("operationId", UUID.randomUUID().toString())
            logBundle.putInt("position", holder.adapterPosition)
            logBundle.putString("workMode", WorkModeUtils.getCurrentWorkMode())
            AppLogSender.setRealTimeLog("1202072", logBundle.bundleToMap())

            PermissionUtil.requestPermission(
                it,
                Manifest.permission.CAMERA,
                AppContextHolder.getContext().getString(R.string.permission_camera_dialog_title),
                AppContextHolder.getContext().getString(R.string.permission_camera_dialog_desc),
                "key_refuse_camera_permission",
                object : PermissionUtil.Companion.PermissionListener {
                    override fun onGranted() {
                        // The position is stored only once permission is granted, so getPosition
                        // keeps the previous value after a denial.
                        setPosition(holder.adapterPosition)
                        CameraLauncher.getCameraService().releaseCamera(CameraConfig().apply {
                            context = mContext
                            captureMode = 1
                            compress = canAddCircleMark
                            extras = getLogBundle()

                            resultListener = (object : ResultListener {
                                override fun onResult(filePath: String) {
                                    // The report is copied so that filePath is not written into
                                    // the shared bundle and carried into later requests.
                                    val reportBundle = Bundle(getLogBundle())
                                    reportBundle.putString("filePath", filePath)
                                    AppLogSender.setRealTimeLog("1202081", reportBundle.bundleToMap())
                                    if (!TextUtils.isEmpty(filePath)) {
                                        // The watermark overwrites the file at the same path
                                        // before the path is stored or shown, so the map, the
                                        // callback and the thumbnail all use the stamped image.
                                        applyWaterMark(filePath)
                                        photos[holder.adapterPosition] = filePath
                                        takePhotoCallBack?.onProgress(holder.adapterPosition, filePath)
                                        ViewUtils.reset(close)
                                        ViewUtils.reset(content)
                                        ImageRequestBuilder()
                                            .context(mContext)
                                            .url(filePath)
                                            .placeholder(R.drawable.icon_default_holder)
                                            .transforms(arrayListOf<BitmapTransformation>(CenterCrop(mContext), RoundCornerTransformation(mContext, 8)))
                                            .into(content)
                                    }
                                }
                            })
                        })
                    }

                    override fun onDenied(permissionSyncDialog: PermissionSyncDialog?) {
                    }
                }, true
            )
        }
    }

    /**
     * Only acts when addWaterMark is true. It builds labelled lines for address, coordinates and
     * time, then draws them in white onto the photo and saves the result over the original file.
     */
    fun applyWaterMark(filePath: String) {
        if (addWaterMark) {
            // A missing address gives an empty value after the label rather than dropping the
            // line.
            val address = PhoneInfo.locateAddr ?: ""
            val locateAddr = "位置：$address"
            val lat = PhoneInfo.lat.toString()
            val lng = PhoneInfo.lng.toString()
            // keep two decimal places, fall back to the full values when that fails
            val coordinate = try {
                "经纬度：${lat.substring(0, lat.lastIndexOf(".") + 3)}，${lng.substring(0, lng.lastIndexOf(".") + 3)}"
            } catch (e: Exception) {
                "经纬度：${lat}，${lng}"
            }
            val mgdate = "时间：${DateUtils2.formatDateTime(System.currentTimeMillis())}"
            if (waterMarkItems.isNotEmpty() || photoWaterMark.isNotEmpty())  {
                val items = mutableListOf<String>()
                // Known entries are appended in config order; an unrecognised entry such as a typo
                // adds nothing. Empty config text still splits to one empty entry, so
                // waterMarkItems is never empty here.
                waterMarkItems.forEachIndexed { index, content ->  run {
                    when (content) {
                        "location" -> items.add(locateAddr)
                        "coordinate" -> items.add(coordinate)
                        "date" -> items.add(mgdate)
                    }
                }}
                // The per-order text set through setPhotoWaterMark always comes after the
                // configured lines.
                if (photoWaterMark.isNotEmpty()) {
                    items.add(photoWaterMark)
                }

                val waterBitmap = WaterMarkUtil.drawWatermark(File(filePath), Color.WHITE, 20f, 20f, items)
                saveWaterMarkBitmap(waterBitmap, filePath)
            }
        }
    }

    /**
     * Restyles the icon only when it sits in a ConstraintLayout; any other parent leaves it
     * unchanged.
     */
    fun updateCloseIcon(close: ImageView?) {
        if (close == null) {
            return
        }
        val layoutParams = close.layoutParams
        if (layoutParams is ConstraintLayout.LayoutParams) {
            if (roundClose) {
                close.setImageResource(R.drawable.icon_delete_round)
                close.setPadding(0, 0, 0, 0)
                // The round style is a bare 16dp icon, and the -4dp top and end margins pull it
                // over the corner of the thumbnail.
                layoutParams.width = DisplayUtils.dpToPx(mContext, 16f)
                layoutParams.height = DisplayUtils.dpToPx(mContext, 16f)
                layoutParams.topMargin = DisplayUtils.dpToPx(mContext , -4f)
                layoutParams.marginEnd = DisplayUtils.dpToPx(mContext , -4f)
            } else {
                close.setImageResource(R.drawable.icon_fail_red)
                // The other style keeps a 34dp touch target with 8dp padding on each side, which
                // leaves 18dp for the image itself.
                close.setPadding(
                    DisplayUtils.dpToPx(mContext , 8f),
                    DisplayUtils.dpToPx(mContext , 8f),
                    DisplayUtils.dpToPx(mContext , 8f),
                    DisplayUtils.dpToPx(mContext , 8f)
                )
                layoutParams.width = DisplayUtils.dpToPx(mContext , 34f)
                layoutParams.height = DisplayUtils.dpToPx(mContext , 34f)
                layoutParams.topMargin = 0
                layoutParams.marginEnd = 0

            }
            close.layoutParams = layoutParams
        }
    }

    override fun convert(holder: BaseViewHolder?, item: String?) {
        val content = holder?.getView<ImageView>(R.id.iv_take_photo_common_content)
        val close = holder?.getView<ImageView>(R.id.iv_take_photo_common_close)
        val root = holder?.getView<ConstraintLayout>(R.id.cl_take_photo_common)
        val tip = holder?.getView<TextView>(R.id.tv_take_photo_common_tip)

        if (TextUtils.isEmpty(item)) {
            tip?.visibility = View.GONE
        } else {
            tip?.visibility = View.VISIBLE
            holder?.setText(R.id.tv_take_photo_common_tip, item)
        }

        // Rows are recycled, so the old image and close icon are cleared first and are only
        // brought back when this position has a stored photo.
        content?.setImageResource(0)
        close?.visibility = View.GONE
        updateCloseIcon(close)
        if (photos.isEmpty()) {
            ViewUtils.hide(close)
        } else {
            val photo = if (holder != null) photos[holder.adapterPosition] else null
            if (photo.isNullOrEmpty()) {
                ViewUtils.hide(close)
            } else {
                val path = if (holder != null) photos[holder.adapterPosition] else null
                if (path != null) {
                    ViewUtils.reset(close)
                    ViewUtils.reset(content)
                    ImageRequestBuilder()
                        .context(mContext)
                        .url(path)
                        .placeholder(R.drawable.icon_default_holder)
                        .transforms(
                            arrayListOf<BitmapTransformation>(
                                CenterCrop(mContext),
                                RoundCornerTransformation(mContext, 8)
                            )
                        )
                        .into(content)
                }
            }
        }


        // The photo is removed under the row's current adapter position, and the callback gets
        // that same position so outside progress can drop it too.
        close?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickGuard.isFastClick(v)) {
                    return
                }
                ViewUtils.hide(close)
                ViewUtils.clear(content)
                photos.remove(holder!!.adapterPosition)
                takePhotoCallBack?.onProgressCleared(holder.adapterPosition)
            }
        })

        root?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickGuard.isFastClick(v)) {
                    return
                }
                // A visible close icon is the sign that this slot holds a photo, so the tap opens
                // the gallery instead of the camera.
                if (close != null && close.visibility == View.VISIBLE) {
                    val activity = DadaApplication.getInstance().activityLifecycleTracker.topActivity
                    val gallery = ActivityImageGallery.GalleryInfo()
                    if (photos.isNotEmpty()) {
                        // Sorting by position keeps the gallery in slot order. For example, photos
                        // at positions 0, 2 and 5 with a tap on slot 2 give index 1; a position
                        // not found in the map starts the gallery at 0.
                        val sortMap = photos.toSortedMap()
                        val images = sortMap.values.toList()
                        val order = sortMap.keys.toList()

                        val index = order.indexOf(holder!!.adapterPosition)
                        gallery.setListPosition(
                            if (index < 0) {
                                0
                            } else {
                                index
                            }
                        )
                        gallery.setImageList(images)
                    }
                    mContext.startActivity(ActivityImageGallery.newIntent(activity, gallery))
                } else {
                    // While the example flag is still unset, the first tap records it and calls
                    // onDismiss instead of opening the camera; every later tap takes a photo.
                    if (showExample && !TextUtils.isEmpty(exampleKey)) {
                        if (!LocalStoreHolder.getConfig().getBoolean(exampleKey, false)) {
                            LocalStoreHolder.getConfig().putBoolean(exampleKey, true)
                            callback?.onDismiss()
                        } else {
                            requestTakePhoto(holder!!, close, content)
                        }
                        return
                    }
                    requestTakePhoto(holder!!, close, content)
                }
            }
        })
    }

    fun getPosition(): Int {
        return position
    }

    fun getPhotoMap(): MutableMap<Int, String> {
        return photos
    }

    fun getLogBundle(): Bundle {
        return logBundle
    }

    /**
     * The watermarked bitmap is written as JPEG at quality 40 over the original path; a null or
     * recycled bitmap leaves the file untouched.
     */
    fun saveWaterMarkBitmap(waterBitmap: Bitmap?, filePath: String) {
        if (waterBitmap != null && !waterBitmap.isRecycled) {
            WaterMarkUtil.saveBitmapToPath(waterBitmap, filePath, Bitmap.CompressFormat.JPEG, 40, false)
        }
    }

    fun setRoundClose(roundClose: Boolean) {
        this.roundClose = roundClose
    }

    fun setCanAddCircleMark(canAddCircleMark: Boolean) {
        this.canAddCircleMark = canAddCircleMark
    }

    fun setPosition(position: Int) {
        this.position = position
    }

    fun setOrderId(orderId: Long) {
        this.orderId = orderId
    }

    /**
     * Reports and stores a photo for an explicit index rather than a holder, then rebinds every
     * row so convert draws it.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setPhoto(filePath: String, index: Int) {
        val reportBundle = Bundle(logBundle)
        // The index replaces the position that the last requestTakePhoto call left in the copied
        // bundle.
        reportBundle.putInt("position", index)
        reportBundle.putString("filePath", filePath)
        AppLogSender.setRealTimeLog("1202081", reportBundle.bundleToMap())
        // An empty path is still logged, but nothing is stored and no rows are rebound.
        if (!TextUtils.isEmpty(filePath)) {
            applyWaterMark(filePath)
            photos[index] = filePath
            takePhotoCallBack?.onProgress(index, filePath)
            notifyDataSetChanged()
            DevUtil.d("APP_CAMERA", " setPhoto index = $index filePath = $filePath")
        }
    }

    /**
     * Null is stored as empty text, which applyWaterMark treats as having no extra line.
     */
    fun setPhotoWaterMark(photoWaterMark: String?) {
        this.photoWaterMark = photoWaterMark ?: ""
    }

    companion object
}
