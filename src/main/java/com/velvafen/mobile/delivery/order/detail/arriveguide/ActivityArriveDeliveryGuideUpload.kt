/*
 * Collects an arrival delivery guide of up to three steps, each with free text and up to three
 * photos, and submits it for the order and area identified by the config passed in the launching
 * intent. The config is read in onCreate, and the screen closes at once if it is missing. The
 * lists steps, photoPaths and gridViews share one step index. Text watchers write into steps,
 * photo picks and deletes change photoPaths and rebuild that step's grid, and every change
 * re-evaluates whether submit is enabled. Submitting uploads all local photos in one batch,
 * regroups the returned URLs by step and hands the non-empty steps to the presenter, which
 * finishes the screen on its callback.
 */
package com.velvafen.mobile.delivery.order.detail.arriveguide

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.gridlayout.widget.GridLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.pojo.v2.ArriveDeliveryUploadConfig
import com.velvafen.mobile.delivery.pojo.v2.ArriveDeliveryUploadStep
import com.velvafen.mobile.delivery.pojo.v2.ArriveDeliveryUploadSubmitBean
import com.velvafen.mobile.delivery.utils.ActivityImageGallery
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.pelbeza.commons.view.DDToast
import app.core.click.ClickGuard
import app.camera.CameraConfig
import app.camera.launch.CameraLauncher
import app.camera.launch.ResultListener
import app.common.permission.ImageUploadUtils
import app.common.permission.PermissionHelper
import app.ui.binding.AgreementBinding
import app.ui.binding.PhotoSourceSelectBinding
import app.ui.binding.UploadStepBinding
import app.dialog.callback2.DialogActionListener
import app.dialog.callback2.showDialogFromResources
import arrive.feedback.ArriveUploadPresenter
import app.mvp.BaseView
import app.util3.AppContextHolder
import app.util3.DisplayUtils
import app.image.target.ImageRequestBuilder
import java.io.File

@Route(path = "/activity/arrive_delivery_guide/upload")
class ActivityArriveDeliveryGuideUpload : ImdadaActivity(), BaseView {
    /**
     * Bound in onCreate before any other method runs, so every later handler can use it.
     */
    private lateinit var binding: AgreementBinding
    private val presenter = ArriveUploadPresenter()
    /**
     * Null makes onCreate finish early. Otherwise submit takes the order, area and guide ids from
     * it.
     */
    private var config: ArriveDeliveryUploadConfig? = null

    /**
     * Toggled only by the agreement checkbox and its label. Submit stays disabled while it is
     * false.
     */
    private var agreed = false

    /**
     * One entry per step. Text is filled by the watchers, while imageUrls is set only in upload,
     * just before submit.
     */
    private val steps: MutableList<ArriveDeliveryUploadStep> = MutableList(MAX_STEP_NUM) {
        ArriveDeliveryUploadStep()
    }

    /**
     * Local file paths per step. addPhoto caps each list at MAX_PHOTO_COUNT, and delete buttons
     * remove entries in place.
     */
    private val photoPaths: MutableList<MutableList<String>> = MutableList(MAX_STEP_NUM) {
        mutableListOf()
    }

    /**
     * Stays null until initSteps stores each step's photo grid. refreshStepGrid does nothing for a
     * null entry.
     */
    private val gridViews: MutableList<GridLayout?> = MutableList(MAX_STEP_NUM) { null }

    override fun getLayoutId(): Int {
        return R.layout.activity_arrive_delivery_guide_upload
    }

    override fun getToolbarLayoutId(): Int {
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AgreementBinding.bind(findViewById(R.id.root_container))
        presenter.attachView(this)

        // runCatching and the safe cast turn a failed read or a value of the wrong type into null,
        // which leads to the finish below.
        config = runCatching {
            extras2.getSerializable("extra_arrive_delivery_guide_upload_config") as? ArriveDeliveryUploadConfig
        }.getOrNull()
        if (config == null) {
            finish()
            return
        }

        bindBackButton()
        bindAddress()
        initSteps()
        bindAgreement()
        bindSubmit()
        // Nothing has been entered and agreed is false at this point, so submit starts disabled.
        updateSubmitState()
    }

