/*
 * Turns routes computed by the routing engine, read through routeSource, into NaviPath objects
 * keyed by route id (index + 12), tracks which one is the main path, and posts results, errors,
 * notifications and backup-path arrays to the main handler as numbered messages. A route result
 * enters through onNewRoute2, which rebuilds pathMap and routeIds from either labelled Route
 * objects (fillNaviPath) or TravelRoute objects (fillTravelPath) and then picks the main path by
 * index; refreshPaths refills the same NaviPath instances in place. pathMap, routeIds, mainPath
 * and backupPaths are shared state; the builders, refreshPaths and destroy are synchronized on the
 * instance, while setPathGroup, setBackupPaths and onSelectRouteId are not. Most entry points
 * catch and report failures instead of throwing, and success or failure statistics go out as a
 * JSON event.
 */
package com.amap.api.navi.core;

import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviForbiddenInfo;
import com.amap.api.navi.model.AMapNaviGuide;
import com.amap.api.navi.model.AMapNaviLimitInfo;
import com.amap.api.navi.model.AMapNaviLink;
import com.amap.api.navi.model.AMapNaviPathGroup;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviStep;
import com.amap.api.navi.model.AMapTrafficStatus;
import com.amap.api.navi.model.IndependInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.NaviPath;
import com.amap.api.navi.core.network.ErrorCodeMapper;
import com.autonavi.ae.guide.CalcRouteInfo;
import com.autonavi.ae.guide.NaviRouteDifferentInfo;
import com.autonavi.ae.guide.RouteNotifyData;
import com.autonavi.ae.guide.ServerErrorInfo;
import com.autonavi.ae.route.ForbiddenLineInfo;
import com.autonavi.ae.route.ForbiddenWideHighWeightInfo;
import com.autonavi.ae.route.LabelInfo;
import com.autonavi.ae.route.LineIconPoint;
import com.autonavi.ae.route.POIInfo;
import com.autonavi.ae.route.Route;
import com.autonavi.ae.route.RouteCamera;
import com.autonavi.ae.route.RouteGuideGroup;
import com.autonavi.ae.route.RouteLink;
import com.autonavi.ae.route.RouteSegment;
import com.autonavi.ae.route.TravelRoute;
import com.autonavi.ae.route.TravelRouteLink;
import com.autonavi.ae.route.TravelRouteSegment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.evrovia.ReportSender;
import app.evrovia.NaviLinkInfo;
import app.evrovia.ExceptionUtil;
import app.evrovia.CrashReporter;
import app.evrovia.FeatureSwitch;
import app.evrovia.GeoUtil;
import app.evrovia.StatEvent;
import app.evrovia.DeviceInfo2;

import org.json.JSONObject;

public final class NaviRouteObserver {
    /**
     * Supplies route count, Route or TravelRoute by index, a state value and the calc start time;
     * every builder and refreshPaths reads from it.
     */
    private NaviClock routeSource;
    /**
     * Keyed by route id = path index + 12, so three routes give keys 12, 13 and 14; each builder
     * clears and refills it in that contiguous order.
     */
    private Map<Integer, NaviPath> pathMap = new HashMap();
    /**
     * Entry of pathMap chosen as the main route; stays null until a selection succeeds and is
     * reset by destroy.
     */
    private NaviPath mainPath;
    /**
     * Route ids in index order, matching the pathMap keys; a fresh array is assigned on every
     * rebuild, and the array itself is handed out in messages.
     */
    private int[] routeIds;
    private Context context;
    /**
     * Milliseconds from NaviClock.startTime to the last non-guide route result; held until a guide
     * response reports it and resets it to 0.
     */
    private int planDuration;
    private MainHandler handler;
    /**
     * Last array built by setBackupPaths, resent by sendBackupPaths; it may be null or contain
     * null entries.
     */
    private NaviPath[] backupPaths;

    public NaviRouteObserver(Context context, NaviClock source) {
        this.context = context;
        this.routeSource = source;
        this.handler = MainHandler.getInstance();
    }

    /**
     * Rebuilds every path from TravelRoute objects. When the count is zero or less it returns
     * before clearing, so the previous map, ids and main path remain. Otherwise index i gets a new
     * NaviPath filled by fillTravelPath under id 12 + i, then selectPath picks the main one; if
     * selectedIdx is out of range, mainPath keeps its old object even though that object is no
     * longer in the map.
     */
    private synchronized void buildPaths(int selectedIdx) {
        try {
            int count = this.routeSource.getRouteCount();
            if (count <= 0) return;
            this.pathMap.clear();
            this.routeIds = new int[count];
            for (int i = 0; i < count; i++) {
                NaviPath naviPath = new NaviPath();
                fillTravelPath(this.routeSource.getTravelRoute(i), naviPath);
                int rid = 12 + i;
                this.routeIds[i] = rid;
                this.pathMap.put(rid, naviPath);
            }
            selectPath(selectedIdx);
        } catch (Throwable e) {
            CrashReporter.report(e, "SinkRouteObserver", "initNaviPath");
            e.printStackTrace();
        }
    }

