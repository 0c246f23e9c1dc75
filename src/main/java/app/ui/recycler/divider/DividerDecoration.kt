/*
 * Draws separator strips between the items of a single-row or single-column RecyclerView and
 * reserves matching space around each item. A Builder collects the size, drawable, orientation,
 * first/last flags, offsets and padding flags. The decoration's init block copies them into public
 * mutable fields, which callers may still change. RecyclerView calls getItemOffsets for each item
 * to reserve the gaps, then calls onDraw, which uses drawVertical for horizontal lists and
 * drawHorizontal for vertical lists to paint the drawable into those gaps. First and last items
 * are found by adapter position, so an adapter must be attached.
 */
package app.ui.recycler.divider

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.velvafen.mobile.delivery.R

class DividerDecoration(builder: Builder) : RecyclerView.ItemDecoration() {

    /**
     * Builds with size 0, so no gap is reserved or painted until size is set, for example through
     * setColorAndSize.
     */
    constructor(context: Context, orientation: Int) : this(Builder(context, 0, orientation))

    /** A plain divider of the given color and thickness (px). */
    fun setColorAndSize(color: Int, size: Float) {
        divider = ColorDrawable(color)
        // toInt truncates toward zero, so 1.9f becomes a 1 px gap.
        this.size = size.toInt()
    }

    @JvmField
    var divider: Drawable
    /**
     * When true, the item at adapter position 0 also gets a strip above it. Only drawHorizontal
     * paints that strip, while getItemOffsets reserves it in either orientation.
     */
    @JvmField
    var drawFirst: Boolean = false
    /**
     * Height of that top strip; 0 means size is used instead.
     */
    @JvmField
    var firstSize: Int = 0
    /**
     * In drawVertical this adds the last attached child to the loop; in drawHorizontal a false
     * value stops the loop at the adapter's last item. The init block overwrites it with the
     * builder's value, which defaults to false.
     */
    @JvmField
    var drawLast: Boolean = true
    /**
     * Only compared with HORIZONTAL_LIST; any other value is handled as a vertical list.
     */
    @JvmField
    var orientation: Int = 0
    @JvmField
    var size: Int = 0
    /**
     * Insets for both ends of the strips drawn by drawHorizontal; drawVertical ignores them.
     */
    @JvmField
    var leftOffset: Int = 0
    @JvmField
    var rightOffset: Int = 0
    /**
     * For the adapter's last item, these flags replace the left or right inset with the parent's
     * padding alone, dropping the offset.
     */
    @JvmField
    var useLeftPadding: Boolean = false
    @JvmField
    var useRightPadding: Boolean = false

    /**
     * Properties are read-only from outside; each setter returns the builder so calls chain, and
     * build passes it to the primary constructor.
     */
    class Builder(private var context: Context, size: Int, orientation: Int) {

        var size: Int = size
            private set

        var orientation: Int = orientation
            private set

        var divider: Drawable
            private set

        var drawFirst: Boolean = false
            private set

        var drawLast: Boolean = false
            private set

        var firstSize: Int = 0
            private set

        var leftOffset: Int = 0
            private set

        var rightOffset: Int = 0
            private set

        var useLeftPadding: Boolean = false
            private set

        var useRightPadding: Boolean = false
            private set

        init {
            // Unknown orientations fall back to the default one
            if (orientation != VERTICAL_LIST && orientation != HORIZONTAL_LIST) {
                // An orientation of 5, for example, becomes defaultOrientation, which is
                // VERTICAL_LIST unless code reassigns that shared companion value.
                this.orientation = defaultOrientation
            } else {
                this.orientation = orientation
            }
            // Every builder starts with a drawable of the R.color.transparent resource until
            // setDivider or setGrayDivider replaces it.
            divider = ColorDrawable(context.getResources().getColor(R.color.transparent))
        }

        fun build(): DividerDecoration {
            return DividerDecoration(this)
        }

        fun setDrawFirst(draw: Boolean): Builder {
            drawFirst = draw
            return this
        }

        fun setDrawLast(draw: Boolean): Builder {
            drawLast = draw
            return this
        }

        fun setDivider(divider: Drawable): Builder {
            this.divider = divider
            return this
        }

        fun setGrayDivider(): Builder {
            divider = ColorDrawable(context.getResources().getColor(R.color.gray_dfdfdf))
            return this
        }

        fun setFirstSize(firstSize: Int): Builder {
            this.firstSize = firstSize
            return this
        }

        fun setUseLeftPadding(useLeftPadding: Boolean): Builder {
            this.useLeftPadding = useLeftPadding
            return this
        }

        fun setUseRightPadding(useRightPadding: Boolean): Builder {
            this.useRightPadding = useRightPadding
            return this
        }

