/*
 * Shows a modal progress dialog for a batch delivery (type 0) or batch acceptance (type 1) and
 * polls the server until the batch is done. updateProgressDialog builds the dialog once, refreshes
 * its label, count text and bar, and starts polling when no poll is active. Each poll response
 * calls updateProgressDialog again with the current success count. A one-second timer runs
 * alongside the poll to reveal the hide button and cap the wait. cancelPolling disposes both
 * subscriptions and dismisses the dialog.
 */
package app.order.presenter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import app.delivery.api.TaskApiV3
import app.resident.api.ResidentApi
import app.util3.EventParams
import app.util3.JsonUtil2
import app.mvp.BaseView
import org.greenrobot.eventbus.EventBus as EventDispatcher
import app.net.api.ApiContainer
import app.core.click.ClickDebounceUtils
import com.velvafen.basic.module.pojo.network.ResponseBody
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.velvafen.mobile.resident.R
import com.velvafen.mobile.resident.pojo.BatchFinishOrderQueryStatusProgress
import com.velvafen.mobile.resident.pojo.event.SchoolDidAcceptAllOrderEvent
import com.velvafen.mobile.resident.pojo.event.SchoolDidFinishAllOrderEvent
import com.pelbeza.commons.view.DDToast
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * 批量送达/批量接单 结果查询
 */
class BatchOrderProgressHelper {
    /**
     * Created lazily on the first updateProgressDialog call with a non-null view. cancelPolling
     * dismisses it but never clears it, so a later call shows the same dialog again.
     */
    private var dialog: MultiDialogView? = null

    /**
     * Null or disposed means no poll is running, which is what updateProgressDialog checks before
     * starting one.
     */
    private var pollDisposable: Disposable? = null
    private var timerDisposable: Disposable? = null

