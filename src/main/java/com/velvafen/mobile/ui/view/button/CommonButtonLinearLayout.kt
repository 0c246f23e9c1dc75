/*
 * A LinearLayout button that inflates a layout with a text view and two optional images, then
 * styles them from XML attributes or setter calls. The integer buttonStyle drives both
 * applyBackground, which picks the drawable, and applyTextColorForStyle, which picks a text color
 * or, for style 10, a horizontal gradient shader on the text paint. Setting a plain color clears
 * that shader, and onSizeChanged rebuilds the gradient only while a shader is still present. Image
 * attributes are stored in public fields and pushed to the image views by applyTextImages.
 */
package com.velvafen.mobile.ui.view.button

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.Typeface
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.text.Spanned
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.support.v4.content.ContextCompat
import app.util3.DisplayUtils as DensityHelper
import app.ui.slide.TextProvider
import com.velvafen.mobile.ui.R

/**
 * 按钮视图(形状 文案 图片 样式)
 * backgroundLl:背景样式 isEnable:按钮状态 text:文案 textColor:文字颜色 textSize:/imgHeight:/imgWidth:/
 */
class CommonButtonLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), TextProvider {

    /**
     * Set in init from 4dp but not read by any shown method.
     */
    private var cornerRadius = 0f
    /**
     * Selects a case in applyBackground and applyTextColorForStyle. XML defaults it to 1, and
     * values with no case leave the background and text color unchanged.
     */
    private var buttonStyle = 1

    /**
     * Updated only in onSizeChanged, so both stay 0 until the first layout.
     */
    var viewWidth = 0
    var viewHeight = 0
    /**
     * Resource ids read from XML. An id of 0 makes applyTextImages hide that image.
     */
    var leftImageResId = 0
    var rightImageResId = 0
    var leftImgToTextMargin: Float = 0.0F
    var rightImgToTextMargin: Float = 0.0F
    /**
     * Raw pixel sizes from getDimension. Both must be above 0 to override the image view's layout
     * size.
     */
    var imgWidth: Float = 0.0F
    var imgHeight: Float = 0.0F

    fun getTextLeftImageView(): ImageView? {
        return findViewById(R.id.iv_left_img)
    }

    fun getTextRightImageView(): ImageView? {
        return findViewById(R.id.iv_right_img)
    }

