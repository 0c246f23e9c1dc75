/*
 * Spaces the cells of a GridLayoutManager and paints a drawable into the gaps between them.
 * getItemOffsets splits horizontalSpacing across the cells of a row, or verticalSpacing when the
 * grid scrolls horizontally. For single-span cells, each gap between neighbours and each outer
 * edge then ends up one spacing wide, and the first row or column gets a leading gap. onDraw reads
 * each gap's position back from the decoration insets that the layout manager reports. It fills
 * one strip between rows and one after each cell that does not end its row. Both methods cast the
 * layout manager to GridLayoutManager, so it must be one.
 */
package app.ui.recycler.divider

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridDividerDecoration : RecyclerView.ItemDecoration {
    @JvmField
    var horizontalSpacing: Int = 0
    @JvmField
    var verticalSpacing: Int = 0
    /**
     * The constructor does not set this. When it is true, full-span items get no offsets and the
     * top gap goes to span group 1 instead of 0.
     */
    @JvmField
    var includeEdge: Boolean = false
    @JvmField
    var divider: Drawable? = ColorDrawable(Color.parseColor("#00000000"))

    @JvmOverloads
    constructor(horizontalSpacing: Int, verticalSpacing: Int, color: Int = 0) {
        this.horizontalSpacing = horizontalSpacing
        this.verticalSpacing = verticalSpacing
        // A color of 0 keeps the default drawable.
        if (color != 0) {
            this.divider = ColorDrawable(color)
        }
    }

    override fun getItemOffsets(rect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val layoutManager = parent.layoutManager as GridLayoutManager
        val layoutParams = view.layoutParams as GridLayoutManager.LayoutParams

        val childPosition = parent.getChildAdapterPosition(view)
        val spanCount = layoutManager.spanCount
        if (layoutManager.orientation == GridLayoutManager.VERTICAL) {
            // With includeEdge, an item spanning every column returns with the rect left
            // untouched.
            if (layoutManager.spanSizeLookup.getSpanSize(childPosition) == spanCount &&
                    includeEdge) {
                return
            }
            // column holds the span group index, which is the row in a vertical grid; only the
            // matching row gets a top gap.
            val column = layoutManager.spanSizeLookup
                    .getSpanGroupIndex(childPosition, spanCount)
            if (column == if (includeEdge) 1 else 0) {
                rect.top = verticalSpacing
            }
            rect.bottom = verticalSpacing
            val max = spanCount
            // Here span holds the item's span index and index holds its span size.
            val span = layoutParams.spanIndex
            val index = layoutParams.spanSize
            val right: Int
            val left: Int
            // A full-span item gets the whole spacing on both sides
            if (index == max) {
                left = horizontalSpacing
                right = left
            } else {
                // With 3 spans and horizontalSpacing 12, span index 0 gets left 12 and right 16 -
                // 12 = 4, index 1 gets 8 and 8, and index 2 gets 4 and 12. Each neighbouring pair
                // therefore meets at 12, and both outer edges are 12.
                val leftSpace = ((max - span).toFloat() / max.toFloat() * horizontalSpacing.toFloat()).toInt()
                val rightSpace = ((max + 1).toFloat() * horizontalSpacing.toFloat() / max.toFloat() - leftSpace.toFloat()).toInt()
                left = leftSpace
                right = rightSpace
            }
            rect.left = left
            rect.right = right

        } else {
            // In a horizontal grid the span group is a column; the first column gets a left gap,
            // and every item gets a right gap.
            if (layoutManager.spanSizeLookup.getSpanGroupIndex(childPosition,
                    spanCount) == 0) {
                rect.left = horizontalSpacing
            }
            rect.right = horizontalSpacing
            val top: Int
            val bottom: Int
            val max = spanCount
            val span = layoutParams.spanIndex
            val index = layoutParams.spanSize
            if (index == max) {
                top = verticalSpacing
                bottom = top
            } else {
                // Same split along the column: with 3 spans and verticalSpacing 9, top and bottom
                // come out as 9/3, 6/6 and 3/9.
                val topSpace = ((max - span).toFloat() / max.toFloat() * verticalSpacing.toFloat()).toInt()
                val bottomSpace = ((max + 1).toFloat() * verticalSpacing.toFloat() / max.toFloat() - topSpace.toFloat()).toInt()
                top = topSpace
                bottom = bottomSpace
            }
            rect.top = top
            rect.bottom = bottom
        }
    }

    override fun onDraw(canvas: Canvas, view: RecyclerView, state: RecyclerView.State) {
        val layoutManager = view.layoutManager as GridLayoutManager
        val spanSizeLookup = layoutManager.spanSizeLookup
        // Nothing is painted without a drawable or attached children; divider is a nullable public
        // field.
        if (divider == null || layoutManager.childCount == 0) {
            return
        }
        val spanCount = layoutManager.spanCount
        val childCount = view.childCount
        if (layoutManager.orientation == GridLayoutManager.VERTICAL) {
            for (j in 0 until childCount) {
                val child = view.getChildAt(j)
                // In the 3-span, 12 px example, the first cell's insets sum to 16, giving (12 + 1
                // - 12) / 2 = 0.5, so its column strip starts at child.right after truncation.
                val left: Float = ((layoutManager.getLeftDecorationWidth(child) + layoutManager.getRightDecorationWidth(child)).toFloat() * spanCount / (spanCount + 1)
                        + 1 - horizontalSpacing) / 2


                // Integer division runs before toFloat: a bottom inset of 8 with verticalSpacing 8
                // gives 0, so the row strip covers child.top - 8 to child.top.
                val top = ((layoutManager.getBottomDecorationHeight(child) + 1 - verticalSpacing) / 2)
                        .toFloat()
                val position = view.getChildAdapterPosition(child)
                // Unlike in getItemOffsets, span here is the span size and index is the span
                // index, both taken from spanSizeLookup.
                val span = spanSizeLookup.getSpanSize(position)
                val index = spanSizeLookup.getSpanIndex(position, layoutManager.spanCount)
                val isGroup = spanSizeLookup.getSpanGroupIndex(position, spanCount) == 0

                // Line above every row but the first
                if (!isGroup && index == 0) {
                    // The row strip is drawn once per row, from its first-span child, and runs
                    // across the view, inset on both sides by that child's left decoration width.
                    val drawLeft = layoutManager.getLeftDecorationWidth(child)
                    val drawRight = view.width - layoutManager.getLeftDecorationWidth(child)
                    val drawTop = (child.top - top).toInt() - verticalSpacing
                    val drawBottom = drawTop + verticalSpacing
                    divider!!.setBounds(drawLeft,
                            drawTop,
                            drawRight,
                            drawBottom)
                    divider!!.draw(canvas)
                }
                // Line to the right of every item that does not end its row
                if (index + span != spanCount) {
                    val drawLeft = (child.right + left).toInt()
                    val drawRight = drawLeft + horizontalSpacing
                    // In the first row the strip starts at the child's top, because no gap lies
                    // above that row.
                    val drawTop = if (isGroup) child.top else (child.top - top).toInt()
                    val drawBottom = (child.bottom + top).toInt()
                    divider!!.setBounds(drawLeft,
                            drawTop,
                            drawRight,
                            drawBottom)
                    divider!!.draw(canvas)
                }

            }
        } else {
            // Mirrors the vertical branch with the axes swapped: column strips come before each
            // column but the first, and row strips come below each cell that does not end its
            // column.
            for (i in 0 until childCount) {

                val child = view.getChildAt(i)

                val left = ((layoutManager.getRightDecorationWidth(child) + 1 - horizontalSpacing)
                        .toFloat() / 2f).toInt()
                val top: Float = ((layoutManager.getTopDecorationHeight(child) + layoutManager.getBottomDecorationHeight(child)).toFloat()
                        * spanCount / (spanCount + 1) - verticalSpacing) / 2
                val position = view.getChildAdapterPosition(child)
                val span = spanSizeLookup.getSpanSize(position)
                val index = spanSizeLookup.getSpanIndex(position, layoutManager.spanCount)
                val isGroup = spanSizeLookup.getSpanGroupIndex(position, spanCount) == 0

                if (!isGroup && index == 0) {
                    val drawRight = (child.left - left).toInt()
                    val drawLeft = drawRight - horizontalSpacing
                    val drawTop = layoutManager.getTopDecorationHeight(child)
                    // The column strip spans the view's height, inset at both ends by the child's
                    // top decoration height.
                    val drawBottom = view.height - layoutManager.getTopDecorationHeight(child)
                    divider!!.setBounds(drawLeft,
                            drawTop,
                            drawRight,
                            drawBottom)
                    divider!!.draw(canvas)
                }
                if (index + span != spanCount) {
                    val drawLeft = if (isGroup) child.left else (child.left - left).toInt()
                    val drawRight = (child.right + left).toInt()
                    val drawTop = (child.bottom + top).toInt()
                    val drawBottom = drawTop + verticalSpacing
                    divider!!.setBounds(drawLeft,
                            drawTop,
                            drawRight,
                            drawBottom)
                    divider!!.draw(canvas)
                }
            }
        }
        super.onDraw(canvas, view, state)
    }

}
