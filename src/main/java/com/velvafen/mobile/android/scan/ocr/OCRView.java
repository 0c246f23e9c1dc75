/*
 * A FrameLayout that puts an OCRCameraPreview under an OCRFinderView, both from the ocr_view
 * layout. After the first layout pass it copies the finder rectangle, moved down by the toolbar
 * height, into the preview so the decode thread gets it. When the preview size is known, it passes
 * that size to the finder for scaling points. Decode messages are split here: what 1 carries a
 * ResultData for the listener, and what 3 carries corner coordinates for the finder. The volume
 * keys switch the torch, and the focus and camera keys are consumed.
 */
package com.velvafen.mobile.android.scan.ocr;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.scan.barcodescanner.CameraPreview;
import com.velvafen.mobile.android.scan.barcodescanner.PreviewSize;
import com.pelrofen.idcardscan.sdk.IDCardScanSDK;
import com.pelrofen.idcardscan.sdk.ResultData;
import com.pelbeza.commons.tools.DensityUtils;

public class OCRView extends FrameLayout {

    private static final String TAG = "OCRView";

    private ResultListener completeListener;
    private OCRCameraPreview cameraPreview;
    private OCRFinderView finderView;

    /**
     * A vertical offset added to the finder rectangle before it reaches the preview; it defaults
     * to 44 dp.
     */
    private int toolbarHeight;

    public OCRView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }


    private void initView(Context context, AttributeSet attrs) {
        inflate(getContext(), R.layout.ocr_view, this);
        cameraPreview = findViewById(R.id.ocr_camera_preview);
        finderView = findViewById(R.id.ocr_holder_view);

        // handlerCallback is declared lower down, but field initialisers run before this
        // constructor body, so it is not null here.
        cameraPreview.setCallback(handlerCallback);
        toolbarHeight = DensityUtils.dip2px(getContext(), 44);
        // Posting defers the work until after layout, when the finder has a width and
        // getFinderRect is no longer null.
        post(new Runnable() {
            @Override
            public void run() {
                Rect rect = finderView.getFinderRect();
                // Working on a copy leaves the finder's own rectangle unmoved. For example, a top
                // of 525 with a 132 px toolbar becomes 657.
                Rect finderRect = new Rect(rect);
                finderRect.top = finderRect.top + toolbarHeight;
                finderRect.bottom = finderRect.bottom + toolbarHeight;
                // The preview hands this rectangle to a decode thread only when that thread
                // starts.
                cameraPreview.setFinderRect(finderRect);
            }
        });

        cameraPreview.addStateListener(new CameraPreview.PreviewStateListener() {
            @Override
            public void previewSized() {
                PreviewSize size = cameraPreview.getPreviewSize();
                // The preview size is what OCRFinderView divides by to scale the detected points
                // onto the view.
                finderView.setPreviewSize(size.width, size.height);
            }

            @Override
            public void cameraError(Exception e) {

            }

            @Override
            public void previewStarted() {

            }

            @Override
            public void previewStopped() {

            }

            @Override
            public void cameraClosed() {

            }
        });

    }

    /**
     * This affects the finder rectangle only if it is set before the runnable posted in initView
     * runs.
     */
    public void setToolbarHeight(int toolbarHeight) {
        this.toolbarHeight = toolbarHeight;
    }

    public void setIdCardScanSDK(IDCardScanSDK idCardScanSDK) {
        cameraPreview.setIdCardScanSDK(idCardScanSDK);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // Returning true consumes the key, so volume keys control the torch instead of the
                // volume.
                turnOffTorch();
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                turnOnTorch();
                return true;
            case KeyEvent.KEYCODE_FOCUS:
            case KeyEvent.KEYCODE_CAMERA:
                // Handle these events so they don't launch the Camera app 防止按快门 调用系统相机
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void turnOnTorch() {
        cameraPreview.setTorch(true);
    }

    private void turnOffTorch() {
        cameraPreview.setTorch(false);
    }

    public void pausePreview() {
        cameraPreview.pausePreview();
    }

    public void resumePreview() {
        // This goes through CameraPreview's public resume, since resumePreview is protected.
        cameraPreview.resume();
    }

    public void setCompleteListener(ResultListener completeListener) {
        this.completeListener = completeListener;
    }

    private final Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    // 识别完成
                    ResultData resultData = (ResultData) message.obj;
                    if (resultData != null && completeListener != null) {
                        completeListener.onResult(resultData);
                    }
                    return true;
                case 3:
                    // 身份证四个边角的坐标
                    int[] points = message.obj == null ? null : (int[]) message.obj;
                    // arg1 equal to 1 marks the corners as located; any other value means not
                    // located.
                    boolean hasLocatedPoints = message.arg1 == 1;
                    finderView.setDetectedPoints(points, hasLocatedPoints);
                    return true;
                default:
                    // Other message codes are reported as unhandled, leaving them to the Handler's
                    // own handling.
                    return false;
            }
        }
    };

    public interface ResultListener {
        void onResult(ResultData resultData);
    }
}
