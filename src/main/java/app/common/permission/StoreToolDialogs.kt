/*
 * Builds the custom view for a store-tools recruitment alert dialog from a CommonDialogBiz
 * payload. createAlertDialogView inflates the layout and binds the title, body, tips, buttons and
 * bottom link. It wires click listeners that report through CommonDialogHelper, log the click and
 * close the dialog through the supplied DismissListener. It parses addition.extraInfo into
 * StoreToolExtras, and newRecruit == 1 decides whether bindToolsHeader or bindShareSection fills
 * loAlertHeader; each of these inflates a different ViewStub there. A runnable posted to the view
 * marks the notice read and logs the exposure after construction returns.
 */
package app.common.permission

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.TextAppearanceSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import app.core.click.ClickGuard
import app.dialog.queue.DismissListener
import app.navigation.RouteNavigator
import app.net.api.ApiContainer
import app.share.ShareManager
import app.html.cache.WebViewAdSourceManager
import app.push.CommonDialogHelper
import app.util3.AppContextHolder
import app.util3.DisplayUtils
import app.util3.DistanceFormatter
import app.util3.EventParams
import app.util3.JsonUtil2
import app.util3.UrlParamBuilder
import app.util3.ViewUtils
import app.image.target.ImageRequestBuilder

import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.event.MiniProgramEvent
import com.velvafen.mobile.delivery.home.generalsetting.volume.VolumeSettingType
import com.velvafen.mobile.delivery.pojo.CommonDialogBiz
import com.velvafen.mobile.delivery.pojo.StoreToolExtras
import com.velvafen.mobile.delivery.utils.voice.VoiceCommonManager
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.view.DDToast
import com.velvafen.mobile.delivery.view.tagflowlayout.FlowLayout

import org.greenrobot.eventbus.EventBus

object StoreToolDialogs {
    /**
     * Inflates view_stub_content_view_new, so it can run only once per header, because an inflated
     * stub is gone from the hierarchy and a second findViewById for it returns null.
     */
    @JvmStatic
    fun bindToolsHeader(loAlertHeader: LinearLayout, extras: StoreToolExtras) {
        loAlertHeader.findViewById<ViewStub>(R.id.view_stub_content_view_new).inflate()
        val dialogGroupAddress = loAlertHeader.findViewById<LinearLayout>(R.id.dialog_group_address)
        val dialogGroupLabels = loAlertHeader.findViewById<LinearLayout>(R.id.dialog_group_labels)
        // The address group needs latitude, longitude and a non-empty address all present; the
        // label group needs at least one display tag.
        ViewUtils.ViewVisibilityHelper.setVisible(
            dialogGroupAddress,
            extras.stationLat != null && extras.stationLng != null && !extras.address.isNullOrEmpty()
        )
        ViewUtils.ViewVisibilityHelper.setVisible(dialogGroupLabels, !extras.displayTags.isNullOrEmpty())

        val dialogTvWorkType = loAlertHeader.findViewById<TextView>(R.id.dialog_tv_work_type)
        // An empty work-type name hides the view; a color that fails to parse is swallowed, so the
        // name keeps the layout's default color.
        if (!extras.workTypeName.content.isNullOrEmpty()) {
            dialogTvWorkType.text = extras.workTypeName.content
            try {
                dialogTvWorkType.setTextColor(Color.parseColor(extras.workTypeName.color))
            } catch (t: Throwable) {
            }
        } else {
            dialogTvWorkType.visibility = View.GONE
        }

        val dialogTvAmount = loAlertHeader.findViewById<TextView>(R.id.dialog_tv_amount)
        val dialogTvUnit = loAlertHeader.findViewById<TextView>(R.id.dialog_tv_unit)
        // With income the amount shows at 20sp with an optional unit; without it a fixed
        // placeholder text shows at 16sp and the unit view is hidden.
        if (!extras.income.isNullOrEmpty()) {
            dialogTvAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            dialogTvAmount.text = extras.income
            if (!extras.unit.isNullOrEmpty()) dialogTvUnit.text = extras.unit
        } else {
            dialogTvAmount.text = "收入详谈"
            dialogTvAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            dialogTvUnit.visibility = View.GONE
        }

        val dialogTvDistance = loAlertHeader.findViewById<TextView>(R.id.dialog_tv_distance)
        val dialogTvAddress = loAlertHeader.findViewById<TextView>(R.id.dialog_tv_address)
        if (!extras.address.isNullOrEmpty()) dialogTvAddress.text = extras.address

        val stationLat = extras.stationLat
        val stationLng = extras.stationLng
        // The distance runs from the phone's stored location to the station and is shown only when
        // both station coordinates exist.
        if (stationLat != null && stationLng != null) {
            val distance = DistanceCalculator.getLocationDistance(
                PhoneInfo.lat,
                PhoneInfo.lng,
                stationLat,
                stationLng
            )
            // The suffix switches at 1000: a distance of 999 gets "m" and 1000 gets "km", while
            // DistanceFormatter decides the number printed before it.
            dialogTvDistance.text = DistanceFormatter.format(distance) + if (distance >= 1000) "km" else "m"
        }

        val dialogTagFlow = loAlertHeader.findViewById<FlowLayout>(R.id.dialog_tag_flow)
        // A null tag list adds nothing, and tags with a null or empty name are skipped without a
        // view.
        for (tag in extras.displayTags ?: emptyList()) {
            if (!tag?.name.isNullOrEmpty()) {
                val tagView = View.inflate(loAlertHeader.context, R.layout.view_tag_v3, null)
                val tvTag = tagView as TextView
                tvTag.height = DisplayUtils.converter.dpToPx(loAlertHeader.context, 24f)
                try {
                    // mutate() gives this tag its own drawable state, so the stroke and fill set
                    // here do not change other views that share the same background resource.
                    val gradientDrawable = tvTag.background.mutate() as GradientDrawable
                    // The stroke is 1 pixel wide and uses the same parsed color as the text.
                    gradientDrawable.setStroke(1, Color.parseColor(tag.color))
                    gradientDrawable.setColor(Color.TRANSPARENT)
                    tvTag.setTextColor(Color.parseColor(tag.color))
                } catch (t: Exception) {
                    // fall back to a grey outline when the tag color cannot be parsed
                    val gradientDrawable = tvTag.background as GradientDrawable
                    gradientDrawable.setStroke(1, Color.parseColor("#999999"))
                    tvTag.setTextColor(Color.parseColor("#999999"))
                    gradientDrawable.setColor(Color.TRANSPARENT)
                }
                tvTag.text = tag.name
                dialogTagFlow.addView(tagView)
            }
        }
    }

