/*
 * A top panel for the navigation screen shows strings that callers have already formatted. These
 * cover remaining distance, time, traffic-light count, distance to the next maneuver, maneuver
 * text, road name, the direction icon and a weak-GPS flag. Direction text goes either to
 * tvDirectionLeft or to tvDirectionRight, and setSegRemainDistanceAndDirection and setDirection
 * decide which one is shown. The only formatting done here is appending the 后 suffix to the
 * segment unit.
 */
package com.velvafen.mobile.delivery.view.navi

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.velvafen.mobile.delivery.R

class NaviTopView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.layout_navi_top_view, this)
        isClickable = true
    }

    /**
     * A null text is passed straight to the TextView, which displays it as empty.
     */
    fun setRemainDistance(remainDis: String?, unit: String) {
        findViewById<TextView>(R.id.tvRemainDistance).text = remainDis
        findViewById<TextView>(R.id.tvRemainDisUnit).text = unit
    }

    fun setRemainTime(remainTime: String?) {
        findViewById<TextView>(R.id.tvRemainTime).text = remainTime
    }

    fun setRemainLightCount(remainLightCount: String?) {
        findViewById<TextView>(R.id.tvRemainLightCount).text = remainLightCount
    }


    /**
     * An empty unit clears the unit label; otherwise 后 is appended, so unit m shows as m后.
     */
    fun setSegRemainDistance(segRemainDis: String?, unit: String) {
        findViewById<TextView>(R.id.tvSegRemainDis).text = segRemainDis
        if (unit.isEmpty()) {
            findViewById<TextView>(R.id.tvSegRemainDisUnit).text = ""
        } else {
            findViewById<TextView>(R.id.tvSegRemainDisUnit).text = "${unit}后"
        }

    }

    /**
     * When direction equals the literal in directionStr, it goes to the left label and the unit is
     * shown without 后. Any other direction, including null, goes to the right label and the unit
     * gets the 后 suffix. Both branches set the segment distance the same way.
     */
    fun setSegRemainDistanceAndDirection(
        segRemainDis: String?,
        unit: String,
        direction: String?
    ) {
        val directionStr = "直行"
        if (direction == directionStr) {
            findViewById<TextView>(R.id.tvDirectionLeft).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvDirectionLeft).text = direction
            findViewById<TextView>(R.id.tvDirectionRight).visibility = View.GONE

            findViewById<TextView>(R.id.tvSegRemainDis).text = segRemainDis
            if (unit.isEmpty()) {
                findViewById<TextView>(R.id.tvSegRemainDisUnit).text = ""
            } else {
                findViewById<TextView>(R.id.tvSegRemainDisUnit).text = unit
            }

        } else {
            findViewById<TextView>(R.id.tvDirectionLeft).visibility = View.GONE
            findViewById<TextView>(R.id.tvDirectionRight).text = direction
            findViewById<TextView>(R.id.tvDirectionRight).visibility = View.VISIBLE

            findViewById<TextView>(R.id.tvSegRemainDis).text = segRemainDis
            if (unit.isEmpty()) {
                findViewById<TextView>(R.id.tvSegRemainDisUnit).text = ""
            } else {
                findViewById<TextView>(R.id.tvSegRemainDisUnit).text = "${unit}后"
            }

        }

    }

    /**
     * The right label is always used and the left one hidden, the same layout as the non-matching
     * branch above.
     */
    fun setDirection(direction: String?) {
        findViewById<TextView>(R.id.tvDirectionLeft).visibility = View.GONE
        findViewById<TextView>(R.id.tvDirectionRight).text = direction
        findViewById<TextView>(R.id.tvDirectionRight).visibility = View.VISIBLE

    }

    /**
     * A null or empty name falls back to navi_current_road_name. In either case llUpAddress is
     * made visible, and nothing in this view hides it again.
     */
    fun setCurRoadName(mCurRoadName: String?) {
        if (mCurRoadName.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tvRoadName).text = context.getString(R.string.navi_current_road_name)
        } else {
            findViewById<TextView>(R.id.tvRoadName).text = mCurRoadName
        }
        findViewById<LinearLayout>(R.id.llUpAddress).visibility = View.VISIBLE
    }

    fun setDirectionRes(resId: Int) {
        findViewById<ImageView>(R.id.ivDirect).setImageResource(resId)
    }

    fun setDirectionDrawable(icon: Drawable) {
        findViewById<ImageView>(R.id.ivDirect).setImageDrawable(icon)
    }

    /**
     * A weak signal shows tvGpsSignal on the circle background; otherwise the label is hidden and
     * the trans_solid background is used.
     */
    fun setGpsSignal(isWeak: Boolean) {
        if (isWeak) {
            findViewById<LinearLayout>(R.id.llGpsSignal).setBackgroundResource(R.drawable.bg_1affffff_solid_circle)
            findViewById<TextView>(R.id.tvGpsSignal).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.llGpsSignal).setBackgroundResource(R.drawable.trans_solid)
            findViewById<TextView>(R.id.tvGpsSignal).visibility = View.GONE
        }
    }
}
