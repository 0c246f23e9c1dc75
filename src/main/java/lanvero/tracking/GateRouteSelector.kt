/*
 * Decides whether a tracked courier should switch to the route of another gate. evaluateGate runs
 * ordered checks (state, AB group, AOI, accuracy, park door, gate list, distance, then comparison
 * with the remembered gate) and returns the first skip reason it hits, or a switch to the nearest
 * eligible gate. It never writes lastGate, so callers record an accepted switch through
 * updateLastGate before the next evaluation.
 */
package lanvero.tracking

import android.os.SystemClock
import com.velvafen.mobile.delivery.pojo.aoi.GateRouteVO
import com.velvafen.mobile.delivery.pojo.aoi.LanveRoAbGroup
import com.velvafen.mobile.delivery.pojo.aoi.LanveRoV2Evaluation
import com.velvafen.mobile.delivery.pojo.aoi.LanveRoV2SkipReason
import com.velvafen.mobile.delivery.pojo.aoi.LanveRoV2State
import com.velvafen.mobile.delivery.pojo.aoi.KingType
import com.velvafen.mobile.delivery.pojo.aoi.ParkDoorInfo
import com.velvafen.mobile.delivery.utils.route.pojo.DadaLatLng

/**
 * v2 门路线选择器
 *
 * 输入：追踪状态、AB 分组、当前定位点及精度、门列表、园区门信息、上次已切换的门
 * 输出：是否切换 + 最近门 + 跳过原因
 */
class GateRouteSelector {

    private var lastGate: GateRouteVO? = null
    /**
     * A value of 0 means no switch time is known, and it turns the cooldown check off.
     */
    private var lastGateTime: Long = 0L

    /**
     * nowMs must use the same elapsedRealtime clock as evaluateGate's nowMs, or the cooldown is
     * measured wrongly.
     */
    fun updateLastGate(gate: GateRouteVO, nowMs: Long = SystemClock.elapsedRealtime()) {
        this.lastGate = gate
        this.lastGateTime = nowMs
    }

    /**
     * Stores the given gate and zeroes the time. A non-null gate keeps the same-gate and
     * hysteresis checks but skips cooldown, while null skips all three.
     */
    fun clearLastGate(gate: GateRouteVO?) {
        this.lastGate = gate
        this.lastGateTime = 0L
    }

    fun evaluateGate(
        state: LanveRoV2State,
        abGroup: Int,
        type: KingType,
        courierLocation: DadaLatLng?,
        courierAccuracyM: Double?,
        inAoi: Boolean,
        gateRouteList: List<GateRouteVO>?,
        otherKingParkDoorInfo: ParkDoorInfo?,
        nowMs: Long = SystemClock.elapsedRealtime()
    ): LanveRoV2Evaluation {
        // Non-tracking states return without any skip reason.
        if (state !is LanveRoV2State.Tracking) {
            return LanveRoV2Evaluation(switched = false)
        }

        if (abGroup != LanveRoAbGroup.EXPERIMENT.value) {
            // Group value 2 reports V2_CONTROL_GROUP, and any other non-experiment value reports
            // V2_NOT_HIT.
            return LanveRoV2Evaluation(
                switched = false,
                reason = if (abGroup == 2) {
                    LanveRoV2SkipReason.V2_CONTROL_GROUP
                } else {
                    LanveRoV2SkipReason.V2_NOT_HIT
                }
            )
        }

        if (inAoi) {
            return LanveRoV2Evaluation(false, reason = LanveRoV2SkipReason.INSIDE_AOI)
        }

        // A null accuracy passes this check, but a null location below is still reported as
        // LOW_ACCURACY.
        if (courierAccuracyM != null && courierAccuracyM > RouteConfig.INSTANCE.accuracyThresholdMeters) {
            return LanveRoV2Evaluation(false, reason = LanveRoV2SkipReason.LOW_ACCURACY)
        }

        val location = courierLocation
            ?: return LanveRoV2Evaluation(false, reason = LanveRoV2SkipReason.LOW_ACCURACY)

        // B_KING 已有园区门信息时不切换门路线
        if (type == KingType.B_KING && otherKingParkDoorInfo != null) {
            return LanveRoV2Evaluation(false, reason = LanveRoV2SkipReason.PARK_DOOR_EXISTS_B)
        }

        // Drops gates with a zero latitude or longitude, no route id or no route points. A null
        // list ends as NO_GATE_LIST.
        val eligibleGates = gateRouteList?.filter {
            it.gatePoint.lat != 0.0 && it.gatePoint.lng != 0.0 && it.route.lanveRoId != null && !it.route.lanveRoPointList.isNullOrEmpty()
        }

        if (eligibleGates.isNullOrEmpty()) {
            return LanveRoV2Evaluation(false, reason = LanveRoV2SkipReason.NO_GATE_LIST)
        }

        val nearestGate = eligibleGates.minByOrNull {
            GeoDistance.distanceMeters(location, it.gatePoint)
        } ?: return LanveRoV2Evaluation(false, reason = LanveRoV2SkipReason.NO_GATE_LIST)

        val distance = GeoDistance.distanceMeters(location, nearestGate.gatePoint)
        val cfg = RouteConfig.INSTANCE
        if (distance > cfg.maxDistanceMeters) {
            return LanveRoV2Evaluation(false, reason = LanveRoV2SkipReason.OUT_OF_MAX_DISTANCE, candidateDistance = distance)
        }

        val last = lastGate
        if (last != null) {
            // Both ids must be non-null to match, so null ids never count as the same gate.
            val isSamePointer = nearestGate.gateId != null && nearestGate.gateId == last.gateId
            val isSameRoute = nearestGate.route.lanveRoId != null && nearestGate.route.lanveRoId == last.route.lanveRoId
            if (isSamePointer || isSameRoute) {
                return LanveRoV2Evaluation(false, reason = LanveRoV2SkipReason.SAME_GATE, candidateDistance = distance)
            }

            val lastDistance = GeoDistance.distanceMeters(location, last.gatePoint)
            // The new gate must be closer by at least hysteresisMeters. With the last gate at 250
            // m, the nearest at 200 m and a hysteresis of 80, 50 < 80 gives WITHIN_HYSTERESIS.
            if (lastDistance - distance < cfg.hysteresisMeters) {
                return LanveRoV2Evaluation(false, reason = LanveRoV2SkipReason.WITHIN_HYSTERESIS, candidateDistance = distance)
            }

            val sinceLast = nowMs - lastGateTime
            // Cooldown only applies after updateLastGate has stored a positive time.
            if (lastGateTime > 0 && sinceLast < cfg.cooldownMs) {
                return LanveRoV2Evaluation(false, reason = LanveRoV2SkipReason.COOLDOWN, candidateDistance = distance)
            }
        }

        return LanveRoV2Evaluation(true, nearestGate, candidateDistance = distance)
    }
}
