/*
 * Builds, caches and renders the guide content for cabinet self-pickup and return-to-shop flows.
 * The two build methods fill content objects from string resources, formatting a customer-service
 * number into several of them. The cache methods store and read those objects as JSON in the
 * default shared preferences, and only while a config switch is on. Rendering runs applyRichText,
 * then toSpanned, then styleLinks, which swaps each URLSpan for a PhoneLinkSpan;
 * LinkMovementMethod is attached only when clickable spans remain. The short-named methods near
 * the end just forward to these.
 */
package app.pickup.guide

import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import app.common.permission.PhoneHelper
import app.config.ConfigKeys
import app.service.CustomerServiceNumbers
import app.util3.AppContextHolder
import app.util3.JsonUtil2
import app.util3.SharedPrefs

import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.v2.CabinetPickupGuideContent
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.pojo.v2.ReturnArriveShopGuideContent

object CabinetGuideContentFactory {
    /**
     * Case-insensitive, with optional whitespace and slash, so "<br>", "<BR/>" and "<br />" all
     * count as split points.
     */
    private val BR_TAG_PATTERN = Regex("(?i)<br\\s*/?>")

    /**
     * Splits the html at its <br> tags: the first part goes to [pickup], the second to [ok].
     */
    @JvmStatic
    fun setSplitText(pickup: TextView?, ok: TextView?, s: String?) {
        // A null pickup view returns at once, and ok is left untouched as well.
        pickup ?: return
        // orEmpty followed by ifEmpty folds both null and "" into null, so one branch clears the
        // views; text that is only whitespace still goes on to be split.
        val raw = s.orEmpty().ifEmpty { null }
        if (raw == null) {
            pickup.text = ""
            pickup.movementMethod = null
            ok?.apply {
                visibility = View.GONE
            }
            return
        }

        try {
            // Example: "a<br>b<br/>c" splits into three parts. Only "a" and "b" are shown, "c" is
            // dropped, and a log event is sent.
            val parts = BR_TAG_PATTERN.split(raw)
            if (parts.size > 2) {
                AppLogSender.sendLogNew(1106450, "")
            }
            // Trimming removes whitespace left next to the tag. Text without any <br> yields a
            // single part, so second ends up empty.
            val first = parts.getOrNull(0)?.trim().orEmpty()
            val second = parts.getOrNull(1)?.trim().orEmpty()

            // With false, links are drawn without underline by PhoneLinkSpan, and -1f leaves their
            // size unchanged.
            applyRichText(pickup, first, false, -1f)

            // A null ok view still leaves pickup rendered.
            ok ?: return
            // The text and movement method are cleared, not just hidden, so a reused view keeps no
            // stale text or link handling.
            if (second.isEmpty()) {
                ok.visibility = View.GONE
                ok.text = ""
                ok.movementMethod = null
            } else {
                ok.visibility = View.VISIBLE
                applyRichText(ok, second, false, -1f)
            }
        } catch (e: Exception) {
            pickup.text = ""
            pickup.movementMethod = null
            ok?.visibility = View.GONE
        }
    }

    /**
     * From Java this produces overloads; by default links are underlined and keep their size.
     */
    @JvmStatic
    @JvmOverloads
    fun setRichText(tv: TextView?, html: String?, allowLongClickCopy: Boolean = true, phoneTextSizeSp: Float = -1f) {
        applyRichText(tv, html, allowLongClickCopy, phoneTextSizeSp)
    }

