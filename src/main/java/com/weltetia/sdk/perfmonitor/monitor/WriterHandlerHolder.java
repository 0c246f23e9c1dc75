/*
 * Starts one background HandlerThread when the class loads and exposes a Handler on its looper.
 * Everything posted through getWriterHandler therefore runs in order on that single thread.
 */
package com.weltetia.sdk.perfmonitor.monitor;

import android.os.Handler;
import android.os.HandlerThread;

public final class WriterHandlerHolder {
    private static WriterThread writerHolder = new WriterThread("writer");

    public static class WriterThread {
        private Handler handler = null;

        public WriterThread(String str) {
            HandlerThread handlerThread = new HandlerThread("JDPerfm-" + str);
            // The thread must be started before getLooper, which has no looper to return for a
            // thread that is not alive.
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }

        public Handler getHandler() {
            return handler;
        }
    }

    public static Handler getWriterHandler() {
        return writerHolder.getHandler();
    }
}
