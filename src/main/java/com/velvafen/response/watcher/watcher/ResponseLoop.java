/*
 * Drives periodic uploads with a Handler on its own HandlerThread. Each delayed message hands
 * ResponseHelper.saveAndUpload to a separate single-thread executor and then posts the next
 * message after ResponseConfig.TRAVEL_TIME seconds. init must run before startResponseLoop, which
 * otherwise does nothing. stopResponseLoop ends the chain at the next message.
 */
package com.velvafen.response.watcher.watcher;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.velvafen.response.watcher.util.ResponseWatchDebug;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ResponseLoop {

    private static final String TAG = "ResponseLoop";
    private HandlerThread mHandlerThread;
    private static final int Response_WHAT = 1;
    private Handler responseHandler;
    private SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private static boolean isStopResponseLoop = false;
    private static ResponseLoop instance;
    /**
     * Uploads run here rather than on the handler thread, so a slow network call does not delay
     * the next scheduled message.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    public static ResponseLoop getInstance() {
        if (null == instance) {
            instance = new ResponseLoop();
        }
        return instance;
    }

    public void init() {
        try {
            ResponseWatchDebug.d("whh", "ResponseLoop init");
            if (null == mHandlerThread) {
                mHandlerThread = new HandlerThread("ResponseLoop");
            }
            mHandlerThread.start();
            responseHandler = new Handler(mHandlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    try {
                        super.handleMessage(msg);
                        // The stop flag is static and nothing here clears it, so once it is set
                        // every later message is dropped without rescheduling.
                        if (isStopResponseLoop) {
                            //已停止 跳出循环
                            return;
                        }
                        if (Response_WHAT == msg.what) {
                            ResponseWatchDebug.d("whh", "ResponseLoop 执行了 at " + sim.format(System.currentTimeMillis()));
                            executor.execute(() -> {
                                ResponseHelper.getInstance().saveAndUpload();
                            });
                            // Rescheduling right after queuing the upload measures the interval
                            // from message to message, not from the end of each upload.
                            startResponseLoop();
                        }
                    } catch (Exception e) {
                        ResponseWatchDebug.d("ResponseLoop", "handleMessage Exception " + e.getMessage());
                    }
                }
            };
        } catch (Exception e) {
            ResponseWatchDebug.d("ResponseLoop", "init Exception " + e.getMessage());
        }
    }

    /**
     * 处理循环
     */
    public void startResponseLoop() {
        ResponseWatchDebug.d("whh", "ResponseLoop startResponseLoop");
        if (null == mHandlerThread || null == responseHandler) return;
        ResponseWatchDebug.d("whh", "ResponseLoop real startResponseLoop");
        // With the default TRAVEL_TIME of 60 the delay is 60000 ms. Each call posts its own
        // message, so calling this again while a message is pending starts a second repeating
        // chain.
        responseHandler.sendEmptyMessageDelayed(Response_WHAT, ResponseConfig.TRAVEL_TIME * 1000);
    }

    public void stopResponseLoop() {
        //停止循环
        isStopResponseLoop = true;
        ResponseWatchDebug.d("whh", "stopResponseLoop ok");
    }
}
