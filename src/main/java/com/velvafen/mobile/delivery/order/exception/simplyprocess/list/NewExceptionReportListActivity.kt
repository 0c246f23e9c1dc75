/*
 * Shows the exception reasons that can be reported for one order received through the router. The
 * reasons come from a presenter and are displayed in a RecyclerView adapter that has a refresh
 * header and three footers: the error/empty notice, the server-configured empty content, and the
 * FAQ view. onResume, the header refresh tap, the adapter countdown and a matching status event
 * each call loadExceptionList with the order id. The results come back through onListLoaded or
 * onRefresh, which decide which footers are visible; the decision also depends on a grayscale
 * flag. Adapter clicks lead to the detail, result and direct-cancel screens. Scrolling the header
 * fades in the title bar, and EventBus events either close the page or trigger a reload.
 */
package com.velvafen.mobile.delivery.order.exception.simplyprocess.list

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.aihelper.AiHelperEntranceController
import com.velvafen.mobile.delivery.aihelper.AiHelperScene
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.ExceptionClosePageEvent
import com.velvafen.mobile.delivery.event.ExceptionReportStautsUpdateEvent
import com.velvafen.mobile.delivery.event.RefreshOrderDetailEvent
import com.velvafen.mobile.delivery.order.exception.view.ExceptionListFooterView
import com.velvafen.mobile.delivery.pojo.exception.EmptyListConfig
import com.velvafen.mobile.delivery.pojo.exception.ExceptionListModel
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionConfirmDialogContent
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil
import com.velvafen.mobile.delivery.view.DialogExceptionReportConfirm
import com.pelbeza.commons.tools.DevUtil
import app.util3.EventParams
import app.util3.HtmlUtil
import app.util3.StatusBarUtil
import app.util3.ViewUtils.gone
import app.util3.ViewUtils.isDisplayed
import app.util3.ViewUtils.show
import app.core.click.ClickDebounceUtils
import app.ui.binding.EmptyListDefaultContentBinding
import app.ui.binding.ExceptionReportListHeaderBinding
import app.ui.binding.ExceptionRequestFailedBinding
import app.delivery.exception.view.ActionCallback
import app.exception.reason.ExceptionListView
import app.exception.reason.ExceptionReasonPresenter
import app.navigation.RouteNavigator
import app.common.permission.WorkModeUtils
import app.dialog.callback.ConfirmCallback
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Route path other code uses to open this screen through ARouter.
 */
@Route(path = "/activity/exception_report_list/new")
class NewExceptionReportListActivity : ImdadaActivity(), ExceptionListView {

    companion object {
        private const val TAG = "NewExceptionReportListActivityDeBug"
    }

    /**
     * Filled from the "extra_order" extra by ARouter.inject in onLayoutReady; onCreate finishes
     * the screen if it is still null, and the other code keeps null-checking it.
     */
    @Autowired(name = "extra_order")
    @JvmField
    var order: Order? = null

    /**
     * Read once when the activity is constructed; it chooses between two empty/failure layouts in
     * onListLoaded, onRefresh and the FAQ footer's primary action.
     */
    private val grayscaleEnabled = GrayscaleUtil.isVoiceFetchBroadcast()

    /**
     * On first use, attaches this activity as the presenter's view so that onListLoaded, onRefresh
     * and the other ExceptionListView callbacks reach it; onDestroy detaches it.
     */
    private val newExceptionReportListPresenter: ExceptionReasonPresenter by lazy {
        ExceptionReasonPresenter().apply { attachView(this@NewExceptionReportListActivity) }
    }

    /**
     * Created in onCreate; onResume activates it, onPause deactivates it and onDestroy suspends
     * it.
     */
    private lateinit var aiHelperEntranceController: AiHelperEntranceController

