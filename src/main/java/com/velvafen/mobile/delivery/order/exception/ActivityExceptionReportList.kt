/*
 * Shows the exception-report reasons for one order passed in through the router, loading them
 * through ExceptionConfirmPresenter and rendering them in a RecyclerView adapter. The adapter gets
 * a header with a refresh button and footers for three states: request failed or empty, a
 * server-configured empty message, and an ExceptionListFooterView. onListLoaded and onRefresh
 * switch which footer is visible from the last loaded model and the grayscale flag. Scrolling
 * fades in the navigation bar background and title. EventBus events either reload the list for the
 * same order or close the page.
 */
package com.velvafen.mobile.delivery.order.exception

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.ExceptionClosePageEvent
import com.velvafen.mobile.delivery.event.ExceptionReportStautsUpdateEvent
import com.velvafen.mobile.delivery.order.exception.adapter.ExceptionReportExpandableListAdapter
import com.velvafen.mobile.delivery.order.exception.view.ExceptionListFooterView
import com.velvafen.mobile.delivery.pojo.exception.EmptyListConfig
import com.velvafen.mobile.delivery.pojo.exception.ExceptionListModel
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionConfirmDialogContent
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil
import com.velvafen.mobile.delivery.view.DialogExceptionReportConfirm
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout

import app.ui.binding.EmptyListDefaultContentBinding
import app.exception.binding.view.ExceptionListView
import app.exception.report.ExceptionConfirmPresenter
import app.delivery.exception.view.ActionCallback
import app.exception.binding.order.OrderActionListener
import app.dialog.callback.ConfirmCallback
import app.common.permission.WorkModeUtils
import app.util3.EventParams
import app.util3.StatusBarUtil
import app.util3.ViewUtils
import app.util3.CollectionUtils
import app.util3.HtmlUtil

import app.core.click.ClickGuard

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.util.HashMap

/**
 * Reached by router path; ExceptionListView lets the presenter call back with onListLoaded,
 * onRefresh, onConfirmDialogShown and onOrderById.
 */
@Route(path = "/exception_report_list/activity")
class ActivityExceptionReportList : ImdadaActivity(), ExceptionListView {

    /**
     * Read once per instance; when true, an empty list shows the server's empty config instead of
     * the generic empty picture.
     */
    private val grayscaleEnabled = GrayscaleUtil.isVoiceFetchBroadcast()

    /**
     * Filled by ARouter.inject in onLayoutReady from the "extra_order" extra; onCreate finishes
     * the screen when it is still null.
     */
    @Autowired(name = "extra_order")
    @JvmField
    var order: Order? = null

    /**
     * Renames the JVM getter of this delegated property so it does not collide with the
     * getConfirmDialog() method below; the dialog is built on first use.
     */
    @get:JvmName("confirmDialogLazy")
    private val confirmDialog: DialogExceptionReportConfirm by lazy {
        DialogExceptionReportConfirm(this, null)
    }
    private lateinit var presenter: ExceptionConfirmPresenter
    /**
     * Last model passed to onListLoaded; onRefresh and the footer callback read it to decide
     * whether anything is on screen.
     */
    private var listModel: ExceptionListModel? = null
    private lateinit var adapter: ExceptionReportExpandableListAdapter
    /**
     * Created and added to the adapter once, in ensureFooterView, the first time a list result
     * arrives.
     */
    private var footerView: ExceptionListFooterView? = null
    /**
     * One view shared by the network-error and general-empty states, which only swap its text and
     * image.
     */
    private var requestFailedView: View? = null
    /**
     * Its tag holds the rotation ObjectAnimator so refresh clicks and cancelRefreshAnimation reuse
     * the same instance.
     */
    private var refreshIcon: ImageView? = null
    private var emptyBinding: EmptyListDefaultContentBinding? = null
    private var viewCache: HashMap<Int, View>? = null

    override fun getLayoutId(): Int = R.layout.activity_exception_report_list

    override fun onLayoutReady() {
        super.onLayoutReady()
        ARouter.getInstance().inject(this)
        activityComponent.openExceptionReportList(this)
    }

    override fun isStatusBarTransparent(): Boolean = true


