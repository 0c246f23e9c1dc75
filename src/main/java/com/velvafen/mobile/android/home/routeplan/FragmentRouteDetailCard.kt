/*
 * Shows a detail card for one route node, which is carried in the fragment arguments under
 * "route_extra". newInstance stores the node, and onActivityCreated wires the close, detail,
 * navigate and root click handlers before calling bindData to fill in the texts and icon. bindData
 * is public and returns without doing anything when the node, the attachment or the views are
 * missing.
 */
package com.velvafen.mobile.android.home.routeplan

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.order.operation.presenter.OrderOperationPresenter
import com.velvafen.mobile.delivery.pojo.RouteNodeInfo
import com.velvafen.mobile.android.utils.NaviMapUtils
import com.pelbeza.commons.base.basemvp.BaseMvpFragment
import com.pelbeza.commons.tools.ext.click as clickWithTrigger
import com.pelbeza.commons.tools.log.LogUtils

class FragmentRouteDetailCard : BaseMvpFragment() {
    companion object RouteDetailCardFactory {
        fun newInstance(info: RouteNodeInfo): FragmentRouteDetailCard {
            val fragment = FragmentRouteDetailCard()
            fragment.setRouteNode(info)
            return fragment
        }
    }

    fun setRouteNode(routeNodeInfo: RouteNodeInfo) {
        // Any exception while setting the arguments is swallowed, so the previous arguments, and
        // the node they hold, stay in place.
        try {
            val bundle = Bundle()
            bundle.putParcelable("route_extra", routeNodeInfo)
            arguments = bundle
        } catch (en: Exception) {
        }
    }

    /**
     * Null when there are no arguments or no "route_extra" entry; the value is read again on each
     * access.
     */
    private val routeNode: RouteNodeInfo?
        get() {
            val bundle = arguments
            if (bundle != null) {
                if (bundle.get("route_extra") != null) {
                    return bundle.getParcelable("route_extra")
                }
            }
            return null
        }

    override val layoutId: Int
        get() = R.layout.fragment_route_detail

    @SuppressLint("SetTextI18n")
    fun bindData() {
        // Returns early when there is no node, when the fragment is detached or when
        // tv_order_number is missing, so a call before the view exists does nothing.
        val info = routeNode ?: return

        if (isDetached) {
            LogUtils.log("fragment 视图被销毁", "FragmentRouteDetailCard is detached")
            return
        }

        if (view?.findViewById<TextView>(R.id.tv_order_number) == null) {
            return
        }

        val tvOrderNo = requireView().findViewById<TextView>(R.id.tv_order_number)
        tvOrderNo.text = "单号： ${info.orderId}"

        val tvOrderIndex = requireView().findViewById<TextView>(R.id.tv_order_index)
        tvOrderIndex.text = info.orderIndex.toString()

        // Type 1 shows the address name as the title, the detail below it and the blue mark. Other
        // types use the detail as the title and hide the second line; INVISIBLE keeps its space in
        // the layout.
        if (info.type == 1) {
            val tvShopName = requireView().findViewById<TextView>(R.id.tv_shop_name)
            tvShopName.text = info.addressName

            val tvAddressDetail = requireView().findViewById<TextView>(R.id.tv_address_detail)
            tvAddressDetail.text = info.addressDetail
            tvAddressDetail.visibility = View.VISIBLE

            val ivIcon = requireView().findViewById<FrameLayout>(R.id.iv_icon)
            ivIcon.setBackgroundResource(R.drawable.ic_mark_blue)
        } else {
            val tvShopName = requireView().findViewById<TextView>(R.id.tv_shop_name)
            tvShopName.text = info.addressDetail

            val tvAddressDetail = requireView().findViewById<TextView>(R.id.tv_address_detail)
            tvAddressDetail.visibility = View.INVISIBLE

            val ivIcon = requireView().findViewById<FrameLayout>(R.id.iv_icon)
            ivIcon.setBackgroundResource(R.drawable.ic_mark_orange)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // With no node, no handlers are wired and the card stays empty.
        val info = routeNode ?: return

        val ivClose = requireView().findViewById<ImageView>(R.id.iv_close)
        ivClose.clickWithTrigger {
            // The cast requires the host activity to be ActivityRoutePlan.
            fragmentManager!!.popBackStack()
            (activity as ActivityRoutePlan).resetMap()
        }

        val tvToDetail = requireView().findViewById<TextView>(R.id.tv_to_detail)
        tvToDetail.visibility = View.VISIBLE
        tvToDetail.clickWithTrigger {
            OrderOperationPresenter.getInstance().showOrderDetail(activity, info.orderId)
        }

        val lyNavigate = requireView().findViewById<LinearLayout>(R.id.ly_navigate)
        lyNavigate.clickWithTrigger {
            // Passes the node's coordinates as strings and its addressDetail as the destination
            // label.
            NaviMapUtils.startNavigation(activity, info.lat.toString(), info.lng.toString(), info.addressDetail)
        }

        val root = requireView().findViewById<LinearLayout>(R.id.root)
        // The empty handler takes taps on the card so they do not reach the views behind it.
        root.clickWithTrigger { }

        bindData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
