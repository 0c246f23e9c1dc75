/*
 * Shows a courier's in-transit freight tasks as tabs, lists the orders of the selected task, and
 * runs single-order and batch actions on them through two presenters. On view creation the status
 * filter is read from the arguments and the views are wired, then a first task load is requested.
 * showTaskList rebuilds the tabs and keeps the earlier selection where it can. updateTabs then
 * asks for the selected task's orders, which come back through showOrderDetail. Batch mode fills
 * the shared orders list, restricts checking to orders at one customer coordinate and labels the
 * batch button from the first order's status. Pull-to-refresh, the event-bus event and refresh()
 * all reload tasks with the same filter.
 */
package freight.task.list

import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.view.WavePullRefreshHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.velvafen.mobile.freight.R
import com.velvafen.mobile.freight.event.FreightInWarehouseRefreshDataEvent
import com.velvafen.mobile.freight.mytask.adapter.InTransitFreightTaskListAdapter
import com.velvafen.mobile.freight.pojo.FreightOrderDetailNew
import com.velvafen.mobile.freight.pojo.FreightTask
import com.velvafen.mobile.freight.pojo.FreightTaskListResult
import com.velvafen.mobile.freight.pojo.OrderTypeStatus
import com.velvafen.mobile.freight.receipt.ActivitySignReceipt
import com.velvafen.mobile.freight.search.ActivitySearchOrder
import com.google.android.material.tabs.TabLayout
import com.pelbeza.commons.view.DDToast
import org.greenrobot.eventbus.Subscribe
import java.io.Serializable
import app.core.click.ClickGuard
import app.navigation.RouteNavigator
import app.common.permission.PhoneHelper
import app.common.permission.WorkModeUtils
import app.event.gateway.LocationPermissionUtils
import app.ui.recycler.divider.DividerDecoration
import app.map.geo.MapNavigator
import app.order.timer.routeplan.TravelModes
import app.task.view.ProgressListener
import app.util3.AppContextHolder
import app.util3.CollectionUtils
import app.util3.DisplayUtils
import app.util3.EventParams
import app.freight.dialog.OrderTypeDialog
import freight.detail.FreightDetailPresenter
import freight.detail.FreightDetailView
import freight.tasklist.TaskListView
import freight.order.presenter.FreightTaskListPresenter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import app.base.fragment.BaseFragment

/**
 * Implements both TaskListView and FreightDetailView, so the task-list presenter and the detail
 * presenter each call back into this fragment.
 */
class FreightTaskListFragment2 : BaseFragment(), TaskListView, FreightDetailView {

    /**
     * Both presenters are created and attached in injectMethod and detached in onDestroyView; the
     * null-safe calls make clicks that arrive before injection do nothing.
     */
    private var taskListPresenter: FreightTaskListPresenter? = null
    private var orderPresenter: FreightDetailPresenter? = null
    private var adapter: InTransitFreightTaskListAdapter? = null
    /**
     * Tasks from the last non-empty load, indexed like the tabs: tab i stands for taskList[i]. It
     * is null until the first non-empty result.
     */
    private var taskList: List<FreightTask>? = null
    /**
     * Set by updateTabs to the task of the selected tab, and read by the address-detail click.
     */
    var selectedTask: FreightTask? = null
        private set
    private var selectedTaskId = 0L
    /**
     * Rebuilt by showOrderDetail from the loaded orders. While it is null the bulk-operations
     * button does nothing.
     */
    var orderTypeStatus: OrderTypeStatus? = null
        private set
    /**
     * The last order detail from the detail presenter. The search, repick and bulk-operation
     * handlers read its orderList.
     */
    var freightDetail: FreightOrderDetailNew? = null
        private set

    /**
     * Set by updateOperationBar when the first batch order's status allows no batch action, so
     * updateCheckedCount does not enable the batch button again.
     */
    private var batchOperationDisabled = false

    /**
     * 跳转进来传递过来的参数
     */
    private var extraStatus = ""


    /**
     * Attaches each presenter to this fragment as its view, the pairing that onDestroyView undoes.
     */
    override fun injectMethod() {
        taskListPresenter = FreightTaskListPresenter()
        taskListPresenter?.attachView(this)

        orderPresenter = FreightDetailPresenter()
        orderPresenter?.attachView(this)
    }

