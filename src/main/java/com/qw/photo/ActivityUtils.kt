package com.qw.photo

import android.app.Activity

object ActivityUtils {

    /**
     * An activity is alive while it is neither finishing nor destroyed.
     */
    fun isAlive(activity: Activity?): Boolean {
        return activity != null && !activity.isFinishing && !activity.isDestroyed
    }
}
