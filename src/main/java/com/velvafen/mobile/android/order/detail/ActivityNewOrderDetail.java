/*
 * Shows the detail screen for one order or for a batch of orders: a collapsible map with a route
 * and a distance marker, a bottom-sheet pager of order cards, and operation buttons whose work is
 * passed to presenters. Intent extras supply either a single order or a task bundle with an order
 * list. The first order becomes the shared `order` field, which the presenter reloads and returns
 * through onOrderLoaded; that callback redraws the map and re-resolves the delivery process. User
 * actions open scanners, photo, payment and dialog flows, and EventBus subscribers call
 * detailPresenter.refresh() when operations elsewhere report back. The dialogView field holds at
 * most one location dialog at a time, and each show method dismisses the previous one before
 * assigning a new one.
 */
package com.velvafen.mobile.android.order.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.log.CallClickLog;
import com.velvafen.mobile.android.activity.ActivityBanner;
import com.velvafen.mobile.android.activity.ActivityWebView;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.common.applog.v3.AppLogger;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.map.MapHelper;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.common.rxserver.ResponseTransformer;
import com.velvafen.mobile.android.event.DeliveryFailedEvent;
import com.velvafen.mobile.android.event.ContinueDeliveryEvent;
import com.velvafen.mobile.delivery.event.CancelEvent;
import com.velvafen.mobile.android.event.GetOrderFailEvent;
import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.delivery.event.OrderPayedEvent;
import com.velvafen.mobile.android.event.RefuseTakePhotoEvent;
import com.velvafen.mobile.android.event.WrongOrderProcessEvent;
import com.velvafen.mobile.android.activity.ActivityMain;
import com.velvafen.mobile.delivery.home.debug.adapter.PhotoPickCallback;
import com.velvafen.mobile.android.land.order.operation.ActivityJDAfterService;
import com.velvafen.mobile.android.order.detail.adapter.OrderDetailAdapter;
import com.velvafen.mobile.android.order.detail.contract.OrderDetailActions;
import com.velvafen.mobile.android.order.detail.contract.OrderDetailHost;
import com.velvafen.mobile.android.order.detail.fragment.CollapsibleMapFragment;
import com.velvafen.mobile.android.order.detail.fragment.FragmentOrderDetailBehind;
import com.velvafen.mobile.android.order.detail.navigation.OrderDetailNavigator;
import com.velvafen.mobile.android.order.detail.presenter.OrderDetailPresenter;
import com.velvafen.mobile.android.order.operation.ActivityBarcodeScanner;
import com.velvafen.mobile.android.order.operation.ActivityBottomActionMore;
import com.velvafen.mobile.android.order.operation.ActivityCommentInfoList;
import com.velvafen.mobile.android.order.operation.ActivityPayment;
import com.velvafen.mobile.android.order.operation.ActivityReceiptUpload;
import com.velvafen.mobile.android.order.operation.ActivityTakePhoto;
import com.velvafen.mobile.android.order.operation.action.AcceptOrderOperation;
import com.velvafen.mobile.android.order.operation.contract.ArriveShopView;
import com.velvafen.mobile.android.order.operation.contract.OrderOperationView;
import com.velvafen.mobile.android.order.operation.presenter.ArriveShopPresenter;
import com.velvafen.mobile.android.order.operation.presenter.DeliveryPresenter;
import com.velvafen.mobile.android.order.operation.presenter.OrderOperationPresenter;
import app.delivery.process.DeliveryProcessManager;
import com.velvafen.mobile.android.order.process.IDeliveryProcess;
import app.delivery.process.RefreshCallback;
import com.velvafen.mobile.delivery.pojo.AttractNewUserInfo;
import com.velvafen.mobile.android.pojo.CommentCheckInfo;
import com.velvafen.mobile.android.pojo.OrderTaskInfo;
import com.velvafen.mobile.android.pojo.PhotoTaker;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.pojo.TaskBundle;
import com.velvafen.mobile.delivery.pojo.v2.ComponentAlert;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.pojo.v2.OrderOfflineInfo;
import com.velvafen.mobile.android.pojo.v2.OrderProcessInfo;
import com.velvafen.mobile.android.samecity.carloaddelivery.ActivityCarloadTransfer;
import com.velvafen.mobile.android.samecity.cityexpress.ActivityCityExpressPickUp;
import com.velvafen.mobile.android.samecity.cityexpress.ActivityCityExpressStick;
import com.velvafen.mobile.android.common.utils.CallHelper;
import com.velvafen.mobile.android.utils.DialogFactory;
import com.velvafen.mobile.android.utils.DialogUtil;
import com.velvafen.mobile.android.common.utils.DialogUtils;
import com.velvafen.mobile.android.utils.GeocodeUtils;
import com.velvafen.mobile.android.utils.OfflineOrderUtils;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.qw.photo.d.f;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.CollectionUtils;
import com.pelbeza.commons.tools.ConfigUtils;
import com.pelbeza.commons.tools.DensityUtils;
import com.pelbeza.commons.tools.GpsUtil;
import com.pelbeza.commons.tools.MoneyFormatter;
import app.util3.SharedPrefs;
import com.pelbeza.commons.tools.StatusBarUtils;
import com.pelbeza.commons.tools.ToastUtils;
import com.pelbeza.commons.tools.ViewUtils;
import com.pelbeza.commons.tools.photo.PhotoHelper;
import com.pelbeza.commons.view.ShadowView;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered under this router path so the screen can be opened by path. It implements five
 * callback contracts so that presenters and the delivery process manager can call back into the
 * screen.
 */
@Route(path = "/order/detail/activity")
public class ActivityNewOrderDetail extends ImdadaActivity implements OrderDetailHost, OrderDetailActions, ArriveShopView, OrderOperationView, RefreshCallback {

