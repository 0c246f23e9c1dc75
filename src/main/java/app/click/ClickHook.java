/*
 * Wraps the click listener already set on each view of a hierarchy in a proxy that drops clicks
 * arriving too soon after the last click it let through. hookAsync posts a walk to the main
 * thread, hookViewTree recurses through ViewGroups, and hookClickListener uses reflection on
 * View's ListenerInfo to read mOnClickListener and swap in an OnClickListener proxy. The
 * reflective Method and Field are looked up once and then shared through static fields by every
 * later call. Each proxy keeps its own last-click time, so throttling is per view rather than
 * global. A lazily built thread pool is also offered through getExecutor.
 */
package app.click;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.velvafen.mobile.delivery.common.DadaApplication;
import com.pelbeza.commons.tools.DevUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.concurrent.Executor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.core.click.ClickGuard;

/**
 * Every member is static, so the cached reflection handles and the executor are shared
 * process-wide.
 */
public class ClickHook {

    /**
     * Filled on the first hookClickListener call and reused afterwards, so the lookup and
     * setAccessible run only once.
     */
    public static Method getListenerInfoMethod;
    /**
     * Also resolved lazily on first use; it is read and written on the ListenerInfo object, not on
     * the View.
     */
    public static Field mOnClickListenerField;

    /**
     * Depth first, hooking a group before its children, so every view in the subtree gets the same
     * treatment; errors are printed instead of being thrown to the caller.
     */
    public static void hookViewTree(View view) {
        try {
            if (view instanceof ViewGroup) {
                hookClickListener(view);
                // The count is read once, so children added while the loop runs are not visited.
                int childCount = ((ViewGroup) view).getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = ((ViewGroup) view).getChildAt(i);
                    hookViewTree(childAt);
                }
            } else {
                hookClickListener(view);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static Executor executor;

    /**
     * Double-checked creation under the class lock, so concurrent first callers end up sharing one
     * pool.
     */
    public static Executor getExecutor() {
        if (executor == null) {
            synchronized (ClickHook.class) {
                if (executor == null) {
                    // One core thread, up to eight, zero keep-alive; the SynchronousQueue holds no
                    // tasks, so each submit needs a free or new thread, and once eight are busy
                    // DiscardPolicy drops the task silently.
                    executor = new ThreadPoolExecutor(1, 8, 0,
                            TimeUnit.SECONDS,
                            new SynchronousQueue<Runnable>(), new ThreadPoolExecutor.DiscardPolicy());
                }
            }
        }
        return executor;
    }

    /**
     * A null view returns at once; any reflection failure is printed and leaves the view's
     * listener as it was.
     */
    public static void hookClickListener(View view) {
        if (view == null) {
            return;
        }
        try {
            if (getListenerInfoMethod == null) {
                getListenerInfoMethod = View.class.getDeclaredMethod("getListenerInfo");
                getListenerInfoMethod.setAccessible(true);
            }
            Object listenerInfo = getListenerInfoMethod.invoke(view);

            if (mOnClickListenerField == null) {
                Class<?> infoClass = Class.forName("android.view.View$ListenerInfo");
                mOnClickListenerField = infoClass.getDeclaredField("mOnClickListener");
                mOnClickListenerField.setAccessible(true);
            }
            // 未设置 OnClickListener 无需处理
            View.OnClickListener originalListener = (View.OnClickListener) mOnClickListenerField.get(listenerInfo);
            if (originalListener != null) {
                // The proxy is written back into the same ListenerInfo, so later clicks on this
                // view reach the original only through the proxy's checks.
                OnClickListener proxyListener = new OnClickListener(originalListener);
                mOnClickListenerField.set(listenerInfo, proxyListener);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Skips work when re-click checks are off or the interval is not positive. The tree walk is
     * posted to the main thread.
     */
    public static void hookAsync(View view) {
        if (ClickUtils.isReclickDisabled()) {
            return;
        }
        if (DadaApplication.lastResumeTime <= 0) {
            return;
        }
        // Posting to the main looper makes the walk and the listener swap run on the UI thread
        // even when hookAsync is called from another thread, and only after work already queued
        // there.
        new Handler(Looper.getMainLooper()).post(() -> hookViewTree(view));
    }

    /**
     * Holds the original listener; lastClickTime starts at 0, so for the first click the gap is
     * the full current epoch time and the click passes.
     */
    public static class OnClickListener implements View.OnClickListener {
        public final View.OnClickListener delegate;
        public long lastClickTime = 0L;

        private OnClickListener(View.OnClickListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onClick(View view) {
            // This check runs before the time check, and a click rejected here does not update
            // lastClickTime.
            if (ClickGuard.isDebounced(view)) {
                return;
            }

            long nowTime = Calendar.getInstance().getTimeInMillis();
            DevUtil.d("OnClickListenerProxy", "nowTime=" + nowTime + ",mLastClickTime=" + lastClickTime + ",hookViewClickTimeInterval=" + DadaApplication.lastResumeTime);
            // Example with an interval of 500: after an accepted click at 10_000, a click at
            // 10_400 gives 400, which is not above 500, so it is dropped and 10_000 stays; a click
            // at 10_600 gives 600, passes and becomes the new last time. A gap equal to the
            // interval is dropped.
            if (nowTime - lastClickTime > DadaApplication.lastResumeTime) {
                lastClickTime = nowTime;
                if (delegate != null) {
                    delegate.onClick(view);
                }
            } else {
                // 短时间内重复点击忽略
            }
        }
    }

}
