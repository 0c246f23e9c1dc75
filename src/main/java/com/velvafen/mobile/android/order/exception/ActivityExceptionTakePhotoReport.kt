/*
 * Drives an exception-report screen where the user photographs an item from three angles, writes a
 * description and sends both through an injected presenter. The routed order and reason detail
 * decide which labels show and whether scene tags are fetched. Each photo slot keeps its picked
 * result in its ImageView tag, and both the submit check and the confirm dialog read those tags.
 * The confirm dialog prepared in onCreate appears only when all three tags are set and the
 * description has at least 8 characters; its confirm button passes the tags, the selected scene
 * texts and the description to the presenter.
 */
package com.velvafen.mobile.android.order.exception

import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.activity.ActivityWebView
import com.velvafen.mobile.android.common.base.ImdadaActivity
import com.velvafen.mobile.android.contract.view.SceneView
import com.velvafen.mobile.android.home.debug.adapter.PhotoCallbackAdapter
import com.velvafen.mobile.android.order.exception.presenter.ExceptionReportPresenter4
import com.velvafen.mobile.android.pojo.exceptionreport.ExceptionReasonDetail
import com.velvafen.mobile.android.pojo.v2.Order
import com.velvafen.mobile.android.utils.ActivityImageGallery
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener
import com.velvafen.mobile.android.view.multidialog.MultiDialogView
import com.qw.photo.b.f
import com.pelbeza.commons.tools.ToastUtils
import com.pelbeza.commons.tools.ViewUtils
import com.pelbeza.commons.tools.extensions.PhotoPicker
import com.pelbeza.commons.tools.ext.click as onClick
import kotlinx.android.synthetic.main.activity_exception_take_photo_report.*
import kotlinx.android.synthetic.main.item_scene.view.*
import javax.inject.Inject

@Route(path = "/exception_take_photo/activity")
class ActivityExceptionTakePhotoReport : ImdadaActivity(), SceneView {
    @JvmField
    @Autowired(name = "extra_order")
    var order: Order? = null

    /**
     * Filled from the "reason_detail" extra; its processType picks the layout variant and its
     * extendInfo decides whether a confirm dialog exists.
     */
    @JvmField
    @Autowired(name = "reason_detail")
    var detail: ExceptionReasonDetail? = null

    /**
     * Supplied by activityComponent.inject in initView; onCreate hands it the order and detail.
     */
    @Inject
    lateinit var presenter: ExceptionReportPresenter4

