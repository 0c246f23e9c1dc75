/*
 * Collects the store photos for one find-store task and shows them in a grid of at most three
 * cells. setupContent fills the title and texts and puts the view in its upload-button state. That
 * button, or the grid's trailing add cell, opens a bottom sheet whose options hand a camera config
 * to CameraLauncher. Each result URL is appended to photoPaths, after which dataChangeListener
 * fires and the grid is rebuilt from that list. Deleting a photo reverses this, and savePhotoPaths
 * writes the list into photoBean, so setupContent must run first for anything to be stored.
 */
package com.velvafen.mobile.delivery.order.detail.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.pojo.v2.FindStorePhotoBean
import com.velvafen.mobile.delivery.pojo.v2.PhotoItem
import com.velvafen.mobile.delivery.utils.ActivityImageGallery
import com.velvafen.mobile.delivery.view.DialogFindStorePhotoExample
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import app.core.click.ClickGuard
import app.camera.CameraConfig
import app.camera.launch.CameraLauncher
import app.camera.launch.ResultListener
import app.ui.binding.FindStoreTakePhotoBinding
import app.ui.binding.PhotoViewBinding
import app.ui.binding.PhotoSourceSelectBinding
import app.common.permission.PermissionHelper
import app.util3.ViewUtils
import app.image.target.ImageRequestBuilder
import app.image.target.RoundedCornersTransformation
import kotlin.math.min

