/*
 * Shows a detail card for one route stop over the route-plan map and offers close, open-order and
 * navigate actions. The stop travels as a RouteNodeInfo stored in the fragment arguments under
 * "route_extra": newInstance or setRouteInfo writes it there, and getRouteInfo reads it back each
 * time it is needed. onActivityCreated wires the click handlers on the inflated view, then calls
 * updateView to fill in the text and marker. The arguments must hold the stop before the view is
 * created, or the card stays blank and the buttons do nothing.
 */
package com.velvafen.mobile.delivery.home.routeplan

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.order.timer.routeplan.TravelModes
import app.map.geo.MapNavigator
import app.order.barcode.SignFlowPresenter
import app.base.fragment.BaseFragment
import app.util3.EventParams
import app.logging.Logger2
import k.y.a.f.capture.subscribeThrottledClick
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.RouteNodeInfo

class FragmentRouteDetailCard : BaseFragment() {

    /**
     * Keeping the stop in the arguments bundle rather than in a field lets the framework restore
     * it when the fragment is recreated. Any exception while setting the arguments is swallowed,
     * so the arguments stay as they were.
     */
    fun setRouteInfo(routeNodeInfo: RouteNodeInfo) {
        try {
            val args = Bundle()
            args.putParcelable("route_extra", routeNodeInfo)
            arguments = args
        } catch (e: Exception) {

        }
    }

    @SuppressLint("SetTextI18n")
    fun updateView() {
        // With no stored stop, nothing is drawn and the layout keeps its default content.
        var info = getRouteInfo()
        if (info != null) {

            // A detached fragment only logs and returns, so no views are touched.
            if (isDetached) {
                Logger2.logMessage("fragment 视图被销毁", "FragmentRouteDetailCard is detached")
                return;
            }


            // view is null before the view is created or after it is destroyed, and then this
            // block is skipped.
            view?.run {
                // If the order-number view is not found, the expected layout is not in this view,
                // so no other view is looked up.
                if (findViewById<TextView>(R.id.tv_order_number) == null) {
                    return
                }
                findViewById<TextView>(R.id.tv_order_number).text = "单号： " + info.orderId

                findViewById<TextView>(R.id.tv_order_index).text = info.orderIndex.toString()
                // Type 1 shows the name as the title, the detail line below it and a black marker.
                // Any other type, for example 2, uses the detail as the title, hides the detail
                // line and shows a red marker.
                if (info.type == 1) {
                    findViewById<TextView>(R.id.tv_shop_name).text = info.addressName;
                    findViewById<TextView>(R.id.tv_address_detail).text = info.addressDetail;
                    findViewById<TextView>(R.id.tv_address_detail).visibility = View.VISIBLE
                    findViewById<FrameLayout>(R.id.iv_icon).setBackgroundResource(R.drawable.ic_mark_black);
                } else {
                    findViewById<TextView>(R.id.tv_shop_name).text = info.addressDetail;
                    // INVISIBLE rather than GONE keeps the line's space, so the card height is the
                    // same for both types.
                    findViewById<TextView>(R.id.tv_address_detail).visibility = View.INVISIBLE
                    findViewById<FrameLayout>(R.id.iv_icon).setBackgroundResource(R.drawable.ic_mark_red);

                }

            }


        }
    }

    fun getRouteInfo(): RouteNodeInfo? {
        arguments?.run {
            // The key is checked first, so a bundle without it returns null instead of reading a
            // missing entry.
            if (get("route_extra") != null) {
                return getParcelable("route_extra")
            }
        }
        return null
    }

    override fun createLayoutId(): Int {
        return R.layout.fragment_route_detail
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // popBackStackImmediate removes the card at once, before the activity redraws the map.
        requireView().findViewById<ImageView>(R.id.iv_close).subscribeThrottledClick {
            fragmentManager!!.popBackStackImmediate()
            (activity as ActivityRoutePlan).refreshMap()
        }
        // Opens the order's task flow and logs event 1006653 with the order id, order index and
        // pageType 0.
        requireView().findViewById<LinearLayout>(R.id.ll_to_detail).subscribeThrottledClick {
            getRouteInfo()?.let {
                SignFlowPresenter.getInstance().grabTask(activity, it.orderId);
                AppLogSender.setRealTimeLog(
                    "1006653",
                    EventParams.factory.empty()
                        .put("orderId", it.orderId)
                        .put("orderIndex", it.orderIndex)
                        .put("pageType", 0)
                        .params
                );
            }
        }

        // Coordinates are passed as strings, and the travel mode is chosen from the order's label
        // ids. NavigationCallback2 logs the navigation steps.
        requireView().findViewById<LinearLayout>(R.id.ly_navigate).subscribeThrottledClick {
            getRouteInfo()?.let {
                MapNavigator.navigateSimple(
                    activity,
                    it.lat.toString(),
                    it.lng.toString(),
                    it.addressDetail,
                    0,
                    false,
                    TravelModes.INSTANCE.resolveRideType(it.order_label_ids),
                    object : NavigationCallback2(it) {
                    }
                )
            }
        }

        // swallow clicks on the card background
        requireView().findViewById<LinearLayout>(R.id.root).subscribeThrottledClick {}

        // Runs last, once the view exists and the handlers are set.
        updateView()
    }

    companion object {
        @JvmStatic
        fun newInstance(info: RouteNodeInfo) = FragmentRouteDetailCard().apply {
            setRouteInfo(info)
        }
    }
}
