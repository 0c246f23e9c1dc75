/*
 * Camera preview that runs a zxing decoder thread on the live frames and reports results through a
 * BarcodeCallback. Decoding can start only while the preview is active; previewStarted starts it
 * when the preview comes up later, and pause stops it. The decoder thread sends messages to
 * decodeHandler, whose callback forwards results and candidate points while a decode mode is set,
 * and stops decoding after the first result in SINGLE mode.
 */
package com.velvafen.mobile.android.scan.barcodescanner;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import com.velvafen.mobile.android.R;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CameraPreview;
import com.journeyapps.barcodescanner.Decoder;
import com.journeyapps.barcodescanner.DecoderFactory;
import com.journeyapps.barcodescanner.DecoderResultPointCallback;
import com.journeyapps.barcodescanner.DecoderThread;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;
import com.journeyapps.barcodescanner.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BarcodeView extends CameraPreview {
    private DecoderFactory decoderFactory;
    private DecoderThread decoderThread;
    /**
     * NONE makes the handler ignore results and points and keeps the decoder thread from starting.
     */
    private DecodeMode decodeMode = DecodeMode.NONE;
    private BarcodeCallback resultCallback = null;
    private Handler decodeHandler;
    private final Handler.Callback decodeCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // A result is reported only when it is non-null, a callback is set and decoding is on.
            if (message.what == R.id.zxing_decode_succeeded) {
                BarcodeResult result = (BarcodeResult) message.obj;
                if (result != null && BarcodeView.this.resultCallback != null && BarcodeView
                        .this.decodeMode != DecodeMode.NONE) {
                    BarcodeView.this.resultCallback.barcodeResult(result);
                    // SINGLE mode stops after one result, clearing the callback and the thread.
                    if (BarcodeView.this.decodeMode == DecodeMode.SINGLE) {
                        BarcodeView.this.stopDecoding();
                    }
                }
                return true;
            }
            // Failed frames are consumed with no report.
            if (message.what == R.id.zxing_decode_failed) {
                return true;
            }
            if (message.what == R.id.zxing_possible_result_points) {
                List<ResultPoint> resultPoints = (List) message.obj;
                if (BarcodeView.this.resultCallback != null && BarcodeView
                        .this.decodeMode != DecodeMode.NONE) {
                    BarcodeView.this.resultCallback.possibleResultPoints(resultPoints);
                }
                return true;
            }
            // Unrecognised messages return false, so the Handler's own handleMessage can process
            // them.
            return false;
        }
    };

    public BarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initialize();
    }

    private void initialize() {
        this.decoderFactory = new DefaultDecoderFactory();
        // The handler uses the callback above on the Looper of the thread that constructs the
        // view.
        this.decodeHandler = new Handler(this.decodeCallback);
    }

    public void setDecoderFactory(DecoderFactory decoderFactory) {
        // Must be called on the main thread; a running decoder thread gets a fresh decoder from
        // the new factory straight away.
        Util.validateMainThread();
        this.decoderFactory = decoderFactory;
        if (this.decoderThread != null) {
            this.decoderThread.setDecoder(this.buildDecoder());
        }
    }

    private Decoder buildDecoder() {
        // The factory is null only if setDecoderFactory was given null; in that case it falls back
        // to the default factory.
        if (this.decoderFactory == null) {
            this.decoderFactory = this.createDecoderFactory();
        }
        // The point callback goes into the hints before the decoder exists and is given the
        // decoder afterwards, since each needs the other.
        DecoderResultPointCallback resultPointCallback = new DecoderResultPointCallback();
        Map<DecodeHintType, Object> hints = new HashMap<>();
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
        Decoder decoder = this.decoderFactory.createDecoder(hints);
        resultPointCallback.setDecoder(decoder);
        return decoder;
    }

    public DecoderFactory getDecoderFactory() {
        return this.decoderFactory;
    }

    public void startContinuousDecode(BarcodeCallback callback) {
        this.decodeMode = DecodeMode.CONTINUOUS;
        this.resultCallback = callback;
        // If the preview is not active yet, previewStarted starts the thread later.
        this.startDecoderThread();
    }

    private void stopDecoding() {
        this.decodeMode = DecodeMode.NONE;
        this.resultCallback = null;
        this.stopDecoderThread();
    }

    protected DecoderFactory createDecoderFactory() {
        return new DefaultDecoderFactory();
    }

    private void startDecoderThread() {
        // Stopping first keeps at most one decoder thread alive.
        this.stopDecoderThread();
        if (this.decodeMode != DecodeMode.NONE && this.isPreviewActive()) {
            this.decoderThread = new DecoderThread(this.getCameraInstance(), this.buildDecoder(), this.decodeHandler);
            // Decoding is limited to the preview's framing rectangle.
            this.decoderThread.setCropRect(this.getPreviewFramingRect());
            this.decoderThread.start();
        }
    }

    @Override
    protected void previewStarted() {
        super.previewStarted();
        this.startDecoderThread();
    }

    private void stopDecoderThread() {
        if (this.decoderThread != null) {
            this.decoderThread.stop();
            this.decoderThread = null;
        }
    }

    @Override
    public void pause() {
        // The decoder thread is stopped before the base class pauses the camera it reads from.
        this.stopDecoderThread();
        super.pause();
    }

    private enum DecodeMode {
        NONE,
        SINGLE,
        CONTINUOUS
    }
}