    private val headViewBinding: ExceptionReportListHeaderBinding by lazy {
        ExceptionReportListHeaderBinding.inflate(layoutInflater, null, false).apply {
            llHeaderRefreshContainer.setOnClickListener {
                if (ClickDebounceUtils.isFastClick(it)) return@setOnClickListener
                // The running animator is stored in the icon's tag, so a second tap while it spins
                // is ignored and resetRefreshAnimation can find and cancel it later.
                val oldAnimator = ivHeaderRefresh.tag as? ObjectAnimator
                if (oldAnimator != null && oldAnimator.isRunning) return@setOnClickListener

                // Built on the first tap and reused after that; it turns the icon from 0 to 180
                // degrees every 200 ms with no repeat limit, until resetRefreshAnimation cancels
                // it when a load callback arrives.
                val animator = oldAnimator ?: ObjectAnimator.ofFloat(ivHeaderRefresh, "rotation", 0f, 180f).apply {
                    interpolator = AccelerateDecelerateInterpolator()
                    duration = 200
                    repeatCount = ValueAnimator.INFINITE
                }
                animator.start()
                ivHeaderRefresh.tag = animator
                // Without an order the load is requested with id 0.
                newExceptionReportListPresenter.loadExceptionList(order?.id ?: 0L)
            }
        }
    }

    /**
     * Starts hidden. The primary action hides it, and the secondary action shows it again.
     */
    private val faqFooterView: ExceptionListFooterView by lazy {
        ExceptionListFooterView(
            this, order, null,
            object : ActionCallback {
                override fun onPrimaryAction() {
                    // With grayscale on and the presenter's list holding neither an empty config
                    // nor reasons, the network-empty notice is shown before the FAQ hides, so the
                    // footer area is not left blank.
                    if (grayscaleEnabled && newExceptionReportListPresenter.exceptionList?.emptyListConfig == null && newExceptionReportListPresenter.exceptionList?.reasons.isNullOrEmpty()) {
                        DevUtil.d(TAG, "show emptyListView")
                        showNetworkEmpty()
                    }
                    DevUtil.d(TAG, "gone faq")
                    faqFooterView.gone()
                }

                override fun onSecondaryAction() {
                    DevUtil.d(TAG, "show faq")
                    faqFooterView.show()
                }
            }
        ).apply {
            gone()
        }
    }

    /**
     * Building this adapter also inflates the header and all three footer bindings, since it reads
     * their lazy values.
     */
    private val newExceptionReportListRcvAdapter: NewExceptionReportListRcvAdapter by lazy {
        NewExceptionReportListRcvAdapter(
            countDownCallBack = object : ConfirmCallback {
                override fun onConfirm() {
                    // 重新加载列表
                    newExceptionReportListPresenter.loadExceptionList(order?.id ?: 0L)
                }
            },
            canReportClickCallback = { targetId, isDirect ->
                if (isDirect == true) {
                    // When isDirect is true and an order exists, the reason is confirmed here
                    // through the presenter; when isDirect is false or null, the detail screen
                    // opens instead. A null target id becomes 0 in both paths.
                    order?.let {
                        newExceptionReportListPresenter.confirmReason(it, targetId ?: 0)
                    }
                } else {
                    onOrderById(targetId ?: 0, order)
                }
            },
            alreadyReportClickCallback = { _, targetId ->
                RouteNavigator.openReportResult(order, targetId ?: 0)
            },
            directCancelClickCallback = { directCancelReasons ->
                AppLogSender.setRealTimeLog(
                    "1006662",
                    EventParams.of(
                        "orderId",
                        order?.id
                    ).params
                )
                if (order != null) {
                    // The log is sent even when there is no order, but navigation happens only
                    // when one exists; the reasons are copied into a new ArrayList for the route
                    // call.
                    RouteNavigator.openDirectCancel(order!!.id, ArrayList(directCancelReasons))
                }
            }
        ).also {
            // The footers are added in this sequence: failure notice, configured empty content,
            // then FAQ.
            it.setHeaderView(headViewBinding.root)
            it.addFooterView(emptyFooterViewBinding.root)
            it.addFooterView(defaultContentEmptyFooterViewBinding.root)
            it.addFooterView(faqFooterView)
        }
    }

