/*
 * Hosts a map fragment in this view's container to show grid data. setData swaps in a fragment
 * built by MapFragmentFactory for the remotely configured map view type. Detaching from the window
 * removes that fragment again, and both steps go through the support fragment manager of the
 * hosting activity.
 */
package com.velvafen.mobile.delivery.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.map.geo.MapFragmentFactory
import app.util3.RemoteConfig
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.GridInfo
import com.pelbeza.commons.tools.DevUtil

class BeyondGridView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {
    private var fragmentManager: FragmentManager?

    init {
        inflate(context, R.layout.view_beyond_grid, this)
        // Stays null when the context is not a FragmentActivity, which makes setData and the
        // detach cleanup do nothing.
        fragmentManager = (context as? FragmentActivity)?.supportFragmentManager
        DevUtil.d("dev-trace--->", "BeyondGridView=init")
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        DevUtil.d("dev-trace--->", "BeyondGridView=onAttachedToWindow")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        DevUtil.d("dev-trace--->", "BeyondGridView=onDetachedFromWindow")
        val fragment = fragmentManager?.findFragmentById(R.id.fl_map_container)
        if (fragment == null) return
        fragment.fragmentManager?.beginTransaction()?.remove(fragment)?.commitAllowingStateLoss()
    }

    fun setData(gridList: List<GridInfo>?) {
        val mapViewType: Int = RemoteConfig.Companion.getInt("a_mapview_type", 0)
        // A null list is passed on as an empty list, and the commit runs at once, allowing state
        // loss so it does not fail after state is saved.
        fragmentManager?.beginTransaction()?.replace(R.id.fl_map_container, MapFragmentFactory.INSTANCE.createGridFragment(mapViewType, gridList ?: ArrayList<GridInfo>()))
                ?.commitNowAllowingStateLoss()
    }
}
