/*
 * A base fragment that shows a list of order tasks in a RecyclerView, with a banner,
 * pull-to-refresh and an empty-state view. onViewCreated binds the layout, builds the empty view,
 * the adapter and the refresh header, then runs setupViews. Banners, bottom padding, the enabled
 * flag and the task list are kept in fields, so values set before the view exists are applied once
 * it is built. Item clicks, child clicks and refresh pulls go to the parent fragment, but only
 * when that parent implements TaskCardListener. Subclasses supply the page type that drives the
 * adapter, the empty message and refresh.
 */
package app.resident.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.banner.BannerManager
import app.base.fragment.BaseFragment
import app.resident.view.ResidentListBinding
import app.util3.DisplayUtils
import com.velvafen.mobile.delivery.pojo.BannerInfo
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.view.WavePullRefreshHeader
import com.velvafen.mobile.delivery.view.taskcard.views.cardmap.CardMapView
import com.velvafen.mobile.resident.R
import com.velvafen.mobile.resident.home.adapter.ResidentAdapterNew

/**
 * 常驻 tab 列表 Fragment 基类
 *
 * 提供：
 * - RecyclerView + ResidentAdapterNew + BannerView 的 UI 骨架
 * - 空状态视图创建
 * - Banner 管理
 * - 下拉刷新
 * - 底部 padding 动态调整
 * - TaskCardListener 事件回调
 *
 * 子类只需实现 [getResidentPageType] 返回该 Tab 的页面类型。
 */
abstract class BaseResidentListFragment : BaseFragment() {

    /**
     * Set to null in onDestroyView, and every view access uses ?., so calls after the view is gone
     * do nothing.
     */
    protected var viewBinding: ResidentListBinding? = null
    protected var adapter: ResidentAdapterNew? = null
    protected var emptyView: View? = null
    /**
     * Kept so that banners set before the view exists are shown when setupViews runs.
     */
    private var banners: List<BannerInfo>? = null
    /**
     * Remembered so that onViewCreated can apply padding that was set before the view was created.
     */
    private var bottomPadding: Int = 0
    /**
     * The adapter is built on this same instance, so setOrderTasks and showEmptyState change it in
     * place and then ask the adapter to refresh.
     */
    private val orderTasks: MutableList<OrderTaskInfo> = mutableListOf()
    /**
     * Only affects whether the banner is enabled.
     */
    private var listEnabled = true

    override fun createLayoutId(): Int = R.layout.fragment_resident_list_page

    /** 返回该 Tab 的页面类型，用于 adapter 配置、空状态判断和刷新回调 */
    abstract fun getResidentPageType(): Int

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding = ResidentListBinding.bind(view)

        createEmptyView()
        setupAdapter()
        initRefreshLayout()
        setupViews()

