/*
 * Shows a list of activity modules as pages in a ViewPager with a page indicator, and advances one
 * page every five seconds. setViews builds a PageAdapter from the list and calls refreshLoop,
 * which starts the timer only when there is more than one page and the host lifecycle is resumed.
 * Lifecycle events from the hosting context, and the indicator settling after a swipe, both go
 * through refreshLoop or stopLoop on one main-thread Handler. refreshLoop always removes the
 * pending callback before posting, so repeated refreshes never stack advances.
 */
package com.velvafen.mobile.land.view

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager.widget.ViewPager
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.pojo.ActiveModule
import com.pelbeza.commons.view.newindicator.DadaPageIndicator
import app.core.click.ClickGuard
import delivery.dialog.handleModuleClick
import app.util3.CollectionUtils
import app.image.target.ImageListener
import app.image.target.ImageRequestBuilder
import app.logging.Logger2
import app.base.core.widget.pager.PagerAdapterBase as BasePagerAdapter

/**
 * 描    述：自动轮播的活动模块 Viewpager
 */
class HomeItemViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs), LifecycleEventObserver {
    companion object {
        /**
         * Delay in milliseconds between automatic page advances, and before the first one.
         */
        const val INTERVAL_TIME: Long = 5000
    }


    private var pager: ViewPager? = null
    private var indicator: DadaPageIndicator? = null
    private var adapter: PageAdapter? = null
    /**
     * Set only by ON_RESUME. If the context is not a LifecycleOwner it stays false, so the
     * carousel never auto-advances.
     */
    private var resumed: Boolean = false
    /**
     * Page count reported by PageAdapter.getCount. It is set in setViews before the adapter is
     * built.
     */
    var dataSize = 0
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Reposts itself after every run, even when advancing throws, so the loop keeps going until
     * stopLoop removes it.
     */
    private val loopRunnable = object : Runnable {
        override fun run() {
            try {
                // After the last page the loop wraps to the first.
                pager?.let { it.currentItem = (it.currentItem + 1) % it.adapter!!.count }
            } catch (e: Exception) {
                // An exception here is logged rather than thrown, so the repost below still
                // happens.
                Logger2.logMessage("循环viewPager", e.toString())
            }
            handler.postDelayed(this, INTERVAL_TIME)
        }
    }


    init {
        initView(context)
    }

    private fun setLoopIfNeeded(lifecycle: Lifecycle) {
        lifecycle.addObserver(this)
    }


    fun bindLifecycle(_activity: Context) {
        if (_activity is LifecycleOwner) {
            setLoopIfNeeded((_activity as LifecycleOwner).lifecycle)
        }
    }


    /**
     * With a single page, for example, nothing is posted, because there is nowhere to move.
     * Returns early before any data has been set.
     */
    fun refreshLoop() {
        if (adapter == null) {
            return
        }
        // Cancels first so only one advance is ever pending after a refresh.
        stopLoop()
        if (adapter!!.getCount() > 1 && resumed) {
            startLoop()
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            // ON_RESUME restarts the loop; pause or stop removes the pending callback.
            Lifecycle.Event.ON_RESUME -> {
                resumed = true
                refreshLoop()
            }
            Lifecycle.Event.ON_PAUSE, Lifecycle.Event.ON_STOP -> {
                resumed = false
                stopLoop()
            }
            // Removes the pending callback so the Handler does not keep running loopRunnable after
            // the host is destroyed.
            Lifecycle.Event.ON_DESTROY -> stopLoop()
            else -> {
            }
        }
    }

    fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_viewpage, this, true)
        pager = findViewById(R.id.view_page)
        indicator = findViewById(R.id.view_page_indicator)
        indicator?.setOnPageChangeListener(object : DadaPageIndicator.SimpleOnPageChangeListener() {

            // Remembers the last scroll state so repeated reports of the same state are ignored.
            internal var lastState = -1

            override fun onPageScrollStateChanged(state: Int) {
                if (lastState == state) {
                    return
                }

                // When a swipe settles, the timer restarts, so the next automatic advance comes a
                // full interval after the user's page.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    refreshLoop()
                }

                lastState = state
            }
        })

        // Registers for lifecycle events only when the inflating context is a LifecycleOwner.
        bindLifecycle(context)
    }

    fun startLoop() {
        handler.postDelayed(loopRunnable, INTERVAL_TIME)
    }

    fun stopLoop() {
        handler.removeCallbacks(loopRunnable)
    }

    /**
     * An empty list hides the whole view and cancels the loop, leaving the old adapter in place.
     */
    fun setViews(lists: List<ActiveModule>) {
        if (CollectionUtils.ListChecker.isEmpty(lists)) {
            this.visibility = View.GONE
            stopLoop()
            return
        }
        dataSize = lists.size

        this.visibility = View.VISIBLE
        adapter = PageAdapter(lists)
        pager?.let {
            it.adapter = adapter
            indicator?.setViewPager(it)
            // The indicator is hidden for a single page.
            indicator?.visibility = if (lists.size > 1) View.VISIBLE else View.GONE
        }
        refreshLoop()
    }

    inner class PageAdapter(var items: List<ActiveModule>) : BasePagerAdapter() {

        override fun createItemView(position: Int): View {
            val e = items[position]
            // Inflated without a parent, so the base adapter decides where the page is attached.
            val view = LayoutInflater.from(context).inflate(R.layout.item_land_page_item, null)
            val tvName = view.findViewById<TextView>(R.id.tv_name)
            tvName.text = e.name

            //按钮
            val llBtn = view.findViewById<LinearLayout>(R.id.ll_btn)
            val tvBtnName = view.findViewById<TextView>(R.id.tv_btn_name)
            val rlLandAct = view.findViewById<RelativeLayout>(R.id.rl_land_act)
            val ivBgIcon = view.findViewById<ImageView>(R.id.iv_bg_icon)
            // The button row is shown only when the module has a button label.
            if (TextUtils.isEmpty(e.btnName)) {
                llBtn.visibility = View.GONE
            } else {
                llBtn.visibility = View.VISIBLE
                tvBtnName.text = e.btnName
            }

            rlLandAct.setOnClickListener {
                // Taps that ClickGuard reports as too fast are dropped before the module click is
                // handled.
                if (ClickGuard.isFastClick(it)) {
                    return@setOnClickListener
                }
                handleModuleClick(context, e, e.itemType)
            }
            ImageRequestBuilder()
                .context(this@HomeItemViewPager.context)
                .url(e.iconUrl)
                .asBitmap2()
                .load(ImageLoadCallback(ivBgIcon))

            return view
        }

        override fun getCount(): Int {
            return dataSize
        }


        /**
         * Sizes the background icon to 1.2 times the loaded bitmap, so a 100×50 bitmap becomes a
         * 120×60 view. A null bitmap leaves the view unchanged.
         */
        inner class ImageLoadCallback(private val view: ImageView?) : ImageListener {

            override fun onBitmapReady(bitmap: Bitmap?) {
                if (bitmap != null) {
                    val linearParams = view?.layoutParams
                    linearParams?.width = (bitmap.width * 1.2f).toInt()
                    linearParams?.height = (bitmap.height * 1.2f).toInt()
                    view?.layoutParams = linearParams

                    view?.setImageBitmap(bitmap)
                }
            }
        }
    }
}
