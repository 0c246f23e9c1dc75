/*
 * Scrolls a single line of text sideways when the text with its icon is wider than the screen less
 * 16 dp. setTextAndStart inflates the layout, fills two copies of the text, and after one layout
 * pass either starts a 20 ms scroll loop or stops it. A headless fragment forwards the host's
 * resume, pause and destroy to the loop through the paused and destroyed flags. setVisibility also
 * ends the loop when the view is hidden.
 */
package com.velvafen.mobile.delivery.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.velvafen.mobile.delivery.R
import app.util3.DisplayUtils
import java.lang.ref.WeakReference

class MarqueeView(
  context: Context, attrs: AttributeSet?
) :
  FrameLayout(context, attrs) {
  private lateinit var scrollContainer: View
  private val interval = 20f
  private var viewWidth = DisplayUtils.helper.getScreenWidthCached(context)
  private var maxScroll: Int = 0
  /**
   * With a 1080 px screen, the step is 0.135 × 20 = 2.7, truncated to 2 px per tick.
   */
  private var scale: Float = viewWidth / 8000f
  private val fragmentTag: String = LifecycleFragment::class.java.name

  // Headless fragment that forwards the host's lifecycle to the marquee
  class LifecycleFragment : Fragment() {
    private var viewRef: WeakReference<MarqueeView>? = null

    override fun onResume() {
      super.onResume()
      viewRef?.get()?.markResumed()
    }

    override fun onPause() {
      super.onPause()
      viewRef?.get()?.markPaused()
    }

    override fun onDestroy() {
      super.onDestroy()
      viewRef?.get()?.markCurrentScrollDestroyed()
    }

    fun setView(wr: WeakReference<MarqueeView>?) {
      this.viewRef = wr
    }
  }

  fun markCurrentScrollDestroyed() {
    this.destroyed = true
  }


  private var scrollRunnable: Runnable? = null
  private var destroyed: Boolean = false
  private var paused: Boolean = false
  fun markResumed() {
    paused = false
  }

  fun markPaused() {
    paused = true
  }

  private fun attachFragment(context: Context) {
    val manager = findFragmentManager(context)
    if (manager != null) {
      // All instances share the class-name tag, so an existing fragment is rebound to this view.
      if (manager.findFragmentByTag(fragmentTag) != null) {
        (manager.findFragmentByTag(fragmentTag) as LifecycleFragment).setView(
          WeakReference(this)
        )
        return
      }

      manager.beginTransaction().add(LifecycleFragment().apply {
        this.setView(
          WeakReference(
            this@MarqueeView
          )
        )
      }, fragmentTag).commitAllowingStateLoss()

    }
  }

  /**
   * Unlike the fault marquee, the removal is queued and not run at once.
   */
  private fun detachFragment(context: Context) {
    val manager = findFragmentManager(context)
    if (manager != null) {
      if (manager.findFragmentByTag(fragmentTag) != null) {
        manager.beginTransaction()
          .remove(
            manager.findFragmentByTag(fragmentTag)!!
          ).commitAllowingStateLoss()
      }

    }
  }

  private fun findFragmentManager(context: Context): FragmentManager? {
    return when (context) {
      is FragmentActivity -> context.supportFragmentManager
      is Fragment -> context.fragmentManager
      else -> null
    }
  }

  /**
   * Startup cancels any earlier loop and clears both flags before posting the first tick.
   */
  fun startScrolling() {
    if (scrollRunnable != null) {
      removeCallbacks(scrollRunnable)
    }
    paused = false
    destroyed = false
    val distance = (scale * interval)
    scrollRunnable = object : Runnable {
      override fun run() {

        // When destroyed, the runnable is not reposted, so the loop ends here.
        if (destroyed) {
          return
        }
        if (paused) {
          postDelayed(this, interval.toLong())
          return
        }
        // Scrolls back to 0 once the next step would pass maxScroll, and otherwise moves by the
        // truncated distance.
        if (scrollContainer.scrollX + distance > maxScroll) {
          scrollContainer.scrollTo(0, 0)
        } else {
          scrollContainer.scrollBy(distance.toInt(), 0)
        }
        postDelayed(this, interval.toLong())
      }
    }
    postDelayed(scrollRunnable, interval.toLong())
  }

  fun setTextAndStart(context: Context, text: String) {
    removeAllViews()
    inflate(context, R.layout.layout_marquee, this)
    scrollContainer = findViewById(R.id.slide_container)
    val paddingView = findViewById<View>(R.id.padding_view)
    // Places the padding view 16 dp short of the screen's right edge. For example, at 1080 px with
    // dpToPx returning 48, it sits at x = 1032.
    paddingView.x = (viewWidth - DisplayUtils.helper.dpToPx(context, 16f)).toFloat()

    val ivMarqueeView = findViewById<ImageView>(R.id.iv1)
    val tvMarqueeView1 = findViewById<TextView>(R.id.tv1)
    val tvMarqueeView2 = findViewById<TextView>(R.id.tv2)
    tvMarqueeView1.text = text
    tvMarqueeView2.text = text
    // Runs after layout so the icon and text widths are measured.
    post(object : Runnable {
      override fun run() {
        val tvWidth = ivMarqueeView.width + ivMarqueeView.layoutParams.let {
          it as MarginLayoutParams
          it.rightMargin
        } + ivMarqueeView.layoutParams.let {
          it as MarginLayoutParams
          it.leftMargin
        } + tvMarqueeView1.width
        // The loop wraps after one text copy plus its right margin.
        maxScroll = (tvMarqueeView1.width + tvMarqueeView1.layoutParams.let {
          it as MarginLayoutParams
          it.rightMargin
        })
        // Scrolls only when the icon, its margins and the text exceed the screen width less 16 dp.
        if (tvWidth > viewWidth - DisplayUtils.helper.dpToPx(context, 16f)) {
          tvMarqueeView2.visibility = View.VISIBLE
          startScrolling()
          attachFragment(context)
        } else {
          scrollContainer.scrollTo(0, 0)
          getChildAt(0).apply {
            // In the still case, the first child is set to the full screen width.
            layoutParams.width = DisplayUtils.helper.getScreenWidthCached(context)
          }.requestLayout()
          tvMarqueeView2.visibility = View.GONE
          markCurrentScrollDestroyed()
          detachFragment(context)
        }
      }
    })
  }

  // Width is left unbounded so the content can be wider than the view and scroll
  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    super.onMeasure(
      View.MeasureSpec.makeMeasureSpec(
        View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.UNSPECIFIED
      ), heightMeasureSpec
    )
  }

  override fun setVisibility(visibility: Int) {
    super.setVisibility(visibility)
    // Either hiding state ends the loop. It restarts only through startScrolling.
    if (visibility == View.GONE || visibility == View.INVISIBLE) {
      markCurrentScrollDestroyed()
    }
  }

}
