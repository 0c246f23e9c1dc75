/*
 * A hook that, when passed to CollectController.init, replaces the SDK's automatic page naming and
 * page-view sending.
 */
package com.velvafen.liblog.business.collect

import android.app.Activity

import com.velvafen.liblog.base.entity.PageNameWrapper

/**
 * description：
 * <p>
 *     = null:  使用SDK的方式设置页面路由、
 *     != null： 用户自定义实现设置路由、并手动发送Pv。
 * <p>
 */
interface CustomAutoSendPvInterface {


    /**
     * 使用自定义的方式设置当前页面和前一页面名称
     */
    fun setPageName(curPageName: String?, refPageName: String?, activity: Activity, isCreate: Boolean): PageNameWrapper

    /**
     * Called on every activity resume in place of the SDK's own page-view log.
     */
    fun sendPvLogWhenResume(curPageName: String?, refPageName: String?, activity: Activity?)

}