  /**
   * These views are bound by ButterKnife.bind in onCreate and stay null before that call, so
   * nothing may touch them earlier.
   */
  @BindView(R.id.rl_operation2) RelativeLayout rlOperation2;
  @BindView(R.id.sv_operation2) ShadowView svOperation2;
  @BindView(R.id.tv_attract_new_user) TextView tvAttractNewUser;
  @BindView(R.id.tv_operation1) TextView tvOperation1;
  @BindView(R.id.tv_operation2) TextView tvOperation2;
  @BindView(R.id.v_back) View vBack;
  @BindView(R.id.v_bottom_layout) View vBottomLayout;
  @BindView(R.id.v_red_packet) View vRedPacket;
  /**
   * The presenters and helpers below are never assigned in this class. They must already be
   * non-null when onCreate calls readArguments, because readArguments uses detailPresenter right
   * away.
   */
  OrderDetailPresenter detailPresenter;
  AcceptOrderOperation taskOperator;
  View moreOperationView;
  /**
   * Its public order field is set to the current order before every pickUp call, so the presenter
   * acts on the order shown here.
   */
  DeliveryPresenter pickupPresenter;
  /**
   * Like pickupPresenter, its order field is set just before arriveShop, and it also handles the
   * forced return, send and arrive retries.
   */
  ArriveShopPresenter dispatchPresenter;
  DialogUtil operationDialogs;
  private View distanceView;
  /**
   * Holds 338dp converted to pixels in setupViews, for example 1014px at density 3.0. It is used
   * as the map's bottom padding and as the adapter width, and it reads 0 until setupViews runs.
   */
  private int panelWidth;
  private CollapsibleMapFragment mapFragment;
  private FragmentOrderDetailBehind behindFragment;
  private OrderDetailAdapter behindAdapter;
  /**
   * True when more than one order was passed in. It switches drawOrderMap to the all-orders
   * display and lets a successful operation event with status 1 close the screen.
   */
  private boolean isMultiOrder;
  /**
   * Reads from the intent extras when the screen starts, is replaced by each camera launch, and is
   * written to the saved state under the same key so a pending photo result can still be matched.
   */
  private PhotoTaker photoTaker;
  /**
   * Kept from onCreate and passed into the map-bearing dialogs so they can restore their map
   * state.
   */
  private Bundle savedState;
  /**
   * The map dialog now showing, if any. Only the instance that was dismissed clears this field,
   * through closeDialog.
   */
  private MultiDialogView dialogView;
  /**
   * Null when a single order came in through "extra_order", and present when a list came through
   * "extra_orders".
   */
  private TaskBundle taskBundle;
  private List<Order> orders;
  private Order order;
  private BottomSheetDialog commentDialog;
  /**
   * Request code for the payment screen. A RESULT_OK under it triggers a refresh in
   * onActivityResult.
   */
  private final int payRequestCode = 105;
  /**
   * The resting X translation of the promo label, captured before any animation so
   * showBottomLayout can slide it back to the same spot.
   */
  private float attractTranslationX = 0f;
  /**
   * Updated only for the expanded and collapsed sheet states, and read by dispatchTouchEvent to
   * decide whether the adapter may intercept touches.
   */
  private int bottomState = BottomSheetBehavior.STATE_COLLAPSED;
  /**
   * Shared with the tab listener: drawOrderMap fills both lists in the same order as `orders`, so
   * a tab position works directly as the selected index.
   */
  private List<LatLng> supplierLatLngs = new ArrayList<>();
  private List<LatLng> receiverLatLngs = new ArrayList<>();
  /**
   * Read from config once per launch. A value of 0 takes the PhotoHelper path in takeReceiptPhoto,
   * and any other value takes the PhotoTaker path.
   */
  private int cocoCameraMode = 0;

  @Override public int getLayoutId() {
    return R.layout.activity_new_order_detail;
  }

  @Override protected void initView() {
    // Runs the component injection that the presenter fields rely on.
    getActivityComponent2().inject(this);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Views must be bound before readArguments, because showAttractNewUser writes to
    // tvAttractNewUser.
    ButterKnife.bind(this);
    // Stored before any dialog can be built, since the location dialogs receive it.
    savedState = savedInstanceState;
    readArguments();
    // Runs after readArguments because the map, pager and buttons all need `orders` and `order` to
    // be filled in.
    setupViews();
  }

  /**
   * Builds `orders` from the intent, marks the first order as current, asks the presenter to load
   * it, and attaches offline data. The later onOrderLoaded callback swaps in the freshly loaded
   * order.
   */
  private void readArguments() {
    cocoCameraMode = ConfigUtils.getInt("use_coco_camera", 0);
    photoTaker = (PhotoTaker) getIntentExtras().getSerializable("extra_photo_taker");

    // The bundle's presence decides the source. Without it, a single "extra_order" is wrapped in a
    // one-element list, and with it, the whole "extra_orders" list is used.
    taskBundle = (TaskBundle) getIntentExtras().getSerializable("taskFragments");
    if (taskBundle == null) {
      Order serializableExtra = (Order) getIntent().getSerializableExtra("extra_order");

      if (serializableExtra == null) {
        finish();
        return;
      }
      orders = new ArrayList<>();
      orders.add(serializableExtra);
    } else {
      orders = (List<Order>) getIntentExtras().getSerializable("extra_orders");
    }
    // Three orders give true; the one-element list from the single-order path gives false.
    isMultiOrder = orders.size() > 1;

    // The promo label, the presenter and the current order are all taken from the first order,
    // even in a batch.
    showAttractNewUser(orders.get(0).getAttract_new_user_info());
    detailPresenter.setOrder(orders.get(0));

    order = orders.get(0);
    detailPresenter.loadOrder(order.getOrder_status(), order.getId());
    loadOfflineInfo();
  }

  private void setupViews() {
    // Must be set before setupMapAndPager, which reads it through getPanelWidth for the map's
    // bottom padding.
    panelWidth = DensityUtils.dp2px(this, 338f);
    setupMapAndPager();

    // Captured here, before any slide animation has moved the label.
    attractTranslationX = tvAttractNewUser.getTranslationX();

    // With the order's status at -1 the bottom layout is made INVISIBLE, otherwise VISIBLE.
    updateBottomLayoutVisibility();

    setupOperationButtons();

    // When the adapter asks to close, its exit animation is stored in the inherited exitAnimRes
    // before finish runs.
    behindAdapter = new OrderDetailAdapter(getContentView(), panelWidth, new
        OrderDetailAdapter.OnCloseListener() {
          @Override public void onClose(int exitAnim) {
            exitAnimRes = exitAnim;
            finish();
          }
        });
  }

  /**
   * Finds both fragments from the layout and wires their callbacks. Expanding the map hides the
   * bottom controls, collapsing restores them, and map readiness or the locate button redraws the
   * current order.
   */
  private void setupMapAndPager() {
    mapFragment = (CollapsibleMapFragment) getSupportFragmentManager().findFragmentById(R.id.f_map);
    mapFragment.setBottomPadding(getPanelWidth());
    mapFragment.setMapActionListener(new CollapsibleMapFragment.MapActionListener() {
      @Override public void onMapReady() {
        drawOrderMap(order);
      }

      @Override public void onExpand() {
        hideBottomLayout();
      }

      @Override public void onCollapse() {
        showBottomLayout();
      }

      @Override public void onLocateClick() {
        drawOrderMap(order);
      }

      @Override public void onShowFullMap() {
        // Skips the camera move until the map view and its map exist.
        if (mapFragment.getMapView() == null || mapFragment.getMapView().getMap() == null) {
          return;
        }
        // Pads the bounds by twice the status bar height on every side; a 24px status bar gives
        // 48px of padding.
        mapFragment.getMapView().getMap().animateCamera(CameraUpdateFactory.newLatLngBounds
            (mapFragment.getMapPresenter().getBoundsBuilder().build(),
                StatusBarUtils.getStatusBarHeight(getActivityContext()) * 2));
      }

      @Override public void onShowPartialMap() {
        if (mapFragment.getMapView() == null) return;

        AMap map = mapFragment.getMapView().getMap();
        if (map == null) return;
        // With a 24px status bar, the paddings passed are 48, 48, 72 and 48 plus the fragment's
        // bottom padding, which keeps the route clear of the panel.
        int topMargin = StatusBarUtils.getStatusBarHeight(getActivityContext());
        int leftMargin = 2 * topMargin;
        map.animateCamera(
            CameraUpdateFactory.newLatLngBoundsRect(mapFragment.getMapPresenter().getBoundsBuilder().build(),
                leftMargin, leftMargin, 3 * topMargin, leftMargin + mapFragment.getBottomPadding()));
      }
    });
    behindFragment = (FragmentOrderDetailBehind) getSupportFragmentManager().findFragmentById
        (R.id.f_pager);
    behindFragment.showOrders(orders, 1);
    behindFragment.setListener(new FragmentOrderDetailBehind.FragmentOrderDetailBehindListener() {
      // Only the expanded and collapsed states are handled. Other states leave bottomState and the
      // status bar as they were.
      @Override public void onSheetStateChanged(@NonNull View view, int newState) {
        switch (newState) {
          case BottomSheetBehavior.STATE_EXPANDED:
            bottomState = BottomSheetBehavior.STATE_EXPANDED;
            StatusBarUtils.setStatusBarColor(getActivityContext(), R.color.white);
            StatusBarUtils.setLightMode(getActivityContext(), true);
            break;
          case BottomSheetBehavior.STATE_COLLAPSED:
            bottomState = BottomSheetBehavior.STATE_COLLAPSED;
            StatusBarUtils.setStatusBarColor(getActivityContext(), R.color.full_transparent);
            break;
        }
      }

      @Override public void onSheetSlide(@NonNull View view, float slideOffset) {
        // Fades the back button and promo label as the sheet rises: an offset of 0.5 gives alpha
        // 0.5, and 1 hides them fully.
        vBack.setAlpha(1 - slideOffset);
        tvAttractNewUser.setAlpha(1 - slideOffset);
      }

      // Redraws the multi-order map with the tapped tab as the selected index. This relies on
      // drawOrderMap having already filled the two coordinate lists.
      @Override public void onTabPositionSelected(int position) {
        // This local shadows the field, so the distance marker follows the tapped order while the
        // current order stays the same.
        Order order = orders.get(position);
        mapFragment.drawMap(new MapHelper.Builder()
            .setMapView(mapFragment.getMapView())
            .setSupplierLatLngs(supplierLatLngs)
            .setReceiverLatLngs(receiverLatLngs)
            .setSelectedIndex(position)
            .setDisplayMode(2)
            .setRouteType(1)
            .build());
        mapFragment.refreshMap();
        updateDistanceView(order);
      }
    });
  }

