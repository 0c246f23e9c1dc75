package com.velvafen.mobile.delivery.scan.ocr;

import com.journeyapps.barcodescanner.CameraPreview;

/** Gives the finder the size of the camera preview's framing once the preview has one. */
class PreviewCallbackListener implements CameraPreview.StateListener {
    private final OCRView view;

    PreviewCallbackListener(OCRView view) {
        this.view = view;
    }

    @Override
    public void previewSized() {
        android.graphics.Rect preview = view.cameraPreview.getPreviewFramingRect();
        if (preview != null) {
            view.finderView.setPreviewSize(preview.width(), preview.height());
        }
    }

    @Override
    public void previewStarted() {
    }

    @Override
    public void previewStopped() {
    }

    @Override
    public void cameraError(Exception error) {
    }

    @Override
    public void cameraClosed() {
    }
}
