/*
 * Keeps the pager from taking a drag that starts on an enabled slide button. Before intercepting,
 * ViewPager asks canScroll for each child under the touch point, and returning true for slide
 * button views leaves the gesture to them.
 */
package com.velvafen.mobile.resident.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.velvafen.mobile.ui.view.button.PrimarySlideButton
import com.velvafen.mobile.ui.view.button.SlideButton

class ResidentHomeViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        ViewPager(context, attrs) {

    /**
     * Matches an enabled PrimarySlideButton, a SlideButton directly inside one, or a direct child
     * of such a SlideButton; deeper nesting is not matched.
     */
    fun isSlideButtonTouch(view: View):Boolean {
        return when {
            view is PrimarySlideButton -> {
                view.isSlideEnable()
            }
            view is SlideButton -> {
                view.parent is PrimarySlideButton && (view.parent as PrimarySlideButton).isSlideEnable()
            }
            view.parent is SlideButton -> {
                view.parent.parent is PrimarySlideButton && (view.parent.parent as PrimarySlideButton).isSlideEnable()
            }
            else -> {
                false
            }
        }
    }

    override fun canScroll(v: View, checkV: Boolean, dx: Int, x: Int, y: Int): Boolean {
        if (isSlideButtonTouch(v)) {
            return true
        }
        return super.canScroll(v, checkV, dx, x, y)
    }

}
