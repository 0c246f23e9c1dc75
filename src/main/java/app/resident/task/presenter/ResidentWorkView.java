/*
 * Groups the calls a presenter makes on the resident work page. Tab and refresh control sits next
 * to per-order steps from arriving at the shop through fetch, scan and finish, and several steps
 * come in a form that runs after a component alert. Most order steps take the Order they act on,
 * while hand-over confirmation takes only its id.
 */
package app.resident.task.presenter;

import android.os.Bundle;

import com.velvafen.mobile.delivery.event.OrderFailEvent;
import com.velvafen.mobile.delivery.pojo.ContactSituationInfo;
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo;
import com.velvafen.mobile.delivery.pojo.randomcheck.RandomCheckTask;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.resident.pojo.ResidentWorkStatus;
import com.velvafen.mobile.resident.pojo.SalaryDetailBean;

import java.util.List;

import app.mvp.BaseView;

/**
 * View contract for the resident work page: the order actions that OrderOperationPresenter starts
 * by order state, tab state, dialogs, countdown and work status display.
 */
public interface ResidentWorkView extends BaseView {
    void clearBanners();

    void reloadCurrentTab();

    int getCurrentTab();

    void hideProgress();

    /**
     * Unlike refreshOrders it returns a boolean, so a caller can learn whether the refresh went
     * ahead.
     */
    boolean tryStartRefresh();

    void showConfirmPickupThenFetch(Order order);

    void startScanFinish(Order order);

    void startFetchCodeGuide(Order order);

    void checkReturnArriveShop(Order order);

    void refreshOrderItem(Order order);

    void startArriveShop(Order order);

    void onOrderFailed(OrderFailEvent event);

    /**
     * The barcode intention tells the scanner which step it scans for.
     */
    void openBarcodeScannerAfterComponentAlert(Order order, int barcodeIntention);

    void startTakePhotoFetch(Order order);

    void showReceiptPhotoDialogAfterComponentAlert(Order order);

    void startFinishAfterComponentAlert(Order order);

    void startFetchOrder(Order order);

    void submitArrive(Order order);

    void confirmCancelTransfer(Order order);

    void arriveShopAfterComponentAlert(Order order);

    void startPickupCodePhotoFetch(Order order);

    void arriveShopWithBluetooth(Order order);

    void showEmptyList(int mode);

    /**
     * The accepted and fetched counts are updated together in one call.
     */
    void showTaskCounts(int accepted, int fetched);

    void refreshOrders();

    /**
     * Confirms the hand-over of the goods of the order with this id.
     */
    void confirmGoodsHandOver(long orderId);

    void openBarcodeScanner(Bundle bundle);

    /**
     * Three strings and an int come before the order, and their roles are not shown by the
     * parameter names, so check implementations before changing the order.
     */
    void showActionDialog(String str, String str2, int i, String str3, Order order);

    void showContactDialog(ContactSituationInfo contactSituationInfo, Order order, int i);

    void showWorkStatusError();

    void startFinishOrder(Order order);

    /**
     * Takes raw orders, while showTaskList below takes task cards together with an int and a flag.
     */
    void showOrders(List<Order> list);

    void destroyDialogView();

    void showRandomCheck(RandomCheckTask randomCheckTask);

    void showSalaryDetail(SalaryDetailBean salaryDetailBean);

    void showTaskList(List<OrderTaskInfo> list, int i, boolean z);

    void showWorkStatus(ResidentWorkStatus residentWorkStatus);

    /**
     * Two required long values and a nullable boxed Long, so the third value may be absent.
     */
    void updateCountdown(long j, long j2, Long l);

    /**
     * The source type comes before the order here, whereas showContactDialog takes its int after
     * the order.
     */
    void startContactFlow(int sourceType, Order order);

    void updateWorkStatus(ResidentWorkStatus residentWorkStatus);
}