    /**
     * Runs component injection and then ARouter injection, filling presenter, order and detail.
     */
    override fun initView() {
        super.initView()
        activityComponent.inject(this)
        ARouter.getInstance().inject(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_exception_take_photo_report
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.title = "异常上报"

        // Both routed values are required; with either one missing, no click handlers or dialog
        // are set up.
        val order = this.order ?: return
        val detail = this.detail ?: return

        presenter.setOrder(order)
        presenter.setReasonDetail(detail)

        this.tv_title.text = detail.reasonTitle
        this.tv_content.text = detail.reasonContent
        this.tv_tips.text = detail.tip
        onCloseClicked()
        // Type 11 shows the three angle labels, asks the presenter for scene info and watches for
        // the keyboard. Type 8 hides the labels, and type 15 shows them without scene info. Any
        // other value leaves the labels as the layout defines them.
        when (detail.processType) {
            11 -> {
                ViewUtils.show(this.tv_front)
                ViewUtils.show(this.tv_side)
                ViewUtils.show(this.tv_back)
                presenter.requestSceneInfo()
                observeKeyboardLayout()
            }
            8 -> {
                ViewUtils.hide(this.tv_front)
                ViewUtils.hide(this.tv_side)
                ViewUtils.hide(this.tv_back)
            }
            15 -> {
                ViewUtils.show(this.tv_front)
                ViewUtils.show(this.tv_side)
                ViewUtils.show(this.tv_back)
            }
        }

        this.layout_front.onClick { pickPhoto(iv_front, iv_clear_front, it) }
        // Clearing a slot nulls its tag so submit counts the photo as missing. It also re-enables
        // the frame that pickPhoto disabled, so a new photo can be taken.
        this.iv_clear_front.onClick {
            iv_front.tag = null
            layout_front.isEnabled = true
            ViewUtils.hide(iv_front)
            ViewUtils.hide(iv_clear_front)
        }
        this.layout_side.onClick { pickPhoto(iv_side, iv_clear_side, it) }
        this.iv_clear_side.onClick {
            iv_side.tag = null
            layout_side.isEnabled = true
            ViewUtils.hide(iv_side)
            ViewUtils.hide(iv_clear_side)
        }
        this.layout_back.onClick { pickPhoto(iv_back, iv_clear_back, it) }
        this.iv_clear_back.onClick {
            iv_back.tag = null
            layout_back.isEnabled = true
            ViewUtils.hide(iv_back)
            ViewUtils.hide(iv_clear_back)
        }
        this.tv_submit.onClick {
            var canSubmit = true
            var isEmpty = true
            if (iv_front.tag != null || iv_side.tag != null || iv_back.tag != null) {
                isEmpty = false
            }
            // The minimum description length is 8 characters; LengthLimitFilter caps it at 240.
            if (et_suggestion_msg.text.length < 8) {
                canSubmit = false
            }
            // Example: no photos and 5 characters gives the combined prompt. Two photos and 10
            // characters skip this check and the all-three check, and fall through to the
            // type-specific photo prompt.
            if (isEmpty && !canSubmit) {
                ToastUtils.showToast("请按要求上传照片和文字描述")
            } else {
                // Only with all three tags set and at least 8 characters does the click reach
                // onBackClicked, which shows the confirm dialog.
                if (iv_front.tag != null && iv_side.tag != null && iv_back.tag != null) {
                    if (!canSubmit) {
                        ToastUtils.showToast("详细描述不能少于8个字")
                        return@onClick
                    }
                    onBackClicked()
                    return@onClick
                }
                // Reached when at least one photo is missing. Type 8 gets one message, types 11
                // and 15 share another, and other types get no toast.
                when (detail.processType) {
                    8 -> {
                        ToastUtils.showToast("请上传商户门头照3张照片")
                    }
                    11, 15 -> {
                        ToastUtils.showToast("请上传实际物品3张照片")
                    }
                }
            }
        }
        // Built only when extendInfo is present; without it submitDialog stays null and a complete
        // submission shows nothing.
        if (detail.extendInfo != null) {
            this.submitDialog = MultiDialogView.Builder(this.getActivity(), MultiDialogView.Style.Alert, 2, "confirmReportExceptionTakePhoto")
                    .setTitle(detail.extendInfo.confirmTitle)
                    .setMessage(detail.extendInfo.confirmMsg as CharSequence)
                    .setPositiveButtons(arrayOf("确认上报"))
                    .setCancelTitle(this.getString(R.string.cancel))
                    .setOnDialogItemClickListener(object : DialogItemClickListener() {
                        // Only rank 0, the single positive button, triggers a report.
                        override fun onDialogItemClick(o: Any, rank: Int) {
                            when (rank) {
                                0 -> {
                                    // Tags are read when confirm is tapped, not when the dialog
                                    // was built, so the list holds front, side and back in that
                                    // order as of that moment.
                                    val imageList = ArrayList<String>()
                                    imageList.add(iv_front.tag.toString())
                                    imageList.add(iv_side.tag.toString())
                                    imageList.add(iv_back.tag.toString())
                                    presenter.submitReport(this@ActivityExceptionTakePhotoReport, imageList, onFeedbackSent())
                                }
                            }
                        }
                    })
        }
    }

    /**
     * Sets up the description field: the length filter, a live counter, and the cursor placed at
     * the end of any existing text.
     */
    private fun onCloseClicked() {
        this.et_suggestion_msg.filters = arrayOf(LengthLimitFilter)
        this.et_suggestion_msg.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            // The counter shows the current length against the fixed 240 limit using the
            // suggestion_count_format string.
            override fun afterTextChanged(s: Editable) {
                this@ActivityExceptionTakePhotoReport.tv_suggestion_count.text = String.format(this@ActivityExceptionTakePhotoReport.getString(R.string.suggestion_count_format), s.length, 240)
            }
        })
        this.et_suggestion_msg.setSelection(this.et_suggestion_msg.text.length)
    }

    /**
     * Takes a photo for one slot. On a result, the image is shown and stored in the ImageView tag,
     * and tapping it opens a single-image gallery. The slot's frame is disabled until its clear
     * button re-enables it.
     */
    private fun pickPhoto(imageView: ImageView, closeView: View, frameView: View) {
        PhotoPicker.takePhoto(this, object : PhotoCallbackAdapter<f>() {
            override fun onPhotoTaken(takeResult: f) {
                // With no result the slot is left unchanged and stays enabled.
                if (takeResult.a() == null) {
                    return
                }
                Glide.with(this@ActivityExceptionTakePhotoReport.getActivity() as FragmentActivity)
                        .load(takeResult.a())
                        .b(R.drawable.icon_place_holder)
                        .into(imageView)
                imageView.tag = takeResult.a()
                ViewUtils.show(imageView)
                ViewUtils.show(closeView)
                // The listener captures this photo's result, so a photo taken after a clear
                // replaces it with a new listener.
                imageView.onClick {
                    val galleryInfo = ActivityImageGallery.GalleryInfo()
                    val urlList = arrayListOf(takeResult.a()!!.absolutePath)
                    galleryInfo.setImageList(urlList)
                    val intent = ActivityImageGallery.createIntent(getActivity(), galleryInfo)
                    startActivity(intent)
                }
                frameView.isEnabled = false
            }
        })
    }

    /**
     * Caps the description at 240 characters by trimming the inserted text. Example: with 235
     * existing characters, no selection replaced and 10 pasted, the total is 235+10=245, so only
     * the first 240-235=5 inserted characters are kept.
     */
    private val LengthLimitFilter = InputFilter { source, start, end, dest, dstart, dend ->
        if (dest == null) return@InputFilter null
        // The length after the edit is the old length, minus the replaced span, plus the inserted
        // span.
        if (dest.length - (dend - dstart) + (end - start) >= 240 && source != null && source.length > 0) {
            // 超过的字数部分舍去
            return@InputFilter source.subSequence(start, 240 - (dest.length - (dend - dstart)) + start)
        }
        // Returning null accepts the edit unchanged.
        null
    }

    /**
     * Builds a fresh dialog from the stored builder on every call.
     */
    private fun onBackClicked() {
        this.submitDialog?.let { it.build().show() }
    }

    /**
     * Shows the audit-standard link only for a non-empty URL, and appends one toggleable tag per
     * scene string. Tags already in fl_tab are not removed first.
     */
    override fun updateSceneUI(sceneList: List<String>?, auditStandardUrl: String?) {
        this.tv_verify_standard.visibility = if (TextUtils.isEmpty(auditStandardUrl)) View.GONE else View.VISIBLE
        this.tv_verify_standard.onClick { this.startActivity(ActivityWebView.createIntent(this@ActivityExceptionTakePhotoReport, auditStandardUrl)) }
        this.ll_scene.visibility = if (sceneList.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (!sceneList.isNullOrEmpty()) {
            sceneList.forEach { id ->
                this.fl_tab.addView(this.createSceneTag(id))
            }
        }
    }

    /**
     * Tapping a tag flips its selected state and switches its colour between B_1 when selected and
     * H_2 otherwise; onFeedbackSent later reads that state.
     */
    private fun createSceneTag(text: String): View {
        val itemView = View.inflate(this.getActivity(), R.layout.item_scene, null)
        val tvScene = itemView.tv_scene
        tvScene.text = text
        tvScene.tv_scene.setOnClickListener { view ->
            view.isSelected = !view.isSelected
            tvScene.setTextColor(resources.getColor(if (view.isSelected) R.color.B_1 else R.color.H_2))
        }
        return itemView
    }

    /**
     * Joins the texts of the selected scene tags with no separator, then appends the description.
     * Example: tags "A" and "C" selected with "broken lid" gives "ACbroken lid".
     */
    private fun onFeedbackSent(): String {
        var sceneMsg = ""
        if (this.fl_tab.childCount > 0)
            this.fl_tab.children.forEach {
                val tvScene = it.findViewById<TextView>(R.id.tv_scene)
                if (tvScene.isSelected)
                    sceneMsg += tvScene.text
            }
        return sceneMsg + this.et_suggestion_msg.text
    }

    /**
     * Holds the confirm dialog builder set in onCreate; it is null when the reason has no
     * extendInfo.
     */
    private var submitDialog: MultiDialogView.Builder? = null

    /**
     * Registered only for processType 11; on each layout pass it subtracts the visible frame's
     * bottom from the root view's height.
     */
    private fun observeKeyboardLayout() {
        this.fl_container.viewTreeObserver.addOnGlobalLayoutListener {
            val r = Rect()
            this.fl_container.getWindowVisibleDisplayFrame(r)
            val heightDiff = this.fl_container.rootView.height - r.bottom

            // 高度差超过根布局四分之一时视为软键盘已弹出
            if (heightDiff > this.fl_container.rootView.height / 4) {
                // Example: a root height of 2000 px and a visible bottom of 1200 give 800 > 500,
                // so the spacer appears and the scroll view is sent toward its end.
                this.space.visibility = View.VISIBLE

                sv_container.smoothScrollTo(0, 100000)
            } else {
                this.space.visibility = View.GONE
            }
        }
    }
}
