/*
 * Builds a debug screen for two PrimarySlideButton views: each gets a toast slide listener and a
 * toast click listener, and three toggle buttons change the style, enabled state and sliding mode
 * of both buttons together. The toggle state lives in local variables that the click lambdas
 * capture, so it starts over each time onCreate runs. Two more triggers show a sample deduction
 * heads-up notification and a long top remark banner. Every handler here first asks
 * ClickGuard.isFastClick and drops the tap if it returns true.
 */
package com.velvafen.mobile.delivery.home.debug.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.Button
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.order.detail.view.DeliveryPreferenceTopRemarkView
import com.velvafen.mobile.ui.view.button.PrimarySlideButton
import com.pelbeza.commons.view.ClearableEditText
import app.core.click.ClickGuard
import app.remark.cache.DeliveryRemarkCache

class ActivityUIDebugLog : ImdadaActivity() {

    // 默认滑动
    var slideLimit = 90

    override fun getLayoutId(): Int {
        return R.layout.activity_ui_debug_log
    }

    @SuppressLint("AutoDispose")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "UI 组件"

        val clearEdt = findViewById<ClearableEditText>(R.id.clear_edt)

        // 初始化默认配置
        findViewById<PrimarySlideButton>(R.id.btn_accept_action).apply {
            // Sliding starts off on both buttons, which matches enableSlide = false below, so the
            // first press of change_button_click turns sliding on.
            slideEnable = false
        }

        findViewById<PrimarySlideButton>(R.id.btn_accept_action_2).apply {
            slideEnable = false
            setButtonRightImage(R.drawable.dada_loading_icon_bule)
        }

        // 添加监听
        findViewById<PrimarySlideButton>(R.id.btn_accept_action).setOnSlideCompleteListener(SlideToastListener())
        findViewById<PrimarySlideButton>(R.id.btn_accept_action_2).setOnSlideCompleteListener(SecondSlideToastListener())
        // 按钮点击监听
        findViewById<PrimarySlideButton>(R.id.btn_accept_action).setOnClickListener(ButtonClickToastListener)
        findViewById<PrimarySlideButton>(R.id.btn_accept_action_2).setOnClickListener(SecondButtonClickToastListener)

        // This is shared by the lambda below and flips between 1 and 5: starting at 1, the first
        // press sets 5 and the second sets 1 again.
        var currentStyle = 1

        //切换按钮置灰，样式，滑动
        findViewById<Button>(R.id.change_button_style).setOnClickListener {
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }
            currentStyle = if (currentStyle == 1) 5 else 1
            findViewById<PrimarySlideButton>(R.id.btn_accept_action).buttonStyle = currentStyle
            findViewById<PrimarySlideButton>(R.id.btn_accept_action_2).buttonStyle = currentStyle
        }

        // Because this starts at true, the first press sets isEnabled = false on both buttons and
        // the second press enables them again.
        var currentDisable = true
        findViewById<Button>(R.id.change_button_disable).setOnClickListener {
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }
            currentDisable = !currentDisable
            findViewById<PrimarySlideButton>(R.id.btn_accept_action).apply {
                isEnabled = currentDisable
            }
            findViewById<PrimarySlideButton>(R.id.btn_accept_action_2).apply {
                isEnabled = currentDisable
            }
        }

        // Both buttons always get the same value, so they never drift apart in sliding mode.
        var enableSlide = false
        findViewById<Button>(R.id.change_button_click).setOnClickListener {
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }
            enableSlide = !enableSlide
            findViewById<PrimarySlideButton>(R.id.btn_accept_action).apply {
                slideEnable = enableSlide
            }
            findViewById<PrimarySlideButton>(R.id.btn_accept_action_2).apply {
                slideEnable = enableSlide
            }
        }

        //测试扣费提醒
        findViewById<PrimarySlideButton>(R.id.mock_landext_notification).setOnClickListener(DeductionNoticeClickListener)

        findViewById<PrimarySlideButton>(R.id.sbt_top_notice).setOnClickListener {
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }
            // The long fixed text repeats one sentence three times. The cache cleanup only runs
            // after the banner has been shown.
            findViewById<DeliveryPreferenceTopRemarkView>(R.id.delivery_preference_top_remark_view).show("这是一个送达提醒的测试文案，距离送达还有5分钟，请尽快送达哦！这是一个送达提醒的测试文案，距离送达还有5分钟，请尽快送达哦！这是一个送达提醒的测试文案，距离送达还有5分钟，请尽快送达哦！")
            DeliveryRemarkCache.cleanupExpired()
        }
    }

}
