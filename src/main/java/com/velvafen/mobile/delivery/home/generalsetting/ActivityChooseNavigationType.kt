/*
 * Lets the user pick one of three navigation plan types, 0, 1 or 2, shown as walk, ride and drive
 * rows. onCreate reads the current type from the launch extra and marks only the matching row's
 * image as selected. Each row's click listener saves its type through RoutePlanHelper, repaints
 * the three images and closes the screen. All view lookups go through getCachedView, and callers
 * build the launch intent with the companion's factory.
 */
package com.velvafen.mobile.delivery.home.generalsetting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import app.core.click.ClickGuard
import app.order.timer.routeplan.RoutePlanHelper
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity

class ActivityChooseNavigationType : ImdadaActivity() {

    private val viewCache = HashMap<Int, View>()

    override fun getLayoutId(): Int {
        return R.layout.activity_choose_navigation_type
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.default_navi_setting)

        // The extra is read with the same key that newIntent writes. A value outside 0..2 matches
        // no branch, so all three images stay as the layout defines them.
        when (getIntentExtras().getInt(EXTRA_CHOOSE_NAVI_TYPE)) {
            0 -> {
                (getCachedView(R.id.iv_choose_navigation_walk) as ImageView).setImageResource(R.drawable.item_selected)
                (getCachedView(R.id.iv_choose_navigation_ride) as ImageView).setImageResource(R.drawable.icon_unselected)
                (getCachedView(R.id.iv_choose_navigation_drive) as ImageView).setImageResource(R.drawable.icon_unselected)
            }
            1 -> {
                (getCachedView(R.id.iv_choose_navigation_walk) as ImageView).setImageResource(R.drawable.icon_unselected)
                (getCachedView(R.id.iv_choose_navigation_ride) as ImageView).setImageResource(R.drawable.item_selected)
                (getCachedView(R.id.iv_choose_navigation_drive) as ImageView).setImageResource(R.drawable.icon_unselected)
            }
            //车辆导航
            2 -> {
                (getCachedView(R.id.iv_choose_navigation_walk) as ImageView).setImageResource(R.drawable.icon_unselected)
                (getCachedView(R.id.iv_choose_navigation_ride) as ImageView).setImageResource(R.drawable.icon_unselected)
                (getCachedView(R.id.iv_choose_navigation_drive) as ImageView).setImageResource(R.drawable.item_selected)
            }
        }

        (getCachedView(R.id.ll_choose_navigation_walk) as LinearLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A debounced tap returns before anything is saved, so a quick double tap can't
                // save the type twice or call finish twice.
                if (ClickGuard.isDebounced(v)) {
                    return
                }
                // The type is persisted before the images change. Because finish follows at once,
                // the repaint is visible only briefly; the saved value is what carries the choice
                // forward.
                RoutePlanHelper.INSTANCE.saveNavigationPlanType(0)
                (getCachedView(R.id.iv_choose_navigation_walk) as ImageView).setImageResource(R.drawable.item_selected)
                (getCachedView(R.id.iv_choose_navigation_ride) as ImageView).setImageResource(R.drawable.icon_unselected)
                (getCachedView(R.id.iv_choose_navigation_drive) as ImageView).setImageResource(R.drawable.icon_unselected)
                finish()
            }
        })

        (getCachedView(R.id.ll_choose_navigation_ride) as LinearLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickGuard.isDebounced(v)) {
                    return
                }
                // This is the same sequence as the walk row, with type 1 and the ride image
                // selected.
                RoutePlanHelper.INSTANCE.saveNavigationPlanType(1)
                (getCachedView(R.id.iv_choose_navigation_walk) as ImageView).setImageResource(R.drawable.icon_unselected)
                (getCachedView(R.id.iv_choose_navigation_ride) as ImageView).setImageResource(R.drawable.item_selected)
                (getCachedView(R.id.iv_choose_navigation_drive) as ImageView).setImageResource(R.drawable.icon_unselected)
                finish()
            }
        })

        (getCachedView(R.id.ll_choose_navigation_drive) as LinearLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickGuard.isDebounced(v)) {
                    return
                }
                // This is the same sequence, with type 2 and the drive image selected.
                RoutePlanHelper.INSTANCE.saveNavigationPlanType(2)
                (getCachedView(R.id.iv_choose_navigation_walk) as ImageView).setImageResource(R.drawable.icon_unselected)
                (getCachedView(R.id.iv_choose_navigation_ride) as ImageView).setImageResource(R.drawable.icon_unselected)
                (getCachedView(R.id.iv_choose_navigation_drive) as ImageView).setImageResource(R.drawable.item_selected)
                finish()
            }
        })
    }

    /**
     * The first call for an id runs findViewById and stores the view in viewCache; later calls
     * return the stored view. Every id passed here must exist in the inflated layout, because the
     * result is returned as a non-null View.
     */
    private fun getCachedView(id: Int): View {
        return viewCache[id] ?: findViewById<View>(id).also { viewCache[id] = it }
    }

    class IntentFactory {
        /**
         * The type is nullable and is put as a boxed value under EXTRA_CHOOSE_NAVI_TYPE, which
         * onCreate reads back as an int.
         */
        fun newIntent(context: Context?, type: Int?): Intent {
            return Intent(context, ActivityChooseNavigationType::class.java).apply {
                putExtra(EXTRA_CHOOSE_NAVI_TYPE, type)
            }
        }
    }

    companion object {
        private const val EXTRA_CHOOSE_NAVI_TYPE = "choose_navi_type"

        /**
         * JvmField exposes factory to Java callers as a static field on the activity class.
         */
        @JvmField
        val factory = IntentFactory()
    }
}
