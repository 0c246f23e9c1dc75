/*
 * Shows the transfer-to-hall dialog for one order. onCreate reads the TransferInfo and Order
 * extras, logs an open event, builds a row of price tags from the fees that have a non-empty
 * amount, and wires the submit, close and back controls. Tag clicks update selectedPosition, and
 * feeIndices turns that position into the fee whose id the submit button hands to
 * TransferReasonPresenter, along with the order id and the optional exception report id. The
 * presenter reports back through showSimple, which posts refresh and finish events on EventBus and
 * closes the screen. The screen also closes on any TransferOrderFinishEvent it receives on the
 * main thread.
 */
package com.velvafen.mobile.delivery.order.operation

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat

import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.BaseDialogActivity
import com.velvafen.mobile.delivery.event.RefreshOrderDetailEvent
import com.velvafen.mobile.delivery.event.TransferOrderFinishEvent
import com.velvafen.mobile.delivery.event.exception.simplyprocess.ExceptionReportTransferCompleteEvent
import com.velvafen.mobile.delivery.pojo.transfer.TransferFee
import com.velvafen.mobile.delivery.pojo.transfer.TransferInfo
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.view.tagflowlayout.FlowLayout
import com.velvafen.mobile.delivery.view.tagflowlayout.TagFlowLayout
import com.velvafen.mobile.delivery.view.tagflowlayout.TagView

