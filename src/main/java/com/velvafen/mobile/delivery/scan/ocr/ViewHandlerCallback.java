package com.velvafen.mobile.delivery.scan.ocr;

import android.os.Handler;
import android.os.Message;

import com.pelrofen.idcardscan.sdk.ResultData;

/** Shows the card border the scan found, and hands a read card to the OCR view's listener. */
class ViewHandlerCallback implements Handler.Callback {
    private final OCRView view;

    ViewHandlerCallback(OCRView view) {
        this.view = view;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case OcrScanThread.SCAN_SUCCESS:
                ResultData resultData = (ResultData) msg.obj;
                if (resultData != null && view.completeListener != null) {
                    view.completeListener.onComplete(resultData);
                }
                return true;
            case OcrScanThread.SCAN_BORDER:
                view.finderView.setResultPoints((int[]) msg.obj, msg.arg1 == 1);
                return true;
            default:
                return false;
        }
    }
}
