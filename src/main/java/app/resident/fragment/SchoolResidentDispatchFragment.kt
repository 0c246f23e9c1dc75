/*
 * Shows school-delivery order cards in a RecyclerView with two tabs, pull-to-refresh, a batch
 * select-all checkbox and per-item actions, acting as the view that a
 * SchoolResidentDispatchPresenter drives. onViewCreated builds the adapter around taskInfoList and
 * calls queryOrderList(selectAllEnabled); the presenter answers through showTaskCards,
 * showOrderList, onRefreshComplete, hideProgress and showErrorPage. taskInfoList is the adapter's
 * backing list, allSelected mirrors the header checkbox, and selectAllEnabled follows the chosen
 * tab into every query. All countdown runnables share one main-thread handler that is cleared when
 * new cards arrive or the view is destroyed. injectMethod must create the presenter before
 * onResume or onViewCreated run.
 */
package app.resident.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.common.ActivityWebView
import com.velvafen.mobile.delivery.event.OrderOperationEvent
import com.velvafen.mobile.delivery.event.UpdateSlideGrayOrSwitchEvent
import com.velvafen.mobile.delivery.pojo.AttractNewUserInfo
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.view.WavePullRefreshHeader
import com.velvafen.mobile.resident.R
import com.velvafen.mobile.resident.home.adapter.SchoolDeliveryAdapter
import com.velvafen.mobile.resident.pojo.event.SchoolDidFinishAllOrderEvent
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.pelbeza.commons.view.DDToast

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import app.core.click.ClickGuard
import app.launch2.MainLauncher
import web.urls.WebUrls
import app.navigation.RouteNavigator
import app.common.permission.ViewAnimations
import app.click.ClickUtils
import app.order.barcode.SignFlowPresenter
import app.resident.task.presenter.ResidentTaskListView
import app.order.presenter.ResidentHomePresenter2
import app.order.presenter.SchoolResidentDispatchPresenter
import app.common.toggle.TabHelper
import app.order.selection.SelectedCountFormatter
import app.base.fragment.BaseFragment
import app.util3.AppContextHolder
import app.util3.CollectionUtils

import kotlin.jvm.JvmStatic

