/*
 * Shows custom heads-up notification views stacked at the top of an activity through one
 * process-wide instance. show keeps a weak reference to the activity, registers the manager as a
 * lifecycle observer the first time it sees that activity's identity hash, and then posts the
 * display work to the main thread. That work adds the shared FrameLayout container to the activity
 * content, padded by the status bar height, inside the branch guarded by isShowing. It then adds
 * the view and schedules an automatic slideOut. Each view's disappear listener removes the view
 * and detaches the container once it is empty, and ON_DESTROY of the tracked activity clears every
 * view and listener. The container, the flags and both handlers are shared across all activities.
 */
package com.velvafen.mobile.delivery.view.notification

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.pelbeza.commons.tools.DevUtil
import com.velvafen.mobile.delivery.widget.notification.jumpLinkListener
import com.velvafen.mobile.delivery.widget.notification.DisappearListener as OnDisappearListener
import app.util3.StatusBarUtil
import app.util3.AppContextHolder
import java.lang.ref.WeakReference

class CustomHeadUpNotificationManager private constructor(context: Context) : LifecycleEventObserver {

    // 容器视图，用于存放显示通知内容
    private var container = FrameLayout(context)
    // 标记当前是否正在显示通知
    private var isShowing = false
    // 最大显示数量
    private var maxCount: Int = Int.MAX_VALUE
    /**
     * Delay in milliseconds before scheduleAutoDismiss calls slideOut; for example, 3000 means 3
     * seconds.
     */
    private var displayDuration: Long = 3000L
    /**
     * Held weakly so the singleton does not keep a destroyed activity alive. Each show call
     * replaces it, so only the last activity is tracked.
     */
    private var context: WeakReference<Activity>? = null
    /**
     * Identity hashes of activities that already have the observer, used so it is never added
     * twice.
     */
    private val ids = mutableSetOf<Int>()

