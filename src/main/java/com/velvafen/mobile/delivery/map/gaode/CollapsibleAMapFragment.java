/*
 * Shows the order's map in a panel that toggles between a collapsed strip and full view, and feeds
 * this device's location to the map. Route drawing, markers and bounds are delegated to an
 * AMapPresenter. The presenter is rebuilt through a stored MapBuilder whenever route data arrives,
 * and the old one is always unregistered and destroyed first. The expanded flag decides the
 * camera's bottom padding and the zoom and padding animations. The location client starts only
 * after the fine location permission is granted and is released in onDestroy. It also starts
 * in-app or external navigation and answers EventBus events.
 */
package com.velvafen.mobile.delivery.map.gaode;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.event.PerformInternalNaviEvent;
import com.velvafen.mobile.delivery.navi.utils.MapNaviManager;
import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail;
import com.velvafen.mobile.delivery.order.detail.BaseOrderDetailActivity;
import com.velvafen.mobile.delivery.order.detail.view.OrderDetailOrderKingNaviFeedbackView;
import com.velvafen.mobile.delivery.order.exception.simplyprocess.orderdetail.OrderDetailShowExceptionFloatMapView;
import com.velvafen.mobile.delivery.pojo.aoi.AoiBuilding;
import com.velvafen.mobile.delivery.pojo.aoi.AoiNaviMidPointAndRouteInfo;
import com.velvafen.mobile.delivery.pojo.aoi.OrderLanveRoInfo;
import com.velvafen.mobile.delivery.pojo.aoi.ReceiveAddressAoiInfo;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.BaseOrder;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.pojo.v2.RoadArea;
import com.velvafen.mobile.delivery.utils.route.pojo.DadaLatLng;
import com.velvafen.mobile.delivery.utils.route.pojo.Step;
import com.velvafen.mobile.delivery.view.RoutePlotNaviTipView;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.DevUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.util3.AppContextHolder;
import app.util3.BitmapUtils;
import app.util3.CollectionUtils;
import app.util3.DevPrefs;
import app.util3.DisplayUtils;
import app.util3.EventParams;
import app.util3.FileUtil;
import app.util3.JsonUtil2;
import app.util3.RemoteConfig;
import app.util3.SharedPrefs;
import app.util3.StatusBarUtil;
import app.util3.ToolbarLayout;
import app.util3.ViewUtils;
import app.core.click.ClickGuard;
import app.common.toggle.PermissionSyncDialog;
import app.common.permission.DistanceCalculator;
import app.common.permission.OrderDialogs;
import app.common.permission.PermissionUtil;
import app.common.permission.WorkModeUtils;
import app.config.ConfigKeys;
import app.order.status.DetailPageGate;
import app.order.timer.routeplan.RoutePlanHelper;
import app.route.convert.RouteSummary;
import app.delivery.map.presenter.AoiMapView;
import app.delivery.map.presenter.BaseMapPresenter;
import app.delivery.map.presenter.MapFragmentCallback;
import aoi.feedback.map.AMapBaseFragment;
import app.map.geo.AMapLatLngConverter;
import app.map.geo.MapKeyCache;
import app.map.geo.MapLoadLogUtil;
import app.map.geo.MapNavigator;
import k.i.g.f.w.i.aoidb.AoiCompletionListener;
import order.detail.view.OrderCountProvider;
import app.core.rider.module.order.exception.process.result.OrderResultListener;
import app.plugin2.PluginStatus;

import org.jetbrains.annotations.Nullable;

import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the presenter's map view, the map click listener, a location source whose activate does
 * nothing, and the listener for its own AMapLocationClient. It also receives order results for the
 * exception float view. Most map drawing is done by the presenter; the fragment keeps the expand
 * state, the paddings and the location client.
 */
public class CollapsibleAMapFragment extends AMapBaseFragment implements AoiMapView<AMapPresenter>, AMap.OnMapClickListener, LocationSource, AMapLocationListener, OrderResultListener {
    /**
     * Remote config key read by onClickLocate and onLocateRefresh. With the default value 1, the
     * locate button refits the route bounds and the refresh button asks the host for a new route.
     * Any other value swaps each button to the other behaviour.
     */
    public static final String OPERATE_REFRESH_LOCATE = "a_order_detail_locate_refresh_logic_change";

    /**
     * Container whose bottom padding setOrderStatus sets and toggleExpand animates: 0 while
     * expanded, bottomPadding while collapsed.
     */
    @BindView(R.id.cl_collapse)
    public ConstraintLayout clCollapsiblePart;
    /**
     * 折叠/全屏展开的按钮
     */
    @BindView(R.id.iv_expand)
    public ImageView ivExpand;
    /**
     * 放大或缩小地图层级
     */
    @BindView(R.id.ll_map_zoom)
    public View llMapZoom;

    @BindView(R.id.iv_map_refresh)
    public ImageView ivMapRefresh;
    @BindView(R.id.iv_map_locate)
    public ImageView ivMapLocate;
    @BindView(R.id.tv_navigate)
    public View tvNavigate;
    @BindView(R.id.order_detail_map)
    public TextureMapView mMapView;

    @BindView(R.id.iv_anchor)
    public ImageView ivAnchor;
    @BindView(R.id.layout_anchor)
    public View layoutAnchor;
    @BindView(R.id.layout_anchor_tip)
    public View layoutAnchorTip;
    @BindView(R.id.tv_tip_title)
    public TextView tvTipTitle;
    @BindView(R.id.tv_tip_content)
    public TextView tvTipContent;
    @BindView(R.id.tvInternalNavi)
    public TextView tvInternalNavi;
    @BindView(R.id.llNaviTipsView)
    public LinearLayout llNaviTipsView;
    @BindView(R.id.tvNaviTips)
    public TextView tvNaviTips;
    @BindView(R.id.tvNaviTipsKnow)
    public TextView tvNaviTipsKnow;
    @BindView(R.id.tv_aoi_find_building)
    public TextView tvFindBuilding;

    @BindView(R.id.orderDetailShowExceptionFloatMapView)
    public OrderDetailShowExceptionFloatMapView orderDetailShowExceptionFloatMapView;
    @BindView(R.id.orderKingNaviFeedbackView)
    public OrderDetailOrderKingNaviFeedbackView orderKingNaviFeedbackView;

    @BindView(R.id.routePlotNaviTipView)
    public RoutePlotNaviTipView routePlotNaviTipView;

    /**
     * Last order given to setOrder. startNavi acts only when it is an Order, and updateNaviTips
     * returns early while it is null.
     */
    public BaseOrder order;
    /**
     * True while the map is in full view, and flipped only by toggleExpand. Camera fits use
     * mapPaddingOffset as the bottom padding when it is true and getBottomPaddingForMode() when it
     * is false.
     */
    public boolean expanded = false;

    /**
     * Written only by setScaleVisible. When true, updateNavigateButton hides the navigate button
     * and toggleExpand skips the padding animation.
     */
    public boolean navigating = false;

    /**
     * Collapsed bottom padding, written by setOrderStatus. A value of 0 makes toggleExpand skip
     * the padding animation entirely.
     */
    public int bottomPadding = 0;

    //监听定位更新
    public AMapLocationClient mLocationClient;

    public MapFragmentCallback mapCallback;
    /**
     * When true, toggleExpand leaves the zoom controls as they are instead of fading them. Set by
     * setZoomVisible.
     */
    public boolean zoomHidden = false;

    // 标记是否允许地图点击
    public boolean mapClickEnabled = true;

    /**
     * -1 means unknown, and focusAoi maps nulls back to it. These values go into the analytics
     * logs and into MapKeyCache.
     */
    public long orderId = -1L;
    public int orderStatus = -1;

