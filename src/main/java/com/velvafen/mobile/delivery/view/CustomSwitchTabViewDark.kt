/*
 * Draws a dark header bar with a tappable title carrying a switch icon and, optionally, a
 * work-status toggle button. bindSwitch makes the bar visible, binds the title's click listener,
 * picks the status text and icon from signupStatus, and shows the status button with its divider
 * only when a ConfirmCallback is given. clearClickListeners detaches both listeners.
 */
package com.velvafen.mobile.delivery.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.util3.DisplayUtils
import app.util3.ViewUtils
import app.core.click.ClickGuard
import app.dialog.callback.ConfirmCallback
import com.velvafen.mobile.delivery.R

class CustomSwitchTabViewDark @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var padding = 0
    private var maxWidth = 0
    private var layoutWidth = 0

    init {
        View.inflate(context, R.layout.view_custom_switch_tab_dark, this)
        // Hidden until bindSwitch is called.
        visibility = View.GONE
        padding = DisplayUtils.dip2px(context, 2f)
        maxWidth = DisplayUtils.dip2px(context, 180f)
        layoutWidth = DisplayUtils.getScreenWidth(context) - DisplayUtils.dip2px(context, 108f)
    }

    /**
     * @param signupStatus 开工状态，1为开工中
     * @param confirmCallback 点击开工状态按钮的回调
     */
    fun bindSwitch(
        titleName: String?,
        onClickListener: OnClickListener,
        signupStatus: Int,
        confirmCallback: ConfirmCallback?
    ) {
        visibility = View.VISIBLE

        findViewById<TextView>(R.id.custom_switch_tab_title).apply {
            visibility = View.VISIBLE
            text = titleName
            setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.freight_switch_img_dark,
                0
            )
            setOnClickListener(onClickListener)
        }

        // Only 1 counts as started; any other value, such as 0 or 2, shows the finished text with
        // the closed icon.
        val (work_status_txt, right_icon) = if (signupStatus == 1) {
            Pair(R.string.work_started_txt, R.drawable.freight_switch_btn_open)
        } else {
            Pair(R.string.work_finished_txt, R.drawable.freight_switch_btn_close)
        }

        findViewById<TextView>(R.id.tv_switch_work_status).apply {
            setText(work_status_txt)
            setCompoundDrawablesWithIntrinsicBounds(0, 0, right_icon, 0)
        }

        // Status text and icon are set above either way, but without a callback the button and its
        // divider are hidden.
        if (null != confirmCallback) {
            ViewUtils.visible(findViewById<View>(R.id.v_middle_split_line))
            ViewUtils.visible(findViewById<TextView>(R.id.tv_switch_work_status))
            findViewById<TextView>(R.id.tv_switch_work_status).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View?) {
                    // Taps that ClickGuard.isFastClick flags are dropped before onConfirm is
                    // reached.
                    if (ClickGuard.isFastClick(v)) {
                        return
                    }
                    confirmCallback.onConfirm()
                }
            })
        } else {
            ViewUtils.gone(findViewById<View>(R.id.v_middle_split_line))
            ViewUtils.gone(findViewById<TextView>(R.id.tv_switch_work_status))
        }
    }

    /**
     * After this, taps on the title and the status button do nothing until bindSwitch runs again.
     */
    fun clearClickListeners() {
        findViewById<TextView>(R.id.custom_switch_tab_title).setOnClickListener(null)
        findViewById<TextView>(R.id.tv_switch_work_status).setOnClickListener(null)
    }
}
