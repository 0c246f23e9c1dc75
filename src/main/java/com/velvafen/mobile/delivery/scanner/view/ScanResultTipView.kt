/*
 * Scan result banner, hidden until showTip fills in its title and content and colours it green
 * with a check icon on success or red with a warning icon otherwise.
 */
package com.velvafen.mobile.delivery.scanner.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.velvafen.mobile.delivery.R

class ScanResultTipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        // The layout is attached to this frame, so the lookups in showTip find its child views
        // here.
        inflate(context, R.layout.view_scan_result_tip, this)
        visibility = View.GONE
    }

    /**
     * A null title or content shows as empty text; each call overwrites the previous tip, and
     * nothing here hides the view again.
     */
    fun showTip(success: Boolean, tipTitle: String?, content: String?) {
        visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_tip_title).apply {
            text = tipTitle ?: ""
        }
        findViewById<TextView>(R.id.tv_tip_content).apply {
            text = content ?: ""

        }
        if (success) {
            findViewById<LinearLayout>(R.id.ll_tip_content).apply {
                background = ColorDrawable(Color.parseColor("#11AB49"))
            }
            findViewById<ImageView>(R.id.iv_result_icon).apply {
                setImageResource(R.drawable.icon_check_white_bg_green_symbol)
            }
        } else {
            findViewById<LinearLayout>(R.id.ll_tip_content).apply {
                background = ColorDrawable(Color.parseColor("#FF3729"))
            }
            findViewById<ImageView>(R.id.iv_result_icon).apply {
                setImageResource(R.drawable.icon_warning_white_bg_red_symbol)
            }
        }


    }
}
