/*
 * Runs ID-card detection on camera frames in a worker thread. start makes a Handler on the calling
 * thread and requests one preview; each frame comes back through previewCallback, is posted to
 * that handler, and lands in a one-slot queue that holds only the newest frame. run takes each
 * frame, asks the SDK for the card border inside the finder rect, and reports it as SCAN_BORDER.
 * Once the corners line up with the finder, it calls recognize and posts SCAN_SUCCESS; otherwise
 * it requests the next frame. stopRun clears running under LOCK and queues a one-byte marker that
 * makes run return.
 */
package com.velvafen.mobile.android.utils.ocr;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import com.velvafen.mobile.android.R;
import com.pelrofen.idcardscan.sdk.IDCardScanSDK;
import com.pelrofen.idcardscan.sdk.ResultData;
import com.journeyapps.barcodescanner.camera.CameraInstance;
import com.journeyapps.barcodescanner.camera.PreviewCallback;
import com.journeyapps.barcodescanner.SourceData;
import com.pelbeza.commons.tools.FileUtil;

import java.io.File;
import java.util.concurrent.ArrayBlockingQueue;

public class OCRThread extends Thread {
    private static final String TAG = OCRThread.class.getSimpleName();
    Handler handler;

    private CameraInstance cameraInstance;
    private Handler resultHandler;
    private IDCardScanSDK mIDCardScanSDK;
    /**
     * With capacity one, addDetect discards any waiting frame, so the worker always gets the
     * latest one.
     */
    private ArrayBlockingQueue<SourceData> mPreviewQueue = new ArrayBlockingQueue<>(1);
    /**
     * The constructor replaces this with a folder under FileUtil's external storage path.
     */
    private String mImageFolder = "/sdcard/idcardscan/";

    /**
     * Read and written only under LOCK, so a frame that arrives after stopRun is not posted.
     */
    boolean running;
    final Object LOCK = new Object();
    /**
     * Counts consecutive frames in which more than two corners matched; a miss resets it to zero.
     */
    private int continue_match_time = 0;
    private Rect finderRect;

    public OCRThread(CameraInstance cameraInstance, Handler resultHandler,IDCardScanSDK idCardScanSDK,Context context) {
        this.cameraInstance = cameraInstance;
        this.resultHandler = resultHandler;
        this.mIDCardScanSDK = idCardScanSDK;
        mImageFolder = FileUtil.getExternalSdCardPath()+ File.separator+"idcardscan"+"/";
    }