    /**
     * A labelList of exactly 1 selects the Route-based builder; any other value uses TravelRoute
     * objects. For a non-guide result message 74 carries the result and the plan duration is
     * stored; for a guide response message 28 carries the id array, then message 40 the result,
     * and success statistics are sent with the stored duration. Example: a non-guide result at
     * startTime + 800 ms stores 800, and the next guide response reports 800 and resets it to 0.
     */
    public final void onNewRoute2(int labelList, int routeType, int selectedIdx, boolean isGuideResponse) {
        try {
            if (this.routeSource != null) {
                // Stamped before the paths are rebuilt, so the builders and listeners see the new
                // start time.
                this.routeSource.setCalcStartTime(System.currentTimeMillis());
            }
            if (1 == labelList) {
                buildPathsWithLabels(selectedIdx);
            } else {
                buildPaths(selectedIdx);
            }
            AMapCalcRouteResult calcResult = new AMapCalcRouteResult();
            calcResult.setCalcRouteType(GeoUtil.toCalcRouteType(routeType));
            calcResult.setRouteid(this.routeIds);
            NaviLog.log("AMapNavi", "SinkRouteObserver-->onNewRoute(),routeType = " + routeType + " isGuideResponse:" + isGuideResponse);
            if (this.handler != null) {
                if (!isGuideResponse) {
                    this.handler.obtainMessage(74, calcResult).sendToTarget();
                } else {
                    this.handler.obtainMessage(28, this.routeIds).sendToTarget();
                    this.handler.obtainMessage(40, calcResult).sendToTarget();
                }
            }
            if (!isGuideResponse) {
                // Measured from the static NaviClock.startTime, not from the calc start time set
                // at the top of this method.
                this.planDuration = (int) (System.currentTimeMillis() - NaviClock.startTime);
            } else {
                addStatistics(true, this.planDuration, 0, null);
                this.planDuration = 0;
            }
        } catch (Throwable e) {
            CrashReporter.report(e, "rObserver", "onNewRoute");
            e.printStackTrace();
            NaviLog.log(ExceptionUtil.describe(e));
        }
    }

    /**
     * Releases the network manager and drops all paths and the main path; routeIds and backupPaths
     * keep their values.
     */
    public final synchronized void destroy() {
        try {
            com.amap.api.navi.core.network.NetworkManager.release();
            this.pathMap.clear();
            this.mainPath = null;
        } catch (Throwable e) {
            CrashReporter.report(e, "SinkRouteObserver", "destroy");
        }
    }

    /**
     * Returns the field itself, so callers see later rebuilds and clears.
     */
    public final Map<Integer, NaviPath> getPathMap() {
        return this.pathMap;
    }

    public final NaviPath getMainPath() {
        return this.mainPath;
    }

