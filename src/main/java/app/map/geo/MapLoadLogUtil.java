/*
 * Collects analytics events for the order-detail map and its parking, gate and AOI data, sending
 * each one through AppLogSender with the order id and the current work mode. Map-load timing is a
 * three-step sequence that shares static state: logMapPageInit stamps a start time and uuid,
 * logMapLoadFinish reports the elapsed time, and logAddPolyLineStart reports the elapsed time and
 * then ends the session. Several per-order events are deduplicated with static id lists that
 * clearState empties. Remote-config switches, updated by the refresh methods, decide which events
 * are sent. All state is static, so every caller shares it, whether it goes through INSTANCE or
 * reads the fields directly.
 */
package app.map.geo;

import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.pojo.aoi.AoiNaviMidPointAndRouteInfo;
import com.velvafen.mobile.delivery.pojo.v2.BaseOrder;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.utils.route.pojo.DadaLatLng;
import com.pelbeza.commons.tools.DevUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.common.permission.WorkModeUtils;
import app.util3.EventParams;
import app.util3.RemoteConfig;

import org.jetbrains.annotations.Nullable;

/**
 * 地图加载耗时日志统计工具
 * <p>
 * 日志编号：
 * 1206022 - 地图页面初始化（起点）
 * 1206023 - 地图加载完成
 * 1206024 - 开始添加polyline
 */
public final class MapLoadLogUtil {

    /**
     * Read once when the class loads and read again on each qualifying logMapPageInit call. While
     * it is zero, the page-init, load-finish and polyline-start timing events are all skipped.
     */
    public static int orderDetailMapLoadLogSwitch = 
        RemoteConfig.Companion.getInt("a_order_detail_map_load_log_switch", 0);

    /**
     * Maps an order id to its source value, keeping insertion order. It is filled by
     * setOrderSource, read by getOrderSource and emptied by clearState.
     */
    public static final Map<Long, Integer> orderSources = new LinkedHashMap<>();

    /**
     * Set together with mapLoadStartTime by logMapPageInit and cleared by logAddPolyLineStart.
     * Both fields must be non-null for the finish and polyline events to be sent.
     */
    public static String mapLoadUuid = null;

    /**
     * Wall-clock milliseconds at page init. The finish and polyline events subtract it from the
     * current time to get their duration.
     */
    public static Long mapLoadStartTime = null;

    /**
     * Stays false until refreshParkingGateSwitch runs. It gates the sendLogNew events and the
     * clearing of the status, park and door lists.
     */
    public static boolean parkingGateLogEnabled;

    /**
     * Any non-zero value enables it, and the default is 1. Callers read it through
     * isNearAoiBoundaryLogEnabled, because logDistanceToAoiBoundary does not check it itself.
     */
    public static boolean nearAoiBoundaryLogEnabled = 
        RemoteConfig.Companion.getInt("a_dada_order_detail_near_aoi_boundary_log_switch", 1) != 0;

    /**
     * Each of these lists holds order ids that have already been logged for one event type. A log
     * method checks contains, then adds the id, so repeat calls for the same order are skipped
     * until clearState empties the list.
     */
    public static CopyOnWriteArrayList<Long> statusLoggedOrderIds = new CopyOnWriteArrayList<>();

    public static CopyOnWriteArrayList<Long> aoiBoundaryLoggedOrderIds = new CopyOnWriteArrayList<>();

    public static CopyOnWriteArrayList<Long> parkLoggedOrderIds = new CopyOnWriteArrayList<>();

    public static CopyOnWriteArrayList<Long> doorLoggedOrderIds = new CopyOnWriteArrayList<>();

    public static final MapLoadLogUtil INSTANCE = new MapLoadLogUtil();

    /**
     * orderSources and the AOI-boundary list are always emptied. The status, park and door lists
     * are emptied only while the parking switch is on; when it is off they keep their ids and
     * still suppress repeat logs.
     */
    public final void clearState() {
        orderSources.clear();
        aoiBoundaryLoggedOrderIds.clear();
        if (!parkingGateLogEnabled) return;
        statusLoggedOrderIds.clear();
        parkLoggedOrderIds.clear();
        doorLoggedOrderIds.clear();
    }

    public final boolean isNearAoiBoundaryLogEnabled() {
        return nearAoiBoundaryLogEnabled;
    }

    public final boolean isParkingGateLogEnabled() {
        return parkingGateLogEnabled;
    }

    /**
     * Returns 1 for a null id or for an id that setOrderSource never stored.
     */
    public final int getOrderSource(Long orderId) {
        if (orderId == null) {
            return 1;
        } else {
            Integer n = orderSources.get(orderId);
            return n != null ? n : 1;
        }
    }

