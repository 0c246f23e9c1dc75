/*
 * Shows the splash screen as a white FrameLayout that inflates and measures activity_welcome on
 * TaskExecutor, then looks up its views, wires the skip button and adds the content back on the
 * main thread. Until then, showAd, showPrivacyGuide and updateSkipCountdown find their target view
 * null, queue a callback that repeats the same call, and return; the queue is replayed in arrival
 * order once the content is added. Taps go through ClickGuard to the WelcomeListener, except exit,
 * which uses PrivacyExitListener.
 */
package com.velvafen.mobile.delivery.home.splash.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.velvafen.mobile.delivery.R
import android.text.TextUtils
import com.pelbeza.commons.tools.DevUtil

import androidx.appcompat.content.res.AppCompatResources

import app.util3.DisplayUtils
import app.executor.TaskExecutor
import app.core.click.ClickGuard

@SuppressLint("ViewConstructor")
class NewWelcomeLayoutView(
    context: Context,
    val listener: WelcomeListener?
) : FrameLayout(context) {

    val logTag = "NewWelcomeLayoutView"

    private var adImage: ImageView? = null
    private var skipText: TextView? = null
    private var adButton: TextView? = null
    private var adText: TextView? = null
    private var welcomeLayout: ConstraintLayout? = null
    private var privacyStub: ViewStub? = null
    private var privacyView: View? = null

    // 布局加载完成前收到的调用，加载完成后依次执行
    private val pendingActions = ArrayList<ReadyCallback>()

    init {
        setBackgroundColor(Color.WHITE)
        initAsync()
        DevUtil.d(logTag, "use async init")
    }

    private fun initAsync() {
        // The view's measured size is read on the main thread and captured as AT_MOST bounds for
        // measuring the content off the main thread.
        post {
            val width = measuredWidth
            val height = measuredHeight
            // The content is inflated with a null parent, so it is not attached to this view until
            // addView runs on the main thread.
            TaskExecutor.getInstance().execute {
                // 在后台线程预先创建 View 及其子组件
                val contentView = LayoutInflater.from(context)
                    .inflate(R.layout.activity_welcome, null)

                // 预先测量 View 的大小
                contentView.measure(
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST)
                )

                post {
                    // Fields are assigned here on the main thread together with addView; the null
                    // checks in the public methods treat them as unset until this runs.
                    findViews(contentView)
                    setupSkipButton()
                    addView(contentView)
                    // Each queued call now finds its view set and runs at once instead of queueing
                    // again; clearing afterwards makes each one run exactly once.
                    pendingActions.forEach { it.onComplete() }
                    pendingActions.clear()
                }
            }
        }
    }

    private fun setupSkipButton() {
        skipText?.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            listener?.onSkip()
        }
    }

    private fun findViews(contentView: View) {
        adImage = contentView.findViewById(R.id.iv_ad)
        skipText = contentView.findViewById(R.id.tv_skip)
        adButton = contentView.findViewById(R.id.btAD)
        adText = contentView.findViewById(R.id.tvAd)
        welcomeLayout = contentView.findViewById(R.id.wel_splash_layout)
        privacyStub = contentView.findViewById(R.id.vs_privacy_guide)
    }

    /**
     * With an empty or null adUrl, only the bitmap is set, and the skip text, ad text and button
     * keep their layout defaults. For example, showAd(bmp, url, 5, 7) shows the skip text 跳过5S,
     * and a tap on the button calls onAdClick(url, 7).
     */
    fun showAd(bitmap: Bitmap?, adUrl: String?, skipSeconds: Int, adId: Int) {
        if (adImage == null) {
            pendingActions.add(object : ReadyCallback {
                override fun onComplete() {
                    showAd(bitmap, adUrl, skipSeconds, adId)
                }
            })
            return
        }
        adImage?.setImageBitmap(bitmap)

        if (!TextUtils.isEmpty(adUrl)) {
            skipText?.visibility = View.VISIBLE
            skipText?.text = "跳过${skipSeconds}S"

            adText?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.btAD)?.visibility = View.VISIBLE

            val ssb: Spannable = SpannableString("跳转详情页或第三方应用  ")
            val drawable: Drawable? = AppCompatResources.getDrawable(context, R.drawable.arrow_right_white)
            // ImageSpan draws the drawable at its bounds, so the 32 by 32 pixel bounds fix the
            // arrow's size.
            drawable?.setBounds(0, 0, 32, 32)
            drawable?.let {
                // The text is eleven characters plus two spaces, so the span from 12 to 13 puts
                // the arrow over the last space.
                ssb.setSpan(ImageSpan(it, ImageSpan.ALIGN_BASELINE), 12, 13, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            findViewById<TextView>(R.id.btAD)?.text = ssb

            findViewById<TextView>(R.id.btAD)?.setOnClickListener {
                if (ClickGuard.isFastClick(it)) return@setOnClickListener
                listener?.onAdClick(adUrl, adId)
            }
        }
    }

    /**
     * A ViewStub can inflate only once, so the first call keeps the inflated view and later calls
     * just make it visible again; the welcome layout is hidden either way. Tapping the picture or
     * the jump text both count as agreement.
     */
    fun showPrivacyGuide() {
        if (privacyStub == null) {
            pendingActions.add(object : ReadyCallback {
                override fun onComplete() {
                    showPrivacyGuide()
                }
            })
            return
        }

        if (privacyView == null) {
            privacyView = privacyStub?.inflate()
        } else {
            privacyView?.visibility = View.VISIBLE
        }

        welcomeLayout?.visibility = View.GONE

        val privacyPicBg = privacyView?.findViewById<AppCompatImageView>(R.id.iv_privacy_pic_bg)
        privacyPicBg?.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            listener?.onPrivacyAgree()
        }

        privacyView?.findViewById<View>(R.id.tv_privacy_jump)?.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            listener?.onPrivacyAgree()
        }

        privacyView?.findViewById<View>(R.id.tv_privacy_exit)?.setOnClickListener(PrivacyExitListener)

        // Pushes the picture below the status bar with a top margin equal to the bar's height. The
        // cast relies on the picture sitting in a RelativeLayout.
        val layoutParams = privacyPicBg?.layoutParams as RelativeLayout.LayoutParams
        layoutParams.topMargin = DisplayUtils.getStatusBarHeight(context)
        privacyPicBg.layoutParams = layoutParams
    }

    /**
     * Also makes the skip text visible, so the countdown shows it even when showAd left it hidden.
     */
    fun updateSkipCountdown(seconds: Int) {
        if (skipText == null) {
            pendingActions.add(object : ReadyCallback {
                override fun onComplete() {
                    updateSkipCountdown(seconds)
                }
            })
            return
        }
        skipText?.visibility = View.VISIBLE
        skipText?.text = "跳过${seconds}S"
    }

    interface WelcomeListener {
        fun onPrivacyAgree()
        fun onSkip()
        fun onAdClick(url: String?, adId: Int)
    }

    interface ReadyCallback {
        fun onComplete()
    }
}
