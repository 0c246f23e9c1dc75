/*
 * Drives the custom tab visuals and the shared open or closed status of a CustomTabLayout in
 * response to TabLayout selection events. Selecting a tab moves the ViewPager, sets status, turns
 * the arrow, picks the indicator color and applies the selected colors. Reselecting toggles
 * status, and unselecting restores the unselected look without touching status. The select and
 * reselect handlers report to the layout's selectCallback.
 */
package com.velvafen.mobile.delivery.view

import android.graphics.Color
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import app.util3.AppContextHolder
import com.velvafen.mobile.delivery.R
import com.google.android.material.tabs.TabLayout

class TabSelectedListener(private val tabLayout: CustomTabLayout) : TabLayout.OnTabSelectedListener {

    override fun onTabReselected(tab: TabLayout.Tab?) {
        // Reselecting the current tab toggles the status; for example, tapping an open tab closes
        // it and turns its arrow back to 0.
        tabLayout.status = if (tabLayout.status == TabStatus.OPEN) TabStatus.CLOSE else TabStatus.OPEN
        tab?.apply {
            val ivRight: ImageView? = customView?.findViewById(R.id.iv_tab_right)
            ivRight?.rotation = if (tabLayout.status == TabStatus.OPEN) 180f else 0f
        }

        // Red only when the switch is enabled and the status is OPEN; every other case sets white,
        // even with the switch off.
        if (tabLayout.enableChangeTabIndicatorColor && tabLayout.status == TabStatus.OPEN) {
            tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(AppContextHolder.instance.getAppContext(), R.color.red_ff0400))
        } else {
            tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(AppContextHolder.instance.getAppContext(), R.color.white_ffffff))
        }
        // A null tab returns before the callback is invoked.
        tabLayout.selectCallback?.onReselected(tab?.position ?: return, tabLayout.status)
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        tab?.let { tabLayout.viewPager?.currentItem = it.position }
        // The first selection after construction takes its status from childTabDefaultOpen; every
        // later selection opens the tab.
        if (tabLayout.firstInitFlag) {
            tabLayout.firstInitFlag = false
            tabLayout.status = if (tabLayout.childTabDefaultOpen) TabStatus.OPEN else TabStatus.CLOSE
        } else {
            tabLayout.status = TabStatus.OPEN
        }
        tab?.apply {
            val ivRight: ImageView? = customView?.findViewById(R.id.iv_tab_right)
            ivRight?.rotation =  if (tabLayout.status == TabStatus.OPEN) 180f else 0f
        }

        if (tabLayout.enableChangeTabIndicatorColor && tabLayout.status == TabStatus.OPEN) {
            tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(AppContextHolder.instance.getAppContext(), R.color.red_ff0400))
        } else {
            tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(AppContextHolder.instance.getAppContext(), R.color.white_ffffff))
        }

        // Clears the background of the tab's own container when it is a LinearLayout, so the
        // custom view's background is what shows.
        tab?.apply {
            (view as? LinearLayout)?.setBackgroundColor(Color.TRANSPARENT)
        }
        tab?.customView?.setBackgroundResource(tabLayout.selectedBackground)
        val tvTitle: TextView? = tab?.customView?.findViewById<AppCompatTextView>(R.id.tv_tab_title)
        tvTitle?.setTextColor(ContextCompat.getColor(tabLayout.context, tabLayout.selectedTextColor))
        // The callback runs before the selected icon is set, and a null tab returns here, which
        // skips the icon line.
        tabLayout.selectCallback?.onSelected(tab?.position ?: return, tabLayout.status)
        tab?.customView?.findViewById<ImageView>(R.id.iv_tab_right)?.setImageResource(tabLayout.selectedTabIconRes)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        // Status is left alone here; the newly selected tab's onTabSelected sets it.
        tab?.customView?.setBackgroundResource(tabLayout.unSelectedBackground)
        val tvTitle: TextView? = tab?.customView?.findViewById<AppCompatTextView>(R.id.tv_tab_title)
        tvTitle?.setTextColor(ContextCompat.getColor(tabLayout.context, tabLayout.unSelectedTextColor))
        tab?.customView?.findViewById<ImageView>(R.id.iv_tab_right)?.rotation = 0f
        tab?.customView?.findViewById<ImageView>(R.id.iv_tab_right)?.setImageResource(tabLayout.unSelectedTabIconRes)
    }

}
