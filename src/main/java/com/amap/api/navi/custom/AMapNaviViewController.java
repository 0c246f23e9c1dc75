/*
 * Connects a map view, a small stack of navi, route and search pages, and the shared navigation
 * engine inside one host FrameLayout, and forwards engine, map, location and clock callbacks to
 * whichever page is current. openNaviView must run first: it reads POIs and car info from the
 * bundle, puts the map at child index 0 and shows the first page at index 1. After that, pushPage,
 * popPage and onBackPressed swap the child at index 1, while pageStack and pageStackSize keep the
 * history. switchPage is the central step: it sets currentPageId, starts or stops device location,
 * speech and navigation, and reapplies map layers and style through applyPageLayout and
 * updateMapStyle. View options flow through setViewOptions into the shared RouteConfig, which the
 * current page receives via applyConfig. resume and onPause gate restoreNaviState, and destroy
 * removes listeners, views and this controller's share of the process-wide location manager count.
 */
package com.amap.api.navi.custom;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviRestrictAreaInfoListener;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.AmapPageType;
import com.amap.api.navi.ParallelRoadListener;
import com.amap.api.navi.R;
import com.amap.api.navi.SimpleNaviListener;
import com.amap.api.navi.core.MainHandler;
import com.amap.api.navi.core.NaviEngineHolder;
import com.amap.api.navi.core.NaviLog;
import com.amap.api.navi.enums.AMapNaviMpidRestoreType;
import com.amap.api.navi.enums.AMapNaviParallelRoadStatus;
import com.amap.api.navi.enums.InvokerType;
import com.amap.api.navi.enums.MapStyle;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapCarInfo;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCalRouteOptions;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLink;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviMpidRestoreOption;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviStep;
import com.amap.api.navi.model.AMapServiceAreaDetailInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.InnerNaviInfo;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.NaviPoi;
import com.amap.api.navi.model.RouteOverlayOptions;
import com.amap.api.navi.view.AbstractNaviView;
import com.amap.api.navi.view.DirectionView;
import com.amap.api.navi.view.DriveWayView;
import com.amap.api.navi.view.NextTurnTipView;
import com.amap.api.navi.view.OverviewButtonView;
import com.amap.api.navi.view.TrafficButtonView;
import com.amap.api.navi.view.TrafficProgressBar;
import com.amap.api.navi.view.ZoomButtonView;
import com.amap.api.navi.view.statusbar.TimeChangeBroadcastReceiver;
import com.autonavi.ae.maps.CoreRouteDashedLineColor;
import com.autonavi.ae.maps.CoreRoutePassLineColor;
import com.autonavi.ae.maps.CoreRouteTrafficStatusColor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.evrovia.NaviLinkInfo;
import app.evrovia.ExceptionUtil;
import app.evrovia.FeatureFlags;
import app.evrovia.FeatureSwitch;
import app.evrovia.DayNightUtil;
import app.evrovia.GeoUtil;
import app.evrovia.NaviPoiStore;
import app.evrovia.ContextProxy;
import app.evrovia.EventLogger;
import app.evrovia.LayoutUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将AMapNaviView中的地图、导航页面及自定义控件与AMapNavi关联起来<br>
 * 统一管理各组件之间的回调<br>
 */