    /**
     * Filled by showAddressInfo and passed to MapNavigator by onClickNavigate as the external
     * navigation target.
     */
    public String destCity;
    public String destPoiId;
    public String destAddress;

    /**
     * Padding animation started by toggleExpand, kept so onDestroyView can cancel it while it is
     * running.
     */
    public ValueAnimator pathAnimator;

    /**
     * Current presenter and the builder it came from. updateMapPresenter and
     * updateMapPresenterLists replace both. showReceiveAddress, drawNaviRoute and setCenter patch
     * the builder so that a later build keeps those settings.
     */
    public AMapPresenter presenter;
    public AMapPresenter.MapBuilder presenterBuilder;

    public AMap aMap;
    public ReceiveAddressAoiInfo receiveAddressAoiInfo;
    /**
     * Inner route info of the last navi-with-midpoint data, set by updateMapPresenter or
     * drawNaviRoute. It is null when none was given.
     */
    public OrderLanveRoInfo orderLanveRoInfo;

    /**
     * All three are computed once by initDimens. mapPaddingHorizontal is the left and right camera
     * padding. mapAvailableWidth is the screen width left after both side paddings.
     * mapPaddingVertical is the top padding for most camera fits.
     */
    public int mapPaddingHorizontal;
    public int mapAvailableWidth;
    public int mapPaddingVertical;

    /**
     * Passed to the builder as the selected index and to route planning. initRoutePlan runs only
     * when both mapType and pageType are 1. The no-argument constructor leaves both at -1.
     */
    public int mapType = -1;

    public int pageType = -1;
    /**
     * Status bar height. It is the bottom padding in full view, and it is added to the collapsed
     * padding when DetailPageGate disallows the feature. Field initializers run before the
     * constructor body, so initDimens can read this and topInset.
     */
    public final int mapPaddingOffset = StatusBarUtil.getStatusBarHeight(AppContextHolder.getContext());
    public final int topInset = ToolbarLayout.readActionBarHeight(AppContextHolder.getContext());

    /**
     * Read once per instance. Values 1 and 2 select one of two in-app navigation engines in
     * startNavi and the button text in updateNaviTips. Value 0 keeps the in-app navigation entry
     * hidden.
     */
    public final int naviMode = MapNaviManager.INSTANCE.getNaviMode();
    /**
     * Also read once per instance. locationInterval is the update interval in milliseconds. The
     * two distances are strict thresholds in checkArrival: the near one applies to the parking
     * point, the far one to the door point.
     */
    public final long locationInterval = ConfigKeys.getOrderDetailLocationIntervalMs();
    public final long nearArrivalDistance = ConfigKeys.getEnterParkingZoneDistance();
    public final long farArrivalDistance = ConfigKeys.getEnterGateZoneDistance();

    /**
     * Both constructors compute the padding dimensions at once. This works before attachment
     * because the values come only from the application context through AppContextHolder.
     */
    public CollapsibleAMapFragment(int mapType, int pageType) {
        this.mapType = mapType;
        this.pageType = pageType;
        initDimens();
    }

    public CollapsibleAMapFragment() {
        initDimens();
    }

    @Override
    public void updateInfoWindow(View view, boolean b) {
        if (presenter != null && view != null) {
            if (b) {
                presenter.bindView(view);
            } else {
                presenter.setInfoView(view);
            }
        }
    }

    /**
     * Starts in-app navigation for the current order with the engine chosen by naviMode. Any mode
     * other than 1 or 2, or an order that is not an Order, does nothing. isForce is true only
     * after the user confirms restarting a navigation already in progress.
     */
    public final void startNavi(boolean isForce) {
        if (!(order instanceof Order)) {
            return;
        }
        if (this.naviMode == 1) {
            MapNaviManager.INSTANCE.startAmapNavi(isForce, (Order) order);
        } else if (this.naviMode == 2) {
            MapNaviManager.INSTANCE.startBaiduNavi(isForce, (Order) order);
        }
    }

    /**
     * Confirm callback of the navigation-in-progress dialog shown by startNavigation; it forces
     * the restart.
     */
    private void confirmInternalNavi() {
        startNavi(true);
    }

    @Override
    public int createLayoutId() {
        return R.layout.fragment_expandable_map_new;
    }

    @Override
    public void injectMethod() {
        DadaApplication.getInstance().getPresenterComponent().injectAMapFragment(this);
    }

    @Override
    public boolean ifNeedEventBus() {
        return true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        aMap = getMapView().getMap();
        if (aMap == null) {
            getActivity().finish();
            return;
        }

        // getStatusBarHeight returns the host's order count when the host is an
        // OrderCountProvider, otherwise 0. That value becomes bottomPadding, and 0 disables the
        // padding animation.
        setOrderStatus(getStatusBarHeight());

        aMap.setOnMapClickListener(this);

        if (mapCallback != null) {
            mapCallback.onReady();
        }
        // Location updates start only once fine location is granted, and the same grant also asks
        // the host for a route. On refusal the rationale key is recorded and an error dialog is
        // shown, and no location client is created.
        if (getContext() != null) {
            PermissionUtil.requestPermission(
                    (Activity) getContext(),
                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                    AppContextHolder.getContext().getString(R.string.permission_location_dialog_title),
                    AppContextHolder.getContext().getString(R.string.permission_location_dialog_desc),
                    "key_refuse_location_permission",
                    new PermissionUtil.Companion.PermissionListener() {
                        @Override
                        public void onGranted() {
                            refreshRoute();
                            initLocation();
                        }

                        @Override
                        public void onDenied(PermissionSyncDialog permissionSyncDialog) {
                            PermissionUtil.recordRationaleShown("key_refuse_background_location_permission");
                            PermissionUtil.showPermissionErrorDialog(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION, permissionSyncDialog);
                        }
                    },
                    false
            );
        }

        // Both calls run whatever the permission outcome. initRoutePlan reads
        // presenter.getRouteInfo(), so a presenter must already exist whenever its mode checks
        // pass.
        initRoutePlan(orderId);
        updateNavigateButton();
    }

    public final void initRoutePlan(final long id) {
        // Route plan switching is offered only when the feature is enabled and both mapType and
        // pageType are 1.
        if (!RoutePlanHelper.INSTANCE.isRoutePlanEnabled() || this.mapType != 1 || pageType != 1) {
            return;
        }
        // Single-element arrays give RoutePlanHelper mutable state that its view listeners can
        // share. They hold whether a plan was touched and the last touched type, where -1 means
        // none.
        final boolean[] touchPlan = new boolean[]{false};
        final int[] lastTouchType = new int[]{-1};
        if (getView() != null) {
            RoutePlanHelper.INSTANCE.bindPlanViews(
                    (LinearLayout) getView().findViewById(R.id.ll_route_plan),
                    (TextView) getView().findViewById(R.id.tv_route_plan_ride),
                    (TextView) getView().findViewById(R.id.tv_route_plan_walk),
                    (TextView) getView().findViewById(R.id.tv_route_plan_drive),
                    (ImageView) getView().findViewById(R.id.iv_route_plan_arrow),
                    touchPlan,
                    lastTouchType,
                    mapCallback,
                    presenter.getRouteInfo(),
                    id
            );
        }
    }

    @OnClick
    public void zoomIn() {
        if (aMap == null) return;
        if (presenter != null) {
            presenter.setRouteVisible(true);
        }
        aMap.animateCamera(CameraUpdateFactory.zoomIn(), 300L, null);
    }

    @OnClick
    public void zoomOut() {
        if (aMap == null) return;
        if (presenter != null) {
            presenter.setRouteVisible(true);
        }
        aMap.animateCamera(CameraUpdateFactory.zoomOut(), 300L, null);
    }


