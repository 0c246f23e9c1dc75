/*
 * Hosts a barcode scanner inside a fragment and exposes stop, status and torch control through
 * IScannerView. The beep flag and the callback must be set before onActivityCreated. That method
 * builds a BarcodeCaptureManager around the bound CompoundBarcodeView, starts decoding and caches
 * the inner BarcodeView. Later lifecycle callbacks forward to the manager, and pausing always
 * turns the torch off.
 */
package com.velvafen.mobile.delivery.scan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import butterknife.BindView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.scan.barcodescanner.BarcodeCaptureManager;
import com.velvafen.mobile.delivery.scan.barcodescanner.BarcodeView;
import com.velvafen.mobile.delivery.scan.barcodescanner.CompoundBarcodeView;
import app.base.fragment.BaseFragment;

public class FragmentOldScanner extends BaseFragment implements IScannerView {

    private boolean beepDisabled;
    private ScanCallback callback;
    private BarcodeCaptureManager captureManager;
    @BindView(R.id.zxing_barcode_scanner)
    CompoundBarcodeView compoundBarcodeView;
    /**
     * Null until onActivityCreated runs; setTorchEnabled and onPause both dereference it.
     */
    private BarcodeView barcodeView;
    private boolean torchEnabled;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_old_scanner;
    }

    @Override
    public void setBeepDisabled(boolean beepDisabled) {
        this.beepDisabled = beepDisabled;
    }

    @Override
    public void setCallback(ScanCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        captureManager = new BarcodeCaptureManager(getActivity(), compoundBarcodeView, callback);
        // The manager is configured from an intent built here, so the beep extra is added only
        // when beeping is disabled and is otherwise absent.
        Intent intent = new Intent();
        intent.setAction("com.google.zxing.client.android.SCAN");
        if (beepDisabled) {
            intent.putExtra("BEEP_ENABLED", false);
        }
        captureManager.initializeFromIntent(intent, null);
        captureManager.decode();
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
        // Also resets the stored flag, so isTorchEnabled reports false after a pause.
        setTorchEnabled(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        captureManager.onDestroy();
    }

    @Override
    public void stopScanning() {
        // Covers the case where the view is not bound yet or has already been nulled by unbind.
        if (compoundBarcodeView != null) {
            compoundBarcodeView.pause();
        }
    }

    @Override
    public void showStatus(String status, String time) {
        if (compoundBarcodeView != null) {
            compoundBarcodeView.setStatusText(status, time);
        }
    }

    @Override
    public void setTorchEnabled(boolean torchEnabled) {
        this.torchEnabled = torchEnabled;
        barcodeView.setTorch(torchEnabled);
    }

    @Override
    public boolean isTorchEnabled() {
        return torchEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves touch events unconsumed.
        return false;
    }
}
