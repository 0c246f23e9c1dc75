/*
 * Keeps one card map view for the whole app, moves it into whatever container showCardMap is
 * given, and draws the current order on it together with the user's running orders. On first use
 * showCardMap creates the view and binds three click listeners. An active open goes through
 * updateMapData, which fetches running-order coordinates at most once per refresh interval and
 * otherwise redraws a soft-referenced cache. The object's fields and the per-user prefs hold all
 * shared state, so the listeners and callbacks act on whichever order and view are current when
 * they run.
 */
package com.velvafen.mobile.delivery.view.taskcard.views.cardmap

import android.view.View
import android.view.ViewGroup
import app.core.click.ClickGuard
import app.net.api.ApiContainer
import app.common.permission.WorkModeUtils
import app.order.timer.routeplan.TravelModes
import app.dialog.callback2.BaseDialogHelper
import app.net.subscriber.DadaApiSubscriber as ApiResultSubscriber
import app.util3.AppContextHolder
import app.util3.EventParams
import app.util3.RemoteConfig
import app.util3.SharedPrefs
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.pojo.RunningOrderLatLng
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.pelbeza.commons.pojo.PhoneInfo
import java.lang.ref.SoftReference

object GlobalCardMapManager {
    /**
     * Set only by updateCardMapEnabled; canShowCardMap requires it to be true along with the
     * remote flag, or showCardMap returns at once.
     */
    private var cardMapEnabled: Boolean = false
    /**
     * The order from the last showCardMap; refresh and running-icon clicks redraw it, and
     * removeCardMap clears it unless clearOrder is false.
     */
    var currentOrder: Order? = null
        private set
    /**
     * Created on the first showCardMap and set back to null only by releaseStaleMapView, so the
     * view is reused across containers.
     */
    var mapView: CardMapView? = null
        private set

    /**
     * Starts at 0, so the first request always passes the throttle; it is set before the call
     * returns, so a failed request also counts.
     */
    private var lastRequestTime = 0L
    /**
     * Holds the last successful result, even a null or empty one; the GC may clear it, and get()
     * then gives null and no running orders are drawn.
     */
    private var cachedMapData: SoftReference<List<RunningOrderLatLng>?>? = null

    private var cardListVisible = true
    /**
     * Compared in milliseconds in updateMapData, e.g. 5 gives 5000 ms; zero or less lets every
     * call send a request.
     */
    private var refreshIntervalSeconds = 5

    /**
     * Read from prefs on every access, keyed by the current user id, so a change of user reads
     * that user's flag.
     */
    private val runningDialogShown: Boolean
        get() = SharedPrefs.getDefault()
            .getBoolean("key_card_list_show_running_dialog_" + PhoneInfo.userId, false)

    /**
     * Per-user, default true; only the running icon toggles it.
     */
    private var showRunningOrders: Boolean
        get() = SharedPrefs.getDefault()
            .getBoolean("key_card_list_show_running_" + PhoneInfo.userId, true)
        set(value) {
            SharedPrefs.getDefault()
                .putBoolean(
                    "key_card_list_show_running_" + PhoneInfo.userId,
                    value
                )
        }

    fun updateCardMapEnabled(enabled: Boolean) {
        cardMapEnabled = enabled
    }

    fun updateCardListVisible(visible: Boolean) {
        cardListVisible = visible
    }

    fun updateRefreshInterval(seconds: Int) {
        refreshIntervalSeconds = seconds
    }

    /**
     * Does nothing unless canShowCardMap. The order is stored before the view work so listeners
     * see it even if no data is drawn.
     */
    fun showCardMap(rootView: ViewGroup, order: Order, isActive: Boolean) {
        if (!canShowCardMap) return
        currentOrder = order

        if (mapView == null) {
            mapView = CardMapView(AppContextHolder.getAppContext())
            bindMapListeners()
        }

        // A View can have only one parent, so it is removed from any old one before addView; it is
        // also re-added when it has the right parent but is off the window.
        if (rootView != mapView?.parent || mapView?.isAttachedToWindow != true) {
            detachMapView()
            mapView?.let { rootView.addView(it) }
        }

        // Only an active open requests data, preloads and logs; otherwise just the running-orders
        // panel is updated and the drawn data stays as it was.
        if (isActive) {
            updateMapData(true, order)
        } else {
            updateMapVisibility()
        }
    }