    /**
     * Null, zero and negative ids are ignored. A later call for the same id overwrites the earlier
     * source.
     */
    public final void setOrderSource(@Nullable Long orderId, int source) {
        if (orderId != null && orderId > 0) {
            orderSources.put(orderId, source);
        }
    }

    /**
     * Only a config value of exactly 1 enables the switch, so 2 disables it. This differs from the
     * near-AOI switch, where any non-zero value enables it.
     */
    public final void refreshParkingGateSwitch() {
        parkingGateLogEnabled = RemoteConfig.Companion.getInt("a_dada_parking_gate_log_switch", 0) == 1;
    }

    /**
     * Sends event 1006773 once per order. shopId, aoiId and parkId become null when routeInfo, or
     * its park/door info, is missing.
     */
    public final void logParkInfo(@Nullable BaseOrder order, @Nullable AoiNaviMidPointAndRouteInfo routeInfo) {
        if (order == null) return;
        long orderId = order.getId();
        if (parkLoggedOrderIds.contains(orderId)) return;
        parkLoggedOrderIds.add(Long.valueOf(orderId));
        AppLogSender.setRealTimeLog("1006773", EventParams.Companion
                .of("orderId", orderId)
                .put("workMode", WorkModeUtils.getCurrentWorkMode())
                .put("shopId", routeInfo != null ? routeInfo.getSupplierId() : null)
                .put("aoiId", routeInfo != null ? routeInfo.getAoiId() : null)
                .put("parkId", routeInfo != null && routeInfo.getParkDoorInfo() != null ? routeInfo.getParkDoorInfo().recommendParkId() : null)
                .put("source", getOrderSource(orderId)).getParams());
    }

    /**
     * Same once-per-order pattern as logParkInfo, but it sends event 1006774 with the recommended
     * gate id in place of the park id.
     */
    public final void logDoorInfo(@Nullable BaseOrder order, @Nullable AoiNaviMidPointAndRouteInfo routeInfo) {
        if (order == null) return;
        long orderId = order.getId();
        if (doorLoggedOrderIds.contains(orderId)) return;
        doorLoggedOrderIds.add(Long.valueOf(orderId));
        AppLogSender.setRealTimeLog("1006774", EventParams.Companion.of("orderId", orderId).put("workMode", WorkModeUtils.getCurrentWorkMode()).put("shopId", routeInfo != null ? routeInfo.getSupplierId() : null).put("aoiId", routeInfo != null ? routeInfo.getAoiId() : null).put("gateId", routeInfo != null && routeInfo.getParkDoorInfo() != null ? routeInfo.getParkDoorInfo().recommendDoorId() : null).put("source", getOrderSource(orderId)).getParams());
    }

    /**
     * Not deduplicated and not null-checked: a null orderId is still sent, and its source falls
     * back to 1. This event carries both the gate id and the park id.
     */
    public final void logParkDoorInfo(@Nullable Long orderId, @Nullable AoiNaviMidPointAndRouteInfo routeInfo) {
        AppLogSender.setRealTimeLog("1006771", EventParams.Companion.of("orderId", orderId).put("workMode", WorkModeUtils.getCurrentWorkMode()).put("shopId", routeInfo != null ? routeInfo.getSupplierId() : null).put("aoiId", routeInfo != null ? routeInfo.getAoiId() : null).put("gateId", routeInfo != null && routeInfo.getParkDoorInfo() != null ? routeInfo.getParkDoorInfo().recommendDoorId() : null).put("parkId", routeInfo != null && routeInfo.getParkDoorInfo() != null ? routeInfo.getParkDoorInfo().recommendParkId() : null).put("source", getOrderSource(orderId)).getParams());
    }

    public final void refreshNearAoiBoundarySwitch() {
        nearAoiBoundaryLogEnabled = RemoteConfig.Companion.getInt("a_dada_order_detail_near_aoi_boundary_log_switch", 1) != 0;
    }

    /**
     * Only a positive order id, a positive non-null aoiId and a distance from 0 to 100 inclusive
     * are logged. For example, 100 is sent while 101 and -1 are dropped. A rejected call does not
     * mark the order, so a later valid call can still log it. orderStatus is filled only when the
     * order is an Order.
     */
    public final void logDistanceToAoiBoundary(@Nullable BaseOrder order, @Nullable Long aoiId, int distance) {
        if (order == null) return;
        long orderId = order.getId();
        if (orderId <= 0 || aoiId == null || aoiId <= 0 || distance < 0 || 100 < distance) return;
        if (aoiBoundaryLoggedOrderIds.contains(orderId)) return;
        aoiBoundaryLoggedOrderIds.add(Long.valueOf(orderId));
        AppLogSender.setRealTimeLog("1006811", EventParams.Companion.of("orderId", orderId).put("workMode", WorkModeUtils.getCurrentWorkMode()).put("aoiId", aoiId).put("orderStatus", order instanceof Order ? (Integer.valueOf(((Order) order).getDelivery_order_status())) : null).put("distanceToAoiBoundary", distance).getParams());
    }

