package com.velvafen.app.access.watcher;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.velvafen.app.access.util.ResponseWatchDebug;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the buffered records every ResponseConfig.TRAVEL_TIME seconds from a background
 * HandlerThread.
 */
public class ResponseLoop {

  private static final String TAG = "ResponseLoop";
  private static final int Response_WHAT = 1;
  private static ResponseLoop instance;
  private static boolean isStopResponseLoop;
  private Handler responseHandler;
  private HandlerThread mHandlerThread;
  private SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
  private ExecutorService executor = Executors.newSingleThreadExecutor();

  public static ResponseLoop getInstance() {
    if (instance == null) {
      instance = new ResponseLoop();
    }
    return instance;
  }

  /**
   * Must run before startResponseLoop, which does nothing while the handler is null.
   */
  public void init() {
    try {
      ResponseWatchDebug.d("whh", "ResponseLoop init");
      if (mHandlerThread == null) {
        mHandlerThread = new HandlerThread("ResponseLoop");
      }
      // HandlerThread.start throws if the thread has already been started, so calling init a
      // second time reaches the catch below.
      mHandlerThread.start();
      responseHandler= new Handler(mHandlerThread.getLooper()) {
        @Override
        public void handleMessage(Message msg) {
          try {
            super.handleMessage(msg);
            // After a stop, the message that is already queued returns here without rescheduling,
            // which ends the cycle.
            if (isStopResponseLoop) {
              return;
            }
            if (Response_WHAT == msg.what) {
              ResponseWatchDebug.d(TAG, "ResponseLoop 执行了 at "
                  + sim.format(System.currentTimeMillis()));
              // The upload runs on a separate executor so the handler thread can reschedule itself
              // without waiting for the network.
              executor.execute(() -> ResponseHelper.getInstance().saveAndUpload());
              // For example, TRAVEL_TIME 60 gives a delay of 60000 ms.
              responseHandler.sendEmptyMessageDelayed(Response_WHAT,
                  ResponseConfig.TRAVEL_TIME * 1000);
            }
          } catch (Exception e) {
            ResponseWatchDebug.d(TAG, "handleMessage Exception " + e.getMessage());
          }
        }
      };
    } catch (Exception e) {
      ResponseWatchDebug.d(TAG, "init Exception " + e.getMessage());
    }
  }

  public void startResponseLoop() {
    ResponseWatchDebug.d("whh", "ResponseLoop startResponseLoop");
    if (mHandlerThread == null || responseHandler == null) {
      return;
    }
    ResponseWatchDebug.d("whh", "ResponseLoop real startResponseLoop");
    isStopResponseLoop = false;
    // Each start posts another message without clearing the one already queued, so calling start
    // twice without a stop between runs two cycles.
    responseHandler.sendEmptyMessage(Response_WHAT);
  }

  public void stopResponseLoop() {
    // This only sets a flag; the loop stops the next time the pending message is handled.
    isStopResponseLoop = true;
    ResponseWatchDebug.d(TAG, "stopResponseLoop ok");
  }
}
