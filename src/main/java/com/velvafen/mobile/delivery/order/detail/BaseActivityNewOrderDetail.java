/*
 * Runs an order detail screen: a map fragment sits behind a bottom sheet of order information,
 * with bottom operation buttons and a swipe-back gesture. initLayout lets subclasses build their
 * operation views, then sets up the map views and a SwipeBackHelper sized by sheetHeight.
 * setupMapFragment creates the map, and once it reports ready or loaded, showOrderRoute draws the
 * routes and inflates the distance bubble that updateDistanceView fills. setupBehindFragment keeps
 * sheetState in step with the sheet. dispatchTouchEvent reads sheetState, isTouchLocked and the
 * map's expansion to decide whether the swipe gesture may take touches. Map drags fade the bottom
 * layout out and back, and a comment-check result can open a bottom-sheet dialog that leads to the
 * comment list.
 */
package com.velvafen.mobile.delivery.order.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.ActivityWebView;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.home.ActivityMain;
import com.velvafen.mobile.delivery.im.view.IMIconButton;
import com.velvafen.mobile.delivery.order.detail.fragment.FragmentBaseOrderDetailBehind;
import com.velvafen.mobile.delivery.order.detail.fragment.FragmentFinalStateOrderDetailBehind;
import com.velvafen.mobile.delivery.order.detail.fragment.FragmentOrderDetailBehind;
import com.velvafen.mobile.delivery.order.operation.ActivityCommentInfoList;
import com.velvafen.mobile.delivery.pojo.CommentCheckInfo;
import com.velvafen.mobile.delivery.pojo.v2.BaseOrder;
import com.velvafen.mobile.delivery.pojo.v2.FinalStateOrder;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.pelbeza.commons.view.ShadowView;

import app.delivery.click.FastClickUtil;
import app.delivery.main.module.location.geo.helper.DistanceStrategy;
import app.delivery.main.module.location.geo.model.GeoPoint;
import app.delivery.main.module.map.MapCallback;
import app.delivery.main.module.map.OrderMapView;
import app.map.geo.MapFragmentFactory;
import app.delivery.main.module.order.detail.contract.OrderDetailHost;
import app.delivery.main.module.order.detail.contract.OrderDetailView;
import app.delivery.main.module.order.detail.gesture.SwipeBackHelper;
import app.toolkit.common.base.fragment.BaseFragment;
import app.toolkit.common.util.ConfigUtil;
import app.util3.DistanceFormatter;
import app.toolkit.common.util.PreferenceUtil;
import app.toolkit.common.util.ScreenUtil;
import app.util3.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Subclasses supply the operation buttons and map setup through the three abstract methods.
 * behindFragment, order and isBatchOrder are read by the sheet listener and map callbacks, so they
 * need values before those fire.
 */
public abstract class BaseActivityNewOrderDetail extends ImdadaActivity implements OrderDetailView, OrderDetailHost {

    @BindView(R.id.tv_operation_2)
    public TextView tvOperation2;

    @BindView(R.id.rl_operation_2)
    public RelativeLayout rlOperation2;

    @BindView(R.id.sv_operation_2)
    public ShadowView svOperation2;

    @BindView(R.id.iv_red_packet)
    public View vRedPacket;

    @BindView(R.id.tv_operation_1)
    public TextView tvOperation1;

    @BindView(R.id.fl_bottom_operation)
    public FrameLayout vBottomLayout;

    @BindView(R.id.tv_attract_new_user)
    public TextView tvAttractNewUser;

    @BindView(R.id.fl_back)
    public View vBack;

    @BindView(R.id.iv_contact)
    public IMIconButton ivContact;

    /**
     * Sheet fragment below the map; setupBehindFragment registers its listener, and the hide/show
     * animations move its bottom bar.
     */
    public FragmentBaseOrderDetailBehind behindFragment;

    /**
     * Same object as mapFragment when the factory returns an OrderMapView; all route, destination
     * and distance drawing goes through it.
     */
    public OrderMapView mapView;

    public BaseFragment mapFragment;

    /**
     * When true, showOrderRoute plots every order of the list rather than a single route.
     */
    public boolean isBatchOrder;

    public SwipeBackHelper gestureHandler;

    public View distanceView;

    /**
     * Sheet height in pixels (338dp), set in initLayout, passed to SwipeBackHelper and returned by
     * getTopOffset.
     */
    public int sheetHeight;

    public BaseOrder order;