        // Padding is applied last, after setupAdapter has attached the RecyclerView.
        if (bottomPadding != 0) {
            setBottomPadding(bottomPadding)
        }
    }

    override fun onDestroyView() {
        // Cleared before super, so later calls from the parent become no-ops; the adapter and the
        // empty view stay until the next onViewCreated replaces them.
        viewBinding = null
        super.onDestroyView()
    }

    private fun setupAdapter() {
        adapter = ResidentAdapterNew(requireActivity(), orderTasks).apply {
            tabType = getResidentPageType()
            setOnItemClickListener { baseQuickAdapter, view, position ->
                val task = baseQuickAdapter.getItem(position) as? OrderTaskInfo ?: return@setOnItemClickListener
                findCallback()?.onTaskClick(task)
            }
            setOnItemChildClickListener { baseQuickAdapter, view, position ->
                findCallback()?.onItemChildClick2(baseQuickAdapter, view, position)
            }
        }
        viewBinding?.rvResidentList?.apply {
            layoutManager = LinearLayoutManager(activity)
            setHasFixedSize(true)
            adapter = this@BaseResidentListFragment.adapter
            isNestedScrollingEnabled = false
        }
    }

    private fun initRefreshLayout() {
        viewBinding?.rootView?.apply {
            setRefreshHeader(WavePullRefreshHeader(activity))
            setOnRefreshListener {
                // A pull asks the parent to reload this tab by its page type; stopRefresh ends the
                // animation.
                findCallback()?.onTabSelected2(getResidentPageType())
            }
            setReboundDuration(500)
            setEnableAutoLoadMore(false)
            interceptorClassView = listOf(CardMapView::class.java)
        }
    }

    protected open fun setupViews() {
        viewBinding?.banner?.setLoopIfNeeded(lifecycle)
        viewBinding?.banner?.setSourceType(1)
        updateBannerVisibility()
        updateEnabledState()
    }

    // ───── Banner ─────

    private fun updateBannerVisibility() {
        val bannerView = viewBinding?.banner ?: return
        val list = banners
        // A null or empty list hides the banner and resets alpha to 1, so no banner is left
        // invisible.
        if (list == null || list.isEmpty()) {
            bannerView.alpha = 1f
            bannerView.visibility = View.GONE
            return
        }
        // Runs later from the view's queue, so applyBannersDeferred checks the binding and the
        // list again, because either may have changed by then.
        bannerView.post {
            applyBannersDeferred()
        }
    }

    private fun applyBannersDeferred() {
        val bannerView = viewBinding?.banner ?: return
        if (banners.isNullOrEmpty()) return
        // The banner is made visible at alpha 0 while its data is set, and alpha goes back to 1 in
        // a second post only if the banners are still non-empty.
        bannerView.alpha = 0f
        bannerView.visibility = View.VISIBLE
        // A fresh mutable copy is passed, so the stored list is not changed by the filtering.
        bannerView.setDisplayBanners(BannerManager.filterBanners(banners?.toMutableList(), 10))
        bannerView.post {
            val current = banners
            if (current != null && !current.isEmpty()) {
                bannerView.alpha = 1f
            }
        }
    }

    fun setBanners(bannerInfos: List<BannerInfo>?) {
        // The list is copied, so later changes to the caller's list do not reach the stored
        // banners.
        banners = bannerInfos?.toList()
        updateBannerVisibility()
    }

    fun setBannerLooping(loop: Boolean) {
        // Does nothing without a view, and the looping choice is not remembered.
        val bannerView = viewBinding?.banner ?: return
        if (loop) {
            bannerView.refreshAutoScroll()
        } else {
            bannerView.stopLoop()
        }
    }

    // ───── 空状态 ─────

    private fun createEmptyView() {
        // Inflated with no parent, once per view creation; showEmptyState later replaces its image
        // and text.
        emptyView = View.inflate(activity, R.layout.view_empty, null).apply {
            val ivEmpty = findViewById<ImageView>(R.id.iv_empty)
            ivEmpty.setImageResource(R.drawable.icon_empty_no_order)
            (ivEmpty.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                // The margin is set only when the image's layout params support margins.
                topMargin = DisplayUtils.dpToPx(requireContext(), 60f)
                ivEmpty.layoutParams = this
            }
            findViewById<TextView>(R.id.tv_empty).apply {
                text = "休息一下\n劳逸结合"
            }
        }
    }

    fun showEmptyState(residentWorkStatus: Int) {
        // The list is cleared before the empty view is attached, so the adapter has no rows and
        // shows the empty layout.
        orderTasks.clear()
        adapter?.refreshList()
        emptyView?.also { layout ->
            var message: String
            // For example, page type 0 with status 203 gives the all-finished title; page type 3
            // with status 203 goes to getEmptyMessage and, since 203 is not 302, gets the general
            // icon and the no-rest title.
            if (getResidentPageType() != 3 && residentWorkStatus == 203) {
                message = layout.findViewById<ImageView>(R.id.iv_empty).let { ivEmpty ->
                    ivEmpty.setImageResource(R.drawable.icon_empty_no_order)
                    getString(R.string.rdt_all_order_finish_title)
                }
            } else {
                message = getEmptyMessage(layout.findViewById(R.id.iv_empty), residentWorkStatus)
            }
            layout.findViewById<TextView>(R.id.tv_empty).text = message
            adapter?.setEmptyView(layout)
        }
    }

    /**
     * Sets the icon as a side effect as well as returning the message.
     */
    private fun getEmptyMessage(ivEmpty: ImageView, residentWorkStatus: Int): String {
        return if (residentWorkStatus == 302) {
            ivEmpty.setImageResource(R.drawable.icon_empty_no_order)
            getString(R.string.rdt_rest_empty_title)
        } else {
            ivEmpty.setImageResource(R.drawable.icon_empty_general)
            getString(R.string.rdt_no_rest_empty_title)
        }
    }

    // ───── 列表操作 ─────

    fun setBottomPadding(bottom: Int) {
        this.bottomPadding = bottom
        viewBinding?.rvResidentList?.apply {
            // With clipToPadding off, rows can scroll into the bottom padding area.
            clipToPadding = false
            setPadding(paddingLeft, paddingTop, paddingRight, bottom)
        }
    }

    fun setOrderTasks(taskList: List<OrderTaskInfo>?) {
        orderTasks.clear()
        // A null list leaves the tasks empty.
        taskList?.let { orderTasks.addAll(it) }
        adapter?.refreshList()
    }

    fun setListEnabled(enable: Boolean) {
        listEnabled = enable
        updateEnabledState()
    }

    private fun updateEnabledState() {
        viewBinding?.banner?.isEnabled = listEnabled
    }

    fun setRefreshEnabled(enable: Boolean) {
        // Not stored, so it is lost when the view is recreated.
        viewBinding?.rootView?.setEnableRefresh(enable)
    }

    fun stopRefresh() {
        viewBinding?.rootView?.finishRefresh()
    }

    fun refreshAdapter() {
        adapter?.notifyDataSetChanged()
    }

    fun notifyOrderChanged(order: Order?) {
        if (order == null) return
        val dataList = adapter?.data
        if (dataList.isNullOrEmpty()) return
        // Every row with a matching order id is updated, not just the first one.
        for (i in dataList.indices) {
            val task = dataList[i] ?: continue
            if (task.order?.id == order.id) {
                adapter?.notifyItemChanged(i)
            }
        }
    }

    /**
     * Returns the index of the first row whose order id matches. Returns null for a null id, when
     * there is no adapter, or when no row matches.
     */
    fun findOrderIndex(orderId: Long?): Int? {
        if (orderId == null) return null
        val dataList = adapter?.data ?: return null
        for (i in dataList.indices) {
            val task = dataList[i] ?: continue
            if (task.order?.id == orderId) return i
        }
        return null
    }

    fun smoothScrollToPosition(position: Int) {
        viewBinding?.rvResidentList?.smoothScrollToPosition(position)
    }

    fun scrollToPositionTop(position: Int) {
        val layoutManager = viewBinding?.rvResidentList?.layoutManager
        if (layoutManager is LinearLayoutManager) {
            // Puts the item at the top edge; does nothing for other layout managers.
            layoutManager.scrollToPositionWithOffset(position, 0)
        }
    }

    /**
     * Returns null when the parent is not a TaskCardListener, and then every callback is dropped.
     */
    protected fun findCallback(): TaskCardListener? = parentFragment as? TaskCardListener
}