    /**
     * Full width, and only as tall as the stacked notifications.
     */
    private var layoutParams = FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )

    /**
     * Carries the auto-dismiss timers, while mHandler2 carries the queued show work. release and
     * removeFromActivity clear both.
     */
    private var postTask = Handler(Looper.getMainLooper())
    private var mHandler2 = Handler(Looper.getMainLooper())

    // 生命周期观察者，用于自动释放资源
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_DESTROY -> {
                // Only the destruction of the most recently shown activity tears the container
                // down; any other destroyed activity just unregisters.
                if (context?.get() === source) {
                    // Listeners are cleared before removeAllViews so that removing the views does
                    // not run their onDisappear callbacks. The cast relies on every child having
                    // been added by show.
                    for (i in 0 until container.childCount) {
                        val v = container.getChildAt(i)
                        (v as jumpLinkListener).setOnDisappearListener(null)
                    }
                    container.removeAllViews()
                    if (container.childCount == 0) {
                        if (source is Activity) {
                            removeFromActivity(source)
                        }
                        isShowing = false
                    }
                }
                source.lifecycle.removeObserver(this)
                // The cast expects sources registered through show, which are activities. Dropping
                // the id lets a later show register the observer again.
                ids.removeAll { id -> id == activityId(source as Activity) }
            }
            else -> {}
        }
    }

    /**
     * 通过上下文注册生命周期监听，用于自动释放资源
     * @param ctx 上下文环境
     */
    fun registerLifecycle(ctx: Context) {
        if (ctx is LifecycleOwner) {
            val observer = this
            ctx.lifecycle.addObserver(observer)
        }
    }

    /**
     * 显示通知的方法，主要逻辑在主线程中执行
     * @param activity 当前Activity实例
     * @param e 要显示的自定义头部通知View
     */
    @SuppressLint("StringCharacterDetector")
    fun show(activity: Activity, e: jumpLinkListener) {
        context = WeakReference(activity)
//        未监听则监听，避免重复
        if (!containsActivity(activity)) {
            registerLifecycle(activity)
            ids.add(activityId(activity))
        }

        // View work runs on the main thread whatever thread calls show. The activity is read again
        // inside the task because release may have cleared it first.
        mHandler2.post {
            try {
                val ac = context?.get() ?: return@post
                // 若当前显示数量达到最大值，则移除最早添加的视图
                if (container.childCount == maxCount) {
                    container.removeViewAt(0)
                }
                if (!isShowing) {
                    // 计算状态栏高度并设置到容器内边距
                    val statusBarHeight = StatusBarUtil.getStatusBarHeight(ac)
                    container.setPadding(0, statusBarHeight, 0, 0)

                    (container.parent as? ViewGroup)?.removeView(container)
                    if (ac is AppCompatActivity) {
                        // AppCompat activities route their content views through the delegate.
                        ac.delegate.addContentView(container, layoutParams)
                    } else {
                        ac.window.addContentView(container, layoutParams)
                    }
                }
                container.addView(e as View)
                e.setOnDisappearListener(object : OnDisappearListener {
                    override fun onDisappear() {
                        container.removeView(e as View)
                        // 检查容器中是否还有其他视图，若无则移除容器
                        if (container.childCount == 0) {
                            // Detaching also cancels every pending timer and queued show task, not
                            // just the ones for this view.
                            removeFromActivity(ac)
                            isShowing = false
                        }
                    }
                })
                // 启动自动消失计时器
                scheduleAutoDismiss(e)
            } catch (e: Exception) {
                // Failures while showing are only logged; the notification is simply not
                // displayed.
                DevUtil.d("jdoe", e.toString())
            }
        }
    }

    /**
     * 释放资源的方法，移除所有Handler回调并清空Activity引用
     */
    fun release() {
        postTask.removeCallbacksAndMessages(null)
        mHandler2.removeCallbacksAndMessages(null)
        context?.clear()
        context = null
        ids.clear()
    }

    /**
     * 安排自动消失计时器
     * @param e 要控制消失的自定义头部通知View
     */
    private fun scheduleAutoDismiss(e: jumpLinkListener) {
        postTask.postDelayed({
            // slideOut is skipped only when the container is completely empty, not when this
            // particular view has already been removed.
            if(container.childCount > 0) {
                e.slideOut()
            }
        }, displayDuration)
    }

    fun activityId(activity: Activity) : Int {
        // Activities are told apart by instance identity rather than by equals.
        return System.identityHashCode(activity)
    }

    private fun containsActivity(activity: Activity) : Boolean{
        DevUtil.d("jdoe", "ac: $activity ${activityId(activity)}")
        return ids.any { it == activityId(activity) }
    }

    companion object {
        // 单例实例
        @Volatile
        private var INSTANCE: CustomHeadUpNotificationManager? = null

        /**
         * 获取单例实例的方法，采用双重检查锁定实现线程安全
         * @return CustomHeadUpNotificationManager实例
         */
        fun getInstance(): CustomHeadUpNotificationManager {
            // Double-checked locking on the @Volatile field creates at most one instance; the
            // application context is used only to build the container.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: CustomHeadUpNotificationManager(AppContextHolder.getContext().applicationContext).also {
                    INSTANCE = it
                }
            }
        }
    }

    /**
     * 从Activity中移除容器视图
     * @param activity 当前Activity实例
     */
    private fun removeFromActivity(activity: Activity?) {
        // A null activity is ignored, so any pending callbacks stay queued.
        if (activity == null) return
        try {
            if (activity is AppCompatActivity) {
                // 若是AppCompatActivity，通过delegate查找并移除容器
                activity.delegate.findViewById<ViewGroup>(android.R.id.content)
                    ?.removeView(container)
            } else {
                // 否则直接在窗口内容中查找并移除容器
                activity.findViewById<ViewGroup>(android.R.id.content)
                    ?.removeView(container)
            }
            // Cancels all queued show tasks and auto-dismiss timers once the container is
            // detached.
            postTask.removeCallbacksAndMessages(null)
            mHandler2.removeCallbacksAndMessages(null)
        } catch (ignored: Exception) {
        }
    }

}
