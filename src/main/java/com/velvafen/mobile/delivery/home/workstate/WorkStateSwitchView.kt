/*
 * A vertical LinearLayout that shows either the current work state's icon, name and optional tip,
 * or a queue rank with its enqueue time. updateCurrentState stores the clickable flag that the
 * container's click listener checks. When that flag is true, a tap rotates the switch arrow 180
 * degrees and passes the workState field to the registered ClickCallback. Each state update clears
 * the arrow animation, so the arrow returns to its unrotated pose.
 */
package com.velvafen.mobile.delivery.home.workstate

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.CommWorkStateBean
import app.util3.AppContextHolder
import app.common.permission.DateUtils2
import app.core.click.ClickGuard
import java.util.Date

class WorkStateSwitchView : LinearLayout {

    private var workState: CommWorkStateBean? = null
    private var clickCallback: ClickCallback? = null

    private var forwardAnimation: RotateAnimation? = null
    private var reverseAnimation: RotateAnimation? = null
    /**
     * Only an explicit true lets the container react; both false and null make the click listener
     * return early.
     */
    private var clickable: Boolean? = false

    fun setWorkStateClickCallback(cb: ClickCallback?) {
        clickCallback = cb
    }

    interface ClickCallback {
        fun onWorkStateClick(workState: CommWorkStateBean?)
    }

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    //清除动画
    fun clearSwitchAnimation() {
        findViewById<ImageView>(R.id.ivCommWorkStateSwitch).clearAnimation()
    }

    //创建动画
    fun createAnimations() {
        // Both rotations pivot on the view's centre and, with fillAfter, hold their end angle
        // after 100 ms until clearSwitchAnimation removes them.
        forwardAnimation = RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f).apply {
            this.fillAfter = true
            duration = 100L
        }

        reverseAnimation = RotateAnimation(180f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f).apply {
            this.fillAfter = true
            duration = 100L
        }
    }


    fun init(context: Context) {
        setClipChildren(false)
        setOrientation(LinearLayout.VERTICAL)
        // Inflating with this as the root attaches the layout's views as children, which every
        // later findViewById lookup here depends on.
        inflate(context, R.layout.view_comm_work_state_ui, this)

        findViewById<LinearLayout>(R.id.llCommWorkStateContainer)?.setOnClickListener { view: View? ->
            if (ClickGuard.guard(view)) return@setOnClickListener
            if (clickable != true) {
                return@setOnClickListener
            }
            startSwitchAnimation()
            clickCallback?.onWorkStateClick(workState)
        }
        createAnimations()
    }


    fun updateCurrentState( iconResId: Int?, name: String?, desc: String?, click: Boolean?) {

        clickable = click
        findViewById<ImageView>(R.id.ivCommCurWorkStateIcon)?.setImageResource(iconResId ?: 0)
        findViewById<TextView>(R.id.tvCommCurWorkStateName)?.setText(name ?: "")
        // Hides the queue row, so calling this after showQueueInfo switches the view back to the
        // state display.
        findViewById<LinearLayout>(R.id.llRankAndTIme)?.setVisibility(View.GONE)

        // TextUtils.isEmpty treats null and the empty string alike and hides the whole tip
        // container in both cases.
        if (TextUtils.isEmpty(desc)) {
            findViewById<LinearLayout>(R.id.llCommCurWorkStateTipContainer)?.setVisibility(View.GONE)
        } else {
            findViewById<LinearLayout>(R.id.llCommCurWorkStateTipContainer)?.setVisibility(VISIBLE)
            findViewById<TextView>(R.id.tvCommCurWorkStateTip)?.setText(desc)
        }

        if (click != true) {
            findViewById<ImageView>(R.id.ivCommWorkStateSwitch)?.setVisibility(View.GONE)
        } else {
            findViewById<ImageView>(R.id.ivCommWorkStateSwitch)?.setVisibility(View.VISIBLE)
        }
        clearSwitchAnimation()
    }

    fun showQueueInfo( nowRank: Long?,  allRank: Long?, time: Long?) {
        findViewById<LinearLayout>(R.id.llCommCurWorkStateTipContainer)?.setVisibility(View.GONE)
        findViewById<LinearLayout>(R.id.llRankAndTIme)?.setVisibility(View.VISIBLE)

        // Example: nowRank 3 and allRank 10 give 第3位/共10位. indexOf finds the 3 at index 1, so the
        // blue span covers index 1 to 2. The rank comes before the total, so the first match is
        // the rank itself.
        var rankStr = "第${nowRank}位/共${allRank}位"
        // time is in seconds and is multiplied by 1000 because Date takes milliseconds.
        val timeStr: String? = time?.let { DateUtils2.timeFormat.format(Date(it * 1000)) }


        val ss = SpannableStringBuilder(rankStr)
        val start = rankStr.indexOf("$nowRank")
        ss.setSpan(ForegroundColorSpan(ContextCompat.getColor(AppContextHolder.appContext(), R.color.blue_0062c3)), start, start + ("$nowRank").length, 0)
        findViewById<TextView>(R.id.tvQueueRank)?.setText(ss)
        findViewById<TextView>(R.id.tvQueueTime)?.setText(timeStr + "入队")
    }

    fun startSwitchAnimation() {
        findViewById<ImageView>(R.id.ivCommWorkStateSwitch).startAnimation(forwardAnimation)
    }
}
