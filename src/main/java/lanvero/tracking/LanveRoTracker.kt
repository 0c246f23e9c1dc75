/*
 * Decides whether new-route tracking runs for one order and then follows the rider's chosen route.
 * start checks a global switch and then a gray/AB assignment, either cached per order and king
 * type or fetched once, and calls exactly one of three callbacks. loadFullRoute fetches the
 * candidate routes and moves the tracker into Tracking. After that, onLocationUpdate passes each
 * rider position to GateRouteSelector; when it reports a switch, the tracker updates the current
 * route, tells the listener and notifies the server. The network callbacks share the mutable
 * state, routeInfo, pendingLocation and abGroup, and each one ignores responses that arrive after
 * the tracker has been terminated or reset.
 */
package lanvero.tracking

import app.mvp.BaseView
import app.util3.EventParams
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.pojo.aoi.AoiNaviMidPointAndRouteInfo
import com.velvafen.mobile.delivery.pojo.aoi.LanveRoAbGroup
import com.velvafen.mobile.delivery.pojo.aoi.LanveRoFullRequest
import com.velvafen.mobile.delivery.pojo.aoi.LanveRoGrayRequest
import com.velvafen.mobile.delivery.pojo.aoi.LanveRoGrayResult
import com.velvafen.mobile.delivery.pojo.aoi.LanveRoSwitchNotifyRequest
import com.velvafen.mobile.delivery.pojo.aoi.LanveRoV2Context
import com.velvafen.mobile.delivery.pojo.aoi.LanveRoV2State
import com.velvafen.mobile.delivery.pojo.aoi.KingType
import com.velvafen.mobile.delivery.pojo.aoi.OrderLanveRoInfo
import com.velvafen.mobile.delivery.pojo.aoi.toV2ApiValue
import com.velvafen.mobile.delivery.utils.route.pojo.DadaLatLng
import com.pelbeza.commons.tools.DevUtil
import order.detail.view.OrderDetailFullView
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

/**
 * client is used for every repository request and for the debug title. context supplies the order
 * id and king type for every request, cache key and log entry.
 */
