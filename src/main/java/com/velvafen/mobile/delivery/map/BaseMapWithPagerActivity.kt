/*
 * Provides a base screen that shows a map above a swipeable pager with one fragment per order
 * item, and leaves the item data, texts, fragments and button actions to subclasses. In onCreate,
 * initData copies the items and collects one coordinate and one road-area list per item. It then
 * builds a map presenter for the first item, setupBottomAnimation measures the bottom panel, and
 * setupViewPager builds the pages. The first camera fit waits for both the bounds from the
 * EventBus subscriber and the panel's measured height. The mapFitted flag keeps that fit to a
 * single run. The expanded flag switches between a panel slid off-screen with uniform map padding,
 * and a visible panel with the camera inset above it.
 */
package com.velvafen.mobile.delivery.map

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
import androidx.viewpager.widget.ViewPager
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.map.gaode.AMapPresenter
import com.velvafen.mobile.delivery.pojo.v2.RoadArea
import com.velvafen.mobile.delivery.pojo.v2.Task
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout
import com.pelbeza.commons.view.CirclePageIndicator
import androidx.fragment.app.FragmentPagerAdapter
import app.util3.CollectionUtils
import app.util3.StatusBarUtil
import app.core.click.ClickGuard
import org.greenrobot.eventbus.Subscribe

abstract class BaseMapWithPagerActivity<T> : ImdadaActivity() {

    /**
     * Stays null until onMapLoaded runs, and updateCamera does nothing until then.
     */
    private var bounds: LatLngBounds? = null

    /**
     * Holds the status bar height, used as the unit for camera insets: left and right 2×, top 4×,
     * bottom panel height plus 2×. For example, a 60 px bar and a 400 px panel give insets of 120,
     * 120, 240 and 520.
     */
    private var padding = 0
    /**
     * Set by whichever of onMapLoaded or the layout listener fits the camera first, so that only
     * one of them does the initial move.
     */
    private var mapFitted = false
    /**
     * Stays 0 until the first global layout of the bottom panel.
     */
    private var bottomHeight = 0

    private var presenter: AMapPresenter? = null

    private lateinit var aMap: AMap
    /**
     * True while the bottom panel is translated down by its own height and the map is framed with
     * a uniform 100 padding.
     */
    private var expanded: Boolean = false

    /**
     * These are created in the first global layout pass; toggleExpand dereferences them with !!,
     * so it relies on that pass having run.
     */
    private var shrinkAnimator: Animator? = null
    private var expandAnimator: Animator? = null

    /**
     * Holds one entry per item in list order, so an index here matches a pager position.
     */
    val latLngs = ArrayList<LatLng>()
    val roadAreaLists = ArrayList<List<RoadArea>>()
    /**
     * Read from the "extra_task" intent extra in onCreate; the cast requires that extra to be a
     * Task.
     */
    lateinit var task: Task

    override fun getToolbarLayoutId(): Int = 0

    override fun isStatusBarTransparent(): Boolean = true

    override fun getLayoutId(): Int {
        return R.layout.activity_seven_fresh
    }

    override fun onContentReady() {
        StatusBarUtil.setTranslucentStatusBar(this, 0f)
        StatusBarUtil.setLightStatusBar(this, true)
    }

    /**
     * Swaps the icon and plays a 500 ms panel slide; the camera is reframed in each animator's end
     * listener, not here.
     */
    private fun toggleExpand() {
        if (expanded) {
            findViewById<ImageView>(R.id.iv_expand)
                .setImageResource(R.drawable.ic_map_expand)
            shrinkAnimator!!.apply {
                duration = 500
                start()
            }
            expanded = false
        } else {
            findViewById<ImageView>(R.id.iv_expand)
                .setImageResource(R.drawable.ic_map_shrink)
            expandAnimator!!.apply {
                duration = 500
                start()
            }
            expanded = true
        }
    }

