/*
 * Shows one pushed land-delivery order card inside the alert pager activity, with a two-stage
 * countdown, accept, ignore and grab-pool actions, and a sliding map panel. onCreate reads the
 * order and dotBundle from the arguments and reads the countdown values from the activity's
 * pagerAdapter. onDestroy writes those values back, so a recreated page for the same uniqueCardId
 * resumes its countdown. Runnable o counts tabPosition down on the main handler, then hands off to
 * p, which counts pageIndex down and closes the card at zero. Panel toggles go through
 * clickToggle, which asks the activity to show or hide the map, and EventBus events feed order
 * results and map hiding back into the same card.
 */
package com.velvafen.mobile.land.card.view

import android.annotation.SuppressLint
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ResponseBody
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.event.HideMapViewEvent
import com.velvafen.mobile.delivery.event.OrderOperationEvent
import com.velvafen.mobile.android.activity.task.alert.ViewClickObservable
import com.velvafen.mobile.delivery.pojo.DotBundle
import com.velvafen.mobile.delivery.pojo.DotInfo
import com.velvafen.mobile.delivery.pojo.LandDeliveryListenOrderEvent
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.view.CornerView
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.mytask.fetch.biz.BatchOrderParam
import com.velvafen.mobile.land.pojo.LandAlertOrderInfo
import com.velvafen.mobile.land.pojo.LandAlertOrderResponse
import com.pelbeza.commons.tools.DevUtil
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import app.mqtt.push.SettingsClient
import app.navigation.RouteNavigator
import app.webview.contract.ValueProvider
import app.dot.report.DotReporter
import app.land.order.accept.OrderAcceptHelper
import app.util3.AppContextHolder
import com.velvafen.response.watcher.util.Json
import com.pelbeza.commons.tools.ViewVisibility
import app.fetch.batch.buildTimeLimitSentences
import app.fetch.batch.ensureLocationWrapper
import app.ui.binder.core.ViewBinder
import app.ui.binder.location.LocationBinder
import app.ui.binder.memo.MemoBinder
import app.ui.binder.price.PriceBinder
import app.order.tags.TagsBinder
import com.velvafen.mobile.delivery.order.tag.TagAdapterForNotLandDelivery
import app.core.click.ClickGuard
import land.listen.OrderAlertFetcher
import land.listen.AlertFetchListener
import app.base.fragment.BaseFragment
import app.mvp.BaseView
import kotlinx.android.synthetic.main.fragment_land_order_alert.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Each instance is tied to one card by order.uniqueCardId, and nearly every activity call passes
 * that id so the activity can tell its pages apart.
 */
class FragmentLandOrderAlert : BaseFragment(), BaseView {
    companion object {
    }

    @BindView(R.id.view_half_transparent)
    @JvmField
    var mViewHalfTransparent: View? = null

    @BindView(R.id.sliding_layout)
    @JvmField
    var mLayoutPanel: SlidingUpPanelLayout? = null

    @BindView(R.id.ll_accept_order)
    @JvmField
    var mLlAcceptOrder: LinearLayout? = null

    @BindView(R.id.tv_accept_order)
    @JvmField
    var mTvAcceptOrder: TextView? = null

    @BindView(R.id.tv_accept_order_second)
    @JvmField
    var mTvAcceptOrderSecond: TextView? = null

    @BindView(R.id.tv_order_time)
    @JvmField
    var mTvOrderTime: TextView? = null

    @BindView(R.id.tv_refuse)
    @JvmField
    var mTvIgnore: TextView? = null

    @BindView(R.id.tv_distance_first_order)
    @JvmField
    var mTvDistanceFirstOrder: TextView? = null

    @BindView(R.id.tvTimeLimt)
    @JvmField
    var mVFetchFinishTime: TextView? = null

    @BindView(R.id.iv_arrow)
    @JvmField
    var mIvArrow: ImageView? = null

    @BindView(R.id.tv_toggle)
    @JvmField
    var mTvToggle: TextView? = null

    @BindView(R.id.view_left_corner)
    @JvmField
    var mViewLeftCorner: CornerView? = null

    @BindView(R.id.view_right_corner)
    @JvmField
    var mViewRightCorner: CornerView? = null

    /**
     * All three countdown and restore runnables are posted here, so onDestroy can remove every
     * pending one from this single handler.
     */
    private val handler: Handler = AppContextHolder.mainHandler()

    /**
     * Set in onCreate from the "extra_task" argument. Later methods use !! on it, so they rely on
     * onCreate having run first.
     */
    private var order: LandAlertOrderInfo? = null

