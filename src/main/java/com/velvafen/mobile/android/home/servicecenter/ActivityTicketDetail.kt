/*
 * Shows one ticket's detail screen. onResume asks the injected presenter to load the ticket for
 * the routed ticketId, and renderTicketDetail, the TicketDetailView callback, fills the title,
 * punishment items, appeal state, violation detail and order block, and wires the copy and
 * navigation clicks. Tapping the punishment row or the appeal status row fills layout_flow with
 * one inflated row per timeline entry and fades layout_flow_root in; the close icon fades it out
 * and hides it. Both fades share the isAnimating flag, so a tap during a running 300 ms fade is
 * ignored. Appeal status codes 1 to 7 set the submit button's text, enabled state, colours and
 * click target.
 */
package com.velvafen.mobile.android.home.servicecenter

import android.animation.Animator
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.AppNavigator
import com.velvafen.mobile.android.common.base.ImdadaActivity
import com.velvafen.mobile.android.home.servicecenter.contract.TicketDetailView
import com.velvafen.mobile.android.home.servicecenter.presenter.TicketDetailPresenter
import com.velvafen.mobile.android.pojo.ticket.TicketDetail
import com.pelbeza.commons.config.WebUrls
import com.pelbeza.commons.tools.DensityUtils
import com.pelbeza.commons.tools.MoneyFormatter
import com.pelbeza.commons.tools.TimeUtils
import com.pelbeza.commons.tools.ToastUtils
import com.pelbeza.commons.tools.ViewUtils
import kotlinx.android.synthetic.main.activity_ticket_detail.*
import javax.inject.Inject

/**
 * ARouter opens this screen by this path, and ARouter.inject in onCreate copies the "ticketId"
 * extra into the field below.
 */
@Route(path = "/ticket_detail/activity")
class ActivityTicketDetail  : ImdadaActivity(), TicketDetailView {

    @Autowired(name = "ticketId")
    @JvmField
    var ticketId = 0L

    /**
     * Filled by activityComponent().inject(this) in initView. It is read in onResume and in the
     * order-row click.
     */
    @Inject
    lateinit var presenter: TicketDetailPresenter

    /**
     * Set to true when either fade starts and cleared only in that fade's onAnimationEnd. While it
     * is true, onCloseClicked and onBackClicked both return at once, so a second fade never
     * overlaps a running one.
     */
    private var isAnimating: Boolean = false

    override fun contentView(): Int {
        return R.layout.activity_ticket_detail
    }

    /**
     * Dependency injection runs after the base class has set up its views.
     */
    override fun initView() {
        super.initView()
        activityComponent().inject(this)
    }

    /**
     * ARouter.inject runs right after super.onCreate, so ticketId is set before onResume uses it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        initToolbar()
        lib_toolbar.setNavigationOnClickListener { finish() }

        // Integer math multiplies before it divides, so a 1920 px screen gives 3840 / 3 = 1280 px
        // as the scroll view's height cap.
        val maxHeight = DensityUtils.getScreenHeight(this) * 2 / 3
        scroll_view_max_height.setMaxHeight(maxHeight)
    }

    /**
     * The ticket is reloaded every time the screen resumes, so coming back from the appeal or
     * order screens re-renders it with fresh data.
     */
    override fun onResume() {
        super.onResume()
        presenter.loadTicketDetail(ticketId)
    }

