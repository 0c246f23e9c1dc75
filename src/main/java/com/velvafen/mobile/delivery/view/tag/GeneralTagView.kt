package com.velvafen.mobile.delivery.view.tag

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.common.permission.ColorParser
import app.image.target.ImageRequestBuilder
import app.ui.binding.GeneralTagViewBinding
import com.velvafen.mobile.delivery.pojo.Tag

/**
 * One tag of a tag row: an optional icon before the tag name, on a rounded background in the
 * tag's colours.
 */
class GeneralTagView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = GeneralTagViewBinding.inflate(LayoutInflater.from(context), this, true)

    private val shape = GradientDrawable().apply {
        cornerRadius = 2 * resources.displayMetrics.density
    }

    var tagName: String?
        get() = binding.tvTagName.text?.toString()
        set(value) {
            binding.tvTagName.text = value ?: ""
        }

    override fun setBackgroundColor(color: Int) {
        shape.setColor(color)
        binding.rootView.background = shape
    }

    fun setTextSize(sizeSp: Float) {
        binding.tvTagName.textSize = sizeSp
    }

    fun setIconSize(sizeDp: Float) {
        val size = (sizeDp * resources.displayMetrics.density).toInt()
        binding.ivTagIcon.layoutParams = binding.ivTagIcon.layoutParams.apply {
            width = size
            height = size
        }
    }

    /**
     * Shows the tag's name, font, background and border colours; the icon row is shown only when
     * the tag has an icon url.
     */
    fun setTagData(tag: Tag) {
        tagName = tag.name
        binding.tvTagName.setTextColor(ColorParser.parseColorOrDefault(tag.fontColor, "#333333"))
        val background = if (!tag.backGroundColor.isNullOrEmpty()) tag.backGroundColor else tag.bgColor
        shape.setColor(ColorParser.parseColorOrDefault(background, "#00000000"))
        if (!tag.borderColor.isNullOrEmpty()) {
            shape.setStroke(1, ColorParser.parseColorOrDefault(tag.borderColor, "#00000000"))
        } else {
            shape.setStroke(0, 0)
        }
        binding.rootView.background = shape
        if (tag.icon.isNullOrEmpty()) {
            binding.flTagIconContainer.visibility = View.GONE
        } else {
            binding.flTagIconContainer.visibility = View.VISIBLE
            ImageRequestBuilder().context(context).url(tag.icon).into(binding.ivTagIcon)
        }
    }
}
