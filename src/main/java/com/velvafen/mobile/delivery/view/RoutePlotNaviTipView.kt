/*
 * Shows the tip bar at the top of the route planning page and switches it between a default blue
 * tip and a highlighted tip for LanveRo mode. The constructor applies the default look through
 * updateTipStyle, and callers then drive the bar with updateNaviTip. That method picks the text,
 * colour and background and, in the near-street case, sets up the help icon to log an event and
 * open showLanveRoIntroDialog. Every colour and drawable choice also depends on useKingStyle.
 */
package com.velvafen.mobile.delivery.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.config.ConfigKeys
import app.dialog.callback2.BaseDialogHelper
import app.ui.binding.RouteNaviTipsBinding
import app.util3.EventParams
import app.util3.RemoteConfig
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import androidx.core.content.ContextCompat
import app.core.click.ClickGuard

/**
 * 导航规划页头部近街，国王配置提示条
 */
class RoutePlotNaviTipView : FrameLayout {

    /**
     * Property initialisers run after the FrameLayout super constructor and before the secondary
     * constructor body, so binding already exists when the constructor calls updateTipStyle.
     * Inflating with attachToRoot set to true adds the layout as a child of this view.
     */
    val binding = RouteNaviTipsBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * This is read once per instance, so a later change to the config only shows up in a newly
     * created view.
     */
    val useKingStyle = ConfigKeys.isChangeLanveRoColorEnabled()

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        updateTipStyle()
    }

    /**
     * 获取国王单导航页近街提示文案
     */
    private fun getOrderLanveRoNaviTipText(): String? {
        // The default is an empty string. updateNaviTip trims the result and falls back to a
        // string resource when it is null or empty.
        return RemoteConfig.accessor.getString("a_king_route_tip_text", "")
    }

    /**
     * 更新提示条样式
     */
    fun updateTipStyle() {
        binding.llNaviTipLayout.setBackgroundResource(
            if (useKingStyle) R.drawable.bg_solid_dcecfe_stroke_72b0e3_corners_4 else R.drawable.bg_d8e9ff_circle
        )
        binding.ivNearStreetKingTipHelp.setImageResource(
            if (useKingStyle) R.drawable.ic_near_street_king_tip_help_702a04 else R.drawable.ic_near_street_king_tip_help
        )
        binding.tvRoutePlotNaviTipView.run {
            setText(R.string.route_navi_tips)
            setTextColor(ContextCompat.getColor(this@RoutePlotNaviTipView.context, R.color.blue_008cff))
        }
        // The default style hides the help icon; only the near-street branch of updateNaviTip
        // shows it.
        binding.ivNearStreetKingTipHelp.visibility = View.GONE
    }

    /**
     * 近街(国王单)时，显示国王取货地介绍对话框
     */
    fun showLanveRoIntroDialog(orderId: Long?) {
        // When there is no top activity, nothing is shown. Otherwise the dialog is built with the
        // top activity as its context.
        MultiDialogView.getTopActivity()?.run {
            // Because of setMessageHtml(true), the message is rendered as HTML, so the font tag
            // colours part of the sentence.
            MultiDialogView.Builder(this, MultiDialogView.Style.Alert, 7, "showUserModifySystemTimeDialog")
                .setTitle("单王取货地介绍")
                .setMessage("打开单王带路后，平台会为您<font color='#FF6600'>推荐单王经常取货的地址</font>")
                .setMessageHtml(true)
                .setDestructiveButtons("我知道了")
                .setIconResId(if (useKingStyle) R.drawable.bg_b_king_near_street_tip_702a04 else R.drawable.bg_b_king_near_street_tip)
                .setOnDialogItemClickListener(object : BaseDialogHelper() {
                    override fun onDialogItemClick(item: Any, position: Int) {
                        // The button click is logged only when an order id was passed in.
                        orderId?.let {
                            AppLogSender.setRealTimeLog(
                                "1006704",
                                EventParams.factory
                                    .of("orderId", orderId)
                                    .params
                            )
                        }
                    }
                })
                ?.create()
                ?.show()
        }
    }

    /**
     * 更新导航规划页头部近街，国王配置提示条
     * @param isLanveRoMode 是否启用单王带路
     * @param isNearStreet 是否近街
     */
    fun updateNaviTip(isLanveRoMode: Boolean, isNearStreet: Boolean, orderId: Long?) {
        // There are three outcomes. Mode on and near street shows the tip with the help icon. Mode
        // on but not near street shows the same tip without the icon. Mode off restores the
        // default blue text and background.
        if (isLanveRoMode) {
            // For example, a remote value of "  " trims to empty, so the default string resource
            // is used instead.
            var tip = getOrderLanveRoNaviTipText()?.trim()
            if (tip.isNullOrEmpty()) {
                tip = context.getString(R.string.order_king_route_navi_tip_default)
            }
            if (isNearStreet) {
                binding.tvRoutePlotNaviTipView.run {
                    setText(tip)
                    setTextColor(ContextCompat.getColor(this@RoutePlotNaviTipView.context, if (useKingStyle) R.color.orange_702a04 else R.color.red_ff0400))
                }
                binding.root.setBackgroundResource(if (useKingStyle) R.drawable.bg_gradient_king_route_map_tips else R.drawable.bg_ffe0e0_circle)
                binding.ivNearStreetKingTipHelp.run {
                    visibility = View.VISIBLE
                    // Each call installs a new listener that replaces the earlier one, so a click
                    // always uses the orderId from the latest call.
                    setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // Rapid repeat taps are dropped before anything is logged or shown.
                            if (ClickGuard.isFastClick(v)) {
                                return
                            }
                            orderId?.run {
                                AppLogSender.setRealTimeLog(
                                    "1006703", EventParams.factory
                                        .of("orderId", orderId)
                                        .params
                                )
                            }
                            // The dialog opens even when orderId is null; only the logging is
                            // skipped.
                            showLanveRoIntroDialog(orderId)
                        }
                    })
                }
            } else {
                binding.tvRoutePlotNaviTipView.run {
                    setText(tip)
                    setTextColor(ContextCompat.getColor(this@RoutePlotNaviTipView.context, if (useKingStyle) R.color.orange_702a04 else R.color.red_ff0400))
                }
                binding.root.setBackgroundResource(if (useKingStyle) R.drawable.bg_gradient_king_route_map_tips else R.drawable.bg_ffe0e0_circle)
                // Hiding the icon leaves its last listener in place, but a GONE view receives no
                // clicks.
                binding.ivNearStreetKingTipHelp.visibility = View.GONE
            }
        } else {
            binding.tvRoutePlotNaviTipView.run {
                setText(R.string.route_navi_tips)
                setTextColor(ContextCompat.getColor(this@RoutePlotNaviTipView.context, R.color.blue_008cff))
            }
            binding.root.setBackgroundResource(
                if (useKingStyle) R.drawable.bg_solid_dcecfe_stroke_72b0e3_corners_4 else R.drawable.bg_d8e9ff_circle
            )
            binding.ivNearStreetKingTipHelp.visibility = View.GONE
        }
    }
}
