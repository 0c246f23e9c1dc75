/*
 * Binds the buttons and body text of a server-configured push dialog, sizes its content area, and
 * reports each button click. bindButton styles a TextView from a ButtonsBean, optionally holding
 * it disabled behind a countdown, and attaches a ButtonClickListener. On a click the listener
 * opens the target for the link type and dismisses the dialog, then fires the button's bury-point
 * request and the click logs. fitDialogContent works out a height budget in dp for the content and
 * hands it to limitLinesToHeight. bindBodyText uses classifyToken to replace each "{#}"
 * placeholder with a styled key string.
 */
package app.push

import android.app.Activity
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.TextView
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ResponseBody
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.event.MiniProgramEvent
import com.velvafen.mobile.delivery.pojo.CommonDialogBiz
import com.velvafen.mobile.delivery.pojo.FreightPushBeen
import app.common.permission.CountdownTimerBuilder
import app.common.permission.PhoneHelper
import app.html.cache.WebViewAdSourceManager
import app.common.permission.WorkModeUtils
import app.dialog.queue.DismissListener
import app.navigation.RouteNavigator
import app.net.api.ApiContainer
import app.order.detail.hint.ExceptionScanLauncher
import app.delivery.api.RawUrlApi
import app.util3.DisplayUtils
import app.util3.EventParams
import app.util3.JsonUtil2
import app.util3.isUrl
import app.core.click.ClickGuard
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

/**
 * 弹窗
 */
object CommonDialogHelper {

    /**
     * 通知类型-语音文件映射
     */
    val voiceFiles = mapOf(
        1 to "order_sms_reply.mp3",//短信
        2 to "voice_freight_train_number.mp3"//货运发车通知
    )
    var defaultImageUrl = "https://image3.delivery.example/67016919235e424eaec544d15693be1c.png"


