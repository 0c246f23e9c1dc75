/*
 * Shows one order, or every order of a task, as a map route, the distance to the next stop, a
 * sliding front and behind panel, and a bottom bar of actions. onCreate reads the orders from
 * intent extras, sets up both fragments, gives the first order to the presenter, draws the route
 * and starts location updates once location permission is granted. The fields currentOrder,
 * routeOverlay, orderBounds and coverOffset tie map drawing to camera fitting: map-load and
 * cover-offset events both fit the camera, and the fit that leaves room for the bottom panel is
 * made as soon as both values are known. Presenter and fragment callbacks open dialogs or other
 * screens for currentOrder, and event-bus events make the presenter refresh after operations done
 * elsewhere.
 */
package com.velvafen.mobile.android.activity.orderdetail;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.design.widget.BottomSheetDialog;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityBanner;
import com.velvafen.mobile.android.activity.ActivityNoticeTakePhoto;
import com.velvafen.mobile.android.activity.ActivityPayment;
import com.velvafen.mobile.android.activity.ActivityReceiptUpload;
import com.velvafen.mobile.android.activity.photo.ActivityTakePhoto;
import com.velvafen.mobile.android.activity.task.ActivityCommentInfoList;
import com.velvafen.mobile.android.adapter.HolderAdapter;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.common.annotation.ItemLayout;
import com.velvafen.mobile.android.order.operation.ActivityBarcodeScanner;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.velvafen.mobile.android.common.utils.CallHelper;
import com.velvafen.mobile.android.common.utils.CodeInputHelper;
import com.velvafen.mobile.android.utils.DialogUtil;
import com.velvafen.mobile.android.common.utils.DialogUtils;
import com.velvafen.mobile.android.utils.GeocodeUtils;
import com.velvafen.mobile.android.common.utils.HeatMapHelper;
import com.velvafen.mobile.android.activity.ActivityWebView;
import com.velvafen.mobile.delivery.event.CancelEvent;
import com.velvafen.mobile.android.event.DeliveryFailedEvent;
import com.velvafen.mobile.android.event.CoverOffsetEvent;
import com.velvafen.mobile.android.event.GetOrderFailEvent;
import com.velvafen.mobile.android.event.MapActionEvent;
import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.delivery.event.OrderPayedEvent;
import com.velvafen.mobile.android.event.OrderTabSelectedEvent;
import com.velvafen.mobile.android.event.RefreshOrderDetailEvent;
import com.velvafen.mobile.android.event.RefuseTakePhotoEvent;
import com.velvafen.mobile.android.event.WrongOrderEvent;
import com.velvafen.mobile.android.activity.ActivityMain;
import com.velvafen.mobile.android.land.order.operation.ActivityJDAfterService;
import com.velvafen.mobile.android.operation.ArriveOrderHandler;
import com.velvafen.mobile.android.operation.OrderOperation;
import com.velvafen.mobile.android.delivery.DeliveryProcessor;
import com.velvafen.mobile.android.common.dialog.DialogActionListener;
import com.velvafen.mobile.android.operation.OrderDetailActionListener;
import com.velvafen.mobile.android.order.operation.OrderAcceptOperation;
import app.delivery.process.DeliveryProcessManager;
import com.velvafen.mobile.android.order.process.IDeliveryProcess;
import app.delivery.process.RefreshCallback;
import com.velvafen.mobile.android.permission.OnPermissionListener;
import com.velvafen.mobile.delivery.pojo.AttractNewUserInfo;
import com.velvafen.mobile.android.pojo.CommentCheckInfo;
import com.velvafen.mobile.android.pojo.DisplayOrder;
import com.velvafen.mobile.delivery.pojo.NoticePhotoInfo;
import com.velvafen.mobile.android.pojo.OrderTaskInfo;
import com.velvafen.mobile.android.pojo.PhotoTaker;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.pojo.TaskBundle;
import com.velvafen.mobile.delivery.pojo.v2.CargoInfo;
import com.velvafen.mobile.delivery.pojo.v2.ComponentAlert;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.pojo.v2.RawDisplayOrder;
import com.velvafen.mobile.android.samecity.carloaddelivery.ActivityCarloadTransfer;
import com.velvafen.mobile.android.samecity.cityexpress.ActivityCityExpressPickUp;
import com.velvafen.mobile.android.samecity.cityexpress.ActivityCityExpressStick;
import com.velvafen.mobile.android.view.SlideLoadMoreView;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.velvafen.mobile.android.view.multidialog.OnDialogDismissListener;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.AppPrefs;
import com.pelbeza.commons.tools.DensityUtil;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.DistanceFormatter;
import com.pelbeza.commons.tools.GpsUtils;
import com.pelbeza.commons.tools.KeyValueCache;
import com.pelbeza.commons.tools.ToastUtils;
import com.pelbeza.commons.tools.ViewVisibilityUtils;
import com.pelbeza.commons.tools.WindowUtils;
import com.pelbeza.commons.view.ShadowView;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/order/detail/activity")
public class ActivityNewOrderDetail extends ImdadaActivity implements AMapLocationListener,
        AMap.OnMapClickListener, LocationSource, OrderDetailView, OrderDetailActionListener,
        DialogActionListener, RefreshCallback, SlideLoadMoreView.OnSlideDetailsListener {


    /**
     * Row for one cargo item in item_cargo_list, shown in a HolderAdapter list.
     */
    @ItemLayout(layoutId = R.layout.item_cargo_list)
    public static class CargoListViewHolder extends HolderAdapter.ItemViewHolder<CargoInfo> {
        @BindView(R.id.cargo_name)
        TextView cargoName;
        @BindView(R.id.cargo_num)
        TextView cargoNum;

        @Override
        public void update(CargoInfo cargoInfo, HolderAdapter<CargoInfo> adapter) {
            cargoName.setText(cargoInfo.getCargo_name());
            // The count gets an "x " prefix, so a count of 3 is shown as "x 3".
            cargoNum.setText("x " + cargoInfo.getCargo_num());
        }
    }

    /**
     * Built with the application's API client, and bound to this view in onCreate before the first
     * loadOrder call.
     */
    OrderDetailPresenter2 orderPresenter = new OrderDetailPresenter2(DadaApplication.getInstance().getApiV1());
    /**
     * Shows every order dialog used here: accept, confirm, reason, cancel, option, task-accept and
     * component-alert.
     */
    CodeInputHelper orderActionDialogs = new CodeInputHelper();
    /**
     * Carries out accept, cancel and component actions once a dialog is confirmed.
     */
    OrderAcceptOperation orderTaskPresenter = new OrderAcceptOperation();
    ArriveOrderHandler arriveHandler = new ArriveOrderHandler();
    DeliveryProcessor deliveryHandler = new DeliveryProcessor();
    /**
     * Kept so dialogs that embed a map (order-fail and not-near-arrive) can restore their map
     * state.
     */
    private Bundle savedBundle;
    /**
     * Replaced before each receipt photo, saved in onSaveInstanceState, and matched against
     * request codes in onActivityResult.
     */
    private PhotoTaker photoTaker;
    /**
     * At most one is held: dismissMultiDialog cancels the previous one first, and the dismiss
     * listeners set it back to null.
     */
    private MultiDialogView multiDialog;
    private BottomSheetDialog commentDialog;

    /**
     * Taken from the map view in showOrderRoute; every camera call below depends on it.
     */
    private AMap aMap;
    /**
     * Replaced on each redraw; the old overlay is cleared first so its routes don't remain on the
     * map.
     */
    private HeatMapHelper routeOverlay;
    @BindView(R.id.order_detail_map)
    TextureMapView mMapView;
    @BindView(R.id.slm_container)
    SlideLoadMoreView slideLoadMoreView;

    private FragmentOrderDetailFront frontFragment;
    private FragmentOrderDetailBehind behindFragment;

    /**
     * Set only by showOrderRoute; most action callbacks act on it. It stays null when onCreate
     * returns early for lack of order extras.
     */
    private DisplayOrder currentOrder;
    /**
     * Either a one-element list or the task's orders. Index 0 is the order loaded first, and
     * indexes match tab positions in onViewPagerSelectedEvent.
     */
    private List<DisplayOrder> orders;
    /**
     * Null when the screen was opened for a single order.
     */
    private TaskBundle taskBundle;
    private Animator showAnimator;
    private Animator hideAnimator;
    @BindView(R.id.ll_bottom_operation)
    View vBottomLayout;
    @BindView(R.id.iv_red_packet)
    View vRedPacket;
    @BindView(R.id.tv_more_operation_tip)
    View vMoreOperationTip;
    @BindView(R.id.tv_operation_1)
    TextView tvOperation1;
    @BindView(R.id.rl_operation_2)
    RelativeLayout rlOperation2;
    @BindView(R.id.tv_operation_2)
    TextView tvOperation2;
    @BindView(R.id.sv_operation_2)
    ShadowView svOperation2;
    /**
     * Null until onMapLoaded or map action 2 builds it from the overlay.
     */
    private LatLngBounds orderBounds; //订单地图的边界

    /**
     * The status bar height; camera fits use twice this value as padding on each side.
     */
    private int screenPadding;

    private View distanceView;//距离View

    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    /**
     * Toggled only by map action 1, and read by onMapClick and by the camera fit in map action 2.
     */
    private boolean bottomHidden;
    /**
     * True when two or more orders were passed.
     */
    private boolean multiOrder;
    /**
     * Compared in onActivityResult to refresh the order after payment returns.
     */
    private final int payRequestCode = 105;

    // 1 正常, 2 缩放
    private int scaleState = 1;
    /**
     * Pixel height covered by the bottom panel, added to the bottom padding of camera fits; 0
     * until the first CoverOffsetEvent.
     */
    private int coverOffset = 0;
    /**
     * Set once the camera has been fitted with coverOffset, so later CoverOffsetEvents don't move
     * it again.
     */
    private boolean cameraFitted = false;

    /**
     * These point lists are cleared and refilled with every order's points on each multi-order
     * redraw in showOrderRoute.
     */
    private List<LatLng> supplierPoints = new ArrayList<>();
    /**
     * Index i of each list holds the stops of orders[i], which lets a tab position pick one
     * order's route.
     */
    private List<LatLng> receiverPoints = new ArrayList<>();


    protected boolean isFullScreenEnabled() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_order_detail;
    }

    @Override
    protected void injectDependencies() {
        getActivityComponent().inject(this);
    }

    /**
     * onCreate reads "taskFragments" first, and when it is present it reads the order list from
     * "extra_orders", so both extras must be set together.
     */
    public static void startWithOrders(Activity activity, TaskBundle taskBundle, List<DisplayOrder> orders) {
        Intent intent = new Intent(activity, ActivityNewOrderDetail.class)
                .putExtra("taskFragments", taskBundle)
                .putExtra("extra_orders", (Serializable) orders);
        ImdadaActivity.launchWithAnimation(activity, intent, R.anim.fade_in_center_300_new_order_detail,
                R.anim.fade_out_center_200_new_order_detail);
    }


    /**
     * No task bundle is set here, so onCreate wraps this one order in a one-element list.
     */
    public static Intent getStartIntent(Activity context, DisplayOrder order) {
        Intent intent = new Intent(context, ActivityNewOrderDetail.class);
        intent.putExtra("extra_order", order);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attached before loadOrder below, so that any callback from loading reaches this view.
        orderPresenter.attachView(this);
        savedBundle = savedInstanceState;
        // The map view needs the activity lifecycle calls; onResume, onPause, onSaveInstanceState
        // and onDestroy forward them below.
        mMapView.onCreate(savedInstanceState);
        // From here on the @Subscribe methods get events, including the map-load and cover-offset
        // events that fit the camera.
        eventBus.register(this);
        screenPadding = WindowUtils.getStatusBarHeight(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        frontFragment = new FragmentOrderDetailFront();

        photoTaker = (PhotoTaker) getIntentExtras().getSerializable("extra_photo_taker");
        // A photo taker saved before the activity was recreated takes priority over the one from
        // the intent.
        if (savedInstanceState != null && savedInstanceState.containsKey("extra_photo_taker")) {
            photoTaker = (PhotoTaker) savedInstanceState.getSerializable("extra_photo_taker");
        }

        taskBundle = (TaskBundle) getIntentExtras().getSerializable("taskFragments");
        // With no task bundle the screen shows the single "extra_order"; if that is missing too,
        // setup stops here and leaves orders and currentOrder null.
        if (taskBundle == null) {
            DisplayOrder order = (DisplayOrder) getIntent().getSerializableExtra("extra_order");
            if (order == null) {
                return;
            }
            orders = new ArrayList<>();
            orders.add(order);
        } else {
            // Unchecked cast: the list must have been put in as a serializable List of
            // DisplayOrder, as startWithOrders does.
            orders = (List<DisplayOrder>) getIntentExtras().getSerializable("extra_orders");
        }
        multiOrder = orders.size() > 1;

        behindFragment = new FragmentOrderDetailBehind();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_orders", (Serializable) orders);
        behindFragment.setArguments(bundle);

        Bundle bundleFront = new Bundle();
        // The front panel shows the first order's new-user invitation info.
        bundleFront.putSerializable("attract_new_user_info", orders.get(0).getAttract_new_user_info());
        frontFragment.setArguments(bundleFront);
        fragmentManager.beginTransaction().replace(R.id.slm_front, frontFragment).commit();
        fragmentManager.beginTransaction().replace(R.id.slm_behind, behindFragment).commit();

        slideLoadMoreView.setOnSlideDetailsListener(this);
        // The bottom bar is 56dp high; the same 56dp goes into coverOffset in
        // onCaculatedCoverOffset.
        slideLoadMoreView.setmBottomLayoutHeight(DensityUtil.dip2px(this, 56.0F));
        orderPresenter.setOrder(orders.get(0));

        final DisplayOrder order = orders.get(0);
        // Loads full details of the first order using its status and id.
        orderPresenter.loadOrder(order.getOrder_status(), order.getId());

        // Must run before updateBottomLayout, which reads currentOrder, and this call is what sets
        // it.
        showOrderRoute(order);
        initBottomAnimators();
        updateBottomLayout();

        // Two or more orders show a single button that accepts the whole task; a single order
        // instead gets its delivery process resolved.
        int orderCount = orders.size();
        if (orderCount > 1) {
            if (taskBundle.isRedPacket) {
                vRedPacket.setVisibility(View.VISIBLE);
            } else {
                vRedPacket.setVisibility(View.GONE);
            }
            // The order count fills the button text, e.g. 3 orders give the accept-by-number
            // string with "3".
            tvOperation2.setText(getString(R.string.accept_order_by_num, orderCount + ""));
            rlOperation2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is built around the first order, but confirming accepts every
                    // order in the task bundle.
                    orderActionDialogs.showAcceptOrderDialog(getActivity(),
                            OrderContactHelper.toOrder(order),
                            new MultiDialogView.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    orderTaskPresenter.acceptTasks(DadaApplication.getInstance().getNowContext(),
                                            taskBundle, orders);
                                }

                            });
                }
            });
            // The single-order action button is hidden when there are several orders.
            tvOperation1.setVisibility(View.GONE);
        } else {
            DeliveryProcessManager.getInstance().resolveAndRefreshProcess(this, order.getId(), order.getOrder_process_info());
        }
        behindFragment.setLoadMoreView(slideLoadMoreView);
        // The route is drawn once above and again here when permission is granted, and location
        // updates start only in this callback.
        SoulPermission.getInstance().checkAndRequestPermission(Manifest.permission.ACCESS_FINE_LOCATION,
                new OnPermissionListener() {
                    @Override
                    public void onPermissionOk(Permission permission) {
                        showOrderRoute(order);
                        startLocation();
                    }
                });
    }

    /**
     * Shows the tip only when the first action button is visible, the first order's status isn't
     * 1, and showMoreOperation hasn't cleared the cached flag.
     */
    private void showMoreOperationTip() {
        if (tvOperation1.getVisibility() == View.VISIBLE
                && orders.get(0).getOrder_status() != 1 && KeyValueCache.getInstance().getBoolean(
                "needShowMoreOperationTip", true)) {
            vMoreOperationTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * INVISIBLE keeps the bar's space in the layout. The bar is hidden for an order of type 2 with
     * status 1, and for status -1.
     */
    private void updateBottomLayout() {
        if (currentOrder.getOrderType() == 2 && currentOrder.getOrder_status() == 1) {
            vBottomLayout.setVisibility(View.INVISIBLE);
        } else if (currentOrder.getOrder_status() == -1) {
            vBottomLayout.setVisibility(View.INVISIBLE);
        } else {
            vBottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 根据订单状态展示不同的路径
     */
    private void drawRouteByStatus(DisplayOrder order) {

        // Scene and destination by status: 1, 8 and 9 go to the supplier with scene 1; 2 goes to
        // the supplier if arrival is still needed, else to the receiver with scene 2; 3 goes to
        // the receiver with scene 2; -1 sets no destination with scene 3; any other status goes to
        // the receiver with scene 3. For example, status 2 with needArrive false gives the
        // receiver and scene 2.
        int scene = 1;
        switch (order.getOrder_status()) {
            case 9:
            case 8:
            case 1: {
                frontFragment.setDestination(order.getSupplier_address(),
                        String.valueOf(order.getSupplier_lat()),
                        String.valueOf(order.getSupplier_lng()));
                break;
            }
            case 2:
                if (order.needArrive()) {
                    frontFragment.setDestination(order.getSupplier_address(),
                            String.valueOf(order.getSupplier_lat()),
                            String.valueOf(order.getSupplier_lng()));
                } else {
                    frontFragment.setDestination(order.getReceiver_address(),
                            String.valueOf(order.getReceiver_lat()),
                            String.valueOf(order.getReceiver_lng()));
                    scene = 2;
                }
                break;
            case 3:
                frontFragment.setDestination(order.getReceiver_address(),
                        String.valueOf(order.getReceiver_lat()),
                        String.valueOf(order.getReceiver_lng()));
                scene = 2;
                break;
            case -1:
                scene = 3;
                break;
            default: {
                frontFragment.setDestination(order.getReceiver_address(),
                        String.valueOf(order.getReceiver_lat()),
                        String.valueOf(order.getReceiver_lng()));
                scene = 3;
                break;
            }
        }
        // For status -1 the overlay has no points and draw is not called.
        if (order.getOrder_status() == -1) {
            //已完成的订单不需要路径
            routeOverlay = new HeatMapHelper(mMapView, null, null, scene);
        } else {
            routeOverlay = new HeatMapHelper(mMapView,
                    new LatLng(order.getSupplier_lat(), order.getSupplier_lng()),
                    new LatLng(order.getReceiver_lat(), order.getReceiver_lng()), scene);
            routeOverlay.draw();
        }
    }

    /**
     * Sets currentOrder, swaps in a new overlay, points the front panel at a destination and
     * refreshes the distance label. With several orders all their stops are drawn together and the
     * supplier is always the destination.
     */
    private void showOrderRoute(final DisplayOrder order) {
        currentOrder = order;
        if (routeOverlay != null) {
            routeOverlay.clear();
            routeOverlay = null;
        }

        if (multiOrder) {
            // Cleared first so that repeated calls don't add the same stops again.
            supplierPoints.clear();
            receiverPoints.clear();
            for (DisplayOrder displayOrder : orders) {
                supplierPoints.add(new LatLng(displayOrder.getSupplier_lat(), displayOrder.getSupplier_lng()));
                receiverPoints.add(new LatLng(displayOrder.getReceiver_lat(), displayOrder.getReceiver_lng()));
            }
            // The fourth argument is the selected order's index, 0 here, the same slot
            // onViewPagerSelectedEvent fills with the tab position.
            routeOverlay = new HeatMapHelper(mMapView, supplierPoints, receiverPoints, 0, 2);
            routeOverlay.draw();
            frontFragment.setDestination(order.getSupplier_address(),
                    String.valueOf(order.getSupplier_lat()),
                    String.valueOf(order.getSupplier_lng()));
        } else {
            drawRouteByStatus(order);
        }
        aMap = mMapView.getMap();
        // Without a map nothing below can work, so the screen closes.
        if (aMap == null) {
            finish();
        } else {
            aMap.setOnMapClickListener(this);
            // A new distance view is inflated on each call, then filled by refreshDistanceInfo.
            distanceView = View.inflate(getApplicationContext(), R.layout.
                    window_new_order_detail_distance, null);
            refreshDistanceInfo(order);
        }


    }

    /**
     * Makes this activity the map's location source and starts continuous, high-accuracy updates
     * every 5000 ms, with mock locations disabled and no address lookup.
     */
    private void startLocation() {
        // 设置定位资源
        aMap.setLocationSource(this);
        // 初始化定位
        try {
            // If creation throws, locationClient stays null, which deactivate handles.
            locationClient = new AMapLocationClient(getApplicationContext());
        } catch (Exception e) {
            // The location SDK could not start: the map gets no fixes.
            e.printStackTrace();
            return;
        }
        // 设置定位监听
        locationClient.setLocationListener(this);
        // 初始化定位参数
        locationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置是否需要显示地址信息
        locationOption.setNeedAddress(false);
        // 持续定位
        locationOption.setOnceLocation(false);
        // 不允许模拟位置
        locationOption.setMockEnable(false);
        //定位间隔设置
        locationOption.setInterval(5000);
        // 给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    /**
     * 刷新配送point到用户point的距离
     */
    private void refreshDistanceInfo(final DisplayOrder order) {
        // Statuses 1, 8, 9 and 2 measure to the supplier and status 3 to the receiver; any other
        // status leaves the label unchanged. A stored distance of 0 or less triggers an async
        // lookup, which falls back to a straight line from the last phone position if it fails.
        switch (order.getOrder_status()) {
            case 1:
            case 8:
            case 9:
            case 2: {
                ((TextView) distanceView.findViewById(R.id.tv_target)).setText(R.string.supplier_destination);
                if (order.supplierDistanceBetweenYou() <= 0) {
                    order.supplierDistanceBetweenYou(new GeocodeUtils.DistanceCallback() {
                        @Override
                        public void onSuccess(int distance) {
                            // The callback may arrive after the screen has started closing; the
                            // views are then left alone.
                            if (!isFinishing()) {
                                order.setDistanceBetweenYouAndSupplier(distance);
                                ((TextView) distanceView.findViewById(R.id.tv_distance_value))
                                        .setText(DistanceFormatter.formatValue(distance));
                                ((TextView) distanceView.findViewById(R.id.tv_distance_unit))
                                        .setText(DistanceFormatter.formatUnit(distance));
                                routeOverlay.showDistanceView(distanceView);
                            }
                        }

                        @Override
                        public void onFailure() {
                            if (!isFinishing()) {
                                float distance = 0;
                                // Location.distanceBetween writes the distance in meters into
                                // results[0].
                                float results[] = new float[1];
                                // 计算距离
                                Location.distanceBetween(PhoneInfo.lat, PhoneInfo.lng, order.getSupplier_lat(),
                                        order.getSupplier_lng(),
                                        results);
                                distance = results[0];
                                order.setDistanceBetweenYouAndSupplier(distance);
                                ((TextView) distanceView.findViewById(R.id.tv_distance_value))
                                        .setText(distance == 0 ? "..." : DistanceFormatter.formatValue(distance));
                                ((TextView) distanceView.findViewById(R.id.tv_distance_unit))
                                        .setText(distance == 0 ? "" : DistanceFormatter.formatUnit(distance));
                                routeOverlay.showDistanceView(distanceView);
                            }
                        }
                    });
                } else {
                    // A positive stored distance is shown at once, with no lookup.
                    float distance = order.supplierDistanceBetweenYou();
                    order.setDistanceBetweenYouAndSupplier(distance);
                    ((TextView) distanceView.findViewById(R.id.tv_distance_value))
                            .setText(distance == 0 ? "..." : DistanceFormatter.formatValue(distance));
                    ((TextView) distanceView.findViewById(R.id.tv_distance_unit))
                            .setText(distance == 0 ? "" : DistanceFormatter.formatUnit(distance));
                    routeOverlay.showDistanceView(distanceView);
                }
                break;
            }
            case 3: {
                ((TextView) distanceView.findViewById(R.id.tv_target)).setText(R.string.receiver_destination);
                if (order.receiverDistanceBetweenYou() <= 0) {
                    order.receiverDistanceBetweenYou(new GeocodeUtils.DistanceCallback() {
                        @Override
                        public void onSuccess(int distance) {
                            // Unlike the supplier branch, the receiver branch doesn't store the
                            // result on the order, so a later call looks it up again.
                            if (!isFinishing()) {
                                ((TextView) distanceView.findViewById(R.id.tv_distance_value))
                                        .setText(DistanceFormatter.formatValue(distance));
                                ((TextView) distanceView.findViewById(R.id.tv_distance_unit))
                                        .setText(DistanceFormatter.formatUnit(distance));
                                routeOverlay.showDistanceView(distanceView);
                            }
                        }

                        @Override
                        public void onFailure() {
                            if (!isFinishing()) {
                                float distance = 0;
                                float results[] = new float[1];
                                // 计算距离
                                Location.distanceBetween(PhoneInfo.lat, PhoneInfo.lng, order.getReceiver_lat(),
                                        order.getReceiver_lng(),
                                        results);
                                distance = results[0];
                                ((TextView) distanceView.findViewById(R.id.tv_distance_value))
                                        .setText(distance == 0 ? "..." : DistanceFormatter.formatValue(distance));
                                ((TextView) distanceView.findViewById(R.id.tv_distance_unit))
                                        .setText(distance == 0 ? "" : DistanceFormatter.formatUnit(distance));
                                routeOverlay.showDistanceView(distanceView);
                            }
                        }
                    });
                } else {
                    float distance = order.receiverDistanceBetweenYou();
                    ((TextView) distanceView.findViewById(R.id.tv_distance_value))
                            .setText(distance == 0 ? "..." : DistanceFormatter.formatValue(distance));
                    ((TextView) distanceView.findViewById(R.id.tv_distance_unit))
                            .setText(distance == 0 ? "" : DistanceFormatter.formatUnit(distance));
                    routeOverlay.showDistanceView(distanceView);
                }
                break;
            }
        }
    }

    /**
     * Sets up fade-in and fade-out of the bottom bar; only their durations are set, in onClickMap.
     */
    private void initBottomAnimators() {

        showAnimator = ObjectAnimator.ofFloat(vBottomLayout, "alpha",
                new float[]{0, 1});
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // After fading in, the route is fitted above the panel: with screenPadding 24 and
                // coverOffset 400 the padding is 48 on three sides and 448 at the bottom.
                aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(orderBounds,
                        screenPadding * 2, screenPadding * 2,
                        screenPadding * 2,
                        coverOffset + screenPadding * 2));
            }
        });
        hideAnimator = ObjectAnimator.ofFloat(vBottomLayout, "alpha",
                new float[]{1, 0});
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Once faded out the bar is also set GONE, and the route is fitted to the whole
                // map with 60 px padding.
                setBottomHidden(true);
                aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(orderBounds, 60));
            }
        });
    }

    protected int getStatusBarTint() {
        return 0;
    }

    /**
     * The status bar is fully transparent over the map, with dark icons.
     */
    protected void applyTransparentStatusBar() {
        WindowUtils.setStatusBarAlpha(this, 0f);
        WindowUtils.setLightStatusBar(getActivity(), true);
    }

    /**
     * A CLOSE status at position 2 makes the bar transparent; any other status makes it white with
     * dark icons and moves the behind panel to that page.
     */
    @Override
    public void onStatusChanged(SlideLoadMoreView.Status status, int position) {
        if (status == SlideLoadMoreView.Status.CLOSE) {
            if (position == 2) {
                WindowUtils.setStatusBarColor(this, R.color.full_transparent);
            }
        } else {
            WindowUtils.setStatusBarColor(this, R.color.white);
            WindowUtils.setLightStatusBar(getActivity(), true);
            behindFragment.setCurrentPage(position);

        }
    }

    @Override
    public void onSlideOverflow() {
        WindowUtils.setStatusBarColor(this, R.color.white);
        WindowUtils.setLightStatusBar(getActivity(), true);
    }

    @Override
    public void onDetailsVisibleAfter(boolean b, long duration) {

    }

    /**
     * A toggle slides the whole screen away and closes it; anything else undoes a pull scale.
     */
    @Override
    public void onDetailsVisible(boolean isToggle) {
        if (isToggle) {
            slideOutAndFinish();
        } else {
            restoreScale();
        }

    }

    /**
     * Runs only while scaled: both axes animate back to 1 over 200 ms, and scaleState is reset
     * when the animation ends.
     */
    private void restoreScale() {
        if (scaleState != 1) {
            float scaleX = getContentContainer().getScaleX();
            float scaleY = getContentContainer().getScaleY();

            // Each axis starts from its own current scale.
            ObjectAnimator scaleY_ = ObjectAnimator.ofFloat(getContentContainer(), "scaleY", scaleY, 1);
            ObjectAnimator scaleX_ = ObjectAnimator.ofFloat(getContentContainer(), "scaleX", scaleX, 1);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(200);
            animatorSet.playTogether(scaleY_, scaleX_);
            animatorSet.start();
            animatorSet.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    scaleState = 1;
                }
            });
        }
    }

    /**
     * Moves the content down by the full screen height over 200 ms, then finishes the activity.
     */
    private void slideOutAndFinish() {
        int height = DensityUtil.getScreenHeight(getApplicationContext());
        ObjectAnimator translationH = ObjectAnimator.ofFloat(getContentContainer(), "translationY", 0,
                height);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(200);
        animatorSet.playTogether(translationH);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The notify_out exit animation is chosen only if nothing else has started
                // finishing the screen.
                if (!isFinishing()) {
                    ImdadaActivity.exitAnimRes = R.anim.notify_out;
                }
                ActivityNewOrderDetail.this.finish();
            }
        });
        animatorSet.start();
    }

    private ViewGroup getContentContainer() {
        return (ViewGroup) findViewById(android.R.id.content);
    }

    /**
     * Scales the whole content view directly while the user pulls; restoreScale undoes it.
     */
    @Override
    public void onPullScale(float xScale, float yScale) {

        // 主动触发scale
        scaleState = 2;
        // Setting scale each time, with no animation, keeps the content in step with the pull.
        getContentContainer().setScaleX(xScale);
        getContentContainer().setScaleY(yScale);
    }

    @Override
    public void onSlide(float percent) {
        if (frontFragment != null) {
            frontFragment.setOverlayAlpha(percent);
        }
    }

    @Subscribe
    public void onClickMap(MapActionEvent event) {
        if (event.getAction() == 1) {
            slideLoadMoreView.toggle(500);
            if (bottomHidden) {
                // setBottomHidden(false) first restores the status-based visibility, so the bar
                // can fade in from alpha 0.
                setBottomHidden(false);
                showAnimator.setDuration(500).start();
                // The field is set here because setBottomHidden only changes the view, not this
                // field.
                bottomHidden = false;
            } else {
                hideAnimator.setDuration(500).start();
                bottomHidden = true;
            }
        } else if (event.getAction() == 2) {
            // Location updates stop here and aren't restarted by this action.
            deactivate();
            showOrderRoute(currentOrder);
            // The bounds come from the new overlay's builder, so the camera fit uses the redrawn
            // route.
            orderBounds = routeOverlay.getBoundsBuilder().build();
            if (bottomHidden) {
                aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(orderBounds, 60));
            } else {
                aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(orderBounds,
                        screenPadding * 2, screenPadding * 2,
                        screenPadding * 2,
                        coverOffset + screenPadding * 2));
            }
        } else if (event.getAction() == 3) {
            aMap.animateCamera(CameraUpdateFactory.zoomIn(), 300, null);
        } else if (event.getAction() == 4) {
            aMap.animateCamera(CameraUpdateFactory.zoomOut(), 300, null);
        }
    }

    @Subscribe
    public void onCaculatedCoverOffset(CoverOffsetEvent event) {
        // For example, offset 300, 56dp at 168 px, status bar 72 and top layout 120 give a
        // coverOffset of 660.
        coverOffset = event.getOffset() + DensityUtil.dip2px(this, 56.0F) + screenPadding
                + behindFragment.getTopLayoutHeight();
        // Makes the first padded fit once the bounds exist; if they don't yet, onMapLoaded makes
        // it.
        if (!cameraFitted && null != orderBounds) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(orderBounds,
                    screenPadding * 2, screenPadding * 2,
                    screenPadding * 2,
                    coverOffset + screenPadding * 2));
            cameraFitted = true;
        }
        // The slide view gets the same offset and top height, and a new layout, so the panel
        // matches the camera padding.
        slideLoadMoreView.setCoverOffset(coverOffset);
        slideLoadMoreView.setTopViewHeight(behindFragment.getTopLayoutHeight());
        slideLoadMoreView.requestLayout();
    }

    @Subscribe
    public void onMapLoaded(LatLngBounds.Builder builder) {
        orderBounds = builder.build();
        // With coverOffset still 0 the panel height isn't known, so the fit uses 60 px all round
        // and cameraFitted stays false, letting the next CoverOffsetEvent refit.
        if (coverOffset == 0) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(orderBounds, 60));
        } else {
            aMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(orderBounds,
                    screenPadding * 2, screenPadding * 2,
                    screenPadding *
                            2, coverOffset + screenPadding * 2));
            cameraFitted = true;
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Map taps expand the front panel only while the bottom bar is shown.
        if (!bottomHidden) {
            frontFragment.onClickExpand();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        if (routeOverlay != null) {
            // The overlay is drawn again here because onPause cleared it.
            routeOverlay.draw();
            routeOverlay.onResume();
        }

        if (multiDialog != null) {
            multiDialog.resumeMap();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
        if (routeOverlay != null) {
            routeOverlay.clear();
            routeOverlay.onPause();
        }

        if (multiDialog != null) {
            multiDialog.pauseMap();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
        // Written under the key onCreate reads back, so a receipt photo in progress survives
        // recreation.
        if (photoTaker != null) {
            outState.putSerializable("extra_photo_taker", photoTaker);
        }

        if (multiDialog != null) {
            multiDialog.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops and frees the location client before the map view is destroyed.
        deactivate();
        mMapView.onDestroy();
        if (commentDialog != null && commentDialog.isShowing()) {
            commentDialog.dismiss();
        }

        if (multiDialog != null) {
            multiDialog.cancel();
        }
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {

    }

    @Override
    public void deactivate() {
        // Null when location never started or creation failed; the field is cleared either way.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {

        boolean shouldUpdateWithRealLocation = true;
        if (DevUtil.isDebug()) {
            float demoLat = AppPrefs.DevPreferences.getFloat("dev_lat", 0);
            float demoLng = AppPrefs.DevPreferences.getFloat("dev_lng", 0);
            if (demoLat != 0 && demoLng != 0) {
                shouldUpdateWithRealLocation = false;
                LatLng pos = new LatLng(demoLat, demoLng);
                routeOverlay.updateMyLocation(pos);
            }
        }
        if (shouldUpdateWithRealLocation && location != null && location.getErrorCode() == 0) {
            // Stored globally; refreshDistanceInfo uses it for straight-line distance when a
            // lookup fails.
            PhoneInfo.lat = location.getLatitude();
            PhoneInfo.lng = location.getLongitude();
            LatLng pos = new LatLng(location.getLatitude(), location.getLongitude());
            routeOverlay.updateMyLocation(pos);
        }
    }


    @Override
    public void onRefuseSuccess() {
        ToastUtils.show("拒绝成功！");
        finish();
    }

    @Override
    public void backToMainPage() {
        Intent intent = new Intent(getActivity(), ActivityMain.class);
        // CLEAR_TOP reuses an ActivityMain already in the back stack and closes the screens above
        // it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onOrderRefresh(DisplayOrder order) {
        orderPresenter.loadOrder(order.getOrder_status(), order.getId());
        showOrderRoute(order);
        updateBottomLayout();
        DeliveryProcessManager.getInstance().resolveAndRefreshProcess(this, order.getId(), order.getOrder_process_info());
    }

    @Override
    public void showAttractInfo(AttractNewUserInfo attractNewUserInfo) {
        // Hides the invitation row when there is no info; otherwise shows its text and link.
        if (attractNewUserInfo == null) {
            frontFragment.setAttractNewUserVisible(false);
        } else {
            frontFragment.setAttractNewUserVisible(true);
            frontFragment.setAttractNewUserInfo(attractNewUserInfo.getText(), attractNewUserInfo.getLink_url());
        }
    }

    @Override
    public void onTakeReceiptPhoto() {
        if (TextUtils.isEmpty(currentOrder.getPhotoFilePath())) {
            String content = getString(R.string.before_take_receipt_alert_msg1)
                    + "\n" + getString(R.string.receiver_phone)
                    + currentOrder.getReceiver_phone() + "\n"
                    + getString(R.string.receiver_address)
                    + currentOrder.getReceiver_address();
            if (!TextUtils.isEmpty(currentOrder.fetch_code)) {
                content = content + "\n" + getString(R.string.fetch_code) + currentOrder.fetch_code;
            }
            new MultiDialogView("beforeTakeReceiptPhoto", null, content,
                    getString(R.string.cancel), null,
                    new String[]{getString(R.string.start_take_photo)},
                    this, MultiDialogView.Style.ActionSheet, 5, new DialogItemClickListener() {
                @Override
                public void onDialogItemClick(Object object, int which) {
                    if (which == 0) {
                        takeReceiptPhoto();
                    }
                }
            }).setCancelable(true).show();
        } else {
            photoTaker = new PhotoTaker(0);
            photoTaker.setFilePath(currentOrder.getPhotoFilePath());
            startActivity(ActivityReceiptUpload.newIntent(getActivity(),
                    OrderContactHelper.toOrder(currentOrder), photoTaker, true));
        }
    }

    @Override
    public void onTakeTaskPhoto() {
        startActivity(ActivityTakePhoto.getOrderIntent(getActivity(), 1,
                OrderContactHelper.toOrder(currentOrder)));
    }

    @Override
    public void onConfirmProcess() {
        orderActionDialogs.showConfirmDialog(getActivity(), new MultiDialogView.ConfirmListener() {
            @Override
            public void onConfirm() {
                IDeliveryProcess orderProcess = currentOrder.getOrder_process_info();
                long orderId = currentOrder.getId();
                long taskId = currentOrder.getTaskId();
                // Intention 1 marks an order reached through scanning, 0 any other.
                int intention = currentOrder.isFromScan() ? 1 : 0;
                double lat = currentOrder.getSupplier_lat();
                double lng = currentOrder.getSupplier_lng();
                // Pick-up sends the supplier's coordinates as the position.
                deliveryHandler.pickUp(getActivity(), orderProcess, orderId, taskId, intention, lat, lng);
            }
        });
    }


    @Override
    public void onScanIntentionOne() {
        openBarcodeScanner(1);
    }

    @Override
    public void onScanIntentionThree() {
        // The scan order is stored before the scanner opens for intention 3.
        orderPresenter.setScanOrder(OrderContactHelper.toOrder(currentOrder));
        openBarcodeScanner(3);
    }

    @Override
    public void onScanIntentionTwo() {
        openBarcodeScanner(2);
    }

    @Override
    public void onSelectReason(int status) {
        orderActionDialogs.showReasonDialog(getActivity(), OrderContactHelper.toOrder(currentOrder), status, 1);
    }

    @Override
    public void onContactCustomerService() {
        OrderOperation.getInstance().finish(getActivity(), true,
                OrderContactHelper.toOrder(currentOrder), null, "");
    }

    @Override
    public void onPayRequested(Double amount) {
        // The result comes back with payRequestCode, which onActivityResult answers with a
        // refresh.
        startActivityForResult(ActivityPayment.getStartIntent(this, amount.doubleValue(),
                OrderContactHelper.toOrder(currentOrder)), payRequestCode);
    }

    @Override
    public void onContactSituation(IDadaApiV1 orderAction, final int action) {
        // Null when onCreate stopped early for lack of an order.
        if (this.currentOrder == null) {
            return;
        }
        if (currentOrder.getContact_situation_info() == null) {
            ToastUtils.show("未获取联系人信息");
        } else {
            CallHelper.showContactDialog(ActivityNewOrderDetail.this,
                    currentOrder.getContact_situation_info(),
                    OrderContactHelper.toOrder(currentOrder), action);

        }
    }

    @Override
    public void onNoticePhotoClick(NoticePhotoInfo photoInfo) {
        startActivity(ActivityNoticeTakePhoto.getStartIntent(getActivity(), photoInfo));
    }

    @Override
    public void onCancelOrderClick(final Order order) {
        orderActionDialogs.showCancelOrderDialog(getActivity(), order, new MultiDialogView.ConfirmListener() {
            @Override
            public void onConfirm() {
                // Confirming cancels the order passed in, which may differ from currentOrder.
                orderTaskPresenter
                        .cancelOrder(getActivity(), order);
            }
        });
    }

    @Override
    public void onTaskInfoRequested() {
        OrderTaskInfo taskInfo = new OrderTaskInfo();
        Order order = OrderContactHelper.toOrder(currentOrder);
        taskInfo.setOrder(order);
        orderActionDialogs.showTaskAcceptDialog(taskInfo, this, new DialogUtil.OnAcceptListener() {
            @Override
            public void onAccept(OrderTaskInfo taskInfo) {
                // Accepting passes the current order's task id and overtime allowance, with no
                // extra listener.
                orderTaskPresenter.acceptTaskOrder(getActivity(), OrderContactHelper.toOrder(currentOrder),
                        currentOrder.getTaskId(), currentOrder.getTask_order_over_time_allowance(), null);
            }
        });
    }

    /**
     * Sends arrival with no code; showNotNearArriveDialog sends it again with "327" once the user
     * confirms.
     */
    public void onArriveConfirmed() {
        IDeliveryProcess orderProcess = currentOrder.getOrder_process_info();
        long orderId = currentOrder.getId();
        int intention = currentOrder.isFromScan() ? 1 : 0;
        double lat = currentOrder.getSupplier_lat();
        double lng = currentOrder.getSupplier_lng();
        arriveHandler.arrive(this, orderProcess, orderId, intention, null, lat, lng);
    }

    @Override
    public void onBannerClicked(String url, long id, String title) {
        launchWithAnimation(getActivity(), ActivityBanner.newIntent(this, url, id, title),
                R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }

    @Override
    public void onComponentAction() {
        orderActionDialogs.showOperationConfirmDialog(this, OrderContactHelper.toOrder(currentOrder),
                new MultiDialogView.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        orderTaskPresenter.handleComponentAction(getActivity(),
                                OrderContactHelper.toOrder(currentOrder));
                    }
                });
    }

    /**
     * A new taker for each receipt photo, so onActivityResult matches this taker's request codes.
     */
    private void takeReceiptPhoto() {
        photoTaker = new PhotoTaker(0);
        photoTaker.takePhoto(this);
    }


    @Subscribe
    public void onHandleOrderOperationEvent(OrderOperationEvent event) {
        if (event.isSuccess()) {
            if (event.orderStatus == 1) {
                if (multiOrder && !isFinishing()) {
                    finish();
                }
            }
            orderPresenter.refresh(currentOrder.getOrderType());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            boolean isPhotoOk = photoTaker != null &&
                    (requestCode == photoTaker.getAlbumRequestCode() ||
                            requestCode == photoTaker.getCameraRequestCode());
            if (isPhotoOk) {
                Flowable.create(new FlowableOnSubscribe<ResponseBody>() {
                    @Override
                    public void subscribe(FlowableEmitter<ResponseBody> subscriber) throws Exception {
                        // Compression runs inside the Flowable, on the schedulers
                        // RxTransformers.applySchedulers picks, before the success value is sent.
                        photoTaker.compressPhoto(getActivity(), data);
                        subscriber.onNext(ResponseBody.success());
                    }
                }, BackpressureStrategy.BUFFER)
                        .compose(RxTransformers.applySchedulers(this, true))
                        .as(autoDisposable())
                        .subscribe(new ResponseSubscriber(this) {
                            @Override
                            public void onSuccess(Object object) {
                                onPhotoCompressed((ResponseBody) object);
                            }

                            public void onPhotoCompressed(ResponseBody responseBody) {
                                startActivity(ActivityReceiptUpload.newIntent(
                                        ActivityNewOrderDetail.this.getActivity(),
                                        OrderContactHelper.toOrder(currentOrder), photoTaker, true));
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed compression shows the exception's message as a toast.
                                ToastUtils.show(e.getMessage());
                            }
                        });
            } else if (requestCode == 102 || requestCode == payRequestCode) {
                // 要刷新UI
                orderPresenter.refresh(currentOrder.getOrderType());
            }
        }
    }

    private void openBarcodeScanner(int intention) {
        Intent intent = ActivityBarcodeScanner.newIntent(this);
        // Only intentions 2, 3, 4 and 6 get the order attached; intention 1 gets just the
        // intention and the delivery id.
        if (intention == 2 || intention == 3 || intention == 4 || intention == 6) {
            intent.putExtra("barcodeOrder", OrderContactHelper.toOrder(currentOrder));
        }
        intent.putExtra("barcodeIntention", intention);
        intent.putExtra("barcodeDeliveryId", currentOrder.getId());
        startActivity(intent);
    }


    @Subscribe
    public void onHandleCancelEvent(CancelEvent event) {
        // Only status 1 counts as success and triggers a refresh.
        if (event.getStatus() == 1) {
            ToastUtils.show("操作成功");
            orderPresenter.refresh(currentOrder.getOrderType());
        }
    }

    @Override
    public void setRedPacketVisible(boolean visible) {
        if (visible) {
            ViewVisibilityUtils.show(vRedPacket);
        } else {
            ViewVisibilityUtils.hide(vRedPacket);
        }
    }

    @Override
    public void refreshUi(int orderType) {
        // The presenter sets up the action buttons for the order type; the tip check after it
        // depends on the first button's visibility.
        orderPresenter.bindOperationViews(orderType, tvOperation1, svOperation2, rlOperation2, tvOperation2);
        showMoreOperationTip();
    }

    @Override
    public void showCommentDialog(final CommentCheckInfo info) {
        // No dialog is built unless the info has a button name. The title and detail link are
        // shown only when present, and each button closes the dialog after starting its screen.
        if (info != null && !TextUtils.isEmpty(info.button_name)) {
            commentDialog = new BottomSheetDialog(this);

            View parent = getLayoutInflater().inflate(R.layout.view_comment_info, null);


            TextView title = (TextView) parent.findViewById(R.id.title);
            if (!TextUtils.isEmpty(info.info)) {
                title.setVisibility(View.VISIBLE);
                title.setText(info.info);
            }
            TextView text = (TextView) parent.findViewById(R.id.txtDetial);
            if (!TextUtils.isEmpty(info.link)) {
                text.setVisibility(View.VISIBLE);
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = ActivityWebView.createIntent(getActivity(), info.link);
                        startActivity(intent);
                        if (commentDialog.isShowing()) {
                            commentDialog.dismiss();
                        }
                    }
                });
            }

            Button onLine = (Button) parent.findViewById(R.id.btnOK);
            onLine.setText(info.button_name);
            onLine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCommentList(info);
                    if (commentDialog.isShowing()) {
                        commentDialog.dismiss();
                    }
                }
            });


            commentDialog.setContentView(parent);
            commentDialog.setCanceledOnTouchOutside(true);
            commentDialog.setCancelable(true);
            if (!isFinishing()) {
                // Any exception from show() is ignored.
                try {
                    commentDialog.show();
                } catch (Exception e) {
                }
            } else {
                // While finishing, the dialog is dropped without being shown, so onDestroy has
                // nothing to dismiss.
                commentDialog = null;
            }
        }
    }


    private void openCommentList(CommentCheckInfo info) {
        // With null info the comment list opens with an empty title.
        startActivity(ActivityCommentInfoList.createIntent(this, info != null ? info.button_name :
                "", currentOrder.getId()));
    }


    @Subscribe
    public void onHandleRefuseTakePhotoEvent(RefuseTakePhotoEvent event) {
        // 拒绝拍照后刷新运单
        int type = event.getType();
        // Only refusal types 3, 4 and 5 refresh the order.
        if (type == 3 || type == 4 || type == 5) {
            orderPresenter.refresh(currentOrder.getOrderType());
        }
    }

    @Subscribe
    public void onViewPagerSelectedEvent(OrderTabSelectedEvent event) {
        int position = event.getPosition();
        // position indexes orders, so it must be within the list size. The new overlay is built
        // and drawn here.
        DisplayOrder order = orders.get(position);
        if (routeOverlay != null) {
            routeOverlay.clear();
            routeOverlay = null;
        }
        routeOverlay = new HeatMapHelper(mMapView, supplierPoints, receiverPoints, position, 2);
        routeOverlay.draw();
        // Only the distance label follows the selected order.
        refreshDistanceInfo(order);
    }

    @Subscribe
    public void onWrongOrderProcess(WrongOrderEvent event) {
        orderPresenter.refresh(currentOrder.getOrderType());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetOrderFailEvent(GetOrderFailEvent event) {
        // Only type 1 events are handled, and only error code "319" shows a dialog; any earlier
        // dialog is closed first.
        if (event.getType() == 1) {
            dismissMultiDialog();
            Order order = event.getOrder();
            switch (event.getErrorCode()) {
                case "319":
                    // A flag of 1 becomes true for the dialog; the saved bundle restores its map.
                    multiDialog = CallHelper.createOrderFailDialog(event.getFlag() == 1, event.getTitle(),
                            event.getMessage(), this, savedBundle, order, orderActionDialogs);
                    multiDialog.setOnDismissListener(
                            new OnDialogDismissListener() {
                                @Override
                                public void onDismiss(Object dialogId) {
                                    // Releasing on dismiss lets dismissMultiDialog and onDestroy
                                    // skip a dialog that is already gone.
                                    DialogUtils.release(multiDialog);
                                    multiDialog = null;
                                }
                            }
                    );
                    multiDialog.show();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onOptionSelected(int index) {
        orderActionDialogs.showOptionDialog(getActivity(), OrderContactHelper.toOrder(currentOrder), index);
    }

    @Override
    public void onPickUpCityExpress() {
        startActivity(ActivityCityExpressPickUp.createIntent(getActivity(), OrderContactHelper.toOrder(currentOrder)));
    }

    @Override
    public void onStickCityExpress() {
        // Passes the id and process info, not an Order.
        startActivity(ActivityCityExpressStick.createIntent(getActivity(),
                currentOrder.getId(),
                currentOrder.getOrder_process_info()));
    }

    @Override
    public void onJdAfterService() {
        startActivity(ActivityJDAfterService.newIntent(getActivity(), OrderContactHelper.toOrder(currentOrder)));
    }

    @Override
    public void onRefreshTask() {
        orderPresenter.refreshTask(currentOrder.getId());
    }

    @Override
    public void onJdAfterServiceSecond() {
        startActivity(ActivityJDAfterService.newIntent(getActivity(), OrderContactHelper.toOrder(currentOrder)));
    }

    @Override
    public void onScanIntentionFour() {
        openBarcodeScanner(4);
    }

    @Override
    public void onTakeSignPhoto() {
        startActivity(ActivityTakePhoto.getDeliveryIntent(getActivity(), 2,
                currentOrder.getId(),
                currentOrder.getOrder_process_info()));
    }

    @Override
    public void onScanIntentionSix() {
        openBarcodeScanner(6);
    }

    @Override
    public void onCarloadTransfer() {
        startActivity(ActivityCarloadTransfer.buildIntent(getActivity(), currentOrder.getId(),
                currentOrder.getOrder_process_info()));
    }

    @Override
    public void onTakeCargoPhoto() {
        startActivity(ActivityTakePhoto.getOrderIntent(getActivity(), 3,
                OrderContactHelper.toOrder(currentOrder)));
    }

    @Override
    public void onComponentAlertConfirm() {
        orderActionDialogs.showComponentAlertDialog(getActivity(), currentOrder.getComponent_alert(),
                new MultiDialogView.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // After the alert is confirmed, the reason dialog opens for status 1.
                        orderActionDialogs
                                .showReasonDialog(getActivity(), OrderContactHelper.toOrder(currentOrder), 1, 1);
                    }
                });
    }

    @Override
    public void showArriveDialog(@DrawableRes int iconRes) {
        // With no component alert, arrival is sent at once; otherwise a non-cancelable alert with
        // the alert's title, text and button shows first, and tapping any item sends arrival.
        if (currentOrder.getComponent_alert() == null) {
            onArriveConfirmed();
        } else {
            ComponentAlert componentAlert = currentOrder.getComponent_alert();
            String title = componentAlert.getTitle();
            String desc = componentAlert.getDesc();
            String btnText = componentAlert.getBtn_text();
            new MultiDialogView.Builder(getActivity(), MultiDialogView.Style.Alert, 0, "arriveDialog")
                    .setTitle(title)
                    .setMessage(desc)
                    .setHeaderImageRes(iconRes)
                    .setOtherTitles(new String[]{btnText})
                    .setOnItemClickListener2(new DialogItemClickListener() {
                        @Override
                        public void onDialogItemClick(Object subject, int which) {
                            onArriveConfirmed();
                        }
                    }).build().setCancelable(false).show();
        }
    }

    @Override
    public void showMoreOperation(DisplayOrder order) {
        if (order != null) {
            // The tip is hidden for good: the cached flag set to false stops showMoreOperationTip
            // showing it again.
            vMoreOperationTip.setVisibility(View.GONE);
            KeyValueCache.getInstance().putBoolean("needShowMoreOperationTip", false);
            ActivityBottomActionMore.launch(this, order);
        }
    }

    public void closeSelf() {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCantDeliveryEvent(DeliveryFailedEvent event) {
        orderPresenter.refresh(currentOrder.getOrderType());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRefreshOrderDetailEvent(RefreshOrderDetailEvent event) {
        orderPresenter.refresh(currentOrder.getOrderType());
    }

    public void setBottomHidden(boolean bottomHidden) {
        // The parameter hides the field, so this changes only the view; callers update
        // bottomHidden themselves. False brings back the status-based visibility.
        if (bottomHidden) {
            vBottomLayout.setVisibility(View.GONE);
        } else {
            updateBottomLayout();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderPayedEvent(OrderPayedEvent event) {
        // Refreshes with order type 2 whatever the current order's type.
        orderPresenter.refresh(2);
    }

    @Override
    public void showGpsFailDialog() {
        new MultiDialogView.Builder(getActivity(), MultiDialogView.Style.Alert, 3,
                "GpsFailOperation").setTitle(getString(R.string.can_not_get_now_pos)).
                setMessage("请点击开启位置服务开启gps后再尝试").setOtherTitles(new String[]{
                getString(R.string.open_gps_service)}).setOnItemClickListener2(
                new DialogItemClickListener(getActivity()) {
            @Override
            public void onDialogItemClick(Object object, int which) {
                // Only the first item opens the system GPS settings.
                if (which == 0) {
                    GpsUtils.openGpsSettings(getActivity());
                }
            }
        }).build().setCancelable(true).show();
    }

    @Override
    public void showNotNearArriveDialog(final float distance, final IDeliveryProcess orderProcess, final long
            orderId, final int intention, final double lat, final double lng) {
        // Replaces any open dialog. The sheet's map centres on the target with the given distance,
        // and confirming resends arrival with code "327".
        dismissMultiDialog();
        multiDialog = new MultiDialogView("notNearArrive", null,
                getString(R.string.arrive_store_error_327_message), null, getString(R.string.cancel), new
                String[]{getString(R.string.confirm_arrive)}, null, this,
                MultiDialogView
                        .Style.ActionSheet, new LatLng(lat, lng), 4, savedBundle, distance, new
                DialogItemClickListener
                        (this) {
                    @Override
                    public void onDialogItemClick(Object object, int which) {
                        if (which == 0) {
                            arriveHandler.arrive(getActivity(), orderProcess, orderId, intention,
                                    "327", lat, lng);
                        }
                    }
                }).setCancelable(true);
        multiDialog.setOnDismissListener(
                new OnDialogDismissListener() {
                    @Override
                    public void onDismiss(Object dialogId) {
                        DialogUtils.release(multiDialog);
                        multiDialog = null;
                    }
                }
        );
        multiDialog.show();
    }

    /**
     * 尝试dismiss原有的multiDialog
     */
    private void dismissMultiDialog() {
        // Cancels before clearing, so the old dialog closes as well as being forgotten.
        if (multiDialog != null) {
            multiDialog.cancel();
            multiDialog = null;
        }
    }


    @Override
    public void showForcePickupDialog(float distance, final IDeliveryProcess orderProcess, final long
            orderId, final long taskId, final int intention, final double lat, final double lng, final String
                                              description) {
        // Not cancelable. Item 0 forces the pick-up with the given description, and which -1
        // refreshes the current order.
        new MultiDialogView.Builder(getActivity(), MultiDialogView.Style.ActionSheet, 0,
                "dispatchNotNearSupplier").setMessage(getString(R.string.force_to_pickup_msg))
                .setCancelTitle(getString(R.string.cancel))
                .setDestructiveTitles(new String[]{getString(R.string.force_to_pickup)}).
                setLocation(new LatLng(lat, lng)).setMapType(4).setMapZoom(distance).
                setMapState(new Bundle()).setOnItemClickListener2(new DialogItemClickListener(getActivity()) {
            @Override
            public void onDialogItemClick(Object object, int which) {
                if (which == 0) {
                    deliveryHandler.forcePickUp(getActivity(), orderProcess, orderId,
                            taskId, intention, lat, lng, description);
                } else if (which == -1) {
                    orderPresenter.refresh(currentOrder.getOrderType());
                }
            }
        }).build().setCancelable(false).show();
    }

    @Override
    public void startRawOrderDetail(RawDisplayOrder rawDisplayOrder) {
        // A RawDisplayOrder goes through the same single-order intent, and CLEAR_TOP returns to an
        // existing instance of this screen instead of stacking another.
        Intent intent = getStartIntent(getActivity(), rawDisplayOrder);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ImdadaActivity.launchWithAnimation(getActivity(), intent, R.anim.fade_in_center_300_new_order_detail,
                R.anim.fade_out_center_200_new_order_detail);
    }

    /** Opens a fetched task: its one order alone, or all its orders under the task's bundle. */
    public static void startIntent(Activity activity, com.velvafen.mobile.android.pojo.v2.Task task) {
        // Each task order is converted to a DisplayOrder, keeping the task's order.
        List<DisplayOrder> orders = new ArrayList<>();
        for (Order order : task.getOrders()) {
            orders.add(OrderContactHelper.from(order));
        }
        // A single order opens without a task bundle; any other count goes under a bundle built
        // from task id, earnings, source, overtime allowance and red-packet flag.
        if (orders.size() == 1) {
            activity.startActivity(getStartIntent(activity, orders.get(0)));
            return;
        }
        startWithOrders(activity, new TaskBundle(task.getTask_id(), task.getEarnings(), task.getTaskSource(),
                task.getTask_order_over_time_allowance(), task.isRedPacketTask()), orders);
    }
}