    /**
     * Null when there is no main path or reading its guide list throws.
     */
    public final List<AMapNaviGuide> getNaviGuideList() {
        try {
            if (this.mainPath != null) {
                return this.mainPath.getGuideList();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            CrashReporter.report(e, "SinkRoute", "getNaviGuideList");
        }
        return null;
    }

    // route ids are the path indexes offset by 12
    private void selectPath(int index) {
        // Valid range is 0 to size - 1, relying on keys running contiguously from 12; index 2 maps
        // to key 14. An out-of-range index leaves mainPath unchanged.
        if (this.pathMap.size() <= index || index < 0) return;
        this.mainPath = this.pathMap.get(index + 12);
    }

    /**
     * Collects line icon points of type 1 as (lat, lon) in array order, skipping null entries;
     * returns null rather than an empty list when none qualify.
     */
    private static List<NaviLatLng> convertLightPoints(Route route) {
        LineIconPoint[] lineIconPoints = route.getLineIconPoints();
        if (lineIconPoints != null && lineIconPoints.length > 0) {
            List<NaviLatLng> lightList = new ArrayList();
            LineIconPoint[] lineIconPointArr = lineIconPoints;
            int length = lineIconPointArr.length;
            int i = 0;
            while (i < length) {
                LineIconPoint lineIconPoint = lineIconPointArr[i];
                if (lineIconPoint != null && lineIconPoint.type == 1) {
                    lightList.add(new NaviLatLng(lineIconPoint.lat, lineIconPoint.lon));
                }
                i++;
            }
            if (lightList.size() > 0) {
                return lightList;
            }
        }
        return null;
    }

    /**
     * Builds one JSON statistics event and sends it. The calculation duration is measured from
     * NaviClock.startTime at call time, and the distance field is the main path length
     * integer-divided by 1000, so 12,345 becomes 12; it is 0 on failure or without a main path.
     * Fail code and type are added only when bSuccess is false. Only Exception is caught here, not
     * Throwable.
     */
    private void addStatistics(boolean bSuccess, int planTime, int errorCode, String errorInfo) {
        try {
            int calcRoute = (int) (System.currentTimeMillis() - NaviClock.startTime);
            int len = 0;
            if (bSuccess && this.mainPath != null && this.mainPath.getAllLength() > 0) {
                len = this.mainPath.getAllLength() / 1000;
            }
            JSONObject naviStatistics = new JSONObject();
            String calcKey = "amap_navi_calculation";
            String calcValue = bSuccess ? "1" : "0";
            naviStatistics.put(calcKey, calcValue);
            naviStatistics.put("amap_navi_calculation_independent", 0);
            naviStatistics.put("amap_navi_route_plan_duration", planTime);
            naviStatistics.put("amap_navi_calculation_duration", calcRoute);
            naviStatistics.put("amap_navi_straight_distance", len);
            naviStatistics.put("adiu", DeviceInfo2.getAdiu(this.context));
            if (!bSuccess) {
                naviStatistics.put("amap_navi_calculation_fail_code", String.valueOf(errorCode));
                naviStatistics.put("amap_navi_calculation_fail_type", errorInfo);
            }
            StatEvent event = new StatEvent(this.context, "navi", "10.8.0", "TSO014");
            event.setContent(naviStatistics.toString());
            ReportSender.send(event,this.context);
        } catch (Exception e) {
            CrashReporter.report(e, "rObserver", "addStatistics");
            e.printStackTrace();
            NaviLog.log(ExceptionUtil.describe(e));
        }
    }

    /**
     * Rebuilds from labelled Route objects without posting any message; refresh only decides
     * whether success statistics are sent, with a plan time of 0.
     */
    public final void updateBackupPathData(int selectedIdx, boolean refresh) {
        try {
            buildPathsWithLabels(selectedIdx);
            if (refresh) {
                addStatistics(true, 0, 0, null);
            }
        } catch (Throwable e) {
            CrashReporter.report(e, "SinkRouteObserver", "updateBackupPathData");
            e.printStackTrace();
        }
    }

    /**
     * After this, sendBackupPaths posts null until setBackupPaths runs again.
     */
    public final void clearBackupPaths() {
        this.backupPaths = null;
    }

    public final void sendBackupPaths() {
        try {
            // When the source reports state 2, nothing is posted.
            if (this.routeSource.getState() == 2) {
                return;
            }
            if (this.handler != null) {
                this.handler.obtainMessage(47, this.backupPaths).sendToTarget();
            }
        } catch (Throwable e) {
            CrashReporter.report(e, "rObserver", "updateBackupPath");
        }
    }

    /**
     * Maps a failed calculation to an internal code, builds a result with type, code, state text
     * and a detail string, records the error, posts message 41 with the result and message 29 with
     * the code, then sends failure statistics. errorInfo is read before any null check, so a null
     * errorInfo throws into the catch and nothing is posted.
     */
    public final void onRouteError(CalcRouteInfo calcRouteInfo) {
        try {
            ServerErrorInfo serverErrorInfo = calcRouteInfo.errorInfo;
            int internalCode = 0;
            if (serverErrorInfo.isRestServerError) {
                // Integer.parseInt throws on a non-numeric infoCode; the outer catch then reports
                // it and no message is sent.
                internalCode = ErrorCodeMapper.mapErrorCode(Integer.parseInt(serverErrorInfo.infoCode));
            } else {
                // engine states 13 and 19 are reported as 19 and 20
                switch (calcRouteInfo.state) {
                    case 13:
                        internalCode = 19;
                        break;
                    case 19:
                        internalCode = 20;
                        break;
                    default:
                        internalCode = calcRouteInfo.state;
                        break;
                }
            }
            AMapCalcRouteResult result = new AMapCalcRouteResult();
            result.setCalcRouteType(GeoUtil.toCalcRouteType(calcRouteInfo.type));
            result.setErrorCode(internalCode);
            result.setErrorDescription(calcRouteInfo.stateText);
            // The detail string always lists the raw route type, engine error code and state, and
            // appends the REST code and message only for REST server errors.
            StringBuilder sb = new StringBuilder();
            sb.append("原始算路类型为: ").append(calcRouteInfo.type);
            sb.append(", 原始引擎错误码为: ").append(calcRouteInfo.errorCode);
            sb.append(", 开平错误码为: ").append(calcRouteInfo.state);
            serverErrorInfo = calcRouteInfo.errorInfo;
            if (serverErrorInfo != null && serverErrorInfo.isRestServerError) {
                sb.append(", rest错误码: ").append(serverErrorInfo.infoCode);
                sb.append(", rest错误信息: ").append(serverErrorInfo.info);
            }
            result.setErrorDetail(sb.toString());
            // Recorded before the messages are posted, so listeners run after the mapper has seen
            // the error.
            ErrorCodeMapper.recordError(calcRouteInfo.errorInfo, internalCode);
            if (this.handler != null) {
                this.handler.obtainMessage(41, result).sendToTarget();
                this.handler.obtainMessage(29, Integer.valueOf(internalCode)).sendToTarget();
            }
            // Category sent as the failure code in statistics: 2 for REST server errors, 1 when
            // the internal code is 19 or 2, else 3. Example: engine state 13 maps to 19 and gives
            // category 1.
            int errorType = 3;
            if (calcRouteInfo.errorInfo.isRestServerError) {
                errorType = 2;
            } else if (19 == internalCode || 2 == internalCode) {
                errorType = 1;
            }
            addStatistics(false, 0, errorType, calcRouteInfo.stateText);
        } catch (Throwable e) {
            CrashReporter.report(e, "rObserver", "onNewRouteError");
        }
    }

    /**
     * Copies each notification field into the public model and posts it as message 44.
     */
    public final void onRouteNotify(RouteNotifyData notifyData) {
        try {
            AMapNaviRouteNotifyData data = new AMapNaviRouteNotifyData();
            data.setNotifyType(notifyData.notifyType);
            data.setDistance(notifyData.distance);
            data.setLatitude(notifyData.latitude);
            data.setLongitude(notifyData.longitude);
            data.setSubTitle(notifyData.subTitle);
            data.setSuccess(notifyData.success);
            data.setRoadName(notifyData.roadName);
            data.setReason(notifyData.reason);
            if (this.handler != null) {
                this.handler.obtainMessage(44, data).sendToTarget();
            }
        } catch (Throwable e) {
            CrashReporter.report(e, "rObserver", "callBackRouteNotify");
        }
    }

    /**
     * Same flow as buildPaths but reads Route objects, passes the index to fillNaviPath so the
     * default label can depend on it, and also stores each route's label id.
     */
    private synchronized void buildPathsWithLabels(int selectedIdx) {
        try {
            int count = this.routeSource.getRouteCount();
            if (count <= 0) return;
            this.pathMap.clear();
            this.routeIds = new int[count];
            for (int i = 0; i < count; i++) {
                NaviPath naviPath = new NaviPath();
                Route route = this.routeSource.getRoute(i);
                fillNaviPath(route, naviPath, i);
                naviPath.setLabelId(route.getSctxLabelId());
                int rid = 12 + i;
                this.routeIds[i] = rid;
                this.pathMap.put(rid, naviPath);
            }
            selectPath(selectedIdx);
        } catch (Throwable e) {
            CrashReporter.report(e, "SinkRouteObserver", "initNaviPath");
            e.printStackTrace();
            NaviLog.log(ExceptionUtil.describe(e));
        }
    }

    /**
     * Fills outPath from a Route: route-level fields first, then one pass over segments and their
     * links builds steps, the flat point list, traffic sections, light points and coordinate
     * extremes, and finally the bounds. Coordinate arrays are flat (lng, lat) pairs. A null route
     * returns without touching outPath; an exception stops filling partway and leaves already-set
     * fields in place.
     */
    public static void fillNaviPath(Route route, NaviPath outPath, int routeIndex) {
        if (route == null) return;
        try {
            outPath.setCarToFootPoint(getCarToFootPoint(route));
            outPath.setCarToFairwayPointList(convertLightPoints(route));
            outPath.setStartPoint(route.getStartPoi());
            outPath.setEndPoint(route.getEndPoi());
            if (route.getWayPoi() != null) {
                outPath.setWayPoint(Arrays.asList(route.getWayPoi()));
            }
            outPath.setHasTruckMPID(route.hasTruckMPID());
            outPath.setIndependentInfo(buildIndependentInfos(route));
            outPath.setPathId(route.getPathId());
            outPath.setAllLength(route.getRouteLength());
            outPath.setAllTime(route.getRouteTime());
            outPath.setStepsCount(route.getSegmentCount());
            outPath.setTollCost(route.getTollCost());
            // Strategy comes from the cached navigation mode, not from the route.
            outPath.setStrategy(NaviLocationCache.getMode());
            outPath.setLabels(getLabelText(route, routeIndex));
            outPath.setRestrictionInfo(route.getRestrictionInfo());
            outPath.setTrafficIncident(route.getRouteIncident());
            outPath.setCameras(convertCameras(route));
            outPath.setCityAdcodeList(route.getCityAdCodeList());
            outPath.setLimitInfos(convertLimitInfos(route));
            outPath.setForbiddenInfos(convertForbiddenInfos(route));
            outPath.setMainRoadInfo(route.getMainRoadName());
            // Always 1 here, while fillTravelPath takes the type from the route.
            outPath.setRouteType(1);
            RouteGuideGroup[] guideGroupArr = route.getGuideGroups();
            if (guideGroupArr != null) {
                List<AMapNaviGuide> guideListItems = new ArrayList();
                for (RouteGuideGroup group : guideGroupArr) {
                    guideListItems.add(new AMapNaviGuide(group));
                }
                // The bounding-box maximum seeds start from -Double.MAX_VALUE, so any coordinate
                // moves them. With no link coordinates at all, the extremes stay at these seeds.
                outPath.setGuideList(guideListItems);
            }
            // Set even when null, while the guide list above is only replaced when groups exist,
            // so a refill keeps the previous guide list.
            outPath.setGuideGroups(guideGroupArr);
            List<AMapNaviStep> stepList = new ArrayList();
            List<NaviLatLng> lightPoints = new ArrayList();
            List<NaviLatLng> allCoords = new ArrayList();
            List<AMapTrafficStatus> trafficStatuses = new ArrayList();
            int segCount = route.getSegmentCount();
            double maxLat = -Double.MAX_VALUE;
            double maxLng = -Double.MAX_VALUE;
            double minLat = Double.MAX_VALUE;
            double minLng = Double.MAX_VALUE;
            // Index of the last point added across all steps; starting at -1 makes the first step
            // start at 0. Example: a first segment with 6 doubles gives 3 points, indices 0 to 2,
            // and the next step starts at 3.
            int endIdx = -1;
            // startLink, tmpDistance and tmpStatus describe the open traffic section: its first
            // global link index, its summed length and its status, with -1 meaning no section has
            // started.
            int startLink = 0;
            int tmpDistance = 0;
            int tmpStatus = -1;
            int fineStatus = -1;
            // Counts waypoint-arrival segments seen so far.
            int wpStep = 0;
            // Running link count over all segments, so a traffic section can span segment
            // boundaries.
            int totalLinkIdx = 0;

            for (int i = 0; i < segCount; i++) {
                RouteSegment routeSegment = route.getSegment(i);
                AMapNaviStep naviStep = new AMapNaviStep();
                naviStep.setTollCost(routeSegment.getSegTollCost());
                naviStep.setChargeLength(routeSegment.getSegChargeLength());
                naviStep.setTime(routeSegment.getSegTime());
                naviStep.setTrafficLightCount(routeSegment.getTrafficLightNum());
                naviStep.setIsArriveWayPoint(routeSegment.getAssistAction() == 35);
                naviStep.setIconType(routeSegment.getManeuverIconID());
                double[] coords = routeSegment.getSegCoor();
                List<NaviLatLng> stepCoords = new ArrayList();
                // A segment with no coordinates gets an end index one below its start index.
                naviStep.setStartIndex(endIdx + 1);
                if (coords != null) {
                    // Stepping by 2 up to length - 1 drops an odd trailing value; each pair is
                    // (lng, lat).
                    for (int k = 0; k < coords.length - 1; k += 2) {
                        stepCoords.add(new NaviLatLng(coords[k + 1], coords[k]));
                        endIdx++;
                    }
                }
                naviStep.setEndIndex(endIdx);
                naviStep.setCoords(stepCoords);
                allCoords.addAll(stepCoords);
                naviStep.setLength(routeSegment.getSegLength());

                List<AMapNaviLink> linkList = new ArrayList();
                for (int j = 0; j < routeSegment.getLinkCount(); j++) {
                    RouteLink routeLink = routeSegment.getLink(j);
                    // close the current traffic section when the status changes
                    if (routeLink.getTrafficStatus() != tmpStatus && tmpStatus != -1) {
                        AMapTrafficStatus trafficStatus = new AMapTrafficStatus();
                        trafficStatus.setLength(tmpDistance);
                        trafficStatus.setLinkIndex(startLink);
                        trafficStatus.setStatus(tmpStatus);
                        trafficStatus.setTrafficFineStatus(fineStatus);
                        trafficStatuses.add(trafficStatus);
                        startLink = totalLinkIdx;
                        tmpDistance = 0;
                    }
                    // Example: link statuses 1, 1, 3 with lengths 100, 50, 70 close a section
                    // (status 1, link 0, length 150) at the third link; the section (status 3,
                    // link 2, length 70) is added after the loop.
                    totalLinkIdx++;
                    tmpDistance += routeLink.getLength();
                    tmpStatus = routeLink.getTrafficStatus();
                    // Updated after the close check, so a closed section carries the fine status
                    // of its own last link; with the switch off it stays -1.
                    if (FeatureSwitch.isFineStatusEnabled()) {
                        fineStatus = routeLink.getFineStatus();
                    }
                    NaviLinkInfo naviLinkInfo = new NaviLinkInfo();
                    naviLinkInfo.setTrafficStatus(routeLink.getTrafficStatus());
                    naviLinkInfo.setTrafficFineStatus(fineStatus);
                    naviLinkInfo.setTime(routeLink.getTime());
                    naviLinkInfo.setLinkType(routeLink.getLinkType());
                    naviLinkInfo.setRoadClass(routeLink.getLinkRoadClass());
                    naviLinkInfo.setRoadName(routeLink.getLinkRoadName());
                    naviLinkInfo.setOwnership(routeLink.getLinkOwnership());
                    naviLinkInfo.setRoadType(normalizeRouteType(routeLink.getLinkFormWay()));
                    naviLinkInfo.setTrafficLights(routeLink.haveTrafficLights());
                    naviLinkInfo.setLength(routeLink.getLength());
                    naviLinkInfo.setLinkId(routeLink.getLinkId());

                    double[] linkCoords = routeLink.getLinkCoor();
                    // The light is placed at the link's last coordinate pair, with the last value
                    // as latitude. linkCoords is used without a null check, so a null array throws
                    // and ends the fill.
                    if (routeLink.haveTrafficLights() && linkCoords.length > 1) {
                        double lightLat = linkCoords[linkCoords.length - 1];
                        double lightLng = linkCoords[linkCoords.length - 2];
                        lightPoints.add(new NaviLatLng(lightLat, lightLng));
                    }
                    List<NaviLatLng> linkLatLngs = new ArrayList();
                    for (int k = 0; k < linkCoords.length - 1; k += 2) {
                        double lat = linkCoords[k + 1];
                        double lng = linkCoords[k];
                        linkLatLngs.add(new NaviLatLng(lat, lng));
                        // Extremes come only from link coordinates; segment coordinates do not
                        // widen them.
                        if (maxLat < lat) maxLat = lat;
                        if (maxLng < lng) maxLng = lng;
                        if (minLat > lat) minLat = lat;
                        if (minLng > lng) minLng = lng;
                    }
                    naviLinkInfo.setCoords(linkLatLngs);
                    linkList.add(naviLinkInfo);
                }
                naviStep.setLinks(linkList);
                stepList.add(naviStep);
                // The n-th arrival segment (assist action 35) records its last point index as
                // waypoint n-1; for example, a second arrival segment ending at point 57 sets
                // index 1 to 57. Its own try means a failure here only skips this index.
                try {
                    int assistAction = routeSegment.getAssistAction();
                    if (assistAction == 35) {
                        wpStep++;
                        outPath.setWayPointIndex(wpStep - 1, endIdx);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The open section is always appended; with no links at all it has length 0, link
            // index 0 and status -1.
            AMapTrafficStatus finalStatus = new AMapTrafficStatus();
            finalStatus.setLength(tmpDistance);
            finalStatus.setLinkIndex(startLink);
            finalStatus.setStatus(tmpStatus);
            finalStatus.setTrafficFineStatus(fineStatus);
            trafficStatuses.add(finalStatus);
            outPath.setTrafficStatus(trafficStatuses);
            // With no link coordinates the extremes remain the seeds, and the center is computed
            // from them as they are.
            outPath.setMaxCoordForPath(new NaviLatLng(maxLat, maxLng));
            outPath.setMinCoordForPath(new NaviLatLng(minLat, minLng));
            outPath.setCenter(GeoUtil.getCenter(minLat, minLng, maxLat, maxLng));
            outPath.setLightList(lightPoints);
            outPath.setListStep(stepList);
            outPath.setList(allCoords);

            // Read as lng, lat, lng, lat; fewer than 4 values returns early, leaving the bounds
            // unset while everything else is already filled.
            double[] bounds = route.getRouteBound();
            if (bounds.length < 4) return;
            outPath.setBounds(LatLngBounds.builder()
                    .include(new LatLng(bounds[1], bounds[0]))
                    .include(new LatLng(bounds[3], bounds[2])).build());
        } catch (Throwable e) {
            e.printStackTrace();
            CrashReporter.report(e, "rObserver", "initNaviPath1");
            NaviLog.log(ExceptionUtil.describe(e));
        }
    }

    /**
     * Fills outPath from a TravelRoute in the same segment-and-link order as fillNaviPath, but
     * with fewer fields: links become plain AMapNaviLink without traffic status, no traffic
     * sections are built, the route type comes from the route, and the bounds are built from the
     * running extremes. Start and end info are used without null checks, so a missing one throws
     * and stops filling.
     */
    public static void fillTravelPath(TravelRoute route, NaviPath outPath) {
        if (route == null) return;
        try {
            POIInfo startInfo = route.getStartInfo();
            outPath.setStartPoint(new NaviLatLng(startInfo.latitude, startInfo.longitude));
            POIInfo endInfo = route.getEndInfo();
            outPath.setEndPoint(new NaviLatLng(endInfo.latitude, endInfo.longitude));
            NaviLatLng[] wpArr = route.getWayPoi();
            if (wpArr != null) {
                outPath.setWayPoint(Arrays.asList(wpArr));
            }
            outPath.setPathId(route.getPathID());
            outPath.setAllLength(route.getLength());
            outPath.setAllTime(route.getTravelTime());
            outPath.setStepsCount(route.getSegmentCount());
            outPath.setLabels(route.getPathText());
            outPath.setRouteType(route.getRouteType());
            outPath.setTrafficIncident(route.getRouteIncident());

            List<AMapNaviStep> stepList = new ArrayList();
            List<NaviLatLng> lightPoints = new ArrayList();
            List<NaviLatLng> allCoords = new ArrayList();
            int segCount = route.getSegmentCount();
            double maxLat = -Double.MAX_VALUE, maxLng = -Double.MAX_VALUE;
            double minLat = Double.MAX_VALUE, minLng = Double.MAX_VALUE;
            // Counts points added so far; each step ends at ptIdx - 1, which gives the same
            // indices as the endIdx scheme in fillNaviPath.
            int ptIdx = 0;
            for (int i = 0; i < segCount; i++) {
                TravelRouteSegment segment = route.getSegment(i);
                AMapNaviStep naviStep = new AMapNaviStep();
                naviStep.setTime(segment.getTravelTime());
                naviStep.setIconType(segment.getManeuverIconID());
                naviStep.setLength(segment.getLength());
                naviStep.setStartIndex(ptIdx);

                double[] pts = segment.getPoints();
                List<NaviLatLng> stepCoords = new ArrayList();
                if (pts != null) {
                    for (int k = 0; k < pts.length - 1; k += 2) {
                        stepCoords.add(new NaviLatLng(pts[k + 1], pts[k]));
                        ptIdx++;
                    }
                }
                naviStep.setEndIndex(ptIdx - 1);
                naviStep.setCoords(stepCoords);
                allCoords.addAll(stepCoords);

                List<AMapNaviLink> linkList = new ArrayList();
                for (int j = 0; j < segment.getLinkCount(); j++) {
                    TravelRouteLink tLink = segment.getLink(j);
                    AMapNaviLink naviLink = new AMapNaviLink();
                    naviLink.setTime(tLink.getTravelTime());
                    naviLink.setRoadClass(tLink.getRoadClass());
                    naviLink.setRoadName(tLink.getRoadName());
                    naviLink.setOwnership(tLink.getOwnership());
                    naviLink.setRoadType(tLink.getRoadType());
                    naviLink.setTrafficLights(tLink.hasTrafficLight());
                    naviLink.setLength(tLink.getLength());

                    double[] lpts = tLink.getPoints();
                    if (tLink.hasTrafficLight() && lpts.length > 1) {
                        double lat = lpts[lpts.length - 1];
                        double lng = lpts[lpts.length - 2];
                        lightPoints.add(new NaviLatLng(lat, lng));
                    }
                    List<NaviLatLng> linkLatLngs = new ArrayList();
                    for (int k = 0; k < lpts.length - 1; k += 2) {
                        double lat = lpts[k + 1];
                        double lng = lpts[k];
                        linkLatLngs.add(new NaviLatLng(lat, lng));
                        if (maxLng < lat) maxLng = lat;
                        if (maxLat < lng) maxLat = lng;
                        if (minLat > lat) minLat = lat;
                        if (minLng > lng) minLng = lng;
                    }
                    naviLink.setCoords(linkLatLngs);
                    linkList.add(naviLink);
                }
                naviStep.setLinks(linkList);
                // Read back from the step after its links are attached, so this must stay after
                // setLinks.
                naviStep.setTrafficLightCount(naviStep.getTrafficLightNumber());
                stepList.add(naviStep);
            }

            outPath.setLightList(lightPoints);
            outPath.setListStep(stepList);
            outPath.setList(allCoords);
            outPath.setMaxCoordForPath(new NaviLatLng(maxLng, maxLat));
            outPath.setMinCoordForPath(new NaviLatLng(minLat, minLng));
            outPath.setCenter(GeoUtil.getCenter(minLat, minLng, maxLng, maxLat));
            outPath.setBounds(new LatLngBounds(new LatLng(minLat, minLng), new LatLng(maxLng, maxLat)));

            RouteGuideGroup[] guideGroupArr = route.getGuideGroups();
            if (guideGroupArr != null) {
                List<AMapNaviGuide> guideListItems = new ArrayList();
                for (RouteGuideGroup grp : guideGroupArr) {
                    guideListItems.add(new AMapNaviGuide(grp));
                }
                outPath.setGuideList(guideListItems);
            }
            // Set even when null; the guide list is only replaced when groups exist.
            outPath.setGuideGroups(route.getGuideGroups());
        } catch (Throwable e) {
            e.printStackTrace();
            CrashReporter.report(e, "rObserver", "initNaviPath1");
        }
    }

    /**
     * Uses the first label's content when the route has labels; otherwise index 0 gets one fixed
     * default text and any other index another. An exception leaves the empty string.
     */
    private static String getLabelText(Route route, int index) {
        String label = "";
        try {
            LabelInfo[] labelInfoArr = route.getLabel();
            if (labelInfoArr != null && labelInfoArr.length > 0) {
                label = labelInfoArr[0].content;
            } else if (index == 0) {
                label = "推荐";
            } else {
                label = "常规";
            }
        } catch (Throwable e) {
            e.printStackTrace();
            CrashReporter.report(e, "rObserver", "getLabels");
        }
        return label;
    }

    /**
     * Returns the first non-null line icon point of type 0 as (lat, lon), or null when there is
     * none.
     */
    private static NaviLatLng getCarToFootPoint(Route route) {
        LineIconPoint[] lineIconPoints = route.getLineIconPoints();
        if (lineIconPoints != null && lineIconPoints.length > 0) {
            for (LineIconPoint lineIconPoint : lineIconPoints) {
                if (lineIconPoint != null && lineIconPoint.type == 0) {
                    return new NaviLatLng(lineIconPoint.lat, lineIconPoint.lon);
                }
            }
        }
        return null;
    }

    /**
     * Never returns null: an empty list when the route has no cameras, and the items converted so
     * far when a conversion throws.
     */
    private static List<AMapNaviCameraInfo> convertCameras(Route route) {
        List<AMapNaviCameraInfo> cameraList = new ArrayList();
        try {
            RouteCamera[] cameraArr = route.getCameras();
            if (cameraArr != null) {
                for (RouteCamera cam : cameraArr) {
                    cameraList.add(new AMapNaviCameraInfo(cam));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            CrashReporter.report(e, "rObserver", "getCameraInfos");
        }
        return cameraList;
    }

    /**
     * Returns null rather than an empty list when the route has no such entries.
     */
    private static List<AMapNaviLimitInfo> convertLimitInfos(Route route) {
        List<AMapNaviLimitInfo> limitList = null;
        try {
            ForbiddenWideHighWeightInfo[] infoArr = route.getForbiddenWideHighWeightInfo();
            if (infoArr != null && infoArr.length > 0) {
                limitList = new ArrayList();
                for (ForbiddenWideHighWeightInfo info : infoArr) {
                    limitList.add(new AMapNaviLimitInfo(info));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            CrashReporter.report(e, "rObserver", "getRouteLimitInfo");
        }
        return limitList;
    }

    /**
     * Returns null rather than an empty list when the route has no such entries.
     */
    private static List<AMapNaviForbiddenInfo> convertForbiddenInfos(Route route) {
        List<AMapNaviForbiddenInfo> forbiddenList = null;
        try {
            ForbiddenLineInfo[] infoArr = route.getForbiddenLineInfo();
            if (infoArr != null && infoArr.length > 0) {
                forbiddenList = new ArrayList();
                for (ForbiddenLineInfo fLine : infoArr) {
                    forbiddenList.add(new AMapNaviForbiddenInfo(fLine));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            CrashReporter.report(e, "rObserver", "getForbiddenInfo");
        }
        return forbiddenList;
    }

    /**
     * Groups difference ranges by the other path's id: the first occurrence of an id creates one
     * IndependInfo, and later ones append to its four index lists in order. Example: diffs against
     * paths 7, 7, 9 give two infos, path 7 holding two entries per list. Returns null when there
     * are no diffs; long indexes are cast to int.
     */
    private static List<IndependInfo> buildIndependentInfos(Route route) {
        List<IndependInfo> infoList = new ArrayList();
        NaviRouteDifferentInfo[] diffInfos = route.getRouteDiffInfo();
        if (diffInfos == null || diffInfos.length == 0) return null;
        for (NaviRouteDifferentInfo diff : diffInfos) {
            IndependInfo existing = findIndependInfo(infoList, diff.otherPathId);
            if (existing != null) {
                existing.getStartLinkIndex().add(Integer.valueOf((int) diff.startLinkIndex));
                existing.getStartStepIndex().add(Integer.valueOf((int) diff.startSegmentIndex));
                existing.getEndLinkIndex().add(Integer.valueOf((int) diff.endLinkIndex));
                existing.getEndStepIndex().add(Integer.valueOf((int) diff.endSegmentIndex));
            } else {
                ArrayList<Integer> startLinks = new ArrayList();
                ArrayList<Integer> startSteps = new ArrayList();
                ArrayList<Integer> endLinks = new ArrayList();
                ArrayList<Integer> endSteps = new ArrayList();
                startLinks.add(Integer.valueOf((int) diff.startLinkIndex));
                startSteps.add(Integer.valueOf((int) diff.startSegmentIndex));
                endLinks.add(Integer.valueOf((int) diff.endLinkIndex));
                endSteps.add(Integer.valueOf((int) diff.endSegmentIndex));
                IndependInfo newInfo = new IndependInfo();
                newInfo.setPathid(diff.otherPathId);
                newInfo.setStartLinkIndex(startLinks);
                newInfo.setStartStepIndex(startSteps);
                newInfo.setEndLinkIndex(endLinks);
                newInfo.setEndStepIndex(endSteps);
                infoList.add(newInfo);
            }
        }
        return infoList;
    }

    /**
     * Linear scan that skips null entries; returns null when no entry has that id.
     */
    private static IndependInfo findIndependInfo(List<IndependInfo> list, long pathId) {
        for (IndependInfo info : list) {
            if (info != null && info.getPathid() == pathId) {
                return info;
            }
        }
        return null;
    }

    /**
     * Refills the existing NaviPath objects in place from Route objects, and only when the map
     * size equals the route count; otherwise it does nothing. mainPath still points at one of
     * these objects, so it sees the new data without reselection. Fields that fillNaviPath skips
     * on null input, such as waypoints or the guide list, keep their old values.
     */
    public final synchronized void refreshPaths() {
        try {
            int count = this.routeSource.getRouteCount();
            if (count <= 0) return;
            if (this.pathMap.size() != count) return;
            for (int i = 0; i < count; i++) {
                NaviPath existingPath = this.pathMap.get(12 + i);
                fillNaviPath(this.routeSource.getRoute(i), existingPath, i);
            }
        } catch (Throwable e) {
            CrashReporter.report(e, "SinkRouteObserver", "refreshPaths");
            e.printStackTrace();
        }
    }

    /**
     * Message 43 is posted with the index even when selectPath rejected it and mainPath is
     * unchanged; message 61 follows only when isBackup is true.
     */
    public final void onSelectRouteId(int selectedIdx, boolean isBackup) {
        try {
            selectPath(selectedIdx);
            if (this.handler != null) {
                this.handler.obtainMessage(43, Integer.valueOf(selectedIdx)).sendToTarget();
                if (isBackup) {
                    this.handler.obtainMessage(61).sendToTarget();
                }
            }
        } catch (Throwable e) {
            CrashReporter.report(e, "SinkRouteObserver", "onSelectRouteId");
            e.printStackTrace();
        }
    }

    /**
     * For each requested id, takes the map path with an equal pathId. Matching runs only when the
     * map holds exactly one more path than ids; otherwise the array keeps the same length with all
     * entries null. Example: ids [A, B] with 3 paths are matched, but with 2 paths the result is
     * [null, null]. Null or empty input gives a null array, and that array is still stored and
     * posted as message 47.
     */
    public final void setBackupPaths(long[] pathIds) {
        NaviPath[] resultPaths = null;
        try {
            if (pathIds != null && pathIds.length > 0) {
                resultPaths = new NaviPath[pathIds.length];
                // the map holds the main path plus every backup path
                if (this.pathMap.size() == pathIds.length + 1) {
                    for (int i = 0; i < pathIds.length; i++) {
                        for (NaviPath p : this.pathMap.values()) {
                            if (pathIds[i] == p.getPathId()) {
                                resultPaths[i] = p;
                                break;
                            }
                        }
                    }
                }
            }
            this.backupPaths = resultPaths;
            if (this.handler != null) {
                this.handler.obtainMessage(47, resultPaths).sendToTarget();
            }
        } catch (Throwable e) {
            CrashReporter.report(e, "rObserver", "updateBackupPath");
        }
    }

    /**
     * Replaces the map with the group's own NaviPath instances under ids 12 + i. There is no try
     * block, so a null group throws to the caller.
     */
    public final void setPathGroup(AMapNaviPathGroup pathGroup) {
        NaviPath[] paths = pathGroup.getNaviPaths();
        this.pathMap.clear();
        this.routeIds = new int[pathGroup.getPathCount()];
        for (int i = 0; i < pathGroup.getPathCount(); i++) {
            int rid = 12 + i;
            this.routeIds[i] = rid;
            this.pathMap.put(rid, paths[i]);
        }
        // A main index outside the group makes the get miss its key and sets mainPath to null.
        this.mainPath = this.pathMap.get(12 + pathGroup.getMainPathIndex());
    }

    /**
     * Values 2 through 17 pass through unchanged; anything else, including 0, 1 and negative
     * values, becomes 1. Example: 9 stays 9, and 20 becomes 1.
     */
    private static int normalizeRouteType(int routeType) {
        switch (routeType) {
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            case 6:
                return 6;
            case 7:
                return 7;
            case 8:
                return 8;
            case 9:
                return 9;
            case 10:
                return 10;
            case 11:
                return 11;
            case 12:
                return 12;
            case 13:
                return 13;
            case 14:
                return 14;
            case 15:
                return 15;
            case 16:
                return 16;
            case 17:
                return 17;
            default:
                return 1;
        }
    }
}
