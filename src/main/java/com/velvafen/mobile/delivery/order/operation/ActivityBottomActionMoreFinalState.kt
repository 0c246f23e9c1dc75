/*
 * A bottom-sheet dialog activity that shows a grid of action tiles for an order in a final state.
 * The companion `start` puts the serializable order into the intent, and `onCreate` reads it back.
 * `onCreate` then sizes the grid and content area, adds the feedback, complaint and
 * time-protection tiles in that order, and pads the grid with blank tiles up to six. Every tile is
 * a square view of `itemSize`, so the sizing step must run before any tile is added.
 */
package com.velvafen.mobile.delivery.order.operation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.annotation.DrawableRes
import androidx.gridlayout.widget.GridLayout

import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.BaseDialogActivity
import com.velvafen.mobile.delivery.order.exception.ActivityFeedbackProblem
import com.velvafen.mobile.delivery.pojo.FeedbackFirstCategory
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.v2.FinalStateOrder
import com.velvafen.mobile.delivery.view.DadaIconView
import com.pelbeza.commons.view.DDToast

import app.net.subscriber.DadaProgressSubscriber as ProgressSubscriber
import app.core.click.ClickGuard
import app.net.api.ApiContainer
import lib.app.delivery.common.ui.action.ActionCallback
import app.util3.CollectionUtils
import app.util3.DisplayUtils
import app.util3.EventParams
import k.y.a.f.capture.subscribeThrottledClick

import kotlin.jvm.JvmStatic

class ActivityBottomActionMoreFinalState : BaseDialogActivity() {