  /**
   * Fades the bottom controls out over 500ms and sets them to GONE at the end, lowers the sheet's
   * peek height, and slides the promo label off the right edge by a full screen width.
   */
  private void hideBottomLayout() {
    vBottomLayout.animate()
        .alpha(0)
        .setDuration(500)
        .setListener(new AnimatorListenerAdapter() {
          @Override public void onAnimationStart(Animator animation) {
            vBottomLayout.setVisibility(View.VISIBLE);
          }

          @Override public void onAnimationEnd(Animator animation) {
            // The end callback can fire after the view reference is gone, so it returns early in
            // that case.
            if (vBottomLayout == null) return;
            vBottomLayout.setVisibility(View.GONE);
          }
        })
        .start();
    behindFragment.animatePeekHeight(true, 500);
    // A hidden label is not animated, so its resting translation stays untouched.
    if (tvAttractNewUser.getVisibility() == View.GONE) {
      return;
    }
    tvAttractNewUser.animate()
        .translationX(DensityUtils.getScreenWidth(getActivityContext()))
        .setDuration(500)
        .start();
  }

  /**
   * Reverses hideBottomLayout. At the end of the fade, visibility comes from
   * updateBottomLayoutVisibility instead of VISIBLE, so an order with status -1 stays INVISIBLE.
   */
  private void showBottomLayout() {
    vBottomLayout.animate()
        .alpha(1)
        .setDuration(500)
        .setListener(new AnimatorListenerAdapter() {
          @Override public void onAnimationStart(Animator animation) {
            vBottomLayout.setVisibility(View.VISIBLE);
          }

          @Override public void onAnimationEnd(Animator animation) {
            if (vBottomLayout == null) return;
            updateBottomLayoutVisibility();
          }
        })
        .start();
    behindFragment.animatePeekHeight(false, 500);
    if (tvAttractNewUser.getVisibility() == View.GONE) {
      return;
    }
    tvAttractNewUser.animate()
        .translationX(attractTranslationX)
        .setDuration(500)
        .start();
  }

  /**
   * Does nothing while no order is set. INVISIBLE, unlike GONE, keeps the layout's space reserved.
   */
  private void updateBottomLayoutVisibility() {
    if (order == null) return;

    if (order.getOrder_status() == -1) {
      vBottomLayout.setVisibility(View.INVISIBLE);
    } else {
      vBottomLayout.setVisibility(View.VISIBLE);
    }
  }

