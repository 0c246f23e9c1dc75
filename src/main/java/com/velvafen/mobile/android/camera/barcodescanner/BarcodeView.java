/*
 * A camera preview view that runs barcode decoding on top of its superclass's preview.
 * decodeContinuously records the mode and callback and tries to start a CaptureManager. That start
 * is skipped while the mode is NONE or the preview is inactive, and onPreviewStarted retries it
 * once the preview runs. Results come back through a Handler built from BarcodeHandlerCallback.
 * Stopping the preview or decoding tears down the capture manager, and at most one capture manager
 * is held at a time.
 */
package com.velvafen.mobile.android.camera.barcodescanner;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import com.google.zxing.DecodeHintType;

import java.util.HashMap;
import java.util.Map;

public class BarcodeView extends BarcodeSurfaceView {
    /**
     * NONE blocks startDecoder; SINGLE is declared but not set anywhere in this class.
     */
    enum DecodeMode {
        NONE,
        SINGLE,
        CONTINUOUS;
    }

    DecodeMode decodeMode = DecodeMode.NONE;
    BarcodeResultCallback resultCallback = null;

    private DecoderFactory decoderFactory;
    private Handler resultHandler;

    /**
     * Field initializers run before the constructor body, so this callback already exists when
     * initialize wraps it in a Handler.
     */
    private final Handler.Callback handlerCallback = new BarcodeHandlerCallback(this);

    private CaptureManager captureManager;

    public BarcodeView(Context context) {
        super(context);
        initialize();
    }

    public BarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public BarcodeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    private void initialize() {
        this.decoderFactory = new DefaultDecoderFactory();

        // Handler(Callback) binds to the constructing thread's Looper, which is the UI thread for
        // a view built from layout.
        this.resultHandler = new Handler(handlerCallback);
    }

    /**
     * Set the decoder factory.
     */
    public void setDecoderFactory(DecoderFactory decoderFactory) {
        // Throws unless it is called on the main thread.
        CameraUtils.checkMainThread();

        this.decoderFactory = decoderFactory;
        // A running capture manager gets a freshly built decoder, so the new factory takes effect
        // without restarting the camera.
        if (captureManager != null) {
            captureManager.setDecoder(buildDecoder());
        }
    }

    private BarcodeDecoder buildDecoder() {
        // Recovers from a null factory, which setDecoderFactory can store.
        if (decoderFactory == null) {
            decoderFactory = createDefaultDecoderFactory();
        }
        ResultPointCollector resultPointCollector = new ResultPointCollector();
        Map<DecodeHintType, Object> hints = new HashMap<>();
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCollector);
        // The collector must go into the hints before the decoder is created. It is told which
        // decoder it belongs to only after creation, so the two reference each other.
        BarcodeDecoder decoder = decoderFactory.createDecoder(hints);
        resultPointCollector.setDecoder(decoder);
        return decoder;
    }

    public DecoderFactory getDecoderFactory() {
        return decoderFactory;
    }

    /**
     * Start decoding, calling the callback for each decoded result.
     *
     * The decoding will continue until stopDecoding is called.
     */
    public void decodeContinuously(BarcodeResultCallback callback) {
        // The mode is set before startDecoder, which returns early while it is NONE.
        decodeMode = DecodeMode.CONTINUOUS;
        resultCallback = callback;

        startDecoder();
    }

    /**
     * Stop decoding.
     */
    final void stopDecoding() {
        decodeMode = DecodeMode.NONE;
        resultCallback = null;

        stopDecoderThread();
    }

    protected DecoderFactory createDefaultDecoderFactory() {
        return new DefaultDecoderFactory();
    }

    private void startDecoder() {
        // We must make sure we don't have a thread running concurrently.

        stopDecoderThread();

        // Check that all the decode conditions are met.
        if (decodeMode == BarcodeView.DecodeMode.NONE || !isPreviewActive()) {
            return;
        }

        captureManager = new CaptureManager(getCameraInstance(), buildDecoder(), resultHandler);
        // Decoding is limited to the preview-space framing rectangle.
        captureManager.setCropRect(getPreviewFramingRect());
        captureManager.start();
    }

    @Override
    protected void onPreviewStarted() {
        super.onPreviewStarted();

        startDecoder();
    }

    /**
     * Stop the decoder thread. This does not stop the camera preview.
     */
    private void stopDecoderThread() {
        if (captureManager != null) {
            captureManager.stop();
            captureManager = null;
        }
    }

    @Override
    public void stopPreview() {
        // The decoder thread is stopped before the camera preview it reads from.
        stopDecoderThread();

        super.stopPreview();
    }
}
