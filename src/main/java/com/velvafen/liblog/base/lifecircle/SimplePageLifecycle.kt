package com.velvafen.liblog.base.lifecircle

import android.app.Activity

/**
 * Callback for page events.
 */
interface SimplePageLifecycle {

    /**
     * 页面创建时
     * @param activity 页面
     */
    fun onPageCreate(activity: Activity)

    /**
     * 页面可交互时
     * @param activity 页面
     */
    fun onPageResumed(activity: Activity, isTopPage: Boolean)
}
