/*
 * Shows a search screen over freight orders handed in through the intent and filters them by
 * express order number as the user types. onCreate sets up the list and the search box, then loads
 * the stored orders. Each text change rebuilds the filtered rows and the empty-state view. Button
 * taps on a row are routed by the order's delivery status to FreightDetailPresenter actions, the
 * sign-receipt screen, the dialer or map navigation. The presenter is attached in onLayoutReady
 * and detached in onDestroy, and a refresh ends in showOrderDetail, which re-applies the current
 * keyword.
 */
package com.velvafen.mobile.freight.search

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.map.geo.MapNavigator
import app.common.permission.PhoneHelper
import app.common.permission.WorkModeUtils
import app.event.gateway.LocationPermissionUtils
import app.order.timer.routeplan.TravelModes
import app.ui.recycler.divider.DividerDecoration
import freight.detail.FreightDetailPresenter
import freight.detail.FreightDetailView
import app.util3.AppContextHolder
import app.util3.CollectionUtils
import app.util3.DisplayUtils
import app.util3.EventParams
import app.util3.KeyboardUtil
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.freight.R
import com.velvafen.mobile.freight.event.FreightInWarehouseRefreshDataEvent
import com.velvafen.mobile.freight.mytask.adapter.InTransitFreightTaskListAdapter
import com.velvafen.mobile.freight.pojo.FreightOrderDetailNew
import com.velvafen.mobile.freight.receipt.ActivitySignReceipt
import kotlinx.android.synthetic.main.activity_freight_search_order.*
import org.greenrobot.eventbus.Subscribe

class ActivitySearchOrder : ImdadaActivity(), FreightDetailView {

    private var presenter: FreightDetailPresenter? = null
    /**
     * Read from the "order_id" extra in onCreate; refresh sends it to the presenter as a string.
     */
    private var orderId: Long = 0
    private val adapter = InTransitFreightTaskListAdapter()
    /**
     * Holds every order passed in; the adapter only ever gets a filtered subset of this list.
     */
    private val orderList: MutableList<FreightOrderDetailNew.OrderListBean> = mutableListOf()
    /**
     * Kept after each edit so that showOrderDetail can rebuild the same filtered view after a
     * reload.
     */
    private var searchKeyword: String = ""

    companion object {}

    override fun refresh() {
        // The result comes back through showOrderDetail.
        presenter?.loadOrderDetail(orderId.toString())
    }

    override fun onLayoutReady() {
        presenter = FreightDetailPresenter()
        presenter?.attachView(this)
    }

    override fun getLayoutId() = R.layout.activity_freight_search_order