    /**
     * A null result ends the screen and shows a toast, so none of the views below are touched
     * without data.
     */
    override fun renderTicketDetail(ticketDetail: TicketDetail?) {
        if (ticketDetail == null) {
            finish()
            ToastUtils.show("出错啦!")
            return
        }

        // The root layout is shown only once a non-null ticket has arrived.
        ViewUtils.ViewVisibility.visible(layout_root)

        // title
        tv_title.text = ticketDetail.ticketDesc

        // ticket content

        if (ticketDetail.punishmentItemList == null || ticketDetail.punishmentItemList.isEmpty()) {
            // A null or empty punishment list hides the whole content row, along with its tap into
            // the ticket timeline.
            ViewUtils.ViewVisibility.gone(layout_ticket_content)
        } else {
            ViewUtils.ViewVisibility.visible(layout_ticket_content)
            // Rebuilds the overlay from the ticket timeline, then fades it in.
            layout_ticket_content.setOnClickListener {
                renderTicketTimeLine(ticketDetail.ticketTimeLineList)
                onCloseClicked()
            }
            // Each name gets a trailing space and the last one is cut off afterwards. For names
            // "A" and "B", content becomes "A B " and then "A B". The list is non-empty here, so
            // content.length - 1 is never negative.
            var content = ""
            for (detail in ticketDetail.punishmentItemList) {
                content += detail.name + " "
            }
            tv_ticket_content.text = content.substring(0, content.length - 1)
        }

        tv_ticket_status_desc.text = ticketDetail.ticketStatusDesc

        // appeal info
        ViewUtils.ViewVisibility.gone(tv_rule_link)
        if (ticketDetail.appealRecord != null) {
            ViewUtils.ViewVisibility.visible(layout_appeal_status)

            val appealRecord = ticketDetail.appealRecord
            // The expiry time is in seconds and is scaled to milliseconds. A value of 0 or less
            // hides the row.
            if (appealRecord.appealExpiredTime > 0) {
                ViewUtils.ViewVisibility.visible(tv_appeal_expired_time)
                tv_appeal_expired_time.text = String.format("%s截止", TimeUtils.formatDateTime(appealRecord.appealExpiredTime * 1000))
            } else {
                ViewUtils.ViewVisibility.gone(tv_appeal_expired_time)
            }

            tv_appeal_status.text = appealRecord.appealStatusDesc

            // When the appeal timeline is null or empty, the tap does nothing and the overlay
            // stays closed.
            layout_appeal_status.setOnClickListener {
                if (appealRecord.appealTimeLineList.isNullOrEmpty()) {
                    return@setOnClickListener
                }
                renderAppealTimeLine(appealRecord.appealTimeLineList)
                onCloseClicked()
            }

            // Codes outside 1 to 7 match no branch, so the submit button keeps whatever text,
            // state and listener it already had.
            when (appealRecord.appealStatus) {

                // Status 1 is a ticket that cannot be appealed. It gets a grey status, a light
                // arrow, a disabled button and a link to the rules page.
                1 -> {
                    tv_appeal_status.setTextColor(resources.getColor(R.color.H_5))
                    iv_appeal_right_arrow.setImageResource(R.drawable.arrow_right_gray_light)
                    onCloseClicked2()
                    tv_submit.isEnabled = false
                    tv_submit.text = "该类罚单不可申诉"

                    ViewUtils.ViewVisibility.visible(tv_rule_link)
                    // The span covers indices 0 to 4, which is all four characters of the link
                    // text.
                    val ruleText = SpannableString("管理规则")
                    ruleText.setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            AppNavigator.openUrl(WebUrls.ticketRuleUrl())
                        }

                        // Overriding without calling super sets only the blue colour, so the link
                        // is drawn without the default underline.
                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = resources.getColor(R.color.blue)
                        }
                    }, 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    tv_rule_link.text = "不可申诉原因？查看"
                    tv_rule_link.append(ruleText)
                    // A ClickableSpan gets taps only when the TextView has a LinkMovementMethod.
                    tv_rule_link.movementMethod = LinkMovementMethod.getInstance()
                    // consume long clicks so the link text is not selected
                    tv_rule_link.setOnLongClickListener { true }
                }

                // Status 2 shows red status text and a disabled button.
                2 -> {
                    tv_appeal_status.setTextColor(Color.parseColor("#FF675D"))
                    onCloseClicked2()
                    tv_submit.isEnabled = false
                    tv_submit.text = "未到申诉期"
                }

                // Status 3 is the only code with an enabled primary button, and it opens the
                // appeal screen for this ticket.
                3 -> {
                    tv_appeal_status.setTextColor(Color.parseColor("#FF675D"))
                    onCloseClicked2()
                    tv_submit.isEnabled = true
                    tv_submit.text = "我要申诉"
                    tv_submit.setOnClickListener {
                        AppNavigator.openTicketAppeal(ticketDetail.ticketId)
                    }
                }

