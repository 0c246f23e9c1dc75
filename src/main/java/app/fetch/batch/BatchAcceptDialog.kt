/*
 * Shows a modal progress dialog for one batch of order IDs and polls the server until the batch
 * stops processing. `showDialog` builds the dialog once, fills in the progress, shows it and sends
 * the first `requestProgress` call. `BatchProgressCallback` stores each server snapshot in
 * `progress`, updates the bar and, while `processing` is true, schedules another request one
 * second later. When the batch ends, `refreshViews` shows the result and the button. Tapping the
 * button reports the counts, posts a success event, passes the failed orders to the caller's
 * callback and then calls `reset`, which clears `progress`.
 */
package app.fetch.batch

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import app.mvp.BaseView
import k.i.g.f.w.p.callback.UnPassCallback
import app.core.click.ClickGuard
import app.navigation.RouteNavigator
import app.net.api.ApiContainer
import app.net.subscriber.DadaProgressSubscriber
import app.util3.AppContextHolder
import app.util3.EventParams
import app.util3.ViewUtils
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.OrderOperationEvent
import com.velvafen.mobile.delivery.pojo.landdelivery.BatchProgress
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.velvafen.mobile.land.R

/**
 * 批量抢单进度弹窗
 */
class BatchAcceptDialog {

    /**
     * Built on the first `showDialog` call and reused for later batches; `reset` dismisses it but
     * leaves the field set.
     */
    @JvmField
    var dialog: MultiDialogView? = null
    /**
     * Latest server snapshot, written by `BatchProgressCallback` and read by the button listener
     * and the error handlers; `reset` clears it.
     */
    @JvmField
    var progress: BatchProgress? = null
    @JvmField
    var lastEvent: OrderOperationEvent? = null

    /**
     * 显示批量抢单进度弹窗
     */
    fun showDialog(
        baseView: BaseView?,
        done: Int,
        total: Int,
        orderIdList: List<Long>,
        callback: UnPassCallback
    ) {
        // A null view returns here, before any dialog is built or request sent.
        baseView ?: return

        // The dialog is inflated from the current top activity only when none exists yet, so later
        // batches reuse the same views.
        if (dialog == null) {
            val activity = DadaApplication.getInstance().activityLifecycleTracker.topActivity as? ImdadaActivity
            val layoutInflater = LayoutInflater.from(activity)
            val view =
                layoutInflater.inflate(R.layout.layout_fetch_c_accept_order_process_dialog, null)
            dialog = MultiDialogView.Builder(activity)
                .setIconType(0)
                .setStyle(MultiDialogView.Style.Alert)
                .setCustomView(view)
                .create()
                .setTouchOutsideCancel(false)
        }

        val dialogView = dialog?.customContentView
        val text: TextView? = dialogView?.findViewById(R.id.tvProgress)
        text?.text = buildProgressText(done, total)

        val progressBar: ProgressBar? = dialogView?.findViewById(R.id.pbProgress)
        if (progressBar != null) {
            // Float math keeps the ratio from becoming 0 through integer division. For example,
            // done 3 and total 50 give 3/50×100 = 6. A total of 0 does not throw.
            progressBar.progress = (done * 1.0f / total * 100).toInt()
            progressBar.visibility = View.VISIBLE
            ViewUtils.ActivityStateChecker.refreshProgressBar(progressBar)
        }

        val hide: TextView? = dialogView?.findViewById(R.id.tvHide)
        val title: TextView? = dialogView?.findViewById(R.id.tv_title)
        title?.text = AppContextHolder.Companion.context().getString(R.string.land_underway)
        hide?.text = AppContextHolder.Companion.context().getString(R.string.i_know)
        // The listener is replaced on each `showDialog` call, so the click always uses the
        // callback from the latest batch.
        hide?.setOnClickListener { view ->
            if (ClickGuard.isFastClick(view)) {
                return@setOnClickListener
            }

            // A positive face-recognition record id in the snapshot decides whether the track
            // notice page is opened before the dialog closes.
            val faceMatchTrackNoticeGuideHasShow = (this.getProgress()?.faceRecognitionRecordId ?: 0L) > 0L

            if (faceMatchTrackNoticeGuideHasShow) {
                val noticeData = this.getProgress()?.checkFaceOutput
                val faceRecordId = this.getProgress()?.faceRecognitionRecordId ?: 0L
                // Passes the face-check output, the fixed value 4, null, the record id and the
                // trigger event. The trigger event defaults to 0 when no snapshot is stored.
                RouteNavigator.openLandTrackNotice(
                    noticeData,
                    4,
                    null,
                    faceRecordId,
                    this.getProgress()?.triggerEvent ?: 0
                )

                AppLogSender.setRealTimeLog("1006223", "")
            }

            // The counts are read before `reset` clears `progress`. Without a snapshot, both
            // counts are 0.
            val failCount = this.getProgress()?.failedOrderList?.size ?: 0
            val successCount = this.getProgress()?.successOrderIdList?.size ?: 0
            // Type 2 marks the report sent from the button tap; `refreshViews` sends type 1 when
            // the result first shows.
            this.reportResult(2, failCount, successCount)
            // 发送订单操作成功事件
            org.greenrobot.eventbus.EventBus.getDefault().post(
                OrderOperationEvent(
                    0L,
                    OrderOperationEvent.getSuccessStatus()
                )
            )

            // The failed list, which may be null, must be handed over before `reset` wipes the
            // snapshot it comes from.
            callback.onUnPassResult(this.getProgress()?.failedOrderList)
            this.reset()
        }

        // The dialog is shown first; the first progress request follows at once.
        dialog?.show()

        // 请求进度
        this.requestProgress(baseView, orderIdList, total, callback)
    }