    /**
     * Logged once per order. aoiId is not validated and may be sent as null.
     */
    public final void logOrderStatus(@Nullable BaseOrder order, @Nullable Long aoiId) {
        if (order == null) return;
        long orderId = order.getId();
        if (statusLoggedOrderIds.contains(orderId)) return;
        statusLoggedOrderIds.add(Long.valueOf(orderId));
        AppLogSender.setRealTimeLog("1006772", EventParams.Companion.of("orderId", orderId).put("workMode", WorkModeUtils.getCurrentWorkMode()).put("aoiId", aoiId).put("orderStatus", order instanceof Order ? (Integer.valueOf(((Order) order).getDelivery_order_status())) : null).getParams());
    }

    /**
     * Requires the switch to be on, a non-null order id, status 2 or 3, and a pending page init.
     * Duration is the current time minus the start time: a start of 10000 and a current time of
     * 10450 give 450. The uuid and start time are then cleared, so later finish or polyline calls
     * are dropped until the next page init.
     */
    public final void logAddPolyLineStart(@Nullable Long orderId, @Nullable Integer orderStatus, boolean hasAoiInfo, boolean hasMidPoint, int mapType) {
        if (orderDetailMapLoadLogSwitch == 0) return;
        if (orderId != null) {
            if ((orderStatus != null && orderStatus == 2) || (orderStatus != null && orderStatus == 3)) {
                if (mapLoadUuid == null || mapLoadStartTime == null) return;
                long duration = System.currentTimeMillis() - (mapLoadStartTime != null ? mapLoadStartTime : 0L);
                HashMap map = EventParams.Companion.of("uuid", mapLoadUuid).put("orderId", orderId).put("workMode", WorkModeUtils.getCurrentWorkMode()).put("mapType", mapType).put("duration", duration).put("hasAoiInfo", hasAoiInfo ? 1 : 0).put("hasMidPoint", hasMidPoint ? 1 : 0).getParams();
                AppLogSender.setRealTimeLog("1206024", map);
                DevUtil.d("MapLoadLogUtil", "sendAddPolyLineStartLog param=" + map, new Object[0]);
                mapLoadUuid = null;
                mapLoadStartTime = null;
            }
        }
    }

    /**
     * Uses the same guards and duration formula as the polyline event but leaves the session in
     * place. Several finish events can therefore share one uuid until logAddPolyLineStart ends the
     * session.
     */
    public final void logMapLoadFinish(@Nullable Long orderId, @Nullable Integer orderStatus, boolean hasAoiInfo, int mapType) {
        if (orderDetailMapLoadLogSwitch == 0) return;
        if (orderId != null) {
            if ((orderStatus != null && orderStatus == 2) || (orderStatus != null && orderStatus == 3)) {
                if (mapLoadUuid == null || mapLoadStartTime == null) return;
                long currentTime = System.currentTimeMillis();
                long startTime = mapLoadStartTime != null ? mapLoadStartTime : 0L;
                long duration = currentTime - startTime;
                HashMap map = EventParams.Companion.of("uuid", mapLoadUuid).put("orderId", orderId).put("workMode", WorkModeUtils.getCurrentWorkMode()).put("mapType", mapType).put("duration", duration).put("hasAoiInfo", hasAoiInfo ? 1 : 0).getParams();
                AppLogSender.setRealTimeLog("1206023", map);
                DevUtil.d("MapLoadLogUtil", "sendMapLoadFinishLog param=" + map, new Object[0]);
            }
        }
    }

    /**
     * The status filter runs before the switch is re-read, so only status 2 or 3 refreshes it. The
     * uuid joins the order id and the start time: order 42 started at 5000 gives "42_5000". A
     * second init overwrites any session still pending.
     */
    public final void logMapPageInit(@Nullable Long orderId, @Nullable Integer orderStatus, int mapType) {
        if (orderId == null) return;
        if ((orderStatus != null && orderStatus == 2) || (orderStatus != null && orderStatus == 3)) {
            orderDetailMapLoadLogSwitch = RemoteConfig.Companion.getInt("a_order_detail_map_load_log_switch", 0);
            if (orderDetailMapLoadLogSwitch == 0) return;
            mapLoadStartTime = System.currentTimeMillis();
            mapLoadUuid = orderId + "_" + mapLoadStartTime;
            HashMap map = EventParams.Companion.of("uuid", mapLoadUuid).put("orderId", orderId).put("workMode", WorkModeUtils.getCurrentWorkMode()).put("mapType", mapType).getParams();
            AppLogSender.setRealTimeLog("1206022", map);
            DevUtil.d("MapLoadLogUtil", "sendMapPageInitLog param=" + map, new Object[0]);
        }
    }

