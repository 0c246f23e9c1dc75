package com.velvafen.mobile.android.common.barcode.scanner;

import android.os.Bundle;

import com.velvafen.mobile.android.pojo.v2.JDOrderSet;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.pojo.v2.Task;
import com.velvafen.mobile.delivery.pojo.JDContinueScanItem;

import java.util.ArrayList;

/**
 * What the scan screen's presenter asks of ActivityBarcodeScanner: show scan state, and open the
 * screen that a scanned code leads to.
 */
public interface ScanView {

    void openParcelCode(Bundle bundle);

    void resetScan();

    void showPackageList(String packageListText);

    void showScanTip(int titleId, int tipId);

    void showContinueScan();

    void setContinueScanCount(int count);

    void hideContinueScanCount();

    void openMoonReplenishment(Order order);

    void playSound(int resId);

    void openFaceOrder(Order order, String modeId, boolean close);

    void openSevenFresh(Task task);

    void openNewOrderDetail(Order order);

    void openJdCollectOrders(JDOrderSet jdOrderSet, String orgPkgCode);

    void openCargoList(Order order);

    void openJdCollectParcel(ArrayList<JDContinueScanItem> skus, Order order, int missionCode);

    void openCarloadLuggage(Order order, int missionCode);

    void openManualEnter(Bundle bundle);

    void openManualEnterForResult(Bundle bundle);

    void showToast(int toastId);

    void showToast(String toast);

    void openKaAcceptFetch(Task task);
}
