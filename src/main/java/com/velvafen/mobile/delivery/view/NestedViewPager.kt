/*
 * A ViewPager whose height follows the view of the current page's Fragment, with swiping off
 * unless touchScrollEnabled is set. Each measure pass measures that Fragment view with unbounded
 * height, then measures the pager at exactly that height. It falls back to normal ViewPager
 * measuring whenever the adapter, the page index or the Fragment view is unusable. A page change
 * posts a new layout, so the height is recomputed for the newly selected page.
 */
package com.velvafen.mobile.delivery.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

/**
 * 按当前页Fragment的View高度测量自身高度的ViewPager,
 * 适配器需为{@link FragmentPagerAdapter}
 */
class NestedViewPager @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    /**
     * When false, both touch handlers return false, so drags pass to children and parents and
     * pages change only from code.
     */
    var touchScrollEnabled: Boolean = false

    init {
        this.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                // Posted rather than called directly, so the layout request runs after the page
                // change has been handled.
                post { requestLayout() }
            }

            override fun onPageScrollStateChanged(state: Int) = Unit
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) = Unit
        })
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (touchScrollEnabled)
            super.onInterceptTouchEvent(ev)
        else
            false
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        //先判断适配器
        val currentAdapter = adapter
        if (currentAdapter == null) return super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        //确认adapter是支持Fragment的适配器
        if (currentAdapter !is FragmentPagerAdapter)
            return super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        //数量校验
        val count = currentAdapter.count - 1
        if (currentItem > count)
            return super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        //Fragment校验
        val fragment = currentAdapter.getItem(currentItem)
        if (!fragment.isAdded || fragment.view == null)
            return super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val view = fragment.view ?: return super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        //调整测量规则
        view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        val heightSpec = MeasureSpec.makeMeasureSpec(view.measuredHeight, MeasureSpec.EXACTLY)
        super.onMeasure(widthMeasureSpec, heightSpec)
    }


    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return if (touchScrollEnabled)
            super.onTouchEvent(ev)
        else
            false
    }

}
