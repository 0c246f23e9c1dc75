package com.velvafen.mobile.android.resident.order.operation.contract;

import com.velvafen.mobile.resident.pojo.TransferTransporter;

import java.util.List;

/**
 * What InShopTransferPresenter shows: the riders an in-shop order can go to, and the transfer code
 * once a transfer is made.
 */
public interface InShopTransferView {

    /** No transfers are left today. */
    void onCloseClicked2();

    /** No rider matches. */
    void onCloseClicked();

    void showTransporters(int remainingTransferTimes, List<TransferTransporter> list);

    /** The list is loaded again. */
    void onBackClicked();

    void startTransferCode(int restTime, String transporterName, int transporterId);
}
