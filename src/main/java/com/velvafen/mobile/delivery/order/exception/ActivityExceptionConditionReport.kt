/*
 * Runs the screen where a courier confirms an exception report against a list of preconditions,
 * optionally photographs required items, and submits it. Routing fills reasonDetail and
 * extraOrder, and onCreate hands both to the presenter, fills the texts, builds one row per
 * condition and sets up the photo grid. Tapping submit checks every condition. For process types
 * 12 and 16 with photo examples, all photos must be taken and uploaded first. Then processType 14
 * opens an inline goods-count overlay, while every other type opens a confirmation dialog, and
 * either one ends in a presenter submit call.
 */
package com.velvafen.mobile.delivery.order.exception

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util3.CollectionUtils
import app.util3.DisplayUtils
import app.util3.KeyboardUtil
import app.util3.ViewUtils
import k.y.a.f.capture.subscribeThrottledClick
import app.core.click.ClickGuard
import app.navigation.RouteNavigator
import app.exception.binding.view.FinishableView
import app.exception.report.ExceptionReportSubmitPresenter
import app.delivery.exception.view.ViewCallback
import app.common.permission.ImageUploadUtils
import com.velvafen.mobile.delivery.widget.decoration.SpaceItemDecoration as GridSpacingDecoration
import app.dialog.callback2.BaseDialogHelper
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.order.exception.view.TakePhotoCommonExceptionAdapter
import com.velvafen.mobile.delivery.pojo.TakePhotoExample
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionDetailExtendInfo
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionReasonDetail
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.pelbeza.commons.view.DDToast
import javax.inject.Inject
import kotlin.jvm.JvmField

/**
 * The ARouter path that opens this screen; the Autowired fields below are read from that route's
 * extras when onLayoutReady calls inject.
 */
@Route(path = "/exception_condition_report/activity")
class ActivityExceptionConditionReport : ImdadaActivity(), FinishableView {

    /**
     * Read from the "reason_detail" extra; when it or extraOrder is null, onCreate leaves the
     * screen unpopulated and wires no handlers.
     */
    @Autowired(name = "reason_detail")
    @JvmField
    var reasonDetail: ExceptionReasonDetail? = null

    @Autowired(name = "extra_order")
    @JvmField
    var extraOrder: Order? = null

    /**
     * onCreate uses this and the autowired fields after super.onCreate returns, so the injection
     * in onLayoutReady has to have run by then.
     */
    @Inject
    lateinit var presenter: ExceptionReportSubmitPresenter


    /**
     * Built with the activity, before any view exists, and bound to the photo RecyclerView only in
     * setupPhotoAdapter; its onDismiss callback opens the same example screen as tapping the
     * example icon or text.
     */
    private val photoAdapter = TakePhotoCommonExceptionAdapter(true, true, "key_exception_example_show", object : ViewCallback {
        override fun onDismiss() {
            showPhotoExample()
        }
    }, null, this)