    init {
        // Inflating with this as root makes the text and image views children of this layout, so
        // every findViewById below searches them.
        View.inflate(context, R.layout.layout_common_button, this)

        gravity = Gravity.CENTER
        orientation = LinearLayout.HORIZONTAL

        // Converted once to pixels. With density 2.0 this is 8 px, assuming the helper scales by
        // density.
        cornerRadius = DensityHelper.dpToPx(context, 4f).toFloat()

        // With no attributes, none of the styling below runs, so background, text and images keep
        // the inflated layout's defaults until setters are called.
        attrs?.let {
            val a = context.obtainStyledAttributes(it, R.styleable.CommonButtonLinearLayout)
            buttonStyle = a.getInteger(
                R.styleable.CommonButtonLinearLayout_backgroundLl,
                1
            )
            val textColor = a.getColor(R.styleable.CommonButtonLinearLayout_textColor, 0)
            val textSize = a.getDimension(R.styleable.CommonButtonLinearLayout_textSize, 0f)
            val buttonText = a.getString(R.styleable.CommonButtonLinearLayout_text) ?: ""
            val isEnable = a.getBoolean(R.styleable.CommonButtonLinearLayout_isEnable, true)
            val paddingLeft = a.getDimension(R.styleable.CommonButtonLinearLayout_paddingLeft, 0f)
            val paddingRight = a.getDimension(R.styleable.CommonButtonLinearLayout_paddingRight, 0f)
            val paddingTop = a.getDimension(R.styleable.CommonButtonLinearLayout_paddingTop, 0f)
            val paddingBottom =
                a.getDimension(R.styleable.CommonButtonLinearLayout_paddingBottom, 0f)

            imgWidth = a.getDimension(R.styleable.CommonButtonLinearLayout_imgWidth, 0f)
            leftImgToTextMargin =
                a.getDimension(R.styleable.CommonButtonLinearLayout_leftImgToTextMargin, 0f)
            imgHeight = a.getDimension(R.styleable.CommonButtonLinearLayout_imgHeight, 0f)
            rightImgToTextMargin =
                a.getDimension(R.styleable.CommonButtonLinearLayout_rightImgToTextMargin, 0f)
            leftImageResId = a.getResourceId(R.styleable.CommonButtonLinearLayout_leftImage, 0)
            rightImageResId = a.getResourceId(R.styleable.CommonButtonLinearLayout_rightImage, 0)
            val textStyle = a.getInt(R.styleable.CommonButtonLinearLayout_textStyle, 0)

            // Every value is read before recycle. Reading from the TypedArray after this point is
            // not allowed.
            a.recycle()

            // Goes through the override so the inner text view gets the same enabled state. Its
            // selector colors depend on that state.
            setEnabled(isEnable)
            setPadding(
                paddingLeft.toInt(),
                paddingTop.toInt(),
                paddingRight.toInt(),
                paddingBottom.toInt()
            )

            setTextStyle(textStyle)

            // getDimension already returns pixels, so setTextSize applies it in px units. A
            // missing attribute gives 0, which setTextSize ignores.
            setTextSize(textSize)

            // An empty or missing text attribute leaves the inflated text untouched.
            if (buttonText.isNotEmpty()) {
                setText(buttonText)
            }

            applyTextImages()

            // Background is applied before the text color so the color step sees the final
            // buttonStyle.
            applyBackground()

            // A color of 0 is treated as unset. A fully transparent color therefore cannot be
            // chosen in XML and the style color is used instead.
            if (textColor != 0) {
                findViewById<TextView>(R.id.tv_button_text).setTextColor(textColor)
            } else {
                applyTextColorForStyle()
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        this.viewWidth = w
        this.viewHeight = h
        // Style 1 reloads its drawable on every real size change, including the first layout,
        // where old sizes are 0.
        if (buttonStyle == 1) {
            if (w != oldw || h != oldh) {
                applyBackground()
            }
        }
        // The gradient spans the text view's width, which is only known after layout. The rebuild
        // is posted so it runs once the children have their new sizes.
        if (buttonStyle == 10 && (w != oldw || h != oldh)) {
            post {
                // Rechecked because setButtonStyle or setTextColor may have run before the posted
                // block. A null shader means a plain color replaced the gradient and must stay.
                if (buttonStyle == 10 &&
                    findViewById<TextView>(R.id.tv_button_text).paint.shader != null
                ) {
                    applyTextColorForStyle()
                }
            }
        }
    }

    override fun setEnabled(enable: Boolean) {
        super.setEnabled(enable)
        // Safe-called because View's constructor may call setEnabled before the inflate in init
        // has added the text view.
        findViewById<TextView>(R.id.tv_button_text)?.isEnabled = enable
    }

    fun setText(@StringRes stringId: Int) {
        // Ids of 0 or below are ignored, leaving the current text and visibility as they are.
        if (stringId > 0) {
            findViewById<TextView>(R.id.tv_button_text).apply {
                visibility = VISIBLE
                text = context.getString(stringId)
            }
        }
    }

    /**
     * A null value is ignored. Any non-null value, even an empty one, replaces the text and shows
     * the view.
     */
    fun setText(spanned: Spanned?) {
        if (spanned != null) {
            findViewById<TextView>(R.id.tv_button_text).apply {
                visibility = VISIBLE
                text = spanned
            }
        }

    }

    /**
     * Never returns null. A missing text yields an empty string.
     */
    override fun getText(): String {
        val t = findViewById<TextView>(R.id.tv_button_text).text
        return t?.toString() ?: ""
    }

    /**
     * Unlike the attribute path in init, an empty string here is still applied and makes the text
     * visible.
     */
    fun setText(buttonText: String?) {
        if (buttonText != null) {
            findViewById<TextView>(R.id.tv_button_text).apply {
                visibility = VISIBLE
                text = buttonText
            }
        }
    }


    fun setTextColor(textColor: Int) {
        // 0 is treated as no color and changes nothing. Otherwise the gradient shader is removed
        // first, because a shader on the paint would override the new color.
        if (textColor != 0) {
            findViewById<TextView>(R.id.tv_button_text).paint.shader = null
            findViewById<TextView>(R.id.tv_button_text)?.setTextColor(textColor)
        }
    }

    fun setTextColor(colorStateList: ColorStateList?) {
        if (colorStateList != null) {
            findViewById<TextView>(R.id.tv_button_text).paint.shader = null

            findViewById<TextView>(R.id.tv_button_text).setTextColor(colorStateList)
        }
    }

    /**
     * The nullable parameters treat null like 0, meaning keep the current value. For example,
     * width 48f with height 0f keeps the layout size but still applies a positive margin as
     * marginEnd.
     */
    fun setTextLeftImage(
        @DrawableRes imageResId: Int,
        imgToTextMargin: Float? = 0F,
        imageWidth: Float? = 0F,
        imageHeight: Float? = 0F
    ) {
        if (imageResId > 0) {
            findViewById<ImageView>(R.id.iv_left_img).apply {
                visibility = VISIBLE
                setImageResource(imageResId)

                layoutParams.let {
                    if ((imgToTextMargin ?: 0f) > 0f && it is MarginLayoutParams) {
                        it.marginEnd = imgToTextMargin?.toInt() ?: 0
                    }
                    if ((imageHeight ?: 0f) > 0f && (imageWidth ?: 0f) > 0f) {
                        it.width = imageWidth?.toInt() ?: 0
                        it.height = imageHeight?.toInt() ?: 0
                    }
                    // Assigning the params back makes the view pick up the changed margin and size
                    // on the next layout.
                    findViewById<ImageView>(R.id.iv_left_img).layoutParams = it
                }
            }
        } else {
            findViewById<ImageView>(R.id.iv_left_img).visibility = GONE
        }
    }

    /**
     * Changes only the drawable and visibility. Margin and size set earlier stay in place.
     */
    fun setTextLeftImage(@DrawableRes imageResId: Int) {
        if (imageResId > 0) {
            findViewById<ImageView>(R.id.iv_left_img).apply {
                visibility = VISIBLE
                setImageResource(imageResId)
            }
        } else {
            findViewById<ImageView>(R.id.iv_left_img).visibility = GONE
        }
    }


    /**
     * Mirrors setTextLeftImage, but the margin goes to marginStart because this image sits after
     * the text.
     */
    fun setTextRightImage(
        @DrawableRes imageResId: Int,
        imgToTextMargin: Float? = 0F,
        imageWidth: Float? = 0F,
        imageHeight: Float? = 0F
    ) {
        if (imageResId > 0) {
            findViewById<ImageView>(R.id.iv_right_img).setImageResource(imageResId)
            findViewById<ImageView>(R.id.iv_right_img).apply {
                visibility = VISIBLE
            }

            findViewById<ImageView>(R.id.iv_right_img).layoutParams.let {
                if ((imgToTextMargin ?: 0f) > 0f && it is MarginLayoutParams) {
                    it.marginStart = imgToTextMargin?.toInt() ?: 0
                }
                if ((imageHeight ?: 0f) > 0f && (imageWidth ?: 0f) > 0f) {
                    it.width = imageWidth?.toInt() ?: 0
                    it.height = imageHeight?.toInt() ?: 0
                }
                findViewById<ImageView>(R.id.iv_right_img).layoutParams = it
            }
        } else {
            findViewById<ImageView>(R.id.iv_right_img).visibility = GONE
        }
    }

    /**
     * Like the short left variant, it keeps any previously set margin and size.
     */
    fun setTextRightImage(@DrawableRes imageResId: Int) {
        if (imageResId > 0) {
            findViewById<ImageView>(R.id.iv_right_img).setImageResource(imageResId)
            findViewById<ImageView>(R.id.iv_right_img).apply {
                visibility = VISIBLE
            }
        } else {
            findViewById<ImageView>(R.id.iv_right_img).visibility = GONE
        }
    }

    /**
     * Pushes the stored fields to both image views. After changing the public image fields, call
     * this to see the change.
     */
    fun applyTextImages() {
        setTextLeftImage(leftImageResId, leftImgToTextMargin, imgWidth, imgHeight)
        setTextRightImage(rightImageResId, rightImgToTextMargin, imgWidth, imgHeight)
    }

    /**
     * The text color is reapplied after the background, so any color set earlier through
     * setTextColor is replaced by the style's color.
     */
    fun setButtonStyle(style: Int) {
        buttonStyle = style
        applyBackground()
        applyTextColorForStyle()
    }

    fun applyTextColorForStyle() {
        // Style 0 has no case here, so the text keeps its current color or gradient.
        when (buttonStyle) {
            1 -> {
                setTextColor(ContextCompat.getColor(context, R.color.white_ffffff))
            }

            2 -> {
                // A ColorStateList lets the color follow the text view's enabled and pressed
                // states, which setEnabled keeps in sync.
                setTextColor(ContextCompat.getColorStateList(context, R.color.bt_text_color_ff6600))
            }

            3 -> {
                setTextColor(ContextCompat.getColor(context, R.color.white_ffffff))
            }

            4 -> {
                setTextColor(
                    ContextCompat.getColorStateList(context, R.color.bt_text_color_666666)
                )
            }

            5 -> {
                setTextColor(ContextCompat.getColor(context, R.color.white_ffffff))
            }

            6 -> {
                setTextColor(ContextCompat.getColor(context, R.color.white_ffffff))
            }

            7 -> {
                setTextColor(
                    ContextCompat.getColorStateList(context, R.color.bt_text_color_dangers)
                )
            }

            8 -> {
                setTextColor(ContextCompat.getColor(context, R.color.white_ffffff))
            }

            9 -> {
                setTextColor(ContextCompat.getColorStateList(context, R.color.bt_text_color_gold))
            }

            // Uses the text view's current width. Before layout that width is 0, and onSizeChanged
            // rebuilds the shader afterward.
            10 -> {
                applyTextGradient(
                    ContextCompat.getColor(context, R.color.color_FFE5B8),
                    ContextCompat.getColor(context, R.color.color_FFF4E0)
                )
            }
        }
    }

    /**
     * The gradient runs left to right across the text view's width, and CLAMP repeats the end
     * colors beyond it. The shader stays on the paint until setTextColor clears it.
     */
    fun applyTextGradient(startColor: Int, endColor: Int) {
        val paint = findViewById<TextView>(R.id.tv_button_text).paint

        val gradient = LinearGradient(
            0f, 0f,
            findViewById<TextView>(R.id.tv_button_text).width.toFloat(), 0f,
            startColor, endColor,
            Shader.TileMode.CLAMP
        )
        paint.shader = gradient

        // Changing the paint's shader alone does not trigger a redraw, so the view is invalidated
        // explicitly.
        findViewById<TextView>(R.id.tv_button_text).invalidate()
    }

    fun applyBackground() {
        when (buttonStyle) {

            0 -> {
                // Style 0 clears any earlier drawable by setting a transparent color instead of a
                // resource.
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

    override fun onFinishInflate() {
        super.onFinishInflate()
    }

    fun setTextSize(textSize: Float) {
        // Sizes of 0 or below are ignored. The value is taken as pixels, not sp.
        if (textSize > 0) {
            findViewById<TextView>(R.id.tv_button_text).setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                textSize
            )
        }
    }

    fun setTextStyle(style: Int) {
        // 0 is normal, 1 is bold and 2 is italic. Any other value leaves the typeface unchanged.
        // Passing null keeps the default family with the chosen style.
        if (style == 0) {
            findViewById<TextView>(R.id.tv_button_text)
                .setTypeface(null, Typeface.NORMAL)
        } else if (style == 1) {
            findViewById<TextView>(R.id.tv_button_text)
                .setTypeface(null, Typeface.BOLD)
        } else if (style == 2) {
            findViewById<TextView>(R.id.tv_button_text)
                .setTypeface(null, Typeface.ITALIC)
        }
    }
}
