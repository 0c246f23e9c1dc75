/*
 * Turns HTML strings into styled text for a TextView, choosing the compact mode on Android N and
 * newer and the older single-argument call below that. setHtmlTextWithLinks also finds every
 * <u>…</u> section in the raw HTML. It then makes the matching text in the rendered string
 * clickable and coloured, and the click hands the underlined text back to the caller.
 */
package app.util3

import android.os.Build
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.velvafen.mobile.common.R
import com.pelbeza.commons.tools.DevUtil

object HtmlUtil {
    /**
     * A null source is rendered as an empty string, and flags only apply on N and newer.
     */
    @JvmStatic
    fun fromHtml(source: String?, flags: Int): Spanned =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(source ?: "", flags) else Html.fromHtml(source ?: "")

    @JvmStatic
    fun setHtmlText(view: TextView, text: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            view.text = Html.fromHtml(
                text, Html.FROM_HTML_MODE_COMPACT
            )
        } else {
            view.text = Html.fromHtml(text)
        }
    }

    /**
     * 为Html格式的内容的文本中的部分文本内容设置点击事件和字体颜色
     *
     * @param text        Html格式的内容
     * @param onLinkClick <u>标签内文本的点击回调
     */
    @JvmStatic
    fun setHtmlTextWithLinks(view: TextView, text: String, onLinkClick: (String) -> Unit) {
        // The HTML is parsed once here; the plain result is shown as-is when there are no
        // underlined sections.
        var htmlWithPhoneString: Spanned? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            htmlWithPhoneString = Html.fromHtml(
                text, Html.FROM_HTML_MODE_COMPACT
            )
        } else {
            htmlWithPhoneString = Html.fromHtml(text)
        }
        // The lookbehind and lookahead match only the text between <u> and </u>, and the lazy .*?
        // stops at the first closing tag. Because . does not match line breaks, a section that
        // spans lines is not found.
        var result = "(?<=<u>).*?(?=</u>)".toRegex().find(text)
        val pairString = mutableListOf<String>()
        while (result != null) {
            pairString.add(result.value)
            result = result.next()
        }
        if (CollectionUtils.isEmpty(pairString)) {
            view.text = htmlWithPhoneString
            return
        }
        val stringBuilder: SpannableString
        // Only the characters of the rendered text are kept, so the spans built from the HTML
        // (bold, underline and so on) are dropped and only the spans added below remain.
        stringBuilder = SpannableString(htmlWithPhoneString.toString())
        DevUtil.d("htmlWithPhoneString", stringBuilder)
        for (s in pairString) {

            // Each match is searched in the rendered text, so a repeated phrase only ever marks
            // its first occurrence. For example, "Call <u>123</u> now" renders as "Call 123 now",
            // which gives start 5 and end 8.
            val start = stringBuilder.toString().indexOf(s)
            val end = start + s.length
            // A match that contains entities or nested tags reads differently once rendered, so
            // indexOf returns -1 and that match is skipped.
            if (start < 0) continue
            // Taps only reach onLinkClick if the TextView has a movement method such as
            // LinkMovementMethod.
            stringBuilder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    onLinkClick(s)
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            stringBuilder.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        AppContextHolder.getContext(),
                        R.color.blue_2082f5
                    )
                ), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        view.text = stringBuilder
    }
}
