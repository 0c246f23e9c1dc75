/*
 * Runs Runnables one at a time, in send order, on a single background HandlerThread started when
 * the shared instance is created. post tags each Runnable with a what code, so cancelMessages can
 * drop the queued ones with that code.
 */
package printer.worker;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public class WorkerHandler {

    public static WorkerHandler getInstance() {
        return SharedHolder.get();
    }

    /**
     * Removes only messages not yet handled; a Runnable that is already running is not
     * interrupted.
     */
    public void cancelMessages(int what) {
        handler.removeMessages(what);
    }

    public void post(int what, Runnable action) {
        Message msg = handler.obtainMessage();
        msg.obj = action;
        msg.what = what;
        handler.sendMessage(msg);
    }

    private static class SharedHolder {
        private static WorkerHandler instance = new WorkerHandler();

        public static WorkerHandler get() {
            return instance;
        }
    }


    private HandlerThread thread;
    private Handler handler;

    private WorkerHandler() {
        thread = new HandlerThread("btPrinter");
        thread.start();

        // 消息携带的Runnable在后台线程执行
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int what = msg.what;
                Runnable action = (Runnable) msg.obj;
                action.run();
            }
        };
    }

}
