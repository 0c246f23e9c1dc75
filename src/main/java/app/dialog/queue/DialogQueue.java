/*
 * Shows queued dialogs one at a time. enqueue turns away repeats through pendingSet, appends the
 * dialog to queue, and starts the queue when it is idle. toNext2 takes the head of the queue and
 * posts it to the main thread as a DialogShowTask. Both methods share the static queue, pendingSet
 * and isWorking fields.
 */
package app.dialog.queue;

import android.os.Handler;
import android.os.Looper;

import com.pelbeza.commons.tools.DevUtil;

import java.util.HashSet;
import java.util.LinkedList;

import app.core.client.delivery.push.LogTopics;

import org.jetbrains.annotations.NotNull;

/**
 * 单例的对话弹框队列，用于协调各种业务不产生多个对话框同时弹出
 *
 */
public final class DialogQueue {

    //弹框队列
    @NotNull
    public static final LinkedList<BaseDialog> queue = new LinkedList<>();

    //过滤列表
    @NotNull
    public static final HashSet<BaseDialog> pendingSet = new HashSet<>();

    /**
     * Set to true when a dialog is started, and cleared only when toNext2 finds the queue empty.
     */
    public static boolean isWorking;

    public static final DialogQueue INSTANCE = new DialogQueue();

    /**
     * 需要显示的弹框进入队列
     *
     * @return 该对话框是否能够进入队列
     */
    public static synchronized boolean enqueue(@NotNull BaseDialog dialog) {
        DevUtil.d(LogTopics.INSTANCE.getDialogQueueTopic(), "dialog enqueue", new Object[0]);
        // HashSet.add returns false when an equal dialog was already added, so a repeat is refused
        // and enqueue returns false.
        boolean firstAdd = pendingSet.add(dialog);
        if (!firstAdd){
            DevUtil.d(LogTopics.INSTANCE.getDialogQueueTopic(), "dialog(" + dialog.getId() + ") was filtered", new Object[0]);
            return false;
        }
        queue.offer(dialog);
        // The new dialog waits only when one is already running and others are queued. For
        // example, running with a size of 3 after the offer, it waits its turn.
        if (isWorking && queue.size() != 1){
            DevUtil.d(LogTopics.INSTANCE.getDialogQueueTopic(), "dialog queue working with size " + queue.size() + ", waiting to go next", new Object[0]);
        }else {
            isWorking = true;
            toNext2();
        }
        return true;
    }

    /**
     * 下一个
     */
    public static void toNext2() {
        DevUtil.d(LogTopics.INSTANCE.getDialogQueueTopic(), "LandDialogQueue#toNext() called", new Object[0]);
        BaseDialog dialog = queue.poll();
        if (dialog == null) {
            isWorking = false;
            DevUtil.e(LogTopics.INSTANCE.getDialogQueueTopic(), "dialog is null", new Object[0]);
            return;
        }

        DialogShowTask rn = new DialogShowTask(dialog);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(rn);
    }

}
