/*
 * Manages a grid of photo slots for an exception report, where each slot shows a captured photo, a
 * placeholder that prompts the user to take one, or, when the first item has isShowLeftTips set, a
 * sample picture. Tapping an empty slot goes to takePhotoByMode, then a permission request, then
 * CameraLauncher, and the result path reaches onPhotoTaken. onPhotoTaken watermarks the file in
 * place, reports it, stores it in the slot and appends a new placeholder through addHintItem while
 * capacity remains. deletePhoto removes or clears a slot, restores the placeholder and renumbers
 * the tips through updateTipRange's partial-update payload. All of these methods read and change
 * the shared mData list directly.
 */
package com.velvafen.mobile.delivery.order.exception.simplyprocess.detail.takephoto

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.delivery.pojo.exception.ImageCertificateInfo
import com.velvafen.mobile.delivery.utils.ActivityImageGallery
import com.velvafen.mobile.delivery.utils.WaterMarkUtil
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.pelbeza.commons.pojo.PhoneInfo
import app.core.click.ClickGuard
import app.camera.launch.CameraLauncher
import app.camera.launch.ResultListener
import app.common.toggle.PermissionSyncDialog
import app.ui.binding.CenterDefaultTakePhotoBinding
import app.ui.binding.PhotoPickerDialogBinding
import app.exception.report.photo.ExceptionReportSimplyProcessSinglePhotoSceneRcvBean as ExceptionReportSinglePhotoSceneBean
import app.common.permission.PermissionUtil
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import app.util3.AppContextHolder
import app.common.permission.DateUtils2
import app.util3.RemoteConfig
import app.util3.ViewUtils
import app.image.target.ImageRequestBuilder
import app.image.target.RoundedCornersTransformation
import java.io.File

