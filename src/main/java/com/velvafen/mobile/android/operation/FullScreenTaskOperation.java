/*
 * Queues assigned tasks and shows them one at a time in the full-screen ActivityCsideAssgin page,
 * gated by the isStartable flag. onStop reports the stop to PageMonitor through a hand-built
 * AspectJ join point and then clears the flag. onResume and reSetStartStatus set the flag again,
 * the latter optionally after 700 ms. checkFUllScreenList waits 1000 ms on the shared handler,
 * drops timed-out tasks, and launches the first remaining one only if the flag is still set and
 * the page is not already started.
 */
package com.velvafen.mobile.android.operation;

import android.app.Activity;

import com.velvafen.mobile.android.activity.task.ActivityCsideAssgin;
import com.velvafen.mobile.android.pojo.v2.TaskSystemAssign;
import com.velvafen.mobile.monitor.aspect.PageMonitor;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.DevUtil;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class FullScreenTaskOperation {

    private static JoinPoint.StaticPart onStopJoinPoint = null;
    private static FullScreenTaskOperation instance;
    /**
     * The flag starts true, so the very first check can launch a task.
     */
    boolean isStartable = true;
    List<TaskSystemAssign> fullScreenList = new ArrayList<>();

    // join point describing onStop, reported to the page monitor
    static {
        Factory factory = new Factory("FullScreenTaskOperation.java", FullScreenTaskOperation.class);
        onStopJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onStop", "com.velvafen.mobile.android.operation.FullScreenTaskOperation", "",
                "", "", "void"), 36);
    }

    private FullScreenTaskOperation() {

    }

    public static FullScreenTaskOperation getInstance() {
        if (instance == null) {
            instance = new FullScreenTaskOperation();
        }
        return instance;
    }

    public void onStop() {
        try {
            // The join point names this object as both this and target; if PageMonitor throws, the
            // flag is left unchanged and the exception is rethrown.
            JoinPoint point = Factory.makeJP(onStopJoinPoint, this, this);
            PageMonitor.aspectOf().onTraceOnStopPage(point);
            DevUtil.d("qw", " stop");
            isStartable = false;
        } catch (Throwable throwable) {
            // sneakyThrow rethrows any Throwable, checked ones included, without wrapping it.
            throw sneakyThrow(throwable);
        }
    }

    public void onResume() {
        DevUtil.d("qw", " resume");
        isStartable = true;
    }

    public void reSetStartStatus(boolean addOpacity) {
        if (addOpacity) {
            // With addOpacity set, the flag stays false for 700 ms, and a check made during that
            // window posts nothing.
            Container.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DevUtil.d("qw", " reset");
                    isStartable = true;
                }
            }, 700);
        } else {
            isStartable = true;
            DevUtil.d("qw", " reset");
        }
    }

    public void addTask(TaskSystemAssign order) {
        // Duplicates are detected with TaskSystemAssign's equals, so the same task is queued only
        // once.
        if (!fullScreenList.contains(order)) {
            fullScreenList.add(order);
        }
    }

    public void checkFUllScreenList(final Activity activity) {
        // The flag is read now and again when the runnable fires, so a stop within the 1000 ms delay
        // keeps the task queued.
        if (isStartable) {
            Container.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The list is rebuilt rather than edited in place during iteration, which
                    // would throw ConcurrentModificationException.
                    List<TaskSystemAssign> tmpList = new ArrayList<>();
                    for (TaskSystemAssign wantOrder : fullScreenList) {
                        if (!wantOrder.isTimeOut()) {//这里时间未过去，没有选择过这个弹框
                            tmpList.add(wantOrder);
                        }
                    }
                    fullScreenList = tmpList;
                    // ActivityCsideAssgin.isStart stops a second full-screen page from opening
                    // while one is already showing.
                    if (isStartable && !ActivityCsideAssgin.isStart && fullScreenList.size() > 0) {
                        TaskSystemAssign o = fullScreenList.get(0);
                        activity.startActivity(ActivityCsideAssgin.getLaunchIntent(activity, o));
                        // Only one task is launched per check; the rest stay queued until the next
                        // call.
                        fullScreenList.remove(o);
                    }
                }
            }, 1000);
        }
    }

    /**
     * T is inferred as an unchecked type at the call site, so checked exceptions escape without
     * being declared; the return type lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
