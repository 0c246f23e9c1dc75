package com.velvafen.mobile.delivery.order.detail;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.android.event.DeliveryFailedEvent;
import com.velvafen.mobile.delivery.event.CancelEvent;
import com.velvafen.mobile.delivery.event.OrderOperationEvent;
import com.velvafen.mobile.delivery.event.PhotoEvent;
import com.velvafen.mobile.delivery.event.RefreshOrderDetailEvent;
import com.velvafen.mobile.delivery.event.RefreshSpecifiedOrderDetailEvent;
import com.velvafen.mobile.delivery.event.WrongOrderProcessEvent;
import com.velvafen.mobile.delivery.event.mainprogress.MainProcessActionCompleteEvent;
import com.velvafen.mobile.delivery.event.RefreshNewOrderDetailItemEvent;
import com.velvafen.mobile.delivery.newprocess.view.MainProcessActionButtonView;
import com.velvafen.mobile.delivery.order.detail.fragment.ThreeLevelScrollBehindFragment;
import com.velvafen.mobile.delivery.pojo.AcceptResponse;
import com.velvafen.mobile.delivery.pojo.AttractNewUserInfo;
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo;
import com.velvafen.mobile.delivery.pojo.TaskBundle;
import com.velvafen.mobile.delivery.pojo.aoi.AoiNaviMidPointAndRouteInfo;
import com.velvafen.mobile.delivery.pojo.aoi.KingRefreshTrigger;
import com.velvafen.mobile.delivery.pojo.aoi.OrderLanveRoInfo;
import com.velvafen.mobile.delivery.pojo.aoi.ReceiveAddressAoiInfo;
import com.velvafen.mobile.delivery.pojo.reservation.PopupGuideVO;
import com.velvafen.mobile.delivery.order.process.IDeliveryProcess;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.utils.route.pojo.DadaLatLng;
import com.velvafen.mobile.delivery.view.taskcard.views.centers.OrderVoiceCallStatusView;
import com.velvafen.mobile.ui.view.assignment.CountdownButton;
import com.velvafen.mobile.ui.view.button.CommonButtonRelativeLayout;
import com.velvafen.mobile.ui.view.button.SlideButton;
import com.pelbeza.commons.view.DDToast;
import com.pelbeza.commons.tools.DevUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.common.permission.OrderDialogHandler;
import app.delivery.view.PickupCodeNavigator;
import app.delivery.api.TaskOperationApi;
import app.order.accept.OrderAcceptor;
import app.order.barcode.ArriveShopPresenterV2;
import app.order.barcode.OrderFetchPresenter;
import app.order.barcode.SignFlowPresenter;
import app.order.contract.OrderFetchView;
import app.order.detail.fragment.OrderDetailFragment;
import k.i.g.f.w.p.delivery.OrderActionView;
import order.detail.binder.DispatchActivityProvider;
import order.detail.presenter.OrderDetailPresenter;
import order.detail.view.OrderDetailFullView;
import android.content.Intent;
import app.common.permission.ContactDialogHelper;
import app.order.scenetrain.ReturnArriveShopHelper;
import com.velvafen.mobile.delivery.order.operation.ActivityTakePhoto;
import com.velvafen.mobile.delivery.scanner.ActivityBarcodeScanner;

/**
 * Detail screen of an order in progress: one order or a batch (extra_orders with a task bundle),
 * shown on the map with the detail pager below, and the accept, refuse and process buttons at the
 * bottom. The presenters are injected in onLayoutReady.
 */