    private fun initRecyclerView() {
        freightRecyclerView!!.layoutManager = LinearLayoutManager(this)
        freightRecyclerView!!.setHasFixedSize(false)
        val itemDecoration = DividerDecoration.Builder(this,
                DisplayUtils.toPx(this, 8f), LinearLayout.VERTICAL)
                .setLeftOffset(DisplayUtils.toPx(this, 8f))
                .setDrawFirst(true)
                .setDrawLast(true)
                .build()
        freightRecyclerView.addItemDecoration(itemDecoration)
        freightRecyclerView!!.adapter = adapter
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (CollectionUtils.isEmpty(adapter.data) || position >= adapter.data.size) {
                return@setOnItemChildClickListener
            }
            val bean = adapter.data[position] as FreightOrderDetailNew.OrderListBean
            when (view.id) {
                R.id.btPrimaryButton -> {
                    val order = bean
                    // Statuses other than those listed below do nothing on a primary-button tap.
                    when (order.deliveryOrderStatus) {
                        "2" -> //取货
                        {
                            // The presenter call runs only when this returns true; otherwise the
                            // tap has no further effect.
                            if (LocationPermissionUtils.requestFineLocationPermission(this@ActivitySearchOrder,
                                            AppContextHolder.getContext().getString(R.string.permission_location_order_loc)))
                                presenter?.checkLocationAndAct(1, mutableListOf(order.expressOrderId))
                        }
                        "3" -> {
                            if (order.deliveryOrderType == 0)//普通订单
                                // Order type 0 uses action code 2; any other type falls through to
                                // the send-back checks below.
                                presenter?.checkLocationAndAct(2, mutableListOf(order.expressOrderId))
                            else {
                                // The send-back value 2 opens the sign-receipt screen, 1 does
                                // nothing, and any other value calls action code 4.
                                if (order.sendBackArrivedShop == 2) {//异常单退货点到店
                                    ActivitySignReceipt.start(this@ActivitySearchOrder, true, order.expressOrderId, false, true)
                                } else if (order.sendBackArrivedShop != 1)
                                    presenter?.checkLocationAndAct(4, mutableListOf(order.expressOrderId))
                            }
                        }
                        "4" -> //送达
                        {
                            ActivitySignReceipt.start(this@ActivitySearchOrder, false, order.expressOrderId, false, false)
                        }
                        "9" -> {
                            // As with status 3, the send-back value 1 skips the presenter call.
                            if (order.sendBackArrivedShop != 1)
                                presenter?.confirmOrders(mutableListOf(order.expressOrderId))
                        }

                        "21" -> //已退货
                        {
                            presenter?.finishExpressOrders(mutableListOf(order.expressOrderId))
                        }
                    }
                }
                R.id.btContact -> {
                    PhoneHelper.dialPhone(this@ActivitySearchOrder,
                            bean.contactPhone)
                }
                R.id.tvTo, R.id.rlStatusArrow -> {//地图
                    // Uses the customer's coordinates and address from the tapped row, with from =
                    // 3 in every log below.
                    MapNavigator.navigateSimple(this, bean.customerLat.toString(), bean.customerLng.toString(),
                            bean.customerAddress.toString(), 1, false, TravelModes.INSTANCE.resolveRideType(null), object : MapNavigator.MapChooserListener {
                        override fun onStart() {
                            // Each of the three map callbacks sends a real-time log carrying the
                            // order id and the current work mode, and this one and onFinish also
                            // send the installed maps.
                            AppLogSender.setRealTimeLog("1006261", EventParams.factory.empty().put("from", 3).put("orderId", bean.deliveryOrderId).put("workMode", WorkModeUtils.getCurrentWorkMode()).put("installedMaps", MapNavigator.getAvailableMapTypes()).getParams())
                        }

                        override fun onMapLaunched(mapType: Int, settingType: Int) {
                            AppLogSender.setRealTimeLog("1006260", EventParams.factory.empty().put("mapType", mapType).put("workMode", WorkModeUtils.getCurrentWorkMode()).put("from", 3).put("orderId", bean.deliveryOrderId).put("settingType", settingType).getParams())

                        }

                        override fun onFinish() {
                            AppLogSender.setRealTimeLog("1006262", EventParams.factory.empty().put("workMode", WorkModeUtils.getCurrentWorkMode()).put("from", 3).put("orderId", bean.deliveryOrderId).put("installedMaps", MapNavigator.getAvailableMapTypes()).getParams())

                        }
                    })
                }
            }
        }
    }

    private fun initSearchInput() {
        freightSearchOrder.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable) {
                searchKeyword = p0.toString()
                val length = searchKeyword.length
                // Keeps the cursor at the end of the text after each edit.
                freightSearchOrder.setSelection(length)
                // orEmpty turns a missing order number into "", so such orders match only an empty
                // keyword.
                val findItem = orderList.find { it.expressOrderNo.orEmpty().contains(searchKeyword) }

                // With an empty keyword every order matches, so the empty view is hidden whenever
                // orderList has orders, even though the list below is cleared.
                if (findItem == null) {
                    freightFreightEmpty.visibility = View.VISIBLE
                } else {
                    freightFreightEmpty.visibility = View.GONE
                }

                if (length == 0) {
                    adapter.replaceData(mutableListOf())
                } else {
                    // Example: keyword "12" over order numbers "A123", "B45" and null keeps only
                    // "A123".
                    adapter.replaceData(orderList.filter { it.expressOrderNo.orEmpty().contains(searchKeyword) })
                }
            }

            override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
            }

        })
        // Opens the soft keyboard on the search box as soon as the screen is set up.
        KeyboardUtil.showKeyboard(freightSearchOrder)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.freight_search_order)
        initRecyclerView()
        // The watcher is added before orderList is filled; it reads orderList only when the text
        // changes, so the order is harmless here.
        initSearchInput()
        orderId = extras2.getLong("order_id")
        // The safe cast gives null when the extra is missing or of another type, and orderList
        // then stays empty.
        val array = intent.getSerializableExtra("order_list") as? Array<FreightOrderDetailNew.OrderListBean>
        array?.forEach {
            // Clears isShowCheck on every order passed in before storing it.
            it.isShowCheck = false
        }
        orderList.addAll(array ?: arrayOf())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the presenter so later results are not delivered to this finished screen.
        presenter?.detachView()
    }

    @Subscribe
    fun reFreshData(event: FreightInWarehouseRefreshDataEvent) {
        refresh()
    }

    override fun showOrderDetail(freightDetail: FreightOrderDetailNew) {
        // Rebuilds the rows from the stored orderList with the current keyword; freightDetail
        // itself is not read here.
        adapter.replaceData(orderList.filter { it.expressOrderNo.orEmpty().contains(searchKeyword) })
    }
}
