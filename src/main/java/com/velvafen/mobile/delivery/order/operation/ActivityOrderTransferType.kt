/*
 * Shows a dialog-style screen that offers two ways of transferring an order: the toHall option and
 * the toPersonal option. The launcher puts the order, the transfer types-and-times result and,
 * optionally, an exception-report id into the intent. onCreate reads them back and closes the
 * screen if either of the first two is missing. It then shows each option only when its switch is
 * on, together with its daily total and remaining count. Tapping an option sends a request through
 * TransferInfoPresenter, whose TransferView callbacks open the next screen; a
 * TransferOrderFinishEvent closes this one.
 */
package com.velvafen.mobile.delivery.order.operation

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View

import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.BaseDialogActivity
import com.velvafen.mobile.delivery.event.TransferOrderFinishEvent
import com.velvafen.mobile.delivery.order.transfer.search.ActivityTransferOrderCodeSearch
import com.velvafen.mobile.delivery.pojo.TransferTypeAndTimesResult
import com.velvafen.mobile.delivery.pojo.transfer.TransferInfo
import com.velvafen.mobile.delivery.pojo.v2.Order

import app.core.click.ClickDebounceUtils
import app.navigation.RouteNavigator
import k.i.g.f.w.p.delivery.TransferView
import app.common.permission.WorkModeUtils
import app.order.barcode.TransferInfoPresenter
import app.util3.EventParams

