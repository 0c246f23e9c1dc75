/*
 * Sizes the width from the measured height times the image's width-to-height ratio, capped by an
 * optional maxWidth attribute where 0 means no cap. The ratio is refreshed from each drawable's
 * intrinsic size. Until both a positive ratio and a positive height exist, measurement falls back
 * to the normal image view rules.
 */
package com.velvafen.mobile.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.velvafen.mobile.ui.R

/**
 * 通用 ImageView，支持设置最大宽度，并根据设定的宽高比，自动调整宽度。
 * 提供了 [updateAspectRatio] 方法，用于动态设置宽高比。
 */
class MaxWidthRatioImageView @JvmOverloads constructor(
	context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

	/**
	 * 图片的宽高比。
	 */
	private var aspectRatio: Float = 0f

	/**
	 * 该组件的最大宽度。
	 */
	private var maxWidth: Int = 0

	init {
		if (attrs != null) {
			val typedArray = context.obtainStyledAttributes(
				attrs, R.styleable.MaxWidthRatioImageView
			)
			maxWidth = typedArray.getDimensionPixelSize(
				R.styleable.MaxWidthRatioImageView_maxWidth, 0
			)
			typedArray.recycle()
		}
	}

	/**
	 * 动态设置宽高比
	 * @param imageWidth 图片宽度
	 * @param imageHeight 图片高度
	 */
	fun updateAspectRatio(imageWidth: Int, imageHeight: Int) {
		if (imageWidth <= 0 || imageHeight <= 0) return
		aspectRatio = imageWidth.toFloat() / imageHeight.toFloat()
		requestLayout()
	}

	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

		val realHeight = MeasureSpec.getSize(heightMeasureSpec)

		if (aspectRatio <= 0 || realHeight <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec)
			return
		}

		// A height of 200 with a ratio of 1.5 gives 300, which is cut to 250 when maxWidth is 250.
		var calculatedWidth = (realHeight * aspectRatio).toInt()
		if (maxWidth > 0 && calculatedWidth > maxWidth) {
			calculatedWidth = maxWidth
		}

		val widthSpec = MeasureSpec.makeMeasureSpec(calculatedWidth, MeasureSpec.EXACTLY)

		super.onMeasure(widthSpec, heightMeasureSpec)

		// With no maxWidth set, any positive height lands in CENTER_CROP.
		if (realHeight < maxWidth) {
			scaleType = ScaleType.FIT_CENTER
		} else {
			scaleType = ScaleType.CENTER_CROP
		}
	}

	override fun setImageDrawable(drawable: Drawable?) {
		super.setImageDrawable(drawable)
		drawable?.let {
			val w = it.intrinsicWidth
			val h = it.intrinsicHeight
			// Drawables without an intrinsic size report -1 and leave the old ratio in place.
			if (w > 0 && h > 0) {
				updateAspectRatio(w, h)
			}
		}
	}
}
