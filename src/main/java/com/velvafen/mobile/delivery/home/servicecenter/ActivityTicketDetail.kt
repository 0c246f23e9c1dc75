/*
 * Shows one penalty ticket's detail screen, reached through the ARouter path
 * "/ticket_detail/activity" with a ticketId extra. onCreate injects that id, and onResume asks the
 * presenter to load the ticket. The presenter calls back onTicketLoaded, which fills each section
 * and wires its click listeners: ticket content, the appeal state chosen by appealStatus codes 1
 * to 7, violation detail, ticket number, evidence images and order info. Tapping the ticket
 * content or the appeal area renders a timeline into layout_flow and fades in the layout_flow_root
 * overlay, and iv_close fades it out. The shared flowAnimating flag lets only one fade run at a
 * time.
 */
package com.velvafen.mobile.delivery.home.servicecenter

import android.animation.Animator
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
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
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.home.servicecenter.adapter.TicketImagesAdapter
import com.velvafen.mobile.delivery.pojo.ticket.TicketDetail
import com.velvafen.mobile.delivery.utils.ActivityImageGallery
import com.pelbeza.commons.view.DDToast
import app.ticket.presenter.OrderDetailPresenter
import k.i.g.f.m.ticket.TicketLoadedView
import app.navigation.RouteNavigator
import web.urls.WebUrls
import app.core.click.ClickGuard
import app.util3.DistanceFormatter as ClipboardUtils
import app.util3.CollectionUtils
import app.common.permission.DateUtils2
import app.util3.DisplayUtils
import app.util3.EventParams
import app.util3.ViewUtils
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.activity_ticket_detail.*

@Route(path = "/ticket_detail/activity")
class ActivityTicketDetail : ImdadaActivity(), TicketLoadedView {

    // Filled from the route extra "ticketId" by ARouter.inject in onCreate. If the extra is absent
    // it stays 0, and 0 is passed unchanged to loadTicketDetail.
    @Autowired(name = "ticketId")
    @JvmField
    var ticketId: Long = 0

    // Read in onResume and in the order-info click, so it must be set before the first onResume.
    // Reading it earlier throws UninitializedPropertyAccessException. In the shown code, only
    // onLayoutReady hands this activity to activityComponent.
    lateinit var presenter: OrderDetailPresenter

    // True from the start of either fade until that fade's onAnimationEnd. While it is set,
    // fadeInFlow and fadeOutFlow return at once, so taps during the 300 ms animation are dropped.
    var flowAnimating = false // 动画中

    // Stays null until a ticket with evidence images is loaded. After that it is rebuilt on every
    // such onTicketLoaded call.
    var imagesAdapter: TicketImagesAdapter? = null

