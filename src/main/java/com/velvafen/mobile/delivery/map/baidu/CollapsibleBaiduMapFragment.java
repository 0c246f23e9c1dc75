package com.velvafen.mobile.delivery.map.baidu;

import android.Manifest;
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

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.event.PerformInternalNaviEvent;
import com.velvafen.mobile.delivery.navi.utils.MapNaviManager;
import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail;
import com.velvafen.mobile.delivery.order.detail.BaseOrderDetailActivity;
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
import com.velvafen.mobile.delivery.view.RoutePlotNaviTipView;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.DevUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import app.util3.AppContextHolder;
import app.util3.ToolbarLayout;
import com.pelbeza.commons.tools.ChainMap;
import app.util3.DevPrefs;
import app.util3.FileUtil;
import app.util3.BitmapUtils;
import app.util3.StatusBarUtil;
import app.util3.JsonUtil2;
import app.util3.SharedPrefs;
import app.util3.RemoteConfig;
import app.util3.DisplayUtils;
import app.util3.ViewUtils;
import app.delivery.map.presenter.AoiMapView;
import app.delivery.map.presenter.MapFragmentCallback;
import app.map.geo.BaiduLatLngConverter;
import app.map.geo.MapNavigator;
import app.main.biz.core.map.view.BaiduMapOutline;
import app.delivery.map.presenter.baidu.BaseFeedbackFragment;
import app.core.rider.module.order.exception.process.result.OrderResultListener;
import order.detail.view.OrderCountProvider;
import k.i.g.f.w.i.aoidb.AoiCompletionListener;
import app.common.permission.OrderDialogs;
import app.common.permission.PermissionUtil;
import app.common.permission.WorkModeUtils;
import app.config.ConfigKeys;
import app.order.status.DetailPageGate;
import app.order.timer.routeplan.RoutePlanHelper;
import app.common.toggle.PermissionSyncDialog;
import app.plugin2.PluginStatus;
import app.core.click.ClickGuard;

import org.jetbrains.annotations.Nullable;

import org.greenrobot.eventbus.Subscribe;