    private lateinit var dotBundle: DotBundle

    /**
     * Holds the last settled state the panel left, COLLAPSED or EXPANDED. clickToggle uses it to
     * choose a direction when the panel stops at ANCHORED.
     */
    private var panelState: SlidingUpPanelLayout.PanelState? = null

    /**
     * Seconds left in the first countdown stage. It is loaded from and saved to the pagerAdapter
     * per card.
     */
    private var tabPosition: Int = 0
    /**
     * Seconds left in the second stage, which starts only after tabPosition runs out.
     */
    private var pageIndex: Int = 0

    /**
     * Set only by onIgnoreClick and read through isIgnored.
     */
    @Volatile
    private var ignored: Boolean = false

    /**
     * Each run decrements before it checks. Starting from tabPosition 3, the label shows 2 and
     * then 1, one second apart, and the third run reaches 0. At that point it hides the label,
     * shows the accept layout and posts p at once.
     */
    private val o = object : Runnable {
        @SuppressLint("SetTextI18n")
        override fun run() {
            tabPosition--
            if (tabPosition > 0) {
                mTvAcceptOrder!!.text = "" + tabPosition.toString()
                handler.postDelayed(this, 1000)
            } else {
                mTvAcceptOrder!!.visibility = View.GONE
                mLlAcceptOrder!!.visibility = View.VISIBLE
                handler.post(p)
            }
        }

    }

    /**
     * Works like o on pageIndex. When the value reaches 0 or below, it reports dot 505 and closes
     * the card, so a card that is never acted on removes itself.
     */
    private val p = object : Runnable {
        @SuppressLint("SetTextI18n")
        override fun run() {
            pageIndex--
            if (pageIndex > 0) {
                mTvAcceptOrderSecond!!.text = "" + pageIndex.toString()
                handler.postDelayed(this, 1000)
            } else {
                DotReporter.reportDot(DotInfo(505, dotBundle))
                closeOrder()
            }
        }

    }

    override fun createLayoutId(): Int {
        return R.layout.fragment_land_order_alert
    }

    @SuppressLint("AutoDispose", "CheckResult", "SetTextI18n")
    private fun initUI() {
        val binder = ViewBinder()
        // The location callback writes distanceBetweenYouAndSupplier, which acceptOrder and
        // expandPanel read later. A non-Float result is stored as 0f.
        val boundBinder = binder.bind(view, LocationBinder::class.java, order!!.ensureLocationWrapper(), 184) {
            order?.run {
                distanceBetweenYouAndSupplier = it as? Float ?: 0f
            }
        }.bind(view, TagsBinder::class.java, order, 0) {
            (it as? RecyclerView)?.let { recyclerView ->
                if (recyclerView.adapter == null) {
                    // The adapter is created only on the first bind. Later binds reuse it and only
                    // replace its tags.
                    recyclerView.adapter = TagAdapterForNotLandDelivery()
                }
                val adapter = (recyclerView.adapter as TagAdapterForNotLandDelivery)
                adapter.setTags(order?.displayTags)
            }
        }

        // A null rich-info string becomes empty before it reaches MemoBinder.
        val orderRichInfo = order?.orderRichInfo ?: ""
        boundBinder.bind(view, MemoBinder::class.java, orderRichInfo, MemoBinder.htmlFlag)
                .bind(view, PriceBinder::class.java, order)

        updateTimeLimitText()

        // Dragging is limited to the view_none handle, so the panel normally moves through the
        // toggle code rather than by gesture.
        mLayoutPanel!!.setDragView(R.id.view_none)
        mLayoutPanel!!.addPanelSlideListener(object : SlidingUpPanelLayout.PanelSlideListener {
            override fun onPanelStateChanged(panel: View, previousState: SlidingUpPanelLayout.PanelState, newState: SlidingUpPanelLayout.PanelState) {
                // A panel that settles at ANCHORED is pushed on to fully expanded or collapsed by
                // clickToggle, based on the recorded panelState.
                if (newState == SlidingUpPanelLayout.PanelState.ANCHORED) {
                    clickToggle()
                }
                // Only settled states are recorded. DRAGGING and ANCHORED never overwrite
                // panelState.
                if (previousState == SlidingUpPanelLayout.PanelState.COLLAPSED
                        || previousState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    panelState = previousState
                }
            }

            override fun onPanelSlide(panel: View, slideOffset: Float) {

            }
        })

        // Accept taps are throttled to the first one in each 300 ms window. The other buttons use
        // ClickGuard instead.
        ViewClickObservable(mLlAcceptOrder).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe { acceptOrder() }
        mTvIgnore?.setOnClickListener {
            if (ClickGuard.isRepeatedClick(it)) {
                return@setOnClickListener
            }
            onIgnoreClick()
        }
        llToggle.setOnClickListener {
            if (ClickGuard.isRepeatedClick(it)) {
                return@setOnClickListener
            }
            clickToggle()
        }
        tvGrabPool.setOnClickListener {
            if (ClickGuard.isRepeatedClick(it)) {
                return@setOnClickListener
            }
            onGrabPoolClick()
        }
        // The count label is hidden when the card holds exactly one order id.
        tvOrderNum.visibility = if (order?.orderIdList?.size == 1) View.GONE else View.VISIBLE
        tvOrderNum.text = "集合单(${order?.orderIdList?.size}单)"

    }