    /**
     * Builds the presenter, adapter, header, footers and scroll-driven navigation bar fade; it
     * exits early without building anything if no order was injected.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.exception_report)

        presenter = ExceptionConfirmPresenter()
        presenter.attachView(this)
        // Local copy lets the rest of onCreate use a non-null order.
        val order = order
        if (order == null) {
            finish()
            return
        }


        // 初始化数据模型
        val initialListModel = ExceptionListModel()

        // The adapter starts with an empty model; its ConfirmCallback reloads the list for the
        // current order.
        adapter = ExceptionReportExpandableListAdapter(
            this,
            initialListModel,
            order,
            ConfirmCallback {
                presenter.loadExceptionList(this.order?.id ?: 0L)
            }
        ).apply {
            // Confirm actions go to the presenter, which may answer with onConfirmDialogShown;
            // other actions open the detail page directly.
            onReasonClickListener = object : OrderActionListener {
                override fun onOrderAction(isConfirm: Boolean, reasonId: Long, order: Order) {
                    if (isConfirm) {
                        presenter.checkConfirmDialog(order, reasonId)
                    } else {
                        onOrderById(reasonId, order)
                    }
                }
            }
        }

        // Real-time log of the page opening, with order id and current work mode.
        AppLogSender.setRealTimeLog(
            "1006342",
            EventParams
                    .of("orderId", order?.id)
                    .put("workMode", WorkModeUtils.getCurrentWorkMode())
                    .params
        )
        val headerView = View.inflate(this, R.layout.view_exception_report_list_header, null)
        refreshIcon = headerView.findViewById(R.id.iv_header_refresh)
        // Header refresh: ignores fast repeat clicks, logs the click, spins the icon and reloads.
        // The spin repeats without end until cancelRefreshAnimation runs from onListLoaded,
        // onRefresh or onDestroy.
        headerView.findViewById<LinearLayout>(R.id.ll_header_refresh_container).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            AppLogSender.setRealTimeLog(
                "1006343",
                EventParams
                        .of("orderId", order?.id)
                        .put("workMode", WorkModeUtils.getCurrentWorkMode())
                        .params
            )
            val existingAnimator = refreshIcon?.tag as? ObjectAnimator
            // A running spin means a load is already pending, so a second tap does nothing.
            if (existingAnimator?.isRunning == true) {
                return@setOnClickListener
            }
            // Each turn rotates 0 to 180 degrees in 200 ms and restarts from 0 on repeat.
            val animator = existingAnimator ?: ObjectAnimator.ofFloat(this.refreshIcon, "rotation", 0f, 180f).apply {
                interpolator = AccelerateDecelerateInterpolator()
                duration = 200L
                repeatCount = ValueAnimator.INFINITE
            }
            animator.start()
            this@ActivityExceptionReportList.refreshIcon?.tag = animator
            presenter.loadExceptionList(this.order?.id ?: 0L)
        }

        // Footers are added in this order; the ExceptionListFooterView is added later by
        // ensureFooterView.
        adapter.addHeaderView(headerView)
        addRequestFailedFooter()
        addBindingFooter()

        val rcContent = findViewCached(R.id.rc_content) as RecyclerView
        rcContent.layoutManager = LinearLayoutManager(this)
        rcContent.adapter = adapter

        // Registered only after the views exist, because handlers reload into the adapter;
        // unregistered in onDestroy.
        EventBus.getDefault().register(this)

        // 获取上导航栏和标题视图
        val navigationBar = findViewById<FrameLayout>(R.id.fl_custom_navi_bar)
        val titleTextView = findViewById<TextView>(R.id.tv_navi_title)

        // 定义颜色
        val whiteColor = ContextCompat.getColor(this, R.color.color_FFFFFF)
        val blackColor = ContextCompat.getColor(this, R.color.black_333333)

        // 监听头部布局的变化，以获取正确的初始高度
        headerView.viewTreeObserver.addOnGlobalLayoutListener(
            HeaderLayoutListener(
                this,
                headerView,
                navigationBar,
                titleTextView,
                blackColor,
                whiteColor
            )
        )

        findViewById<ImageView>(R.id.iv_exception_back).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            finish()
        }
    }

    /**
     * Resets rotation to 0 so the next spin starts upright; the animator stays in the tag for
     * reuse.
     */
    private fun cancelRefreshAnimation() {
        val existingAnimator = refreshIcon?.tag as? ObjectAnimator
        if (existingAnimator != null) {
            existingAnimator.cancel()
            refreshIcon?.rotation = 0f
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
        EventBus.getDefault().unregister(this)
        cancelRefreshAnimation()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExceptionReportResultUpdateEvent(event: ExceptionReportStautsUpdateEvent) {
        val order = order
        // Reports for other orders are ignored.
        if (order != null && order.id == event.orderId) {
            presenter.loadExceptionList(order.id)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshOrderDetailEvent(event: ExceptionClosePageEvent) {
        // Only a true isCancel sets RESULT_OK; false or null finishes without a result.
        if (event.isCancel == true) {
            setResult(RESULT_OK)
        }
        finish()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so the list is current after returning from the detail page.
        presenter.loadExceptionList(order?.id ?: 0L)
    }

    /**
     * Three outcomes: reasons present hides both empty footers and shows the list footer; no
     * reasons in grayscale mode shows the configured empty text plus the list footer; no reasons
     * otherwise shows the generic empty picture and hides the other two.
     */
    override fun onListLoaded(listModel: ExceptionListModel?) {
        cancelRefreshAnimation()
        this.listModel = listModel
        if (!CollectionUtils.isEmpty(listModel?.reasonCategoryList)) {
            ViewUtils.apply {
                gone(requestFailedView)
                gone(emptyBinding?.root)
            }
            ensureFooterView()
        } else if (grayscaleEnabled) {
            ViewUtils.gone(requestFailedView)
            bindEmptyConfig(listModel?.emptyListConfig)
            ensureFooterView()
        } else {
            showGeneralEmptyState()
            ViewUtils.apply {
                gone(emptyBinding?.root)
                gone(footerView)
            }
        }
        adapter.updateData(listModel)
    }

    /**
     * Stops the spin and, when nothing has loaded, swaps to the network-error state and clears the
     * adapter. In grayscale mode this needs both no config and no reasons, and a footer that is
     * absent or hidden, so content already shown stays.
     */
    override fun onRefresh() {
        cancelRefreshAnimation()
        if (grayscaleEnabled) {
            if (listModel?.emptyListConfig == null && CollectionUtils.isEmpty(listModel?.reasonCategoryList)) {
                val footer = footerView
                if (footer == null || footer.visibility == View.GONE) {
                    showNetworkErrorState()
                    ViewUtils.apply {
                        gone(emptyBinding?.root)
                        gone(footerView)
                    }
                    adapter.updateData(null)
                }
            }
        } else if (CollectionUtils.isEmpty(listModel?.reasonCategoryList)) {
            showNetworkErrorState()
            ViewUtils.apply {
                gone(emptyBinding?.root)
                gone(footerView)
            }
            adapter.updateData(null)
        }
    }

    /**
     * Opens the detail page with the reason id and the order under the same "extra_order" key this
     * screen reads.
     */
    override fun onOrderById(reasonId: Long, order: Order?) {
        ARouter.getInstance().build("/exception_report_detail/activity")
                .withLong("reason_id", reasonId)
                .withSerializable("extra_order", order)
                .navigation()
    }

    /**
     * Inflates the shared empty or error view, hides it and its retry button, and attaches it as a
     * footer.
     */
    private fun addRequestFailedFooter() {
        val inflater = LayoutInflater.from(this)
        val requestFailedView = inflater.inflate(R.layout.layout_exception_request_failed, null)

        this.requestFailedView?.run {
            val tvEmpty = findViewById<TextView>(R.id.tv_empty)
            // 网络错误
            val ivEmpty = findViewById<ImageView>(R.id.iv_empty)

            tvEmpty?.text = getText(R.string.network_error_toast_message)
            ivEmpty?.setImageResource(R.drawable.icon_empty_no_connection)
        }
        // From here on the field points at the new view, which the show*State methods change
        // later.
        this.requestFailedView = requestFailedView
        ViewUtils.gone(requestFailedView)

        // Refresh is offered only through the header button.
        ViewUtils.gone(this.requestFailedView?.findViewById<CommonButtonLinearLayout>(R.id.tv_work_status_retry))
        adapter.addFooterView(this.requestFailedView)
    }

    /**
     * Kept hidden until bindEmptyConfig finds text to show.
     */
    private fun addBindingFooter() {
        val binding = EmptyListDefaultContentBinding.inflate(LayoutInflater.from(this), null, false)
        ViewUtils.gone(binding.root)
        adapter.addFooterView(binding.root)
        emptyBinding = binding
    }

    /**
     * Makes the status bar fully transparent and pads the custom bar by its height so the bar's
     * contents sit below it.
     */
    override fun onContentReady() {
        super.onContentReady()
        StatusBarUtil.setTranslucentStatusBar(this, 0.0f)
        val customNaviBar = findViewById<View>(R.id.fl_custom_navi_bar)
        StatusBarUtil.addStatusBarHeightPadding(this, customNaviBar)
    }

    private fun showGeneralEmptyState() {
        requestFailedView?.run {
            val tvEmpty = findViewById<TextView>(R.id.tv_empty)
            val ivEmpty = findViewById<ImageView>(R.id.iv_empty)
            tvEmpty?.text = getText(R.string.networ_empty_toast_message)
            ivEmpty?.setImageResource(R.drawable.icon_empty_general)
            ViewUtils.visible(this)
        }
    }

    private fun showNetworkErrorState() {
        requestFailedView?.run {
            val tvEmpty = findViewById<TextView>(R.id.tv_empty)
            val ivEmpty = findViewById<ImageView>(R.id.iv_empty)
            tvEmpty?.text = getText(R.string.network_error_toast_message)
            ivEmpty?.setImageResource(R.drawable.icon_empty_no_connection)
            ViewUtils.visible(this)
        }
    }

    /**
     * Safe to call on each load: the footer is built and attached hidden only once, and every call
     * asks it to reload. Its primary action hides it, first showing the generic empty picture in
     * grayscale mode when there is neither config nor reasons. Its secondary action shows it.
     */
    private fun ensureFooterView() {
        if (footerView == null) {
            footerView = ExceptionListFooterView(this, order, null, object : ActionCallback {
                override fun onPrimaryAction() {
                    if (grayscaleEnabled) {
                        if (listModel?.emptyListConfig == null && CollectionUtils.isEmpty(listModel?.reasonCategoryList)) {
                            showGeneralEmptyState()
                        }
                    }
                    ViewUtils.gone(footerView)
                }

                override fun onSecondaryAction() {
                    ViewUtils.visible(footerView)
                }
            })
            adapter.addFooterView(footerView)
            ViewUtils.gone(footerView)
        }
        footerView?.reload()
    }

    /**
     * An empty or null content with shouldHide false still shows the view, with empty text.
     */
    private fun setTextOrHide(
        textView: TextView?,
        shouldHide: Boolean,
        content: String?
    ) {
        if (shouldHide) {
            ViewUtils.gone(textView)
        } else {
            textView?.let {
                ViewUtils.visible(it)
                HtmlUtil.setHtmlText(it, content ?: "")
            }
        }
    }

    /**
     * Shows only the parts of the config that have text. Example: mainDesc "A", subDescPart1 "B",
     * subDescPart2 null shows title and content block, shows top text, hides bottom text and the
     * middle divider, and shows the divider under the title.
     */
    private fun bindEmptyConfig(config: EmptyListConfig?) {
        if (config == null) {
            ViewUtils.gone(emptyBinding?.root)
            return
        }

        val hideTitle = config.mainDesc.isNullOrEmpty()
        val hideContentTop = config.subDescPart1.isNullOrEmpty()
        val hideContentBottom = config.subDescPart2.isNullOrEmpty()

        // With all three texts empty, the whole block is hidden, as with a null config.
        if (hideTitle && hideContentTop && hideContentBottom) {
            ViewUtils.gone(emptyBinding?.root)
            return
        }

        ViewUtils.visible(emptyBinding?.root)

        setTextOrHide(emptyBinding?.tvTitle, hideTitle, config.mainDesc)

        // The content block is hidden when both sub texts are empty; the title-bottom divider is
        // then left as it was.
        if (hideContentTop && hideContentBottom) {
            ViewUtils.gone(emptyBinding?.llContent)
            return
        }


        // llContent 展示
        ViewUtils.visible(emptyBinding?.llContent)
        setTextOrHide(emptyBinding?.tvContentTop, hideContentTop, config.subDescPart1)
        setTextOrHide(emptyBinding?.tvContentBottom, hideContentBottom, config.subDescPart2)

        // The middle divider is shown only when both sub texts are present.
        if (!hideContentTop && !hideContentBottom) {
            ViewUtils.visible(emptyBinding?.viewDivider)
        } else {
            ViewUtils.gone(emptyBinding?.viewDivider)
        }

        // Checked after the views above are set, so it reflects what this call made visible.
        if (ViewUtils.isVisible(emptyBinding?.tvTitle) && ViewUtils.isVisible(
                emptyBinding?.llContent
            )
        ) {
            ViewUtils.visible(emptyBinding?.viewDividerTitleBottom)
        } else {
            ViewUtils.gone(emptyBinding?.viewDividerTitleBottom)
        }
    }

    /**
     * Lazy map from id to view; a null lookup is not kept, so the next call searches again.
     */
    private fun findViewCached(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![resId]
        if (view == null) {
            view = findViewById(resId)
            viewCache!![resId] = view
        }
        return view
    }

    /**
     * Example: color 0xFF333333 with alpha 0.5 gives (0.5 × 255).toInt() = 127, so 0x7F333333.
     */
    private fun blendAlpha(color: Int, alpha: Float): Int {
        // 保持原颜色的 RGB，仅在 ARGB 中替换 A
        return (color and 0x00FFFFFF) or ((alpha * 255).toInt() shl 24)
    }

    /**
     * One-shot layout listener that measures the header and installs the scroll fade on the list.
     */
    private class HeaderLayoutListener constructor(
        val list: ActivityExceptionReportList,
        private val header: View,
        val bar: FrameLayout,
        val title: TextView,
        val textColor: Int,
        val barColor: Int
    ) : ViewTreeObserver.OnGlobalLayoutListener {

        override fun onGlobalLayout() {
            // Removed at once so later layout passes do not add more scroll listeners.
            header.viewTreeObserver.removeOnGlobalLayoutListener(this)

            // 确定动画的触发点
            val headerTitle = header.findViewById<TextView>(R.id.tv_header_title)
            val animationTriggerPoint = headerTitle.bottom.toFloat()
            // Scroll needed for the header title's bottom to reach the bar's bottom; for example
            // title bottom 300 px and bar bottom 200 px give 100 px.
            val scrollDistance = animationTriggerPoint - bar.bottom

            val rcContent = list.findViewCached(R.id.rc_content) as RecyclerView
            // 为 RecyclerView 添加 OnScrollListener
            rcContent.addOnScrollListener(HeaderScrollListener(this, scrollDistance))
        }
    }

    /**
     * 滚动监听器
     */
    private class HeaderScrollListener(
        private val outer: HeaderLayoutListener,
        private val distance: Float
    ) : RecyclerView.OnScrollListener() {

        /**
         * Maps list scroll offset to an alpha from 0 to 1 for bar background and title color. With
         * distance 100 and offset 50, progress is 0.5, so both colors get alpha 127. A distance of
         * zero or less gives progress 1 from the start.
         */
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            // scrollY: 导航栏固定在顶部，用户手指向上滚滚动列表时为正数
            val scrollY = recyclerView.computeVerticalScrollOffset() //可能取值 0~N
            //监控滚动距离，distance：是标题显示隐藏动画的执行时间点（TextView距离顶部）
            val progress = if (scrollY < distance) {
                scrollY / distance  // 在交集之前，progress从0变化到1
            } else {
                1f  // 超过交集，progress固定为1
            }

            outer.title.setTextColor(
                outer.list.blendAlpha(
                    outer.textColor,
                    progress
                )
            )
            outer.bar.setBackgroundColor(outer.list.blendAlpha(outer.barColor, progress))
        }
    }

    /**
     * Shows the presenter's dialog content; its action opens the detail page for the same reason
     * and order.
     */
    override fun onConfirmDialogShown(content: ExceptionConfirmDialogContent.ConfirmDialogDto?, reasonId: Long) {
        getConfirmDialog().showConfirmDialog(content, reasonId, order?.id) {
            onOrderById(reasonId, order)
        }
    }

    private fun getConfirmDialog(): DialogExceptionReportConfirm = confirmDialog

}