    override fun createLayoutId() = R.layout.fragment_freight_task_list_new

    override fun ifNeedEventBus() = true

    /**
     * The presenters are detached before the base teardown, so no callback reaches a view that is
     * being destroyed through them afterwards.
     */
    override fun onDestroyView() {
        taskListPresenter?.detachView()
        orderPresenter?.detachView()
        super.onDestroyView()
    }

    /**
     * Arguments are read before initView so extraStatus is set before the refresh listener can use
     * it. Despite its name, showEmptyList then starts the first task load.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        readArguments()

        initView()

        showEmptyList()
    }

    private fun readArguments() {
        extraStatus = parseStatusArgs(arguments)
    }


    /**
     * Joins the int array into a comma-separated string, e.g. [2, 3, 9] gives "2,3,9". A null
     * bundle, a missing key or an empty array gives "".
     */
    private fun parseStatusArgs(bundle: Bundle?): String {
        val array = bundle?.getIntArray("extra_status_array")
        if (array == null || array.isEmpty()) return ""
        return buildString {
            append(array[0])
            for (i in 1 until array.size) {
                append(',')
                append(array[i])
            }
        }
    }

    /**
     * Wires the list, the per-item actions, pull-to-refresh, check-all and the batch, search and
     * detail buttons. It needs requireView(), so it only runs from onViewCreated.
     */
    private fun initView() {
        // The adapter shows this view whenever its data is empty.
        val emptyView = LayoutInflater.from(requireContext()).inflate(R.layout.view_empty, null)
        emptyView.findViewById<TextView>(R.id.tv_empty).text = getString(R.string.empty_dispatching_order)
        emptyView.findViewById<ImageView>(R.id.iv_empty).setImageResource(R.drawable.icon_empty_no_order)

        val rvFreightTaskList = requireView().findViewById<RecyclerView>(R.id.rvFreightTaskList)
        rvFreightTaskList.layoutManager = LinearLayoutManager(activity)

        // Divider 8dp high, inset 8dp from the left, drawn above the first item and below the
        // last.
        rvFreightTaskList.addItemDecoration(
            DividerDecoration.Builder(activity!!, DisplayUtils.dpToPx(activity!!, 8f), 1)
                .setLeftOffset(DisplayUtils.dpToPx(activity!!, 8f))
                .setDrawFirst(true)
                .setDrawLast(true)
                .build()
        )

        adapter = InTransitFreightTaskListAdapter().apply {
            bindToRecyclerView(rvFreightTaskList)
            setEmptyView(emptyView)

            setOnItemChildClickListener { adapter, view, position ->

                if (CollectionUtils.isEmpty(adapter.data) || position >= adapter.data.size) {
                    return@setOnItemChildClickListener
                }

                // Assumes the adapter holds OrderListBean items, which every replaceData call in
                // this class supplies.
                val item = adapter.data[position] as FreightOrderDetailNew.OrderListBean

                when (view.id) {

                    R.id.freightCheckBox -> {

                        // The check-all listener is detached because updateCheckedCount sets
                        // cbCheckAll in code. Otherwise checkAllListener would fire and set every
                        // order to that state.
                        activity?.findViewById<CheckBox>(R.id.cbCheckAll)?.setOnCheckedChangeListener(null)

                        // Counts the distinct latitudes and longitudes among orders flagged
                        // checked. More than one of either rejects the tick. Example: checked
                        // orders at lat 30.1 and 30.2 give prevDiffLat = 2, so a toast shows and
                        // the box is unticked.
                        val prevDiffLat = orders.filter { it.isChecked }.distinctBy { it.customerLat }.size
                        val prevDiffLng = orders.filter { it.isChecked }.distinctBy { it.customerLng }.size
                        val isSuccess = ((prevDiffLat <= 1) && prevDiffLng <= 1)
                        if (isSuccess) {
                            val count = orders.count { it.isChecked }
                            updateCheckedCount(count)
                        } else {
                            DDToast.showToast(getString(R.string.freight_txt_diff_address))
                            (view as CheckBox).isChecked = false
                        }

                        // Puts the shared listener back once the programmatic update is done.
                        activity?.findViewById<CheckBox>(R.id.cbCheckAll)?.setOnCheckedChangeListener(checkAllListener)
                    }

                    // Picks the action by deliveryOrderStatus. The listed statuses lead to a
                    // presenter call or a screen, and any other status does nothing.
                    R.id.btPrimaryButton -> {

                        when (item.deliveryOrderStatus) {
                            "2" ->
                                activity?.let {
                                    // The location action runs only when this call returns true.
                                    // Otherwise nothing else happens on this click.
                                    val isPermission = LocationPermissionUtils.requestFineLocationPermission(it, AppContextHolder.context.getString(R.string.permission_location_order_loc))
                                    if (isPermission) {
                                        orderPresenter?.checkLocationAndAct(
                                            1,
                                            mutableListOf(item.expressOrderId)
                                        )
                                    }
                                }

                            "3" ->

                                if (item.deliveryOrderType == 0) {

                                    // Orders of type 0 go straight to action 2 with this single
                                    // order id.
                                    orderPresenter?.checkLocationAndAct(
                                        2,
                                        mutableListOf(item.expressOrderId)
                                    )

                                } else {

                                    // For other types, sendBackArrivedShop 1 only toasts and 2
                                    // opens the receipt screen. Any other value sends action 4.
                                    if (item.sendBackArrivedShop == 1) {
                                        DDToast.showToast(getString(R.string.freight_txt_order_finish))
                                    } else if (item.sendBackArrivedShop == 2) {
                                        context?.let {
                                            ActivitySignReceipt.start(
                                                it,
                                                true,
                                                item.expressOrderId,
                                                false,
                                                true
                                            )
                                        }
                                    } else {
                                        orderPresenter?.checkLocationAndAct(
                                            4,
                                            mutableListOf(item.expressOrderId)
                                        )
                                    }
                                }

                            "4" ->
                                context?.let {
                                    // Opens the receipt screen with a different set of flags from
                                    // the branch above, for this order only.
                                    ActivitySignReceipt.start(
                                        it,
                                        false,
                                        item.expressOrderId,
                                        false,
                                        false
                                    )
                                }

                            "9" ->
                                if (item.sendBackArrivedShop == 1) {
                                    // When sendBackArrivedShop is 1 a toast shows. Otherwise the
                                    // order is confirmed through the presenter.
                                    DDToast.showToast(getString(R.string.freight_txt_final_order_finish))
                                } else {
                                    orderPresenter?.confirmOrders(mutableListOf(item.expressOrderId))
                                }

                            "21" -> {
                                // Finishes only this order. The batch button sends every checked
                                // id for the same status.
                                orderPresenter?.finishExpressOrders(mutableListOf(item.expressOrderId))
                            }
                        }
                    }

                    // 打电话
                    R.id.btContact -> PhoneHelper.dialPhone(context, item.contactPhone)

                    //地图
                    R.id.tvTo, R.id.rlStatusArrow -> {
                        // Opens external map navigation to the customer's coordinates. Each
                        // chooser callback logs a real-time event with from = 3, the order id and
                        // the work mode.
                        MapNavigator.navigateSimple(
                            context,
                            item.getCustomerLat().toDouble().toString(),
                            item.getCustomerLng().toDouble().toString(),
                            item.getCustomerAddress().toString(),
                            1,
                            false, TravelModes.INSTANCE.resolveRideType(null),
                            object : MapNavigator.MapChooserListener {
                                override fun onStart() {
                                    AppLogSender.setRealTimeLog(
                                        "1006261",
                                        EventParams.factory.empty()
                                            .put("from", 3)
                                            .put("orderId", item?.deliveryOrderId)
                                            .put("workMode", WorkModeUtils.getCurrentWorkMode())
                                            .put("installedMaps", MapNavigator.getAvailableMapTypes())
                                            .params
                                    )
                                }

                                override fun onMapLaunched(mapType: Int, settingType: Int) {
                                    AppLogSender.setRealTimeLog(
                                        "1006260",
                                        EventParams.factory.empty()
                                            .put("mapType", mapType)
                                            .put("workMode", WorkModeUtils.getCurrentWorkMode())
                                            .put("from", 3)
                                            .put("orderId", item?.deliveryOrderId)
                                            .put("settingType", settingType)
                                            .params
                                    )
                                }

                                override fun onFinish() {
                                    AppLogSender.setRealTimeLog(
                                        "1006262",
                                        EventParams.factory.empty()
                                            .put("workMode", WorkModeUtils.getCurrentWorkMode())
                                            .put("from", 3)
                                            .put("orderId", item?.deliveryOrderId)
                                            .put("installedMaps", MapNavigator.getAvailableMapTypes())
                                            .params
                                    )
                                }
                            }
                        )
                    }
                    // 异常上报
                    R.id.abnormal_report -> {
                        // Builds an Order for the exception-report route. If deliveryOrderId does
                        // not parse as a Long, runCatching swallows the error and the id keeps its
                        // default, but the phone is still set.
                        val o = Order()
                        runCatching {
                            o.id = item.deliveryOrderId.toLong()
                        }
                        o.receiver_phone = item.contactPhone
                        RouteNavigator.openExceptionReports(o)
                    }

                }
            }

        }

        (requireView().findViewById<SmartRefreshLayout>(R.id.refreshFreightTaskList)).let {
            // A pull reloads tasks with the same status filter as the first load. showTaskList
            // ends the refresh animation.
            it.setRefreshHeader(WavePullRefreshHeader(activity))
            it.setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    taskListPresenter?.loadTasks(extraStatus, true, false)

                }
            })
        }

        (requireView().findViewById<SmartRefreshLayout>(R.id.refreshFreightTaskList)).setEnableLoadMore(false)


        // Shares one listener instance so the checkbox handler can detach it and put it back.
        requireView().findViewById<CheckBox>(R.id.cbCheckAll).setOnCheckedChangeListener(checkAllListener)

        // Leaves batch mode: empties orders, clears the check flags on every loaded order, shows
        // the full list again and swaps the operation bars back.
        requireView().findViewById<TextView>(R.id.btRepick).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickGuard.shouldIgnore(v)) return
                orders.clear()
                freightDetail?.orderList?.forEach {
                    it.isShowCheck = false
                    it.isChecked = false
                }

                freightDetail?.orderList?.let {
                    // The let only guards against a null orderList. The full list then replaces
                    // the batch subset the adapter was showing.
                    adapter?.replaceData(freightDetail!!.orderList)
                }

                // The reverse of updateOperationBar: the normal bar is shown and the batch bar
                // hidden.
                requireView().findViewById<LinearLayout>(R.id.opViewClick).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.vOpView).visibility = View.GONE
                adapter?.notifyDataSetChanged()
            }

        })

        // Runs the batch action chosen from the first batch order's status, sending only the ids
        // of checked orders. Its conditions match the labels set in updateOperationBar.
        requireView().findViewById<TextView>(R.id.btOpMultiFetch).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickGuard.shouldIgnore(v)) return
                // Needs a non-empty orders list. updateOperationBar disables this button when
                // orders is empty, and updateCheckedCount enables it only when the count is not
                // zero.
                val orderBean = orders[0]

                when (orderBean.deliveryOrderStatus) {

                    "2" -> orderPresenter?.checkLocationAndAct(
                        1,
                        mutableListOf<Long>().apply { addAll(orders.filter { it.isChecked }.map { it.expressOrderId }) }
                    )

                    "3" -> {
                        // Status "3" acts only for type 1 with sendBackArrivedShop 0, which is the
                        // case updateOperationBar labels and enables.
                        if (orderBean.deliveryOrderType == 1 && orderBean.sendBackArrivedShop == 0) {
                            orderPresenter?.checkLocationAndAct(
                                4,
                                mutableListOf<Long>().apply { addAll(orders.filter { it.isChecked }.map { it.expressOrderId }) }
                            )
                        }
                    }

                    "21" ->
                        orderPresenter?.finishExpressOrders(mutableListOf<Long>().apply { addAll(orders.filter { it.isChecked }.map { it.expressOrderId }) })

                    "9" ->
                        if (orderBean.returnArrivedShop == 0) {
                            orderPresenter?.confirmOrders(mutableListOf<Long>().apply { addAll(orders.filter { it.isChecked }.map { it.expressOrderId }) })
                        }
                }

            }
        })

        // Opens search with the task id and the current orders as a Serializable array. Nothing
        // happens until a detail has loaded.
        requireView().findViewById<AppCompatTextView>(R.id.ft_tab_layout_search).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickGuard.shouldIgnore(v)) return
                if (freightDetail != null) {
                    val intent = Intent(activity, ActivitySearchOrder::class.java)
                    intent.putExtra("order_id", freightDetail?.deliveryTaskId)
                    intent.putExtra("order_list", freightDetail?.orderList?.toTypedArray() as Serializable?)
                    startActivity(intent)
                }
            }
        })

        requireView().findViewById<AppCompatTextView>(R.id.ft_address_detail).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickGuard.shouldIgnore(v)) return
                // Opens the detail screen of the task on the selected tab.
                RouteNavigator.openFreightOrderDetail(selectedTask?.deliveryTaskId.toString())
            }
        })

        // Starts batch mode. Nothing happens before a detail has built orderTypeStatus, and orders
        // is emptied first so selections do not add up.
        requireView().findViewById<CardView>(R.id.btnBulkOperations).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickGuard.shouldIgnore(v)) return
                if (orderTypeStatus == null) {
                    return
                }

                orders.clear()

                // With more than one order type or status the user picks one pair in a dialog.
                // Otherwise every order joins the batch directly.
                if (orderTypeStatus!!.statusList.size > 1 || orderTypeStatus!!.typeList.size > 1) {
                    OrderTypeDialog.show(
                        requireActivity(),
                        orderTypeStatus!!,
                        object : OrderTypeDialog.OnTypeSelectedListener {
                            // Only orders matching both the chosen type and the status name join
                            // orders and show a checkbox. All others hide it.
                            override fun onSelected(orderType: Int, orderStatus: String?) {
                                freightDetail?.orderList?.forEach {
                                    if (it != null && it.deliveryOrderType == orderType && it.deliveryOrderStatusName == orderStatus) {
                                        it.isShowCheck = true
                                        orders.add(it)
                                    } else {
                                        it?.isShowCheck = false
                                    }
                                }
                                updateOperationBar()
                            }
                        })
                } else {
                    // Only one type/status pair exists, so every loaded order joins the batch.
                    freightDetail?.orderList?.forEach {
                        it.isShowCheck = true
                        orders.add(it)
                    }
                    updateOperationBar()
                }
            }
        })

    }


    /**
     * Ends the refresh, rebuilds the tabs from the new result and restores the earlier selection.
     * Tab listeners are cleared first so removing and adding tabs does not call updateTabs on each
     * change.
     */
    override fun showTaskList(isRefresh: Boolean, result: FreightTaskListResult?) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshFreightTaskList).finishRefresh()
        // The id of the task whose tab was selected before the rebuild. It is 0 when there was no
        // list or no selected tab.
        val lastTaskId = taskList?.getOrNull(requireView().findViewById<TabLayout>(R.id.ft_tab_layout).selectedTabPosition)?.deliveryTaskId ?: 0L
        requireView().findViewById<TabLayout>(R.id.ft_tab_layout).clearOnTabSelectedListeners()

        requireView().findViewById<RelativeLayout>(R.id.vOpView).visibility = View.GONE

        // Page position 2 becomes index 1 in updateActivityPageCount.
        result?.totalCount?.let {
            updateActivityPageCount(2, it)
        }

        if (!result?.taskList.isNullOrEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.ll_top_layout).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.opViewClick).visibility = View.VISIBLE

            taskList = result?.taskList

            requireView().findViewById<TabLayout>(R.id.ft_tab_layout).let {
                it.removeAllTabs()
                var needToSelectFirst = false
                taskList?.let {
                    // Set when the earlier task is not in the new list. Example: with 57 selected
                    // before, [12, 57] reselects tab 1, while [12, 30] selects tab 0.
                    needToSelectFirst = it.filter { it.deliveryTaskId == lastTaskId }.size == 0
                }

                for (i in taskList!!.indices) {
                    val tab = it.newTab()
                    tab.setCustomView(R.layout.item_view_tab)
                    // Tabs are added unselected and then selected explicitly by the checks below.
                    it.addTab(tab, false)
                    //更新当前显示的任务tab
                    if (needToSelectFirst && i == 0) {
                        it.selectTab(tab, true)
                    } else if (taskList!![i].deliveryTaskId == lastTaskId) {
                        it.selectTab(tab, true)
                    }
                }
            }

            // Attaches the listener and runs updateTabs once, which loads the orders of the
            // selected task.
            setupTabListener()

        } else {
            // An empty or null result clears the list and hides the header and both bars.
            adapter?.replaceData(listOf())
            requireView().findViewById<LinearLayout>(R.id.ll_top_layout).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.opViewClick).visibility = View.GONE
        }
    }

    /**
     * Stores the detail, leaves batch mode and shows every order. It also builds the type and
     * status choices that the bulk-operations dialog offers.
     */
    override fun showOrderDetail(freightDetail: FreightOrderDetailNew) {
        requireView().findViewById<RelativeLayout>(R.id.vOpView).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.opViewClick).visibility = View.VISIBLE
        this.freightDetail = freightDetail

        // typeList holds the distinct types sorted as strings, e.g. types 1, 0, 1 give ["0", "1"].
        // statusList holds the distinct status names in first-seen order.
        orderTypeStatus = OrderTypeStatus()
        orderTypeStatus?.typeList = arrayListOf()
        orderTypeStatus?.statusList = arrayListOf()

        val orderTypeArray = arrayListOf<String>()
        val orderStatusArray = arrayListOf<String>()
        freightDetail.orderList.forEach {
            orderTypeArray.add(it.deliveryOrderType.toString())
            orderStatusArray.add(it.deliveryOrderStatusName)
        }

        orderTypeStatus?.typeList?.addAll(orderTypeArray.distinct().sorted())
        orderTypeStatus?.statusList?.addAll(orderStatusArray.distinct())

        adapter?.replaceData(freightDetail.orderList)
    }

    /**
     * Labels tab i as "任务" plus i + 1 and styles the selected tab differently. For the selected
     * tab it also stores selectedTask, shows its supplier address and requests its order detail,
     * so each tab switch loads again.
     */
    private fun updateTabs() {
        for (i in taskList!!.indices) {
            val tabText = requireView().findViewById<TabLayout>(R.id.ft_tab_layout).getTabAt(i)?.customView?.findViewById<TextView>(R.id.tv_tab)
            tabText?.text = "任务" + (i + 1)
            if (requireView().findViewById<TabLayout>(R.id.ft_tab_layout).selectedTabPosition == i) {
                selectedTask = taskList?.get(i)
                selectedTaskId = selectedTask?.deliveryTaskId ?: 0L
                requireView().findViewById<AppCompatTextView>(R.id.tvAddress).text = selectedTask?.supplierAddress
                tabText?.setTextColor(resources.getColor(R.color.white_ffffff))
                tabText?.setBackgroundResource(R.drawable.bg_view_task_tag_check)
                orderPresenter?.loadOrderDetail(selectedTask?.deliveryTaskId.toString())

            } else {
                tabText?.setTextColor(resources.getColor(R.color.gray_666666))
                tabText?.setBackgroundResource(R.drawable.bg_view_task_tag_uncheck)
            }
        }
    }

    /**
     * Replaces any earlier listener so exactly one calls updateTabs on selection, then calls it
     * once for the current selection.
     */
    private fun setupTabListener() {
        requireView().findViewById<TabLayout>(R.id.ft_tab_layout).clearOnTabSelectedListeners()
        requireView().findViewById<TabLayout>(R.id.ft_tab_layout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                updateTabs()
            }

        })
        updateTabs()
    }

    /**
     * Turns the 1-based page position into the 0-based index the activity expects. It does nothing
     * when the activity is not a ProgressListener.
     */
    fun updateActivityPageCount(fragmentPagePosition: Int, totalCount: Int) {
        (activity as? ProgressListener)?.onProgressUpdate(fragmentPagePosition - 1, totalCount)
    }


    /**
     * Received because ifNeedEventBus returns true, and reloads the task list.
     */
    @Subscribe
    fun reFreshData(event: FreightInWarehouseRefreshDataEvent) {
        showEmptyList()
    }


    /**
     * The orders in the current batch. The bulk, checkbox, check-all, batch-action and count code
     * all share it. It is declared below initView but set at construction, before any of those
     * callbacks can run.
     */
    private val orders = mutableListOf<FreightOrderDetailNew.OrderListBean>()

    /**
     * Allows check-all only when every batch order, checked or not, shares one latitude and one
     * longitude. It then sets all of them to the new state, so the count becomes orders.size or 0.
     * If not, a toast shows and the box is unticked.
     */
    private val checkAllListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
        val prevDiffLat = orders.distinctBy { it.customerLat }.size
        val prevDiffLng = orders.distinctBy { it.customerLng }.size
        val isSuccess = ((prevDiffLat <= 1) && prevDiffLng <= 1)
        if (isSuccess) {
            orders.forEach {
                it.isChecked = isChecked
            }
            adapter?.notifyDataSetChanged()

            if (isChecked) {
                updateCheckedCount(orders.size)
            } else {
                updateCheckedCount(0)
            }
        } else {
            DDToast.showToast(getString(R.string.freight_txt_diff_address))
            buttonView?.isChecked = false
        }
    }

    /**
     * Shows the batch bar with only the batch orders, resets the button, then labels it from the
     * first order's status.
     */
    private fun updateOperationBar() {
        requireView().findViewById<LinearLayout>(R.id.opViewClick).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.vOpView).visibility = View.VISIBLE

        adapter?.replaceData(orders)


        val opButton = requireView().findViewById<TextView>(R.id.btOpMultiFetch)
        opButton.isEnabled = true
        batchOperationDisabled = false
        if (orders.isEmpty()) {
            opButton.isEnabled = false
            return
        }
        // A count of 0 disables the button, which was just enabled, until an order is ticked.
        // Statuses with no batch action then disable it for good through batchOperationDisabled.
        updateCheckedCount(0)

        val order = orders[0]
        // Example: a first order with status "3", type 1 and sendBackArrivedShop 0 gets the
        // warehouse label. Any other "3" order gets the generic label with the button locked.
        when (order.deliveryOrderStatus) {
            "21" -> opButton.text = getString(R.string.fetch_batch)

            "2" -> opButton.text = getString(R.string.freight_txt_arrival_picking_point)

            "3" -> {
                if (order.deliveryOrderType == 1 && order.sendBackArrivedShop == 0) {
                    opButton.text = getString(R.string.freight_txt_delivery_warehouse)
                } else {
                    opButton.text = getString(R.string.freight_txt_batch_operation)
                    opButton.isEnabled = false
                    batchOperationDisabled = true
                }
            }

            "9" ->
                if (order.returnArrivedShop == 0) {
                    opButton.text = getString(R.string.freight_txt_return_warehouse)
                } else {
                    opButton.text = getString(R.string.freight_txt_batch_operation)
                    opButton.isEnabled = false
                    batchOperationDisabled = true
                }

            else -> {
                opButton.text = getString(R.string.freight_txt_batch_operation)
                opButton.isEnabled = false
                batchOperationDisabled = true
            }
        }
    }

    /**
     * Shows "已选{count}/{orders.size}单" with the count in blue. Example: 3 of 5 gives "已选3/5单".
     */
    private fun updateCheckedCount(count: Int) {
        view?.let {
            val checkNumView = it.findViewById<TextView>(R.id.tvCheckNum)
            if (checkNumView != null) {
                val spanString = SpannableStringBuilder()
                    .append("已选")
                    .append(count.toString(), ForegroundColorSpan(resources.getColor(R.color.blue_2082f5)), SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE)
                    .append("/")
                    .append("${orders.size}单")

                checkNumView.text = spanString
            }

            // Ticks check-all only when every batch order is checked and there is at least one. 0
            // of 0 stays unticked.
            it.findViewById<CheckBox>(R.id.cbCheckAll)?.isChecked = (count == orders.size) && count != 0
        }

        // Once updateOperationBar has locked the button, the count no longer changes it.
        if (!batchOperationDisabled) {
            requireView().findViewById<TextView>(R.id.btOpMultiFetch).isEnabled = count != 0
        }
    }

    /**
     * Despite its name, this reloads the task list with the status filter from the arguments.
     */
    override fun showEmptyList() {
        taskListPresenter?.loadTasks(extraStatus, true, false)
    }

    /**
     * Same reload as pull-to-refresh and the refresh event.
     */
    override fun refresh() {
        showEmptyList()
    }

}
