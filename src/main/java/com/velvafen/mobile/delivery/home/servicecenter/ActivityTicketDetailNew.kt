/*
 * Shows one punishment ticket and lets the courier follow or start an appeal against it. ARouter
 * injects the ticket id in onCreate, and every onResume asks OrderDetailPresenter to load the
 * ticket. The result comes back through onTicketLoaded, and bindTicketDetail fills all the ticket,
 * order, appeal and evidence sections from it. Two bottom dialogs, one for appeal progress and one
 * for the timeline, open from inside that binding. The upload callbacks and the appeal-progress
 * dialog share needRefresh and appealProcessView so that the page reloads once after an appeal
 * action.
 */
package com.velvafen.mobile.delivery.home.servicecenter

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.home.servicecenter.adapter.TicketAppealProcessView
import com.velvafen.mobile.delivery.home.servicecenter.adapter.TicketTimeLineView
import com.velvafen.mobile.delivery.pojo.ticket.TicketDetail
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.pelbeza.commons.view.DDToast

import app.core.click.ClickGuard
import app.navigation.RouteNavigator
import web.urls.WebUrls
import k.i.g.f.m.ticket.TicketLoadedView
import k.i.g.f.m.ticket.TicketUploadView
import app.ticket.presenter.OrderDetailPresenter
import app.ticket.presenter.PunishmentPresenter
import app.util3.CollectionUtils
import app.util3.DistanceFormatter
import app.util3.EventParams
import app.util3.ViewUtils
import app.image.target.ImageRequestBuilder
import app.image.target.RoundedCornersTransformation

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop

import kotlinx.android.synthetic.main.activity_ticket_detail_new.*

@Route(path = "/ticket_detail_new/activity")
class ActivityTicketDetailNew : ImdadaActivity(), TicketLoadedView, TicketUploadView {
    // Neither presenter is assigned in this class. Both must be set before onResume, or the first
    // loadTicketDetail call throws UninitializedPropertyAccessException.
    lateinit var presenter: OrderDetailPresenter
    lateinit var appealPresenter: PunishmentPresenter

    //当前打开的申诉进度弹层视图，弹层关闭时置空
    private var appealProcessView: TicketAppealProcessView?=null

    // ARouter fills this from the "ticketId" extra during inject. @JvmField exposes it as a plain
    // field for that injection. If the extra is absent, it stays 0 and 0 is what gets loaded.
    @Autowired(name = "ticketId")
    @JvmField
    var ticketId: Long = 0//处罚工单id

    //需要刷新页面
    private var needRefresh: Boolean = false

    // The activity component call runs after the base class has finished its layout step.
    override fun onLayoutReady() {
        super.onLayoutReady()
        activityComponent.openTicketDetailNew(this)
    }

