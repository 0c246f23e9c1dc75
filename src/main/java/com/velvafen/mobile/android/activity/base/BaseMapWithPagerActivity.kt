/*
 * Shows a list of items both as markers on an AMap map and as pages of a ViewPager, with a bottom
 * panel that can slide away to enlarge the map. onCreate copies items into itemList, turns each
 * one into a LatLng for the MapHelper markers and into a Fragment for the pager, and changing the
 * page selects the matching marker. The camera is fitted to bounds that arrive through the event
 * bus, using the bottom panel's height once layout has measured it. bounds, padding, bottomHeight
 * and cameraFitted are shared between the layout listener, the event handler and the click
 * handlers. The activity forwards its own lifecycle callbacks to the MapView.
 */
package com.velvafen.mobile.android.activity.base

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
import com.velvafen.mobile.android.common.base.ImdadaActivity
import com.velvafen.mobile.android.common.map.MapHelper
import com.velvafen.mobile.android.pojo.v2.Task
import com.pelbeza.commons.tools.CollectionUtil
import com.pelbeza.commons.tools.WindowUtils
import com.pelbeza.commons.view.CirclePageIndicator

import org.greenrobot.eventbus.Subscribe

/**
 * 地图和viewpager的混合activity，map上展示所有位置点，viewpager中每个fragment表示一个位置点的订单详情
 */
abstract class BaseMapWithPagerActivity<T> : ImdadaActivity() {

    override fun getLayoutId(): Int = R.layout.activity_seven_fresh
    override fun isStatusBarTransparent(): Boolean = true
    override fun getMenuId(): Int = 0

    private var mapHelper: MapHelper? = null
    private lateinit var aMap: AMap
    /**
     * True while the bottom panel is slid out of view; clickExpand toggles it and clickLocate
     * reads it to choose the camera insets.
     */
    private var expanded: Boolean = false
    /**
     * Both animators are created only in the first layout pass of the bottom panel, and
     * clickExpand relies on that having happened.
     */
    private var expandAnimator: Animator? = null
    private var shrinkAnimator: Animator? = null

    /**
     * Set only by onMapLoaded; clickLocate and the initial fit in the layout listener skip their
     * work while it is null.
     */
    private var bounds: LatLngBounds? = null
    /**
     * Set in onCreate from WindowUtils.getBarHeight and used as the unit for camera insets: a
     * value of 24 gives insets of 48, 48, 96 and bottomHeight + 48.
     */
    private var padding = 0
    /**
     * Makes the initial moveCamera run once, whichever of the bounds or the layout arrives second.
     */
    private var cameraFitted: Boolean = false
    private var bottomHeight: Int = 0

    protected lateinit var task: Task

    private val positions = ArrayList<LatLng>()
    private val fragments = ArrayList<Fragment>()
    /**
     * A snapshot of items taken in initMap; positions and fragments follow the same index order,
     * so page n corresponds to marker n.
     */
    private val itemList = ArrayList<T>()

    abstract val orderDesc: Spanned
    abstract val taskId: String
    abstract val items: List<T>

    abstract fun createFragment(item: T): Fragment
    abstract fun getLatLng(item: T): LatLng

    override fun onContentReady() {
        WindowUtils.setColor(this, 0f)
        WindowUtils.setLightUi(window, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The MapView must receive onCreate with the saved state before its map is used; the
        // lifecycle overrides below forward the remaining callbacks.
        findView<MapView>(R.id.mv_seven_fresh).onCreate(savedInstanceState)
        padding = WindowUtils.getBarHeight(this)

        // The launching intent must carry a Task under extra_task, because a missing extra makes
        // this cast throw.
        task = intent.getSerializableExtra("extra_task") as Task

        findView<TextView>(R.id.tv_order_desc).text = orderDesc
        findView<TextView>(R.id.tv_task_id).text = taskId

        // Order matters: initMap fills itemList and mapHelper, and initViewPager builds its pages
        // from the one and uses the other when a page is selected.
        initMap()
        initBottomAnimation()
        initViewPager()

        findView<TextView>(R.id.tv_operation_1).setOnClickListener { onOperation1Click() }
        findView<TextView>(R.id.tv_operation_2).setOnClickListener { onOperation2Click() }
        findView<FrameLayout>(R.id.fl_back).setOnClickListener { finish() }
        // The back button is made visible only when the subclass asks; otherwise it keeps its
        // visibility from the layout.
        if (shouldShowBack())findView<FrameLayout>(R.id.fl_back).visibility=View.VISIBLE
    }

    private fun initMap() {
        itemList.clear()
        itemList.addAll(items)
        // With no items, no markers or MapHelper are built and aMap stays uninitialized.
        if (!CollectionUtil.isEmpty(itemList)) {
            positions.clear()
            for (item in itemList) {
                positions.add(getLatLng(item))
            }
            // Items become end points with index 0 selected, which matches the pager's starting
            // page.
            mapHelper = MapHelper.Builder().setMapView(findView<MapView>(R.id.mv_seven_fresh)).setStartPoints(ArrayList())
                    .setEndPoints(positions).setSelectedIndex(0).setStartMarkerType(1).setEndMarkerType(3).build()
            aMap = findView<MapView>(R.id.mv_seven_fresh).map
        }
    }

    private fun initViewPager() {
        fragments.clear()
        for (item in itemList) {
            fragments.add(createFragment(item))
        }
        val pagerAdapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount(): Int {
                return items.size
            }

            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }
        }
        findView<ViewPager>(R.id.vp_order_item).adapter = pagerAdapter
        findView<ViewPager>(R.id.vp_order_item).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Keeps the highlighted marker in step with the visible page, relying on the
                // shared index order.
                mapHelper!!.selectMarker(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        // The page indicator is attached only when there are two or more pages.
        if (items.size > 1) {
            findView<CirclePageIndicator>(R.id.cpi_order_item).setViewPager(findView<ViewPager>(R.id.vp_order_item))
        }
    }

