/*
 * Renders one order, or a batch of orders, on a collapsible map fragment and drives the bottom
 * detail panel, the floating distance window and the AOI features: the building-finder dialog, the
 * king-route and find-store-king panels, and the feedback button. A subclass first calls
 * initLayout, which sizes the panels and runs the abstract layout hooks. It then calls
 * setupMapFragment, whose onMapLoaded callback draws the order through renderOrderOnMap and asks
 * the presenter for AOI data. The presenter answers through the OrderDetailView callbacks, such as
 * showReceiveAddress, which stores aoiInfo and refreshes the king-route panel. The fields order,
 * aoiInfo, naviInfo, isInAoi, isInSupplierAoi, supplierLocalLatLng, useSimpleRoute and
 * pickedLatLng are shared between rendering, the distance window and those panels. Methods marked
 * @Subscribe react to arrival, location, find-store-king and gray-degrade events.
 */
package com.velvafen.mobile.delivery.order.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.basic.module.event.ErrorOrderListDetailGrayDegradeEventV2;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.ActivityWebView;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.common.network.interceptor.HeaderEncryptInterceptor;
import com.velvafen.mobile.delivery.event.FindStoreKingOptiEvent;
import com.velvafen.mobile.delivery.event.FinishMytaskEvent;
import com.velvafen.mobile.delivery.event.LocationChangeEvent;
import com.velvafen.mobile.delivery.home.HomeAllTabType;
import com.velvafen.mobile.delivery.im.view.IMIconButton;
import com.velvafen.mobile.delivery.map.gaode.CollapsibleAMapFragment;
import com.velvafen.mobile.delivery.order.detail.aoi.view.FindBuildingDialogContentView;
import com.velvafen.mobile.delivery.order.detail.fragment.FragmentBaseOrderDetailBehind;
import com.velvafen.mobile.delivery.order.detail.fragment.FragmentFinalStateOrderDetailBehind;
import com.velvafen.mobile.delivery.order.detail.fragment.FragmentOrderDetailBehind;
import com.velvafen.mobile.delivery.order.detail.fragment.ThreeLevelScrollBehindFragment;
import com.velvafen.mobile.delivery.order.detail.view.OrderDetailHeaderView;
import com.velvafen.mobile.delivery.order.operation.ActivityCommentInfoList;
import com.velvafen.mobile.delivery.pojo.CommentCheckInfo;
import com.velvafen.mobile.delivery.pojo.FindStoreSupplierInfo;
import com.velvafen.mobile.delivery.pojo.SendAoiArriveShopSuccessEvent;
import com.velvafen.mobile.delivery.pojo.aoi.AoiBuilding;
import com.velvafen.mobile.delivery.pojo.aoi.AoiDisplayInfo;
import com.velvafen.mobile.delivery.pojo.aoi.AoiGateInfo;
import com.velvafen.mobile.delivery.pojo.aoi.AoiNaviMidPointAndRouteInfo;
import com.velvafen.mobile.delivery.pojo.aoi.KingPathInfo;
import com.velvafen.mobile.delivery.pojo.aoi.KingRefreshTrigger;
import com.velvafen.mobile.delivery.pojo.aoi.ReceiveAddressAoiInfo;
import com.velvafen.mobile.delivery.pojo.v2.BaseOrder;
import com.velvafen.mobile.delivery.pojo.v2.FinalStateOrder;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil;
import com.velvafen.mobile.delivery.utils.route.pojo.DadaLatLng;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout;
import com.velvafen.mobile.ui.view.button.PrimarySlideButton;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.view.DDToast;

import java.util.ArrayList;
import java.util.List;

