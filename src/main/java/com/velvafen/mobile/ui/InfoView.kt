/*
 * Shows one row with an optional drawable icon, a gray first text and a darker second text that
 * ends in an ellipsis. XML attributes fill the observable properties. Changing icon, iconPadding
 * or space rebuilds every child through layoutChildren, while text and size changes update the
 * existing TextViews found by their tags. The rebuild sizes the icon from the view's height, so
 * onSizeChanged posts a fresh rebuild once the height is known.
 */
package com.velvafen.mobile.ui

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.util3.DisplayUtils as DimenConverter
import kotlin.properties.Delegates

class InfoView : RelativeLayout {

    /**
     * Only applied to the second text during a rebuild, so changing it later has no effect until
     * layoutChildren runs again.
     */
    var maxLines = 1

    constructor(context: Context?) : super(context) {
        readAttributes(null)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        readAttributes(attrs)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        readAttributes(attrs)

    }

    /**
     * These three setters rebuild every child from the current height, which is 0 while the
     * constructor is still reading attributes.
     */
    var icon: Int by Delegates.observable(0) { kProperty, oldV, newV -> layoutChildren(height) }
    var iconPadding: Float by Delegates.observable(12f) { prop, old, new -> layoutChildren(height) }
    var space: Int by Delegates.observable(0) { kProperty, oldV, newV -> layoutChildren(height) }
    /**
     * Text and size setters only patch a TextView already built under the matching tag; before any
     * rebuild they just store the value.
     */
    var text1: String by Delegates.observable("") { kProperty, oldv, newV -> updateTextView("TAG_TXT1", text = newV) }
    var text2: String by Delegates.observable("") { kProperty, oldv, newV -> updateTextView("TAG_TXT2", text = newV) }
    var text1Size: Float by Delegates.observable(14f) { kProperty, oldv, newV -> updateTextView("TAG_TXT1", size = newV) }
    var text2Size: Float by Delegates.observable(14f) { kProperty, oldv, newV -> updateTextView("TAG_TXT2", size = newV) }


    /**
     * Callers pass the height, and the icon is a square of that size minus padding on both ends,
     * e.g. 48 with iconPadding 12 gives 24 by 24 pixels.
     */
    fun layoutChildren(w: Int) {

        // Each call starts from an empty layout, so tags and margins are recreated every time;
        // with an empty text1 the view keeps no children.
        removeAllViews()
        if (text1.isEmpty()) {
            // 完全没信息显示
            return
        }
        // An empty text2 hides the whole view, yet the children are still built, so later updates
        // can find them by tag.
        if (text2.isEmpty()) {
            // 没有文字2，整个控件不显示
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
        }
        gravity = Gravity.CENTER_VERTICAL
        if (icon != 0) {
            val iconView = ImageView(context)
            iconView.layoutParams = RelativeLayout.LayoutParams(w - iconPadding.toInt() * 2, w - iconPadding.toInt() * 2)
            iconView.setImageResource(icon)
            addView(iconView)
            iconView.layoutParams = (iconView.layoutParams as? RelativeLayout.LayoutParams)?.apply {
                addRule(RelativeLayout.CENTER_VERTICAL)
            }
        }
        val text1View = TextView(context)
        text1View.text = text1
        text1View.setTextSize(TypedValue.COMPLEX_UNIT_PX, text1Size)
        addView(text1View)
        if (icon != 0) {
            // The first text shifts 16dp only when an icon is shown; children get just vertical
            // centering, so horizontal placement comes from margins alone.
            text1View.layoutParams = (text1View.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                leftMargin = DimenConverter.dpToPxInt(text1View.context, 16f)
            }
            text1View.layoutParams = (text1View.layoutParams as? RelativeLayout.LayoutParams)?.apply {
                addRule(RelativeLayout.CENTER_VERTICAL)
            }
        }
        text1View.setTextColor(Color.parseColor("#999999"))
        text1View.tag = "TAG_TXT1"

        val text2View = TextView(context)
        text2View.text = text2
        text2View.setTextSize(TypedValue.COMPLEX_UNIT_PX, text2Size)
        addView(text2View)
        text2View.layoutParams = (text2View.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            leftMargin = space
        }
        text2View.layoutParams = (text2View.layoutParams as? RelativeLayout.LayoutParams)?.apply {
            addRule(RelativeLayout.CENTER_VERTICAL)
        }
        text2View.setTextColor(Color.parseColor("#333333"))
        text2View.tag = "TAG_TXT2"
        text2View.maxLines = maxLines
        text2View.ellipsize = TextUtils.TruncateAt.END
    }

    /**
     * Null attrs leave the property defaults as they are; layout editor previews use fixed pixel
     * defaults instead of dp conversions.
     */
    fun readAttributes(attrs: AttributeSet?) {
        attrs?.let { attributes ->
            val array = context.obtainStyledAttributes(attributes, R.styleable.InfoView)
            icon = array.getResourceId(R.styleable.InfoView_icon, 0)
            space = array.getDimension(R.styleable.InfoView_spacing, if (isInEditMode) 48f else DimenConverter.dpToPxInt(context, 16f).toFloat()).toInt()
            iconPadding = array.getDimension(R.styleable.InfoView_icon_padding, if (isInEditMode) 12f else DimenConverter.dpToPxFloat(context, 4f))
            text1 = array.getString(R.styleable.InfoView_text1) ?: ""
            text2 = array.getString(R.styleable.InfoView_text2) ?: ""
            text1Size = array.getDimension(R.styleable.InfoView_text1Size, if (isInEditMode) 42f else DimenConverter.dpToPxFloat(context, 14f))
            text2Size = array.getDimension(R.styleable.InfoView_text2Size, if (isInEditMode) 42f else DimenConverter.dpToPxFloat(context, 14f))
            maxLines = array.getInt(R.styleable.InfoView_maxLines, 1)
            if (isInEditMode) {
                layoutChildren(array.getDimension(android.R.attr.layout_height, 20f).toInt())
            }
            // The array is recycled after every read, including the editor-only rebuild above.
            array.recycle()
        }
    }


    /**
     * A null argument leaves that aspect untouched, and a missing tag makes the whole call do
     * nothing.
     */
    fun updateTextView(viewTag: String, text: String? = null, size: Float? = null) {
        (findViewWithTag<TextView>(viewTag))?.let { textView ->
            text?.let {
                textView.text = it
                // Setting text also makes that TextView visible again.
                textView.visibility = View.VISIBLE
            }
            size?.run {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this)
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Posted, so children are not removed and added inside the layout pass that reported the
        // new height h.
        post {
            layoutChildren(h)
        }
    }

    companion object
}
