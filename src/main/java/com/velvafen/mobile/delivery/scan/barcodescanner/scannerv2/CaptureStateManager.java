package com.velvafen.mobile.delivery.scan.barcodescanner.scannerv2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Closes the scanning screen after five minutes without a decode, so that an unattended scanner
 * does not keep the camera running. open starts the count, onDecoded starts it again and close
 * stops it.
 */
final class CaptureStateManager {

    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            activity.finish();
        }
    };

    CaptureStateManager(Activity activity) {
        this.activity = activity;
    }

    void open() {
        handler.removeCallbacks(finishTask);
        handler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
    }

    void onDecoded() {
        open();
    }

    void close() {
        handler.removeCallbacks(finishTask);
    }
}