    /**
     * 请求抢单进度
     */
    fun requestProgress(
        baseView: BaseView?,
        orderIdList: List<Long>,
        total: Int,
        callback: UnPassCallback
    ) {
        // Sends the whole ID list each time. Its result goes to a new `BatchProgressCallback`,
        // which may schedule the next poll.
        ApiContainer.getInstance().landDeliveryApi
            .queryBatchFinishStatus(
                EventParams.factory
                    .empty()
                    .put("orderIdList", orderIdList)
                    .getParams()
            )
            .subscribe(baseView, BatchProgressCallback(total, baseView, orderIdList, callback))
    }

    /**
     * 上报批量抢单结果
     */
    fun reportResult(type: Int, failCount: Int, successCount: Int) {
        // Logs the counts and the type under one event code; called once at batch end and once on
        // button tap.
        AppLogSender.setRealTimeLog(
            "1006221",
            EventParams.factory
                .empty()
                .put("failCount", failCount)
                .put("successCount", successCount)
                .put("type", type)
                .getParams()
        )
    }

    /**
     * 重置弹窗
     */
    fun reset() {
        // Hides the button so a reused dialog starts the next batch without it. `showDialog` does
        // not show it again; only `refreshViews` does.
        dialog?.findDialogView<View>(R.id.tvHide)?.let {
            (it as TextView).visibility = View.GONE
        }
        dialog?.dismiss()
        lastEvent = null
        progress = null
    }

    fun getProgress(): BatchProgress? = progress

    /**
     * 批量抢单进度回调
     */
    inner class BatchProgressCallback(
        private val total: Int,
        private val baseView: BaseView?,
        private val orderIdList: List<Long>,
        private val callback: UnPassCallback
    ) : DadaProgressSubscriber<BatchProgress>(baseView) {
        /**
         * The snapshot is stored before anything else, so the click listener and the error
         * handlers see the newest data. Only successful orders count toward `done`.
         */
        override fun onDadaSuccess(p: BatchProgress?) {
            setProgress(p)
            val done = p?.successOrderIdList?.size ?: 0
            updateProgress(done, total)
            // While the server reports processing, a poll task runs on the main handler after 1 s
            // and starts the cycle again. A null snapshot counts as finished with 0 failures.
            if (p?.processing == true) {
                // 需要轮询
                AppContextHolder.Companion.handler()
                    .postDelayed(ProgressPollTask(), 1_000L)
            } else {
                // 抢单结束
                refreshViews(p?.failedOrderList?.size ?: 0)
            }
        }

        override fun onDadaError(e1: Throwable?) {
            // If no order has succeeded yet, the superclass's error handling runs. Otherwise
            // polling stops and the result view shows the stored success count with 0 failures.
            if ((getProgress()?.successOrderIdList?.size ?: 0) == 0) {
                super.onDadaError(e1)
            } else {
                refreshViews(0)
            }
        }

        /**
         * Same rule as `onDadaError`, for server responses that report failure.
         */
        override fun onDadaFailure(response: ApiResponse<*>) {
            if ((getProgress()?.successOrderIdList?.size ?: 0) == 0) {
                super.onDadaFailure(response)
            } else {
                refreshViews(0)
            }
        }

        /**
         * Re-enters the outer `requestProgress` with the same IDs, total and callback, so each
         * poll builds a fresh callback.
         */
        inner class ProgressPollTask : Runnable {
            override fun run() {
                this@BatchAcceptDialog.requestProgress(baseView, orderIdList, total, callback)
            }
        }
    }

