/*
 * Shows the outcome of an exception report for an order. It loads the report detail through the
 * injected presenter and renders either a pending-audit countdown layout or an audited result
 * layout. onCreate hands the routed order and report id to the presenter and starts a load, and
 * the presenter answers through onDetailLoaded, which picks the layout from auditResult and calls
 * showResult. While the audit is pending, a countdown view runs and a ten-second interval reloads
 * the detail. The buttons either close the page and post refresh events, or ask the presenter to
 * cancel the order in mode 1 or mode 2.
 */
package com.velvafen.mobile.delivery.order.exception

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.ExceptionClosePageEvent
import com.velvafen.mobile.delivery.event.RefreshOrderDetailEvent
import com.velvafen.mobile.delivery.order.exception.adapter.ExceptionReportResultImgsAdatper
import com.velvafen.mobile.delivery.order.exception.view.ExceptionCountDownView
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionReportDetail
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.utils.ActivityImageGallery
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import app.dialog.callback2.BaseDialogHelper
import app.exception.binding.view.ExceptionReportView
import app.exception.report.CancelOrderPresenter
import app.util3.CollectionUtils
import app.util3.ViewUtils
import k.y.a.f.capture.subscribeThrottledClick
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_exception_condition_report_result.*

@Route(path = "/exception_condition_report_result/activity")
class ActivityExceptionConditionReportResult : ImdadaActivity(), ExceptionReportView {
    // Filled by ARouter in onLayoutReady from the "extra_order" extra; if it stays null, onCreate
    // builds no list, registers no countdown listener and never loads the detail.
    @JvmField
    @Autowired(name = "extra_order")
    var order: Order? = null

    // Filled by ARouter from the "report_id" extra and copied into the presenter in onCreate
    // before the first load.
    @JvmField
    @Autowired(name = "report_id")
    var reportId: Long = 0

    // Supplied by the activity component in onLayoutReady; its results come back through the
    // ExceptionReportView callbacks overridden here.
    @Inject
    lateinit var presenter: CancelOrderPresenter

    // Created in onCreate only when order is present; the failed-audit branch of showResult
    // dereferences it with !!.
    private var imgsAdapter: ExceptionReportResultImgsAdatper? = null

    // Last status given to showResult: 1 means audited and 0 means still waiting for the audit.
    private var status: Int = 0

    /**
     * Polls the report detail while the audit is pending.
     */
    private var timerDisposable: Disposable? = null

