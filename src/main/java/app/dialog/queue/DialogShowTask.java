/*
 * Shows one dialog on the thread that runs it. If show throws, the error is logged and DialogQueue
 * moves on to the next dialog, so one failure does not stall the queue.
 */
package app.dialog.queue;

import com.pelbeza.commons.tools.DevUtil;

import app.core.client.delivery.push.LogTopics;

/**
 * 在主线程显示弹框，出错时继续显示队列中的下一个
 *
 */
public final class DialogShowTask implements Runnable {

    public final BaseDialog dialog;

    public DialogShowTask(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        try {
            DevUtil.d(LogTopics.INSTANCE.getDialogQueueTopic(), "dialog should show", new Object[0]);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            DevUtil.e(LogTopics.INSTANCE.getDialogQueueTopic(), "dialog exception", e);
            DialogQueue.INSTANCE.toNext2();
        }
    }
}
