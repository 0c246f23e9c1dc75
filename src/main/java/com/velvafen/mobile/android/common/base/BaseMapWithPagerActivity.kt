/*
 * Shows a task's items as markers on a map with a pager of item pages below it, and keeps the
 * selected marker matching the current page. onCreate reads the task, loads the items and builds
 * the map overlay, then prepares the bottom-panel animations and the pages. The first camera fit
 * happens once, either when the map's bounds arrive or when the bottom panel is first laid out,
 * whichever finds the bounds present first. A toggle slides the bottom panel out of view or back
 * in, and after each slide the camera is re-fitted to match.
 */
package com.velvafen.mobile.android.common.base

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.os.Bundle
import android.text.Spanned
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import butterknife.OnClick

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.map.MapHelper
import com.velvafen.mobile.android.pojo.v2.Task
import com.pelbeza.commons.tools.CollectionUtils
import com.pelbeza.commons.tools.StatusBarUtils
import com.pelbeza.commons.view.CirclePageIndicator

import org.greenrobot.eventbus.Subscribe

abstract class BaseMapWithPagerActivity<T> : ImdadaActivity() {

    protected lateinit var task: Task

    /**
     * True while the bottom panel is slid out of view.
     */
    private var expanded: Boolean = false
    /**
     * Both animators are built on the first layout pass and stay null until then.
     */
    private var showAnimator: Animator? = null
    private var hideAnimator: Animator? = null
    /**
     * Bounds of all markers, set only by onMapLoaded; null until it arrives.
     */
    private var bounds: LatLngBounds? = null
    /**
     * Set to the status bar height and used as the unit for every camera padding.
     */
    private var padding: Int = 0
    /**
     * Ensures the first camera fit happens only once, whether it comes from the layout listener or
     * from onMapLoaded.
     */
    private var cameraFitted: Boolean = false
    private var bottomHeight: Int = 0

    private val positions = ArrayList<LatLng>()
    private val fragments = ArrayList<Fragment>()
    private val items = ArrayList<T>()

    abstract val orderDescription: Spanned

    abstract fun getItems(): List<T>

    abstract fun createFragment(item: T): Fragment

    abstract fun shouldShowBackButton(): Boolean

    abstract fun toLatLng(item: T): LatLng

    abstract fun onOperation2Click()

    abstract fun onCloseClicked2()

    abstract val taskId: String

    override fun getToolbarLayoutId(): Int = 0

    override fun isImmersive(): Boolean = true

    override fun getLayoutId(): Int = R.layout.activity_seven_fresh

    override fun isStatusBarTransparent(): Boolean = true

    override fun onContentReady() {
        StatusBarUtils.setStatusBarAlpha(this, 0f)
        StatusBarUtils.setLightStatusBar(getActivity(), true)
    }

    private var mapOverlay: MapHelper? = null
    private lateinit var aMap: AMap
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<MapView>(R.id.mv_seven_fresh).onCreate(savedInstanceState)
        padding = StatusBarUtils.getStatusBarHeight(this)
        // Requires a serializable Task under this extra key; a missing or different value fails
        // the cast here.
        task = intent.getSerializableExtra("extra_task") as Task

