/*
 * Tracks whether each gesture starts over a descendant whose class is listed in
 * interceptorClassView. On ACTION_DOWN the touch is turned into window coordinates and the view
 * tree is searched. A hit sets the flag and, when the config switch is on, asks the parent not to
 * intercept. ACTION_UP or ACTION_CANCEL releases that request and clears the flag, and every event
 * still goes on to SmartRefreshLayout.
 */
package com.velvafen.mobile.resident.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.core.view.children
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import app.config.ConfigKeys

class ResidentSmartRefreshLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) :
        SmartRefreshLayout(context, attrs, defStyleAttr) {

    /**
     * Compared by exact class, so subclasses of a listed class do not match; null or empty skips
     * the search.
     */
    var interceptorClassView: List<Class<*>>? = null

    /** True while the current gesture began inside an interceptor view. */
    private var V = false

    /**
     * Read from config on each access, so down and up may see different values.
     */
    private val mapTouchFixEnabled: Boolean
        get() = ConfigKeys.isResidentCardMapTouchFixEnabled()

    /**
     * Checks children topmost first, using window coordinates with inclusive edges, and skips
     * hidden ones. It searches non-matching containers under the point recursively, and still
     * tries siblings when a branch finds nothing.
     */
    fun isPointInInterceptorView(container: ViewGroup, x: Float, y: Float): Boolean {
        val childrenList = container.children.toList().reversed()
        for (child in childrenList) {
            if (child.isShown) {
                val location = IntArray(2)
                child.getLocationInWindow(location)
                val left = location[0]
                val top = location[1]
                val right = left + child.width
                val bottom = top + child.height
                if (x in (left.toFloat()..right.toFloat()) && y in (top.toFloat()..bottom.toFloat())) {
                    val find = interceptorClassView?.find { it == child::class.java }
                    if (find != null) {
                        return true
                    } else if (child is ViewGroup && isPointInInterceptorView(child, x, y)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                val it = interceptorClassView
                // ev.x and ev.y are relative to this layout, so adding its window position gives
                // window coordinates: at window position (0, 200), a touch at (50, 30) is checked
                // at (50, 230).
                val loc = IntArray(2).also { getLocationInWindow(it) }
                if (it != null && it.isNotEmpty() && isPointInInterceptorView(this, loc[0] + ev.x, loc[1] + ev.y)) {
                    V = true
                    // 父控件不拦截子控件的任何事件
                    if (mapTouchFixEnabled) {
                        parent?.requestDisallowInterceptTouchEvent(true)
                    }
                } else {
                    V = false
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (mapTouchFixEnabled && V) {
                    // 结束父控件不拦截子控件的任何事件
                    parent?.requestDisallowInterceptTouchEvent(false)
                }
                V = false
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
