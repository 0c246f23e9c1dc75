package com.velvafen.liblog.base.lifecircle

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Tracks activities in creation order, so the last element is the most recently created one still
 * alive; the stack only shrinks on destroy or an explicit finish.
 */
class CustomActivityLifecycle(private var simplePageLifecycle: SimplePageLifecycle): Application.ActivityLifecycleCallbacks {

    val activityStack: MutableList<Activity> = ArrayList()

    /**
     * Matches the exact runtime class, so subclasses of clazz are not finished; removal goes
     * through the iterator to avoid concurrent modification.
     */
    fun <T> finishActivity(clazz: Class<T>) {
        val iterator = activityStack.iterator()
        while (iterator.hasNext()) {
            val activity = iterator.next()
            if (clazz == activity.javaClass) {
                activity.finish()
                iterator.remove()
            }
        }
    }

    /**
     * The stack is cleared right after finishing, so the later destroy callbacks find nothing left
     * to remove.
     */
    fun finishAllActivity() {
        val size = activityStack.size
        for (i in 0 until size) {
            activityStack[i].finish()
        }
        activityStack.clear()
    }

    /**
     * Null when no activity is tracked.
     */
    val topContext: Activity?
        get() {
            var activity: Activity? = null
            if (activityStack.size > 0) {
                activity = activityStack[activityStack.size - 1]
            }
            return activity
        }
    fun <T> isActivityInStack(clazz: Class<T>): Boolean {
        for (activity: Activity in activityStack) {
            if (clazz == activity.javaClass) {
                return true
            }
        }
        return false
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activityStack.add(activity)
        simplePageLifecycle.onPageCreate(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        activityStack.remove(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        // The top flag compares against the newest created activity, not the last resumed one, so
        // it can be false when returning to an older screen.
        simplePageLifecycle.onPageResumed(activity, activity == topContext)
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }
}
