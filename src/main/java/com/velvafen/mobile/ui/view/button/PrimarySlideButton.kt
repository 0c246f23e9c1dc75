/*
 * A RelativeLayout compound button that inflates layout_primary_slide_button. It forwards text,
 * text-side images and style to a CommonButtonLinearLayout, overlays a SlideButton for
 * slide-to-confirm, and shows an optional trailing icon in an ImageView. XML attributes are read
 * once in init and pushed into these children. buttonStyle and slideEnable together decide whether
 * the slide button is visible. While sliding is enabled, clicks are swallowed so the slide is the
 * only action, and getText serves the TextProvider contract from the label.
 */
package com.velvafen.mobile.ui.view.button

import android.content.Context
import android.content.res.ColorStateList
import android.text.Spanned
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.annotation.DrawableRes
import app.ui.slide.SlideListener
import app.ui.slide.TextProvider
import com.velvafen.mobile.ui.R

/**
 * 主按钮
 *
 *
 * 可设置点击
 * 可设置滑动
 */
class PrimarySlideButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), TextProvider {

    /**
     * 按钮样式
     */
    var buttonStyle: Int = 1
        set(value) {
            // The style always reaches the common layout. Only styles 1, 2, 5, 6, 8 and 10 are
            // passed to slideButton, which is shown only when slideEnable is true. Any other style
            // hides it, so style 3 with slideEnable true leaves the slide hidden.
            field = value
            commonButtonLayout?.setButtonStyle(value)
            when (buttonStyle) {
                1, 2, 5, 6, 8, 10 -> {
                    slideButton?.setButtonStyle(value)
                    if (slideEnable) {
                        slideButton?.visibility = View.VISIBLE
                    }
                }
                else -> {
                    slideButton?.visibility = View.GONE
                }
            }
        }

    private var commonButtonLayout: CommonButtonLinearLayout? = null

    private var slideButton: SlideButton? = null

    private var rightImageView: ImageView? = null

    /**
     * 按钮是否可滑动
     */
    var slideEnable: Boolean = false
        set(value) {
            // Visibility is set here without checking buttonStyle, so setting slideEnable to true
            // after an unsupported style shows the slide button again.
            field = value
            if (slideEnable) {
                slideButton?.visibility = View.VISIBLE
            } else {
                slideButton?.visibility = View.GONE
            }
        }

    /**
     * Resource ids read from attributes, defaulting to 0 when unset.
     */
    @DrawableRes
    private var textLeftImageRes: Int = 0

    @DrawableRes
    private var textRightImageRes: Int = 0

    @DrawableRes
    private var buttonRightImageRes: Int = 0

    /**
     * 下面三个属性分别是左、右图片的宽、高、边距
     *
     */
    private var textImageWidth: Float? = 0f
    private var textImageHeight: Float? = 0f
    private var textImageMargin: Float? = 0f
    private var buttonRightImageWidth: Float = 0f
    private var buttonRightImageHeight: Float = 0f


