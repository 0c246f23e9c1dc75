/*
 * Runs the exception report form, built from the direct children of ll_report_content that
 * implement CheckStateController. onCreate asks the presenter for the detail, and onDetailFetched
 * or onRequestError then shows either the form or the empty/network-error view. On a successful
 * fetch the components are sorted by priority, given the model and wired to the submit button.
 * Submitting checks each component in turn, has the visible ones write into the presenter's shared
 * submitInfo, then uploads photos or submits straight away. onCountdownTick then opens the result
 * page and closes this one.
 */
package com.velvafen.mobile.delivery.order.exception.simplyprocess.detail

import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewStub
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import app.image.target.ImageRequestBuilder
import app.common.permission.DurationTracker
import app.common.permission.WorkModeUtils
import app.navigation.RouteNavigator
import app.ui.binding.EmptyStateBinding
import app.util3.EventParams
import app.util3.HtmlUtil
import app.util3.KeyboardUtil
import app.util3.StatusBarUtil
import app.util3.ViewUtils
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.ExceptionClosePageEvent
import com.velvafen.mobile.delivery.event.ExceptionReportStautsUpdateEvent
import com.velvafen.mobile.delivery.event.RefreshOrderDetailEvent
import com.velvafen.mobile.delivery.order.exception.presenter.ExceptionRequestErrorType
import com.velvafen.mobile.delivery.order.exception.simplyprocess.detail.subandaddcount.ExceptionReportDetailSubAndAddCountComponent
import com.velvafen.mobile.delivery.order.exception.simplyprocess.detail.takephoto.ExceptionReportDetailTakePictureSimplyProcessComponent
import com.velvafen.mobile.delivery.pojo.exception.BreakageCargo
import com.velvafen.mobile.delivery.pojo.exception.ExceptionDetailModel
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.utils.PhotoExifTraceHelper
import com.velvafen.mobile.delivery.utils.location.JdlLocationReportTrigger
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout
import com.pelbeza.commons.tools.DevUtil
import app.core.click.ClickGuard
import app.core.rider.module.order.exception.process.check.BackToDetailView
import app.core.rider.module.order.exception.process.check.CheckStateController
import app.core.rider.module.order.exception.process.check.keyboard.KeyboardInsetsHelper
import org.greenrobot.eventbus.EventBus

/**
 * 异常上报详情页
 */
@Route(path = "/activity/exception_report_detail/new")
class NewExceptionReportDetailActivity : ImdadaActivity(), BackToDetailView {

    /**
     * Filled by ARouter in onLayoutReady from the "extra_order" extra; onCreate finishes the page
     * when it is still null.
     */
    @JvmField
    @Autowired(name = "extra_order")
    var order: Order? = null

    /**
     * Filled from the "reason_id" extra and stays 0 when absent; used for detail loading, the
     * location trigger and the submit tracker's parameters.
     */
    @JvmField
    @Autowired(name = "reason_id")
    var reasonId: Long = 0

    /**
     * Created and attached to this view on first use; onDestroy detaches it.
     */
    private val presenter by lazy {
        NewExceptionReportDetailPresenter().apply {
            attachView(this@NewExceptionReportDetailActivity)
        }
    }

    /**
     * Nullable; when null, photo EXIF tracing and the submit DurationTracker below are both
     * skipped.
     */
    private val photoExifTraceHelper by lazy {
        PhotoExifTraceHelper.createIfEnabled(lifecycleScope)
    }

    /**
     * The stub is inflated on first access and hidden at once, so callers must show it explicitly.
     */
    private val emptyOrNetworkErrorViewBinding by lazy {
        EmptyStateBinding.bind(findViewById<ViewStub>(R.id.empty_or_network_error_view_stub).inflate()).apply {
            ViewUtils.hideView(root)
        }
    }

    /**
     * Only direct children of the container are scanned, in layout order, and each gets a listener
     * that recomputes the bottom button. Everything is wired on first access, so the first caller
     * decides when the listeners attach.
     */
    private val componentViewList by lazy {
        ArrayList<CheckStateController>().apply {
            val llContainer = findViewById<LinearLayout>(R.id.ll_report_content)
            llContainer.children.forEach {
                if (it is CheckStateController) {
                    add(it)
                    it.setOnStateChangeListener {
                        updateBottomButton()
                    }
                }
            }
        }
    }

    /**
     * Orders by descending priority, because o1 is compared with o; a component with priority 3
     * sorts before one with priority 1. Pairs that are not both CheckStateController compare
     * equal.
     */
    class PriorityComparator<T> : Comparator<T> {
        override fun compare(o: T, o1: T): Int {
            return if (o1 is CheckStateController && o is CheckStateController) {
                o1.priority().compareTo(o.priority())
            } else {
                0
            }
        }
    }