        fun setLeftOffset(leftOffset: Int): Builder {
            this.leftOffset = leftOffset
            return this
        }

        fun setRightOffset(rightOffset: Int): Builder {
            this.rightOffset = rightOffset
            return this
        }

    }

    /**
     * Copies each builder value once, so later builder calls do not reach this decoration.
     */
    init {
        drawLast = builder.drawLast
        drawFirst = builder.drawFirst
        size = builder.size
        orientation = builder.orientation
        leftOffset = builder.leftOffset
        useLeftPadding = builder.useLeftPadding
        useRightPadding = builder.useRightPadding
        firstSize = builder.firstSize
        rightOffset = builder.rightOffset
        divider = builder.divider
    }

    fun drawVertical(canvas: Canvas, parent: RecyclerView) {
        val top = parent.paddingTop
        val bottom = parent.height - parent.paddingBottom

        // With 5 attached children, drawLast false loops over indices 0 to 3 and true over 0 to 4;
        // the last attached child need not be the adapter's last item.
        val childCount = parent.childCount - 1
        val includeLastIndex = if (drawLast) 1 else 0
        for (i in 0 until childCount + includeLastIndex) {
            val child = parent.getChildAt(i)
            if (child == null)
                continue

            val params = child.layoutParams as RecyclerView.LayoutParams
            // The strip starts past the child's right margin, is size wide and spans the parent's
            // padded height.
            val left = child.right + params.rightMargin
            val right = left + size
            divider.setBounds(
                    left,
                    top,
                    right,
                    bottom)
            divider.draw(canvas)
        }
    }

    fun drawHorizontal(canvas: Canvas, parent: RecyclerView) {
        // These are vars because the adapter's last item may reset them to the bare padding.
        var left = parent.paddingLeft + leftOffset
        var right = parent.width - parent.paddingRight - rightOffset

        val childCount = parent.childCount
        var top: Int
        var bottom: Int
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            if (isLastItem(child, parent)) {
                if (!drawLast) {
                    // break also skips any children laid out after the adapter's last item.
                    break
                }
                if (useLeftPadding) {
                    left = parent.paddingLeft
                }
                if (useRightPadding) {
                    right = parent.width - parent.paddingRight
                }
            }
            top = child.bottom + params.bottomMargin
            bottom = top + size
            divider.setBounds(left, top, right, bottom)
            divider.draw(canvas)
            // With size 2 and firstSize 0, position 0 gets a second strip from child.top -
            // topMargin - 2 up to child.top - topMargin.
            if (isFirstItem(child, parent) && drawFirst) {
                bottom = child.top - params.topMargin
                top = bottom - (if (firstSize == 0) size else firstSize)
                divider.setBounds(left, top, right, bottom)
                divider.draw(canvas)
            }
        }
    }

    fun isFirstItem(child: View, parent: RecyclerView): Boolean {
        // getChildAdapterPosition gives NO_POSITION (-1) for a view with no position, which never
        // counts as first.
        return parent.getChildAdapterPosition(child) == 0
    }

    fun isLastItem(child: View, parent: RecyclerView): Boolean {
        // adapter!! throws when no adapter is attached.
        return parent.getChildAdapterPosition(child) == parent.adapter!!.itemCount - 1
    }

    /**
     * Every item reserves size below it, or right of it in a horizontal list.
     * Position 0 with drawFirst also reserves firstSize above it, or size when firstSize is 0.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // With size 2, firstSize 4 and drawFirst, position 0 in a vertical list gets top 4 and
        // bottom 2.
        if (isFirstItem(view, parent) && drawFirst) {
            outRect.top = if (firstSize == 0) size else firstSize
        }
        // Horizontal lists return after setting right, so a top set by drawFirst stays but no
        // bottom gap is added.
        if (orientation == HORIZONTAL_LIST) {
            outRect.right = size
            return
        }
        if (isLastItem(view, parent) && drawLast) {
            outRect.bottom = size
            return
        }
        outRect.bottom = size
    }

    override fun onDraw(canvas: Canvas,
                        parent: RecyclerView,
                        state: RecyclerView.State) {
        // Horizontal lists are separated by vertical lines
        if (orientation == HORIZONTAL_LIST) {
            drawVertical(canvas, parent)
        } else {
            drawHorizontal(canvas, parent)
        }
    }

    companion object {
        const val HORIZONTAL_LIST = LinearLayout.HORIZONTAL
        const val VERTICAL_LIST = LinearLayout.VERTICAL
        /**
         * Mutable and shared by every builder; it is read only when a builder receives an unknown
         * orientation.
         */
        var defaultOrientation = VERTICAL_LIST
    }
}