@SuppressLint("ShortLifeObjectDetector", "ViewConstructor")
class FindStoreTakePhotoComponent(
    val ctx: Context,
    attrs: AttributeSet? = null
) : FrameLayout(ctx, attrs) {
    /**
     * Inflated with attachToParent true, so the layout is added to this FrameLayout at
     * construction.
     */
    val binding = FindStoreTakePhotoBinding.inflate(LayoutInflater.from(ctx), this, true)

    /**
     * Single source for the grid, the gallery and savePhotoPaths, and the list order is the grid
     * order.
     */
    private val photoPaths = mutableListOf<String>()

    /**
     * Set by setupContent and null until then; in that case savePhotoPaths stores nothing but
     * still reports whether photos exist.
     */
    var photoBean: FindStorePhotoBean? = null
    /**
     * Supplies the demo photos for the example button, which does nothing while this is null.
     */
    private var photoItem: PhotoItem? = null
    /**
     * Invoked after every add or delete, once photoPaths has changed and before the grid is
     * refreshed.
     */
    var dataChangeListener: (() -> Unit)? = null

    /**
     * 存储当前的照片内容
     */
    fun savePhotoPaths(): Boolean {
        // Returns true when at least one photo is held, whether or not photoBean was set.
        photoBean?.photoPaths = photoPaths
        return photoPaths.isNotEmpty()
    }

    private fun showPhotoSourceDialog() {
        // The sheet only opens when the context is an ImdadaActivity; any other host gets no
        // sheet.
        val activity = ctx as? ImdadaActivity ?: return
        // The shown code does not wait for the permission result before building the sheet.
        PermissionHelper.checkPermission(activity)
        val dialogBinding =
            PhotoSourceSelectBinding.inflate(LayoutInflater.from(activity), null, false)
        // Touch-outside cancel is off, so only the three options below close the sheet.
        val sheetDialog = MultiDialogView.Builder(
            activity,
            MultiDialogView.Style.CustomBottom,
            0,
            "photoSourceChooseSheet"
        ).setCustomView(dialogBinding.root)
            .create()
            .setTouchOutsideCancel(false)
            .show()
        // Camera option: uses request code 1003, and its listener appends each returned URL.
        dialogBinding.takePhotoText.setOnClickListener {
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }
            val config = CameraConfig().also {
                it.context = ctx
                it.requestCode = 1003
                it.resultListener = object : ResultListener {
                    override fun onStart() {
                        super.onStart()
                    }

                    @SuppressLint("NotifyDataSetChanged")
                    override fun onResult(url: String) {
                        // Example: with an empty list, the first result makes the size 1, hides
                        // the upload button and shows the container, and the grid then shows
                        // min(2, 3) = 2 cells, one photo and the add cell.
                        photoPaths.add(url)
                        if (photoPaths.isNotEmpty()) {
                            setUploadBtnVisible(false)
                        }
                        dataChangeListener?.invoke()
                        binding.rvPhotoContainer.adapter?.notifyDataSetChanged()
                    }
                }
            }
            // The listener refers to this component, so results still land here after the sheet is
            // dismissed on the next line.
            CameraLauncher.getInstance().startCapture(config)
            sheetDialog.dismiss()
        }
        // Second option: builds a config with the same appending listener but no request code and
        // passes it to stopCapture.
        dialogBinding.pickPhotoText.setOnClickListener {
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }
            val config = CameraConfig().also {
                it.context = ctx
                it.resultListener = object : ResultListener {
                    override fun onStart() {
                        super.onStart()
                    }

                    @SuppressLint("NotifyDataSetChanged")
                    override fun onResult(url: String) {
                        photoPaths.add(url)
                        if (photoPaths.isNotEmpty()) {
                            setUploadBtnVisible(false)
                        }
                        dataChangeListener?.invoke()
                        binding.rvPhotoContainer.adapter?.notifyDataSetChanged()
                    }
                }
            }
            CameraLauncher.getInstance().stopCapture(config)
            sheetDialog.dismiss()
        }
        // Cancel only closes the sheet and leaves photoPaths unchanged.
        dialogBinding.cancelText.setOnClickListener {
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }
            sheetDialog.dismiss()
        }
    }


    /**
     * true shows only the upload button; false hides it and shows the photo container and
     * tvHadUpload, so the two states never show together.
     */
    private fun setUploadBtnVisible(visible: Boolean) {
        ViewUtils.setVisible(binding.clPhotoContainer, !visible)//显示上传照片的框
        ViewUtils.setVisible(binding.llUploadBtn, visible)
        ViewUtils.setVisible(binding.tvHadUpload, !visible)
    }

    init {
        binding.llUploadBtn.setOnClickListener {
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }
            showPhotoSourceDialog()
        }
        binding.ivExampleBtn.setOnClickListener {
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }
            // With no demo photos the tap is ignored.
            photoItem?.photoDemos?.let { photoDemos ->
                val dialog = DialogFindStorePhotoExample(
                    ctx,
                    null
                )
                dialog.setPhotos(photoDemos).bindPhotos()
            }
        }
        // Three columns, matching the three-cell cap in getItemCount, so the grid is a single row.
        binding.rvPhotoContainer.layoutManager =
            GridLayoutManager(ctx, 3)
        binding.rvPhotoContainer.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            // One cell per photo plus a trailing add cell, capped at 3: 0 photos give 1 cell, 2
            // give 3, and 3 or more give 3 photo cells and no add cell.
            override fun getItemCount() = min(photoPaths.size + 1, 3)

            @SuppressLint("NotifyDataSetChanged")
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val photoViewBinding = PhotoViewBinding.bind(holder.itemView)
                // Recycled holders may still show an old photo, so the add cell clears the image
                // and hides the delete icon.
                if (position >= photoPaths.size) {//最后一个为添加按钮
                    photoViewBinding.ivPhotoShow.setImageResource(0)
                    photoViewBinding.ivDelete.visibility = View.GONE
                    photoViewBinding.root.setOnClickListener {
                        if (ClickGuard.isFastClick(it)) {
                            return@setOnClickListener
                        }
                        showPhotoSourceDialog()
                    }
                } else {
                    // Loads the path as a bitmap with 8-unit rounded corners.
                    ImageRequestBuilder()
                        .context(ctx)
                        .url(photoPaths[position])
                        .asBitmap2()
                        .transform(RoundedCornersTransformation(ctx, 8))
                        .into(photoViewBinding.ivPhotoShow)
                    photoViewBinding.ivDelete.visibility = View.VISIBLE
                    photoViewBinding.root.setOnClickListener {
                        if (ClickGuard.isFastClick(it)) {
                            return@setOnClickListener
                        }
                        // Opens the gallery at the tapped index over the whole list.
                        this@FindStoreTakePhotoComponent.ctx.startActivity(
                            ActivityImageGallery.newIntent(
                                this@FindStoreTakePhotoComponent.ctx as? ImdadaActivity,
                                ActivityImageGallery.GalleryInfo().also {
                                    it.listPosition = (position)
                                    it.imageList = (photoPaths)
                                }
                            )
                        )
                    }
                    photoViewBinding.ivDelete.setOnClickListener {
                        if (ClickGuard.isFastClick(it)) {
                            return@setOnClickListener
                        }
                        // Removes by the position captured at bind time; the full refresh below
                        // rebinds every cell, so the captured positions match the list again.
                        photoPaths.removeAt(position)
                        // When the last photo is removed, the view returns to the upload-button
                        // state.
                        if (photoPaths.isEmpty()) {
                            setUploadBtnVisible(true)
                        }
                        dataChangeListener?.invoke()
                        binding.rvPhotoContainer.adapter?.notifyDataSetChanged()
                    }
                }
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                // Inflated with attachToParent false because RecyclerView attaches item views
                // itself.
                val itemView = LayoutInflater.from(ctx).inflate(
                    R.layout.layout_find_store_item,
                    parent,
                    false
                )
                return object : RecyclerView.ViewHolder(itemView) {}
            }

        }
    }

    /**
     * 加载数据内容
     */
    fun setupContent(
        shopName: String,
        content: PhotoItem,
        photoBean: FindStorePhotoBean
    ) {
        // Always resets to the upload-button state; photoPaths itself is not touched here.
        this.photoBean = photoBean
        this.photoItem = content
        binding.tvTitle.text = shopName
        binding.tvHadUpload.text = content.rewardProcessDesc
        binding.tvPosition.text = content.photoName
        binding.clPhotoContainer.visibility = View.GONE
        binding.tvHadUpload.visibility = View.GONE
        binding.llUploadBtn.visibility = View.VISIBLE
        // rewardProcessDesc feeds both tvHadUpload and tvRewardPoint, and tvRewardPoint is shown
        // only when it is non-empty.
        ViewUtils.setVisible(binding.tvRewardPoint, !content.rewardProcessDesc.isNullOrEmpty())
        binding.tvRewardPoint.text = content.rewardProcessDesc

    }
}