    private fun bindBackButton() {
        binding.ivClose.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            confirmExit()
        }
    }

    private fun bindAddress() {
        binding.tvAddress.text = config?.addressTitle ?: ""
        // Hidden when the title is null or empty.
        binding.tvAddress.visibility = if (config?.addressTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    private fun bindSubmit() {
        binding.tvSubmit.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            upload()
        }
    }

    private fun bindAgreement() {
        val clickToggle = View.OnClickListener {
            if (ClickGuard.isFastClick(it)) return@OnClickListener
            // The field holds the truth and the checkbox is forced to match it, so tapping either
            // the box or the label flips the same state.
            agreed = !agreed
            binding.cbAgreement.isChecked = agreed
            updateSubmitState()
        }
        binding.cbAgreement.setOnClickListener(clickToggle)
        binding.tvAgreement.setOnClickListener(clickToggle)
    }

    private fun initSteps() {
        // Clears old rows so a repeated call does not add the steps twice.
        binding.llSteps.removeAllViews()
        val stepTitles = listOf(
            R.string.arrive_delivery_guide_upload_step_1,
            R.string.arrive_delivery_guide_upload_step_2,
            R.string.arrive_delivery_guide_upload_step_3,
        )
        // stepTitles must hold at least MAX_STEP_NUM entries, because it is indexed by the step
        // number.
        for (i in 0 until MAX_STEP_NUM) {
            val stepBinding = UploadStepBinding.inflate(layoutInflater, binding.llSteps, false)
            stepBinding.tvStepTitle.text = getString(stepTitles[i])
            bindStepInput(i, stepBinding)
            gridViews[i] = stepBinding.llPhotos
            // The row is not attached or laid out yet, so the grid width is zero and the fill is
            // posted instead of run now.
            refreshStepGrid(i)
            binding.llSteps.addView(stepBinding.root)
        }
    }

    private fun bindStepInput(index: Int, stepBinding: UploadStepBinding) {
        stepBinding.etStepText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // A null Editable is stored as an empty string, which hasAnyText treats as no
                // text.
                steps[index].text = s?.toString() ?: ""
                updateSubmitState()
            }

        })
    }

    private fun confirmExit() {
        // With nothing entered, the screen closes without asking.
        if (!hasAnyText() && !hasAnyPhoto()) {
            finish()
            return
        }
        showDialogFromResources(
            this,
            R.string.arrive_delivery_guide_upload_discard_title,
            R.string.arrive_delivery_guide_upload_discard_content,
            R.string.arrive_delivery_guide_upload_discard_left,
            R.string.arrive_delivery_guide_upload_discard_right,
            false,
            object : DialogActionListener {
                // Only the confirm action closes the screen. Cancel and dismiss leave the entered
                // data untouched.
                override fun onConfirm() {
                    finish()
                }

                override fun onCancel() = Unit

                override fun onDismiss() = Unit
            },
        )
    }

    private fun hasAnyText(): Boolean {
        // Shared by confirmExit and updateSubmitState as the test for any entered content.
        return steps.any { !it.text.isNullOrEmpty() }
    }

    private fun hasAnyPhoto(): Boolean {
        return photoPaths.any { it.isNotEmpty() }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun refreshStepGrid(stepIndex: Int) {
        val grid = gridViews[stepIndex] ?: return
        grid.columnCount = GRID_COLUMN_COUNT
        // Before layout the width is zero and would give zero-size cells. Posting defers the fill
        // until after the layout pass.
        if (grid.width > 0) {
            fillGrid(stepIndex, grid)
        } else {
            grid.post { fillGrid(stepIndex, grid) }
        }
    }

    private fun fillGrid(stepIndex: Int, grid: GridLayout) {
        grid.removeAllViews()
        val paths = photoPaths[stepIndex]
        val space = DisplayUtils.dp2px(this, 8f)
        val totalSpace = space * (GRID_COLUMN_COUNT - 1)
        // Example: a 336 px grid with an 8 dp gap at 3x density (24 px) gives totalSpace 48 and
        // cells of (336 - 48) / 3 = 96 px. coerceAtLeast keeps a too-narrow grid from going
        // negative.
        val cellWidth = ((grid.width - totalSpace) / GRID_COLUMN_COUNT).coerceAtLeast(0)
        // One extra cell for the add button while the step still has room for photos
        val count = paths.size + if (paths.size < MAX_PHOTO_COUNT) 1 else 0
        for (i in 0 until count) {
            val cell = createPhotoCell(stepIndex, i, isAddButton = i >= paths.size, paths = paths)
            val params = GridLayout.LayoutParams().apply {
                width = cellWidth
                height = cellWidth
                // Example counts: 2 photos give 3 cells with the add button last, and 3 photos
                // give 3 photo cells and no add button. Count never exceeds three, so all cells
                // fall in row 0, and only columns after the first get a leading gap.
                columnSpec = GridLayout.spec(i % GRID_COLUMN_COUNT)
                rowSpec = GridLayout.spec(i / GRID_COLUMN_COUNT)
                setMargins(
                    if (i % GRID_COLUMN_COUNT == 0) 0 else space,
                    if (i / GRID_COLUMN_COUNT == 0) 0 else space,
                    0,
                    0
                )
            }
            grid.addView(cell, params)
        }
    }

    private fun createPhotoCell(
        stepIndex: Int,
        photoIndex: Int,
        isAddButton: Boolean,
        paths: MutableList<String>,
    ): View {
        val root = FrameLayout(this)
        if (isAddButton) {
            val addView = LayoutInflater.from(this)
                .inflate(R.layout.item_arrive_delivery_guide_photo_add, root, false)
            root.addView(addView)
            root.setOnClickListener {
                if (ClickGuard.isFastClick(it)) return@setOnClickListener
                showPhotoSourceDialog(stepIndex)
            }
        } else {
            // An index outside the list yields an empty cell instead of throwing.
            if (photoIndex !in paths.indices)
                return root
            val path = paths[photoIndex]
            val card = CardView(this).apply {
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                radius = DisplayUtils.dp2px(context, 8f).toFloat()
                cardElevation = 0f
                preventCornerOverlap = true
                useCompatPadding = false
                setCardBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
            }
            val image = ImageView(this).apply {
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
            ImageRequestBuilder().context(this).file(File(path)).into(image)
            card.addView(image)
            card.setOnClickListener {
                if (ClickGuard.isFastClick(it)) return@setOnClickListener
                // Each listener captures photoIndex and the live list, so the index is checked
                // again at tap time in case the list has shrunk since the cell was built.
                if (photoIndex !in paths.indices)
                    return@setOnClickListener
                previewPhotos(paths, photoIndex)
            }
            root.addView(card)

            val delete = ImageView(this).apply {
                layoutParams = FrameLayout.LayoutParams(
                    DisplayUtils.dp2px(context, 16f),
                    DisplayUtils.dp2px(context, 16f)
                ).apply {
                    gravity = Gravity.TOP or Gravity.END
                    topMargin = DisplayUtils.dp2px(context, 4f)
                    marginEnd = DisplayUtils.dp2px(context, 4f)
                    rightMargin = DisplayUtils.dp2px(context, 4f)
                }
                setImageResource(R.drawable.ic_find_store_delete)
            }
            delete.setOnClickListener {
                if (ClickGuard.isFastClick(it)) return@setOnClickListener
                if (photoIndex !in paths.indices)
                    return@setOnClickListener
                // Removes the path from the shared per-step list, then rebuilds the grid so the
                // remaining cells get fresh indices, and re-checks submit.
                paths.removeAt(photoIndex)
                refreshStepGrid(stepIndex)
                updateSubmitState()
            }
            root.addView(delete)
        }
        return root
    }

    private fun previewPhotos(paths: MutableList<String>, index: Int) {
        // toList hands the gallery a snapshot, and listPosition opens it on the tapped photo.
        if (paths.isEmpty()) return
        val galleryInfo = ActivityImageGallery.GalleryInfo().apply {
            setImageList(paths.toList())
            listPosition = index
        }
        startActivity(ActivityImageGallery.newIntent(this, galleryInfo))
    }

    private fun showPhotoSourceDialog(stepIndex: Int) {
        PermissionHelper.request(this)
        // The sheet uses a custom view and cannot be closed by touching outside, so one of its
        // three buttons must be used.
        val sourceBinding = PhotoSourceSelectBinding.inflate(LayoutInflater.from(this), null, false)
        val dialog = MultiDialogView.Builder(
            this,
            MultiDialogView.Style.CustomBottom,
            0,
            "arriveDeliveryPhotoSourceChooseSheet"
        )
            .setCustomView(sourceBinding.root)
            .create()
            .setTouchOutsideCancel(false)
            .show()

        sourceBinding.takePhotoText.setOnClickListener {
            if (ClickGuard.isFastClick(it))
                return@setOnClickListener
            // The result listener adds the returned path to the step the sheet was opened for.
            val config = CameraConfig()
            config.context = this
            config.requestCode = REQUEST_TAKE_PHOTO
            config.resultListener = (object : ResultListener {
                override fun onResult(s: String) {
                    addPhoto(stepIndex, s)
                }
            })
            CameraLauncher.getInstance().startCapture(config)
            dialog.dismiss()
        }

        sourceBinding.pickPhotoText.setOnClickListener {
            if (ClickGuard.isFastClick(it))
                return@setOnClickListener
            val config = CameraConfig()
            config.context = this
            // Results from this option go through addPhoto with the same limits as camera
            // captures.
            config.resultListener = (object : ResultListener {
                override fun onResult(s: String) {
                    addPhoto(stepIndex, s)
                }
            })
            CameraLauncher.getInstance().stopCapture(config)
            dialog.dismiss()
        }

        sourceBinding.cancelText.setOnClickListener {
            if (ClickGuard.isFastClick(it))
                return@setOnClickListener
            dialog.dismiss()
        }
    }


    private fun addPhoto(stepIndex: Int, filePath: String) {
        // Empty paths are ignored, and so is a path for a step that is already full.
        if (filePath.isEmpty()) return
        val paths = photoPaths[stepIndex]
        if (paths.size >= MAX_PHOTO_COUNT) return
        paths.add(filePath)
        refreshStepGrid(stepIndex)
        updateSubmitState()
    }

    private fun updateSubmitState() {
        // Example: text in one step with the box checked enables submit, while photos without
        // agreement leave it disabled.
        val enable = (hasAnyText() || hasAnyPhoto()) && agreed
        binding.tvSubmit.isEnabled = enable
    }

    private fun upload() {
        val allPaths = mutableListOf<String>()
        // Step index of each photo, so uploaded URLs can be grouped back by step
        val refStepIndex = mutableListOf<Int>()
        // Example: step 0 has photos a and b, and step 2 has c. This gives allPaths [a, b, c] and
        // refStepIndex [0, 0, 2].
        photoPaths.forEachIndexed { i, paths ->
            paths.forEach {
                allPaths.add(it)
                refStepIndex.add(i)
            }
        }
        // With no photos the upload is skipped, every step's imageUrls is cleared and the submit
        // goes out right away.
        if (allPaths.isEmpty()) {
            steps.forEach {
                it.imageUrls = null
            }
            submit()
            return
        }
        ImageUploadUtils.uploadImagesCollectUrls(
            this,
            allPaths,
            97,
            AppContextHolder.getContext().getString(R.string.upload_success),
            AppContextHolder.getContext().getString(R.string.upload_failed),
            null,
            object : ImageUploadUtils.SimpleUploadCallback {
                override fun onSuccess(urls: MutableList<String>?) {
                    val fetchedUrls = urls ?: mutableListOf()
                    val grouped = MutableList(MAX_STEP_NUM) { mutableListOf<String>() }
                    // URLs are matched to steps by position. Any URL beyond refStepIndex's length
                    // is dropped by getOrNull. With the example above, urls [u1, u2, u3] group as
                    // [[u1, u2], [], [u3]], and the empty list becomes null.
                    fetchedUrls.forEachIndexed { index, url ->
                        refStepIndex.getOrNull(index)?.let {
                            grouped[it].add(url)
                        }
                    }
                    grouped.forEachIndexed { index, urlList ->
                        steps[index].imageUrls = urlList.takeIf { it.isNotEmpty() }
                    }
                    submit()
                }

                override fun onUploadError(errorMessage: String?) {
                    // On failure a toast is shown, nothing is submitted, and the entered data
                    // stays on screen.
                    DDToast.showMessage(getString(R.string.find_store_photo_upload_failed_msg))
                }

            }
        )
    }

    private fun submit() {
        config?.let {
            // Steps with neither text nor uploaded URLs are left out of the request.
            val submitSteps = steps.filter {
                !it.text.isNullOrEmpty() || !it.imageUrls.isNullOrEmpty()
            }
            presenter.submitUpload(
                ArriveDeliveryUploadSubmitBean(
                    orderId = it.orderId,
                    aoiId = it.aoiId,
                    guideId = it.guideId,
                    steps = submitSteps.toMutableList()
                )
            ) {
                // The screen closes only from the presenter's completion callback.
                finish()
            }
        }
    }

    override fun onBackPressed() {
        // The back button takes the same discard check as the close icon.
        confirmExit()
    }

    override fun onDestroy() {
        // Detaches before super.onDestroy so the presenter no longer refers to this screen.
        presenter.detachView()
        super.onDestroy()
    }

    companion object {
        /**
         * Three steps, three columns and three photos per step, so each step's grid always fits in
         * a single row.
         */
        private const val MAX_STEP_NUM = 3
        private const val GRID_COLUMN_COUNT = 3
        private const val MAX_PHOTO_COUNT = 3
        private const val REQUEST_TAKE_PHOTO = 1003
    }
}
