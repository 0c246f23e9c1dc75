package navi.guide;

import app.mvp.BaseView;

import com.velvafen.mobile.delivery.pojo.v2.Order;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The in-app navigation page as InternalNavigationPresenter drives it: the page state, and the order
 * actions that the card buttons start.
 */
public interface NaviOrderCallback extends BaseView {

    /**
     * Order is never null here; the show methods below accept a null order.
     */
    void reportFirstEnter(@NotNull Order order);

    void showInputCodeAfterComponentAlert();

    void finishPage();

    void showReceiptPhotoDialogAfterComponentAlert();

    void showConfirmPickupThenFetch();

    void startFetchScan();

    void startArriveShopScan();

    void confirmGoodsHandOver(long orderId);

    void startArriveShop(@Nullable Order currentOrder);

    void showDistance(float distance, long orderId, double lat, double lng);

    void showOrderCard(@Nullable Order order);

    void arriveShopWithBluetooth(@NotNull Order currentDeliver);

    void showOutOfRange(float distance, @Nullable Order order, double lat, double lng);

    void startTakePhotoAfterBuy();

    void startScanToShop(@Nullable Order order);

    void endNaviForOrderProcess();

    void showRouteTip(@NotNull String orderGuideUrl, long orderId, @NotNull String nowAction);

    void showSignDialog();

    void showInputCodeDialog(int step);

    void startReturnArriveShopScan();

    void submitArrive(long orderId, double lat, double lng);

    /**
     * The arrive dialog's icon is passed with the order, as showArriveDialog gets it; a null order
     * means the page's current order.
     */
    void arriveShopAfterComponentAlert(int iconRes, @Nullable Order order);

    // Order actions of the card buttons (a null order means the page's current order).

    void showArriveDialog(int iconRes, @Nullable Order order);

    void uploadOffline();

    void retryOfflineUpload(@Nullable Order order);

    void scanToShop(@Nullable Order order);

    void verifyReceivingCode();

    void arriveShop(long orderId, double lat, double lng);

    void scanArriveShop();

    void handOverGoods(long orderId);

    void inputReceivingCode(int type);

    void finishOrder();

    void scanReturnArriveShop();

    void returnArriveShop(@NotNull Order order);

    void takePhotoReturnArriveShop(@NotNull Order order);

    void fetchByTakeReceipt();

    void fetchByTakePhoto();

    void fetchByScan();

    void fetchByOpenBox();

    void makeFetch();

    void takePhotoAfterBuy();
}
