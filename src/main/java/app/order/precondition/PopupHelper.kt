/*
 * Shows a confirmation dialog for reservation orders and looks up finish preconditions by their
 * code. showReservationPopup runs a chain of guards: the feature switch, a live activity, the
 * order, its popup content and the deadline. It then inflates a custom layout, fills the image
 * through loadTopImage and four text views through setLinkedText, and wraps the layout in a
 * two-button MultiDialogView. setLinkedText parses HTML with toHtmlSpanned and swaps each URLSpan
 * for a UrlClickSpan, so links open through RouteNavigator. Each find method returns the first
 * precondition whose conditionCode equals its fixed string, or null.
 */
package app.order.precondition

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.FinishPreConditions
import com.velvafen.mobile.delivery.pojo.PreCondition
import com.velvafen.mobile.delivery.pojo.v2.BaseOrder
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import app.config.ConfigKeys
import app.dialog.callback2.BaseDialogHelper
import app.navigation.RouteNavigator
import app.image.target.ImageRequestBuilder
import app.util3.CollectionUtils
import app.util3.EventParams

object PopupHelper {

    /**
     * 显示预约单送达确认弹窗，成功弹出时返回 true
     */
    @JvmStatic
    fun showReservationPopup(activity: Activity?, order: BaseOrder?, runnable: Runnable?): Boolean {
        // The feature switch is checked before anything else, so when it is off no other input is
        // looked at and false tells the caller that nothing was shown.
        if (!ConfigKeys.isReservationOrderFeatureOpen()) {
            return false
        }
        // A finishing or destroyed activity cannot host a new dialog, so the method stops here
        // before inflating anything.
        if (activity == null || !isActivityAlive(activity)) {
            return false
        }

        if (order == null) {
            return false
        }

        // A missing content block or a missing time limit each end the method with false, without
        // logging.
        val popupContent = order.reservationPopupContent ?: return false
        val timeLimit = popupContent.reservationTimeLimit ?: return false

        // 超过再次确定送达的截止时间
        if (System.currentTimeMillis() / 1000 >= timeLimit) {
            // The limit is compared with the clock in seconds. With timeLimit 1700 and a clock of
            // 1700000 ms, 1700 >= 1700 holds, so the deadline second itself already counts as
            // past.
            return false
        }

        // The layout is inflated without a parent and without attaching, because setCustomViewFill
        // below hands it to the dialog.
        val content = LayoutInflater.from(activity).inflate(R.layout.layout_reservation_popup_content, null, false)

        // 顶部图片
        loadTopImage(content.findViewById(R.id.iv_reservation_top_image), popupContent.topUrl, activity)

        // 顶部标题
        setLinkedText(content.findViewById(R.id.tv_reservation_top_title), popupContent.topTitle)

        // 顶部子标题
        setLinkedText(content.findViewById(R.id.tv_reservation_top_sub_title), popupContent.topSubTitle)

        // 标题
        setLinkedText(content.findViewById(R.id.tv_reservation_title), popupContent.title)

        // 子标题
        setLinkedText(content.findViewById(R.id.tv_reservation_sub_title), popupContent.subTitle)

        // These fallback labels are used only when the server sends null; an empty string from the
        // server is kept as it is.
        val checkArrivalText = popupContent.button ?: "仍确认送达"
        val checkLaterText = popupContent.subButton ?: "稍后送达"

        // The "later" label becomes the cancel text and the "arrival" label the destructive
        // button. The click listener below reacts to only one position.
        val builder = MultiDialogView.Builder(activity)
                .setStyle(MultiDialogView.Style.Alert)
                .setIconType(0)
                .setItemMode(2)
                .setCustomViewFill(content, false)
                .setCancelText(checkLaterText)
                .setDestructiveButtons(checkArrivalText)
                .setItemClickListener(object : BaseDialogHelper(activity) {
                    override fun onDialogItemClick(builder: Any, position: Int) {
                        when (position) {
                            0 -> {
                                // The click can arrive after the activity has gone away, so
                                // liveness is checked again before the caller's runnable runs;
                                // other positions do nothing here.
                                if (isActivityAlive(activity)) {
                                    runnable?.run()
                                }
                            }
                        }
                    }
                })
        // Liveness is checked once more after the dialog is built, so no attempt is logged and no
        // show is tried for an activity that finished in the meantime.
        if (!isActivityAlive(activity)) {
            return false
        }

        // The first log marks the attempt. The one after show() marks success, and the one in the
        // catch marks failure with the exception message.
        AppLogSender.setRealTimeLog("1006747", EventParams.factory.of("orderId", order.id).params)
        try {
            // Touching outside the dialog does not cancel it, so the user has to pick a button.
            builder.create().setTouchOutsideCancel(false).setOutsideTouchMode(true).show()
            AppLogSender.setRealTimeLog("1006759", EventParams.factory.of("orderId", order.id).params)
        } catch (e: Exception) {
            AppLogSender.setRealTimeLog("1006760", EventParams.factory.of("orderId", order.id).put("errorMsg", e.message).params)
            return false
        }

        return true
    }