    override fun onLayoutReady() {
        super.onLayoutReady()
        ARouter.getInstance().inject(this)
    }

    /**
     * Applies the shared defaults and finishes, then posts the close event carrying isCancel, plus
     * a refresh event only when isRefresh is true.
     */
    override fun backToOrderDetail(isCancel: Boolean, isRefresh: Boolean) {
        BackToDetailView.BackToDetailDefaults.applyDefaults(this, isCancel, isRefresh)
        finish()
        EventBus.getDefault().post(ExceptionClosePageEvent().apply {
            this.isCancel = isCancel
        })
        if (isRefresh) {
            EventBus.getDefault().post(RefreshOrderDetailEvent())
        }
    }

    /**
     * A null model takes the else branch and shows the empty view instead of the form.
     */
    override fun onDetailFetched(model: ExceptionDetailModel?) {
        model?.run {
            val rootView = findViewById<View>(android.R.id.content)
            with(ViewUtils) {
                hideView(emptyOrNetworkErrorViewBinding.root)
                showView(findViewById(R.id.ll_content))
            }

            // Sorting happens before onDetailChanged, so components receive the model, and later
            // run checks and submit, in priority order.
            if (componentViewList.size > 1) {
                componentViewList.sortWith(PriorityComparator())
            }
            val currentReportParams = presenter.getReportParams()
            // The helper is handed on only when report params exist; otherwise the presenter gets
            // null and picture components get nothing.
            val currentHelper = if (currentReportParams != null) photoExifTraceHelper else null
            presenter.setPhotoExifHelper(currentHelper)
            componentViewList.forEach {
                if (currentHelper != null && it is ExceptionReportDetailTakePictureSimplyProcessComponent) {
                    it.setPhotoExifTraceHelper(currentHelper)
                    it.setPhotoExifBizParams(currentReportParams)
                }
                it.onDetailChanged(model)
            }

            // Called on every successful fetch; setOnClickListener replaces the previous listener,
            // so only one stays bound.
            bindSubmitClick()
            val imgBackToDetail = findViewById<ImageView>(R.id.img_back_to_detail)
            // closePageButton may be null, so only an explicit true shows the button.
            imgBackToDetail.setVisibility(if (closePageButton == true) View.VISIBLE else View.GONE)
            val llTipsContent = findViewById<LinearLayout>(R.id.ll_tips_content)
            llTipsContent.setVisibility(if (tipInfo != null) View.VISIBLE else View.GONE)
            tipInfo?.run {
                val imgTips = findViewById<ImageView>(R.id.img_tips)
                imgTips.setVisibility(if (iconLink.isNullOrBlank()) View.GONE else View.VISIBLE)
                ImageRequestBuilder().context(this@NewExceptionReportDetailActivity)
                    .url(iconLink).into(imgTips)
                HtmlUtil.setHtmlText(findViewById(R.id.tv_tips), content ?: "")
                backgroundColor?.run {
                    llTipsContent.setBackgroundColor(Color.parseColor(this))
                }
            }

            // Breakage handling is only set up when the model carries cargo info; see
            // setupBreakageCargo.
            setupBreakageCargo(rootView, breakageCargo, findViewById(R.id.view_sub_and_add_count))
        } ?: run {
            with(ViewUtils) {
                showView(emptyOrNetworkErrorViewBinding.root)
                hideView(findViewById(R.id.ll_content))
                hideView(findViewById(R.id.img_back_to_detail))
            }
        }
    }

    /**
     * EMPTY_DATA and NET_ERROR set their own text and icon; any other type keeps whatever the view
     * already shows, and the view is shown either way.
     */
    override fun onRequestError(type: ExceptionRequestErrorType) {
        when (type) {
            ExceptionRequestErrorType.EMPTY_DATA -> {
                with(emptyOrNetworkErrorViewBinding) {
                    tvEmpty.text = getString(R.string.networ_empty_toast_message)
                    ivEmpty.setImageResource(R.drawable.icon_empty_general)
                }
            }

            ExceptionRequestErrorType.NET_ERROR -> {
                with(emptyOrNetworkErrorViewBinding) {
                    tvEmpty.text = getString(R.string.network_error_toast_message)
                    ivEmpty.setImageResource(R.drawable.icon_empty_no_connection)
                }
            }

            else -> {}
        }
        emptyOrNetworkErrorViewBinding.tvWorkStatusRetry.setOnClickListener {
            if (ClickGuard.isDebounced(it)) {
                return@setOnClickListener
            }
            // Retry reloads with the same arguments as onCreate, so a missing order still sends id
            // 0.
            presenter.loadDetail(order?.id ?: 0L, reasonId)
        }
        with(ViewUtils) {
            showView(emptyOrNetworkErrorViewBinding.root)
            hideView(findViewById(R.id.ll_content))
            hideView(findViewById(R.id.img_back_to_detail))
        }
    }

