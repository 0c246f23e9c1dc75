/*
 * Shows an expected score as a tappable label that stays hidden unless WorkModeUtils reports crowd
 * or full-time mode and the score text is non-empty. Tapping the label opens a MultiDialogView
 * whose custom layout repeats the score and renders the score's HTML flow text. setTextStyle
 * stores a color, a pixel size and a typeface. bindScore reuses the stored size and typeface but
 * takes the label color from the score, while the dialog uses the stored color. The open dialog is
 * kept in a field so that either dialog button, or detaching the view, can dismiss it.
 */
package com.velvafen.mobile.delivery.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.Html
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.core.click.ClickGuard
import app.common.permission.WorkModeUtils
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.v2.ExpectDadaScoreVo
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView

class ExponentialScoreView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.view_score_text, this)
        // Starts hidden; only bindScore makes it visible.
        visibility = View.GONE

        findViewById<TextView>(R.id.tv_score).setOnClickListener {
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }
            showDialog()
        }
    }

    /**
     * Only the dialog's score reads this. The label's color comes from the score in bindScore or
     * from the argument to setTextStyle.
     */
    private var textColor: String = "#FF3729"

    /**
     * Null leaves the layout's text size in place; any other value is applied in pixels.
     */
    private var textSizePx: Float? = null

    private var typeface: Typeface? = null

    private var expectScore: ExpectDadaScoreVo? = null

    private var dialog: MultiDialogView? = null

    fun bindScore(score: ExpectDadaScoreVo?) {
        // If any check fails, the view is hidden and the method returns before expectScore is
        // replaced.
        if (!WorkModeUtils.isCrowdOrFullTimeMode() || score == null || score.expectDadaScore.isNullOrEmpty()) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        this.expectScore = score

        findViewById<TextView>(R.id.tv_score).apply {
            text = score.expectDadaScore
            applyTextColor(
                this,
                score.color
            )
            // Reapplies the style stored by setTextStyle so that a later bind keeps it.
            applyTypeface(findViewById(R.id.tv_score), typeface)
            applyTextSize(findViewById<TextView>(R.id.tv_score), textSizePx)
        }
    }

    /**
     * Color.parseColor throws on a null or malformed string, and the catch then swaps in a fixed
     * background and red text. The 1 px stroke is recolored only when the background is a
     * GradientDrawable.
     */
    private fun applyTextColor(textView: TextView?, textColorHex: String?) {
        try {
            (textView?.background as? GradientDrawable)?.setStroke(
                1, Color.parseColor(textColorHex)
            )
            textView?.setTextColor(Color.parseColor(textColorHex))
        } catch (e: Exception) {
            textView?.setBackgroundResource(R.drawable.bg_round_transparent_line_ff3729)
            textView?.setTextColor(context.resources.getColor(R.color.red_ff3729))
        }
    }

    private fun applyTextSize(textView: TextView?, textSizePx: Float?) {
        if (textSizePx == null || textView == null) {
            return
        }
        // COMPLEX_UNIT_PX uses the value as raw pixels, unlike the sp used by the plain
        // setTextSize.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx)
    }

    private fun applyTypeface(textView: TextView?, typeface: Typeface?) {
        if (typeface == null || textView == null) {
            return
        }
        textView.typeface = typeface
    }

    /**
     * Builds a new dialog on every call and overwrites the field, so only the latest dialog is
     * tracked.
     */
    fun showDialog() {
        val dialogCustomView = LayoutInflater.from(context).inflate(
            R.layout.dialog_exponential_score, null
        )
        dialog = MultiDialogView.Builder(context)
            .setIconType(0)
            .setStyle(MultiDialogView.Style.Alert)
            .setCustomView(dialogCustomView)
            .create()


        val closeBtnIv = dialog?.findDialogView(R.id.iv_exponential_score_close) as ImageView?
        val scoreTv = dialog?.findDialogView(R.id.tv_score_view) as TextView?
        val contentTv = dialog?.findDialogView(R.id.tv_exponential_score_content) as TextView?
        val knowBtn = dialog?.findDialogView<View>(R.id.tv_exponential_score_action)
        scoreTv?.text = expectScore?.expectDadaScore
        applyTextColor(textView = scoreTv, textColor)
        applyTypeface(scoreTv, typeface)

        // With no flow text, the content view keeps whatever its layout defines.
        expectScore?.expectDadaScoreFlow?.let {
            contentTv?.text = Html.fromHtml(it)

        }

        closeBtnIv?.setOnClickListener {
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }
            // Clearing the field after dismissing lets onDetachedFromWindow skip a dialog that is
            // already gone.
            dialog?.dismiss()
            dialog = null
        }

        knowBtn?.setOnClickListener {
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }
            dialog?.dismiss()
            dialog = null
        }
        dialog?.show()
    }

    /**
     * Dismisses a dialog that is still showing when the view leaves its window, so the dialog does
     * not outlive the view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        val tempDialog = dialog
        if (tempDialog?.isShowing == true) {
            tempDialog.dismiss()
            dialog = null
        }
    }


    /**
     * Applies the style to the label now and stores it for bindScore and showDialog. A null color
     * string resets the stored color to the default, but the label receives the null and so gets
     * applyTextColor's fallback.
     */
    fun setTextStyle(textColorString: String? = null, textSizePx: Float?, typeface: Typeface?) {
        this.textColor = textColorString ?: "#FF3729"
        this.textSizePx = textSizePx
        this.typeface = typeface
        findViewById<TextView>(R.id.tv_score).apply {
            applyTextColor(textView = this, textColorString)
            applyTypeface(this, typeface)
            applyTextSize(this, textSizePx)
        }
    }

}
