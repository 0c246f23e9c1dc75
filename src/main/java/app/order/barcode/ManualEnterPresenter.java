/*
 * Barcode presenter for manual entry. It subscribes to no events, does nothing on resume or pause,
 * and answers each entered code by showing the completed status and a toast of the code itself.
 */
package app.order.barcode;

import android.os.Bundle;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.order.operation.ActivityManualEnterBarcode;

import app.barcode.presenter.BaseBarcodePresenter;
import app.barcode.view.BarcodeScannerView;

public class ManualEnterPresenter extends BaseBarcodePresenter<BarcodeScannerView> {

    public ManualEnterPresenter(int intention, Bundle intentBundle) {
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

    /**
     * Rebuilds the view's arguments from the stored intention and delivery id.
     */
    public void restoreState() {
        getView().restoreState(ActivityManualEnterBarcode.newArguments(intention, deliveryId));
    }

    @Override
    public void handleBarcode(String barcode) {
        getView().showStatus(R.raw.qrcode_completed);
        getView().showToast(barcode);
    }
}
