/*
 * Holds one ad-source string for WebView sessions and attaches it to tracking logs. setAdSource
 * stores a value and marks it pending. onNewWebViewOpened empties the session slot and keeps the
 * stored value only if it is pending, so a source set just before an open carries into that
 * WebView. The first getSessionAdSource call in a session consumes the stored value into
 * sessionAdSource, and later calls reuse it until the next open or destroy. The two report methods
 * read that session value and add it to the log only when it is non-empty.
 */
package app.html.cache

import app.config.ConfigKeys
import app.util3.EventParams
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.pelbeza.commons.tools.DevUtil

object WebViewAdSourceManager {
    
    private val TAG = "WebViewAdSourceManager"
    
    // 当前待使用的adSource
    @Volatile
    private var adSource: String = ""
    
    // 当前WebView缓存的adSource
    @Volatile
    private var sessionAdSource: String? = null
    
    // 标记是否有新的adSource需要在下一个WebView中使用
    @Volatile
    private var adSourcePending: Boolean = false
    
    /**
     * 检查广告追踪功能是否启用
     */
    @JvmStatic
    fun isAdTrackEnabled(): Boolean {
        // Returns the inverse of ConfigKeys.isAdTrackClosed. An exception counts as false, which
        // turns every gated method below into a no-op.
        return try {
            !ConfigKeys.isAdTrackClosed()
        } catch (e: Exception) {
            DevUtil.e(TAG, "isAdTrackEnabled error: ${e.message}")
            false
        }
    }
    
    /**
     * 设置广告来源
     */
    @JvmStatic
    fun setAdSource(source: String?) {
        try {
            if (!isAdTrackEnabled()) return
            // A null or empty source is ignored, leaving any earlier stored value and its pending
            // flag as they were.
            if (source.isNullOrEmpty()) return
            adSource = source
            adSourcePending = true
        } catch (e: Exception) {
            DevUtil.e(TAG, "setAdSource error: ${e.message}")
            // On failure both fields are reset together, so a value is never left stored without
            // its pending flag or the reverse.
            adSource = ""
            adSourcePending = false
        }
    }
    
    /**
     * 消费当前的adSource，获取后置空
     */
    @JvmStatic
    fun consumeAdSource(): String {
        return try {
            // When tracking is off this returns "" and leaves adSource untouched.
            if (!isAdTrackEnabled()) return ""
            val source = adSource
            // Clearing hands each stored value out once: after setAdSource("x"), two consume calls
            // give "x" and then "".
            adSource = ""
            source
        } catch (e: Exception) {
            DevUtil.e(TAG, "consumeAdSource error: ${e.message}")
            adSource = ""
            ""
        }
    }
    
    /**
     * 获取WebView的adSource（优先从缓存获取）
     */
    @JvmStatic
    fun getSessionAdSource(): String {
        return try {
            // Null, not empty, means "not fetched yet". If consume returns "", the slot becomes ""
            // and is never consumed again, so a source set later in the same session is ignored
            // until onNewWebViewOpened resets the slot to null.
            if (sessionAdSource == null) {
                sessionAdSource = consumeAdSource()
            }
            sessionAdSource ?: ""
        } catch (e: Exception) {
            DevUtil.e(TAG, "getSessionAdSource error: ${e.message}")
            ""
        }
    }
    
    /**
     * 当新的WebView被打开时调用
     * 重置sessionAdSource，让下一个WebView可以使用新的adSource
     */
    @JvmStatic
    fun onNewWebViewOpened() {
        try {
            if (!isAdTrackEnabled()) return
            sessionAdSource = null
            // Trace: setAdSource("x") then open keeps "x" and clears the flag; a second open with
            // no new set finds the flag false and drops "x". A value therefore reaches only the
            // first WebView opened after it was set.
            if (!adSourcePending) {
                adSource = ""
            }
            adSourcePending = false
        } catch (e: Exception) {
            DevUtil.e(TAG, "onNewWebViewOpened error: ${e.message}")
            sessionAdSource = null
            adSource = ""
            adSourcePending = false
        }
    }
    
    /**
     * 当WebView被销毁时调用，清理缓存
     */
    @JvmStatic
    fun onWebViewDestroy() {
        try {
            // clearAdSource does nothing when tracking is off, but the session slot and the
            // pending flag below are reset either way.
            clearAdSource()
            sessionAdSource = null
            adSourcePending = false
        } catch (e: Exception) {
            DevUtil.e(TAG, "onWebViewDestroy error: ${e.message}")
            adSource = ""
            sessionAdSource = null
            adSourcePending = false
        }
    }
    
    /**
     * 清理adSource
     */
    @JvmStatic
    fun clearAdSource() {
        try {
            if (!isAdTrackEnabled()) return
            adSource = ""
        } catch (e: Exception) {
            DevUtil.e(TAG, "clearAdSource error: ${e.message}")
            adSource = ""
        }
    }
    
    /**
     * 上报日志（自动携带adSource）
     */
    @JvmStatic
    fun reportTrackLog(logType: Int, url: String?) {
        try {
            if (!isAdTrackEnabled()) return
            // No log is sent for a null or empty url.
            if (url.isNullOrEmpty()) return
            
            // 获取缓存的adSource
            val sessionAdSourceValue = getSessionAdSource()
            
            // 构建参数（只上报有值的字段）
            val params = EventParams.factory.empty()
                .put("url", url)
            
            // The key is omitted rather than sent as an empty string.
            if (sessionAdSourceValue.isNotEmpty()) {
                params.put("adSource", sessionAdSourceValue)
            }
            
            AppLogSender.sendLogNew(logType, params.params)
        } catch (e: Exception) {
            DevUtil.e(TAG, "reportTrackLog error: ${e.message}")
        }
    }
    
    /**
     * 上报日志（带错误信息）
     */
    @JvmStatic
    fun reportTrackLogWithError(logType: Int, url: String?, errorCode: Int, errorMsg: String?) {
        try {
            if (!isAdTrackEnabled()) return
            if (url.isNullOrEmpty()) return
            
            // Uses the same session binding as reportTrackLog, so error and normal logs in one
            // session carry the same source.
            val sessionAdSourceValue = getSessionAdSource()
            
            val params = EventParams.factory.empty()
                .put("url", url)
                .put("errorCode", errorCode)
                .put("errorMsg", errorMsg)
            
            if (sessionAdSourceValue.isNotEmpty()) {
                params.put("adSource", sessionAdSourceValue)
            }
            
            AppLogSender.sendLogNew(logType, params.params)
        } catch (e: Exception) {
            DevUtil.e(TAG, "reportTrackLog with error error: ${e.message}")
        }
    }
}
