/*
 * Adds a small badge TextView to the top-end corner of a FrameLayout and shows a remote-config
 * text in it. attach must run first, because updateTip returns when no view was attached. The
 * config value "0" turns the badge off. An empty value uses a built-in default. Any text is cut to
 * five grapheme clusters.
 */
package app.order.navi

import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.util3.DisplayUtils
import app.util3.RemoteConfig
import com.velvafen.mobile.delivery.R
import java.text.BreakIterator

class LanveRoEntranceTip {

    private var tipView: TextView? = null

    fun attach(parent: FrameLayout) {
        // A remote value of "0" skips attaching, which leaves tipView null and makes every later
        // updateTip a no-op.
        if (!isTipEnabled()) return
        val ctx = parent.context
        // Clipping is turned off so the badge, raised by the negative top margin, can draw outside
        // the parent's bounds.
        parent.clipChildren = false
        parent.clipToPadding = false
        val hNudge = DisplayUtils.dpToPx(ctx, 8.5f)
        val tv = TextView(ctx).apply {
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
            gravity = Gravity.CENTER
            includeFontPadding = false
            setBackgroundResource(R.drawable.bg_king_route_entrance_tip)
            val padPx = DisplayUtils.dpToPx(ctx, 1f)
            setPadding(padPx, 0, padPx, 0)
            visibility = View.GONE
        }
        val lp = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            DisplayUtils.dpToPx(ctx, 17f)
        ).apply {
            gravity = Gravity.TOP or Gravity.END
            topMargin = -hNudge
        }
        parent.addView(tv, lp)
        // Keeps the badge above siblings that were added earlier.
        tv.bringToFront()
        tipView = tv
        parent.requestLayout()
    }

    fun updateTip(isSingleNavi: Boolean) {
        val tv = tipView ?: return
        val text = readTipText()
        // The config is re-read on each call. Single-navi mode or a null or empty text hides the
        // badge.
        if (isSingleNavi || text.isNullOrEmpty()) {
            tv.visibility = View.GONE
        } else {
            tv.text = text
            tv.visibility = View.VISIBLE
        }
    }

    private fun isTipEnabled(): Boolean {
        return RemoteConfig.accessor.getString("a_king_route_entrance_tip_text", "").trim() != "0"
    }

    private fun readTipText(): String? {
        val s = RemoteConfig.accessor.getString("a_king_route_entrance_tip_text", "").trim()
        if (s == "0") return null
        // Only "0" means off; a blank or missing value falls back to the default text.
        val not0 = s.ifEmpty { "省3分钟" }
        return not0.truncateGraphemes(5)
    }

    /**
     * Counts boundaries from BreakIterator's character instance, so emoji and combining marks stay
     * whole. With max 5, "abcdefg" breaks with end at 5 and gives "abcde". "abc" hits DONE at
     * count 3 and is returned as is, and an empty string is returned as is.
     */
    private fun String.truncateGraphemes(maxGraphemes: Int): String {
        val iterator = BreakIterator.getCharacterInstance()
        iterator.setText(this)
        iterator.first()
        var end = iterator.next()
        var count = 0
        while (end != BreakIterator.DONE) {
            if (++count == maxGraphemes) break
            end = iterator.next()
        }
        return if (count < maxGraphemes) this else substring(0, end)
    }
}
