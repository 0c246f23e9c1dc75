package com.velvafen.mobile.android.order.operation.contract;

import android.os.Bundle;

import com.velvafen.mobile.android.pojo.v2.JDOrderSet;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.pojo.v2.Task;
import com.velvafen.mobile.delivery.pojo.JDContinueScanItem;

import java.util.ArrayList;

/**
 * The barcode scanner screen as its presenter sees it: scan hints and counts, and the screen that
 * a scanned code leads to.
 */
public interface BarcodeScannerView {

    void onCloseClicked2();

    void setPackageListText(String text);

    void showScanHint(int tvTitleRes, int tvBottomRes);

    void showContinueScan();

    void showContinueScanCount(int count);

    void hideContinueScanCount();

    void playSound(int errorRes);

    void showToast(int errorMsg);

    void showToast(String errorMsg);

    void onScanBusinessOk(String businessType);

    void goParcelCode(Bundle bundle);

    void goMoonReplenishment(Order order);

    void goConfirmFaceOrder(Order order, String pk, boolean isFromScan);

    void goSevenFresh(Task task);

    void goOrderDetail(Order order);

    void goJdCollectOrders(JDOrderSet orderSet, String barcodeUrl);

    void goCargoList(Order order);

    void goJdCollectParcel(ArrayList<JDContinueScanItem> items, Order order, int operateType);

    void goCarloadLuggage(Order order, int type);

    void goManualEnterBarcode(Bundle bundle);

    void goManualEnterBarcodeForResult(Bundle bundle);

    void goKaAcceptFetch(Task task);

    void navigateToOrder(Order order);

    void navigateToOrders(ArrayList<Order> orders);
}