    @OnClick
    public void onClickExpand() {
        boolean isKing = presenter == null || !presenter.isParkRouteEnabled();
        toggleExpand(false, true, true, isKing, true);
    }

    @OnClick
    public void onClickLocate() {
        AppLogSender.setRealTimeLog("1006432", EventParams.of("orderId", Long.valueOf(orderId))
                .put("orderStatus", Integer.valueOf(orderStatus))
                .put("userLat", Double.valueOf(PhoneInfo.lat))
                .put("userLng", Double.valueOf(PhoneInfo.lng))
                .put("aoiId", Long.valueOf(getAoiId3()))
                .put("workMode", WorkModeUtils.getCurrentWorkMode())
                .getParams()
        );
        // With config 1 the camera only refits the current route. Otherwise the host is asked for
        // a new route and told about the locate action.
        if (RemoteConfig.getInt(OPERATE_REFRESH_LOCATE, 1) == 1) {
            fitBoundsToRoute();
        } else {
            refreshRoute();
            if (mapCallback != null) {
                mapCallback.onLocate();
            }
        }
    }

    @OnClick
    public void onClickNavigate() {
        boolean isSpecialTab = getActivity() instanceof ActivityNewOrderDetail && (WorkModeUtils.isCrowdOrFullTimeMode() || WorkModeUtils.isHotelMode());
        MapNavigator.navigateWithSavedChoice(getActivity(), destCity, destPoiId, destAddress, 0, isSpecialTab, RoutePlanHelper.INSTANCE.resolvePlanType(mapType, presenter.getRouteInfo()), mapType, new MapNavigator.MapChooserListener() {

            @Override
            public void onStart() {
                AppLogSender.setRealTimeLog("1006261", EventParams.create()
                        .put("from", Integer.valueOf(1))
                        .put("orderId", Long.valueOf(orderId))
                        .put("workMode", WorkModeUtils.getCurrentWorkMode())
                        .put("installedMaps", MapNavigator.getAvailableMapTypes())
                        .getParams()
                );
            }

            @Override
            public void onMapLaunched(int mapType, int action) {
                AppLogSender.setRealTimeLog("1006260", EventParams.create()
                        .put("mapType", Integer.valueOf(mapType))
                        .put("workMode", WorkModeUtils.getCurrentWorkMode())
                        .put("from", Integer.valueOf(1))
                        .put("orderId", Long.valueOf(orderId))
                        .put("settingType", Integer.valueOf(action))
                        .getParams()
                );
            }

            @Override
            public void onFinish() {
                AppLogSender.setRealTimeLog("1006262", EventParams.create()
                        .put("workMode", WorkModeUtils.getCurrentWorkMode())
                        .put("from", Integer.valueOf(1))
                        .put("orderId", Long.valueOf(orderId))
                        .put("installedMaps", MapNavigator.getAvailableMapTypes())
                        .getParams()
                );
            }
        });
    }