    /**
     * Does nothing when timeLimitInfo is null. The order-time label is set only for a non-empty
     * string, but the fetch/arrive line is always rebuilt when info exists.
     */
    private fun updateTimeLimitText() {
        var timeLimitString: String?
        order!!.timeLimitInfo?.let { info ->
            timeLimitString = info.timeLimitString
            if (!TextUtils.isEmpty(timeLimitString)) {
                mTvOrderTime!!.text = getString(R.string.time_limit) + timeLimitString
            }
            mVFetchFinishTime?.text = getString(R.string.fetch_order) + info.fetchTimeLimitString + "    "+ getString(R.string.arrive_site) + info.finishTimeLimitString
        }

    }


    /**
     * Does nothing once the fragment is detached, because getAlertActivity then returns null.
     */
    fun closeOrder() {
        getAlertActivity()?.closeOrder(order!!.uniqueCardId)
    }

    /**
     * Passes the fragment as a WeakReference, so the pending fetch does not keep the fragment
     * reachable.
     */
    private fun fetchAlertOrders(event: LandDeliveryListenOrderEvent) {
        OrderAlertFetcher.fetchAlertOrders(event, object : AlertFetchListener {
            override fun shouldProceed(response: ResponseBody): Boolean {
                val landAlertOrderResponse = Json.fromJson(response.content, LandAlertOrderResponse::class.java)
                // A response with no aggregate orders closes the card and stops further handling.
                if (landAlertOrderResponse.aggreOrderList.isNullOrEmpty()) {
                    closeOrder()
                    return false
                }
                return true
            }

            // The card is also closed when the fetch finishes.
            override fun onFinished() {
                closeOrder()
            }
        }, WeakReference(this))
    }

    /**
     * Changes only the toggle text, corner views and arrow, not the panel itself. Any state other
     * than COLLAPSED gets the expanded look. q applies the real panel state afterwards.
     */
    private fun updatePanelState(state: SlidingUpPanelLayout.PanelState) {
        DevUtil.d("FragmentLandOrderAlert", "state is $state, id is ${order!!.uniqueCardId}")
        if (state == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            mTvToggle!!.text = getString(R.string.open_map)
            ViewVisibility.hide(mViewLeftCorner)
            ViewVisibility.hide(mViewRightCorner)
            mIvArrow!!.setImageResource(R.drawable.alert_arrow_up)
        } else {
            mTvToggle!!.text = getString(R.string.close_map)
            ViewVisibility.show(mViewLeftCorner)
            ViewVisibility.show(mViewRightCorner)
            mIvArrow!!.setImageResource(R.drawable.alert_arrow_down)
        }
    }

    /**
     * Accepts every order id on the card in one request. The distance is the value last written by
     * the location binder callback.
     */
    private fun acceptOrder() {
        val param = BatchOrderParam()

        with(param) {
            orderIdList = order!!.orderIdList
            mOrderStatus = 1
            distance = order!!.distanceBetweenYouAndSupplier
        }

        OrderAcceptHelper.getInstance().acceptOrder(activity, param)
    }


    private fun onIgnoreClick() {
        // The flag is set and the dot reported before the page check, so a card that is not
        // current is marked ignored but stays open.
        ignored = true
        DotReporter.reportDot(DotInfo(503, dotBundle))
        // The comparison with false lets a null activity through, and closeOrder then has nothing
        // to call.
        if (getAlertActivity()?.isCurrentPage(order!!.uniqueCardId) == false) {
            return
        }
        closeOrder()
    }

