package com.velvafen.mobile.delivery.view

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout

/**
 * A FrameLayout whose content is clipped to rounded top corners (12dp), as the top of a bottom
 * sheet.
 */
class RoundedLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var radius = 12 * resources.displayMetrics.density
    private var allCorners = false

    init {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // The outline reaches below the view by one radius, so only the top corners show
                // rounded.
                outline.setRoundRect(0, 0, view.width, view.height + if (allCorners) 0 else radius.toInt(), radius)
            }
        }
        clipToOutline = true
    }

    /** Rounds all four corners with the given radius (px). */
    fun setAllDiagonal(radiusPx: Int) {
        radius = radiusPx.toFloat()
        allCorners = true
        invalidateOutline()
    }
}
