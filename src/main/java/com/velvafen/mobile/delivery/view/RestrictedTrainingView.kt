/*
 * A floating card with an optional image and a description, which the user can drag up and down
 * inside its parent. A short press counts as a click. Touch-down records the pointer's screen Y,
 * the time and the parent's height. Each move shifts the view by the pointer's change, clamped to
 * the parent's bounds, and release fires the click listener only if the press lasted under 200 ms.
 * bindView fills the content and sets the listener.
 */
package com.velvafen.mobile.delivery.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.image.target.ImageRequestBuilder
import com.velvafen.mobile.delivery.R

class RestrictedTrainingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Screen-space Y of the last pointer event, used as the origin for the next move delta.
     */
    private var lastTouchY = 0f
    private var pressTime = 0L
    /**
     * Taken on each touch-down, so the clamp uses the parent's current height.
     */
    private var parentHeight = 0

    init {
        inflate(context, R.layout.view_restricted_training, this)
    }

    fun bindView(
        desc: String?,
        imageUrl: String?,
        clickListener: OnClickListener
    ) {
        val view: ImageView = findViewById(R.id.iv_restricted_training)
        // Without a URL the image view is hidden, so only the description shows.
        if (context != null && !imageUrl.isNullOrEmpty()) {
            ImageRequestBuilder().context(context).url(imageUrl)
                .into(findViewById(R.id.iv_restricted_training))
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }
        val descTx: TextView = findViewById(R.id.tv_restricted_training)
        descTx.text = desc
        // The listener is reached only through performClick on a quick release, since onTouchEvent
        // consumes every event.
        setOnClickListener(clickListener)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // rawY is used because the view itself moves; a view-relative Y would shift after each
        // setY.
        val move = event.rawY
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchY = move
                pressTime = System.currentTimeMillis()
                val parent = parent
                if (parent != null) {
                    parentHeight = (parent as ViewGroup).height
                }
            }

            MotionEvent.ACTION_MOVE -> {
                val dy = move - lastTouchY
                // With y at 100 and the pointer moving 30 down, y becomes 130. It is then clamped
                // between 0 and parentHeight minus the view height.
                var y = y + dy
                // 最小值
                if (y < 0) {
                    y = 0f
                    // 最大值
                } else if (y + height > parentHeight) {
                    y = (parentHeight - height).toFloat()
                }
                setY(y)
                lastTouchY = move
            }

            MotionEvent.ACTION_UP -> {
                // Only the elapsed time is checked, so a drag released within 200 ms also counts
                // as a click.
                if (System.currentTimeMillis() - pressTime < 200) {
                    performClick()
                }
            }
        }
        // Returning true for every action keeps the following move and up events coming to this
        // view.
        return true
    }

}
