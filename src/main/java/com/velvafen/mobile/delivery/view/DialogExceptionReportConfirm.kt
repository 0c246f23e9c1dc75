/*
 * Shows a bottom-sheet confirmation panel built from this LinearLayout, which inflates its own
 * layout and is placed in a MultiDialogView created on first use. showConfirmDialog fills the
 * title and body from the DTO, shows the dialog, then logs an exposure event. The two buttons and
 * the trailing link each log a click event with orderId, reasonId and a type value: 2 for the
 * report button, 1 for the other button, 3 for the link. Only the report button runs the caller's
 * callback, just before dismissing. The context has to be an Activity so the dialog can be built.
 */
package com.velvafen.mobile.delivery.view

import android.app.Activity
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.text.HtmlCompat
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionConfirmDialogContent.ConfirmDialogDto
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import app.core.click.ClickGuard
import app.ui.binding.ExceptionReportConfirmBinding
import app.navigation.RouteNavigator
import app.util3.DisplayUtils
import app.util3.EventParams

class DialogExceptionReportConfirm(mContext: Context?, attrs: AttributeSet?) : LinearLayout(mContext, attrs) {

    /**
     * Set from the constructor argument in init; the lazy dialog casts the context to Activity, so
     * a null or non-Activity context fails on first show or dismiss.
     */
    var mContext: Context? = null

    /**
     * Built on first access, so no dialog exists until showConfirmDialog or a dismiss; tapping
     * outside cancels it.
     */
    private val dialogView by lazy {
        MultiDialogView.Builder(mContext as Activity)
                .setIconType(0)
                .setStyle(MultiDialogView.Style.CustomBottom)
                .setCustomView(this@DialogExceptionReportConfirm)
                .create().setTouchOutsideCancel(true)
    }

    private val binding = ExceptionReportConfirmBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        this.mContext = mContext
        mContext?.let {
            // Caps the content at 90% of screen height, e.g. a 2000 px screen gives 1800 px;
            // skipped when the context is null.
            binding.maxWidthLayout.maxHeight = (DisplayUtils.screenHeight(mContext) * .9).toInt()
        }
    }

    private fun dismissDialog() = dialogView.dismiss()

    private fun bindDialog(confirmContent: ConfirmDialogDto?, reasonId: Long, orderId: Long?, gotoExceptionDetailCallback: () -> Unit) {
        confirmContent?.title?.let {
            binding.tvTitle.text = HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_COMPACT)
        }
        // A missing subtitle or link title becomes empty text, so the link range below may be
        // empty.
        val textContent: CharSequence = confirmContent?.subTitle?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_COMPACT) } ?: ""
        val linkContent: CharSequence = confirmContent?.linkTitle?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_COMPACT) } ?: ""
        val spannableStringBuilder = SpannableStringBuilder()
        spannableStringBuilder.append(textContent)
        // The link span covers only the text appended after the subtitle: a 10-character subtitle
        // and a 4-character link give the range 10 to 14.
        val strStartIntoLinkSpan = spannableStringBuilder.length
        spannableStringBuilder.append(linkContent)
        val strEndIntoLinkSpan = spannableStringBuilder.length
        spannableStringBuilder.setSpan(LinkSpan(orderId, reasonId, confirmContent), strStartIntoLinkSpan, strEndIntoLinkSpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.tvContent.text = spannableStringBuilder
        // ClickableSpan only gets taps when the TextView uses LinkMovementMethod.
        binding.tvContent.movementMethod = LinkMovementMethod.getInstance()
        //设置可以使文本中的文本的长按点击不响应
        binding.tvContent.setOnLongClickListener(ConsumeLongClickListener)
        //设置点击关闭的逻辑
        binding.cblToReport.setOnClickListener {
            // Repeated fast taps are dropped, so the log and callback run once per tap burst.
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            AppLogSender.setRealTimeLog("1006611", EventParams.factory.of("orderId", orderId).put("reasonId", reasonId).put("type", 2).params)
            // Callback runs before dismiss, while the dialog is still attached.
            gotoExceptionDetailCallback()
            dismissDialog()
        }
        binding.cblIThink.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            AppLogSender.setRealTimeLog("1006611", EventParams.factory.of("orderId", orderId).put("reasonId", reasonId).put("type", 1).params)
            dismissDialog()
        }
    }

    fun showConfirmDialog(confirmContent: ConfirmDialogDto?, reasonId: Long, orderId: Long?, gotoExceptionDetailCallback: () -> Unit) {
        bindDialog(confirmContent, reasonId, orderId, gotoExceptionDetailCallback)
        // Bound before show, so the dialog never appears with stale content.
        dialogView.show()
        AppLogSender.setRealTimeLog("1006610", EventParams.factory.of("orderId", orderId).put("reasonId", reasonId).params)
    }

    /**
     * Returning true consumes the long press, so the text view does nothing more with it.
     */
    object ConsumeLongClickListener : View.OnLongClickListener {
        override fun onLongClick(v: View?): Boolean = true
    }

    /**
     * Opens the DTO's link in a web view after logging type 3; a null DTO passes a null link, and
     * the dialog stays open.
     */
    class LinkSpan(
            private val orderId: Long?,
            private val reasonId: Long,
            private val dto: ConfirmDialogDto?,
    ) : ClickableSpan() {

        override fun onClick(view: View) {
            AppLogSender.setRealTimeLog("1006611", EventParams.factory.of("orderId", orderId).put("reasonId", reasonId).put("type", 3).params)
            RouteNavigator.openWebViewSimple(dto?.link)
        }

        override fun updateDrawState(ds: TextPaint) {
            // super is not called, so the default link colour is not applied and no underline is
            // drawn.
            ds.isUnderlineText = false
        }
    }
}
