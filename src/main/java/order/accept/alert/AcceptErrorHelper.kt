/*
 * Turns an order-acceptance failure response into a bottom dialog on the main activity.
 * showFromResponse converts the response content to a string and parses it into AcceptErrorBiz. If
 * parsing yields an object, showDialog inflates the layout, fills the message from buildMessage
 * and sets the hint image by orderType. It also wires the jump and close buttons. The one
 * orderType value drives both the message wording and the image, and both click listeners dismiss
 * the same dialog instance.
 */
package order.accept.alert

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.navigation.RouteNavigator
import app.util3.AppContextHolder
import app.util3.JsonUtil2
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.home.ActivityMain
import com.velvafen.mobile.delivery.pojo.AcceptErrorBiz
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import app.core.click.ClickGuard
import kotlin.jvm.JvmStatic

/**
 * 接单失败弹窗
 */
object AcceptErrorHelper {

    /**
     * 解析响应内容并弹出接单限制弹窗
     */
    @JvmStatic
    fun showFromResponse(response: ApiResponse<*>) {
        // A null content gives a null json; whenever parseObject returns null, no dialog is shown.
        val json = response.content?.toString()
        val biz = JsonUtil2.parseObject(json, AcceptErrorBiz::class.java)
        biz?.let { showDialog(it) }
    }

    /**
     * Each known type appends a prefix, then a padded highlighted segment, then a suffix. start is
     * read after the prefix, so the blue and bold spans cover only the segment, padding included.
     * Example: for type 0 with equipment "X", the prefix is 8 chars, so " X " is styled over
     * 8..11. Unknown types return an empty builder, which clears the message view.
     */
    fun buildMessage(biz: AcceptErrorBiz): SpannableStringBuilder {
        val blue = AppContextHolder.instance.getContext().resources.getColor(R.color.blue_008cff)
        // orderType: 0 需要设备的普通单, 1 畅跑单, 2 优质单
        return when (biz.orderType) {
            0 -> {
                SpannableStringBuilder().append("该订单类型为需要")
                    .also { sb ->
                        val start = sb.length
                        sb.append(" ${biz.equipment} ")
                        // With INCLUSIVE_EXCLUSIVE, text inserted at the span start joins the
                        // span, but text appended at its end does not, so the suffix stays
                        // unstyled.
                        sb.setSpan(ForegroundColorSpan(blue), start, sb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        sb.setSpan(StyleSpan(Typeface.BOLD), start, sb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                    .append("的普通订单，您需要解锁${biz.equipment}权限才可接单")
            }
            2 -> {
                SpannableStringBuilder().append("该订单类型为")
                    .also { sb ->
                        val start = sb.length
                        sb.append(" 优质单 ")
                        sb.setSpan(ForegroundColorSpan(blue), start, sb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        sb.setSpan(StyleSpan(Typeface.BOLD), start, sb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                    .append("订单，您暂未解锁该权限，解锁后可接约99%平台单")
            }
            1 -> {
                SpannableStringBuilder().append("该订单类型为")
                    .also { sb ->
                        val start = sb.length
                        sb.append(" 畅跑单 ")
                        sb.setSpan(ForegroundColorSpan(blue), start, sb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        sb.setSpan(StyleSpan(Typeface.BOLD), start, sb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                    .append("订单，您暂无该类型接单权限，缴纳押金即可接约70%平台单")
            }
            else -> SpannableStringBuilder()
        }
    }

    /**
     * A missing button is skipped silently; the listener keeps the dialog so a click can close it.
     */
    fun bindJumpButton(dialog: MultiDialogView, button: Button?, biz: AcceptErrorBiz) {
        button?.apply {
            text = biz.buttonContent
            setOnClickListener(JumpClickListener(biz, dialog))
        }
    }

    fun bindHintImage(imageView: ImageView?, biz: AcceptErrorBiz) {
        imageView ?: return
        // Type 0 hides the image; an unknown type leaves whatever visibility and drawable the
        // inflated layout gave it.
        when (biz.orderType) {
            2 -> {
                imageView.visibility = View.VISIBLE
                imageView.setImageResource(R.drawable.ic_accept_hint_quality)
            }
            1 -> {
                imageView.visibility = View.VISIBLE
                imageView.setImageResource(R.drawable.ic_accept_hint_changpao)
            }
            0 -> {
                imageView.visibility = View.GONE
            }
            else -> {}
        }
    }

    private class JumpClickListener(
        private val biz: AcceptErrorBiz,
        private val dialog: MultiDialogView
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            // Clicks rejected by ClickGuard return early without navigating or dismissing.
            if (ClickGuard.shouldIgnoreClick(v)){
                return
            }
            // Navigation errors are swallowed so the dismiss below still runs.
            try {
                RouteNavigator.openUrl(biz.jumpLink)
            } catch (e: Throwable) {
                // 跳转失败时仍关闭弹窗
            }
            dialog.dismiss()
        }
    }

    private class CloseClickListener(
        private val dialog: MultiDialogView
    ) : View.OnClickListener {
        /**
         * Shares the same ClickGuard check as the jump button, so rapid taps are filtered the same
         * way.
         */
        override fun onClick(v: View) {
            if (ClickGuard.shouldIgnoreClick(v)){
                return
            }
            dialog.dismiss()
        }
    }

    fun showDialog(biz: AcceptErrorBiz) {
        // If the tracker has no ActivityMain instance, the method returns and nothing is inflated
        // or shown.
        val activity = DadaApplication.getInstance().activityLifecycleTracker
            .findActivity(ActivityMain::class.java) ?: return
        val contentView = LayoutInflater.from(activity)
            .inflate(R.layout.dialog_accept_order_alert, null)
        // Touching outside the dialog cancels it, as do the close icon and the jump button.
        val dialog = MultiDialogView.Builder(activity, MultiDialogView.Style.CustomBottom, 0, "")
            .setCustomViewFill(contentView, false)
            .create()
            .setTouchOutsideCancel(true)

        // All lookups are nullable, so a layout lacking any of these views still shows the rest.
        val tvMessage: TextView? = contentView.findViewById(R.id.tvPermissionHint)
        tvMessage?.text = buildMessage(biz)
        contentView.findViewById<TextView>(R.id.tvTitle)?.paint?.isFakeBoldText = true
        contentView.findViewById<ImageView>(R.id.ivClose)?.setOnClickListener(CloseClickListener(dialog))
        bindHintImage(contentView.findViewById(R.id.ivHint), biz)
        bindJumpButton(dialog, contentView.findViewById(R.id.btJumpToGetPermission), biz)

        // show runs only after every view is bound, so the dialog first appears fully filled.
        dialog.show()
    }
}
