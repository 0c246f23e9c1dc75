/*
 * Builds the ID-card scan screen from a layout that holds an OCRCameraPreview and an
 * OCRFinderView. It connects the preview's handler callback and preview callback listener to
 * helper classes that take this view, and posts an InitRunnable to run on the UI thread after the
 * current pass. Hardware keys are mapped to camera control, pause and resume go straight to the
 * preview, and completeListener holds the receiver for a ResultData.
 */
package com.velvafen.mobile.delivery.scan.ocr;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.velvafen.mobile.delivery.R;
import com.pelrofen.idcardscan.sdk.IDCardScanSDK;
import com.pelrofen.idcardscan.sdk.ResultData;
import com.pelbeza.commons.tools.ScreenUtils;

public class OCRView extends FrameLayout {

    OCRCameraPreview cameraPreview;
    OCRFinderView finderView;
    int toolbarHeight;

    private Handler.Callback handlerCallback = new ViewHandlerCallback(this);

    private static final String EMPTY_TAG = "";
    CompleteListener completeListener;

    public interface CompleteListener {
        void onComplete(ResultData resultData);
    }

    public OCRView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.init(context, attributeSet);
    }

    private void init(Context context, AttributeSet attributeSet) {
        inflate(this.getContext(), R.layout.ocr_view, this);
        this.cameraPreview = this.findViewById(R.id.ocr_camera_preview);
        this.finderView = this.findViewById(R.id.ocr_holder_view);
        this.cameraPreview.setCallback(handlerCallback);
        // The toolbar height defaults to 44 dp, and setToolbarHeight can override it before the
        // posted InitRunnable runs.
        this.toolbarHeight = ScreenUtils.dpToPx(this.getContext(), 44.0F);
        // Posting defers this work until after the current message, by which point the inflated
        // children can be laid out.
        this.post(
                new InitRunnable(this)
        );
        this.cameraPreview.setPreviewCallbackListener(
                new PreviewCallbackListener(this)
        );
    }

    public void setToolbarHeight(int toolbarHeight) {
        this.toolbarHeight = toolbarHeight;
    }

    public void setIdCardScanSDK(IDCardScanSDK idCardScanSDK) {
        this.cameraPreview.setIdCardScanSDK(idCardScanSDK);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Focus and camera keys are swallowed, volume up turns the torch on and volume down turns
        // it off, and any other key falls through to FrameLayout.
        switch (keyCode) {
            case KeyEvent.KEYCODE_FOCUS:
            case KeyEvent.KEYCODE_CAMERA:
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                this.torchOn();
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                this.torchOff();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    private void torchOn() {
        this.cameraPreview.setTorch(true);
    }

    private void torchOff() {
        this.cameraPreview.setTorch(false);
    }

    public void pauseScan() {
        // onPause on the preview stops and discards the OCR scan thread.
        this.cameraPreview.onPause();
    }

    public void resumeScan() {
        this.cameraPreview.resume();
    }

    public void setCompleteListener(CompleteListener completeListener) {
        this.completeListener = completeListener;
    }

}