//百度地图实现混合可折叠地图
public class CollapsibleBaiduMapFragment extends BaseFeedbackFragment implements AoiMapView<BaiduMapOutline>,
        BaiduMap.OnMapClickListener, OrderResultListener {

    /**
     * Destination longitude, latitude and address id, kept as strings by showAddressInfo and
     * passed unchanged to MapNavigator when the navigate button is tapped; they stay null until
     * showAddressInfo runs.
     */
    public String lng;
    public String lat;
    public String addressId;

    /**
     * True while the map is full screen. toggleExpand flips it, and the framing methods,
     * refreshRoute and isMapLoaded all branch on it.
     */
    public boolean expanded = false;
    /**
     * Set by setScaleVisible. When true, checkNavigateButton hides the navigate button and
     * toggleExpand skips the bottom-padding animation.
     */
    public boolean navigateHidden = false;

    /**
     * The bound map view; getMapView returns it, and onActivityCreated takes the BaiduMap from it.
     */
    @BindView(R.id.order_detail_map_baidu)
    public TextureMapView mMapView;

    /**
     * Zoom controls. They fade in on expand and fade out, then go GONE, on collapse, unless
     * zoomHidden is set.
     */
    @BindView(R.id.ll_map_zoom)
    public View llMapZoom;

    /**
     * Host callback set through setMapCallback; it is null-checked at every use because it may be
     * set late or not at all.
     */
    public MapFragmentCallback mapInteractListener;

    /**
     * Shows the expand icon while collapsed and the shrink icon while expanded; toggleExpand swaps
     * them.
     */
    @BindView(R.id.iv_expand)
    public ImageView ivExpand;

    @BindView(R.id.tvNaviTips)
    public TextView tvNaviTips;

    @BindView(R.id.tvNaviTipsKnow)
    public TextView tvNaviTipsKnow;

    /**
     * First-use tip for in-app navigation, shown by initInternalNaviEntry until the user taps its
     * confirm text.
     */
    @BindView(R.id.llNaviTipsView)
    public LinearLayout llNaviTipsView;

    @BindView(R.id.iv_map_locate)
    public ImageView ivMapLocate;

    /**
     * Refresh button; setMapClickable shows it and wires it to onRefreshClick.
     */
    @BindView(R.id.iv_map_refresh)
    public ImageView ivMapRefresh;

    @BindView(R.id.layout_anchor)
    public View layoutAnchor;

    @BindView(R.id.layout_anchor_tip)
    public View layoutAnchorTip;

    @BindView(R.id.iv_anchor)
    public ImageView ivAnchor;

    @BindView(R.id.tv_navigate)
    public View tvNavigate;

    @BindView(R.id.tvInternalNavi)
    public TextView tvInternalNavi;

    /**
     * Its bottom padding mirrors mapPaddingBottom while collapsed and is animated to zero on
     * expand.
     */
    @BindView(R.id.cl_collapse)
    public ConstraintLayout clCollapsiblePart;

    /**
     * Find-building button that setLocateButton shows, hides and wires.
     */
    @BindView(R.id.tv_aoi_find_building)
    public TextView tvFindBuilding;

    /**
     * Passed to every outline builder; clearMarkers hides it.
     */
    @BindView(R.id.routePlotNaviTipView)
    public RoutePlotNaviTipView routePlotNaviTipView;

    /**
     * Receives pushed orders in onOrderResult and is released after the view is destroyed.
     */
    @BindView(R.id.orderDetailShowExceptionFloatMapView)
    public OrderDetailShowExceptionFloatMapView orderDetailShowExceptionFloatMapView;

    @BindView(R.id.tv_tip_title)
    public TextView tvTipTitle;

    @BindView(R.id.tv_tip_content)
    public TextView tvTipContent;

    /**
     * Taken from mMapView in onActivityCreated, so it is null before that and most users check for
     * null.
     */
    public BaiduMap baiduMap;

    /**
     * Bottom padding set through setOrderStatus. Zero disables the padding animation in
     * toggleExpand, and the value also feeds getCollapsedBottomPadding.
     */
    public int mapPaddingBottom = 0;

    /**
     * When true, toggleExpand leaves the zoom controls alone, and so never reaches the
     * refreshRoute calls that run when their fade ends.
     */
    public boolean zoomHidden = false;

    //轨迹轮廓图 构建器
    public BaiduMapOutline mapOutline;
    /**
     * Kept after build so that showReceiveAddress and setCenter can change one input and rebuild
     * or update; null until one of the updateMapPresenter methods runs.
     */
    public BaiduMapOutline.Builder outlineBuilder;
    /**
     * Created by startLocation and stopped with its listener unregistered in onDestroy.
     */
    public LocationClient locationClient;
    /**
     * Most recent bottom-padding animation; onDestroyView cancels it if it is still running.
     */
    public ValueAnimator paddingAnimator;
    /**
     * Kept so onDestroy can unregister the same instance that was registered.
     */
    public MyLocationListener locationListener;

    /**
     * Set by setOrder. Navigation acts only when it is an Order, and its supplier info is copied
     * into each new outline.
     */
    public BaseOrder order;

    /**
     * Both stay -1 until focusAoi sets them; they appear in every log payload, and orderId is
     * passed to the route plan.
     */
    public long orderId = -1L;
    public int orderStatus = -1;
    /**
     * bizType and sid come from the constructor; initRoutePlan binds the route plan views only
     * when both equal 1.
     */
    public int bizType = -1;
    public int sid = -1;
    /**
     * When false, map taps no longer toggle full screen.
     */
    public boolean interactiveMode = true;
    /**
     * horizontalPadding, topPadding and outlineWidth are pixel values computed once by
     * initMargins.
     */
    public int horizontalPadding;
    public int topPadding;
    public int outlineWidth;
    public ReceiveAddressAoiInfo receiveAddressAoiInfo;
    /**
     * Taken from the mid-pick route info in drawNaviRoute and updateMapPresenter, and null when no
     * route info is given; getOrderLanveRo returns it.
     */
    public OrderLanveRoInfo orderLanveRoInfo;
    /**
     * Status bar height. It is the bottom camera padding when expanded and is added to the
     * collapsed padding when DetailPageGate disallows the feature.
     */
    public final int bottomInset = StatusBarUtil.getStatusBarHeight(AppContextHolder.getContext());
    /**
     * Action bar height, part of topPadding.
     */
    public final int topInset = ToolbarLayout.readActionBarHeight(AppContextHolder.getContext());
    /**
     * Values of mapViewType that select the first or the second navigation provider in performNavi
     * and initInternalNaviEntry; any other value starts no navigation.
     */
    private static final int navi_type_amap = 1;
    private static final int navi_type_baidu = 2;
    //百度地图定位间隔（毫秒）
    public final long locationInterval = ConfigKeys.getOrderDetailLocationIntervalMs();
    /**
     * Read once at construction. Zero keeps the in-app navigation entry hidden.
     */
    public final int mapViewType = MapNaviManager.INSTANCE.getMapViewType();

    @Override
    public boolean isNavigating() {
        // Returns true only when the map view or its BaiduMap is absent, for example before view
        // binding; it returns false whenever a map exists.
        return getMapView() == null || getMapView().getMap() == null;
    }

    @Override
    public int createLayoutId() {
        return R.layout.fragment_expandable_map_bd_new;
    }

    @Override
    public void injectMethod() {
        DadaApplication.getInstance().getPresenterComponent().injectBaiduMapFragment(this);
    }

    /**
     * initMargins runs here, before any view exists, so the margins come from the application
     * context and the full screen width.
     */
    public CollapsibleBaiduMapFragment(int bizType, int sid) {
        this.bizType = bizType;
        this.sid = sid;
        initMargins();
    }

    @OnClick(R.id.iv_expand)
    public void onClickExpand() {
        // Passes canMinimize false, so this logs the enlarge-button event id rather than the
        // map-tap one, and toggles with animation.
        toggleExpand(false, true, true);
    }

    /**
     * Example: status bar 72 px and mapPaddingBottom 300 px give 372 when the gate disallows the
     * feature and 300 when it allows it.
     */
    public final int getCollapsedBottomPadding() {
        if (DetailPageGate.isFeatureAllowed()) {
            return getMapPaddingBottom();
        } else {
            return bottomInset + getMapPaddingBottom();
        }
    }

    /**
     * Example: margin 16 px and button width 40 px give horizontalPadding 16+40+56=112; on a 1080
     * px screen outlineWidth is 1080-224=856; with status bar 72 and action bar 168, topPadding is
     * 72+168+140=380. The 56 and 140 are added as raw pixels.
     */
    public final void initMargins() {
        horizontalPadding = AppContextHolder.getContext().getResources().getDimensionPixelOffset(R.dimen.map_operation_horizontal_margin) +
                AppContextHolder.getContext().getResources().getDimensionPixelOffset(R.dimen.map_operation_btn_width) + 56;

        outlineWidth = DisplayUtils.getScreenWidth(AppContextHolder.getContext()) - horizontalPadding * 2;

        topPadding = bottomInset + topInset + 140;
    }

    /**
     * The fast-click guard drops rapid repeat taps. Under the remote flag's default value 1,
     * refresh asks the host to reload and relocate; any other value only reframes the map.
     */
    private void onRefreshClick(View view) {
        if (ClickGuard.isFastClick(view)) {
            return;
        }
        AppLogSender.setRealTimeLog("1006426", ChainMap.create("orderId",
                orderId).put("orderStatus", orderStatus).put("userLat", PhoneInfo.lat).put("userLng",
                PhoneInfo.lng).put("aoiId", getAoiId()).put("workMode", WorkModeUtils.getCurrentWorkMode()).map());
        int expense = RemoteConfig.getInt("a_order_detail_locate_refresh_logic_change", 1);
        if (expense == 1) {
            refreshRoute();
            if (mapInteractListener != null) {
                mapInteractListener.onLocate();
            }
        } else {
            resetMap();
        }
    }

    /**
     * This mirrors onRefreshClick with the roles swapped: under flag 1 locate just frames the
     * locate bounds, and otherwise it does the reload-and-relocate work that refresh does under
     * flag 1.
     */
    @OnClick(R.id.iv_map_locate)
    public void onClickLocate() {
        AppLogSender.setRealTimeLog("1006432", ChainMap.create("orderId",
                orderId).put("orderStatus", orderStatus).put("userLat", PhoneInfo.lat).put("userLng", PhoneInfo.lng).put("aoiId", getAoiId()).put("workMode", WorkModeUtils.getCurrentWorkMode()).map());
        int expense = RemoteConfig.getInt("a_order_detail_locate_refresh_logic_change", 1);
        if (expense == 1) {
            zoomToLocateBounds();
        } else {
            refreshRoute();
            if (mapInteractListener != null) {
                mapInteractListener.onLocate();
            }
        }
    }

    /**
     * Walks outline, receive-address info and display info, and returns 0 when any link is
     * missing; only the log payloads use it.
     */
    public final long getAoiId() {
        if (mapOutline != null && mapOutline.getReceiveAddressAoiInfo() != null && mapOutline.getReceiveAddressAoiInfo().getAoiDisplayInfo() != null) {
            return mapOutline.getReceiveAddressAoiInfo().getAoiDisplayInfo().getAoiId();
        }
        return 0l;
    }

    /**
     * Called after the user confirms in the already-navigating dialog, so navigation restarts even
     * though one is in progress.
     */
    private void forceInternalNavi() {
        performNavi(true);
    }

    /**
     * One-way: it can hide the navigate button but never shows it again.
     */
    public final void checkNavigateButton() {
        if (navigateHidden) {
            hideNavigateButton();
        }
    }

    /**
     * A BaseOrder that is not an Order, or a mapViewType other than the two provider values, does
     * nothing.
     */
    public final void performNavi(boolean forceUse) {
        if (!(order instanceof Order)) {
            return;
        }

        Order order = (Order) this.order;
        if (mapViewType == navi_type_amap) {
            MapNaviManager.INSTANCE.startAmapNavi(forceUse, order);
        } else if (mapViewType == navi_type_baidu) {
            MapNaviManager.INSTANCE.startBaiduNavi(forceUse, order);
        }
    }

    public void hideNavigateButton() {
        ViewUtils.gone(tvNavigate);
    }

    public int getMapPaddingBottom() {
        return mapPaddingBottom;
    }

    /**
     * Stores the value as the map's bottom padding and applies it to the collapsible part right
     * away if it is bound; later it drives collapsed framing and the expand animation.
     */
    @Override
    public void setOrderStatus(int bottomPadding) {
        this.mapPaddingBottom = bottomPadding;
        if (clCollapsiblePart != null) {
            clCollapsiblePart.setPadding(0, 0, 0, bottomPadding);
        }
    }

    @Override
    public void setScaleVisible(boolean show) {
        // Only records the flag; it takes effect in checkNavigateButton and in the next
        // toggleExpand.
        navigateHidden = show;
    }

    @Override
    public void setCompassVisible(boolean expand) {
        // Moves the expansion state to the requested value without animation or logging, and
        // returns early if the state already matches.
        if (expand == expanded) {
            return;
        }
        toggleExpand(false, false, false);
    }

    /**
     * Crops the middle third of the snapshot: for a 900 px tall bitmap it keeps rows 300 to 599.
     * The rows left over when the height is not a multiple of three are dropped from the bottom.
     */
    private void saveScreenShot(AoiCompletionListener callback, Bitmap bitmap) {
        int heightOffset = bitmap.getHeight() / 3;
        Bitmap logoBitmap = Bitmap.createBitmap(bitmap, 0, heightOffset,
                bitmap.getWidth(), bitmap.getHeight() / 3);

        // Always writes the same file name in the cache dir, so each screenshot overwrites the
        // previous one.
        File file = new File(FileUtil.getAutoCacheDir(AppContextHolder.getContext()), "no_building_num_old.jpg");

        // The single emitted value only triggers the work: saving runs on the io scheduler and the
        // callback on the main thread, and bindAutoDisposable ties the subscription to the
        // fragment's lifecycle.
        Flowable.just(0)
                .subscribeOn(Schedulers.io())
                .map(integer -> {
                    BitmapUtils.saveBitmap(file, logoBitmap);
                    return new Object();
                }).observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDisposable())
                .subscribe(o1 -> callback.onCompleted());

    }

    /**
     * Frames the outline's locate bounds with no top padding; only the bottom padding differs
     * between expanded (status bar height) and collapsed (getCollapsedBottomPadding). It does
     * nothing until both the map and the outline exist.
     */
    public void zoomToLocateBounds() {
        if (expanded) {
            if (baiduMap == null || mapOutline == null) {
                return;
            }

            LatLngBounds.Builder formatter = mapOutline.getLocateBoundsBuilder();

            int paddingLeft = horizontalPadding;

            int paddingTop = 0;

            int paddingRight = horizontalPadding;
            int paddingBottom = bottomInset;

            // newLatLngZoom picks the centre and zoom that fit the bounds inside the view minus
            // these paddings.
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(formatter.build(), paddingLeft,
                    paddingTop, paddingRight, paddingBottom));
        } else {
            if (baiduMap == null || mapOutline == null) {
                return;
            }

            LatLngBounds.Builder formatter = mapOutline.getLocateBoundsBuilder();

            int paddingLeft = horizontalPadding;

            int paddingTop = 0;

            int paddingRight = horizontalPadding;
            int paddingBottom = getCollapsedBottomPadding();

            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(formatter.build(), paddingLeft,
                    paddingTop, paddingRight, paddingBottom));
        }
    }

    private void onInternalNaviClick(View v) {
        if (ClickGuard.isFastClick(v)) {
            return;
        }
        startInternalNavi();
    }

    /**
     * Logs the attempt with the provider device id first. Without fine location it requests
     * permission and returns; the grant path refreshes the route and starts location updates
     * rather than navigating.
     */
    public void startInternalNavi() {
        ChainMap params = ChainMap.create("orderId", orderId).put("mapViewType", mapViewType);

        MapNaviManager mapNaviManager = MapNaviManager.INSTANCE;

        AppLogSender.setRealTimeLog("1006630", params.put("deviceId", mapNaviManager.getDeviceId(mapViewType)).map());

        if (!PermissionUtil.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            PermissionUtil.requestPermission(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    AppContextHolder.getContext().getString(R.string.permission_location_dialog_title),
                    AppContextHolder.getContext().getString(R.string.permission_location_dialog_desc),
                    "key_refuse_location_permission", new PermissionUtil.Companion.PermissionListener() {
                        @Override
                        public void onGranted() {
                            refreshRoute();
                            startLocation();
                        }

                        @Override
                        public void onDenied(PermissionSyncDialog dialog) {
                            // The rationale is recorded under the background-location key even
                            // though fine location was requested.
                            PermissionUtil.recordRationaleShown("key_refuse_background_location_permission");
                            PermissionUtil.showPermissionErrorDialog(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION, dialog);
                        }
                    }, false);
            return;
        }
        // With no order nothing happens. If this order is already navigating, a dialog asks first,
        // and confirming forces a restart through forceInternalNavi.
        if (order != null) {
            if (mapNaviManager.isOrderNavigating(order.getId())) {
                OrderDialogs.showNaviDoingDialog(getActivity(), () -> forceInternalNavi());
            } else {
                //直接使用无参导航，弹窗导航选择
                performNavi(false);
            }
        }
    }

    @OnClick(R.id.tv_navigate)
    public void onClickNavigate() {

        // True only on ActivityNewOrderDetail in crowd, full-time or hotel work mode.
        boolean isRootInstance = (getActivity() instanceof ActivityNewOrderDetail) && (WorkModeUtils.isCrowdOrFullTimeMode() || WorkModeUtils.isHotelMode());

        // mapOutline must already be built here, because its route plan data selects the plan type
        // together with bizType.
        MapNavigator.navigateWithSavedChoice(getActivity(), lat, lng, addressId, 0, isRootInstance,
                RoutePlanHelper.INSTANCE.resolvePlanType(this.bizType, mapOutline.getRoutePlanData()), this.bizType, new MapNavigator.MapChooserListener() {
                    @Override
                    public void onStart() {

                        // The three callbacks log chooser start, app launch and finish, each
                        // tagged with from 1 and the order id.
                        AppLogSender.setRealTimeLog("1006261", ChainMap.create().put("from", 1)
                                .put("orderId", orderId).put("workMode", WorkModeUtils.getCurrentWorkMode()).put("installedMaps", MapNavigator.getAvailableMapTypes()).map());
                    }

                    @Override
                    public void onMapLaunched(int mapType, int settingType) {

                        AppLogSender.setRealTimeLog("1006260", ChainMap.create().put("mapType", mapType).put("workMode", WorkModeUtils.getCurrentWorkMode()).put("from", 1)
                                .put("orderId", orderId).put("settingType", settingType).map());
                    }

                    @Override
                    public void onFinish() {

                        AppLogSender.setRealTimeLog("1006262", ChainMap.create().put("workMode", WorkModeUtils.getCurrentWorkMode()).put("from", 1)
                                .put("orderId", orderId).put("installedMaps", MapNavigator.getAvailableMapTypes()).map());
                    }
                });
    }

    /**
     * Static and holding only a WeakReference, so the registered listener keeps no strong
     * reference to the fragment; callbacks that arrive after the fragment is collected return at
     * once.
     */
    public static class MyLocationListener extends BDAbstractLocationListener {
        public WeakReference<CollapsibleBaiduMapFragment> fragmentRef;

        public MyLocationListener(CollapsibleBaiduMapFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // 非空判断
            CollapsibleBaiduMapFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            // In debug builds with both dev_lat and dev_lng saved, the stored point replaces the
            // real fix on the map; a non-numeric stored value makes Double.parseDouble throw.
            boolean isNeedLocation = true;
            //只做本地调试
            if (DevUtil.isDebug() || DevUtil.isDebugFromRelease()) {
                String devLat = DevPrefs.preferences.getString("dev_lat", "");
                String devLng = DevPrefs.preferences.getString("dev_lng", "");
                if (!TextUtils.isEmpty(devLat) && !TextUtils.isEmpty(devLng)) {
                    //本地调试采用假定位
                    isNeedLocation = false;
                    fragment.updateMyLocation(new LatLng(Double.parseDouble(devLat), Double.parseDouble(devLng)));
                }
            }
            DevUtil.d("BaiduMap", "onReceiveLocation locType=" + bdLocation.getLocType()
                    + ",bdLocation.getLatitude()=" + bdLocation.getLatitude() + ",bdLocation.getLongitude()=" + bdLocation.getLongitude());
            if (isNeedLocation) {
                // Only GPS and network fix types move the marker; every other type, including
                // failures, leaves the map as it is.
                if (bdLocation.getLocType() == BDLocation.TypeGpsLocation || bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
                    fragment.updateMyLocation(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()));
                }
            }

            // Because && binds tighter than ||, this logs when the type is neither GPS nor
            // network, or when either coordinate is zero or negative; for example a GPS fix at
            // latitude 0 is logged. It runs even when a fake debug position was used.
            if (bdLocation.getLocType() != BDLocation.TypeGpsLocation && bdLocation.getLocType() != BDLocation.TypeNetWorkLocation
                    || bdLocation.getLatitude() <= 0 || bdLocation.getLongitude() <= 0) {
                AppLogSender.sendLogNew(1106183,
                        JsonUtil2.toJson(ChainMap.create("provider", 3)
                                .put("page", "detail")
                                .put("errorCode", bdLocation.getLocType())
                                .put("errorMessage", bdLocation.getLocTypeDescription())
                                .put("lat", bdLocation.getLatitude())
                                .put("lng", bdLocation.getLongitude())
                                .put("curWorkMode", PhoneInfo.curWorkMode)
                                .put("isForeGround", PhoneInfo.isForeGround ? 1 : 0)
                                .put("isGrantedBackgroundLocation", PhoneInfo.isGrantedForBackgroundLocation)
                                .map()));
            }
        }

    }

    /**
     * The early returns leave the entry and tip views as they were. Past them, both views are
     * hidden first so that a status change can remove an entry shown before.
     */
    public final void initInternalNaviEntry() {
        if (PluginStatus.isEnabled()) {
            return;
        }
        if (!MapNaviManager.INSTANCE.isInternalNaviEnabled()) {
            return;
        }
        //订单
        if (order == null) {
            return;
        }

        MapNaviManager mapNaviManager = MapNaviManager.INSTANCE;
        boolean isOrderStatus = mapNaviManager.isNaviOrderStatus(order.getOrder_status());

        // The entry appears only for an order status MapNaviManager accepts and a non-zero map
        // view type.
        boolean firstOpen = isOrderStatus && (mapViewType != 0);

        tvInternalNavi.setVisibility(View.GONE);
        llNaviTipsView.setVisibility(View.GONE);
        if (firstOpen) {
            //【站内导航入口】
            if (mapViewType == navi_type_amap) {
                tvInternalNavi.setText(getString(R.string.navi_amap_text));
            } else if (mapViewType == navi_type_baidu) {
                tvInternalNavi.setText(getString(R.string.navi_baidu_text));
            }
            tvInternalNavi.setVisibility(View.VISIBLE);
            tvInternalNavi.setOnClickListener(this::onInternalNaviClick);
            //【站内导航提示】
            if (ConfigKeys.isInsideOrderOperateEnabled()) {
                boolean  isNaviNewTips = SharedPrefs.getInstance().getBoolean("key_internal_navigation_first_tips2_" + Transporter.getUserId(), true);
                if (isNaviNewTips) {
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
            } else {
                boolean  isNaviCurTips = SharedPrefs.getInstance().getBoolean("key_internal_navigation_first_tips_" + Transporter.getUserId(), true);
                if (isNaviCurTips) {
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
        }
    }

    @Override
    public void dismissLoading() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Everything below needs the BaiduMap, so the activity finishes if the map could not be
        // created.
        super.onActivityCreated(savedInstanceState);
        baiduMap = getMapView().getMap();

        if (baiduMap == null) {
            getActivity().finish();
            return;
        }

        // The initial bottom padding is whatever the host's getOrderCount returns, or 0 for hosts
        // without OrderCountProvider.
        setOrderStatus(getActivityMapPadding());

        baiduMap.setOnMapClickListener(this);
        if (mapInteractListener != null) {
            // onReady fires before permission handling, so the host may push map data before
            // location starts.
            mapInteractListener.onReady();
        }

        if (getContext() != null) {
            // Location updates start only from the grant callback, so nothing is tracked while
            // permission is denied.
            PermissionUtil.requestPermission((Activity) getContext(), Manifest.permission.ACCESS_FINE_LOCATION,
                    AppContextHolder.getContext().getString(R.string.permission_location_dialog_title),
                    AppContextHolder.getContext().getString(R.string.permission_location_dialog_desc),
                    "key_refuse_location_permission", new PermissionUtil.Companion.PermissionListener() {
                        @Override
                        public void onGranted() {
                            refreshRoute();
                            startLocation();
                        }

                        @Override
                        public void onDenied(PermissionSyncDialog dialog) {
                            PermissionUtil.recordRationaleShown("key_refuse_background_location_permission");
                            PermissionUtil.showPermissionErrorDialog(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION, dialog);
                        }
                    }, false);
        }

        // initRoutePlan reads mapOutline when bizType and sid are both 1, so an outline must exist
        // by then in that case.
        initRoutePlan(orderId);

        checkNavigateButton();
    }

    /**
     * Returns the host's order count when it implements OrderCountProvider, otherwise 0;
     * onActivityCreated uses it as bottom padding.
     */
    public int getActivityMapPadding() {
        if (getActivity() instanceof OrderCountProvider) {
            return ((OrderCountProvider) getActivity()).getOrderCount();
        }
        return 0;
    }

    @Override
    public boolean ifNeedEventBus() {
        return true;
    }

    @Override
    public void setMapCallback(MapFragmentCallback mapInteractListener) {
        this.mapInteractListener = mapInteractListener;
    }

    @Override
    public boolean isAoiMode() {
        // Delegates to the detail activity's isDistanceViewDisabled; any other host gives false.
        if (getActivity() instanceof BaseOrderDetailActivity) {
            return ((BaseOrderDetailActivity) getActivity()).isDistanceViewDisabled();
        }
        return false;
    }

    @Override
    public void setLayerVisibility(boolean showMapBottomReceipt, boolean needAnim,
                   boolean needTopPadding) {
        // needAnim only decides whether to log here; the camera change itself is applied without
        // animation options.
        if (needAnim) {
            AppLogSender.setRealTimeLog("1006425", ChainMap.create("orderId",
                    orderId).put("orderStatus", orderStatus).put("userLat", PhoneInfo.lat).put("userLng",
                    PhoneInfo.lng).put("aoiId", getAoiId()).put("workMode", WorkModeUtils.getCurrentWorkMode()).map());
        }
        // Both branches frame the outline bounds for the given receipt flag with topPadding at the
        // top; only the bottom padding differs, status bar height when expanded and
        // getCollapsedBottomPadding when collapsed.
        if (expanded) {
            //全屏状态
            if (baiduMap == null || mapOutline == null) {
                return;
            }

            LatLngBounds.Builder formatter = mapOutline.getBoundsBuilder(showMapBottomReceipt);

            int paddingLeft = horizontalPadding;

            int paddingTop = topPadding;

            int paddingRight = horizontalPadding;
            int paddingBottom = bottomInset;

            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(formatter.build(),
                    paddingLeft, paddingTop, paddingRight, paddingBottom));
        } else {
            //非全屏状态
            if (baiduMap == null || mapOutline == null) {
                return;
            }

            LatLngBounds.Builder formatter = mapOutline.getBoundsBuilder(showMapBottomReceipt);
            int paddingLeft = horizontalPadding;

            int paddingTop = topPadding;

            int paddingRight = horizontalPadding;
            int paddingBottom = getCollapsedBottomPadding();

            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(formatter.build(),
                    paddingLeft, paddingTop, paddingRight, paddingBottom));
        }
    }

    @Override
    public void resetMap() {
        // Same framing as setLayerVisibility, but over the outline's refresh bounds.
        if (expanded) {
            //全屏状态
            if (baiduMap == null || mapOutline == null) {
                return;
            }

            LatLngBounds.Builder formatter = mapOutline.getRefreshBoundsBuilder();
            int paddingLeft = horizontalPadding;

            int paddingTop = topPadding;

            int paddingRight = horizontalPadding;
            int paddingBottom = bottomInset;

            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(formatter.build(),
                    paddingLeft, paddingTop, paddingRight, paddingBottom));

        } else {
            //非全屏状态
            if (baiduMap == null || mapOutline == null) {
                return;
            }

            LatLngBounds.Builder formatter = mapOutline.getRefreshBoundsBuilder();
            int paddingLeft = horizontalPadding;
            int paddingTop = topPadding;

            int paddingRight = horizontalPadding;
            int paddingBottom = getCollapsedBottomPadding();

            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(formatter.build(),
                    paddingLeft, paddingTop, paddingRight, paddingBottom));
        }
    }

    /**
     * Each call builds a new client and listener with continuous high-accuracy updates and GPS on;
     * any exception during setup is caught, which leaves location updates off.
     */
    public final void startLocation() {
        try {
            locationClient = new LocationClient(DadaApplication.getInstance());
            locationListener = new MyLocationListener(this);
            locationClient.registerLocationListener(locationListener);

            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            //可选，是否需要地址信息，默认为不需要，即参数为false
            //如果开发者需要获得当前点的地址信息，此处必须为true
            option.setIsNeedAddress(false);
            option.setOnceLocation(false);
            // With once-location off, this is the repeat period; for example a 5000 ms interval
            // gives a fix about every five seconds.
            option.setScanSpan((int) locationInterval);
            option.setOpenGps(true);
            locationClient.setLocOption(option);
            locationClient.start();

        } catch (Exception e) {
        }

    }

    /**
     * Does nothing when route planning is disabled, when bizType and sid are not both 1, or before
     * the view exists.
     */
    public final void initRoutePlan(long orderId) {
        RoutePlanHelper helper = RoutePlanHelper.INSTANCE;

        if (!helper.isRoutePlanEnabled()) {
            return;
        }

        if (bizType == 1 && sid == 1) {

            // Single-element arrays give the helper mutable state shared across the listeners it
            // installs on these views.
            boolean[] onePointClosed = {false};
            int[] askedRouteType = {-1};

            if (getView() == null) {
                return;
            }

            LinearLayout layout = getView().findViewById(R.id.ll_route_plan);
            TextView tvRoutePlanRide = getView().findViewById(R.id.tv_route_plan_ride);
            TextView tvRoutePlanWalk = getView().findViewById(R.id.tv_route_plan_walk);
            TextView tvRoutePlanDrive = getView().findViewById(R.id.tv_route_plan_drive);
            ImageView ivRoutePlanArrow = getView().findViewById(R.id.iv_route_plan_arrow);
            helper.bindPlanViews(layout, tvRoutePlanRide, tvRoutePlanWalk,
                    tvRoutePlanDrive, ivRoutePlanArrow,
                    onePointClosed, askedRouteType, mapInteractListener, mapOutline.getRoutePlanData(), orderId);

        }
    }

    @Override
    public void setLocateButton(boolean needShow, View.OnClickListener listener) {
        // Listeners are attached only when showing, so hiding keeps the previous listener on the
        // invisible view.
        ViewUtils.setVisible(tvFindBuilding, needShow);
        if (needShow && listener != null) {
            tvFindBuilding.setOnClickListener(listener);
        }
    }

    @Override
    public void refreshRoute() {
        // Picks the host's expanded or collapsed refresh by the current state, and does nothing
        // without a callback.
        if (mapInteractListener == null) {
            return;
        }

        if (expanded) {
            mapInteractListener.onRefreshExpanded();
        } else {
            mapInteractListener.onRefreshCollapsed();
        }
    }

    @Override
    public TextureMapView getMapView() {
        return mMapView;
    }

    @Override
    public void setOrder(BaseOrder order) {
        // Copies supplier info into the current outline; outlines built later pick it up in their
        // own build paths. The in-app navigation entry is then re-evaluated for the new order.
        this.order = order;
        DevUtil.d("map-trace--->", "百度地图");
        if (this.order != null && mapOutline != null) {
            mapOutline.setSupplierInfo(this.order.getSupplierInfo());
        }
        initInternalNaviEntry();
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // canMinimize true marks the tap-triggered toggle, which logs a different event id from
        // the expand button.
        if (interactiveMode) {
            toggleExpand(true, true, true);
        }
    }

    /**
     * Returns early when the fragment is detached, removing or without a live activity, or when
     * the views are unbound. It then flips the state, swaps the icon, fades the zoom controls,
     * notifies the host, and finally animates the bottom padding.
     */
    public final void toggleExpand(boolean canMinimize, boolean needAnim, boolean needLog) {
        if (isDetached() || isRemoving() || getActivity() == null || getActivity().isFinishing() ||
                ivExpand == null || llMapZoom == null
                ) {
            return;
        }
        if (needLog) {
            // The isFullScreen value is read before the flip, so it records the state the user is
            // leaving.
            AppLogSender.setRealTimeLog(canMinimize ? "1006431" : "1006430",
                    ChainMap.create("orderId", orderId)
                            .put("orderStatus", orderStatus)
                            .put("userLat", PhoneInfo.lat)
                            .put("userLng", PhoneInfo.lng)
                            .put("aoiId", getAoiId())
                            .put("workMode", WorkModeUtils.getCurrentWorkMode())
                            .put("isFullScreen", !expanded ? 1 : 0)
                            .map());
        }
        if (expanded) {
            //全屏状态,点击缩小事件
            if (ivExpand != null) {
                ivExpand.setImageResource(R.drawable.ic_map_expand);
            }
            expanded = false;
            if (!zoomHidden) {
                // A zero duration still runs onAnimationEnd, so the controls go GONE and the route
                // refreshes even without animation.
                llMapZoom.animate().alpha(0f).setDuration(needAnim ? 500 : 0).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        View view = llMapZoom;
                        if (view == null) {
                            return;
                        }
                        view.setVisibility(View.GONE);
                        refreshRoute();
                    }
                }).start();
            }

            if (mapInteractListener != null) {
                mapInteractListener.onCollapse();
            }
        } else {
            //非全屏状态，点击放大事件
            if (ivExpand != null) {
                ivExpand.setImageResource(R.drawable.ic_map_shrink);
            }
            expanded = true;
            if (!zoomHidden) {
                llMapZoom.animate().alpha(1f).setDuration(needAnim ? 500 : 0).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        llMapZoom.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        refreshRoute();
                    }
                }).start();
            }

            if (mapInteractListener != null) {
                mapInteractListener.onExpand();
            }
        }
        // Example: with mapPaddingBottom 300, expanding animates from the current padding,
        // normally 300, down to 0, and collapsing animates from 0 up to 300, over 500 ms.
        int paddingBottom = mapPaddingBottom;

        if (paddingBottom == 0) {
            return;
        }

        if (navigateHidden) {
            return;
        }

        if (expanded) {
            paddingAnimator = ValueAnimator.ofInt(clCollapsiblePart.getPaddingBottom(), 0);
        } else {
            paddingAnimator = ValueAnimator.ofInt(0, paddingBottom);
        }

        paddingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup layout = clCollapsiblePart;
                if (layout == null) {
                    return;
                }
                // The null check covers updates that arrive after the views are unbound.
                layout.setPadding(0, 0, 0, (int) animation.getAnimatedValue());
            }
        });
        paddingAnimator.setDuration(500).start();
    }

    @Override
    public void drawNaviRoute(DadaLatLng dadaLatLng, AoiNaviMidPointAndRouteInfo
            midPickRouteInfo) {
        // Stores the route info and moves the anchor; setCenter handles a null point as clearing
        // the anchor.
        orderLanveRoInfo = midPickRouteInfo != null ? midPickRouteInfo.getOrderLanveRoInfo() : null;
        setCenter(dadaLatLng);
    }

    @Override
    public void moveCameraTo(DadaLatLng dadaLatLng) {
    }

    @Override
    public void setMapClickable(boolean needShow) {
        // Shows or hides the refresh button; the click handler is attached only when showing.
        ViewUtils.setVisible(ivMapRefresh, needShow);
        if (needShow) {
            ivMapRefresh.setOnClickListener(this::onRefreshClick);
        }
    }

    @Override
    public void updateAoiInfo(Boolean needShow, Long orderId, Boolean needDiffBuild, Integer recordType, Long
            groupId, Long friendGroupId, Boolean isGoHint, AoiNaviMidPointAndRouteInfo
                            midPickRouteInfo) {
    }

    @Override
    public void updateInfoWindow(View v, boolean isPickCodeAddress) {
        // Ignored until an outline exists; the flag decides whether the outline shows or hides the
        // given view.
        if (mapOutline != null && v != null) {
            if (isPickCodeAddress) {
                mapOutline.showAnchorView(v);
            } else {
                mapOutline.hideAnchorView(v);
            }
        }
    }

    @OnClick(R.id.iv_zoom_in)
    public void zoomIn() {
        if (baiduMap != null) {
            if (mapOutline != null) {
                // Marks the zoom as user-chosen on the outline before zooming one level.
                mapOutline.setUserZoomed(true);
            }
            baiduMap.setMapStatus(MapStatusUpdateFactory.zoomIn());
        }
    }

    @OnClick(R.id.iv_zoom_out)
    public void zoomOut() {
        if (baiduMap != null) {
            if (mapOutline != null) {
                mapOutline.setUserZoomed(true);
            }
            baiduMap.setMapStatus(MapStatusUpdateFactory.zoomOut());
        }
    }

    public void setOnMarkerClickListener(BaiduMap.OnMarkerClickListener listener) {
        // A null listener is ignored rather than clearing the existing one, and calls before the
        // map exists have no effect.
        if (listener == null) {
            return;
        }
        if (baiduMap != null) {
            baiduMap.setOnMarkerClickListener(listener);
        }
    }

    @Override
    public void showBubble(float mapRotate, String distanceAndUnit, Point point) {
        // Forwards rotation, distance text and screen point to the detail activity, which shows
        // the report; other hosts ignore it.
        if (getActivity() instanceof BaseOrderDetailActivity) {
            ((BaseOrderDetailActivity) getActivity()).reportMapTouch(
                    mapRotate, distanceAndUnit, mMapView, point);
        }
    }

    @Override
    public void showAddressInfo(String addressId, String lat, String lng) {
        this.lng = lng;
        this.lat = lat;
        this.addressId = addressId;
    }

    /**
     * Destroys any previous outline first so old overlays do not stack, then converts each
     * nullable point to a Baidu LatLng, keeping nulls as null.
     */
    @Override
    public void updateMapPresenter(List<RoadArea> districtMaps, DadaLatLng startLatLng,
                   DadaLatLng endLatLng, int senderReceiptType, int userReceiptType, List<Integer> remindReceiptTypes,
                   ReceiveAddressAoiInfo receiveAddressAoiInfo, DadaLatLng
                           anchorPoiPoint, boolean
                           needDiffBuild, AoiNaviMidPointAndRouteInfo
                           midPickRouteInfo, boolean
                           isShowPickGuide,
                   int collapseIconType, boolean isGoHint
    ) {
        if (this.mapOutline != null) {
            this.mapOutline.clear();
            this.mapOutline.destroy();
            this.outlineBuilder = null;
            this.mapOutline = null;
        }
        this.receiveAddressAoiInfo = receiveAddressAoiInfo;
        orderLanveRoInfo = midPickRouteInfo != null ? midPickRouteInfo.getOrderLanveRoInfo() : null;
        LatLng originLatLng = startLatLng == null ? null : new LatLng(startLatLng.getLat(),
                startLatLng.getLng());
        LatLng destLatLng = endLatLng == null ? null : new LatLng(endLatLng.getLat(),
                endLatLng.getLng());
        LatLng cpLatLng = anchorPoiPoint == null ? null : new LatLng(anchorPoiPoint.getLat(),
                anchorPoiPoint.getLng());

        this.outlineBuilder = new BaiduMapOutline.Builder()
                .mapView(getMapView())
                .startLatLng(originLatLng)
                .endLatLng(destLatLng)
                .senderReceiptType(senderReceiptType)
                .userReceiptType(userReceiptType)
                .roadAreas(districtMaps)
                .remindReceiptTypes(remindReceiptTypes)
                .receiveAddressAoiInfo(receiveAddressAoiInfo)
                .naviTipView(routePlotNaviTipView)
                .bizType(bizType)
                .anchorPoint(cpLatLng)
                .needDiffBuild(needDiffBuild);
        this.mapOutline = this.outlineBuilder.build();
        // The outline width is applied only when receive-address info is present.
        if (receiveAddressAoiInfo != null) {
            this.mapOutline.setOutlineWidth(outlineWidth);
        }
        if (order != null) {
            this.mapOutline.setSupplierInfo(order.getSupplierInfo());
        }

        // attach comes before draw so the outline can reach this fragment while drawing.
        this.mapOutline.attach(this);
        this.mapOutline.draw();
    }

    /**
     * List-based variant: it uses anchor and convex lists, a check type and interest points in
     * place of start, end and anchor points, and it leaves orderLanveRoInfo untouched.
     */
    @Override
    public void updateMapPresenterLists(List<RoadArea> districtMaps, List<DadaLatLng> anchorLatLngs, List<DadaLatLng> convexLatLngs,
                    int checkType, int senderReceiptType, int userReceiptType,
                    List<Integer> remindReceiptTypes, ReceiveAddressAoiInfo receiveAddressAoiInfo,
                    List<Integer> interestPoints) {
        if (this.mapOutline != null) {
            this.mapOutline.clear();
            this.mapOutline.destroy();
            this.outlineBuilder = null;
            this.mapOutline = null;
        }

        this.outlineBuilder = new BaiduMapOutline.Builder()
                .mapView(getMapView())
                .anchorLatLngs(BaiduLatLngConverter.toBaiduLatLngs(anchorLatLngs))
                .convexLatLngs(BaiduLatLngConverter.toBaiduLatLngs(convexLatLngs))
                .checkType(checkType)
                .senderReceiptType(senderReceiptType)
                .userReceiptType(userReceiptType)
                .roadAreas(districtMaps)
                .remindReceiptTypes(remindReceiptTypes)
                .receiveAddressAoiInfo(receiveAddressAoiInfo)
                .naviTipView(routePlotNaviTipView)
                .bizType(bizType)
                .interestPoints(interestPoints);

        this.mapOutline = this.outlineBuilder.build();
        if (receiveAddressAoiInfo != null) {
            this.mapOutline.setOutlineWidth(outlineWidth);
        }
        if (order != null) {
            this.mapOutline.setSupplierInfo(order.getSupplierInfo());
        }
        this.receiveAddressAoiInfo = receiveAddressAoiInfo;

        this.mapOutline.attach(this);
        this.mapOutline.draw();
    }

    @Override
    public void onMapPoiClick(MapPoi mapPoi) {
    }

    @Override
    public void showReceiveAddress(ReceiveAddressAoiInfo receiveAddressAoiInfo) {
        // The field is updated even when nothing can be redrawn; without an existing builder the
        // map is left as it is.
        this.receiveAddressAoiInfo = receiveAddressAoiInfo;
        if (this.outlineBuilder != null) {
            outlineBuilder.receiveAddressAoiInfo(receiveAddressAoiInfo);
            View anchorMarker = null;
            if (this.mapOutline != null) {
                // The anchor view of the old outline is carried over and shown on the rebuilt one,
                // so a pick-code anchor survives the rebuild.
                anchorMarker = this.mapOutline.getAnchorView();
                //消除之前的轮廓图
                this.mapOutline.clear();
                this.mapOutline.destroy();
                this.mapOutline = null;
            }
            this.mapOutline = this.outlineBuilder.build();
            if (receiveAddressAoiInfo != null) {
                this.mapOutline.setOutlineWidth(outlineWidth);
            }
            if (order != null) {
                this.mapOutline.setSupplierInfo(order.getSupplierInfo());
            }
            this.mapOutline.attach(this);
            if (anchorMarker != null) {
                this.mapOutline.showAnchorView(anchorMarker);
            }
            this.mapOutline.draw();
        }
    }

    public void setOnCameraChangeListener(BaiduMap.OnMapStatusChangeListener listener) {
        // Calls before the map exists are ignored.
        if (baiduMap != null) {
            baiduMap.setOnMapStatusChangeListener(listener);
        }
    }

    @Override
    public void showAoiBuilding(AoiBuilding buildingObj) {
        // mapOutline must be non-null here; a null building still reaches selectBuilding before
        // the early return.
        mapOutline.selectBuilding(buildingObj);
        if (buildingObj == null ||
                mapOutline.getBaiduMap() == null ||
                buildingObj.getLocation() == null) {
            return;
        }
        // Centres on the building while keeping the current zoom of the fragment's map.
        mapOutline.getBaiduMap().setMapStatus(MapStatusUpdateFactory.newLatLngZoom(
                new LatLng(buildingObj.getLocation().getLat(),
                        buildingObj.getLocation().getLng()), baiduMap.getMapStatus().zoom));

        //确定锚点在地图上的中心位置
        if (!isMapLoaded()) {
            Point curMapPosition = baiduMap.getMapStatus().targetScreen;
            int mapVisibleHeight = 0;
            if (getActivity() instanceof BaseOrderDetailActivity) {
                mapVisibleHeight = ((BaseOrderDetailActivity) getActivity()).mapPaddingTop;
            }
            //如果锚点不在地图可见区域中部，则需移动地图
            int posY = curMapPosition.y;
            // Example: a visible height of 800 gives a middle band of 200 to 600 exclusive; a posY
            // of 700 is outside it, so the map scrolls by 700-400=300.
            if (posY > mapVisibleHeight / 4 && posY < (mapVisibleHeight / 4 * 3)) {
                return;
            }
            //地图需要移动的距离
            int extraOffset = posY - mapVisibleHeight / 2;
            baiduMap.setMapStatus(MapStatusUpdateFactory.scrollBy(0, extraOffset));
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelling and dropping the listeners stops padding updates once the view is going away.
        if (paddingAnimator != null && paddingAnimator.isRunning()) {
            paddingAnimator.cancel();
            paddingAnimator.removeAllUpdateListeners();
            paddingAnimator = null;
        }
        if (mapOutline != null) {
            mapOutline.destroy();
        }
        try {
            if (llMapZoom != null && llMapZoom.getParent() != null) {
                View anim = llMapZoom;
                if (anim != null && anim.getAnimation() != null) {
                    anim.clearAnimation();
                }
            }
        } catch (Throwable e) {
        }

        // super runs after the map-related cleanup and before the float view is released.
        super.onDestroyView();

        if (orderDetailShowExceptionFloatMapView != null) {
            orderDetailShowExceptionFloatMapView.release();
        }
    }

    @Override
    public void clearMarkers() {
        // Only hides the navigation tip view; outline overlays are not touched.
        routePlotNaviTipView.setVisibility(View.GONE);
    }

    @Override
    public void setCenter(DadaLatLng latLng) {
        // Updating the builder as well as the live outline keeps the anchor when
        // showReceiveAddress rebuilds later; a null point clears it in both.
        if (latLng != null) {
            if (outlineBuilder != null) {
                outlineBuilder.needDiffBuild(true);
                outlineBuilder.anchorPoint(BaiduLatLngConverter.toBaiduLatLng(latLng));
            }
            if (mapOutline != null) {
                mapOutline.updateAnchorPoint(BaiduLatLngConverter.toBaiduLatLng(latLng), true);
            }
        } else {
            if (outlineBuilder != null) {
                outlineBuilder.needDiffBuild(true);
                outlineBuilder.anchorPoint(null);
            }
            if (mapOutline != null) {
                mapOutline.updateAnchorPoint(null, true);
            }
        }
    }

    @Override
    public Long getAoiId2() {
        // Returns the order id set by focusAoi, or -1.
        return orderId;
    }

    @Override
    public Integer getOrderStatus() {
        return orderStatus;
    }

    @Override
    public void focusAoi(Long orderId, Integer status) {
        // Null arguments reset both values to -1.
        this.orderId = orderId == null ? -1 : orderId;
        this.orderStatus = status == null ? -1 : status;
    }

    @Override
    public Boolean checkDistance(Double lat, Double lng) {
        // Null coordinates give false; otherwise mapOutline must exist, and the outline decides
        // whether the point lies inside it.
        if (lat == null || lng == null) {
            return false;
        }
        return mapOutline.isInOutline(new LatLng(lat, lng));
    }

    @Subscribe
    public void onPerformInternalNaviEvent(PerformInternalNaviEvent event) {
        // Lets other screens start in-app navigation through the event bus; ifNeedEventBus returns
        // true.
        startInternalNavi();
    }

    @Subscribe
    public void onMapLoadEvent(LatLngBounds.Builder builder) {
        // Any bounds builder posted on the bus is framed with collapsed padding, whatever the
        // current expansion state.
        if (baiduMap != null) {
            int paddingLeft = horizontalPadding;
            int paddingTop = topPadding;
            int paddingRight = horizontalPadding;
            int paddingBottom = getCollapsedBottomPadding();
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(builder.build(), paddingLeft,
                    paddingTop, paddingRight, paddingBottom));
        }
    }

    @Override
    public OrderLanveRoInfo getOrderLanveRo() {
        return orderLanveRoInfo;
    }

    public void updateMyLocation(LatLng curLatLng) {
        if (mapOutline != null) {
            // Ignored while no outline exists.
            mapOutline.updateMyLocation(curLatLng);
        }
    }

    @Override
    public BaseOrder getOrder() {
        return order;
    }

    @Override
    public ReceiveAddressAoiInfo getReceiveAddress() {
        return receiveAddressAoiInfo;
    }

    @Override
    public boolean isMapLoaded() {
        // Returns the expanded flag, not whether map tiles have loaded.
        return expanded;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapOutline != null) {
            // Redraws and resumes the outline, undoing the clear and pause done in onPause.
            mapOutline.draw();
            mapOutline.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapOutline != null) {
            mapOutline.clear();
            mapOutline.pause();
        }
    }

    @Override
    public void takeMapScreenShot(AoiCompletionListener callback) {
        // Requires baiduMap, so this must not run before onActivityCreated.
        this.baiduMap.snapshot(bitmap -> { // 地图截图
            saveScreenShot(callback, bitmap);
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BaiduMap baiduMap = this.baiduMap;
        if (baiduMap != null) {
            // Turns off the my-location layer, then unregisters the listener and stops the client
            // created by startLocation.
            baiduMap.setMyLocationEnabled(false);
        }
        //百度地图 定位
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }
    }

    @Override
    public void onOrderResult(Order pushMessage) {
        // Forwards the pushed order to the float view while it is bound.
        if (orderDetailShowExceptionFloatMapView != null) {
            orderDetailShowExceptionFloatMapView.bindOrder(pushMessage);
        }
    }
}