    /**
     * Resting horizontal offset of the invite button, recorded in initLayout so showBottomLayout
     * can slide it back after hideBottomLayout moves it a screen width to the right.
     */
    public float attractTranslationX = 0;

    /**
     * Pickup and drop-off points of a batch, in the same order as the orders list; filled by
     * showOrderRoute and reused on each page change.
     */
    public List<GeoPoint> supplierPoints = new ArrayList<>();

    public List<GeoPoint> receiverPoints = new ArrayList<>();

    public BottomSheetDialog bottomSheetDialog;

    public View moreOperationView;

    /**
     * onStateChanged stores only COLLAPSED or EXPANDED here and ignores intermediate states.
     */
    public int sheetState = BottomSheetBehavior.STATE_COLLAPSED;

    /**
     * Static, so one value is shared by every instance; while true, dispatchTouchEvent never hands
     * touches to the swipe gesture.
     */
    public static boolean isTouchLocked;

    @Override
    public boolean isImmersive() {
        return true;
    }

    @Override
    public int getLayoutRes() {
        return 0;
    }

    public abstract void initMapViews();

    public abstract void refreshOperationViews();

    public abstract void initOperationViews();

    /**
     * Order matters: sheetHeight must be set before initGestureHandler passes it on, and the
     * invite button's translation is read after initOperationViews and before any hide animation
     * moves it.
     */
    public void initLayout() {
        sheetHeight = ScreenUtil.dip2px(this, 338f);
        initOperationViews();
        attractTranslationX = tvAttractNewUser.getTranslationX();
        refreshOperationViews();
        initMapViews();
        initGestureHandler();
    }