    /**
     * Hides the view for null or empty text. Otherwise it renders the text as HTML and replaces
     * each link span with a UrlClickSpan, keeping the link's range and flags. If anything throws,
     * it falls back to the raw string with no link handling.
     */
    private fun setLinkedText(view: TextView, text: String?) {
        if (TextUtils.isEmpty(text)) {
            view.visibility = View.GONE
            return
        }
        view.visibility = View.VISIBLE
        try {
            // This line is reached only with non-empty text, so the "" fallback just satisfies the
            // type.
            val sbuilder = SpannableStringBuilder(toHtmlSpanned(text ?: ""))
            val spans = sbuilder.getSpans(0, sbuilder.length, URLSpan::class.java)
            for (urlSpan in spans) {
                // The range and flags are read before removeSpan, because they cannot be read from
                // the builder once the span is gone.
                val start = sbuilder.getSpanStart(urlSpan)
                val end = sbuilder.getSpanEnd(urlSpan)
                val flags = sbuilder.getSpanFlags(urlSpan)
                val url = urlSpan.url
                sbuilder.removeSpan(urlSpan)
                sbuilder.setSpan(UrlClickSpan(url), start, end, flags)
            }
            view.text = sbuilder
            // LinkMovementMethod is what makes ClickableSpans respond to taps. It is set only when
            // at least one link exists, and cleared otherwise.
            view.movementMethod = if (spans.isEmpty()) null else LinkMovementMethod.getInstance()
        } catch (e: Exception) {
            view.text = text
            view.movementMethod = null
        }
    }

    /**
     * Hides the image when the URL is null or empty; otherwise it shows the view and loads the URL
     * into it.
     */
    private fun loadTopImage(imageView: ImageView, url: String?, activity: Activity) {
        if (TextUtils.isEmpty(url)) {
            imageView.visibility = View.GONE
        } else {
            imageView.visibility = View.VISIBLE
            ImageRequestBuilder().context(activity).url(url).into(imageView)
        }
    }

    /**
     * Returns the first precondition coded "DESIGNATION". It returns null when the wrapper is
     * null, the list is empty or no entry matches.
     */
    fun findDesignationCondition(conditions: FinishPreConditions?): PreCondition? {
        if (conditions == null || CollectionUtils.isEmpty(conditions.preConditions)) {
            return null
        }
        for (condition in conditions.preConditions!!) {
            if ("DESIGNATION" == condition.conditionCode) {
                return condition
            }
        }
        return null
    }

    /**
     * Same search for "COUNTRY_ALLOWANCE"; the first match wins if codes repeat.
     */
    fun findCountryAllowanceCondition(conditions: FinishPreConditions?): PreCondition? {
        if (conditions == null || CollectionUtils.isEmpty(conditions.preConditions)) {
            return null
        }
        for (condition in conditions.preConditions!!) {
            if ("COUNTRY_ALLOWANCE" == condition.conditionCode) {
                return condition
            }
        }
        return null
    }

    /**
     * Same search for "COUNTRY_ALLOWANCE_GUIDANCE"; this is matched as a whole string, so it never
     * matches the shorter "COUNTRY_ALLOWANCE" entries.
     */
    fun findCountryAllowanceGuidanceCondition(conditions: FinishPreConditions?): PreCondition? {
        if (conditions == null || CollectionUtils.isEmpty(conditions.preConditions)) {
            return null
        }
        for (condition in conditions.preConditions!!) {
            if ("COUNTRY_ALLOWANCE_GUIDANCE" == condition.conditionCode) {
                return condition
            }
        }
        return null
    }

    /**
     * A link span that opens its URL in a web view through RouteNavigator; a null or empty URL
     * makes the tap do nothing.
     */
    class UrlClickSpan(private val url: String?) : ClickableSpan() {
        override fun onClick(widget: View) {
            if (!TextUtils.isEmpty(url)) {
                RouteNavigator.openWebViewSimple(url)
            }
        }

        /**
         * Keeps the default link paint, then removes the underline and sets a fixed color parsed
         * from the hex string.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
            ds.color = Color.parseColor("#008CFF")
        }
    }

    private fun isActivityAlive(activity: Activity?): Boolean {
        return activity != null && !activity.isFinishing && !activity.isDestroyed
    }

    /**
     * Uses the mode-taking fromHtml on API 24 (N) and above and the deprecated one below. If
     * parsing throws, the raw markup is returned and shown as plain text.
     */
    private fun toHtmlSpanned(html: String): CharSequence {
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
            } else {
                @Suppress("DEPRECATION")
                Html.fromHtml(html)
            }
        } catch (e: Exception) {
            html
        }
    }

    /**
     * Same search for "PHOTO"; it returns null on a null wrapper, an empty list or no match.
     */
    fun findPhotoCondition(conditions: FinishPreConditions?): PreCondition? {
        if (conditions == null || CollectionUtils.isEmpty(conditions.preConditions)) {
            return null
        }
        for (condition in conditions.preConditions!!) {
            if ("PHOTO" == condition.conditionCode) {
                return condition
            }
        }
        return null
    }

}