    /**
     * @param type  0批量送达 1批量接单
     */
    fun startPolling(view: BaseView?, orderIds: List<Long>, orderCount: Int, tvHide: TextView?, type: Int) {
        // interval emits 0, 1, 2, ... one second apart, with the first after one second. So tick
        // 10 arrives about 11 seconds in and tick 60 about 61 seconds in.
        timerDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Reveals the hide button only after a wait, so the user can then close the
                    // dialog through cancelPolling.
                    if (it == 10L) {
                        tvHide?.visibility = View.VISIBLE
                    }
                    // Caps the wait. From tick 60 on, a poll that is still active is cancelled
                    // together with this timer and the dialog.
                    if (it >= 60 && pollDisposable?.isDisposed == false) {
                        cancelPolling()
                    }
                }
        // Types other than 0 and 1 start only the timer and never poll.
        if (type == 0) {
            // All work happens as side effects in map. Then delay waits a second and repeat
            // resubscribes, so the request is sent at most 60 times. Any stream error ends
            // everything through cancelPolling.
            pollDisposable = ApiContainer.get().getApi(TaskApiV3::class.java)
                    .queryBatchStatus(EventParams.factory.create().put("orderIds", orderIds).getParams())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())//切换回主线程
                    .map {
                        // Responses that are not ok are ignored, and the loop moves on to the next
                        // request.
                        if (it.isOk) {
                            val progress = JsonUtil2.parseObject(it.content, BatchFinishOrderQueryStatusProgress::class.java)
                            // A missing successOrderIds list counts as 0. A poll is already active
                            // here, so this call does not start a second one.
                            updateProgressDialog(view, progress.successOrderIds?.size
                                    ?: 0, orderCount, orderIds, type)
                            // When the server reports processing finished, polling stops and a
                            // toast shows either the failure message or success. Then an event is
                            // posted on the default EventBus.
                            if (!progress.isProcessing) {
                                cancelPolling()
                                if (!TextUtils.isEmpty(progress.failedOrderMsg)) {
                                    DDToast.showFailure(progress.failedOrderMsg)
                                } else {
                                    DDToast.showSuccess("送达成功")
                                }
                                val event = SchoolDidFinishAllOrderEvent()
                                EventDispatcher.getDefault().post(event)
                            }
                        }
                    }
                    .delay(1, TimeUnit.SECONDS)
                    .repeat(60)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({}, { cancelPolling() })
        } else if (type == 1) {
            // Batch acceptance polls a different endpoint but follows the same flow, posting the
            // accept event instead.
            pollDisposable = ApiContainer.get().getApi(ResidentApi::class.java)
                    .batchUpdateOrderStatus(EventParams.factory.create().put("orderIds", orderIds).getParams())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())//切换回主线程
                    .map {
                        if (it.isOk) {
                            val progress = JsonUtil2.parseObject(it.content, BatchFinishOrderQueryStatusProgress::class.java)
                            updateProgressDialog(view, progress.successOrderIds?.size
                                    ?: 0, orderCount, orderIds, type)
                            if (!progress.isProcessing) {
                                cancelPolling()
                                if (!TextUtils.isEmpty(progress.failedOrderMsg)) {
                                    DDToast.showFailure(progress.failedOrderMsg)
                                } else {
                                    DDToast.showSuccess("接单成功")
                                }
                                val event = SchoolDidAcceptAllOrderEvent()
                                EventDispatcher.getDefault().post(event)
                            }
                        }
                    }
                    .delay(1, TimeUnit.SECONDS)
                    .repeat(60)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({}, { cancelPolling() })
        }
    }

    /**
     * Can be called repeatedly. Each disposable is disposed only while it is still active, and
     * ones never created are skipped by the null-safe calls.
     */
    fun cancelPolling() {
        if (pollDisposable?.isDisposed == false) {
            pollDisposable?.dispose()
        }
        if (timerDisposable?.isDisposed == false) {
            timerDisposable?.dispose()
        }
        dialog?.findDialogView<TextView?>(R.id.tvHide)?.visibility = View.GONE
        dialog?.dismiss()
    }

    /**
     * Produces a grey label, the count so far in blue, and a grey "/total单" tail. For example,
     * curProgress 3, total 10 and type 1 give "已接单3/10单" with only "3" in blue. Any type other
     * than 1 uses the delivery label.
     */
    fun buildProgressText(curProgress: Int, total: Int, type: Int): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        var color2 = Color.parseColor("#999999")
        var colorSpan = ForegroundColorSpan(color2)
        var start = builder.length
        builder.append(if (type == 1) "已接单" else "已送达") // 已接单/已送达的订单数
        builder.setSpan(colorSpan, start, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        var color1 = Color.parseColor("#2082F5")
        var orderCountSpan = ForegroundColorSpan(color1)
        start = builder.length
        builder.append(curProgress.toString())
        builder.setSpan(orderCountSpan, start, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        var totalOrderCountSpan = ForegroundColorSpan(Color.parseColor("#999999"))
        start = builder.length
        builder.append("/")
                .append(total.toString())
                .append("单")
        builder.setSpan(totalOrderCountSpan, start, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return builder
    }

    /**
     * Does nothing when view is null. SchoolOrderPresenter calls it with curProgress 0 to open the
     * dialog and start polling, and each poll result calls it again.
     */
    fun updateProgressDialog(view: BaseView?, curProgress: Int, orderCount: Int, orderIds: List<Long>, type: Int) {
        if (view != null) {
            if (dialog == null) {
                val activity = DadaApplication.getInstance().activityLifecycleTracker.topActivity as? ImdadaActivity
                val customContentView = LayoutInflater.from(activity).inflate(R.layout.layout_finish_order_process_dialog, null)
                dialog = MultiDialogView.Builder(activity)
                        .setIconType(0)
                        .setStyle(MultiDialogView.Style.Alert)
                        .setCustomView(customContentView)
                        .create().setTouchOutsideCancel(false)
            }
            if (type == 1) {
                dialog?.customContentView?.apply {
                    val tvProgressName = findViewById<TextView>(R.id.tv_process_name)
                    tvProgressName?.text = "正在接单"
                }
            } else {
                dialog?.customContentView?.apply {
                    val tvProgressName = findViewById<TextView>(R.id.tv_process_name)
                    tvProgressName?.text = "正在送达"
                }
            }
            dialog?.customContentView?.apply {
                val tvProgress = findViewById<TextView>(R.id.tvProgress)
                tvProgress?.text = buildProgressText(curProgress, orderCount, type)
            }
            dialog?.customContentView?.apply {
                val pbProgress = findViewById<ProgressBar>(R.id.pbProgress)
                // Percent done; for example, 3 of 10 gives 30. With orderCount 0 and curProgress
                // 0, the float division yields NaN, which toInt turns into 0.
                pbProgress?.progress = (1.0f * curProgress / orderCount * 100).toInt()
            }
            // The listener is set again on every refresh. A tap that passes the click debounce
            // stops polling and closes the dialog.
            val tvHide = dialog?.findDialogView<TextView?>(R.id.tvHide)
            tvHide?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (ClickDebounceUtils.isFastClick(v)) {
                        return
                    }
                    cancelPolling()
                }
            })
            dialog?.show()
            // isDisposed != false is also true when pollDisposable is null. So the first call
            // starts polling, while the calls made from inside the poll do not start another.
            if (pollDisposable?.isDisposed != false) {
                startPolling(view, orderIds, orderCount, tvHide, type)
            }
        }
    }

    companion object

}
