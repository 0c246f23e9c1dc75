/*
 * Shows one photo slot per image rule in a RecyclerView and lets the user fill each slot by
 * camera, gallery or a chooser dialog, as the mode string selects. A captured file is watermarked
 * if enabled, recompressed in place, stored in photoUrls under its slot index, and then reported
 * to the progress callback. Each add or delete reports to the toggle callback whether every slot
 * now holds a photo. A slot whose rule already carries a server photo link is shown read-only with
 * its audit status, and its link also counts toward completion. Example images and taken photos
 * open in a full-screen gallery.
 */
package com.velvafen.mobile.delivery.order.exception.view

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.pojo.GuoBuResultV2
import com.velvafen.mobile.delivery.utils.ActivityImageGallery
import com.velvafen.mobile.delivery.utils.WaterMarkUtil
import com.velvafen.mobile.delivery.view.DialogGuobuGuidePhotoExample
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.pelbeza.commons.tools.DevUtil
import java.io.File
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import app.core.click.ClickGuard
import app.camera.launch.CameraLauncher
import app.camera.launch.ResultListener
import app.common.permission.PermissionUtil
import app.common.permission.WaterMarkBuilder
import app.common.permission.WaterMarkHelper
import app.ui.binding.TakePhotoBinding as ItemGuobuTakePhotoBinding
import app.delivery.exception.view.ProgressCallback
import app.delivery.exception.view.ToggleCallback
import app.common.toggle.PermissionSyncDialog
import app.util3.DisplayUtils
import app.util3.EventParams
import app.util3.RemoteConfig
import com.pelbeza.commons.tools.Container
import app.util3.ViewUtils
import app.image.target.ImageRequestBuilder
import app.image.target.RoundedCornersTransformation

/**
 * Adapter whose slot positions index into imgRequirementRules and into the two lists derived from
 * it, so every list lookup here uses the same index as the adapter position.
 */
