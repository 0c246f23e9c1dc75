/*
 * Opens or closes the distance-option row when its summary text is tapped. Closing makes the row
 * invisible, fades it out, and writes the selected option's name into the summary with a 16 px
 * left padding. Opening shows the row, clears the summary, and fades it in. In both cases a 300 ms
 * ValueAnimator then moves the row's height between 0 and 106 px, and the row's top margin is
 * scaled in proportion to the height.
 */
package com.velvafen.mobile.timely.ordersetting.adapter

import android.animation.ValueAnimator
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.velvafen.mobile.delivery.pojo.ordersetting.Items

import app.core.click.ClickGuard
import app.util3.DisplayUtils

/**
 * @param layout 需要展开的layout
 * @param items itemdata
 * @param  textView 点击的view
 */
class ExpandToggleClickListener(
    private val layout: LinearLayout?,
    private val items: Items,
    private val textView: TextView?
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        if (ClickGuard.isFastClick(v)) {
            return
        }
        val valueAnimator: ValueAnimator
        // The row's current visibility decides the direction, so no separate open/closed flag is
        // kept between taps.
        if (layout?.visibility == View.VISIBLE) {
            layout?.visibility = View.INVISIBLE
            layout?.animate()?.alpha(0f)?.setDuration(500)
            textView?.run {
                //设置选中样式
                items.options?.forEach {
                    // Only an option whose value equals selectValue writes its name. If none
                    // matches, the summary is not updated here.
                    if (items.selectValue?.equals(it.value) == true) {
                        textView.text = it.name
                        textView.setPadding(4*4, 12, 12, 12)
                        textView.compoundDrawablePadding = 8
                    }
                }
            }
            //106 为选项区域展开后的高度
            valueAnimator =
                ValueAnimator.ofInt(106, 0)
        } else {
            layout?.visibility = View.VISIBLE
            textView?.run {
                textView.text = ""
                textView.compoundDrawablePadding = 0
                // 4*3 gives a 12 px left padding while the row is expanded, against 16 px (4*4)
                // while it is collapsed.
                textView.setPadding(4*3, 12, 12, 12)
            }
            layout?.animate()?.alpha(1f)?.setDuration(500)
            valueAnimator =
                ValueAnimator.ofInt(0, 106)
        }
        valueAnimator.addUpdateListener {
            if (layout != null) {
                val value = valueAnimator.animatedValue as Int
                // The cast requires the option row to be a direct child of a RelativeLayout.
                val layoutParams = layout.layoutParams as RelativeLayout.LayoutParams
                // The margin follows the height: at height 53 it is half of 12 dp converted to
                // pixels, at 106 it is the full 12 dp, and at 0 it is 0.
                layoutParams.setMargins(0,
                    (DisplayUtils.dp2px(12f) * (value.toFloat() / 106)).toInt(),
                    0,
                    0)
                layoutParams.height = value
                layout.layoutParams = layoutParams
            }
        }
        // The height animation runs for 300 ms, while the alpha fades set above run for 500 ms.
        valueAnimator.duration = 300

        valueAnimator.start()

    }

}
