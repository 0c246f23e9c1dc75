/*
 * Fragment that hosts a BarcodeScanner. The scanner is built in onActivityCreated from the stored
 * listener and the flag saved by init, so both must be set before then. A later setResultListener
 * only changes the field, not the scanner that was already built. Each scanner call checks for a
 * null scanner or view and does nothing in that case, so calls made before creation are harmless.
 */
package app.scanner.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;

import com.velvafen.mobile.delivery.R;
import com.velvafen.module.scanner.BarcodeScanner;

import app.base.fragment.BaseFragment;
import scanner.library.core.api.BarcodeResultListener;

public class ScannerFragment extends BaseFragment implements ScannerControls {
    public BarcodeResultListener callback;
    public boolean continuousMode;
    public BarcodeScanner scanner;
    public boolean torchOn;

    @Override
    public void setResultListener(BarcodeResultListener resultListener) {
        callback = resultListener;
    }

    @Override
    public void pauseDecoding() {
        if (scanner != null && scanner.getCompoundBarcodeView() != null) {
            scanner.getCompoundBarcodeView().pause();
        }
    }

    @Override
    public void showToast(String status, Drawable result) {
        if (scanner != null && scanner.getCompoundBarcodeView() != null) {
            scanner.getCompoundBarcodeView().setToastText(status, result);
        }
    }

    @Override
    public int createLayoutId() {
        return R.layout.fragment_old_scanner;
    }

    @Override
    public boolean isTorchOn() {
        return torchOn;
    }

    @Override
    public void init(boolean shouldBeep) {
        continuousMode = shouldBeep;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The scanner view is looked up in the activity's hierarchy, not the fragment's own view.
        scanner = new BarcodeScanner.Builder()
                .initialize(getActivity(),
                        getActivity().findViewById(R.id.zxing_barcode_scanner))
                .setBarcodeCallback(callback)
                .setBeepEnabled(continuousMode)
                .setViewFinderVisible(true)
                .build();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (scanner != null && scanner.getCompoundBarcodeView() != null) {
            scanner.getCompoundBarcodeView().pause();
        }
        // Leaving the screen also turns the torch off and resets torchOn to false.
        setTorchEnabled(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Never consumes touches.
        return false;
    }

    @Override
    public void setBottomTexts(String bottomText, String bottomTextSub) {
        if (scanner != null && scanner.getCompoundBarcodeView() != null) {
            scanner.getCompoundBarcodeView().setBottomText(bottomText, bottomTextSub);
        }
    }

    @Override
    public void setTorchEnabled(boolean open) {
        // torchOn is updated even when there is no scanner yet, so isTorchOn reports the requested
        // state rather than the hardware state.
        this.torchOn = open;
        if (scanner != null && scanner.getBarcodeView() != null) {
            scanner.getBarcodeView().setTorch(open);
        }
    }

    @Override
    public void resumeDecoding() {
        if (scanner != null && scanner.getCompoundBarcodeView() != null) {
            scanner.getCompoundBarcodeView().resume();
        }
    }
}
