package com.velvafen.mobile.delivery.view.recyclerview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.velvafen.mobile.delivery.R

/**
 * Offsets reserve space below each item, or right of each child for orientation 0. Orientation 0 draws a
 * full-height bar to the right of each child, and any other value draws a bar under each child.
 */
class DividerItemDecoration(builder: DividerItemDecoration.Builder) : RecyclerView.ItemDecoration() {

    private var divider: Drawable = builder.divider
    private var showTopDivider: Boolean = builder.showTopDivider
    private var topDividerSize: Int = builder.topDividerSize
    private var orientation: Int = builder.orientation
    private var dividerSize: Int = builder.dividerSize
    private var showLastDivider: Boolean = builder.showLastDivider
    private var dividerPaddingStart: Int = builder.dividerPaddingStart
    private var useParentPaddingLeft: Boolean = builder.useParentPaddingLeft

    class Builder(private val context: Context, dividerSize: Int, orientation: Int) {
        var dividerSize: Int = dividerSize
            private set
        var orientation: Int = orientation
            private set
        var divider: Drawable
            private set
        var showTopDivider: Boolean = false
            private set
        var topDividerSize: Int = 0
            private set
        var showLastDivider: Boolean = false
            private set
        var dividerPaddingStart: Int = 0
            private set
        var useParentPaddingLeft: Boolean = false
            private set

        init {

            // only 0 and 1 are valid orientations, anything else falls back to the default
            if (this.orientation != 0 && orientation != 1) {
                this.orientation = defaultDividerSize
            }

            // Transparent by default, so without setDivider or useNewDividerColor only the spacing
            // from the item offsets shows.
            divider = ColorDrawable(context.resources.getColor(R.color.full_transparent))
        }

        fun setDivider(divider: Drawable): DividerItemDecoration.Builder {
            this.divider = divider
            return this
        }

        fun useNewDividerColor(): DividerItemDecoration.Builder {
            divider = ColorDrawable(context.resources.getColor(R.color.new_divider_line))
            return this
        }

        fun setShowTopDivider(showTopDivider: Boolean): DividerItemDecoration.Builder {
            this.showTopDivider = showTopDivider
            return this
        }

        fun setTopDividerSize(topDividerSize: Int): DividerItemDecoration.Builder {
            this.topDividerSize = topDividerSize
            return this
        }

        fun setShowLastDivider(showLastDivider: Boolean): DividerItemDecoration.Builder {
            this.showLastDivider = showLastDivider
            return this
        }

        fun setDividerPaddingStart(dividerPaddingStart: Int): DividerItemDecoration.Builder {
            this.dividerPaddingStart = dividerPaddingStart
            return this
        }

        fun setUseParentPaddingLeft(useParentPaddingLeft: Boolean): DividerItemDecoration.Builder {
            this.useParentPaddingLeft = useParentPaddingLeft
            return this
        }

        fun build(): DividerItemDecoration {
            return DividerItemDecoration(this)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (orientation == 0) {
            drawVertical(c, parent)
        } else {
            drawHorizontal(c, parent)
        }
    }

    private fun drawVertical(c: Canvas, parent: RecyclerView) {

        val top = parent.paddingTop
        val bottom = parent.height - parent.paddingBottom

        // Visits every attached child; the last adapter item gets no bar unless showLastDivider
        // is set.
        val childCount = parent.childCount

        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            if (child != null && (showLastDivider || !isLastItem(child, parent))) {
                val params = child.layoutParams as RecyclerView.LayoutParams
                val left = child.right + params.rightMargin
                val right = left + dividerSize
                divider.setBounds(left, top, right, bottom)
                divider.draw(c)
            }
        }
    }

    private fun drawHorizontal(c: Canvas, parent: RecyclerView) {

        var left = parent.paddingLeft + dividerPaddingStart
        val right = parent.width - parent.paddingRight
        val childCount = parent.childCount

        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams

            // Returning, rather than skipping, stops drawing for every child that comes after the
            // last adapter item.
            if (isLastItem(child, parent)) {
                if (!showLastDivider)
                    return
                if (useParentPaddingLeft)
                    left = parent.paddingLeft
            }

            val top = child.bottom + params.bottomMargin
            val bottom = top + dividerSize

            //画底部分隔线
            divider.setBounds(left, top, right, bottom)
            divider.draw(c)

            if (isFirstItem(child, parent) && showTopDivider) {  //顶部分割线
                val tempTop = child.top - params.topMargin
                val tempBottom = tempTop - if (topDividerSize == 0) dividerSize else topDividerSize
                //画顶部分隔线
                divider.setBounds(left, tempBottom, right, tempTop)
                divider.draw(c)

            }
        }
    }

    /**
     * A horizontal list (orientation 0) gets dividerSize on the right of each item. Otherwise
     * every item, the last one included, gets dividerSize at the bottom, so the space is reserved
     * even when the last divider is not drawn. The top offset is skipped when the first item is
     * also the last and showLastDivider is set, as in a one-item list.
     */
    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        // A horizontal list reserves space to the right of each child for its vertical bar.
        if (orientation == 0) {
            outRect.right = dividerSize
            return
        }

        if (isLastItem(view, parent) && showLastDivider)
            outRect.bottom = dividerSize
        else {
            outRect.bottom = dividerSize
            if (isFirstItem(view, parent) && showTopDivider) {
                // A topDividerSize of 0 falls back to dividerSize: dividerSize 2 with
                // topDividerSize 0 gives a top offset of 2.
                val top = if (topDividerSize == 0) dividerSize else topDividerSize
                outRect.top = top
            }
        }
    }

    private fun isFirstItem(view: View, parent: RecyclerView): Boolean {
        // Views being removed report NO_POSITION (-1), so they never count as first.
        val itemPosition = parent.getChildAdapterPosition(view)
        return itemPosition == 0
    }

    private fun isLastItem(view: View, parent: RecyclerView): Boolean {
        val itemPosition = parent.getChildAdapterPosition(view)
        val adapter = parent.adapter
        // Throws when no adapter is set. With an empty adapter, itemCount - 1 is -1, so a view
        // reporting NO_POSITION counts as last.
        return itemPosition == adapter!!.itemCount - 1
    }

    companion object {
        /**
         * Also used as the orientation fallback, giving 1.
         */
        private var defaultDividerSize = 1
    }
}
