/*
 * Shows one collect order on a map-backed detail page reached through an ARouter route carrying
 * order_id. RefundPresenter loads the order by that id and hands it back through showOrderInfo.
 * showOrderInfo stores it, broadcasts a RefreshEvent, refreshes the delivery process and then lets
 * onSheetStateChanged pick the route leg and address from the order status. A force-delivery
 * dialog built on order failure lives in dialogView and has the activity's pause, resume, destroy
 * and state-save calls passed on to it. A bus subscriber resets the map when a
 * RefreshMapWhenOverLineOverEvent arrives.
 */
package com.velvafen.mobile.land.collect.detail

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.event.OrderFailEvent
import com.velvafen.mobile.delivery.event.RefreshMapWhenOverLineOverEvent
import com.velvafen.mobile.delivery.pojo.landdelivery.LandPackageOrder
import com.velvafen.mobile.delivery.utils.route.pojo.DadaLatLng
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.velvafen.mobile.land.R

import app.common.permission.PermissionDialogs
import app.delivery.process.DeliveryProcessManager
import app.delivery.process.RefreshCallback
import app.dialog.callback2.BaseDialogHelper
import app.order.refund.RefreshEvent
import app.order.refund.RefundPresenter
import app.order.refund.RefundView
import app.webview.contract.ValueProvider
import delivery.dialog.DeliveryDialogs
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import kotlin.jvm.JvmField

@Route(path = "/land/collectDetail/activity")
class ActivityCollectDetail : BaseActivityDetail(), ValueProvider, RefundView, RefreshCallback {
    /**
     * The value supplied is pageName, which is the simple class name of this activity.
     */
    override fun getValue2(): String = pageName

    private var dialogView: MultiDialogView? = null
    /**
     * Created in onLayoutReady; onResume and onDestroy read it, so they must run after that or the
     * lateinit access throws.
     */
    lateinit var presenterCollectDetail: RefundPresenter

    /**
     * Filled by ARouter.inject from the route's order_id extra in onLayoutReady; it stays empty if
     * none was passed, and onOrderBound sends it to the presenter as it is.
     */
    @Autowired(name = "order_id")
    @JvmField
    var orderId: String = ""

    public override val pageName: String
        get() {
            return ActivityCollectDetail::class.java.simpleName
        }

    override fun finishPage() {
        finish()
    }

    override fun onLayoutReady() {
        super.onLayoutReady()
        presenterCollectDetail = RefundPresenter()
        // Attaching this view gives the presenter its callbacks, and detachView in onDestroy ends
        // that link.
        presenterCollectDetail.attachView(this)
        ARouter.getInstance().inject(this)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers this activity on the event bus so the @Subscribe handler below receives map refresh
        // events.
        eventBus.register(this)
    }

    public override fun onDestroy() {
        super.onDestroy()
        presenterCollectDetail.detachView()
        if (dialogView != null) {
            dialogView!!.onDestroy()
        }
    }

    public override fun onPause() {
        super.onPause()
        // While a force-delivery dialog exists it receives the activity's pause, resume, destroy
        // and instance-state saving (through onSaveMapState).
        if (dialogView != null) {
            dialogView!!.onPause()
        }
    }

    public override fun onResume() {
        super.onResume()
        // With a stored order and an enabled presenter, the order's process is refreshed on every
        // resume, but the full detail is reloaded only when the lifecycle tracker reports some
        // other activity as top.
        if (order != null && presenterCollectDetail.enabled) {
            DeliveryProcessManager.getInstance().resolveAndRefreshProcess(this, order!!.id, order!!.getOrder_process_info())
            if (this != DadaApplication.getInstance().activityLifecycleTracker.topActivity) {
                presenterCollectDetail.loadOrderDetail(order!!.id.toString() + "")
            }
        }
        if (dialogView != null) {
            dialogView!!.onResume()
        }
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (dialogView != null) {
            dialogView!!.onSaveMapState(outState)
        }
    }

    public override fun onOrderFail(event: OrderFailEvent) {
        // Any earlier dialog is destroyed first so only one force-delivery dialog is held, and a
        // click on any of its items closes it and clears the field.
        dismissDialog()
        dialogView = DeliveryDialogs.buildPackageForceDeliveryDialog(event, this, getIntentExtras())
        dialogView!!.itemClickListener = (object : BaseDialogHelper() {
            override fun onDialogItemClick(data: Any, status: Int) {
                PermissionDialogs.dismissDialog(dialogView)
                dialogView = null
            }
        })
        dialogView!!.show()
    }

