/*
 * Draws divider lines for a RecyclerView that uses a linear layout. The nested Builder gathers
 * options with defaults and checks the orientation; build() hands the Builder to the decoration,
 * whose init copies every value once. getItemOffsets reserves dividerSize of space beside each
 * item, and onDraw paints the drawable into that space. A horizontal list gets vertical lines to
 * the right of each child. Any other orientation gets horizontal lines under each child, with an
 * optional line above the first item and an optional left inset.
 */
package com.velvafen.mobile.android.view.recyclerview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvafen.mobile.android.R

class DividerItemDecoration(builder: Builder) : RecyclerView.ItemDecoration() {
    private val dividerSize: Int
    private val orientation: Int
    private val drawable: Drawable
    private val showFirstDivider: Boolean
    private val topDividerSize: Int
    private var showLastDivider = true
    private val inheritLeftPadding: Boolean
    private val dividerStartInset: Int

    /**
     * Starts with a transparent drawable and with first divider, last divider, top size and inset
     * all off. Each setter returns the same Builder so calls can be chained.
     */
    class Builder(private var context: Context, private var dividerSize: Int, orientation: Int) {
        private var orientation: Int
        private var drawable: Drawable
        private var showFirstDivider = false
        private var topDividerSize = 0
        private var showLastDivider = false
        private var dividerStartInset = 0
        private var inheritLeftPadding = false
        fun getDividerSize(): Int {
            return dividerSize
        }

        fun getOrientation(): Int {
            return orientation
        }

        fun getDrawable(): Drawable {
            return drawable
        }

        fun isShowFirstDivider(): Boolean {
            return showFirstDivider
        }

        fun getTopDividerSize(): Int {
            return topDividerSize
        }

        fun isShowLastDivider(): Boolean {
            return showLastDivider
        }

        fun getDividerStartInset(): Int {
            return dividerStartInset
        }

        fun isInheritLeftPadding(): Boolean {
            return inheritLeftPadding
        }

        fun setDrawable(drawable: Drawable): Builder {
            this.drawable = drawable
            return this
        }

        fun setNewDividerColor(): Builder {
            drawable = ColorDrawable(context.resources.getColor(R.color.new_divider_line))
            return this
        }

        fun setShowFirstDivider(showFirstDivider: Boolean): Builder {
            this.showFirstDivider = showFirstDivider
            return this
        }

        fun setTopDividerSize(topDividerSize: Int): Builder {
            this.topDividerSize = topDividerSize
            return this
        }

        fun setShowLastDivider(showLastDivider: Boolean): Builder {
            this.showLastDivider = showLastDivider
            return this
        }

        fun setDividerStartInset(dividerStartInset: Int): Builder {
            this.dividerStartInset = dividerStartInset
            return this
        }

        fun setInheritLeftPadding(inheritLeftPadding: Boolean): Builder {
            this.inheritLeftPadding = inheritLeftPadding
            return this
        }

        fun build(): DividerItemDecoration {
            return DividerItemDecoration(this)
        }

        init {
            // Any value other than the two LinearLayoutManager constants falls back to VERTICAL.
            // For example, passing 5 gives a vertical list with horizontal lines.
            this.orientation = if (orientation == LinearLayoutManager.VERTICAL || orientation == LinearLayoutManager.HORIZONTAL) orientation else defaultOrientation
            drawable = ColorDrawable(context.resources.getColor(R.color.full_transparent))
        }
    }