    @Override
    public void onMapClick(LatLng latLng) {
        boolean isClick = ConfigKeys.isOrderDetailMapGestureLinkageOpen();
        if (mapClickEnabled && (!isClick || !expanded)) {
            DevUtil.d("jdoe", "onMapClick 地图点击");
            toggleExpand(true, true, true, true, !isClick);
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        boolean updateMapLocation = true;
        if (DevUtil.isDebug() || DevUtil.isDebugFromRelease()) {
            String last_dev_lat = DevPrefs.locationPrefs.getString("dev_lat", "");
            String last_dev_lon = DevPrefs.locationPrefs.getString("dev_lng", "");
            if (!TextUtils.isEmpty(last_dev_lat) && !TextUtils.isEmpty(last_dev_lon)) {
                updateMapLocation = false;
                LatLng loc = new LatLng(Double.parseDouble(last_dev_lat), Double.parseDouble(last_dev_lon));
                updateMyLocation(loc);
                checkArrival(loc);
            }

        }

        DevUtil.d("AMap", "onLocationChanged getErrorCode=" + aMapLocation.getErrorCode() +
          ",aMapLocation.getLatitude()=" + aMapLocation.getLatitude() +
          ",aMapLocation.getLongitude()=" + aMapLocation.getLongitude());
        //lat=0&lon=0会打到非洲
        if (updateMapLocation && aMapLocation.getErrorCode() == 0 && aMapLocation.getLatitude() > 2.0) {
            LatLng loc = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            updateMyLocation(loc);
            checkArrival(loc);
        }

        // The failure log uses a different test: a non-zero error code, or a latitude or longitude
        // at or below 0. A fix with error code 0 at latitude 1.5 and longitude 100 is therefore
        // neither applied nor logged.
        if (aMapLocation.getErrorCode() != 0 || aMapLocation.getLatitude() <= 0.0 || aMapLocation.getLongitude() <= 0.0) {
            AppLogSender.sendLogNew(
              1106183,
              JsonUtil2.toJson(EventParams.of("provider", Integer.valueOf(1))
                .put("page", "detail")
                .put("errorCode", Integer.valueOf(aMapLocation.getErrorCode()))
                .put("errorMessage", aMapLocation.getErrorInfo())
                .put("lat", Double.valueOf(aMapLocation.getLatitude()))
                .put("lng", Double.valueOf(aMapLocation.getLongitude()))
                .put("deviceId", AMapLocationClient.getDeviceId(DadaApplication.getInstance().getApplicationContext()))
                .put("curWorkMode", PhoneInfo.curWorkMode)
                .put("isForeGround", Integer.valueOf(PhoneInfo.isForeGround ? 1 : 0))
                .put("isGrantedBackgroundLocation", Integer.valueOf(PhoneInfo.isGrantedForBackgroundLocation))
                .getParams())
            );
        }
    }

    /**
     * Forwards a position to the presenter, and is ignored until a presenter exists.
     */
    public void updateMyLocation(LatLng loc) {
        if (presenter != null) {
            presenter.refreshLocation(loc);
        }
    }

    /**
     * Sends up to three independent logs for a position, all behind one switch. The first is for
     * being inside the area bounds, checked only when the area id is non-zero. The second is for
     * being closer than nearArrivalDistance to a valid recommended parking point, and the third
     * for being closer than farArrivalDistance to the door point. Example: with a near threshold
     * of 50, a distance of 30 logs park info, and exactly 50 does not.
     */
    public final void checkArrival(LatLng loc) {
        if (!MapLoadLogUtil.INSTANCE.isParkingGateLogEnabled()) return;

        if (getAoiId3() != 0L) {
            if (presenter != null && presenter.isInAoiBounds(loc)) {
                MapLoadLogUtil.INSTANCE.logOrderStatus(order, getAoiId3());
            }
        }

        if (presenter != null) {
            DadaLatLng parkPosition = presenter.getRecommendParkingLatLng();
            if (parkPosition != null && parkPosition.isAValidCoordinate()
                    && DistanceCalculator.getLocationDistance(loc.latitude, loc.longitude, parkPosition.getLat(), parkPosition.getLng()) < nearArrivalDistance) {
                MapLoadLogUtil.INSTANCE.logParkInfo(order, presenter.getNaviInfo());
            }
        }

        if (presenter != null) {
            DadaLatLng doorPosition = presenter.getRecommendDoorLatLng();
            if (doorPosition != null && doorPosition.isAValidCoordinate()
                    && DistanceCalculator.getLocationDistance(loc.latitude, loc.longitude, doorPosition.getLat(), doorPosition.getLng()) < farArrivalDistance) {
                MapLoadLogUtil.INSTANCE.logDoorInfo(order, presenter.getNaviInfo());
            }
        }
    }


    /**
     * Makes this fragment the map's location source, then starts continuous high-accuracy updates
     * every locationInterval ms with no address lookup and no mock locations. deactivate runs
     * first so a client from an earlier grant is stopped and destroyed before a new one is made.
     * Any exception is printed and not rethrown.
     */
    public final void initLocation() {
        try {
            aMap.setLocationSource(this);
            deactivate();
            mLocationClient = new AMapLocationClient(DadaApplication.getInstance());
            mLocationClient.setLocationListener(this);
            /**
             * 设置定位参数
             */
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            /**
             * 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
             */
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            /**
             * 设置是否返回地址信息
             */
            mLocationOption.setNeedAddress(false);
            /**
             * 设置是否只定位一次
             */
            mLocationOption.setOnceLocation(false);
            /**
             * 设置是否允许模拟位置
             */
            mLocationOption.setMockEnable(false);
            /**
             * 设置定位间隔,单位毫秒
             */
            mLocationOption.setInterval(locationInterval);
            /**
             * 给定位客户端对象设置定位参数
             */
            mLocationClient.setLocationOption(mLocationOption);
            /**
             * 启动定位
             */
            mLocationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
    }

    @Override
    public void deactivate() {
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(this);
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }

    @Override
    public void setOrder(BaseOrder order) {
        this.order = order;
        updateNaviTips();

        if (order != null) {
            presenter.setStoreSupplierInfo(order.getSupplierInfo());
        }
        DevUtil.d("kzm-trace--->", "高德地图");
    }

    @Override
    public BaseOrder getOrder() {
        return order;
    }

    @Override
    public Integer getOrderStatus() {
        return orderStatus;
    }

    /**
     * Shows the in-app navigation entry and, once per user, a tip. It returns without touching the
     * views while the plugin is enabled, navigation is disabled or there is no order. Otherwise
     * both views are hidden first and shown again only when the order status allows navigation and
     * naviMode is non-zero.
     */
    public final void updateNaviTips() {
        if (PluginStatus.isEnabled()) {
            return;
        }

        if (!MapNaviManager.INSTANCE.isNaviEnabled()) {
            return;
        }

        if (order == null) {
            return;
        }

        boolean isEnable = MapNaviManager.INSTANCE.isNaviStatusAllowed(order.getOrder_status());
        tvInternalNavi.setVisibility(View.GONE);
        llNaviTipsView.setVisibility(View.GONE);
        if (!isEnable || naviMode == 0) {
            return;
        }

        if (naviMode == 1) {
            tvInternalNavi.setText(getString(R.string.navi_amap_text));
        } else if (naviMode == 2) {
            tvInternalNavi.setText(getString(R.string.navi_baidu_text));
        }
        tvInternalNavi.setVisibility(View.VISIBLE);
        tvInternalNavi.setOnClickListener(this::onNaviClick);
        // The two tip variants use separate per-user preference keys, so dismissing one does not
        // dismiss the other. Each flag defaults to true and its dismiss button writes false, so a
        // tip keeps showing until dismissed.
        if (ConfigKeys.isInsideOrderOperateEnabled()) {
            if (SharedPrefs.getInstance().getBoolean("key_internal_navigation_first_tips2_" + Transporter.getUserId(), true)) {
                llNaviTipsView.setVisibility(View.VISIBLE);
                tvNaviTips.setText(getString(R.string.navi_tips_new));
                tvNaviTipsKnow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickGuard.isFastClick(v)) {
                            return;
                        }
                        llNaviTipsView.setVisibility(View.GONE);
                        SharedPrefs.getInstance().putBoolean("key_internal_navigation_first_tips2_" + Transporter.getUserId(), false);
                    }
                });
            }
        } else if (SharedPrefs.getInstance().getBoolean("key_internal_navigation_first_tips_" + Transporter.getUserId(), true)) {
            llNaviTipsView.setVisibility(View.VISIBLE);
            tvNaviTips.setText(getString(R.string.navi_tips));
            tvNaviTipsKnow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickGuard.isFastClick(v)) {
                        return;
                    }

                    llNaviTipsView.setVisibility(View.GONE);
                    SharedPrefs.getInstance().putBoolean("key_internal_navigation_first_tips_" + Transporter.getUserId(), false);
                }
            });
        }
    }

    private void onNaviClick(View v) {
        if (ClickGuard.isFastClick(v)) {
            return;
        }
        startNavigation();
    }

    /**
     * Logs the request, then requires fine location. Without it the permission prompt is shown and
     * the method returns; a grant starts location and a route refresh but not navigation, so the
     * user has to tap again. With permission, navigation already running for this order first asks
     * for confirmation and then forces a restart. Otherwise navigation starts unforced.
     */
    public void startNavigation() {
        AppLogSender.setRealTimeLog("1006630", EventParams.of("orderId", orderId)
            .put("mapViewType", naviMode)
            .put("deviceId", MapNaviManager.INSTANCE.getNaviDeviceId(naviMode))
            .getParams()
        );
        if (!PermissionUtil.isGranted(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
            PermissionUtil.requestPermission(getActivity(),
              android.Manifest.permission.ACCESS_FINE_LOCATION,
              AppContextHolder.getContext().getString(R.string.permission_location_dialog_title),
              AppContextHolder.getContext().getString(R.string.permission_location_dialog_desc),
              "key_refuse_location_permission",
              new PermissionUtil.Companion.PermissionListener() {
                  @Override
                  public void onGranted() {
                      refreshRoute();
                      initLocation();
                  }

                  @Override
                  public void onDenied(PermissionSyncDialog permissionSyncDialog) {
                      PermissionUtil.recordRationaleShown("key_refuse_background_location_permission");
                      PermissionUtil.showPermissionErrorDialog(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION, permissionSyncDialog);
                  }
              },
              false);
            return;
        }
        if (order != null) {
            if (MapNaviManager.INSTANCE.isNaviDoing(order.getId())) {
                OrderDialogs.showNaviDoingDialog(getActivity(), () -> confirmInternalNavi());
            } else {
                startNavi(false);
            }
        }
    }

    /**
     * Only hides the button. Once navigating is set the navigate button goes away, and nothing
     * here shows it again.
     */
    public final void updateNavigateButton() {
        if (navigating) {
            hideNavigateButton();
        }
    }

    @Override
    public void showReceiveAddress(ReceiveAddressAoiInfo receiveInfo) {
        this.receiveAddressAoiInfo = receiveInfo;

        if (presenterBuilder != null) {
            presenterBuilder.setReceiveAddressAoi(receiveInfo);
            View oldInfoView = null;
            if (presenter != null) {
                oldInfoView = presenter.getInfoView();
                presenter.unregisterSensor();
                presenter.onDestroy();
                presenter = null;
            }

            presenter = presenterBuilder.build();

            if (receiveInfo != null) {
                // The view width is set only when there is receive address info to lay out.
                presenter.setViewWidth(mapAvailableWidth);
            }

            if (order != null) {
                presenter.setStoreSupplierInfo(order.getSupplierInfo());
            }

            presenter.attachView(this);
            if (oldInfoView != null) {
                presenter.bindView(oldInfoView);
            }
            presenter.registerSensor();
        }
    }

    /**
     * Adds a marker with the unselected stage icon and attaches the caller's object, so a marker
     * click listener can map the marker back to its data. aMap must be set.
     */
    public Marker addStageMarker(LatLng item, Object object) {
        Marker stageItem = aMap.addMarker(new MarkerOptions().position(item).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_stage_unselected)));
        stageItem.setObject(object);
        return stageItem;
    }

    /**
     * Stores z in zoomHidden and shows the zoom controls when z is true. Passing false does not
     * hide them; it only lets toggleExpand fade them again.
     */
    public void setZoomVisible(boolean z) {
        zoomHidden = z;
        if (z && llMapZoom != null) {
            llMapZoom.setVisibility(View.VISIBLE);
        }
    }

    public int getBottomPadding() {
        return bottomPadding;
    }

    @Override
    public void updateMapPresenter(
        List<RoadArea> roadAreas,
        final DadaLatLng start,
        final DadaLatLng end,
        int paddingH,
        int paddingV,
        List<Integer> passedIndices,
        ReceiveAddressAoiInfo receiveInfo,
        DadaLatLng goalPoint,
        boolean kingMode,
        AoiNaviMidPointAndRouteInfo naviWithMidPointInfo,
        boolean forceTmc,
        int naviType,
        boolean useLastPoint
    ) {
        if (presenter != null) {
            if (!ConfigKeys.isImKingCardClosed()) {
                presenter.setExpanded(forceTmc);
            }
            presenter.unregisterSensor();
            presenter.onDestroy();
            presenterBuilder = null;
            presenter = null;
        }

        this.receiveAddressAoiInfo = receiveInfo;

        // Kept for getOrderLanveRo and for the park-and-door route built just below.
        this.orderLanveRoInfo = naviWithMidPointInfo != null ? naviWithMidPointInfo.getOrderLanveRoInfo() : null;

        presenter = (presenterBuilder = new AMapPresenter.MapBuilder()
            .mapView(getMapView())
            .setStartPoint(start != null ? new LatLng(start.getLat(), start.getLng()) : null)
            .setEndPoint(end != null ? new LatLng(end.getLat(), end.getLng()) : null)
            .setMode(paddingH)
            .setMapMode(paddingV)
            .setRoadAreas(roadAreas)
            .setNaviIndexes(passedIndices)
            .setReceiveAddressAoi(receiveInfo)
            .setSelectedIndex(mapType)
            .setTipView(routePlotNaviTipView)
            .setSenderPoint(AMapLatLngConverter.toAMapLatLng(goalPoint))
            .setHasLanveRo(kingMode)
            .setCourierPoint(orderLanveRoInfo != null ? AMapLatLngConverter.toAMapLatLng(orderLanveRoInfo.getKingGatePoint()) : null)
            .setParkDoorPlan(buildRoute(orderLanveRoInfo))
            .setCourierMode2(forceTmc)
            .setMarkerIndex(naviType)
            .setShowTraffic(useLastPoint)
            .setNaviInfo(naviWithMidPointInfo)).build();

        if (receiveInfo != null) {
            presenter.setViewWidth(mapAvailableWidth);
        }

        if (order != null) {
            presenter.setStoreSupplierInfo(order.getSupplierInfo());
        }

        // attachView runs before registerSensor, the same order every rebuild path uses.
        presenter.attachView(this);
        presenter.registerSensor();
    }

    @Override
    public void showAddressInfo(String time, String city, String adCode) {
        this.destAddress = time;
        this.destCity = city;
        this.destPoiId = adCode;
    }

    @Override
    public void updateAoiInfo(
        Boolean aoiCanOpe,
        Long feedbackId,
        Boolean inTrip,
        Integer list,
        Long aoiId,
        Long feedbackType,
        Boolean finalCandidate,
        AoiNaviMidPointAndRouteInfo gateEntranceInfo
    ) {
        if (orderKingNaviFeedbackView != null) {
            if (aoiCanOpe) {
                orderKingNaviFeedbackView.bindClickListeners(
                    order,
                    feedbackId,
                    list,
                    feedbackType,
                    finalCandidate,
                    gateEntranceInfo
                );
                orderKingNaviFeedbackView.show();
                if (inTrip) {
                    if (list == 2) {
                        AppLogSender.setRealTimeLog(
                          "bKingGuideSurveyEp", EventParams.of("deliveryId", Long.valueOf(orderId))
                            .put("workMode", WorkModeUtils.getCurrentWorkMode())
                            .put("aoi", aoiId).getParams()
                        );
                    } else {
                        AppLogSender.setRealTimeLog(
                          "1006592", EventParams.of("orderId", Long.valueOf(orderId))
                            .getParams()
                        );
                    }
                }
                // 类型 2 以负的订单号记录
                if (list == 2) {
                    // Example: order 12345 with list 2 is cached as -12345, so it cannot clash
                    // with the same order cached under another type.
                    MapKeyCache.INSTANCE.addId(-orderId);
                } else {
                    MapKeyCache.INSTANCE.addId(orderId);
                }
            } else {
                orderKingNaviFeedbackView.hide();
            }
        }
    }

    @Override
    public void dismissLoading() {
        if (presenter != null) {
          dismissDialog();
        }
    }

    @Override
    public boolean isNavigating() {
        return getMapView() == null || getMapView().getMap() == null;
    }

    @Override
    public TextureMapView getMapView() {
        return mMapView;
    }

    /**
     * Returns the host's order count, or 0 when the activity is not an OrderCountProvider.
     * onActivityCreated passes the result to setOrderStatus.
     */
    public int getStatusBarHeight() {
        return this.getActivity() instanceof OrderCountProvider ? ((OrderCountProvider) getActivity()).getOrderCount() : 0;
    }

    @Override
    public boolean isMapLoaded() {
        return expanded;
    }

    public void setOnCameraChangeListener(AMap.OnCameraChangeListener changeListener) {
        if (aMap != null) {
            aMap.setOnCameraChangeListener(changeListener);
        }
    }

    public void setOnMarkerClickListener(AMap.OnMarkerClickListener markerClickListener) {
        // A null listener is ignored rather than clearing one that is already set.
        if (markerClickListener != null && aMap != null) {
            aMap.setOnMarkerClickListener(markerClickListener);
        }
    }

    public void setAnchorImage(int id) {
        ivAnchor.setImageResource(id);
    }

    public void hideAnchor() {
        ViewUtils.invisible(layoutAnchor);
    }

    public void setTipText(String title, String content) {
        tvTipTitle.setText(title);
        tvTipContent.setText(content);
    }

    public void hideAnchorTip() {
        ViewUtils.gone(layoutAnchorTip);
    }

    @Override
    public void setLocateButton(boolean isShow, View.OnClickListener clickListener) {
        ViewUtils.setVisible(tvFindBuilding, isShow);
        if (isShow && clickListener != null) {
            tvFindBuilding.setOnClickListener(clickListener);
        }
    }

    @Override
    public void setLayerVisibility(boolean selfVisible, boolean callerVisible, boolean buildingVisible) {
        if (callerVisible) {
            AppLogSender.setRealTimeLog("1006425", EventParams.of("orderId", Long.valueOf(orderId))
                .put("orderStatus", Integer.valueOf(orderStatus))
                .put("userLat", Double.valueOf(PhoneInfo.lat))
                .put("userLng", Double.valueOf(PhoneInfo.lng))
                .put("aoiId", Long.valueOf(getAoiId3()))
                .put("workMode", WorkModeUtils.getCurrentWorkMode())
                .getParams()
            );
        }
        if (expanded) {
            if (aMap != null && presenter != null) {
                aMap.animateCamera(
                        CameraUpdateFactory.newLatLngBoundsRect(presenter.buildBoundsForMode(selfVisible, buildingVisible).build(),
                                mapPaddingHorizontal,
                                mapPaddingHorizontal,
                                mapPaddingVertical,
                                mapPaddingOffset));
            }
        } else {
            if (aMap != null && presenter != null) {
                aMap.animateCamera(
                        CameraUpdateFactory.newLatLngBoundsRect(presenter.buildBoundsForMode(selfVisible, buildingVisible).build(),
                                mapPaddingHorizontal,
                                mapPaddingHorizontal,
                                mapPaddingVertical,
                                getBottomPaddingForMode()));
            }
        }
    }

    @Override
    public void focusAoi(Long orderId, Integer orderStatus) {
        this.orderId = orderId == null ? -1L : orderId.longValue();
        this.orderStatus = orderStatus == null ? -1 : orderStatus.intValue();
    }

    @Override
    public void refreshRoute() {
        if (mapCallback == null) return;
        if (expanded) {
            mapCallback.onRefreshExpanded();
        } else {
            mapCallback.onRefreshCollapsed();
        }
    }

    @Override
    public void resetMap() {

        boolean finalCandidate = false;
        if (getActivity() instanceof ActivityNewOrderDetail) {
            finalCandidate = ((ActivityNewOrderDetail) getActivity()).isOrderFinal;
        }

        if (expanded) {
            if (aMap != null && presenter != null) {
                aMap.animateCamera(
                  CameraUpdateFactory.newLatLngBoundsRect(
                    presenter.buildRouteBounds(finalCandidate).build(),
                    mapPaddingHorizontal,
                    mapPaddingHorizontal,
                    mapPaddingVertical,
                    mapPaddingOffset)

                );
            }
        } else {
            if (aMap != null && presenter != null) {
                aMap.animateCamera(
                  CameraUpdateFactory.newLatLngBoundsRect(
                    presenter.buildRouteBounds(finalCandidate).build(),
                    mapPaddingHorizontal,
                    mapPaddingHorizontal,
                    mapPaddingVertical,
                    getBottomPaddingForMode()
                  )
                );
            }
        }
    }

    @Override
    public void drawNaviRoute(DadaLatLng center, AoiNaviMidPointAndRouteInfo orderLanveRoInfo) {

        this.orderLanveRoInfo = orderLanveRoInfo != null ? orderLanveRoInfo.getOrderLanveRoInfo() : null;

        LatLng goalPoint = AMapLatLngConverter.toAMapLatLng(center);
        RouteSummary route = buildRoute(this.orderLanveRoInfo);
        LatLng gate = this.orderLanveRoInfo != null ? AMapLatLngConverter.toAMapLatLng(this.orderLanveRoInfo.getKingGatePoint()) : null;

        if (presenterBuilder != null) {
            presenterBuilder.setHasLanveRo(true).setSenderPoint(goalPoint).setCourierPoint(gate).setParkDoorPlan(route).setNaviInfo(orderLanveRoInfo);
        }

        if (presenter != null) {
            // Navi info is pushed to the presenter only when it asks for the parking and gate
            // logic.
            if (orderLanveRoInfo != null && orderLanveRoInfo.runParkingAndGateLogic()) {
              presenter.setNaviInfo(orderLanveRoInfo);
            }

            presenter.setNavigationState(
              goalPoint,
              true,
              route,
              gate
            );

            boolean showParkInfo = orderLanveRoInfo != null && Boolean.TRUE.equals(orderLanveRoInfo.getHasAiGuide());
            // Door markers take precedence: a non-zero hard delivery type refreshes door markers.
            // Only otherwise does the AI guide flag refresh parking markers. The current zoom is
            // passed along, or 0 when no camera position is available.
            if (orderLanveRoInfo != null && orderLanveRoInfo.needHardDeliveryType() != 0) {
                presenter.setAoiNaviInfo(orderLanveRoInfo);
                presenter.refreshDoorMarkers(aMap != null && aMap.getCameraPosition() != null ? aMap.getCameraPosition().zoom : 0f);
            } else if (showParkInfo) {
                presenter.setAoiNaviInfo(orderLanveRoInfo);
                presenter.refreshParkPointMarkers(aMap != null && aMap.getCameraPosition() != null ? aMap.getCameraPosition().zoom : 0f);
            }
        }
    }

    /**
     * Wraps all route points into one Step. Returns null for null info or an empty point list, and
     * leaves the distance unset when none is given. Example: 12 points with distance 240 give a
     * summary of distance 240 holding one 12-point step.
     */
    public final RouteSummary buildRoute(OrderLanveRoInfo route) {
        RouteSummary routeSummary = null;
        if (route != null && CollectionUtils.isNotEmpty(route.getLanveRoPointList())) {
            routeSummary = new RouteSummary();
            if (route.getLanveRoDistance() != null) {
                routeSummary.setDistance(route.getLanveRoDistance().intValue());
            }
            List<Step> steps = new ArrayList<>();
            Step step = new Step(route.getLanveRoPointList());
            steps.add(step);
            routeSummary.setSteps(steps);
        }
        return routeSummary;
    }

    public void hideNavigateButton() {
        ViewUtils.hide(tvNavigate);
    }


    public void hideExpandIcon() {
        ViewUtils.hide(ivExpand);
    }

    public void hideLocateButton() {
        ViewUtils.hide(ivMapLocate);
    }

    /**
     * Area id from the presenter's display info, or 0 when the presenter, the info or the display
     * info is missing. checkArrival treats 0 as no area.
     */
    public final long getAoiId3() {
        return presenter != null && presenter.getAoiInfo() != null && presenter.getAoiInfo().getAoiDisplayInfo() != null ? presenter.getAoiInfo().getAoiDisplayInfo().getAoiId().longValue() : 0L;
    }

    @Override
    public void showBubble(float distance, String buildingNo, Point from) {
        if (getActivity() instanceof BaseOrderDetailActivity) {
            ((BaseOrderDetailActivity) this.getActivity()).reportMapTouch(distance, buildingNo, mMapView, from);
        }
    }

    @Override
    public void setMapCallback(MapFragmentCallback mapCallback) {
        this.mapCallback = mapCallback;
    }

    /**
     * Flips the expanded state, swaps the icon, fades the zoom controls and animates the bottom
     * padding. It returns early while the fragment or activity is going away or the views are
     * unbound. isMapClick picks the log event and isClickExpand picks a 500 ms or instant fade.
     * isClick decides whether to log, force whether the route refreshes when the fade ends, and
     * requestMapZoom whether onExpand is called.
     */
    public final void toggleExpand(boolean isMapClick, boolean isClickExpand, boolean isClick, boolean force, boolean requestMapZoom) {

        if (isDetached() || isRemoving() || getActivity() == null || getActivity().isFinishing())
            return;

        if (ivExpand == null || llMapZoom == null) {
            return;
        }

        boolean isGesture = ConfigKeys.isOrderDetailMapGestureLinkageOpen();
        if (!isGesture) {
            // 手势联动开关关闭时退回到默认逻辑
            force = true;
            requestMapZoom = true;
        }

        if (isClick) {
            // isFullScreen describes the state being entered: 1 when the map is currently
            // collapsed.
            AppLogSender.setRealTimeLog(isMapClick ? "1006431" : "1006430", EventParams.of("orderId", Long.valueOf(orderId))
              .put("orderStatus", Integer.valueOf(orderStatus))
              .put("userLat", Double.valueOf(PhoneInfo.lat))
              .put("userLng", Double.valueOf(PhoneInfo.lng))
              .put("aoiId", Long.valueOf(getAoiId3()))
              .put("workMode", WorkModeUtils.getCurrentWorkMode())
              .put("isFullScreen", Integer.valueOf(expanded ? 0 : 1))
              .getParams());
        }

        // Every toggle clears the host's final-order flag, so onMapLoadEvent camera fits stop
        // being suppressed.
        if (getActivity() instanceof ActivityNewOrderDetail) {
            ((ActivityNewOrderDetail) getActivity()).isOrderFinal = false;
        }

        // A separate final copy is needed because force may be reassigned above, and anonymous
        // listeners can only capture effectively final locals.
        final boolean refreshOnEnd = force;
        if (expanded) {
            if (ivExpand != null) {
                ivExpand.setImageResource(R.drawable.ic_map_expand);
            }
            expanded = false;
            if (!zoomHidden && llMapZoom != null) {
                llMapZoom
                  .animate()
                  .alpha(0.0F)
                  .setDuration(isClickExpand ? 500L : 0L)
                  .setListener(new AnimatorListenerAdapter() {
                      @Override
                      public void onAnimationEnd(Animator animation) {
                          // The view may have been unbound by the time the fade ends.
                          if (llMapZoom == null) return;
                          llMapZoom.setVisibility(View.GONE);
                          if (refreshOnEnd && aMap != null && presenter != null) {
                              refreshRoute();
                          }
                      }
                  })
                  .start();
            }
            // Collapsing always notifies the host; expanding does so only when requestMapZoom is
            // true.
            if (mapCallback != null) {
                mapCallback.onCollapse();
            }
        } else {
            if (ivExpand != null) {
                ivExpand.setImageResource(R.drawable.ic_map_shrink);
            }
            expanded = true;
            if (!zoomHidden && llMapZoom != null) {
                llMapZoom
                  .animate()
                  .alpha(1.0F)
                  .setDuration(isClickExpand ? 500L : 0L)
                  .setListener(new AnimatorListenerAdapter() {
                      @Override
                      public void onAnimationEnd(Animator animation) {
                          if (refreshOnEnd && aMap != null && presenter != null) {
                              refreshRoute();
                          }
                      }

                      @Override
                      public void onAnimationStart(Animator animation) {
                          // Made visible when the animation starts so the fade-in can be seen.
                          llMapZoom.setVisibility(View.VISIBLE);
                      }
                  })
                  .start();
            }
            if (requestMapZoom && mapCallback != null) {
                mapCallback.onExpand();
            }
        }

        // With zero bottom padding there is nothing to animate.
        if (bottomPadding == 0) {
            return;
        }

        // While navigating the padding is left unchanged. Expanding animates from the current
        // padding down to 0, and collapsing from 0 up to bottomPadding, both over 500 ms. Example:
        // with bottomPadding 300, collapsing runs from 0 up to 300.
        if (!navigating) {
            if (expanded) {
                pathAnimator = ValueAnimator.ofInt(clCollapsiblePart.getPaddingBottom(), 0);
            } else {
                pathAnimator = ValueAnimator.ofInt(0, bottomPadding);
            }
            pathAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    ViewGroup collapsiblePart = clCollapsiblePart;
                    // The update listener tolerates the view being unbound during the animation.
                    if (collapsiblePart == null) return;
                    collapsiblePart.setPadding(0, 0, 0, (Integer) animation.getAnimatedValue());
                }
            });
            pathAnimator.setDuration(500L).start();
        }
    }

    @Override
    public void onDestroyView() {
        if (pathAnimator != null && pathAnimator.isRunning()) {
            pathAnimator.cancel();
            pathAnimator.removeAllUpdateListeners();
            pathAnimator = null;
        }

        if (presenter != null) {
            presenter.onDestroy();
        }

        super.onDestroyView();

        if (orderDetailShowExceptionFloatMapView != null) {
            orderDetailShowExceptionFloatMapView.release();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        deactivate();
    }

    @Override
    public void setCompassVisible(boolean visible) {
        if (visible == expanded) return;
        boolean force = presenter == null || !presenter.isParkRouteEnabled();
        toggleExpand(false, false, false, force, true);
    }

    @Override
    public void setScaleVisible(boolean visible) {
        navigating = visible;
    }

    @Override
    public boolean isAoiMode() {
        if (getActivity() instanceof BaseOrderDetailActivity) {
            return ((BaseOrderDetailActivity) getActivity()).isDistanceViewDisabled();
        }
        return false;
    }

    @Override
    public void moveCameraTo(DadaLatLng dadaLatLng) {
        if (presenter != null && presenter.getAMap() != null) {
            presenter.getAMap().moveCamera(CameraUpdateFactory.changeLatLng(AMapLatLngConverter.toAMapLatLng(dadaLatLng)));
        }
    }

    @Override
    public void showAoiBuilding(AoiBuilding building) {
        presenter.updateAoiBuilding(building);
        if (building != null && presenter.getAMap() != null && building.getLocation() != null) {
            presenter.getAMap().moveCamera(CameraUpdateFactory.newLatLng(new LatLng(building.getLocation().getLat(),
                    building.getLocation().getLng())));
            if (!isMapLoaded()) {
                float offset = (DisplayUtils.getScreenHeight(AppContextHolder.getContext()) - DisplayUtils.getStatusBarHeight(AppContextHolder.getContext())) / 4.0F;
                presenter.getAMap().moveCamera(CameraUpdateFactory.scrollBy(0.0F, offset));
            }
        }
    }

    @Override
    public void setMapClickable(boolean isShow) {
        ViewUtils.setVisible(ivMapRefresh, isShow);
        if (isShow) {
            ivMapRefresh.setOnClickListener(this::onRefreshClick);
        }
    }

    private void onRefreshClick(View v) {
        if (ClickGuard.isFastClick(v)) {
            return;
        }
        onLocateRefresh();
    }

    /**
     * Turns park routing off and logs. With config 1 it then asks the host for a new route and
     * notifies it; otherwise it only refits the camera to the route. The two branches are the
     * reverse of onClickLocate's.
     */
    public void onLocateRefresh() {
        if (presenter != null) {
            presenter.disableParkRoute();
        }

        AppLogSender.setRealTimeLog("1006426", EventParams.of("orderId", Long.valueOf(orderId))
          .put("orderStatus", Integer.valueOf(orderStatus))
          .put("userLat", Double.valueOf(PhoneInfo.lat))
          .put("userLng", Double.valueOf(PhoneInfo.lng))
          .put("aoiId", Long.valueOf(getAoiId3()))
          .put("workMode", WorkModeUtils.getCurrentWorkMode())
          .getParams()

        );

        if (RemoteConfig.getInt(OPERATE_REFRESH_LOCATE, 1) == 1) {
            refreshRoute();
            if (mapCallback != null) {
                mapCallback.onLocate();
            }
        } else {
            resetMap();
        }

    }

    /**
     * Turns park routing back on, reversing the first step of onLocateRefresh.
     */
    public void requestRouteRefresh() {
        if (presenter != null) {
            presenter.enableParkRoute();
        }
    }

    public void setMapClickEnabled(boolean enabled) {
        this.mapClickEnabled = enabled;
    }

    /**
     * Both gesture switches are ignored until the map exists.
     */
    public void setScrollEnabled(boolean isScroll) {
        if (aMap != null) {
            aMap.getUiSettings().setScrollGesturesEnabled(isScroll);
        }
    }

    public void setZoomEnabled(boolean isEnabled) {
        if (aMap != null) {
            aMap.getUiSettings().setZoomGesturesEnabled(isEnabled);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (presenter != null) {
            presenter.registerSensor();
            presenter.restoreCameraPosition();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.unregisterSensor();
            presenter.saveCameraPosition();
        }
    }

    @Override
    public void setOrderStatus(int statusBarHeight) {
        bottomPadding = statusBarHeight;
        if (clCollapsiblePart != null) {
            clCollapsiblePart.setPadding(0, 0, 0, statusBarHeight);
        }
    }

    @Subscribe
    public void onPerformInternalNaviEvent(PerformInternalNaviEvent event) {
        startNavigation();
    }

    @Override
    public void setCenter(DadaLatLng center) {
        if (center != null) {
            if (presenterBuilder != null) {
                presenterBuilder.setHasLanveRo(true);
                presenterBuilder.setSenderPoint(AMapLatLngConverter.toAMapLatLng(center));
            }

            if (presenter != null) {
                presenter.onLocationChanged(AMapLatLngConverter.toAMapLatLng(center), true);
            }
        } else {
            if (presenterBuilder != null) {
                presenterBuilder.setHasLanveRo(true);
                presenterBuilder.setSenderPoint(null);
            }

            if (presenter != null) {
                presenter.onLocationChanged(null, true);
            }
        }
    }

    @Override
    public ReceiveAddressAoiInfo getReceiveAddress() {
        return receiveAddressAoiInfo != null ? receiveAddressAoiInfo : null;
    }

    @Override
    public OrderLanveRoInfo getOrderLanveRo() {
        return orderLanveRoInfo != null ? orderLanveRoInfo : null;
    }

    @Override
    public Long getAoiId2() {
        return orderId;
    }

    @Override
    public Boolean checkDistance(Double lat, Double lng) {
        if (lat != null && lng != null) {
            return presenter.isInAoiBounds(new LatLng(lat.doubleValue(), lng.doubleValue()));
        }
        return Boolean.FALSE;
    }

    @Override
    public void clearMarkers() {
        routePlotNaviTipView.setVisibility(View.GONE);
    }

    /**
     * Installs a presenter built elsewhere; it must be non-null. When one was already set, it is
     * destroyed and the builder is cleared as well, so showReceiveAddress will not rebuild until
     * updateMapPresenter makes a new builder.
     */
    public void setPresenter(AMapPresenter presenter) {
        if (this.presenter != null) {
            this.presenter.unregisterSensor();
            this.presenter.onDestroy();
            this.presenterBuilder = null;
            this.presenter = null;
        }
        this.presenter = presenter;
        presenter.attachView(this);
        this.presenter.registerSensor();
    }

    /**
     * Collapsed bottom padding. It is bottomPadding alone when DetailPageGate allows the feature,
     * otherwise bottomPadding plus the status bar height, for example 300 + 72 = 372.
     */
    public final int getBottomPaddingForMode() {
        if(DetailPageGate.isFeatureAllowed()) {
           return getBottomPadding();
        }else {
            return mapPaddingOffset + getBottomPadding();
        }
    }

    /**
     * Horizontal padding is the button margin plus the button width plus 56 px; with 16 and 40
     * that is 112, and a 1080 px screen leaves 1080 - 224 = 856. Vertical padding stacks the
     * status bar, the action bar and 140 px, for example 72 + 168 + 140 = 380.
     */
    public final void initDimens() {
        mapPaddingHorizontal =
            AppContextHolder.getContext().getResources().getDimensionPixelOffset(R.dimen.map_operation_horizontal_margin)
            + AppContextHolder.getContext().getResources().getDimensionPixelOffset(R.dimen.map_operation_btn_width)
            + 56;
        mapAvailableWidth = DisplayUtils.getScreenWidth(AppContextHolder.getContext()) - mapPaddingHorizontal * 2;
        mapPaddingVertical = mapPaddingOffset + topInset + 140;
    }

    @Subscribe
    public void onMapLoadEvent(LatLngBounds.Builder builder) {

        if (!ConfigKeys.isImKingCardClosed()) {
            if (getActivity() instanceof ActivityNewOrderDetail
                    && ((ActivityNewOrderDetail) getActivity()).isOrderFinal) {
                return;
            }
        }

        if (aMap == null) {
            return;
        }
        aMap.animateCamera(
                CameraUpdateFactory.newLatLngBoundsRect(
                        builder.build(),
                        mapPaddingHorizontal,
                        mapPaddingHorizontal,
                        mapPaddingVertical,
                        getBottomPaddingForMode()));
    }

    public void moveCameraToZoom(LatLng latLng, float zoomLevel) {
        if (aMap != null) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel));
        }
    }

    /**
     * Delegates to the presenter's drawCircle, and is ignored without a presenter.
     */
    public void updateRoutePoint(LatLng inputPoint, double maxDistance, int type) {
        if (presenter != null) {
            presenter.drawCircle(inputPoint, maxDistance, type);
        }
    }

    @Override
    public void updateMapPresenterLists(
        List<RoadArea> roadSection,
        final List<DadaLatLng> startPoint,
        final List<DadaLatLng> endPoint,
        int zoomLevel,
        int mapPaddingHorizontal,
        int mapPaddingVertical,
        List<Integer> passedPointList,
        ReceiveAddressAoiInfo receiveInfo,
        List<Integer> routeIndexList) {
        if (this.presenter != null) {
            this.presenter.unregisterSensor();
            this.presenter.onDestroy();
            this.presenterBuilder = null;
            this.presenter = null;
        }
        // This is the multi-point variant. It has no king mode, goal point or navi info, so
        // orderLanveRoInfo keeps its previous value.
        this.presenter = (this.presenterBuilder = new AMapPresenter.MapBuilder()
            .mapView(getMapView())
            .setPathPoints(AMapLatLngConverter.toAMapLatLngs(startPoint))
            .setExtraPoints(AMapLatLngConverter.toAMapLatLngs(endPoint))
            .setMode(mapPaddingHorizontal)
            .setMapMode(mapPaddingVertical)
            .setRoadAreas(roadSection)
            .setNaviIndexes(passedPointList)
            .setMapPadding(zoomLevel)
            .setReceiveAddressAoi(receiveInfo)
            .setSelectedIndex(this.mapType)
            .setTipView(routePlotNaviTipView)
            .setRoadIds(routeIndexList)).build();

        if (receiveInfo != null) {
            this.presenter.setViewWidth(mapAvailableWidth);
        }

        if (this.order != null) {
            this.presenter.setStoreSupplierInfo(this.order.getSupplierInfo());
        }

        this.receiveAddressAoiInfo = receiveInfo;
        this.presenter.attachView(this);
        this.presenter.registerSensor();
    }

    /**
     * Fits the presenter's map bounds with no top padding. The bottom padding again depends on the
     * expanded state.
     */
    public void fitBoundsToRoute() {
        if (expanded) {
            if (aMap != null && presenter != null) {
                aMap.animateCamera(
                        CameraUpdateFactory.newLatLngBoundsRect(
                                presenter.buildMapBounds(false).build(),
                                mapPaddingHorizontal,
                                mapPaddingHorizontal,
                                0,
                                mapPaddingOffset));
            }
        } else {
            if (aMap != null && presenter != null) {
                aMap.animateCamera(
                        CameraUpdateFactory.newLatLngBoundsRect(
                                presenter.buildMapBounds(false).build(),
                                mapPaddingHorizontal,
                                mapPaddingHorizontal,
                                0,
                                getBottomPaddingForMode()));
            }
        }
    }

    /**
     * A presenter must exist.
     */
    public Marker getRouteMarker() {
        return presenter.getInfoMarker();
    }

    /**
     * Ignored until the map exists.
     */
    public void animateCamera(CameraUpdate cameraUpdate) {
        if (aMap == null) {
            return;
        }
        aMap.animateCamera(cameraUpdate);
    }

    @Override
    public void onOrderResult(Order order) {
        if (orderDetailShowExceptionFloatMapView != null) {
            orderDetailShowExceptionFloatMapView.bindOrder(order);
        }
    }

    @Override
    public void takeMapScreenShot(AoiCompletionListener completionListener) {
        aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap, int status) {
                Bitmap croppedBitmap = Bitmap.createBitmap(bitmap, 0, bitmap.getHeight() / 3, bitmap.getWidth(), bitmap.getHeight() / 3);
                File oldTemp = new File(FileUtil.getAutoCacheDir(AppContextHolder.getContext()), "no_building_num_old.jpg");
                Flowable.just(Integer.valueOf(0))
                        .subscribeOn(Schedulers.io())
                        .map(new Function<Integer, Object>() {
                            @Override
                            public Object apply(Integer integer) {
                                BitmapUtils.saveBitmap(oldTemp, croppedBitmap);
                                return new Object();
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .as(CollapsibleAMapFragment.this.bindAutoDisposable())
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) {
                                completionListener.onCompleted();
                            }
                        });
            }

            @Override
            public void onMapScreenShot(Bitmap bitmap) {

            }
        });
    }
}