    /**
     * One view shared by showNetworkEmpty and showNetworkError; they change only its text and icon
     * before showing it.
     */
    private val emptyFooterViewBinding by lazy {
        ExceptionRequestFailedBinding.inflate(layoutInflater, null, false).apply {
            root.gone()
        }
    }

    /**
     * Its text and dividers are set only by bindEmptyListConfig.
     */
    private val defaultContentEmptyFooterViewBinding by lazy {
        EmptyListDefaultContentBinding.inflate(layoutInflater, null, false).apply {
            root.gone()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_new_exception_report_list

    override fun isStatusBarTransparent(): Boolean = true

    /**
     * Makes the status bar translucent and pads the custom navigation bar by the status bar
     * height, so the bar's content is not drawn under it.
     */
    override fun onContentReady() {
        super.onContentReady()
        // 设置透明态
        val statusBarUtil = StatusBarUtil
        statusBarUtil.setTranslucentStatusBar(this, 0f)
        statusBarUtil.addStatusBarHeightPadding(
            this,
            findViewById<View>(R.id.fl_custom_navi_bar)
        )
        // The light-status-bar flag exists from API 23 onward; it is OR-ed into the current flags
        // so the flags already set stay in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility =
                window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR // 浅色状态栏，深色图标
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // finish() does not end this method, so the setup below still runs without an order.
        if (order == null) {
            finish()
        }

        // 上报事件
        if (order != null) {
            // Logs the page open with the order id and the current work mode.
            AppLogSender.sendLogNew(
                1106305,
                EventParams.of("orderId", order?.id ?: 0)
                    .put("workMode", WorkModeUtils.getCurrentWorkMode())
                    .params
            )
        }

        // 初始化控件
        findViewById<RecyclerView>(R.id.rcv_reason_list).run {
            // The first access here builds the adapter along with its header and footers.
            adapter = newExceptionReportListRcvAdapter
            layoutManager = LinearLayoutManager(this@NewExceptionReportListActivity)
        }

        setupTitleScroll()

        // Back icon; the debounce drops repeated taps.
        findViewById<ImageView>(R.id.iv_exception_back).setOnClickListener {
            if (ClickDebounceUtils.isFastClick(it)) return@setOnClickListener
            finish()
        }

        aiHelperEntranceController = AiHelperEntranceController(
            this,
            findViewById(R.id.iv_ai_helper),
            AiHelperScene.EXCEPTION_REPORT,
        )

        // Paired with the unregister in onDestroy; both subscribers below run on the main thread.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        // The AI helper is suspended before the base teardown runs.
        aiHelperEntranceController.suspend()
        super.onDestroy()
        // Cancels a header spin that may still be running, so the animator does not outlive the
        // screen.
        resetRefreshAnimation()
        newExceptionReportListPresenter.detachView()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Reloads every time the screen resumes, including the first start and each return from
        // the detail, result or cancel screens.
        newExceptionReportListPresenter.loadExceptionList(order?.id ?: 0L)
        aiHelperEntranceController.activate()
    }

    override fun onPause() {
        aiHelperEntranceController.deactivate()
        super.onPause()
    }

    override fun onLayoutReady() {
        super.onLayoutReady()
        ARouter.getInstance().inject(this)
    }

    override fun onListLoaded(data: ExceptionListModel?) {
        DevUtil.d(TAG, "request success $data")

        // Any response stops the header spin and puts the icon back at 0 degrees.
        resetRefreshAnimation()

        // The presenter turns the model into adapter items; an empty result chooses between the
        // two empty layouts depending on grayscale.
        val items = newExceptionReportListPresenter.buildItems(data)
        if (items.isEmpty()) {
            // Grayscale case: the failure notice is hidden, the server's empty config decides the
            // default-content footer (a null config hides it), and the FAQ footer reloads.
            if (grayscaleEnabled) {
                DevUtil.d(
                    TAG, """
                    gone emptyView
                    show defaultContentEmpty
                    show faq
                    setData(null)
                """.trimIndent()
                )
                emptyFooterViewBinding.root.gone()
                bindEmptyListConfig(data?.emptyListConfig)
                faqFooterView.reload()
            } else {
                DevUtil.d(
                    TAG, """
                    show emptyView
                    gone defaultContentEmpty
                    gone faq
                    setData(null)
                """.trimIndent()
                )
                // Non-grayscale case: only the generic "empty" notice is shown, and both the
                // configured content and the FAQ stay hidden.
                showNetworkEmpty()
                defaultContentEmptyFooterViewBinding.root.gone()
                faqFooterView.gone()
            }
        } else {
            DevUtil.d(
                TAG, """
                gone emptyView
                gone defaultContentEmpty
                show faq
                setData(data)
            """.trimIndent()
            )
            // Reasons were found, so both empty footers are hidden and only the FAQ footer is
            // reloaded beneath the list.
            emptyFooterViewBinding.root.gone()
            defaultContentEmptyFooterViewBinding.root.gone()
            faqFooterView.reload()
        }
        // The items are applied in every branch; an empty list still leaves the header and footers
        // in place.
        newExceptionReportListRcvAdapter.setNewData(items)

        // Logs only when the response includes direct-cancel reasons.
        if (!data?.directCancelReasons.isNullOrEmpty()) {
            AppLogSender.setRealTimeLog(
                "1006661",
                EventParams.of(
                    "orderId",
                    order?.id
                ).params
            )
        }
    }

    override fun onRefresh() {
        DevUtil.d(TAG, "request fail")
        // A failed request also stops the header spin before anything else happens.
        resetRefreshAnimation()
        if (grayscaleEnabled) {
            // With grayscale on, the list is replaced with the error notice only when the
            // presenter's list has no reasons and no empty config and the FAQ is hidden. If it
            // holds, say, three reasons, nothing else changes.
            if (newExceptionReportListPresenter.exceptionList?.reasons.isNullOrEmpty() && newExceptionReportListPresenter.exceptionList?.emptyListConfig == null && faqFooterView.visibility == View.GONE) {
                DevUtil.d(
                    TAG, """
                    show network error
                    gone defaultContentEmpty
                    gone faq
                    setData(null)
                """.trimIndent()
                )
                showNetworkError()
                defaultContentEmptyFooterViewBinding.root.gone()
                newExceptionReportListRcvAdapter.setNewData(null)
            }
        } else if (newExceptionReportListPresenter.exceptionList?.reasons.isNullOrEmpty()) {
            DevUtil.d(
                TAG, """
                    show network error
                    gone defaultContentEmpty
                    gone faq
                    setData(null)
                """.trimIndent()
            )
            showNetworkError()
            defaultContentEmptyFooterViewBinding.root.gone()
            faqFooterView.gone()
            newExceptionReportListRcvAdapter.setNewData(null)
        }
    }

    override fun onOrderById(targetId: Long, order: Order?) {
        RouteNavigator.openReportDetail(order, targetId)
    }

    /**
     * Closes the screen and posts a refresh event for RefreshOrderDetailEvent subscribers.
     */
    override fun refreshList() {
        super.refreshList()
        finish()
        EventBus.getDefault().post(RefreshOrderDetailEvent())
    }

    override fun onConfirmDialogShown(
        dialogDtoModel: ExceptionConfirmDialogContent.ConfirmDialogDto?,
        targetId: Long
    ) {
        // The dialog is created on first use; its callback opens the detail screen for the same
        // reason id.
        confirmDialog.showConfirmDialog(
            dialogDtoModel,
            targetId,
            order?.id,
            gotoExceptionDetailCallback = {
                onOrderById(targetId, order)
            })
    }

    /**
     * Does nothing if the header was never tapped (the tag is empty); otherwise it stops the
     * animator and resets the rotation so the icon is not left halfway through a turn.
     */
    private fun resetRefreshAnimation() {
        headViewBinding.ivHeaderRefresh.apply {
            (tag as? ObjectAnimator)?.let {
                it.cancel()
                rotation = 0f
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshOrderDetailEvent(event: ExceptionClosePageEvent) {
        // A close event finishes this screen whatever its source; RESULT_OK is set only when the
        // event marks a cancel.
        if (event.isCancel == true) {
            setResult(Activity.RESULT_OK)
        }
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExceptionReportResultUpdateEvent(event: ExceptionReportStautsUpdateEvent) {
        // Reloads only for status updates about this screen's order.
        if (order?.id == event.orderId) {
            newExceptionReportListPresenter.loadExceptionList(order?.id ?: 0L)
        }
    }

    /**
     * shouldHide takes priority; when the text is shown, a null value is rendered as an empty HTML
     * string, and a null view is skipped.
     */
    private fun bindOptionalText(textView: TextView?, shouldHide: Boolean, textValue: String?) {
        if (shouldHide) {
            textView.gone()
        } else {
            textView?.let {
                it.show()
                HtmlUtil.setHtmlText(it, textValue ?: "")
            }
        }
    }

    private fun setupTitleScroll() {
        val layout = findViewById<FrameLayout>(R.id.fl_custom_navi_bar)
        val title = findViewById<TextView>(R.id.tv_navi_title)
        val barColor = ContextCompat.getColor(this, R.color.color_FFFFFF)
        val titleColor = ContextCompat.getColor(this, R.color.black_333333)

        // The title starts fully transparent and appears only as the header scrolls away.
        title.setTextColor(withAlpha(titleColor, 0f))

        // The distance can be measured only after the header is laid out, so the scroll listener
        // is attached from a layout listener.
        headViewBinding.root.viewTreeObserver.addOnGlobalLayoutListener(
            TitleFadeLayoutListener(layout, title, titleColor, barColor)
        )
    }

    /**
     * Keeps the RGB bits and replaces the alpha byte. For example, 0xFF333333 with alpha 0.5 gives
     * 127 (0x7F), so the result is 0x7F333333.
     */
    private fun withAlpha(color: Int, alpha: Float): Int {
        val baseColor = color and 0x00FFFFFF
        val a = (alpha * 255).toInt()
        return baseColor or (a shl 24)
    }

    private inner class TitleFadeLayoutListener(
        private val layout: FrameLayout,
        private val title: TextView,
        private val titleColor: Int,
        private val barColor: Int
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Removed at once so the distance is measured and the scroll listener added only once.
            headViewBinding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
            // The pixels the header must scroll before its own title reaches the bar's bottom
            // edge. For example, a title bottom of 300 and a bar bottom of 120 give 180.
            val headerDistance =
                headViewBinding.tvHeaderTitle.bottom.toFloat() - layout.bottom.toFloat()

            findViewById<RecyclerView>(R.id.rcv_reason_list).addOnScrollListener(
                TitleScrollListener(headerDistance)
            )
        }

        private inner class TitleScrollListener(
            private val headerDistance: Float
        ) : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
                // Position 0 is the header; once it leaves the screen this returns null and the
                // colours keep their last values.
                val headerView = layoutManager?.findViewByPosition(0)
                if (headerView != null) {
                    // top turns negative as the header scrolls up, so negating it gives the
                    // distance scrolled. With 90 px scrolled and a distance of 180, the fraction
                    // is 0.5, which gives a half-opaque title and bar.
                    val top = -headerView.top
                    val fraction = (top / headerDistance).coerceIn(0f, 1f)

                    title.setTextColor(withAlpha(titleColor, fraction))
                    layout.setBackgroundColor(withAlpha(barColor, fraction))
                }
            }
        }
    }

    /**
     * Shows the "empty" message and icon in the shared failure footer.
     */
    private fun showNetworkEmpty() {
        emptyFooterViewBinding.run {
            emptyText.text = getText(R.string.networ_empty_toast_message)
            emptyImage.setImageResource(R.drawable.icon_empty_general)
            root.show()
        }
    }

    /**
     * Shows the "no connection" message and icon in the same footer.
     */
    private fun showNetworkError() {
        emptyFooterViewBinding.run {
            emptyText.text = getText(R.string.network_error_toast_message)
            emptyImage.setImageResource(R.drawable.icon_empty_no_connection)
            root.show()
        }
    }

    /**
     * A null config hides the whole default-content footer.
     */
    private fun bindEmptyListConfig(emptyListConfig: EmptyListConfig?) {
        if (emptyListConfig != null) {
            val isMainDescEmpty = emptyListConfig.mainDesc.isNullOrEmpty()
            val isPart1Empty = emptyListConfig.subDescPart1.isNullOrEmpty()
            val isPart2Empty = emptyListConfig.subDescPart2.isNullOrEmpty()
            DevUtil.d(
                TAG,
                "load emptyListConfig view $isMainDescEmpty $isPart1Empty $isPart2Empty"
            )

            // 检查是否所有内容都是空的，如果是，则隐藏整个布局并返回
            if (isMainDescEmpty && isPart1Empty && isPart2Empty) {
                defaultContentEmptyFooterViewBinding.root.gone()
                // 重要：在这里处理完布局的显示/隐藏后就返回，不再继续执行后面的代码
                return
            }

            // 如果到这里，说明至少有一部分内容需要显示
            // 所以首先将最外层的布局显示出来
            defaultContentEmptyFooterViewBinding.root.show()

            // 1. 处理顶部的主标题 (tvTitle)
            bindOptionalText(
                textView = defaultContentEmptyFooterViewBinding.tvTitle,
                shouldHide = isMainDescEmpty,
                textValue = emptyListConfig.mainDesc?.toString()
            )

            // 2. 如果两部分描述都为空，则隐藏整个底部内容区域 (llContent)
            val isContentEmpty = isPart1Empty && isPart2Empty
            if (isContentEmpty) {
                defaultContentEmptyFooterViewBinding.llContent.gone()
                // 如果没有下方的内容区域，则不需要处理分割线，直接返回
                return
            }

            // 3. 如果到这里，说明底部至少有一部分内容需要显示
            defaultContentEmptyFooterViewBinding.llContent.show()

            // 4. 处理底部的子描述1 (tvContentTop)
            bindOptionalText(
                textView = defaultContentEmptyFooterViewBinding.tvContentTop,
                shouldHide = isPart1Empty,
                textValue = emptyListConfig.subDescPart1?.toString()
            )

            // 5. 处理底部的子描述2 (tvContentBottom)
            bindOptionalText(
                textView = defaultContentEmptyFooterViewBinding.tvContentBottom,
                shouldHide = isPart2Empty,
                textValue = emptyListConfig.subDescPart2?.toString()
            )

            // 6. 处理两个子描述之间的分割线 (viewDivider)
            // 当且仅当 part1 和 part2 都存在时，才显示分割线。
            if (!isPart1Empty && !isPart2Empty) {
                defaultContentEmptyFooterViewBinding.viewDivider.show()
            } else {
                defaultContentEmptyFooterViewBinding.viewDivider.gone()
            }

            // 7. 根据主标题 (tvTitle) 和内容区域 (llContent) 的显示状态处理标题下方的分割线 (viewDividerTitleBottom)
            if (defaultContentEmptyFooterViewBinding.tvTitle.isDisplayed() && defaultContentEmptyFooterViewBinding.llContent.isDisplayed()) {
                defaultContentEmptyFooterViewBinding.viewDividerTitleBottom.show()
            } else {
                defaultContentEmptyFooterViewBinding.viewDividerTitleBottom.gone()
            }

        } else {
            defaultContentEmptyFooterViewBinding.root.gone()
        }
    }

    /**
     * Created on the first onConfirmDialogShown call and reused afterwards.
     */
    private val confirmDialog by lazy {
        DialogExceptionReportConfirm(this, null)
    }
}