    /**
     * Needs an application context in AppContextHolder. The rich text format gets the service
     * number first and the contact number second, and a null contact becomes "".
     */
    @JvmStatic
    @JvmOverloads
    fun buildPickupGuide(contactPhoneNumber: String? = null): CabinetPickupGuideContent {
        val context = AppContextHolder.holder.requireContext()
        // The same service number is reused for every format argument below.
        val phoneNumber = CustomerServiceNumbers.getNumber("knight")
        val safeContactPhoneNumber = contactPhoneNumber.orEmpty()
        return CabinetPickupGuideContent(
            guideRichTitle = context.getString(R.string.three_c_default_pickup_guide_rich_title),
            guideRichText = String.format(context.getString(R.string.three_c_default_pickup_guide_rich_text), phoneNumber, safeContactPhoneNumber),
            contrabandRules = context.getString(R.string.three_c_default_pickup_contraband_rules),
            photoItemTitle = context.getString(R.string.three_c_default_pickup_photo_item_title),
            photoItemDesc = context.getString(R.string.three_c_default_pickup_photo_item_desc),
            completeThePackItemTitle = context.getString(R.string.three_c_default_pickup_pack_item_title),
            completeThePackItemDesc = String.format(context.getString(R.string.three_c_default_pickup_pack_item_desc), phoneNumber),
            viewThePackagingVideo = context.getString(R.string.three_c_default_pickup_pack_video),
            emptyCodeTip = String.format(context.getString(R.string.three_c_default_pickup_empty_code_tip), phoneNumber),
            fetchCodePopupMainTitle = context.getString(R.string.three_c_default_pickup_fetch_code_popup_main_title),
            fetchCodePopupSubTitle = context.getString(R.string.three_c_default_pickup_fetch_code_popup_sub_title),
            fetchCodePopupDesc = context.getString(R.string.three_c_default_pickup_fetch_code_popup_desc),
            fetchCodeLabel = context.getString(R.string.three_c_fetch_code_label))
    }

    /**
     * Return-flow counterpart of buildPickupGuide, with the service number formatted into the shop
     * and code-not-exist texts.
     */
    @JvmStatic
    fun buildReturnGuide(): ReturnArriveShopGuideContent {
        val context = AppContextHolder.holder.requireContext()
        val phoneNumber = CustomerServiceNumbers.getNumber("knight")
        return ReturnArriveShopGuideContent(
            returnVideoTitle = context.getString(R.string.three_c_default_return_video_title),
            returnShopRichText = String.format(context.getString(R.string.three_c_default_return_shop_rich_text), phoneNumber),
            returnShopUpPhotoTitle = context.getString(R.string.three_c_default_return_shop_up_photo_title),
            returnCodeTitle = context.getString(R.string.three_c_default_return_code_title),
            returnCodeRichText = context.getString(R.string.three_c_default_return_code_rich_text),
            returnCodeNotExistRichText = String.format(context.getString(R.string.three_c_default_return_code_not_exist_rich_text), phoneNumber),
            returnCodeTip = context.getString(R.string.three_c_default_return_code_tip))
    }

    /**
     * Needs a non-null order that is self-pickup and the detail-problem switch; the return guide
     * checks a different switch.
     */
    @JvmStatic
    fun canShowPickupGuide(order: Order?): Boolean {
        return order != null && ConfigKeys.isThreeCOrderOpenDetailProblemEnabled() && order.is3cSelfPickUp()
    }

    @JvmStatic
    fun canShowReturnGuide(order: Order?): Boolean {
        return order != null && ConfigKeys.isThreeCOrderOpenEnabled() && order.is3cSelfPickUp()
    }

    /**
     * Returns null when caching is off or nothing is saved; otherwise it returns whatever
     * JsonUtil2 parses.
     */
    @JvmStatic
    fun getCachedPickupGuide(): CabinetPickupGuideContent? {
        if (!ConfigKeys.isThreeCOrderGuideCacheEnabled()) {
            return null
        }
        // The "" default makes a missing key take the null branch.
        val cachedJson = SharedPrefs.factory.getDefaultInstance()
            .getStringWithDefault("key_3c_cabinet_pickup_guide_cache", "")
        return if (TextUtils.isEmpty(cachedJson)) {
            null
        } else {
            JsonUtil2.parseObject(cachedJson, CabinetPickupGuideContent::class.java)
        }
    }