import app.core.click.ClickGuard
import app.common.permission.DateUtils2
import app.common.permission.WorkModeUtils
import com.velvafen.mobile.delivery.widget.flow.FlowItemAdapter
import app.order.barcode.TransferReasonPresenter
import k.i.g.f.w.p.delivery.SimpleView
import app.util3.DisplayUtils
import app.util3.EventParams

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ActivityOrderTransferHall : BaseDialogActivity(), SimpleView {
    /**
     * Index of the highlighted tag in priceList. It stays -1 when no fee has an amount, which
     * makes the submit lookup yield no fee; it is set to 0 once tags are built and is updated on
     * every tag click.
     */
    private var selectedPosition: Int = -1
    // Position in transferFeeList of each tag, in tag order.
    private val feeIndices: MutableList<Int> = ArrayList()
    val presenter: TransferReasonPresenter = TransferReasonPresenter()
    /**
     * Null unless the screen was opened with an exception_report_id extra. It is read lazily on
     * first use, passed through to the submit call and checked in showSimple.
     */
    private val exceptionReportId by lazy {
        intent.getStringExtra("exception_report_id")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_order_transfer_hall
    }

    /**
     * The presenter is attached here and detached in onDestroy.
     */
    override fun onLayoutReady() {
        presenter.attachView(this)
    }

    /**
     * Posts the refresh and finish events before finish(). ExceptionReportTransferCompleteEvent
     * goes out only when the screen was opened for an exception report.
     */
    override fun showSimple() {
        EventBus.getDefault().post(RefreshOrderDetailEvent())
        EventBus.getDefault().post(TransferOrderFinishEvent())
        if (exceptionReportId != null) {
            EventBus.getDefault().post(ExceptionReportTransferCompleteEvent())
        }
        finish()
    }

    /**
     * Builds the tag adapter from the fees that carry an amount and records each one's original
     * list index in feeIndices. For fees [a="3", b="", c="5"], priceList becomes ["3","5"] and
     * feeIndices becomes [0, 2], so tag 1 maps back to c. With no usable amount nothing is bound
     * and selectedPosition keeps -1.
     */
    private fun bindTransferFees(transferInfo: TransferInfo) {
        val transferFeeList = transferInfo.transferFeeList
        val priceList: MutableList<String> = java.util.ArrayList()
        if (!transferFeeList.isNullOrEmpty()) {
            for ((index, transferFee) in transferFeeList.withIndex()) {
                if (!TextUtils.isEmpty(transferFee.amount)) {
                    priceList.add(transferFee.amount)
                    feeIndices.add(index)
                }
            }
        }
        if (priceList.isNotEmpty()) {
            val hotListAdapter = object : FlowItemAdapter<String>(priceList) {
                override fun getView(parent: FlowLayout?, position: Int, item: String?): View {
                    val v: TextView = layoutInflater.inflate(
                        R.layout.item_order_transfer_hall_price_tag_ff6600, parent, false
                    ) as TextView
                    v.setText(item)
                    //itemView 宽度为屏幕宽度减去80dp，再除以最大显示的个数4
                    val itemWidth: Int = (DisplayUtils.getScreenWidth(this@ActivityOrderTransferHall) -
                            DisplayUtils.dp2px(
                                this@ActivityOrderTransferHall,
                                80f
                            )).toInt() / 4
                    // Every tag gets a fixed width; on a 1080 px screen at density 3, 80 dp is 240
                    // px, giving (1080 - 240) / 4 = 210 px per tag.
                    v.setWidth(itemWidth)
                    return v
                }

            }
            //设置默认选择第一个
            hotListAdapter.setSelectedList(0)
            // Keeps selectedPosition in step with the adapter's default selection, so the first
            // tag is shown selected and is also the one submit uses when no tag is clicked.
            selectedPosition = 0
            // Bolding needs the tag child views. If the layout hasn't been laid out yet or has a
            // layout pass pending, the bolding waits for the next layout change; otherwise it runs
            // at once. Every child lookup uses safe calls, so a missing child just skips the bold.
            if (!findViewById<TagFlowLayout>(R.id.tfl_order_transfer_hall_price).isLaidOut || findViewById<TagFlowLayout>(
                    R.id.tfl_order_transfer_hall_price
                ).isLayoutRequested
            ) {
                findViewById<TagFlowLayout>(R.id.tfl_order_transfer_hall_price).addOnLayoutChangeListener(
                    object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            v: View,
                            left: Int,
                            top: Int,
                            right: Int,
                            bottom: Int,
                            oldLeft: Int,
                            oldTop: Int,
                            oldRight: Int,
                            oldBottom: Int
                        ) {
                            // The listener removes itself first, so the bold is applied on a
                            // single layout pass and not on every later resize.
                            v.removeOnLayoutChangeListener(this)
                            if (findViewById<TagFlowLayout>(R.id.tfl_order_transfer_hall_price).selectedList.contains(
                                    selectedPosition
                                )
                            ) {
                                val selectedView =
                                    findViewById<TagFlowLayout>(R.id.tfl_order_transfer_hall_price)
                                        .getChildAt(selectedPosition)
                                val tv: TextView? = selectedView?.findViewById(R.id.tv_tag)
                                tv?.setTypeface(null, Typeface.BOLD)
                            }
                        }
                    })
            } else {
                if (findViewById<TagFlowLayout>(R.id.tfl_order_transfer_hall_price).selectedList.contains(
                        selectedPosition
                    )
                ) {
                    val selectedView =
                        findViewById<TagFlowLayout>(R.id.tfl_order_transfer_hall_price)
                            .getChildAt(selectedPosition)
                    val tv: TextView? = selectedView?.findViewById(R.id.tv_tag)
                    tv?.setTypeface(null, Typeface.BOLD)
                }
            }
            val flowLayout: TagFlowLayout = findViewById(R.id.tfl_order_transfer_hall_price)
            flowLayout.adapter = hotListAdapter
            findViewById<TagFlowLayout>(R.id.tfl_order_transfer_hall_price).setOnTagClickListener(object :
                TagFlowLayout.OnTagClickListener {
                //点击回调。view  当前View，position 点击的TagView的位置，parent 父类
                override fun onTagClick(view: TagView?, position: Int, parent: FlowLayout?): Boolean {
                    // Moves the bold from the old tag to the new one only when the old index is a
                    // valid tag and differs from the tapped one. Tapping the current tag leaves
                    // the styles unchanged.
                    if (priceList.size > selectedPosition && selectedPosition >= 0
                            && selectedPosition != position
                    ) {
                        val lastSelectedView =
                            findViewById<TagFlowLayout>(R.id.tfl_order_transfer_hall_price)
                                .getChildAt(selectedPosition)
                        val lastTv: TextView? = lastSelectedView?.findViewById(R.id.tv_tag)
                        lastTv?.setTypeface(null, Typeface.NORMAL)
                        val selectedView =
                            findViewById<TagFlowLayout>(R.id.tfl_order_transfer_hall_price)
                                .getChildAt(position)
                        val currentTv: TextView? = selectedView?.findViewById(R.id.tv_tag)
                        currentTv?.setTypeface(null, Typeface.BOLD)
                    }
                    // From here the button label follows the choice: tag 0 shows the plain
                    // transfer text, and any other tag names its amount, so tapping a "5" tag
                    // shows 加价5转单.
                    selectedPosition = position
                    val price = priceList[selectedPosition]
                    if (selectedPosition == 0) {
                        findViewById<TextView>(R.id.tv_order_transfer_hall_bottom_transfer).setText("立即转单")
                    } else {
                        findViewById<TextView>(R.id.tv_order_transfer_hall_bottom_transfer).setText(
                            "加价${price}转单"
                        )
                    }
                    return true
                }
            })
        }
    }

    override fun onBackPressed() {
        dismissSlideRight()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        eventBus.register(this)

        // If either extra is missing, the method returns after registering on the bus, leaving no
        // listeners, tip text or tags bound.
        val transferInfo = intent.getSerializableExtra("transfer_data") as TransferInfo?
        if (transferInfo == null) {
            return
        }
        val transferOrder = intent.getSerializableExtra("transfer_order") as Order?
        if (transferOrder == null) {
            return
        }
        // Logs the screen opening with the order id and the current work mode.
        AppLogSender.setRealTimeLog(
            "1006333",
            EventParams.factory.of("orderId", transferOrder.id)
                .put("workMode", WorkModeUtils.getCurrentWorkMode())
                .params
        )
        setTitle(getString(R.string.transfer_order_to_hall))
        bindTransferFees(transferInfo)

        //接口调用,处理交单操作
        findViewById<TextView>(R.id.tv_order_transfer_hall_bottom_transfer).setOnClickListener {
            // A tap that ClickGuard reports as too fast does nothing, so a quick double tap
            // doesn't send two submits.
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }
            val eventParams = EventParams.factory
                .of("orderId", transferOrder.id)
                .put("workMode", WorkModeUtils.getCurrentWorkMode())
            // The logged price and the submitted fee id both come from the entry that the tag at
            // selectedPosition was built from.
            val selectedFee = feeIndices.getOrNull(selectedPosition)?.let { transferInfo.transferFeeList?.get(it) }
            // Logs the submit with the chosen amount, which is null when no tag exists.
            AppLogSender.setRealTimeLog(
                "1006334",
                eventParams.put(
                    "price",
                    selectedFee?.amount
                ).params
            )
            // Passes null for the second and third parameters. The fee id is null when there was
            // no selectable tag, and exceptionReportId is passed as read from the intent.
            presenter.submitTransferReason(
                transferOrder.id,
                null,
                null,
                selectedFee?.id,
                exceptionReportId
            )
        }
        //文案
        val times: String = DateUtils2.formatMinutesChinese(transferInfo.remainTransferTimeAfterAccept)
        findViewById<TextView>(R.id.tv_order_transfer_hall_bottom_tip).setText(
            SpannableStringBuilder().apply {
                append("发起后 ")
                val colorSpan = ForegroundColorSpan(
                    ContextCompat.getColor(this@ActivityOrderTransferHall, R.color.orange_ff6600)
                )
                // start marks where times begins, right after the prefix. Both spans run from
                // there to the length after 内, so with the 4-character prefix and a times string
                // of length 3 they cover 4..8.
                val start = length
                append(times)
                append("内")
                // SPAN_INCLUSIVE_EXCLUSIVE keeps the span from growing over text appended at its
                // end, so the trailing sentence stays unstyled.
                setSpan(
                    StyleSpan(Typeface.BOLD),
                    start,
                    length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                setSpan(
                    colorSpan,
                    start,
                    length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                append(" 未转出订单，将继续配送")
            })

        findViewById<View>(R.id.v_order_transfer_type_close).setOnClickListener {
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }
            // Close ends the whole transfer flow by broadcasting TransferOrderFinishEvent. Back,
            // by contrast, only slides this screen away through dismissSlideRight.
            EventBus.getDefault().post(TransferOrderFinishEvent())
            finish()
        }

        findViewById<View>(R.id.v_order_transfer_type_back).setOnClickListener {
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }
            dismissSlideRight()
        }

    }

    /**
     * Finishes this screen whenever a TransferOrderFinishEvent is delivered, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHandleOrderOperationEvent(event: TransferOrderFinishEvent) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches after super.onDestroy(), so the presenter no longer holds this view.
        presenter.detachView()
    }

}
