/*
 * A horizontal tag strip that shows a title and a message and hides itself when both are empty.
 * onFinishInflate styles the strip, inflates its child layout into itself and caches the two text
 * views, then hides it. setTitleAndMessage only changes text once those views exist, because the
 * safe calls skip it before that.
 */
package com.velvafen.mobile.delivery.order

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.velvafen.mobile.delivery.R

import app.util3.DisplayUtils

class ExponentialOrderTagView : LinearLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Both stay null unless the view is inflated from XML, because Android calls onFinishInflate
     * only then.
     */
    private var titleView: TextView? = null
    private var descView: TextView? = null

    fun setTitleAndMessage(title: String?, msg: String?) {
        // Either value being non-empty shows the strip: title "" with msg "x" shows it and sets
        // the title to "". A null argument leaves the earlier text in place.
        if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(msg)) {
            visibility = View.VISIBLE
            if (title != null) {
                titleView?.text = title
            }
            if (msg != null) {
                descView?.text = msg
            }
        } else {
            visibility = View.GONE
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundResource(R.drawable.shape_bg_gradient_ffeae9_to_fffbfb)
        setPadding(
            DisplayUtils.converter.dpToPx(context, 6f),
            0,
            DisplayUtils.converter.dpToPx(context, 6f),
            0)
        // Passing this as the root attaches the children directly to the strip and returns the
        // strip itself, so the lookups below search inside it.
        val contentView = LayoutInflater.from(context).inflate(R.layout.view_exponential_score_reward_order, this@ExponentialOrderTagView)
        titleView = contentView.findViewById(R.id.tv_exponential_score_order_title)
        descView = contentView.findViewById(R.id.tv_exponential_score_order_desc)
        // The strip stays hidden until setTitleAndMessage supplies content.
        visibility = View.GONE
    }
}
