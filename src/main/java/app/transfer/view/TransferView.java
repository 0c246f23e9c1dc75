/*
 * View contract for choosing a transfer target; showRestTime receives the restTime from the code
 * request together with the chosen target's name and id.
 */
package app.transfer.view;

import com.velvafen.mobile.resident.pojo.TransferTransporter;

import java.util.List;

import app.mvp.BaseView;

public interface TransferView extends BaseView {

    void showNoTransferable();

    void showTransporters(int count, List<TransferTransporter> transporters);

    void showTransferFailed();

    void showRestTime(int restTime, String name, int transporterId);

    void showNoTransporters();
}