public final class AMapNaviViewController extends SimpleNaviListener
		implements
		AMapLocationListener,
		EyrieViewCallback,
		ParallelRoadListener,
		TimeChangeBroadcastReceiver.OnTimeChangeCallBack, AbstractNaviView.OnViewChangeListener {
	/**
	 * Process-wide count of controllers that have run openNaviView and not yet run destroy.
	 * openNaviView increments it and calls AMapNavi.occupyLocManager; destroy decrements it and
	 * calls releaseLocManager when it reaches zero. It is static and volatile because every
	 * instance shares the one location manager.
	 */
	private static volatile int naviReferenceCount;
	/**
	 * Horizontal car anchor as a fraction of the map width. updateMapAnchor uses it in portrait
	 * when the options give no X, and it also seeds mapCenterX. With 0.5 the car sits on the
	 * vertical centre line.
	 */
	public static double defaultAnchorX = 0.5;
	/**
	 * Vertical anchor fraction that seeds mapCenterY before updateMapAnchor first runs. After
	 * that, updateMapAnchor uses its own literal values for each mode and not this field.
	 */
	public static double defaultAnchorY = 0.75;
	/**
	 * Last known city code, shared by every instance. The constructor loads it from FeatureFlags
	 * under "key_city_code", and onLocationChanged writes a new non-empty value back under the
	 * same key.
	 */
	public static String cityCode;
	private AMapLocationClient locationClient;
	/**
	 * Most recent fix with error code 0, stored by onLocationChanged. showMyLocation centres the
	 * camera on it only after isLocationValid accepts it.
	 */
	private AMapLocation lastLocation;
	/**
	 * Own-location marker. addMyLocationMarker creates it together with accuracyCircle and
	 * accuracyFillCircle, setMarkersVisible shows or hides all three, and releaseLocationResources
	 * removes them from the map.
	 */
	private Marker myLocationMarker;
	private AMapNaviViewListener viewListener;
	private IInputTipsListener inputTipsListener;
	/**
	 * Raw service-area list from the last onServiceAreaInfoUpdate. updateServiceAreas trims it to
	 * the part ahead of the car and shifts its distances and times.
	 */
	private AMapServiceAreaDetailInfo.ServiceAreaInfo[] serviceAreaInfos;
	/**
	 * Slope list from the last onSlopeInfoUpdate. removePassedSlopeMarkers compares the first link
	 * id of each entry with the link the car has just passed.
	 */
	private AMapServiceAreaDetailInfo.SlopeInfo[] slopeInfos;
	/**
	 * First entry of the latest onServiceAreaUpdate array. updateServiceAreas treats its remaining
	 * distance and time as the live reference for the whole list.
	 */
	private AMapServiceAreaInfo currentServiceArea;
	/**
	 * Link the car is on, resolved in onLocationChange from the step and link indices of the fix.
	 * filterServiceAreas starts its link set from this link.
	 */
	private NaviLinkInfo currentLink;
	/**
	 * Set when a route is calculated while the map is not loaded or auto drawing is off.
	 * onMapLoaded then draws the route once the map is ready.
	 */
	private boolean routeRedrawPending;
	/**
	 * Orientation the activity requested when openNaviView ran. Route and search pages force
	 * portrait, and switchPage restores this value when the navi page is entered again.
	 */
	private int originalOrientation;
	/**
	 * Bundle given to openNaviView. restoreNaviState passes it to showPage so that the first page
	 * can be rebuilt with the same data.
	 */
	private Bundle savedBundle;
	/**
	 * The next four listeners come from the host. The forwarding callbacks further down hand each
	 * map event to them after the current page has seen it.
	 */
	private AMap.OnCameraChangeListener cameraChangeListener;
	private AMap.OnMapTouchListener mapTouchListener;
	private AMap.OnMarkerClickListener markerClickListener;
	private AMap.OnPolylineClickListener polylineClickListener;
	private Circle accuracyCircle;
	private Circle accuracyFillCircle;
	/**
	 * Bitmap decoded for the own-location marker. releaseLocationResources recycles it and clears
	 * the field.
	 */
	private Bitmap locationBitmap;
	private Activity activity;
	/**
	 * Navi page. createNaviPage creates it lazily; switchPage destroys it and sets the field to
	 * null whenever another page is entered, so each visit to the navi page builds a fresh one.
	 */
	private NaviView2 naviPage;
	/**
	 * Holder for the optional host widgets (drive way, direction, traffic button and others) and
	 * for the traffic bar state. openNaviView creates it once.
	 */
	private NaviView naviView;
	private RouteView routeView;
	private SearchPage searchPage;
	/**
	 * Map size in pixels as recorded by onLayout, zero until the first layout. restoreNaviState
	 * and updateMapViewPadding pass it on to the map view.
	 */
	private int mapWidth;
	private int mapHeight;
	/**
	 * Public options object. setViewOptions replaces it, while getViewOptions and isAutoChangeZoom
	 * create a default one if it has been set to null.
	 */
	public AMapNaviViewOptions viewOptions = new AMapNaviViewOptions();
	/**
	 * Current route strategy, starting at 10. applyViewOptions copies it into
	 * config.routeStrategy, and calculateRoute passes it to the drive route calculation.
	 */
	private int routeStrategy = 10;
	/**
	 * True while the engine shows a cross image and the eyrie cross display option is on.
	 * updateMapAnchor moves the car anchor while it is true.
	 */
	private boolean crossImageShowing = false;
	/**
	 * Anchor fractions last computed by updateMapAnchor and passed to setProjectRatio.
	 */
	private double mapCenterX = defaultAnchorX;
	private double mapCenterY = defaultAnchorY;
	/**
	 * Gate for traffic lights on the navi page. setTrafficLightsEnabled only stores it, so it
	 * takes effect at the next applyPageLayout.
	 */
	private boolean trafficLightsEnabled = true;
	/**
	 * Page kind reported to the view listener. showPage maps NAVI to page id 1 and any other kind
	 * to page id 2, and onNaviCancel is forwarded only while it is NAVI.
	 */
	private AmapPageType pageType = AmapPageType.NAVI;
	// 1: 导航页, 2: 路线页, 3: 搜索页
	private int currentPageId = 0;
	/**
	 * Set by resume and cleared by onPause. restoreNaviState does nothing while it is false, so
	 * calls to setViewOptions before resume only record the options.
	 */
	private volatile boolean resumed = false;
	/**
	 * Start, end and waypoint POIs filled in by parsePois, plus the own-location POI from
	 * onLocationChanged. calculateRoute reads from it.
	 */
	private NaviPoiStore poiStore = new NaviPoiStore();
	/**
	 * Start type last passed to onStartNavi while the navi page was showing.
	 */
	public int startNaviType = 1;
	/**
	 * Set once by destroy. It makes a second destroy a no-op and stops the UI runnable in
	 * showOrHideCrossImage from touching views that are gone.
	 */
	private volatile boolean destroyed = false;
	/**
	 * Page history with eight fixed slots. pageStackSize counts the used slots, and the top entry
	 * is at index pageStackSize - 1.
	 */
	public PageEntry[] pageStack = new PageEntry[8];
	/**
	 * Shared settings object that applyConfig hands to the current page and setTrafficState hands
	 * to NaviView.
	 */
	public RouteConfig config = new RouteConfig();
	/**
	 * Map follow mode. 0 gives tracking mode 1 and anchor Y 0.75, and 1 gives tracking mode 0.
	 * applyPageLayout forces 1 on pages other than the navi page.
	 */
	private int mapMode = 0;
	/**
	 * Set by handleNaviEnd when the destination is reached or emulator navigation ends, and
	 * cleared by onStartNavi.
	 */
	private boolean arrivedEnd = false;
	/**
	 * Handler on the main looper. destroy removes every pending callback, so the delayed style
	 * task and the highlight tasks do not run after teardown.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Slope markers keyed as "firstLinkId,latitude,longitude", the format drawSlopeMarkers builds.
	 * A concurrent map lets entries be removed while the key set is being iterated.
	 */
	private ConcurrentHashMap<String, Marker> slopeMarkers = new ConcurrentHashMap<>();
	/**
	 * Set in onMapLoaded. onCalculateRouteSuccess draws the route straight away only when it is
	 * true.
	 */
	public boolean mapLoaded = false;
	public int pageStackSize = 0;
	/**
	 * Map show mode: 1 is the locked view and 2 is the overview, as used by recoverLockMode,
	 * displayOverview and isRouteOverviewNow.
	 */
	public int showMode = 1;
	/**
	 * Car info from the bundle or the options. calculateRoute passes it to the engine, and the
	 * motorcycle navi type forces its car type to "11".
	 */
	public AMapCarInfo carInfo = null;
	/**
	 * Makes showPage push the first page only once. restoreNaviState clears it when the layout is
	 * hidden.
	 */
	private boolean pageShown = false;
	private boolean landscape = false;
	/**
	 * Extra host callback, called after viewListener.onNaviViewLoaded.
	 */
	private AMap.OnMapLoadedListener onMapLoadedListener = null;
	/**
	 * Car overlay visibility chosen by the host. applyPageLayout and onStartNavi apply it again
	 * because a page switch resets car visibility.
	 */
	private boolean carOverlayVisible = true;
	/**
	 * Restrict-area polygons drawn on the route page, created lazily by showRestrictAreas and
	 * emptied by clearRestrictAreas.
	 */
	private List<Polygon> restrictAreaPolygons = null;
	/**
	 * Context of the host layout; the constructor unwraps a ContextProxy to its base context.
	 */
	private Context context;
	/**
	 * Host layout. The map sits at child index 0 and the current page at index 1, which is why
	 * page code removes and adds index 1.
	 */
	private FrameLayout container;
	private Resources resources;
	/**
	 * Engine type read once in the constructor. calculateRoute uses it: 0 calculates a drive
	 * route, 1 a walk route, 2 a ride route.
	 */
	private int engineType;
	/**
	 * Callback object built around this controller and given to every page as its listener.
	 */
	public NaviController controller;
	private EyrieNaviView mapView;

	/**
	 * Clears the map markers, then adds one path overlay for each candidate path the engine holds.
	 * The route page uses it after a successful calculation so that every alternative route is
	 * visible.
	 */
	private void refreshNaviPaths() {
		this.mapView.clearMarkers();
		Map<Integer, AMapNaviPath> paths = getNaviInstance().getNaviPaths();
		for (Map.Entry<Integer, AMapNaviPath> entry : paths.entrySet()) {
			AMapNaviPath path = entry.getValue();
			this.mapView.showPathOverlay(path);
		}
	}

	/**
	 * Accepts a fix only when it is not null, its error code is 0 and neither coordinate is
	 * exactly zero. For example, latitude 0.0 with longitude 120.1 is rejected even though its
	 * error code is 0.
	 */
	private static boolean isLocationValid(AMapLocation location) {
		if (location == null) {
			return false;
		}
		if (location.getErrorCode() != 0) {
			return false;
		}
		return location.getLatitude() != 0.0d && location.getLongitude() != 0.0d;
	}

	/**
	 * Reports the auto-overview flag and the device id as event "TSO017". Failures are only
	 * logged, so setViewOptions continues.
	 */
	private void logViewOptions(AMapNaviViewOptions options) {
		if (options == null) {
			return;
		}
		try {
			JSONObject data = new JSONObject();
			data.put("amap_navi_auto_overview", options.isAutoDisplayOverview());
			data.put("adiu", AMapNavi.getDeviceId(context));
			EventLogger.logEvent(this.context, "TSO017", data);
		} catch (Throwable e) {
			NaviLog.log("action:logViewOptions ## Throwable getError : "
					+ ExceptionUtil.getStackTraceString(e));
		}

	}

	/**
	 * Reuses an existing client and only resets its options: high accuracy, an HTTP timeout of
	 * 4000 ms and a 2000 ms interval, with this controller as the listener. Location does not
	 * start here; switchPage starts it through startLocation on pages other than the navi page.
	 */
	private void initLocationClient() {
		try {
			if (this.locationClient == null) {
				this.locationClient = new AMapLocationClient(this.context);
			}
			AMapLocationClientOption locationClientOption = new AMapLocationClientOption();
			locationClientOption.setHttpTimeOut(4000L);
			locationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			locationClientOption.setInterval(2000L);
			this.locationClient.setLocationOption(locationClientOption);
			this.locationClient.setLocationListener(this);
		} catch (Throwable th) {
			GeoUtil.logError(th, "AMapNaviViewController", "initLocationSDK");
		}
	}

	/**
	 * Does nothing when no client exists, either because init failed or because
	 * releaseLocationResources already ran.
	 */
	private void startLocation() {
		if (this.locationClient == null) {
			return;
		}
		this.locationClient.startLocation();
	}

	/**
	 * Called by switchPage when the navi page is entered, because the engine then provides
	 * positions itself.
	 */
	private void stopLocation() {
		if (this.locationClient == null) {
			return;
		}
		logMessage("action:stopLocation ## 停止定位");
		this.locationClient.stopLocation();
	}

	/**
	 * Called from destroy. The listener is unregistered before onDestroy, and the client field is
	 * set to null so that later startLocation or stopLocation calls do nothing.
	 */
	private void releaseLocationResources() {
		if (this.locationClient != null) {
			this.locationClient.unRegisterLocationListener(this);
			this.locationClient.onDestroy();
			this.locationClient = null;
		}

		if (this.locationBitmap != null) {
			this.locationBitmap.recycle();
			this.locationBitmap = null;
		}
		if (this.accuracyCircle != null) {
			this.accuracyCircle.remove();
		}
		if (this.accuracyFillCircle != null) {
			this.accuracyFillCircle.remove();
		}
		if (this.myLocationMarker != null) {
			this.myLocationMarker.remove();
		}
	}

	/**
	 * Eagle map needs engine type 0, the driver navi type in config, and a car type other than
	 * "11", the type the code sets for motorcycles. applyViewOptions calls this before it copies
	 * the new navi type into config, so there it sees the previous config.naviType.
	 */
	private boolean isEagleMapSupported() {
		int engineType = getNaviInstance().getEngineType();
		if (engineType != 0) {
			return false;
		}
		if (this.config.naviType != AmapNaviType.DRIVER) {
			return false;
		}
		AMapCarInfo info = getNaviInstance().getCarInfo();
		if (info != null && "11".equals(info.getCarType())) {
			return false;
		}
		return true;
	}

	/**
	 * Copies the view options into the shared config, pushes the voice settings to the engine,
	 * then hands the config to the current page and to NaviView. When viewOptions is null, only
	 * the hand-off runs.
	 */
	private void applyViewOptions() {
		if (this.config == null) {
			this.config = new RouteConfig();
		}
		if (this.viewOptions != null) {
			this.config.showRouteStrategyPreferencePanel = this.viewOptions.isShowRouteStrategyPreferencePanel();
			this.config.settingMenuEnabled = this.viewOptions.isSettingMenuEnabled();
			this.config.showSettingsPanel = this.viewOptions.isShowSettingsPanel();
			this.config.routeListButtonShow = this.viewOptions.isRouteListButtonShow();
			this.config.trafficLayerEnabled = this.viewOptions.isTrafficLayerEnabled();
			int broadcastMode = getNaviInstance().getBroadcastMode();
			// Mode 3 is the mode stopSpeaking sets and the mode switchPage treats as silent.
			// Nothing in this method sets broadcastMuted back to false.
			if (broadcastMode == 3) {
				this.config.broadcastMuted = true;
			}
			this.config.broadcastMode = broadcastMode;

			AMapNaviViewOptions.VoiceAssistSettings setting = this.viewOptions.getVoiceAssistSettings();
			if (setting != null) {
				RouteConfig routeConfig = this.config;
				routeConfig.voiceAssistEnabled = setting.isEnabled();
				this.config.listenToVoiceDuringCall = setting.isListenToVoiceDuringCall();
				this.config.controlMusicVolumeMode = setting.getControlMusicVolumeMode();
				// Voice settings reach the engine only when voice assist is enabled; otherwise
				// they are only recorded in config.
				if (setting.isEnabled()) {
					getNaviInstance().setListenToVoiceDuringCall(this.config.listenToVoiceDuringCall);
					getNaviInstance().setControlMusicVolumeMode(this.config.controlMusicVolumeMode);
				}
			}
			MapStyle mapStyle = this.viewOptions.getMapStyle();
			// A CUSTOM style leaves config.mapStyle as it was, because custom styles go through
			// the custom style path in updateMapStyle.
			if (mapStyle != MapStyle.CUSTOM) {
				this.config.mapStyle = mapStyle;
			}
			this.config.trafficLine = this.viewOptions.isTrafficLine();

			this.config.eagleMapSupported = isEagleMapSupported();

			this.config.eagleMapVisible = isEagleMapSupported() && this.viewOptions.isEagleMapVisible();
			this.config.showNaviPopTips = this.viewOptions.isShowNaviPopTips();
			this.config.routeStrategy = this.routeStrategy;

			this.config.compassEnabled = this.viewOptions.isCompassEnabled();

			this.config.secondActionVisible = this.viewOptions.isSecondActionVisible();
			this.config.naviType = this.viewOptions.getAMapNaviType();
			this.config.laneInfoShow = this.viewOptions.isLaneInfoShow();
			this.config.naviMode = this.viewOptions.getNaviMode();
			this.config.autoChangeZoom = this.viewOptions.isAutoChangeZoom();
			this.config.showNavigationStatusBar = this.viewOptions.isShowNavigationStatusBar();
			// setNaviMode returns early when the mode equals mapMode or is not 0 or 1, so this
			// call has an effect only when the follow mode actually changes.
			setNaviMode(this.config.naviMode);
		}
		// No current page exists when the layout is hidden or the stack is empty; then only
		// NaviView receives the new config.
		BaseNaviPage page = getCurrentPage();
		if (page != null) {
			page.applyConfig(this.config);
		}
		if (this.naviView != null) {
			this.naviView.setTrafficState(this.config);
		}
	}

	/**
	 * Pushes marker bitmaps and route styling to the map view. Each bitmap is set only when it is
	 * not null, so a null keeps the earlier image. Without RouteOverlayOptions the method stops
	 * after the gray-after-pass flag, and arrow colours, line colours, leader line colour and
	 * traffic line stay as they were.
	 */
	private void applyRouteOverlayOptions() {
		if (this.mapView == null) {
			return;
		}
		this.mapView.setRouteVisible(this.viewOptions.isAutoDrawRoute());
		Bitmap startMarker = this.viewOptions.getStartMarker();
		if (startMarker != null) {
			this.mapView.setRouteBitmap0(startMarker);
		}
		Bitmap endMarker = this.viewOptions.getEndMarker();
		if (endMarker != null) {
			this.mapView.setCustomRouteBitmap(endMarker);
		}
		Bitmap wayMarker = this.viewOptions.getWayMarker();
		if (wayMarker != null) {
			this.mapView.setRawPixelsBitmap(wayMarker);
		}
		Bitmap carBitmap = this.viewOptions.getCarBitmap();
		if (carBitmap != null) {
			this.mapView.setFootIconBitmap(carBitmap);
		}
		Bitmap fourCornersBitmap = this.viewOptions.getFourCornersBitmap();
		if (fourCornersBitmap != null) {
			this.mapView.setRouteBitmap4(fourCornersBitmap);
		}
		Bitmap monitorMarker = this.viewOptions.getMonitorMarker();
		if (monitorMarker != null) {
			this.mapView.setCustomCameraImages(monitorMarker);
		}
		this.mapView.setGreyAfterPassVisible(this.viewOptions.isAfterRouteAutoGray());

		RouteOverlayOptions options = this.viewOptions.getRouteOverlayOptions();
		if (options == null) {
			return;
		}
		// A width of zero or less keeps the map view's current line width.
		if (options.getLineWidth() > 0.0f) {
			this.mapView.setLineWidth(this.viewOptions.getRouteOverlayOptions().getLineWidth());
		}
		Bitmap arrowOnTrafficRoute = options.getArrowOnTrafficRoute();
		if (arrowOnTrafficRoute != null) {
			this.mapView.setRouteBitmap5(arrowOnTrafficRoute);
		}
		this.mapView.setArrowSurfaceColor(options.getArrowColor());
		this.mapView.setArrowWallColor(options.getArrowSideColor());
		this.mapView.setRouteArrow3d(options.isTurnArrowIs3D());
		CoreRouteDashedLineColor dashedLineColor = options.getDashedLineColor();
		if (dashedLineColor != null) {
			this.mapView.setDashedLineColor(dashedLineColor);
		}
		CoreRoutePassLineColor greyColor = options.getRouteGreyColor();
		if (greyColor != null) {
			this.mapView.setPassLineColor(greyColor);
		}
		List<CoreRouteTrafficStatusColor> list = options.getRouteStatusColor();
		if (list != null && !list.isEmpty()) {
			this.mapView.setRouteStatusColors(list);
		}
		this.mapView.setVectorlineColor(this.viewOptions.getLeaderLineColor());
		this.mapView.setTrafficLineVisible(this.viewOptions.isTrafficLine());
	}

	/**
	 * Shared by onArriveDestination and onEndEmulatorNavi. It marks the trip finished, hides the
	 * guidance overlays, tells the page and resets the progress bar. Errors are only logged so the
	 * callback chain continues.
	 */
	private void handleNaviEnd() {
		try {
			this.arrivedEnd = true;
			if (this.mapView != null) {
				this.mapView.setTurnArrowVisible(false);
				this.mapView.setCameraVisible(false);
				this.mapView.setCameraDistanceVisible(false);
				this.mapView.setTrafficLightsVisible(false);
				this.mapView.setOverSpeedPulseEffective(false);
			}
			if (getCurrentPage() != null) {
				getCurrentPage().onNaviEnd();
			}
			if (this.naviView != null) {
				this.naviView.resetProgress();
			}
		} catch (Throwable th) {
			GeoUtil.logError(th, "AMapNaviViewController", "onArriveEnd");
		}
	}

	@Override
	public final void onArriveDestination() {
		handleNaviEnd();
	}

	/**
	 * For each slope whose first link id equals the passed link, removes the markers whose key
	 * contains that id and whose stored point is less than 20 from the car by
	 * GeoUtil.calculateDistance. Example: key "123,30.1,120.2", passed link 123 and a distance of
	 * 12 remove that marker. A non-numeric id throws, and onLocationChange catches it.
	 */
	private void removePassedSlopeMarkers(NaviLinkInfo passedLink, AMapNaviLocation location) {
		if (this.slopeInfos != null && this.slopeInfos.length > 0) {
			AMapServiceAreaDetailInfo.SlopeInfo[] slopeInfos = this.slopeInfos;
			for (AMapServiceAreaDetailInfo.SlopeInfo slopeInfo : slopeInfos) {
				String slopeLinkId = slopeInfo.getLinkIds().split(",")[0];
				if (Long.valueOf(slopeLinkId).longValue() == passedLink.getLinkId()) {
					Iterator<String> it = this.slopeMarkers.keySet().iterator();
					while (it.hasNext()) {
						String key = it.next();
						if (key.contains(slopeLinkId)) {
							String[] keySplit = key.split(",");
							double latitude = Double.valueOf(keySplit[1]);
							double longitude = Double.valueOf(keySplit[2]);
							float distance = GeoUtil.calculateDistance(new NaviLatLng(latitude, longitude),
									location.getCoord());

							if (distance < 20.0f) {
								this.slopeMarkers.get(key).remove();
								this.slopeMarkers.remove(key);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Resolves currentPageId (1 navi, 2 route, 3 search) to its page object. It returns null when
	 * the layout is hidden, the stack is empty, the page object is missing, or the id is anything
	 * else.
	 */
	private BaseNaviPage getCurrentPage() {
		if (!this.viewOptions.isLayoutVisible() || this.pageStackSize <= 0) {
			return null;
		}
		switch (this.currentPageId) {
			case 1:
				if (this.naviPage == null) {
					return null;
				}
				return this.naviPage;
			case 2:
				if (this.routeView == null) {
					return null;
				}
				return this.routeView;
			case 3:
				if (this.searchPage == null) {
					return null;
				}
				return this.searchPage;
			default:
				return null;
		}
	}

	/**
	 * Removes every polygon from the map and empties the list, but keeps the list object for
	 * reuse. It does nothing when the list is null or empty.
	 */
	private void clearRestrictAreas() {
		if (this.restrictAreaPolygons == null || this.restrictAreaPolygons.size() <= 0) {
			return;
		}
		for (Polygon polygon : this.restrictAreaPolygons) {
			if (polygon != null) {
				polygon.remove();
			}
		}
		this.restrictAreaPolygons.clear();
	}

	/**
	 * Returns null and logs when the engine cannot be reached or throws.
	 */
	public final AMapNaviPath getNaviPath() {
		try {
			return getNaviInstance().getNaviPath();
		} catch (Throwable th) {
			GeoUtil.logError(th, "AMapNaviViewController", "getNaviPath error");
			return null;
		}
	}

	/**
	 * Returns null after destroy has released the map view.
	 */
	public final AMap getAMap() {
		if (this.mapView != null) {
			return this.mapView.getMap();
		}
		return null;
	}

	/**
	 * The first call decodes the icon and adds a centred marker and two circles with the fix's
	 * accuracy as radius: an outlined circle with fill alpha 100 and a stroke width of 5, and a
	 * lighter circle with fill alpha 70 and no stroke. Later calls only move them and resize them.
	 * For example, an accuracy of 30 gives both circles a radius of 30.
	 */
	private void addMyLocationMarker(AMapLocation location) {
		try {
			AMap aMap = getAMap();
			if (aMap == null) {
				return;
			}
			LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
			float accuracy = location.getAccuracy();
			if (this.myLocationMarker == null) {
				this.locationBitmap = BitmapFactory.decodeResource(LayoutUtils.getResources(this.context),
						R.drawable.amap_navi_map_gps_locked);
				BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(this.locationBitmap);
				this.myLocationMarker = aMap.addMarker(new MarkerOptions().position(latLng)
						.icon(descriptor).anchor(0.5f, 0.5f));

				CircleOptions circleOptions = new CircleOptions().center(latLng).fillColor(Color.argb(100, 255,
						218, 185));
				this.accuracyCircle = aMap.addCircle(circleOptions.radius(accuracy).strokeColor(Color.argb(255, 255,
						228, 185)).strokeWidth(5f));
				circleOptions = new CircleOptions().center(latLng).fillColor(Color.argb(70, 255,
						218, 185));
				this.accuracyFillCircle = aMap.addCircle(circleOptions.radius(accuracy).strokeColor(Color.argb(255, 255,
						228, 185)).strokeWidth(0f));
			} else {
				this.myLocationMarker.setPosition(latLng);
				this.accuracyCircle.setCenter(latLng);
				this.accuracyCircle.setRadius(accuracy);
				this.accuracyFillCircle.setCenter(latLng);
				this.accuracyFillCircle.setRadius(accuracy);
			}
		} catch (Throwable th) {
			GeoUtil.logError(th, "AMapNaviViewController", "addMyLocationMarker");
		}
	}

	/**
	 * A null argument keeps the previous options for this controller's own use. The order matters:
	 * applyViewOptions fills config first, then applyRouteOverlayOptions styles the route, and
	 * restoreNaviState redraws only after resume. Screen keep-on follows the engine's navi
	 * setting.
	 */
	public final void setViewOptions(AMapNaviViewOptions viewOptions) {
		try {
			if (viewOptions != null) {
				this.viewOptions = viewOptions;
			}
			this.routeStrategy = this.viewOptions.getRouteStrategy();
			if (this.mapView != null) {
				this.mapView.setViewOptions(viewOptions);
			}
			// Motorcycle navigation is expressed to the engine through car type "11", so car info
			// is created if needed before the type is set.
			if (this.viewOptions.getAMapNaviType() == AmapNaviType.MOTORCYCLE) {
				if (this.carInfo == null) {
					this.carInfo = new AMapCarInfo();
				}
				this.carInfo.setCarType("11");
			}
			applyViewOptions();
			applyRouteOverlayOptions();
			restoreNaviState();
			this.container.setKeepScreenOn(getNaviInstance().getNaviSetting().isScreenAlwaysBright());
			logViewOptions(viewOptions);
		} catch (Throwable th) {
			GeoUtil.logError(th, "AMapNaviViewController", "setViewOptions");
		}

	}

	/**
	 * Forwards to both the navi page and NaviView, whichever page is current, so NaviView's
	 * widgets stay up to date.
	 */
	@Override
	public final void onInnerNaviInfoUpdate(InnerNaviInfo innerNaviInfo) {
		try {
			if (this.naviPage != null) {
				this.naviPage.updateNaviInfo(innerNaviInfo);
			}
			if (this.naviView != null) {
				this.naviView.updateNaviInfo(innerNaviInfo);
			}
		} catch (Throwable th) {
			GeoUtil.logError(th, "AMapNaviViewController", "onInnerNaviInfoUpdate");
		}

	}

	/**
	 * Parallel-road status matters only on the navi page, so the call is ignored elsewhere.
	 */
	@Override
	public final void notifyParallelRoad(AMapNaviParallelRoadStatus status) {
		try {
			if (this.currentPageId != 1) {
				return;
			}
			if (this.naviPage != null) {
				this.naviPage.notifyParallelRoad(status);
			}
		} catch (Throwable th) {
			GeoUtil.logError(th, "AMapNaviViewController", "notifyParallelRoad");
		}
	}

	/**
	 * Pushes the first page only once. NAVI maps to id 1, any other kind to id 2, and switchPage
	 * sets currentPageId. Example: with pageStackSize 0 the entry goes into slot 0 and the size
	 * becomes 1.
	 */
	private void showPage(Bundle bundle) {
		if (this.pageShown) {
			return;
		}
		this.pageShown = true;
		PageEntry pageEntry = new PageEntry(1, bundle);
		if (this.pageType != AmapPageType.NAVI) {
			pageEntry = new PageEntry(2, bundle);
		}
		this.switchPage(pageEntry);
		this.pageStackSize++;
		this.pageStack[this.pageStackSize - 1] = pageEntry;
	}

	/**
	 * Reads "start_poi", "end_poi" and "ways" from the bundle. An invalid start or end becomes
	 * null. Up to three waypoints are kept, each only when GeoUtil.isValidPoi accepts it, and
	 * unnamed ones get default names. The full unfiltered list is stored as well. Example: two
	 * waypoints where the second is invalid give wayPoi1 set and wayPoi2 null.
	 */
	private void parsePois(Bundle bundle) {
		NaviPoi startPoi = bundle.getParcelable("start_poi");
		NaviPoi endPoi = bundle.getParcelable("end_poi");
		List<NaviPoi> wayPois = bundle.getParcelableArrayList("ways");
		if (!GeoUtil.isValidPoi(startPoi)) {
			startPoi = null;
		}
		if (!GeoUtil.isValidPoi(endPoi)) {
			endPoi = null;
		}

		NaviPoi wayPoi1 = null;
		NaviPoi wayPoi2 = null;
		NaviPoi wayPoi3 = null;
		if (wayPois != null && wayPois.size() > 0 && GeoUtil.isValidPoi(wayPois.get(0))) {
			wayPoi1 = wayPois.get(0);
			if (TextUtils.isEmpty(wayPoi1.getName())) {
				wayPoi1.setName("途经点1");
			}
		}
		if (wayPois != null && wayPois.size() > 1 && GeoUtil.isValidPoi(wayPois.get(1))) {
			wayPoi2 = wayPois.get(1);
			if (TextUtils.isEmpty(wayPoi2.getName())) {
				wayPoi2.setName("途经点2");
			}
		}
		if (wayPois != null && wayPois.size() > 2 && GeoUtil.isValidPoi(wayPois.get(2))) {
			wayPoi3 = wayPois.get(2);
			if (TextUtils.isEmpty(wayPoi3.getName())) {
				wayPoi3.setName("途经点3");
			}
		}
		if (startPoi != null && TextUtils.isEmpty(startPoi.getName())) {
			startPoi.setName("起点");
		}
		if (endPoi != null && TextUtils.isEmpty(endPoi.getName())) {
			endPoi.setName("终点");
		}

		this.poiStore.setEndPoi(endPoi);
		this.poiStore.setStartPoi(startPoi);
		this.poiStore.setWayPoi1(wayPoi1);
		this.poiStore.setWayPoi2(wayPoi2);
		this.poiStore.setWayPoi3(wayPoi3);
		this.poiStore.setWayPois(wayPois);
	}

	/**
	 * Removes the current page view at child index 1, shows the new page and records it on top of
	 * the stack. switchPage already sets currentPageId; assigning it again here keeps it matched
	 * to n.
	 */
	private void pushPage(int n, Bundle bundle) {
		if (this.pageStack == null || this.pageStack.length == 0) {
			return;
		}
		if (container.getChildCount() > 1) {
			container.removeViewAt(1);
		}
		PageEntry pageEntry = new PageEntry(n, bundle);
		this.switchPage(pageEntry);
		this.currentPageId = n;
		this.pageStackSize++;
		this.pageStack[this.pageStackSize - 1] = new PageEntry(n, bundle);
	}

	/**
	 * Returns false when one entry or none is left, so callers notify the listener that the view
	 * exits. Otherwise it drops the top entry and shows the new top with the given bundle.
	 * Example: for stack [route, navi] of size 2, the size becomes 1 and the route entry in slot 0
	 * is shown again with the bundle.
	 */
	private boolean popPage(Bundle bundle) {
		try {
			if (this.pageStackSize <= 1) {
				return false;
			}
			--this.pageStackSize;
			PageEntry pageEntry = this.pageStack[this.pageStackSize - 1];
			pageEntry.bundle = bundle;
			if (this.container.getChildCount() > 1) {
				this.container.removeViewAt(1);
			}
			this.switchPage(pageEntry);
			return true;
		} catch (Throwable th) {
			GeoUtil.logError(th, "AMapNaviViewController", "backView");
			return false;
		}
	}

	/**
	 * Each overlay is checked for null because no fix may have arrived yet.
	 */
	private void setMarkersVisible(boolean visible) {
		if (this.myLocationMarker != null) {
			this.myLocationMarker.setVisible(visible);
		}
		if (this.accuracyCircle != null) {
			this.accuracyCircle.setVisible(visible);
		}
		if (this.accuracyFillCircle != null) {
			this.accuracyFillCircle.setVisible(visible);
		}
	}

	/**
	 * Moves the controller to the page in pageEntry. It sets engine, location, speech and
	 * orientation state for that page, attaches the page view at child index 1, and then reapplies
	 * layout, style and config.
	 */
	private void switchPage(PageEntry pageEntry) {
		// Leaving the navi page for the route page ends guidance speech, so the listener is told
		// before currentPageId changes.
		if (this.currentPageId == 1 && pageEntry.type == 2 && this.viewListener != null) {
			this.viewListener.onStopSpeaking();
		}
		this.currentPageId = pageEntry.type;
		if (this.currentPageId == 1) {
			clearRestrictAreas();
			stopLocation();

			// Mode 3 means muted: speech is not restarted and the listener hears that speaking
			// stopped.
			if (3 != this.config.broadcastMode) {
				getNaviInstance().startSpeak();
			} else if (this.viewListener != null) {
				this.viewListener.onStopSpeaking();
			}
			setMarkersVisible(false);
			// The stored orientation is restored unless it is Integer.MAX_VALUE; openNaviView
			// records it from the activity.
			if (activity != null && originalOrientation != Integer.MAX_VALUE) {
				activity.setRequestedOrientation(originalOrientation);
			}
		} else {
			// Every page other than the navi page stops the engine's navigation and speech,
			// restarts device location for the own-location marker, locks portrait, and destroys
			// the navi page so the next visit builds a fresh one.
			startLocation();
			getNaviInstance().stopNavi();
			getNaviInstance().stopSpeak();
			setMarkersVisible(true);
			if (activity != null) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			if (this.naviPage != null) {
				this.naviPage.onDestroyView();
				this.naviPage = null;
			}
		}
		BaseNaviPage page = null;
		switch (pageEntry.type) {
			case 1:
				page = createNaviPage();
				break;
			case 2:
				if (this.routeView == null) {
					this.routeView = new RouteView(this.context);
					this.routeView.setListener(this.controller);
				}
				this.pageType = AmapPageType.ROUTE;
				Bundle bundle = pageEntry.bundle;
				if (bundle == null) {
					bundle = new Bundle();
				}
				// The current strategy is written into the bundle, created if missing, so the
				// route view starts on the strategy already chosen.
				bundle.putInt("strategy", this.config.routeStrategy);
				this.routeView.init(bundle);
				this.container.addView(this.routeView, 1);
				if (this.viewListener != null) {
					this.viewListener.onViewTypeChanged(this.pageType);
				}
				page = this.routeView;
				break;
			case 3:
				if (this.searchPage == null) {
					this.searchPage = new SearchPage(this.context);
					this.searchPage.setListener(this.controller);
					if (inputTipsListener != null) {
						this.searchPage.setInputTipsListener(inputTipsListener);
					}
				}
				this.container.addView(this.searchPage, 1);
				this.searchPage.init(pageEntry.bundle);
				this.searchPage.show();
				page = this.searchPage;
				break;
		}
		// Layout runs before the style and config are applied, so the map layers for the new page
		// are in place before the page refreshes.
		this.applyPageLayout(this.currentPageId);
		updateMapStyle();
		if (page != null) {
			page.applyConfig(this.config);
		}
		if (this.naviView != null) {
			this.naviView.setTrafficState(this.config);
		}
	}

	/**
	 * Sets map layers for page id i. The search page (3) leaves the map as it is. With the layout
	 * hidden, the cross widget is off and the TMC widget follows the option directly. Most
	 * guidance layers are turned on only for the navi page.
	 */
	private void applyPageLayout(int i) {
		if (mapView == null) {
			return;
		}
		if (i == 3) {
			return;
		}
		boolean isNaviPage = i == 1;
		if (this.viewOptions.isLayoutVisible()) {
			// The eagle map and the TMC widget exclude each other: when the eagle map is active,
			// the TMC widget is off on the navi page.
			boolean eagleSupported = isEagleMapSupported() && this.config.eagleMapVisible;

			mapView.setEagleMapEffective(eagleSupported && isNaviPage);
			mapView.setTmcWidgetEffective(!eagleSupported && viewOptions.isTrafficBarEnabled() && isNaviPage);
			if (isNaviPage) {
				if (getCurrentPage() != null) {
					getCurrentPage().setEagleMapVisible(eagleSupported);
				}
				mapView.setCrossWidgetEffective(viewOptions.isEyrieCrossDisplay());
			} else {
				mapView.setCrossWidgetEffective(false);
			}
		} else {
			mapView.setCrossWidgetEffective(false);
			mapView.setTmcWidgetEffective(viewOptions.isTrafficBarEnabled());
		}
		mapView.setTrafficLineVisible(this.config.trafficLine);
		mapView.setAutoZoomMapLevel(this.config.autoChangeZoom && isNaviPage);
		// The camera visibility is set again below, after a null check on the overlay options.
		// This line treats missing overlay options as hiding the camera.
		mapView.setCameraVisible(viewOptions.getRouteOverlayOptions() != null
				&& viewOptions.getRouteOverlayOptions().isShowCameOnRoute() && isNaviPage);
		mapView.setTurnArrowVisible(viewOptions.isNaviArrowVisible() && isNaviPage);
		mapView.setVectorlineVisible(viewOptions.isLeaderLineEnabled() && isNaviPage);
		mapView.setCameraDistanceVisible((viewOptions.isShowCameraDistance() || NaviEngineHolder.getInstance(this.context).isEnabled()) && isNaviPage);
		mapView.setTrafficLightsVisible(trafficLightsEnabled && isNaviPage);
		// Emulator mode follows the engine's navi type 1, and only on the navi page with the
		// layout shown.
		mapView.setEmulatorMode(1 == getNaviInstance().getNaviType() && isNaviPage && viewOptions.isLayoutVisible());
		mapView.setAutoChange(viewOptions.isAutoLockCar() && isNaviPage, viewOptions.getLockMapDelayed());
		if (isNaviPage) {
			mapView.applyShowMode(showMode);
			// Other pages set mapMode to 1 directly, so returning to the navi page with naviMode 0
			// counts as a change here and re-applies tracking mode 1 and the anchor.
			setNaviMode(this.config.naviMode);
			mapView.setMultiplePathBubblesVisible(true);
			if (FeatureSwitch.isOverSpeedPulseSupported()) {
				mapView.setOverSpeedPulseEffective(viewOptions.isWidgetOverSpeedPulseEffective());
			}
		} else {
			// Other pages show the overview with tracking off. mapMode is set without setNaviMode,
			// so the listener is not told about this change.
			mapView.applyShowMode(2);
			this.mapMode = 1;
			mapView.setTrackingMode(0);
			mapView.setMultiplePathBubblesVisible(false);
			mapView.setOverSpeedPulseEffective(false);
		}

		RouteOverlayOptions options = viewOptions.getRouteOverlayOptions();
		if (options == null) {
			options = new RouteOverlayOptions();
		}
		mapView.setCameraVisible(options.isShowCameOnRoute() && isNaviPage);

		mapView.setVectorlineVisible(isNaviPage && viewOptions.isLeaderLineEnabled() && carOverlayVisible);
		mapView.setCarVisible(carOverlayVisible && isNaviPage);

		if (isNaviPage) {
			// On the navi page, backup routes need both auto draw and the backup overlay option;
			// other pages show them whenever auto draw is on.
			mapView.setBackupRouteVisible(viewOptions.isAutoDrawRoute() && viewOptions.isDrawBackUpOverlay());
		} else {
			mapView.setBackupRouteVisible(viewOptions.isAutoDrawRoute());
		}
	}

	/**
	 * Records the mode in config before notifying, so later page switches check the new value.
	 */
	public final void setBroadcastMode2(int broadcastmode) {
		try {
			this.config.broadcastMode = broadcastmode;
			if (getNaviInstance() != null) {
				getNaviInstance().setBroadcastMode(broadcastmode);
			}
			if (this.viewListener != null) {
				this.viewListener.onBroadcastModeChanged(broadcastmode);
			}
		} catch (Throwable th) {

			GeoUtil.logError(th, "AMapNaviViewController", "onBroadcastModeChanged");
		}

	}

	/**
	 * Ignored entirely while a custom style path is set. 0 selects AUTO, 1 DAY, 2 NIGHT, and any
	 * other value falls back to AUTO. The change is then applied through updateMapStyle.
	 */
	public final void setDayNightMode(int i) {
		try {
			if (!TextUtils.isEmpty(viewOptions.getCustomMapStylePath())) {
				return;
			}
			switch (i) {
				case 0:
					this.config.mapStyle = MapStyle.AUTO;
					break;
				case 1:
					this.config.mapStyle = MapStyle.DAY;
					break;
				case 2:
					this.config.mapStyle = MapStyle.NIGHT;
					break;
				default:
					this.config.mapStyle = MapStyle.AUTO;
					break;
			}
			updateMapStyle();
			if (this.viewListener != null) {
				this.viewListener.onDayAndNightModeChanged(i);
			}
		} catch (Throwable th) {

			GeoUtil.logError(th, "AMapNaviViewController", "onDayAndNightModeChanged");
		}

	}

	/**
	 * The value is stored in config before it is sent to the engine, so a page reading config
	 * shows it.
	 */
	public final void setMusicVolumeMode(int volumeMode) {
		try {
			this.config.controlMusicVolumeMode = volumeMode;
			getNaviInstance().setControlMusicVolumeMode(volumeMode);
			if (this.viewListener != null) {
				this.viewListener.onControlMusicVolumeModeChanged(volumeMode);
			}
		} catch (Throwable th) {
			GeoUtil.logError(th, "AMapNaviViewController", "onControlMusicVolumeModeChanged");
		}
	}

	public final AMapNaviViewOptions getViewOptions() {
		if (this.viewOptions == null) {
			this.viewOptions = new AMapNaviViewOptions();
		}
		return this.viewOptions;
	}

	public final void setNaviMapMode(int i) {
		setNaviMode(i);
	}

	public final void onNaviSetting() {
		try {
			if (this.viewListener != null) {
				this.viewListener.onNaviSetting();
			}
		} catch (Throwable th) {

			GeoUtil.logError(th, "AMapNaviViewController", "onNaviSetting");
		}

	}

	/**
	 * Takes effect on the map at once whatever the page; applyPageLayout still turns auto zoom off
	 * on pages other than the navi page.
	 */
	public final void setScaleAuto(boolean isAutoZoom) {
		try {
			this.config.autoChangeZoom = isAutoZoom;
			mapView.setAutoZoomMapLevel(isAutoZoom);
			if (this.viewListener != null) {
				this.viewListener.onScaleAutoChanged(isAutoZoom);
			}
		} catch (Throwable th) {

			GeoUtil.logError(th, "AMapNaviViewController", "onScaleAutoChanged");
		}

	}

	/**
	 * Forwarded only while the page kind is NAVI, so cancelling on a route screen stays silent.
	 */
	public final void onNaviCancel() {
		try {
			if (this.viewListener != null && this.pageType == AmapPageType.NAVI) {
				this.viewListener.onNaviCancel();
			}
		} catch (Throwable th) {
			GeoUtil.logError(th, "AMapNaviViewController", "onNaviCancel");
		}
	}

	/**
	 * Returns false when no listener exists or the listener throws.
	 */
	public final boolean onNaviBackClick() {
		try {
			if (this.viewListener != null) {
				return this.viewListener.onNaviBackClick();
			}
		} catch (Throwable th) {
			GeoUtil.logError(th, "AMapNaviViewController", "onNaviBackClick");
		}
		return false;
	}

	/**
	 * Sets mode 3, the mode switchPage and applyViewOptions treat as muted, and stops engine
	 * speech without calling setBroadcastMode.
	 */
	public final void stopSpeaking() {
		try {
			this.config.broadcastMode = 3;

			if (getNaviInstance() != null) {
				getNaviInstance().stopSpeak();
			}
			if (this.viewListener != null) {
				this.viewListener.onStopSpeaking();
			}
		} catch (Throwable th) {

			GeoUtil.logError(th, "AMapNaviViewController", "onStopSpeaking");
		}

	}

	public final void refreshRoutePaths() {
		try {
			if (this.mapView != null) {
				this.mapView.updatePath();
			}
		} catch (Throwable th) {

			GeoUtil.logError(th, "AMapNaviViewController", "refreshRoutePaths");
		}

	}

	public final NaviPoiStore getNaviPois() {
		return this.poiStore;
	}

	/**
	 * Builds the waypoint list from the three stored slots, skipping empty ones. Engine 0
	 * calculates a drive route with the POIs, the current strategy and InvokerType.PLAN. Engines 2
	 * and 1 use only the start and end coordinates for ride and walk routes, so waypoints are
	 * dropped. Other engine types calculate nothing.
	 */
	public final void calculateRoute() {
		try {
			AMapNavi aMapNavi = getNaviInstance();
			if (aMapNavi != null) {
				NaviPoi naviPoi = this.poiStore.getStartPoi();
				NaviPoi endPoint = this.poiStore.getEndPoi();
				NaviPoi naviPoi3 = this.poiStore.getWayPoi1();
				NaviPoi naviPoi4 = this.poiStore.getWayPoi2();
				NaviPoi naviPoi5 = this.poiStore.getWayPoi3();
				if (this.carInfo != null) {
					aMapNavi.setCarInfo(this.carInfo);
				}
				List<NaviPoi> arrayList = new ArrayList<>();
				if (naviPoi3 != null) {
					arrayList.add(naviPoi3);
				}
				if (naviPoi4 != null) {
					arrayList.add(naviPoi4);
				}
				if (naviPoi5 != null) {
					arrayList.add(naviPoi5);
				}
				NaviLog.log("composite", "action:calculate");

				NaviLatLng naviLatLng;
				if (this.engineType == 0) {
					// The start named "我的位置" is the own-location POI from onLocationChanged; it is
					// passed to the engine as null.
					if ("我的位置".equals(naviPoi.getName())) {
						naviPoi = null;
					}

					aMapNavi.calculateDriveRoute(naviPoi, endPoint, arrayList, new AMapNaviCalRouteOptions(this.routeStrategy, InvokerType.PLAN));
				} else {
					NaviLatLng naviLatLng2;
					if (naviPoi.getCoordinate() != null) {
						naviLatLng = new NaviLatLng(naviPoi.getCoordinate().latitude, naviPoi.getCoordinate().longitude);
					} else {
						naviLatLng = null;
					}
					if (endPoint.getCoordinate() != null) {
						naviLatLng2 = new NaviLatLng(endPoint.getCoordinate().latitude, endPoint.getCoordinate().longitude);
					} else {
						naviLatLng2 = null;
					}
					if (this.engineType == 2) {
						aMapNavi.calculateRideRoute(naviLatLng, naviLatLng2);
					} else if (this.engineType == 1) {
						aMapNavi.calculateWalkRoute(naviLatLng, naviLatLng2);
					}
				}
			}
		} catch (Throwable th) {
			GeoUtil.logError(th, "AMapNaviViewController", "calculateRoute");
		}

	}

	/**
	 * resumed must be true before restoreNaviState, which returns at once while it is false.
	 */
	public final void resume() {
		try {
			this.resumed = true;
			if (this.mapView != null) {
				this.mapView.resume();
			}
			restoreNaviState();
		} catch (Throwable th) {
			GeoUtil.logError(th, "AMapNaviViewController", "onResume");
		}
	}

	/**
	 * Marks the map as ready, draws a deferred route, refreshes engine info, the anchor and the
	 * page, and then notifies both host listeners.
	 */
	@Override
	public final void onMapLoaded() {
		this.mapLoaded = true;
		if (this.viewOptions.isAutoDrawRoute() && this.mapView != null && this.routeRedrawPending) {
			this.mapView.updatePath();
		}
		try {
			getNaviInstance().refreshNaviInfo();
			updateMapAnchor();
			if (getCurrentPage() != null) {
				getCurrentPage().refreshView();
			}
			// Asks for logo margins of 45 dp and 7 dp; updateLogoPosition keeps them only while a
			// page is on the stack.
			updateLogoPosition(GeoUtil.dpToPx(this.context, 45), GeoUtil.dpToPx(this.context, 7));

			if (this.viewListener != null) {
				this.viewListener.onNaviViewLoaded();
			}
			if (this.onMapLoadedListener != null) {
				this.onMapLoadedListener.onMapLoaded();
			}
			// The custom style is applied 300 ms later. destroy's removeCallbacksAndMessages
			// cancels it if teardown comes first.
			this.mainHandler.postDelayed(new Runnable() {
				@Override
				public final void run() {
					applyCustomMapStyle();
				}
			}, 300L);
		} catch (Throwable th) {
			GeoUtil.logError(th, "AMapNaviViewController", "onMapLoaded");
		}

	}

	/**
	 * Does nothing when no custom style path is set; the day and night styles are handled by
	 * checkDayAndNight.
	 */
	public final void applyCustomMapStyle() {
		String customStylePath = viewOptions.getCustomMapStylePath();
		if (!TextUtils.isEmpty(customStylePath)) {
			mapView.setCustomMapStylePath(customStylePath);
		}
	}

	/**
	 * Returns the page id (1 navi, 2 route, 3 search), or 0 before the first page is shown.
	 */
	public final int getPageType() {
		return this.currentPageId;
	}

	public final boolean hasArrivedEnd() {
		return this.arrivedEnd;
	}

	@Override
	public final void hideLaneInfo() {
		try {
			if (this.currentPageId != 1) {
				return;
			}
			if (this.naviPage != null) {
				this.naviPage.hideLaneInfo();
			}
			if (this.naviView != null) {
				this.naviView.hideLaneInfo();
			}
		} catch (Throwable th) {

			GeoUtil.logError(th, "AMapNaviViewController", "hideLaneInfo");
		}

	}

	/**
	 * An explicit option greater than zero wins on each axis. Otherwise X is 0.75 in landscape
	 * with a cross image, 0.5 in landscape without one, and defaultAnchorX in portrait. Y is 0.75
	 * in follow mode 0, 0.7 in mode 1 with a cross image in portrait, and 0.5 otherwise. Example:
	 * portrait, mode 1, cross image showing gives X 0.5 and Y 0.7.
	 */
	public final void updateMapAnchor() {
		try {
			if (viewOptions.getMapCenter_X() > 0.0d) {
				mapCenterX = viewOptions.getMapCenter_X();
			} else if (landscape) {
				if (crossImageShowing) {
					mapCenterX = 0.75d;
				} else {
					mapCenterX = 0.5d;
				}
			} else {
				mapCenterX = defaultAnchorX;
			}
			if (viewOptions.getMapCenter_Y() > 0.0d) {
				mapCenterY = viewOptions.getMapCenter_Y();
			} else if (this.mapMode == 0) {
				mapCenterY = 0.75d;
			} else if (crossImageShowing && !landscape) {
				mapCenterY = 0.7d;
			} else {
				mapCenterY = 0.5d;
			}
			mapView.setProjectRatio(mapCenterX, mapCenterY);
		} catch (Throwable th) {
			GeoUtil.logError(th, "AMapNaviViewController", "updateMapAnchor");
		}

	}

	public final double getMapCenterX() {
		return mapCenterX;
	}

	public final double getMapCenterY() {
		return mapCenterY;
	}

	public final int getZoom() {
		return this.viewOptions.getZoom();
	}

	public final int getTilt() {
		return this.viewOptions.getTilt();
	}

	public final int getMapMode() {
		return this.mapMode;
	}

	/**
	 * Checked selects overview (show mode 2) and unchecked selects the locked view (1); the
	 * listener hears about the click either way.
	 */
	public final void onOverviewCheckChanged(boolean checked) {
		try {
			if (checked) {
				mapView.applyShowMode(2);
			} else {
				mapView.applyShowMode(1);
			}
			if (viewListener != null) {
				viewListener.onScanViewButtonClick();
			}
		} catch (Throwable th) {
			GeoUtil.logError(th, "AMapNaviViewController", "onOverviewCheckChanged");
		}
	}

	/**
	 * The engine starts first, then the navi page is pushed. Entering that page makes switchPage
	 * stop device location and start speech.
	 */
	public final void onRouteStartNaviClick(int iStartType) {

		try {
			if (getNaviInstance() != null) {
				getNaviInstance().startNavi(iStartType);
			}
			pushPage(1, null);
		} catch (Throwable th) {
			GeoUtil.logError(th, "AMapNaviViewController", "onRouteStartNaviClick");
		}

	}

	/**
	 * Accepts only 0 and 1, and ignores a mode equal to mapMode. Otherwise it updates config and
	 * the page, sets tracking mode (0 to 1, 1 to 0), recomputes the anchor, which depends on
	 * mapMode, and notifies the listener.
	 */
	public final void setNaviMode(int naviMode) {

		try {
			if (naviMode != 1 && naviMode != 0) {
				return;
			}
			if (naviMode == this.mapMode) {
				return;
			}
			this.mapMode = naviMode;
			if (this.config == null) {
				this.config = new RouteConfig();
			}
			this.config.naviMode = naviMode;
			BaseNaviPage currentPage = getCurrentPage();
			if (currentPage != null) {
				currentPage.applyConfig(this.config);
			}
			if (mapView != null) {
				if (naviMode == 0) {
					mapView.setTrackingMode(1);
				} else {
					mapView.setTrackingMode(0);
				}
			}
			updateMapAnchor();
			if (getCurrentPage() != null) {
				getCurrentPage().refreshView();
			}
			if (viewListener != null) {
				viewListener.onNaviMapMode(mapMode);
			}
		} catch (Throwable th) {
			GeoUtil.logError(th, "AMapNaviViewController", "setNaviMode");
		}
	}

	/**
	 * Reads the orientation again and passes it to the map and to the navi page so both lay out
	 * for the new screen.
	 */
	public final void onConfigurationChanged() {
		try {
			landscape = isOrientationLandscape();
			mapView.setLandscapeScreen(landscape);
			if (this.naviPage != null) {
				this.naviPage.setLandscape(landscape);
				this.naviPage.onConfigChanged();
			}
		} catch (Throwable th) {

			GeoUtil.logError(th, "AMapNaviViewController", "onConfigurationChanged");
		}

	}

	@Override
	public final void onStopNavi() {
	}

	/**
	 * Every start sets a FORCE restore option and clears arrivedEnd, even when another page is
	 * showing. The view setup after that runs only on the navi page and uses the naviPage object
	 * built by switchPage.
	 */
	@Override
	public final void onStartNavi(int type) {
		try {
			AMapNaviMpidRestoreOption restoreOption = new AMapNaviMpidRestoreOption();
			restoreOption.setRestoreType(AMapNaviMpidRestoreType.FORCE);
			getNaviInstance().setMpidRestoreOption(restoreOption);
			this.arrivedEnd = false;
			if (this.currentPageId != 1) {
				return;
			}
			startNaviType = type;
			mapView.setViewOptions(viewOptions);
			mapView.setCarVisible(carOverlayVisible);
			applyPageLayout(currentPageId);
			naviPage.setLandscape(landscape);
			naviPage.setViewOptions(viewOptions);
			naviPage.setNaviStatus(showMode);
			naviPage.startNavi(type);
		} catch (Throwable th) {
			GeoUtil.logError(th, "AMapNaviViewController", "onStartNavi");
		}
	}

	/**
	 * Trims the stored service areas to those ahead of the car, shifts them by the live reference
	 * area, and posts the result as message 73 to MainHandler. It needs currentLink from
	 * onLocationChange, and nothing happens when no list is stored.
	 */
	public final void updateServiceAreas() {
		if (this.serviceAreaInfos == null || this.serviceAreaInfos.length == 0) {
			return;
		}
		AMapServiceAreaDetailInfo.ServiceAreaInfo[] filterServiceAreas = filterServiceAreas(this.serviceAreaInfos);
		if (this.currentServiceArea != null && filterServiceAreas != null && filterServiceAreas.length > 0) {
			// Example: the first filtered area has a remaining distance of 5200 and the live area
			// 5000, so the offset is 200. Every area loses 200, and the first then reads 5000, in
			// line with the live data.
			int remainDist = filterServiceAreas[0].getRemainDist() - this.currentServiceArea.getRemainDist();
			int remainTime = filterServiceAreas[0].getRemainTime() - this.currentServiceArea.getRemainTime();
			for (AMapServiceAreaDetailInfo.ServiceAreaInfo serviceAreaInfo : filterServiceAreas) {
				serviceAreaInfo.setRemainDist(serviceAreaInfo.getRemainDist() - remainDist);
				serviceAreaInfo.setRemainTime(serviceAreaInfo.getRemainTime() - remainTime);
			}
		}
		MainHandler.getInstance().obtainMessage(73, filterServiceAreas).sendToTarget();
	}

	/**
	 * Ignored outside the navi page; the navi page moves its widgets by the given offset.
	 */
	@Override
	public final void speedViewShowOrHideIntervalSegment(boolean isShow, float consume) {
		try {
			if (this.currentPageId != 1) {
				return;
			}
			if (this.naviPage != null) {
				this.naviPage.updateOffset(isShow, consume);
			}
		} catch (Throwable th) {
			GeoUtil.logError(th, "AMapNaviViewController", "speedViewShowOrHideIntervalSegment");
		}

	}

	/**
	 * The callback may arrive off the UI thread, so the work is posted to the activity's UI
	 * thread. The destroyed check stops it from touching views released in the meantime.
	 */
	@Override
	public final void showOrHideCrossImage(final boolean show) {
		try {
			this.activity.runOnUiThread(new Runnable() {
				@Override
				public final void run() {
					if (destroyed) {
						return;
					}
					// A cross image counts only when the eyrie cross display option is on;
					// otherwise the anchor does not move.
					crossImageShowing = show && viewOptions.isEyrieCrossDisplay();
					updateMapAnchor();
					if (getCurrentPage() != null) {
						getCurrentPage().refreshView();
					}
					if (currentPageId != 1) {
						return;
					}
					if (naviPage != null) {
						naviPage.refreshOnMainThread(crossImageShowing);
					}
				}
			});
		} catch (Throwable th) {

			GeoUtil.logError(th, "AMapNaviViewController", "showOrHideCrossImage");
		}

	}

	@Override
	public final void hideCross() {
	}

	/**
	 * Returns early when the value is unchanged. Where the eagle map is supported, it and the TMC
	 * widget swap; where it is not, the TMC widget stays on and the navi page shows the eagle map
	 * as unavailable. The listener hears the requested value in both cases.
	 */
	public final void setEagleEnabled(boolean enabled) {

		try {
			if (this.config.eagleMapVisible == enabled) {
				return;
			}
			this.config.eagleMapVisible = enabled;
			if (mapView == null) {
				return;
			}
			if (isEagleMapSupported()) {
				mapView.setEagleMapEffective(enabled);
				mapView.setTmcWidgetEffective(!enabled);
				if (this.currentPageId == 1) {
					if (this.naviPage != null) {
						this.naviPage.setEagleMapVisible(enabled);
						this.naviPage.setEagleMapState(true, enabled);
					}
				}
			} else {
				mapView.setEagleMapEffective(false);
				mapView.setTmcWidgetEffective(true);
				if (this.currentPageId == 1) {
					if (this.naviPage != null) {
						this.naviPage.setEagleMapVisible(false);
						this.naviPage.setEagleMapState(false, false);
					}
				}
			}
			if (this.viewListener != null) {
				this.viewListener.onEagleChanged(enabled);
			}
		} catch (Throwable th) {

			GeoUtil.logError(th, "AMapNaviViewController", "onEagleChanged");
		}

	}

	/**
	 * Pushes the search page (id 3) on top of the current page.
	 */
	public final void showSearchView(Bundle bundle) {
		try {
			pushPage(3, bundle);
		} catch (Throwable th) {

			GeoUtil.logError(th, "AMapNaviViewController", "showSearchView");
		}

	}

	/**
	 * Passes the strategy to the engine without changing routeStrategy or config;
	 * onStrategyChanged updates both.
	 */
	public final void reCalculateRoute2(int newStrategy) {
		if (getNaviInstance() != null) {
			getNaviInstance().reCalculateRoute(newStrategy);
		}
	}

	public final void setLockTilt(int tilt) {
		try {
			if (mapView != null) {
				mapView.setTilt(tilt);
			}
		} catch (Throwable th) {
			GeoUtil.logError(th, "AMapNaviViewController", "setLockTilt");
		}
	}

	/**
	 * Uses the naviPage object. Show mode 1 is the locked view, so the listener's onLockMap
	 * receives true only for mode 1.
	 */
	@Override
	public final void onMapShowModeChanged(int mapShowMode) {

		try {
			naviPage.setNaviStatus(mapShowMode);
			boolean isRoutePerspective = mapShowMode == 1;
			if (viewListener != null) {
				viewListener.onLockMap(isRoutePerspective);
			}
		} catch (Throwable th) {

			GeoUtil.logError(th, "AMapNaviViewController", "onMapShowModeChanged");
		}
	}

	public final void switchParallelRoad(int parallelType) {
		try {
			if (getNaviInstance() != null) {
				getNaviInstance().switchParallelRoad(parallelType);
			}
		} catch (Throwable th) {
			GeoUtil.logError(th, "AMapNaviViewController", "switchParallelRoad");
		}
	}

	/**
	 * A custom style path takes priority; without one, the style is chosen by day and night in
	 * checkDayAndNight.
	 */
	private void updateMapStyle() {
		try {
			String customStylePath = viewOptions.getCustomMapStylePath();
			if (TextUtils.isEmpty(customStylePath)) {
				checkDayAndNight();
				return;
			}
			mapView.setCustomMapStylePath(customStylePath);
		} catch (Throwable th) {

			GeoUtil.logError(th, "AMapNaviViewController", "updateMapStyle");
		}

	}

	/**
	 * The route page always uses map type 4. The navi page uses 4 for DAY, 6 for NIGHT, and AUTO
	 * picks by DayNightUtil.isNight. The listener receives 3 for night and 4 for day, and the
	 * search page is left unchanged.
	 */
	private void checkDayAndNight() {
		try {
			if (this.currentPageId == 2) {
				mapView.setMapType(4);
			} else if (this.currentPageId == 1) {
				boolean isNightMode;
				switch (this.config.mapStyle) {
					case DAY:
						isNightMode = false;
						mapView.setMapType(4);
						naviPage.onNightModeChanged(4);
						break;
					case NIGHT:
						isNightMode = true;
						mapView.setMapType(6);
						naviPage.onNightModeChanged(6);
						break;
					case AUTO:
						if (DayNightUtil.isNight()) {
							isNightMode = true;
							mapView.setMapType(6);
							naviPage.onNightModeChanged(6);
						} else {
							isNightMode = false;
							mapView.setMapType(4);
							naviPage.onNightModeChanged(4);
						}
						break;
					default:
						isNightMode = false;
						break;
				}
				if (viewListener != null) {
					viewListener.onMapTypeChanged(isNightMode ? 3 : 4);
				}
				if (naviView != null) {
					naviView.setTmcBarTxtColor(isNightMode);
				}
			}
		} catch (Throwable th) {

			GeoUtil.logError(th, "AMapNaviViewController", "checkDayAndNight");
		}

	}

	/**
	 * Reuses the page object but calls onCreateView on every visit, inserts it at child index 1
	 * and reads the orientation again. Markers are cleared only when a view listener is set.
	 */
	private BaseNaviPage createNaviPage() {
		if (this.naviPage == null) {
			this.naviPage = new NaviView2(this.context);
			this.naviPage.setListener(this.controller);
		}
		this.pageType = AmapPageType.NAVI;
		this.landscape = isOrientationLandscape();

		this.naviPage.setLandscape(landscape);

		this.naviPage.onCreateView();
		this.container.addView(this.naviPage, 1);
		if (this.viewListener != null) {
			this.viewListener.onViewTypeChanged(this.pageType);
			this.mapView.clearMarkers();
		}
		return this.naviPage;
	}

	/**
	 * Passes the position and margins straight to the map's cross widget frame.
	 */
	public final void layoutSpeed(boolean isTopRight, boolean isLandscape, int marginTop,
								  int marginBottom) {

		try {
			mapView.updateCrossWidgetFrame(isTopRight, isLandscape, marginTop, marginBottom);
		} catch (Throwable th) {

			GeoUtil.logError(th, "AMapNaviViewController", "layoutSpeed");
		}

	}

	/**
	 * The choice is recorded even when it cannot be applied yet. It does not reach the map while
	 * the engine's navi type is -1, but applyPageLayout and onStartNavi use it later.
	 */
	public final void setCarOverlayVisible(boolean visible) {

		try {
			carOverlayVisible = visible;
			if (mapView == null) {
				return;
			}
			if (-1 == getNaviInstance().getNaviType()) {
				return;
			}
			mapView.setCarVisible(carOverlayVisible);
		} catch (Throwable th) {
			GeoUtil.logError(th, "AMapNaviViewController", "setCarOverlayVisible");
		}
	}

	/**
	 * Only changes the map's traffic light view; trafficLightsEnabled, which applyPageLayout uses,
	 * is separate.
	 */
	public final void setTrafficLightVisible(boolean z) {
		try {
			if (mapView != null) {
				mapView.setTrafficLightViewVisible(z);
			}
		} catch (Throwable th) {
			GeoUtil.logError(th, "AMapNaviViewController", "setShowTrafficLightView");
		}
	}

	public final void setTrafficLightsEnabled(boolean enabled) {
		trafficLightsEnabled = enabled;
	}

	public final void setShowDriveCongestion(boolean showDriveCongestion) {
		try {
			if (mapView != null) {
				mapView.setDriveCongestionVisible(showDriveCongestion);
			}
		} catch (Throwable th) {
			GeoUtil.logError(th, "AMapNaviViewController", "setShowDriveCongestion");
		}
	}

	private static void logMessage(String s) {
		NaviLog.log("AMapNaviViewController", s);
	}

	/**
	 * Route notices appear only on the navi page and only when the layout is visible.
	 */
	@Override
	public final void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {
		try {
			if (this.currentPageId != 1) {
				return;
			}
			if (this.naviPage != null && this.viewOptions.isLayoutVisible()) {
				this.naviPage.showRouteNotify(aMapNaviRouteNotifyData);
			}
		} catch (Throwable th) {
			GeoUtil.logError(th, "AMapNaviViewController", "onNaviRouteNotify");
		}

	}

	/**
	 * Updates the page, then the map, then the stored mode, which applyPageLayout reapplies when
	 * the navi page is shown again.
	 */
	public final void setShowMode(int showMode) {
		try {
			if (this.naviPage != null) {
				this.naviPage.setNaviStatus(showMode);
			}
			if (mapView != null) {
				mapView.applyShowMode(showMode);
			}
			this.showMode = showMode;
		} catch (Throwable th) {

			GeoUtil.logError(th, "AMapNaviViewController", "setShowMode");
		}
	}

	/**
	 * A null listener is ignored, so the previous listener stays in place.
	 */
	public final void setViewListener(AMapNaviViewListener listener) {
		if (listener == null) {
			return;
		}
		try {
			this.viewListener = listener;
			if (this.mapView != null) {
				mapView.setNaviViewListener(listener);
			}
		} catch (Throwable th) {

			GeoUtil.logError(th, "AMapNaviViewController", "setAMapNaviViewListener");
		}

	}

	/**
	 * The lazy widget getters and setters below all pass through to NaviView and return null or do
	 * nothing before openNaviView creates it or after destroy.
	 */
	public final DriveWayView getLazyDriveWayView() {
		try {
			if (this.naviView == null) {
				return null;
			}
			return this.naviView.getDriveWayView();
		} catch (Throwable th) {
			GeoUtil.logError(th, "AMapNaviViewController", "getLazyDriveWayView");
			return null;
		}
	}

	public final DirectionView getLazyDirectionView() {
		try {
			if (this.naviView == null) {
				return null;
			}
			return this.naviView.getDirectionView();
		} catch (Throwable th) {
			GeoUtil.logError(th, "AMapNaviViewController", "getLazyDirectionView");
			return null;
		}
	}

	public final TrafficButtonView getLazyTrafficButtonView() {
		try {
			if (this.naviView == null) {
				return null;
			}
			return this.naviView.getTrafficButtonView();
		} catch (Throwable th) {
			GeoUtil.logError(th, "AMapNaviViewController", "getLazyTrafficButtonView");
			return null;
		}
	}

	public final NextTurnTipView getLazyNextTurnTipView() {
		try {
			if (this.naviView == null) {
				return null;
			}
			return this.naviView.getNextTurnTipView();
		} catch (Throwable th) {
			GeoUtil.logError(th, "AMapNaviViewController", "getLazyNextTurnTipView");
			return null;
		}
	}

	public final void setLazyDriveWayView(DriveWayView driveWayView) {
		try {
			if (this.naviView == null) {
				return;
			}

			this.naviView.setDriveWayView(driveWayView);
		} catch (Throwable th) {

			GeoUtil.logError(th, "AMapNaviViewController", "setLazyDriveWayView");
		}

	}

	public final void setLazyDirectionView(DirectionView directionView) {

		try {
			if (this.naviView == null) {
				return;
			}

			this.naviView.setDirectionView(directionView);
		} catch (Throwable th) {

			GeoUtil.logError(th, "AMapNaviViewController", "setLazyDirectionView");
		}

	}

	public final void setLazyTrafficButtonView(TrafficButtonView trafficButtonView) {
		try {
			if (this.naviView == null) {
				return;
			}

			this.naviView.setTrafficButtonView(trafficButtonView);
		} catch (Throwable th) {

			GeoUtil.logError(th, "AMapNaviViewController", "setLazyTrafficButtonView");
		}

	}

	public final void setLazyNextTurnTipView(NextTurnTipView nextTurnTipView) {
		try {
			if (this.naviView == null) {
				return;
			}

			this.naviView.setNextTurnTipView(nextTurnTipView);
		} catch (Throwable th) {

			GeoUtil.logError(th, "AMapNaviViewController", "setLazyNextTurnTipView");
		}

	}

	public final void setLazyZoomButtonView(ZoomButtonView zoomButtonView) {
		try {
			if (this.naviView == null) {
				return;
			}

			this.naviView.setZoomButtonView2(zoomButtonView);
		} catch (Throwable th) {

			GeoUtil.logError(th, "AMapNaviViewController", "setLazyZoomButtonView");
		}

	}

	public final void setLazyOverviewButtonView(OverviewButtonView overviewButtonView) {
		try {
			if (this.naviView != null) {
				this.naviView.setOverviewButtonView(overviewButtonView);
			}
		} catch (Throwable th) {

			GeoUtil.logError(th, "AMapNaviViewController", "setLazyOverviewButtonView");
		}

	}

	public final void setLazyTrafficProgressBarView(TrafficProgressBar trafficProgressBar) {
		try {
			if (this.naviView == null) {
				return;
			}

			this.naviView.setTrafficProgressBar(trafficProgressBar);
		} catch (Throwable th) {

			GeoUtil.logError(th, "AMapNaviViewController", "setLazyTrafficProgressBarView");
		}

	}

	/**
	 * Clock tick from TimeChangeBroadcastReceiver. On the navi page it refreshes the arrival info
	 * and re-checks the style, so the AUTO style follows DayNightUtil.isNight as time passes.
	 */
	@Override
	public final void onTimeUpdate() {
		try {
			if (currentPageId != 1) {
				return;
			}
			if (naviPage != null) {
				naviPage.refreshEtaInfo();
			}
			updateMapStyle();
		} catch (Throwable th) {
			GeoUtil.logError(th, "AMapNaviViewController", "onUpdate");
		}
	}

	/**
	 * Returns true only when the map view exists and is in show mode 2, the overview.
	 */
	public final boolean isRouteOverviewNow() {
		try {
			if (mapView != null) {
				return mapView.getShowMode() == 2;
			}
		} catch (Throwable th) {
			GeoUtil.logError(th, "AMapNaviViewController", "isRouteOverviewNow");
		}
		return false;
	}

	/**
	 * Needs a valid stored fix. It places or moves the marker and animates the camera to zoom
	 * level 15 on it.
	 */
	public final void showMyLocation() {
		try {
			if (!isLocationValid(this.lastLocation)) {
				return;
			}
			if (getAMap() != null) {
				addMyLocationMarker(this.lastLocation);
				getAMap().animateCamera(CameraUpdateFactory.newLatLngZoom(
						new LatLng(this.lastLocation.getLatitude(), this.lastLocation.getLongitude()), 15.0f));
			}
		} catch (Throwable th) {
			GeoUtil.logError(th, "AMapNaviViewController", "showMyLocation");
		}
	}

	public final void displayOverview() {
		try {
			if (mapView != null) {
				mapView.applyShowMode(2);
			}
		} catch (Throwable th) {
			GeoUtil.logError(th, "AMapNaviViewController", "displayOverview");
		}
	}

	public final void recoverLockMode() {
		try {
			if (mapView != null) {
				mapView.applyShowMode(1);
			}
		} catch (Throwable th) {
			GeoUtil.logError(th, "AMapNaviViewController", "recoverLockMode");
		}
	}

	/**
	 * Reports the map's own traffic layer flag, which can differ from config.trafficLine.
	 */
	public final boolean isTrafficLine() {
		try {
			if (getAMap() != null) {
				return getAMap().isTrafficEnabled();
			}
		} catch (Throwable th) {
			GeoUtil.logError(th, "AMapNaviViewController", "isTrafficLine");
		}
		return false;
	}

	/**
	 * Stored only; onMapLoaded calls it after the view listener.
	 */
	public final void setOnMapLoadedListener(AMap.OnMapLoadedListener listener) {
		this.onMapLoadedListener = listener;
	}

	public final void setOnCameraChangeListener(AMap.OnCameraChangeListener listener) {
		this.cameraChangeListener = listener;
	}

	public final void setOnMarkerClickListener(AMap.OnMarkerClickListener listener) {

		try {
			this.markerClickListener = listener;
		} catch (Throwable th) {

			GeoUtil.logError(th, "AMapNaviViewController", "setOnMarkerClickListener");
		}

	}

	public final void setOnMapTouchListener(AMap.OnMapTouchListener listener) {
		this.mapTouchListener = listener;
	}

	public final void setOnPolylineClickListener(AMap.OnPolylineClickListener listener) {

		try {
			this.polylineClickListener = listener;
		} catch (Throwable th) {

			GeoUtil.logError(th, "AMapNaviViewController", "setOnPolylineClickListener");
		}

	}

	/**
	 * Sets the frame of the map's TMC widget; it does nothing once destroy has released the map.
	 */
	public final void setTMCRouteLayout(int left, int top, int right, int bottom) {

		try {
			if (mapView != null) {
				mapView.setWidgetFrame(left, top, right, bottom);
			}
		} catch (Throwable th) {
			GeoUtil.logError(th, "AMapNaviViewController", "setTMCRouteLayout");
		}

	}

	public final void setTMCRouteColor(int color1, int color2, int color3, int color4, int color5,
									   int color6) {
		try {
			if (mapView != null) {
				mapView.setTmcRouteColors(color1, color2, color3, color4, color5, color6);
			}
		} catch (Throwable th) {
			GeoUtil.logError(th, "AMapNaviViewController", "setTMCRouteColor");
		}
	}

	/**
	 * Returns the map view's result, or false when the map is gone or throws.
	 */
	public final boolean setCommonOverlayData(String xmlPath) {
		try {
			if (mapView != null) {
				return mapView.setCommonOverlayData(xmlPath);
			}
		} catch (Throwable th) {

			GeoUtil.logError(th, "AMapNaviViewController", "setCommonOverlayData");
		}
		return false;
	}

	/**
	 * Only on the navi page. It updates the speed, resolves the current link and removes slope
	 * markers the car has passed. Missing paths or indices out of range throw and are logged.
	 */
	@Override
	public final void onLocationChange(AMapNaviLocation location) {
		try {
			if (this.currentPageId != 1) {
				return;
			}
			if (this.naviPage != null) {
				this.naviPage.updateSpeed(location);
			}
			AMapNaviPath path = getNaviPath();
			// The step and link indices of the fix select the link within the engine's current
			// path; the cast expects NaviLinkInfo links.
			this.currentLink = (NaviLinkInfo) path.getSteps().get(location.getCurStepIndex()).getLinks()
					.get(location.getCurLinkIndex());
			removePassedSlopeMarkers(this.currentLink, location);
		} catch (Throwable th) {
			GeoUtil.logError(th, "AMapNaviViewController", "onLocationChange");
		}
	}

	/**
	 * The page sees the click before the host listener. The method returns false whatever the
	 * listeners do.
	 */
	@Override
	public final boolean onMarkerClick(final Marker marker) {
		try {
			if (this.getCurrentPage() != null) {
				this.getCurrentPage().onMarkerClick(marker);
			}
			if (markerClickListener != null) {
				markerClickListener.onMarkerClick(marker);
			}
		} catch (Throwable th) {

			GeoUtil.logError(th, "AMapNaviViewController", "onMarkerClick");
		}
		return false;
	}

	@Override
	public final void onPolylineClick(Polyline polyline) {
		try {
			if (polylineClickListener != null) {
				this.polylineClickListener.onPolylineClick(polyline);
			}
		} catch (Throwable th) {

			GeoUtil.logError(th, "AMapNaviViewController", "onPolylineClick");
		}
	}

	/**
	 * The current page, NaviView and then the host listener each receive the new camera position.
	 */
	@Override
	public final void onCameraChange(CameraPosition cameraPosition) {
		try {
			if (getCurrentPage() != null) {
				getCurrentPage().onCameraChange(cameraPosition);
			}
			if (naviView != null) {
				naviView.updateCamera(cameraPosition);
			}
			if (cameraChangeListener != null) {
				cameraChangeListener.onCameraChange(cameraPosition);
			}
		} catch (Throwable th) {

			GeoUtil.logError(th, "AMapNaviViewController", "onCameraChange");
		}
	}

	@Override
	public final void onTouch(MotionEvent event) {
		try {
			if (mapTouchListener != null) {
				mapTouchListener.onTouch(event);
			}
		} catch (Throwable th) {
			GeoUtil.logError(th, "AMapNaviViewController", "onTouch");
		}
	}

	/**
	 * Records the strategy, then acts by page: the route page recalculates through its view, the
	 * navi page asks the engine to recalculate, and the search page only records it.
	 */
	public final void onStrategyChanged(int strategy) {
		try {
			this.routeStrategy = strategy;
			this.config.routeStrategy = strategy;
			if (this.viewListener != null) {
				this.viewListener.onStrategyChanged(strategy);
			}
			if (this.currentPageId == 2 && this.routeView != null) {
				this.routeView.calculateRoute();
			}
			if (this.currentPageId == 1) {
				getNaviInstance().reCalculateRoute(strategy);
			}
		} catch (Throwable th) {
			GeoUtil.logError(th, "AMapNaviViewController", "onStrategyChanged");
		}
	}

	/**
	 * Records the choice in config so later page switches apply it again, and shows it on the map
	 * at once.
	 */
	public final void onTrafficCheckChanged(boolean traffic) {
		try {
			this.config.trafficLine = traffic;
			if (mapView != null) {
				mapView.setTrafficLineVisible(traffic);
			}
		} catch (Throwable th) {

			GeoUtil.logError(th, "AMapNaviViewController", "onTrafficCheckChanged");
		}

	}

	/**
	 * Stored in config before it is sent to the engine, so applyViewOptions and the pages see the
	 * same value.
	 */
	public final void setListenToVoiceDuringCall(boolean listen) {
		try {
			this.config.listenToVoiceDuringCall = listen;
			getNaviInstance().setListenToVoiceDuringCall(listen);
			if (this.viewListener != null) {
				this.viewListener.onListenToVoiceDuringCallChanged(listen);
			}
		} catch (Throwable th) {
			GeoUtil.logError(th, "AMapNaviViewController", "onListenToVoiceDuringCallChanged");
		}
	}

	/**
	 * Only the map view keeps state here; the page stack is not saved.
	 */
	public final void onSaveInstanceState(Bundle bundle) {
		try {
			if (this.mapView != null) {
				this.mapView.saveInstanceState(bundle);
			}
		} catch (Throwable th) {
			GeoUtil.logError(th, "AMapNaviViewController", "onSaveInstanceState");
		}

	}

	/**
	 * Successful fixes update the route view when no start POI exists, the stored fix, the city
	 * code and the own-location POI. Failed fixes are only logged with their code and text.
	 */
	@Override
	public final void onLocationChanged(AMapLocation location) {
		try {
			if (location == null) {
				logMessage("action:onLocationChanged ## location is null");
				return;
			}
			if (location.getErrorCode() == 0) {
				logMessage("action:onLocationChanged ## latitude=" + location.getLatitude()
						+ " , longitude=" + location.getLongitude());
				// Without a start POI the route view is given the fix, using the routeView object
				// built in openNaviView.
				if (this.poiStore.getStartPoi() == null) {
					this.routeView.onLocationUpdate(location.getErrorCode(),
							new LatLng(location.getLatitude(), location.getLongitude()));
				}

				this.lastLocation = location;

				String newCityCode = location.getCityCode();
				// Only a non-empty code that differs from the stored one is written, so repeated
				// fixes in the same city do not write again.
				if (!TextUtils.isEmpty(newCityCode) && !newCityCode.equals(cityCode)) {

					cityCode = newCityCode;
					FeatureFlags.putString(this.context, "key_city_code", newCityCode);
				}

				// The POI name "我的位置" is the one calculateRoute checks to send a null start.
				this.poiStore.setMyLocationPoi(new NaviPoi("我的位置", new LatLng(this.lastLocation.getLatitude(),
						this.lastLocation.getLongitude()), ""));
				// The marker is added on the first fix only; later fixes do not move it until
				// showMyLocation runs.
				if (this.myLocationMarker == null) {
					addMyLocationMarker(location);
				}

			} else {
				logMessage("action:onLocationChanged ## " + ("onLocationChanged 定位失败,"
						+ location.getErrorCode() + ": " + location.getErrorInfo()));
			}
		} catch (Throwable th) {
			NaviLog.log("action:onLocationChanged ## Throwable getError : " + ExceptionUtil.getStackTraceString(th));
			GeoUtil.logError(th, "AMapNaviViewController", "onLocationChanged");
		}

	}

	@Override
	public final void onEndEmulatorNavi() {
		handleNaviEnd();
	}

	/**
	 * Returns null when AMapNavi.getInstance throws AMapException. Several callers use the result
	 * without a check and rely on their own catch blocks.
	 */
	private AMapNavi getNaviInstance() {
		AMapNavi aMapNavi = null;
		try {
			aMapNavi = AMapNavi.getInstance(this.context);
		} catch (AMapException e) {
			GeoUtil.logError(e, "AMapNaviViewController", "getAMapNavi");
		}
		return aMapNavi;
	}

	/**
	 * Runs only after resume. With the layout hidden, it removes the page view, empties the stack,
	 * pins page id 1, draws the route and fits the camera. Otherwise it shows the saved first
	 * page, a no-op once shown. In both cases it then updates the screen layout, the page and the
	 * style.
	 */
	private void restoreNaviState() {

		if (!this.resumed) {
			return;
		}
		updateMapAnchor();
		if (!this.viewOptions.isLayoutVisible()) {
			if (this.container.getChildCount() > 1) {
				this.container.removeViewAt(1);
			}
			this.pageShown = false;
			this.pageStackSize = 0;
			updateLogoPosition(10, 8);
			this.currentPageId = 1;
			if (this.viewOptions.isAutoDrawRoute() && this.mapView != null) {
				this.mapView.updatePath();
				updateMapViewPadding(null);
			}
			applyPageLayout(this.currentPageId);
		} else {
			showPage(this.savedBundle);
		}
		if (this.mapView != null) {
			this.mapView.updateScreenLayout(isOrientationLandscape(), this.mapWidth, this.mapHeight);
		}
		if (getCurrentPage() != null) {
			getCurrentPage().refreshView();

		}
		updateMapStyle();
	}

	/**
	 * The padding comes from the overlay options' rect first, then from the argument, then from
	 * defaults. The portrait default is left 65 dp, top 182 dp (114 + 68), right 65 dp and bottom
	 * 120 dp. The camera is fitted to the path only when a path exists and the engine's navi type
	 * is -1.
	 */
	public final void updateMapViewPadding(Rect padding) {
		try {
			RouteOverlayOptions options = this.viewOptions.getRouteOverlayOptions();
			if (options != null && options.getRect() != null) {
				padding = options.getRect();
			}
			if (padding == null) {
				if (isOrientationLandscape()) {
					padding = new Rect(GeoUtil.dpToPx(this.context, 180) + GeoUtil.dpToPx(this.context,
							68),
							GeoUtil.dpToPx(this.context, 58), GeoUtil.dpToPx(this.context, 40),
							GeoUtil.dpToPx(this.context, 65));
				} else {
					padding = new Rect(GeoUtil.dpToPx(this.context, 65), GeoUtil.dpToPx(this.context,
							114) + GeoUtil.dpToPx(this.context, 68),
							GeoUtil.dpToPx(this.context, 65), GeoUtil.dpToPx(this.context, 120));
				}
			}
			if (mapView != null) {
				mapView.setMapViewPadding(padding, this.mapWidth, this.mapHeight);
			}
			AMapNaviPath path = getNaviInstance().getNaviPath();
			if (path != null && getNaviInstance().getNaviType() == -1) {

				CameraUpdate update = CameraUpdateFactory.newLatLngBoundsRect(path.getBoundsForPath(), padding.left, padding.right, padding.top, padding.bottom);

				mapView.getMap().animateCamera(update, 300L, null);
			}
		} catch (Throwable th) {
			GeoUtil.logError(th, "AMapNaviViewController", "updateMapViewPadding");
		}
	}

	/**
	 * With pages on the stack, each margin is the larger of the argument and the defaults 10 and
	 * 8; with an empty stack the defaults apply. Example: arguments 135 and 21 give 135 and 21,
	 * and arguments 5 and 3 give 10 and 8. Nothing changes while the layout is hidden.
	 */
	public final void updateLogoPosition(int left, int top) {
		try {
			int leftOffset = 10;
			int topOffset = 8;
			if (this.pageStackSize > 0) {
				leftOffset = Math.max(left, leftOffset);
				topOffset = Math.max(top, topOffset);
			}
			if (mapView != null && viewOptions.isLayoutVisible()) {
				mapView.setLogoMargins(leftOffset, topOffset);
			}
		} catch (Throwable th) {
			GeoUtil.logError(th, "AMapNaviViewController", "updateLogoPosition");
		}
	}

	/**
	 * With an empty stack, the listener hears that the view exits and true is returned. Otherwise
	 * the top page decides first, and a stack pop follows only when the page returns true. An
	 * error also returns true.
	 */
	public final boolean onBackPressed() {
		try {
			if (this.pageStackSize <= 0) {
				if (this.viewListener != null) {
					this.viewListener.onAMapNaviViewExit();
				}
				return true;
			}
			boolean onBack = false;
			switch (this.pageStack[this.pageStackSize - 1].type) {
				case 1:
					if (this.naviPage != null) {
						onBack = this.naviPage.onBackPressed();
						break;
					}
					break;
				case 2:
					if (this.routeView != null) {
						onBack = this.routeView.onBackPressed();
						break;
					}
					break;
				case 3:
					if (this.searchPage != null) {
						onBack = this.searchPage.onBackPressed();
						break;
					}
					break;
			}
			if (onBack) {
				// popPage reduces the size, so one back press drops one stack level.
				if (!popPage((Bundle) null)) {
					if (this.viewListener != null) {
						this.viewListener.onAMapNaviViewExit();
					}
					return true;
				}
				return false;
			}
			return false;
		} catch (Throwable th) {
			GeoUtil.logError(th, "AMapNaviViewController", "onBackPressed");
			return true;
		}
	}

	public final void zoomIn() {
		try {
			if (this.mapView != null) {
				this.mapView.zoomInMap();
			}
		} catch (Throwable th) {
			GeoUtil.logError(th, "AMapNaviViewController", "zoomIn");
		}
	}

	public final void zoomOut() {
		try {
			if (this.mapView != null) {
				this.mapView.zoomOutMap();
			}
		} catch (Throwable th) {
			GeoUtil.logError(th, "AMapNaviViewController", "zoomOut");
		}
	}

	/**
	 * Reads the option and not config.autoChangeZoom, which setScaleAuto can change.
	 */
	public final boolean isAutoChangeZoom() {
		if (this.viewOptions == null) {
			this.viewOptions = new AMapNaviViewOptions();
		}
		return this.viewOptions.isAutoChangeZoom();
	}

	public final void setMapSize(int width, int height) {
		if (mapView != null) {
			mapView.setLogoMargins(width, height);
		}
	}

	/**
	 * Changes the alpha of the whole activity window, not only the map.
	 */
	public final void setWindowAlpha(float alpha) {
		try {
			if (this.activity != null) {
				WindowManager.LayoutParams attributes = this.activity.getWindow().getAttributes();
				attributes.alpha = alpha;
				this.activity.getWindow().setAttributes(attributes);
			}
		} catch (Throwable th) {
			GeoUtil.logError(th, "AMapNaviViewController", "setWindowAlphaPara");
		}
	}

	/**
	 * Only stored; switchPage gives it to the search page when that page is first created, so an
	 * existing search page keeps its old listener.
	 */
	public final void setInputTipsListener(IInputTipsListener listener) {
		inputTipsListener = listener;
	}

	public final void setLockZoom(int zoom) {

		try {
			if (mapView != null) {
				mapView.setZoomLevel(zoom);
			}
		} catch (Throwable th) {
			GeoUtil.logError(th, "AMapNaviViewController", "setLockZoom");
		}
	}

	/**
	 * The map is updated first; then config, the current page and NaviView receive the same flag.
	 */
	public final void setTrafficLine(boolean traffic) {
		try {
			if (mapView != null) {
				mapView.setTrafficLineVisible(traffic);
			}
			if (this.config == null) {
				this.config = new RouteConfig();
			}
			this.config.trafficLine = traffic;
			BaseNaviPage currentPage = getCurrentPage();
			if (currentPage != null) {
				currentPage.applyConfig(this.config);
			}
			if (naviView != null) {
				naviView.setTrafficState(this.config);
			}
		} catch (Throwable th) {
			GeoUtil.logError(th, "AMapNaviViewController", "setTrafficLine");
		}
	}

	/**
	 * Gathers the ids of currentLink and of every link after it along all steps, then returns the
	 * service areas from the first one on those links. It returns the input unchanged when none
	 * match. Example: links A, B, C, D with the car on C give {C, D}; for areas on B, C, D the
	 * result starts at the area on C.
	 */
	private AMapServiceAreaDetailInfo.ServiceAreaInfo[] filterServiceAreas(AMapServiceAreaDetailInfo.ServiceAreaInfo[] serviceAreaInfos) {
		AMapNaviStep step;
		HashMap<Long, Long> linkIds = new HashMap<>();
		Iterator<AMapNaviStep> stepIterator = getNaviInstance().getNaviPath().getSteps().iterator();
		while (stepIterator.hasNext()) {
			step = stepIterator.next();

			Iterator<AMapNaviLink> linkIterator = step.getLinks().iterator();
			while (linkIterator.hasNext()) {
				AMapNaviLink link = linkIterator.next();

				long linkId = ((NaviLinkInfo) link).getLinkId();
				// 只保留当前所在link及其之后的link
				if (this.currentLink.getLinkId() != linkId && linkIds.isEmpty()) {
					continue;
				}
				linkIds.put(linkId, linkId);
			}
		}

		int serviceAreaStartIndex = -1;

		for (int i = 0; i < serviceAreaInfos.length; ++i) {
			if (linkIds.containsKey(serviceAreaInfos[i].getLinkId())) {
				serviceAreaStartIndex = i;
				break;
			}
		}

		if (serviceAreaStartIndex == -1) {

			return serviceAreaInfos;
		}

		return Arrays.copyOfRange(serviceAreaInfos, serviceAreaStartIndex, serviceAreaInfos.length);
	}

	/**
	 * Removes the old markers first, even when the new list is empty, and decodes both icons on
	 * every call. Each slope's first point is read as "longitude,latitude". Type 1 gets the up
	 * icon and any other type the down icon. Example key: "123,30.1,120.2".
	 */
	private void drawSlopeMarkers(AMapServiceAreaDetailInfo.SlopeInfo[] slopeInfos) {
		for (String slopeId : this.slopeMarkers.keySet()) {
			this.slopeMarkers.get(slopeId).remove();
			this.slopeMarkers.remove(slopeId);
		}
		BitmapDescriptor upSlopeIcon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.resources, R.drawable.amap_navi_up_slope));
		BitmapDescriptor downSlopeIcon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.resources, R.drawable.amap_navi_down_slope));
		if (slopeInfos == null || slopeInfos.length <= 0) {

			return;
		}

		for (AMapServiceAreaDetailInfo.SlopeInfo slopeInfo : slopeInfos) {
			String[] linkIds = slopeInfo.getLinkIds().split(",");

			int slopeType = slopeInfo.getSlopeType();
			String points = slopeInfo.getPoints();
			if (TextUtils.isEmpty(points)) {
				continue;
			}
			String[] pointStr = points.split(";")[0].split(",");
			double longitude = Double.valueOf(pointStr[0]);
			double latitude = Double.valueOf(pointStr[1]);
			Marker marker = getAMap().addMarker(
					new MarkerOptions().position(new LatLng(latitude, longitude)).anchor(0.5f, 0.5f)
							.icon(slopeType == 1 ? upSlopeIcon : downSlopeIcon));
			marker.setVisible(true);
			marker.setObject(slopeInfo);
			this.slopeMarkers.put(linkIds[0] + "," + latitude + "," + longitude, marker);
		}
	}

	/**
	 * Clears old polygons, then asks the engine for areas only on the route page, with the option
	 * and feature switch on. Event "O012" is reported once per process through the flag. The reply
	 * is parsed asynchronously from "citys", "rules" and "areapoints".
	 */
	private void showRestrictAreas(AMapNaviPath path) {
		if (this.restrictAreaPolygons == null) {
			this.restrictAreaPolygons = new ArrayList<>();
		}
		clearRestrictAreas();
		if (this.currentPageId == 2 && this.viewOptions.isRestrictAreaInfoStatus()
				&& FeatureSwitch.isRestrictAreaSupported()) {
			if (EventLogger.restrictAreaNotReported) {
				try {
					JSONObject data = new JSONObject();
					data.put("DRAO", "DW");
					EventLogger.logEvent(this.context, "O012", data);
					EventLogger.restrictAreaNotReported = false;
				} catch (Throwable th) {
				}
			}
			getNaviInstance().getRestrictareaInfo(path, new AMapNaviRestrictAreaInfoListener() {
				@Override
				public final void onRestrictAreaInfoResult(boolean success, String result, String message) {
					if (success && result != null) {
						try {
							try {
								JSONArray cities = new JSONObject(result).getJSONArray("citys");
								if (cities != null && cities.length() > 0) {
									for (int i = 0; i < cities.length(); i++) {
										JSONArray rules = cities.getJSONObject(i).getJSONArray("rules");
										if (rules != null && rules.length() > 0) {
											for (int j = 0; j < rules.length(); j++) {
												// Areas are separated by "|", points by ";", and
												// each point is "longitude,latitude"; pairs with
												// fewer than two parts are skipped.
												String[] areas = rules.getJSONObject(j).getString("areapoints")
														.split("\\|");
												if (areas != null && areas.length > 0) {
													for (String area : areas) {
														List<LatLng> list = new ArrayList<>();
														PolygonOptions options = new PolygonOptions();
														String[] points = area.split(";");
														for (String point : points) {
															String[] lngLat = point.split(",");
															if (lngLat != null && lngLat.length >= 2) {
																list.add(new LatLng(Double.valueOf(lngLat[1]).doubleValue(),
																		Double.valueOf(lngLat[0]).doubleValue()));
															}
														}
														if (getAMap() != null && list.size() > 0) {
															options.addAll(list)
																	.fillColor(Color.argb(26, 255, 136, 134))
																	.strokeColor(Color.argb(255, 255, 171, 171))
																	.strokeWidth(5.0f);
															Polygon polygon = getAMap().addPolygon(options);
															restrictAreaPolygons.add(polygon);
														}
													}
												}
											}
										}
									}
								}
								return;
							} catch (JSONException e) {
								e.printStackTrace();
								return;
							}
						} catch (Throwable th) {
							GeoUtil.logError(th, "AMapNaviViewController", "onRestrictAreaInfoResult");
						}
					}
				}
			});
		}
	}

	/**
	 * Passes all five flags to the map view in one call.
	 */
	public final void setRouteMarkerVisible(boolean isStartVisible, boolean isEndVisible,
											boolean isPassVisible, boolean isAutoShowRouteStrategy, boolean isRouteStrategyShowSymbolsOnEnd) {
		try {
			if (mapView != null) {
				mapView.setRouteAnnotationVisible(isStartVisible, isEndVisible, isPassVisible, isAutoShowRouteStrategy, isRouteStrategyShowSymbolsOnEnd);
			}
		} catch (Throwable th) {
			GeoUtil.logError(th, "AMapNaviViewController", "setRouteMarkerVisible");
		}
	}

	/**
	 * Lane info appears only on the navi page, on both the page and NaviView.
	 */
	@Override
	public final void showLaneInfo(AMapLaneInfo aMapLaneInfo) {
		try {
			if (currentPageId != 1) {
				return;
			}
			if (naviPage != null) {
				naviPage.showLaneInfo(aMapLaneInfo);
			}
			if (naviView != null) {
				naviView.showLaneInfo(aMapLaneInfo);
			}
		} catch (Throwable th) {
			GeoUtil.logError(th, "AMapNaviViewController", "showLaneInfo");
		}
	}


	/**
	 * Passes a null activity, so openNaviView finds the activity through GeoUtil.getActivity.
	 */
	public final void openNavi(Bundle bundle) {

		openNaviView(bundle, null, AmapPageType.NAVI);
	}

	/**
	 * When nothing is left to pop, the listener hears that the view exits.
	 */
	public final void closeView(Bundle bundle) {
		try {
			if (!popPage(bundle)) {
				if (this.viewListener != null) {
					this.viewListener.onAMapNaviViewExit();
				}
			}
		} catch (Throwable th) {

			GeoUtil.logError(th, "AMapNaviViewController", "closeView");
		}
	}

	/**
	 * Sets the theme from "themeId" (0 keeps the default), records the activity and its
	 * orientation, and reads car info and POIs. It then creates the map at child index 0, takes a
	 * location manager reference, registers for clock ticks and shows the first page when the
	 * layout is visible.
	 */
	public final void openNaviView(Bundle bundle, Activity activity, AmapPageType type) {

		try {
			int iTheme = R.style.AMapNavTheme;
			if (bundle != null) {
				int i2 = bundle.getInt("themeId");
				if (i2 != 0) {
					iTheme = i2;
				}
			}
			LayoutUtils.setTheme(this.context, iTheme);

			if (activity != null) {
				this.activity = activity;
			} else {
				this.activity = GeoUtil.getActivity(this.context);
			}

			if (this.activity != null) {
				originalOrientation = this.activity.getRequestedOrientation();
			}
			if (type != null) {
				this.pageType = type;
			}

			if (bundle != null) {
				this.savedBundle = bundle;
				AMapCarInfo carInfo = bundle.getParcelable("car_info");
				if (carInfo != null) {
					this.carInfo = carInfo;
				}
				// Reads config.naviType as it stands when this runs, so the motorcycle type comes
				// from options applied earlier.
				if (this.config.naviType == AmapNaviType.MOTORCYCLE) {
					if (this.carInfo == null) {
						this.carInfo = new AMapCarInfo();
					}
					this.carInfo.setCarType("11");
				}
				parsePois(bundle);
			}

			this.mapView.onCreateMap(bundle);
			// Paired with the decrement in destroy, which releases the location manager when the
			// count reaches zero.
			naviReferenceCount++;
			AMapNavi.occupyLocManager();
			NaviLog.log("AMapNavi-AMapNaviViewOnCreate mAMapNaviReference : " + naviReferenceCount);
			String message = "AMapNavi-AMapNaviViewOnCreate mAMapNaviReference : " + naviReferenceCount;
			setNaviMode(mapMode);
			container.addView(mapView, 0);
			TimeChangeBroadcastReceiver.getInstance().addOnTimeChangeCallBack(context, this);
			if (naviView == null) {
				this.naviView = new NaviView();
				naviView.setNaviController(controller);
			}

			if (routeView == null) {
				this.routeView = new RouteView(context);
				this.routeView.setListener(controller);
			}

			if (viewOptions.isLayoutVisible()) {
				showPage(savedBundle);
			}
		} catch (Throwable th) {
			GeoUtil.logError(th, "AMapNaviViewController", "onCreate");
		}
	}

	/**
	 * Acts only when the map size changed since the last layout. It stores the size, reads the
	 * orientation again and refreshes anchor and page.
	 */
	public final void onLayout() {
		try {
			if (mapHeight != mapView.getHeight() || mapWidth != mapView.getWidth()) {
				mapHeight = mapView.getHeight();
				mapWidth = mapView.getWidth();
				landscape = isOrientationLandscape();
				mapView.setLandscapeScreen(landscape);
				if (this.naviPage != null) {
					this.naviPage.onLayoutView();
				}
				updateMapAnchor();
				if (getCurrentPage() != null) {
					getCurrentPage().refreshView();
				}
			}
		} catch (Throwable th) {
			GeoUtil.logError(th, "AMapNaviViewController", "onLayout");
		}

	}

	/**
	 * True when the activity requests orientation 0 (SCREEN_ORIENTATION_LANDSCAPE) or the
	 * configuration reports 2 (ORIENTATION_LANDSCAPE); otherwise, or on error, false.
	 */
	public final boolean isOrientationLandscape() {
		try {
			if (this.activity != null && this.activity.getRequestedOrientation() == 0) {
				return true;
			}
			if (this.context != null
					&& this.context.getResources().getConfiguration().orientation == 2) {
				return true;
			}
		} catch (Throwable th) {
			GeoUtil.logError(th, "AMapNaviViewController", "isOrientationLandscape");
		}
		return false;
	}

	public final boolean isCrossImageShowing() {
		return this.crossImageShowing;
	}

	/**
	 * Runs once. It releases the location manager reference, cancels pending handler work,
	 * releases location, views and pages, and unregisters from the clock and the engine. Pages
	 * lose their listener before they are destroyed so no callback reaches this controller.
	 */
	final public void destroy() {
		try {
			if (destroyed) {
				return;
			}
			destroyed = true;
			if (--naviReferenceCount == 0) {
				AMapNavi.releaseLocManager();
			}
			NaviLog.log("AMapNavi-AMapNaviViewOnDestroy mAMapNaviReference : " + naviReferenceCount);
			String message = "AMapNavi-AMapNaviViewOnDestroy mAMapNaviReference : " + naviReferenceCount;
			if (this.mainHandler != null) {
				this.mainHandler.removeCallbacksAndMessages(null);
			}

			releaseLocationResources();

			this.container.removeAllViews();
			TimeChangeBroadcastReceiver.getInstance().removeOnTimeChangeCallBack(this.context, this);

			if (this.mapView != null) {
				this.mapView.destroy();
				this.mapView = null;
			}

			if (this.naviPage != null) {
				this.naviPage.setListener((NaviController) null);
				this.naviPage.onDestroyView();
				this.naviPage = null;
			}

			if (this.routeView != null) {
				this.routeView.setListener((NaviController) null);
				this.routeView.destroy();
				this.routeView = null;
			}

			if (this.naviView != null) {
				this.naviView.clearViews();
				this.naviView = null;
			}
			if (this.activity != null) {
				this.activity = null;
			}
			LayoutUtils.release();

			getNaviInstance().removeAMapNaviListener(this);
			getNaviInstance().removeParallelRoadListener(this);

			this.container.setKeepScreenOn(false);
		} catch (Throwable th) {
			GeoUtil.logError(th, "AMapNaviViewController", "onDestroy");
		}
	}

	/**
	 * Clears resumed so restoreNaviState waits for the next resume, then pauses the map.
	 */
	public final void onPause() {
		try {
			this.resumed = false;
			if (this.mapView != null) {
				this.mapView.pause();
			}
		} catch (Throwable th) {
			GeoUtil.logError(th, "AMapNaviViewController", "onPause");
		}
	}

	/**
	 * Unwraps a ContextProxy, reads the engine type and city code, builds the controller callback
	 * and the location client, registers for engine and parallel-road events, and creates the map
	 * view. openNaviView must still run before anything is shown.
	 */
	public AMapNaviViewController(FrameLayout frameLayout) {

		try {
			if (frameLayout.getContext() instanceof ContextProxy) {
				this.context = ((ContextProxy) frameLayout.getContext()).getBaseContext();
			} else {
				this.context = frameLayout.getContext();
			}
			this.container = frameLayout;
			this.resources = LayoutUtils.getResources(this.context);
			this.engineType = getNaviInstance().getEngineType();
			cityCode = FeatureFlags.getString(this.context, "key_city_code", null);
			this.controller = new DefaultViewCallback(this);
			initLocationClient();
			getNaviInstance().addAMapNaviListener(this);
			getNaviInstance().addParallelRoadListener(this);
			this.mapView = new EyrieNaviView(this.context, this);
			this.mapView.addViewListener(this);
			this.mapView.getMap().setUseForNavi(true);
		} catch (Throwable th) {
			GeoUtil.logError(th, "AMapNaviViewController", "<init>");
		}
	}

	/**
	 * Only stores the list; updateServiceAreas uses it later.
	 */
	@Override
	public final void onServiceAreaInfoUpdate(AMapServiceAreaDetailInfo.ServiceAreaInfo[] serviceAreaInfo) {
		super.onServiceAreaInfoUpdate(serviceAreaInfo);
		this.serviceAreaInfos = serviceAreaInfo;
	}

	/**
	 * Stores the list and redraws every slope marker at once.
	 */
	@Override
	public final void onSlopeInfoUpdate(AMapServiceAreaDetailInfo.SlopeInfo[] slopeInfo) {
		super.onSlopeInfoUpdate(slopeInfo);
		this.slopeInfos = slopeInfo;
		drawSlopeMarkers(slopeInfo);
	}

	/**
	 * Only on the navi page. The first area becomes the live reference that updateServiceAreas
	 * uses to shift distances and times.
	 */
	@Override
	public final void onServiceAreaUpdate(AMapServiceAreaInfo[] serviceAreaInfos) {
		if (this.currentPageId != 1) {
			return;
		}
		if (this.naviPage != null) {
			this.naviPage.updateServiceArea(serviceAreaInfos);
			if (serviceAreaInfos != null && serviceAreaInfos.length > 0) {
				this.currentServiceArea = serviceAreaInfos[0];
			}
		}
	}

	/**
	 * Only the current page reacts to a failed calculation.
	 */
	@Override
	public final void onCalculateRouteFailure(AMapCalcRouteResult routeResult) {
		try {
			if (getCurrentPage() != null) {
				getCurrentPage().onCalculateRouteFailure(routeResult);
			}
		} catch (Throwable th) {
			GeoUtil.logError(th, "AMapNaviViewController", "onCalculateRouteFailure");
		}
	}

	@Override
	public final void onCalculateRouteSuccess(AMapCalcRouteResult routeResult) {

		try {
			if (this.viewOptions.isAutoDrawRoute() && this.mapLoaded) {
				this.mapView.updatePath();
				updateMapAnchor();
				this.routeRedrawPending = false;
			} else {
				// 地图未加载完成时，待onMapLoaded时再绘制路线
				this.routeRedrawPending = true;
			}
			if (getCurrentPage() != null) {
				getCurrentPage().onCalculateRouteSuccess(routeResult);
				// The route page needs every candidate path drawn, not only the selected one.
				if (this.currentPageId == 2) {
					refreshNaviPaths();
				}
			} else {
				// Without a page, the camera is fitted to the new path here instead.
				updateMapViewPadding(null);
			}

		} catch (Throwable th) {
			GeoUtil.logError(th, "AMapNaviViewController", "onCalculateRouteSuccess");
		}
	}

	/**
	 * Restrict areas are redrawn for the newly selected path only on the route page.
	 */
	@Override
	public final void onSelectRouteId(int routeId) {
		try {
			if (this.currentPageId == 2) {
				showRestrictAreas(getNaviInstance().getNaviPath());
			}
		} catch (Throwable th) {
			GeoUtil.logError(th, "AMapNaviViewController", "onSelectRouteId");
		}
	}

	/**
	 * Suggestions to change path appear only on the navi page.
	 */
	@Override
	public final void onSuggestChangePath(long j, long j2, int i, String str) {
		try {

			if (this.currentPageId != 1) {
				return;
			}
			if (this.naviPage != null) {
				this.naviPage.showSuggestChangePath(j, j2, i, str);
			}
		} catch (Throwable th) {
			GeoUtil.logError(th, "AMapNaviViewController", "onSuggestChangePath");
		}
	}

	/**
	 * GPS strength is shown only on the navi page.
	 */
	@Override
	public final void onUpdateGpsSignalStrength(int gpsSignalStrength) {
		try {
			if (currentPageId != 1) {
				return;
			}
			if (naviPage != null) {
				naviPage.updateGpsStatus(gpsSignalStrength);
			}
		} catch (Throwable th) {
			GeoUtil.logError(th, "AMapNaviViewController", "onUpdateGpsSignalStrength");
		}
	}

	/**
	 * Turn-by-turn info is shown only on the navi page.
	 */
	@Override
	public final void onNaviInfoUpdate(NaviInfo naviInfo) {

		try {
			if (currentPageId != 1) {
				return;
			}
			if (naviPage != null) {
				naviPage.showNaviInfo(naviInfo);
			}
		} catch (Throwable th) {
			GeoUtil.logError(th, "AMapNaviViewController", "onNaviInfoUpdate");
		}

	}

	@Override
	public final void onPlayRing(int ring) {
		try {
			if (getCurrentPage() != null) {
				getCurrentPage().onPlayRing(ring);
			}
		} catch (Throwable th) {
			GeoUtil.logError(th, "AMapNaviViewController", "onPlayRing");
		}
	}

	/**
	 * The host listener is always notified on the main thread. On the navi page, with navi type
	 * -1, each path whose id matches is selected in the engine. On other pages the first matching
	 * path's tab is selected on the main thread.
	 */
	@Override
	public final void onNaviRouteHighlightChange(final long pathId, final int level) {

		try {
			this.mainHandler.post(new Runnable() {
				@Override
				public final void run() {
					if (viewListener != null) {
						viewListener.onNaviRouteHighlightChange(pathId, level);
					}
				}
			});
			if (this.currentPageId == 1) {
				AMapNaviPath naviPath;
				if (-1 != getNaviInstance().getNaviType()) {
					return;
				}
				Map<Integer, AMapNaviPath> paths = getNaviInstance().getNaviPaths();
				for (Map.Entry<Integer, AMapNaviPath> entry : paths.entrySet()) {

					naviPath = entry.getValue();
					if (pathId == naviPath.getPathid()) {
						getNaviInstance().selectRouteId(entry.getKey().intValue());
					}
				}
				return;
			}
			Map<Integer, AMapNaviPath> paths = getNaviInstance().getNaviPaths();
			for (final Map.Entry<Integer, AMapNaviPath> entry : paths.entrySet()) {
				AMapNaviPath naviPath = entry.getValue();
				if (pathId == naviPath.getPathid()) {
					this.mainHandler.post(new Runnable() {
						@Override
						public final void run() {
							if (routeView != null) {
								routeView.selectTab(entry.getKey().intValue());
							}
						}
					});
					return;
				}
			}
		} catch (Throwable th) {
			GeoUtil.logError(th, "AMapNaviViewController", "onNaviRouteHighlightChange");
		}
	}

	@Override
	public final void showCross(AMapNaviCross aMapNaviCross) {
	}

	/**
	 * The current page receives the final camera position before the host listener.
	 */
	@Override
	public final void onCameraChangeFinish(CameraPosition cameraPosition) {
		try {
			if (getCurrentPage() != null) {
				getCurrentPage().onCameraChangeFinish(cameraPosition);
			}
			if (cameraChangeListener != null) {
				cameraChangeListener.onCameraChangeFinish(cameraPosition);
			}
		} catch (Throwable th) {
			GeoUtil.logError(th, "AMapNaviViewController", "onCameraChangeFinish");
		}
	}

	/**
	 * History entry holding a page id (1 navi, 2 route, 3 search) and its bundle; popPage
	 * overwrites the bundle before the page is shown again.
	 */
	public final class PageEntry {
		public int type;
		public Bundle bundle;

		public PageEntry(int pageType, Bundle bundle1) {
			this.type = pageType;
			this.bundle = bundle1;
		}
	}
}
