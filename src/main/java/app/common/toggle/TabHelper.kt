/*
 * Fills a TabLayout with custom-layout tabs built from an array of names, and keeps their look in
 * step with selection. addTabs gives only the tab at selectedIndex the selected style and adds
 * every tab in array order. It then registers one TabSelectionListener, which swaps background and
 * text color on each selection change and reports the picked position to the caller's
 * OnTabPickedListener.
 */
package app.common.toggle

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.velvafen.mobile.ui.R
import com.google.android.material.tabs.TabLayout

/**
 * Tab帮助
 *
 */
class TabHelper {
    /**
     * Backgrounds are drawable resource ids, and text colors are color resource ids resolved
     * through context. For names [A, B, C] with selectedIndex 1, B gets the selected style and is
     * added as selected, while A and C only get their text. An index outside the array leaves no
     * tab with the selected styling.
     */
    fun addTabs(tabLayout: TabLayout,
                listener: OnTabPickedListener,
                tabNames: Array<String>,
                selectedBackground: Int,
                unselectedBackground: Int,
                selectedTextColor: Int,
                unselectedTextColor: Int,
                selectedIndex: Int = 0,
                context: Context) {
        if (tabNames.isNotEmpty()) {
            tabNames.forEachIndexed { index, tabName ->
                if (selectedIndex == index) {
                    val tab = tabLayout.newTab()
                    tab.setCustomView(R.layout.layout_custom_tab)
                    tab.customView?.findViewById<TextView>(R.id.tv_custom_tab_title)?.text = tabName
                    tab.customView?.setBackgroundResource(selectedBackground)
                    tab.customView?.findViewById<TextView>(R.id.tv_custom_tab_title)?.setTextColor(ContextCompat.getColor(context, selectedTextColor))
                    tabLayout.addTab(tab, true)
                } else {
                    val tab = tabLayout.newTab()
                    tab.setCustomView(R.layout.layout_custom_tab)
                    tab.customView?.findViewById<TextView>(R.id.tv_custom_tab_title)?.text = tabName
                    tabLayout.addTab(tab)
                }
            }
        }
        // This is registered after the tabs are added, so the initial selection made by addTab
        // never reaches onTabPicked. Each call adds one more listener, so call this once per
        // TabLayout.
        tabLayout.addOnTabSelectedListener(
                TabSelectionListener(selectedBackground, context, selectedTextColor, listener,
                        unselectedBackground, unselectedTextColor)
        )
    }

    class TabSelectionListener(private val selectedBackground: Int, private val context: Context, private val selectedTextColor: Int, private val listener: OnTabPickedListener,
                               private val unselectedBackground: Int, private val unselectedTextColor: Int) : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab?) {

        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            tab?.customView?.setBackgroundResource(unselectedBackground)
            tab?.customView?.findViewById<TextView>(R.id.tv_custom_tab_title)?.setTextColor(ContextCompat.getColor(context, unselectedTextColor))
        }

        override fun onTabSelected(tab: TabLayout.Tab?) {
            // Clears the tab view's own background so only the custom view's selected background
            // shows.
            tab?.view?.setBackgroundColor(Color.TRANSPARENT)
            tab?.customView?.setBackgroundResource(selectedBackground)
            tab?.customView?.findViewById<TextView>(R.id.tv_custom_tab_title)?.setTextColor(ContextCompat.getColor(context, selectedTextColor))
            if (tab != null) {
                // position is the zero-based index in tabNames order, for example 2 for C.
                listener.onTabPicked(tab.position)
            }
        }
    }

    interface OnTabPickedListener {
        fun onTabPicked(position: Int)
    }
}