    /**
     * 更新进度
     */
    fun updateProgress(done: Int, total: Int) {
        // Same text and bar update as `showDialog`, but it leaves the bar's visibility and the
        // button alone.
        val dialogView = dialog?.customContentView
        val text: TextView? = dialogView?.findViewById(R.id.tvProgress)
        text?.text = buildProgressText(done, total)

        val progressBar: ProgressBar? = dialogView?.findViewById(R.id.pbProgress)
        if (progressBar != null) {
            progressBar.progress = (done * 1.0f / total * 100).toInt()
            ViewUtils.ActivityStateChecker.refreshProgressBar(progressBar)
        }
    }

    /**
     * 刷新 Views
     */
    fun refreshViews(failCount: Int) {
        // Success comes from the stored snapshot, failures from the caller. After an error, this
        // is the last snapshot received before it.
        val successCount = progress?.successOrderIdList?.size ?: 0
        val dialogView = dialog?.customContentView
        val hide: TextView? = dialogView?.findViewById(R.id.tvHide)
        hide?.visibility = View.VISIBLE

        val title: TextView? = dialogView?.findViewById(R.id.tv_title)
        title?.text = AppContextHolder.Companion.context().getString(R.string.land_finish)

        val result: TextView? = dialogView?.findViewById(R.id.tvProgress)
        result?.text = buildResultText(successCount, failCount)

        val progressBar: ProgressBar? = dialogView?.findViewById(R.id.pbProgress)
        // The bar is hidden at the end and is shown again by showDialog when a reused dialog
        // starts a later batch.
        progressBar?.visibility = View.GONE

        // Type 1 is reported each time the final view is built.
        reportResult(1, failCount, successCount)
    }

    /**
     * 构建【已成功 0/50单】
     */
    fun buildProgressText(done: Int, total: Int): SpannableStringBuilder {
        // Builds, for example, done 3 and total 50 into "已成功3/50单": the done count is blue and the
        // rest gray, each part with its own span.
        val sp = SpannableStringBuilder()

        var color = ForegroundColorSpan(
            androidx.core.content.ContextCompat.getColor(
                AppContextHolder.Companion.context(),
                R.color.gray_999999
            )
        )
        var start = sp.length
        sp.append("已成功")
        sp.setSpan(color, start, sp.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        color = ForegroundColorSpan(
            androidx.core.content.ContextCompat.getColor(
                AppContextHolder.Companion.context(),
                R.color.blue_2082f5
            )
        )
        start = sp.length
        sp.append(done.toString())
        sp.setSpan(color, start, sp.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        color = ForegroundColorSpan(
            androidx.core.content.ContextCompat.getColor(
                AppContextHolder.Companion.context(),
                R.color.gray_999999
            )
        )
        start = sp.length
        sp.append("/").append(total.toString()).append("单")
        sp.setSpan(color, start, sp.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        return sp
    }

    /**
     * 构建【50单送达成功 3单失败】
     */
    fun buildResultText(successCount: Int, failCount: Int): SpannableStringBuilder {
        val sp = SpannableStringBuilder()

        // With failures, for example 47 and 3, the text reads "47单送达成功 3单失败" with only the 3 in
        // red. With no failures, it reads "47单送达成功" with the count in blue.
        if (failCount > 0) {
            var color = ForegroundColorSpan(
                androidx.core.content.ContextCompat.getColor(
                    AppContextHolder.Companion.context(),
                    R.color.gray_999999
                )
            )
            var start = sp.length
            sp.append("$successCount" + "单送达成功 ")
            sp.setSpan(color, start, sp.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            color = ForegroundColorSpan(
                androidx.core.content.ContextCompat.getColor(
                    AppContextHolder.Companion.context(),
                    R.color.red_ff3729
                )
            )
            start = sp.length
            sp.append("$failCount")
            sp.setSpan(color, start, sp.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            color = ForegroundColorSpan(
                androidx.core.content.ContextCompat.getColor(
                    AppContextHolder.Companion.context(),
                    R.color.gray_999999
                )
            )
            start = sp.length
            sp.append("单失败")
            sp.setSpan(color, start, sp.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        } else {
            var color = ForegroundColorSpan(
                androidx.core.content.ContextCompat.getColor(
                    AppContextHolder.Companion.context(),
                    R.color.blue_2082f5
                )
            )
            var start = sp.length
            sp.append("$successCount")
            sp.setSpan(color, start, sp.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            color = ForegroundColorSpan(
                androidx.core.content.ContextCompat.getColor(
                    AppContextHolder.Companion.context(),
                    R.color.gray_999999
                )
            )
            start = sp.length
            sp.append("单送达成功")
            sp.setSpan(color, start, sp.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        return sp
    }

    /**
     * Called by `BatchProgressCallback` on each success, including with a null snapshot.
     */
    fun setProgress(p: BatchProgress?) {
        this.progress = p
    }
}
