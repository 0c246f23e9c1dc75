/*
 * Shows a pull-to-refresh list of one supplier's orders under two tabs, lets the user check school
 * orders one by one or all at once, and submits the checked ones. Every reload goes through the
 * presenter's loadAvailableOrders with the current tab flag and supplierId. The presenter then
 * calls back showOrderCards or showEmptyOrders, hideProgress and onRefreshComplete. The row list
 * is shared with the adapter and refilled in place. Each row's check state lives on its
 * OrderTaskInfo, while the select-all icon and the selected count are recomputed from the
 * presenter. Resuming, and either subscribed event, trigger a fresh load.
 */
package com.velvafen.mobile.resident.home

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.velvafen.mobile.delivery.common.ActivityWebView
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.OrderOperationEvent
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.view.WavePullRefreshHeader
import com.velvafen.mobile.resident.R
import com.velvafen.mobile.resident.home.adapter.SchoolDeliveryAdapter
import com.velvafen.mobile.resident.pojo.event.SchoolDidAcceptAllOrderEvent
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout
import com.google.android.material.tabs.TabLayout
import app.core.click.ClickGuard
import app.order.barcode.SignFlowPresenter
import app.launch2.MainLauncher
import app.common.permission.ViewAnimations
import app.click.ClickUtils
import app.order.selection.SelectedCountFormatter
import app.resident.fragment.OrderSelectListener
import app.resident.task.presenter.ResidentOrderListView
import app.order.presenter.SchoolOrderPresenter
import app.common.toggle.TabHelper
import com.pelbeza.commons.tools.Container
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlin.jvm.JvmField
import kotlinx.android.synthetic.main.activity_school_accept.*
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe

//抢单列表页面

@Route(path = "/school/accept/activity")
class ActivitySchoolAccept : ImdadaActivity(), ResidentOrderListView {

    /**
     * Mirrors the select-all icon and starts true. The select-all click and onRefreshComplete
     * change it, and onResume redraws the icon from it.
     */
    private var isAllSelected: Boolean = true
    private var schoolDeliveryAdapter: SchoolDeliveryAdapter? = null
    /**
     * The same instance is handed to the adapter in onCreate, so showOrderCards and
     * showEmptyOrders clear and refill it rather than reassign it; a new list would not reach the
     * adapter.
     */
    private var orderList = ArrayList<OrderTaskInfo>()
    /**
     * The getter builds a new listener on each read; it is read once, when attached to the
     * adapter. A fast click is dropped first, then a logged-out user is sent to the main screen
     * before any row is touched.
     */
    private val itemChildClickListener: BaseQuickAdapter.OnItemChildClickListener
        get() = BaseQuickAdapter.OnItemChildClickListener { _, view, position ->
            if (ClickUtils.instance.isClickTooFast()) return@OnItemChildClickListener
            // Launches the main screen when logged out and skips the rest of the click.
            if (!Transporter.isLogin()) {
                MainLauncher.launchMain(getActivity())
                return@OnItemChildClickListener
            }
            // Checked before the cast, because a missing item would make the cast throw.
            if (schoolDeliveryAdapter!!.getItem(position) == null) return@OnItemChildClickListener
            val orderTaskInfo = schoolDeliveryAdapter!!.getItem(position) as OrderTaskInfo
            // Rows without a task ignore both the attract link and the checkbox.
            if (orderTaskInfo.task == null) return@OnItemChildClickListener
            val curOrder = orderTaskInfo.order
            when (view.id) {
                R.id.ll_resident_attract -> {
                    if (curOrder == null) return@OnItemChildClickListener
                    // The web view opens only when the order carries attract_new_user_info, using
                    // its link_url.
                    val info = curOrder.attract_new_user_info?: return@OnItemChildClickListener
                    startActivity(ActivityWebView.createIntent(getActivity(), info.link_url))

                }
                // The box and its wrapper both flip this row's flag and redraw only this row.
                // onRefreshComplete then asks the presenter again for the all-checked state and
                // the count.
                R.id.checkBox_school_delivery, R.id.ll_checkBox_school_delivery -> {
                    schoolDeliveryAdapter!!.let {
                        val taskInfo = it.getItem(position) as OrderTaskInfo
                        taskInfo.isSchoolToBeDeliveredCheck = !taskInfo.isSchoolToBeDeliveredCheck

                        it.notifyItemChanged(position)
                        onRefreshComplete()
                    }

                }
                else -> {
                }
            }
        }
    /**
     * Lateinit, so onLayoutReady must have run before onCreate reaches its first load, or reading
     * it throws.
     */
    private lateinit var presenter: SchoolOrderPresenter