    override fun onLayoutReady() {
        super.onLayoutReady()
        // Dagger injection of presenter comes first, then ARouter fills reasonDetail and
        // extraOrder from the launch extras.
        activityComponent.openExceptionConditionReport(this)
        ARouter.getInstance().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "异常上报"
        val detail = reasonDetail
        val order = extraOrder
        // The root layout is made visible only in this branch, so a launch missing either extra
        // shows no content.
        if (detail != null && order != null) {
            presenter.order = order
            presenter.reasonDetail = detail
            ViewUtils.show(findViewById<LinearLayout>(R.id.root))

            val tvTitle = findViewById<TextView>(R.id.tv_title)
            tvTitle.text = detail.reasonTitle


            val tvContent = findViewById<TextView>(R.id.tv_content)
            tvContent.text = detail.reasonContent


            val tvTips = findViewById<TextView>(R.id.tv_tips)
            tvTips.text = detail.tip


            updateConditions()
            updatePhotoSection()

            // Decided only by whether photo examples exist, not by processType, so a type that
            // hides the photo views can still mark photos as needed.
            presenter.needPhoto = hasPhotoExamples()
            setupPhotoAdapter()

            val ivTakePhotoExample = findViewById<ImageView>(R.id.iv_take_photo_example)
            ivTakePhotoExample.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Rapid repeat taps are dropped so the example screen isn't opened twice.
                    if (ClickGuard.isClickTooFast(v)) {
                        return
                    }
                    showPhotoExample()
                }
            })


            val actvTakePhotoExample = findViewById<TextView>(R.id.tv_take_photo_example)
            actvTakePhotoExample.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (ClickGuard.isClickTooFast(v)) {
                        return
                    }
                    showPhotoExample()
                }
            })
        }
    }

    /**
     * Adds one row per condition to layout_condition and wires the submit button; when extendInfo
     * is null or has no conditions it returns early, so tv_submit gets no click handler from here.
     */
    fun updateConditions() {
        detail()!!.let { detail ->
            if (detail.extendInfo == null) return@let
            if (!CollectionUtils.isNotEmpty(detail.extendInfo.conditions)) return@let
            val conditions = detail.extendInfo.conditions
            for (condition in conditions) {
                val llCondition = findViewById<LinearLayout>(R.id.layout_condition)
                val conditionSRV = createConditionView(condition)
                llCondition.addView(conditionSRV)
            }

            val tvSubmit = findViewById<TextView>(R.id.tv_submit)
            tvSubmit.subscribeThrottledClick {
                // Only a status of exactly "0" blocks submission; any other value, null included,
                // counts as met. Statuses "1","0","1" show the toast, while "1","1" go on to the
                // photo check.
                var canSubmit = true
                for (condition in detail.extendInfo.conditions) {
                    if (condition.status == "0") {
                        canSubmit = false
                    }
                }
                if (canSubmit) {
                    checkPhotosAndReport()
                } else {
                    DDToast.showToast("以上条件需全部满足才能确认上报")
                }
            }
        }
    }

    /**
     * Condition ids 1, 2 and 3 map to icons; any other id yields -1, so the icon is left unset.
     * Only status "1" is drawn as satisfied.
     */
    fun createConditionView(condition: ExceptionDetailExtendInfo.Condition): View {
        val srConditionCell = ConditionItemView(this)
        val bgId = when (condition.id) {
            1L -> R.drawable.icon_exception_arrive_shop
            2L -> R.drawable.icon_exception_location
            3L -> R.drawable.icon_exception_time
            else -> -1
        }

        if (bgId> 0) {
            srConditionCell.setImageIcon(bgId)
        }

        srConditionCell.setItemText(condition.name ?: "")

        srConditionCell.updateStatus(condition.status == "1")

        return srConditionCell
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_exception_condition_report
    }

    /**
     * Every caller reads reasonDetail through this accessor; the `!!` uses rely on onCreate having
     * checked it for null before any of them run.
     */
    private fun detail(): ExceptionReasonDetail? {
        return reasonDetail
    }

    fun hidePhotoViews() {
        ViewUtils.hide(findViewById<RecyclerView>(R.id.rv_exception_report_take_photo))
        ViewUtils.hide(findViewById<LinearLayout>(R.id.ll_take_photo_tip))
    }

    /**
     * Lays out one cell per example title in a 3-column grid with 8dp gaps. The `!!` cannot fail
     * here because hasPhotoExamples has just confirmed the list is non-null, and a null entry
     * simply gives a null title.
     */
    fun setupPhotoAdapter() {
        if (!hasPhotoExamples()) {
            return
        }

        photoAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.rv_exception_report_take_photo))
        val title = detail()?.photoCondition?.photoExample?.map { it?.title }

        photoAdapter.addData(title!!)
        val rvTakePhoto = findViewById<RecyclerView>(R.id.rv_exception_report_take_photo)
        rvTakePhoto.layoutManager = GridLayoutManager(this, 3)
        rvTakePhoto.adapter = photoAdapter
        val space: Int = DisplayUtils.dp2px(this, 8f)
        rvTakePhoto.addItemDecoration(GridSpacingDecoration(space, space))
    }

    /**
     * Process types 16 and 12 show the photo section when examples exist; every other type hides
     * the grid and its tip.
     */
    fun updatePhotoSection() {
        val processType = detail()!!.processType
        when (processType) {
            16 -> {
                updatePhotoVisibility()
            }
            12 -> {
                updatePhotoVisibility()
            }
            else -> {
                hidePhotoViews()
            }
        }
    }

    fun updatePhotoVisibility() {
        if (hasPhotoExamples()) {
            ViewUtils.show(findViewById<RecyclerView>(R.id.rv_exception_report_take_photo))
            ViewUtils.show(findViewById<LinearLayout>(R.id.ll_take_photo_tip))
        } else {
            hidePhotoViews()
        }
    }

    fun hasPhotoExamples(): Boolean {
        // False when the detail, its photoCondition or the example list is null, as well as when
        // the list is empty.
        return detail()?.photoCondition?.photoExample?.isNotEmpty() ?: false
    }

    /**
     * Builds three parallel arrays of equal length, one slot per example, turning null entries or
     * fields into empty strings; two examples give three arrays of length 2 each.
     */
    private fun showPhotoExample() {
        detail()?.let {
            val examples = it.photoCondition?.photoExample
            if (examples != null && examples.isNotEmpty()) {
                val takePhotoExample = TakePhotoExample()
                takePhotoExample.iconData = examples.map { it?.url.orEmpty() }.toTypedArray()
                takePhotoExample.titleData = examples.map { it?.title.orEmpty() }.toTypedArray()
                takePhotoExample.descData = examples.map { it?.details.orEmpty() }.toTypedArray()

                RouteNavigator.openConditionExample(takePhotoExample)
            }
        }
    }

    /**
     * For types 12 and 16 with examples, the number of taken photos must equal the number of
     * examples: 3 examples and 2 photos show the "take all photos" toast. With no examples, or for
     * any other type, it goes straight to the confirm step.
     */
    private fun checkPhotosAndReport() {
        when (detail()!!.processType) {
            16, 12 -> { // 有拍照
                if (hasPhotoExamples()) {
                    val photoCount = detail()?.photoCondition?.photoExample?.size
                    if (photoAdapter.getPhotoMap().size == photoCount) {
                        val upLoadPhoto = photoAdapter.getPhotoMap().values
                        if (upLoadPhoto.isNotEmpty()) {
                            uploadPhotos(upLoadPhoto.toMutableList())
                        }
                    } else {
                        DDToast.showToast("请拍摄全部图片")
                    }
                } else {
                    showConfirmDialog()
                }
            }
            else -> {
                showConfirmDialog()
            }
        }
    }

    /**
     * The confirm step opens only after a successful upload, and an error only shows its message.
     * When urls is null, presenter.photoUrls keeps its earlier value.
     */
    fun uploadPhotos(photos: MutableList<String>) {
        ImageUploadUtils.uploadImagesWithExtras(this, photos, 16, getString(R.string.upload_success), getString(R.string.upload_failed), false, false, null, object : ImageUploadUtils.SimpleUploadCallback {
            override fun onUploadError(message: String?) {
                DDToast.showToast(message)
            }

            override fun onSuccess(urls: MutableList<String>?) {
                urls?.let {
                    presenter.photoUrls = urls
                }

                showConfirmDialog()
            }

        })
    }

    /**
     * Inflated once and added to the activity's content root; afterwards it is only shown or
     * hidden, never removed.
     */
    private var inputDialogView: View? = null
    /**
     * The builder is created on the first confirm with a non-null extendInfo and reused
     * afterwards; if extendInfo is null nothing is built and nothing is shown.
     */
    private var confirmDialog: MultiDialogView.Builder? = null

    fun showConfirmDialog() {
        // Type 14 asks for a goods count in an overlay laid over the screen instead of using the
        // confirmation dialog.
        when (detail()!!.processType) {
            14 -> {
                val contentView = window.decorView.findViewById<ViewGroup>(android.R.id.content)
                if (inputDialogView == null) {
                    inputDialogView = LayoutInflater.from(this).inflate(R.layout.include_exception_input_dialog, null)
                    contentView.addView(inputDialogView)
                }

                ViewUtils.show(inputDialogView)
                KeyboardUtil.showKeyboard(inputDialogView?.findViewById(R.id.et_goods_num))
                inputDialogView?.apply {
                    val tvSubmit = findViewById<View>(R.id.tv_confirm_report)
                    tvSubmit.subscribeThrottledClick {
                        // The overlay sits under the content root, so the activity's findViewById
                        // reaches its EditText.
                        val etGoodsNum = this@ActivityExceptionConditionReport.findViewById<EditText>(R.id.et_goods_num)
                        // The raw text is passed as entered, with no local parsing or empty check.
                        presenter.submitCount(etGoodsNum.text.toString())
                    }

                    val tvCancel = findViewById<View>(R.id.tv_cancel)
                    tvCancel.subscribeThrottledClick {
                        KeyboardUtil.hideKeyboard(findViewById(R.id.et_goods_num))
                        // Only hides the overlay, so the entered text and the view itself are kept
                        // for the next show.
                        ViewUtils.hide(this)
                    }

                    // Consumes clicks so they don't reach the views underneath the input overlay
                    setOnClickListener {
                        ClickGuard.isClickTooFast(it)
                    }
                }

            }
            else -> {
                detail()!!.let {
                    if (it.extendInfo != null && confirmDialog == null) {
                        confirmDialog = MultiDialogView.Builder(getActivity(), MultiDialogView.Style.Alert, 2, "confirmReportExceptionWithoutCode")
                                .setTitle(it.extendInfo.confirmTitle)
                                .setMessage(it.extendInfo.confirmMsg)
                                .setDestructiveButtons("确认上报")
                                .setCancelText(getString(R.string.cancel))
                                .setItemClickListener(object : BaseDialogHelper() {
                                    override fun onDialogItemClick(dialog: Any, position: Int) {
                                        // Position 0 is the single destructive "confirm report"
                                        // button; any other position does nothing.
                                        if (position == 0) {
                                            presenter.submitReport()
                                        }
                                    }
                                })
                    }

                }
                // Each call creates and shows a dialog from the cached builder.
                confirmDialog?.create()?.show()
            }
        }
    }
}