import kotlinx.android.synthetic.main.fragment_school_resident_dispatch.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SchoolResidentDispatchFragment : BaseFragment(), ResidentTaskListView {

    private lateinit var dispatchPresenter: SchoolResidentDispatchPresenter
    /**
     * Returns null until injectMethod has run; assigning null is ignored, so this property can
     * replace the presenter but never unset it.
     */
    var schoolResidentDispatchPresenter: SchoolResidentDispatchPresenter?
        get() = if (this::dispatchPresenter.isInitialized) dispatchPresenter else null
        set(value) { if (value != null) dispatchPresenter = value }
    /**
     * Set only through setDeliveryPresenterRef; while null, the left and right operate buttons and
     * the post-countdown real-time refresh do nothing.
     */
    private var deliveryPresenter: ResidentHomePresenter2? = null
    private var adapter: SchoolDeliveryAdapter? = null
    /**
     * Every countdown runnable is posted here, so one removeCallbacksAndMessages(null) in
     * showTaskCards or onDestroyView cancels all of them at once.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * True while the first tab is picked and false for the second; passed to every queryOrderList
     * call.
     */
    private var selectAllEnabled = true
    /**
     * The adapter holds this exact instance, so showTaskCards refills it with clear and addAll
     * rather than assigning a new list.
     */
    var taskInfoList: ArrayList<OrderTaskInfo> = ArrayList()
    /**
     * Starts true so the header shows checked before the first result; onRefreshComplete later
     * replaces it with the presenter's isAllChecked answer.
     */
    private var allSelected: Boolean = true

    override fun ifNeedEventBus(): Boolean = true

    override fun createLayoutId(): Int = R.layout.fragment_school_resident_dispatch

    /**
     * Any order operation reuses onResume, which redraws the header checkbox and queries the list
     * again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHandleOrderOperationEvent(event: OrderOperationEvent) {
        onResume()
    }

    /**
     * Creates the presenter and binds this fragment as its view; the other methods read the
     * lateinit field directly and would throw an uninitialized-property error if this had not run
     * first.
     */
    override fun injectMethod() {
        super.injectMethod()
        dispatchPresenter = SchoolResidentDispatchPresenter().apply {
            bindView(this@SchoolResidentDispatchFragment)
        }
    }

    override fun onDestroy() {
        // The isInitialized guard lets destruction proceed even when injectMethod never created
        // the presenter.
        if (this::dispatchPresenter.isInitialized) {
            dispatchPresenter.destroyPresenter()
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        if (this::dispatchPresenter.isInitialized) {
            dispatchPresenter.onViewDestroyed()
            dispatchPresenter.detachView()
        }
        // Cancels pending countdown ticks so none of them touch adapter rows after the view is
        // gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // The synthetic view is null when no view exists, for example when an event handler calls
        // onResume then, so the icon is only set if it is present.
        if (iv_checkBox_school_resident_dispatch_batch != null)
            if (allSelected) iv_checkBox_school_resident_dispatch_batch.setImageResource(R.drawable.check_style_round_checked)
            else iv_checkBox_school_resident_dispatch_batch.setImageResource(R.drawable.check_style_round_unchecked)

        dispatchPresenter.queryOrderList(selectAllEnabled)
    }

    fun initTabLayout() {
        // Builds two tabs; index 0 shows the select-all row and the refresh text and queries with
        // true, any other index hides both and queries with false.
        TabHelper().apply {
            addTabs(tl_school_resident_dispatch_batch,
                object : TabHelper.OnTabPickedListener {
                    override fun onTabPicked(index: Int) {
                        if (index == 0) {
                            //全选模块显示
                            ll_school_resident_dispatch_batch_all_selelct.visibility = View.VISIBLE
                            tv_refresh_school_delivery_resident_dispatch.visibility = View.VISIBLE
                            selectAllEnabled = true
                            dispatchPresenter!!.queryOrderList(selectAllEnabled)
                        } else {
                            //全选模块不显示
                            ll_school_resident_dispatch_batch_all_selelct.visibility = View.GONE
                            tv_refresh_school_delivery_resident_dispatch.visibility = View.GONE
                            selectAllEnabled = false
                            dispatchPresenter!!.queryOrderList(selectAllEnabled)
                        }
                    }
                },
                arrayOf(
                    AppContextHolder.context.getString(R.string.rdt_school_order),
                    AppContextHolder.context.getString(R.string.rdt_school_common_order)),
                //选中的tab
                R.drawable.shape_bg_008cff_corner_18dp,
                //默认的tab
                R.drawable.shape_round_18dp_bg_f8f8f8,
                //选中的字体颜色
                R.color.blue_008cff,
                //默认的字体颜色
                R.color.gray_666666,
                //上下文
                context = AppContextHolder.context
            )
        }
    }

    /**
     * Declares no thread mode, so EventBus delivers it on the posting thread; like the operation
     * event it simply re-runs onResume.
     */
    @Subscribe
    fun didFinishAllOrder(event: SchoolDidFinishAllOrderEvent?) {
        onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTabLayout()

        // A fresh list is created for each view creation and passed to the new adapter, keeping
        // the field and the adapter on the same instance.
        taskInfoList = ArrayList()
        adapter = SchoolDeliveryAdapter(activity,taskInfoList,object : OrderSelectListener {
            override fun onOrderSelected(order: Order?) {
                // A logged-out user is sent to the main screen and acceptTask is not called;
                // the item click listener below does the same.
                if (!Transporter.isLogin()) {
                    activity?.let { MainLauncher.launchMainActivity(it) }
                    return
                }
                // The order is passed through as received, including null.
                SignFlowPresenter.getInstance().acceptTask(activity, order, -1L, "")
            }
        }, true)
        rv_school_resident_dispatch_batch.layoutManager = LinearLayoutManager(activity)
        rv_school_resident_dispatch_batch.adapter = adapter
        // Initial load for the current tab.
        dispatchPresenter!!.queryOrderList(selectAllEnabled)

        // Pull-to-refresh calls refresh() and then re-queries with the current tab's flag; rebound
        // takes 500 ms and auto load-more is off.
        srl_school_resident_dispatch_batch.apply {
            setRefreshHeader(WavePullRefreshHeader(activity))
            setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    dispatchPresenter.refresh()
                    dispatchPresenter.queryOrderList(selectAllEnabled)
                }
            })
            setReboundDuration(500)
            setEnableAutoLoadMore(false)
        }

        cl_resident_dispatch.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (ClickGuard.isDebounced(v)) return
                RouteNavigator.openWebViewSimple(WebUrls.getSmsReceiptUrl())
            }

        })

        // Flips every item's check flag to the opposite of allSelected, then onRefreshComplete
        // re-derives allSelected, the icon and the count label from
        // dispatchPresenter.isAllChecked, so that result, not the flip here, is what remains.
        iv_checkBox_school_resident_dispatch_batch.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                if (ClickGuard.isDebounced(v)) return
                if (allSelected) {
                    for (o in adapter!!.data) {
                        o.isSchoolToBeDeliveredCheck = false
                    }
                    iv_checkBox_school_resident_dispatch_batch.setImageResource(R.drawable.check_style_round_unchecked)
                    allSelected = false
                } else {
                    for (o in adapter!!.data) {
                        o.isSchoolToBeDeliveredCheck = true
                    }
                    iv_checkBox_school_resident_dispatch_batch.setImageResource(R.drawable.check_style_round_checked)
                    allSelected = true
                }
                onRefreshComplete()
                adapter?.notifyDataSetChanged()
            }
        })

        // Tapping a card throttles fast clicks, sends logged-out users to the main screen, and
        // accepts the task only when the item and its order are both non-null.
        adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                if (ClickUtils.instance.isClickTooFast()) {
                    return
                }

                if (!Transporter.isLogin()) {
                    activity?.let { MainLauncher.launchMainActivity(it) }
                    return
                }

                if (this@SchoolResidentDispatchFragment.adapter!!.getItem(position) == null) return

                val orderInfo: OrderTaskInfo = this@SchoolResidentDispatchFragment.adapter!!.getItem(position)!!
                val order = orderInfo.order
                if (order != null) SignFlowPresenter.getInstance().acceptTask(activity, order, -1L, "")
            }
        })

        adapter?.setOnItemChildClickListener(createItemChildClickListener())

        // This text is visible only on the first tab; it asks the presenter to refresh the
        // dispatch data rather than re-querying here.
        tv_refresh_school_delivery_resident_dispatch.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (ClickGuard.isDebounced(v)) return
                dispatchPresenter.refreshDeliveryDispatch()
            }
        })

        ll_refresh_school_resident_dispatch.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                if (ClickGuard.isDebounced(v)) return
                // refresh() first, then refreshOrders animates the icon and re-queries.
                dispatchPresenter.refresh()
                refreshOrders()
            }
        })
    }


    //----------更新时间倒计时----------
    override fun showOrderList(refreshTaskInfoList: List<Order>) {
        // Nothing happens for an empty or null list; each order with time left gets its own
        // countdown on the shared handler.
        if (!CollectionUtils.ListChecker.isEmpty(refreshTaskInfoList))
            for (order in refreshTaskInfoList) {
                // Remaining seconds are truncated from milliseconds: a deadline 3,500 ms ahead
                // gives 3, and one already passed gives zero or less, so no countdown starts.
                val remaining = longArrayOf(TimeUnit.MILLISECONDS.toSeconds(order.order_time_limit_second_mill - System.currentTimeMillis()))
                if (remaining[0] > 0) {
                    // The first run is posted immediately and decrements before checking: with 3
                    // it goes 2, 1, 0 at one-second steps and reaches -1 on the fourth run, about
                    // 3 s after posting, which takes the expiry branch.
                    val countDown: Runnable = object : Runnable {
                        override fun run() {
                            remaining[0]--
                            if (remaining[0] >= 0) {
                                handler.postDelayed(this, 1000)
                            } else {
                                // Fixed-time orders switch to timeout_limit_string and redraw
                                // their row at once; other orders get a blank label and, one
                                // second later, a real-time refresh request to deliveryPresenter,
                                // with no row redraw here.
                                if (order.fixed_time_on_count_down) {
                                    order.order_time_limit_string = order.timeout_limit_string
                                    refreshOrderItem(order)
                                } else {
                                    order.order_time_limit_string = ""
                                    handler.postDelayed(object : Runnable {
                                        override fun run() {
                                            deliveryPresenter?.refreshOrderRealTime(order)
                                            handler.removeCallbacks(this)
                                        }
                                    }, 1000)
                                }
                            }
                        }
                    }
                    handler.post(countDown)
                }
            }
    }

    override fun showTaskCards(refreshTaskInfoList: ArrayList<OrderTaskInfo>) {
        // Cancels every running countdown before the list contents are replaced.
        handler.removeCallbacksAndMessages(null)
        taskInfoList.clear()
        taskInfoList.addAll(refreshTaskInfoList)
        adapter?.refreshAdapter()

        if (iv_checkBox_school_resident_dispatch_batch != null)
            // Re-enables the checkbox that showErrorPage disables.
            iv_checkBox_school_resident_dispatch_batch.isEnabled = true
    }

    /**
     * Called after each query result and after every selection change, so the header icon and
     * count label always come from the presenter's view of the items.
     */
    override fun onRefreshComplete() {
        if (dispatchPresenter.isAllChecked()) {
            iv_checkBox_school_resident_dispatch_batch.setImageResource(R.drawable.check_style_round_checked)
            allSelected = true
        } else {
            iv_checkBox_school_resident_dispatch_batch.setImageResource(R.drawable.check_style_round_unchecked)
            allSelected = false
        }
        SelectedCountFormatter().showSelectedCount(dispatchPresenter.getSelectedCountLabel(), tv_school_resident_dispatch_batch_select_count)
    }

    /**
     * Hides the status and retry layouts and stops the refresh spinner.
     */
    override fun hideProgress() {
        layout_work_status_school_resident_dispatch_batch.visibility = View.GONE
        layout_retry_school_resident_dispatch_batch.visibility = View.GONE
        srl_school_resident_dispatch_batch.finishRefresh()
    }

    override fun showErrorPage() {
        // Clears the shared list so the adapter shows no rows before the empty-state layout
        // appears.
        taskInfoList.clear()
        //初始化未有任何订单
        adapter?.refreshAdapter()
        srl_school_resident_dispatch_batch.finishRefresh()

        // The status layout shows the empty-order text with its retry button hidden, so leaving
        // this state needs a refresh, tab change or resume.
        layout_work_status_school_resident_dispatch_batch.visibility = View.VISIBLE
        val retryView = layout_retry_school_resident_dispatch_batch
        retryView.visibility = View.VISIBLE
        val emptyView = retryView.findViewById<TextView>(R.id.tv_empty)
        val retryTv = retryView.findViewById<CommonButtonLinearLayout>(R.id.tv_work_status_retry)
        retryTv.visibility = View.GONE//不能他重试
        emptyView.text = AppContextHolder.context.getString(R.string.rdt_school_empty_order)

        // The header is unchecked and disabled until showTaskCards re-enables it; allSelected
        // itself is left as it was.
        if (iv_checkBox_school_resident_dispatch_batch != null) {
            iv_checkBox_school_resident_dispatch_batch.setImageResource(R.drawable.check_style_round_unchecked)
            iv_checkBox_school_resident_dispatch_batch.isEnabled = false
            tv_school_resident_dispatch_batch_select_count.text = AppContextHolder.context.getString(R.string.rdt_school_default_no_select)
        }
    }

    override fun showMessage(msg: String) {
        DDToast.showToast(msg)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSlideGrayOrSwitchEvent(slideGrayOrSwitchEvent: UpdateSlideGrayOrSwitchEvent?) {
        // Redraws every row when that event arrives.
        adapter?.notifyDataSetChanged()
    }

    /**
     * 外部操作列表
     */
    fun refreshOrderItem(order: Order?) {
        // Scans all rows and calls notifyItemChanged at each index whose order id equals the given
        // order's id; rows without an order are skipped, and a null order matches nothing.
        if (adapter?.getData() != null) {
            if (adapter?.getData()?.size!! > 0) {
                for (i in 0 until adapter!!.getData().size) {
                    val orderTaskModel = adapter!!.getData()[i]
                    val mOrder = orderTaskModel.getOrder() ?: continue
                    val mOrderId = mOrder.getId()
                    if (order != null) if (mOrderId == order.id) {
                        adapter!!.notifyItemChanged(i)
                    }
                }
            }
        }
    }

    /**
     * Child clicks run the same throttle and login checks as item clicks and ignore rows without
     * an order, then act by the view id that was clicked.
     */
    fun createItemChildClickListener(): BaseQuickAdapter.OnItemChildClickListener {
        val listener =
            BaseQuickAdapter.OnItemChildClickListener {
                    baseQuickAdapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int ->

                if (ClickUtils.instance.isClickTooFast()) {
                    return@OnItemChildClickListener
                }

                if (!Transporter.isLogin()) {
                    activity?.let { MainLauncher.launchMainActivity(it) }
                    return@OnItemChildClickListener
                }
                if (adapter!!.getItem(position) == null
                    || (adapter!!
                        .getItem(position) as OrderTaskInfo).order == null
                ) return@OnItemChildClickListener

                val orderInfo = adapter!!.getItem(position) as OrderTaskInfo

                val order = orderInfo.order
                when (view.id) {
                    R.id.ll_resident_attract -> {
                        // Opens the web view only when the order carries attract-new-user info;
                        // otherwise the click is dropped.
                        val attractNewUserInfo: AttractNewUserInfo = order?.attract_new_user_info ?: return@OnItemChildClickListener
                        startActivity(ActivityWebView.createIntent(activity, attractNewUserInfo.link_url))
                    }
                    R.id.tv_resident_operate_left -> {
                        // When deliveryPresenter is set, checkOrderGuide gates the action and
                        // false stops it; when it is null, neither the gate nor the action runs.
                        if (deliveryPresenter != null && !deliveryPresenter!!.checkOrderGuide(activity, order)) {
                            return@OnItemChildClickListener
                        }

                        if (deliveryPresenter != null) {
                            deliveryPresenter!!.dispatchOrderProcess(order)
                        }
                    }
                    R.id.psbtn_resident_operate_right -> {
                        if (deliveryPresenter != null && !deliveryPresenter!!.checkOrderGuide(activity, order)) {
                            return@OnItemChildClickListener
                        }

                        if (deliveryPresenter != null) {
                            deliveryPresenter!!.handleOrderClick(order)
                        }
                    }
                    R.id.checkBox_school_delivery, R.id.ll_checkBox_school_delivery -> {
                        // Toggles this row's flag, redraws only that row, then recomputes the
                        // header checkbox and count through onRefreshComplete.
                        adapter!!.getItem(position)!!.isSchoolToBeDeliveredCheck = !adapter!!.getItem(position)!!.isSchoolToBeDeliveredCheck
                        adapter!!.notifyItemChanged(position)
                        onRefreshComplete()
                    }
                    else -> {
                    }
                }

            }

        return listener
    }

    fun refreshOrders() {
        // Rotates the button's left icon from 0 to 180 degrees with a 400 ms duration when that
        // icon exists.
        ll_refresh_school_resident_dispatch.getTextLeftImageView()?.let {
            val animator = ViewAnimations.animateRotation(it, 0f, 180f)
            animator.duration = 400
        }
        // Skips the query once the fragment is detached; the animation above has already been set
        // up.
        if (isDetached) {
            return
        }
        dispatchPresenter.queryOrderList(selectAllEnabled)
    }

    fun setDeliveryPresenterRef(schoolDeliveryPresenter: ResidentHomePresenter2?) {
        deliveryPresenter = schoolDeliveryPresenter
    }

    companion object {

        @JvmStatic
        fun newInstance(presenter: ResidentHomePresenter2?): SchoolResidentDispatchFragment {
            val fragment = SchoolResidentDispatchFragment()
            fragment.setDeliveryPresenterRef(presenter)
            return fragment
        }
    }

}
