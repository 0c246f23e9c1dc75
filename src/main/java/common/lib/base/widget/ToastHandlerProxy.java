package common.lib.base.widget;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

/**
 * Stands in for a toast's internal handler below Android 8.0: messages go to the wrapped handler,
 * and a window token that went stale before the toast showed no longer crashes the app.
 */
public class ToastHandlerProxy extends Handler {

    private final Handler impl;

    public ToastHandlerProxy(Handler impl) {
        super(impl.getLooper());
        this.impl = impl;
    }

    @Override
    public void dispatchMessage(Message msg) {
        try {
            super.dispatchMessage(msg);
        } catch (WindowManager.BadTokenException e) {
            // The activity behind the toast is gone; the toast is dropped.
        }
    }

    @Override
    public void handleMessage(Message msg) {
        impl.handleMessage(msg);
    }
}
