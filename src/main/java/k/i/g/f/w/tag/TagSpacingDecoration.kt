/*
 * Gives each item top and right spacing, converted from dp to pixels on every call, with no left
 * or bottom offset.
 */
package k.i.g.f.w.tag

import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView
import app.util3.DisplayUtils

class TagSpacingDecoration(private val spacing: Float) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, itemPosition: Int, parent: RecyclerView) {
        val realSpacing = DisplayUtils.dp2px(parent.context, spacing)
        outRect[0, realSpacing, realSpacing] = 0
    }
}
