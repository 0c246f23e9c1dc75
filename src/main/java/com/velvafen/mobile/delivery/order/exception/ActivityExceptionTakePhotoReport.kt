/*
 * Drives a screen for reporting an order problem with photos, in one of two modes chosen by the
 * injected reportType. Mode 0 shows the reason detail, three required photo slots, optional scene
 * tags and a suggestion field. After validation and an optional conditions check, it shows a
 * confirm dialog whose first button hands the three photo files and the built text to the
 * presenter for upload. Any other mode shows a free-text problem form with up to three optional
 * photos, which are watermarked and tracked in photoPaths, then uploads them or submits the text
 * alone. Every photo slot follows one pattern: a camera permission request leads to capture, the
 * file is stored as the ImageView tag, and a clear button resets the slot.
 */
package com.velvafen.mobile.delivery.order.exception

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.children

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.ActivityWebView
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionReasonDetail
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.utils.ActivityImageGallery
import com.velvafen.mobile.delivery.utils.WaterMarkUtil
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.view.DDToast

import app.core.click.ClickGuard
import app.camera.launch.ResultListener
import app.dialog.callback2.BaseDialogHelper
import app.common.permission.OrderDialogs
import app.common.permission.PermissionUtil as PermissionHelper2
import app.dialog.callback.MultiDialogListener
import app.exception.binding.view.PhotoPickView
import app.exception.report.ExceptionFeedbackPresenter
import app.common.toggle.PermissionSyncDialog
import app.util3.AppContextHolder
import app.util3.CollectionUtils
import app.common.permission.DateUtils2
import app.util3.ViewUtils
import k.y.a.f.capture.subscribeThrottledClick as debounceClick
import k.y.a.f.capture.startCaptureWithSelfie
import app.image.target.ImageRequestBuilder
import app.image.target.RoundedCornersTransformation

import com.bumptech.glide.load.resource.bitmap.CenterCrop

import kotlinx.android.synthetic.main.activity_exception_take_photo_report.*

import java.io.File

@Route(path = "/exception_take_photo/activity")
class ActivityExceptionTakePhotoReport : ImdadaActivity(), PhotoPickView {