    override fun getLayoutId() = R.layout.activity_new_exception_report_detail

    override fun onContentReady() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR only exists from API 23, hence the version check.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        StatusBarUtil
            .setTranslucentStatusBar(this, 0F)
    }

    override fun isStatusBarTransparent(): Boolean {
        return true
    }


    /**
     * Only when the count component is hidden: an ACTION_DOWN outside the focused EditText's
     * visible rect clears focus and hides the keyboard. When it is visible, the handlers from
     * setupBreakageCargo take over. The event is always passed on.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val rvSubAndAddCount = findViewById<ExceptionReportDetailSubAndAddCountComponent>(R.id.view_sub_and_add_count)
        if (rvSubAndAddCount.visibility != View.VISIBLE && ev.action == MotionEvent.ACTION_DOWN) {
            currentFocus?.run {
                if (this is EditText) {
                    val outRect = Rect()
                    getGlobalVisibleRect(outRect)
                    if (!outRect.contains(
                            ev.rawX.toInt(),
                            ev.rawY.toInt()
                        )
                    ) {
                        clearFocus()
                        // runCatching drops any exception from hiding the keyboard, so the touch
                        // is still dispatched.
                        runCatching {
                            KeyboardUtil.hideKeyboard(this)
                        }
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun clearFocusAndHideKeyboard() {
        val focus = currentFocus
        if (focus is EditText) {
            focus.clearFocus()
            runCatching {
                KeyboardUtil.hideKeyboard(focus)
            }
        }
    }

    /**
     * When the keyboard closes, clears the edit focus held by the count component's adapter so no
     * field stays focused.
     */
    private class SubAndAddCountCallback(
        private val component: ExceptionReportDetailSubAndAddCountComponent,
    ) : KeyboardInsetsHelper.InsetsCallback {
        override fun onKeyboardShown() = Unit

        override fun onKeyboardHidden() {
            component.exceptionReportAddAndSubCountAdapter?.clearEditFocus()
        }
    }

    /**
     * Confirming returns to the order detail with a refresh; cancelling just dismisses the dialog.
     */
    private val secondaryConfirmDialog by lazy {
        ConfirmToExitExceptionReportSecondaryDialog(this) { isSure, dialog ->
            if (isSure) {
                backToOrderDetail(false, true)
            }
            dialog.dismiss()
        }
    }

    /**
     * Exists only when photo tracing is on. The map lambda builds reasonId and orderId, using 0
     * when there is no order.
     */
    private val photoExifClickGuard by lazy {
        if (photoExifTraceHelper != null) {
            DurationTracker(
                "submitClickIntercept",
                {
                    mutableMapOf<String, Any>().also {
                        it["reasonId"] = reasonId
                        it["orderId"] = order?.id ?: 0L
                    }
                })
        } else {
            null
        }
    }

    override fun showNetError() {
        // Resets the tracker started in submitExceptionReport when the request fails.
        photoExifClickGuard?.reset()
    }

    private fun bindSubmitClick() {
        val tvSubmit = findViewById<CommonButtonLinearLayout>(R.id.tv_submit)
        tvSubmit.setOnClickListener {
            // Order matters: debounce, then the tracker may consume the tap, then the keyboard is
            // closed before checks read the inputs.
            if (ClickGuard.isDebounced(it)) {
                return@setOnClickListener
            }
            if (photoExifClickGuard?.finishAndReport() == true) {
                return@setOnClickListener
            }
            clearFocusAndHideKeyboard()
            // Stops at the first component that fails its check, so later components are not
            // checked and nothing is submitted.
            for (component in componentViewList) {
                val result = component.newCheckComplete(true)
                if (!result) {
                    component.hideCheck()
                    return@setOnClickListener
                }
            }
            submitExceptionReport()
        }
    }

    /**
     * Runs from onDestroy, calling showCheck on every collected component.
     */
    private fun resetComponents() {
        componentViewList.forEach { component ->
            component.showCheck()
        }
    }

    private fun setupBreakageCargo(
        rootView: View?,
        breakageCargo: BreakageCargo?,
        component: ExceptionReportDetailSubAndAddCountComponent,
    ) {
        // A null cargo object or an empty info list both return early, so no touch or keyboard
        // handling is installed.
        if (breakageCargo?.breakageCargoInfoList.isNullOrEmpty()) {
            return
        }

        component.exceptionReportAddAndSubCountAdapter?.setSelectionChangedListener {
            clearFocusAndHideKeyboard()
        }
        val nsContainer = findViewById<NestedScrollView>(R.id.ns_container)
        // Returning false keeps scrolling working; a drag only closes the keyboard.
        nsContainer.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_MOVE) {
                clearFocusAndHideKeyboard()
            }
            return@setOnTouchListener false
        }
        if (rootView != null) {
            KeyboardInsetsHelper(
                rootView,
                SubAndAddCountCallback(component)
            ).attachInsetsListener()
        }
    }

    private fun submitExceptionReport() {
        // Starts the timing that bindSubmitClick's finishAndReport or showNetError's reset later
        // ends.
        photoExifClickGuard?.start()

        componentViewList.forEach {
            // Hidden components and non-View controllers add nothing to submitInfo.
            if (it is View && it.visibility == View.VISIBLE) {
                it.onSubmit(presenter.submitInfo)
            }
        }
        val imageInfoList = presenter.submitInfo.imageTextInfo?.imgInfoList
        // Non-empty images go through uploadPhotos, otherwise the report is submitted directly.
        if (imageInfoList != null && imageInfoList.isNotEmpty()) {
            presenter.uploadPhotos(presenter.submitInfo)
        } else {
            presenter.submitReport(presenter.submitInfo)
        }
    }

    private fun updateBottomButton() {
        // Starts as disabled with empty text, which stays when the list is empty.
        var pair: Pair<Boolean, String> = false to ""
        // The button shows the state of the first incomplete component, or of the last one when
        // all pass. Example: A passes, B fails, so the loop stops at B and C is never read.
        for (component in componentViewList) {
            pair = component.checkState
            if (!component.newCheckComplete(false)) {
                break
            }
        }
        DevUtil.d(
            "NewExceptionReportDetailActivityDebug",
            "更新底部按钮:${pair.first} ${pair.second}"
        )
        with(findViewById<CommonButtonLinearLayout>(R.id.tv_submit)) {
            ViewUtils.showView(this)
            setText(pair.second)
            isEnabled = pair.first
        }
    }

    /**
     * Logs an entry event with orderId and work mode, starts the detail load and binds both back
     * buttons.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // finish() does not return, so the code below still runs and a missing order loads with id
        // 0.
        if (order == null) {
            finish()
        }
        order?.run {
            AppLogSender.sendLogNew(
                1106306,
                EventParams.factory.of("orderId", order?.id ?: 0).put(
                    "workMode",
                    WorkModeUtils.getCurrentWorkMode()
                ).getParams(),
            )
        }
        presenter.loadDetail(order?.id ?: 0L, reasonId)
        findViewById<ImageView>(R.id.img_back).setOnClickListener {
            if (ClickGuard.isDebounced(it)) {
                return@setOnClickListener
            }
            finish()
        }
        findViewById<ImageView>(R.id.img_back_to_detail).setOnClickListener {
            if (ClickGuard.isDebounced(it)) {
                return@setOnClickListener
            }
            // If the fetched detail has any of these five fields set, a confirmation dialog is
            // shown instead of leaving at once; otherwise the page goes back with a refresh.
            val detailModel = presenter.detailModel
            if (detailModel != null) {
                if (detailModel.correctMapLocation != null
                    || detailModel.imageCertificate != null
                    || detailModel.reportDesc != null
                    || detailModel.reportLackCount != null
                    || detailModel.resendFinishCode != null
                ) {
                    secondaryConfirmDialog.show()
                    return@setOnClickListener
                }
            }
            backToOrderDetail(false, true)
        }
    }


    /**
     * Triggers the location report for this reason, posts the status update, opens the result page
     * for reportId and closes this page.
     */
    override fun onCountdownTick(reportId: Long) {
        JdlLocationReportTrigger.triggerForCode(reasonId, order)
        EventBus.getDefault()
            .post(ExceptionReportStautsUpdateEvent(reportId, order?.id ?: 0L))
        RouteNavigator.openReportResult(order, reportId)
        finish()
    }

    /**
     * If the component list was never built, this access builds and wires it before it is reset
     * and cleared.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
        resetComponents()
        componentViewList.clear()
    }

    /**
     * Recomputes the button when the page returns to the foreground, since component state may
     * have changed meanwhile.
     */
    override fun onRestart() {
        super.onRestart()
        updateBottomButton()
    }

    companion object
}
