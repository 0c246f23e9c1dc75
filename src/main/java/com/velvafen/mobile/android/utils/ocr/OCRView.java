/*
 * Builds an OCRCameraPreview and an OCRFinderView from the ocr_view layout and connects them.
 * After attachment it gives the preview a copy of the finder rect, moved down by toolbarHeight,
 * for detection. Once the preview is sized, it gives that size to the finder view so border points
 * can be scaled. Scan thread messages come back through callback: SCAN_BORDER redraws the overlay
 * and SCAN_SUCCESS goes to the completion listener, while the volume keys switch the torch.
 */
package com.velvafen.mobile.android.utils.ocr;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.velvafen.mobile.android.R;
import com.pelrofen.idcardscan.sdk.IDCardScanSDK;
import com.pelrofen.idcardscan.sdk.ResultData;
import com.journeyapps.barcodescanner.ad;
import com.journeyapps.barcodescanner.d;
import com.pelbeza.commons.tools.ScreenUtils;

public class OCRView extends FrameLayout {
    private static final String TAG = OCRView.class.getSimpleName();
    OnCompleteListener completeListener;

    OCRCameraPreview cameraPreview;
    OCRFinderView holderView;
    /**
     * Defaults to 44 dp and is read by the posted Runnable.
     */
    int toolbarHeight;

    public OCRView(@NonNull Context context) {
        this(context, null);
    }

    public OCRView(@NonNull Context context,
                         @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context,
                                AttributeSet attrs) {
        inflate(getContext(),
                R.layout.ocr_view, this);
        cameraPreview = (OCRCameraPreview) ButterKnife.a(
                this, R.id.ocr_camera_preview);
        holderView = (OCRFinderView) ButterKnife.a(
                this, R.id.ocr_holder_view);

        cameraPreview.setCallback(callback);
        toolbarHeight = ScreenUtils.dip2px(
                getContext(), 44);
        // Posting delays this until the view is attached and laid out, when the finder view has a
        // size.
        post(new Runnable() {
            @Override
            public void run() { // shift the finder rect's top down by the toolbar height
                Rect finderRect = holderView.getFinderRect();
                // Working on a copy leaves the rect that the finder view draws unchanged.
                Rect adjust = new Rect(finderRect);
                // Both edges move, so the rect keeps the drawn box's height. A later
                // setToolbarHeight does not change a rect that was already handed over.
                adjust.top += toolbarHeight;
                adjust.bottom += toolbarHeight;

                cameraPreview.setFinderRect(adjust);
            }
        });
        cameraPreview.addStateListener(new d.a_2() {
            @Override
            public void previewSized() {
                // The two fields are passed as the width and height expected by setPreviewSize.
                ad size = cameraPreview.getPreviewSize();
                holderView.setPreviewSize(size.a,size.b);
            }

            @Override
            public void previewStarted() {

            }

            @Override
            public void previewStopped() {

            }

            @Override
            public void cameraError(Exception ex) {

            }

            @Override
            public void cameraClosed() {

            }
        });
    }

    public void setToolbarHeight(int toolbarHeight) {
        this.toolbarHeight = toolbarHeight;
    }

    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Other codes return false, including SCAN_FAIL, which this view does not act on.
            switch (msg.what) {
                case OCRThread.SCAN_SUCCESS:
                    ResultData resultData = (ResultData)msg.obj;
                    if (resultData != null && completeListener != null) {
                        completeListener.onSuccess(resultData);
                    }
                    return true;
                case OCRThread.SCAN_BORDER:
                    // A null border makes the finder view stop drawing the quadrilateral.
                    int[] border = msg.obj == null ? null : (int[])msg.obj;
                    boolean matched = (msg.arg1 == 1);
                    holderView.showBorder(border, matched);
                    return true;
            }
            return false;
        }
    };

    public void setIdCardScanSDK(IDCardScanSDK idCardScanSDK) {
        // This also starts a scan thread if none is running yet.
        cameraPreview.setIdCardScanSDK(idCardScanSDK);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume down turns the torch off and volume up turns it on; these keys are consumed, so
        // they do not change the volume.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                setTorchOff();
                return true;

            case KeyEvent.KEYCODE_VOLUME_UP:
                setTorchOn();
                return true;

            case KeyEvent.KEYCODE_FOCUS:
            case KeyEvent.KEYCODE_CAMERA:
                // Consume camera and focus keys
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setTorchOn() {
        cameraPreview.setTorch(true);
    }

    private void setTorchOff() {
        cameraPreview.setTorch(false);
    }

    /**
     * The preview's pause also stops the scan thread; previewStarted creates a new one later.
     */
    public void pause() {
        cameraPreview.pause();
    }

    public void resume() {
        cameraPreview.resume();
    }

    public void setCompleteListener(OnCompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    public interface OnCompleteListener {
        /**
         * Receives only a non-null result, on the thread that owns the preview's result handler.
         */
        void onSuccess(ResultData resultData);
    }
}