    // A null result closes the screen and shows an error toast. Because onResume reloads the
    // ticket, this method can run many times, and each run sets every text and listener again from
    // the new ticketDetail.
    override fun onTicketLoaded(ticketDetail: TicketDetail?) {
        if (ticketDetail == null) {
            finish()
            DDToast.showMessage("出错啦!")
            return
        }
        // ViewUtils is used as an object here; show, hide and invisible take the view to change.
        val visibilityHelper = ViewUtils
        visibilityHelper.show(layout_root)

        tv_title.text = ticketDetail.ticketDesc

        /* 工单信息 */
        if (ticketDetail.punishmentItemList != null && ticketDetail.punishmentItemList.isNotEmpty()) {
            visibilityHelper.show(layout_ticket_content)
            // The lambda captures this call's ticketDetail, and the timeline is rebuilt on every
            // tap before the overlay fades in.
            layout_ticket_content.setOnClickListener { v ->
                if (ClickGuard.isFastClick(v)) {
                    return@setOnClickListener
                }
                renderTicketTimeline(ticketDetail.ticketTimeLineList)
                fadeInFlow()
            }

            // Joins the item names with one space each, then drops the trailing space. For
            // example, names A and B fold to "A B " and are cut to "A B". The list is known to be
            // non-empty here, so the string has at least one character to cut.
            tv_ticket_content.text = ticketDetail.punishmentItemList
                .fold("") { acc, item -> acc + item.name + " " }
                .let { it.substring(0, it.length - 1) }
        } else {
            visibilityHelper.hide(layout_ticket_content)
        }

        /* 扣罚状态 */
        tv_ticket_status_desc.text = ticketDetail.ticketStatusDesc
        // Hidden by default on every load; only appeal status 1 shows it again below.
        visibilityHelper.hide(tv_rule_link)
        /* 申诉信息: 工单有申诉信息才展示*/
        if (ticketDetail.appealRecord != null) {
            visibilityHelper.show(layout_appeal_status)
            /* 申诉信息：申诉到期时间区域 */
            if (ticketDetail.appealRecord.appealExpiredTime > 0) {
                visibilityHelper.show(tv_appeal_expired_time)
                tv_appeal_expired_time.text = "${DateUtils2.formatDotted(ticketDetail.appealRecord.appealExpiredTime * 1000)}截止"
            } else {
                visibilityHelper.hide(tv_appeal_expired_time)
            }

            /* 申诉信息：申诉状态区域 */
            tv_appeal_status.text = ticketDetail.appealRecord.appealStatusDesc
            layout_appeal_status.setOnClickListener { v ->
                if (ClickGuard.isFastClick(v)) {
                    return@setOnClickListener
                }
                // Statuses 1 and 4 also get the gray arrow image below. Status 2 with no expiry
                // time gives no response either. An empty timeline is also skipped, so the overlay
                // never fades in with nothing in it.
                val grayArrow = ticketDetail.appealRecord.appealStatus == 1 || ticketDetail.appealRecord.appealStatus == 4 // 灰色右箭头（点我了也没有反应）
                val noClick = ticketDetail.appealRecord.appealStatus == 2  /* 暂不可申诉 */ && ticketDetail.appealRecord.appealExpiredTime <= 0 // 未到申诉时间（到申诉时间之前点我了也没有反应）
                if (grayArrow || noClick || ticketDetail.appealRecord.appealTimeLineList.isNullOrEmpty()) {
                    return@setOnClickListener
                }
                renderAppealTimeline(ticketDetail.appealRecord.appealTimeLineList)
                fadeInFlow()
            }
            // Each status sets the label colour and the submit button. Any code outside 1 to 7
            // matches no branch and leaves tv_submit as it was.
            when (ticketDetail.appealRecord.appealStatus) {
                1 -> {
                    /* 不可申诉 */
                    tv_appeal_status.setTextColor(resources.getColor(R.color.gray_cccccc))
                    iv_appeal_right_arrow.setImageResource(R.drawable.arrow_right_gray_light)
                    styleSubmitButton()
                    tv_submit.isEnabled = false
                    tv_submit.text = "该类罚单不可申诉"

                    visibilityHelper.show(tv_rule_link)
                    val ss = SpannableString("管理规则")
                    val clickableSpan = object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            RouteNavigator.openWebViewSimple(WebUrls.getManageRuleUrl())
                        }

                        // Only the colour is set and super is not called, so the link is drawn
                        // without ClickableSpan's default underline.
                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = resources.getColor(R.color.blue_2490fa)
                        }
                    }
                    // The span runs from index 0 to 4, which is the full four-character text. If
                    // that text changes length, the end index must change with it, or setSpan
                    // throws IndexOutOfBoundsException.
                    ss.setSpan(clickableSpan, 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    tv_rule_link.text = "不可申诉原因？查看"
                    tv_rule_link.append(ss)
                    // LinkMovementMethod is what makes clicks on the span fire. The long-click
                    // listener returns true, so long presses on this text are consumed.
                    tv_rule_link.movementMethod = LinkMovementMethod.getInstance()
                    tv_rule_link.setOnLongClickListener(ConsumeLongClickListener)
                }
                2 -> {
                    /* 未到申诉期 */
                    tv_appeal_status.setTextColor(Color.parseColor("#FF675D"))
                    styleSubmitButton()
                    tv_submit.isEnabled = false
                    tv_submit.text = "未到申诉期"
                }
                3 -> {
                    /* 可申诉 */
                    tv_appeal_status.setTextColor(Color.parseColor("#FF675D"))
                    styleSubmitButton()
                    tv_submit.isEnabled = true
                    tv_submit.text = "我要申诉"
                    // The listener keeps the whole detail so it can pass ticketId and
                    // isVoiceEvidenceEnabled to the appeal route.
                    tv_submit.setOnClickListener(TicketAppealClickListener(ticketDetail))
                }
                4 -> {
                    /* 已过申诉期 */
                    tv_appeal_status.setTextColor(resources.getColor(R.color.gray_cccccc))
                    iv_appeal_right_arrow.setImageResource(R.drawable.arrow_right_gray_light)
                    styleSubmitButton()
                    tv_submit.isEnabled = false
                    tv_submit.text = "已过申诉期"
                }
                5 -> {
                    /* 可查看申诉进度 */
                    tv_appeal_status.setTextColor(Color.parseColor("#FF8B0E"))

                    // Status 5 does not call styleSubmitButton. It applies its own outline style,
                    // and its button opens the complaint list page through RuleLinkClickListener.
                    tv_submit.isEnabled = true
                    tv_submit.text = "查看申诉进度"
                    tv_submit.setTextColor(tv_submit.resources.getColor(R.color.color_697482))
                    tv_submit.setBackgroundResource(R.drawable.shape_bg_stroke_b9_2dp)
                    tv_submit.setOnClickListener(RuleLinkClickListener)

                    // The appeal-number row is shown only for statuses 5, 6 and 7, and only when
                    // workOrderId is non-empty.
                    if (!TextUtils.isEmpty(ticketDetail.appealRecord.workOrderId)) {
                        visibilityHelper.show(layout_appeal_no)
                        tv_appeal_no.text = ticketDetail.appealRecord.workOrderId
                        tv_appeal_no_copy.setOnClickListener { v ->
                            if (ClickGuard.isFastClick(v)) {
                                return@setOnClickListener
                            }
                            // Copies the text currently in the view, which was set from
                            // workOrderId just above.
                            ClipboardUtils.copyToClipboard(tv_appeal_no.text.toString(), this@ActivityTicketDetail)
                            DDToast.showMessage("复制成功")
                        }
                    }
                }
                6 -> {
                    /* 申诉成功 */
                    tv_appeal_status.setTextColor(resources.getColor(R.color.green_3bb811))
                    styleSubmitButton()
                    tv_submit.isEnabled = false
                    tv_submit.text = "申诉成功"
                    if (!TextUtils.isEmpty(ticketDetail.appealRecord.workOrderId)) {
                        visibilityHelper.show(layout_appeal_no)
                        tv_appeal_no.text = ticketDetail.appealRecord.workOrderId
                        tv_appeal_no_copy.setOnClickListener { v ->
                            if (ClickGuard.isFastClick(v)) {
                                return@setOnClickListener
                            }
                            ClipboardUtils.copyToClipboard(tv_appeal_no.text.toString(), this@ActivityTicketDetail)
                            DDToast.showMessage("复制成功")
                        }
                    }
                }
                7 -> {
                    /* 申诉失败 */
                    tv_appeal_status.setTextColor(Color.parseColor("#FF675D"))
                    styleSubmitButton()
                    tv_submit.isEnabled = false
                    tv_submit.text = "申诉失败"
                    if (!TextUtils.isEmpty(ticketDetail.appealRecord.workOrderId)) {
                        visibilityHelper.show(layout_appeal_no)
                        tv_appeal_no.text = ticketDetail.appealRecord.workOrderId
                        tv_appeal_no_copy.setOnClickListener { v ->
                            if (ClickGuard.isFastClick(v)) {
                                return@setOnClickListener
                            }
                            ClipboardUtils.copyToClipboard(tv_appeal_no.text.toString(), this@ActivityTicketDetail)
                            DDToast.showMessage("复制成功")
                        }
                    }
                }
            }

        } else {
            visibilityHelper.hide(layout_appeal_status)
        }

        /* 违规详情 */
        tv_violation_detail.text = ticketDetail.violationDetail

        /* 罚单编号 */
        tv_ticket_no.text = ticketDetail.ticketId.toString()

        tv_ticket_no_copy.setOnClickListener { v ->
            if (ClickGuard.isFastClick(v)) {
                return@setOnClickListener
            }
            ClipboardUtils.copyToClipboard(tv_ticket_no.text.toString(), this@ActivityTicketDetail)
            DDToast.showMessage("复制成功")
        }

        /* 证据图片 */
        if (CollectionUtils.isNotEmpty(ticketDetail.evidenceImgUrls)) {
            visibilityHelper.show(rv_ticket_detail_images)
            val linearLayoutManager = LinearLayoutManager(this)
            linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
            rv_ticket_detail_images.layoutManager = linearLayoutManager
            imagesAdapter = TicketImagesAdapter(R.layout.list_ticket_image)
            // At most three images are shown: slice(0..2) takes indices 0, 1 and 2. For example,
            // five URLs become the first three. The gallery is built from adapter.data, so it also
            // holds only those three.
            if (ticketDetail.evidenceImgUrls.size > 3) {
                imagesAdapter!!.replaceData(ticketDetail.evidenceImgUrls.slice(0..2))
            } else {
                imagesAdapter!!.replaceData(ticketDetail.evidenceImgUrls)
            }
            imagesAdapter!!.bindToRecyclerView(rv_ticket_detail_images)
            // Logs a real-time event carrying the ticketId, then opens the gallery at the tapped
            // position.
            imagesAdapter!!.setOnItemClickListener { adapter, _, position ->
                val params = EventParams.factory.withActionTime()
                        .put("ticketId", ticketDetail.ticketId)
                        .params
                AppLogSender.setRealTimeLog("1006089", params)
                startActivity(ActivityImageGallery.newIntent(this, ActivityImageGallery.GalleryInfo().also {
                    it.listPosition = position
                    // An unchecked cast; it relies on the adapter having been filled with the URL
                    // strings above.
                    it.imageList = adapter.data as List<String>
                }))
            }
        } else {
            visibilityHelper.hide(rv_ticket_detail_images)
        }
        // This event is sent on every onTicketLoaded call, so it is sent again on each resume.
        val params = EventParams.factory.withActionTime()
                .put("ticketId", ticketDetail.ticketId)
                .params
        AppLogSender.setRealTimeLog("1006088", params)

        /* 订单信息 */
        if (ticketDetail.orderInfo != null) {
            visibilityHelper.show(layout_order_info)
            tv_order_no.text = ticketDetail.orderInfo.orderId.toString()
            tv_order_no_copy.setOnClickListener { v ->
                if (ClickGuard.isFastClick(v)) {
                    return@setOnClickListener
                }
                ClipboardUtils.copyToClipboard(tv_order_no.text.toString(), this@ActivityTicketDetail)
                DDToast.showMessage("复制成功")
            }
            layout_order_info.setOnClickListener { v ->
                if (ClickGuard.isFastClick(v)) {
                    return@setOnClickListener
                }
                // For businessType 6 the order screen is opened directly by id. For any other
                // type, presenter.loadOrder is given the order id.
                if (ticketDetail.businessType == 6) {
                    RouteNavigator.openFenvivexOrderDetailById(ticketDetail.orderInfo.orderId, false)
                } else {
                    presenter.loadOrder(ticketDetail.orderInfo.orderId)
                }
            }
        } else {
            visibilityHelper.hide(layout_order_info)
        }

        iv_close.setOnClickListener { v ->
            if (ClickGuard.isFastClick(v)) {
                return@setOnClickListener
            }
            fadeOutFlow()
        }
        // Giving the backdrop a listener makes it clickable, so taps on it are consumed and do not
        // reach the views underneath the overlay.
        flow_bg.setOnClickListener(NoOpClickListener)
    }


    // Passes this activity to activityComponent after the layout is ready.
    override fun onLayoutReady() {
        super.onLayoutReady()

        activityComponent.openTicketDetail(this)
    }

    // The layout resource that supplies the synthetic view properties used throughout this class.
    override fun getLayoutId(): Int = R.layout.activity_ticket_detail

    // Inflates one timeline row against layout_flow with attachToRoot false, so the caller adds
    // it. The top block is hidden on the first row, and the middle and bottom blocks on the last.
    // They are made invisible rather than hidden, so they keep their space and the icons stay
    // aligned. time is in seconds; 0 or less leaves the time blank.
    fun buildTimelineView(showTopLine: Boolean, showBtmLine: Boolean, title: String?, desc: String?, statusResource: Int, time: Long): View {
        val visibilityHelper = ViewUtils
        val inflate = LayoutInflater.from(this).inflate(R.layout.list_appeal_and_ticket_history, layout_flow, false)

        inflate.findViewById<TextView>(R.id.tv_title).text = title ?: ""
        inflate.findViewById<TextView>(R.id.tv_desc).text = desc ?: ""
        // An empty or null desc hides the whole desc area rather than showing an empty line.
        if (TextUtils.isEmpty(desc)) {
            visibilityHelper.hide(inflate.findViewById<View>(R.id.layout_desc))
        } else {
            visibilityHelper.show(inflate.findViewById<View>(R.id.layout_desc))
        }
        inflate.findViewById<ImageView>(R.id.iv_status).setImageResource(statusResource)

        val block_top = inflate.findViewById<View>(R.id.block_top)
        val block_bottom = inflate.findViewById<View>(R.id.block_bottom)
        val block_middle = inflate.findViewById<View>(R.id.block_middle)
        val tv_time = inflate.findViewById<TextView>(R.id.tv_time)
        if (!showTopLine) {
            visibilityHelper.invisible(block_top)
        } else {
            visibilityHelper.show(block_top)
        }
        if (!showBtmLine) {
            visibilityHelper.invisible(block_bottom)
            visibilityHelper.invisible(block_middle)
        } else {
            visibilityHelper.show(block_bottom)
            visibilityHelper.show(block_middle)
        }
        if (time > 0) {
            tv_time.text = DateUtils2.formatDotted(time * 1000)
        } else {
            tv_time.text = ""
        }

        return inflate
    }

    // Restores the primary button look. Status 5 sets an outline style, so every other disabled or
    // enabled branch calls this before setting its text.
    fun styleSubmitButton() {
        tv_submit.setTextColor(tv_submit.resources.getColor(R.color.bt_text_color_primary))
        tv_submit.setBackgroundResource(R.drawable.bg_btn_primary)
    }

    // Animates the overlay's alpha to 0 over 300 ms and hides the view only in onAnimationEnd, so
    // it stays visible while it fades.
    fun fadeOutFlow() {
        if (flowAnimating) {
            return
        }
        flowAnimating = true
        // setListener replaces any listener left on this view's animator by an earlier fade, so
        // only this fade's end callback runs.
        layout_flow_root.animate()
                .alpha(0f)
                .setDuration(300)
                .setInterpolator(DecelerateInterpolator())
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        flowAnimating = false
                        layout_flow_root.clearAnimation()
                        ViewUtils.hide(layout_flow_root)
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                    }

                    override fun onAnimationStart(animation: Animator?) {
                    }

                })
                .start()
    }

    // Shows the view before animating alpha up to 1. After fadeOutFlow the alpha is still 0, so
    // the fade starts from fully transparent.
    fun fadeInFlow() {
        if (flowAnimating) {
            return
        }
        flowAnimating = true

        ViewUtils.show(layout_flow_root)

        layout_flow_root.animate()
                .alpha(1f)
                .setDuration(300)
                .setInterpolator(DecelerateInterpolator())
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        flowAnimating = false
                        layout_flow_root.clearAnimation()
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                    }

                    override fun onAnimationStart(animation: Animator?) {
                    }

                })
                .start()
    }

    fun renderAppealTimeline(appealTimeLineList: List<TicketDetail.AppealRecordBean.AppealTimeLineListBean>?) {
        // Old nodes are cleared first, so opening the timeline again does not stack duplicate
        // entries, and a null or empty list leaves the overlay empty. The appeal-area click skips
        // the fade-in for such a list.
        layout_flow.removeAllViews()
        if (appealTimeLineList == null || appealTimeLineList.isEmpty()) {
            return
        }
        // A single entry gets no connecting lines. Status 7 shows the failed icon; any other
        // status shows the done icon.
        if (appealTimeLineList.size == 1) {
            val timeLineBean = appealTimeLineList[0]
            val statusIcon = if (timeLineBean.timeLineAppealStatus == 7) R.drawable.icon_ticket_failed else R.drawable.icon_ticket_done

            layout_flow.addView(buildTimelineView(false, false, timeLineBean.timeLineAppealStatusDesc, timeLineBean.dealDesc, statusIcon, timeLineBean.changeTime))
            return
        }
        // The first row draws only the line below it, the last only the line above, and middle
        // rows both. For example, with three entries: index 0 gives (false, true), index 1 gives
        // (true, true), index 2 gives (true, false).
        appealTimeLineList.forEachIndexed { index, timeLineBean ->
            val showTopLine: Boolean
            val showBtmLine: Boolean
            if (index == 0) {
                showTopLine = false
                showBtmLine = true
            } else if (index == appealTimeLineList.size - 1) {
                showTopLine = true
                showBtmLine = false
            } else {
                showTopLine = true
                showBtmLine = true
            }


            val statusIcon = if (timeLineBean.timeLineAppealStatus == 7) R.drawable.icon_ticket_failed else R.drawable.icon_ticket_done
            layout_flow.addView(buildTimelineView(showTopLine, showBtmLine, timeLineBean.timeLineAppealStatusDesc, timeLineBean.dealDesc, statusIcon, timeLineBean.changeTime))
        }
    }

    // Works the same way as renderAppealTimeline but for ticket steps. Status 0 gets the
    // in-progress icon and every other status the done icon. desc is always null here, so the desc
    // area is always hidden.
    fun renderTicketTimeline(ticketTimelineList: List<TicketDetail.TicketTimeLineListBean>?) {
        layout_flow.removeAllViews()
        if (ticketTimelineList == null || ticketTimelineList.isEmpty()) {
            return
        }
        if (ticketTimelineList.size == 1) {
            val timeLineBean = ticketTimelineList[0]
            val statusIcon = if (timeLineBean.timeLineTicketStatus == 0) R.drawable.icon_ticket_doing else R.drawable.icon_ticket_done
            layout_flow.addView(buildTimelineView(false, false, timeLineBean.timeLineTicketStatusDesc, null, statusIcon, timeLineBean.changeTime))
            return
        }
        ticketTimelineList.forEachIndexed { index, timeLineBean ->
            val showTopLine: Boolean
            val showBtmLine: Boolean
            if (index == 0) {
                showTopLine = false
                showBtmLine = true
            } else if (index == ticketTimelineList.size - 1) {
                showTopLine = true
                showBtmLine = false
            } else {
                showTopLine = true
                showBtmLine = true
            }
            val statusIcon = if (timeLineBean.timeLineTicketStatus == 0) R.drawable.icon_ticket_doing else R.drawable.icon_ticket_done
            layout_flow.addView(buildTimelineView(showTopLine, showBtmLine, timeLineBean.timeLineTicketStatusDesc, null, statusIcon, timeLineBean.changeTime))
        }
    }

    // A nested class rather than an inner one, so it holds no reference to the activity, only to
    // the detail it was given.
    class TicketAppealClickListener(val detail: TicketDetail) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (ClickGuard.isFastClick(v)) {
                return
            }
            RouteNavigator.openCommitAppeal(detail.ticketId, detail.isVoiceEvidenceEnabled)
        }
    }

    // Returning true consumes the long press.
    object ConsumeLongClickListener : View.OnLongClickListener {
        override fun onLongClick(v: View?): Boolean = true
    }

    // Opens the complaint list web page; it is used as the status-5 submit action.
    object RuleLinkClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            if (ClickGuard.isFastClick(v)) {
                return
            }
            RouteNavigator.openWebViewSimple(WebUrls.getComplaintListUrl())
        }
    }

    // Apart from the fast-click check it does nothing. Its only job is to make the backdrop
    // consume clicks.
    object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            if (ClickGuard.isFastClick(v)) {
                return
            }
        }
    }

    // inject must run before onResume reads ticketId. The toolbar is hidden, but a navigation
    // listener is still set if lib_toolbar exists. The scroll area is capped at two thirds of the
    // screen height; for example, 1920 px gives 1280.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        hideToolbar()
        lib_toolbar?.setNavigationOnClickListener { v ->
            if (ClickGuard.isFastClick(v)) {
                return@setNavigationOnClickListener
            }
            finish()
        }
        scroll_view_max_height.setMaxHeight(DisplayUtils.screenHeight(this) * 2 / 3)
    }

    // Reloads the ticket on every resume, so returning from another screen, such as the appeal
    // page opened by the submit button, fetches fresh data and calls onTicketLoaded again.
    override fun onResume() {
        super.onResume()
        presenter.loadTicketDetail(ticketId)
    }
}