    public override fun onOrderBound(order: LandPackageOrder?) {
        // The bottom bar shows at once for a non-null order, but binding and loading always use
        // the routed orderId rather than this order's id.
        if (order != null) {
            showBottomLayout(order)
        }
        presenterCollectDetail.bindOrder(orderId)
        presenterCollectDetail.loadOrderDetail(orderId)
    }

    override fun showOrderInfo(realNowOrder: LandPackageOrder?) {
        // A null result changes nothing; otherwise the bottom bar is shown and the fetched order
        // is broadcast before the rest of the screen is updated.
        if (realNowOrder != null) {
            findViewById<LinearLayout>(R.id.ll_bottom_operation).visibility = View.VISIBLE
            EventBus.getDefault().post(RefreshEvent().apply {
                setOrder(realNowOrder)
            })
            // The order must be stored before onSheetStateChanged, which returns early while it is
            // null.
            order = realNowOrder
            DeliveryProcessManager.getInstance().resolveAndRefreshProcess(this, realNowOrder.id, realNowOrder.getOrder_process_info())
            onSheetStateChanged()
            val fragmentView = mapFragmentView
            if (fragmentView != null) {
                fragmentView.refreshRoute()
            }
        }
    }

    override fun refreshUi(realNowOrderComponentNum: Int) {
        // Throws if no order is stored yet, because of the !! on order.
        presenterComponent.bindOrder(realNowOrderComponentNum, order!!)
    }

    override fun dismissDialog() {
        if (dialogView != null) {
            dialogView!!.onDestroy()
        }
        dialogView = null
    }

    public override fun onSheetStateChanged() {
        if (order == null ) {
            return
        }
        // Status picks the leg: 1, 2, 8 or 9 gives route type 1 aimed at the supplier; 3 gives
        // type 2 aimed at the receiver; any other status, such as 5, gives type 3 with the
        // receiver address but no distance refresh.
        when (order!!.getOrder_status()) {
            1, 2, 8, 9 -> {
                planRoute(order!!, 1)
                if (mapFragmentView != null) {
                    mapFragmentView!!.showAddressInfo(order!!.getSupplier_address(), order!!.getSupplier_lat().toString(), order!!.getSupplier_lng().toString())
                }
                refreshDistance(order!!.getSupplier_lat(), order!!.getSupplier_lng(), getString(R.string.supplier_destination))
            }
            3 -> {
                planRoute(order!!, 2)
                if (mapFragmentView != null) {
                    mapFragmentView!!.showAddressInfo(order!!.getReceiver_address(), order!!.getReceiver_lat().toString(), order!!.getReceiver_lng().toString())
                }
                refreshDistance(order!!.getReceiver_lat(), order!!.getReceiver_lng(), getString(R.string.receiver_destination))
            }
            else -> {
                planRoute(order!!, 3)
                if (mapFragmentView != null) {
                    mapFragmentView!!.showAddressInfo(order!!.getReceiver_address(), order!!.getReceiver_lat().toString(), order!!.getReceiver_lng().toString())
                }
            }
        }
    }

    fun planRoute(order: LandPackageOrder, type: Int) {
        // Start and end are always the supplier and the receiver whatever the type; only the type
        // and the order's label ids change the map request, and focusAoi is then given the order
        // id and status.
        val startLatLng = DadaLatLng(order.getSupplier_lat(), order.getSupplier_lng())
        val endLatLng = DadaLatLng(order.getReceiver_lat(), order.getReceiver_lng())

        if (mapFragmentView != null) {
            mapFragmentView!!.updateMapPresenter(null, startLatLng, endLatLng, 0, type, order.getOrder_label_ids(), null, null, true, null, false, 0, false)
        }

        if (mapFragmentView != null) {
            mapFragmentView!!.focusAoi(order.id, order.getOrder_status())
        }
    }

    @Subscribe
    fun refreshMapWhenOverLineOver(event: RefreshMapWhenOverLineOverEvent?) {
        // Skipped once the activity is finishing, so a late event does not touch the map.
        if (!isFinishing && mapFragmentView != null) {
            mapFragmentView!!.resetMap()
        }
    }

    fun showBottomLayout(order: LandPackageOrder?) {
        // A null order leaves the bottom bar as it was.
        if (order == null) {
            return
        }
        findViewById<LinearLayout>(R.id.ll_bottom_operation).visibility = View.VISIBLE
    }


}
