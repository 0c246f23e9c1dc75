/*
 * Handles a medicine-box scan for the pending order of the current delivery. handleBarcode rejects
 * an empty raw code, an empty sanitized code or a missing pending order with the same toast, then
 * retries after 500 ms. On success it plays the completed status, skips the success toast for
 * gallery imports and pauses the camera. It then passes the sanitized code to
 * MedicineBoxBinder.showSuccessForOrder. Event registration is off, and onStopScan shows the align
 * and empty-scan prompts.
 */
package app.order.barcode;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.order.operation.ActivityManualEnterBarcode;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.scanner.ActivityBarcodeScanner;
import com.pelbeza.commons.view.DDToast;

import app.barcode.presenter.BaseBarcodePresenter;
import app.barcode.view.BarcodeScannerView;
import app.barcode.view.BaseScannerView;
import delivery.medicinebox.MedicineBoxBinder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 药盒码扫描 Presenter
 */
public final class MedicineBoxScanPresenter
        extends BaseBarcodePresenter<BarcodeScannerView> {

    public MedicineBoxScanPresenter(int intention, @NotNull Bundle intentBundle) {
        super(intention, intentBundle);
    }

    @Override
    public boolean shouldRegisterEvents() {
        // Returning false leaves this presenter without bus events, so it has no
        // FinishBarcodeCaptureEvent handler.
        return false;
    }

    @Override
    public void onDestroy() {
        Bundle args = ActivityManualEnterBarcode.newArguments(this.intention, this.deliveryId);
        BaseScannerView view = getView();
        // Unlike the other scan presenters, the view is null-checked before its state is restored.
        if (view != null) view.restoreState(args);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void handleBarcode(@Nullable String code) {
        if (TextUtils.isEmpty(code)) {
            DDToast.Companion.showMessage(R.string.medicine_box_invalid_code);
            scheduleRefresh(500L);
            return;
        }

        // Sanitizing can reduce a non-empty raw code to empty, so the result is checked again.
        String normalized = MedicineBoxBinder.sanitizeCode(code);
        if (TextUtils.isEmpty(normalized)) {
            DDToast.Companion.showMessage(R.string.medicine_box_invalid_code);
            scheduleRefresh(500L);
            return;
        }

        // The pending order is looked up by delivery id; without one, the scan is treated as
        // invalid.
        Order currentOrder = getCurrentOrder();
        if (currentOrder == null) {
            DDToast.Companion.showMessage(R.string.medicine_box_invalid_code);
            scheduleRefresh(500L);
            return;
        }

        BarcodeScannerView view = getView();
        if (view != null) {
            view.showStatus(R.raw.qrcode_completed);
        }

        BarcodeScannerView scannerView = getView();
        // The activity is null when the view is not an Activity, and showSuccessForOrder then
        // receives null.
        Activity activity = (Activity) (scannerView instanceof Activity
                ? scannerView : null);

        // Codes imported from the gallery skip the success toast; camera scans show it.
        boolean isFromGallery = activity instanceof ActivityBarcodeScanner
                && ((ActivityBarcodeScanner) activity).isImported();
        if (!isFromGallery) {
            DDToast.Companion.showMessage(R.string.medicine_box_scan_success);
        }

        // The camera is paused before the success UI opens so no further codes are decoded.
        if (activity instanceof ActivityBarcodeScanner) {
            ((ActivityBarcodeScanner) activity).pauseCamera();
        }

        MedicineBoxBinder.showSuccessForOrder(activity, currentOrder, normalized);
    }

    @Override
    public void onStopScan() {
        BarcodeScannerView view = getView();
        if (view == null) return;
        view.showProgress(
                R.string.medicine_box_align_code,
                R.string.medicine_box_scan_empty
        );
    }

    /**
     * Reads the order pending for this delivery id from MedicineBoxBinder; may be null.
     */
    public final Order getCurrentOrder() {
        return MedicineBoxBinder.getPendingOrder(this.deliveryId);
    }
}