@Route(path = "/order/detail/activity")
public class ActivityNewOrderDetail extends BaseOrderDetailActivity
        implements OrderDetailFullView, OrderActionView, OrderFetchView {

    public RelativeLayout rlOrderTurnSingle;
    public ImageView turnSingleIcon;
    public TextView tvTurnSingle;
    public CountdownButton ctvOperationRefuse;
    public CommonButtonRelativeLayout cbrlOperationRefuse;
    public RelativeLayout rlWeakAssignAccept;
    public CountdownButton ctvWeakAssignAccept;
    public CommonButtonRelativeLayout cbrlWeakAssignAccept;
    public SlideButton sbtnWeakAssignAccept;
    public View canNotRedelivery;
    public TextView tvCaNotRedelivery;
    public OrderVoiceCallStatusView voiceCallStatusView;
    public MainProcessActionButtonView vBottomLayoutNew;
    public LinearLayout llMeetProblemLeftSmallIcon;
    public RelativeLayout rlNewOrderBottomContainer;

    public OrderDetailPresenter presenter3;
    public ArriveShopPresenterV2 orderFlowController;
    public OrderFetchPresenter fetchFlowController;
    public OrderDialogHandler operationManager;
    public OrderAcceptor acceptHandler;

    /** The pickup-code step (G20): the code page, then the pickup photo, as the navigation page runs it. */
    public final PickupCodeNavigator pickupCodeNavigator = new PickupCodeNavigator(this, new DispatchActivityProvider(this),
            codeOrder -> {
                if (codeOrder != null) {
                    startActivity(ActivityTakePhoto.createIntent(this, 6, codeOrder));
                }
            });

    public List<Order> orders;
    public TaskBundle taskBundle;
    public long orderId;
    public OrderTaskInfo orderTaskInfo;
    public long taskId;

    /** The result of accepting the order from this screen. */
    public abstract class AcceptCallback {
        public abstract void onDadaSuccess(AcceptResponse acceptResponse);

        public abstract void onDadaError(Throwable throwable);

        public abstract void onDadaFailure(ApiResponse apiResponse);
    }

    public static TaskBundle getTaskBundle(ActivityNewOrderDetail detail) {
        return detail.taskBundle;
    }

    public static List<Order> getOrderList(ActivityNewOrderDetail detail) {
        return detail.orders;
    }

    /** Logs the order whose detail is refreshed (order/detail/binder/RefreshOrderAction). */
    public static void reportOrderIdLog(long orderId) {
        DevUtil.d("ActivityNewOrderDetail", "refresh orderId:" + orderId);
    }

    /** Logs that the top delivery remark was shown (order/detail/binder/RefreshOrderWithTextAction). */
    public static void reportTopRemarkShown(long orderId, String orderNo) {
        DevUtil.d("ActivityNewOrderDetail", "top remark shown orderId:" + orderId + " orderNo:" + orderNo);
    }

    /** The screen itself, as the pickup-code, fetch-code and delivery-code providers hand it on. */
    public Activity getSelfActivityD() {
        return this;
    }

    public Activity getSelfActivityH() {
        return this;
    }

    public Activity getSelfActivityL() {
        return this;
    }

    public static long getTaskIdValue(ActivityNewOrderDetail detail) {
        return detail.taskId;
    }

    public static OrderTaskInfo getOrderTaskInfo(ActivityNewOrderDetail detail) {
        return detail.orderTaskInfo;
    }

    public static Activity activityForReceipt(ActivityNewOrderDetail detail) {
        return detail;
    }

    public static Activity activityForScan(ActivityNewOrderDetail detail) {
        return detail;
    }

    public static Activity activityForPrompt(ActivityNewOrderDetail detail) {
        return detail;
    }

    public static Activity activityForTransfer(ActivityNewOrderDetail detail) {
        return detail;
    }

    public static Activity activityForPhoto(ActivityNewOrderDetail detail) {
        return detail;
    }

    public static Activity activityForCountdown(ActivityNewOrderDetail detail) {
        return detail;
    }

    @Override
    public void onLayoutReady() {
        getActivityComponent().openNewOrderDetail(this);
        presenter = presenter3;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_order_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderId = getExtras2().getLong("order_id", -1L);
        taskBundle = (TaskBundle) getExtras2().getSerializable("taskFragments");
        eventBus.register(this);
        showOrderList(null, null);
    }

    /** Set by a step done on this screen's order until its order is loaded again. */
    private boolean reloadAfterStep;

    /**
     * A step done on this screen's order (arrived, picked up): the order is loaded again, at the step it is at now, and
     * handed to the other screens that show it (the navigation page takes it from here while this screen is open).
     */
    @Subscribe
    public void onHandleOrderOperationEvent(OrderOperationEvent event) {
        if (event.isSuccess() && order != null && (event.orderId == order.getId()
                || event.getOrderIds() != null && event.getOrderIds().contains(order.getId()))) {
            reloadOrder(order.getId());
        }
    }

    /** Loads the shown order again, as a step done elsewhere or a change of it leaves it (KnightEventBusIndex's subscribers). */
    private void reloadOrder(long changedId) {
        if (order != null && !isFinishing() && (changedId == 0 || changedId == order.getId())) {
            reloadAfterStep = true;
            presenter3.loadOrder(order.getId());
        }
    }

    /** A step page's action done (MainProcessManager.complete): the order is at its next step. */
    @Subscribe
    public void onOrderCompleteEvent(MainProcessActionCompleteEvent event) {
        reloadOrder(event.getOrderId());
    }

    @Subscribe
    public void onHandleCancelEvent(CancelEvent event) {
        if (event.getStatus() == 1) {
            DDToast.showToast("操作成功");
            reloadOrder(0);
        }
    }

    @Subscribe
    public void onHandleRefuseTakePhotoEvent(PhotoEvent event) {
        if (event.getAction() >= 3 && event.getAction() <= 5) {
            reloadOrder(0);
        }
    }

    @Subscribe
    public void onWrongOrderProcess(WrongOrderProcessEvent event) {
        reloadOrder(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCantDeliveryEvent(DeliveryFailedEvent event) {
        reloadOrder(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRefreshOrderDetailEvent(RefreshOrderDetailEvent event) {
        reloadOrder(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshSpecifiedOrderDetail(RefreshSpecifiedOrderDetailEvent event) {
        reloadOrder(event.orderId);
    }

    @SuppressWarnings("unchecked")
    private void initOrders() {
        if (orders != null) {
            return;
        }
        if (taskBundle != null && getExtras2().getSerializable("extra_orders") != null) {
            orders = (List<Order>) getExtras2().getSerializable("extra_orders");
        } else {
            Order extra = (Order) getIntent().getSerializableExtra("extra_order");
            if (extra != null) {
                orders = new ArrayList<>();
                orders.add(extra);
                // The presenter binds the buttons of the order that it holds.
                presenter3.updateOrder(extra);
            } else if (orderId > 0) {
                presenter3.loadOrder(orderId);
            } else {
                finish();
            }
        }
    }

    @Override
    public void showOrderList(List<Order> orderList, TaskBundle orderBundle) {
        if (orderBundle != null) {
            taskBundle = orderBundle;
        }
        if (orderList != null) {
            orders = orderList;
        }
        initOrders();
        if (orders == null || orders.isEmpty()) {
            return;
        }
        isBatchMode = orders.size() > 1;
        order = orders.get(0);
        initLayout();
        refreshPageUi();
        if (reloadAfterStep && orderList != null) {
            reloadAfterStep = false;
            eventBus.post(new RefreshNewOrderDetailItemEvent(orders.get(0)));
        }
    }

    @Override
    public void updateOrderView() {
        if (!(order instanceof Order)) {
            return;
        }
        ivContact.setImAndPhoneEntry((Order) order);
        vBottomLayoutNew.setContent(1, (Order) order);
        vBottomLayout.setVisibility(((Order) order).getOrder_status() == -1 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void layoutBottomPanel() {
        if (orders == null) {
            return;
        }
        setupMapFragment(orders, selectedOrderIndex);
        initThreeLevelFragments();
        bindPanelCallbacks(orders);
    }

    private OrderDetailFragment[] detailFragments;

    /**
     * The order sheet over the map (ThreeLevelScrollBehindFragment), as the finished-order detail
     * attaches it: one detail page per order, in the order of the list.
     */
    public final void initThreeLevelFragments() {
        threeLevelFragment = (ThreeLevelScrollBehindFragment) getSupportFragmentManager()
                .findFragmentById(R.id.three_level_fragment);
        detailFragments = new OrderDetailFragment[orders.size()];
        for (int i = 0; i < orders.size(); i++) {
            detailFragments[i] = OrderDetailFragment.newInstance(orders.get(i), 0);
        }
        if (threeLevelFragment != null) {
            threeLevelFragment.setOrdersAndPages(orders, detailFragments, selectedOrderIndex);
        }
    }

    @Override
    public void bindOrderContent() {
        if (order instanceof Order) {
            showOrderInfo((Order) order);
        }
    }

    // ---- OrderDetailFullView ----

    @Override
    public void showOrderDetail(Order order) {
        bindOrder(order);
    }

    @Override
    public void bindOrder(Order order) {
        if (order == null) {
            return;
        }
        this.order = order;
        if (orders == null) {
            orders = new ArrayList<>();
            orders.add(order);
            initLayout();
        }
        updateOrderView();
        bindOrderContent();
    }

    @Override
    public void updateOrder(Order order) {
        bindOrder(order);
    }

    @Override
    public void updateOrderState(boolean isRefresh, Order order) {
        bindOrder(order);
    }

    @Override
    public void showOrderInfo(Order order) {
        showOrderHeader(order);
        showOrderFooter(order);
    }

    @Override
    public void showOrderHeader(Order order) {
        showHeaderView();
    }

    @Override
    public void showOrderFooter(Order order) {
        vBottomLayout.setVisibility(order.getOrder_status() == -1 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void showOrderOperations(Order order) {
        refreshUiButtons();
    }

    @Override
    public void showOrderAt(int type, Order order) {
        bindOrder(order);
    }

    private void refreshUiButtons() {
        if (order instanceof Order) {
            presenter3.bindButtons(tvOperation1, psbtnOperation2);
        }
    }

    @Override
    public boolean isResponseOk(ApiResponse response) {
        return response != null && response.isOk();
    }

    @Override
    public boolean isApiSuccess(ApiResponse response) {
        return isResponseOk(response);
    }

    @Override
    public void hideContent() {
        contentView.setVisibility(View.GONE);
    }

    @Override
    public void hideHeader() {
        hideHeaderView();
    }

    @Override
    public void showCountdown(long timeNow) {
        showTimeState(true, timeNow);
    }

    @Override
    public void showEmptyState() {
        contentView.setVisibility(View.GONE);
    }

    @Override
    public void showRetry() {
        showError();
    }

    @Override
    public AoiNaviMidPointAndRouteInfo getMidPointRoute() {
        return naviInfo;
    }

    @Override
    public void showMidPointRoute(AoiNaviMidPointAndRouteInfo info) {
        naviInfo = info;
        // The selected order's page shows what the route info offers (its arrival guide).
        if (detailFragments != null && selectedOrderIndex < detailFragments.length) {
            detailFragments[selectedOrderIndex].withNaviInfo(info);
        }
        refreshRoute();
    }

    @Override
    public void showAoiRoute(AoiNaviMidPointAndRouteInfo info) {
        showMidPointRoute(info);
    }

    @Override
    public OrderLanveRoInfo getLanveRoInfo() {
        return naviInfo != null ? naviInfo.getOrderLanveRoInfo() : null;
    }

    @Override
    public ReceiveAddressAoiInfo getReceiveAddressAoi() {
        return aoiInfo;
    }

    @Override
    public void setButtonEnabled(boolean isEnable) {
        tvOperation1.setEnabled(isEnable);
        psbtnOperation2.setEnabled(isEnable);
    }

    @Override
    public void showConfirmDialog() {
        refreshUiButtons();
    }

    @Override
    public void showPopupGuide(PopupGuideVO guideVO) {
        if (guideVO != null) {
            DDToast.showToast(guideVO.getDesc());
        }
    }

    @Override
    public void dismissPopup() {
        DDToast.cancel();
    }

    /**
     * Whether the king-route feedback may still be offered on this screen; the feedback view
     * switches it off once the courier has answered.
     */
    public boolean kingFeedbackAvailable = true;

    /** Set when a king-route button was tapped, cleared once the route was refreshed for it. */
    public boolean kingRefreshPending = false;

    public boolean isFeedbackAvailable() {
        return kingFeedbackAvailable;
    }

    public void disableFeedback() {
        kingFeedbackAvailable = false;
    }

    /**
     * Called by the king-route views once their delay has passed: the route panel state is
     * refreshed while feedback is still available.
     */
    public void updateLanveRo(boolean showFeedback) {
        if (showFeedback && kingFeedbackAvailable) {
            refreshLanveRoState();
        }
    }

    public void markRefreshPending() {
        kingRefreshPending = true;
    }

    /** Redraws the map before a king-route view switches its route. */
    public void refreshCKingMap() {
        refreshRoute();
    }

    /**
     * A king-route view switched the route on or off. On: the route is loaded again for the given
     * trigger, from the picked point when the view has one. Off: the plain route is drawn.
     */
    public void onRouteRefresh(boolean navActive, boolean routeEnabled, DadaLatLng latLng, KingRefreshTrigger trigger) {
        kingRefreshTrigger = trigger;
        useSimpleRoute = !navActive;
        if (latLng != null) {
            pickedLatLng = latLng;
        }
        if (navActive && presenter3 != null && order != null) {
            presenter3.refreshLanveRo(trigger, order.getReceiver_address(), isInAoi, routeEnabled);
        } else {
            refreshRoute();
        }
        kingRefreshPending = false;
    }

    @Override
    public void refreshRoute() {
        if (mapView != null) {
            mapView.refreshRoute();
        }
    }

    @Override
    public void showProgressStep(int step) {
        updateDistanceView((Order) order);
    }

    @Override
    public void showRouteLoading() {
        showLoading();
    }

    @Override
    public void hideRouteLoading() {
        dismissDialog();
    }

    @Override
    public void hideLoadingDialog() {
        dismissDialog();
    }

    @Override
    public void showNaviButton() {
        llMeetProblemLeftSmallIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNaviButton() {
        llMeetProblemLeftSmallIcon.setVisibility(View.GONE);
    }

    @Override
    public boolean isNearby(double lat, double lng) {
        return isNearAoiGate(lat, lng, minFindStoreKingDistance);
    }

    /** The id of the order this screen shows; the navigation page compares it with its own. */
    @Override
    public long getElapsedTime() {
        return order == null ? 0L : order.getId();
    }

    @Override
    public void showRouteStep(TaskOperationApi api, int type, boolean isNearby) {
        refreshRoute();
    }

    @Override
    public void showGuide() {
        showHeaderView();
    }

    /** The finish step's action (the presenter's finish and deliver clicks): finishes the order, confirmed. */
    @Override
    public void hideGuide() {
        SignFlowPresenter.getInstance().submitOrderWithTypes(this, true, currentOrder(null), null, "", 1, 1);
    }

    @Override
    public void showHint() {
        canNotRedelivery.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideHint() {
        canNotRedelivery.setVisibility(View.GONE);
    }

    @Override
    public void showTipDialog() {
        showHint();
    }

    @Override
    public void hideTipDialog() {
        hideHint();
    }

    @Override
    public void hideGuideDialog() {
        hideHeaderView();
    }

    @Override
    public void showNoticeDialog() {
        showHint();
    }

    @Override
    public void hideNoticeDialog() {
        hideHint();
    }

    @Override
    public void showNewUserAttract(AttractNewUserInfo attractNewUserInfo) {
    }

    @Override
    public void showMessage(String text, long duration, String btnText) {
        DDToast.showToast(text);
    }

    @Override
    public int getStatus() {
        return order instanceof Order ? ((Order) order).getOrder_status() : -1;
    }

    @Override
    public void showLocation(DadaLatLng point) {
        pickedLatLng = point;
        refreshRoute();
    }

    @Override
    public void updateLocation(long timeStamp, double dLat, double dLng) {
        updateLocationService(dLat, dLng);
    }

    @Override
    public void showTitle(String title) {
        setTitle(title);
    }

    // ---- order actions of the presenter's buttons (OrderDetailFullView) ----
    // The same actions as the navigation page's card buttons; a null order means this page's order.

    private Order currentOrder(Order given) {
        if (given != null) {
            return given;
        }
        return order instanceof Order ? (Order) order : null;
    }

    /** Opens the scanner with the page's barcode intention (10 shop, 11 return shop, 13 fetch). */
    private void openBarcodeScanner(int intention, Order target) {
        Order barcodeOrder = currentOrder(target);
        if (barcodeOrder == null) {
            return;
        }
        Intent intent = ActivityBarcodeScanner.createIntent(this);
        if (intention == 10 || intention == 11 || intention == 12) {
            intent.putExtra("barcodeOrder", barcodeOrder);
        }
        intent.putExtra("barcodeIntention", intention);
        intent.putExtra("barcodeDeliveryId", barcodeOrder.getId());
        startActivity(intent);
    }

    @Override
    public void showOrderA(Order target) {
        Order arriveOrder = currentOrder(target);
        if (arriveOrder == null || orderFlowController == null) {
            return;
        }
        orderFlowController.setCurrentOrder(arriveOrder);
        orderFlowController.arriveShopWithQrCode(this, arriveOrder.getOrder_process_info(), arriveOrder.getId(),
                arriveOrder.isFromScan() ? 1 : 0, null, arriveOrder);
    }

    @Override
    public void arriveComponentShop(long orderId, double lat, double lng) {
        showOrderA(null);
    }

    @Override
    public void showArriveDialog(int iconRes, Order target) {
        showOrderA(target);
    }

    @Override
    public void scanArriveComponentShop() {
        openBarcodeScanner(10, null);
    }

    @Override
    public void scanReturnArriveShop() {
        openBarcodeScanner(11, null);
    }

    @Override
    public void fetchByScan() {
        openBarcodeScanner(13, null);
    }

    @Override
    public void makeFetch() {
        Order fetchOrder = currentOrder(null);
        if (fetchOrder == null || fetchFlowController == null) {
            return;
        }
        fetchFlowController.fetchOrder(this, fetchOrder.getOrder_process_info(), fetchOrder.getId(), fetchOrder.getTaskId(),
                fetchOrder.isFromScan() ? 1 : 0, fetchOrder.getSupplier_lat(), fetchOrder.getSupplier_lng());
    }

    @Override
    public void fetchByOpenBox() {
        if (operationManager == null) {
            makeFetch();
            return;
        }
        operationManager.showConfirmPickupDialog(this, () -> makeFetch());
    }

    @Override
    public void fetchByTakeGoods() {
        makeFetch();
    }

    @Override
    public void fetchByPickupCode() {
        makeFetch();
    }

    @Override
    public void fetchByPickupCodePhoto() {
        pickupCodeNavigator.goToPickupCode(currentOrder(null));
    }

    @Override
    public void uploadOfflineFetchData() {
        makeFetch();
    }

    @Override
    public void takePhotoAfterBuy() {
        Order photoOrder = currentOrder(null);
        if (photoOrder != null) {
            startActivity(ActivityTakePhoto.createIntent(this, 3, photoOrder));
        }
    }

    @Override
    public void handOverGoods(long orderId) {
        if (orderFlowController != null) {
            orderFlowController.confirmHandOver(orderId);
        }
    }

    @Override
    public void showOrderD(Order target) {
        Order returnOrder = currentOrder(target);
        if (returnOrder != null && orderFlowController != null) {
            orderFlowController.requestReturnArrive(returnOrder.getId());
        }
    }

    @Override
    public void uploadOfflineReturnData(Order target) {
        showOrderD(target);
    }

    @Override
    public void showOrderF(Order target) {
        Order returnOrder = currentOrder(target);
        if (returnOrder != null) {
            ReturnArriveShopHelper.INSTANCE.checkArriveShop(this, returnOrder, 1);
        }
    }

    @Override
    public void acceptAndFetchOrder(Order target) {
        Order acceptOrder = currentOrder(target);
        if (acceptOrder != null && acceptHandler != null) {
            acceptHandler.acceptOrder(this, acceptOrder);
        }
    }

    @Override
    public void continueAcceptOrder() {
        acceptAndFetchOrder(null);
    }

    @Override
    public void showContactDialog(TaskOperationApi api, int type, boolean isForce) {
        Order contactOrder = currentOrder(null);
        if (contactOrder != null) {
            ContactDialogHelper.checkContactShowThenCall(this, contactOrder, () -> showOrderA(null));
        }
    }

    @Override
    public void setCountdownNone() {
        refreshRoute();
    }

    @Override
    public void hideDialogE() {
        dismissDialog();
    }

    @Override
    public void showAcceptHint() {
        showHint();
    }

    @Override
    public void refreshPageUi() {
        updateOrderView();
        refreshUiButtons();
    }

    @Override
    public void hideContentA() {
        hideContent();
    }

    // The presenter calls these two while it binds the buttons: they refresh the page around the
    // buttons (binding the buttons again here would never end).
    @Override
    public void showDialogA() {
        showNaviButton();
    }

    @Override
    public void showOrderE(Order target) {
        updateOrderView();
    }

    @Override
    public boolean handleOrderFailure(ApiResponse error) {
        return false;
    }

    // ---- OrderActionView ----

    @Override
    public void showOutOfRange(float distance, Order order, double lat, double lng) {
        DDToast.showToast(getString(R.string.order_detail_out_of_range));
    }

    @Override
    public void showDistance(float distance, long accuracy, double lat, double lng) {
        updateDistanceView((Order) order);
    }

    @Override
    public void showSignDialog() {
        refreshUiButtons();
    }

    // ---- OrderFetchView ----

    @Override
    public void showMultiFetchList(Order order) {
        bindOrder(order);
    }

    @Override
    public void showDistanceTooFar(float distance, IDeliveryProcess deliveryProcess, long orderId, long taskId,
                                   int fetchType, double lat, double lng, String errorCode) {
        showOutOfRange(distance, (Order) order, lat, lng);
    }
}