    /**
     * When expanded, animates to the bounds with 100 padding; when collapsed, jumps instantly to
     * the inset framing that keeps the route clear of the status bar and the bottom panel.
     */
    private fun updateCamera() {
        if (bounds == null) return
        if (expanded) {
            aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100))
        } else {
            aMap.moveCamera(
                CameraUpdateFactory.newLatLngBoundsRect(
                    bounds, padding * 2, padding * 2, padding * 4, bottomHeight + padding * 2
                )
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The MapView needs onCreate with the saved state before use; the other lifecycle
        // overrides forward in the same way.
        findViewById<MapView>(R.id.mv_seven_fresh).onCreate(savedInstanceState)
        padding = StatusBarUtil.getStatusBarHeight(this)
        task = intent.getSerializableExtra("extra_task") as Task

        findViewById<TextView>(R.id.tv_order_desc).text = getOrderDesc()
        findViewById<TextView>(R.id.tv_task_id).text = getTaskIdText()
        // initData must run before setupViewPager, because the pages are built from the dataList
        // it fills and the page listener uses the presenter it creates.
        initData()
        setupBottomAnimation()
        setupViewPager()
        // each click handler ignores taps rejected by the click guard
        findViewById<CommonButtonLinearLayout>(R.id.cbtn_operation_1).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            onOperation1Click()
        }
        findViewById<CommonButtonLinearLayout>(R.id.cbtn_operation_2).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            onOperation2Click()
        }
        findViewById<FrameLayout>(R.id.fl_back).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            finish()
        }
        findViewById<FrameLayout>(R.id.fl_locate).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            updateCamera()
        }
        findViewById<FrameLayout>(R.id.fl_expand).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            toggleExpand()
        }
        // The back button is made visible only on request; otherwise it keeps the visibility set
        // by the layout.
        if (shouldShowBack()) {
            findViewById<FrameLayout>(R.id.fl_back).visibility = View.VISIBLE
        }
    }

    abstract fun getOrderList(): List<T>

    abstract fun getOrderDesc(): Spanned

    abstract fun getTaskIdText(): String

    abstract fun onOperation1Click()

    abstract fun onOperation2Click()

    abstract fun getLatLng(data: T): LatLng

    abstract fun getRoadAreas(data: T): List<RoadArea>

    abstract fun shouldShowBack(): Boolean

    abstract fun createFragment(data: T): Fragment

    override fun onDestroy() {
        super.onDestroy()
        findViewById<MapView>(R.id.mv_seven_fresh).onDestroy()
    }


    /**
     * Every event replaces the bounds used by the locate button, but only the first camera fit
     * moves the map. If this arrives before layout, bottomHeight is still 0, so the bottom inset
     * is just 2× padding.
     */
    @Subscribe
    fun onMapLoaded(builder: LatLngBounds.Builder) {
        bounds = builder.build()
        if (!mapFitted) {
            aMap.moveCamera(
                CameraUpdateFactory.newLatLngBoundsRect(
                    bounds, padding * 2, padding * 2, padding * 4, bottomHeight + padding * 2
                )
            )
            mapFitted = true
        }
    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.mv_seven_fresh).onPause()
        // The presenter is null when the item list was empty, hence the safe calls here and in
        // onResume.
        presenter?.saveCameraPosition()
    }

    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.mv_seven_fresh).onResume()
        presenter?.restoreCameraPosition()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        findViewById<MapView>(R.id.mv_seven_fresh).onSaveInstanceState(outState)
    }

    /**
     * Waits for layout so the panel height is known before building the slide animators and the
     * inset framing.
     */
    private fun setupBottomAnimation() {
        findViewById<LinearLayout>(R.id.ll_sevenfresh_bottom).viewTreeObserver
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    bottomHeight = findViewById<LinearLayout>(R.id.ll_sevenfresh_bottom).height
                    // Slides the panel from its hidden offset back to 0, then frames the map above
                    // it.
                    shrinkAnimator =
                        ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.ll_bottom_container), "translationY", bottomHeight.toFloat(), 0f)
                            .apply {
                                addListener(object : AnimatorListenerAdapter() {
                                    override fun onAnimationEnd(animation: Animator) {
                                        super.onAnimationEnd(animation)
                                        aMap.animateCamera(
                                            CameraUpdateFactory.newLatLngBoundsRect(
                                                bounds, padding * 2, padding * 2, padding * 4,
                                                bottomHeight + padding * 2
                                            )
                                        )
                                    }
                                })
                            }
                    // Slides the panel down by its full height, then frames the map with uniform
                    // padding.
                    expandAnimator =
                        ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.ll_bottom_container), "translationY", 0f, bottomHeight.toFloat())
                            .apply {
                                addListener(object : AnimatorListenerAdapter() {
                                    override fun onAnimationEnd(animation: Animator) {
                                        super.onAnimationEnd(animation)
                                        aMap.animateCamera(
                                            CameraUpdateFactory.newLatLngBounds(
                                                bounds,
                                                100
                                            )
                                        )
                                    }
                                })
                            }
                    // Removed after the first pass, so the animators are built once and are not
                    // rebuilt on every layout.
                    findViewById<LinearLayout>(R.id.ll_sevenfresh_bottom).viewTreeObserver
                        .removeOnGlobalLayoutListener(this)
                    // This covers bounds that arrived before layout, so the first fit already
                    // includes the measured panel height.
                    if (!mapFitted && bounds != null) {
                        aMap.moveCamera(
                            CameraUpdateFactory.newLatLngBoundsRect(
                                bounds,
                                padding * 2,
                                padding * 2,
                                padding * 4,
                                bottomHeight + padding * 2
                            )
                        )
                        mapFitted = true
                    }
                }
            })
    }

    /**
     * A snapshot of getOrderList taken in initData; the page fragments are built from it.
     */
    private val dataList = ArrayList<T>()
    val fragments = ArrayList<Fragment>()

    private fun initData() {
        dataList.clear()
        dataList.addAll(getOrderList())
        // With no items, this returns before any presenter is built, so the presenter and aMap are
        // set only when at least one item exists.
        if (CollectionUtils.isEmpty(dataList)) return
        latLngs.clear()
        dataList.forEach {
            roadAreaLists.add(getRoadAreas(it))
            latLngs.add(getLatLng(it))
        }

        // The map starts with the first item's road areas, matching pager position 0.
        initPresenter(roadAreaLists[0])
    }

    private fun setupViewPager() {
        fragments.clear()
        dataList.forEach {
            fragments.add(createFragment(it))
        }
        val adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(pos: Int): Fragment {
                return fragments[pos]
            }

            // This calls getOrderList again, so the count matches the fragments only while that
            // list has the same size as the dataList snapshot.
            override fun getCount(): Int {
                return getOrderList().size
            }
        }
        findViewById<ViewPager>(R.id.vp_order_item).apply {
            this.adapter = adapter
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(pos: Int) {
                }

                override fun onPageScrolled(pos: Int, p1: Float, p2: Int) {

                }

                // Highlights the marker on the current presenter, then replaces the presenter with
                // one drawing the selected page's road areas.
                override fun onPageSelected(pos: Int) {
                    presenter!!.highlightReceiverMarker(pos)
                    initPresenter(roadAreaLists[pos])
                }
            })
        }
        // The dot indicator is attached only when there is more than one page.
        if (getOrderList().size > 1) {
            findViewById<CirclePageIndicator>(R.id.cpi_order_item).setViewPager(findViewById(R.id.vp_order_item))
        }
    }

    /**
     * Each call builds a fresh presenter with all item coordinates and the given road areas,
     * replacing the previous one; aMap is read again from the same MapView.
     */
    private fun initPresenter(roadAreas: List<RoadArea>) {
        presenter =
            AMapPresenter.MapBuilder().setMapView(findViewById<MapView>(R.id.mv_seven_fresh)).setType(1)
                .setLimit(3).setTagList(ArrayList()).setLatLngs(latLngs).setMode(0)
                .setRoadAreas(roadAreas).build()
        findViewById<MapView>(R.id.mv_seven_fresh).map.also {
            aMap = it
        }
    }
}