    /**
     * Needs a non-empty list, since only the first order's status is read; status 1 shows no tip.
     * A ViewStub inflates only once, so later calls reuse the cached view and just make it visible
     * again.
     */
    public <T extends BaseOrder> void showMoreOperationTip(List<T> orders) {
        if (orders.get(0).getOrder_status() == 1l) {
            return;
        }
        // An absent preference counts as true, so the tip shows until the key is stored as false.
        if (PreferenceUtil.getInstance().getBoolean("needShowMoreOperationTip", true)) {
            if (moreOperationView == null) {
                moreOperationView = ((ViewStub) findViewById(R.id.vsb_more)).inflate();
            } else {
                moreOperationView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * When the swipe completes, the helper's code is stored in finishAnimType before finish()
     * runs.
     */
    public void initGestureHandler() {
        gestureHandler = new SwipeBackHelper(getRootView(), sheetHeight, new SwipeBackHelper.Callback() {
            @Override
            public void onClose(int code) {
                finishAnimType = code;
                finish();
            }
        });
    }


    @Override
    public boolean dispatchTouchEvent(@NotNull MotionEvent ev) {
        // The swipe gesture may take touches only when touches are not locked, the sheet is not
        // expanded, a map fragment exists and the map is not expanded. An event it consumes
        // returns true and never reaches child views. For example, with the sheet expanded every
        // touch goes to super.
        boolean isFullscreen = sheetState == BottomSheetBehavior.STATE_EXPANDED;
        boolean hitMap = !(isTouchLocked || isFullscreen || mapFragment == null || mapView.isMapExpanded());
        if (hitMap && gestureHandler != null && gestureHandler.shouldIntercept(ev)) {
            gestureHandler.onTouch(ev);
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * The listener captures the orders list, so page positions index straight into it.
     */
    public <T extends BaseOrder> void setupBehindFragment(final List<T> orders) {
        behindFragment.setOnBehindListener(new FragmentBaseOrderDetailBehind.OnBehindListener() {
            @Override
            public void onPageSelected(int position) {
                // Redraws the batch route for the selected position from the point lists built by
                // showOrderRoute, retags the map with that order's id and recentres the camera;
                // only a plain Order refreshes the distance bubble.
                int i = position;
                BaseOrder baseOrder = orders.get(i);
                mapView.drawBatchRoute(baseOrder.getRoad_areas(), supplierPoints, receiverPoints, i, 2, 1, baseOrder.getOrder_label_ids());
                mapView.setOrderId(baseOrder.getId());
                mapView.adjustCamera();
                if (baseOrder instanceof Order) {
                    Order order = (Order) baseOrder;
                    updateDistanceView(order);
                }

            }

            @Override
            public void onStateChanged(View view, int bottomSheetState) {
                // Expanded gives a white status bar and stops the back and invite buttons taking
                // clicks; collapsed restores a transparent bar and clicks. Other states change
                // nothing.
                switch (bottomSheetState) {
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        sheetState = bottomSheetState;
                        StatusBarUtil.setStatusBarColor(getActivity(), R.color.transparent);
                        vBack.setClickable(true);
                        tvAttractNewUser.setClickable(true);
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        sheetState = bottomSheetState;
                        StatusBarUtil.setStatusBarColor(getActivity(), R.color.white_ffffff);
                        StatusBarUtil.setLightStatusBar(getActivity(), true);
                        vBack.setClickable(false);
                        tvAttractNewUser.setClickable(false);
                        break;
                }
            }

            @Override
            public void onSlide(View view, float slideOffset) {
                // Fades the back and invite buttons as the sheet opens: offset 0.25 gives alpha
                // 0.75, and full expansion at 1 gives 0.
                vBack.setAlpha(1 - slideOffset);
                tvAttractNewUser.setAlpha(1 - slideOffset);
            }
        });
    }


    /**
     * Picks the target by status: 3 shows the receiver, 1, 2, 8 and 9 the supplier, and any other
     * status leaves the bubble untouched. A cached distance above 0 is shown at once; otherwise
     * the order is asked asynchronously and the callback fills the text. Returns early until
     * showOrderRoute has inflated distanceView.
     */
    public void updateDistanceView(Order order) {
        if (distanceView == null) {
            return;
        }
        // The type resolved from the order's labels is passed to both distance lookups.
        int distanceType = DistanceStrategy.resolveType(1, order.getOrder_label_ids());
        int orderStatus = order.getOrder_status();
        if (orderStatus != 1 && orderStatus != 2) {
            if (orderStatus == 3) {
                ((TextView) distanceView.findViewById(R.id.tv_target)).setText(R.string.receiver_destination);
                float distance = order.receiverDistanceBetweenYou(distanceType);
                if (distance > 0) {
                    ((TextView) distanceView.findViewById(R.id.tv_distance_value)).setText(DistanceFormatter.formatValue(distance));
                    ((TextView) distanceView.findViewById(R.id.tv_distance_unit)).setText(DistanceFormatter.formatUnit(distance));
                    mapView.showDistanceWindow(distanceView);
                    return;
                }
                // No cached receiver distance, so the texts are filled and the bubble shown when
                // the callback arrives.
                order.receiverDistanceBetweenYou(value -> updateDistanceText(value), distanceType);
                return;
            }
            if (orderStatus != 8 && orderStatus != 9) {
                return;
            }
        }
        // Statuses 1, 2, 8 and 9 show the distance to the supplier
        ((TextView) distanceView.findViewById(R.id.tv_target)).setText(R.string.supplier_destination);
        float distance = order.supplierDistanceBetweenYou(distanceType);
        if (distance > 0) {
            // Only the supplier distance is written back onto the order.
            order.setDistanceBetweenYouAndSupplier(distance);
            ((TextView) distanceView.findViewById(R.id.tv_distance_value)).setText(DistanceFormatter.formatValue(distance));
            ((TextView) distanceView.findViewById(R.id.tv_distance_unit)).setText(DistanceFormatter.formatUnit(distance));
            mapView.showDistanceWindow(distanceView);
        } else {
            order.supplierDistanceBetweenYou(value -> updateOrderDistance(order, value), distanceType);
        }
    }

    /**
     * Async callback target, skipped once the activity is finishing because the result can arrive
     * after the screen closes. A distance of 0 or less shows "..." with no unit.
     */
    private void updateOrderDistance(Order order, float distance) {
        if (isFinishing()) return;
        order.setDistanceBetweenYouAndSupplier(distance);
        ((TextView) distanceView.findViewById(R.id.tv_distance_value)).setText(distance <= 0 ? "..." : DistanceFormatter.formatValue(distance));
        ((TextView) distanceView.findViewById(R.id.tv_distance_unit)).setText(distance <= 0 ? "" : DistanceFormatter.formatUnit(distance));
        mapView.showDistanceWindow(distanceView);
    }

    /**
     * Receiver counterpart of updateOrderDistance; nothing is stored on the order.
     */
    private void updateDistanceText(float distance) {
        if (isFinishing()) return;
        ((TextView) distanceView.findViewById(R.id.tv_distance_value)).setText(distance <= 0 ? "..." : DistanceFormatter.formatValue(distance));
        ((TextView) distanceView.findViewById(R.id.tv_distance_unit)).setText(distance <= 0 ? "" : DistanceFormatter.formatUnit(distance));
        mapView.showDistanceWindow(distanceView);
    }

    /**
     * Called from both onMapReady and onMapLoaded. For a batch, it appends each order's
     * coordinates to the point lists, draws with index 0 and targets the passed order's supplier.
     * A single order goes to the final-state or live map according to its type.
     */
    public <T extends BaseOrder> void showOrderRoute(BaseOrder order, List<T> orders) {
        if (isBatchOrder) {
            for (T batchOrder : orders) {
                supplierPoints.add(new GeoPoint(batchOrder.getSupplier_lat(), batchOrder.getSupplier_lng()));
                receiverPoints.add(new GeoPoint(batchOrder.getReceiver_lat(), batchOrder.getReceiver_lng()));
            }
            mapView.drawBatchRoute(order.getRoad_areas(), supplierPoints, receiverPoints, 0, 2, 1, order.getOrder_label_ids());
            mapView.setOrderId(order.getId());
            mapView.setDestination(order.getSupplier_address(), String.valueOf(order.getSupplier_lat()), String.valueOf(order.getSupplier_lng()));
        } else if (order instanceof FinalStateOrder) {
            showFinalStateMap((FinalStateOrder) order);
        } else if (order instanceof Order) {
            showOrderMap((Order) order);
        }
        // If the map cannot be used, the screen closes before the distance bubble is inflated.
        if (mapView.isUnavailable()) {
            finish();
            return;
        }
        // Inflated with the application context and no parent, then handed to mapView as its
        // distance window.
        distanceView = View.inflate(getApplicationContext(), R.layout.window_new_order_detail_distance, null);
        if (order instanceof Order) {
            updateDistanceView((Order) order);
        }
    }

    /**
     * Status -1 sets no destination and draws with a null route and null points. Any other status
     * targets the receiver and draws from supplier to receiver. The route type is always 3.
     */
    public final void showFinalStateMap(FinalStateOrder finalStateOrder) {
        if (finalStateOrder.getOrder_status() != -1) {
            mapView.setDestination(finalStateOrder.getReceiver_address(), String.valueOf(finalStateOrder.getReceiver_lat()), String.valueOf(finalStateOrder.getReceiver_lng()));
        }
        if (finalStateOrder.getOrder_status() == -1) {
            mapView.drawRoute(null, null, null, 0, 3, finalStateOrder.getOrder_label_ids());
        } else {
            GeoPoint supplierPoint = new GeoPoint(finalStateOrder.getSupplier_lat(), finalStateOrder.getSupplier_lng());
            GeoPoint receiverPoint = new GeoPoint(finalStateOrder.getReceiver_lat(), finalStateOrder.getReceiver_lng());
            mapView.drawRoute(finalStateOrder.getRoad_areas(), supplierPoint, receiverPoint, 0, 3, finalStateOrder.getOrder_label_ids());
        }
        mapView.setOrderId(finalStateOrder.getId());
    }

    /**
     * Maps status to route type and destination. Statuses 1, 8 and 9 target the supplier with type
     * 1, and 3 the receiver with type 2. Status 2 targets the receiver with type 2 once
     * needArriveAndIsArriveShop holds, otherwise the supplier with type 1. Status -1 gets type 3
     * and no destination, and any other status type 3 and the receiver. Example: status 2 before
     * shop arrival gives type 1 toward the supplier.
     */
    public final void showOrderMap(Order order) {
        int type;
        // Old overlays are cleared so a redraw after a status change does not stack routes.
        mapView.clearOverlays();
        switch ((int) order.getOrder_status()) {
            case 1:
                type = 1;
                mapView.setDestination(order.getSupplier_address(), String.valueOf(order.getSupplier_lat()), String.valueOf(order.getSupplier_lng()));
                break;
            case 2:
                if (order.needArriveAndIsArriveShop()) {
                    type = 2;
                    mapView.setDestination(order.getReceiver_address(), String.valueOf(order.getReceiver_lat()), String.valueOf(order.getReceiver_lng()));
                } else {
                    type = 1;
                    mapView.setDestination(order.getSupplier_address(), String.valueOf(order.getSupplier_lat()), String.valueOf(order.getSupplier_lng()));
                }
                break;
            case 3:
                type = 2;
                mapView.setDestination(order.getReceiver_address(), String.valueOf(order.getReceiver_lat()), String.valueOf(order.getReceiver_lng()));
                break;
            case 8:
            case 9:
                type = 1;
                mapView.setDestination(order.getSupplier_address(), String.valueOf(order.getSupplier_lat()), String.valueOf(order.getSupplier_lng()));
                break;
            case -1:
                type = 3;
                break;
            default:
                type = 3;
                mapView.setDestination(order.getReceiver_address(), String.valueOf(order.getReceiver_lat()), String.valueOf(order.getReceiver_lng()));
                break;
        }
        // Status -1 draws with no route areas or points.
        if (order.getOrder_status() == -1) {
            mapView.drawRoute(null, null, null, 0, type, order.getOrder_label_ids());
        } else {
            GeoPoint supplierPoint = new GeoPoint(order.getSupplier_lat(), order.getSupplier_lng());
            GeoPoint receiverPoint = new GeoPoint(order.getReceiver_lat(), order.getReceiver_lng());
            mapView.drawRoute(order.getRoad_areas(), supplierPoint, receiverPoint, 0, type, order.getOrder_label_ids());
        }
        mapView.setOrderId(order.getId());
    }

    /**
     * The sheet height in pixels is what the host contract receives as the top offset.
     */
    @Override
    public int getTopOffset() {
        return sheetHeight;
    }

    @Override
    public void closePage() {
        finish();
    }


    @Override
    public void initStatusBar() {
        StatusBarUtil.setStatusBarAlpha(this, 0f);
        StatusBarUtil.setLightStatusBar(getActivity(), true);
    }

    @Override
    public void backToMain() {
        goToMainActivity();
    }

    @Override
    public void onCommentCheckLoaded(CommentCheckInfo info) {
        if (info != null && !TextUtils.isEmpty(info.button_name)) {
            showCommentInfoDialog(info, order);
        }
    }


    /**
     * If ActivityMain is already in the task, FLAG_ACTIVITY_CLEAR_TOP finishes every activity
     * above it.
     */
    public void goToMainActivity() {
        Intent intent = new Intent(getActivity(), ActivityMain.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * A null info gives an empty title. FinalStateOrder is tested first, and an object that is
     * neither type starts nothing.
     */
    public final <T> void openCommentList(CommentCheckInfo info, T object) {
        String title = "";
        if (info != null) {
            title = info.button_name;
        }
        if (object instanceof FinalStateOrder) {
            startActivity(ActivityCommentInfoList.newIntent(this, title, ((FinalStateOrder) object).getId()));
        } else if (object instanceof Order) {
            startActivity(ActivityCommentInfoList.newIntent(this, title, ((Order) object).getId()));
        }
    }

    /**
     * info must be non-null, since its fields are read directly. The title and detail link appear
     * only when their text is non-empty, while the button label is always set from button_name.
     * Each handler ignores rapid repeat taps and closes the dialog after acting.
     */
    public <T> void showCommentInfoDialog(final CommentCheckInfo info, final T object) {
        bottomSheetDialog = new BottomSheetDialog(this);
        final View contentView = getLayoutInflater().inflate(R.layout.view_comment_info, null);
        TextView title = contentView.findViewById(R.id.title);
        if (!TextUtils.isEmpty(info.info)) {
            title.setVisibility(View.VISIBLE);
            title.setText(info.info);
        }

        contentView.findViewById(R.id.iv_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastClick(v)) return;
                if (bottomSheetDialog.isShowing()) {
                    bottomSheetDialog.dismiss();
                }
            }
        });
        TextView detail = contentView.findViewById(R.id.txtDetial);
        if (!TextUtils.isEmpty(info.link)) {
            detail.setVisibility(View.VISIBLE);
            detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FastClickUtil.isFastClick(v)) return;
                    // The link opens in the web view before the dialog closes.
                    startActivity(ActivityWebView.createIntent(getActivity(), info.link));
                    if (bottomSheetDialog.isShowing()) {
                        bottomSheetDialog.dismiss();
                    }
                }
            });
        }

        Button btnOK = contentView.findViewById(R.id.btnOK);
        btnOK.setText(info.button_name);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastClick(v)) return;
                openCommentList(info, object);
                if (bottomSheetDialog.isShowing()) {
                    bottomSheetDialog.dismiss();
                }
            }
        });
        bottomSheetDialog.setContentView(contentView);
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        bottomSheetDialog.setCancelable(true);
        // If the activity is already finishing, the dialog is built but dropped instead of shown.
        if (isFinishing()) {
            bottomSheetDialog = null;
        } else {
            try {
                bottomSheetDialog.show();
            } catch (Exception ex) {

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
            bottomSheetDialog.dismiss();
        }
    }

    /**
     * The map implementation comes from the a_mapview_type config value (default 0) together with
     * the order status. mapView is assigned only when the fragment is an OrderMapView, and the
     * callbacks below rely on it and on the order field.
     */
    public <T extends BaseOrder> void setupMapFragment(final List<T> orders, int orderStatus) {
        final int type = ConfigUtil.getInt("a_mapview_type", 0);
        mapFragment = MapFragmentFactory.Companion.create(type, 1, orderStatus);
        if (mapFragment instanceof OrderMapView) {
            mapView = (OrderMapView) mapFragment;
        }

        f.r.a.u transaction = getSupportFragmentManager().l();
        transaction.r(R.id.mapFragmentContainer, mapFragment);
        transaction.j();

        // Map drags hide the bottom layout until the drag ends; both the ready and loaded events
        // draw the route.
        mapView.setMapCallback(new MapCallback() {
            @Override
            public void onMapMoveStart() {
                hideBottomLayout(vBottomLayout, behindFragment, tvAttractNewUser);
            }

            @Override
            public void onLocateClick() {
                mapView.refreshLocation();
            }

            @Override
            public void onMapLoaded() {
                showOrderRoute(order, orders);
            }

            @Override
            public void onLocationUpdate() {
                mapView.refreshLocation();
            }

            @Override
            public void onMapMoveEnd() {
                showBottomLayout(vBottomLayout, behindFragment, tvAttractNewUser, attractTranslationX);
            }

            @Override
            public void onMapReady() {
                showOrderRoute(order, orders);
            }
        });
    }

    @OnClick({R.id.tv_attract_new_user})
    public void jumpToH5Page() {
        if (tvAttractNewUser.getTag() == null) {
            return;
        }
        startActivity(ActivityWebView.createIntent(getActivity(), (String) tvAttractNewUser.getTag()));
    }

    @OnClick({R.id.fl_back})
    public void onClickBack() {
        finish();
    }


    /**
     * Parameters shadow the fields of the same names. Fades the bottom layout to 0 over 500 ms and
     * sets it GONE at the end, and hides the sheet fragment's bottom bar over the same 500 ms. The
     * invite button slides a screen width to the right unless it is GONE.
     */
    public <T> void hideBottomLayout(FrameLayout vBottomLayout, T fragment, TextView tvAttractNewUser) {
        vBottomLayout.animate().alpha(0).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                vBottomLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (vBottomLayout == null) {
                    return;
                }
                vBottomLayout.setVisibility(View.GONE);
            }
        }).start();
        if (fragment instanceof FragmentOrderDetailBehind) {
            ((FragmentOrderDetailBehind) fragment).animateBottomBar(true, 500L);
        } else if (fragment instanceof FragmentFinalStateOrderDetailBehind) {
            ((FragmentFinalStateOrderDetailBehind) fragment).animateBottomBar(true, 500L);
        }

        if (tvAttractNewUser.getVisibility() == View.GONE)
            return;
        tvAttractNewUser.animate().translationX(ScreenUtil.getScreenWidth(getActivity())).setDuration(500).start();
    }

    /**
     * Reverses hideBottomLayout: fades the layout back to 1 and restores the invite button to
     * attractTranslationX. When the fade ends, onBottomLayoutShown refreshes the operation views.
     */
    public <T> void showBottomLayout(FrameLayout vBottomLayout, T fragment, TextView tvAttractNewUser, float attractTranslationX) {
        vBottomLayout.animate().alpha(1).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                vBottomLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (vBottomLayout == null) {
                    return;
                }
                onBottomLayoutShown();
            }
        }).start();
        if (fragment instanceof FragmentOrderDetailBehind) {
            ((FragmentOrderDetailBehind) fragment).animateBottomBar(false, 500L);
        } else if (fragment instanceof FragmentFinalStateOrderDetailBehind) {
            ((FragmentFinalStateOrderDetailBehind) fragment).animateBottomBar(false, 500L);
        }

        if (tvAttractNewUser.getVisibility() == View.GONE)
            return;
        tvAttractNewUser.animate().translationX(attractTranslationX).setDuration(500).start();
    }

    public final void onBottomLayoutShown() {
        refreshOperationViews();
    }

    public int getSheetState() {
        return sheetState;
    }
}