    // ARouter fills the routed fields and the component fills presenter here, and onCreate reads
    // both of them.
    override fun onLayoutReady() {
        super.onLayoutReady()
        ARouter.getInstance().inject(this)
        activityComponent.openExceptionConditionReportResult(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_exception_condition_report_result
    }

    // Keeps repeated pending-state reloads from restarting the countdown view and the poller; only
    // the countdown-finish listener sets it back to false.
    private var countDownStarted = false
    // Called once a result arrives: it stops and zeroes the countdown view and cancels polling,
    // but it leaves countDownStarted unchanged.
    fun resetCountDown() {
        view_count_down.stop()
        view_count_down.setZero()
        if (timerDisposable != null && !timerDisposable!!.isDisposed) {
            timerDisposable!!.dispose()
        }
    }

    override fun onPageReady() {
        // The right result button starts disabled; showResult enables it itself only in the
        // failed-audit branch.
        btn_result_right.isEnabled = false
    }


    // The interval subscription below is not tied to a lifecycle and is disposed by hand in
    // resetCountDown, the countdown listener and onDestroy.
    @SuppressLint("AutoDispose")
    fun showResult(status: Int, detail: ExceptionReportDetail) {
        this.status = status
        when (status) {
            1 -> {
                //after audited.
                resetCountDown()
                ViewUtils.hide(layout_counting)
                ViewUtils.show(layout_result)
                tv_result_title.text = detail.title
                tv_result_content.text = detail.content

                //图标:
                if (detail.auditResult == 1) {
                    //处理通过
                    iv_result.setImageResource(R.drawable.icon_exception_report_ok)
                } else {
                    //处理失败
                    iv_result.setImageResource(R.drawable.icon_exception_report_fail)
                }
                // Process types 12, 13, 14 and 16 get the two action buttons; any other type only
                // shows the tip.
                when (detail.processType) {
                    12, 13, 14, 16 -> {
                        // Approved: the left button continues delivery and the right button
                        // requests cancel mode 1. A positive countDownTick is passed to the
                        // presenter's countdown; zero or less keeps the right button disabled.
                        if (detail.auditResult == 1) {
                            //审核通过
                            if (TextUtils.isEmpty(detail.tip)) {
                                ViewUtils.hide(tv_tips_result)
                            } else {
                                ViewUtils.show(tv_tips_result)
                                tv_tips_result.text = detail.tip
                            }
                            btn_result_left.text = "继续配送"
                            btn_result_left.subscribeThrottledClick { onRetry() }
                            //无责取消
                            btn_result_right.text = "无责取消"
                            btn_result_right.subscribeThrottledClick { presenter.cancelOrder(1) }
                            if (detail.countDownTick > 0) {
                                presenter.startCountDown(detail.countDownTick)
                            } else {
                                btn_result_right.isEnabled = false
                            }

                        } else {
                            //处理不通过
                            ViewUtils.hide(tv_tips_result)
                            // An empty or null image list leaves the adapter holding whatever data
                            // it had before.
                            if (!CollectionUtils.isEmpty(detail.imgs)) {
                                imgsAdapter!!.replaceData(detail.imgs)
                            }
                            btn_result_left.text = "强制取消"
                            btn_result_left.subscribeThrottledClick { showForceCancelDialog() }
                            btn_result_right.text = "继续配送"
                            btn_result_right.subscribeThrottledClick { onRetry() }
                            // Needed because onPageReady disabled this button.
                            btn_result_right.isEnabled = true
                        }
                    }
                    else -> {
                        // Unlike the branch above, the tip is shown even when it is empty.
                        ViewUtils.show(tv_tips_result)
                        tv_tips_result.text = detail.tip
                    }
                }
            }
            0 -> {
                //before audit
                ViewUtils.show(layout_counting)
                ViewUtils.hide(layout_result)
                tv_count_title.text = detail.title
                tv_count_content.text = detail.content

                // Only the first pending detail sets the countdown from surplusWaitTime; later
                // polls refresh the texts and buttons but leave the running countdown alone.
                if (!countDownStarted) {
                    view_count_down.setCountDownTime(detail.surplusWaitTime)
                    view_count_down.start()
                    countDownStarted = true

                    // Polling starts only above 10: a value of 35 starts the poller, while 8
                    // leaves only the reload that fires when the countdown finishes.
                    if (detail.surplusWaitTime > 10) {
                        // Disposes any earlier subscription so that only one poller runs at a
                        // time.
                        if (timerDisposable != null && !timerDisposable!!.isDisposed) {
                            timerDisposable!!.dispose()
                        }
                        // The first tick comes after 10 seconds and then one every 10 seconds.
                        // Ticks the main thread can't take are dropped, and loadDetail runs on the
                        // main thread because its result updates views.
                        timerDisposable = Flowable.interval(10, 10, TimeUnit.SECONDS)
                                .onBackpressureDrop()
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnError(NoOpErrorConsumer.instance)
                                .subscribe { presenter.loadDetail() }
                    }
                }
                when (detail.processType) {
                    12, 13, 14, 16 -> {
                        // Pending state offers two ways out: back to the report list with a plain
                        // finish, or continue delivery through onRetry.
                        btn_left.text = "返回上报列表"
                        btn_left.subscribeThrottledClick { finish() }
                        btn_right.text = "继续配送"
                        btn_right.subscribeThrottledClick { onRetry() }

                        if (TextUtils.isEmpty(detail.tip)) {
                            ViewUtils.hide(tv_tips_counting)
                        } else {
                            ViewUtils.show(tv_tips_counting)
                            tv_tips_counting.text = detail.tip
                        }
                    }
                    else -> {
                        ViewUtils.show(tv_tips_counting)
                        tv_tips_counting.text = detail.tip
                    }
                }
            }
        }
    }

    // Confirmation before a forced cancel: only position 0, the destructive button, calls
    // cancelOrder(2), and any other position does nothing.
    fun showForceCancelDialog() {
        MultiDialogView.Builder(getActivity(), MultiDialogView.Style.Alert, 2,
                "confirmReportExceptionForceCancel").setTitle("确认强制取消")
                .setMessage("强制取消后（不会拉黑），可在【服务中心】-【罚单中心】进行申诉")
                .setDestructiveButtons("确认取消")
                .setCancelText(getString(R.string.cancel))
                .setItemClickListener(object : BaseDialogHelper() {
                    override fun onDialogItemClick(any: Any, position: Int) {
                        when (position) {
                            0 -> //走强制取消
                                presenter.cancelOrder(2)
                        }
                    }
                }).create().show()
    }

    // Posts the close-page and refresh-order events before finishing, so that subscribers can
    // close related pages and reload the order.
    override fun onRetry() {
        eventBus.post(ExceptionClosePageEvent())
        eventBus.post(RefreshOrderDetailEvent())
        finish()
    }

    // A null detail is ignored. root becomes visible with the first detail, and any non-zero
    // auditResult counts as audited. Only 1 gets the approved icon, so a value of 2 gets the fail
    // icon.
    override fun onDetailLoaded(detail: ExceptionReportDetail?) {
        detail?.let {
            ViewUtils.show(root)
            if (it.auditResult != 0) {
                showResult(1, it)
            } else {
                showResult(0, it)
            }
        }
    }

    // Shows the message in a one-button alert; the listener ignores the click.
    override fun onError(error: String) {
        MultiDialogView.Builder(getActivity(), MultiDialogView.Style.Alert, 5,
                "showCancelFailDialog").setTitle("取消失败")
                .setMessage(error)
                .setDestructiveButtons(getString(R.string.i_know))
                .setItemClickListener(NoOpDialogClickListener())
                .create().show()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "上报结果"

        // All setup depends on the routed order being present.
        order?.let {
            presenter.order = it
            presenter.reportId = reportId

            // The report images are shown in a three-column grid.
            recycler_view.layoutManager = GridLayoutManager(this, 3)
            imgsAdapter = ExceptionReportResultImgsAdatper(ArrayList())
            imgsAdapter?.let { adapter ->
                adapter.bindToRecyclerView(recycler_view)
                adapter.setOnItemClickListener { adapter, _, position ->
                    val info = ActivityImageGallery.GalleryInfo()
                    info.setListPosition(position)
                    // Assumes the adapter's data is a list of image strings and passes the tapped
                    // position, so the gallery opens on that image.
                    info.setImageList(adapter.data as List<String>)
                    startActivity(ActivityImageGallery.newIntent(this@ActivityExceptionConditionReportResult, info))
                }
            }
            presenter.loadDetail()


            // When the countdown ends, it reloads the detail to pick up the audit result. It also
            // clears the flag, so that a detail that is still pending restarts the countdown, and
            // it stops the poller.
            view_count_down.setOnCountDownFinishListener(object : ExceptionCountDownView.OnCountDownFinishListener {
                override fun onFinish() {
                    presenter.loadDetail()

                    countDownStarted = false
                    if (timerDisposable != null && !timerDisposable!!.isDisposed) {
                        timerDisposable!!.dispose()
                    }
                }
            })
        }
    }

    // Stops the presenter's countdown and the poller before the views are torn down, so that no
    // later tick reloads into a destroyed page.
    override fun onDestroy() {
        presenter.stopCountDown()
        if (timerDisposable != null && !timerDisposable!!.isDisposed) {
            timerDisposable!!.dispose()
        }
        super.onDestroy()
    }

    // Dialog listener for alerts whose button needs no action.
    internal class NoOpDialogClickListener : BaseDialogHelper() {
        override fun onDialogItemClick(any: Any, position: Int) {
            //ignore click event.
        }
    }

    // Discards the error passed to doOnError; a single shared instance is kept in the companion.
    internal class NoOpErrorConsumer<T> : io.reactivex.functions.Consumer<Throwable> {
        override fun accept(throwable: Throwable) {

        }

        companion object {
            val instance: NoOpErrorConsumer<*> = NoOpErrorConsumer<Any>()
        }
    }

    companion object
}
