/*
 * Shows a fault message as a single line that scrolls sideways when it is wider than the screen,
 * and also raises a one-off alert dialog for new fault text. setTextAndStart rebuilds the
 * children, fixes both text copies to the measured text width, then waits one layout pass to
 * decide whether to scroll. When it scrolls, a repeating runnable advances the container every 20
 * ms, and a headless fragment pauses, resumes or ends that loop with the host. The destroyed and
 * paused flags, shared by the runnable, the fragment and setVisibility, are the only way the loop
 * stops.
 */
package com.velvafen.mobile.delivery.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.pelbeza.commons.tools.DevUtil
import app.util3.DisplayUtils
import app.util3.RemoteConfig
import app.util3.SharedPrefs
import java.lang.ref.WeakReference

class FaultMarqueeView(
  context: Context, attrs: AttributeSet?
) :
  FrameLayout(context, attrs) {
  private lateinit var scrollContainer: View
  private lateinit var tvMarqueeView: TextView
  private var padding: Int = 0
  private val interval = 20f
  /**
   * Width comes from the cached screen width, not from this view's own measured size.
   */
  private var viewWidth = DisplayUtils.helper.getScreenWidthCached(context)
  private var maxScroll: Int = 0
  /**
   * The step scales with screen width. For example, 1080 px gives a scale of 0.135 and a distance
   * of 2.7 per tick.
   */
  private var scale: Float = viewWidth / 8000f
  private val fragmentTag: String = LifecycleFragment::class.java.name

  // Headless fragment that forwards the host's lifecycle to the marquee
  class LifecycleFragment : Fragment() {
    /**
     * The reference is weak so the fragment does not keep a removed view alive.
     */
    private var viewRef: WeakReference<FaultMarqueeView>? = null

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

    fun setView(wr: WeakReference<FaultMarqueeView>?) {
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
      // The tag is the nested class name, so one host has at most one such fragment. A later
      // marquee rebinds it instead of adding a second.
      if (manager.findFragmentByTag(fragmentTag) != null) {
        (manager.findFragmentByTag(fragmentTag) as LifecycleFragment).setView(
          WeakReference(this)
        )
        return
      }

      // The add is not run at once, and it is still allowed after the host's state is saved.
      manager.beginTransaction().add(LifecycleFragment().apply {
        this.setView(
          WeakReference(
            this@FaultMarqueeView
          )
        )
      }, fragmentTag).commitAllowingStateLoss()

    }
  }

  private fun detachFragment(context: Context) {
    val manager = findFragmentManager(context)
    if (manager != null) {
      if (manager.findFragmentByTag(fragmentTag) != null) {
        // The removal runs synchronously, so a following attach will not find the old fragment.
        manager.beginTransaction()
          .remove(
            manager.findFragmentByTag(fragmentTag)!!
          ).commitNowAllowingStateLoss()
      }

    }
  }

  private fun findFragmentManager(context: Context): FragmentManager? {
    // Only a FragmentActivity context yields a manager. Any other context returns null, and the
    // lifecycle is then not forwarded.
    return when (context) {
      is FragmentActivity -> context.supportFragmentManager
      is Fragment -> context.fragmentManager
      else -> null
    }
  }

  fun startScrolling() {
    // Removing the earlier runnable keeps a single scroll loop running.
    if (scrollRunnable != null) {
      removeCallbacks(scrollRunnable)
    }
    paused = false
    destroyed = false
    // scrollBy truncates this value, so a distance of 2.7 moves 2 px per tick.
    val distance = (scale * interval)
    scrollRunnable = object : Runnable {
      override fun run() {

        // Returning without reposting ends the loop. Only a later startScrolling restarts it.
        if (destroyed) {
          return
        }
        // While paused, the runnable keeps polling every interval but does not scroll.
        if (paused) {
          postDelayed(this, interval.toLong())
          return
        }
        // If the next step would pass maxScroll, the container jumps back to the start.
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
    inflate(context, R.layout.layout_marquee_fault, this)
    setPadding(padding, 0, padding, 0)
    findViewById<View>(R.id.cv_bg_container).run {
      layoutParams.width = viewWidth - padding * 2
    }
    scrollContainer = findViewById(R.id.slide_container)
    val ivMarqueeView = findViewById<ImageView>(R.id.iv1)
    val tvMarqueeView1 = findViewById<TextView>(R.id.tv1)
    tvMarqueeView = findViewById(R.id.tv2)
    tvMarqueeView.run {
      // Both copies get the exact text width, so each copy is one line as wide as its text.
      val width = paint.measureText(text).toInt()
      layoutParams.width = width
      tvMarqueeView1.layoutParams.width = width
    }
    tvMarqueeView1.text = text
    tvMarqueeView.text = text
    // Posting defers this until after layout, so the widths read below are measured values.
    post(object : Runnable {
      override fun run() {
        // Adds the icon with its margins, the first text copy and the container's end margin to
        // get the content width.
        val tvWidth = ivMarqueeView.width + ivMarqueeView.layoutParams.let {
          it as MarginLayoutParams
          it.rightMargin
        } + ivMarqueeView.layoutParams.let {
          it as MarginLayoutParams
          it.leftMargin
        } + tvMarqueeView1.width + scrollContainer.layoutParams.let {
          it as MarginLayoutParams
          it.marginEnd
        }
        // Sets the wrap point to one text copy plus its right margin.
        maxScroll = (tvMarqueeView1.width + tvMarqueeView1.layoutParams.let {
          it as MarginLayoutParams
          it.rightMargin
        })
        // If the content is too wide, the second copy is shown and scrolling starts. Otherwise the
        // view is reset, the loop is stopped and the fragment is removed.
        if (tvWidth > viewWidth - padding * 2) {
          tvMarqueeView.visibility = View.VISIBLE
          startScrolling()
          attachFragment(context)
        } else {
          scrollContainer.scrollTo(0, 0)
          getChildAt(0).apply {
            layoutParams.width = viewWidth - padding * 2
          }.requestLayout()
          tvMarqueeView.visibility = View.GONE
          markCurrentScrollDestroyed()
          detachFragment(context)
        }
      }
    })
    // The dialog is shown unless the remote flag, which defaults to 1, is set to another value.
    if (RemoteConfig.accessor.getInt("a_show_trouble_alert", 1) == 1) showFaultNotification(
      text
    )

  }

  // Width is left unbounded so the content can be wider than the view and scroll
  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    super.onMeasure(
      View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.UNSPECIFIED),
      heightMeasureSpec
    )
  }

  private var faultDialog: MultiDialogView? = null

  fun showFaultNotification(text: String?) {
    DevUtil.d("FaultMarqueeView", "text: $text")
    // Null or empty text, or text equal to the last saved text, raises no dialog. The same message
    // is therefore shown once.
    if (!TextUtils.isEmpty(text) && text != SharedPrefs.getInstance().get("key_fault_notification_content")) {
      // Any earlier dialog from this view is closed first, so at most one stays open.
      dismissDialog()
      faultDialog = MultiDialogView.Builder(context, MultiDialogView.Style.Alert, 1, "faultNotificationDialog")
        .setMessage(text).setDestructiveButtons(context.getString(R.string.i_know))
        .create().setTouchOutsideCancel(true).show()
      SharedPrefs.getInstance().saveString("key_fault_notification_content", text)
    }
  }

  private fun dismissDialog() {
    if (faultDialog != null && faultDialog!!.isShowing) {
      faultDialog?.dismiss()
    }
    faultDialog = null
  }

  override fun setVisibility(visibility: Int) {
    super.setVisibility(visibility)
    // Hiding the view ends the scroll loop. Showing it again does not restart the loop.
    if (visibility == View.GONE || visibility == View.INVISIBLE) {
      markCurrentScrollDestroyed()
    }
  }
}