                // Status 4 uses the same grey style as status 1 but has no rules link.
                4 -> {
                    tv_appeal_status.setTextColor(resources.getColor(R.color.H_5))
                    iv_appeal_right_arrow.setImageResource(R.drawable.arrow_right_gray_light)
                    onCloseClicked2()
                    tv_submit.isEnabled = false
                    tv_submit.text = "已过申诉期"
                }

                // Status 5 is the only branch that skips onCloseClicked2. It gives the button a
                // stroked style and a link to the appeal-progress page instead.
                5 -> {
                    tv_appeal_status.setTextColor(Color.parseColor("#FF8B0E"))
                    tv_submit.isEnabled = true
                    tv_submit.text = "查看申诉进度"
                    tv_submit.setTextColor(tv_submit.resources.getColor(R.color.B_9))
                    tv_submit.setBackgroundResource(R.drawable.bg_stroke_b9_2dp)
                    tv_submit.setOnClickListener {
                        AppNavigator.openUrl(WebUrls.appealProgressUrl())
                    }

                    // The work-order row is made visible only when workOrderId is non-empty. Its
                    // copy button copies the text currently shown.
                    if (!TextUtils.isEmpty(appealRecord.workOrderId)) {
                        ViewUtils.ViewVisibility.visible(layout_appeal_no)
                        tv_appeal_no.text = appealRecord.workOrderId
                        tv_appeal_no_copy.setOnClickListener {
                            MoneyFormatter.copyToClipboard(tv_appeal_no.text.toString(), this)
                            ToastUtils.show("复制成功")
                        }
                    }
                }

                // Status 6 shows a green status and a disabled button, plus the work-order row
                // when an id exists.
                6 -> {
                    tv_appeal_status.setTextColor(resources.getColor(R.color.G_3))
                    onCloseClicked2()
                    tv_submit.isEnabled = false
                    tv_submit.text = "申诉成功"

                    if (!TextUtils.isEmpty(appealRecord.workOrderId)) {
                        ViewUtils.ViewVisibility.visible(layout_appeal_no)
                        tv_appeal_no.text = appealRecord.workOrderId
                        tv_appeal_no_copy.setOnClickListener {
                            MoneyFormatter.copyToClipboard(tv_appeal_no.text.toString(), this)
                            ToastUtils.show("复制成功")
                        }
                    }
                }

