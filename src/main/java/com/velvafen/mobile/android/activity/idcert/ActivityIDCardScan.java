/*
 * Runs a camera preview for an ID card and checks frames on a background thread until one is
 * accepted. Preview frames enter a one-slot queue; ScanThread takes each, rotates it, maps the
 * on-screen guide rectangle to even pixel bounds in frame coordinates, and passes everything to
 * the detector. Per frame it updates the FPS and cost labels and the guide overlay color; when
 * result.a() is true it vibrates once, encodes the images into an intent and opens
 * ActivityScanResult. The surface callbacks open and close the camera, and onDestroy interrupts
 * and joins the thread before releasing the detector.
 */
package com.velvafen.mobile.android.activity.idcert;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.activity.idcert.ActivityScanResult;
import com.velvafen.mobile.android.utils.idcard.CameraHelper;
import com.velvafen.mobile.android.utils.idcard.FrameRotator;
import com.velvafen.mobile.android.utils.idcard.IdCardUtil;
import com.velvafen.mobile.android.view.faceUI.IDCardIndicator;
import com.velvafen.mobile.android.view.faceUI.IDCardNewIndicator;
import com.megvii.idcardquality.IDCardQualityResult;
import com.megvii.idcardquality.bean.IDCardAttr;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * 身份证扫描页面
 */