class TakePhotoGuobuAdapter(
    private val orderId: Long?,
    private val waterMarkEnabled: Boolean,
    private val waterMarkType: WaterMarkUtil.WaterMarkType,
    private val activity: Activity?,
    private val imgRequirementRules: List<GuoBuResultV2.ImgRequirementRule?>,
    private val takePhotoMode: String,
    private val guideEnabled: Boolean,
    private val prefillPhotos: Boolean,
    private val useRuleWaterMark: Boolean,
    private val photoListener: ProgressCallback?,
    private val completionListener: ToggleCallback?,
) : RecyclerView.Adapter<TakePhotoGuobuAdapter.ItemViewHolder>() {

    companion object

    /**
     * Built on the first tap of a guide tag, so rows that never show a guide never create the
     * dialog.
     */
    private val guideDialog: DialogGuobuGuidePhotoExample by lazy {
        DialogGuobuGuidePhotoExample(activity, null)
    }

    /**
     * Example image and server photo link for each slot, computed once at construction in rule
     * order; a null rule, or a rule with no guidance condition, gives null here.
     */
    private val exampleImageUrls = imgRequirementRules.map { it?.exampleImgUrl }
    private val photoLinks = imgRequirementRules.map { it?.photoGuidanceCondition?.photoLink }
    /**
     * Maps a slot position to a local file path or a server link; a slot counts as filled only
     * while its key is present, so taking a new photo for the same slot replaces the value without
     * changing the map size.
     */
    var photoUrls = mutableMapOf<Int, String>()
        private set

    init {
        // Preloads slots that already have a non-empty server link and reports completion once;
        // with 3 rules and links on two of them, onToggle gets false.
        if (prefillPhotos) {
            imgRequirementRules.forEachIndexed { index, rule ->
                rule?.photoGuidanceCondition?.photoLink
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { photoUrls[index] = it }
            }
            completionListener?.onToggle(imgRequirementRules.size == photoUrls.size)
        }
    }

    /**
     * If shouldShowWaterMark accepts the rule's own items, their built lines are used in reversed
     * order; otherwise the shared lines are used, and a null result becomes an empty list, which
     * processPhoto treats as no watermark.
     */
    private fun getWaterMarkItems(position: Int): List<String> {
        val waterMarkItems = imgRequirementRules.getOrNull(position)?.waterMarkItemList
        return if (WaterMarkBuilder.shouldShowWaterMark(true, waterMarkItems)) {
            WaterMarkBuilder.buildWaterMarkContent(waterMarkItems).reversed()
        } else {
            WaterMarkHelper.buildWaterMarkLines().orEmpty()
        }
    }

    /**
     * Rewrites the image at path as JPEG, overwriting the file it was decoded from; a null or
     * recycled bitmap leaves the file untouched.
     */
    private fun compressAndSave(bitmap: Bitmap?, path: String) {
        if (bitmap == null || bitmap.isRecycled) return
        // With the remote switch off, the image is saved once at quality 40 and no size check is
        // made.
        val compressEnabled = RemoteConfig.getInt("a_guobu_img_compress_opti_open", 1) == 1
        if (!compressEnabled) {
            WaterMarkUtil.saveBitmapToPath(bitmap, path, Bitmap.CompressFormat.JPEG, 40, false)
            return
        }
        // Starts at full quality so a small image keeps all its detail and is written only once.
        var quality = 100
        WaterMarkUtil.saveBitmapToPath(bitmap, path, Bitmap.CompressFormat.JPEG, quality, false)
        // Lower the JPEG quality step by step until the file fits the configured size
        while (getFileSize(path) > RemoteConfig.getInt("a_guobu_img_compress_opti_max_size", 1_000_000) && quality > 40) {
            // Quality goes 90, 80, … 40, so there are at most six re-saves; the loop also stops at
            // 40 when the file is still over the limit (1,000,000 bytes by default). For example,
            // a file of 1.4 MB at quality 100 and 0.9 MB at 90 is saved twice.
            quality -= 10
            WaterMarkUtil.saveBitmapToPath(bitmap, path, Bitmap.CompressFormat.JPEG, quality, false)
            // Logs the order id, the new file size and the quality used for each step.
            AppLogSender.setRealTimeLog(
                "1006581",
                EventParams.of("orderId", orderId).put("fileSize", getFileSize(path))
                    .put("compressionRatio", quality).params
            )
        }
    }

    /**
     * Bottom sheet with cancel, gallery and camera buttons; each button ignores rapid repeat taps
     * and closes the sheet after starting its action.
     */
    private fun showPhotoPickerDialog(position: Int) {
        val dialogView = View.inflate(activity, R.layout.view_photo_picker_dialog, null)
        val dialog = MultiDialogView.Builder(activity, MultiDialogView.Style.CustomBottom, 0, "")
            .setCustomViewFill(dialogView, false).create().setTouchOutsideCancel(true)
        dialogView.findViewById<View>(R.id.btCancel).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            dialog.dismiss()
        }
        dialogView.findViewById<View>(R.id.btTakeFromGallery).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            pickFromGallery(position)
            dialog.dismiss()
        }
        dialogView.findViewById<View>(R.id.btTakePhoto).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            takePhotoWithCamera(position)
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * "UPLOAD" picks from the gallery only, "PHOTO_OR_UPLOAD" offers both through the sheet, and
     * any other mode string opens the camera.
     */
    private fun showPhotoOptions(position: Int) {
        when (takePhotoMode) {
            "UPLOAD" -> pickFromGallery(position)
            "PHOTO_OR_UPLOAD" -> showPhotoPickerDialog(position)
            else -> takePhotoWithCamera(position)
        }
    }

    /**
     * Needs storage permission first; a denial does nothing, so the slot simply stays as it was.
     */
    private fun pickFromGallery(position: Int) {
        PermissionUtil.requestPermission(
            activity, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Container.getContext().getString(R.string.permission_storage_dialog_title),
            Container.getContext().getString(R.string.permission_storage_dialog_desc),
            "key_refuse_storage_permission",
            object : PermissionUtil.Companion.PermissionListener {
                override fun onGranted() {
                    // The activity is read again when permission is granted, and a null activity
                    // at that point stops the flow.
                    CameraLauncher.getInstance().initCamera(activity ?: return, object : ResultListener {
                        override fun onResult(result: String) {
                            if (!TextUtils.isEmpty(result)) {
                                // Processing runs before addPhoto so the rebind that
                                // notifyItemChanged triggers loads the watermarked, compressed
                                // file rather than the raw one.
                                processPhoto(result, position)
                                addPhoto(result, position)
                                photoListener?.onProgress(position, result)
                            }
                        }
                    })
                }
                override fun onDenied(permissionSyncDialog: PermissionSyncDialog?) {}
            }, true
        )
    }

    private fun takePhotoWithCamera(position: Int) {
        // Without an activity, no permission prompt or camera is started.
        val act = activity ?: return
        PermissionUtil.requestPermission(
            act, Manifest.permission.CAMERA,
            Container.getContext().getString(R.string.permission_camera_dialog_title),
            Container.getContext().getString(R.string.permission_camera_dialog_desc),
            "key_refuse_camera_permission",
            object : PermissionUtil.Companion.PermissionListener {
                override fun onGranted() {
                    CameraLauncher.getInstance().bindCamera(act, object : ResultListener {
                        override fun onResult(result: String) {
                            // An empty result path, such as a cancelled capture, leaves the slot
                            // unchanged.
                            if (!TextUtils.isEmpty(result)) {
                                processPhoto(result, position)
                                addPhoto(result, position)
                                photoListener?.onProgress(position, result)
                            }
                        }
                    })
                }
                override fun onDenied(permissionSyncDialog: PermissionSyncDialog?) {}
            }, true
        )
    }

    private fun processPhoto(path: String, position: Int) {
        // Rule-based watermark lines take priority over the shared ones; with neither enabled, the
        // photo is only recompressed.
        val waterMarkItems = when {
            useRuleWaterMark -> getWaterMarkItems(position)
            waterMarkEnabled -> WaterMarkHelper.buildWaterMarkLines()
            else -> null
        }
        if (waterMarkItems == null) {
            compressAndSave(WaterMarkUtil.decodeBitmap(File(path)), path)
            return
        }
        if (waterMarkItems.isEmpty()) {
            compressAndSave(WaterMarkUtil.decodeBitmap(File(path)), path)
            return
        }
        // The bottom-left style draws the lines with 20f offsets, while the bottom-right style
        // uses the right-aligned drawer with its own size and margin values; both decode the file
        // themselves.
        val bitmap = when (waterMarkType) {
            WaterMarkUtil.WaterMarkType.BOTTOM_LEFT ->
                WaterMarkUtil.drawWatermark(File(path), -1, 20f, 20f, waterMarkItems)
            WaterMarkUtil.WaterMarkType.BOTTOM_RIGHT ->
                WaterMarkUtil.drawRightAlignedWatermark(File(path), 43f, -1, 12f, 16f, waterMarkItems, null)
        }
        compressAndSave(bitmap, path)
    }

    override fun getItemCount(): Int = imgRequirementRules.size

    /**
     * Public so callers can also set a slot directly; it reports completion and redraws only this
     * row.
     */
    fun addPhoto(url: String, position: Int) {
        DevUtil.d("TakePhotoGuobuAdapter", "add$position")
        photoUrls[position] = url
        completionListener?.onToggle(imgRequirementRules.size == photoUrls.size)
        notifyItemChanged(position)
    }

    /**
     * Removing a missing key leaves the map unchanged, but completion is still reported again and
     * the row is redrawn.
     */
    private fun deletePhoto(position: Int) {
        DevUtil.d("TakePhotoCommonExceptionAdapterNew_LOG", "delete$position")
        photoUrls.remove(position)
        completionListener?.onToggle(imgRequirementRules.size == photoUrls.size)
        notifyItemChanged(position)
    }

    /**
     * "IMAGE_URL" passes the URL list and "IMAGE_RESOURCE" passes resource ids with image type 1;
     * any other type opens the gallery with nothing set. The intent is built from the tracked top
     * activity but started from this adapter's activity, so a null activity opens nothing.
     */
    fun openGallery(imageType: String = "IMAGE_URL", imageList: List<String?>? = null, resList: List<Int>? = null) {
        val galleryInfo = ActivityImageGallery.GalleryInfo()
        when (imageType) {
            "IMAGE_URL" -> galleryInfo.setImageList(imageList)
            "IMAGE_RESOURCE" -> {
                galleryInfo.setImageResourceList(resList)
                galleryInfo.setImageType(1)
            }
        }
        activity?.startActivity(
            ActivityImageGallery.newIntent(
                DadaApplication.getInstance().activityLifecycleTracker.topActivity, galleryInfo
            )
        )
    }

    /**
     * File.length() returns 0 for a missing file, which ends the compression loop at once.
     */
    private fun getFileSize(path: String): Long = File(path).length()

    private fun getPhotoUrl(position: Int): String? = photoUrls[position]

    /**
     * Binds the generated view binding once per item view so each rebind reuses the same
     * references.
     */
    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemBinding: ItemGuobuTakePhotoBinding = ItemGuobuTakePhotoBinding.bind(itemView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding = ItemGuobuTakePhotoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemViewHolder(binding.root)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int): Unit = with(holder.itemBinding) {
        // TAKEN shows the empty capture area, DISPLAY shows a local photo with its close button,
        // and AUDIT shows a server photo with its status icon and no close button.
        fun updateState(state: PhotoState) {
            when (state) {
                PhotoState.TAKEN -> {
                    ViewUtils.visible(clTakePhoto)
                    ViewUtils.invisible(ivTakeImageStatus)
                    ViewUtils.invisible(ivTakePhotoCommonClose)
                    ViewUtils.invisible(ivPhoto)
                }
                PhotoState.DISPLAY -> {
                    ViewUtils.invisible(clTakePhoto)
                    ViewUtils.invisible(ivTakeImageStatus)
                    ViewUtils.visible(ivTakePhotoCommonClose)
                    ViewUtils.visible(ivPhoto)
                }
                PhotoState.AUDIT -> {
                    ViewUtils.invisible(clTakePhoto)
                    ViewUtils.visible(ivTakeImageStatus)
                    ViewUtils.invisible(ivTakePhotoCommonClose)
                    ViewUtils.visible(ivPhoto)
                }
            }
        }

        // Blank or null text hides the view instead of showing an empty line.
        fun setText(view: TextView, text: String?) {
            if (text.isNullOrBlank()) {
                ViewUtils.gone(view)
            } else {
                ViewUtils.visible(view)
                view.text = text
            }
        }

        val rule = imgRequirementRules[position]
        if (rule != null) {
            when {
                // The tip tag appears when the rule has either a guide image or guide text.
                !rule.guideImgUrl.isNullOrBlank() || !rule.operationGuideText.isNullOrBlank() -> {
                    ViewUtils.visible(tagTip)
                    tagTip.setOnClickListener { v ->
                        if (ClickGuard.isFastClick(v)) return@setOnClickListener
                        AppLogSender.setRealTimeLog(
                            "1006570",
                            EventParams.empty().put("orderId", orderId).put("imgType", rule.imgType)
                                .put("imgId", rule.imgId).params
                        )
                        // The dialog's third argument is true only when guides are enabled and the
                        // slot has no server photo; the callback opens the same photo options as
                        // tapping the slot.
                        guideDialog.show(
                            rule.operationGuideText, rule.guideImgUrl,
                            guideEnabled && photoLinks[position] == null
                        ) { showPhotoOptions(position) }
                    }
                }
                else -> ViewUtils.gone(tagTip)
            }

            setText(tvTakeTitle, rule.imgTypeName)
            setText(tvTakeDesc, rule.ruleTypeNameAndImgRequirementName)
            setText(tvRejectDesc, rule.photoGuidanceCondition?.auditResultDesc)
        } else {
            // A null rule still gets a row, but with every text and the tip hidden.
            listOf(tagTip, tvTakeTitle, tvTakeDesc, tvRejectDesc).forEach { ViewUtils.gone(it) }
        }

        val exampleUrl = exampleImageUrls[position]
        // Without an example image, the capture card loses its 8dp start margin so it takes the
        // example's place.
        if (exampleUrl.isNullOrBlank()) {
            ViewUtils.gone(cardTakeExample)
            val params = cardTake.layoutParams as? ViewGroup.MarginLayoutParams ?: ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.marginStart = 0
            params.marginEnd = params.marginEnd
            cardTake.layoutParams = params
        } else {
            ViewUtils.visible(cardTakeExample)
            val params = cardTake.layoutParams as? ViewGroup.MarginLayoutParams ?: ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.marginStart = DisplayUtils.dp2px(Container.getContext(), 8f)
            params.marginEnd = params.marginEnd
            cardTake.layoutParams = params
            ImageRequestBuilder()
                .context(activity)
                .url(exampleImageUrls[position])
                .placeholder(R.drawable.icon_default_holder)
                .transforms(arrayListOf(CenterCrop(activity ?: Activity()), RoundedCornersTransformation(activity ?: Activity(), 8)))
                .into(ivPhotoExample)
            // Opens the example image alone in the full-screen gallery.
            ivPhotoExample.setOnClickListener { v ->
                if (ClickGuard.isFastClick(v)) return@setOnClickListener
                openGallery("IMAGE_URL", arrayListOf(exampleImageUrls[position]))
            }
        }

        // A slot with no server link can be edited; any non-null link, even an empty one, takes
        // the read-only branch instead.
        if (photoLinks[position] == null) {
            clTakePhoto.setOnClickListener { v ->
                if (ClickGuard.isFastClick(v)) return@setOnClickListener
                showPhotoOptions(position)
            }
            // Switches to the empty state at once, before deletePhoto rebinds the row, and then
            // tells the progress callback the slot was cleared.
            ivTakePhotoCommonClose.setOnClickListener { v ->
                if (ClickGuard.isFastClick(v)) return@setOnClickListener
                updateState(PhotoState.TAKEN)
                deletePhoto(position)
                photoListener?.onProgressCleared(position)
            }
            val photoUrl = getPhotoUrl(position)
            if (photoUrl != null) {
                updateState(PhotoState.DISPLAY)
                ImageRequestBuilder()
                    .context(activity)
                    .url(photoUrl)
                    .placeholder(R.drawable.icon_default_holder)
                    .transforms(arrayListOf(CenterCrop(activity ?: Activity()), RoundedCornersTransformation(activity ?: Activity(), 8)))
                    .into(ivPhoto)
            } else {
                updateState(PhotoState.TAKEN)
            }
            // The photo view is only invisible in the empty state, so the visibility check stops
            // taps there from opening the gallery for a missing URL.
            ivPhoto.setOnClickListener { v ->
                if (ClickGuard.isFastClick(v) || ivPhoto.visibility != View.VISIBLE) return@setOnClickListener
                openGallery("IMAGE_URL", arrayListOf(getPhotoUrl(position)))
            }
        } else {
            // Writes the server link into photoUrls on every bind so read-only slots count as
            // filled, though no completion report is sent from here.
            photoLinks[position]?.let { photoUrls[position] = it }
            // A non-null link in photoLinks came from this same condition, so the block always
            // runs on this branch.
            rule?.photoGuidanceCondition?.let { condition ->
                updateState(PhotoState.AUDIT)
                // Audit result 1 shows the passed icon, 2 shows the rejected icon, and any other
                // value hides the icon.
                when (condition.auditResult) {
                    1 -> ImageRequestBuilder()
                        .context(activity)
                        .resource(R.drawable.ic_take_photo_passed)
                        .into(ivTakeImageStatus)
                    2 -> ImageRequestBuilder()
                        .context(activity)
                        .resource(R.drawable.ic_take_photo_reject)
                        .into(ivTakeImageStatus)
                    else -> ViewUtils.invisible(ivTakeImageStatus)
                }
                ImageRequestBuilder()
                    .context(activity)
                    .url(condition.photoLink)
                    .placeholder(R.drawable.icon_default_holder)
                    .transforms(arrayListOf(CenterCrop(activity ?: Activity()), RoundedCornersTransformation(activity ?: Activity(), 8)))
                    .into(ivPhoto)
                // Tapping a read-only photo opens its server link in the gallery.
                ivPhoto.setOnClickListener { v ->
                    if (ClickGuard.isFastClick(v)) return@setOnClickListener
                    openGallery("IMAGE_URL", arrayListOf(condition.photoLink))
                }
            }
        }
    }
}
