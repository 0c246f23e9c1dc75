/*
 * Wraps a Handler.Callback so a message reaches it only while a ContainerState reports READY, or,
 * with no state given, with its exceptions caught and printed.
 */
package com.pelbeza.commons.handler;

import com.pelbeza.commons.saferunnable.ContainerState;

import android.os.Handler;
import android.os.Message;

/**
 * 安全的Handler callback类. 避免在Handler回调时组件已销毁造成崩溃
 */

public class SafeCallback implements Handler.Callback {

    private Handler.Callback callback;
    private ContainerState containerState;

    public SafeCallback(Handler.Callback callback, ContainerState containerState) {
        this.callback = callback;
        this.containerState = containerState;
    }

    public SafeCallback(Handler.Callback callback) {
        this(callback, null);
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean rv = false;
        // When not READY the message is reported as handled, so the Handler skips its own
        // handleMessage; without a state, a thrown exception leaves false and that fallback runs.
        if (containerState != null) {
            if (containerState.state() == ContainerState.State.READY) {
                rv = callback.handleMessage(msg);
            } else
                rv = true;
        } else if (callback != null) {
            try {
                rv = callback.handleMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rv;
    }


}