    public void stopRun() {
        synchronized (LOCK) {
            running = false;
            // A one-byte frame tells the worker loop to finish
            addDetect(new SourceData(new byte[]{0},0,0,0,0));
            // Drops frames that are already posted, because addDetect would otherwise let a later
            // frame replace the stop marker in the one-slot queue.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void addDetect(SourceData detectData) {
        // Emptying a full queue first means add never throws because the queue is full.
        if(mPreviewQueue.size() == 1) {
            mPreviewQueue.clear();
        }
        mPreviewQueue.add(detectData);
    }

    private final PreviewCallback previewCallback = new PreviewCallback() {
        @Override
        public void onPreview(SourceData sourceData) {
            synchronized (LOCK) {
                if (running) { // In case we're paused, and have an outstanding message.
                    handler.obtainMessage(R.id.zxing_decode, sourceData).sendToTarget();
                }
            }
        }

        @Override
        public void onPreviewError(Exception e) {
            synchronized (LOCK) {
                if (running) { // In case we're paused, and have an outstanding message.
                    handler.obtainMessage(R.id.zxing_preview_failed).sendToTarget();
                }
            }
        }
    };

    private final Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == R.id.zxing_decode) {
                addDetect((SourceData)message.obj);
            } else if (message.what == R.id.zxing_preview_failed) {
                // After a preview error, the frame is simply requested again.
                requestNextPreview();
            }
            return true;
        }
    };

    /**
     * Compares border point 3 with the finder's top-left, point 0 with top-right, point 1 with
     * bottom-right and point 2 with bottom-left, each within 120 px on both axes. For example,
     * finder (left 30, top 525) and point 3 at (100, 600) give gaps of 70 and 75, so that corner
     * counts.
     */
    private boolean isMatch(int left, int top, int right, int bottom, int[] border) {
        boolean adjust = false;
        int matched = 0;
        if(Math.abs(left - border[6]) < 120 && Math.abs(top - border[7]) < 120) {
            matched ++;
        }
        if(Math.abs(right - border[0]) < 120 && Math.abs(top - border[1]) < 120) {
            matched ++;
        }
        if(Math.abs(right - border[2]) < 120 && Math.abs(bottom - border[3]) < 120) {
            matched ++;
        }
        if(Math.abs(left - border[4]) < 120 && Math.abs(bottom - border[5]) < 120) {
            matched ++;
        }

        // More than two means three or all four corners are within tolerance.
        if(matched > 2) {
            continue_match_time ++;
            // With a threshold of 1, the first frame that matches already returns true.
            adjust = continue_match_time >= 1;
        }
        else {
            continue_match_time = 0;
        }
        return adjust;
    }

    public void start() {
        // new Handler binds to the calling thread's Looper, so frame messages and the addDetect
        // calls they trigger run there, not on this worker.
        handler = new Handler(callback);
        // running is set before the first preview request, so the first frame is not dropped.
        synchronized (LOCK) {
            running = true;
        }
        requestNextPreview();
        super.start();
    }

    public void run() {
        SourceData preview;
        try {
            // A failure to create the image folder is only logged, and detection still runs.
            File imageFolder = new File(mImageFolder);
            if(!imageFolder.exists()) {
                imageFolder.mkdirs();
            }
        }  catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // take blocks until a frame arrives and never returns null, so the loop ends only
            // through return or an exception.
            while ((preview = mPreviewQueue.take()) != null) {
                byte[] detectData = preview.getData();
                // This is the stop marker from stopRun; real frames carry full image data.
                if(detectData.length == 1) return;
                float left;
                float top;
                float right;
                float bottom;
                left = finderRect.left;
                top = finderRect.top;
                right = finderRect.right;
                bottom = finderRect.bottom;
                // The finder rect is given in rotated image space: the view y-axis maps to the
                // image x-axis, and view x is mirrored against preview.getDataHeight(). This needs finderRect
                // to be set before the first frame.
                int[] border = mIDCardScanSDK.detectBorder(detectData,preview.getDataWidth(),preview.getDataHeight(),(int) top, preview.getDataHeight() - (int) right, (int) bottom, preview.getDataHeight() - (int) left);
                if(border != null) {
                    // Rotate the detected corner points back into view coordinates
                    for (int i = 0; i < 4; i++) {
                        // Each point (x, y) becomes (dataHeight - y, x), the reverse of the
                        // mapping used for detectBorder; with dataHeight 1080, (600, 200) becomes
                        // (880, 600).
                        int tmp = border[i * 2 + 0];
                        border[i * 2 + 0] = preview.getDataHeight() - border[i * 2 + 1];
                        border[i * 2 + 1] = tmp;
                    }

                    boolean matched = isMatch((int) left, (int) top, (int) right, (int) bottom, border);

                    // The border is sent for every frame where one is detected, matched or not, so
                    // the overlay follows the card.
                    sendBorder(border, matched);

                    if (matched) {
                        ResultData rst = mIDCardScanSDK.recognize(detectData,preview.getDataWidth(),preview.getDataHeight(),mImageFolder);
                        if(rst != null) {
                            sendScanResult(rst);
                            // After a successful result the thread ends without requesting another
                            // preview.
                            return;
                        }
                    }
                }
                else {
                    sendBorder(null, false);
                }
                // One preview request per processed frame keeps the camera in step with the
                // worker.
                requestNextPreview();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (resultHandler != null) {
                // Any exception, including an interrupted take, ends the thread after sending
                // SCAN_FAIL.
                resultHandler.sendEmptyMessage(OCRThread.SCAN_FAIL);
            }
        }
    }

    private void sendScanResult(ResultData rst) {
        if(rst != null && resultHandler != null) {
            Message msg = new Message();
            msg.what = OCRThread.SCAN_SUCCESS;
            msg.obj =rst;
            resultHandler.sendMessage(msg);
        }
    }

    private void sendBorder(int[] border, boolean matched) {
        if(resultHandler != null) {
            Message msg = new Message();
            msg.what = OCRThread.SCAN_BORDER;
            msg.obj = border;
            // arg1 carries the match flag as 1 or 0; obj is null when no border was found.
            msg.arg1 = matched ? 1 : 0;
            resultHandler.sendMessage(msg);
        }
    }

    final void requestNextPreview() {
        if (cameraInstance != null) {
            if (cameraInstance.isOpen()) {
                cameraInstance.requestPreview(previewCallback);
            }
        }
    }

    public void setFinderRect(Rect finderRect) {
        this.finderRect = finderRect;
    }

    public static final int SCAN_SUCCESS = 1;
    public static final int SCAN_FAIL = 2;
    public static final int SCAN_BORDER = 3;                //收到扫描框的区域
}