    // Returns true when the running orders should be requested and drawn on the map.
    private fun updateMapVisibility(): Boolean {
        // Example: list visible, 2 running orders, showRunningOrders false, so the panel shows,
        // the icon is set to true and false is returned, so nothing is requested.
        if (cardListVisible && PhoneInfo.runningOrderCount > 0) {
            mapView?.setRunningMapVisible(true)
            return if (showRunningOrders) {
                mapView?.setRunningIconState(false)
                true
            } else {
                mapView?.setRunningIconState(true)
                false
            }
        }

        mapView?.setRunningMapVisible(false)
        return false
    }

    /**
     * Only detaches; the view and its map survive for the next showCardMap.
     */
    fun removeCardMap(clearOrder: Boolean = true) {
        detachMapView()
        if (clearOrder) {
            currentOrder = null
        }
    }

    private fun detachMapView() {
        mapView?.let { map ->
            (map.parent as? ViewGroup)?.removeView(map)
        }
    }

    // Destroys the map view once it has stayed detached for more than a minute.
    fun releaseStaleMapView() {
        // A non-positive detachedFromWindowTime skips release. Example: detached 61000 ms ago,
        // which is over 60000, so the view is removed, destroyed and dropped; currentOrder is
        // kept.
        mapView?.let { map ->
            if (!map.isAttachedToWindow) {
                val detachedTime = map.detachedFromWindowTime
                if (detachedTime > 0 && System.currentTimeMillis() - detachedTime > 60000) {
                    removeCardMap(clearOrder = false)
                    map.destroyMapView()
                    mapView = null
                }
            }
        }
    }

    /**
     * Example: interval 5 s, last request at 10000 ms, now 13000 ms, so 3000 is below 5000 and the
     * cached list is drawn with no request.
     */
    private fun updateMapData(isActive: Boolean, order: Order) {
        val shouldRequest = updateMapVisibility()
        if (shouldRequest) {
            // Requests are throttled; within the interval the cached data is reused.
            if (System.currentTimeMillis() - lastRequestTime >= refreshIntervalSeconds * 1000) {
                // Stamped before the async call, so taps while a request is in flight redraw the
                // cache instead of sending another.
                lastRequestTime = System.currentTimeMillis()
                if (isActive) {
                    // Active opens preload the order before the request, so it shows while the
                    // running orders load.
                    preLoadOrder(order)
                }
                // On failure the last cached list, possibly null, is drawn, and the log says
                // whether that cache had entries.
                fetchMapData(
                    onSuccess = { list ->
                        cachedMapData = SoftReference(list)
                        if (list.isNullOrEmpty()) {
                            applyMapData(null, order)
                        } else {
                            applyMapData(list, order)
                        }
                        logCardMapOpened(isActive, !list.isNullOrEmpty(), order)
                    },
                    onFailure = {
                        applyMapData(cachedMapData?.get(), order)
                        logCardMapOpened(isActive, !cachedMapData?.get().isNullOrEmpty(), order)
                    }
                )
            } else {
                applyMapData(cachedMapData?.get(), order)
                logCardMapOpened(isActive, !cachedMapData?.get().isNullOrEmpty(), order)
            }
        } else {
            // Running orders are hidden or absent, so only the order is drawn and the log reports
            // none shown.
            applyMapData(null, order)
            logCardMapOpened(isActive, false, order)
        }
    }

    /**
     * Logs only when isActive; the refresh and running-icon clicks pass false, so they never log
     * here.
     */
    private fun logCardMapOpened(isActive: Boolean, isShowRunningOrder: Boolean, order: Order) {
        if (isActive) {
            AppLogSender.setRealTimeLog(
                "1006594",
                EventParams.factory.of("orderId", order.id)
                    .put(
                        "workMode",
                        WorkModeUtils.getCurrentWorkMode()
                    )
                    .put("isShowRunningOrder", isShowRunningOrder)
                    .put(
                        "navigationType",
                        TravelModes.INSTANCE.resolveRideType(order.order_label_ids)
                    )
                    .params
            )
        }
    }

    fun logCardMapExposed() {
        AppLogSender.setRealTimeLog(
            "1006596",
            EventParams.factory.empty()
                .put(
                    "workMode",
                    WorkModeUtils.getCurrentWorkMode()
                )
                .params
        )
    }

    private fun logButtonClick(buttonName: String) {
        AppLogSender.setRealTimeLog(
            "1006595",
            EventParams.factory.of("orderId", currentOrder?.id)
                .put(
                    "workMode",
                    WorkModeUtils.getCurrentWorkMode()
                )
                .put("buttonName", buttonName)
                .params
        )
    }

