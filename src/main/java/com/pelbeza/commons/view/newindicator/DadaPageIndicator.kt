/*
 * Draws a row of page markers for a ViewPager whose adapter implements IIndicatorCounter, filling
 * the current one with the selected paint. setViewPager must run before the indicator shows
 * anything: it stores the pager and its counter, registers an internal listener and selects the
 * first item. That listener turns pager positions into real page indices through the counter,
 * keeps currentPage up to date, redraws, and passes the events on to any outer listener. The
 * selected index survives save and restore through SavedState.
 */
package com.pelbeza.commons.view.newindicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager
import androidx.viewpager.widget.ViewPager.OnPageChangeListener
import com.velvafen.mobile.common.R

class DadaPageIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : View(context, attrs, defStyle) {

    private val unselectedPaint: Paint
    private val selectedPaint: Paint
    private val pageWidth: Float
    private val pageHeight: Float
    private val gap: Float
    /**
     * A value of 0 selects rectangle markers; any other value draws circles of this radius.
     */
    private var circleRadius: Float

    /**
     * Index among the real pages, as returned by the counter, not the raw pager item.
     */
    private var currentPage: Int = 0
    private var scrollState: Int = 0
    private var counter: IIndicatorCounter? = null
    private var viewPager: ViewPager? = null
    private var pageChangeListener: OnPageChangeListener? = null
    /**
     * The internal listener registered on the current pager, kept so it can be removed when the
     * pager changes.
     */
    private var pagerListener: OnPageChangeListener? = null

    init {
        val defaultSelectedColor = resources.getColor(R.color.default_indicator_selected_color)
        val defaultUnselectedColor = resources.getColor(R.color.default_indicator_unselected_color)
        val defaultWidth = resources.getDimension(R.dimen.default_indicator_width)
        val defaultHeight = resources.getDimension(R.dimen.default_indicator_height)
        val defaultGap = resources.getDimension(R.dimen.default_indicator_gap)

        // Each attribute set in XML overrides the resource default read above; circleRadius has no
        // resource default and falls back to 0.
        val a = context.obtainStyledAttributes(attrs, R.styleable.DadaPageIndicator, defStyle, 0)

        unselectedPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        unselectedPaint.style = Paint.Style.FILL
        unselectedPaint.color = a.getColor(R.styleable.DadaPageIndicator_unselectedColor, defaultUnselectedColor)

        selectedPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        selectedPaint.style = Paint.Style.FILL
        selectedPaint.color = a.getColor(R.styleable.DadaPageIndicator_selectedColor, defaultSelectedColor)

        pageWidth = a.getDimension(R.styleable.DadaPageIndicator_width, defaultWidth)
        pageHeight = a.getDimension(R.styleable.DadaPageIndicator_height, defaultHeight)
        gap = a.getDimension(R.styleable.DadaPageIndicator_gap, defaultGap)
        circleRadius = a.getDimension(R.styleable.DadaPageIndicator_circleRadius, 0f)
        a.recycle()
    }

