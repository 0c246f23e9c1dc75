package com.velvafen.mobile.android.resident.home.contract;

import android.content.Intent;
import android.os.Bundle;

import com.velvafen.mobile.android.pojo.OrderTaskInfo;
import com.velvafen.mobile.android.pojo.PhotoTaker;
import com.velvafen.mobile.android.pojo.ResidentWorkStatus;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.delivery.pojo.BannerInfo;
import com.velvafen.mobile.delivery.pojo.ContactSituationInfo;
import com.velvafen.mobile.delivery.pojo.WorkStatusAttendanceMsg;

import java.util.List;

/**
 * The resident home page as its presenter and its order list see it: banners, tabs and their
 * orders, the dialogs for each order step, the refresh state and the work status views.
 */
public interface ResidentAdapterListener {

    void setBannerEnabled(boolean enabled);

    void startBarcodeScan();

    void handleActivityResult(int requestCode, int resultCode, Intent data);

    void showBanners(List<BannerInfo> bannerInfos);

    void showOrderDialog(int type, Order order);

    void showContactSituation(ContactSituationInfo contactSituationInfo, Order order, int isContacted);

    void showReceiptConfirm(Order order);

    void startBarcodeScanWithExtras(Bundle data);

    void startTakePhoto(Order order);

    void showPickupDialog(Order order);

    void showTakeOrderDialog(Order order);

    void showCancelDialog(Order order);

    void showReceiptUpload(Order order, PhotoTaker photoTaker);

    boolean onRefreshStart();

    void onRefreshFinish();

    void showEmptyTab(int type);

    void showOrderTasks(List<OrderTaskInfo> orderTaskInfos, int type);

    void updateTabCounts(int pickCount, int deliveryCount);

    void setBarcodeEnabled(boolean enabled);

    void setTabs(int tabMode);

    void showResidentWorkStatus(ResidentWorkStatus residentWorkStatus);

    void onLoadMore();

    void onReload();

    int getSelectedTab();

    void showArriveShopDialog(Order order);

    void showArriveDialog(String title, String message, int cancelId, String confirmBtnText, Order order);

    void resetBanners();

    void dismissDialog();

    void showMultiDialogFor(boolean cancellable, int type, float distance, Order order);

    void navigateToOrder(Order order);

    void navigateToOrderAlt(Order order);

    void setLocationFlag(long locationTime);

    void showWorkingView();

    void showStartWorkView(WorkStatusAttendanceMsg workStatusAttendanceResult);

    void showNoWorkView(WorkStatusAttendanceMsg workStatusAttendanceResult);

    void showReworkView(WorkStatusAttendanceMsg workStatusAttendanceResult);

    void showLoadFailedView();

    void onWorkStatusRetry();

    void onLocationChanged(long locationFlag);

    void showImmediateStartResult(com.velvafen.mobile.android.pojo.ImmediateStartWorkResult result);
}