@SuppressLint("ShortLifeObjectDetector")
class ExceptionReportSimplyProcessSinglePhotoSceneRcvAdapter(
    private val activity: Activity,
    imageCertificateInfo: ImageCertificateInfo,
    private val photoTakenCallback: ((String) -> Unit)?,
    private val photoDeletedCallback: ((String) -> Unit)?,
    private val optionCallback: (() -> Unit)?,
    private val spanCount: Int,
) : EasyQuickAdapter<ExceptionReportSinglePhotoSceneBean>(
    R.layout.item_exception_report_simply_process_single_photo_scene_rcv
) {

    // 使用弱引用避免在 Adapter 长期存活时导致 Activity 无法被回收
    private val activityRef = java.lang.ref.WeakReference(activity)

    /**
     * A null or unrecognized photoSource falls back to "PHOTO". takePhotoByMode switches on
     * exactly these three strings.
     */
    private val photoMode = when (imageCertificateInfo.photoSource) {
        "PHOTO" -> "PHOTO"
        "PHOTO_OR_UPLOAD" -> "PHOTO_OR_UPLOAD"
        "UPLOAD" -> "UPLOAD"
        else -> "PHOTO"
    }

    /**
     * A null photoCount allows a single photo.
     */
    private val maxPhotoCount = imageCertificateInfo.photoCount ?: 1

    /**
     * The order of the comma-separated keys sets the order of the watermark lines. Items are not
     * trimmed, so only the exact strings location, date and coordinate are matched.
     */
    private val watermarkKeys = RemoteConfig.getString("a_dada_water_mark")
        .split(",")

    /**
     * Capacity is maxPhotoCount, plus one slot when the first item is the sample. For example,
     * with maxPhotoCount 3, a sample and one photo, maxCount is 4 and size is 2, so a placeholder
     * reading "2 more" is appended. It does nothing on an empty list or once the list is full.
     */
    fun addHintItem(){
        if(mData.isEmpty()){
            return
        }
        val maxCount = maxPhotoCount + if(mData[0].isShowLeftTips) 1 else 0
        if(mData.size < maxCount){
            val centerTips = String.format(
                AppContextHolder.context
                    .getString(R.string.can_take_what_count_picture),
                maxCount - mData.size
            )
            mData.add(ExceptionReportSinglePhotoSceneBean(centerTips = centerTips))
        }
    }

    /**
     * The path is ignored if it is empty. Otherwise the watermark and photoTakenCallback run
     * before the position is checked, so a photo whose slot has since gone is still watermarked
     * and reported.
     */
    fun onPhotoTaken(anchorPosition: Int, picFile: String) {
        if (TextUtils.isEmpty(picFile)) {
            return
        }

        addWatermark(picFile)
        photoTakenCallback?.invoke(picFile)

        if (anchorPosition < 0 || mData.size <= anchorPosition) {
            return
        }

        // 更新数据
        mData[anchorPosition].photoUrl = picFile
        notifyItemChanged(anchorPosition)

        // Filling the last slot leaves no placeholder, so one is appended if capacity remains.
        if (anchorPosition == mData.size - 1) {
            addHintItem()
        }

        optionCallback?.invoke()
    }

    /**
     * A sample item opens the example preview with its own URL. Any other item opens the gallery
     * over every non-sample photo, starting at the one tapped.
     */
    fun openPreview(helper: BaseViewHolder, item: ExceptionReportSinglePhotoSceneBean) {
        if (item.isShowLeftTips) {
            val activity = activityRef.get() ?: return
            if (data.size <= helper.layoutPosition || helper.layoutPosition < 0) {
                return
            }
            // 选取示例内容的进行预览
            ExceptionExamplePicturePreviewBottomSheetDialog.show(
                activity,
                item.photoUrl
            )
        }else{
            val activity = activityRef.get() ?: return
            if (data.size <= helper.layoutPosition || helper.layoutPosition < 0) {
                return
            }
            val photoList = data.filter { !it.photoUrl.isNullOrEmpty() && !it.isShowLeftTips }.map { it.photoUrl }
            // indexOf returns the first equal path. For example, with [sample, A, B, placeholder]
            // and a tap on B at position 2, photoList is [A, B] and selectedIndex is 1.
            val selectedIndex = photoList.indexOf(data[helper.layoutPosition].photoUrl)
            val galleryInfo = ActivityImageGallery.GalleryInfo().apply {
                setListPosition(selectedIndex)
                setImageList(photoList)
            }
            activity.startActivity(
                ActivityImageGallery.newIntent(activity, galleryInfo)
                    .putExtra("isFromSimplifyProcessView", true)
            )
        }
    }

    /**
     * Each bind picks photo mode or placeholder mode from photoUrl, and the click target changes
     * with it: preview for photos, capture for placeholders.
     */
    override fun convert(helper: BaseViewHolder?, item: ExceptionReportSinglePhotoSceneBean?) {
        if (helper == null || item == null) {
            return
        }
        val binding = CenterDefaultTakePhotoBinding.bind(helper.itemView)
        if(item.isShowLeftTips){
            ViewUtils.show(binding.tvTakePhotoCommonTip)
            binding.tvTakePhotoCommonTip.text = mContext.getString(R.string.sample_text)
        }else{
            ViewUtils.hide(binding.tvTakePhotoCommonTip)
        }

        // tip文本
        val centerTips = item.centerTips
        if (centerTips.isNullOrBlank()) {
            ViewUtils.hide(binding.tvCenterDefaultTakePhotoTip)
        } else {
            binding.tvCenterDefaultTakePhotoTip.text = centerTips
        }
        val photoUrl = item.photoUrl
        if(!photoUrl.isNullOrEmpty()){
            ViewUtils.hide(binding.llCenterDefaultTakePhoto)
            val closeV = binding.imgTakePhotoCommonClose
            // The sample's close button is made invisible, so the sample cannot be deleted from
            // the grid.
            if(item.isShowLeftTips){
                ViewUtils.invisible(closeV)
            }else{
                ViewUtils.show(closeV)
            }
            closeV.setOnClickListener {
                if (ClickGuard.isFastClick(it)) return@setOnClickListener
                // layoutPosition is read when the click happens, not when the bind happens, so it
                // reflects removals made since.
                deletePhoto(helper.layoutPosition)
            }
            val contentImage = binding.imgTakePhotoCommonContent
            // The image is cropped to fill the cell, then its corners are rounded with radius 8.
            val transformations = arrayListOf<BitmapTransformation>(
                CenterCrop(mContext),
                RoundedCornersTransformation(mContext, 8)
            )
            ImageRequestBuilder()
                .context(mContext).url(photoUrl)
                .transforms(transformations).into(contentImage)
            ViewUtils.show(contentImage)

            binding.root.setOnClickListener {
                if (ClickGuard.isFastClick(it)) return@setOnClickListener
                openPreview(helper, item)
            }
        }else {
            ViewUtils.show(binding.llCenterDefaultTakePhoto)
            ViewUtils.invisible(binding.imgTakePhotoCommonClose)

            binding.root.setOnClickListener {
                if (ClickGuard.isFastClick(it)) return@setOnClickListener
                takePhotoByMode(helper.layoutPosition)
            }

            ViewUtils.hide(binding.imgTakePhotoCommonContent)
        }
        // Posting waits until the item has been laid out and its width is known. The height is
        // then set to match, which makes every cell square.
        helper.itemView.post {
            val getWidth = helper.itemView.width
            val layoutParams = helper.itemView.layoutParams
            layoutParams.height = getWidth
            helper.itemView.requestLayout()
        }
    }

    /**
     * Out-of-range or empty input is ignored. The last item is cleared in place instead of
     * removed, so it turns back into a placeholder.
     */
    fun deletePhoto(index: Int) {
        if (mData.isEmpty()) {
            return
        }
        if (index < 0 || mData.size <= index) {
            return
        }
        var url : String? = null
        if (index == mData.size - 1) {
            // 最后一个 item 不能删除
            url = mData[index].photoUrl
            mData[index].photoUrl = null
            notifyItemChanged(index)
        } else {
            url = mData[index].photoUrl
            // 判断最后一个item是否有照片， 如果有照片说明没有显示添加按钮
            val isLastAddHint = !mData[mData.size - 1].photoUrl.isNullOrEmpty()
            mData.removeAt(index)
            notifyItemRemoved(index)
            if (isLastAddHint) {
                addHintItem()
            }
            // Every item from index onward has shifted up one place, so its tip is recomputed. For
            // example, with maxPhotoCount 3, no sample and [A, B, C], deleting 0 gives [B, C] plus
            // a placeholder. Item 0 then gets upload_picture, item 1 gets 2 and item 2 gets 1.
            updateTipRange(index, mData.size - 1)
        }
        if(url != null) {
            photoDeletedCallback?.invoke(url)
        }
        optionCallback?.invoke()
    }

    /**
     * Only the first payload is checked. "update_center_tips", sent by updateTipRange, rewrites
     * just the tip text and skips the image reload. Any other payload, or none, does a full bind.
     */
    override fun onBindViewHolder(
        holder: BaseViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position)
        } else {
            val payload = payloads[0] as? String
            if (payload == "update_center_tips") {
                if (position >= 0 && mData.size > position && !mData[position].isShowLeftTips) {
                    val binding = CenterDefaultTakePhotoBinding.bind(holder.itemView)
                    binding.tvCenterDefaultTakePhotoTip.text = mData[position].centerTips
                }
            } else {
                super.onBindViewHolder(holder, position)
            }
        }
    }

    /**
     * Overwrites filePath as JPEG at quality 40. A null or recycled bitmap leaves the file
     * untouched.
     */
    fun saveBitmapAsJpeg(bitmap: Bitmap?, filePath: String) {
        if (bitmap == null || bitmap.isRecycled) {
            return
        }
        WaterMarkUtil.saveBitmapToPath(
            bitmap, filePath, Bitmap.CompressFormat.JPEG, 40, false
        )
    }

    /**
     * A bottom dialog that can be closed by touching outside it. Each choice starts its permission
     * request and then dismisses the dialog.
     */
    private fun showPhotoPickerDialog(position: Int) {
        val activity = activityRef.get() ?: return
        val dialogBinding = PhotoPickerDialogBinding.inflate(LayoutInflater.from(activity), null, false)
        val dialog = MultiDialogView.Builder(activity)
            .setStyle(MultiDialogView.Style.CustomBottom)
            .setIconType(0)
            .setCustomViewFill(dialogBinding.root, false)
            .create().setTouchOutsideCancel(true)

        dialogBinding.btTakePhoto.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            requestCameraPermission(position)
            dialog.dismiss()
        }

        dialogBinding.btTakeFromGallery.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            // 图库相册
            requestStoragePermission(position)
            dialog.dismiss()
        }

        dialogBinding.btCancel.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            dialog.dismiss()
        }

        dialog.show()
    }

    fun takePhotoByMode(position: Int) {
        when (photoMode) {
            "PHOTO" -> requestCameraPermission(position)
            "UPLOAD" -> requestStoragePermission(position)
            "PHOTO_OR_UPLOAD" -> showPhotoPickerDialog(position)
        }
    }

    /**
     * Asks for WRITE_EXTERNAL_STORAGE and, once it is granted, launches initCamera. A denial does
     * nothing.
     */
    private fun requestStoragePermission(position: Int) {
        val finalActivity = activityRef.get() ?: return
        PermissionUtil.requestPermission(
            finalActivity,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            AppContextHolder.context.getString(R.string.permission_storage_dialog_title),
            AppContextHolder.context.getString(R.string.permission_storage_dialog_desc),
            "key_refuse_storage_permission",
            object : PermissionUtil.Companion.PermissionListener {
                override fun onGranted() {
                    CameraLauncher.getNavigator().initCamera(
                        finalActivity, object : ResultListener {
                        override fun onResult(result: String) {
                            // position is captured when the request starts, so the result goes to
                            // the slot that was tapped, even if the list changes while the picker
                            // is open.
                            onPhotoTaken(position, result) // 使用保存的 position
                        }
                    })
                }

                override fun onDenied(syncDialog: PermissionSyncDialog?) {

                }


            }, true
        )
    }

    /**
     * Same flow as the storage request, but it asks for CAMERA and launches bindCamera. A denial
     * does nothing here either.
     */
    private fun requestCameraPermission(position: Int) {
        val finalActivity = activityRef.get() ?: return
        PermissionUtil.requestPermission(
            finalActivity,
            Manifest.permission.CAMERA,
            AppContextHolder.context.getString(R.string.permission_camera_dialog_title),
            AppContextHolder.context.getString(R.string.permission_camera_dialog_desc),
            "key_refuse_camera_permission",
            object : PermissionUtil.Companion.PermissionListener {
                override fun onGranted() {
                    CameraLauncher.getNavigator().bindCamera(
                        finalActivity, object : ResultListener {
                        override fun onResult(result: String) {
                            onPhotoTaken(position, result) // 使用保存的 position
                        }
                    })
                }

                override fun onDenied(syncDialog: PermissionSyncDialog?) {

                }

            }, true
        )
    }

    /**
     * Returns at once when start > end or the list is empty. The item at index 0, or right after
     * the sample, gets upload_picture. Any other item gets maxCount - i remaining. For example,
     * with a sample and maxPhotoCount 3, maxCount is 4 and i = 2 gives 2. The sample itself is
     * skipped.
     */
    fun updateTipRange(start: Int, end: Int) {
        if (start > end || mData.isEmpty()) return

        val maxCount = maxPhotoCount + if(mData[0].isShowLeftTips) 1 else 0
        for (i in start..end) {
            if ((i >= 0 && mData.size > i) && !mData[i].isShowLeftTips) {
                // 提示文本处理
                val centerTips = if (i == 0 || mData[i - 1].isShowLeftTips) {
                    AppContextHolder.context.getString(R.string.upload_picture)
                } else {
                    val remainCount = maxCount - i
                    String.format(
                        AppContextHolder.context
                            .getString(R.string.can_take_what_count_picture), remainCount
                    )
                }
                mData[i].centerTips = centerTips
            }
        }

        // 只通知这个范围内的item更新
        notifyItemRangeChanged(start, end - start + 1, "update_center_tips")
    }

    /**
     * Builds the location, coordinate and time lines, keeps the ones named in watermarkKeys, draws
     * them onto the image and saves it back over the same file.
     */
    private fun addWatermark(filePath: String) {

        // A null address becomes an empty string, so the location line still appears.
        val locateAddr: String = if (PhoneInfo.locateAddr == null) {
            ""
        } else {
            PhoneInfo.locateAddr
        }
        val locationTitle = "位置：$locateAddr"

        var coordinateTitle: String
        val lat = PhoneInfo.lat.toString()
        val lng = PhoneInfo.lng.toString()
        try {
            // Cuts each value two digits after the decimal point, so "31.234567" gives index 2 + 3
            // = 5, which is "31.23". A value with fewer decimals, such as "31.5", makes substring
            // throw, and the catch keeps the full strings.
            val len = lat.lastIndexOf(".") + 3
            val latSub = lat.substring(0, len)
            val lenLng = lng.lastIndexOf(".") + 3
            val lngSub = lng.substring(0, lenLng)
            coordinateTitle = "经纬度：$latSub，$lngSub"
        } catch (e: Exception) {
            coordinateTitle = "经纬度：$lat，$lng"
        }
        val dateTitle = "时间：" + DateUtils2.formatDateTime(System.currentTimeMillis())

        if(watermarkKeys.isNotEmpty()) {
            val watermarkTitles = mutableListOf<String>()
            // Each title is appended in turn, so titles keep the configured order. Unknown keys
            // add nothing.
            watermarkKeys.forEach { s ->
                when (s) {
                    "location" -> watermarkTitles.add(locationTitle)

                    "date" -> watermarkTitles.add(dateTitle)

                    "coordinate" -> watermarkTitles.add(coordinateTitle)

                    else -> {
                    }
                }
            }

            // Draws the titles in white, with both 20f arguments passed through to drawWatermark.
            // The result then replaces the original file through saveBitmapAsJpeg.
            val sourceBmp = WaterMarkUtil.drawWatermark(File(filePath), Color.WHITE, 20f, 20f, watermarkTitles)
            saveBitmapAsJpeg(sourceBmp, filePath)
        }
    }

    companion object {
    }

}
