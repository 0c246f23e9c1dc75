/*
 * Shows a non-cancelable progress dialog for a batch order acceptance and keeps it in step with
 * the server until the batch finishes, fails or times out. updateDialog builds the dialog on its
 * first call, refreshes the text and bar, and then starts polling. Each poll result calls
 * updateDialog again, which only refreshes, because by then the poll subscription is live. When
 * the server stops reporting processing, the successful order ids go to OrderAcceptHelper as an
 * acceptance event. The two subscriptions and the dialog are shared state, and dismiss disposes
 * both subscriptions whichever path calls it.
 */
package app.fetch.batch

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.OrderOperationEvent
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.pojo.fetch.CAcceptProgress

import app.mvp.BaseView
import app.util3.EventParams
import app.util3.JsonUtil2
import app.core.click.ClickGuard
import app.net.api.ApiContainer
import app.land.order.accept.OrderAcceptHelper
import land.api.LandApiService

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

/** 批量接单进度弹窗控制器：创建弹窗 + 10s 显示隐藏按钮 + 60s 自动关闭 + 每秒轮询接单结果 */
class AcceptProgressController {

    /**
     * Set by startPolling. updateDialog treats a non-disposed value as a loop already running and
     * does not start a second one.
     */
    private var pollSubscription: Disposable? = null
    /**
     * One-second ticker on the main thread that drives the hide button and the timeout.
     */
    private var timerSubscription: Disposable? = null
    /**
     * Created once by updateDialog and reused afterwards. dismiss closes it but never clears this
     * field, so a later updateDialog shows the same dialog again.
     */
    private var dialog: MultiDialogView? = null

    fun startPolling(
        activity: BaseView,
        orderIds: List<Long>,
        allCount: Int,
        tvHide: TextView?
    ) {
        // interval emits 0 after the first second, so tick 10 arrives about 11 s in and tick 60
        // about 61 s in.
        timerSubscription =
            Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (it == 10L) {
                        tvHide?.visibility = View.VISIBLE
                    }
                    // Times out only while polling still runs. If the poll has already finished,
                    // its own dismiss has disposed this timer too.
                    if (it >= 60L && pollSubscription?.isDisposed == false) {
                        dismiss()
                    }
                }

        // Each round sends one request, handles it in map and waits a second in delay. repeat(60)
        // then resubscribes to the request, so at most 60 more rounds follow the first. An error
        // in the request or in map dismisses everything.
        pollSubscription =
            (ApiContainer.getInstance()
                .create(LandApiService::class.java) as LandApiService)
                .queryBatchAcceptStatus(EventParams.factory.empty().put("orderIdList", orderIds).params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    // A response that is not ok is skipped without changing the dialog, and the
                    // next round still runs.
                    if (it.isOk) {
                        val cAcceptProgress =
                            JsonUtil2.parseObject(it.content, CAcceptProgress::class.java)
                        // A null success list counts as 0.
                        val successCount = cAcceptProgress.getSuccessOrderIds()?.size ?: 0
                        updateDialog(activity, successCount, allCount, orderIds)
                        // Once processing has ended the result is final. The event carries only
                        // the successful ids and moves them from status 1 to 2.
                        if (!cAcceptProgress.isProcessing()) {
                            val event = OrderOperationEvent(
                                0.toLong(),
                                OrderOperationEvent.getSuccessStatus()
                            )
                            event.orderIds = cAcceptProgress.getSuccessOrderIds()
                            event.orderStatus = 1
                            event.nextStatus = 2
                            OrderAcceptHelper.getInstance().onAcceptSuccess(it.content, event)

                            // Disposing pollSubscription here also stops any remaining repeat
                            // rounds.
                            dismiss()
                        }
                    }
                }
                .delay(1, TimeUnit.SECONDS)
                .repeat(60)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({}, { dismiss() })
    }

    fun dismiss() {
        if (pollSubscription?.isDisposed == false) {
            pollSubscription?.dispose()
        }
        if (timerSubscription?.isDisposed == false) {
            timerSubscription?.dispose()
        }
        // The hide button is hidden again, so a reused dialog shows it only when a new timer
        // reaches tick 10.
        dialog?.findDialogView<TextView>(R.id.tvHide)?.visibility = View.GONE
        dialog?.dismiss()
    }

    fun updateDialog(
        view: BaseView?, successOrders: Int,
        allOrders: Int, orderIds: List<Long>
    ) {
        // Without a view, no dialog is built and polling never starts.
        if (view == null) return
        if (dialog == null) {
            // 弹窗挂在当前前台的 Activity 上
            val activity = DadaApplication.getInstance().activityLifecycleTracker.currentActivity as? ImdadaActivity
            val mDialogView = LayoutInflater.from(activity)
                .inflate(R.layout.layout_fetch_c_accept_order_process_dialog, null)
            dialog =
                MultiDialogView.Builder(activity)
                    .setIconType(0)
                    .setStyle(MultiDialogView.Style.Alert)
                    .setCustomView(mDialogView)
                    .create()
                    .setTouchOutsideCancel(false)
        }
        dialog?.customContentView?.findViewById<TextView>(R.id.tvProgress)
            ?.text = buildProgressText(successOrders, allOrders)
        // The percentage is truncated. For example, 3 of 8 gives 37.5, and the bar shows 37.
        dialog?.customContentView?.findViewById<ProgressBar>(R.id.pbProgress)
            ?.progress = (successOrders * 1.0f / allOrders * 100).toInt()
        val tvHide: TextView? =
            dialog?.findDialogView(R.id.tvHide)
        // Hiding is debounced, and it closes the dialog and stops both polling and the timer.
        tvHide?.setOnClickListener {
            if (ClickGuard.isDebounced(it)) return@setOnClickListener
            dismiss()
        }
        dialog?.show()
        // Calls that come from poll results end here, after refreshing the dialog.
        if (pollSubscription != null && pollSubscription?.isDisposed == false) {
            return
        }
        startPolling(view, orderIds, allOrders, tvHide)
    }

    /**
     * For example, 3 and 8 give 已成功3/8单, with only the 3 in the second color. Each span starts at
     * the length recorded before its append, so it covers only the text just added.
     */
    fun buildProgressText(successOrders: Int, allOrders: Int): SpannableStringBuilder =
        SpannableStringBuilder().apply {
            append("已成功")
            setSpan(
                ForegroundColorSpan(Color.parseColor("#999999")),
                0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            val countStart = length
            append(successOrders.toString())
            setSpan(
                ForegroundColorSpan(Color.parseColor("#2082F5")),
                countStart, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            val totalStart = length
            append("/$allOrders").append("单")
            setSpan(
                ForegroundColorSpan(Color.parseColor("#999999")),
                totalStart, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
}