    private var confirmDialog: MultiDialogView.Builder? = null//确认弹窗
    /**
     * Maps a problem slot key ("0", "1", "2") to its watermarked photo path. It is filled only by
     * addWatermarkedPhoto for photo type 1 and emptied per slot by the clear buttons, so
     * isBackBlocked and the gallery see only the free-text mode's photos.
     */
    private val photoPaths = linkedMapOf<String, String>()
    /**
     * Process types for which the conditions list is shown and every condition must be met before
     * submitting; it is checked against the injected processType field, not against
     * detail.processType.
     */
    private val photoRequiredTypes = intArrayOf(8, 15, 11)
    @Autowired(name = "extra_order") @JvmField var order: Order? = null
    @Autowired(name = "reason_detail") @JvmField var detail: ExceptionReasonDetail? = null
    /**
     * Selects the mode in onCreate: 0 gives the reason-detail report, and anything else, including
     * null, gives the free-text form; isBackBlocked treats only 1 specially.
     */
    @Autowired(name = "take_photo_report_type") @JvmField var reportType: Int? = 0
    /**
     * clickOptionId and orderId reach the presenter only in the free-text mode, and the text-only
     * submit needs both to be non-null.
     */
    @Autowired(name = "take_photo_report_click_option_id") @JvmField var clickOptionId: Int? = 0
    @Autowired(name = "take_photo_report_order_id") @JvmField var orderId: Long? = 0
    @Autowired(name = "take_photo_report_process_type") @JvmField var processType: Int? = 0
    @Autowired(name = "take_photo_report_reason_name") @JvmField var reasonName: String? = ""
    /**
     * Assigned through activityComponent in onLayoutReady and read throughout onCreate; being
     * lateinit, it throws if read before that assignment.
     */
    lateinit var presenter: ExceptionFeedbackPresenter

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null reportType fails this check and falls through to the free-text branch.
        if (reportType != null && reportType == 0) {
            title = "异常上报"
            ViewUtils.show(sv_container)
            ViewUtils.gone(ll_problem)
            // Without order or detail nothing below is wired, and this return also skips the
            // conditions block at the end of onCreate.
            if (order == null || detail == null) {
                return
            }
            presenter.order = order
            presenter.reasonDetail = detail
            tv_title.text = detail!!.reasonTitle
            tv_content.text = detail!!.reasonContent
            tv_tips.text = detail!!.tip
            initSuggestionInput()
            // The process type picks the slot labels: 8 uses store-front labels, and 11 and 15 use
            // front/side/back labels. Type 11 also asks the presenter for audit scenes and scrolls
            // the form when the keyboard opens; other values leave the labels untouched.
            when (detail!!.processType) {
                8 -> {
                    ViewUtils.show(tv_front)
                    ViewUtils.show(tv_side)
                    ViewUtils.show(tv_back)
                    tv_front.text = "门头"
                    tv_side.text = "门脸"
                    tv_back.text = "你与门店的合照"
                }
                11 -> {
                    ViewUtils.show(tv_front)
                    ViewUtils.show(tv_side)
                    ViewUtils.show(tv_back)
                    setPhotoLabels()
                    presenter.loadAuditScene()
                    listenKeyboardVisibility()
                }
                15 -> {
                    ViewUtils.show(tv_front)
                    ViewUtils.show(tv_side)
                    ViewUtils.show(tv_back)
                    setPhotoLabels()
                }
            }
            // Each slot opens the camera with photo type 0, so these photos are neither
            // watermarked nor recorded in photoPaths. The clear button drops the tag, re-enables
            // the slot and hides the preview.
            layout_front.debounceClick {
                requestCameraPermission(iv_front, iv_clear_front, it, 0)
            }
            iv_clear_front.debounceClick {
                iv_front.tag = null
                layout_front.isEnabled = true
                ViewUtils.gone(iv_front)
                ViewUtils.gone(it)
            }
            layout_side.debounceClick {
                requestCameraPermission(iv_side, iv_clear_side, it, 0)
            }
            iv_clear_side.debounceClick {
                iv_side.tag = null
                layout_side.isEnabled = true
                ViewUtils.gone(iv_side)
                ViewUtils.gone(it)
            }
            layout_back.debounceClick {
                requestCameraPermission(iv_back, iv_clear_back, it, 0)
            }
            iv_clear_back.debounceClick {
                iv_back.tag = null
                layout_back.isEnabled = true
                ViewUtils.gone(iv_back)
                ViewUtils.gone(it)
            }
            // When conditions exist and processType is in photoRequiredTypes, any condition whose
            // status is "0" blocks submission with a toast; otherwise validation runs directly.
            tv_submit.debounceClick {
                if (CollectionUtils.isNotEmpty(detail?.extendInfo?.conditions)) {
                    if (processType?.let { photoRequiredTypes.contains(it) }!!) {
                        // 所有条件都需勾选
                        var allChecked = true
                        detail!!.extendInfo.conditions.forEach {
                            if (it.status == "0") {
                                allChecked = false
                            }
                        }
                        if (allChecked) {
                            validateAndSubmit()
                            return@debounceClick
                        }
                        DDToast.showToast("以上条件需全部满足才能确认上报")
                        return@debounceClick
                    }
                }
                validateAndSubmit()
            }
            // The confirm dialog exists only when extendInfo is present; without it,
            // validateAndSubmit can pass and still show nothing.
            if (detail!!.extendInfo != null) {
                confirmDialog = MultiDialogView.Builder(getActivity(), MultiDialogView.Style.Alert, 2, "confirmReportExceptionTakePhoto")
                        .setTitle(detail!!.extendInfo.confirmTitle)
                        .setMessage(detail!!.extendInfo.confirmMsg)
                        .setDestructiveButtons("确认上报")
                        .setCancelText(getString(R.string.cancel))
                        .setItemClickListener(object : BaseDialogHelper() {
                            override fun onDialogItemClick(o: Any, position: Int) {
                                // Position 0 is the confirm button. The tags are File objects set
                                // in takeReportPhoto, so toString yields their paths, and
                                // validateAndSubmit checks all three before the dialog is shown.
                                if (position == 0) {
                                    val imagePath = ArrayList<String>()
                                    imagePath.add(iv_front.tag.toString())
                                    imagePath.add(iv_side.tag.toString())
                                    imagePath.add(iv_back.tag.toString())
                                    presenter.uploadImages(this@ActivityExceptionTakePhotoReport, imagePath,
                                            buildReportContent(), reportType, null, null)
                                }
                            }
                        })
            }
        } else {
            title = "其他"
            ViewUtils.show(ll_problem)
            ViewUtils.gone(sv_container)
            initTakePhotoProblem()
            tv_tips.text = "虚假上报可能被禁止接单，请谨慎操作"
            tv_submit.text = "上传"
            // The description field sits inside mle_problem, which also supplies max_count_num.
            val etProblemContent = mle_problem.findViewById<EditText>(R.id.et_problem_content)
            tv_submit.debounceClick {
                // The length rules use the trimmed text, and empty, under 8 and above
                // max_count_num each stop with a toast, checked in that order; for example, "  abc
                // " trims to 3 and fails the 8-character rule.
                val countNum = etProblemContent.text.toString().trim().length < 8
                val maxCountNum = etProblemContent.text.toString().trim().length > mle_problem.max_count_num

                if (etProblemContent.text.toString().trim().isEmpty()) {
                    DDToast.showToast("请填写遇到的问题")
                } else if (countNum) {
                    DDToast.showToast("详细描述不能少于8个字")
                } else if (maxCountNum) {
                    DDToast.showToast("详细描述不能大于${mle_problem.max_count_num}个字")
                } else {
                    // Only filled slots contribute, in slot order, so a form with slots one and
                    // three filled uploads two paths.
                    val imagePath = ArrayList<String>()
                    if (iv_problem_one.tag != null) {
                        imagePath.add(iv_problem_one.tag.toString())
                    }
                    if (iv_problem_two.tag != null) imagePath.add(iv_problem_two.tag.toString())
                    if (iv_problem_three.tag != null) imagePath.add(iv_problem_three.tag.toString())
                    val content = etProblemContent.text.toString().trim();
                    // With at least one photo, the presenter uploads the images and carries the
                    // text along; with none, the text goes straight to submitFeedback.
                    if (CollectionUtils.isNotEmpty(imagePath)) {
                        presenter.uploadImages(this, imagePath, content, reportType, clickOptionId, orderId)
                    } else {
                        // 只有描述
                       if (clickOptionId != null && orderId != null) {
                           presenter.submitFeedback(content, clickOptionId!!, orderId!!)
                       }

                    }
                }
            }
        }
        // Runs for both modes and shows the conditions view, titled with reasonName, when
        // processType is in photoRequiredTypes; it uses detail's conditions, which may be null in
        // the free-text mode.
        if (processType?.let { photoRequiredTypes.contains(it) }!!) {
            elcv_exception_take_photo_content.setTitleName(reasonName)
            ViewUtils.show(elcv_exception_take_photo_content)
            elcv_exception_take_photo_content.setConditions(detail?.extendInfo?.conditions)
        } else {
            ViewUtils.gone(elcv_exception_take_photo_content)
        }


    }

    /**
     * Returns true in every branch, so the back press is always handled here.
     */
    override fun isBackBlocked(): Boolean {
        val etProblemContent = mle_problem.findViewById<EditText>(R.id.et_problem_content)
        return when (reportType) {
            1 -> {
                // In mode 1 the page closes at once when no photo is recorded and the trimmed text
                // is empty. Otherwise a dialog is shown whose onViewShown callback closes the page
                // and whose onViewHidden callback only dismisses the dialog.
                if (photoPaths.isEmpty() && etProblemContent.text.toString().trim().isEmpty()) {
                    finish()
                    return true
                }
                OrderDialogs.showCommonDialog(getActivity(), "当前页面尚未提交，是否退出？", object : MultiDialogListener {
                    override fun onViewShown(baseView: MultiDialogView, sourceView: View) {
                        baseView.dismiss()
                        finish()
                    }

                    override fun onViewHidden(baseView: MultiDialogView, sourceView: View) {
                        baseView.dismiss()
                    }
                })
                true
            }
            else -> {
                // Every other mode, including 0, finishes without asking.
                finish()
                true
            }
        }
    }

    override fun onLayoutReady() {
        super.onLayoutReady()
        // Builds the presenter through the component, then fills the Autowired fields from the
        // route extras; onCreate reads both.
        activityComponent.openExceptionTakePhotoReport(this)
        ARouter.getInstance().inject(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_exception_take_photo_report


    /**
     * 创建场景描述
     * @param scene 描述的内容
     */
    private fun createSceneView(scene: String): View {
        // Each scene becomes a toggle chip. A click that passes the fast-click guard flips its
        // selected state and switches its text between blue and gray, and buildReportContent later
        // reads that state.
        val itemView = View.inflate(getActivity(), R.layout.item_scene, null)
        val tvScene = itemView.findViewById<TextView>(R.id.tv_scene)
        tvScene.text = scene
        tvScene.findViewById<TextView>(R.id.tv_scene).setOnClickListener {
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }
            it.isSelected = !it.isSelected
            tvScene.setTextColor(resources.getColor(if (it.isSelected) R.color.blue_2082f5 else R.color.gray_666666))
        }
        return itemView;
    }


    /**
     * 键盘弹起后自动滚动到底部
     */
    private fun listenKeyboardVisibility() {
        // Estimates the keyboard height as the root height minus the bottom of the visible frame.
        // With a 2000 px root and a visible bottom of 1200, 800 exceeds 500, so the spacer shows
        // and the form scrolls toward its end.
        fl_container.viewTreeObserver.addOnGlobalLayoutListener {
            val r = Rect()
            fl_container.getWindowVisibleDisplayFrame(r)
            val screenHeight = fl_container.rootView.height
            val keypadHeight = screenHeight - r.bottom

            if (keypadHeight > screenHeight / 4) {
                space.visibility = View.VISIBLE
                // The large y value asks for the farthest position, and ScrollView limits the
                // scroll to the bottom of its content.
                sv_container.smoothScrollTo(0, 100000)
            } else {
                space.visibility = View.GONE
            }
        }
    }

    // Mark:- 拍照相关
    private fun addWatermarkedPhoto(ivPhoto: ImageView, filePath: String, type: Int) {
        val photoFile = File(filePath)

        // A file that cannot be decoded leaves both the image file and photoPaths untouched.
        val orignalBitmap = WaterMarkUtil.decodeBitmap(photoFile)
        orignalBitmap?.let {
            // 上报拍照不需要水印
            if (1 != type) {
                return
            }

            val address = (if (PhoneInfo.locateAddr != null) PhoneInfo.locateAddr else "")
            val dateValue = DateUtils2.formatDateTime(System.currentTimeMillis())
            // Draws the location address (empty when unknown) and the current time onto the photo,
            // then overwrites the same file as JPEG at quality 40.
            val watermarkBitmap = WaterMarkUtil.drawTwoLineWatermark(photoFile, address, dateValue, -1)
            watermarkBitmap?.let {
                if (!it.isRecycled) {
                    //rewrite image to disk
                    WaterMarkUtil.saveBitmapToPath(it, filePath, Bitmap.CompressFormat.JPEG, 40, false)
                }
            }
            // Records the path under the slot key matching the image view; ids outside the three
            // problem slots record nothing.
            when(ivPhoto.id){
                R.id.iv_problem_one ->photoPaths["0"] = filePath
                R.id.iv_problem_two ->photoPaths["1"] = filePath
                R.id.iv_problem_three ->photoPaths["2"] = filePath
            }
        }

    }

    /**
     * The last parameter is the photo type passed through to takeReportPhoto, not the screen's
     * reportType field. A denial does nothing, so the slot stays as it was.
     */
    private fun requestCameraPermission(iv_problem: ImageView, clearProblemOne: View, layCamera: View, reportType: Int) {
        val dialogTitle = AppContextHolder.context.getString(R.string.permission_camera_dialog_title)
        val dialogDesc = AppContextHolder.context.getString(R.string.permission_camera_dialog_desc)
        PermissionHelper2.requestPermission(this, "android.permission.CAMERA", dialogTitle, dialogDesc, "key_refuse_camera_permission",
                object : PermissionHelper2.Companion.PermissionListener {
                    override fun onGranted() {
                        takeReportPhoto(iv_problem, clearProblemOne, layCamera, reportType)
                    }
                    override fun onDenied(msg: PermissionSyncDialog?) {
                    }
                }, true)
    }

    /**
     * Concatenates the text of every selected scene chip in layout order, with no separator, and
     * then appends the suggestion text; with "A" and "B" selected and "ok" typed, the result is
     * "ABok".
     */
    private fun buildReportContent(): String {
        var sceneTitles = ""
        if (fl_tab.childCount > 0) {
            for (itemView in this.fl_tab.children) {
                val tvScene = itemView.findViewById<TextView>(R.id.tv_scene)
                if (tvScene.isSelected) {
                    sceneTitles += tvScene.text
                }
            }
        }
        return sceneTitles + et_suggestion_msg.text
    }

    private object SuggestionLengthFilter : InputFilter {
        private const val MAX_CONTENT_LENGTH = 240

        override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
            // Counts the incoming span plus the current text less the characters being replaced.
            val kept = (dest?.length ?: 0) - (dend - dstart)
            val newLength = (end - start) + kept
            // When the field already holds 240 kept characters, the computed range is empty and
            // the input is rejected. At exactly 240, the whole source fits and is returned
            // unchanged.
            if (dest != null && newLength >= MAX_CONTENT_LENGTH && source!= null && source.length > 0) {
                // Truncates the pasted text so the field ends at exactly MAX_CONTENT_LENGTH: with
                // 230 chars present and 20 pasted, source is cut to start..start+10.
                return source.subSequence(start, MAX_CONTENT_LENGTH - kept + start)
            }
            // Below the limit, null tells the framework to accept the input as it is.
            return null
        }
    }

    private fun initSuggestionInput() {
        et_suggestion_msg.filters = arrayOf(SuggestionLengthFilter)
        et_suggestion_msg.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // The counter shows the current length against the same 240 limit that the filter
                // enforces.
                tv_suggestion_count.text = String.format(getString(R.string.suggestion_count_format), s.length, 240)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        // Puts the cursor after any existing text.
        et_suggestion_msg.setSelection(et_suggestion_msg.text.length)
    }


    /**
     * Wires the three free-text slots with photo type 1. Each clear button also removes the slot's
     * key from photoPaths, so the back check and the gallery stop seeing that photo.
     */
    private fun initTakePhotoProblem() {
        layout_problem_one.debounceClick {
            requestCameraPermission(iv_problem_one, iv_clear_problem_one, it, 1)
        }
        iv_clear_problem_one.debounceClick {
            iv_problem_one.tag = null
            layout_problem_one.isEnabled = true
            ViewUtils.gone(iv_problem_one)
            ViewUtils.gone(it)
            photoPaths.remove("0")
        }

        layout_problem_two.debounceClick {
            requestCameraPermission(iv_problem_two, iv_clear_problem_two, it, 1)
        }
        iv_clear_problem_two.debounceClick {
            iv_problem_two.tag = null
            layout_problem_two.isEnabled = true
            ViewUtils.gone(iv_problem_two)
            ViewUtils.gone(it)
            photoPaths.remove("1")
        }
        layout_problem_three.debounceClick {
            requestCameraPermission(iv_problem_three, iv_clear_problem_three, it, 1)
        }
        iv_clear_problem_three.debounceClick {
            iv_problem_three.tag = null
            layout_problem_three.isEnabled = true
            ViewUtils.gone(iv_problem_three)
            ViewUtils.gone(it)
            photoPaths.remove("2")
        }
    }


    /**
     * Presenter callback. The audit-standard link shows only for a non-empty URL, and the scene
     * chips are appended to fl_tab without removing earlier ones.
     */
    override fun onImagesPicked(availableScene: MutableList<String>?, auditStandardUrl: String?) {
        tv_verify_standard.visibility = if (auditStandardUrl.isNullOrEmpty()) View.GONE else View.VISIBLE;
        tv_verify_standard.debounceClick {
            startActivity(ActivityWebView.createIntent(this, auditStandardUrl));
        }
        ll_scene.visibility = if (availableScene.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (!availableScene.isNullOrEmpty()) {
            availableScene.forEach {
                this.fl_tab.addView(createSceneView(it))
            }
        }
    }

    /**
     * 校验三张照片和文字描述，通过后弹出上报确认弹窗
     */
    private fun validateAndSubmit() {
        // isShort counts the untrimmed text, unlike the free-text form, which trims first.
        val isEmpty = iv_front.tag == null && iv_side.tag == null && iv_back.tag == null
        val isShort = et_suggestion_msg.text.length < 8
        // The checks run in order. No photos with short text gets a combined toast, and any
        // missing photo gets a message chosen by detail.processType (8 versus 11 or 15). Short
        // text comes next, and only when all checks pass is the confirm dialog built and shown.
        when {
            isEmpty && isShort -> {
                DDToast.showToast("请按要求上传照片和文字描述")
            }
            iv_front.tag == null || iv_side.tag == null || iv_back.tag == null -> {
                when (detail!!.processType) {
                        8 -> {
                            DDToast.showToast("请上传商户门头3张照片")
                        }

                    11, 15 -> {
                        DDToast.showToast("请上传实际物品3张照片")
                    }
                }
            }
            isShort -> {
                DDToast.showToast("详细描述不能少于8个字")
            }
            else -> {
                dismissConfirmDialog()
            }
        }

    }

    private fun setPhotoLabels() {
        tv_front.text = "正面"
        tv_side.text = "侧面"
        tv_back.text = "背面"
    }

    private fun dismissConfirmDialog() {
        // Builds a new dialog from the builder on each call; a null builder shows nothing.
        confirmDialog?.create()?.show()

    }


    /**
     * 拍照
     */
    private fun takeReportPhoto(ivPhoto: ImageView, btnClose: View, view: View, type: Int) {
        startCaptureWithSelfie(this, null, object : ResultListener {
            override fun onResult(filePath: String) {
                // A blank path from the camera result means no photo and leaves the slot
                // unchanged.
                if (filePath.isBlank()) return
                // Watermarking is called before the preview load starts.
                addWatermarkedPhoto(ivPhoto, filePath, type)

                ImageRequestBuilder().context(getActivity())
                        .url(filePath)
                        .placeholder(R.drawable.icon_place_holder)
                        .error(R.drawable.icon_default_holder)
                        .transforms(arrayListOf(CenterCrop(getActivity()), RoundedCornersTransformation(getActivity(), 8)))
                        .into(ivPhoto)
                // The File tag marks the slot as filled for validation and upload.
                ivPhoto.tag = File(filePath)
                ViewUtils.show(ivPhoto)
                ViewUtils.show(btnClose)
                ivPhoto.debounceClick {
                    if (1 == type) {
                        val galleryInfo = ActivityImageGallery.GalleryInfo()
                        val listAll: ArrayList<String> = arrayListOf()
                        // Sorting by the string keys "0" to "2" puts the paths in slot order, and
                        // the viewer position is then worked out from which slots are present.
                        val photoPathsSorted = photoPaths.toSortedMap()
                        
                        for ((k, v) in photoPathsSorted) {
                            listAll.add(v)
                        }
                        galleryInfo.imageList = listAll
                        when (ivPhoto.id) {
                            R.id.iv_problem_one -> {
                                galleryInfo.listPosition = 0
                            }
                            R.id.iv_problem_two -> {
                                // With two photos, a filled slot "2" means slot "0" is empty, so
                                // this photo is first (0); otherwise slot "2" is the empty one,
                                // and this photo is second (1).
                                galleryInfo.listPosition = when (listAll.size) {
                                    2 -> {//这里有一张可能缺失：
                                        if (!photoPaths["2"].isNullOrEmpty()) 0 else 1
                                    }// 第一张缺失
                                    3 -> 1
                                    else -> 0
                                }
                            }
                            R.id.iv_problem_three -> {
                                galleryInfo.listPosition = when (listAll.size) {
                                    // Slot three is always last, so its index is the list size
                                    // minus one, whether two or three photos are present.
                                    2 -> 1
                                    3 -> 2
                                    else -> 0
                                }
                            }
                        }
                        val intent = ActivityImageGallery.newIntent(getActivity(), galleryInfo)
                        startActivity(intent)
                    } else {//场景上传
                        val galleryInfo = ActivityImageGallery.GalleryInfo()
                        var listAll: ArrayList<String> = arrayListOf()
                        listAll.add(filePath)
                        galleryInfo.imageList = listAll
                        val intent = ActivityImageGallery.newIntent(getActivity(), galleryInfo)
                        startActivity(intent)
                    }
                }

                // Disabling the slot blocks a second capture until the clear button re-enables it.
                view.isEnabled = false
            }
        })

    }


}
