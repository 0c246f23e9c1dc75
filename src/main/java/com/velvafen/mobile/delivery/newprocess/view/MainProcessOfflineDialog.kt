/*
 * Builds and shows a bottom-sheet dialog for doing a process stage without network. setupContent
 * reads the offline allowance and used count for the given action node, then fills the title, the
 * action button and two content views from one ActionTemplateBean. It then calls showDialog, which
 * hosts this view in a MultiDialogView on the top activity. The tracker and continue callback are
 * stored by setupContent and read by the click handlers, so they only take effect after
 * setupContent has run.
 */
package com.velvafen.mobile.delivery.newprocess.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.pojo.newprocess.ActionTemplateBean
import com.velvafen.mobile.delivery.pojo.newprocess.DescRegion
import com.velvafen.mobile.delivery.pojo.newprocess.ShowTemplate
import com.velvafen.mobile.delivery.pojo.newprocess.VerifyDetail
import com.velvafen.mobile.delivery.pojo.newprocess.VerifyRegion
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.pelbeza.commons.tools.DevUtil

import app.dialog.callback.ConfirmCallback
import app.common.offline.OfflineControl
import app.process.view.ProcessStageUtil
import app.process.view.TrackView
import app.core.click.ClickGuard
import com.pelbeza.commons.tools.Container

class MainProcessOfflineDialog(val ctx: Context, attrs: AttributeSet?) : FrameLayout(ctx, attrs) {

    /**
     * Set by setupContent; every button press reports to it with an empty event name and null
     * data.
     */
    private var tracker: TrackView? = null
    /**
     * Stays null until showDialog finds an ImdadaActivity on top; dismiss calls on a null dialog
     * do nothing.
     */
    private var dialog: MultiDialogView? = null
    private var continueListener: ConfirmCallback? = null

    init {
        inflate(ctx, R.layout.dialog_main_process_offline_delivery, this)
        findViewById<ImageView>(R.id.iv_dialog_close).setOnClickListener {
            // Rapid repeat taps are dropped before any tracking or dismissal.
            if (ClickGuard.isFastClick(it)) return@setOnClickListener

            tracker?.onTrack("", null)
            dialog?.dismiss()
        }
        findViewById<TextView>(R.id.btn_close).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener

            tracker?.onTrack("", null)
            dialog?.dismiss()
        }
        findViewById<TextView>(R.id.btc_do_action).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener

            tracker?.onTrack("", null)
            dialog?.dismiss()
            // The dialog is dismissed first and the callback runs after; both close buttons skip
            // the callback.
            continueListener?.onConfirm()
        }
    }

    fun setupContent(actionNode: Int, tracker: TrackView?, continueListener: ConfirmCallback) {
        this.tracker = tracker
        var title = "" + ProcessStageUtil.INSTANCE.labelOf(actionNode)
        findViewById<TextView>(R.id.tv_dialog_title).text = title
        findViewById<TextView>(R.id.btc_do_action).text = title
        this.continueListener = continueListener

        val totalCount: Int
        val usedCount: Int

        // Node 2 uses the fetch allowance and counter, node 1 the arrive-shop ones, and every
        // other value falls back to the finish ones.
        when (actionNode) {
            2 -> {
                totalCount = OfflineControl.getOfflineCount(OfflineControl.fetchConfigName)
                usedCount = OfflineControl.getUsedCount("offline_fetch_used_count")
            }
            1 -> {
                totalCount = OfflineControl.getOfflineCount(OfflineControl.arriveShopConfigName)
                usedCount = OfflineControl.getUsedCount("offline_arrive_shop_used_count")
            }
            else -> {
                totalCount = OfflineControl.getOfflineCount(OfflineControl.finishConfigName)
                usedCount = OfflineControl.getUsedCount("offline_finish_used_count")
            }
        }
        // remaining offline uses for this action node
        val delta = totalCount - usedCount
        // Nothing clamps delta: a total of 5 and 2 used give 3, while a used count above the total
        // gives a negative number that still reaches the message.
        DevUtil.d("offlineCount", "restTimes--$delta")

        val desc = DescRegion(
            "",
            listOf(
                "请按页面要求完成拍照",
                Container.context.getString(R.string.offline_upload_tip)
            ),
            3
        )

        // The condition message template gets the stage label as its first argument and the
        // remaining count as its second.
        val detail = VerifyDetail(
            "未检测到网络信号",
            String.format(Container.context.getString(R.string.offline_condition_msg), ProcessStageUtil.INSTANCE.labelOf(actionNode), delta)
        )
        // Only the description region and the fail side of the verify region are filled, and the
        // same bean feeds both views below.
        val bean = ActionTemplateBean(
            showTemplate = ShowTemplate(
                descRegion = desc,
                verifyRegion = VerifyRegion(fail = detail)
            )
        )
        findViewById<ConditionTipView>(R.id.fl_condition_content).setupContent(
            bean,
            R.color.red_ff3729
        )
        findViewById<MainProcessDescModule>(R.id.fl_desc_container).setupContent(
            bean
        )
        // The tip view is switched to its fail result, the only result the bean carries.
        findViewById<ConditionTipView>(R.id.fl_condition_content).showResult(false)
        showDialog()
    }

    fun showDialog() {
        DadaApplication.getInstance().activityLifecycleTracker.topActivity.let {
            // If the top activity is not an ImdadaActivity, no dialog is created and nothing is
            // shown.
            if (it is ImdadaActivity) {
                dialog = MultiDialogView.Builder(it)
                    .setStyle(MultiDialogView.Style.CustomBottom)
                    .setIconType(0)
                    .setCustomView(this)
                    .create()
                    .setTouchOutsideCancel(false)
                    .apply { show() }
            }
        }
    }
}
