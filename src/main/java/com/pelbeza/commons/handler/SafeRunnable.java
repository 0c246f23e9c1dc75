/*
 * Wraps a Runnable so it runs only while a ContainerState reports READY, or, with no state given,
 * runs it and prints any exception instead of throwing.
 */
package com.pelbeza.commons.handler;

import com.pelbeza.commons.saferunnable.ContainerState;

/**
 * 安全的Runnable类. 避免在Handler回调时组件已销毁造成崩溃
 */

public class SafeRunnable implements Runnable {

    private Runnable runnable;
    private ContainerState containerState;

    public SafeRunnable(Runnable runnable) {
        this(runnable, null);
    }

    public SafeRunnable(Runnable runnable, ContainerState containerState) {
        this.runnable = runnable;
        this.containerState = containerState;
    }

    @Override
    public void run() {
        // In the READY branch exceptions are not caught and reach the caller.
        if (containerState != null) {
            if (containerState.state() == ContainerState.State.READY)
                runnable.run();
        } else {
            try {
                runnable.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