                // Status 7 shows red text and a disabled button. Code 7 is also the one that gets
                // the failed icon in renderAppealTimeLine.
                7 -> {
                    tv_appeal_status.setTextColor(Color.parseColor("#FF675D"))
                    onCloseClicked2()
                    tv_submit.isEnabled = false
                    tv_submit.text = "申诉失败"

                    if (!TextUtils.isEmpty(appealRecord.workOrderId)) {
                        ViewUtils.ViewVisibility.visible(layout_appeal_no)
                        tv_appeal_no.text = appealRecord.workOrderId
                        tv_appeal_no_copy.setOnClickListener {
                            MoneyFormatter.copyToClipboard(tv_appeal_no.text.toString(), this)
                            ToastUtils.show("复制成功")
                        }
                    }
                }
            }
        } else {
            // Without an appeal record the status row is hidden, so none of the status branches
            // above apply.
            ViewUtils.ViewVisibility.gone(layout_appeal_status)
        }

        // violation detail info

        tv_violation_detail.text = ticketDetail.violationDetail

        // The copy listener below reads this TextView rather than the model, so it copies exactly
        // what is displayed.
        tv_ticket_no.text = ticketDetail.ticketId.toString()

        tv_ticket_no_copy.setOnClickListener {
            MoneyFormatter.copyToClipboard(tv_ticket_no.text.toString(), this)
            ToastUtils.show("复制成功")
        }

        // order info

        if (ticketDetail.orderInfo != null) {
            ViewUtils.ViewVisibility.visible(layout_order_info)

            // The copy button copies the displayed order number.
            tv_order_no.text = ticketDetail.orderInfo.orderId.toString()
            tv_order_no_copy.setOnClickListener {
                MoneyFormatter.copyToClipboard(tv_order_no.text.toString(), this)
                ToastUtils.show("复制成功")
            }

            // A null supplier name is shown as empty text.
            tv_supplier_name.text = ticketDetail.orderInfo.supplierName ?: ""

            // The check and the text both read orderInfo.createTime; it is in seconds and is
            // multiplied by 1000.
            if (ticketDetail.orderInfo.createTime > 0) {
                tv_order_create_time.text = TimeUtils.formatDateTime(ticketDetail.orderInfo.createTime * 1000)
            }

            // Opening the order goes through the presenter with the order id.
            layout_order_info_btn.setOnClickListener {
                presenter.showOrderDetail(ticketDetail.orderInfo.orderId)
            }
        } else {
            ViewUtils.ViewVisibility.gone(layout_order_info)
        }

        // The close icon fades the overlay out and then hides it.
        iv_close.setOnClickListener {
            onBackClicked()
        }

        // swallow clicks on the flow background
        flow_bg.setOnClickListener { }
    }

    /**
     * Applies the primary button text colour and background. Every status branch except 5 calls
     * it.
     */
    private fun onCloseClicked2() {
        tv_submit.setTextColor(tv_submit.resources.getColor(R.color.bt_text_color_primary))
        tv_submit.setBackgroundResource(R.drawable.bg_btn_primary)
    }

    /**
     * The overlay is made visible before its alpha is animated to 1 over 300 ms. Because
     * visibility is set first, the fade can be seen, and the end listener releases isAnimating.
     */
    private fun onCloseClicked() {
        if (isAnimating) {
            return
        }

        isAnimating = true
        ViewUtils.ViewVisibility.visible(layout_flow_root)
        layout_flow_root.animate().alpha(1F)
                .setDuration(300).setInterpolator(DecelerateInterpolator())
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animator: Animator) {

                    }

                    override fun onAnimationEnd(animator: Animator) {
                        isAnimating = false
                        layout_flow_root.clearAnimation()
                    }

                    override fun onAnimationCancel(animator: Animator) {

                    }

                    override fun onAnimationRepeat(animator: Animator) {

                    }
                }).start()
    }

    /**
     * Fades the overlay to alpha 0, then sets it to gone in onAnimationEnd, so the hidden overlay
     * no longer takes touches.
     */
    private fun onBackClicked() {
        if (isAnimating) {
            return
        }

        isAnimating = true
        layout_flow_root.animate().alpha(0F)
                .setDuration(300).setInterpolator(DecelerateInterpolator())
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animator: Animator) {

                    }

                    override fun onAnimationEnd(animator: Animator) {
                        isAnimating = false
                        layout_flow_root.clearAnimation()
                        ViewUtils.ViewVisibility.gone(layout_flow_root)
                    }

                    override fun onAnimationCancel(animator: Animator) {

                    }

                    override fun onAnimationRepeat(animator: Animator) {

                    }
                }).start()
    }

    /**
     * The overlay is cleared first, so an empty or null list leaves it empty rather than showing
     * a timeline from before.
     */
    private fun renderTicketTimeLine(dataList: List<TicketDetail.TicketTimeLineListBean>?) {
        layout_flow.removeAllViews()
        if (dataList == null || dataList.isEmpty()) {
            return
        }

        // A single entry has no neighbours, so both connector blocks are hidden.
        if (dataList.size == 1) {
            val data = dataList[0]
            // Timeline status 0 gets the in-progress icon, and every other value gets the done
            // icon.
            val logoRes = if (data.timeLineTicketStatus == 0) R.drawable.icon_ticket_doing else R.drawable.icon_ticket_done

            layout_flow.addView(createTimeLineItem(false, false, data.timeLineTicketStatusDesc, null, logoRes, data.changeTime))
        } else {
            // The first row shows only its bottom connector, the last only its top one, and middle
            // rows show both, so the connectors join adjacent icons. For three entries the flags
            // (top, bottom) are (false, true), (true, true), (true, false).
            for ((index, data) in dataList.withIndex()) {
                var isBlockTopVisible = false
                var isBlockBottomVisible = false
                if (index == 0) {
                    isBlockBottomVisible = true
                } else if (index == dataList.size - 1) {
                    isBlockTopVisible = true
                } else {
                    isBlockTopVisible = true
                    isBlockBottomVisible = true
                }

                val logoRes = if (data.timeLineTicketStatus == 0) R.drawable.icon_ticket_doing else R.drawable.icon_ticket_done

                layout_flow.addView(createTimeLineItem(isBlockTopVisible, isBlockBottomVisible, data.timeLineTicketStatusDesc, null, logoRes, data.changeTime))
            }
        }
    }

    /**
     * Uses the same layout rules as renderTicketTimeLine, but also passes dealDesc as the
     * description and uses the failed icon for status 7. The overlay is cleared first, so an empty
     * list leaves it blank.
     */
    private fun renderAppealTimeLine(dataList: List<TicketDetail.AppealRecordBean.AppealTimeLineListBean>?) {
        layout_flow.removeAllViews()
        if (dataList == null || dataList.isEmpty()) {
            return
        }

        if (dataList.size == 1) {
            val data = dataList[0]
            val logoRes = if (data.timeLineAppealStatus == 7) R.drawable.icon_ticket_failed else R.drawable.icon_ticket_done

            layout_flow.addView(createTimeLineItem(false, false, data.timeLineAppealStatusDesc, data.dealDesc, logoRes, data.changeTime))
        } else {
            for ((index, data) in dataList.withIndex()) {
                var isBlockTopVisible = false
                var isBlockBottomVisible = false
                if (index == 0) {
                    isBlockBottomVisible = true
                } else if (index == dataList.size - 1) {
                    isBlockTopVisible = true
                } else {
                    isBlockTopVisible = true
                    isBlockBottomVisible = true
                }

                val logoRes = if (data.timeLineAppealStatus == 7) R.drawable.icon_ticket_failed else R.drawable.icon_ticket_done

                layout_flow.addView(createTimeLineItem(isBlockTopVisible, isBlockBottomVisible, data.timeLineAppealStatusDesc, data.dealDesc, logoRes, data.changeTime))
            }
        }
    }

    /**
     * Inflates with layout_flow as the parent but does not attach, so the parent's layout params
     * apply and the caller adds the view itself.
     */
    private fun createTimeLineItem(isBlockTopVisible: Boolean, isBlockBottomVisible: Boolean, title: String?, desc: String?, logoResId: Int, timeStamp: Long): View {
        val view = LayoutInflater.from(this).inflate(R.layout.list_appeal_and_ticket_history, layout_flow, false)
        view.run {
            findViewById<TextView>(R.id.tv_title).text = title ?: ""
            findViewById<TextView>(R.id.tv_desc).text = desc ?: ""
            // An empty or null description hides its whole block, so the row shows only a title.
            if (TextUtils.isEmpty(desc)) {
                ViewUtils.ViewVisibility.gone(findViewById<View>(R.id.layout_desc))
            } else {
                ViewUtils.ViewVisibility.visible(findViewById<View>(R.id.layout_desc))
            }

            findViewById<ImageView>(R.id.iv_logo).setImageResource(logoResId)

            val blockTop = findViewById<View>(R.id.block_top)
            val blockBottom = findViewById<View>(R.id.block_bottom)
            val blockMiddle = findViewById<View>(R.id.block_middle)
            val tvTimeStamp = findViewById<TextView>(R.id.tv_time_stamp)
            // Connectors are made invisible rather than gone, so they keep their space and icons
            // line up from row to row.
            if (!isBlockTopVisible) {
                ViewUtils.ViewVisibility.invisible(blockTop)
            } else {
                ViewUtils.ViewVisibility.visible(blockTop)
            }

            // The middle block follows the bottom flag, so the last row draws nothing below its
            // icon.
            if (!isBlockBottomVisible) {
                ViewUtils.ViewVisibility.invisible(blockBottom)
                ViewUtils.ViewVisibility.invisible(blockMiddle)
            } else {
                ViewUtils.ViewVisibility.visible(blockBottom)
                ViewUtils.ViewVisibility.visible(blockMiddle)
            }

            // Timestamps are in seconds and are scaled to milliseconds. A value of 0 or less
            // leaves the time blank.
            if (timeStamp > 0) {
                tvTimeStamp.text = TimeUtils.formatDateTime(timeStamp * 1000)
            } else {
                tvTimeStamp.text = ""
            }
        }

        return view
    }
}