    private fun clickToggle() {
        // The dot is reported even when the checks below return early.
        DotReporter.reportDot(DotInfo(504, dotBundle))

        if (getAlertActivity()?.isCurrentPage(order!!.uniqueCardId) == false) {
            DevUtil.d("FragmentLandOrderAlert", "on map toggle click out of page,unique id is = ${order!!.uniqueCardId}")
            return
        }

        if (mLayoutPanel == null) {
            return
        }

        AppLogSender.setAccumulateLog("930831", SettingsClient.buildAccumulateLog(order!!.uniqueCardId.toLong(), Transporter.getUserId().toLong()))

        // With ANCHORED and a null panelState, neither branch runs and the panel is left as it is.
        when (mLayoutPanel!!.panelState) {
            SlidingUpPanelLayout.PanelState.COLLAPSED -> {
                expandPanel()
            }

            SlidingUpPanelLayout.PanelState.EXPANDED -> {
                collapsePanel()
            }

            SlidingUpPanelLayout.PanelState.ANCHORED -> {
                if (panelState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    expandPanel()
                } else if (panelState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    collapsePanel()
                }
            }
            else -> {

            }
        }
    }

    private fun collapsePanel() {
        mIvArrow!!.setImageResource(R.drawable.alert_arrow_up)
        mLayoutPanel!!.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
        mTvToggle!!.text = getString(R.string.open_map)
        ViewVisibility.hide(mViewLeftCorner)
        ViewVisibility.hide(mViewRightCorner)

        // The activity is told the card id so it can hide the map, if any, that belongs to this
        // card.
        getAlertActivity()?.hideMapIfTagged(order!!.uniqueCardId)
    }

    private fun expandPanel() {
        mIvArrow!!.setImageResource(R.drawable.alert_arrow_down)
        mLayoutPanel!!.panelState = SlidingUpPanelLayout.PanelState.EXPANDED
        mTvToggle!!.text = getString(R.string.close_map)
        ViewVisibility.show(mViewLeftCorner)
        ViewVisibility.show(mViewRightCorner)

        // Sends both endpoints and the current distance so the activity can draw this card's map.
        getAlertActivity()?.showMap(order!!.uniqueCardId, order!!.supplierLat, order!!.supplierLng, order!!.receiverLat, order!!.receiverLng, order!!.distanceBetweenYouAndSupplier)
    }

    /**
     * Acts only on a GONE event for this card while the panel is expanded. It sets the panel
     * directly instead of calling collapsePanel, so the activity is not asked to hide the map
     * again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleHideMapViewEvent(event: HideMapViewEvent) {
        val uuid = event.uniqueCardId
        if (uuid == order!!.uniqueCardId && event.visibility == View.GONE) {
            if (mLayoutPanel!!.panelState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                mLayoutPanel!!.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
            }
        }
    }

    /**
     * Returns null while the fragment is detached. Callers use ?. to skip work in that case.
     */
    private fun getAlertActivity(): ActivityLandOrderAlertList? =
            if (activity != null) activity as ActivityLandOrderAlertList else null

