/*
 * Lets the courier pick a reason for transferring an order, then moves on to the transfer code
 * search screen. Route arguments are injected in onCreate. If transferInfo is present, it fills
 * the hint, the remaining transfer count and the reason list, and wires the click handlers. The
 * submit click logs the choice, validates it, and starts the search with orderId. The screen
 * listens on the event bus and finishes when a TransferOrderFinishEvent arrives.
 */
package com.velvafen.mobile.delivery.order.transfer.reason

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util3.EventParams
import app.util3.ViewUtils
import app.core.click.ClickDebounceUtils
import app.navigation.RouteNavigator
import web.urls.WebUrls
import app.transfer.reason.TransferReasonAdapter
import app.common.permission.DateUtils2
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.TransferOrderFinishEvent
import com.velvafen.mobile.delivery.order.transfer.search.ActivityTransferOrderCodeSearch
import com.velvafen.mobile.delivery.pojo.transfer.TransferInfo
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.view.ShadowView
import app.chat.util.ToastUtils.showToast
import androidx.core.content.ContextCompat
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/transfer/reason")
class ActivityTransferOrderReason : ImdadaActivity(), View.OnClickListener {

    /**
     * Filled by ARouter.inject in onCreate; it stays 0 when the route carries no order_id.
     */
    @Autowired(name = "order_id") @JvmField var orderId: Long = 0L
    @Autowired(name = "reason") @JvmField var transferInfo: TransferInfo? = null

    private val reasonAdapter = TransferReasonAdapter()

    override fun getLayoutId(): Int {
        return R.layout.activity_transfer_order_reason
    }

    override fun onClick(v: View?) {
        if(ClickDebounceUtils.isDebounced(v)){
            return
        }
        DevUtil.d("sg"+"act.reason", reasonAdapter.reasonText)
        when (v?.id) {
            R.id.svDoTransfer -> {
                // The log is sent before validation, so rejected attempts are logged too.
                val params = EventParams.factory.empty().put("reason",reasonAdapter.reasonText)
                        .put("orderId",orderId).params
                AppLogSender.sendLogNew(1106074, params)
                // The checks run in order: "other" chosen with empty text, then no selection (-1);
                // only a passing choice starts the search screen.
                if (reasonAdapter.otherSelected && TextUtils.isEmpty(reasonAdapter.reasonText)) {
                    showToast(this, getString(R.string.transfer_write_reason_wrong))
                } else if (reasonAdapter.selectedReasonId == -1) {
                    showToast(this, getString(R.string.transfer_please_choose_reason))
                } else {
                    ActivityTransferOrderCodeSearch.LAUNCHER.start(this, orderId)
                }

            }
            // These handlers are only attached inside transferInfo?.let, so transferInfo is
            // non-null when this runs unless it is reassigned later.
            R.id.ivRules, R.id.tvRules ->
                RouteNavigator.openWebViewSimple(WebUrls.getTransferRuleUrl(transferInfo!!.leftTransferTimes))
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration is what lets onHandleOrderOperationEvent receive finish events.
        eventBus.register(this)
        // Injection must come before the fields are read below.
        ARouter.getInstance().inject(this)
        // When transferInfo is null, the screen gets no title, text, list or click handlers.
        transferInfo?.let {
            setTitle(getString(R.string.transfer_order))
            val color = ContextCompat.getColor(this, R.color.blue_2082f5)
            val str = DateUtils2.formatMinutesChinese(it.remainTransferTimeAfterAccept)
            // The result is "发起后", then the colored duration followed by "内", then the rest of the
            // sentence.
            val stringBuilder = SpannableStringBuilder().append("发起后").apply {
                val spannableString = ForegroundColorSpan(color)
                val start = length
                append(str)
                append("内")
                // With SPAN_INCLUSIVE_EXCLUSIVE, text appended after this point is not colored.
                setSpan(spannableString, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }.append("未转出订单，将由您继续配送")
            findViewById<TextView>(R.id.tvHint).text = stringBuilder
            ViewUtils.setVisibilityByValue(str, findViewById<TextView>(R.id.tvHint))
            findViewById<TextView>(R.id.tvTransferTimes).text = transferInfo?.leftTransferTimes.toString()
            findViewById<ShadowView>(R.id.svDoTransfer).setOnClickListener(this)
            findViewById<TextView>(R.id.tvRules).setOnClickListener(this)
            findViewById<View>(R.id.ivRules)?.setOnClickListener(this)
            // Copies the reasons into a mutable list; a missing list passes null to the adapter.
            reasonAdapter.updateData(transferInfo?.transferReasonList?.toMutableList())
            findViewById<RecyclerView>(R.id.rvReason).adapter = reasonAdapter
            findViewById<RecyclerView>(R.id.rvReason).layoutManager = LinearLayoutManager(this)
        }
    }

    /**
     * Runs on the main thread and closes this screen once the transfer finishes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHandleOrderOperationEvent(event: TransferOrderFinishEvent) {
        finish()
    }

}