    /**
     * Filled by ARouter.inject in onCreate from the extra under this key, and stays empty when the
     * extra is absent.
     */
    @Autowired(name = "activity_school_accept_supplier_id")
    @JvmField
    var supplierId: String = ""
    @Autowired(name = "activity_school_accept_supplier_name")
    @JvmField
    var supplierName: String = ""
    /**
     * True while tab 0 is picked. It is passed to every load and decides whether a load first
     * clears the task ids.
     */
    private var isSchoolOrderTab = true
    /**
     * Guards only the pull-to-refresh path: loadOrders sets it and hideProgress clears it.
     */
    private var isLoading = false

    override fun getLayoutId(): Int = R.layout.activity_school_accept

    override fun onLayoutReady() {
        presenter = SchoolOrderPresenter()
        presenter!!.attachView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs before the title is set, so the title uses the injected supplierName.
        ARouter.getInstance().inject(this)

        eventBus.register(this)
        title = supplierName

        initTabLayout()

        // A pull-down goes through loadOrders, which adds the login and in-flight checks.
        srl_school_accept_batch.setRefreshHeader(WavePullRefreshHeader(this))
        srl_school_accept_batch.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadOrders()
            }

        })
        srl_school_accept_batch.setReboundDuration(500)
        srl_school_accept_batch.setEnableAutoLoadMore(false)

        orderList = ArrayList()
        // The row callback accepts a single order straight away through SignFlowPresenter, with -1
        // and an empty string as the extra arguments.
        schoolDeliveryAdapter = SchoolDeliveryAdapter(this, orderList, object : OrderSelectListener {
            override fun onOrderSelected(order: Order?) {
                if (!Transporter.isLogin()) {
                    MainLauncher.launchMain(getActivity())
                    return
                }
                SignFlowPresenter.getInstance().acceptTask(getActivity(), order, -1, "")
            }
        }, true)

        schoolDeliveryAdapter!!.onItemChildClickListener = itemChildClickListener

        rv_school_accept_batch.layoutManager = LinearLayoutManager(this@ActivitySchoolAccept)
        rv_school_accept_batch.adapter = schoolDeliveryAdapter

        presenter!!.loadAvailableOrders(isSchoolOrderTab, supplierId)

        // Sets every row to the opposite of isAllSelected. For example, when it is true all flags
        // become false and the icon shows unchecked. onRefreshComplete then recomputes the icon
        // and isAllSelected from the presenter, so the presenter's answer wins.
        iv_checkBox_school_accept_batch.setOnClickListener { v ->
            if (ClickGuard.isFastClick(v)) return@setOnClickListener
            if (isAllSelected) {
                for (taskInfo in schoolDeliveryAdapter!!.getData()) {
                    taskInfo.isSchoolToBeDeliveredCheck = false
                }

                iv_checkBox_school_accept_batch.setImageResource(R.drawable.check_style_round_unchecked)
                isAllSelected = false
            } else {
                for (taskInfo in schoolDeliveryAdapter!!.getData()) {
                    taskInfo.isSchoolToBeDeliveredCheck = true

                }
                iv_checkBox_school_accept_batch.setImageResource(R.drawable.check_style_round_checked)
                isAllSelected = true
            }
            onRefreshComplete()
            schoolDeliveryAdapter!!.notifyDataSetChanged()
        }

        // Clears the presenter's task ids before reloading, on either tab.
        ll_refresh_school_delivery_accept.setOnClickListener { v ->
            if (ClickGuard.isFastClick(v)) return@setOnClickListener
            presenter!!.clearTaskIds()
            refreshWithRotation()
        }
        tv_accept_school_accept_batch.setOnClickListener { v ->
            if (ClickGuard.isFastClick(v)) return@setOnClickListener
            presenter!!.submitSchoolOrders()
        }


    }

    /**
     * Detaches the view before cancelling progress, so no callback reaches this activity while it
     * is torn down.
     */
    override fun onDestroy() {
        presenter!!.detachView()
        presenter!!.cancelProgress()
        super.onDestroy()
    }

    /**
     * Tab 0 is the school list and shows the accept button and the select-all row; any other
     * position hides both. A tab change passes true as the third argument, which comes back as
     * changeTab in showOrderCards.
     */
    private fun initTabLayout() {
        val tabHelper = TabHelper()
        val tabLayout = findViewById<TabLayout>(R.id.tl_school_accept_batch)
        val listener = object : TabHelper.OnTabPickedListener {
            override fun onTabPicked(postition: Int) {
                when (postition) {
                    0 -> {
                        isSchoolOrderTab = true
                        presenter.loadAvailableOrders(isSchoolOrderTab, supplierId, true)
                        tv_accept_school_accept_batch.visibility = View.VISIBLE
                        ll_school_accept_batch_check.visibility = View.VISIBLE
                    }
                    else -> {
                        isSchoolOrderTab = false
                        presenter.loadAvailableOrders(isSchoolOrderTab, supplierId, true)
                        tv_accept_school_accept_batch.visibility = View.GONE
                        ll_school_accept_batch_check.visibility = View.GONE
                    }
                }
            }
        }
        // The title order must match the positions handled above: school orders first, common
        // orders second.
        val titles = arrayOf(
            Container.context.getString(R.string.rdt_school_order),
            Container.context.getString(R.string.rdt_school_common_order)
        )
        tabHelper.addTabs(tabLayout, listener, titles, R.drawable.shape_bg_008cff_corner_18dp, R.drawable.shape_round_18dp_bg_f8f8f8, R.color.blue_008cff, R.color.gray_666666, context = Container.context)
    }

    /**
     * On a tab change it reattaches a fresh layout manager and the adapter, then scrolls to the
     * top. The select-all box is re-enabled because showEmptyOrders disables it.
     */
    override fun showOrderCards(list: List<OrderTaskInfo>, changeTab: Boolean) {
        if (changeTab) {
            rv_school_accept_batch?.let {
                rv_school_accept_batch.layoutManager = LinearLayoutManager(this)
                rv_school_accept_batch.adapter = schoolDeliveryAdapter
            }
        }

        orderList.clear()
        orderList.addAll(list)
        schoolDeliveryAdapter?.refreshAdapter()

        if (changeTab) {
            rv_school_accept_batch?.smoothScrollToPosition(0)
        }

        iv_checkBox_school_accept_batch?.isEnabled = true
    }

    /**
     * Shows the status and retry layouts as an empty state, hides the reload button and swaps in
     * the empty text. It also disables select-all and resets the count text. isAllSelected is left
     * as it was, so onResume can still draw the checked icon.
     */
    override fun showEmptyOrders() {
        orderList!!.clear()
        schoolDeliveryAdapter?.refreshAdapter()
        srl_school_accept_batch!!.finishRefresh()
        layout_work_status_school_accept_batch!!.visibility = View.VISIBLE
        layout_retry_school_accept_batch!!.visibility = View.VISIBLE
        val emptyText = layout_retry_school_accept_batch!!.findViewById<TextView>(R.id.tv_empty)
        val reloadBtn = layout_retry_school_accept_batch!!.findViewById<CommonButtonLinearLayout>(R.id.tv_work_status_retry)
        reloadBtn.visibility = View.GONE
        emptyText.text = Container.context.getString(R.string.rdt_school_empty_order)
        iv_checkBox_school_accept_batch?.let {
            it.setImageResource(R.drawable.check_style_round_unchecked)
            it.isEnabled = false
            tv_school_accept_batch_select_count.text = Container.context.getString(R.string.rdt_school_default_no_select)
        }
    }

    /**
     * When logged out it finishes the refresh so the header stops spinning. If a load is already
     * running nothing starts, and the header is left for hideProgress to finish.
     */
    private fun loadOrders() {
        if (!Transporter.isLogin()) {
            MainLauncher.launchMain(this)
            srl_school_accept_batch.finishRefresh()
            return
        }
        if (!isLoading) {
            // Only the school tab drops its task ids before reloading.
            if (isSchoolOrderTab) {
                presenter.clearTaskIds()
            }
            isLoading = true
            presenter.loadAvailableOrders(isSchoolOrderTab, supplierId)
        }
    }

    /**
     * Sets a 0 to 180 degree rotation of 200 ms on the button's left image, when one exists. The
     * reload is skipped once the activity is finishing or destroyed.
     */
    private fun refreshWithRotation() {
        val leftImageView = ll_refresh_school_delivery_accept.getTextLeftImageView()
        leftImageView?.let {
            val animator = ViewAnimations.animateRotation(leftImageView, 0.toFloat(), 180f)
            animator.duration = 200
        }

        if (!isDestroyed && !isFinishing) {
            presenter.loadAvailableOrders(isSchoolOrderTab, supplierId)
        }
    }

    /**
     * Uses EventBus's default posting thread and calls onResume directly, which redraws the
     * select-all icon and reloads.
     */
    @Subscribe
    fun didFinishAllOrder(schoolDidAcceptAllOrderEvent: SchoolDidAcceptAllOrderEvent?) {
        //完成校园订单 刷新
        onResume()
    }


    /**
     * The presenter decides whether every school row is checked, and that result sets both the
     * icon and isAllSelected. The count text comes from the presenter's selected summary.
     */
    override fun onRefreshComplete() {
        val isAllSchoolChecked = presenter.isAllSchoolChecked()
        if (isAllSchoolChecked) {
            iv_checkBox_school_accept_batch.setImageResource(R.drawable.check_style_round_checked)
        } else {
            iv_checkBox_school_accept_batch.setImageResource(R.drawable.check_style_round_unchecked)
        }
        isAllSelected = isAllSchoolChecked

        val textView = findViewById<TextView>(R.id.tv_school_accept_batch_select_count)
        SelectedCountFormatter().showSelectedCount(presenter.getSelectedSummary(), textView)
    }

    /**
     * Clears isLoading so the next pull-to-refresh can start a load.
     */
    override fun hideProgress() {
        layout_work_status_school_accept_batch!!.visibility = View.GONE
        layout_retry_school_accept_batch!!.visibility = View.GONE
        isLoading = false
        srl_school_accept_batch!!.finishRefresh()
    }

    /**
     * Delivered on the main thread, because onResume touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHandleOrderOperationEvent(event: OrderOperationEvent) {
        onResume()
    }

    /**
     * Redraws the icon from the stored flag, then reloads without the tab-change flag, so the list
     * is not reattached or scrolled.
     */
    override fun onResume() {
        super.onResume()
        iv_checkBox_school_accept_batch?.let {
            if (isAllSelected) {
                iv_checkBox_school_accept_batch.setImageResource(R.drawable.check_style_round_checked)
            } else {
                iv_checkBox_school_accept_batch.setImageResource(R.drawable.check_style_round_unchecked)
            }
        }

        presenter.loadAvailableOrders(isSchoolOrderTab, supplierId)
    }
}