    @JvmStatic
    fun getCachedReturnGuide(): ReturnArriveShopGuideContent? {
        if (!ConfigKeys.isThreeCOrderGuideCacheEnabled()) {
            return null
        }
        val cachedJson = SharedPrefs.factory.getDefaultInstance()
            .getStringWithDefault("key_3c_return_arrive_shop_guide_cache", "")
        return if (TextUtils.isEmpty(cachedJson)) {
            null
        } else {
            JsonUtil2.parseObject(cachedJson, ReturnArriveShopGuideContent::class.java)
        }
    }

    /**
     * Skips when caching is off or content is null; an empty JSON result is not written, so any
     * earlier cached value stays.
     */
    @JvmStatic
    fun cachePickupGuide(content: CabinetPickupGuideContent?) {
        if (!ConfigKeys.isThreeCOrderGuideCacheEnabled() || content == null) {
            return
        }
        val cachedJson = JsonUtil2.toJson(content)
        if (!TextUtils.isEmpty(cachedJson)) {
            SharedPrefs.factory.getDefaultInstance()
                .saveString("key_3c_cabinet_pickup_guide_cache", cachedJson)
        }
    }

    @JvmStatic
    fun cacheReturnGuide(content: ReturnArriveShopGuideContent?) {
        if (!ConfigKeys.isThreeCOrderGuideCacheEnabled() || content == null) {
            return
        }
        val cachedJson = JsonUtil2.toJson(content)
        if (!TextUtils.isEmpty(cachedJson)) {
            SharedPrefs.factory.getDefaultInstance()
                .saveString("key_3c_return_arrive_shop_guide_cache", cachedJson)
        }
    }

