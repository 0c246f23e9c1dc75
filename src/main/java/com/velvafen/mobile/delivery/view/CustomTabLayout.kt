/*
 * A Material TabLayout whose tabs each use a custom view with a title text and a right-side arrow
 * image. The arrow is turned 180 degrees while the shared status is OPEN and 0 while it is CLOSE.
 * Callers pass titles and a tab width through setTabTitles, and updateTabs then grows, shrinks or
 * relabels the tab strip to match the title list. Selection events go to TabSelectedListener,
 * which reads and writes this view's status, color and icon fields, keeps the attached ViewPager
 * in step and reports to selectCallback. updateStatus lets outside code push a status change onto
 * the arrow and indicator.
 */
package com.velvafen.mobile.delivery.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import app.util3.AppContextHolder
import com.velvafen.mobile.delivery.R
import com.google.android.material.tabs.TabLayout

class CustomTabLayout : TabLayout {

    /**
     * Receives the tab position and the status after TabSelectedListener has already updated it on
     * selection or reselection.
     */
    var selectCallback: SelectCallback? = null
    /**
     * Moves the tab selection when the ViewPager page changes; TabSelectedListener covers the
     * other direction by setting currentItem.
     */
    private val pageChangeListener = TabLayoutOnPageChangeListener(this)
    var viewPager: ViewPager? = null
    set(viewPager) {
        field?.removeOnPageChangeListener(pageChangeListener)
        field = viewPager
        // The page listener is detached from the previous pager before it is attached to the new one.
        viewPager?.addOnPageChangeListener(pageChangeListener)
    }

    private var titles: List<String>? = null
    /**
     * When true, the initially selected tab starts OPEN with its arrow turned, both when
     * updateTabs builds it and on the first onTabSelected.
     */
    var childTabDefaultOpen = false
    /**
     * In updateStatus this gates any indicator color change; in TabSelectedListener it only
     * permits red, and white is applied whether or not it is set.
     */
    var enableChangeTabIndicatorColor = false

    private var selectedTabIndex = 0 //默认选中tab索引
    private var textPaddingBottom: Int = 0 //文字的边距
    private var tabWidth = 0 //tab的宽度
    private var titleWidth = 0 //标题的宽度
    private var defaultCustomBackground = Color.BLACK //此TabBackground背景颜色
    var status = TabStatus.CLOSE
    var firstInitFlag = true //优化子页面，默认状态（收起or打开）

    var textStyle: Typeface = Typeface.DEFAULT
    var selectedTabIconRes = R.drawable.ic_unselected_arrow_down_gray
    var unSelectedTabIconRes = R.drawable.ic_unselected_arrow_down_gray

    var selectedBackground = R.color.transparent
    var unSelectedBackground  = R.color.transparent
    var selectedTextColor = R.color.gray_666666
    var unSelectedTextColor = R.color.gray_666666


    /**
     * A single instance is kept so the same object can be both added and removed.
     */
    private val tabSelectedListener: TabSelectedListener = TabSelectedListener(this)

    fun addTabSelectedListener() {
        addOnTabSelectedListener(tabSelectedListener)
    }

    fun removeTabSelectedListener() {
        removeOnTabSelectedListener(tabSelectedListener)
    }

    constructor(context: Context) : super(context) {
        initAttrs()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initAttrs(attributeSet)
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        initAttrs(attributeSet)
    }

    /**
     * The color is read from styled attributes only when an attribute set is given, otherwise
     * Color.BLACK stays; in both cases it becomes the background.
     */
    fun initAttrs(attributeSet: AttributeSet? = null) {
        attributeSet?.let {
            context.obtainStyledAttributes(it, R.styleable.DadaCustomTabView).let { typeArray ->
                defaultCustomBackground = typeArray.getColor(R.styleable.DadaCustomTabView_defaultCustomBackground, defaultCustomBackground)
                typeArray.recycle()
            }
        }
        setBackgroundColor(defaultCustomBackground)
    }

    fun setTabTitles(titles: List<String>?, tabWidth: Int, titleWidth: Int = 0) {
        this.titles = titles
        this.tabWidth = tabWidth
        this.titleWidth = titleWidth
        updateTabs()
    }