    override fun getLayoutId() = R.layout.activity_ticket_detail_new

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //注入ARouter
        ARouter.getInstance().inject(this)
        // The title-bar button and the prompt text further down both open the same help page.
        setCustomView(R.layout.my_ticket_right_title,
            TicketHelpClickListener
        )
        title = getString(R.string.ticket_detail_title)
    }

    override fun onResume() {
        super.onResume()
        // The ticket reloads on every resume, including a return from the appeal submission
        // screen. bindTicketDetail therefore runs many times on the same views, so its show/hide
        // branches set visibility both ways.
        presenter.loadTicketDetail(ticketId)
    }

    override fun onTicketLoaded(ticketDetail: TicketDetail?) {
        // A null result is treated as a load failure: the screen closes and a generic error toast
        // is shown.
        if(ticketDetail == null){
            finish()
            DDToast.showMessage("出错啦!")
            return
        }
        with(ticketDetail){
            //填充加载的数据
            bindTicketDetail(ticketDetail)
        }
    }

    //工单申诉进度弹层
    private fun TicketDetail.showAppealProcess() {
        // A fresh view is built for each opening. It is kept in the field so onUploadStart can
        // disable its action while an upload runs. The dismiss listener clears it so that later
        // callbacks find null and skip it.
        appealProcessView = TicketAppealProcessView(this@ActivityTicketDetailNew, null)
        appealProcessView?.bindTicket(this)
        val builder = MultiDialogView.Builder(this@ActivityTicketDetailNew)

        val facadeDialog = builder.setStyle(MultiDialogView.Style.CustomBottom)
            .setIconType(0)
            .setCustomView(appealProcessView)
            .setDismissListener {
                appealProcessView = null
            }.create().setTouchOutsideCancel(false)

        // Closing the dialog also performs the deferred reload. If an upload started while the
        // dialog was open, the ticket is fetched again and the flag is reset, so a second close
        // does not reload.
        appealProcessView?.setCloseListener(object : TicketAppealProcessView.AppealActionListener {
            override fun onClick(view: View?) {
                facadeDialog.dismiss()
                if (needRefresh) {
                    needRefresh = false
                    presenter.loadTicketDetail(this@ActivityTicketDetailNew.ticketId)
                }
            }
        })

        appealProcessView?.setClickListener(object : TicketAppealProcessView.AppealActionListener {
            override fun onClick(view: View?) {
                // The revoke request uses the workOrderId from the appeal record of the ticket
                // this dialog was built for. toLong throws NumberFormatException if that string is
                // empty or not numeric.
                appealPresenter.revokePunishment(appealRecord.workOrderId.toLong())
            }
        })

        facadeDialog.show()
    }


    //时间线弹窗
    private fun TicketDetail.showTimeLine() {
        // The nullable local is captured by the dismiss lambda, which clears it when the dialog
        // goes away. The close listener reuses the appeal view's listener interface.
        var timeLineView: TicketTimeLineView? = TicketTimeLineView(this@ActivityTicketDetailNew, null)
        timeLineView?.bindTicket(this)
        val builder = MultiDialogView.Builder(this@ActivityTicketDetailNew)

        val facadeDialog = builder.setStyle(MultiDialogView.Style.CustomBottom)
            .setIconType(0)
            .setCustomView(timeLineView)
            .setDismissListener {
                timeLineView = null
            }.create().setTouchOutsideCancel(false)

        timeLineView?.setCloseListener(object : TicketAppealProcessView.AppealActionListener {
            override fun onClick(view: View?) {
                facadeDialog.dismiss()
            }
        })

        facadeDialog.show()
    }

    private fun bindTicketDetail(ticketDetail: TicketDetail?) {
        // The !! throws on null. The only caller, onTicketLoaded, has already returned on null.
        with(ticketDetail!!) {
            //工单模块
            ViewUtils.show(ll_root_content_b)
            tv_title_b.text = ticketDetail.ticketDesc
            // Appeal status decides the colour and icon of the status text and whether the
            // progress button shows. Statuses 1 and 4 are grey with the progress button hidden, 2
            // and 3 hide it, 6 is green and 7 is red with the button shown, and 5 shows it.
            when (ticketDetail.appealRecord.appealStatus) {
                1, 4 -> {
                    //字体颜色
                    tv_appeal_status_desc_b.setTextColor(resources.getColor(R.color.color_666666))
                    //icon
                    val drawable = getActivity().getDrawable(R.drawable.icon_ticket_alert_gray)
                    tv_appeal_status_desc_b.setCompoundDrawablesWithIntrinsicBounds(
                        drawable,
                        null,
                        null,
                        null
                    )
                    tv_appeal_status_desc_b.requestLayout()
                    //申诉进度 按钮
                    ViewUtils.hide(tv_appeal_progress_b)
                }
                2, 3 -> {
                    ViewUtils.hide(tv_appeal_progress_b)
                }
                6 -> {
                    //申诉成功字体颜色
                    tv_appeal_status_desc_b.setTextColor(resources.getColor(R.color.green_11ab49))
                    //申诉成功Icon
                    val drawable = getActivity().getDrawable(R.drawable.icon_ticket_alert_success)
                    tv_appeal_status_desc_b.setCompoundDrawablesWithIntrinsicBounds(
                        drawable,
                        null,
                        null,
                        null
                    )
                    tv_appeal_status_desc_b.requestLayout()
                    ViewUtils.show(tv_appeal_progress_b)
                }
                7 -> {
                    //申诉失败字体颜色
                    tv_appeal_status_desc_b.setTextColor(resources.getColor(R.color.red_ff3729))
                    //申诉失败Icon
                    val drawable2 = getActivity().getDrawable(R.drawable.icon_ticket_alert_failed)
                    tv_appeal_status_desc_b.setCompoundDrawablesWithIntrinsicBounds(
                        drawable2,
                        null,
                        null,
                        null
                    )
                    tv_appeal_status_desc_b.requestLayout()
                    ViewUtils.show(tv_appeal_progress_b)
                }
                5 -> {
                    ViewUtils.show(tv_appeal_progress_b)
                }
                else -> {

                }
            }

            // The listener is attached whatever the status, but it can only be tapped when the
            // branches above have made the button visible. It opens the dialog for the ticket
            // being bound.
            tv_appeal_progress_b.setOnClickListener { v ->
                if (ClickGuard.isFastClick(v)) {
                    return@setOnClickListener
                }
                showAppealProcess()
            }

            tv_appeal_status_desc_b.text = appealRecord?.appealStatusDesc
            // The extended description is hidden when empty and shown again on a later reload
            // that returns text.
            if (appealRecord.appealStatusExtendDesc.isNullOrEmpty()) {
                ViewUtils.hide(tv_appeal_status_message_b)
            } else {
                ViewUtils.show(tv_appeal_status_message_b)
                tv_appeal_status_message_b.text = appealRecord?.appealStatusExtendDesc
            }
            //订单模块
            when (ticketDetail.ticketStatus) {
                1 -> {
                    //字体颜色
                    tv_ticket_status_desc_b.setTextColor(resources.getColor(R.color.blue_008cff))
                }
                4 -> {
                    //字体颜色
                    tv_ticket_status_desc_b.setTextColor(resources.getColor(R.color.blue_008cff))
                }
                else -> {
                    //其他状态字体颜色
                    tv_ticket_status_desc_b.setTextColor(resources.getColor(R.color.color_666666))
                }
            }
            tv_ticket_status_desc_b.text = ticketDetail.ticketStatusDesc
            // Without order info, the location and order-number rows are hidden and no click
            // listener is attached to the order area.
            if (ticketDetail.orderInfo == null){
                ViewUtils.hide(ll_location_content_b)
                ViewUtils.hide(ll_order_no_content)
            }else{
                ViewUtils.show(ll_location_content_b)
                ll_order_info_b.setOnClickListener {
                    if (ClickGuard.isFastClick(it)) {
                        return@setOnClickListener
                    }
                    // Business type 6 opens its own order screen directly by id. Every other type
                    // asks the presenter to load the order first, and that load is what leads on
                    // to the order detail.
                    if(ticketDetail.businessType == 6){
                        RouteNavigator.openFenvivexOrderDetailById(orderInfo.orderId,false);
                    }else{
                        //直接调用查询订单接口跳转订单详情
                        ticketDetail.orderInfo?.apply {
                            presenter.loadOrder(orderId)
                        }
                    }
                }
                // Both addresses must be non-empty for either row to show. For example, a receiver
                // address with an empty supplier address hides both rows.
                if (ticketDetail.orderInfo.receiverAddress.isNullOrEmpty() || ticketDetail.orderInfo.supplierAddress.isNullOrEmpty()){
                    ViewUtils.hide(ll_receiver_address_content_b)
                    ViewUtils.hide(ll_supplier_address_content_b)
                }else {
                    ViewUtils.show(ll_receiver_address_content_b)
                    ViewUtils.show(ll_supplier_address_content_b)
                    tv_receiver_address_b.text = ticketDetail.orderInfo?.receiverAddress
                    tv_supplier_address_b.text = ticketDetail.orderInfo?.supplierAddress
                }
                ViewUtils.show(ll_order_no_content)
                tv_order_no_b.text = ticketDetail.orderInfo.orderId.toString()
            }
            tv_ticket_no_b.text = ticketDetail.ticketId.toString()
            // The appeal-number row needs both an appeal record and a non-empty workOrderId.
            if (ticketDetail.appealRecord != null && !ticketDetail.appealRecord.workOrderId.isNullOrEmpty()) {
                ViewUtils.show(ll_appeal_content)
                tv_appeal_no_b.text = ticketDetail.appealRecord.workOrderId
            } else {
                ViewUtils.hide(ll_appeal_content)
            }
            // jdWorkOrder is shown only when it is positive; 0 or a negative value hides the row.
            if (ticketDetail.jdWorkOrder>0L) {
                ViewUtils.show(ll_jd_workid_content)
                tv_jd_workid.text = ticketDetail.jdWorkOrder.toString()
            } else {
                ViewUtils.hide(ll_jd_workid_content)
            }

            //工单号复制
            tv_ticket_no_copy_b.setOnClickListener { v ->
                if (ClickGuard.isFastClick(v)) {
                    return@setOnClickListener
                }
                DistanceFormatter.copyToClipboard(
                    tv_ticket_no_b.text.toString(),
                    this@ActivityTicketDetailNew
                )
                DDToast.showMessage("复制成功")
            }
            //订单id复制
            tv_order_no_copy_b.setOnClickListener { v ->
                if (ClickGuard.isFastClick(v)) {
                    return@setOnClickListener
                }
                DistanceFormatter.copyToClipboard(
                    tv_order_no_b.text.toString(),
                    this@ActivityTicketDetailNew
                )
                DDToast.showMessage("复制成功")
            }
            //申诉单号
            tv_appeal_no_copy_b.setOnClickListener { v ->
                if (ClickGuard.isFastClick(v)) {
                    return@setOnClickListener
                }
                DistanceFormatter.copyToClipboard(
                    tv_appeal_no_b.text.toString(),
                    this@ActivityTicketDetailNew
                )
                DDToast.showMessage("复制成功")
            }
            tv_jd_workid_copy.setOnClickListener(){view ->
                if (ClickGuard.isFastClick(view)) {
                    return@setOnClickListener
                }
                DistanceFormatter.copyToClipboard(
                    tv_jd_workid.text.toString(),
                    this@ActivityTicketDetailNew
                )
                DDToast.showMessage("复制成功")
            }
            //工单类型相关
            if (punishmentItemList != null){
                when {
                    punishmentItemList.isNotEmpty() -> {
                        ViewUtils.show(tv_ticket_content_b)
                        tv_ticket_status_desc_b.setOnClickListener {
                            if (ClickGuard.isFastClick(it)) {
                                return@setOnClickListener
                            }
                            showTimeLine()
                        }
                        var content = ""
                        // Names are joined with a trailing space that substring then drops. For
                        // example, items "A" and "B" give "A B " and then "A B". The list is
                        // non-empty here, so content has at least one character and the substring
                        // end is never negative.
                        for (punishmentItem in ticketDetail.punishmentItemList) {
                            content = content + punishmentItem.name + " "
                        }
                        tv_ticket_content_b.text = content.substring(0, content.length - 1)
                    }
                    else -> ViewUtils.hide(tv_ticket_content_b)
                }
            }else{
                ViewUtils.hide(tv_ticket_content_b)
            }
            //埋点
            AppLogSender.setRealTimeLog(
                "1006088", EventParams
                    .withActionTime()
                    .put("ticketId", ticketDetail.ticketId)
                    .getParams()
            )
            //文字提示部分
            val span = SpannableString(getString(R.string.ticket_violation_desc))
            // Only the last 8 characters of the prompt string are coloured blue. The string
            // resource must be at least 8 characters long, or the start index goes negative and
            // setSpan throws.
            span.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.blue_008cff)), span.length - 8,
                span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            tv_ticket_prompt_message.text = span
            // Tapping the prompt opens the same help page as the title button.
            tv_ticket_prompt_message.setOnClickListener(TicketPromptClickListener)
            //处罚文案显示处罚图片和描述，如果没有处罚的内容，则不显示
            if (CollectionUtils.isEmpty(ticketDetail.evidenceImgUrls) && ticketDetail.violationDetail.isNullOrEmpty()){
                ViewUtils.hide(ll_ticket_violations_content)
            }else{
                ViewUtils.show(ll_ticket_violations_content)
                //处罚图片只显示三张
                if (CollectionUtils.isNotEmpty(ticketDetail.evidenceImgUrls)){
                    ViewUtils.show(rv_ticket_detail_images_content)
                    // At most three images are shown because there are exactly three image views.
                    // The slice keeps the first min(size, 3) URLs, so 5 URLs show the first 3, and
                    // 2 URLs leave the third view cleared.
                    val urlIterator = ticketDetail.evidenceImgUrls.slice(0 until minOf(ticketDetail.evidenceImgUrls.size, 3)).iterator()
                    val imageViewIterator = listOf(iv_violation_first,iv_violation_second,iv_violation_third).iterator()
                    // The loop stops at whichever runs out first, the URLs or the views. Views
                    // without a URL are cleared afterwards, which matters because this
                    // method runs again on every reload.
                    while (urlIterator.hasNext() && imageViewIterator.hasNext()) {
                        // Each loaded image is center-cropped and then given rounded corners with
                        // the argument 8, in that order, from the transform list.
                        ImageRequestBuilder().context(this@ActivityTicketDetailNew)
                            .url(urlIterator.next())
                            .transforms(arrayListOf<BitmapTransformation>(CenterCrop(getActivity()), RoundedCornersTransformation(getActivity(), 8)))
                            .into(imageViewIterator.next())
                    }
                    while (imageViewIterator.hasNext()) {
                        imageViewIterator.next().setImageDrawable(null)
                    }
                }else{
                    ViewUtils.hide(rv_ticket_detail_images_content)
                }
                //处罚描述文字
                if (ticketDetail.violationDetail.isNullOrEmpty()){
                    ViewUtils.hide(tv_ticket_violations_message)
                }else{
                    ViewUtils.show(tv_ticket_violations_message)
                    tv_ticket_violations_message.text = ticketDetail.violationDetail
                }

            }
            //点击提交申诉
            if (3 == appealRecord.appealStatus) {
                ViewUtils.show(tv_submit_b)
                tv_submit_b.setOnClickListener { v ->
                    if (ClickGuard.isFastClick(v)) {
                        return@setOnClickListener
                    }
                    appealPresenter.loadPunishmentImages(
                        ticketDetail.ticketId,
                        ticketDetail.orderInfo?.orderId ?: 0L,
                        ticketDetail.punishmentType,
                        ticketDetail.subPunishmentType,
                        ticketDetail.isVoiceEvidenceEnabled,
                        ticketDetail.appealGuidanceContent)
                }
            } else {
                ViewUtils.hide(tv_submit_b)
            }
        }
    }

    // TicketUploadView callback. It shows the submitting toast, disables the action in the
    // appeal-progress dialog only if one is open, and sets needRefresh so that closing that dialog
    // reloads the ticket.
    override fun onUploadStart() {
        DDToast.showMessage(getString(R.string.commit_appeal_complaint_message))
        appealProcessView?.setActionState(false)
        needRefresh = true
    }

    // The ticketId parameter hides the activity field of the same name inside this method. The
    // values passed to the commit screen are the ones from this callback.
    override fun onUploadDone(
        images: ArrayList<String>?,
        ticketId: Long,
        audioEnable: Boolean,
        appealGuidanceContent: String?
    ) {
        // All callback values are passed through unchanged, with this activity as the starting
        // context.
        ActivityCommitAppealDialog.start(this, images, ticketId, audioEnable, appealGuidanceContent)
    }

    // A stateless object holds no reference to the activity, so one instance can be shared by
    // every screen that uses it.
    object TicketPromptClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            if (ClickGuard.isFastClick(v)) {
                return
            }
            RouteNavigator.openWebViewSimple(WebUrls.getHelpPageUrl())
        }
    }

    // Behaves the same as TicketPromptClickListener, and is the one wired to the title-bar view in
    // onCreate.
    object TicketHelpClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            if (ClickGuard.isFastClick(v)) {
                return
            }
            RouteNavigator.openWebViewSimple(WebUrls.getHelpPageUrl())
        }
    }


}
