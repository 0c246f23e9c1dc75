/*
 * Combines the camera preview and the finder overlay, inflated from R.layout.ocr_view, and
 * connects them. Messages from the preview's scan thread arrive at messageCallback: what 1 passes
 * a recognition result to the ResultListener, and what 3 passes the card outline to the finder
 * view. After construction, a posted task gives the preview the finder rectangle moved down by
 * toolbarHeight. Once the preview size is known, it is passed to the finder view so the outline
 * can be scaled. The volume keys switch the torch, and the camera and focus keys are consumed.
 */
package com.velvafen.mobile.android.home.idcert.ocr;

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
import com.velvafen.mobile.delivery.scan.barcodescanner.BarcodeCameraPreview;
import com.velvafen.mobile.android.common.camera.barcodescanner.PreviewSize;
import com.pelrofen.idcardscan.sdk.IDCardScanSDK;
import com.pelrofen.idcardscan.sdk.ResultData;
import com.pelbeza.commons.tools.DensityUtil;

public class OCRView extends FrameLayout {
    private static final String logTag = OCRView.class.getSimpleName();
    private OCRFinderView finderView;
    private OCRCameraPreview cameraPreview;
    private int toolbarHeight;
    private ResultListener completeListener;

    public OCRView(@NonNull Context context) {
        this(context, null);
    }

    public OCRView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        inflate(getContext(), R.layout.ocr_view, this);
        cameraPreview = ButterKnife.findById(this, R.id.ocr_camera_preview);
        finderView = ButterKnife.findById(this, R.id.ocr_holder_view);

        cameraPreview.setCallback(messageCallback);

        // 44dp is the default. setToolbarHeight affects the posted task only if it is called
        // before that task runs.
        toolbarHeight = DensityUtil.dp2px(getContext(), 44f);
        // new Rect(finderRect) needs getFinderRect to be non-null, which holds only once the
        // finder view has a positive width.
        post(new Runnable() {
            @Override
            public void run() {
                //扫描区域顶部加上toolbar的高度
                Rect finderRect = finderView.getFinderRect();
                Rect viewFinderRect = new Rect(finderRect);
                // Top and bottom move by the same amount, so the height is unchanged; a top of 525
                // with a 132px toolbar becomes 657.
                viewFinderRect.top += toolbarHeight;
                viewFinderRect.bottom += toolbarHeight;
                cameraPreview.setFinderRect(viewFinderRect);
            }
        });

        //获取预览框的大小
        cameraPreview.addPreviewCallback(new BarcodeCameraPreview.PreviewCallback() {
            @Override
            public void previewSized() {
                // Gives the finder view the divisors it needs to scale outline points from preview
                // coordinates to its own pixels.
                PreviewSize previewSize = cameraPreview.getPreviewSize();
                finderView.setPreviewSize(previewSize.width, previewSize.height);
            }

            @Override
            public void previewStarted() {

            }

            @Override
            public void previewStopped() {

            }

            @Override
            public void cameraError(Exception e) {

            }

            @Override
            public void cameraClosed() {

            }
        });
    }

    public void setToolbarHeight(int toolbarHeight) {
        this.toolbarHeight = toolbarHeight;
    }

    /**
     * Scanning starts right away if the preview has already started.
     */
    public void setIdCardScanSDK(IDCardScanSDK idCardScanSDK) {
        cameraPreview.setIdCardScanSDK(idCardScanSDK);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_FOCUS:
            case KeyEvent.KEYCODE_CAMERA:
                // 拦截相机键和对焦键
                return true;
            // Returning true consumes the volume keys, so they switch the torch instead of
            // changing the volume: down turns it off and up turns it on.
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                disableTorch();
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                enableTorch();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void enableTorch() {
        cameraPreview.setTorch(true);
    }

    private void disableTorch() {
        cameraPreview.setTorch(false);
    }

    /**
     * 暂停扫描
     */
    public void pauseScan() {
        // OCRCameraPreview.stop ends the scan thread before stopping the base preview.
        cameraPreview.stop();
    }

    /**
     * 恢复扫描
     */
    public void resumeScan() {
        cameraPreview.resume();
    }

    //消息的主要处理过程
    private Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                // For what 1, obj carries the ResultData. A null result, or no listener, is
                // dropped but still reported as handled.
                case 1: {
                    // 识别结果
                    ResultData result = (ResultData) message.obj;
                    if (result != null && completeListener != null) {
                        completeListener.onResult(result);
                    }
                    break;
                }
                // For what 3, obj carries the corner coordinates, or null to clear the outline,
                // and arg1 equal to 1 marks the result as found.
                case 3: {
                    // 证件边框位置
                    int[] position = null;
                    if (message.obj != null) {
                        position = (int[])message.obj;
                    }
                    boolean hasResult = false;
                    if (message.arg1 == 1) {
                        hasResult = true;
                    }
                    finderView.setResultPoints(position, hasResult);
                    break;
                }
                // Any other what value is reported as unhandled, and OCRCameraPreview's callback
                // passes that false back to its Handler.
                default:
                    return false;
            }
            return true;
        }
    };

    public void setCompleteListener(ResultListener listener) {
        this.completeListener = listener;
    }

    public interface ResultListener {

        void onResult(ResultData resultData);
    }
}
