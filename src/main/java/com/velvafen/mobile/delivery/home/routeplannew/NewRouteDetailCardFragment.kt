/*
 * Shows one route-plan stop as a card: a header with the stop's index, address and order count,
 * and a capped-height list of that stop's orders. `newInstance` stores the node in the fragment
 * arguments, and `routeNode` reads it back from there on every access. `onViewCreated` builds the
 * adapter, wires the clicks, fills the views and installs a layout listener that reports height
 * changes. Closing and clicks go through `NewRoutePlanActivity` when that is the host.
 * `onDestroyView` tells the activity and the registered listener that the card is gone.
 */
package com.velvafen.mobile.delivery.home.routeplannew

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.routeplan.RoutePlanNodeList
import app.order.barcode.SignFlowPresenter
import app.util3.AppContextHolder
import app.util3.DisplayUtils
import app.util3.EventParams
import app.util3.ViewUtils
import k.y.a.f.capture.subscribeThrottledClick
import app.base.fragment.BaseFragment
import kotlinx.android.synthetic.main.fragment_route_detail_card_new.*

class NewRouteDetailCardFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance(node: RoutePlanNodeList.RoutePlanNode) = NewRouteDetailCardFragment().apply {
            setRouteNode(node)
        }
    }

    // Set by the host through `setOnRouteDetailCardClickListener`; it gets height changes and is
    // cleared once it has been told about `onDetached`.
    private var routeDetailCardListener: RouteDetailCardListener? = null
    private lateinit var adapter: NewRouteDetailCardAdapter
    private var layoutChangeListener: View.OnLayoutChangeListener? = null

    override fun createLayoutId(): Int {
        return R.layout.fragment_route_detail_card_new
    }

    // The map is refreshed and the listener notified before the references are dropped. The layout
    // listener is removed before `super.onDestroyView` so that `root_card_detail` is still
    // reachable.
    override fun onDestroyView() {
        (activity as? NewRoutePlanActivity)?.refreshMap()
        routeDetailCardListener?.onDetached()
        routeDetailCardListener = null
        root_card_detail?.removeOnLayoutChangeListener(layoutChangeListener)
        layoutChangeListener = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListeners()
        // Caps the order list at 48% of the screen height, so a 2000 px screen gives a max height
        // of 960 px.
        val recyclerViewHeight = (DisplayUtils.getScreenHeight(
            AppContextHolder.getContext()
        ) * 0.48).toInt()
        rv_route_detail_card.maxHeight = recyclerViewHeight
        val node = routeNode
        adapter = NewRouteDetailCardAdapter(node?.orderList, node?.nodeType)
        rv_route_detail_card.adapter = adapter
        rv_route_detail_card.layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                // Reads the item through the fragment's own adapter field, not through the
                // callback's untyped adapter parameter.
                val item = this@NewRouteDetailCardFragment.adapter.getItem(position)
                item?.let {
                    // An intercepted order stops here, so neither the task call nor the log
                    // happens. With no `NewRoutePlanActivity` host, the comparison is false and
                    // the click goes on.
                    if (routePlanActivity?.isInterceptedOrder(it.orderType, it.orderId) == true) {
                        return
                    }
                    item.orderId?.let { orderId ->
                        SignFlowPresenter.getInstance().grabTask(activity, orderId)
                    }
                    // The log is sent even when `orderId` is null and `grabTask` was skipped.
                    AppLogSender.setRealTimeLog(
                        "1006653",
                        EventParams
                            .factory
                            .empty()
                            .put("orderId", item.orderId)
                            .put("orderStatus", item.orderStatus)
                            .put("orderIndex", node?.nodeIndex)
                            .put("pageType", 1)
                            .params
                    )
                }

            }

        })
        updateNodeViews()
        // Reports the card height to the listener whenever its laid-out height changes
        layoutChangeListener = View.OnLayoutChangeListener { _, _, top, _, bottom, _, oldTop, _, oldBottom ->
            val newViewHeight = bottom - top
            // Only a positive height that differs from the previous one is reported. For example,
            // going from 0..400 to 0..520 reports 520, but collapsing to 0 reports nothing.
            if (newViewHeight > 0 && newViewHeight != oldBottom - oldTop) {
                root_card_detail?.let { routeDetailCardListener?.onHeightChanged(it.height) }
            }

        }
        root_card_detail?.addOnLayoutChangeListener(layoutChangeListener)
    }

    fun initListeners() {
        iv_close.subscribeThrottledClick {
            parentFragmentManager.popBackStack()
        }

        btl_navigate.subscribeThrottledClick {
            val node = routeNode
            // Uses the node's first order. A missing node or order id ends the click with no
            // action and no log.
            val orderId = node?.firstOrderId()?.toLong() ?: return@subscribeThrottledClick
            if (routePlanActivity?.isInterceptedOrder(node.firstOrder()?.orderType, orderId) == true) return@subscribeThrottledClick
            // Decides between the activity's navigation and `grabTask` from the first order's
            // status. A null result, as with a non-route-plan host, falls back to `grabTask`.
            val isNewNaviEnabled = routePlanActivity?.shouldGoToNavi(
                node.firOrderStatus()
            )
            if (isNewNaviEnabled == true) {
                routePlanActivity?.navigateToOrder(orderId)
            } else {
                SignFlowPresenter.getInstance().grabTask(activity, orderId)
            }
            AppLogSender.setRealTimeLog("1006652", EventParams.factory.empty().put("orderId", orderId)
                .put("isGotoNavi", if (isNewNaviEnabled == true) 1 else 0)
                .put("orderStatus", node.orderList?.firstOrNull()?.orderStatus)
                .put("orderIndex", node.nodeIndex)
                .params)
        }
    }

    fun setOnRouteDetailCardClickListener(listener: RouteDetailCardListener) {
        routeDetailCardListener = listener
    }

    // Must run before the fragment is attached for `arguments` to take. If any exception is
    // thrown, it is swallowed and the arguments are left unchanged, so `routeNode` may then be
    // null.
    fun setRouteNode(routeNodeInfo: RoutePlanNodeList.RoutePlanNode) {
        try {
            val bundle = Bundle()
            bundle.putSerializable("route_extra", routeNodeInfo)
            arguments = bundle
        } catch (e: Exception) {
        }
    }

    @SuppressLint("SetTextI18n")
    fun updateNodeViews() {
        // Touches view and `adapter` fields, so it must only run after `onViewCreated` has
        // assigned them. A missing node leaves the views as they are.
        val node = routeNode ?: return
        if (isDetached) return
        tv_order_index.text = "${node.nodeIndex}"
        // A `nodeType` of 1 gets the supplier-style header with the address detail. Any other
        // value, including null, gets the receiver style with the detail hidden.
        when (node.nodeType) {
            1 -> {
                ViewUtils.setGone(
                    tv_receiver_order_num
                )
                // The count label is shown only for more than one order; a null `orderNum` counts
                // as 0.
                ViewUtils.setVisible(
                    tv_supplier_order_num,
                    (node.orderNum ?: 0) > 1
                )
                tv_supplier_order_num.text = "${node.orderNum}单"
                tv_shop_name.text = node.addressName
                tv_address_name.text = node.addressDetail
                tv_address_name.visibility = View.VISIBLE
                iv_icon.setBackgroundResource(R.drawable.ic_mark_black_new)
                btl_navigate.setText("导航去取货")
            }
            else -> {
                ViewUtils.setVisible(
                    tv_receiver_order_num,
                    (node.orderNum ?: 0) > 1
                )
                ViewUtils.setGone(
                    tv_supplier_order_num
                )
                tv_receiver_order_num.text = "${node.orderNum}单"
                tv_shop_name.text = node.addressName
                tv_address_name.visibility = View.GONE
                iv_icon.setBackgroundResource(R.drawable.ic_mark_green)
                btl_navigate.setText("导航去送货")
            }
        }
        // Re-applies the type and list even though the adapter was built with them, so that a
        // later call refreshes the rows too.
        adapter.setNodeType(node.nodeType)
        adapter.setNewData(node.orderList)
    }

    val routeNode: RoutePlanNodeList.RoutePlanNode?
        get() = if (arguments != null && arguments?.get("route_extra") != null) {
            arguments?.getSerializable("route_extra") as RoutePlanNodeList.RoutePlanNode?
        } else {
            null
        }
    val routePlanActivity: NewRoutePlanActivity?
        get() = activity as? NewRoutePlanActivity

    // Implemented by the host to track the card's height and its removal.
    interface RouteDetailCardListener {
        fun onHeightChanged(height: Int)
        fun onDetached()
    }
}
