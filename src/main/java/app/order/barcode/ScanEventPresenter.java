/*
 * Barcode presenter that rebroadcasts each scanned code on EventBus as a ScanCodeEvent. It does
 * not register for events itself and does nothing on resume or pause.
 */
package app.order.barcode;

import android.os.Bundle;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.order.operation.ActivityManualEnterBarcode;
import com.velvafen.mobile.delivery.pojo.ScanCodeEvent;

import app.barcode.presenter.BaseBarcodePresenter;
import app.barcode.view.BarcodeScannerView;

import org.greenrobot.eventbus.EventBus;

public class ScanEventPresenter extends BaseBarcodePresenter<BarcodeScannerView> {
    public ScanEventPresenter(int intention, Bundle intentBundle) {
        super(intention, intentBundle);
    }

    @Override
    public boolean shouldRegisterEvents() {
        return false;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    public void restoreState() {
        getView().restoreState(ActivityManualEnterBarcode.newArguments(intention, deliveryId));
    }

    @Override
    public void handleBarcode(String barcode) {
        getView().showStatus(R.raw.qrcode_completed);

        // A null code is not posted, but the completed status and the refresh still run.
        if (barcode != null) {
            EventBus.getDefault().post(new ScanCodeEvent(barcode));
        }

        // Every call schedules the refresh 2000 ms later.
        this.scheduleRefresh(2 * 1000);
    }
}