public class ActivityIDCardScan extends BaseToolbarActivity
        implements Camera.PreviewCallback, TextureView.SurfaceTextureListener {
    /**
     * Vibrator pattern in milliseconds, alternating wait and vibrate: start at once, 50 on, 50
     * off, 100 on, 50 off; played once because the repeat index passed is -1.
     */
    private static final long[] PATTERN = {0, 50, 50, 100, 50};
    @BindView(R.id.idcardscan_layout_surface)
    TextureView textureView;
    @BindView(R.id.idcardscan_layout_fps)
    TextView fps;
    @BindView(R.id.text_debug_info)
    TextView logInfo;
    @BindView(R.id.idcardscan_layout_error_type)
    TextView errorType;
    @BindView(R.id.debugRectangle)
    View debugRectangle;
    @BindView(R.id.idcardscan_layout_indicator)
    IDCardIndicator mIdCardIndicator;
    @BindView(R.id.idcardscan_layout_newIndicator)
    IDCardNewIndicator mNewIndicatorView;
    @BindView(R.id.idcardscan_layout_horizontalTitle)
    TextView horizontalTitle;
    @BindView(R.id.idcardscan_layout_verticalTitle)
    TextView verticalTitle;
    IDCardAttr.IDCardSide cardSide;
    boolean isVertical = false;
    boolean scanReady = false;
    /**
     * Tap counter and time of the previous tap, used only by updateFrameCount.
     */
    int frameCount = 0;
    long lastFrameTime = 0;
    private com.megvii.idcardquality.a detector = null;
    private ScanThread scanThread = null;
    private Vibrator vibrator;
    private CameraHelper cameraHelper;
    /**
     * Created with capacity 1, so at most one frame waits for the scan thread.
     */
    private BlockingQueue<byte[]> frameQueue;
    /**
     * Copied from detector.c after loading and compared with result.a_4.l for each frame.
     */
    private float qualityThreshold; // 合格阈值
    /**
     * True only while a surface texture exists and the camera opened; startCameraPreview checks
     * it.
     */
    private boolean surfaceReady = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_idcard_scan;
    }

    protected int getToolbarType() {
        return 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ScanThread starts before initDetector, but it only blocks on the empty queue, because
        // frames are offered only after setPreviewCallback in onSurfaceTextureAvailable.
        initViews();
        initDetector();
    }

    private void initViews() {
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Extra value 0 selects the front side and anything else the back, matching the 0 or 1
        // written by start.
        cardSide = getIntent().getIntExtra("side",
                0) == 0 ? IDCardAttr.IDCardSide.IDCARD_SIDE_FRONT : IDCardAttr.IDCardSide.IDCARD_SIDE_BACK;
        // start never puts this extra, so launches through it use the landscape layout.
        isVertical = getIntent().getBooleanExtra("isvertical", false);
        cameraHelper = new CameraHelper(isVertical);
        textureView.setSurfaceTextureListener(this);
        frameQueue = new LinkedBlockingDeque<>(1);
        // Both indicators are initialised in either orientation, but only the visible one is later
        // read for the guide rectangle and overlay color.
        if (isVertical) {
            horizontalTitle.setVisibility(View.GONE);
            verticalTitle.setVisibility(View.VISIBLE);
            mIdCardIndicator.setVisibility(View.VISIBLE);
            mNewIndicatorView.setVisibility(View.GONE);
            mIdCardIndicator.init(isVertical, cardSide);
            mNewIndicatorView.init(isVertical, cardSide);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            horizontalTitle.setVisibility(View.VISIBLE);
            verticalTitle.setVisibility(View.GONE);
            mIdCardIndicator.setVisibility(View.GONE);
            mNewIndicatorView.setVisibility(View.VISIBLE);
            mIdCardIndicator.init(isVertical, cardSide);
            mNewIndicatorView.init(isVertical, cardSide);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // The null and isAlive checks keep a repeated call from starting another thread; a Thread
        // can be started only once.
        if (scanThread == null) {
            scanThread = new ScanThread();
        }
        if (!scanThread.isAlive()) {
            scanThread.start();
        }
    }

    /**
     * 连续快速点击（两次间隔小于200ms）6次时置位 scanReady
     */
    private void updateFrameCount() {
        long currentTime = System.currentTimeMillis();
        // A tap 200 ms or more after the previous one restarts frameCount at 1. For example,
        // taps at 0, 100 and 150 ms give 3, and a further tap at 500 ms sets it to 1.
        if (frameCount == 0 || (frameCount > 0 && (currentTime - lastFrameTime) < 200)) {
            frameCount++;
        } else {
            frameCount = 1;
        }
        lastFrameTime = currentTime;
        // The sixth quick tap sets scanReady and resets frameCount to 0, so the next tap counts as
        // 1 again through the frameCount == 0 branch.
        if (frameCount == 6) {
            scanReady = true;
            frameCount = 0;
        }
    }

    // 更新检测区域
    private void updateDebugRectangle() {
        Rect tempRect;
        if (!isVertical) {
            tempRect = mNewIndicatorView.getMargin();
        } else {
            tempRect = mIdCardIndicator.getMargin();
        }
        // The debug rectangle gets the margins of the indicator in use. This runs from
        // startCameraPreview, after the indicators received new layout params.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) debugRectangle.getLayoutParams();
        params.setMargins(tempRect.left, tempRect.top, tempRect.right, tempRect.bottom);
        debugRectangle.setLayoutParams(params);
    }

    private void initDetector() {
        detector = new com.megvii.idcardquality.a.a_2().b(true).a(false).a();
        detector.a(this, IdCardUtil.readModel(this));

        qualityThreshold = detector.c;
    }

    @OnClick
    void onBgClick() {
        // Each tap asks the camera helper to focus and counts the tap for updateFrameCount.
        cameraHelper.autoFocus();
        updateFrameCount();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            if (scanThread != null) {
                // interrupt makes the blocked take throw InterruptedException, ending run; join
                // waits for that before detector.b() is called. If join itself is interrupted, the
                // catch prints the trace and detector.b() still runs.
                scanThread.interrupt();
                scanThread.join();
                scanThread = null;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        detector.b();
        detector = null;
    }

    private void startCameraPreview() {
        // Without a ready surface the call does nothing; onSurfaceTextureAvailable sets the flag
        // just before calling it.
        if (surfaceReady) {
            cameraHelper.startPreview(textureView.getSurfaceTexture());
            updateDebugRectangle();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // If openCamera returns null nothing else happens: no preview, no frame callback, and
        // surfaceReady stays false.
        if (cameraHelper.openCamera(this) != null) {
            // The texture view and both indicators get the same layout params, so the guide's
            // fractional position refers to the same area as the preview.
            RelativeLayout.LayoutParams params = cameraHelper.getLayoutParams();
            textureView.setLayoutParams(params);

            mNewIndicatorView.setLayoutParams(params);
            mIdCardIndicator.setLayoutParams(params);

            surfaceReady = true;
            startCameraPreview();

            cameraHelper.setPreviewCallback(this);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        cameraHelper.closeCamera();
        surfaceReady = false;
        // Returning true lets the view release the SurfaceTexture.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // offer never blocks the camera thread; with one slot, a frame arriving while the previous
        // one is still queued is dropped.
        frameQueue.offer(data);
    }

    private void returnResult(IDCardQualityResult result) {
        Intent intent = new Intent();
        // Side is written back as 0 for front and 1 for back, the same encoding start uses.
        intent.putExtra("side", cardSide == IDCardAttr.IDCardSide.IDCARD_SIDE_FRONT ? 0 : 1);
        intent.putExtra("idcardImg", IdCardUtil.encodeImage(result.b()));
        // portraitImg is added only when result.a_4.o is the front side; otherwise only idcardImg
        // is sent.
        if (result.a_4.o == IDCardAttr.IDCardSide.IDCARD_SIDE_FRONT) {
            intent.putExtra("portraitImg", IdCardUtil.encodeImage(result.c()));
        }
        // This runs on ScanThread right after done is set; the next screen receives the extras and
        // this activity finishes.
        ActivityScanResult.start(this, intent);
        finish();
    }

    public static void start(Activity activity, int requestCode, IDCardAttr.IDCardSide side) {
        // A null side or activity returns without launching anything.
        if (side == null || activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ActivityIDCardScan.class);
        intent.putExtra("side",
                side == IDCardAttr.IDCardSide.IDCARD_SIDE_FRONT ? 0 : 1);
        // requestCode is passed on unchanged; ActivityCertStart uses 0.
        activity.startActivityForResult(intent, requestCode);
    }

    class ScanThread extends Thread {
        /**
         * Set when a frame is accepted; a frame taken while it is set ends the loop.
         */
        boolean done = false;
        /**
         * Counts processed frames and sums their detector time for the FPS label.
         */
        int frameCounter = 0;
        int totalCostMillis = 0;
        IDCardQualityResult.IDCardFailedType failedType;


        @Override
        public void run() {
            try {
                while (true) {
                    // take blocks until a frame is queued, so the thread idles while no preview
                    // runs; an interrupt from onDestroy ends the loop through the catch below.
                    byte[] data = frameQueue.take();
                    if (data == null || done) {
                        return;
                    }
                    int previewWidth = cameraHelper.previewWidth;
                    int previewHeight = cameraHelper.previewHeight;
                    byte[] y = FrameRotator.rotate(data, previewWidth, previewHeight,
                            cameraHelper.getCameraAngle(ActivityIDCardScan.this));
                    // In vertical mode width and height are swapped for the rotated frame, so a
                    // 1920 x 1080 preview is handled as 1080 wide and 1920 high.
                    if (isVertical) {
                        int temp = previewWidth;
                        previewWidth = previewHeight;
                        previewHeight = temp;
                    }
                    final long then = System.currentTimeMillis();
                    RectF rawRect;
                    // The indicator position is multiplied by the frame size below, so it is read
                    // as fractions of the frame.
                    if (!isVertical) {
                        rawRect = mNewIndicatorView.getPosition();
                    } else {
                        rawRect = mIdCardIndicator.getPosition();
                    }

                    Rect rect = new Rect();
                    rect.left = (int) (rawRect.left * previewWidth);
                    rect.top = (int) (rawRect.top * previewHeight);
                    rect.right = (int) (rawRect.right * previewWidth);
                    rect.bottom = (int) (rawRect.bottom * previewHeight);
                    // 检测区域边界取偶数
                    if (!isEvenFrame(rect.left)) {
                        rect.left++;
                    }
                    if (!isEvenFrame(rect.top)) {
                        rect.top++;
                    }
                    if (!isEvenFrame(rect.right)) {
                        rect.right--;
                    }
                    if (!isEvenFrame(rect.bottom)) {
                        rect.bottom--;
                    }
                    // 调用算法检测
                    final IDCardQualityResult result = detector.a(y,
                            previewWidth, previewHeight, cardSide, rect);

                    // 计算fps
                    final long now = System.currentTimeMillis();
                    // FPS counts detector time only, not preview rate: 10 frames costing 500 ms in
                    // total show 20. While the total is 0 ms the float division shows Infinity
                    // instead of throwing.
                    frameCounter++;
                    totalCostMillis += (now - then);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fps.setText("FPS: " + (1000f * frameCounter / totalCostMillis));
                            logInfo.setText("cost: " + (now - then));
                        }
                    });
                    if (result != null) {
                        if (result.a_4 != null) {
                            float score = result.a_4.k;
                            // The overlay gets color 0xaa000000 only when result.a_4.l exceeds
                            // qualityThreshold and result.a_4.k is positive, and 0 otherwise.
                            if (result.a_4.l > qualityThreshold && score > 0) {
                                if (!isVertical) {
                                    mNewIndicatorView.updateBackColor(ActivityIDCardScan.this, 0xaa000000);
                                } else {
                                    mIdCardIndicator.updateBackColor(ActivityIDCardScan.this, 0xaa000000);
                                }
                            } else {
                                if (!isVertical) {
                                    mNewIndicatorView.updateBackColor(ActivityIDCardScan.this, 0);
                                } else {
                                    mIdCardIndicator.updateBackColor(ActivityIDCardScan.this, 0);
                                }
                            }
                        }
                        // When result.a() is true the phone vibrates once, done is set and
                        // returnResult hands off the images; the loop then ends with no further
                        // label updates.
                        if (result.a()) {
                            vibrator.vibrate(PATTERN, -1);
                            done = true;
                            returnResult(result);
                            return;
                        } else {
                            // A frame where result.a() is false always ends with color 0, whatever
                            // the block above chose, and the name of result.d becomes the error
                            // label.
                            if (!isVertical) {
                                mNewIndicatorView.updateBackColor(ActivityIDCardScan.this, 0);
                            } else {
                                mIdCardIndicator.updateBackColor(ActivityIDCardScan.this, 0);
                            }

                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    // result is final and captured, so the UI thread reads this
                                    // frame's result even if the scan thread has moved on.
                                    failedType = result.d;
                                    errorType.setText(result.d.name());
                                }
                            });
                        }
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 数字是否为偶数
     */
    public boolean isEvenFrame(int frameIndex) {
        // Java keeps the sign in %, so a negative odd value gives -1 and is reported as odd like a
        // positive one; -4 gives 0 and counts as even.
        if (frameIndex % 2 == 0) {
            return true;
        }
        return false;
    }
}
