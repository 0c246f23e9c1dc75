/*
 * Watches a running navigation session and decides when to look for a better route. Location,
 * speed, navigation progress and congestion data arrive through engine callbacks and are cached in
 * fields. On each progress update, once the configured interval since the last route calculation
 * has passed, TriggerOptimalRouteTask runs on TaskExecutor. On a truck MPID path it checks the
 * distance to the next turn; on a path with another mpid it checks the distance to the next
 * congestion. Either trigger starts an independent route calculation from the current position to
 * the path's end. A successful result is stored, ranked by AMapNaviOptimalRoute in
 * CalcOptimalRouteTask, and handed out through getOptimalPathGroup for 20 seconds.
 */
package com.amap.api.navi.core;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNaviIndependentRouteListener;
import com.amap.api.navi.AMapRouteOptimalParams;
import com.amap.api.navi.AMapRouteSortStrategy;
import com.amap.api.navi.MyNaviListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLink;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPathGroup;
import com.amap.api.navi.model.AMapNaviPathSituationInfo;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviStep;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.InnerNaviInfo;
import com.amap.api.navi.model.NaviCongestionInfo;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.NaviPath;
import com.amap.api.navi.model.NaviPoi;

import java.util.List;

import app.evrovia.NaviLinkInfo;
import app.evrovia.ReportSender;
import app.evrovia.ExceptionUtil;
import app.evrovia.GeoUtil;
import kit.core.app.api.common.TaskExecutor;
import app.evrovia.NaviTask;
import app.evrovia.StatEvent;

import org.json.JSONObject;

/**
 * Process-wide singleton that the engine registers as route, navigation and location listener.
 * Callbacks write the cached fields, and tasks on TaskExecutor read them later on another thread.
 */