    /**
     * Inflates the other header stub (view_stub_content_view) and shows address, date range,
     * styled income and a share action that uses the dismiss listener.
     */
    @JvmStatic
    fun bindShareSection(loAlertHeader: LinearLayout, content: CommonDialogBiz, dismissListener: DismissListener) {
        loAlertHeader.findViewById<ViewStub>(R.id.view_stub_content_view).inflate()
        val shareLayout = loAlertHeader.findViewById<LinearLayout>(R.id.dialog_ll_share)
        val dialogTvAddress = loAlertHeader.findViewById<AppCompatTextView>(R.id.dialog_tv_address)
        val dialogTvDate = loAlertHeader.findViewById<AppCompatTextView>(R.id.dialog_tv_date)
        val dialogTvMoney = loAlertHeader.findViewById<AppCompatTextView>(R.id.dialog_tv_money)
        ViewUtils.ViewVisibilityHelper.bindOrHide(content.addition.income, dialogTvMoney)
        dialogTvAddress.text = content.addition.address
        dialogTvDate.text = content.addition.dateRange

        content.addition.income?.let {
            // Only the income digits get the 45px span; a null unit appends nothing.
            val span = TextAppearanceSpan(null, 0, 45, null, null)
            // For example, income "120" with unit "/day" gives "120/day", with the span covering
            // only indices 0 to 3.
            val ss = SpannableString(it + (content.addition?.unit ?: ""))
            ss.setSpan(span, 0, it.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            dialogTvMoney.text = ss
        }

        // Each click not blocked by ClickGuard is logged as a share click, including the toast
        // path when WeChat is missing.
        shareLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickGuard.isFastClick(v)) return
                if (!ShareManager.getInstance().isAppInstalled("com.tencent.mm")) {
                    DDToast.showMessage("您还没有安装微信")
                } else if (UrlParamBuilder.isValidUrl(content.addition.shareUrl)) {
                    EventBus.getDefault().post(MiniProgramEvent(content.addition.shareUrl, 8))
                    dismissListener.onDismiss()
                } else {
                    ShareManager.getInstance().setShareUrl(content.addition.shareUrl)
                    ShareManager.getInstance().shareToWechat(
                        "商超兼职 时段灵活 次日结算",
                        "您附近的商超正在招兼职工，请速度到门店咨询，也可推荐给亲朋好友（宝妈、学生等），灵活兼职，就近安排，单多钱多赚不停！",
                        CommonDialogHelper.defaultImageUrl
                    )
                }
                CommonDialogHelper.logRecruitClick(content.addition, v.id, "分享", content.addition?.shareUrl, false)
            }
        })
    }

    /**
     * Returns the full dialog view; the caller owns showing and dismissing it, and the
     * DismissListener is invoked by every close, outside-tap and bottom-link click.
     */
    @JvmStatic
    fun createAlertDialogView(
        activity: Activity,
        content: CommonDialogBiz,
        dismissListener: DismissListener
    ): View {
        // A failed parse gives null extras, which makes isHomePageShow false and routes the header
        // to the share section.
        val extras = JsonUtil2.parseObject(content.addition.extraInfo, StoreToolExtras::class.java)
        val isHomePageShow = extras != null && extras.newRecruit == 1
        val view = View.inflate(activity, R.layout.dialog_store_tools_alert, null)
        val ivTopRightClose = view.findViewById<View>(R.id.ivTopRightClose)
        val ivLogo = view.findViewById<ImageView>(R.id.ivLogo)
        val tvAlertTitle = view.findViewById<TextView>(R.id.tvAlertTitle)
        val tvAlertMsg = view.findViewById<TextView>(R.id.tvAlertMsg)
        val tvTip = view.findViewById<TextView>(R.id.tvTip)
        val loAlertHeader = view.findViewById<LinearLayout>(R.id.loAlertHeader)
        val tvCancel = view.findViewById<TextView>(R.id.tv_dialog_new_cancel)
        val tvOk = view.findViewById<TextView>(R.id.tv_dialog_new_ok)
        val tvBottomLink = view.findViewById<TextView>(R.id.tv_alert_dialog_bottom_link)
        view.findViewById<View>(R.id.view_dialog_new_divider).visibility = View.VISIBLE
        val rlOutSide = view.findViewById<View>(R.id.rlOutSide)

        // Sizing the outer layer to the full screen lets taps anywhere outside the card reach
        // rlOutSide.
        rlOutSide.layoutParams = ViewGroup.LayoutParams(
            DisplayUtils.converter.screenWidth(AppContextHolder.getContext()),
            DisplayUtils.converter.screenHeight(AppContextHolder.getContext())
        )

        ViewUtils.ViewVisibilityHelper.bindOrHide(content.closeButton?.isIsShow, ivTopRightClose)
        ViewUtils.ViewVisibilityHelper.bindOrHide(content.topPicture, ivLogo)
        ViewUtils.ViewVisibilityHelper.bindOrHide(content.body?.content, tvAlertMsg)
        ViewUtils.ViewVisibilityHelper.bindOrHide(content.tips?.content, tvTip)
        ViewUtils.ViewVisibilityHelper.bindOrHide(content.title?.content, tvAlertTitle)
        // The cancel view is shown whenever there is at least one button; the OK view only when a
        // second button exists.
        ViewUtils.ViewVisibilityHelper.bindOrHide(content.buttons?.isNotEmpty(), tvCancel)
        ViewUtils.ViewVisibilityHelper.bindOrHide(content.buttons?.getOrNull(1), tvOk)
        ViewUtils.ViewVisibilityHelper.bindOrHide(content.bottomLink?.name, tvBottomLink)

        // This 14sp size is overwritten further down by bottomLink.fontSize when that value is
        // present.
        if (!TextUtils.isEmpty(content.bottomLink?.name)) {
            tvBottomLink.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_right_blue, 0)
            tvBottomLink.compoundDrawablePadding = DisplayUtils.converter.dpToPx(AppContextHolder.getContext(), 4f)
            tvBottomLink.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        }

        val params = ivLogo.layoutParams
        // Example: a 1080px-wide screen at 3x density gives 1080 − 141 = 939px width and 939 /
        // 2.1333334 ≈ 440px height.
        params.width = DisplayUtils.converter.screenWidth(ivLogo.context) - DisplayUtils.converter.dpToPx(ivLogo.context, 47f)
        params.height = (params.width / 2.1333334f).toInt()
        ivLogo.layoutParams = params

        ivTopRightClose.setBackgroundResource(R.drawable.icon_bg_gray_close)

        // The image request is overridden to the same size computed for the logo view.
        ImageRequestBuilder()
            .context(activity)
            .url(content.topPicture)
            .placeholder(R.drawable.icon_empty_window)
            .overrideWidth(params.width)
            .overrideHeight(params.height)
            .into(ivLogo)

        // A missing title or an unparseable color throws, and the error is swallowed, leaving the
        // layout's default title color.
        try {
            tvAlertTitle.setTextColor(Color.parseColor(content.title.color))
        } catch (t: Throwable) {
        }
        tvAlertTitle.text = content.title?.content

        // keep only the first paragraph of the body text
        try {
            val text = content.body.content
            // Splitting on a blank line turns "a\n\nb" into "a"; the trimmed text is written back
            // into content, so reusing the same CommonDialogBiz keeps the shortened body.
            val split = text.split("\n\n")
            content.body.content = split[0]
        } catch (e: Exception) {
        }

        // The body's keys are replaced with an empty list on the shared content object before
        // CommonDialogHelper.bindBodyText reads it.
        content.body.keys = mutableListOf()
        CommonDialogHelper.bindBodyText(content.body, tvAlertMsg)

        tvTip.text = content.tips?.content
        tvBottomLink.text = content.bottomLink?.name ?: ""
        tvBottomLink.setTextSize(TypedValue.COMPLEX_UNIT_SP, content.bottomLink?.fontSize ?: 14f)

        try {
            tvBottomLink.setTextColor(Color.parseColor(content.bottomLink.fontColor))
        } catch (t: Throwable) {
        }
        try {
            tvTip.setTextColor(Color.parseColor(content.tips.fontColor))
        } catch (t: Throwable) {
        }

        // The first button binds to the cancel view and the second to the OK view; any further
        // buttons are not shown.
        content.buttons?.getOrNull(0)?.let {
            CommonDialogHelper.bindButton(tvCancel, activity, it, content, dismissListener, isHomePageShow)
        }
        content.buttons?.getOrNull(1)?.let {
            CommonDialogHelper.bindButton(tvOk, activity, it, content, dismissListener, isHomePageShow)
        }

        // Closing reports the close button's bury point, dismisses, then logs with isHomePageShow.
        ivTopRightClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickGuard.isFastClick(v)) return
                CommonDialogHelper.requestHostData(content, content.closeButton?.buryPoint)
                dismissListener.onDismiss()
                CommonDialogHelper.logRecruitClick(content.addition, v.id, "关闭", "", isHomePageShow)
            }
        })

        // Outside taps close the dialog only when the payload allows it; otherwise rlOutSide has
        // no listener.
        if (content.isIsClose) {
            rlOutSide.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (ClickGuard.isFastClick(v)) return
                    CommonDialogHelper.requestHostData(content, content.closeButton?.buryPoint)
                    dismissListener.onDismiss()
                    CommonDialogHelper.logRecruitClick(content.addition, v.id, "背景", "", isHomePageShow)
                }
            })
        }

        tvBottomLink.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickGuard.isFastClick(v)) return
                // A valid URL goes out as a MiniProgramEvent with type 8; anything else opens a
                // web view after the ad source is set. Both paths then dismiss and log the link
                // name and value.
                if (UrlParamBuilder.isValidUrl(content.bottomLink?.value)) {
                    EventBus.getDefault().post(MiniProgramEvent(content.bottomLink?.value, 8))
                } else {
                    WebViewAdSourceManager.setAdSource("youjian_recruit")
                    RouteNavigator.openWebViewSimple(content.bottomLink?.value)
                }
                dismissListener.onDismiss()
                CommonDialogHelper.logRecruitClick(content.addition, v.id, content.bottomLink?.name, content.bottomLink?.value, isHomePageShow)
            }
        })

        // Posting defers this work until after the view is returned and the message queue reaches
        // it, so exposure reporting never runs during construction.
        view.post(object : Runnable {
            override fun run() {
                // mark the notice as read on the server
                if (content.noticeId > 0 && content.isNeedRead) {
                    ApiContainer.getInstance().getDeliveryApi().markNoticeRead(
                        EventParams.factory.of("noticeId", content.noticeId).params
                    ).subscribe(NoticeReadCallback())
                }
                CommonDialogHelper.requestHostData(content, content.buryPoint)
                // The layout resource id is passed where click logs pass a view id, marking this
                // entry as the exposure.
                CommonDialogHelper.logRecruitClick(content.addition, R.layout.dialog_store_tools_alert, "曝光", "", isHomePageShow)
            }
        })

        // Runs after the body and tip texts are bound, so it sees their final content.
        CommonDialogHelper.fitDialogContent(tvAlertMsg, tvTip, content)

        // Only music values 1 and 2 with a registered voice file queue a sound, and both use the
        // OTHER volume type; any other value plays nothing.
        if (content.music == 1 && CommonDialogHelper.voiceFiles.containsKey(content.music)) {
            VoiceCommonManager.enqueue(CommonDialogHelper.voiceFiles.getValue(content.music), VolumeSettingType.OTHER)
        } else if (content.music == 2 && CommonDialogHelper.voiceFiles.containsKey(content.music)) {
            VoiceCommonManager.enqueue(CommonDialogHelper.voiceFiles.getValue(content.music), VolumeSettingType.OTHER)
        }

        // extras is non-null on this branch because isHomePageShow already required it.
        if (isHomePageShow) {
            bindToolsHeader(loAlertHeader, extras)
        } else {
            bindShareSection(loAlertHeader, content, dismissListener)
        }

        return view
    }
}