    /**
     * Keeps the TextView itself so the click log can report the label that is on screen;
     * quickRecruit is only passed through to logRecruitClick.
     */
    internal class ButtonClickListener(
        private val bean: CommonDialogBiz.ButtonsBean,
        private val dismissListener: DismissListener,
        private val biz: CommonDialogBiz,
        private val activity: Activity,
        private val button: TextView,
        private val quickRecruit: Boolean?
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            // A debounced tap returns at once, so nothing is opened, requested or logged for it.
            if (ClickGuard.isDebounced(v)) {
                return
            }
            // A null link makes the subject null, which falls to the else branch and only
            // dismisses the dialog.
            when (bean.link?.type) {
                0 -> {
                    //关闭
                    dismissListener.onDismiss()
                }
                1 -> {
                    // A value that fails isUrl is posted as a mini program event with source 8;
                    // URL values open in the H5 web view.
                    if (!bean.link?.value.isUrl) {
                        EventBus.getDefault().post(MiniProgramEvent(bean.link?.value, 8))
                    } else {
                        //打开H5
                        logYoujianRecruit(biz)
                        RouteNavigator.openWebViewSimple(bean.link?.value)
                    }
                    dismissListener.onDismiss()
                }
                // Hands the link value, workBench and payload to the scanner launcher, then
                // dismisses.
                2 -> {
                    ExceptionScanLauncher.launch(
                        activity,
                        bean.link.value,
                        bean.link.workBench,
                        bean.link.payload,
                    )
                    dismissListener.onDismiss()
                }
                // The dialog is dismissed only when a number is present; with a null value it
                // stays open, but the request and logs below still run.
                3 -> {
                    bean.link?.let { link ->
                        link.value?.let {
                            PhoneHelper.dialPhone(activity, it)
                            dismissListener.onDismiss()
                        }
                    }
                }
                4 -> {
                    //货运单详情
                    val been = JsonUtil2.parseObject(bean.link.value, FreightPushBeen::class.java)
                    if (been == null) {
                        dismissListener.onDismiss()
                    } else {
                        // A positive bizId wins over the router and params; when neither is usable
                        // nothing is opened, but the dialog is still dismissed.
                        if (been.extras != null && been.extras.bizId > 0) {
                            RouteNavigator.openTicketDetail(been.extras.bizId)
                        } else if (been.params != null && been.params.isNotEmpty()) {
                            var params = ""
                            // Builds a query string in the map's iteration order, e.g. router "/x"
                            // with {a=1, b=2} gives "/x?a=1&b=2"; keys and values are joined as
                            // they are.
                            for ((index, entry) in been.params.entries.withIndex()) {
                                params += if (index == 0) {
                                    "?" + entry.key + "=" + entry.value
                                } else {
                                    "&" + entry.key + "=" + entry.value
                                }
                            }
                            RouteNavigator.openUrl(been.router + params)
                        }
                        dismissListener.onDismiss()
                    }
                }
                else -> dismissListener.onDismiss()
            }
            // Runs after every branch of the dispatch, so the bury point and logs follow each
            // non-debounced click.
            requestHostData(biz, bean.buryPoint)
            logRecruitClick(biz.addition, v.id, button.text.toString(), bean.link?.value, quickRecruit)
        }

    }

    internal class CountDownTextListener(
        private val textView: TextView,
        private val bean: CommonDialogBiz.ButtonsBean
    ) : CountdownTimerBuilder.TickListener {
        override fun onTick2(millisUntilFinished: Long) {
            // Rounds the remaining seconds up by adding one after integer division, e.g. 4200 ms
            // gives "name (5s)".
            textView.text = bean.name + " (" + (millisUntilFinished / 1000 + 1).toString() + "s)"
        }

    }

    internal class CountDownFinishListener(
        private val textView: TextView,
        private val bean: CommonDialogBiz.ButtonsBean
    ) : CountdownTimerBuilder.FinishListener {
        override fun onFinish() {
            // Undoes the half-transparent, disabled state that bindButton sets while the countdown
            // runs.
            textView.alpha = 1f
            textView.text = bean.name
            textView.isEnabled = true
        }
    }

    /**
     * Fire-and-forget subscriber: responses, errors and completion are all ignored.
     */
    internal class EmptyResponseSubscriber : Subscriber<ResponseBody> {
        override fun onNext(t: ResponseBody?) {
            //empty
        }

        override fun onError(t: Throwable?) {
            //empty
        }

        override fun onComplete() {
            //empty
        }

        override fun onSubscribe(s: Subscription?) {
            //empty
        }

    }

    /**
     * Starts from 387 dp with a top picture or 479 dp without, then subtracts 44 dp for a title,
     * the measured tips height and 60 dp per button. Example: picture, title, two buttons, no tips
     * gives 387 - 44 - 120 = 223 dp.
     */
    fun fitDialogContent(tvContent: TextView, tvTips: TextView, model: CommonDialogBiz) {
        var linkMaxHeight =
            if (!TextUtils.isEmpty(model.topPicture)) 387f else 479f
        if (model.title != null && !TextUtils.isEmpty(model.title.content)) {
            linkMaxHeight -= 44f
        }
        if (model.tips != null && !TextUtils.isEmpty(model.tips.content)) {
            val densityConverter = DisplayUtils.densityConverter
            // Measures the tips at the same fixed 278 dp width with unbounded height, so its
            // wrapped height is known before layout; it is then converted back to dp to match the
            // budget.
            tvTips.measure(
                View.MeasureSpec.makeMeasureSpec(
                    densityConverter.dpToPx(tvContent.context, 278f), View.MeasureSpec.EXACTLY
                ), View.MeasureSpec.UNSPECIFIED
            )
            linkMaxHeight -= densityConverter.pxToDp(tvContent.context, tvTips.measuredHeight.toFloat())
        }
        if (model.buttons != null) {
            linkMaxHeight -= model.buttons.size * 60f
        }
        limitLinesToHeight(linkMaxHeight, tvContent)
    }

    /**
     * Measures the text at 278 dp wide, takes the first line's height, and caps the line count at
     * the budget divided by that height. Example: 223 dp at density 3 is 669 px; with 60 px lines
     * the cap is 11, applied only when the text has more lines.
     */
    fun limitLinesToHeight(maxHeight: Float, textView: TextView) {
        val densityConverter = DisplayUtils.densityConverter
        textView.measure(
            View.MeasureSpec.makeMeasureSpec(
                densityConverter.dpToPx(textView.context, 278f), View.MeasureSpec.EXACTLY
            ), View.MeasureSpec.UNSPECIFIED
        )
        val bounds: Rect = Rect()
        // getLineBounds needs the layout created by the measure call above.
        textView.getLineBounds(0, bounds)
        val singleLineHeight = bounds.bottom - bounds.top
        val lineCount: Int = textView.lineCount
        val maxHeightInPx: Int = densityConverter.dpToPx(textView.context, maxHeight)
        val maxLineNum = maxHeightInPx / singleLineHeight
        if (lineCount > maxLineNum) {
            textView.setLines(maxLineNum)
        }
    }

    /**
     * Skips null or empty paths; otherwise it fetches the host chosen by biz.mapWorkBenchToHost()
     * plus the path on the io scheduler, and the result is discarded.
     */
    fun requestHostData(biz: CommonDialogBiz, url: String?) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        ApiContainer.getInstance().createApi(RawUrlApi::class.java)[biz.mapWorkBenchToHost() + url]
            .subscribeOn(Schedulers.io()).subscribe(EmptyResponseSubscriber())
    }



    fun bindButton(
        textView: TextView, activity: Activity, model: CommonDialogBiz.ButtonsBean,
        biz: CommonDialogBiz, dismissListener: DismissListener, quickReacuit: Boolean? = null
    ) {
        val countDown = model.countDown
        // countDown is in seconds. In this branch the label is left to the tick listener rather
        // than set here, and the button stays disabled until the finish listener runs.
        if (countDown > 0) {
            textView.alpha = 0.5f
            textView.isEnabled = false
            CountdownTimerBuilder.create()
                .setTotalMillis(model.countDown * 1000L)
                .setIntervalMillis(1000L)
                .setTickListener(CountDownTextListener(textView, model))
                .setFinishListener(CountDownFinishListener(textView, model))
                .start()
        } else {
            textView.text = model.name
        }
        // A color string that fails to parse leaves the TextView's existing text color.
        try {
            textView.setTextColor(Color.parseColor(model.fontColor))
        } catch (ignore: Throwable) {
        }
        textView.setOnClickListener(
            ButtonClickListener(
                model,
                dismissListener,
                biz,
                activity,
                textView,
                quickReacuit
            )
        )
        // Left-to-right gradient from bgStartColor to bgEndColor with a 2 dp corner radius and,
        // when borderColor is non-empty, a 0.5 dp stroke; if any color fails to parse, the
        // background is left unchanged.
        try {
            val gd = GradientDrawable()
            gd.gradientType = GradientDrawable.LINEAR_GRADIENT
            gd.orientation = GradientDrawable.Orientation.LEFT_RIGHT
            gd.colors = intArrayOf(
                Color.parseColor(model.bgStartColor),
                Color.parseColor(model.bgEndColor)
            )
            if (!TextUtils.isEmpty(model.borderColor)) {
                gd.setStroke(
                    DisplayUtils.densityConverter.dpToPx(activity, 0.5f),
                    Color.parseColor(model.borderColor)
                )
            }
            gd.cornerRadius = DisplayUtils.densityConverter.dpToPx(activity, 2f).toFloat()
            textView.background = gd
        } catch (ex: Throwable) {
        }
    }


    /**
     * Always sends event 1006304 with the recruit id, source, label and link, then at most one
     * extra event picked by business source and buttonId. buttonId is compared with both view ids
     * and layout resource ids.
     */
    fun logRecruitClick(
        bean: CommonDialogBiz.AdditionBean?,
        buttonId: Int,
        tvText: String?,
        link: String?,
        quickRecruit: Boolean? = null
    ) {
        val params = EventParams.factory.of("recruitId", bean?.businessId)
            .put("businessSource", bean?.businessSource)
            .put("buttonName", tvText)
            .put("link", link)
            .getParams()
        // true is logged as 1 and false as 2; when quickRecruit is null the key is left out.
        quickRecruit?.let {
            if (it) {
                params.put("quickRecruit", 1)
            } else {
                params.put("quickRecruit", 2)
            }
        }
        AppLogSender.setRealTimeLog("1006304", params)
        // The chain is checked top to bottom and only the first matching branch logs.
        if (bean?.businessSource == CommonDialogBiz.ID_RECRUIT && buttonId == R.layout.dailog_common_push) {
            AppLogSender.setRealTimeLog(
                "1006095",
                EventParams.factory.of("recruitId", bean.businessId).getParams()
            )
        } else if (bean?.businessSource == CommonDialogBiz.ID_RECRUIT && buttonId == R.id.btTop) {
            AppLogSender.setRealTimeLog(
                "1006096",
                EventParams.factory.of("recruitId", bean.businessId).getParams()
            )
        } else if (bean?.businessSource == CommonDialogBiz.ID_RECRUIT && buttonId == R.id.btBottom) {
            AppLogSender.setRealTimeLog(
                "1006097",
                EventParams.factory.of("recruitId", bean.businessId).getParams()
            )
        } else if (bean?.businessSource == CommonDialogBiz.ID_RECRUIT && buttonId == R.id.tvLink) {
            AppLogSender.setRealTimeLog(
                "1006098",
                EventParams.factory.of("recruitId", bean.businessId).getParams()
            )
        } else if (bean?.businessSource == CommonDialogBiz.ID_COMPLAINT && buttonId == R.id.btTop) {
            AppLogSender.setRealTimeLog("1006153", "")
        } else if (bean?.businessSource == CommonDialogBiz.ID_COMPLAINT && buttonId == R.layout.dailog_common_push) {
            AppLogSender.setRealTimeLog("1006152", "")
        } else if (bean?.businessSource == CommonDialogBiz.ID_YOUJIAN && buttonId == R.layout.dialog_store_tools_alert) {
            AppLogSender.setRealTimeLog(
                "1006161",
                EventParams.factory.of("recruitId", bean.businessId).getParams()
            )
            AppLogSender.sendLogNew(
                1106261,
                EventParams.factory.empty().put("workMode", WorkModeUtils.getCurrentWorkMode())
                    .getParams()
            )
        } else if (bean?.businessSource == CommonDialogBiz.ID_YOUJIAN && buttonId == R.id.tv_alert_dialog_bottom_link) {
            AppLogSender.setRealTimeLog(
                "1006162",
                EventParams.factory.of("recruitId", bean.businessId).getParams()
            )
        } else if (bean?.businessSource == CommonDialogBiz.ID_ID_CARD_BACK) {
            if (buttonId == R.layout.dailog_common_push) {
                AppLogSender.setRealTimeLog(
                    "1006274",
                    EventParams.factory.of("content", JsonUtil2.toJson(bean)).put("source", "freightJD").getParams()
                )
            } else if (buttonId == R.id.btTop || buttonId == R.id.btBottom) {
                AppLogSender.setRealTimeLog(
                    "1006275",
                    EventParams.factory.of("content", JsonUtil2.toJson(bean)).put("button", if (buttonId == R.id.btTop) "action" else "close")
                        .put("source", "freightJD").getParams()
                )
            }
        }

    }

    /**
     * Replaces each "{#}" in content with the next entry of keys, scaled by fontSize/16 and
     * colored. Example: "Pay {#} now" with keys ["5"] and fontSize 24 gives "Pay 5 now", with "5"
     * at 1.5x.
     */
    fun bindBodyText(model: CommonDialogBiz.BodyBean?, textView: TextView) {
        // Content shorter than three characters cannot hold a placeholder and is shown as it is;
        // null content clears the text.
        if (model?.content == null || model.content.length < 3) {
            textView.text = model?.content
            return
        }
        if (model.keys == null || model.keys.isEmpty()) {
            textView.text = model.content
            return
        }
        val content = model.content
        var startIndex = 0
        var keyIndex = 0
        val fontScale = 1f * model.fontSize / 16
        // Falls back to gray when fontColor does not parse.
        var fontColor = Color.parseColor("#666666")
        try {
            fontColor = Color.parseColor(model.fontColor)
        } catch (e: Throwable) {
        }

        val sb = SpannableStringBuilder()
        var status: Int
        var i = 0
        while (i < content.length) {
            status = classifyToken(content, i)
            // Appends the plain text since startIndex, then the key, or an empty string when keys
            // runs out, and spans only the key's range.
            if (status % 1000 == 1) {
                //匹配到关键字
                sb.append(content.substring(startIndex, i)).also { keySb ->
                    val start = keySb.length
                    keySb.append(model.keys.getOrNull(keyIndex) ?: "")
                    keySb.setSpan(
                        RelativeSizeSpan(fontScale),
                        start,
                        keySb.length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    keySb.setSpan(
                        ForegroundColorSpan(fontColor),
                        start,
                        keySb.length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
                // With the loop's i++, i moves past '}', and startIndex marks the first character
                // after the placeholder.
                keyIndex++
                i += 2
                startIndex = i + 1
            }
            // Codes above 1000 end the scan: 1003 appends the remaining tail. 1001 means a
            // placeholder already filled the last three characters, so nothing is left to append.
            // Example: "a{#}b" fills at i=1, then at i=4 fewer than three characters remain,
            // giving 1003, which appends "b".
            if (status > 1000) {
                if (status == 1003) {
                    sb.append(content.substring(startIndex))
                }
                break
            }
            i++
        }
        textView.text = sb
    }

    /**
     * Classifies the three-character window at start: 1 for "{#}" and 3 for anything else, plus
     * 1000 when it is the last full window. Fewer than three remaining characters returns 1003.
     */
    fun classifyToken(seq: String, start: Int): Int {
        if (seq.length - start < 3) {
            return 1003
        }
        var status = if (seq[start] == '{' && seq[start + 2] == '}' && seq[start + 1] == '#') {
            1
        } else 3
        if (start == seq.length - 3) {
            status += 1000
        }
        return status
    }

    /**
     * Tags the web view's ad source only for ID_YOUJIAN additions, before the H5 page is opened.
     */
    private fun logYoujianRecruit(biz: CommonDialogBiz) {
        biz.addition?.let {
            if (it.businessSource == CommonDialogBiz.ID_YOUJIAN) {
                WebViewAdSourceManager.setAdSource("youjian_recruit")
            }
        }
    }

    /**
     * A null array returns false; otherwise i is parsed as an Int, and non-numeric text throws
     * NumberFormatException. Example: ids [1, 2] with "3" gives true.
     */
    @JvmStatic
    fun isNotInIds(ids: IntArray?, i: String): Boolean {
        if (ids == null) {
            return false
        }
        return !ids.contains(i.toInt())
    }

}
