/*
 * Hooks that let the caller take over page naming and PV sending. When one is configured,
 * JDLogManager's lifecycle listener uses it instead of automatic naming and its own PV upload.
 */
package com.velvafen.liblog.jd

import android.app.Activity
import com.velvafen.liblog.base.entity.PageNameWrapper

// 提供给调用端设置页面的名字的接口
interface PVCollectInterface {

    // 页面创建或恢复时回调，返回当前页面的名字信息
    fun setPageName(curPageName : String?, prePageName : String?,
                    activity: Activity?, isCreate : Boolean)
        : PageNameWrapper

    /**
     * Called on every resume in place of the built-in PV, with the names already refreshed.
     */
    fun sendPvLogWhenResume(curPageName : String?, prePageName : String?,
                            activity: Activity?)

}
