/*
 * Reports Integer.MAX_VALUE pages so paging appears endless. Each pager position is folded onto a
 * real item index with modulo getPageCount. Views are created per position and removed when the
 * pager destroys them.
 */
package com.pelbeza.commons.view.newindicator

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

abstract class BaseLoopViewPagerAdapter : PagerAdapter(), DadaPageIndicator.IIndicatorCounter {
    override fun getCount(): Int {
        return Integer.MAX_VALUE
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        container.removeView(any as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = createItemView(toRealPosition(position))
        container.addView(view)
        return view
    }

    protected abstract fun createItemView(position: Int): View

    override fun isViewFromObject(view: View, any: Any): Boolean {
        return view === any
    }

    /**
     * Example: with 3 real pages, pager position 7 maps to 7 % 3 = 1.
     */
    override fun toRealPosition(position: Int): Int {
        return position % getPageCount()
    }
}
