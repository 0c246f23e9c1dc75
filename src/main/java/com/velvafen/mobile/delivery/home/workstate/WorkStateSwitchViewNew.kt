/*
 * A vertical LinearLayout with two tappable rows: the main work state with icon, name and switch
 * arrow, and a sub state with coloured text and its own arrow. A queue row can replace the sub
 * row. updateState and updateSubState rebuild workState and subWorkState from their arguments, so
 * each container's callback receives a bean matching what was last displayed. A tap that passes
 * ClickGuard flips that row's arrow 180 degrees and calls its callback with the clicked view.
 * Every update clears both arrows.
 */
package com.velvafen.mobile.delivery.home.workstate

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan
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
import app.util3.DisplayUtils
import app.core.click.ClickGuard
import java.util.Date

class WorkStateSwitchViewNew : LinearLayout {

    private var workState: CommWorkStateBean? = null
    /**
     * Rebuilt on each updateSubState call with icon 0 and the sub name.
     */
    private var subWorkState: CommWorkStateBean? = null
    private var clickCallback: ClickCallback? = null
    private var subClickCallback: SubClickCallback? = null

    private var forwardAnimation: RotateAnimation? = null
    private var reverseAnimation: RotateAnimation? = null

    fun setWorkStateClickCallback(cb: ClickCallback?) {
        clickCallback = cb
    }

    fun setSubWorkStateClickCallback(cb: SubClickCallback?) {
        subClickCallback = cb
    }

    /**
     * Reads the name back from the TextView, so it reflects the last updateState call; it is null
     * if the view is absent.
     */
    fun getCommCurWorkStateName(): String? {
        return findViewById<TextView>(R.id.tvCommCurWorkStateName)?.text?.toString()
    }

    interface ClickCallback {
        fun onWorkStateClick(view: View, workState: CommWorkStateBean?)
    }

    interface SubClickCallback {
        fun onSubWorkStateClick(view: View, workState: CommWorkStateBean?)
    }


    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    //清除动画
    fun clearAnimations() {
        findViewById<ImageView>(R.id.ivCommWorkStateSwitch).clearAnimation()
        findViewById<ImageView>(R.id.ivCommWorkStateSubSwitch).clearAnimation()
    }

    //创建动画
    fun createAnimations() {
        forwardAnimation = RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f).apply {
            this.fillAfter = true
            duration = 100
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
        inflate(context, R.layout.view_comm_work_state_ui_new, this)
        createAnimations()
        findViewById<LinearLayout>(R.id.llCommWorkStateContainer)?.setOnClickListener { view ->
            if (ClickGuard.guard(view)) return@setOnClickListener
            startSwitchAnimation()
            clickCallback?.onWorkStateClick(view, workState)
        }
        findViewById<LinearLayout>(R.id.llCommSubWorkStateContainer)?.setOnClickListener { view ->
            if (ClickGuard.guard(view)) return@setOnClickListener
            startSubSwitchAnimation()
            subClickCallback?.onSubWorkStateClick(view, subWorkState)
        }
    }


    fun updateState(iconResId: Int?, name: String?, clickable: Boolean) {

        // A null name is stored and shown as the empty string, which keeps the bean and the label
        // in step.
        workState = CommWorkStateBean(iconResId, name ?: "")

        // Set after init attached the listener, which had made the container clickable; false here
        // stops taps from reaching the listener until a later call sets it true.
        findViewById<LinearLayout>(R.id.llCommWorkStateContainer).isClickable = clickable
        findViewById<ImageView>(R.id.ivCommCurWorkStateIcon)?.setImageResource(iconResId ?: 0)
        findViewById<TextView>(R.id.tvCommCurWorkStateName)?.setText(name ?: "")
        findViewById<LinearLayout>(R.id.llRankAndTIme)?.setVisibility(View.GONE)
        if (clickable == true) {
            findViewById<ImageView>(R.id.ivCommWorkStateSwitch)?.setVisibility(View.VISIBLE)
        } else {
            findViewById<ImageView>(R.id.ivCommWorkStateSwitch)?.setVisibility(View.GONE)
        }
        // Clears the sub arrow too, so updating the main state also resets a flipped sub arrow.
        clearAnimations()
    }

