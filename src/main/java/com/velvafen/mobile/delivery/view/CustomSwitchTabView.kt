/*
 * Shows a header that is either a plain text title or a pill-shaped TabLayout switcher, chosen by
 * how many CustomTabTitle items are passed. showTabs resets the TabLayout, picks the mode and
 * works out a per-tab width from the screen width, then hands off to addTabs. addTabs builds each
 * tab's custom view, styles the initially selected one, and registers a single listener that
 * reports positions to the caller and restyles tabs through setTabStyle. tabWidth is shared state,
 * so showTabs must run before addTabs reads it.
 */
package com.velvafen.mobile.delivery.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.util3.DisplayUtils
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.CustomTabTitle
import com.google.android.material.tabs.TabLayout

class CustomSwitchTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Written by showTabs and read by addTabs; calling addTabs on its own before any showTabs
     * leaves every tab width at 0.
     */
    private var tabWidth = 0
    private var padding = 0
    private var maxWidth = 0
    /**
     * Screen width minus 108dp, e.g. a 1080px screen at density 3 gives 1080 - 324 = 756px.
     */
    private var layoutWidth = 0

    init {
        inflate(context, R.layout.view_custom_switch_tab, this)
        // Stays hidden until showTabs gets a non-empty list or the owner changes visibility.
        visibility = View.GONE
        padding = DisplayUtils.dip2px(context, 2f)
        maxWidth = DisplayUtils.dip2px(context, 180f)
        layoutWidth = DisplayUtils.getScreenWidth(context) - DisplayUtils.dip2px(context, 108f)
    }

    /**
     * 添加自定义顶部标题或切换栏
     */
    fun showTabs(
        tabList: List<CustomTabTitle>,
        selectedIndex: Int,
        selectCallback: TabSelectCallback?
    ) {
        // An empty list returns before any reset, so earlier tabs and visibility are left as they
        // were.
        if (tabList.isEmpty()) return

        // Clearing tabs and listeners first keeps repeated calls from duplicating tabs or stacking
        // callbacks.
        findViewById<TabLayout>(R.id.custom_switch_tab_layout).removeAllTabs()
        findViewById<TabLayout>(R.id.custom_switch_tab_layout).clearOnTabSelectedListeners()
        visibility = View.VISIBLE

        //只有1个，用文本标题展示
        if (tabList.size == 1) {
            findViewById<TextView>(R.id.custom_switch_tab_title).apply {
                text = tabList[0].landTitle
                visibility = View.VISIBLE
                // Removes any compound drawable, so the single title shows text only.
                setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }

            findViewById<TabLayout>(R.id.custom_switch_tab_layout).visibility = View.GONE
            // A single title gets no pill background or padding.
            findViewById<FrameLayout>(R.id.fl_custom_switch_tab)
                .setBackgroundResource(0)
        } else {
            //有多个,用TabLayout展示
            findViewById<TextView>(R.id.custom_switch_tab_title).visibility = View.GONE
            findViewById<TabLayout>(R.id.custom_switch_tab_layout).apply {
                visibility = View.VISIBLE
                var params = layoutParams
                params.width = layoutWidth
                layoutParams = params
                tabMode = TabLayout.MODE_FIXED
                //2个或3个平分宽度，更多时可滚动
                tabWidth = when (tabList.size) {
                    2 -> layoutWidth / 2
                    3 -> layoutWidth / 3
                    else -> {
                        tabMode = TabLayout.MODE_SCROLLABLE
                        layoutWidth / 7 * 2
                    }
                }

            }
            findViewById<FrameLayout>(R.id.fl_custom_switch_tab)
                .setBackgroundResource(R.drawable.bg_ffe5e0_circle)
            // The 2dp inset lets the white chip of the selected tab sit inside the pink pill.
            findViewById<FrameLayout>(R.id.fl_custom_switch_tab).setPadding(
                padding,
                padding,
                padding,
                padding
            )
            addTabs(tabList, selectedIndex, selectCallback)
        }
    }

    interface TabSelectCallback {
        fun onPositionSelected(position: Int)
    }

    fun addTabs(
        tabList: List<CustomTabTitle>,
        selectedIndex: Int,
        tabsSelectedCallback: TabSelectCallback?
    ) {
        tabList.forEachIndexed { index, customTab ->
            findViewById<TabLayout>(R.id.custom_switch_tab_layout).newTab().run tab@{
                setCustomView(R.layout.layout_title_custom_tab)
                customView?.run {
                    var textView = findViewById<TextView>(R.id.tv_title_tab)
                    textView.text = customTab.landTitle
                    // Above three tabs only a minimum width is set, so long titles can grow in the
                    // scrolling strip; otherwise the fixed width splits the bar evenly.
                    if (tabList.size > 3) {
                        textView.minWidth = tabWidth
                    } else {
                        var params = textView.layoutParams
                        params.width = tabWidth
                        textView.layoutParams = params
                    }

                    // The initial selection is styled by hand because the listener is only
                    // attached after all tabs are added.
                    if (index == selectedIndex) {
                        textView.setTypeface(null, Typeface.BOLD)
                        textView.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.red_ff0400
                            )
                        )
                        textView.setBackgroundResource(R.drawable.bg_ffffff_circle)
                    } else {
                        textView.setTypeface(null, Typeface.NORMAL)
                        textView.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.color_333333
                            )
                        )
                        textView.setBackgroundResource(0)
                    }
                    this@CustomSwitchTabView.findViewById<TabLayout>(R.id.custom_switch_tab_layout).addTab(
                        this@tab,
                        index == selectedIndex
                    )
                }
            }
        }

        // Attached after the tabs are built, so selecting the initial tab does not fire the
        // caller's callback.
        findViewById<TabLayout>(R.id.custom_switch_tab_layout).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                tabsSelectedCallback?.onPositionSelected(tab.position)
                setTabStyle(tab, Typeface.BOLD)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                setTabStyle(tab, 0)
            }

            // Tapping the current tab again neither calls back nor restyles.
            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    /**
     * Only the typeface comes from style (0 is Typeface.NORMAL); colour and background follow the
     * custom view's own selected state.
     */
    private fun setTabStyle(tab: TabLayout.Tab, style: Int) {
        tab.customView?.run {
            findViewById<TextView>(R.id.tv_title_tab).apply {
                setTypeface(null, style)
                if (this@run.isSelected) {
                    setTextColor(ContextCompat.getColor(context, R.color.red_ff0400))
                    setBackgroundResource(R.drawable.bg_ffffff_circle)
                } else {
                    setTextColor(ContextCompat.getColor(context, R.color.color_333333))
                    setBackgroundResource(0)
                }
            }
        }
    }
}