    private var order: FinalStateOrder? = null
    /**
     * Side length of each square tile in pixels, set by initContainerAndItemSize; it stays 0 until
     * that runs.
     */
    private var itemSize: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_order_detail_bottom_more
    }

    /**
     * Fetches feedback categories under a progress subscriber; an empty result returns quietly,
     * leaving the sheet open with no feedback screen.
     */
    private fun addFeedbackAction() {
        val title = resources.getString(R.string.question_feedback)
        addActionItem(title, R.drawable.icon_feedback_problem, object : ActionCallback {
            override fun onAction() {
                ApiContainer.getInstance().restClientDeliveryV1_0
                        .getFeedbackBaseInfo()
                        .subscribe(this@ActivityBottomActionMoreFinalState, object : ProgressSubscriber<List<FeedbackFirstCategory>>(this@ActivityBottomActionMoreFinalState) {
                            override fun onDadaSuccess(feedbackFirstCategories: List<FeedbackFirstCategory>) {
                                if (CollectionUtils.isEmpty(feedbackFirstCategories)) {
                                    return
                                }
                                showFeedbackCategories(feedbackFirstCategories)
                            }
                        })
            }
        })
    }

    /**
     * Inflates a bare tile and appends it to the grid as an itemSize square; the caller attaches
     * any label, icon or listener.
     */
    private fun addActionItemView(): View {
        val item = View.inflate(getActivity(), R.layout.item_more_action, null /* Root */)
        val lp = GridLayout.LayoutParams().apply {
            width = itemSize
            height = itemSize
        }

        findViewById<GridLayout>(R.id.gl_actions).addView(item, lp)
        return item
    }

    private fun fillActionItem(title: String, tip: String?, @DrawableRes icon: Int, listener: View.OnClickListener): View {
        val item = addActionItemView()
        item.setOnClickListener(listener)

        val iconView = item.findViewById<DadaIconView>(R.id.iv_desc)
        iconView.textView.text = title
        iconView.imageIcon.setImageResource(icon)
        tip?.let {
            iconView.setBubbleStyle(16)
            iconView.setBubbleText(it)
        }

        return item
    }

    /**
     * Logs one event when the tile is built and another on each click that passes the fast-click
     * guard; a null order logs orderId 0.
     */
    private fun addActionItem(title: String, @DrawableRes icon: Int, listener: ActionCallback) {
        val actionTrack = EventParams.getNoneParams().put("orderId", order?.id ?: 0).put("title", title).params
        AppLogSender.setRealTimeLog("1006229", actionTrack)
        fillActionItem(title, null, icon) {
            if (ClickGuard.isFastClick(it)) return@fillActionItem
            AppLogSender.setRealTimeLog("1006230", actionTrack)
            listener.onAction()
        }
    }

    /**
     * Tiles land in the grid in call order (feedback, complaint, time protection); `order!!`
     * relies on onCreate having rejected a null order.
     */
    private fun setupActions() {
        addFeedbackAction()
        bindComplaintAction(order!!, addActionItemView())
        addTimeLimitAction()
    }

    /**
     * Pads to six cells, e.g. one remaining tile gets five blanks; blanks have no click listener,
     * and a grid already at six or more gets none.
     */
    private fun fillEmptyActionSlots() {
        val gridLayoutActions = findViewById<GridLayout>(R.id.gl_actions)
        val childCount = gridLayoutActions.childCount
        for (i in 0 until 6 - childCount) {
            addActionItemView()
        }
    }

    /**
     * The tile appears only when protect info exists, status is not 1 and threshold is zero or
     * negative; clicking opens the time-protect screen and finishes this sheet.
     */
    private fun addTimeLimitAction() {
        val timeLimitInfo = order!!.order_time_limit_protect_info ?: return

        if (timeLimitInfo.status == 1) {
            return
        }

        if (timeLimitInfo.threshold > 0) {
            return
        }

        addActionItem("时效保护", R.drawable.ic_distribute_time, object : ActionCallback {
            override fun onAction() {
                startActivityWithSlideIn(getActivity(), ActivityTimeProtect.createIntent(
                        getActivity(),
                        order!!.id,
                        timeLimitInfo.threshold_limit,
                        timeLimitInfo.distance,
                        order!!.supplier_lat,
                        order!!.supplier_lng,
                        timeLimitInfo.order_waiting_report_time,
                        order!!.order_label_ids
                ))
                finish()
            }
        })
    }

    /**
     * Statuses 4 and 5 keep the slot: has_complaint 0 makes it clickable, otherwise it shows the
     * complained state with no listener; any other status removes the slot, so padding fills it
     * later.
     */
    private fun bindComplaintAction(order: FinalStateOrder, itemView: View) {
        val icon = itemView.findViewById<DadaIconView>(R.id.iv_desc)

        when (order.order_status) {
            4, 5 -> {
                if (order.has_complaint == 0) {
                    icon.textView.text = getString(R.string.complaint)
                    icon.imageIcon.setImageResource(R.drawable.ic_complain_order)
                    itemView.setOnClickListener {
                        if (ClickGuard.isFastClick(it)) return@setOnClickListener
                        startComplaint()
                    }
                } else {
                    icon.textView.text = getString(R.string.already_complaint)
                    icon.imageIcon.setImageResource(R.drawable.ic_has_complained)
                }
            }
            else -> findViewById<GridLayout>(R.id.gl_actions).removeView(itemView)
        }
    }

    /**
     * The blacklist check only applies when a transporter is logged in; a blocked one gets a toast
     * and this sheet stays open.
     */
    private fun startComplaint() {
        if (Transporter.isLogin()) {
            val transporter = Transporter.get()
            if (transporter.isIs_in_black_list) {
                DDToast.showToast("您现在还处于黑名单的处罚中，暂时不能发起任何投诉。")
                return
            }
        }

        ActivityOrderComplaint.newIntent(getActivity(), order!!.id).let { startActivity(it) }
    }

    private fun initContainerAndItemSize() {
        DisplayUtils.run {
            val realWidth = getScreenWidth(this@ActivityBottomActionMoreFinalState)
            val realHeight = getScreenHeight(this@ActivityBottomActionMoreFinalState)
            // Uses the shorter screen side so three tiles fit a row in either orientation, e.g.
            // 1080×2340 with 30dp = 90px gives (1080 − 90) / 3 = 330.
            itemSize = ((if (realWidth > realHeight) realHeight else realWidth) - dp2px(this@ActivityBottomActionMoreFinalState, 30f)) / 3

            val gl = findViewById<GridLayout>(R.id.gl_actions)
            gl.layoutParams.apply {
                // Two rows of tiles, e.g. 330 × 2 + 2 = 662px, enough for the six cells
                // fillEmptyActionSlots produces.
                height = itemSize * 2 + 2
                findViewById<GridLayout>(R.id.gl_actions).layoutParams = this
            }

            // 防穿透
            gl.subscribeThrottledClick { }

            // Caps the content area at half the screen height; a non-positive result leaves the
            // layout height unchanged.
            val maxHeight = getScreenHeight(this@ActivityBottomActionMoreFinalState) / 2
            if (maxHeight > 0) {
                findViewById<LinearLayout>(R.id.layout_content).apply {
                    layoutParams.apply {
                        height = maxHeight
                        findViewById<LinearLayout>(R.id.layout_content).layoutParams = this
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        hideToolbar()
        // Reads the order stored by the companion `start` under the "order" key.
        order = getIntentExtras().getSerializable("order") as FinalStateOrder
        if (order == null) {
            DDToast.showToast("出错了，请稍后再试")
            finish()
            return
        }

        initContainerAndItemSize()

        // 点击空白关闭
        findViewById<View>(R.id.v_close).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            dismissSlideBottom()
        }

        // Actions must be added before padding, because fillEmptyActionSlots counts the grid's
        // existing children.
        setupActions()

        fillEmptyActionSlots()
    }

    /**
     * Opens the feedback screen with the order id and fetched categories, then slides this sheet
     * away.
     */
    private fun showFeedbackCategories(feedbackFirstCategories: List<FeedbackFirstCategory>) {
        ActivityFeedbackProblem.start(getActivity(), order!!.id, feedbackFirstCategories)
        dismissSlideBottom()
    }

    companion object {

        /**
         * Wraps the order as a serializable extra under the key onCreate reads, and opens this
         * activity with the slide-in transition.
         */
        @JvmStatic
        fun start(activity: Activity, order: FinalStateOrder) {
            startActivityWithSlideIn(activity,
                    Intent(activity, ActivityBottomActionMoreFinalState::class.java).putExtra("order", order))
        }
    }
}