    fun updateSubState(subName: String?, clickable: Boolean, colorRes: Int?) {
        subWorkState = CommWorkStateBean(0, subName ?: "")
        findViewById<LinearLayout>(R.id.llCommSubWorkStateContainer).isClickable = clickable

        findViewById<LinearLayout>(R.id.llRankAndTIme)?.setVisibility(View.GONE)

        // The colour changes only when colorRes is non-null, so a null keeps whatever colour an
        // earlier call set.
        colorRes?.let {
            findViewById<TextView>(R.id.tvCommCurWorkStateTip).setTextColor(ContextCompat.getColor(context, it))
        }
        // A null or empty subName hides the whole sub row and its arrow, whatever clickable says.
        if (TextUtils.isEmpty(subName)) {
            findViewById<LinearLayout>(R.id.llCommSubWorkStateContainer)?.visibility = View.GONE
            findViewById<ImageView>(R.id.ivCommWorkStateSubSwitch)?.visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.llCommSubWorkStateContainer)?.setVisibility(VISIBLE)
            findViewById<TextView>(R.id.tvCommCurWorkStateTip)?.setText(subName)
            if (clickable) {
                findViewById<ImageView>(R.id.ivCommWorkStateSubSwitch)?.setVisibility(View.VISIBLE)
            } else {
                findViewById<ImageView>(R.id.ivCommWorkStateSubSwitch)?.setVisibility(View.GONE)
            }
        }
        clearAnimations()
    }

    fun showQueueInfo(nowRank: Long?, allRank: Long?, time: Long?) {
        // Hides only the sub row. A later updateSubState with a non-empty name shows the sub row
        // again and hides the queue row.
        findViewById<LinearLayout>(R.id.llCommSubWorkStateContainer)?.visibility = View.GONE
        findViewById<LinearLayout>(R.id.llRankAndTIme)?.setVisibility(View.VISIBLE)

        // Example: nowRank 3 and allRank 10 give 第 3 位/共10位. The first 3 sits at index 2, so start
        // is 2 and end is 3. Only that span turns red, bold and 12dp, and because the rank
        // precedes the total, indexOf matches the rank.
        val text = "第 $nowRank 位/共${allRank}位"
        // time is in seconds and is multiplied by 1000 because Date takes milliseconds.
        val timeStr: String? = time?.let { DateUtils2.timeFormat.format(Date(it * 1000)) }


        val ss = SpannableStringBuilder(text)
        val start = text.indexOf("$nowRank")
        val end = start + ("$nowRank").length
        ss.setSpan(ForegroundColorSpan(ContextCompat.getColor(AppContextHolder.appContext(), R.color.red_ff6600)), start, end, 0)
        ss.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        ss.setSpan(AbsoluteSizeSpan(DisplayUtils.dp2px(AppContextHolder.appContext(), 12f)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // The TypefaceSpan constructor that takes a Typeface needs API 28, so older devices get
        // the colour, weight and size spans without the custom font.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ss.setSpan(TypefaceSpan(AppContextHolder.appContext().resources.getFont(R.font.jd_font_bold)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        findViewById<TextView>(R.id.tvQueueRank)?.setText(ss)
        findViewById<TextView>(R.id.tvQueueTime)?.setText(timeStr + "入队")
    }


    /**
     * Both arrows share the single forwardAnimation instance, which rotates 0 to 180 degrees and
     * holds there until clearAnimations.
     */
    private fun startSubSwitchAnimation() {
        findViewById<ImageView>(R.id.ivCommWorkStateSubSwitch).startAnimation(forwardAnimation)
    }


    private fun startSwitchAnimation() {
        findViewById<ImageView>(R.id.ivCommWorkStateSwitch).startAnimation(forwardAnimation)
    }
}
