package com.velvafen.mobile.delivery.scan.ocr;

import android.os.Handler;
import android.os.Message;

/** Hands the scan thread's messages on to the callback that the OCR view set on its preview. */
class PreviewHandlerCallback implements Handler.Callback {
    private final OCRCameraPreview preview;

    PreviewHandlerCallback(OCRCameraPreview preview) {
        this.preview = preview;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return preview.callback != null && preview.callback.handleMessage(msg);
    }
}
