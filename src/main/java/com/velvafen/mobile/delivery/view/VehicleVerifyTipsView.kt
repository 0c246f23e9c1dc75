/*
 * Shows a vehicle verification tip with an icon, an HTML-formatted title and content, and a
 * go-verify action. While the view is attached and shown, it listens to two config sources. Once
 * the vehicle check is reported closed, it unregisters itself and posts
 * VehicleVerifyTipsEvent(false) on EventBus. Attach, detach and visibility changes control
 * registration through refreshListening.
 */
package com.velvafen.mobile.delivery.view

import android.content.Context
import android.os.Build
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.blacktech.worker.ConfigUpdateWorker
import com.velvafen.mobile.delivery.event.VehicleVerifyTipsEvent
import com.velvafen.mobile.delivery.utils.config.KnightConfigUtil
import app.config.ConfigKeys
import app.core.click.ClickGuard
import org.greenrobot.eventbus.EventBus

/**
 * 车辆核实提示
 */
class VehicleVerifyTipsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val iconView: ImageView
    private val titleView: TextView
    private val contentView: TextView
    private val actionView: TextView
    /**
     * Prevents registering the listener twice or removing it when it is not registered.
     */
    private var isListening = false
    /**
     * Kept in one field so that the same function instance is passed to both the add and remove
     * calls.
     */
    private val vehicleConfigListener: () -> Unit = {
        if (ConfigKeys.isVehicleCheckClosed()) {
            stopListening()
            EventBus.getDefault().post(VehicleVerifyTipsEvent(false))
        }
    }

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.view_vehicle_verify_tips_content, this, true)
        // Children may draw outside this view's bounds and padding.
        clipChildren = false
        clipToPadding = false
        iconView = findViewById(R.id.iv_vehicle_verify_icon)
        titleView = findViewById(R.id.tv_vehicle_verify_title)
        contentView = findViewById(R.id.tv_vehicle_verify_content)
        actionView = findViewById(R.id.tv_vehicle_verify_action)
    }

    fun setIconRes(@DrawableRes resId: Int) {
        iconView.setImageResource(resId)
    }

    /**
     * @param title 标题
     * @param content 描述
     * @param onGoVerifyClick 去核实按钮点击事件
     */
    fun bindContent(title: CharSequence, content: CharSequence, onGoVerifyClick: () -> Unit) {
        // Both texts are turned into strings and parsed as HTML, so tags in them are rendered as
        // styling.
        titleView.text = title.toString().htmlToSpanned()
        contentView.text = content.toString().htmlToSpanned()
        // Each bind replaces the previous listener. ClickGuard swallows fast repeated taps.
        actionView.setOnClickListener(
            OnGoVerifyClickListener(
                onGoVerifyClick
            )
        )
    }

    class OnGoVerifyClickListener(val onGoVerifyClick: () -> Unit) : View.OnClickListener {
        override fun onClick(view: View?) {
            if (ClickGuard.isFastClick(view)) {
                return
            }
            onGoVerifyClick()
        }
    }

    //将html格式的文案转换为带样式的文本
    fun String.htmlToSpanned(): CharSequence {
        // API 24 and above use the overload with the legacy mode flag; older versions use the
        // single-argument form.
        val spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(this)
        }
        return spanned
    }

    fun startListening() {
        if (isListening) {
            return
        }
        isListening = true
        KnightConfigUtil.addCallback(vehicleConfigListener)
        ConfigUpdateWorker.addKeyListener("a_dada_vehicle_check_close", vehicleConfigListener)
    }

    fun stopListening() {
        if (isListening.not()) {
            return
        }
        isListening = false
        KnightConfigUtil.removeCallback(vehicleConfigListener)
        ConfigUpdateWorker.removeKeyListener("a_dada_vehicle_check_close", vehicleConfigListener)
    }

    fun refreshListening() {
        // isShown also requires every ancestor to be visible, so a hidden parent stops the
        // listening too.
        if (isAttachedToWindow && isShown) {
            startListening()
        } else {
            stopListening()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        refreshListening()
    }

    override fun onDetachedFromWindow() {
        // Always unregisters on detach, so the config sources no longer hold the listener once the
        // view leaves the window.
        stopListening()
        super.onDetachedFromWindow()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        // This also runs when an ancestor's visibility changes, so listening follows the view's
        // effective visibility.
        super.onVisibilityChanged(changedView, visibility)
        refreshListening()
    }
}
