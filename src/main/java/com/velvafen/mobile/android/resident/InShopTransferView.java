package com.velvafen.mobile.android.resident;

import com.velvafen.mobile.resident.pojo.TransferTransporter;

import java.util.List;

/**
 * The in-shop transfer screen as its presenter sees it: the riders an order can go to, the empty
 * states, and the transfer-code screen once a rider is chosen.
 */
public interface InShopTransferView {

    void showNoTransferLeft();

    void showNoMatchingDriver();

    void showTransporters(int rest, List<TransferTransporter> riders);

    void reloadTransporters();

    void openTransferCode(int rest, String transferTransport, int transporterId);
}