    override fun ifNeedEventBus(): Boolean {
        return true
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initUI must run before the countdown starts, because o writes to views that are bound by
        // then.
        initUI()
        handler.post(o)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both arguments are read with !! and a cast, so a missing or wrong-typed argument fails
        // here.
        order = arguments!!.getSerializable("extra_task") as LandAlertOrderInfo
        dotBundle = arguments!!.getSerializable("dotBundle") as DotBundle
        // Without an attached activity or adapter, both counters stay 0. o then drops tabPosition
        // to -1 and starts p, which drops pageIndex to -1, reports dot 505 and closes the card on
        // its first run.
        getAlertActivity()?.let {
            it.pagerAdapter?.run {
                tabPosition = getTabPosition(order!!.uniqueCardId)
                pageIndex = getPageIndex(order!!.uniqueCardId)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing all three runnables stops them from touching views or the activity after the
        // fragment is gone.
        handler.removeCallbacks(o)
        handler.removeCallbacks(p)
        handler.removeCallbacks(q)
        getAlertActivity()?.let {
            // Saves the remaining countdown so a new fragment for the same uniqueCardId continues
            // from these values.
            it.pagerAdapter.setTabPosition(order!!.uniqueCardId, tabPosition)
            it.pagerAdapter.setPageIndex(order!!.uniqueCardId, pageIndex)
        }
    }

    /**
     * No thread mode is given, so EventBus delivers on the posting thread.
     */
    @Subscribe
    fun onOrderOperation(event: OrderOperationEvent) {
        val event2 = LandDeliveryListenOrderEvent().apply {
            dotBundle = this@FragmentLandOrderAlert.dotBundle
            logIds = order!!.logIds
            aggregateNo = order!!.aggreNo
        }
        // Events for orders outside this card are ignored. An event with an empty id list passes,
        // because containsAll on an empty list is true.
        if (!order!!.orderIdList.containsAll(event.orderIds)) {
            return
        }
        // When the event covers only part of the card's orders, the card is refetched for the
        // remainder. For example, 3 ids on the card and 1 in the event triggers a fetch.
        if (order!!.orderIdList.size > event.orderIds.size) {
            fetchAlertOrders(event2)
        }
        // A success reports dot 500 and closes this card by id. A failure reports dot 501 with the
        // status and may refetch.
        if (event.isSuccess) {
            DotReporter.reportDot(DotInfo(500, dotBundle))
            getAlertActivity()?.closeOrderById(order!!.uniqueCardId)
        } else {
            if (!"160333".contains(event.status)) {
                fetchAlertOrders(event2)
            }
            val info = DotInfo(501, dotBundle)
            info.addExtra("data", event.status)
            DotReporter.reportDot(info)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        getAlertActivity()?.let {
            if (null != it.pagerAdapter) {
                // Keyed by card id, so onViewCreated and q can restore this exact card's panel.
                it.pagerAdapter.setPanelState(order!!.uniqueCardId, mLayoutPanel!!.panelState)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getAlertActivity()?.let { activity ->

            val isCurrentPage = activity.isCurrentPage(order!!.uniqueCardId)
            // restore the saved panel state after the fragment is recreated
            if (savedInstanceState != null) {
                // This runs only when restoring from saved state, and it registers if the fragment
                // is not registered yet.
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this)
                }
                val previousState = activity.pagerAdapter.getPanelState(order!!.uniqueCardId)

                // A missing or DRAGGING saved state skips the restore. The visual state is set at
                // once, and the panel itself is set later by q.
                if (previousState != null && previousState != SlidingUpPanelLayout.PanelState.DRAGGING) {
                    if (isCurrentPage) {
                        updatePanelState(previousState)
                    } else {
                        updatePanelState(SlidingUpPanelLayout.PanelState.COLLAPSED)
                    }

                    handler.post(q)
                }
            }
        }

    }

    /**
     * Lets the activity ask whether the user dismissed this card with the ignore button.
     */
    fun isIgnored(): Boolean {
        return ignored
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // Can be called before onCreate, hence the null checks. A card that becomes hidden and is
        // not the current page is collapsed, which also asks the activity to hide its map.
        if (order != null && getAlertActivity() != null && !isVisibleToUser && !getAlertActivity()!!.isCurrentPage(order!!.uniqueCardId)) {
            DevUtil.d("ActivityOrderAlertList", "collapsePanel 3333  ${order!!.uniqueCardId}")
            collapsePanel()
        }
    }

    /**
     * Posted from onViewCreated, so it runs after the view is laid out. The current page gets its
     * saved state, and other pages are forced to COLLAPSED.
     */
    private val q: Runnable = object : Runnable {
        override fun run() {
            try {
                var previousState: SlidingUpPanelLayout.PanelState? = null
                run {
                    previousState = getAlertActivity()?.pagerAdapter?.getPanelState(order!!.uniqueCardId)
                }

                // A null saved state still passes this check. On the current page the panel is
                // then set to null.
                if (previousState != SlidingUpPanelLayout.PanelState.DRAGGING) {
                    if (getAlertActivity() != null && getAlertActivity()!!.isCurrentPage(order!!.uniqueCardId)) {
                        mLayoutPanel!!.panelState = previousState
                    } else {
                        mLayoutPanel!!.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
                    }
                }
                mLayoutPanel!!.requestLayout()

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    fun onGrabPoolClick() {
        // The dot is reported before the activity check, so it is sent even when nothing follows.
        DotReporter.reportDot(DotInfo(506, dotBundle))
        val pre = (activity as? ActivityLandOrderAlertList)
        pre?.let {
            val previousActivity = DadaApplication.getInstance().activityLifecycleTracker.previousActivity
            // When the previous activity reports value2 as "ActivityLandDeliveryTaskList",
            // single-top and clear-top flags reuse the existing list. Any other previous activity
            // gets a new task.
            val newFlag = if ((previousActivity is ValueProvider) && "ActivityLandDeliveryTaskList" == previousActivity.value2) {
                FLAG_ACTIVITY_SINGLE_TOP or FLAG_ACTIVITY_CLEAR_TOP
            } else {
                FLAG_ACTIVITY_NEW_TASK
            }
            RouteNavigator.openZalnoDorList(22, 22, 0, newFlag, pre)
            // The alert activity finishes after the navigation call.
            it.finish()
        }
    }
}
