/*
 * Adds spacing around the cells of a GridLayoutManager list and paints a divider drawable into
 * those gaps. getItemOffsets reserves the space, dividing each row's spacing across spans so all
 * cells lose the same width. onDraw depends on that split to find the gaps, and it branches on
 * orientation. It draws one line per row boundary, plus a segment after each cell that does not
 * end its row. The layout manager must be a GridLayoutManager, because both methods cast to it.
 */
package com.velvafen.mobile.delivery.view.recyclerview

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView的GridLayoutManager的分隔线。
 *
 * 头尾两边不去除；
 * 分隔线的方向(水平、垂直)会根据layout方向自动确定；
 *
 * @property horizontalSpacing Int 水平间距
 * @property verticalSpacing Int 垂直间距
 * @property includeEdge Boolean 是否保持头尾的分隔线
 * @property divider Drawable? 分隔线颜色drawable
 */
class DividerGridItemDecoration(
        private var horizontalSpacing:Int,
        private var verticalSpacing:Int) : RecyclerView.ItemDecoration() {

    private var includeEdge = false

    /**
     * The default is fully transparent, so without a colour only the spacing shows; a colour of 0
     * keeps this default.
     */
    private var divider: Drawable? = ColorDrawable(Color.parseColor("#00000000"))

    constructor(horizontalSpacing: Int, verticalSpacing: Int, color:Int) : this(horizontalSpacing, verticalSpacing) {
        if (color != 0) {
            divider = ColorDrawable(color)
        }
    }

    override fun onDraw(canvas: Canvas,
                        parent: RecyclerView,
                        state: RecyclerView.State) {
        var manager = parent.layoutManager as GridLayoutManager
        var spanSizeLookup = manager.spanSizeLookup

        divider?.let {
            // Because let is inline, this returns from onDraw itself, drawing nothing when no
            // children are laid out.
            if (manager.childCount == 0) {
                return
            }
            val spanCount = manager.spanCount
            val childCount = parent.childCount

            if (manager.orientation == LinearLayout.VERTICAL) {
                for (i in 0..(childCount-1)) {
                    val child = parent.getChildAt(i)

                    var left: Int
                    var right: Int
                    var top: Int
                    var bottom: Int
                    val childRight = child.right
                    val childTop = child.top
                    val childBottom = child.bottom
                    val leftMargin = manager.getLeftDecorationWidth(child)
                    val rightMargin = manager.getRightDecorationWidth(child)
                    val bottomMargin = manager.getBottomDecorationHeight(child)
                    // A cell's left and right offsets sum to
                    // horizontalSpacing*(spanCount+1)/spanCount, so scaling by
                    // spanCount/(spanCount+1) recovers horizontalSpacing. With spacing 30 and
                    // spanCount 3, 40*3/4=30 and (30+1-30)/2=0.5. dividerH uses integer division
                    // and is 0 when the bottom offset equals verticalSpacing.
                    val dividerW = ((leftMargin + rightMargin).toFloat() * spanCount / (spanCount + 1) + 1 - horizontalSpacing) / 2
                    val dividerH = (bottomMargin + 1 - verticalSpacing) / 2

                    val itemPosition = parent.getChildAdapterPosition(child)
                    val spanSize = spanSizeLookup.getSpanSize(itemPosition)
                    val spanIndex = spanSizeLookup.getSpanIndex(itemPosition, manager.spanCount)
                    val isFirstRow = spanSizeLookup.getSpanGroupIndex(itemPosition, spanCount) == 0
                    // Only the first cell of each row after the first draws this line, so each
                    // boundary is drawn once. It fills the verticalSpacing band above the row and
                    // runs across the parent, inset at both ends by this cell's left decoration
                    // width.
                    if (!isFirstRow && spanIndex == 0) {
                        left = manager.getLeftDecorationWidth(child)
                        right = parent.width - manager.getLeftDecorationWidth(child)
                        top = childTop - dividerH - verticalSpacing
                        bottom = top + verticalSpacing
                        it.setBounds(left, top, right, bottom)
                        it.draw(canvas)
                    }

                    // No segment follows a cell that ends its row, so there is none at the right
                    // edge or for full-span items.
                    if (spanIndex + spanSize != spanCount) {
                        left = (childRight + dividerW).toInt()
                        right = left + horizontalSpacing
                        top = childTop
                        if (!isFirstRow) {
                            top -= dividerH.toInt()
                        }
                        bottom = childBottom + dividerH.toInt()
                        it.setBounds(left, top, right, bottom)
                        it.draw(canvas)
                    }
                }
            } else {
                for (i in 0..childCount - 1) {
                    var child = parent.getChildAt(i)
                    var left: Int
                    var right: Int
                    var top: Int
                    var bottom: Int
                    val childLeft = child.getLeft()
                    val childRight = child.getRight()
                    val childBottom = child.getBottom()
                    val rightMargin = manager.getRightDecorationWidth(child)
                    val topMargin = manager.getTopDecorationHeight(child)
                    val bottomMargin = manager.getBottomDecorationHeight(child)

                    // This mirrors the vertical case with the axes swapped: span groups are
                    // columns, and dividerW and dividerH come to about zero by the same
                    // arithmetic.
                    val dividerW = ((rightMargin + 1 - horizontalSpacing) / 2).toFloat()
                    val dividerH = ((topMargin + bottomMargin).toFloat() * spanCount / (spanCount + 1) - verticalSpacing) / 2

                    val itemPosition = parent.getChildAdapterPosition(child)
                    val spanSize = spanSizeLookup.getSpanSize(itemPosition)
                    val spanIndex = spanSizeLookup.getSpanIndex(itemPosition, manager.spanCount)
                    val isFirstCol = spanSizeLookup.getSpanGroupIndex(itemPosition, spanCount) == 0
                    // The first cell of each column after the first draws one vertical line in the
                    // band to its left, spanning the parent's height inset by the top decoration.
                    if (!isFirstCol && spanIndex == 0) {
                        left = childLeft - dividerW.toInt() - horizontalSpacing
                        right = left + horizontalSpacing
                        top = manager.getTopDecorationHeight(child)
                        bottom = parent.height - manager.getTopDecorationHeight(child)
                        it.setBounds(left, top, right, bottom)
                        it.draw(canvas)
                    }

                    if (spanIndex + spanSize != spanCount) {
                        left = childLeft
                        if (!isFirstCol) {
                            left -= dividerW.toInt()
                        }
                        right = (childRight + dividerW).toInt()
                        top = (childBottom + dividerH).toInt()
                        bottom = top + verticalSpacing
                        it.setBounds(left, top, right, bottom)
                        it.draw(canvas)
                    }
                }
            }
            super.onDraw(canvas, parent, state)
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val layoutManager = parent.layoutManager as GridLayoutManager
        val spanSizeLookup = layoutManager.spanSizeLookup
        val params = view.layoutParams as GridLayoutManager.LayoutParams
        val itemPosition = parent.getChildAdapterPosition(view)
        val spanCount = layoutManager.spanCount

        if (layoutManager.orientation == LinearLayout.VERTICAL) {
            // With includeEdge true, full-span items get no offsets and the top offset moves to
            // the second span group. Otherwise the first row gets top spacing and every row gets
            // bottom spacing.
            if (spanSizeLookup.getSpanSize(itemPosition) == spanCount) {
                if (includeEdge) {
                    return
                }
            }
            if (spanSizeLookup.getSpanGroupIndex(itemPosition, spanCount) == if (includeEdge) 1 else 0) {
                outRect.top = verticalSpacing
            }
            outRect.bottom = verticalSpacing
            if (params.spanSize == spanCount) {
                outRect.left = horizontalSpacing
                outRect.right = horizontalSpacing
            } else {
                // Left shrinks as spanIndex grows, so the gaps between neighbours add up to the
                // spacing. With spacing 30 and spanCount 3, spans 0, 1 and 2 get left/right 30/10,
                // 20/20 and 10/30. That gives 30 at each edge and 10+20=20+10=30 between cells.
                // toInt can drop a pixel when the spacing does not divide evenly.
                outRect.left = ((spanCount - params.spanIndex).toFloat() / spanCount * horizontalSpacing).toInt()
                outRect.right = (horizontalSpacing * (spanCount + 1).toFloat() / spanCount - outRect.left).toInt()
            }
        } else {
            // In horizontal orientation the first column gets left spacing and every column gets
            // right spacing, while top and bottom are divided across spans as above.
            if (spanSizeLookup.getSpanGroupIndex(itemPosition, spanCount) == 0) {
                outRect.left = horizontalSpacing
            }
            outRect.right = horizontalSpacing
            if (params.spanSize == spanCount) {
                outRect.bottom = verticalSpacing
                outRect.top = verticalSpacing
            } else {
                outRect.top = ((spanCount - params.spanIndex).toFloat() / spanCount * verticalSpacing).toInt()
                outRect.bottom = (verticalSpacing * (spanCount + 1).toFloat() / spanCount - outRect.top).toInt()
            }
        }
    }
}
