package com.velvafen.mobile.android.activity.barcode.scanner;

import android.os.Bundle;
import android.text.SpannableStringBuilder;

import com.velvafen.mobile.android.pojo.v2.JDOrderSet;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.pojo.v2.Task;
import com.velvafen.mobile.delivery.pojo.JDContinueScanItem;

import java.util.ArrayList;

/**
 * The scanner screen as BarcodeScannerPresenter sees it: hints, sounds and the screens a scanned
 * code opens.
 */
public interface BarcodeScannerView {

    void openParcelCode(Bundle bundle);

    void resumeScanView();

    void showPackageListText(String text);

    void showDialog(int titleRes, int messageRes);

    void showContinueScanView();

    void showContinueScanCount(int count);

    void hideContinueScanCount();

    void openMoonReplenishment(Order order);

    void playSoundRes(int rawResId);

    void playSoundResApp(int rawResId);

    void openFaceOrderConfirm(Order order, String qrCode, boolean fetchTask);

    void playSoundFile(String assetPath);

    void openSevenFresh(Task task);

    void openOrderDetail(Order order);

    void openJdCollectOrders(JDOrderSet task, String qrCode);

    void openCargoList(Order order);

    void openJdCollectParcel(ArrayList<JDContinueScanItem> effectiveItems, Order beanFromCache, int reportProblem);

    void openCarloadLuggage(Order beanFromCache, int BeansFromList);

    void openManualEnter(Bundle bundle);

    void openManualEnterForResult(Bundle bundle);

    void showToastRes(int resId);

    void showToast(String s);

    void showReceiptDialog(SpannableStringBuilder message, int receiptId, boolean finish);
}