    /**
     * The method names describe the direction of the line. drawVertical paints vertical lines
     * between the columns of a horizontal list, and drawHorizontal paints lines under the rows of
     * any other list.
     */
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            drawVertical(c, parent)
        } else {
            drawHorizontal(c, parent)
        }
    }

    //画分割线（水平布局,实现每个分割线的左右必须一样）
    private fun drawVertical(canvas: Canvas, view: RecyclerView) {
        // Each vertical line spans the parent's height inside its padding, not the child's own
        // height.
        val top = view.paddingTop
        val bottom = view.height - view.paddingBottom

        val childCount = view.childCount - 1
        // Visits every attached child. The last adapter item gets no line unless showLastDivider
        // is set.
        val count = childCount + 1
        for (i in 0 until count) {
            val child = view.getChildAt(i)
            if (child != null && (showLastDivider || !isLastItem(child, view))) {
                val params = child.layoutParams as RecyclerView.LayoutParams

                // The line starts just past the child's right margin, which fills the right offset
                // set in getItemOffsets.
                val left = child.right + params.rightMargin
                val right = left + dividerSize

                drawable.setBounds(left, top, right, bottom)
                drawable.draw(canvas)
            }
        }
    }

    //画分割线（垂直布局）
    private fun drawHorizontal(canvas: Canvas, view: RecyclerView) {
        // Example: with paddingLeft 16 and dividerStartInset 56, lines run from x=72 to the right
        // padding edge.
        var left = view.paddingLeft + dividerStartInset
        val right = view.width - view.paddingRight
        val childCount = view.childCount
        for (i in 0 until childCount) {
            val child = view.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams

            //当前位置的Item为最后一个时（使用showLastDivider决定是否绘制最后一个分割线，inheritLeftPadding决定分割线是否从父布局的左内边距开始）
            if (isLastItem(child, view)) {
                // break ends the whole loop, so no child visited after this one gets a line, and
                // no top line is drawn for it either.
                if (!showLastDivider) break
                if (inheritLeftPadding) {
                    // left is a var, so this reset to the bare padding also holds for any child
                    // visited later in the loop.
                    left = view.paddingLeft
                }
            }
            // Example: with child.bottom 200, bottomMargin 8 and dividerSize 2, the line covers
            // y=208 to 210.
            val top = child.bottom + params.bottomMargin
            val bottom = top + dividerSize

            drawable.setBounds(left, top, right, bottom)
            drawable.draw(canvas)

            //是否绘制第一个分割线
            if (isFirstItem(child, view) && showFirstDivider) {
                val bottom1 = child.top - params.topMargin
                // A topDividerSize of 0 means the top line reuses dividerSize. Example: with
                // child.top 100, topMargin 4 and dividerSize 2, the line covers y=94 to 96.
                val top1 = bottom1 - if (topDividerSize == 0) dividerSize else topDividerSize

                drawable.setBounds(left, top1, right, bottom1)
                drawable.draw(canvas)
            }
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // A horizontal list reserves space to the right of each child for its vertical line.
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.right = dividerSize
            return
        }
        // This early return skips the top-offset check below. A single item that is both first and
        // last, with showLastDivider set, gets no top offset.
        if (isLastItem(view, parent) && showLastDivider) {
            outRect.bottom = dividerSize
            return
        }
        // Every other item reserves bottom space, including the last item when showLastDivider is
        // false; onDraw leaves that last space unpainted.
        outRect.bottom = dividerSize

        if (isFirstItem(view, parent) && showFirstDivider) {
            outRect.top = if (topDividerSize == 0) dividerSize else topDividerSize
        }
    }

    private fun isFirstItem(view: View, view1: RecyclerView): Boolean {
        val itemCount = view1.getChildAdapterPosition(view)
        return itemCount == 0
    }

    //取当前位置的Item,取出RecyclerView的Adapter中Item的数量（减1）是否与当前Item的Position相等
    private fun isLastItem(view: View, view1: RecyclerView): Boolean {
        val itemCount = view1.getChildAdapterPosition(view)
        // The !! throws if no adapter is attached. With an empty adapter, a view at NO_POSITION
        // (-1) equals itemCount - 1 and counts as the last item.
        return itemCount == view1.adapter!!.itemCount - 1
    }

    companion object {
        private const val defaultOrientation = LinearLayoutManager.VERTICAL
    }

    init {
        dividerSize = builder.getDividerSize()
        orientation = builder.getOrientation()
        drawable = builder.getDrawable()
        showFirstDivider = builder.isShowFirstDivider()
        topDividerSize = builder.getTopDividerSize()
        showLastDivider = builder.isShowLastDivider()
        dividerStartInset = builder.getDividerStartInset()
        inheritLeftPadding = builder.isInheritLeftPadding()
    }
}
