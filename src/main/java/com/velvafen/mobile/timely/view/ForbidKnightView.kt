/*
 * Renders a restriction notice from a ForbidKnightInfo: a title with its middle part colored, an
 * optional HTML subtitle, an optional description and an optional appeal button. bindForbidInfo
 * shows the tip container and then shows or hides each child depending on whether its field is
 * empty. hideTip hides the whole container again. Tapping the appeal button goes through
 * AppealClickListener, which logs an event and opens the appeal URL.
 */
package com.velvafen.mobile.timely.view

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.timely.R
import com.velvafen.mobile.timely.pojo.ForbidKnightInfo
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout
import app.navigation.RouteNavigator
import app.util3.ViewUtils as KeyEntity
import androidx.core.text.HtmlCompat
import app.core.click.ClickGuard

class ForbidKnightView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    init {
        // Inflates the layout straight into this LinearLayout, so every findViewById below
        // searches this view's own children.
        View.inflate(context, R.layout.view_forbid_knight, this)
    }

    fun hideTip() = KeyEntity.helper.hide(findViewById<LinearLayout>(R.id.tip_forbid_ll))
    fun bindForbidInfo(forbidInfo: ForbidKnightInfo?) {
        // A null info returns before anything is shown, leaving the views in their previous state.
        forbidInfo ?: return
        KeyEntity.helper.show(findViewById<LinearLayout>(R.id.tip_forbid_ll))

        findViewById<TextView>(R.id.tv_forbid_title)?.apply {
            val color = Color.parseColor("#FF3729")
            // The span colors only the title. With a 2-character prefix and a 3-character title it
            // covers indices 2 to 5, and an appended suffix stays in the default color because the
            // span is exclusive at both ends.
            val spannable =
                SpannableStringBuilder("${forbidInfo.titlePrefix}${forbidInfo.title}").apply {
                    setSpan(
                        ForegroundColorSpan(color),
                        forbidInfo.titlePrefix?.length ?: 0,
                        (forbidInfo.titlePrefix?.length
                            ?: 0) + (forbidInfo.title?.length ?: 0),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            if (forbidInfo.titleSuffix!!.isEmpty()) {
                text = spannable
            } else {
                text = spannable.append(forbidInfo.titleSuffix)
            }
        }
        val subTitleV2 = forbidInfo.subTitleV2
        val subtitleView = findViewById<TextView>(R.id.tv_forbid_subtitle)
        if (subtitleView != null && !subTitleV2.isNullOrEmpty()) {
            KeyEntity.helper.show(subtitleView)
            // Compact mode parses subTitleV2 as HTML, so markup in it becomes styled text rather
            // than literal tags.
            subtitleView.text = HtmlCompat.fromHtml(
                subTitleV2,
                HtmlCompat.FROM_HTML_MODE_COMPACT
            )
        } else KeyEntity.helper.hide(subtitleView)
        val descView = findViewById<TextView>(R.id.tv_forbid_desc)
        if (descView != null && forbidInfo.restrictDesc.isNullOrEmpty()
                .not()
        ) {
            KeyEntity.helper.show(descView)
            descView.text = forbidInfo.restrictDesc
        } else KeyEntity.helper.hide(descView)

        val appealButton = findViewById<CommonButtonLinearLayout>(R.id.bt_forbidden_appeal)
        if (appealButton != null && forbidInfo.argueBtnName.isNullOrEmpty()
                .not()
        ) {
            KeyEntity.helper.show(appealButton)
            // The event is logged every time a bind shows the button, not once per view.
            AppLogSender.setRealTimeLog("1006571", "")

            appealButton.setText(forbidInfo.argueBtnName)
            if (forbidInfo.argueUrl.isNullOrEmpty()
                    .not()
            ) {
                // The click listener is attached only when an appeal URL exists, and this bind
                // adds no handler for a button name without a URL.
                appealButton.setOnClickListener(AppealClickListener(forbidInfo))
            }
        } else KeyEntity.helper.hide(appealButton)
    }

    class AppealClickListener(private val info: ForbidKnightInfo) : View.OnClickListener {
        override fun onClick(v: View) {
            // Taps caught by the fast-click guard return early, so neither the log nor the
            // navigation runs for them.
            if (ClickGuard.isFastClick(v)) return
            AppLogSender.setRealTimeLog("1006572", "")
            RouteNavigator.openUrl(info.argueUrl)
        }
    }
}
