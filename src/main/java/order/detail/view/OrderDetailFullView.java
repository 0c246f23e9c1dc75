/*
 * View contract for the full order detail screen, adding to the loading, error, comment, address
 * and time-state methods of OrderDetailView. A presenter drives it through display calls for the
 * order, header, footer, countdown, routes, guides, hints and dialogs. It can also query the view
 * through isNearby, getElapsedTime, getStatus and the AOI route and address getters. The later
 * methods start order actions from the view side, such as fetching, arriving and handing over
 * goods.
 */
package order.detail.view;

import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.mobile.delivery.pojo.AttractNewUserInfo;
import com.velvafen.mobile.delivery.pojo.TaskBundle;
import com.velvafen.mobile.delivery.pojo.aoi.AoiNaviMidPointAndRouteInfo;
import com.velvafen.mobile.delivery.pojo.aoi.OrderLanveRoInfo;
import com.velvafen.mobile.delivery.pojo.aoi.ReceiveAddressAoiInfo;
import com.velvafen.mobile.delivery.pojo.reservation.PopupGuideVO;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.utils.route.pojo.DadaLatLng;

import java.util.List;

import app.delivery.api.TaskOperationApi;

public interface OrderDetailFullView extends OrderDetailView {
    void showOrderDetail(Order order);

    /**
     * Two separate response checks, isResponseOk and isApiSuccess, both leave the success rule to
     * the implementer.
     */
    boolean isResponseOk(ApiResponse response);

    void hideContent();

    void hideHeader();

    void showCountdown(long timeNow);

    void showEmptyState();

    void showRetry();

    /**
     * The route info returned here has the same type that showMidPointRoute and showAoiRoute take.
     */
    AoiNaviMidPointAndRouteInfo getMidPointRoute();

    void setButtonEnabled(boolean isEnable);

    void showConfirmDialog();

    void showPopupGuide(PopupGuideVO guideVO);

    void dismissPopup();

    void refreshRoute();

    boolean isApiSuccess(ApiResponse response);

    /**
     * The progress step of the accept/fetch buttons (Activity.setProgress is final, so the step
     * has its own name).
     */
    void showProgressStep(int step);

    void showRouteLoading();

    void hideRouteLoading();

    void showNaviButton();

    void showMidPointRoute(AoiNaviMidPointAndRouteInfo info);

    void showAoiRoute(AoiNaviMidPointAndRouteInfo info);

    void showOrderHeader(Order order);

    void showOrderFooter(Order order);

    /**
     * Takes a latitude and longitude and answers whether they count as nearby; showRouteStep
     * separately receives an isNearby flag.
     */
    boolean isNearby(double lat, double lng);

    long getElapsedTime();

    void hideLoadingDialog();

    void showRouteStep(TaskOperationApi api, int type, boolean isNearby);

    void hideTipDialog();

    void updateOrderState(boolean isRefresh, Order order);

    void bindOrder(Order order);

    OrderLanveRoInfo getLanveRoInfo();

    void showGuide();

    void hideGuide();

    void showHint();

    void hideHint();

    void showTipDialog();

    void hideGuideDialog();

    void showOrderOperations(Order order);

    void showOrderAt(int type, Order order);

    void showNewUserAttract(AttractNewUserInfo attractNewUserInfo);

    void showMessage(String text, long duration, String btnText);

    ReceiveAddressAoiInfo getReceiveAddressAoi();

    void hideNaviButton();

    void showNoticeDialog();

    void hideNoticeDialog();

    int getStatus();

    void updateOrder(Order order);

    void showLocation(DadaLatLng point);

    /**
     * Receives a timestamp with a coordinate pair, whereas showLocation takes a single DadaLatLng
     * point.
     */
    void updateLocation(long timeStamp, double dLat, double dLng);

    /**
     * Same list-plus-TaskBundle shape as FinalStateOrderView.showFinalOrders, but for regular
     * orders.
     */
    void showOrderList(List<Order> orderList, TaskBundle orderBundle);

    void showTitle(String title);

    void showOrderInfo(Order order);

    // The order actions and page steps the presenter's buttons start (a null order means the
    // page's current order).

    void showOrderA(Order order);

    void setCountdownNone();

    void hideDialogE();

    void showContactDialog(TaskOperationApi api, int type, boolean isForce);

    void showArriveDialog(int iconRes, Order order);

    void continueAcceptOrder();

    void uploadOfflineFetchData();

    void uploadOfflineReturnData(Order order);

    void scanArriveComponentShop();

    void scanReturnArriveShop();

    void fetchByOpenBox();

    void showAcceptHint();

    void refreshPageUi();

    void hideContentA();

    void fetchByTakeGoods();

    void fetchByPickupCodePhoto();

    void fetchByPickupCode();

    void makeFetch();

    void fetchByScan();

    void takePhotoAfterBuy();

    /**
     * Unlike most of the action methods here, these take the order id directly, and for arriving
     * the coordinates as well.
     */
    void arriveComponentShop(long orderId, double lat, double lng);

    void handOverGoods(long orderId);

    void acceptAndFetchOrder(Order order);

    void showOrderD(Order order);

    void showOrderF(Order order);

    void showDialogA();

    void showOrderE(Order order);

    /**
     * Returns true when the view handled the failed order load itself.
     */
    boolean handleOrderFailure(ApiResponse error);
}
