package com.velvafen.mobile.delivery.scan.ocr;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import com.journeyapps.barcodescanner.SourceData;
import com.journeyapps.barcodescanner.camera.CameraInstance;
import com.journeyapps.barcodescanner.camera.PreviewCallback;
import com.pelrofen.idcardscan.sdk.IDCardScanSDK;
import com.pelrofen.idcardscan.sdk.ResultData;

import java.io.File;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * Takes the camera's preview frames one at a time and hands each to the ID-card SDK: the card's
 * border found in the finder is reported (SCAN_BORDER), and once it matches the finder the card is
 * read; a read card ends the scan (SCAN_SUCCESS).
 */
public class OcrScanThread extends Thread {
    public static final int SCAN_SUCCESS = 1;
    public static final int SCAN_BORDER = 3;
    private static final int MSG_DECODE = 101;
    private static final int MSG_PREVIEW_FAILED = 102;

    private final CameraInstance cameraInstance;
    private final Handler resultHandler;
    private final IDCardScanSDK idCardScanSDK;
    private final String imageFolder;
    private final ArrayBlockingQueue<SourceData> previewQueue = new ArrayBlockingQueue<>(1);
    private final Object lock = new Object();
    private Handler handler;
    private boolean running;
    private Rect finderRect;

    public OcrScanThread(CameraInstance cameraInstance, Handler resultHandler, IDCardScanSDK idCardScanSDK, Context context) {
        this.cameraInstance = cameraInstance;
        this.resultHandler = resultHandler;
        this.idCardScanSDK = idCardScanSDK;
        this.imageFolder = new File(context.getExternalFilesDir(null), "idcardscan").getPath() + File.separator;
    }

    private final PreviewCallback previewCallback = new PreviewCallback() {
        @Override
        public void onPreview(SourceData sourceData) {
            synchronized (lock) {
                if (running) {
                    handler.obtainMessage(MSG_DECODE, sourceData).sendToTarget();
                }
            }
        }

        @Override
        public void onPreviewError(Exception e) {
            synchronized (lock) {
                if (running) {
                    handler.obtainMessage(MSG_PREVIEW_FAILED).sendToTarget();
                }
            }
        }
    };

    private void addDetect(SourceData data) {
        previewQueue.clear();
        previewQueue.add(data);
    }

    public void setFinderRect(Rect finderRect) {
        this.finderRect = finderRect;
    }

    @Override
    public synchronized void start() {
        handler = new Handler(message -> {
            if (message.what == MSG_DECODE) {
                addDetect((SourceData) message.obj);
            } else if (message.what == MSG_PREVIEW_FAILED) {
                requestNextPreview();
            }
            return true;
        });
        running = true;
        requestNextPreview();
        super.start();
    }

    public void stopScan() {
        synchronized (lock) {
            running = false;
            addDetect(new SourceData(new byte[]{0}, 0, 0, 0, 0));
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void run() {
        new File(imageFolder).mkdirs();
        try {
            SourceData preview;
            while ((preview = previewQueue.take()) != null) {
                byte[] data = preview.getData();
                if (data.length == 1) {
                    return;
                }
                int width = preview.getDataWidth();
                int height = preview.getDataHeight();
                Rect finder = finderRect == null ? new Rect(0, 0, height, width) : finderRect;
                int[] border = idCardScanSDK.detectBorder(data, width, height, finder.top, height - finder.right, finder.bottom, height - finder.left);
                boolean matched = false;
                if (border != null) {
                    for (int i = 0; i < 4; i++) {
                        int tmp = border[i * 2];
                        border[i * 2] = height - border[i * 2 + 1];
                        border[i * 2 + 1] = tmp;
                    }
                    matched = isMatch(finder, border);
                }
                send(SCAN_BORDER, border, matched);
                if (matched) {
                    ResultData result = idCardScanSDK.recognize(data, width, height, imageFolder);
                    if (result != null) {
                        send(SCAN_SUCCESS, result, true);
                        return;
                    }
                }
                requestNextPreview();
            }
        } catch (InterruptedException e) {
            // the scan ends with its thread
        }
    }

    /** The border matches when at least three of its corners lie within 120 px of the finder's. */
    private boolean isMatch(Rect finder, int[] border) {
        int matched = 0;
        if (Math.abs(finder.left - border[6]) < 120 && Math.abs(finder.top - border[7]) < 120) matched++;
        if (Math.abs(finder.right - border[0]) < 120 && Math.abs(finder.top - border[1]) < 120) matched++;
        if (Math.abs(finder.right - border[2]) < 120 && Math.abs(finder.bottom - border[3]) < 120) matched++;
        if (Math.abs(finder.left - border[4]) < 120 && Math.abs(finder.bottom - border[5]) < 120) matched++;
        return matched > 2;
    }

    private void send(int what, Object obj, boolean matched) {
        if (resultHandler != null) {
            Message msg = resultHandler.obtainMessage(what, obj);
            msg.arg1 = matched ? 1 : 0;
            resultHandler.sendMessage(msg);
        }
    }

    private void requestNextPreview() {
        if (cameraInstance != null && cameraInstance.isOpen()) {
            cameraInstance.requestPreview(previewCallback);
        }
    }
}