    /**
     * Height is the marker height plus vertical padding unless the parent fixes it exactly;
     * AT_MOST caps the result at the offered size, and UNSPECIFIED keeps it as is.
     */
    fun measureHeight(measureSpec: Int): Int {
        val specMode = MeasureSpec.getMode(measureSpec)
        var result = MeasureSpec.getSize(measureSpec)

        if (specMode != MeasureSpec.EXACTLY) {
            result = (pageHeight + paddingTop + paddingBottom).toInt()
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, MeasureSpec.getSize(measureSpec))
            }
        }

        return result
    }

    /**
     * Width is 0 until a pager is attached. Otherwise it is the padding plus every marker and the
     * gaps between them, e.g. padding 10+10, 3 pages of width 20 and gap 8 give 20+60+16=96.
     */
    fun measureWidth(measureSpec: Int): Int {
        if (viewPager == null) {
            return 0
        }
        val specMode = MeasureSpec.getMode(measureSpec)
        var result = MeasureSpec.getSize(measureSpec)

        if (specMode != MeasureSpec.EXACTLY) {
            val pageCount = counter!!.getPageCount()
            result = (paddingLeft + paddingRight + pageCount * pageWidth + (pageCount - 1) * gap).toInt()
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, MeasureSpec.getSize(measureSpec))
            }
        }
        return result
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (viewPager == null) {
            return
        }

        val pageCount = counter!!.getPageCount()
        if (pageCount == 0) return

        var left: Float
        val top = paddingTop.toFloat()
        // Step from one marker's left edge to the next, e.g. width 20 and gap 8 put page 2 at
        // paddingLeft+56. Circles use the same step, so their spacing still depends on pageWidth.
        val gapGap = gap + pageWidth
        val radius = circleRadius

        // Every marker is drawn with the unselected paint first, and then the current one is drawn
        // again on top with the selected paint.
        for (page in 0 until pageCount) {
            left = paddingLeft + page * gapGap
            if (radius == 0f) {
                canvas.drawRect(left, top, left + pageWidth, top + pageHeight, unselectedPaint)
            } else {
                canvas.drawCircle(left + radius, top + radius, radius, unselectedPaint)
            }
        }

        //draw selected item
        left = paddingLeft + gapGap * currentPage
        if (radius == 0f) {
            canvas.drawRect(left, top, left + pageWidth, top + pageHeight, selectedPaint)
        } else {
            canvas.drawCircle(left + radius, top + radius, radius, selectedPaint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec))
    }

    /**
     * A SavedState brings back currentPage and passes its superState on to the parent; any other
     * state goes straight to the parent. Any exception is swallowed.
     */
    override fun onRestoreInstanceState(state: Parcelable) {
        try {
            if (state !is SavedState) {
                super.onRestoreInstanceState(state)
            } else {
                currentPage = state.position
                super.onRestoreInstanceState(state.superState)
            }
            requestLayout()
        } catch (ignored: Exception) {
        }

    }

    override fun onSaveInstanceState(): Parcelable? {
        try {
            val superState = super.onSaveInstanceState()
            // When the parent returns no state, nothing is saved and the page position is lost.
            val savedState = if (superState != null) SavedState(superState) else null
            savedState?.position = currentPage
            return savedState
        } catch (ignored: Exception) {
        }

        return null
    }

    /**
     * Moves the pager to item offset by pageCount*1000, e.g. 5 pages and item 2 give pager item
     * 5002, while currentPage keeps the plain item. This throws if no pager is attached.
     */
    fun setCurrentItem(item: Int) {
        if (viewPager == null) {
            throw IllegalStateException("must call setViewPager before call this method")
        }
        val pageCount = counter!!.getPageCount()
        viewPager!!.currentItem = pageCount * 1000 + item
        currentPage = item
        invalidate()
    }

    /**
     * The listener is not registered on the pager itself; the internal listener forwards events to
     * it, with positions already converted to real indices.
     */
    fun setOnPageChangeListener(listener: OnPageChangeListener) {
        pageChangeListener = listener
    }

    fun setSelectedColor(selectedColor: Int) {
        selectedPaint.color = selectedColor
        invalidate()
    }

    fun setUnselectedColor(unselectedColor: Int) {
        unselectedPaint.color = unselectedColor
        invalidate()
    }

    fun setViewPager(view: ViewPager) {
        // Attaching the same pager again does nothing, so the listener is not registered twice.
        if (viewPager === view) {
            return
        }
        pagerListener?.also {
            viewPager?.removeOnPageChangeListener(it)
        }
        viewPager = view
        if (viewPager!!.adapter == null) {
            throw IllegalStateException("ViewPager does not have adapter instance")
        }
        // The adapter must supply the real page count and the position mapping, because measuring,
        // drawing and the listener all depend on them.
        if ((viewPager!!.adapter is IIndicatorCounter).not()) {
            throw IllegalArgumentException("ViewPagerAdapter must implements IIndicatorCounter")
        }
        counter = viewPager!!.adapter as IIndicatorCounter

        // Detaches the previously registered outer listener when switching pagers. The internal
        // listener built below replaces the one removed from the previous pager.
        pageChangeListener?.also {
            viewPager!!.removeOnPageChangeListener(it)
        }
        val listener = object : OnPageChangeListener {

            override fun onPageScrollStateChanged(state: Int) {
                scrollState = state
                //forward event
                pageChangeListener?.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Every scroll frame updates the current page and redraws, so the marker follows a
                // drag.
                currentPage = counter!!.toRealPosition(position)
                invalidate()
                //forward event
                pageChangeListener?.onPageScrolled(currentPage, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                currentPage = counter!!.toRealPosition(position)
                // While scrolling, onPageScrolled already redraws, so this path only redraws for a
                // selection made while idle.
                if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                    invalidate()
                }
                //forward event
                pageChangeListener?.onPageSelected(currentPage)
            }
        }
        viewPager!!.addOnPageChangeListener(listener)
        pagerListener = listener

        // Resets the pager to the first real page, offset as in setCurrentItem.
        setCurrentItem(0)
    }

    /**
     * An implementation with empty bodies, so callers override only the callbacks they need.
     */
    open class SimpleOnPageChangeListener : OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {}

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        override fun onPageSelected(position: Int) {}
    }

    /**
     * Adds the selected index to the view's base saved state.
     */
    internal class SavedState : View.BaseSavedState {
        var position: Int = 0

        constructor(superState: Parcelable) : super(superState)

        private constructor(parcel: Parcel) : super(parcel) {
            position = parcel.readInt()
        }

        /**
         * The position goes after the parent's data and is read back in the same order by the
         * private constructor.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeInt(position)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(parcel: Parcel): SavedState {
                    return SavedState(parcel)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * The pager's adapter must implement this, so that a pager whose items are offset, as in
     * setCurrentItem, can map back to a smaller set of real pages.
     */
    interface IIndicatorCounter {
        /**
         * return real viewPager item count
         */
        fun getPageCount(): Int

        /**
         * convert given position to real position
         */
        fun toRealPosition(position: Int): Int
    }
}
