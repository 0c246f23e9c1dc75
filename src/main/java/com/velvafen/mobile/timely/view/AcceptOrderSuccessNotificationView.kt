/*
 * A dismissible banner that shows a success title, an icon and an optional status row, reports
 * taps to a click listener, and slides upward while fading once it is flung upward or asked to
 * leave. Every touch goes to a GestureDetector built in the constructor. A single tap calls the
 * click listener, and an upward fling starts slideOut. slideOut moves the view by slideOffset on
 * each posted run until its bottom edge reaches zero, then calls the disappear listener. Both
 * listeners are plain nullable fields, so an event with no listener set is simply dropped.
 */
package com.velvafen.mobile.timely.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.velvafen.mobile.timely.R
import com.velvafen.mobile.delivery.widget.notification.ClickNotificationListener
import com.velvafen.mobile.delivery.widget.notification.DisappearListener
import com.velvafen.mobile.delivery.widget.notification.jumpLinkListener
import app.image.target.ImageRequestBuilder
import kotlin.math.abs

class AcceptOrderSuccessNotificationView : LinearLayout, jumpLinkListener {

    private var disappearListener: DisappearListener? = null
    private var clickNotificationListener: ClickNotificationListener? = null

    // 每帧向上移动的距离
    private val slideOffset = -30

    private var gestureDetector: GestureDetector? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_notification_accept_order_success, this)

        gestureDetector = GestureDetector(context, object : GestureDetector.OnGestureListener {

            override fun onShowPress(p0: MotionEvent) {

            }

            override fun onDown(p0: MotionEvent): Boolean {
                return false
            }

            override fun onScroll(p0: MotionEvent, p1: MotionEvent, p2: Float, p3: Float): Boolean {
                return false
            }

            override fun onSingleTapUp(p0: MotionEvent): Boolean {
                if (clickNotificationListener != null) {
                    clickNotificationListener!!.onNotificationClick()
                }
                return true
            }

            override fun onLongPress(p0: MotionEvent) {

            }

            // Only the vertical direction counts here: e2 above e1 (a smaller y) means an upward
            // fling, so going from y=120 to y=40 gives -80 and starts slideOut, while downward or
            // purely sideways flings (a difference of 0) do nothing.
            override fun onFling(e1: MotionEvent, e2: MotionEvent, p2: Float, p3: Float): Boolean {
                if (e2.y - e1.y < 0) {
                    slideOut()
                }
                return false
            }
        })
    }

    override fun slideOut() {
        // The runnable reposts itself instead of looping, so each step runs on a separate pass of
        // the view's message queue and other queued work can run between steps; it stops once
        // bottom is at or below 0.
        post(object : Runnable {
            override fun run() {
                // Top and bottom shift by the same amount, so the height is kept; a banner whose
                // bottom starts at 90 reaches 0 after three runs (90, 60, 30, 0), and that same
                // run then calls onDisappear.
                layoutAndFade(left, top + slideOffset, right, bottom + slideOffset)
                if (bottom > 0) {
                    post(this)
                } else if (disappearListener != null) {
                    disappearListener?.onDisappear()
                }
            }
        })
    }

    fun layoutAndFade(newLeft: Int, newTop: Int, newRight: Int, newBottom: Int) {
        layout(newLeft, newTop, newRight, newBottom)
        // bottom is read after layout(), so the new position sets the alpha, which works out to
        // |bottom| / 270: a bottom of 270 gives 1.0, 135 gives 0.5 and 0 gives 0.
        alpha = 1.0f - (270.0f - abs(bottom.toFloat())) / 270.0f
    }

    fun setContent(preStr: String?, url: String?, tailStr: String?) {
        if (findViewById<LinearLayout>(R.id.ll_status) != null) {
            // The whole status row is hidden only when url, preStr and tailStr are all null or
            // empty; otherwise each non-empty part is applied, and empty parts keep whatever their
            // views already held.
            if (TextUtils.isEmpty(url) && TextUtils.isEmpty(preStr) && TextUtils.isEmpty(tailStr)) {
                findViewById<LinearLayout>(R.id.ll_status).visibility = View.GONE
            } else {
                if (!TextUtils.isEmpty(url)) {
                    ImageRequestBuilder().context(context).url(url).into(findViewById<ImageView>(R.id.iv_knight_status))
                }
                if (!TextUtils.isEmpty(preStr)) {
                    findViewById<TextView>(R.id.tv_pre).text = preStr
                }
                if (!TextUtils.isEmpty(tailStr)) {
                    findViewById<TextView>(R.id.tv_tail).text = tailStr
                }
                findViewById<LinearLayout>(R.id.ll_status).visibility = View.VISIBLE
            }
        }
    }

    fun setIcon(icon: Int) {
        if (findViewById<ImageView>(R.id.iv_success) != null) {
            findViewById<ImageView>(R.id.iv_success).setImageResource(icon)
        }
    }

    fun setTitle(text: CharSequence?) {
        if (findViewById<TextView>(R.id.tv_success_tip) != null) {
            // A null or empty title hides the text view instead of leaving a blank line.
            if (TextUtils.isEmpty(text)) {
                findViewById<TextView>(R.id.tv_success_tip).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tv_success_tip).text = text
                findViewById<TextView>(R.id.tv_success_tip).visibility = View.VISIBLE
            }
        }
    }

    fun setOnClickNotificationListener(listener: ClickNotificationListener?) {
        this.clickNotificationListener = listener
    }

    override fun setOnDisappearListener(listener: DisappearListener?) {
        disappearListener = listener
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {

        // Returning true whatever the detector reports keeps this view receiving the rest of each
        // gesture, which the detector needs to recognise taps and flings; the event is also never
        // passed on to the parent.
        gestureDetector?.onTouchEvent(event)
        return true

    }

}