public class OptimalRouteManager implements AMapNaviIndependentRouteListener,
		MyNaviListener, NaviLocationCallback {

	private final static String TAG = "AMapNavi";

	/**
	 * Created on first use by getInstance with double-checked locking on the class object.
	 */
	private static OptimalRouteManager instance = null;

	/**
	 * Native ranking helper, created lazily by CalcOptimalRouteTask and destroyed and cleared by
	 * reset.
	 */
	private AMapNaviOptimalRoute optimalRoute;
	private NaviEngine naviEngine;
	/**
	 * Stays null until setOptimalParams is called. While null, onNaviInfoUpdate schedules nothing
	 * and independent route results are ignored.
	 */
	private AMapRouteOptimalParams optimalParams;
	private Context context;

	/**
	 * Sets the same starting values that reset restores, apart from the engine, params and ranking
	 * helper.
	 */
	private OptimalRouteManager() {
		lastRouteTime = 0;
		lastCheckTime = 0;
		lastOptimalTime = 0;
		speed = 0;
		location = null;
		naviInfo = null;
		congestionInfo = null;
		pathGroup = null;
	}

	public static OptimalRouteManager getInstance() {
		if (instance == null) {
			synchronized (OptimalRouteManager.class) {
				if (instance == null) {
					instance = new OptimalRouteManager();
				}
			}
		}

		return instance;
	}

	/**
	 * Must be called before any trigger can run, because the tasks dereference the engine without
	 * a null check. The context is used only for statistics reports.
	 */
	public final void init(NaviEngine engine, Context context) {
		naviEngine = engine;
		this.context = context;
	}


	/**
	 * Gates automatic triggering in onNaviInfoUpdate and manual calculation, both spaced by
	 * getCalcRouteTimeInterval minutes.
	 */
	private long lastRouteTime;//算路时间
	/**
	 * Stamped on each calcOptimalRouteInner attempt, even one that fails. isCooldownOver needs
	 * more than 60 s to pass since then.
	 */
	private long lastCheckTime;//冷却检测
	/**
	 * Start of the 20-second window in which the stored pathGroup is handed out.
	 */
	private long lastOptimalTime;//最优的创建时间
	private AMapNaviLocation location;
	/**
	 * Divided by 3.6 to get metres per second, so it is treated as km/h.
	 */
	private float speed;
	private NaviInfo naviInfo;
	private NaviCongestionInfo congestionInfo;//拥堵判断
	/**
	 * Latest successful independent route result, cleared when it expires or on reset.
	 */
	private AMapNaviPathGroup pathGroup;

	@Override
	public void onInitNaviSuccess() {
	}

	@Override
	public void onArriveDestination() {
	}

	@Override
	public void onReCalculateRouteForTrafficJam() {
	}

	@Override
	public void onReCalculateRouteForYaw() {
	}

	@Override
	public void onEndEmulatorNavi() {
	}

	@Override
	public void onGetNavigationText(String s) {
	}

	@Override
	public void OnUpdateTrafficFacility(
			final AMapNaviTrafficFacilityInfo naviTrafficFacilityInfo) {
	}

	@Override
	public void OnUpdateTrafficFacility(
			AMapNaviTrafficFacilityInfo[] naviTrafficFacilityInfos) {
	}


	@Override
	public void updateAimlessModeCongestionInfo(
			AimLessModeCongestionInfo aimLessModeCongestionInfo) {
	}

	@Override
	public void updateAimlessModeStatistics(
			AimLessModeStat aimLessModeStatistics) {
	}

	@Override
	public void showModeCross(AMapModelCross aMapModelCross) {
	}

	@Override
	public void hideModeCross() {
	}

	@Override
	public void showLaneInfo(AMapLaneInfo laneInfo) {
	}

	/**
     * 展示方向信息
     */
    @Override
    public void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {
    };
    
	@Override
	public void hideLaneInfo() {

	}

	@Override
	public void updateCameraInfo(AMapNaviCameraInfo[] aMapCameraInfos) {
	}

	@Override
	public void updateIntervalCameraInfo(
			AMapNaviCameraInfo aMapCameraInfo,
			AMapNaviCameraInfo aMapCameraInfo2, int i) {
	}

	@Override
	public void onServiceAreaUpdate(
			AMapServiceAreaInfo[] amapServiceAreaInfos) {

	}

	@Override
	public void onRoutePlanSuccess(AMapCalcRouteResult calcRouteResult) {

	}

	@Override
	public void notifyParallelRoad(int i) {

	}

	@Override
	public void updateBackupPath(NaviPath[] paths) {

	}

	/**
	 * Records the time of every engine route calculation except type 14. The automatic trigger
	 * then waits a full interval.
	 */
	@Override
	public void onCalculateRouteSuccess(AMapCalcRouteResult calcRouteResult) {
		if(calcRouteResult!=null){
			if (
					calcRouteResult.getCalcRouteType()!=14)
			{
				lastRouteTime = System.currentTimeMillis();//算路时间
			}
		}
	}


	/**
	 * 导航算路失败
	 */
	@Override
	public void onCalculateRouteFailure(final AMapCalcRouteResult calcRouteResult) {

	}

	/**
	 * 独立算路失败
	 */
	@Override
	public void onIndependentCalculateFail(AMapCalcRouteResult calcRouteResult) {
		// Only forwards the failure, so lastRouteTime stays unchanged. The 60-second cooldown set
		// by calcOptimalRouteInner still applies.
		if (
				optimalParams != null && optimalParams.getOptimalRouteCallback() != null) {
			optimalParams.getOptimalRouteCallback().onOptimalRouteCalcFail(calcRouteResult);
		}
	}

	@Override
	public void onCalculateRouteFailure(final int arg0) {
	}

	@Override
	public void onCalculateRouteSuccess(final int[] ids) {
	}

	@Override
	public void onGetNavigationText(final int arg0, final String arg1) {

	}

	@Override
	public void onGpsOpenStatus(boolean enabled) {
	}

	//导航信息更新回调
	@Override
	public void onInnerNaviInfoUpdate(final InnerNaviInfo innerNaviInfo) {

	}

	//导航信息更新回调
	@Override
	public void onInnerNaviInfoUpdate(InnerNaviInfo[] innerNaviInfos) {

	}

	@Override
	public void onInitNaviFailure() {
	}

	@Override
	public void onPlayRing(final int i) {

	}

	@Override
	public void onGpsSignalWeak(boolean isGpsWeak) {

	}

	@Override
	public void onTrafficStatusUpdate() {

	}

	@Override
	public void onNaviRouteNotify(final AMapNaviRouteNotifyData naviRouteNotifyData) {

	}

	@Override
	public void onSuggestChangePath(long currentPathId, long suggestPathId, int strategy, String reason) {
	}

	/**
	 * 导航到达途经点
	 */
	@Override
	public void onArrivedWayPoint(final int index) {
	}

	@Override
	public void onStartNavi(int type) {
	}

	/**
	 * 停止导航
	 */
	@Override
	public void onStopNavi() {
	}

	/**
	 * 根据独立算路结果计算最优路线
	 */
	public final class CalcOptimalRouteTask extends NaviTask {

		@Override
		public final void runTask() {
			// The native helper is built and initialised on the first ranking and reused
			// afterwards.
			if (getOptimalRoute() == null) {
				setOptimalRoute(new AMapNaviOptimalRoute());
				getOptimalRoute().init();
			}
			// Ranks by similarity only when the current path has a truck MPID and the strategy
			// asks for similarity. Otherwise it ranks by distance, time and cost weights, but only
			// when an mpid is set; with neither, nothing is ranked. Both rankings take the group's
			// native pointer and the remaining path distance and time.
			if ( getNavi().getCurrentPath().getHasTruckMPID() &&
					AMapRouteSortStrategy.SORT_BY_ROUTE_SIMILARITY ==
							getOptimalParams().getOptimalRouteSortStrategy()) {
				getOptimalRoute()
						.calcOptimalRouteBySimilarity(
								getPathGroup().getNativePtr(),
								getNaviInfo().getPathRetainDistance(),
								getNaviInfo().getPathRetainTime(),
								getNaviInfo().getCurStep(),
								getNaviInfo().getCurLink(),
								getOptimalParams().getRouteSimilarity());
			}else {
				if (!android.text.TextUtils.isEmpty(getNavi().mpid)) {
					getOptimalRoute()
							.calcOptimalRouteByWeight(
									getPathGroup().getNativePtr(),
									getNaviInfo().getPathRetainDistance(),
									getNaviInfo().getPathRetainTime(),
									getNaviInfo().getCurStep(),
									getNaviInfo().getCurLink(),
									getOptimalParams().getRouteDistanceWeight(),
									getOptimalParams().getRouteTimeWeight(),
									getOptimalParams().getRouteCostWeight());
				}
			}
		}
	}

	/**
	 * 根据转向距离或拥堵距离判断是否触发最优路线算路
	 */
	public final class TriggerOptimalRouteTask extends NaviTask {

		@Override
		public final void runTask() {
			try {
				boolean hasTruckMPID = getNavi().getCurrentPath().getHasTruckMPID();
				NaviLog.logInfo("AMapNavi", "action:TriggerOptimalRouteTask-hasTruckMPID:"+hasTruckMPID
						+ "-MPID="+getNavi().mpid);
				if(hasTruckMPID){
                    // The threshold is the turn distance in km times 1000, plus 3 seconds of
                    // travel. Example: a 2 km setting at 72 km/h gives 2000 + 20 × 3 = 2060 m, so
                    // a remaining step distance of 1500 m triggers once the cooldown is over.
                    if (!(getNaviInfo().getCurStepRetainDistance()
                            < getOptimalParams().getNextTurnDistance() * 1000 + speed / 3.6 * 3.0)
                            || !isCooldownOver()) {
                        return;
                    }
                    calcOptimalRouteInner();
				}else {
					// Without a truck MPID, only a path that has an mpid is checked, and it uses
					// the cached congestion info.
					if ( !android.text.TextUtils.isEmpty(getNavi().mpid)) {
					    NaviCongestionInfo naviCongestionInfo = getCongestionInfo();
                        // Nothing is done when no congestion is known or the vehicle is already
                        // inside it.
                        if (naviCongestionInfo == null || naviCongestionInfo.inCongestionArea) {
                            return;
                        }
                        // The passage time is set in minutes and compared with remainTime in
                        // seconds. Example: with 5 minutes, congestion lasting under 300 s is
                        // ignored.
                        if (naviCongestionInfo.remainTime < getOptimalParams().getCongestionPassageTime() * 60) {
                            return;
                        }
                        // Starts as the distance left on the current link. The handler chosen
                        // below adds or subtracts distance to reach the congestion start.
                        int retainDistance = getNaviInfo().getCurLinkRetainDistance();
                        int curStep = getNaviInfo().getCurStep();
                        int curLink = getNaviInfo().getCurLink();
                        List<AMapNaviStep> steps = getNavi().getNaviPath().getSteps();
                        // Picks the case by where the congestion begins: on the current link, on a
                        // later link of the current step, or in a later step.
                        if (curStep == naviCongestionInfo.beginSegmentIndex
                                && curLink == naviCongestionInfo.beginLinkIndex) {
                            OptimalRouteManager.this.handleCongestionAtLink(naviCongestionInfo, retainDistance, curStep, curLink, steps);
                        } else if (curStep == naviCongestionInfo.beginSegmentIndex) {
                            OptimalRouteManager.this.handleCongestionAtStep(naviCongestionInfo, retainDistance, curStep, curLink, steps);
                        } else {
                            OptimalRouteManager.this.handleCongestionInSegment(naviCongestionInfo, retainDistance, curStep, curLink, steps);
                        }
                    }
					// This branch always returns, so the statistics below are sent only after the
					// turn-distance trigger has fired.
					return;
			}
			}catch (Throwable e) {
				NaviLog.logError(ExceptionUtil.getStackTraceString(e));
				return;
			}
			// Reports the turn-based trigger with mpid_status 1. Congestion triggers report
			// through reportCongestion instead.
			try {
				StatEvent stat = new StatEvent(context, "navi",
						"10.8.0", "TSO013");
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("mpid_status", 1);
				jsonObject.put("distance_to_next_turn", getNaviInfo().getCurStepRetainDistance());
				jsonObject.put("distance_to_next_turn_threshold", getOptimalParams().getNextTurnDistance());
				jsonObject.put("optimal_calc_route_interval", getOptimalParams().getCalcRouteTimeInterval());
				jsonObject.put("by_manual", 0);
				stat.setContent(jsonObject.toString());
				ReportSender.report(stat, context);
			} catch (Throwable t) {
			}
		}
	}

	/**
	 * Three seconds of travel plus the congestion distance in km. Example: 36 km/h with 1 km gives
	 * 10 × 3 + 1000 = 1030 m.
	 */
	private double getThreadhold(){
		return speed/3.6 * 3 + getOptimalParams().getDistance2Congestion() * 1000;
	}

	/**
	 * The congestion starts on the current link. The coordinate segments from beginCoorIndex to
	 * the link's end form the congested part, and subtracting it from the remaining link distance
	 * leaves the distance to the congestion. Example: 800 m left with 300 m congested gives 500 m.
	 */
	private void handleCongestionAtLink(NaviCongestionInfo naviCongestionInfo, int retainDistance, int curStep, int curLink, List<AMapNaviStep> steps) {
		List<NaviLatLng> coords = steps.get(curStep).getLinks().get(curLink).getCoords();
		int congestionDist = 0;
		int coorCount = coords.size();

		for (int k = naviCongestionInfo.beginCoorIndex; k < coorCount - 1; ++k) {
			congestionDist += GeoUtil.calculateDistance(coords.get(k), coords.get(k + 1));
		}
        retainDistance -= congestionDist;

		double threadhold = getThreadhold();
		if ((retainDistance < threadhold)) {
			if (isCooldownOver()) {
				calcOptimalRouteInner();
				reportCongestion(naviCongestionInfo, retainDistance);
			}
		}
	}

	/**
	 * The congestion starts on a later link of the current step. The full lengths of the links in
	 * between are added, then the coordinate segments of the congested link up to beginCoorIndex.
	 * Example: 200 m left + 400 m link + 150 m = 750 m.
	 */
	private void handleCongestionAtStep(NaviCongestionInfo naviCongestionInfo, int retainDistance, int curStep, int curLink, List<AMapNaviStep> steps) {
        //遍历 当前link的后续距离
        List<AMapNaviLink> links = steps.get(curStep).getLinks();
        for (int index = curLink + 1; index < naviCongestionInfo.beginLinkIndex && index < links.size(); ++index) {
            retainDistance += links.get(index).getLength();
        }
        //遍历 拥堵link 中拥堵点之前的距离
        List<NaviLatLng> linkCoords = steps.get(curStep).getLinks().get(naviCongestionInfo.beginLinkIndex).getCoords();
        int linkCoorCount = linkCoords.size();
        for (int i = 0; i < naviCongestionInfo.beginCoorIndex && i < linkCoorCount; ++i) {
            retainDistance += GeoUtil.calculateDistance(linkCoords.get(i), linkCoords.get(i + 1));
        }
        if (retainDistance < getThreadhold() && isCooldownOver()) {
            calcOptimalRouteInner();
            reportCongestion(naviCongestionInfo, retainDistance);
        }
	}

	/**
	 * The congestion starts in a later step. The sum is built in order: the rest of the current
	 * link, then the remaining links of the current step, then each whole step before the
	 * congested one. After that come the links of that step before the congested link, then the
	 * coordinate segments up to beginCoorIndex.
	 */
	private void handleCongestionInSegment(NaviCongestionInfo naviCongestionInfo, int retainDistance, int curStep, int curLink, List<AMapNaviStep> steps) {
	    //遍历 当前link的后续距离
        List<AMapNaviLink> next = steps.get(curStep).getLinks();
        for (int step = curLink + 1; step < next.size(); ++step) {
            retainDistance += next.get(step).getLength();
        }
        //遍历当前step之后、拥堵step之前的距离
        for (int index = curStep + 1; index < naviCongestionInfo.beginSegmentIndex && index < steps.size(); ++index) {
            retainDistance += steps.get(index).getLength();
        }
        //遍历拥堵step 的当前距离
        AMapNaviStep segment = steps.get(naviCongestionInfo.beginSegmentIndex);
        int stepLinkCount = segment.getLinks().size();
        for (int index = 0; index < naviCongestionInfo.beginLinkIndex && index < stepLinkCount; ++index) {
            retainDistance += segment.getLinks().get(index).getLength();
        }
        //遍历 拥堵 link 中拥堵点之前的距离
        AMapNaviLink link = segment.getLinks().get(naviCongestionInfo.beginLinkIndex);
        int coorCount = link.getCoords().size();
        for (int k = 0; k < naviCongestionInfo.beginCoorIndex && k < coorCount - 1; ++k) {
            retainDistance += GeoUtil.calculateDistance(link.getCoords().get(k), link.getCoords().get(k + 1));
        }
        // The same threshold and cooldown test as the other cases. A trigger sends one congestion
        // report with the computed distance.
        if (retainDistance < getThreadhold() && isCooldownOver()) {
            calcOptimalRouteInner();
            reportCongestion(naviCongestionInfo, retainDistance);
        }
	}

	@Override
	public void onLocationChange(AMapNaviLocation location) {
		// A null location is ignored, so the last known position and speed stay in use as the next
		// route's start.
		if (location == null) {
			return;
		}
		speed = location.getSpeed();
		this.location = location;
	}

	@Override
	public void onUpdatePathSituation(
			AMapNaviPathSituationInfo[] amapNaviPathSituationInfos) {

	}

	/**
	 * GPS信号强度更新
	 */
	@Override
	public void onUpdateGpsSignalStrength(int strength) {

	}

	/**
	 * Runs on every progress update. Once the interval has passed, each update schedules a new
	 * task, and repeat triggers are then held back only by the cooldown inside the task.
	 */
	@Override
	public void onNaviInfoUpdate(NaviInfo naviInfo) {
		if (naviInfo == null) {
			return;
		}
		this.naviInfo = naviInfo;
		if (
				naviEngine != null && naviEngine.getCurrentPath() != null
				&& optimalParams != null ) {
			//算路间隔
			if (System.currentTimeMillis() - lastRouteTime < optimalParams
					.getCalcRouteTimeInterval()  * 60.0F * 1000.0F) {
				return;
			}
			TaskExecutor.getInstance().execute(new TriggerOptimalRouteTask());
		}
	}

	@Override
	public void onSelectRouteId(int id) {
	}

	/**
	 * 保存拥堵信息
	 */
	@Override
	public void onUpdateTmcStatus(NaviCongestionInfo congestionInfo) {
		// A null value is stored as well, which makes the congestion trigger return early.
		this.congestionInfo = congestionInfo;
	}

	@Override
	public  void onUpdateNaviPath() {
	}

	@Override
	public void showCross(AMapNaviCross aMapNaviCross) {
	}

	@Override
	public void hideCross() {
	}

	private AMapRouteOptimalParams getOptimalParams() {
		return optimalParams;
	}

	/**
	 * Null is ignored, so the params can be cleared only by reset.
	 */
	public final void setOptimalParams(AMapRouteOptimalParams optimalParams) {
		if (optimalParams != null) {
			this.optimalParams = optimalParams;
		}
	}

	private NaviEngine getNavi() {
		return naviEngine;
	}

	/**
	 * Destroys the native helper and returns every field to its initial state, swallowing any
	 * error. init and setOptimalParams must be called again before triggering resumes.
	 */
	public final void reset() {
		try{
			naviEngine = null;
			optimalParams = null;
			if (optimalRoute != null) {
				optimalRoute.destroy();
				optimalRoute = null;
			}
			lastRouteTime = 0;
			lastCheckTime = 0;
			lastOptimalTime = 0;
			speed = 0;
			location = null;
			naviInfo = null;
			congestionInfo = null;
			pathGroup = null;
		}catch (Throwable e){

		}
	}

	/**
	 * Counts from the last attempt, not the last success.
	 */
	private boolean isCooldownOver(){
		return System.currentTimeMillis() - lastCheckTime > 60 * 1000;
	}

	private NaviCongestionInfo getCongestionInfo() {
		return congestionInfo;
	}

	private AMapNaviOptimalRoute getOptimalRoute() {
		return optimalRoute;
	}

	private void setOptimalRoute(AMapNaviOptimalRoute route) {
		optimalRoute = route;
	}

	private AMapNaviPathGroup getPathGroup() {
		return pathGroup;
	}

	private NaviInfo getNaviInfo() {
		return naviInfo;
	}

	/**
	 * 获取最优路线，已过期时返回null。
	 *
	 * @return 最优路线集合
	 */
	public final AMapNaviPathGroup getOptimalPathGroup() {
		// The validity check has side effects. It sends a statistics report, and on expiry it
		// fires the expired callback and clears pathGroup.
		return isOptimalRouteValid() ? pathGroup : null;
	}
	/**
	 * 判断最优路线是否仍在20秒有效期内，并上报统计。
	 *
	 * @return 有效时返回true
	 */
	private boolean isOptimalRouteValid() {
		long validTime  = System.currentTimeMillis() - lastOptimalTime;

		try {
			StatEvent stat = new StatEvent(context, "navi",
					"10.8.0", "TSO013");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("use_optimal_route", validTime <= 20 * 1000 ? 1 : 0);
			jsonObject.put("use_optimal_time_seconds", validTime);
			stat.setContent(jsonObject.toString());
			ReportSender.report(stat, context);
		} catch (Throwable t) {
		}

		// Example: a result stored 25 s ago gives validTime 25000 > 20000, so it is reported
		// expired. Because lastOptimalTime is unchanged, every later call again fires the expired
		// callback and returns null.
		if (validTime > 20 * 1000) {
			if (
					optimalParams != null && optimalParams.getOptimalRouteCallback() != null) {
				optimalParams.getOptimalRouteCallback().onOptimalRouteExpired();
			}
			NaviLog.logInfo(TAG, "action:optimalRouteIsValid false");
			pathGroup = null;
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 通知调用方最优路线结果，并上报统计。
	 */
	public final void reportOptimalResult(boolean optimalResult) {
		// Nothing is sent when no result is stored. true hands the group's main path to the
		// callback, and false reports that the current route is already optimal.
		if (optimalParams != null && optimalParams.getOptimalRouteCallback() != null && pathGroup != null) {
			if (optimalResult) {
				optimalParams.getOptimalRouteCallback().onNaviOptimalRoute(pathGroup.getMainPath());
			} else {
				optimalParams.getOptimalRouteCallback().onCurrentRouteIsTheOptimal();
			}
			try {
				StatEvent stat = new StatEvent(context, "navi",
						"10.8.0", "TSO013");
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("has_optimal_route", optimalResult?1:0);
				stat.setContent(jsonObject.toString());
				ReportSender.report(stat, context);
			} catch (Throwable t) {
			}
		}
	}

	/**
	 * 手动触发最优路线计算，算路间隔内直接通知当前路线已是最优。
	 */
	public final boolean calcOptimalRouteManually() {
		// Reads the engine without a null check, so init must have been called. Needs an mpid and
		// a callback; otherwise it returns false without notifying anyone.
		if (
				!android.text.TextUtils.isEmpty(getNavi().mpid)) {
			if (
					optimalParams != null && optimalParams.getOptimalRouteCallback() != null) {
				//手动算路间隔
				if (System.currentTimeMillis() - lastRouteTime < optimalParams.getCalcRouteTimeInterval()
						*  60.0F * 1000.0F) {
					optimalParams.getOptimalRouteCallback().onCurrentRouteIsTheOptimal();
					return false;
				}
				NaviLog.logInfo(TAG, "action:calcOptimalRoute external");
				try {
					StatEvent stat = new StatEvent(context, "navi",
							"10.8.0", "TSO013");
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("by_manual", 1);
					stat.setContent(jsonObject.toString());
					ReportSender.report(stat, context);
				} catch (Throwable t) {
				}
				// Returns whether the engine accepted the independent calculation; the result
				// arrives later through the listener methods.
				return calcOptimalRouteInner();
			}
		}
		return false;
	}

	private boolean calcOptimalRouteInner() {
		try{
			// Stamped first, so the cooldown starts even when the calculation below throws.
			lastCheckTime = System.currentTimeMillis();
			NaviLog.logInfo(TAG, "action:calcOptimalRoute calcOptimalRouteInner");
			// The start is the last cached location and the end is the current path's end point.
			// The current path's strategy is reused, and this object is passed as both listeners.
			// A null location or engine throws inside the try and yields false.
			NaviPoi startPoi = new NaviPoi("", new LatLng(location.getCoord().getLatitude(),location.getCoord().getLongitude()), "");
			NaviLatLng endPoint = getNavi().getNaviPath().getEndPoint();
			return getNavi().calculateIndependentRoute(
					startPoi,
					new NaviPoi("", new LatLng(endPoint.getLatitude(),endPoint.getLongitude()), ""),
					null,
					getNavi().getCurrentPath().getStrategy(), 1, this, this);
		}catch (Throwable e){
			NaviLog.logError(ExceptionUtil.getStackTraceString(e));
		}
		return false;
	}

	/**
	 * mpid_status 0 marks a congestion trigger, and the thresholds are reported in their
	 * configured units.
	 */
	private void reportCongestion(NaviCongestionInfo naviCongestionInfo,
								  int distance)
	{
		try {
			StatEvent stat = new StatEvent(context, "navi",
					"10.8.0", "TSO013");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("mpid_status", 0);
			jsonObject.put("distance_to_next_congestion", distance);
			jsonObject.put("congestion_time", naviCongestionInfo.remainTime);
			jsonObject.put("distance_to_next_congestion_threshold", optimalParams.getDistance2Congestion());
			jsonObject.put("congestion_time_threshold", optimalParams.getCongestionPassageTime());
			jsonObject.put("optimal_calc_route_interval", optimalParams.getCalcRouteTimeInterval());
			jsonObject.put("by_manual", 0);
			stat.setContent(jsonObject.toString());
			ReportSender.report(stat, context);
		} catch (Throwable t) {
		}
	}

	/**
	 * Takes the link at the cached step and link indices of the current path and casts it to
	 * NaviLinkInfo for its id. It sets that link as the route start and removes the route mpid.
	 * resetStartPoint undoes these changes.
	 */
	@Override
	public final void useCurrentLinkAsStartPoint() {
		try {
			NaviLinkInfo link = (NaviLinkInfo) naviEngine.getCurrentPath().getSteps()
					.get(naviInfo.getCurStep()).getLinks().get(naviInfo.getCurLink());
			naviEngine.setRouteParam(2, "startpoint", "Type", "5");
			naviEngine.setRouteExtraParam(2, "startpoint", "linkid", String.valueOf(link.getLinkId()));
			naviEngine.removeRouteParam(2, "route", "mpid");
		} catch (Throwable e) {
			e.printStackTrace();
			NaviLog.logError(ExceptionUtil.getStackTraceString(e));
		}
	}

	@Override
	public final void resetStartPoint() {
		try {
			naviEngine.removeRouteParam(2, "startpoint", "Type");
			naviEngine.removeRouteExtraParam(2, "startpoint", "linkid");
			// The mpid is restored only when the engine still has one.
			if (!TextUtils.isEmpty(naviEngine.mpid)) {
				naviEngine.setRouteParam(2, "route", "mpid", naviEngine.mpid);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			NaviLog.logError(ExceptionUtil.getStackTraceString(e));
		}
	}

	@Override
	public void onIndependentRoutePlanSuccess(final AMapNaviPathGroup pathGroup) {

	}

	@Override
	public void onIndependentCalculateSuccess(AMapNaviPathGroup pathGroup) {
		// Results that arrive after reset cleared the params are dropped, and a null group is
		// ignored.
		if (
				optimalParams == null) {
			return;
		}
		if(pathGroup != null){
			// Both times get the same value. The 20-second validity and the next automatic
			// interval both count from here, and ranking runs asynchronously.
			lastRouteTime = System.currentTimeMillis();//算路时间
			lastOptimalTime = lastRouteTime;//最优创建时间
			this.pathGroup = pathGroup;//独立算路结果

			TaskExecutor.getInstance().execute(new CalcOptimalRouteTask());
		}
	}
}