    /**
     * Returns with no dialog when there is no top activity; the dialog cannot be dismissed by
     * touching outside it.
     */
    fun showRunningDialog() {
        val activity = DadaApplication.getInstance().activityLifecycleTracker.topActivity ?: return
        MultiDialogView.Builder(
            activity,
            MultiDialogView.Style.Alert,
            7,
            "runningFirstDialog"
        )
            .setTitle(activity.getString(R.string.card_map_running_dialog_title))
            .setTitleHtml(true)
            .setMessage(activity.getString(R.string.card_map_running_dialog_content))
            .setMessageHtml(true)
            .setIconResId(R.drawable.bg_running_dialog_title)
            .setDestructiveButtons("我知道了")
            .setItemClickListener(RunningDialogListener())
            .create()
            .setTouchOutsideCancel(false)
            .show()
    }

    /**
     * Sets the per-user flag that runningDialogShown reads, so applyMapData shows the dialog once
     * per user.
     */
    fun markRunningDialogShown() {
        SharedPrefs.getDefault().putBoolean(
            "key_card_list_show_running_dialog_" + PhoneInfo.userId,
            true
        )
    }

    /**
     * Both an error and a failure response call onFailure; a success may pass a null list.
     */
    private fun fetchMapData(onSuccess: (List<RunningOrderLatLng>?) -> Unit, onFailure: () -> Unit) {
        ApiContainer.getInstance().restClientDeliveryV1_0
            .runningOrderLatLng
            .execute(null, false, false, MapDataSubscriber(onSuccess, onFailure))
    }

    /**
     * The listeners are singleton objects acting on the manager's fields, so binding them once
     * when the view is created is enough.
     */
    private fun bindMapListeners() {
        mapView?.setOnRefreshClickListener(RefreshClickListener)
        mapView?.setOnCloseClickListener(CloseClickListener)
        mapView?.setRunningIconClickListener(RunningIconClickListener)
    }

    /**
     * Data for a view that is missing or off the window is dropped without drawing.
     */
    private fun applyMapData(list: List<RunningOrderLatLng>?, order: Order) {
        val view = mapView ?: return
        if (!view.isAttachedToWindow) return
        view.setData(list, order)

        // The first non-empty list for this user shows the dialog, marks it shown, then logs the
        // exposure.
        if (!runningDialogShown && !list.isNullOrEmpty()) {
            showRunningDialog()
            markRunningDialogShown()
            logCardMapExposed()
        }
    }

    private fun preLoadOrder(previewOrder: Order) {
        mapView?.setPreLoad(previewOrder)
    }

    /**
     * Redraws with isActive false: no preload and no open log, and it is still throttled, so a tap
     * within the interval redraws the cache.
     */
    private object RefreshClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            if (ClickGuard.isFastClick(v)) return
            currentOrder?.let { updateMapData(false, it) }
            logButtonClick("刷新")
        }
    }

    private object CloseClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            if (ClickGuard.isFastClick(v)) return
            // Logged before removeCardMap clears currentOrder, so the event still carries the
            // order id.
            logButtonClick("关闭")
            removeCardMap()
        }
    }

    private object RunningIconClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            if (ClickGuard.isFastClick(v)) return
            // The button name reflects the state before the toggle.
            logButtonClick(if (showRunningOrders) "隐藏其他单" else "展示其他单")
            showRunningOrders = !showRunningOrders
            updateMapVisibility()
            // updateMapData runs updateMapVisibility again and then fetches or clears the running
            // orders to match the new setting.
            currentOrder?.let { updateMapData(false, it) }
        }
    }

    /**
     * Turns the API subscriber callbacks into the two lambdas that updateMapData passes in.
     */
    class MapDataSubscriber(
        private val onSuccess: (List<RunningOrderLatLng>?) -> Unit,
        private val onFailure: () -> Unit
    ) : ApiResultSubscriber<List<RunningOrderLatLng>>() {
        override fun onDadaSuccess(result: List<RunningOrderLatLng>?) {
            onSuccess(result)
        }

        override fun onDadaError(t: Throwable?) {
            onFailure()
        }

        override fun onDadaFailure(resp: ApiResponse<*>?) {
            onFailure()
        }
    }

    private class RunningDialogListener : BaseDialogHelper() {
        override fun onDialogItemClick(data: Any, textId: Int) {
        }

    }

    /**
     * With default 1, the map is allowed unless the remote value is set to something other than 1.
     */
    private val isCardMapOpenFlag: Boolean
        get() = RemoteConfig.getInt("a_card_map_open", 1) == 1

    val canShowCardMap: Boolean
        get() = cardMapEnabled && isCardMapOpenFlag
}
