/*
 * Carries out the same ScannerListener operations on a CompoundBarcodeView bound from the layout,
 * with a BarcodeCaptureManager running the scan lifecycle. In onActivityCreated it builds the
 * manager with the current callback, gives it a scan intent (with beeping off when requested),
 * starts decoding, and keeps the inner BarcodeView for torch control. Resume, pause and view
 * destruction are passed on to the manager. Torch state is a local flag, and touch events are left
 * alone.
 */
package com.velvafen.mobile.android.scan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.scan.barcodescanner.BarcodeCaptureManager;
import com.velvafen.mobile.android.scan.barcodescanner.BarcodeView;
import com.velvafen.mobile.android.scan.barcodescanner.CompoundBarcodeView;
import com.pelbeza.commons.base.basemvp.BaseMvpFragment;

/**
 * 封装二维码扫描页面管理
 */
public class FragmentOldScanner extends BaseMvpFragment implements ScannerListener {

    /**
     * Filled in by FragmentOldScanner_ViewBinding when the view is bound.
     */
    @BindView(R.id.zxing_barcode_scanner)
    CompoundBarcodeView compoundBarcodeView;

    private BarcodeCaptureManager captureManager;
    private ScanResultCallback callback;
    private boolean beepDisabled;
    private BarcodeView barcodeView;
    private boolean torchOn;

    @Override
    public void setBeepDisabled(boolean isBeepDisabled) {
        this.beepDisabled = isBeepDisabled;
    }

    @Override
    public void setCallback(ScanResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The callback and beepDisabled are read only here, so they must be set before
        // onActivityCreated; later changes do not reach the manager.
        captureManager = new BarcodeCaptureManager(getActivity(),
                compoundBarcodeView,
                callback);
        Intent intent = new Intent();
        intent.setAction("com.google.zxing.client.android.SCAN");
        if (beepDisabled) {
            // The extra is added only to disable the beep; otherwise the manager's default
            // applies.
            intent.putExtra("BEEP_ENABLED", false);
        }
        captureManager.initializeFromIntent(intent, null);
        captureManager.decode();
        // setTorch dereferences barcodeView directly, so it may only be called after this line has
        // run.
        barcodeView = compoundBarcodeView.getBarcodeView();
    }

    @Override
    public void onResume() {
        super.onResume();
        captureManager.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        captureManager.onPause();
        barcodeView.setTorch(false);
        // Also clears the local torch flag, so isTorchOn reports off after a pause.
        setTorch(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        captureManager.onDestroy();
    }

    @Override
    public void restartScan() {
        // Does nothing while the view is not bound.
        if (compoundBarcodeView != null) {
            compoundBarcodeView.resumeScan();
        }
    }

    @Override
    public void showHint(String title, String content) {
        if (compoundBarcodeView != null){
            compoundBarcodeView.showHint(title, content);
        }
    }

    @Override
    public void setTorch(boolean on) {
        // Records the requested state; isTorchOn returns this flag and does not query the camera.
        this.torchOn = on;
        barcodeView.setTorch(on);
    }

    @Override
    public boolean isTorchOn() {
        return torchOn;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_old_scanner;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // do nothing
        return false;
    }
}