    /**
     * Returns early for null or empty titles. Otherwise it registers the selection listener and
     * reconciles the tab count with the title count in one of three branches: fewer titles, more
     * titles or equal counts.
     */
    fun updateTabs() {
        if (titles.isNullOrEmpty()) return
        addTabSelectedListener()
        var tabCount = this.tabCount
        var titleCount = titles?.size ?: 0
        val tabWidth = this.tabWidth
        if (titleCount < tabCount) {
            repeat(tabCount - titleCount) {
                // Removes from the end each time, so tabs 0 until titleCount keep their views; for
                // example, 5 tabs and 3 titles removes index 4, then index 3.
                removeTabAt(this.tabCount - 1)
            }
            tabCount = this.tabCount
            // The remaining tabs get their arrows reset and are relabeled, but their widths are
            // not changed in this branch.
            for (i in 0 until tabCount) {
                rotateArrow(i, 0f)
                if (titles!!.size > i) {
                    setTabTitle(i, titles!![i])
                }
            }
        } else if (titleCount > tabCount) {
            // Existing tabs are relabeled and reset before the missing ones are appended; for
            // example, 2 tabs and 4 titles builds new tabs for indexes 2 and 3.
            for (i in 0 until tabCount) {
                rotateArrow(i, 0f)
                if (titles!!.size > i) {
                    setTabTitle(i, titles!![i])
                }
            }
            for (i in tabCount until titleCount) {
                val tab = newTab()
                tab.setCustomView(R.layout.view_custom_tab)
                tab.customView?.setPadding(0, 0, 0, 0)

                val tvTitle: TextView? = tab.customView?.findViewById<AppCompatTextView>(R.id.tv_tab_title)
                val ivRight: ImageView? = tab.customView?.findViewById(R.id.iv_tab_right)
                // A titleWidth of 0 keeps the width the layout gives the title.
                if (titleWidth != 0) {
                    tvTitle?.width = titleWidth
                }
                ivRight?.setImageResource(selectedTabIconRes)
                if (titles!!.size > i) {
                    tvTitle?.text = titles!![i]
                }
                tvTitle?.setPadding(0, 0, 0, textPaddingBottom)
                tvTitle?.typeface = textStyle
                // Only the tab at selectedTabIndex gets the selected look, and status is set from
                // childTabDefaultOpen at build time.
                if (selectedTabIndex == i) {
                    tab.customView?.setBackgroundResource(selectedBackground)
                    tvTitle?.setTextColor(ContextCompat.getColor(context, selectedTextColor))
                    if (childTabDefaultOpen) {
                        ivRight?.rotation = 180f
                        status = TabStatus.OPEN
                    } else {
                        ivRight?.rotation = 0f
                        status = TabStatus.CLOSE
                    }
                    ivRight?.setImageResource(selectedTabIconRes)
                } else {
                    tab.customView?.setBackgroundResource(unSelectedBackground)
                    tvTitle?.setTextColor(ContextCompat.getColor(context, unSelectedTextColor))
                    ivRight?.rotation = 0f
                    ivRight?.setImageResource(unSelectedTabIconRes)
                }
                tab.customView?.layoutParams = LinearLayout.LayoutParams(tabWidth, LayoutParams.MATCH_PARENT)
                // Passing true selects the tab, which reaches TabSelectedListener.onTabSelected
                // because the listener was added at the top of this method.
                addTab(tab, selectedTabIndex == i)
            }
        } else {
            // Counts match, so every tab is resized to the current tabWidth and relabeled.
            for (i in titles!!.indices) {
                val tabAt = getTabAt(i)
                tabAt?.customView?.layoutParams = LinearLayout.LayoutParams(tabWidth, LayoutParams.MATCH_PARENT)
                setTabTitle(i, titles!![i])
            }
        }
    }

    /**
     * Sets status and turns the arrow of the tab at position. getTabAt returns null for an
     * out-of-range index, so the default -1 changes only status and the indicator color.
     */
    fun updateStatus(tabStatus: TabStatus, position: Int = -1, fixStatus: Boolean = false) {
        status = tabStatus
        if (tabStatus == TabStatus.OPEN) {
            rotateArrow(position, 180f)
            if (enableChangeTabIndicatorColor){
                setSelectedTabIndicatorColor(ContextCompat.getColor(AppContextHolder.instance.getAppContext(), R.color.red_ff0400))
                invalidate()
            }
        } else {
            rotateArrow(position, 0f)
            if (enableChangeTabIndicatorColor) {
                setSelectedTabIndicatorColor(ContextCompat.getColor(AppContextHolder.instance.getAppContext(), R.color.white_ffffff))
                // This runs only when the indicator switch is enabled. Status is put back to OPEN
                // and the current tab is selected again; selecting the already selected tab
                // triggers onTabReselected, which flips OPEN to CLOSE and reports onReselected.
                if (fixStatus) {
                    status = TabStatus.OPEN
                    selectTab(getTabAt(selectedTabPosition))
                }
                invalidate()
            }
        }
    }

    /**
     * Does nothing when the position has no tab or the tab has no arrow view.
     */
    fun rotateArrow(tabPos: Int, arrowRotation: Float) {
        val tabAt = getTabAt(tabPos)
        val ivRight: ImageView? = tabAt?.customView?.findViewById(R.id.iv_tab_right)
        ivRight?.rotation = arrowRotation
    }

    fun setTabTitle(position: Int, title: String) {
        val tabAt = getTabAt(position)
        val tvTitle: TextView? = tabAt?.customView?.findViewById<AppCompatTextView>(R.id.tv_tab_title)
        tvTitle?.text = title
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Rebuilds only when the width grows, splitting it into thirds. For example, a new width
        // of 1080 gives a tabWidth of 360. setTabTitles applies that width to newly added tabs or,
        // when the counts already match, to every tab.
        if (w != oldw){
            if (w - oldw > 0){
                tabWidth = w / 3
                setTabTitles(titles, tabWidth, titleWidth)
            }
        }
    }

    /**
     * Appends a count to the stored title. With 3 on title Orders the tab shows Orders 3, 0
     * restores Orders, and a negative number leaves the text unchanged. pos must be a valid index
     * into titles.
     */
    fun setTabsNumbersIndicate(pos: Int, number: Int) {
        val tabAt = getTabAt(pos)
        val tvTitle: TextView? = tabAt?.customView?.findViewById<AppCompatTextView>(R.id.tv_tab_title)

        if (number.toString().isNotEmpty()) {
            if (number > 0) {
                tvTitle?.let {
                    it.text = "${titles?.get(pos)} $number"
                }
            } else if (number == 0) {
                tvTitle?.text = titles?.get(pos)
            }
        }
    }

    /**
     * Implemented by the host to react after the listener has updated status and visuals.
     */
    interface SelectCallback {
        fun onSelected(position: Int, status: TabStatus)
        fun onReselected(position: Int, status: TabStatus)
    }

    companion object

}