class LanveRoTracker(
    private val client: BaseView,
    private val context: LanveRoV2Context
) {
    /**
     * The tracker invokes these synchronously whenever it changes state. onTerminated fires on
     * every path that ends tracking, and also right after a route loads successfully.
     */
    interface Listener {
        fun onRouteLoaded(routeInfo: AoiNaviMidPointAndRouteInfo)
        fun onSwitched(orderLanveRoInfo: OrderLanveRoInfo)
        fun onTerminated()
    }

    /**
     * Holds one location received before tracking began. There is a single slot, so a newer
     * location replaces an older one.
     */
    data class PendingLocation(
        val point: DadaLatLng,
        val accuracy: Double?,
        val riderInsideAoi: Boolean
    )

    /**
     * The switch notification's outcome is deliberately ignored, so a failed notify never changes
     * the tracker's state.
     */
    private class NoOpApiCallback : LanveRoRepository.ResultCallback<String> {
        override fun onFailure(response: ApiResponse<*>?) = Unit
        override fun onSuccess(t: String?) = Unit
        override fun error(throwable: Throwable?) = Unit
    }

    /**
     * Stays Initial until start runs.
     */
    var state: LanveRoV2State = LanveRoV2State.Initial
        private set
    var routeInfo: AoiNaviMidPointAndRouteInfo? = null
        private set
    private var pendingLocation: PendingLocation? = null
    private val evaluator = GateRouteSelector()
    /**
     * Stays 0 unless a gray result is a hit with group 1 or 2. It is passed into every gate
     * evaluation.
     */
    var abGroup = LanveRoAbGroup.NONE.value
        private set

    var listener: Listener? = null

    /**
     * When the switch is off, the tracker ends immediately with onNone and makes no request.
     * Otherwise a cached result is applied synchronously, before start returns.
     */
    fun start(onNone: () -> Unit, onControl: () -> Unit, onExperiment: () -> Unit) {
        if (!RouteConfig.INSTANCE.isNewRouteEnabled) {
            state = LanveRoV2State.Terminated
            onNone.invoke()
            listener?.onTerminated()
            return
        }

        state = LanveRoV2State.GrayChecking
        val cachedResult = LanveRoGrayCache.getCachedResult(context.orderId, context.kingType)
        if (cachedResult != null) {
            applyAbGroup(cachedResult, onNone, onControl, onExperiment)
            return
        }

        // Only the first callback of the gray request is handled
        val requestDispatched = AtomicBoolean(false)
        LanveRoRepository.fetchGrayRoute(
            client,
            LanveRoGrayRequest(context.orderId, context.kingType.toV2ApiValue()),
            object : LanveRoRepository.ResultCallback<LanveRoGrayResult> {
                override fun onSuccess(result: LanveRoGrayResult?) {
                    // Drops a response that arrives after terminate or reset was called while the
                    // request was in flight.
                    if (state == LanveRoV2State.Terminated) {
                        return
                    }
                    if (!requestDispatched.compareAndSet(false, true)) {
                        return
                    }
                    // A null body is replaced by a default result and cached like any other, so a
                    // later start for this order and king type skips the request.
                    val grayResult = result ?: LanveRoGrayResult()
                    LanveRoGrayCache.putCachedResult(context.orderId, context.kingType, grayResult)
                    logGrayResult(grayResult)
                    applyAbGroup(grayResult, onNone, onControl, onExperiment)
                }

                // Failures are not cached, so a later start sends the request again; abGroup keeps
                // its previous value.
                override fun onFailure(response: ApiResponse<*>?) {
                    if (state == LanveRoV2State.Terminated) {
                        return
                    }
                    if (!requestDispatched.compareAndSet(false, true)) {
                        return
                    }
                    logGrayResult(null)
                    terminateWith(onNone)
                }

                override fun error(throwable: Throwable?) {
                    if (state == LanveRoV2State.Terminated) {
                        return
                    }
                    if (!requestDispatched.compareAndSet(false, true)) {
                        return
                    }
                    logGrayResult(null)
                    terminateWith(onNone)
                }
            }
        )
    }

    /**
     * Unlike reset, terminate also notifies the listener.
     */
    fun terminate() {
        pendingLocation = null
        state = LanveRoV2State.Terminated
        listener?.onTerminated()
    }

    /**
     * Ends tracking without calling the listener.
     */
    fun reset() {
        pendingLocation = null
        state = LanveRoV2State.Terminated
    }

    fun clearGrayCache() {
        // Removes the cache entries by order id only, so every king type cached for this order is
        // cleared.
        LanveRoGrayCache.removeByOrderId(context.orderId)
    }

    fun matchesOrder(orderId: Long, kingType: KingType): Boolean {
        return context.orderId == orderId && context.kingType == kingType
    }

    fun loadFullRoute() {
        // This runs from any state, so it can restart a tracker that was already terminated.
        state = LanveRoV2State.LoadingFull
        LanveRoRepository.fetchRouteByType(
            client,
            context.kingType,
            LanveRoFullRequest(context.orderId),
            object : LanveRoRepository.ResultCallback<AoiNaviMidPointAndRouteInfo> {
                override fun onSuccess(result: AoiNaviMidPointAndRouteInfo?) {
                    if (state == LanveRoV2State.Terminated) {
                        return
                    }
                    routeInfo = result
                    // The initial route is the one whose id matches the current route, or else the
                    // first one. For example, with routes [A, B] and current id B it picks B; with
                    // an unknown id it picks A; with an empty or null list it picks null. The
                    // choice seeds the evaluator's last gate.
                    val routeVos = result?.effectiveRouteList()
                    val initialRouteVO = routeVos?.firstOrNull {
                        it.route.lanveRoId == result?.orderLanveRoInfo?.lanveRoId
                    } ?: routeVos?.firstOrNull()
                    evaluator.clearLastGate(initialRouteVO)
                    // Having a current route is what decides between tracking and termination.
                    if (result?.orderLanveRoInfo != null) {
                        state = LanveRoV2State.Tracking
                        listener?.onRouteLoaded(result)
                        listener?.onTerminated()
                        // Replay the location that arrived while the route was still loading
                        pendingLocation?.let {
                            // The slot is cleared before the replay so the buffered location is
                            // used only once; state is already Tracking, so the replay is
                            // evaluated instead of being buffered again.
                            pendingLocation = null
                            onLocationUpdate(it.point, it.accuracy, it.riderInsideAoi)
                        }
                    } else {
                        // Without a current route the tracker terminates, but the listener still
                        // receives any non-null route data.
                        pendingLocation = null
                        state = LanveRoV2State.Terminated
                        result?.let { listener?.onRouteLoaded(it) }
                        listener?.onTerminated()
                    }
                }

                override fun onFailure(response: ApiResponse<*>?) {
                    // This guard keeps terminate, and its listener call, to one call per tracker.
                    if (state != LanveRoV2State.Terminated) {
                        terminate()
                    }
                }

                override fun error(throwable: Throwable?) {
                    if (state != LanveRoV2State.Terminated) {
                        terminate()
                    }
                }
            }
        )
    }

    fun restartIfActive() {
        // Reloads from GrayChecking, LoadingFull, Tracking or any other non-terminated state.
        if (state != LanveRoV2State.Terminated) {
            loadFullRoute()
        }
    }

    fun onLocationUpdate(
        point: DadaLatLng,
        accuracy: Double?,
        riderInsideAoi: Boolean
    ) {
        // Only GrayChecking and LoadingFull buffer the location. In Initial, Switching, Notifying
        // or Terminated it is dropped.
        if (state != LanveRoV2State.Tracking) {
            if (state == LanveRoV2State.GrayChecking || state == LanveRoV2State.LoadingFull) {
                pendingLocation = PendingLocation(point, accuracy, riderInsideAoi)
            }
            return
        }
        val routeVos = routeInfo?.effectiveRouteList()
        val decision = evaluator.evaluateGate(
            state,
            abGroup,
            context.kingType,
            point,
            accuracy,
            riderInsideAoi,
            routeVos,
            routeInfo?.parkDoorInfo
        )
        // Builds one debug line per candidate gate. A null gate id prints "-", and a zero latitude
        // or longitude prints invalid-coordinate instead of a distance.
        val debugDistanceLog = routeVos.orEmpty().joinToString("\n") { routeVO ->
            val gatePoint = routeVO.gatePoint
            val gateId = routeVO.gateId ?: "-"
            val distanceText = if (gatePoint.lat == 0.0 || gatePoint.lng == 0.0) {
                "invalid-coordinate"
            } else {
                String.format(Locale.US, "%.1fm", GeoDistance.distanceMeters(point, gatePoint))
            }
            "gateId=$gateId distance=$distanceText point=${String.format(Locale.US, "(%.6f,%.6f)", gatePoint.lat, gatePoint.lng)}"
        }
        DevUtil.d("KingRouteV2Location", debugDistanceLog)
        // The log text is also shown as the title, but only in debug builds and only when the
        // client is an OrderDetailFullView.
        if (DevUtil.isDebug()) {
            (client as? OrderDetailFullView)?.showTitle(debugDistanceLog)
        }
        if (!decision.switched) {
            return
        }

        // A reported switch without a candidate leaves everything unchanged.
        val selectedRouteVO = decision.candidate ?: return
        state = LanveRoV2State.Switching
        // Records the newly chosen route as the evaluator's last gate, matching what clearLastGate
        // seeded at load time.
        evaluator.updateLastGate(selectedRouteVO)
        // The current route inside routeInfo is updated before the listener hears about the
        // switch.
        routeInfo?.orderLanveRoInfo = selectedRouteVO.route
        listener?.onSwitched(selectedRouteVO.route)

        val lanveRoId = selectedRouteVO.route.lanveRoId
        // A route without an id is switched locally but never reported to the server.
        if (lanveRoId == null) {
            return
        }
        // The notify is fire-and-forget, so state passes through Notifying and returns to Tracking
        // as soon as the request is dispatched, whatever its outcome.
        state = LanveRoV2State.Notifying
        LanveRoRepository.notifyRouteSwitch(
            client,
            LanveRoSwitchNotifyRequest(
                context.orderId,
                context.kingType.toV2ApiValue(),
                lanveRoId
            ),
            NoOpApiCallback()
        )
        state = LanveRoV2State.Tracking
    }

    private fun applyAbGroup(
        result: LanveRoGrayResult,
        onNone: () -> Unit,
        onControl: () -> Unit,
        onExperiment: () -> Unit
    ) {
        // Any miss, or any group other than 1 or 2, collapses to 0. For example, hit=true with
        // abGroup=3 gives 0, and hit=false with abGroup=1 also gives 0.
        abGroup = if (result.hit && (result.abGroup == 1 || result.abGroup == 2)) {
            result.abGroup
        } else {
            0
        }

        // Only the experiment group leaves the tracker running, with state still GrayChecking.
        // Control and every other value end it and discard the buffered location.
        when (abGroup) {
            LanveRoAbGroup.EXPERIMENT.value -> onExperiment.invoke()
            LanveRoAbGroup.CONTROL.value -> {
                pendingLocation = null
                state = LanveRoV2State.Terminated
                onControl.invoke()
                listener?.onTerminated()
            }
            else -> {
                pendingLocation = null
                state = LanveRoV2State.Terminated
                onNone.invoke()
                listener?.onTerminated()
            }
        }
    }

    /**
     * The caller's callback runs before the listener's onTerminated.
     */
    private fun terminateWith(callback: () -> Unit) {
        pendingLocation = null
        state = LanveRoV2State.Terminated
        callback.invoke()
        listener?.onTerminated()
    }

    private fun logGrayResult(result: LanveRoGrayResult?) {
        // A null result, which comes from a failed request, and any miss or unknown group are all
        // logged as "none".
        val resultText =
            if (result != null && result.hit && result.abGroup == LanveRoAbGroup.EXPERIMENT.value) {
                "experiment"
            } else if (result != null && result.hit && result.abGroup == LanveRoAbGroup.CONTROL.value) {
                "control"
            } else {
                "none"
            }
        AppLogSender.setRealTimeLog(
            "lanveRoGrayResult",
            EventParams.of("orderID", context.orderId)
                .put("kingType", context.kingType.toV2ApiValue())
                .put("result", resultText)
                .build()
        )
    }
}