    /**
     * Uses COMPACT mode, unlike toSpanned's LEGACY, because only the plain characters matter here.
     */
    @JvmStatic
    fun htmlToPlainText(html: String?): String {
        if (html.isNullOrEmpty()) {
            return ""
        }
        return try {
            val spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT)
            } else {
                @Suppress("DEPRECATION")
                Html.fromHtml(html)
            }
            // Trimming drops the newlines that block elements leave at the ends.
            spanned?.toString()?.trim().orEmpty()
        } catch (e: Exception) {
            // Fall back to stripping the tags by hand
            html.replace(Regex("<[^>]*>"), "").trim()
        }
    }

    /**
     * Shared renderer behind setRichText and setSplitText. Null or empty html clears the view, and
     * a parse failure clears it as well.
     */
    fun applyRichText(
        tv: TextView?,
        html: String?,
        allowLongClickCopy: Boolean,
        phoneTextSizeSp: Float,
    ) {
        tv ?: return
        if (html.isNullOrEmpty()) {
            tv.text = ""
            tv.movementMethod = null
            return
        }

        try {
            val spanned = toSpanned(html)
            val sb = SpannableStringBuilder(spanned)
            // Links are restyled on the builder before it is handed to the view, so the view
            // receives the replacement spans.
            styleLinks(tv, sb, allowLongClickCopy, phoneTextSizeSp)
            tv.text = sb
            // Only text containing a ClickableSpan gets LinkMovementMethod, so link-free text
            // keeps the view's default touch handling.
            val clickable = sb.getSpans(0, sb.length, ClickableSpan::class.java)
            tv.movementMethod = if (clickable.isEmpty()) null else LinkMovementMethod.getInstance()
        } catch (e: Exception) {
            tv.text = ""
            tv.movementMethod = null
        }
    }

    /**
     * LEGACY mode separates block elements with blank lines, on both API paths.
     */
    fun toSpanned(html: String): CharSequence {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(html)
        }
    }

    /**
     * Replaces every URLSpan with a clickable span that dials "tel:" links,
     * optionally enlarging and bolding the link text.
     */
    fun styleLinks(
        tv: TextView,
        sb: SpannableStringBuilder,
        allowLongClickCopy: Boolean,
        phoneTextSizeSp: Float,
    ) {
        // The spans are fetched as an array first, so removing and adding spans in the loop does
        // not disturb the iteration.
        val spans = sb.getSpans(0, sb.length, URLSpan::class.java)
        for (span in spans) {
            val start = sb.getSpanStart(span)
            val end = sb.getSpanEnd(span)
            // The original flags are reused so the new spans behave the same at their edges as the
            // link did.
            val flags = sb.getSpanFlags(span)
            val url = span.url
            sb.removeSpan(span)

            if (phoneTextSizeSp > 0f) {
                // Example: 16sp at a display scale of 2 gives 32px; toInt truncates any fraction.
                val px = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP,
                    phoneTextSizeSp,
                    tv.resources.displayMetrics
                )
                    .toInt()
                sb.setSpan(AbsoluteSizeSpan(px), start, end, flags)
                sb.setSpan(StyleSpan(Typeface.BOLD), start, end, flags)
            }

            // Every link gets a PhoneLinkSpan, even a non-tel one, whose click then does nothing.
            sb.setSpan(
                PhoneLinkSpan(url, sb, phoneTextSizeSp, tv, allowLongClickCopy),
                start,
                end,
                flags
            )
        }
    }

    /**
     * Applies setRichText's defaults: underlined links at normal size.
     */
    @JvmStatic
    fun setLinkText(view: TextView?, html: String?) {
        setRichText(view, html)
    }

    @JvmStatic
    fun getDefaultPickupGuide(): CabinetPickupGuideContent {
        return buildPickupGuide()
    }

    // The names the take-photo and return-to-shop screens call these by.
    @JvmStatic fun bindRichText(tv: TextView?, html: String?) = setRichText(tv, html)
    @JvmStatic fun createDefault() = getDefaultPickupGuide()
    @JvmStatic fun createDefaultGuideContent(text: String?) = buildPickupGuide(text)
    @JvmStatic fun getCachedGuideContent() = getCachedPickupGuide()
    @JvmStatic fun saveGuideContent(content: CabinetPickupGuideContent?) = cachePickupGuide(content)
    @JvmStatic fun isThreeCOrder(order: Order?) = canShowPickupGuide(order)
    /**
     * These aliases read, build and cache the return guide, not the pickup guide;
     * isArriveFlowEnabled and hasGuideContent apply the same check.
     */
    @JvmStatic fun cachedGuideContent() = getCachedReturnGuide()
    @JvmStatic fun fallbackContent() = buildReturnGuide()
    @JvmStatic fun cacheContent(content: ReturnArriveShopGuideContent?) = cacheReturnGuide(content)
    @JvmStatic fun isArriveFlowEnabled(order: Order?) = canShowReturnGuide(order)
    @JvmStatic fun hasGuideContent(order: Order?) = canShowReturnGuide(order)

    /**
     * A click dials "tel:" links. Links are drawn in a fixed blue and are underlined only when
     * allowLongClickCopy is true.
     */
    private class PhoneLinkSpan(
        private val url: String?,
        private val builder: SpannableStringBuilder,
        private val textSize: Float,
        private val textView: TextView,
        private val allowLongClickCopy: Boolean,
    ) : ClickableSpan() {
        override fun onClick(widget: View) {
            val link = url ?: return
            if (link.isEmpty()) {
                return
            }
            // The scheme check ignores case, and substring(4) skips the four-character prefix.
            // Example: "TEL:12-34" becomes "1234" after the dashes are removed.
            if (link.startsWith("tel:", ignoreCase = true)) {
                val number = link.substring(4).replace("-", "")
                val digits = number.trim()
                if (digits.isNotEmpty()) {
                    PhoneHelper.dialPhone(textView.context, digits)
                }
            }
        }

        // The color is fixed and does not follow the theme's link color set by super.
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = allowLongClickCopy
            ds.color = Color.parseColor("#2082F5")
        }
    }
}