    /**
     * inflate attaches the layout to this view and must run before the findViewById lookups; each
     * child may be null, hence the safe calls throughout.
     */
    init {
        gravity = Gravity.CENTER_VERTICAL
        inflate(context, R.layout.layout_primary_slide_button, this)
        commonButtonLayout = findViewById(R.id.cbll_primary_button)
        slideButton = findViewById(R.id.slide_button_primary)
        rightImageView = findViewById(R.id.slide_button_right_logo)

        // When built from code without attrs, nothing here runs: buttonStyle stays 1, slideEnable
        // stays false, and slide button visibility is whatever the layout declares.
        if (attrs != null) {

            val ta = context.obtainStyledAttributes(attrs, R.styleable.PrimarySlideButton)
            val buttonStyle = ta.getInteger(R.styleable.PrimarySlideButton_slideButtonStyle, 1)
            val textColor = ta.getColor(R.styleable.PrimarySlideButton_slideTextColor, 0)
            val textSize = ta.getDimension(R.styleable.PrimarySlideButton_slideTextSize, 0f)
            val text = ta.getString(R.styleable.PrimarySlideButton_slideText) ?: ""
            val slideEnable = ta.getBoolean(R.styleable.PrimarySlideButton_slideButtonEnable, false)
            val buttonPaddingLeft = ta.getDimension(R.styleable.PrimarySlideButton_slideButtonPaddingLeft, 0f)
            val buttonPaddingRight = ta.getDimension(R.styleable.PrimarySlideButton_slideButtonPaddingRight, 0f)
            val buttonPaddingTop = ta.getDimension(R.styleable.PrimarySlideButton_slideButtonPaddingTop, 0f)
            val buttonPaddingBottom = ta.getDimension(R.styleable.PrimarySlideButton_slideButtonPaddingBottom, 0f)
            this.textLeftImageRes = ta.getResourceId(R.styleable.PrimarySlideButton_textLeftImage, 0)
            this.textRightImageRes = ta.getResourceId(R.styleable.PrimarySlideButton_textRightImage, 0)
            this.textImageWidth = ta.getDimension(R.styleable.PrimarySlideButton_textImageWidth, 0f)
            this.textImageHeight = ta.getDimension(R.styleable.PrimarySlideButton_textImageHeight, 0f)
            this.textImageMargin = ta.getDimension(R.styleable.PrimarySlideButton_textImageMargin, 0f)
            this.buttonRightImageRes = ta.getResourceId(R.styleable.PrimarySlideButton_buttonRightImage, 0)
            this.buttonRightImageWidth = ta.getDimension(R.styleable.PrimarySlideButton_buttonRightImageWidth, 0f)
            this.buttonRightImageHeight = ta.getDimension(R.styleable.PrimarySlideButton_buttonRightImageHeight, 0f)

            val textStyle = ta.getInt(R.styleable.PrimarySlideButton_slideTextStyle, 0)

            // Every value has been copied into locals or fields, so the array can be recycled
            // before they are applied.
            ta.recycle()

            setPadding(buttonPaddingLeft.toInt(), buttonPaddingTop.toInt(), buttonPaddingRight.toInt(), buttonPaddingBottom.toInt())
            // slideEnable is set before buttonStyle so the style setter sees the final flag and
            // can still hide the slide for unsupported styles.
            this.slideEnable = slideEnable
            this.buttonStyle = buttonStyle
            commonButtonLayout?.setTextLeftImage(this.textLeftImageRes, textImageMargin, textImageWidth, textImageHeight)
            commonButtonLayout?.setTextRightImage(this.textRightImageRes, textImageMargin, textImageWidth, textImageHeight)
            commonButtonLayout?.setTextStyle(textStyle)
            commonButtonLayout?.setTextSize(textSize)
            // An empty or missing attribute leaves the label text from the layout in place.
            if (text.isNotEmpty()) {
                commonButtonLayout?.setText(text)
            }
            commonButtonLayout?.setTextColor(textColor)
        }
    }


    fun isSlideEnable(): Boolean {
        return slideEnable
    }




    fun resetSlideButton() {
        slideButton?.resetSlide()
    }

    fun setOnSlideCompleteListener(slideCompleteListener: SlideListener?) {
        slideButton?.setOnSlideCompleteListener(slideCompleteListener)
    }

    fun setText(text: Int) {
        commonButtonLayout?.setText(text)
    }

    fun setText(text: Spanned?) {
        commonButtonLayout?.setText(text)
    }

    fun setText(text: String?) {
        commonButtonLayout?.setText(text)
    }

    /**
     * Returns an empty string when the common layout is absent or gives no text.
     */
    override fun getText(): String {
        return commonButtonLayout?.getText() ?: ""
    }

    fun setTextColor(color: Int) {
        commonButtonLayout?.setTextColor(color)
    }

    fun setTextColor(colors: ColorStateList?) {
        commonButtonLayout?.setTextColor(colors)
    }

    /**
     * Keeps the current shared margin and size fields.
     */
    fun setTextLeftImage(@DrawableRes imageResId: Int) {
        textLeftImageRes = imageResId
        commonButtonLayout?.setTextLeftImage(imageResId, textImageMargin, textImageWidth, textImageHeight)
    }

