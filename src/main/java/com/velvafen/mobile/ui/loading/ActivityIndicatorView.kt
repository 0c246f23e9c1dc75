/*
 * Draws a spinner of eight radial strokes around the view centre, each fainter than the one
 * before, and turns it one segment every 75 ms on the main thread. XML attributes are read once at
 * construction, and setupPaint turns the colour into the alpha ramp that onDraw reads. The tick
 * only moves the angle and invalidates; attaching starts it when auto-start is set, and detaching
 * removes it.
 */
package com.velvafen.mobile.ui.loading

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import com.velvafen.mobile.ui.R
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

class ActivityIndicatorView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {
	private var color = Color.argb(255, 255, 255, 255)
	private var startAngle = 0
	private var strokeWidth = 0f
	/**
	 * The attribute read overwrites this and defaults to true, so the spinner starts on attach
	 * unless XML turns it off.
	 */
	private var autoStart = false

	// Alpha 最小值
	private var minAlpha = 0
	private var paint: Paint? = null
	private val segmentCount = 8
	/**
	 * 45 degrees is both the gap between segments and the turn per tick, so eight ticks (600 ms)
	 * make one full turn.
	 */
	private val angleStep = 360/segmentCount
	private val colors = IntArray(segmentCount)

	init {
		// Runs before handler and tickRunnable below are initialized, because Kotlin initializes
		// in declaration order; readAttributes and setupPaint may only use fields declared above
		// this block.
		readAttributes(context, attrs, defStyleAttr, 0)
	}

	private fun setupPaint() {
		paint = Paint(Paint.ANTI_ALIAS_FLAG)

		val alpha = Color.alpha(color)
		val red = Color.red(color)
		val green = Color.green(color)
		val blue = Color.blue(color)
		// Alpha drop per segment. With an opaque colour and minAlpha 0 it is 255/8 = 31, giving
		// alphas 255, 224, … down to 38 for the last segment.
		val d = (abs((alpha - minAlpha).toDouble()) / segmentCount).toInt()

		for (i in colors.indices) {
			colors[i] = Color.argb(alpha - d * i, red, green, blue)
		}

		paint!!.strokeCap = Paint.Cap.ROUND
	}

	private fun pointX(angle: Int, r: Float): Float {
		return (r * cos(angle * Math.PI / 180)).toFloat()
	}

	private fun pointY(angle: Int, r: Float): Float {
		return (r * sin(angle * Math.PI / 180)).toFloat()
	}

	private fun readAttributes(
		context: Context,
		attrs: AttributeSet?,
		defStyle: Int,
		defStyleRes: Int,
	) {
		val a = context.obtainStyledAttributes(
			attrs, R.styleable.ActivityIndicatorView, defStyle, defStyleRes
		)

		color = a.getColor(R.styleable.ActivityIndicatorView_aiv_color, color)
		startAngle = a.getInt(R.styleable.ActivityIndicatorView_aiv_startAngle, startAngle)
		strokeWidth = a.getDimension(R.styleable.ActivityIndicatorView_aiv_strokeWidth, strokeWidth)
		autoStart = a.getBoolean(R.styleable.ActivityIndicatorView_aiv_auto_start, true)

		a.recycle()
		setupPaint()
	}

	private val handler = Handler(Looper.getMainLooper())
	private val tickRunnable: Runnable = object : Runnable {
		override fun run() {
			startAngle += angleStep
			invalidate()
			handler.postDelayed(this, 75)
		}
	}

	public fun startAnimation() {
		handler.removeCallbacks(tickRunnable)
		handler.post(tickRunnable)
	}

	public fun stopAnimation() {
		handler.removeCallbacks(tickRunnable)
	}

	override fun onAttachedToWindow() {
		super.onAttachedToWindow()
		if (autoStart) startAnimation()
	}

	override fun onDetachedFromWindow() {
		super.onDetachedFromWindow()
		if (handler != null) stopAnimation()
	}

	override fun onDraw(canvas: Canvas) {
		super.onDraw(canvas)

		val centreX = width / 2
		val centreY = height / 2
		val r = min(
			(width - paddingLeft - paddingRight).toDouble(),
			(height - paddingTop - paddingBottom).toDouble()
		).toFloat() * 0.5f

		// 自动设置宽度
		if (strokeWidth == 0f) {
			// Computed on the first draw while the width is zero, then kept: cos(22°)·r/4, about
			// 23 px for r = 100.
			strokeWidth = pointX(angleStep / 2, r / 2f) / 2f
		}

		paint!!.strokeWidth = strokeWidth

		for (i in colors.indices) {
			paint!!.color = colors[i]
			canvas.drawLine(
				centreX + pointX(startAngle - angleStep * i, r / 2f),
				centreY + pointY(startAngle - angleStep * i, r / 2f),
				centreX + pointX(startAngle - angleStep * i, r - strokeWidth / 2f),
				centreY + pointY(startAngle - angleStep * i, r - strokeWidth / 2f),
				paint!!
			)
		}
	}

	fun setColor(color: Int) {
		this.color = color
		setupPaint()
		invalidate()
	}

	fun setStartAngle(startAngle: Int) {
		this.startAngle = startAngle
	}

	fun setStrokeWidth(strokeWidth: Float) {
		this.strokeWidth = strokeWidth
	}

}
