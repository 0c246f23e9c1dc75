/*
 * Shows a memo string in tvMemo. It hides the view when the hide bit is set or the memo is empty.
 * Otherwise it sets the text, either as plain text or parsed from HTML. The optional gray or blue
 * bits then set the background and text colour. Callers pass the public hideFlag and htmlFlag
 * values, OR-ed together, as the flag to ViewBinder.bind.
 */
package app.ui.binder.memo

import android.graphics.Color
import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.ui.binder.core.ViewBinder
import com.velvafen.mobile.delivery.R

/**
 * FileName: MemoBinder
 */

class MemoBinder : ViewBinder.Binder2<String>() {

    companion object {
        /**
         * The bit values are 2 for hide, 4 for HTML, 8 for gray and 16 for blue, so they can be
         * combined; for example, 6 hides the memo, since the hide bit wins.
         */
        var hideFlag = 0x1 shl 1
        var htmlFlag = 0X1 shl 2
        private var grayFlag = 0X1 shl 3
        private var blueFlag = 0X1 shl 4

        private val grayTextColor = Color.parseColor("#666666")
        private val blueTextColor = Color.parseColor("#2C4C77")
    }

    override fun onBind(view: View, memo: String) {
        val memoView = findView<TextView>(R.id.tvMemo)
        if (flags.hasFlag(hideFlag) || TextUtils.isEmpty(memo)) {
            memoView?.visibility = View.GONE
        } else {
            memoView?.visibility = View.VISIBLE
            // Only runs when the memo is shown, so HTML parsing is skipped for hidden or empty
            // memos.
            if (flags.hasFlag(htmlFlag)) {
                // API 24 and later uses the mode flags that break lines at list items, headings,
                // paragraphs and divs; earlier versions use the single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    memoView?.text = Html.fromHtml(memo,
                        Html.FROM_HTML_MODE_COMPACT or Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM or
                                Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST or Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING
                                or Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH or Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV)
                } else {
                    @Suppress("DEPRECATION")
                    memoView?.text = Html.fromHtml(memo)
                }
            } else {
                memoView?.text = memo
            }
            // When neither colour bit is set, the background and text colour are left as they
            // were.
            if (flags.hasFlag(grayFlag)) {
                memoView?.setBackgroundResource(R.drawable.ou_memo_bg_gray)
                memoView?.setTextColor(grayTextColor)
            }
            // Checked after gray, so if both bits are set the blue style is applied last and wins.
            if (flags.hasFlag(blueFlag)) {
                memoView?.setBackgroundResource(R.drawable.ou_memo_bg_blue)
                memoView?.setTextColor(blueTextColor)
            }
        }
    }
}