import app.base.fragment.BaseFragment;
import app.util3.AppContextHolder;
import app.util3.CollectionUtils;
import app.util3.DisplayUtils;
import app.util3.DistanceFormatter;
import app.util3.EventParams;
import app.util3.RemoteConfig;
import app.util3.StatusBarUtil;
import app.util3.ViewUtils;
import app.core.click.ClickDebounceUtils;
import app.delivery.map.presenter.AoiMapView;
import app.delivery.map.presenter.MapFragmentCallback;
import app.map.geo.MapFragmentFactory;
import app.map.geo.MapLoadLogUtil;
import app.core.module.delivery.map.support.MapLogRecorder;
import app.map.tencent.TencentMapFragment;
import app.navigation.RouteNavigator;
import web.urls.WebUrls;
import k.i.g.f.w.i.aoidb.AoiSelectionListener;
import order.detail.view.OrderCountProvider;
import order.detail.view.OrderDetailView;
import app.order.navi.OrderDetailTopBar;
import app.order.detail.fragment.OrderDetailFragment;
import order.detail.presenter.AoiMatchPresenter;
import order.detail.presenter.OrderDetailPresenter;
import lanvero.tracking.RouteConfig;
import app.core.module.delivery.order.detail.storeking.FindStoreKingRecorder;
import k.i.g.f.w.i.swipe.SwipeDismissHandler;
import app.core.rider.module.order.exception.process.result.OrderResultListener;
import app.common.permission.DistanceCalculator;
import app.common.permission.WorkModeUtils;
import app.order.timer.routeplan.RoutePlanHelper;
import app.config.ConfigKeys;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public abstract class BaseOrderDetailActivity extends ImdadaActivity implements OrderDetailView, OrderCountProvider {

    /**
     * Static, so it is shared by every instance; while it is true, dispatchTouchEvent never routes
     * touches to the swipe-to-dismiss handler.
     */
    public static boolean sOverlayShowing;

    @BindView(R.id.psbtn_operation_2)
    public PrimarySlideButton psbtnOperation2;
    @BindView(R.id.tv_operation_1)
    public CommonButtonLinearLayout tvOperation1;
    /**
     * The container that hideOrderDetailBehind fades out and showOrderDetailBehind fades back in
     * when the map expands or collapses in top-bar mode.
     */
    @BindView(R.id.v_bottom_layout)
    public FrameLayout vBottomLayout;
    @BindView(R.id.iv_contact)
    public IMIconButton ivContact;
    /**
     * Set in onCreate to the activity's android.R.id.content view, so hideHeaderView and
     * showHeaderView toggle the whole content, not just a header.
     */
    public View contentView;
    /**
     * True from the moment the building dialog is shown until it is dismissed or closed; while
     * set, dispatchTouchEvent skips swipe handling.
     */
    public boolean isBuildingDialogOpen = false;
    /**
     * The comment-info sheet built by showCommentInfoDialog; onDestroy dismisses it if it is still
     * showing.
     */
    public BottomSheetDialog bottomSheetDialog;

    /**
     * Created in setupMapFragment; its concrete class (CollapsibleAMapFragment or
     * TencentMapFragment) gates multi-navi mode, the king-route refresh and the route request
     * flags.
     */
    public BaseFragment mapFragment;
    /**
     * The order on screen. Most methods dereference it without a null check, so it must be set
     * before setupMapFragment's callbacks fire.
     */
    public BaseOrder order;
    /**
     * Selects list rendering of all orders in renderOrderOnMap instead of single-order rendering.
     */
    public boolean isBatchMode;
    /**
     * The same object as mapFragment, assigned in setupMapFragment only when that fragment
     * implements AoiMapView.
     */
    public AoiMapView mapView;
    /**
     * onCreate sets exactly one of headerView and aiHelperHolder, chosen by isNewMapMode. Code
     * that needs a header widget checks aiHelperHolder first and falls back to headerView.
     */
    public OrderDetailHeaderView headerView;
    public OrderDetailTopBar aiHelperHolder;
    /**
     * Gray threshold for find-store-king. updateFindStoreKingFlag goes on only when this is above
     * 0 and the request gray bucket is below it; with a threshold of 30, bucket 12 passes and
     * bucket 30 does not.
     */
    public int findStoreKingGrayscale = RemoteConfig.getInt("a_find_store_king_grayscale", 0);
    // 控制取货点找店王高亮的触发标识
    public boolean findStoreKingTriggered = false;
    /**
     * Set once the find-store-king guide has been opened for this screen, so
     * getFindStoreKingOptionEvent opens it at most once.
     */
    public boolean findStoreKingShown = false;
    // 取货点找店王最低阈值（米），可配置化，默认100米
    public int minFindStoreKingDistance = RemoteConfig.getInt("a_min_find_store_king_distance", 100);

    // 找楼功能点位置刷新触发器
    public KingRefreshTrigger kingRefreshTrigger;


    /**
     * bindPanelCallbacks wires behindFragment when it is set and falls back to threeLevelFragment;
     * refreshLanveRoState and openAoiDetailPanel work only through threeLevelFragment.
     */
    public ThreeLevelScrollBehindFragment threeLevelFragment;
    public FragmentBaseOrderDetailBehind behindFragment;
    /**
     * Both heights are pixel values computed in initLayout; mapPaddingTop is also the threshold
     * handed to the swipe handler.
     */
    public int middlePanelHeight;
    public int mapPaddingTop;
    /**
     * Built in initSwitchModeView; a completed swipe finishes the activity with the animation it
     * reports.
     */
    public SwipeDismissHandler modeSwitchView;
    /**
     * The distance info window shown on the map, inflated lazily unless isDistanceViewDisabled is
     * set.
     */
    public View distanceView;
    /**
     * Read once when the activity is constructed; together with the AOI flags it decides whether
     * the supplier's local point and the near-street distance are used.
     */
    public boolean isStoreKingEnabled = ConfigKeys.isBKingNearStreetOpen();
    /**
     * Captured in initLayout so that slideTextViewBack returns the attract-new-user view to where
     * it started.
     */
    public float originalTranslationX = 0f;
    /**
     * Updated on three-level page selection and passed as the highlighted index in batch
     * rendering.
     */
    public int selectedOrderIndex = 0;
    /**
     * Rebuilt on each batch render; onOrderPageSelected reuses them without rebuilding, so it
     * relies on an earlier batch render.
     */
    public List<DadaLatLng> supplierLatLngs = new ArrayList<>();
    public List<DadaLatLng> receiverLatLngs = new ArrayList<>();
    // presenter
    public AoiMatchPresenter presenter;
    // 识别的楼AOI信息
    public ReceiveAddressAoiInfo aoiInfo;
    /**
     * isInAoi, isInSupplierAoi and supplierLocalLatLng together decide whether the sender point is
     * the supplier's local point; the arrival event clears all three.
     */
    public boolean isInAoi = false;
    public boolean isInSupplierAoi = false;
    public DadaLatLng supplierLocalLatLng = null;
    // 规划路径
    public AoiNaviMidPointAndRouteInfo naviInfo = null;
    public boolean isOrderFinal = false;
    /**
     * Read once at construction; it picks headerView versus aiHelperHolder and changes how
     * dispatchTouchEvent treats touches.
     */
    public boolean isNewMapMode = GrayscaleUtil.isOrderDetailListV2Gray(false);
    /**
     * Set by resetSenderFlag at the start of every renderOrderStatus. True skips refreshLanveRo
     * and lets updateReceiverDistanceView show a receiver distance.
     */
    public boolean useSimpleRoute = false;

    /**
     * When true, onMapLoaded turns the compass on.
     */
    public boolean isMapPanelVisible = false;

    /**
     * Tracks the behindFragment sheet; STATE_EXPANDED disables the swipe path in
     * dispatchTouchEvent.
     */
    public int panelState = BottomSheetBehavior.STATE_COLLAPSED;

    /**
     * Cleared by resetSenderFlag; the receiver distance is shown only while it is null.
     */
    public DadaLatLng pickedLatLng = null;
    /**
     * Final and read once; when true, every distance-view method returns at once and no info
     * window is inflated.
     */
    public final boolean isDistanceViewDisabled = ConfigKeys.isHideDistanceInfoWindowEnabled();


    @Override
    public int getToolbarLayoutId() {
        return 0;
    }

    @Override
    public boolean isStatusBarTransparent() {
        return true;
    }

    @Override
    public int getOrderCount() {
        return mapPaddingTop;
    }

    /**
     * Decides whether the map draws a planned multi-point route instead of a simple one. It
     * returns true through four tests, checked in order. With the remote switch at 0, the new
     * route off, delivery status 2, isSenderKingPath true and a TencentMapFragment, the last test
     * gives true.
     */
    public final boolean isMultiNaviMode() {
        // With the remote switch on, status 3 always qualifies, and status 2 qualifies only for an
        // Order that needArriveAndIsArriveShop; the map type is not checked here.
        if (RemoteConfig.getInt("a_receiver_address_multi_navi_switch", 0) == 1) {
            if (order.getOrder_status() == 3) {
                return true;
            } else if (order.getOrder_status() == 2) {
                if (order instanceof Order && ((Order) order).needArriveAndIsArriveShop()) {
                    return true;
                }
            }
        }
        // Stays -1 for anything other than an Order, which no delivery-status test below matches.
        int deliveryOrderStatus = -1;
        if (order != null && order instanceof Order) {
            deliveryOrderStatus = ((Order) order).getDelivery_order_status();
        }

        boolean isMapFragment = mapFragment instanceof CollapsibleAMapFragment || mapFragment instanceof TencentMapFragment;

        // Under the new route engine, either status only needs one of the two collapsible map
        // types.
        if (RouteConfig.INSTANCE.isNewRouteEnabled() && isMapFragment &&
            (deliveryOrderStatus == 2 ||
            order.getOrder_status() == 3)) {
            return true;
        }

        if (deliveryOrderStatus == 2 &&
                GrayscaleUtil.isSenderKingPath() &&
                mapFragment != null && (mapFragment instanceof CollapsibleAMapFragment || mapFragment instanceof TencentMapFragment)) {
            return true;
        }

        return false;
    }

    /**
     * Posts FinishMytaskEvent, then opens the task-hall tab with FLAG_ACTIVITY_CLEAR_TOP, which
     * clears activities stacked above it.
     */
    @Override
    public void showError() {
        EventBus.getDefault().post(new FinishMytaskEvent());
        openTaskHall();
    }

    public void openTaskHall() {
        RouteNavigator.openMainTab(this, HomeAllTabType.NORMAL_NEW_TASK, Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    /**
     * Finishes the activity instead of showing a spinner; onErrorOrderListDetailGrayDegradeEventV2
     * closes the screen through this path.
     */
    @Override
    public void showLoading() {
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(@NotNull MotionEvent ev) {
        // Swipe handling applies only when no building dialog or overlay is up, the sheet is not
        // expanded, a map fragment and swipe handler exist and mapView reports its map as not
        // loaded. In old mode the handler must also claim the event.
        if (!isBuildingDialogOpen && !sOverlayShowing && (
                panelState != BottomSheetBehavior.STATE_EXPANDED
                && mapFragment != null
                && !mapView.isMapLoaded()
                && modeSwitchView != null
                && (isNewMapMode || modeSwitchView.handleTouchEvent(ev)))) {
            // In old mode the move goes to the swipe handler and is consumed by returning true; in
            // new map mode the event always goes to super.
            if (!isNewMapMode) {
                modeSwitchView.onTouchMove(ev);
            } else {
                return super.dispatchTouchEvent(ev);
            }
            return true;
        }

        return super.dispatchTouchEvent(ev);

    }

    /**
     * Draws the order or the batch on the map, then finishes if the map is navigating, and
     * otherwise rebuilds the distance window. Both the batch and the single path end with focusAoi
     * and setOrder on mapView.
     */
    public <T extends BaseOrder> void renderOrderOnMap(BaseOrder order, List<T> datas, boolean isOrderFinal) {
        // batch mode
        if (isBatchMode) {
            // Cleared first so that repeated renders, such as those from onRouteUpdated, do not
            // append duplicate points.
            supplierLatLngs.clear();
            receiverLatLngs.clear();
            // The three lists are built in one pass, so index i in each refers to datas[i].
            List<Integer> roundTripTypes = new ArrayList<>();
            for (T tOrder : datas) {
                supplierLatLngs.add(new DadaLatLng(tOrder.getSupplier_lat(), tOrder.getSupplier_lng()));
                receiverLatLngs.add(new DadaLatLng(tOrder.getReceiver_lat(), tOrder.getReceiver_lng()));
                roundTripTypes.add(tOrder.getRoundTripType());
            }
            // selectedOrderIndex marks the highlighted order; aoiInfo may still be null if AOI
            // data has not arrived.
            mapView.updateMapPresenterLists(order.getRoad_areas(), supplierLatLngs, receiverLatLngs, selectedOrderIndex,
                    2, 1, order.getOrder_label_ids(), aoiInfo, roundTripTypes);
            mapView.focusAoi(order.getId(), order.getOrder_status());
            mapView.setOrder(order);
            mapView.showAddressInfo(order.getSupplier_address(), String.valueOf(order.getSupplier_lat()), String.valueOf(order.getSupplier_lng()));
        }
        // single order mode
        else {
            // Stored for later readers; renderFinalStateOrder and renderOrderStatus do not read
            // it.
            this.isOrderFinal = isOrderFinal;
            if (order instanceof FinalStateOrder) {
                renderFinalStateOrder((FinalStateOrder) order);
            } else if (order instanceof Order) {
                renderOrderStatus((Order) order);
            }
        }

        // The check runs after drawing, so a navigating map still gets the new markers before the
        // activity closes.
        if (mapView.isNavigating()) {
            finish();
            return;
        }


        // Inflates a fresh view on each render, replacing any earlier distanceView, then fills it
        // for a plain Order.
        if (!isDistanceViewDisabled()) {
            distanceView = View.inflate(getApplicationContext(), R.layout.window_new_order_detail_distance, null);
            if (order instanceof Order) {
                updateDistanceView((Order) order);
            }
        }

    }

    /**
     * Clears markers, recomputes the route flags, then hands sender and receiver points to the map
     * presenter. resetSenderFlag must run first because useSimpleRoute and pickedLatLng are passed
     * to updateMapPresenter below.
     */
    public final void renderOrderStatus(Order order) {
        mapView.clearMarkers();
        resetSenderFlag();

        int building;
        // 标记规划地址
        switch (order.getOrder_status()) {
            case -1:
                building = 3;
                break;
            case 1:
            case 8:
            case 9:
                mapView.showAddressInfo(order.getSupplier_address(), String.valueOf(order.getSupplier_lat()), String.valueOf(order.getSupplier_lng()));
                building = 1;
                break;
            // Status 2 depends on needArriveAndIsArriveShop: false keeps the supplier address and
            // 1, true switches to the receiver address and 2.
            case 2:
                if (!order.needArriveAndIsArriveShop()) {
                    mapView.showAddressInfo(order.getSupplier_address(), String.valueOf(order.getSupplier_lat()), String.valueOf(order.getSupplier_lng()));
                    building = 1;
                } else {
                    mapView.showAddressInfo(order.getReceiver_address(), String.valueOf(order.getReceiver_lat()), String.valueOf(order.getReceiver_lng()));
                    building = 2;
                }
                break;
            case 3:
                mapView.showAddressInfo(order.getReceiver_address(), String.valueOf(order.getReceiver_lat()), String.valueOf(order.getReceiver_lng()));
                building = 2;
                break;
            default:
                mapView.showAddressInfo(order.getReceiver_address(), String.valueOf(order.getReceiver_lat()), String.valueOf(order.getReceiver_lng()));
                building = 3;
                break;
        }

        // For status -1 the presenter gets no points, no AOI and no navi info, with the
        // simple-route flag forced to true.
        if (order.getOrder_status() == -1) {
            mapView.updateMapPresenter(null,
                    null,
                    null,
                    0,
                    building,
                    order.getOrder_label_ids(),
                    null,
                    null,
                    true,
                    null,
                        false,
                        -1,
                        false);
        }else{
            // The supplier's local coordinates are written back into the order, so later readers
            // of getSupplier_lat_local see the chosen point. With both AOI flags true, a local
            // point present and store-king enabled, that local point becomes the sender point; in
            // every other case the order's own supplier point is used.
            DadaLatLng sender;
            if (isInAoi&&isInSupplierAoi) {
                if (supplierLocalLatLng != null && isStoreKingEnabled) {
                    order.setSupplier_lat_local(supplierLocalLatLng.getLat());
                    order.setSupplier_lng_local(supplierLocalLatLng.getLng());
                    sender =new DadaLatLng(supplierLocalLatLng.getLat(), supplierLocalLatLng.getLng());
                } else {
                    order.setSupplier_lat_local(order.getSupplier_lat());
                    order.setSupplier_lng_local(order.getSupplier_lng());
                    sender =new DadaLatLng(order.getSupplier_lat(), order.getSupplier_lng());
                }
            } else {
                order.setSupplier_lat_local(order.getSupplier_lat());
                order.setSupplier_lng_local(order.getSupplier_lng());
                sender =new DadaLatLng(order.getSupplier_lat(), order.getSupplier_lng());
            }
            DadaLatLng recevier = new DadaLatLng(order.getReceiver_lat(), order.getReceiver_lng());

            // Read from the field this.order, not from the parameter.
            int deliveryOrderStatus = -1;
            if (this.order != null && this.order instanceof Order) {
                deliveryOrderStatus = ((Order) this.order).getDelivery_order_status();
            }

            mapView.updateMapPresenter(order.getRoad_areas(),
                    sender,
                    recevier,
                    0,
                    building,
                    order.getOrder_label_ids(),
                    aoiInfo, pickedLatLng, useSimpleRoute, naviInfo,isInAoi, deliveryOrderStatus,isInSupplierAoi);
        }

        // The cast is reached only when the presenter is an OrderDetailPresenter: resetSenderFlag
        // sets useSimpleRoute to true for any other presenter, and it runs at the top of this
        // method.
        if (RouteConfig.INSTANCE.isNewRouteEnabled() && !useSimpleRoute) {
            boolean isMapFragment = mapFragment != null && (mapFragment instanceof CollapsibleAMapFragment || mapFragment instanceof TencentMapFragment);
            KingRefreshTrigger trigger = (kingRefreshTrigger == null) ? KingRefreshTrigger.INITIAL : kingRefreshTrigger;
            ((OrderDetailPresenter) presenter).refreshLanveRo(
                trigger,
                    order.getReceiver_address(),
                    isInAoi,
                isMapFragment
            );
        }

        // Focus and order are set after updateMapPresenter so they apply to the freshly drawn
        // state.
        mapView.focusAoi(order.getId(), order.getOrder_status());
        mapView.setOrder(order);

    }


    /**
     * Draws a final-state order with building mode 3 and the simple-route flag set. It passes no
     * picked point, no navi info and false AOI flags, so no king-route request is made.
     */
    public final void renderFinalStateOrder(FinalStateOrder order) {
        int building;
        // 标记规划地址
        switch (order.getOrder_status()) {
            // The switch has only a default branch, so the building mode is always 3; the receiver
            // address is shown unless the status is -1.
            default:
                if (order.getOrder_status() != -1) {
                    mapView.showAddressInfo(order.getReceiver_address(), String.valueOf(order.getReceiver_lat()), String.valueOf(order.getReceiver_lng()));
                }
                building = 3;
                break;
        }

        if (order.getOrder_status() == -1) {
            mapView.updateMapPresenter(null,
                    null,
                    null,
                    0,
                    building,
                    order.getOrder_label_ids(),
                    null,
                    null,
                    true,
                    null,
                        false,
                        -1,
                        false);
        }else{
            // Uses the raw supplier point with no local override, unlike renderOrderStatus.
            DadaLatLng sender =  new DadaLatLng(order.getSupplier_lat(), order.getSupplier_lng());
            DadaLatLng recevier = new DadaLatLng(order.getReceiver_lat(), order.getReceiver_lng());
            mapView.updateMapPresenter(order.getRoad_areas(),
                    sender,
                    recevier,
                    0,
                    building,
                    order.getOrder_label_ids(),
                    aoiInfo, null, true, null,false,-1,false);
        }
        mapView.focusAoi(order.getId(), order.getOrder_status());
        mapView.setOrder(order);
    }

    @Override
    public void showCommentCheck(CommentCheckInfo commentCheckInfo) {
        // The dialog opens only when button_name is non-empty, because that text labels its OK
        // button.
        if (commentCheckInfo != null && !TextUtils.isEmpty(commentCheckInfo.button_name)) {
            showCommentInfoDialog(commentCheckInfo, order);
        }
    }

    @Override
    public void showReceiveAddress(ReceiveAddressAoiInfo aoiInfo, boolean isInSupplierAoi) {
        // An AOI is accepted only with a non-null, non-negative id, a non-empty name and a
        // non-empty boundary list. Otherwise the call is ignored and any earlier aoiInfo stays in
        // place.
        if (aoiInfo != null && aoiInfo.getAoiDisplayInfo() != null && aoiInfo.getAoiDisplayInfo().getAoiId() != null) {
            if (aoiInfo.getAoiDisplayInfo().getAoiId() >= 0 && !TextUtils.isEmpty(aoiInfo.getAoiDisplayInfo().getAoiName()) && CollectionUtils.isNotEmpty(aoiInfo.getAoiDisplayInfo().getBoundaryList())) {
                // Marks whether this AOI belongs to the supplier; the arrival event clears AOI
                // state only when this flag is true.
                aoiInfo.setSenderAoi(isInSupplierAoi);
                this.aoiInfo = aoiInfo;
                // King route state is only refreshed for the two collapsible map fragment types,
                // matching the map check in refreshLanveRoState.
                if (mapFragment instanceof CollapsibleAMapFragment || mapFragment instanceof TencentMapFragment) {
                    refreshLanveRoState();
                }

                // The AOI is drawn only while the map is not navigating, but it is still stored
                // above.
                if (!mapView.isNavigating()) {
                    mapView.showReceiveAddress(aoiInfo);
                }

                // Passes the device position to a hook whose body is empty in this class.
                updateLocationService(PhoneInfo.lat, PhoneInfo.lng);


                // The locate-building button is offered only for statuses 3, 4, 9 and 21 with a
                // non-empty building list; all other cases remove it with a null listener.
                if (order.getOrder_status() == 3 || order.getOrder_status() == 4
                        || order.getOrder_status() == 9 || order.getOrder_status() == 21) {
                    if (CollectionUtils.isNotEmpty(aoiInfo.getAoiDisplayInfo().getBuildingList())) {
                        mapView.setLocateButton(CollectionUtils.isNotEmpty(aoiInfo.getAoiDisplayInfo().getBuildingList()),
                                v -> onFindBuildingClick(aoiInfo, v));
                    } else {
                        mapView.setLocateButton(false, null);
                    }
                } else {
                    mapView.setLocateButton(false, null);
                }
            }
        }
    }

    /**
     * Debounced; it logs the tap and opens the building dialog with a listener that keeps the
     * presenter, the map and aoiInfo in step with the choice.
     */
    private void onFindBuildingClick(ReceiveAddressAoiInfo aoiInfo, View view) {
        if (ClickDebounceUtils.isFastClick(view)) {
            return;
        }

        AppLogSender.setRealTimeLog("1006427", EventParams.of("orderId", order.getId())
                .put("orderStatus", order.getOrder_status())
                .put("userLat", PhoneInfo.lat)
                .put("userLng", PhoneInfo.lng)
                .put("aoiId", aoiInfo.getAoiDisplayInfo().getAoiId())
                .put("workMode", WorkModeUtils.getWorkMode())
                .getParams());
        showFindBuildingDialog(getActivity(), order.getId(), order.getOrder_status(), aoiInfo.getAoiDisplayInfo().getAoiId(), aoiInfo, new AoiSelectionListener() {
            @Override
            public void onBuildingChanged(AoiBuilding aoiBuilding) {
                AppLogSender.setRealTimeLog("1006428", EventParams.of("orderId", order.getId())
                        .put("orderStatus", order.getOrder_status())
                        .put("userLat", PhoneInfo.lat)
                        .put("userLng", PhoneInfo.lng)
                        .put("aoiId", aoiInfo.getAoiDisplayInfo().getAoiId())
                        .put("workMode", WorkModeUtils.getWorkMode())
                        .getParams());

                // 保存楼栋信息
                presenter.saveMatchedBuilding(order.getId(), aoiBuilding);
                // 展示楼栋信息
                mapView.showAoiBuilding(aoiBuilding);
                // Kept on aoiInfo so that the next opening of the dialog preselects this building,
                // since showFindBuildingDialog passes getAoiMatchedBuilding.
                aoiInfo.setAoiMatchedBuilding(aoiBuilding);
            }

            @Override
            public void onCleared() {
                // 清空数据
                presenter.saveMatchedBuilding(order.getId(), null);
                // Clearing follows the same three steps as a selection, with null in place of the
                // building.
                mapView.showAoiBuilding(null);
                aoiInfo.setAoiMatchedBuilding(null);
            }
        });
    }

    /**
     * Returns without showing anything if the AOI, its display info or its building list is null;
     * an empty building list still opens the dialog.
     */
    public void showFindBuildingDialog(Activity activity, long orderId, int status, long aoiId, ReceiveAddressAoiInfo aoiInfo, AoiSelectionListener listener) {
        if (aoiInfo == null) {
            return;
        }
        if (aoiInfo.getAoiDisplayInfo() == null) {
            return;
        }
        if (aoiInfo.getAoiDisplayInfo().getBuildingList() == null) {
            return;
        }
        FindBuildingDialogContentView contentView = new FindBuildingDialogContentView(activity, null, aoiInfo.getAoiDisplayInfo().getBuildingList(), aoiInfo.getAoiMatchedBuilding(), orderId, status, aoiId);
        MultiDialogView dialog = new MultiDialogView.Builder(activity)
                .setTag("findBuildingDialog")
                .setIconType(0)
                .setStyle(MultiDialogView.Style.CustomBottom)
                .setCustomView(contentView)
                .create()
                .setOnDismissListener(dialog1 -> onFindBuildingDialogDismiss(dialog1))
                .setTouchOutsideCancel(true)
                .show();
        // The flag is set after show so that dispatchTouchEvent stops swipe handling while the
        // dialog is up.
        isBuildingDialogOpen = true;
        contentView.setOnFindBuildingCallback(new FindBuildingDialogContentView.FindBuildingCallback() {
            @Override
            public void onBuildingSelected(AoiBuilding aoiBuilding) {
                // Dismisses before notifying the listener, so the map updates with the dialog
                // already closing.
                dialog.dismiss();
                listener.onBuildingChanged(aoiBuilding);
                DDToast.showToast("已为您展示查找的楼栋");
            }

            @Override
            public void onClearClicked() {
                dialog.dismiss();
                listener.onCleared();
            }

            @Override
            public void onCloseClicked() {
                // The close button clears the flag itself; the dismiss listener registered above
                // clears it as well.
                dialog.dismiss();
                isBuildingDialogOpen = false;
            }
        });
    }

    /**
     * The dialog argument is ignored; only the flag is reset.
     */
    private void onFindBuildingDialogDismiss(Object dialog1) {
        isBuildingDialogOpen = false;
    }


    public boolean shouldShowAoiPanel() {
        // The panel needs aoiInfo plus either a king gate point or a true result from
        // runParkingAndGateLogic, which is called whenever naviInfo exists.
        boolean hasKingGate = naviInfo != null && naviInfo.getOrderLanveRoInfo() != null && naviInfo.getOrderLanveRoInfo().getKingGatePoint() != null;
        boolean hasParkingGate = naviInfo != null && naviInfo.runParkingAndGateLogic();
        return aoiInfo != null && (hasKingGate || hasParkingGate);
    }

    public boolean isLanveRoEmpty() {
        // Returns true only when the delivery status is 3 and the navi point list is non-empty;
        // any non-Order keeps the status at -1 and returns false.
        int deliveryOrderStatus = -1;
        if (order != null && order instanceof Order) {
            deliveryOrderStatus = ((Order) order).getDelivery_order_status();
        }
        return deliveryOrderStatus == 3
                && naviInfo != null
                && naviInfo.getOrderLanveRoInfo() != null
                && CollectionUtils.isNotEmpty(naviInfo.getOrderLanveRoInfo().getLanveRoPointList());
    }

    /**
     * Shows or hides the AOI feedback button for route failures. It acts only inside the test
     * group; showTimeState drives the same button outside it.
     */
    public void updateAoiFeedbackView(boolean routeFailed) {
        // 先检查支路
        if (naviInfo == null || !naviInfo.hitTestGroup()) {
            return;
        }
        // 再检查控件
        View target = null;
        if (aiHelperHolder != null) {
            target = aiHelperHolder.getFeedbackView();
        } else if (headerView != null) {
            target = headerView.getTvAoiFeedback();
        }
        // The AI helper is repositioned even when no feedback view exists.
        updateHeaderLayout(routeFailed);

        if (target != null) {
            ViewUtils.setVisible(target, routeFailed);
            // A listener is attached only when showing; hiding leaves any earlier listener on the
            // invisible view.
            if (routeFailed) {
                target.setOnClickListener(v -> {
                    onAoiFeedbackClick(v);
                });
            }
        }
    }

    /**
     * Chooses what the king-route panel of the current OrderDetailFragment shows. It returns
     * untouched when threeLevelFragment is null, when the current fragment is another type, or
     * when order is null.
     */
    public void refreshLanveRoState() {
        if (threeLevelFragment == null) {
            return;
        }
        OrderDetailFragment fragment = null;
        if (threeLevelFragment.getCurrentFragment() instanceof OrderDetailFragment) {
            fragment = (OrderDetailFragment) threeLevelFragment.getCurrentFragment();
        }
        if (fragment == null) return;

        int deliveryOrderStatus = -1;
        if (order != null && order instanceof Order) {
            deliveryOrderStatus = ((Order) order).getDelivery_order_status();
        }
        if (order == null) {
            return;
        }

        DadaLatLng senderPoint = null;
        // Stays -1 when the navi info gives no LBS type, which fails the type-3 test below.
        int supplierLbsType = -1;

        if ((mapFragment instanceof CollapsibleAMapFragment
                || mapFragment instanceof TencentMapFragment)
                && (deliveryOrderStatus == 3
                || deliveryOrderStatus == 2)
        ) {

            if (naviInfo != null && naviInfo.getOrderLanveRoInfo() != null) {
                senderPoint = naviInfo.getOrderLanveRoInfo().getNewSenderPoint();
                if(naviInfo.getOrderLanveRoInfo().getSupplierLbsType() != null ){
                    supplierLbsType = naviInfo.getOrderLanveRoInfo().getSupplierLbsType();
                }
            }
            // First case: a store-king sender point of LBS type 3 at delivery status 2 shows the
            // panel with that point and stops here.
            if (aoiInfo != null && isStoreKingEnabled && senderPoint != null
                    && supplierLbsType == 3
                    && deliveryOrderStatus == 2
                    && naviInfo !=null) {
                fragment.updateKingNavi(
                        true,
                        this.order.getId(),
                        naviInfo.getFeedbackDelay(),
                        naviInfo.getLanveRoTip(),
                        deliveryOrderStatus,
                        aoiInfo,
                        true,
                        senderPoint
                );
                return;
            }

            // Second case: at status 3 with navi points the panel is shown. At status 2 the
            // supplier guide is reopened if it was already opened for this order; otherwise the
            // find-store-king flag is evaluated and the plain panel shown. Status 3 with no points
            // returns without updating the fragment.
            if (shouldShowAoiPanel()) {
                if (isLanveRoEmpty()) {
                    fragment.updateKingNavi(
                            true,
                            this.order.getId(),
                            naviInfo.getFeedbackDelay(),
                            naviInfo.getLanveRoTip(),
                            deliveryOrderStatus,
                            aoiInfo,
                            false,
                            null
                    );
                } else if (deliveryOrderStatus == 2) {
                    if (this.order != null
                            && FindStoreKingRecorder.INSTANCE.isOpened(this.order.getId())) {
                        openAoiDetailPanel();
                        findStoreKingShown = true;
                        fragment.updateKingNaviSupplier(
                                true,
                                this.order.getId(),
                                naviInfo.getFeedbackDelay(),
                                naviInfo.getLanveRoTip(),
                                aoiInfo,
                                false,
                                null
                        );
                    } else {
                        updateFindStoreKingFlag(fragment, order, aoiInfo);
                        fragment.updateKingNavi(
                                true,
                                this.order.getId(),
                                naviInfo.getFeedbackDelay(),
                                naviInfo.getLanveRoTip(),
                                deliveryOrderStatus,
                                aoiInfo,
                                false,
                                null
                        );
                    }
                }
                return;
            }
        }
        // Reached for other map types, for delivery statuses other than 2 and 3, or when no AOI
        // panel applies; it hides the king-route panel.
        fragment.updateKingNavi(
                false,
                null,
                null,
                null,
                deliveryOrderStatus,
                null,
                false,
                null
        );
    }

    /**
     * 更改AI助手位置
     *
     * @param feedback true时位于AOI反馈按钮下方，false时位于拉新入口下方
     */
    public final void updateHeaderLayout(boolean feedback) {
        // The helper view comes from the top bar first, else from the header. The rule is applied
        // only when its parent uses RelativeLayout params; true places it below tv_aoi_feedback
        // with a dp12 top margin, and false places it below tv_attract_new_user with no margin.
        View aiView = null;
        if (aiHelperHolder != null) {
            aiView = aiHelperHolder.getAiHelperView();
        } else if (headerView != null) {
            aiView = headerView.getIvAiHelper();
        }
        if (aiView != null && aiView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) aiView.getLayoutParams();
            lp.addRule(RelativeLayout.BELOW, feedback ? R.id.tv_aoi_feedback : R.id.tv_attract_new_user);
            lp.topMargin = feedback ? getResources().getDimensionPixelSize(R.dimen.dp12) : 0;
            aiView.setLayoutParams(lp);
        }
    }


    // 点击aoi反馈按钮
    private void onAoiFeedbackClick(View v) {
        // Debounced so a double tap cannot open two web pages.
        if (ClickDebounceUtils.isFastClick(v)) {
            return;
        }

        AppLogSender.setRealTimeLog("1006779",
                EventParams.of("orderId", order.getId())
                        .put("scene", AoiNaviMidPointAndRouteInfo.getScene(order.getOrder_status()))
                        .put("type", 0).getParams());

        // The route info is built from the supplier address at status 2 and from the receiver
        // address otherwise; the same scene value goes to both the log and the feedback URL.
        if (naviInfo != null && order != null) {
            KingPathInfo aoiRouteInfo = naviInfo.wrapperKingPathInfo(order.getOrder_status() == 2 ? order.getSupplier_address() : order.getReceiver_address());
            String url = WebUrls.getPositionAnomalyFeedbackUrl(order.getId() + "", AoiNaviMidPointAndRouteInfo.getScene(order.getOrder_status()));
            RouteNavigator.openWebViewKingPath(url, aoiRouteInfo);
        }
    }

    /**
     * Shows or hides the AOI map button. It acts only when naviInfo is null or outside the test
     * group, the reverse of updateAoiFeedbackView, so the two never drive the same button at once.
     */
    @Override
    public void showTimeState(boolean info, long orderId) {
        // 先检查支路
        if (naviInfo != null && naviInfo.hitTestGroup()) {
            return;
        }
        // 再检查控件
        View target = null;
        if (aiHelperHolder != null) {
            target = aiHelperHolder.getFeedbackView();
        } else if (headerView != null) {
            target = headerView.getTvAoiFeedback();
        }
        updateHeaderLayout(info);

        if (target != null) {
            ViewUtils.setVisible(target, info);
            if (info) {
                // The listener keeps the orderId passed here, which onAoiMapClick logs under the
                // aoiId key.
                target.setOnClickListener(v -> onAoiMapClick(orderId, v));
            }
        }
    }
    // 点击aoi地图展示按钮
    private void onAoiMapClick(long orderId, View v) {
        if (ClickDebounceUtils.isFastClick(v)) {
            return;
        }

        AppLogSender.setRealTimeLog("1006429",
                EventParams.of("orderId", order.getId())
                        .put("orderStatus", order.getOrder_status())
                        .put("aoiId", orderId)
                        .put("workMode", WorkModeUtils.getWorkMode())
                        .put("listVersion", isNewMapMode ? 1 : 0)
                        .getParams());

        // The feedback page opens from the screenshot callback, so it is opened only after the
        // capture completes.
        mapView.takeMapScreenShot(() -> {
            openRouteDetail();
        });
    }

    private void openRouteDetail() {
        RouteNavigator.openBuildingFeedback(getActivity(), order.getId());
    }

    /**
     * An empty hook, called at the end of openAoiDetailPanel with the order id, or -1 without an
     * order.
     */
    public void onAoiLoaded(long orderId) {

    }

    public final void updateFindStoreKingFlag(
            OrderDetailFragment fragment,
            BaseOrder order,
            ReceiveAddressAoiInfo aoiInfo
    ) {
        // Any failure while reading the gray bucket skips the flag. Otherwise the flag needs a
        // positive threshold and a bucket below it.
        try {
            int grayscale = HeaderEncryptInterceptor.Companion.getGrayBucket();
            if (findStoreKingGrayscale <= 0 || grayscale >= findStoreKingGrayscale) {
                return;
            }
        } catch (Throwable e) {
            return;
        }

        if (naviInfo == null || naviInfo.getOrderLanveRoInfo() == null) {
            return;
        }
        // The flag is raised only when navi info exists with an empty point list, the order is an
        // Order whose supplier has an AOI id, and aoiInfo has a non-empty boundary.
        if(CollectionUtils.isNotEmpty(naviInfo.getOrderLanveRoInfo().getLanveRoPointList())){
            return;
        }
        if (!(order instanceof Order)) {
            return;
        }
        FindStoreSupplierInfo supplierInfo = ((Order) order).getSupplierInfo();
        if (supplierInfo == null || supplierInfo.getAoiId() == null) {
            return;
        }
        if (aoiInfo == null || aoiInfo.getAoiDisplayInfo() == null || CollectionUtils.isEmpty(aoiInfo.getAoiDisplayInfo().getBoundaryList())) {
            return;
        }
        // Only ever set to true here; getFindStoreKingOptionEvent reads it to decide whether
        // location events may open the guide.
        findStoreKingTriggered = true;
    }

    /**
     * Opens the find-store-king guide on the current OrderDetailFragment and records the order as
     * opened. On the next refresh, refreshLanveRoState then takes the supplier-guide branch.
     */
    public final void openAoiDetailPanel() {
        OrderDetailFragment fragment = null;
        if (threeLevelFragment != null && threeLevelFragment.getCurrentFragment() instanceof OrderDetailFragment) {
            fragment = (OrderDetailFragment) threeLevelFragment.getCurrentFragment();
        }
        if (fragment == null) {
            return;
        }
        // An empty string stands in when the supplier has no door photo.
        String doorPhoto = order != null && order.getSupplierInfo() != null
                && !TextUtils.isEmpty(order.getSupplierInfo().getDoorPhoto()) ? order.getSupplierInfo().getDoorPhoto() : "";
        long orderId = -1L;
        if (order != null) {
            orderId = order.getId();
            FindStoreKingRecorder.INSTANCE.markOpened(order.getId());
            AppLogSender.setAccumulateLog("1006679", EventParams.of("orderId", order.getId()).getParams());
        }
        fragment.updateFindStoreGuide(true, doorPhoto, orderId);
        onAoiLoaded(orderId);
    }

    /**
     * Runs on the main thread. It acts only when the current AOI is the supplier's: it drops all
     * AOI state, stops the map loading indicator unless navigating, and requests AOI data again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnSendAoiArriveShopSuccessReciver(SendAoiArriveShopSuccessEvent successEvent) {
        if (aoiInfo != null && aoiInfo.isSenderAoi()) {
            aoiInfo=null;
            isInAoi = false;
            isInSupplierAoi = false;
            supplierLocalLatLng = null;
            if (mapView != null) {
                if (!mapView.isNavigating()) {
                    mapView.dismissLoading();
                }
            }
            if (presenter != null && order != null) {
                // The same choice as in onMapLoaded: an OrderDetailPresenter gets requestRefresh,
                // and any other presenter gets loadAoiInfo.
                if (presenter instanceof OrderDetailPresenter) {
                    ((OrderDetailPresenter) presenter).requestRefresh(order.getId(), order.getOrder_status(), order.getReceiver_address());
                } else {
                    presenter.loadAoiInfo(order.getId(), order.getOrder_status(), order.getReceiver_address());
                }
            }
        }
    }

    /**
     * Clears pickedLatLng and derives useSimpleRoute. Any presenter other than
     * OrderDetailPresenter gives true, and multi-navi off gives true. Multi-navi on gives false
     * and, with the new route engine off, requests the route at once.
     */
    public final void resetSenderFlag(){
         pickedLatLng = null;
         if (presenter instanceof OrderDetailPresenter) {
             if (isMultiNaviMode()) {
                 useSimpleRoute = false;
                 // When the new route engine is on, the route is fetched later through
                 // refreshLanveRo in renderOrderStatus. Loading here as well would request it
                 // twice.
                 if(!RouteConfig.INSTANCE.isNewRouteEnabled()){
                     int deliveryOrderStatus = -1;
                     if (order != null && order instanceof Order) {
                         deliveryOrderStatus = ((Order) order).getDelivery_order_status();
                     }
                     boolean isMapFragment = mapFragment != null && (mapFragment instanceof CollapsibleAMapFragment || mapFragment instanceof TencentMapFragment);
                     ((OrderDetailPresenter) presenter).loadRouteForOrder(order.getId(), deliveryOrderStatus, order.getReceiver_address(), isInAoi, isMapFragment);
                 }
             } else {
                 useSimpleRoute = true;
             }
         } else {
             useSimpleRoute = true;
         }
    }

    /**
     * Hides the whole content view that onCreate stored.
     */
    public void hideHeaderView() {
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
    }

    public final void showHeaderView() {
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Switches the highlighted order when a page is picked. It reuses the point lists from the
     * last batch render and passes a null AOI, and position must be a valid index into datas.
     */
    public <T extends BaseOrder> void onOrderPageSelected(List<T> datas, int position) {
        BaseOrder order = datas.get(position);
        // Rebuilt from datas so the round-trip types line up with the reused point lists.
        List<Integer> roundTripTypes = new ArrayList<>();
        for (T tWalkOrder : datas) {
            roundTripTypes.add(tWalkOrder.getRoundTripType());
        }
        mapView.updateMapPresenterLists(order.getRoad_areas(), supplierLatLngs, receiverLatLngs, position, 2, 1, order.getOrder_label_ids(), null, roundTripTypes);
        mapView.focusAoi(order.getId(), order.getOrder_status());
        mapView.setOrder(order);
        // refreshRoute follows setOrder so that the route is drawn for the newly selected order.
        mapView.refreshRoute();
        if (order instanceof Order) {
            updateDistanceView((Order) order);
        }
    }

    // 触点落在地图可见区域内时上报一次（每单仅一次）
    public void reportMapTouch(float mapZoom, String mapType, View view, Point point) {
        MapLogRecorder recorder = MapLogRecorder.INSTANCE;
        // The touch is checked only if nothing was recorded yet for this order id and both the
        // view and the point are present.
        if (!recorder.hasRecorded(String.valueOf(order.getId())) && view != null && point != null) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            int bottom = rect.bottom;
            // While the map reports not loaded, the bottom edge is raised by mapPaddingTop. With a
            // rect from 0 to 2000 and mapPaddingTop 900, only y from 0 to 1100 counts; both bounds
            // are inclusive.
            if (mapView != null && !mapView.isMapLoaded()) {
                bottom = rect.bottom - mapPaddingTop;
            }
            int x = point.x;
            if (x >= rect.left && x <= rect.right) {
                int y = point.y;
                if (y >= rect.top && y <= bottom) {
                    long aoiId = 0L;
                    int hasAoiBuilding = 0;
                    int hasAoiGate = 0;
                    // Without AOI info the log sends aoiId 0 and 0 for both the building and gate
                    // flags.
                    if (aoiInfo != null && aoiInfo.getAoiDisplayInfo() != null) {
                        aoiId = aoiInfo.getAoiDisplayInfo().getAoiId();
                        hasAoiBuilding = CollectionUtils.isNotEmpty(aoiInfo.getAoiDisplayInfo().getBuildingList()) ? 1 : 0;
                        hasAoiGate = CollectionUtils.isNotEmpty(aoiInfo.getAoiDisplayInfo().getGateList()) ? 1 : 0;
                    }
                    AppLogSender.setRealTimeLog("1006526",
                            EventParams.of("orderId", order.getId())
                                    .put("orderStatus", order.getOrder_status())
                                    .put("workMode", WorkModeUtils.getWorkMode())
                                    .put("userLat", PhoneInfo.lat)
                                    .put("userLng", PhoneInfo.lng)
                                    .put("aoiId", aoiId)
                                    .put("hasAoiBuilding", hasAoiBuilding)
                                    .put("hasAoiGate", hasAoiGate)
                                    .put("mapZoom", mapZoom)
                                    .put("mapType", mapType)
                                    .getParams());
                    // Recorded after logging, so later touches on the same order are not logged
                    // again.
                    recorder.record(String.valueOf(order.getId()));
                }
            }
        }
    }

    /**
     * Fills the distance window for the leg the order is on: statuses 1, 8 and 9 use the supplier,
     * 3 uses the receiver, and 2 depends on needArriveAndIsArriveShop. Any other status leaves the
     * view as it was.
     */
    public void updateDistanceView(Order order) {
        if (isDistanceViewDisabled()) return;
        if (this.distanceView == null) {
            this.distanceView = View.inflate(getApplicationContext(), R.layout.window_new_order_detail_distance, null);
        }

        // The plan type comes from the order's labels and is passed to every distance lookup
        // below.
        int deliveryPlanType = RoutePlanHelper.INSTANCE.resolveDetailPlanType(
                1,
                order.getOrder_label_ids());

        int status = order.getOrder_status();
        switch (status) {
            case 1:
            case 8:
            case 9:
                updateSupplierDistanceView(order, deliveryPlanType);
                break;
            case 2:
                if (!order.needArriveAndIsArriveShop()) {
                    updateSupplierDistanceView(order, deliveryPlanType);
                } else {
                    updateReceiverDistanceView(order, deliveryPlanType);
                }
                break;

            case 3:
                updateReceiverDistanceView(order, deliveryPlanType);
                break;
        }
    }

    /**
     * Shows the distance to the supplier. A value above 0 from the synchronous lookup is used at
     * once; otherwise the asynchronous variant delivers the value later through a callback. The
     * near-street variants are used only when both AOI flags are true, a local point exists and
     * store-king is enabled.
     */
    public final void updateSupplierDistanceView(final Order order, int deliveryPlanType) {
        if (isDistanceViewDisabled()) return;
        TextView targetName = distanceView.findViewById(R.id.tv_target);
        targetName.setText(R.string.supplier_destination);

        float distance;
        if(isInAoi&&isInSupplierAoi&&supplierLocalLatLng!=null&&isStoreKingEnabled){
            distance = order.supplierDistanceBetweenYouForBkingNearStreet(deliveryPlanType);

        }else{
            distance = order.supplierDistanceBetweenYou(deliveryPlanType);
        }
        if (distance > 0) {
            // The distance is also stored on the order as both the plan distance and the distance
            // to the supplier.
            order.setPlanDistance(distance);
            order.setDistanceBetweenYouAndSupplier(distance);
            TextView tvDistance = distanceView.findViewById(R.id.tv_distance_value);
            tvDistance.setText(DistanceFormatter.formatValue(distance));
            TextView tvDistanceUnit = distanceView.findViewById(R.id.tv_distance_unit);
            tvDistanceUnit.setText(DistanceFormatter.formatUnit(distance));
            mapView.updateInfoWindow(distanceView, true);
        } else {
            if(isInAoi&&isInSupplierAoi&&supplierLocalLatLng!=null&&isStoreKingEnabled){
                order.supplierDistanceBetweenYouBKingNearStreet(value -> updateSupplierDistanceNearStreet(order, value), deliveryPlanType);
            }else{
                order.supplierDistanceBetweenYou(value -> updateSupplierDistance(order, value), deliveryPlanType);
            }
        }
    }

    /**
     * The isFinishing guard stops a late callback from touching views of a closing activity. A
     * distance of 0 or less shows "..." with an empty unit.
     */
    private void updateSupplierDistance(Order order, float distance) {
        if (isFinishing()) return;
        order.setPlanDistance(distance);
        order.setDistanceBetweenYouAndSupplier(distance);
        TextView tvDistance = distanceView.findViewById(R.id.tv_distance_value);
        tvDistance.setText(distance <= 0 ? "..." : DistanceFormatter.formatValue(distance));
        TextView tvDistanceUnit = distanceView.findViewById(R.id.tv_distance_unit);
        tvDistanceUnit.setText(distance <= 0 ? "" : DistanceFormatter.formatUnit(distance));
        mapView.updateInfoWindow(distanceView, true);
    }
    /**
     * The same steps as updateSupplierDistance, used for the near-street callback.
     */
    private void updateSupplierDistanceNearStreet(Order order, float distance) {
        if (isFinishing()) return;
        order.setPlanDistance(distance);
        order.setDistanceBetweenYouAndSupplier(distance);
        TextView tvDistance = distanceView.findViewById(R.id.tv_distance_value);
        tvDistance.setText(distance <= 0 ? "..." : DistanceFormatter.formatValue(distance));
        TextView tvDistanceUnit = distanceView.findViewById(R.id.tv_distance_unit);
        tvDistanceUnit.setText(distance <= 0 ? "" : DistanceFormatter.formatUnit(distance));
        mapView.updateInfoWindow(distanceView, true);
    }

    /**
     * Shows the receiver distance only with the simple route and no picked point; in every other
     * case the info window is updated with false and no text is set.
     */
    public final void updateReceiverDistanceView(final Order order, int deliveryPlanType) {
        if (isDistanceViewDisabled()) return;
        TextView targetName = distanceView.findViewById(R.id.tv_target);
        targetName.setText(R.string.receiver_destination);

        if (useSimpleRoute && pickedLatLng == null) {
            // A value above 0 is shown at once; otherwise the callback fills it in. Unlike the
            // supplier path, only the plan distance is stored.
            float distance = order.receiverDistanceBetweenYou(deliveryPlanType);

            if (distance > 0) {
                order.setPlanDistance(distance);
                TextView tvDistance = distanceView.findViewById(R.id.tv_distance_value);
                tvDistance.setText(DistanceFormatter.formatValue(distance));
                TextView tvDistanceUnit = distanceView.findViewById(R.id.tv_distance_unit);
                tvDistanceUnit.setText(DistanceFormatter.formatUnit(distance));
                mapView.updateInfoWindow(distanceView, true);
            } else {
                order.receiverDistanceBetweenYou(value -> updateReceiverDistance(order, value), deliveryPlanType);
            }
        } else {
            mapView.updateInfoWindow(distanceView, false);
        }
    }

    /**
     * Guarded by isFinishing like the supplier callbacks; a distance of 0 or less shows "..." with
     * no unit.
     */
    private void updateReceiverDistance(Order order, float distance) {
        if (isFinishing()) return;
        order.setPlanDistance(distance);
        TextView tvDistance = distanceView.findViewById(R.id.tv_distance_value);
        tvDistance.setText(distance <= 0 ? "..." : DistanceFormatter.formatValue(distance));
        TextView tvDistanceUnit = distanceView.findViewById(R.id.tv_distance_unit);
        tvDistanceUnit.setText(distance <= 0 ? "" : DistanceFormatter.formatUnit(distance));
        mapView.updateInfoWindow(distanceView, true);
    }

    /**
     * Fades the bottom layout out over 500 ms, keeping it visible while fading and setting it GONE
     * at the end. It also raises the peek height for the two known behind-fragment types and
     * slides the tip view off screen.
     */
    public <T> void hideOrderDetailBehind(View distanceInfoLaner, T fragment, TextView newTipChainLayout) {
        distanceInfoLaner.animate()
                .alpha(0f)
                .setDuration(500L)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (distanceInfoLaner == null) {
                            return;
                        }
                        distanceInfoLaner.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        distanceInfoLaner.setVisibility(View.VISIBLE);
                    }
                })
                .start();
        // Any other fragment type gets no peek-height animation.
        if (fragment instanceof FragmentOrderDetailBehind) {
            ((FragmentOrderDetailBehind) fragment).animatePeekHeight(true, 500L);
        }else if(fragment instanceof FragmentFinalStateOrderDetailBehind){
            ((FragmentFinalStateOrderDetailBehind) fragment).animatePeekHeight(true, 500L);
        }
        slideTextViewOut(newTipChainLayout);
    }

    /**
     * Reverses hideOrderDetailBehind over 500 ms. When the fade ends it calls restoreBottomPanel,
     * which reruns updateOrderView, and the tip slides back to the field originalTranslationX.
     */
    public <T> void showOrderDetailBehind(View distanceInfoLaner, T fragment, TextView newTipChainLayout, float originalTranslationX) {
        distanceInfoLaner.animate()
                .alpha(1f)
                .setDuration(500L)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (distanceInfoLaner == null) {
                            return;
                        }
                        restoreBottomPanel();
                    }
                    @Override
                    public void onAnimationStart(Animator animation) {
                        distanceInfoLaner.setVisibility(View.VISIBLE);
                    }
                })
                .start();

        if (fragment instanceof FragmentOrderDetailBehind) {
            ((FragmentOrderDetailBehind) fragment).animatePeekHeight(false, 500L);
        }
        else if(fragment instanceof FragmentFinalStateOrderDetailBehind){
            ((FragmentFinalStateOrderDetailBehind) fragment).animatePeekHeight(false, 500L);
        }
        slideTextViewBack(newTipChainLayout);
    }


    /**
     * Views that are GONE are left alone. A translation equal to the screen width moves the view
     * fully past the right edge.
     */
    public final void slideTextViewOut(TextView textView) {
        if (textView != null && (textView.getVisibility() != View.GONE)){
            textView
                    .animate()
                    .translationX(DisplayUtils.getScreenWidth(getActivity()))
                    .setDuration(500L)
                    .start();
        }
    }

    /**
     * Animates back to the translation captured in initLayout.
     */
    public final void slideTextViewBack(TextView textView) {
        if (textView != null && (textView.getVisibility() != View.GONE)){
            textView
                    .animate()
                    .translationX(originalTranslationX)
                    .setDuration(500L)
                    .start();
        }
    }

    /**
     * Has no threadMode, so EventBus calls it on the posting thread. It opens the guide at most
     * once, only after the flag was raised, for valid coordinates within lat -90..90 and lng
     * -180..180.
     */
    @Subscribe
    public void getFindStoreKingOptionEvent(FindStoreKingOptiEvent event) {
        if (findStoreKingTriggered && event != null && !findStoreKingShown && !isFinishing() && !isDestroyed()) {
            Double lat = event.getLat();
            Double lng = event.getLng();
            if (lat != null && lng != null && !(lat < -90.0) && !(lat > 90.0) && !(lng < -180.0) && !(lng > 180.0)) {
                // The map's own distance check wins first. Boolean.TRUE.equals treats a null
                // result as false.
                if (mapView != null && Boolean.TRUE.equals(mapView.checkDistance(lat, lng))) {
                    findStoreKingShown = true;
                    openAoiDetailPanel();
                    return;
                }
                // Falls back to the gate radius; with minFindStoreKingDistance 100, a gate 80 away
                // opens the guide and one 120 away does not.
                if (isNearAoiGate(lat, lng, minFindStoreKingDistance)) {
                    findStoreKingShown = true;
                    openAoiDetailPanel();
                }
            }
        }
    }

    // 判断当前位置是否在任一AOI门的距离阈值内
    public boolean isNearAoiGate(double lat, double lng, double maxDistance) {
        // Gates that are null or have a null or out-of-range coordinate are skipped. The first
        // gate within maxDistance, inclusive, returns true, and an absent or empty list returns
        // false.
        AoiDisplayInfo aoiDisplayInfo = aoiInfo != null ? aoiInfo.getAoiDisplayInfo() : null;
        List<AoiGateInfo> gateList = aoiDisplayInfo != null ? aoiDisplayInfo.getGateList() : null;
        if (CollectionUtils.isNotEmpty(gateList)) {
            for (AoiGateInfo gateInfo : gateList) {
                if (gateInfo != null && gateInfo.getLocation() != null) {
                    Double gateLat = gateInfo.getLocation().getLat();
                    Double gateLng = gateInfo.getLocation().getLng();
                    if (gateLat != null && gateLng != null && !(gateLat < -90.0) && !(gateLat > 90.0)
                            && !(gateLng < -180.0) && !(gateLng > 180.0)
                            && DistanceCalculator.calculateSphereDistance(lat, lng, gateLat, gateLng) <= maxDistance) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // 判断当前位置是否在王者路线门点的距离阈值内
    public boolean isNearKingGate(double lat, double lng, double maxDistance) {
        // Applies the same range check and inclusive comparison as isNearAoiGate, but to the
        // single king gate point from the navi info.
        if (naviInfo != null && naviInfo.getOrderLanveRoInfo() != null
                && naviInfo.getOrderLanveRoInfo().getKingGatePoint() != null) {
            DadaLatLng kingGatePoint = naviInfo.getOrderLanveRoInfo().getKingGatePoint();
            if (!(kingGatePoint.getLat() < -90.0) && !(kingGatePoint.getLat() > 90.0)
                    && !(kingGatePoint.getLng() < -180.0) && !(kingGatePoint.getLng() > 180.0)) {
                return DistanceCalculator.calculateSphereDistance(lat, lng, kingGatePoint.getLat(), kingGatePoint.getLng()) <= maxDistance;
            }
        }
        return false;
    }

    public final <T> void openCommentList(CommentCheckInfo commentCheckInfo, T object) {
        // The list title is the button name, or an empty string without info. An object that is
        // neither a FinalStateOrder nor an Order opens nothing.
        String title = commentCheckInfo != null ? commentCheckInfo.button_name : "";
        if (object instanceof FinalStateOrder) {
            startActivity(ActivityCommentInfoList.createIntent(BaseOrderDetailActivity.this, title, ((FinalStateOrder) object).getId()));
        } else if (object instanceof Order) {
            startActivity(ActivityCommentInfoList.createIntent(BaseOrderDetailActivity.this, title, ((Order) object).getId()));
        }
    }


    /**
     * Reads commentCheckInfo without a null check; showCommentCheck calls it only with a non-null
     * info. Each call builds a new dialog and replaces the field, so onDestroy reaches only the
     * latest one.
     */
    public <T> void showCommentInfoDialog(CommentCheckInfo commentCheckInfo, T object) {
        bottomSheetDialog = new BottomSheetDialog(this);
        View view = getLayoutInflater().inflate(R.layout.view_comment_info, null);
        TextView title = view.findViewById(R.id.title);
        // The title and the detail link stay in their layout state unless their text is non-empty.
        if (!TextUtils.isEmpty(commentCheckInfo.info)) {
            title.setVisibility(View.VISIBLE);
            title.setText(commentCheckInfo.info);
        }

        ImageView ivClose = view.findViewById(R.id.iv_dialog_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickDebounceUtils.isFastClick(v)) return;
                if (bottomSheetDialog.isShowing()) {
                    bottomSheetDialog.dismiss();
                }
            }
        });
        TextView txtDetial = view.findViewById(R.id.txtDetial);
        if (!TextUtils.isEmpty(commentCheckInfo.link)) {
            txtDetial.setVisibility(View.VISIBLE);
            txtDetial.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every button is debounced and dismisses the sheet only if it is still
                    // showing.
                    if (ClickDebounceUtils.isFastClick(v)) return;
                    startActivity(ActivityWebView.createIntent(getActivity(), commentCheckInfo.link));
                    if (bottomSheetDialog.isShowing()) {
                        bottomSheetDialog.dismiss();
                    }
                }
            });
        }
        Button btnOK = view.findViewById(R.id.btnOK);
        btnOK.setText(commentCheckInfo.button_name);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickDebounceUtils.isFastClick(v)) return;
                openCommentList(commentCheckInfo, object);
                if (bottomSheetDialog.isShowing()) {
                    bottomSheetDialog.dismiss();
                }
            }
        });
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        bottomSheetDialog.setCancelable(true);
        // A finishing activity never shows the sheet and drops the reference; any exception thrown
        // by show is swallowed.
        if (isFinishing()) {
            bottomSheetDialog = null;
        } else {
            try {
                bottomSheetDialog.show();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Old mode builds the top bar in code, and new mode looks up the header in the layout.
        // updateHeaderLayout(false) then places the AI helper under the attract-new-user view.
        if (!isNewMapMode) {
            aiHelperHolder = new OrderDetailTopBar(this);
        } else {
            headerView = findViewById(R.id.header_view);
        }
        updateHeaderLayout(false);
        contentView = findViewById(android.R.id.content);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
            bottomSheetDialog.dismiss();
        }
    }

    @Override
    public void onContentReady() {
        // Makes the status bar fully transparent with light-mode icons.
        StatusBarUtil.setAlpha(this, 0.0F);
        StatusBarUtil.setLightMode(getActivity(), true);
    }

    /**
     * initLayout calls layoutBottomPanel before updateOrderView and bindOrderContent, and
     * restoreBottomPanel reruns updateOrderView.
     */
    public abstract void updateOrderView();
    public abstract void layoutBottomPanel();

    public abstract void bindOrderContent();
    /**
     * 初始化界面
     */
    public void initLayout() {
        // Screens of 1600 px or taller give the middle panel half the height, shorter ones 55
        // percent. For 2400 px and a 150 px button bar, the middle is 1200 and mapPaddingTop is
        // 1050; for 1520 px it is 836 and 534.
        int screenHeight = DisplayUtils.getScreenHeight(AppContextHolder.getContext());
        final int bottomInfoHeight = getResources().getDimensionPixelSize(R.dimen.detail_bottom_btn_container_height);

        if (screenHeight >= 1600) {
            middlePanelHeight = (int) (screenHeight * 0.5);
        } else {
            middlePanelHeight = (int) (screenHeight * 0.55);
        }
        mapPaddingTop = screenHeight - middlePanelHeight - bottomInfoHeight;
        // The bottom panel is laid out once mapPaddingTop is known, and initSwitchModeView below
        // also reads it.
        layoutBottomPanel();

        // The translation is captured before any slide animation so that slideTextViewBack has a
        // resting value.
        if (aiHelperHolder != null && aiHelperHolder.getAttractNewUserView() != null) {
            originalTranslationX = aiHelperHolder.getAttractNewUserView().getTranslationX();
        } else if (headerView != null) {
            originalTranslationX = headerView.getTvAttractNewUser().getTranslationX();
        }
        updateOrderView();
        bindOrderContent();
        initSwitchModeView();

        showHeaderView();

    }

    /**
     * Reruns the subclass's updateOrderView when the bottom panel fades back in.
     */
    public final void restoreBottomPanel() {
        updateOrderView();
    }


    public <T extends BaseOrder> void setupMapFragment(List<T> datas, int selectedIndex) {
        // The map type comes from remote config, is passed to the factory and is read again in
        // onMapLoaded.
        int mapViewType = RemoteConfig.getInt("a_mapview_type", 0);
        // 获取地图fragment
        mapFragment = MapFragmentFactory.INSTANCE.createCollapsibleMap(mapViewType, 1, selectedIndex);
        if (mapFragment instanceof AoiMapView) {
            mapView = (AoiMapView) mapFragment;
        }

        // commitAllowingStateLoss lets the transaction run even after the state is saved, at the
        // cost of losing it on restore.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.mapFragmentContainer, mapFragment)
                .commitAllowingStateLoss();
        mapView.setScaleVisible(isNewMapMode);

        // The callback keeps datas, so onMapLoaded and onRouteUpdated render the same list passed
        // here.
        mapView.setMapCallback(new MapFragmentCallback() {
            @Override
            public void onMapExpanded() {
                // Top-bar mode fades the bottom panel and slides the tip out; header mode only
                // slides the tip and tells the three-level fragment.
                if (aiHelperHolder != null) {
                    TextView newTipChain = aiHelperHolder.getAttractNewUserView();
                    hideOrderDetailBehind(vBottomLayout, behindFragment, newTipChain);
                } else {
                    if (headerView != null) {
                        slideTextViewOut(headerView.getTvAttractNewUser());
                    }
                    if (threeLevelFragment != null) {
                        threeLevelFragment.setMapExpanded(true);
                    }
                }
            }

            @Override
            public void onResetRequested() {
                mapView.resetMap();
            }

            @Override
            public void onMapCollapsed() {
                if (aiHelperHolder != null) {
                    TextView newTipChain = aiHelperHolder.getAttractNewUserView();
                    showOrderDetailBehind(vBottomLayout, behindFragment, newTipChain, originalTranslationX);
                } else {
                    if (headerView != null) {
                        slideTextViewBack(headerView.getTvAttractNewUser());
                    }
                    if (threeLevelFragment != null) {
                        threeLevelFragment.setMapExpanded(false);
                    }

                }
            }

            @Override
            public void onMapIconClicked() {
                mapView.resetMap();
            }

            @Override
            public void onMapLoaded() {
                // Logs the page init, then renders the order before enabling map clicks.
                MapLoadLogUtil.INSTANCE.logMapPageInit(order.getId(), order.getOrder_status(), mapViewType);
                if (mapView != null && isMapPanelVisible) {
                    mapView.setCompassVisible(true);
                }
                renderOrderOnMap(order, datas, false);

                mapView.setMapClickable(true);


                //设置是否查询AOI信息
                if (RemoteConfig.getInt("a_order_map_aoi_switch", 1) == 1) {
                    // AOI data is requested only when the remote switch is 1 and the order is not
                    // a final-state order marked to hide AOI.
                    if (!(order instanceof FinalStateOrder) || !((FinalStateOrder) order).isHideAoi()) {
                        if (order != null && order instanceof Order
                                && ((Order) order).getDelivery_order_status() == 2 && GrayscaleUtil.isSenderKingPath()) {
                            // For delivery status 2 on the sender king path, map types 0 and 1
                            // return here, skipping both the AOI request and the
                            // OrderResultListener call below.
                            if (mapViewType == 0 || mapViewType == 1) {
                                return;
                            }
                        }
                        if (presenter instanceof OrderDetailPresenter) {
                            ((OrderDetailPresenter) presenter).requestRefresh(order.getId(), order.getOrder_status(), order.getReceiver_address());
                        } else {
                            presenter.loadAoiInfo(order.getId(), order.getOrder_status(), order.getReceiver_address());
                        }
                    }
                }

                // Map fragments that also implement OrderResultListener receive the loaded Order.
                if (mapView instanceof OrderResultListener && order instanceof Order) {
                    ((OrderResultListener) mapView).onOrderResult((Order) order);
                }
            }

            @Override
            public void onRouteUpdated() {
                // Every route update re-renders the whole order or batch.
                renderOrderOnMap(order, datas, false);
            }

        });

    }
    public void initSwitchModeView() {
        // A completed swipe logs, stores the animation in the static exitAnimation and finishes
        // the activity.
        modeSwitchView = new SwipeDismissHandler(getContentView(), mapPaddingTop, new SwipeDismissHandler.DismissListener() {
            @Override
            public void onAnimationRequested(int animation) {
                AppLogSender.setRealTimeLog("1006438", EventParams.of("workMode", WorkModeUtils.getWorkMode())
                        .getParams());
                ImdadaActivity.exitAnimation = animation;
                BaseOrderDetailActivity.this.finish();
            }
        });
    }

    public <T extends BaseOrder> void bindPanelCallbacks(List<T> datas) {
        // Only one set of callbacks is wired: behindFragment wins when both fragments exist.
        if(behindFragment != null){
            behindFragment.setOrderDetailListener(new FragmentBaseOrderDetailBehind.OrderDetailListener(){
                @Override
                public void onTabPositionSelected(int position) {
                    onOrderPageSelected(datas, position);
                }

                @Override
                public void onSheetStateChanged(View bottomSheet, int newState) {
                    // Expanded turns the status bar white and hides the top operation view;
                    // collapsed restores both. Other states leave panelState unchanged.
                    if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                        panelState = BottomSheetBehavior.STATE_EXPANDED;
                        StatusBarUtil.setColor(getActivity(), R.color.white_ffffff);
                        StatusBarUtil.setLightMode(getActivity(), true);
                        if(aiHelperHolder != null&& aiHelperHolder.getTopOperationView()!=null) aiHelperHolder.getTopOperationView().setVisibility(View.GONE);
                    } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                        panelState = BottomSheetBehavior.STATE_COLLAPSED;
                        StatusBarUtil.setColor(getActivity(), R.color.transparent);
                        if(aiHelperHolder != null&& aiHelperHolder.getTopOperationView()!=null) aiHelperHolder.getTopOperationView().setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onSheetSlide(View bottomSheet, float slideOffset) {
                    if(aiHelperHolder != null && aiHelperHolder.getTopOperationView()!=null) {
                        aiHelperHolder.getTopOperationView().setVisibility(View.VISIBLE);
                        // The top view fades as the sheet rises: an offset of 0.4 gives alpha 0.6.
                        aiHelperHolder.getTopOperationView().setAlpha(1 - slideOffset);
                    }
                }
            });
        } else if(threeLevelFragment != null){
            threeLevelFragment.setSheetCallback(new ThreeLevelScrollBehindFragment.SheetCallback() {
                @Override
                public void onPageSelected(int position) {
                    selectedOrderIndex = position;
                    onOrderPageSelected(datas, position);
                }

                @Override
                public void onSlide(float slideOffset, float mHalfExpandedRatio, int position) {
                    if (headerView != null) {
                        headerView.setSlide(slideOffset, mHalfExpandedRatio);
                    }
                    // Once the offset reaches the half-expanded ratio, the map switches to that
                    // page's order; with a ratio of 0.5, an offset of 0.6 switches and 0.4 does
                    // not.
                    if (mHalfExpandedRatio <= slideOffset) {
                        mapView.setOrderStatus(position);
                    }
                }

                @Override
                public void onStateChanged(int newState) {
                    // The compass shows when collapsed and hides when half expanded; other states
                    // leave it as it is.
                    if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                        mapView.setCompassVisible(true);
                    } else if (newState == BottomSheetBehavior.STATE_HALF_EXPANDED) {
                        mapView.setCompassVisible(false);
                    }
                }

            });
            threeLevelFragment.reportHalfExpandedRatio();
        }
    }

    /**
     * Returns the final flag read at construction.
     */
    public boolean isDistanceViewDisabled() {return isDistanceViewDisabled;}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorOrderListDetailGrayDegradeEventV2(ErrorOrderListDetailGrayDegradeEventV2 event) {
        // Clears the gray flag first, then closes the screen through showLoading.
        GrayscaleUtil.resetOrderDetailListV2Gray();
        showLoading();
    }

    /**
     * An empty hook; showReceiveAddress calls it with the device position.
     */
    public void updateLocationService(double lat, double lng) {
    }

    @Subscribe
    public void onReceiveLocationChangeEvent(LocationChangeEvent locationChangeEvent) {
        // Coordinates outside lat -90..90 or lng -180..180, or null ones, are dropped; accuracy is
        // passed through even when null.
        if (!isFinishing() && !isDestroyed()) {
            Double pLat = locationChangeEvent.getLat();
            Double pLng = locationChangeEvent.getLng();
            if (pLat != null && pLng != null &&
                    !(pLat < -90 || pLat > 90 || pLng < -180 || pLng > 180)) {
                onLocationChanged(pLat, pLng, locationChangeEvent.getAccuracy());
            }
        }
    }

    /**
     * An empty hook; onReceiveLocationChangeEvent calls it only with valid coordinates.
     */
    public void onLocationChanged(double lat, double lng, Float accuracy){
    }


    /**
     * Returns the state last recorded by onSheetStateChanged; it starts as collapsed.
     */
    public int getCurrentPanelState() {
        return panelState;
    }

    /**
     * Returns 0 until initLayout has computed the height.
     */
    public int getMiddlePanelHeight() {
        return middlePanelHeight;
    }

}
