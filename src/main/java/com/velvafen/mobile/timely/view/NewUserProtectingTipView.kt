/*
 * Shows a card from NewUserProtectCard data, counts down its remaining effect time once per
 * second, and lets the user open its links or dismiss it for the rest of the day. bindCard may
 * first launch ActivityNewUserProtect. It then hides the card when there is no status text or when
 * the current user's stored close time falls on today; otherwise it shows the text and restarts
 * the countdown. The close button, countdownTask and cancelCountdown share one main-looper
 * Handler, so removing countdownTask from it stops any further ticks.
 */
package com.velvafen.mobile.timely.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import app.core.click.ClickGuard
import app.navigation.RouteNavigator
import app.common.permission.DateUtils2
import app.util3.SharedPrefs
import com.velvafen.mobile.delivery.pojo.NewUserProtectCard
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.timely.R
import com.velvafen.mobile.timely.userprotect.ActivityNewUserProtect

class NewUserProtectingTipView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        View.inflate(context, R.layout.layout_new_user_protect_card, this)
        // Stays hidden until bindCard finds status text to show.
        this.isVisible = false
        findViewById<ImageView>(R.id.iv_protect_card_issue).setOnClickListener {
            if (!ClickGuard.isFastClick(it))
                RouteNavigator.openUrl(protectCard?.descUrl)
        }
        findViewById<ImageView>(R.id.iv_protect_card_close).setOnClickListener {
            if (!ClickGuard.isFastClick(it)) {
                // The key includes the user id, so each user's dismissal is kept separately.
                // bindCard reads the same key and keeps the card hidden on the day it was written.
                SharedPrefs.instance.appConfig().putLong("close_new_user_protect_time_" + Transporter.getUserId(), System.currentTimeMillis())
                isVisible = false
                handler.removeCallbacks(countdownTask)
            }
        }
        setOnClickListener {
            if (!ClickGuard.isFastClick(it))
                RouteNavigator.openUrl(protectCard?.detailsUrl)
        }
    }

    private var protectCard: NewUserProtectCard? = null
    fun bindCard(card: NewUserProtectCard){
        protectCard = card
        // The launch happens whether or not the card itself is shown below.
        if (card.isWindows == true || !card.needSignAgreementId.isNullOrEmpty()) {
            ActivityNewUserProtect.Launcher.start(context, card)
        }

        if (TextUtils.isEmpty(card.statusDesc)) {
            isVisible = false
        } else {
            val closeTime = SharedPrefs.instance.appConfig()
                .getLong("close_new_user_protect_time_" + Transporter.getUserId(), 0L)
            if (DateUtils2.isToday(closeTime)) {
                isVisible = false
            } else {
                isVisible = true
                findViewById<TextView>(R.id.tv_protect_card).text = card.statusDesc
                // Removes any pending tick from an earlier bind, so only the new countdown stays
                // queued on the handler.
                cancelCountdown()
                if (card.effectTime > 0) {
                    effectTime = card.effectTime
                    handler.post(countdownTask)
                    findViewById<TextView>(R.id.tv_countdown_time).isVisible = true
                } else {
                    findViewById<TextView>(R.id.tv_countdown_time).isVisible = false
                }
            }
        }
    }

    fun cancelCountdown() {
        handler.removeCallbacks(countdownTask)
    }

    var effectTime: Int = 0
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Each run shows the current value, then either hides the view at zero or decrements and
     * reposts itself one second later. For example, effectTime 3 shows 3, 2, 1, then 0 over about
     * three seconds and then hides.
     */
    private val countdownTask: Runnable = object : Runnable {
        override fun run() {
            findViewById<TextView>(R.id.tv_countdown_time)?.text = formatTime(effectTime)
            if (effectTime <= 0) {
                isVisible = false
                handler.removeCallbacks(this)
            } else {
                effectTime--
                handler.postDelayed(this, 1000L)
            }
        }
    }

    /**
     * Example: 90061 seconds is 1 day with 3661 seconds left, which gives hour 1, so the day form
     * shows 1 day and 01 hours. For 3725 seconds, day is 0, so it shows 01 hours, 02 minutes and
     * 05 seconds.
     */
    private fun formatTime(second: Int): String {
        val day = second / 86400
        val hour = second % 86400 / 3600
        val minute = second % 3600 / 60
        val remainingSeconds = second % 60
        return if (day > 0) {
            "剩余：%d天%02d时".format(day, hour)
        } else {
            "剩余：%02d时%02d分%02d秒".format(hour, minute, remainingSeconds)
        }
    }
}