    // 底部布局完成后，按其高度创建展开/收起动画，并首次调整地图视野
    private fun initBottomAnimation() {
        // Heights are zero before layout, so the animators are built in the first global layout
        // callback, and the listener is removed right after so this setup runs only once.
        findView<LinearLayout>(R.id.ll_sevenfresh_bottom).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                bottomHeight = findView<LinearLayout>(R.id.ll_sevenfresh_bottom).height
                // Expanding slides the container from bottomHeight back to 0 and then refits the
                // camera, leaving room for the panel; shrinking does the reverse and refits with a
                // uniform padding of 100.
                expandAnimator = ObjectAnimator.ofFloat(findView<LinearLayout>(R.id.ll_bottom_container), "translationY", bottomHeight.toFloat(), 0f)
                expandAnimator!!.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, padding * 2, padding * 2,
                                padding * 4, bottomHeight + padding * 2))
                    }
                })
                shrinkAnimator = ObjectAnimator.ofFloat(findView<LinearLayout>(R.id.ll_bottom_container), "translationY", 0f, bottomHeight.toFloat())
                shrinkAnimator!!.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100))
                    }
                })

                findView<LinearLayout>(R.id.ll_sevenfresh_bottom).viewTreeObserver.removeOnGlobalLayoutListener(this)

                // If onMapLoaded already supplied bounds, this is the first moment bottomHeight is
                // known, so the initial fit happens here.
                if (!cameraFitted && bounds != null) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, padding * 2, padding * 2,
                            padding * 4, bottomHeight + padding * 2))
                    cameraFitted = true
                }
            }
        })
    }

    abstract fun shouldShowBack(): Boolean

    override fun onResume() {
        super.onResume()
        findView<MapView>(R.id.mv_seven_fresh).onResume()
        if (mapHelper != null) mapHelper!!.resume()
    }

    override fun onPause() {
        super.onPause()
        findView<MapView>(R.id.mv_seven_fresh).onPause()
        if (mapHelper != null) mapHelper!!.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        findView<MapView>(R.id.mv_seven_fresh).onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        findView<MapView>(R.id.mv_seven_fresh).onSaveInstanceState(outState)
    }

    @OnClick
    fun clickLocate() {
        // Refits to the known bounds with the same insets the animator end listeners use for the
        // current panel state, but at once instead of after an animation.
        if (bounds == null) return
        if (expanded) {
            aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100))
        } else {
            aMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, padding * 2, padding * 2,
                    padding * 4, bottomHeight + padding * 2))
        }
    }

    @OnClick
    fun clickExpand() {
        // Here expanded means the panel is hidden: when it is true, expandAnimator brings the
        // panel back and the flag clears; otherwise shrinkAnimator hides it. Each animation runs
        // for 500 ms, and the icon is swapped to match.
        if (expanded) {
            findView<ImageView>(R.id.iv_expand).setImageResource(R.drawable.ic_map_expand)
            expandAnimator!!.setDuration(500).start()
            expanded = false
        } else {
            findView<ImageView>(R.id.iv_expand).setImageResource(R.drawable.ic_map_shrink)
            shrinkAnimator!!.setDuration(500).start()
            expanded = true
        }
    }

    @Subscribe
    fun onMapLoaded(builder: LatLngBounds.Builder) {
        // Receives a bounds builder through the event bus, and the first call fits the camera
        // unless the layout listener already did. If bottomHeight is still 0 at that point, the
        // bottom inset is only padding*2.
        bounds = builder.build()
        if (!cameraFitted) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, padding * 2, padding * 2,
                    padding * 4, bottomHeight + padding * 2))
            cameraFitted = true
        }
    }

    abstract fun onOperation1Click()
    abstract fun onOperation2Click()

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Looks each id up with findViewById once and caches the result; a null result is stored but
     * not reused, so the lookup repeats. The cast to T is unchecked, so a mismatched type fails at
     * the caller's use.
     */
    fun <T : View> findView(id: Int): T {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        var v: View? = viewCache!![id]
        if (v == null) {
            v = findViewById(id)
            viewCache!![id] = v
        }
        return v as T
    }
}