    /**
     * Like the three methods below it, this sends through sendLogNew with an integer event code
     * and only while the parking switch is on.
     */
    public final void logOrderTypeChange(@Nullable Long orderId, int orderType) {
        if (!parkingGateLogEnabled) return;
        EventParams logParams = EventParams.Companion.of("orderId", orderId).put("workMode", WorkModeUtils.getCurrentWorkMode()).put("type", Integer.valueOf(orderType));
        AppLogSender.sendLogNew(1106501, logParams.getParams());
    }

    public final void logOrderEvent(@Nullable Long orderId) {
        if (!parkingGateLogEnabled) return;
        EventParams logParams = EventParams.Companion.of("orderId", orderId).put("workMode", WorkModeUtils.getCurrentWorkMode());
        AppLogSender.sendLogNew(1106503, logParams.getParams());
    }

    public final void logError(@Nullable Long orderId, @Nullable String errorMsg) {
        if (!parkingGateLogEnabled) return;
        EventParams logParams = EventParams.Companion.of("orderId", orderId).put("workMode", WorkModeUtils.getCurrentWorkMode()).put("errorMsg", errorMsg);
        AppLogSender.sendLogNew(1106502, logParams.getParams());
    }

    public final void logRouteEvent(@Nullable Long orderId, @Nullable String desc, int routeType, int mapType, @Nullable Double startLat, @Nullable Double startLng, @Nullable Double endLat, @Nullable Double endLng, @Nullable String errorMsg) {
        if (!parkingGateLogEnabled) return;
        EventParams logParams = EventParams.Companion.of("orderId", orderId).put("workMode", WorkModeUtils.getCurrentWorkMode()).put("desc", desc).put("routeType", Integer.valueOf(routeType)).put("mapType", Integer.valueOf(mapType)).put("startLat", startLat).put("startLng", startLng).put("endLat", endLat).put("endLng", endLng).put("errorMsg", errorMsg);
        AppLogSender.sendLogNew(1106494, logParams.getParams());
    }

    /**
     * Skips a null order id and a null or empty mark. The event sends only the order id as a
     * string; the mark text itself is not included.
     */
    public final void logOrderMark(@Nullable Long orderId, @Nullable String mark) {
        if (orderId == null) return;
        if (mark == null || mark.length() <= 0) return;
        AppLogSender.setRealTimeLog("1006682", EventParams.Companion.of("orderId", String.valueOf(orderId.longValue())).getParams());
    }

    /**
     * Not deduplicated and not gated by any switch. Each coordinate is null when its point is
     * missing, and the two distances are passed through as given.
     */
    public final void logReceiverMidPointRoute(@Nullable Long orderId, @Nullable Integer orderStatus, @Nullable Long aoiId, @Nullable DadaLatLng userLatLng, @Nullable DadaLatLng midPoint, @Nullable DadaLatLng receiverLatLng, @Nullable Float distanceUserToMid, @Nullable Float distanceMidToReceiver, int mapType) {
        if (orderId == null) return;
        HashMap map = EventParams.Companion.of("orderId", orderId).put("orderStatus", orderStatus).put("workMode", WorkModeUtils.getCurrentWorkMode()).put("aoiId", aoiId).put("mapType", mapType).put("firstDistance", distanceUserToMid).put("secondDistance", distanceMidToReceiver).put("userLat", userLatLng != null ? Double.valueOf(userLatLng.getLat()) : null).put("userLng", userLatLng != null ? Double.valueOf(userLatLng.getLng()) : null).put("midPointLat", midPoint != null ? Double.valueOf(midPoint.getLat()) : null).put("midPointLng", midPoint != null ? Double.valueOf(midPoint.getLng()) : null).put("receiverLat", receiverLatLng != null ? Double.valueOf(receiverLatLng.getLat()) : null).put("receiverLng", receiverLatLng != null ? Double.valueOf(receiverLatLng.getLng()) : null).getParams();
        AppLogSender.setRealTimeLog("1006533", map);
        DevUtil.d("MapLoadLogUtil", "sendReceiverMidPointRouteLog param=" + map, new Object[0]);
    }

}
