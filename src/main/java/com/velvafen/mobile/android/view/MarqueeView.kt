/*
 * Scrolls a line of text sideways when it is too wide for the screen. setMarqueeText builds the
 * content and measures it after layout; if it overflows, a self-reposting runnable moves the
 * container and a headless fragment is added so the host's pause and resume stop and start the
 * motion. The hidden and paused flags are shared between the runnable, setVisibility and the
 * fragment. Call setMarqueeText before startScroll, because scrollContainer is set there.
 */
package com.velvafen.mobile.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.velvafen.mobile.android.R
import com.pelbeza.commons.tools.DensityUtils
import java.lang.ref.WeakReference

class MarqueeView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private var screenWidth = DensityUtils.getScreenWidth(context)
    /**
     * Pixels per millisecond, so the text crosses one screen width in about 8 seconds. At 1080 px
     * this is 0.135 px/ms; times the 20 ms frame it is 2.7 px per tick, which scrollBy truncates
     * to 2.
     */
    private var scrollSpeed = screenWidth / 8000f
    private val frameInterval = 20f

    private var scrollTask: Runnable? = null
    private lateinit var scrollContainer: View
    /**
     * Distance after which the loop jumps back to zero: the first text copy's width plus its right
     * margin.
     */
    private var contentWidth = 0

    /**
     * hidden ends the loop on its next tick without reposting, while paused keeps it ticking
     * without moving; only startScroll clears hidden.
     */
    private var hidden: Boolean = false
    private var paused = false

    private val fragmentTag = LifecycleFragment::class.java.simpleName

    // Width is measured unbounded so the content can be wider than the view and scroll
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.UNSPECIFIED), heightMeasureSpec)
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Showing the view again does not restart the loop; call startScroll or setMarqueeText
        // again.
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            markHidden()
        }
    }

    fun setMarqueeText(context: Context, text: String) {
        removeAllViews()
        inflate(context, R.layout.layout_marquee, this)
        scrollContainer = findViewById(R.id.slide_container)
        val padding = findViewById<View>(R.id.padding_view)
        padding.x = (screenWidth - DensityUtils.dp2px(context, 16f)).toFloat()
        val iv1 = findViewById<ImageView>(R.id.iv1)
        val tv1 = findViewById<TextView>(R.id.tv1)
        val tv2 = findViewById<TextView>(R.id.tv2)
        tv1.text = text
        tv2.text = text
        // Child widths are still zero at this point, so the overflow check runs after the next
        // layout pass.
        post(object : Runnable {
            override fun run() {
                val textWidth = tv1.width
                val totalWidth = iv1.width + (iv1.layoutParams as ViewGroup.MarginLayoutParams).run { rightMargin + leftMargin } + textWidth
                contentWidth = textWidth + (tv1.layoutParams as ViewGroup.MarginLayoutParams).rightMargin
                // Scrolls only when the icon, its margins and the text exceed the screen width
                // less 16 dp. Otherwise it resets the scroll, hides the second copy, stops the
                // loop and removes the fragment.
                if (totalWidth > screenWidth - DensityUtils.dp2px(context, 16f)) {
                    tv2.visibility = View.VISIBLE
                    startScroll()
                    attachLifecycle(context)
                } else {
                    scrollContainer.scrollTo(0, 0)
                    getChildAt(0).run {
                        layoutParams.width = DensityUtils.getScreenWidth(context)
                    }
                    getChildAt(0).requestLayout()
                    tv2.visibility = View.GONE
                    markHidden()
                    detachLifecycle(context)
                }
            }
        })
    }

    fun startScroll() {
        // Cancelling the old runnable stops a second call from running two loops at double speed.
        scrollTask?.let { removeCallbacks(it) }
        paused = false
        hidden = false
        val scrollXBy = scrollSpeed * frameInterval
        scrollTask = object : Runnable {
            override fun run() {
                if (hidden) {
                    return
                }
                if (paused) {
                    postDelayed(this, frameInterval.toLong())
                    return
                }
                // If the next step would pass contentWidth, the loop jumps back to the start
                // instead of scrolling past it.
                if (scrollContainer.scrollX + scrollXBy > contentWidth) {
                    scrollContainer.scrollTo(0, 0)
                } else {
                    scrollContainer.scrollBy(scrollXBy.toInt(), 0)
                }
                postDelayed(this, frameInterval.toLong())
            }
        }
        postDelayed(scrollTask, frameInterval.toLong())
    }

    fun markHidden() {
        hidden = true
    }

    fun pause() {
        paused = true
    }

    fun resume() {
        paused = false
    }

    private fun attachLifecycle(context: Context) {
        // If the context is not a FragmentActivity, nothing is bound, and pause and resume never
        // reach the view.
        val fragmentManager = findFragmentManager(context) ?: return
        // Every MarqueeView uses the same tag, so one fragment per host is rebound to the latest
        // view.
        if (fragmentManager.findFragmentByTag(fragmentTag) != null) {
            (fragmentManager.findFragmentByTag(fragmentTag) as LifecycleFragment).setOwner(WeakReference(this))
            return
        }
        fragmentManager.beginTransaction().apply {
            add(LifecycleFragment().apply {
                setOwner(WeakReference(this@MarqueeView))
            }, fragmentTag)
            // This commit is allowed after the host has saved its state, where a plain commit
            // would throw.
            commitAllowingStateLoss()
        }
    }

    private fun detachLifecycle(context: Context) {
        val fragmentManager = findFragmentManager(context) ?: return
        if (fragmentManager.findFragmentByTag(fragmentTag) != null) {
            fragmentManager.beginTransaction().run {
                remove(fragmentManager.findFragmentByTag(fragmentTag)!!)
                // Committing now removes the fragment at once, so a following attachLifecycle call
                // no longer finds it.
                commitNowAllowingStateLoss()
            }
        }
    }

    private fun findFragmentManager(context: Context): FragmentManager? {
        return when (context) {
            is FragmentActivity -> {
                context.supportFragmentManager
            }
            is Fragment -> {
                context.fragmentManager
            }
            else -> {
                null
            }
        }
    }

    /**
     * Forwards host pause and resume to the view, and stops its loop on destroy; the weak
     * reference does not keep the view alive.
     */
    class LifecycleFragment : Fragment() {

        private var owner: WeakReference<MarqueeView>? = null

        fun setOwner(owner: WeakReference<MarqueeView>?) {
            this.owner = owner
        }

        override fun onResume() {
            super.onResume()
            owner?.get()?.run {
                resume()
            }
        }

        override fun onPause() {
            super.onPause()
            owner?.get()?.run {
                pause()
            }
        }

        override fun onDestroy() {
            super.onDestroy()
            owner?.get()?.run {
                markHidden()
            }
        }
    }
}
