/*
 * Spaces out and draws dividers in a GridLayoutManager list. getItemOffsets reserves a share of
 * the gap around each item based on its span index and row or column group. onDraw then paints the
 * divider drawable into those gaps, reading the same decoration sizes back from the layout
 * manager. Vertical and horizontal grids use mirrored branches. The default drawable is
 * transparent, so only the spacing shows unless a color is given.
 */
package com.velvafen.mobile.android.view.recyclerview

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class DividerGridItemDecoration(private var dividerWidth: Int, private var dividerHeight: Int) : RecyclerView.ItemDecoration() {
    private var divider: Drawable?
    private var includeEdge = false

    init {
        divider = ColorDrawable(Color.parseColor("#00000000"))
    }

    constructor(dividerWidth: Int, dividerHeight: Int, color: Int) : this(dividerWidth, dividerHeight) {
        // A color of 0 keeps the transparent default.
        if (color != 0) {
            divider = ColorDrawable(color)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // This cast throws if the list uses any layout manager other than GridLayoutManager.
        val lm = parent.layoutManager as GridLayoutManager

        val spanSizeLookup = lm.spanSizeLookup
        val divider = divider ?: return
        if (lm.childCount == 0) {
            return
        }

        val spanCount = lm.spanCount
        val childCount = parent.childCount

        if (lm.orientation == RecyclerView.VERTICAL) {
            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)
                // dis is the space left on each side of a dividerWidth line in the column gap.
                // With 3 spans, dividerWidth 30 and decorations 30+10: 40*3/4 = 30, (30+1-30)/2 =
                // 0.5, so the line starts at the child's right edge and fills the 30 px gap.
                val dis = ((lm.getLeftDecorationWidth(child) + lm.getRightDecorationWidth(child)).toFloat() * spanCount / (spanCount + 1) + 1 - dividerWidth) / 2.toFloat()
                // This is integer division; when the bottom offset equals dividerHeight it gives
                // 0, and the line sits right above the child.
                val additionDis = ((lm.getBottomDecorationHeight(child) + 1 - dividerHeight) / 2).toFloat()

                val childPosition = parent.getChildAdapterPosition(child)
                val spanSize = spanSizeLookup.getSpanSize(childPosition)
                val spanIndex = spanSizeLookup.getSpanIndex(childPosition, lm.spanCount)
                val isFirstRow = lm.spanSizeLookup.getSpanGroupIndex(childPosition, spanCount) == 0

                // One horizontal line is drawn per row, from the row's first item, just above its
                // top and inset on both sides by that item's left offset; the first row gets none.
                if (!isFirstRow && spanIndex == 0) {
                    divider.setBounds(
                            lm.getLeftDecorationWidth(child),
                            (child.top - additionDis).toInt() - dividerHeight,
                            (parent.width - lm.getLeftDecorationWidth(child)),
                            (child.top - additionDis).toInt() - dividerHeight + dividerHeight)
                    divider.draw(c)
                }

                // A vertical line follows each item that does not end at the last span; in the
                // first row it starts at the child's top, so it does not reach into the space
                // above.
                if (spanIndex + spanSize != spanCount) {
                    divider.setBounds(
                            (child.right + dis).toInt(),
                            if (isFirstRow) child.top else (child.top - additionDis).toInt(),
                            (child.right + dis).toInt() + dividerWidth,
                            (child.bottom + additionDis).toInt()
                    )
                    divider.draw(c)
                }
            }
        } else {
            // This mirrors the vertical branch with the axes swapped: a line left of each column's
            // first item, and below each item that does not end at the last span.
            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)
                val dis = ((lm.getRightDecorationWidth(child) + 1 - dividerWidth) / 2).toFloat()
                val additionDis = ((lm.getTopDecorationHeight(child) + lm.getBottomDecorationHeight(child)).toFloat() * spanCount / (spanCount + 1) - dividerHeight) / 2

                val childPosition = parent.getChildAdapterPosition(child)
                val spanSize = spanSizeLookup.getSpanSize(childPosition)
                val spanIndex = spanSizeLookup.getSpanIndex(childPosition, lm.spanCount)
                val isFirstCol = lm.spanSizeLookup.getSpanGroupIndex(childPosition, spanCount) == 0

                if (!isFirstCol && spanIndex == 0) {
                    divider.setBounds(
                            (child.left - dis).toInt() - dividerWidth,
                            lm.getTopDecorationHeight(child),
                            (child.left - dis).toInt() - dividerWidth + dividerWidth,
                            parent.height - lm.getTopDecorationHeight(child))
                    divider.draw(c)
                }

                if (spanIndex + spanSize != spanCount) {
                    divider.setBounds(
                            if (isFirstCol) child.left else (child.left - dis).toInt(),
                            (child.bottom + additionDis).toInt(),
                            (child.right + dis).toInt(),
                            (child.bottom + additionDis).toInt() + dividerHeight
                    )
                    divider.draw(c)
                }
            }
        }

        super.onDraw(c, parent, state)
    }


    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val lm = parent.layoutManager as GridLayoutManager
        val lp = view.layoutParams as GridLayoutManager.LayoutParams
        val childPosition = parent.getChildAdapterPosition(view)
        val spanCount = lm.spanCount

        if (lm.orientation == RecyclerView.VERTICAL) {
            if (lm.spanSizeLookup.getSpanSize(childPosition) == spanCount && includeEdge) {
                return
            }

            // One row group gets a top offset (the first, when includeEdge is false), and every
            // item gets a bottom offset that forms the gap below its row.
            if (lm.spanSizeLookup.getSpanGroupIndex(childPosition, spanCount) == if (includeEdge) 1 else 0) {
                outRect.top = dividerHeight
            }
            outRect.bottom = dividerHeight

            // Full-span items take a whole divider on both sides.
            if (lp.spanSize == spanCount) {
                outRect.left = dividerWidth
                outRect.right = dividerWidth
            } else {
                // Each item gives up dividerWidth*(spanCount+1)/spanCount, split by span index.
                // With 3 spans and 30 px, indices 0, 1 and 2 get left 30, 20, 10 and right 10, 20,
                // 30, so the edges and inner gaps are all 30 and the cells stay equal.
                outRect.left = ((spanCount - lp.spanIndex).toFloat() / spanCount * dividerWidth).toInt()
                outRect.right = ((dividerWidth.toFloat() * (spanCount + 1) / spanCount) - outRect.left).toInt()
            }
        } else {
            // The first column group gets a left offset and each item a right one; top and bottom
            // are split by span index as in the vertical case.
            if (lm.spanSizeLookup.getSpanGroupIndex(childPosition, spanCount) == 0) {
                outRect.left = dividerWidth
            }
            outRect.right = dividerWidth

            if (lp.spanSize == spanCount) {
                outRect.top = dividerHeight
                outRect.bottom = dividerHeight
            } else {
                outRect.top = ((spanCount - lp.spanIndex).toFloat() / spanCount * dividerHeight).toInt()
                outRect.bottom = ((dividerHeight.toFloat() * (spanCount + 1) / spanCount) - outRect.top).toInt()
            }
        }
    }
}