import kotlinx.android.synthetic.main.activity_order_transfer_type.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ActivityOrderTransferType : BaseDialogActivity(), TransferView {
    /**
     * Created with the activity; it is attached in onLayoutReady and detached in onDestroy, and
     * its results come back through showTransferInfo and showTransferResult.
     */
    private val presenter = TransferInfoPresenter()
    /**
     * Both fields are filled from intent extras in onCreate, and the screen finishes if either one
     * is null, so the code after those checks can rely on both being set.
     */
    private var order: Order? = null
    private var transferTypeAndTimes: TransferTypeAndTimesResult? = null
    // 异常上报信息，如有，说明是从异常上报进入转单界面
    private val exceptionReportId by lazy { intent.getStringExtra("exception_report_id") }

    override fun onLayoutReady() {
        presenter.attachView(this)
    }

    /**
     * If the response or the order is null, nothing is launched. Otherwise the search screen is
     * opened with the order id, plus the exception-report id when this screen was opened with one.
     */
    override fun showTransferInfo(response: TransferInfo?) {
        response?.let { it ->
            order?.let {
                if (exceptionReportId != null) {
                    exceptionReportId?.let { exceptionReport ->
                        ActivityTransferOrderCodeSearch.LAUNCHER.startWithExceptionReport(this, it.id, exceptionReport)
                    }
                } else {
                    ActivityTransferOrderCodeSearch.LAUNCHER.start(this, it.id)
                }
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_order_transfer_type

    /**
     * Runs last in onCreate, so for an exception-report entry it overwrites the daily-total labels
     * set earlier and hides both remaining-count tips.
     */
    fun showRestTimeTips() {
        if (exceptionReportId != null) {
            tv_to_person_rest_time.visibility = View.VISIBLE
            tv_to_person_rest_time.text = getString(R.string.this_list_does_not_account_for_the_number_of_times)
            tv_to_hall_rest_time.visibility = View.VISIBLE
            tv_to_hall_rest_time.text = getString(R.string.this_list_does_not_account_for_the_number_of_times)
            tv_order_transfer_type_tip_person.visibility = View.GONE
            tv_order_transfer_type_tip_hall.visibility = View.GONE
        }
    }

    /**
     * These accessors return null until onCreate has read the intent extras.
     */
    fun getOrder() = order

    fun getPresenter() = presenter

    fun getTransferTypeAndTimes() = transferTypeAndTimes

    /**
     * The extra keys written here must match the ones read in onCreate and by the lazy
     * exceptionReportId property.
     */
    companion object Launcher {

        @JvmStatic
        fun start(activity: Activity, order: Order, transferTypeAndTimes: TransferTypeAndTimesResult) {
            val intent = Intent(activity, ActivityOrderTransferType::class.java)
            intent.putExtra("transfer_order", order)
            intent.putExtra("type_and_times", transferTypeAndTimes)
            BaseDialogActivity.startActivityWithSlideIn(activity, intent)
        }

        /**
         * 从异常上报进入转单
         */
        @JvmStatic
        fun startWithExceptionReport(activity: Activity, order: Order, transferTypeAndTimes: TransferTypeAndTimesResult, exceptionReport: String) {
            val intent = Intent(activity, ActivityOrderTransferType::class.java)
            intent.putExtra("transfer_order", order)
            intent.putExtra("type_and_times", transferTypeAndTimes)
            intent.putExtra("exception_report_id", exceptionReport)
            BaseDialogActivity.startActivityWithSlideIn(activity, intent)
        }
    }

    /**
     * Styles only the count between the fixed prefix and the final character. For example,
     * remainTimes "3" gives "今日剩余3次", which has length 6, so the spans cover index 4 up to 5, i.e.
     * just the "3". The count is drawn bold, at 20 (the true flag makes the unit dip) and in blue.
     */
    fun buildRemainTimesText(remainTimes: String): SpannableString {
        val text = "今日剩余" + remainTimes + "次"
        val end = text.length - 1
        val spannableString = SpannableString(text)
        spannableString.setSpan(StyleSpan(Typeface.BOLD), "今日剩余".length, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(AbsoluteSizeSpan(20, true), "今日剩余".length, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#008CFF")), "今日剩余".length, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    /**
     * Starts the hall transfer screen with the response, the order and, when present, the
     * exception-report id. This screen stays open until the finish event arrives.
     */
    override fun showTransferResult(response: TransferInfo?) {
        response?.run {
            val intent = Intent()
            intent.putExtra("transfer_data", this)
            intent.putExtra("transfer_order", order)
            if (exceptionReportId != null) {
                intent.putExtra("exception_report_id", exceptionReportId)
            }

            intent.setClass(this@ActivityOrderTransferType, ActivityOrderTransferHall::class.java)
            startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        eventBus.register(this)

        // A missing extra, or one of the wrong type for the nullable cast, ends the screen before
        // any view is set up.
        order = intent.getSerializableExtra("transfer_order") as Order?
        transferTypeAndTimes = intent.getSerializableExtra("type_and_times") as TransferTypeAndTimesResult?

        if (order == null) {
            finish()
            return
        }

        if (transferTypeAndTimes == null) {
            finish()
            return
        }

        // Makes the last 4 characters of the rule text clickable. This assumes the layout's text
        // is at least 4 characters long, since a shorter text would give a negative span start.
        val spannableString = SpannableString(tv_order_transfer_type_rule.text)
        val lenth = tv_order_transfer_type_rule.text.length
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                tv_order_transfer_type_rule.setBackgroundColor(Color.TRANSPARENT)
                // Clicking logs the rule URL and order id, then opens the URL in a web view; an
                // empty or null URL does nothing.
                if (!TextUtils.isEmpty(transferTypeAndTimes?.ruleUrl)) {
                    AppLogSender.setRealTimeLog(1106210.toString(),
                            EventParams.Factory.empty()
                                    .put("ruleUrl", transferTypeAndTimes?.ruleUrl)
                                    .put("orderId", order?.id)
                                    .params)
                    transferTypeAndTimes?.ruleUrl?.let {
                        RouteNavigator.openWebViewSimple(it)
                    }
                }
            }

            // Overriding without calling super skips the default link styling, so the span is
            // drawn blue with no underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#008CFF")
            }
        }, lenth - 4, lenth, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_order_transfer_type_rule.text = spannableString
        // LinkMovementMethod is needed for the ClickableSpan to receive taps. The long-click
        // listener reports long presses as handled, so nothing else reacts to them.
        tv_order_transfer_type_rule.movementMethod = LinkMovementMethod.getInstance()
        tv_order_transfer_type_rule.setOnLongClickListener(ConsumeLongClick)

        v_order_transfer_type_close.setOnClickListener {
            // Each button ignores taps that ClickDebounceUtils flags as too fast, so repeated taps
            // do not send repeated requests.
            if (ClickDebounceUtils.isFastClick(it)) {
                return@setOnClickListener
            }

            dismissSlideBottom()
        }

        // The toPersonal switch controls ll_order_transfer_type_end. The daily-total label is
        // shown only when totalTimes is non-null. A leftTransferTimes of exactly 0 shows the
        // no-count message instead of the styled count.
        if (transferTypeAndTimes?.toPersonal?.transferSwitch == true) {
            AppLogSender.setRealTimeLog("1006335",
                    EventParams.Factory.of("orderId", order?.id).put("workMode", WorkModeUtils.getCurrentWorkMode()).params)
            ll_order_transfer_type_end.visibility = View.VISIBLE
            tv_to_person_rest_time.visibility = if (transferTypeAndTimes?.toPersonal?.totalTimes != null) View.VISIBLE else View.GONE
            transferTypeAndTimes?.toPersonal?.totalTimes?.run {
                tv_to_person_rest_time.text = String.format(getString(R.string.every_day_frequency), this)
            }
            if (transferTypeAndTimes?.toPersonal?.leftTransferTimes != 0) {
                tv_order_transfer_type_tip_person.text = buildRemainTimesText(transferTypeAndTimes?.toPersonal?.leftTransferTimes.toString())
            } else {
                tv_order_transfer_type_tip_person.text = getString(R.string.transfer_remain_no_count)
            }
        } else {
            ll_order_transfer_type_end.visibility = View.GONE
        }

        // Mirrors the toPersonal block for toHall, which controls ll_order_transfer_type_start and
        // the hall labels.
        if (transferTypeAndTimes?.toHall?.transferSwitch == true) {
            AppLogSender.setRealTimeLog("1006331",
                    EventParams.Factory.of("orderId", order?.id).put("workMode", WorkModeUtils.getCurrentWorkMode()).params)
            ll_order_transfer_type_start.visibility = View.VISIBLE
            tv_to_hall_rest_time.visibility = if (transferTypeAndTimes?.toHall?.totalTimes != null) View.VISIBLE else View.GONE
            transferTypeAndTimes?.toHall?.totalTimes?.run {
                tv_to_hall_rest_time.text = String.format(getString(R.string.every_day_frequency), this)
            }
            if (transferTypeAndTimes?.toHall?.leftTransferTimes != 0) {
                tv_order_transfer_type_tip_hall.text = buildRemainTimesText(transferTypeAndTimes?.toHall?.leftTransferTimes.toString())
            } else {
                tv_order_transfer_type_tip_hall.text = getString(R.string.transfer_remain_no_count)
            }
        } else {
            ll_order_transfer_type_start.visibility = View.GONE
        }

        tv_transfer_hall.setOnClickListener {
            if (ClickDebounceUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            AppLogSender.setRealTimeLog("1006332",
                    EventParams.Factory.of("orderId", order?.id).put("workMode", WorkModeUtils.getCurrentWorkMode()).params)

            // The order was checked non-null in onCreate, so the 0 fallback only satisfies the
            // nullable type. The hall button calls loadTransferInfo, while the person button below
            // calls loadTransferDetail.
            presenter.loadTransferInfo(order?.id ?: 0, exceptionReportId)
        }

        tv_transfer_person.setOnClickListener {
            if (ClickDebounceUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            AppLogSender.setRealTimeLog("1006336",
                    EventParams.Factory.of("orderId", order?.id).put("workMode", WorkModeUtils.getCurrentWorkMode()).params)

            presenter.loadTransferDetail(order?.id
                    ?: 0, exceptionReportId)
        }

        showRestTimeTips()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching stops later presenter callbacks from reaching this destroyed activity.
        presenter.detachView()
    }

    /**
     * 转单完成后关闭对应的转单弹窗
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHandleOrderOperationEvent(event: TransferOrderFinishEvent) {
        // Delivered on the main thread, so it can run the dismiss animation directly.
        dismissSlideBottom()
    }


    object ConsumeLongClick : View.OnLongClickListener {
        /**
         * Returning true marks the long press as consumed.
         */
        override fun onLongClick(v: View) = true
    }
}
