/*
 * A draggable floating card shows the next maneuver's distance and direction icon during
 * navigation, and a tap hands control back to MapNaviManager. Its vertical position lives in the
 * companion's savedY, which every instance shares. A newly created card therefore starts where the
 * last one was dragged, and reset() clears it. onTouchEvent consumes every touch. A move drags the
 * card within clamped bounds and updates savedY. A touch released within 200 ms is turned into
 * performClick, which runs the listener set in init.
 */
package com.velvafen.mobile.delivery.view.navi

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.velvafen.mobile.delivery.R
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.navi.utils.MapNaviManager
import com.pelbeza.commons.tools.DevUtil

import app.navi.helper.NaviHelper
import app.util3.AppContextHolder
import app.util3.DisplayUtils
import app.util3.EventParams
import app.core.click.ClickGuard

class MiniNaviFloatingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {

    /**
     * savedY is process-wide: each drag step and setSavedY write it, and each instance reads it
     * once in init.
     */
    companion object {
        private var savedY: Float = 0f

        fun setSavedY(savedY: Float) {
            MiniNaviFloatingView.savedY = savedY
        }

        /**
         * After reset, the next instance's init finds savedY 0, which is below marginTop, so the
         * card starts at y 0.
         */
        fun reset() {
            setSavedY(0f)
        }
    }

    /**
     * minY and maxY bound the drag to 120 dp below the top and 120 dp above the bottom of the
     * screen height. For example, at density 2 on a 2000 px screen they are 240 and 1760.
     */
    private var minY: Float = 0f
    private var maxY: Float = 0f
    private var touchStartY: Float = 0f
    private var touchStartTime: Long = 0
    private var parentHeight: Int = 0

    init {
        inflate(context, R.layout.layout_mini_navi_floating, this)
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        visibility = View.VISIBLE
        setBackgroundResource(R.drawable.bg_0b1329_left_round_8dp)
        DisplayUtils.run {
            val padding = dpToPxInt(context, 8f)
            setPadding(padding, padding, padding, padding)
            minY = dpToPx(context, 120f).toFloat()
            maxY = (screenHeight(context) - dpToPx(context, 120f)).toFloat()
        }
        // The click is dropped when ClickGuard.isFastClick reports it. Otherwise event 1006706 is
        // logged with the navi order id, which may be null. Ride or walk navigation then restarts
        // through its start call, and any other mode calls openNaviPage and then hideMiniNavi.
        setOnClickListener { v ->
            if (ClickGuard.isFastClick(v)) return@setOnClickListener

            AppLogSender.setRealTimeLog(
                "1006706",
                EventParams.factory.of("orderId", MapNaviManager.getNaviOrder()?.id).params
            )
            MapNaviManager.run {
                if (isRideNavi()) {
                    startRideNavi(false, null)
                } else if (isWalkNavi()) {
                    startWalkNavi(false, null)
                } else {
                    openNaviPage()
                    hideMiniNavi()
                }
            }
        }
        // The card is placed at savedY minus 174 dp, or at 0 when savedY is smaller. For example,
        // at density 1, savedY 300 gives y 126, and savedY 100 gives y 0.
        val marginTop = DisplayUtils.run { dpToPx(AppContextHolder.appContext(), 174f) }
        y = if (savedY >= marginTop) savedY - marginTop else 0f
    }

    fun setDistance(stepRetainDistance: Int) {
        val multipleFormat = NaviHelper.formatDistance(stepRetainDistance)
        findViewById<TextView>(R.id.tvDistance).text = multipleFormat.first
        findViewById<TextView>(R.id.tvDistanceUnit).text = multipleFormat.second
    }

    fun setDirectIcon(iconType: Int) {
        findViewById<ImageView>(R.id.ivDirect).setImageResource(NaviHelper.getGuideIconRes(iconType))
    }

    fun setDirectDrawable(drawable: Drawable?) {
        findViewById<ImageView>(R.id.ivDirect).setImageDrawable(drawable)
    }

    /**
     * super is never called, so the framework's own click detection is bypassed; clicks come only
     * from the 200 ms check on ACTION_UP.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val rawY = event.rawY
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchStartY = rawY
                touchStartTime = System.currentTimeMillis()
                parent?.let {
                    parentHeight = (it as ViewGroup).height
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // touchStartY is reset to rawY after every move, so totalOffset is only the
                // distance since the previous event, added to the current y.
                val totalOffset = rawY - touchStartY
                var initY = y + totalOffset
                // keep the view inside the parent, then inside the allowed band
                initY = when {
                    initY < 0 -> 0f
                    initY + height > parentHeight -> (parentHeight - height).toFloat()
                    else -> initY
                }
                // The band is applied after the parent clamp, so it wins when the two conflict.
                // Example: with parentHeight 1000, height 80 and initY 950, the first clamp gives
                // 920, which stays if maxY is larger.
                initY = when {
                    initY < minY -> minY
                    initY > maxY -> maxY
                    else -> initY
                }

                y = initY
                savedY = initY
                touchStartY = rawY
            }
            MotionEvent.ACTION_UP -> {
                DevUtil.d("dev-trace--->", "offsetY: ${savedY}")
                // a short touch counts as a click
                val touchPerformTime = System.currentTimeMillis() - touchStartTime
                if (touchPerformTime < 200) {
                    performClick()
                }
            }
        }
        return true
    }
}
