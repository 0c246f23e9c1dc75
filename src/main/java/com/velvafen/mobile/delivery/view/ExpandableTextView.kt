/*
 * Shows a bold, colored header followed by colored body text in one TextView that collapses to a
 * set number of lines and expands when the whole view is tapped. Styled attributes read in init
 * set the header text and color, the body color, the text size and the collapsed line count.
 * setContent builds the spanned text and resets the view to collapsed. updateExpandState sets
 * maxLines and the arrow, then checkEllipsisLayout waits for layout to decide whether the arrow
 * should show at all, and that check can force the state back to collapsed.
 */
package com.velvafen.mobile.delivery.view

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.core.click.ClickGuard
import com.velvafen.mobile.delivery.R
import androidx.core.content.res.ResourcesCompat

class ExpandableTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Color applied to the header span; init reads it from etvHeaderColor and falls back to
     * color_FF333333.
     */
    var aHeadTxtColor: Int
    /**
     * Fallback header that setContent uses when its header argument is null or empty.
     */
    var aHeadTxt: String? = ""
    var contentTxtColor: Int
    var txtSize = 12f
    /**
     * Current state: the click listener flips it, and checkEllipsisLayout can reset it to false
     * after layout.
     */
    var expand = false
    /**
     * Line limit while collapsed. init always overwrites this 2 with the styled value, whose
     * default is 1.
     */
    var collapseCount = 2


    init {
        LayoutInflater.from(context).inflate(R.layout.view_expandable_text, this)

        val typeArray = context.obtainStyledAttributes(
            attrs, R.styleable.ExpandableTextView
        )

        aHeadTxt = typeArray.getString(R.styleable.ExpandableTextView_etvHeaderTxt)
        aHeadTxtColor = typeArray.getColor(
            R.styleable.ExpandableTextView_etvHeaderColor,
            ResourcesCompat.getColor(context.resources, R.color.color_FF333333, null)
        )

        collapseCount = typeArray.getInt(R.styleable.ExpandableTextView_etvCollapseCount, 1)


        // Passed to TextView.textSize below, which reads the number as scaled pixels (sp).
        txtSize = typeArray.getFloat(R.styleable.ExpandableTextView_etvTxtSize, 12f)

        contentTxtColor = typeArray.getColor(
            R.styleable.ExpandableTextView_etvContentTxtColor,
            ResourcesCompat.getColor(context.resources, R.color.color_FF333333, null)
        )
        typeArray.recycle()

        findViewById<TextView>(R.id.tv_expandable_content).textSize = txtSize

        // The whole frame is the click target, so a tap anywhere on it toggles the state.
        setOnClickListener {
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }
            updateExpandState(!expand)
        }

        // Applies the collapsed line limit and the down arrow before any content is set.
        updateExpandState(expand)
    }

    // Runs after layout so the line and ellipsis counts are available
    private fun checkEllipsisLayout() {
        findViewById<TextView>(R.id.tv_expandable_content).post {
            val valueText = findViewById<TextView>(R.id.tv_expandable_content)

            val layout = valueText.layout
            layout?.run {
                val text = lineCount
                val moreLine = layout.getEllipsisCount(text - 1) > 0
                if (moreLine) {
                    // Truncation means the collapsed limit is in force, so the state is pinned to
                    // collapsed here.
                    expand = false
                    findViewById<TextView>(R.id.tv_expandable_content).maxLines =
                        collapseCount
                    findViewById<ImageView>(R.id.view_expand_icon).visibility = VISIBLE
                    findViewById<ImageView>(R.id.view_expand_icon).setImageResource(R.drawable.arrow_down_light_gray)
                } else {
                    if (expand) {
                        // Expanded text that fits within collapseCount lines (for example 2 lines
                        // with collapseCount 2) needs no toggle. The view drops back to collapsed
                        // and hides the arrow.
                        if (text <= collapseCount) {
                            expand = false
                            findViewById<TextView>(R.id.tv_expandable_content).maxLines =
                                collapseCount
                            findViewById<ImageView>(R.id.view_expand_icon).visibility = GONE
                        } else {
                            findViewById<ImageView>(R.id.view_expand_icon).visibility = VISIBLE
                            findViewById<ImageView>(R.id.view_expand_icon).setImageResource(R.drawable.arrow_up_light_gray)
                        }
                    } else {
                        // Collapsed and not truncated: the text already fits, so no arrow is
                        // shown.
                        findViewById<ImageView>(R.id.view_expand_icon).visibility = GONE
                    }
                }
            }
        }
    }

    /**
     * Sets maxLines and the arrow for the requested state before the posted check, which may then
     * hide the arrow or override the state.
     */
    private fun updateExpandState(expand: Boolean) {
        this.expand = expand
        if (expand) {
            findViewById<TextView>(R.id.tv_expandable_content).maxLines = Int.MAX_VALUE
            findViewById<ImageView>(R.id.view_expand_icon).setImageResource(R.drawable.arrow_up_light_gray)
        } else {
            findViewById<TextView>(R.id.tv_expandable_content).maxLines = collapseCount
            findViewById<ImageView>(R.id.view_expand_icon).setImageResource(R.drawable.arrow_down_light_gray)
        }
        checkEllipsisLayout()
    }

    fun setContent(content: String? = "", header: String? = null) {
        val head = if (header.isNullOrEmpty()) {
            aHeadTxt
        } else {
            header
        }
        val spannableBuilder = SpannableStringBuilder()
        // Header and body are joined with no separator. For header "Tip:" and body "go", the bold
        // and header-color spans cover 0..4 and the body-color span covers 4..6.
        if (!head.isNullOrEmpty()) {
            val tempColor = aHeadTxtColor
            val colorSpan = ForegroundColorSpan(tempColor)
            val startIndex = spannableBuilder.length
            val styleSpan = StyleSpan(Typeface.BOLD)
            val startIndex1 = spannableBuilder.length

            spannableBuilder.append(head)
            spannableBuilder.setSpan(styleSpan, startIndex1, spannableBuilder.length, 0x11)
            spannableBuilder.setSpan(colorSpan, startIndex, spannableBuilder.length, 0x11)
        }


        if (!content.isNullOrEmpty()) {
            val tempColor = contentTxtColor
            val colorSpan = ForegroundColorSpan(tempColor)
            val startIndex = spannableBuilder.length
            spannableBuilder.append(content)
            spannableBuilder.setSpan(colorSpan, startIndex, spannableBuilder.length, 0x11)
        }

        findViewById<TextView>(R.id.tv_expandable_content).text = spannableBuilder
        // New text always starts collapsed; the posted check then decides whether the arrow is
        // needed.
        updateExpandState(false)
    }
}