    fun setTextRightImage(@DrawableRes imageResId: Int) {
        textRightImageRes = imageResId
        commonButtonLayout?.setTextRightImage(imageResId, textImageMargin, textImageWidth, textImageHeight)
    }

    fun setTextLeftImage(@DrawableRes imageResId: Int, imgToTextMargin: Float, imageWidth: Float, imageHeight: Float) {
        textLeftImageRes = imageResId
        textImageMargin = imgToTextMargin
        textImageWidth = imageWidth
        textImageHeight = imageHeight
        commonButtonLayout?.setTextLeftImage(textLeftImageRes, textImageMargin, textImageWidth, textImageHeight)
    }

    /**
     * The nullable arguments default to 0f and are stored as given, null included.
     */
    fun setTextRightImage(@DrawableRes imageResId: Int, imgToTextMargin: Float? = 0f, imageWidth: Float? = 0f, imageHeight: Float? = 0f) {
        textRightImageRes = imageResId
        textImageMargin = imgToTextMargin
        textImageWidth = imageWidth
        textImageHeight = imageHeight
        commonButtonLayout?.setTextRightImage(imageResId, imgToTextMargin, imageWidth, imageHeight)
    }


    fun getTextLeftImageView() = commonButtonLayout?.getTextLeftImageView()

    fun getTextRightImageView() = commonButtonLayout?.getTextRightImageView()

    /**
     * While sliding is enabled the click is reported as handled without calling the base, so any
     * OnClickListener is skipped.
     */
    override fun performClick(): Boolean {
        if (slideEnable) {
            return true
        }

        return super.performClick()
    }


    /**
     * A resource id of 0 or less hides the icon; its size and margin are left unchanged.
     */
    fun setButtonRightImage(imageResId: Int){
        if(imageResId>0){
            rightImageView?.visibility = View.VISIBLE
            rightImageView?.setImageResource(imageResId)
        }else{
            rightImageView?.visibility = View.GONE
        }
    }

    /**
     * Size and margin apply only when both dimensions are positive; values are used as pixels via
     * toInt, so a 15f marginEnd means 15 pixels. A null marginEnd keeps the existing margin. For
     * example, (id, 40f, 0f) shows the image at its current size.
     */
    fun setButtonRightImage(imageResId: Int, imageWidth: Float, imageHeight: Float, marginEnd : Float? = 15f) {
        if (imageResId > 0) {
            rightImageView?.visibility = View.VISIBLE
            rightImageView?.setImageResource(imageResId)
            if ((imageHeight > 0) && (imageWidth > 0)) {
                val rlp = rightImageView?.layoutParams
                rlp?.width = imageWidth.toInt()
                rlp?.height = imageHeight.toInt()

                marginEnd?.let {
                    if (rlp is ViewGroup.MarginLayoutParams) {
                        (rlp as? ViewGroup.MarginLayoutParams)?.marginEnd = it.toInt()
                    }
                }
                // Reassigning layoutParams makes the new size and margin take effect.
                rightImageView?.layoutParams = rlp
            }
        } else {
            rightImageView?.visibility = View.GONE
        }
    }

    /**
     * Resizes the icon without changing its image or visibility; the margin is written only when
     * both sizes are positive and the params support margins.
     */
    fun setButtonRightImageSize(imageWidth: Float, imageHeight: Float, marginEnd: Float) {
        if ((imageHeight > 0) && (imageWidth > 0)) {
            val rlp = rightImageView?.layoutParams
            rlp?.width = imageWidth.toInt()
            rlp?.height = imageHeight.toInt()
            if (rlp is ViewGroup.MarginLayoutParams) {
                rlp.marginEnd = marginEnd.toInt()
            }
            rightImageView?.layoutParams = rlp
        }
    }

    /**
     * Only direct children are updated; deeper descendants keep their own enabled state.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        //相当于禁止内部所有的可点击控件都不可点击了
        val count = childCount
        for (i in 0 until count) {
            val child = getChildAt(i)
            child.isEnabled = enabled
        }
    }


}
