/*
 * A RelativeLayout button that only manages its background and an optional image pinned to its
 * top-right corner; children come from the caller's layout. buttonStyle is read from XML or set by
 * setButtonStyle, and applyBackground maps it to a drawable using the same numbering as the linear
 * button. When no attributes are given, the background is first applied by onSizeChanged, because
 * style 1 reloads on the first layout. setRightTopImage creates its ImageView lazily, once, and
 * afterwards only swaps the drawable or toggles visibility.
 */
package com.velvafen.mobile.ui.view.button

import android.content.Context
import android.graphics.Color
import android.support.annotation.DrawableRes
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import app.util3.DisplayUtils as DensityHelper
import com.velvafen.mobile.ui.R

open class CommonButtonRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    var viewWidth = 0
    var viewHeight = 0
    /**
     * Computed in init but not read by any shown method.
     */
    private var cornerRadius = 0f
    private var buttonStyle = 1
    var rightTopImageView: ImageView? = null


    init {
        cornerRadius = DensityHelper.dpToPx(context, 4f).toFloat()

        attrs?.let {
            val a = context.obtainStyledAttributes(it, R.styleable.CommonButtonRelativeLayout)
            buttonStyle = a.getInteger(
                R.styleable.CommonButtonRelativeLayout_backgroundRl,
                1
            )

            // Unlike the linear button, there is no inner text view to update, so setEnabled
            // affects only this layout and its own state-based drawables.
            val isEnable = a.getBoolean(R.styleable.CommonButtonRelativeLayout_isEnableRl, true)

            a.recycle()

            setEnabled(isEnable)


            applyBackground()

        }
    }

    /**
     * Rounds to the nearest pixel. At density 3.0, 52dp gives 52 * 3 + 0.5 = 156.5, which becomes
     * 156, and 14dp gives 42.
     */
    fun dpToPx(cont: Context, dpValue: Float): Int {
        val scale = cont.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    fun applyBackground() {
        // Values outside 0 to 10 match no case and keep whatever background is already set.
        when (buttonStyle) {

            0 -> {
                setBackgroundColor(Color.TRANSPARENT)
            }

            1 -> {
                setBackgroundResource(R.drawable.bg_btn_primary_8dp_new)
            }

            2 -> {
                setBackgroundResource(R.drawable.bg_btn_ff6600_a3d6ff_stroke_8dp)

            }

            3 -> {
                setBackgroundResource(R.drawable.bg_btn_black_8dp_new)
            }

            4 -> {
                setBackgroundResource(R.drawable.bg_btn_99999_ccccc_stroke_8dp)
            }

            5 -> {
                setBackgroundResource(R.drawable.selector_btn_primary_green)
            }

            6 -> {
                setBackgroundResource(R.drawable.bg_red_round_corner_8dp_ff0400)
            }

            7 -> {
                setBackgroundResource(R.drawable.bg_btn_dangers_8dp)
            }

            8 -> {
                setBackgroundResource(R.drawable.bg_btn_blue_008cff_8dp)
            }

            9 -> {
                setBackgroundResource(R.drawable.bg_black_round_corner_8dp_272b47)
            }

            10 -> {
                setBackgroundResource(R.drawable.bg_brown_round_corner_8dp_662900)
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        this.viewWidth = w
        this.viewHeight = h
        // At the first layout, oldw and oldh are 0, so style 1 gets its drawable even when init
        // skipped applyBackground.
        if (buttonStyle == 1) {
            if (w != oldw || h != oldh) {
                applyBackground()
            }
        }
    }

    fun setButtonStyle(style: Int) {
        buttonStyle = style
        applyBackground()
    }

    fun setRightTopImage(@DrawableRes imageResId: Int) {
        if (imageResId > 0) {
            // Created on the first positive id and kept. Later calls reuse the same view, so it is
            // never added twice.
            if (rightTopImageView == null) {
                rightTopImageView = ImageView(context)
                val imageViewLayVoutParams =
                    LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

                rightTopImageView?.layoutParams = imageViewLayVoutParams
                // The width and height are set after the params are attached, which is fine
                // because it is the same object and addView below measures it.
                imageViewLayVoutParams.width = dpToPx(context, 52f)
                imageViewLayVoutParams.height = dpToPx(context, 14f)
                // Added last, so it draws above the children declared earlier.
                addView(rightTopImageView)
            }
            rightTopImageView?.setImageResource(imageResId)
            rightTopImageView?.visibility = VISIBLE
            (rightTopImageView?.layoutParams as? LayoutParams)?.let {
                it.rightMargin = DensityHelper.dpToPx(context, 0f)
                it.topMargin = DensityHelper.dpToPx(context, 0f)
                // Rules pin the image to the top-right with zero margins, overlapping whatever
                // content sits there.
                it.addRule(ALIGN_PARENT_RIGHT)
                it.addRule(ALIGN_PARENT_TOP)
            }
            // Assigning the params back makes the changed rules take effect on the next layout.
            rightTopImageView?.layoutParams = (rightTopImageView?.layoutParams as? LayoutParams)
        } else {
            // Hidden, not removed. A later positive id sets the image again and makes the view
            // visible again.
            rightTopImageView?.visibility = GONE
        }
    }

}
