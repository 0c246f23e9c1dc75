package com.velvafen.mobile.android.operation;

import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.delivery.pojo.NoticePhotoInfo;

/**
 * The actions an order detail screen (the older ActivityNewOrderDetail) carries out for its order's
 * buttons, dialogs and process steps.
 */
public interface OrderDetailActionListener {
    void onTakeReceiptPhoto();

    void onTakeTaskPhoto();

    void onConfirmProcess();

    void onScanIntentionOne();

    void onScanIntentionTwo();

    void onScanIntentionThree();

    void onScanIntentionFour();

    void onScanIntentionSix();

    void onSelectReason(int status);

    void onContactCustomerService();

    void onPayRequested(Double amount);

    void onContactSituation(IDadaApiV1 orderAction, int action);

    void onNoticePhotoClick(NoticePhotoInfo photoInfo);

    void onCancelOrderClick(Order order);

    void onTaskInfoRequested();

    void onBannerClicked(String url, long id, String title);

    void onComponentAction();

    void onOptionSelected(int index);

    void onPickUpCityExpress();

    void onStickCityExpress();

    void onJdAfterService();

    void onJdAfterServiceSecond();

    void onRefreshTask();

    void onTakeSignPhoto();

    void onCarloadTransfer();

    void onTakeCargoPhoto();

    void onComponentAlertConfirm();
}