  /**
   * A batch shows one accept-all button labelled with the order count and hides the first button.
   * A single order has its buttons worked out by DeliveryProcessManager, with this activity passed
   * as the RefreshCallback.
   */
  private void setupOperationButtons() {
    if (CollectionUtils.isEmpty(orders)) {
      return;
    }
    int size = orders.size();

    if (size > 1) {//多单
      // The bundle is never null here: the path that leaves it null always puts exactly one order
      // in the list.
      if (taskBundle.isRedPacket) {
        vRedPacket.setVisibility(View.VISIBLE);
      } else {
        vRedPacket.setVisibility(View.GONE);
      }
      // With three orders the count argument is the string "3".
      tvOperation2.setText(getString(R.string.accept_order_by_num, "" + size));
      rlOperation2.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // Accepting the whole batch always goes through a confirm dialog first, and the accept
          // call receives the application's current context instead of this activity.
          DadaApplication.getInstance().getDialogUtil()
              .showConfirmDialog(getActivityContext(), new MultiDialogView.ConfirmListener() {
                @Override public void onConfirm() {
                  taskOperator.acceptOrders(DadaApplication.getInstance().getNowContext(), taskBundle,
                      orders);
                }
              });
        }
      });
      tvOperation1.setVisibility(View.GONE);
    } else {//单个
      DeliveryProcessManager.getInstance().resolveAndRefreshProcess(this, order.getId(), order.getOrder_process_info());
    }
  }

  /**
   * The one-time hint shows only when the first button is visible, the first order's status is not
   * 1, and the preference flag is still true (its default). showMoreActions clears the flag.
   */
  private void showMoreOperationTip() {
    if (tvOperation1.getVisibility() != View.VISIBLE) {
      return;
    }

    if (orders.get(0).getOrder_status() == 1) {
      return;
    }

    boolean showMoreTip = SharedPrefs.getInstance().getBoolean("needShowMoreOperationTip", true);
    if (showMoreTip) {
      // The ViewStub is inflated only once. Later calls just make the inflated view visible again.
      if (moreOperationView == null) {
        moreOperationView = ((ViewStub) findViewById(R.id.vsb_more)).inflate();
      } else {
        moreOperationView.setVisibility(View.VISIBLE);
      }
    }
  }

  private void showRouteOnMap(Order order) {
    // Route type: 1 towards the supplier, 2 supplier to receiver, 3 towards the receiver
    int routeType;
    // As an example, status 2 with needArrive() points navigation at the supplier and uses route
    // type 1; without it, navigation targets the receiver and uses route type 2.
    switch (order.getOrder_status()) {
      // Status -1 leaves the navigation target as it was and sets the route type to 3.
      case -1:
        routeType = 3;
        break;
      case 1:
      case 8:
      case 9:
        mapFragment.setNavigateInfo(order.getSupplier_address(),
            String.valueOf(order.getSupplier_lat()), String.valueOf(order.getSupplier_lng()));
        routeType = 1;
        break;
      case 2:
        if (order.needArrive()) {
          mapFragment.setNavigateInfo(order.getSupplier_address(),
              String.valueOf(order.getSupplier_lat()), String.valueOf(order.getSupplier_lng()));
          routeType = 1;
        } else {
          mapFragment.setNavigateInfo(order.getReceiver_address(),
              String.valueOf(order.getReceiver_lat()), String.valueOf(order.getReceiver_lng()));
          routeType = 2;
        }
        break;
      case 3:
        mapFragment.setNavigateInfo(order.getReceiver_address(),
            String.valueOf(order.getReceiver_lat()), String.valueOf(order.getReceiver_lng()));
        routeType = 2;
        break;
      default:
        mapFragment.setNavigateInfo(order.getReceiver_address(),
            String.valueOf(order.getReceiver_lat()), String.valueOf(order.getReceiver_lng()));
        routeType = 3;
        break;
    }
    final MapHelper helper;
    // For status -1 the helper is built with no coordinates, only the route type; every other
    // status draws both supplier and receiver points.
    if (order.getOrder_status() == -1) {
      helper = new MapHelper.Builder().setMapView(mapFragment.getMapView())
          .setRouteType(routeType)
          .build();
    } else {
      helper = new MapHelper.Builder().setMapView(mapFragment.getMapView())
          .setSupplierLatLng(new LatLng(order.getSupplier_lat(), order.getSupplier_lng()))
          .setReceiverLatLng(new LatLng(order.getReceiver_lat(), order.getReceiver_lng()))
          .setRouteType(routeType)
          .build();
    }
    mapFragment.setMapPresenter(helper);
  }

  /**
   * For a batch, it rebuilds the shared coordinate lists in list order, draws them all with the
   * first one selected, and navigates to the given order's supplier. A single order goes through
   * showRouteOnMap. Either way, it then inflates a new distance marker and fills it in.
   */
  private void drawOrderMap(Order order) {
    if (isMultiOrder) {
      supplierLatLngs.clear();
      receiverLatLngs.clear();
      for (Order order1 : orders) {
        supplierLatLngs.add(new LatLng(order1.getSupplier_lat(), order1.getSupplier_lng()));
        receiverLatLngs.add(new LatLng(order1.getReceiver_lat(), order1.getReceiver_lng()));
      }
      mapFragment.drawMap(new MapHelper.Builder().setMapView(mapFragment.getMapView())
          .setSupplierLatLngs(supplierLatLngs)
          .setReceiverLatLngs(receiverLatLngs)
          .setSelectedIndex(0)
          .setDisplayMode(2)
          .setRouteType(1)
          .build());
      mapFragment.setNavigateInfo(order.getSupplier_address(),
          String.valueOf(order.getSupplier_lat()), String.valueOf(order.getSupplier_lng()));
    } else {
      showRouteOnMap(order);
    }

    // The screen closes when the map object is unavailable, before the distance marker is built.
    if (mapFragment.getMapView().getMap() == null) {
      finish();
      return;
    }
    // A new marker view is inflated on each redraw. updateDistanceView and its async callbacks
    // write into whichever view this field holds when they run.
    distanceView =
        View.inflate(getApplicationContext(), R.layout.window_new_order_detail_distance, null);
    updateDistanceView(order);
  }

  /**
   * Status 3 measures the distance to the receiver, and statuses 1, 2, 8 and 9 measure it to the
   * supplier. Any other status leaves the marker unanchored. A cached distance of zero or less
   * triggers an async lookup, and a failed lookup falls back to a straight line from
   * PhoneInfo.lat/lng.
   */
  private void updateDistanceView(final Order order) {
    switch (order.getOrder_status()) {
      case 3:
        TextView tvTarget = (TextView) distanceView.findViewById(R.id.tv_target);
        tvTarget.setText(R.string.receiver_destination);
        if (order.receiverDistanceBetweenYou() <= 0) {
          order.receiverDistanceBetweenYou(
              new GeocodeUtils.DistanceCallback() {
                @Override public void onSuccess(int distance) {
                  // Callbacks can arrive after the user has left, so they stop once the activity
                  // is finishing.
                  if (isFinishing()) {
                    return;
                  }
                  ((TextView) distanceView.findViewById(
                      R.id.tv_distance_value)).setText(MoneyFormatter.formatDistanceValue(distance));
                  ((TextView) distanceView.findViewById(
                      R.id.tv_distance_unit)).setText(MoneyFormatter.formatDistanceUnit(distance));
                  mapFragment.setAnchorView(distanceView);
                }

                @Override public void onFailure() {
                  if (isFinishing()) {
                    return;
                  }
                  float distance;
                  // Location.distanceBetween writes the straight-line distance in metres into
                  // result[0]. A zero result shows "..." with an empty unit.
                  float[] result = new float[1];
                  Location.distanceBetween(PhoneInfo.lat, PhoneInfo.lng, order.getReceiver_lat(),
                      order.getReceiver_lng(), result);
                  distance = result[0];
                  ((TextView) distanceView.findViewById(
                      R.id.tv_distance_value)).setText(distance == 0 ? "..." : MoneyFormatter.formatDistanceValue
                      (distance));
                  ((TextView) distanceView.findViewById(
                      R.id.tv_distance_unit)).setText(distance == 0 ? "" : MoneyFormatter.formatDistanceUnit
                      (distance));
                  mapFragment.setAnchorView(distanceView);
                }
              });
        } else {
          // Reuses the cached receiver distance. Unlike the supplier branch, this one does not
          // write the value back onto the order.
          float distance = order.receiverDistanceBetweenYou();
          ((TextView) distanceView.findViewById(R.id.tv_distance_value)).setText(
              distance == 0 ? "..." : MoneyFormatter.formatDistanceValue
                  (distance));
          ((TextView) distanceView.findViewById(R.id.tv_distance_unit)).setText(
              distance == 0 ? "" : MoneyFormatter.formatDistanceUnit
                  (distance));
          mapFragment.setAnchorView(distanceView);
        }
        break;
      case 1:
      case 2:
      case 8:
      case 9:
        TextView tvTarget1 = (TextView) distanceView.findViewById(R.id.tv_target);
        tvTarget1.setText(R.string.supplier_destination);
        if (order.supplierDistanceBetweenYou() <= 0) {
          order.supplierDistanceBetweenYou(new GeocodeUtils.DistanceCallback() {
            @Override public void onSuccess(int distance) {
              if (isFinishing()) {
                return;
              }
              // Writes the looked-up distance back onto the order, so a later call on the same
              // order finds a positive cached value and skips the lookup.
              order.setDistanceBetweenYouAndSupplier(distance);
              ((TextView) distanceView.findViewById(R.id.tv_distance_value)).setText
                  (MoneyFormatter.formatDistanceValue(distance));
              ((TextView) distanceView.findViewById(R.id.tv_distance_unit)).setText
                  (MoneyFormatter.formatDistanceUnit(distance));
              mapFragment.setAnchorView(distanceView);
            }

            @Override public void onFailure() {
              if (isFinishing()) {
                return;
              }
              float distance;
              float[] result = new float[1];
              Location.distanceBetween(PhoneInfo.lat, PhoneInfo.lng, order.getSupplier_lat(),
                  order.getSupplier_lng(), result);
              distance = result[0];
              order.setDistanceBetweenYouAndSupplier(distance);
              ((TextView) distanceView.findViewById(R.id.tv_distance_value)).setText
                  (distance == 0 ? "..." : MoneyFormatter.formatDistanceValue(distance));
              ((TextView) distanceView.findViewById(R.id.tv_distance_unit)).setText
                  (distance == 0 ? "" : MoneyFormatter.formatDistanceUnit(distance));
              mapFragment.setAnchorView(distanceView);
            }
          });
        } else {
          // The cached value is positive here, so its zero check cannot match and a formatted
          // distance is always shown.
          float distance = order.supplierDistanceBetweenYou();
          order.setDistanceBetweenYouAndSupplier(distance);
          ((TextView) distanceView.findViewById(R.id.tv_distance_value)).setText(
              distance == 0 ? "..." : MoneyFormatter.formatDistanceValue(distance));
          ((TextView) distanceView.findViewById(R.id.tv_distance_unit)).setText(
              distance == 0 ? "" : MoneyFormatter.formatDistanceUnit(distance));
          mapFragment.setAnchorView(distanceView);
        }
        break;
    }
  }

  @Override protected boolean shouldSetupWindow() {
    return true;
  }

  /**
   * The config value "use_coco_camera" selects the camera path. With 0, PhotoHelper returns the
   * file directly to the upload screen. Any other value uses PhotoTaker, whose result arrives
   * through onActivityResult.
   */
  private void takeReceiptPhoto() {
    AppLogger.log(10008, "");
    if (cocoCameraMode == 0) {
      PhotoHelper.takePhoto(ActivityNewOrderDetail.this,
          new PhotoPickCallback<f>() {
            // The returned result goes straight to the upload screen without passing through
            // onActivityResult.
            @Override public void onResult(f tResult) {
              AppLogger.log(10009, "");
              startActivity(
                  ActivityReceiptUpload.newIntent(getActivityContext(), order, tResult.a().getPath(),
                      true));
            }
          });
    } else {
      // A new taker is created on every launch. Its request codes are what onActivityResult
      // compares against to recognise the photo result.
      photoTaker = new PhotoTaker(0);
      photoTaker.takePhoto(ActivityNewOrderDetail.this);
    }
  }

  @Override protected void setupWindow() {
    // Starts with a fully transparent status bar. The sheet listener later switches it to white
    // when the sheet expands.
    StatusBarUtils.setStatusBarAlpha(this, 0f);
    StatusBarUtils.setLightMode(getActivityContext(), true);
  }

  /**
   * While the sheet is not expanded and the map is collapsed, touches the adapter claims go to the
   * adapter and are consumed, so child views never see them. The null check covers touches that
   * arrive before setupViews creates the adapter.
   */
  @Override public boolean dispatchTouchEvent(MotionEvent e) {
    if (bottomState != BottomSheetBehavior.STATE_EXPANDED
        && !mapFragment.isExpanded()
        && behindAdapter != null
        && behindAdapter.shouldIntercept(e)) {
      behindAdapter.handleTouch(e);
      return true;
    }
    return super.dispatchTouchEvent(e);
  }

  @Override protected int getMenuId() {
    return 0;
  }

  @Override public void onResume() {
    super.onResume();
    // Forwards the lifecycle to the dialog's embedded map so it stays in step with the activity.
    if (dialogView != null) dialogView.resumeMap();
  }

  @Override public void onPause() {
    super.onPause();
    if (dialogView != null) dialogView.pauseMap();
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    // Saved under the same key that readArguments reads, so a photo result can still be matched
    // after the activity is recreated.
    if (photoTaker != null) {
      outState.putSerializable("extra_photo_taker", photoTaker);
    }

    if (dialogView != null) {
      dialogView.onSaveInstanceState(outState);
    }
  }

  @Override protected void onActivityResult(int requestCode, final int resultCode, final Intent
      data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Cancelled or failed results are ignored for every request code.
    if (resultCode != RESULT_OK) {
      return;
    }

    // Without a taker, no request code counts as a photo result.
    boolean isPhotoResult =
        photoTaker != null && (requestCode == photoTaker.getAlbumRequestCode() || requestCode ==
            photoTaker.getCameraRequestCode());

    if (isPhotoResult) {
      Flowable.create(new FlowableOnSubscribe<ResponseBody>() {
        @Override public void subscribe(FlowableEmitter<ResponseBody> e) throws Exception {
          // The emission happens only after compressPhoto returns. An exception thrown inside
          // subscribe is passed to onError, which shows its message as a toast.
          photoTaker.compressPhoto(getActivityContext(), data);
          e.onNext(ResponseBody.success());
        }
      }, BackpressureStrategy.BUFFER)
          .compose(ResponseTransformer.create(this, true))
          .as(autoDisposable())
          .subscribe(new ResponseSubscriber<ResponseBody>(this) {
            @Override public void onSuccess(ResponseBody body) {
              // The upload screen receives the taker itself, which now holds the compressed photo.
              startActivity(
                  ActivityReceiptUpload.newIntent(getActivityContext(), order, photoTaker, true));
            }

            @Override public void onError(Throwable e) {
              ToastUtils.show(e.getMessage());
            }
          });

    } else if (requestCode == 102 || requestCode == payRequestCode) {
      // Code 102 or a payment result reloads the order so the new status shows.
      detailPresenter.refresh();
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Dismisses open dialogs as the activity is destroyed.
    if (commentDialog != null) {
      if (commentDialog.isShowing()) {
        commentDialog.dismiss();
      }
    }
    if (dialogView != null) {
      dialogView.dismissWithAnimation();
    }
  }

  @OnClick void jumpToH5Page() {
    // The tag holds the link URL set by showAttractNewUser. With no promo info the tag stays null
    // and a tap does nothing.
    if (tvAttractNewUser.getTag() == null) {
      return;
    }
    startActivity(ActivityWebView.createIntent(getActivityContext(), (String) tvAttractNewUser.getTag()));
  }

  @OnClick public void onClickBack() {
    finish();
  }

  @Override public void onCloseClicked2() {
    ToastUtils.show("拒绝成功！");
    finish();
  }

  /**
   * Brings the main activity to the front and clears everything above it, which includes this
   * screen.
   */
  @Override public void onCloseClicked() {
    Intent intent = new Intent(getActivityContext(), ActivityMain.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
  }

  @Override public void onOrderLoaded(Order order) {
    // Replaces the current order with the loaded one, attaches any offline data, then redraws and
    // recomputes the operations.
    this.order = order;
    loadOfflineInfo();
    refreshOrder(this.order);
  }

  /**
   * Asks the presenter to load by status and id, resets bottom-layout visibility, redraws the map,
   * and resolves the process again. This order matters because the map and buttons both read the
   * current order.
   */
  private void refreshOrder(Order order) {
    detailPresenter.loadOrder(order.getOrder_status(), order.getId());
    updateBottomLayoutVisibility();
    drawOrderMap(order);
    DeliveryProcessManager.getInstance().resolveAndRefreshProcess(this, order.getId(), order.getOrder_process_info());
  }

  @Override public void showAttractNewUser(AttractNewUserInfo userInfo) {
    // Null info hides the label; otherwise its text and link tag are both set.
    if (userInfo == null) {
      tvAttractNewUser.setVisibility(View.GONE);
    } else {
      tvAttractNewUser.setVisibility(View.VISIBLE);
      tvAttractNewUser.setText(userInfo.getText());
      tvAttractNewUser.setTag(userInfo.getLink_url());
    }
  }

  @Override public void onBackClicked() {
    // With no stored photo path, an action sheet shows the receiver phone, the address and, when
    // present, the fetch code, and its button 0 starts the camera. A stored path skips the sheet
    // and reopens the upload with that file.
    if (TextUtils.isEmpty(order.getPhotoFilePath())) {
      String message = getString(R.string.before_take_receipt_alert_msg1) + "\n" + getString(R
          .string.receiver_phone) + order.getReceiver_phone() + "\n" + getString(R.string
          .receiver_address) + order.getReceiver_address();
      if (!TextUtils.isEmpty(order.getFetch_code())) {
        message += "\n" + getString(R.string.fetch_code) + order.getFetch_code();
      }
      MultiDialogView multiDialogView =
          new MultiDialogView("beforeTakeReceiptPhoto",
              null, message,
              getString(R.string.cancel), null,
              new String[] { getString(R.string.start_take_photo) },
              this, MultiDialogView.Style.ActionSheet, 5, new DialogItemClickListener() {
            @Override public void onDialogItemClick(Object tag, int which) {
              switch (which) {
                case 0:
                  takeReceiptPhoto();
                  break;
              }
            }
          });
      multiDialogView.setCancelable(true).show();
    } else {
      // Wraps the saved file in a new taker so the upload screen takes the same input as after a
      // fresh capture.
      photoTaker = new PhotoTaker(0);
      photoTaker.setFilePath(order.getPhotoFilePath());
      startActivity(ActivityReceiptUpload.newIntent(getActivityContext(), order, photoTaker, true));
    }
  }

  @Override public void onFeedbackSent() {
    startActivity(ActivityTakePhoto.createIntent(getActivityContext(), 1, order));
  }

  @Override public void onStartProcessClick() {
    // Confirms first, then reads process info, ids, the scan flag and supplier coordinates from
    // the current order when the user confirms, not when the dialog opens.
    operationDialogs.showPickupConfirmDialog(getActivityContext(), new MultiDialogView.ConfirmListener() {
      @Override public void onConfirm() {
        OrderProcessInfo process = order.getOrder_process_info();
        long orderId = order.getId();
        long taskId = order.getTaskId();
        // isFromScan becomes the integer 1 or 0 expected by the presenter.
        int fromScan = order.isFromScan() ? 1 : 0;
        double lat = order.getSupplier_lat();
        double lng = order.getSupplier_lng();

        pickupPresenter.order = order;
        pickupPresenter.pickUp(getActivityContext(), process, orderId, taskId, fromScan, lat, lng);
      }
    });
  }

  @Override public void scanPickupCode() {
    openBarcodeScanner(1);
  }

  @Override public void scanDeliveryCode() {
    openBarcodeScanner(10);
  }

  @Override public void scanReturnCode() {
    openBarcodeScanner(11);
  }

  @Override public void confirmArrival() {
    // Records the arrival through the presenter before the scanner opens.
    detailPresenter.recordArrival(order);

    openBarcodeScanner(3);
  }

  @Override public void scanOrderCode() {
    openBarcodeScanner(2);
  }

  @Override public void onOperationClick(int operationType) {
    // Passes the operation type through together with the current order.
    operationDialogs.handleOperation(getActivityContext(), order, operationType, 1);
  }

  @Override public void openCustomerOrder() {
    OrderOperationPresenter.getInstance().startOperation(getActivityContext(), true, order, null, "");
  }

  @Override public void startPayment(Double amount) {
    // Started for result so that onActivityResult can refresh after a successful payment.
    startActivityForResult(ActivityPayment.buildIntent(this, amount, order), payRequestCode);
  }

  @Override public void callContact(CallClickLog callClickLog, int tag) {
    // Does nothing without an order, and shows a toast when the order has no contact info.
    if (order == null) return;
    if (order.getContact_situation_info() == null) {
      ToastUtils.show("未获取联系人信息");
      return;
    }
    CallHelper.showContactDialog(this, order.getContact_situation_info(), this.order, tag);
  }

  @Override public void confirmOrderAction(final Order order) {
    operationDialogs.showConfirmDialog(getActivityContext(), new MultiDialogView.ConfirmListener() {
          @Override public void onConfirm() {
            // Works on the order passed in, not the current field.
            taskOperator.handleOrder(getActivityContext(), order);
          }
        }
    );
  }

  @Override public void handleTaskAction() {
    // The dialog is shown an info object that wraps the current order, while the accept callback
    // passes the field's order, task id and allowance to the operator.
    OrderTaskInfo orderTaskInfo = new OrderTaskInfo();
    orderTaskInfo.setOrder(order);
    operationDialogs.showAcceptDialog(orderTaskInfo, this, new DialogUtil.OnAcceptListener() {
      @Override public void onAccept(OrderTaskInfo info) {
        taskOperator.handleTask(getActivityContext(), order, order.getTaskId(),
            order.getTask_order_over_time_allowance(), null, 3);
      }
    }
    );
  }

  @Override public void onStartTaskClick() {
    // Gathers the order's process, id, scan flag and supplier coordinates and starts the
    // arrive-at-shop call. showArriveAlert also calls it, either directly or from its dialog
    // button.
    OrderProcessInfo process = order.getOrder_process_info();
    long orderId = order.getId();
    int fromScan = order.isFromScan() ? 1 : 0;
    double lat = order.getSupplier_lat();
    double lng = order.getSupplier_lng();

    dispatchPresenter.order = order;
    dispatchPresenter.arriveShop(this, process, orderId, fromScan, null, lat, lng);
  }

  @Override public void showBanner(String id, long orderId, String url) {
    // Opens the banner screen with slide-from-bottom enter and exit animations.
    launchWithAnimation(getActivityContext(), ActivityBanner.newIntent(this, id, orderId, url),
        R.anim.slide_in_bottom, R.anim.slide_out_bottom);
  }

  @Override public void cancelOrder() {
    // Cancelling also needs confirmation, and the operator gets the current order.
    operationDialogs.showConfirmDialog(this, order,
        new MultiDialogView.OnDialogClickListener() {
          @Override public void onClick() {

            taskOperator.cancelOrder(getActivityContext(), order);
          }
        });
  }

  @Override public int getPanelWidth() {
    // Returns 0 if read before setupViews has computed it.
    return panelWidth;
  }

  /**
   * Every scan carries the intention value and the order id. Intentions 2, 3, 4, 6, 10, 11 and 12
   * also attach the whole order, while 1 and 13 do not.
   */
  private void openBarcodeScanner(int deliveryProcess) {
    Intent intent = ActivityBarcodeScanner.newIntent(this);
    if (deliveryProcess == 2 || deliveryProcess == 3 || deliveryProcess == 4 || deliveryProcess == 6
        || deliveryProcess == 10 || deliveryProcess == 12 || deliveryProcess == 11) {
      intent.putExtra("barcodeOrder", order);
    }
    intent.putExtra("barcodeIntention", deliveryProcess);
    intent.putExtra("barcodeDeliveryId", order.getId());
    startActivity(intent);
  }

  @Override public void setRedPacketVisible(boolean redPacketVisible) {
    if (redPacketVisible) {
      ViewUtils.visible(vRedPacket);
    } else {
      ViewUtils.gone(vRedPacket);
    }
  }

  @Override public void refreshUi(int status) {
    // The presenter sets the button views for the status first. The tip check has to come after,
    // because it reads tvOperation1's visibility.
    detailPresenter.updateOperationViews(status, tvOperation1, svOperation2, rlOperation2, tvOperation2);
    showMoreOperationTip();
  }

  @Override public void showCommentDialog(final CommentCheckInfo info) {
    // Nothing is shown unless the info has a button name. The title and detail link appear only
    // when their text is non-empty, and either click closes the sheet.
    if (info != null && !TextUtils.isEmpty(info.button_name)) {
      commentDialog = new BottomSheetDialog(this);
      View view = this.getLayoutInflater().inflate(R.layout.view_comment_info, null);

      TextView title = (TextView) view.findViewById(R.id.title);
      if (!TextUtils.isEmpty(info.info)) {
        title.setVisibility(View.VISIBLE);
        title.setText(info.info);
      }

      TextView btnDetial = (TextView) view.findViewById(R.id.txtDetial);
      if (!TextUtils.isEmpty(info.link)) {
        btnDetial.setVisibility(View.VISIBLE);
        btnDetial.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            startActivity(ActivityWebView.createIntent(getActivityContext(), info.link));
            if (commentDialog.isShowing()) {
              commentDialog.dismiss();
            }
          }
        });
      }

      Button btn = (Button) view.findViewById(R.id.btnOK);
      btn.setText(info.button_name);
      btn.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          openCommentInfoList(info);
          if (commentDialog.isShowing()) {
            commentDialog.dismiss();
          }
        }
      });

      commentDialog.setContentView(view);
      commentDialog.setCanceledOnTouchOutside(true);
      commentDialog.setCancelable(true);
      // A finishing activity gets no sheet and the field is cleared. Any exception thrown by show
      // is swallowed, so the screen carries on without the sheet.
      if (isFinishing()) {
        commentDialog = null;
      } else {
        try {
          commentDialog.show();
        } catch (Exception e) {
        }
      }
    }
  }

  private void openCommentInfoList(CommentCheckInfo info) {

    // A null info sends an empty button name.
    startActivity(ActivityCommentInfoList.createIntent(this, info != null ? info.button_name : "",
        order.getId()));
  }

  @Override public void onOptionSelected(int postionId) {
    // The chosen option's position goes to the dialog helper together with the current order.
    operationDialogs.handleOrderOption(getActivityContext(), order, postionId);
  }

  @Override public void openCityExpressPickUp() {
    startActivity(ActivityCityExpressPickUp.createIntent(getActivityContext(), order));
  }

  @Override public void openCityExpressStick() {
    startActivity(
        ActivityCityExpressStick.createIntent(getActivityContext(), order.getId(), order
            .getOrder_process_info()));
  }

  @Override public void openJdAfterService() {
    startActivity(ActivityJDAfterService.newIntent(getActivityContext(), order));
  }

  @Override public void refreshOrderStatus() {
    // Queries the status of the current order by its id only.
    detailPresenter.queryOrderStatus(order.getId());
  }

  @Override public void openAfterService() {
    startActivity(ActivityJDAfterService.newIntent(getActivityContext(), order));
  }

  @Override public void scanPickupQr() {
    openBarcodeScanner(4);
  }

  @Override public void openTakePhotoWithId() {
    startActivity(
        ActivityTakePhoto.createIntent(getActivityContext(), 2, order.getId(), order.getOrder_process_info()));
  }

  @Override public void scanDeliveryQr() {
    openBarcodeScanner(6);
  }

  @Override public void openCarloadTransfer() {
    startActivity(
        ActivityCarloadTransfer.buildIntent(getActivityContext(), order.getId(), order.getOrder_process_info()));
  }

  @Override public void openTakePhotoMode3() {
    startActivity(ActivityTakePhoto.createIntent(getActivityContext(), 3, order));
  }

  @Override public void showComponentAlert() {
    // Confirming the component alert runs operation type 1 through the same handler as
    // onOperationClick.
    operationDialogs.showComponentAlertDialog(getActivityContext(), order.getComponent_alert(),
        new MultiDialogView.OnDialogClickListener() {
          @Override public void onClick() {
            operationDialogs.handleOperation(getActivityContext(), order, 1, 1);
          }
        });
  }

  @Override public void showArriveAlert(@DrawableRes int drawableResId) {
    // Without a component alert, the arrive step starts at once. Otherwise a non-cancelable alert
    // shows the alert's title, text and button, and the button starts the same step.
    ComponentAlert componentAlert = order.getComponent_alert();
    if (componentAlert == null) {
      onStartTaskClick();
      return;
    }

    String title = componentAlert.getTitle();
    String message = componentAlert.getDesc();
    String buttonText = componentAlert.getBtn_text();

    new MultiDialogView.Builder(getActivityContext(), MultiDialogView.Style.Alert, 0, "arriveDialog")
        .setTitle(title)
        .setMessage(message)
        .setHeaderImageRes(drawableResId)
        .setOtherTitles(new String[] { buttonText })
        .setOnItemClickListener2(new DialogItemClickListener() {
          @Override public void onDialogItemClick(Object tag, int which) {
            onStartTaskClick();
          }
        })
        .build()
        .setCancelable(false)
        .show();
  }

  @Override public void showMoreActions(final Order order) {
    // Hides the hint view and clears its preference before opening the sheet, so
    // showMoreOperationTip won't show the hint again.
    if (order == null) return;
    if (moreOperationView != null) {
      moreOperationView.setVisibility(View.GONE);
    }
    SharedPrefs.getInstance().putBoolean("needShowMoreOperationTip", false);
    ActivityBottomActionMore.start(this, order);
  }

  @Override public void onReturnArriveShop(Order order) {
    // Sends a non-forced attempt. The force dialog later retries with the flag set to true.
    dispatchPresenter.returnArriveShop(order.getId(), false, order.getSupplier_lat(),
        order.getSupplier_lng());
  }

  @Override public void onSendToShop(final long orderId, final double lat, final double lng) {
    dispatchPresenter.sendToShop(orderId, false, lat, lng);
  }

  @Override public void scanTransferCode() {
    openBarcodeScanner(13);
  }

  @Override public void scanCabinetCode() {
    openBarcodeScanner(12);
  }

  @Override public void onHandleReturn(long orderId) {
    dispatchPresenter.handleReturn(orderId);
  }

  @Override public void showForceReturnDialog(final float t1, final long orderId, final double lat, final double lng) {
    // Any open location dialog is dismissed before this one replaces it. The map is centred on
    // lat/lng at zoom t1, and button 0 retries the return with force set to true.
    dismissCurrentDialog();
    dialogView = new MultiDialogView("notNearArrive",
        null,
        getString(R.string.force_return_arrive_shop_content_1),
        getString(R.string.force_return_arrive_shop_content_2),
        getString(R.string.cancel),
        new String[] { getString(R.string.force_return_arrive_shop_confirm_btn) },
        null,
        this,
        MultiDialogView.Style.ActionSheet,
        new LatLng(lat, lng), 4, savedState, t1,
        new DialogItemClickListener(this) {
          @Override public void onDialogItemClick(Object tag, int which) {
            switch (which) {
              case 0:
                dispatchPresenter.returnArriveShop(orderId, true, lat, lng);
                break;
            }
          }
        }).setCancelable(true);

    // Captures this exact instance so that its dismiss listener clears the field only while it is
    // still the current dialog, and never clears a dialog shown later.
    final MultiDialogView shownDialog = dialogView;
    dialogView.setOnDismissListener(o -> closeDialog(shownDialog));
    dialogView.show();
  }

  @Override public void showForceSendDialog(final float t1, final long orderId, final double lat, final double lng) {
    // Same pattern as the forced return, but button 0 retries sendToShop with force set to true.
    dismissCurrentDialog();
    dialogView = new MultiDialogView("notNearArrive",
        null,
        getString(R.string.force_return_arrive_shop_content_1),
        getString(R.string.force_send_to_shop_content),
        getString(R.string.cancel),
        new String[] { getString(R.string.force_to_arrive_shop) },
        null,
        this,
        MultiDialogView.Style.ActionSheet,
        new LatLng(lat, lng), 4, savedState, t1,
        new DialogItemClickListener(this) {
          @Override public void onDialogItemClick(Object tag, int which) {
            switch (which) {
              case 0:
                dispatchPresenter.sendToShop(orderId, true, lat, lng);
                break;
            }
          }
        }).setCancelable(true);

    final MultiDialogView shownDialog = dialogView;
    dialogView.setOnDismissListener(o -> closeDialog(shownDialog));

    dialogView.show();
  }

  private void closeDialog(MultiDialogView shownDialog) {
    // The dismissed dialog is always released. The field is cleared only when it still points at
    // that dialog.
    DialogUtils.release(shownDialog);
    if (dialogView == shownDialog) {
      dialogView = null;
    }
  }

  @Override public void showGpsFailDialog() {
    // Button 0 opens the system location settings, and the dialog can be cancelled.
    new MultiDialogView.Builder(getActivityContext(), MultiDialogView.Style.Alert, 3,
        "GpsFailOperation").setTitle(getString(R.string.can_not_get_now_pos))
        .setMessage("请点击开启位置服务开启gps后再尝试")
        .setOtherTitles(new String[] { getString(R.string.open_gps_service) })
        .setOnItemClickListener2(new DialogItemClickListener(getActivityContext()) {
          @Override public void onDialogItemClick(Object tag, int which) {
            switch (which) {
              case 0:
                GpsUtil.openGpsSettings(getActivity());
            }
          }
        }).build()
        .setCancelable(true)
        .show();
  }

  @Override
  public void showNotNearArriveDialog(final float distance, final IDeliveryProcess process, final long deliveryId,
                final int forceReachShop, final double latitude, final double longitude) {
    // Button 0 forces the arrival through the dispatch presenter, passing the code string "327"
    // together with the given coordinates.
    dismissCurrentDialog();
    dialogView =
        new MultiDialogView("notNearArrive", null, getString(R.string.arrive_store_error_327_message),
            getString(R.string.order_arrive_dialog_attention),
            getString(R.string.cancel),
            new String[] { getString(R.string.confirm_arrive) },
            null, this,
            MultiDialogView.Style.ActionSheet,
            new LatLng(latitude, longitude), 4, savedState,
            distance,
            new DialogItemClickListener(this) {
              @Override public void onDialogItemClick(Object tag, int which) {
                switch (which) {
                  case 0:
                    dispatchPresenter.forceArrive(getActivity(), process, deliveryId, forceReachShop, "327",
                        latitude, longitude);
                }
              }
            }).setCancelable(true);
    final MultiDialogView shownDialog = dialogView;
    dialogView.setOnDismissListener(o -> closeDialog(shownDialog));
    dialogView.show();
  }

  private void dismissCurrentDialog() {
    // The field is cleared at once, so when the old dialog's dismiss listener fires later, the
    // identity check in closeDialog fails and a newly assigned dialog is left in place.
    if (dialogView != null) {
      dialogView.dismissWithAnimation();
      dialogView = null;
    }
  }

  @Override public void showNotNearSupplierDialog(float t1, final IDeliveryProcess process, final long orderId, final long taskId, final int fromScan,final double lat,final double lng, final String operationId) {

    // This dialog is not kept in dialogView and cannot be cancelled. Button 0 forces the pickup
    // with the given operation id, and a which value of -1 refreshes the order.
    new MultiDialogView.Builder(getActivityContext(), MultiDialogView.Style.ActionSheet, 0,
        "dispatchNotNearSupplier").setMessage(getString(R.string.force_to_pickup_msg))
        .setFooterText(getString(R.string.order_fetch_dialog_attention))
        .setCancelTitle(getString(R.string.cancel))
        .setDestructiveTitles(new String[] { getString(R.string.force_to_pickup) })
        .setLocation(new LatLng(lat, lng)
        ).setMapType(4)
        .setMapZoom(t1)
        .setMapState(new Bundle())
        .setOnItemClickListener2(new DialogItemClickListener(getActivityContext()) {
          @Override public void onDialogItemClick(Object tag, int which) {
            switch (which) {
              case 0:
                pickupPresenter.forcePickUp(getActivity(), process, orderId, taskId, fromScan,lat,lng,operationId);
                break;
              case -1:
                detailPresenter.refresh();
                break;
            }
          }
        })
        .build()
        .setCancelable(false)
        .show();
  }

  @Override public void openOrderDetail(Order order) {
    // Reopens the detail screen for the given order with FLAG_ACTIVITY_CLEAR_TOP.
    OrderDetailNavigator.open(this, order, Intent.FLAG_ACTIVITY_CLEAR_TOP);
  }

  /**
   * Attaches locally cached offline data to the current order.
   */
  private void loadOfflineInfo() {
    if (order != null) {
      OrderOfflineInfo info = OfflineOrderUtils.getOfflineInfo(order.getId());
      if (info != null) {
        // The info is decoded before its entity is read, and offline fields are copied onto the
        // order only when the decoded entity exists.
        info.decodeByStr();
        if (info.orderOfflineDataEntity != null) {
          order.setOfflineOrderType(info.orderOfflineDataEntity.getOrderType());
          order.setOrderOfflineInfo(info);
        }
      }
    }
    // Runs whether or not offline info was found.
    OfflineOrderUtils.saveOrder(order);
  }

  @Override public void startPickupProcess() {
    // Same pickup call as onStartProcessClick, but without a confirm dialog.
    OrderProcessInfo process = order.getOrder_process_info();
    long orderId = order.getId();
    long taskId = order.getTaskId();
    int fromScan = order.isFromScan() ? 1 : 0;
    double lat = order.getSupplier_lat();
    double lng = order.getSupplier_lng();

    pickupPresenter.order = order;
    pickupPresenter.pickUp(getActivityContext(), process, orderId, taskId, fromScan, lat, lng);
  }

  @Subscribe public void onHandleOrderOperationEvent(OrderOperationEvent event) {
    if (event.isSuccess()) {
      // A successful operation with status 1 closes a batch screen that is still open. The refresh
      // is requested in every successful case.
      if (event.orderStatus == 1 && isMultiOrder && !isFinishing()) {
        finish();
      }
      detailPresenter.refresh();
    }
  }

  @Subscribe public void onHandleCancelEvent(CancelEvent event) {
    // Only status 1 counts as success and triggers a toast and a refresh.
    if (event.getStatus() == 1) {
      ToastUtils.show("操作成功");
      detailPresenter.refresh();
    }
  }

  @Subscribe public void onHandleRefuseTakePhotoEvent(RefuseTakePhotoEvent event) {
    int deliveryStatus = event.getStatus();
    // Only statuses 3, 4 and 5 trigger a refresh; any other status is ignored.
    if (deliveryStatus != 3 && deliveryStatus != 4 && deliveryStatus != 5) {
      return;
    }
    detailPresenter.refresh();
  }

  @Subscribe public void onWrongOrderProcess(WrongOrderProcessEvent event) {
    detailPresenter.refresh();
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onGetOrderFailEvent(GetOrderFailEvent event) {
    // Only type 1 events are handled. Any current dialog is then dismissed, even when the error
    // code matches no case below.
    if (event.getType() != 1) return;
    dismissCurrentDialog();
    Order order = event.getOrder();
    String errorCode = event.getErrorCode();

    switch (errorCode) {
      case "319":
        dialogView = DialogFactory.createOrderFailDialog(event.getFlag() == 1, event.getTitle(),
            event.getMessage(), this, savedState, order, operationDialogs);
        // Uses the same capture-and-release pattern as the other location dialogs, so a later
        // dialog is never cleared by this one's dismissal.
        final MultiDialogView shownDialog = dialogView;
        dialogView.setOnDismissListener(o -> closeDialog(shownDialog));
        dialogView.show();
        break;
    }
  }

  /**
   * This subscriber and the two below are delivered on the main thread and only reload the order.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void handleCantDeliveryEvent(
      DeliveryFailedEvent cantDeliveryEvent) {
    detailPresenter.refresh();
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void handleRefreshOrderDetailEvent(
      ContinueDeliveryEvent continueDeliveryEvent) {
    detailPresenter.refresh();
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onOrderPayedEvent(
      OrderPayedEvent orderPayedEvent) {
    detailPresenter.refresh();
  }
}