        findViewById<TextView>(R.id.tv_order_desc).text = orderDescription
        findViewById<TextView>(R.id.tv_task_id).text = taskId
        // The items must be loaded before the pages are built, because the pages are made from the
        // same list.
        onCloseClicked()
        onFeedbackSent()
        onBackClicked()
        val tvOperation2 = findViewById<TextView>(R.id.tv_operation_2)
        tvOperation2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onOperation2Click()
            }
        })

        val tvOperation1 = findViewById<TextView>(R.id.tv_operation_1)
        tvOperation1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onCloseClicked2()
            }
        })

        // The listener is always set, but the code only ever makes the button visible; otherwise
        // it keeps its layout visibility.
        findViewById<FrameLayout>(R.id.fl_back).setOnClickListener { finish() }
        if (shouldShowBackButton()) {
            findViewById<FrameLayout>(R.id.fl_back).visibility = View.VISIBLE
        }
    }

    // Loads the items and sets up the map markers for their positions
    private fun onCloseClicked() {
        items.clear()
        items += getItems()
        // An empty list returns early, leaving mapOverlay null and aMap unassigned.
        if (CollectionUtils.ListUtil.isEmpty(items)) return

        positions.clear()
        for (item in items) {
            positions.add(toLatLng(item))
        }
        // The markers are built from positions in item order, so marker index i matches item i and
        // page i.
        mapOverlay = MapHelper.Builder()
                .setMapView(findViewById<MapView>(R.id.mv_seven_fresh)).setStartMarkerType(1).setEndMarkerType(3)
                .setStartPoints(arrayListOf()).setEndPoints(positions).setSelectedIndex(0).build()
        aMap = findViewById<MapView>(R.id.mv_seven_fresh).map
    }

    // Builds one page per item and keeps the selected marker in sync with the pager
    private fun onBackClicked() {
        fragments.clear()
        for (item in items) {
            fragments.add(createFragment(item))
        }
        val pagerAdapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int) = fragments[position]
            override fun getCount() = getItems().size
        }
        findViewById<ViewPager>(R.id.vp_order_item).adapter = pagerAdapter
        findViewById<ViewPager>(R.id.vp_order_item).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, offset: Float, offset2: Int) {

            }

            override fun onPageScrollStateChanged(state: Int) {

            }

            // The page index is used directly as the marker index, relying on pages and markers
            // sharing item order.
            override fun onPageSelected(position: Int) {
                mapOverlay!!.selectMarker(position)
            }
        })
        // The dot indicator is only attached when there is more than one page.
        if (getItems().size > 1) {
            findViewById<CirclePageIndicator>(R.id.cpi_order_item).setViewPager(findViewById(R.id.vp_order_item))
        }
    }

    // Once the bottom panel is measured, prepares the show/hide animations and fits the camera above it
    private fun onFeedbackSent() {
        val viewTree = findViewById<LinearLayout>(R.id.ll_sevenfresh_bottom).viewTreeObserver
        viewTree.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The measured panel height is the distance the panel slides and the extra bottom
                // padding for camera fits.
                bottomHeight = findViewById<LinearLayout>(R.id.ll_sevenfresh_bottom).height
                showAnimator = ObjectAnimator.ofFloat(findViewById(R.id.ll_bottom_container), "translationY", bottomHeight.toFloat(),
                        0f)
                showAnimator!!.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        // With the panel visible again, the fit leaves room for it: for example,
                        // with padding 60 and bottomHeight 400 the paddings are 120, 120, 240 and
                        // 520.
                        aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds,
                                padding * 2,
                                padding * 2,
                                padding * 4,
                                bottomHeight + padding * 2))
                    }
                })
                hideAnimator = ObjectAnimator.ofFloat(findViewById(R.id.ll_bottom_container), "translationY", 0f, bottomHeight.toFloat())
                hideAnimator!!.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        // With the panel hidden, the bounds are fitted with a plain 100-pixel
                        // margin on every side.
                        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100))
                    }
                })
                // The listener removes itself, so the animators are built once, from the first
                // measured height.
                findViewById<LinearLayout>(R.id.ll_sevenfresh_bottom).viewTreeObserver.removeOnGlobalLayoutListener(this)
                // This fit runs only if the bounds arrived before layout; otherwise onMapLoaded
                // does the first fit.
                if (!cameraFitted && bounds != null) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds,
                            padding * 2,
                            padding * 2,
                            padding * 4,
                            bottomHeight + padding * 2))
                    cameraFitted = true
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.mv_seven_fresh).onResume()
        if (mapOverlay != null) {
            // mapOverlay exists only when items were loaded.
            mapOverlay!!.resume()
        }
    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.mv_seven_fresh).onPause()
        if (mapOverlay != null) {
            mapOverlay!!.pause()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<MapView>(R.id.mv_seven_fresh).onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        findViewById<MapView>(R.id.mv_seven_fresh).onSaveInstanceState(outState)
    }

    @OnClick
    fun clickLocate() {
        if (bounds == null) return
        // The fit matches the panel state: a plain margin when the panel is hidden, room for the
        // panel when it is visible.
        if (expanded) {
            aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100))
        } else {
            aMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds,
                    padding * 2,
                    padding * 2,
                    padding * 4,
                    bottomHeight + padding * 2))
        }
    }

    @OnClick
    fun clickExpand() {
        // Each click reverses the panel state: it shows the panel when hidden and hides it when
        // shown, over 500 ms, and swaps the icon to match.
        if (expanded) {
            findViewById<ImageView>(R.id.iv_expand).setImageResource(R.drawable.ic_map_expand)
            // The animators come from the first layout pass, so this relies on that pass having
            // run.
            showAnimator!!.setDuration(500).start()
            expanded = false
        } else {
            findViewById<ImageView>(R.id.iv_expand).setImageResource(R.drawable.ic_map_shrink)
            hideAnimator!!.setDuration(500).start()
            expanded = true
        }
    }

    @Subscribe
    fun onMapLoaded(builder: LatLngBounds.Builder) {
        bounds = builder.build()
        // If this arrives before the panel is measured, bottomHeight is still 0, and this one fit
        // leaves no room for the panel.
        if (!cameraFitted) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds,
                    padding * 2,
                    padding * 2,
                    padding * 4,
                    bottomHeight + padding * 2))
            cameraFitted = true
        }
    }
}
