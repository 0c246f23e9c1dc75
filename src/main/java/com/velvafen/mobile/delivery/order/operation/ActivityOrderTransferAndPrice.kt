/*
 * Shows a dialog-style screen where the user picks an extra fee to add to an order being
 * transferred, then submits it. launch packs the order and a TransferInfo into the intent, and
 * onCreate reads both back. onCreate then builds one tag for each fee that has a non-empty amount
 * and wires up the tags and the bottom button. selectedIndex is the shared state: the tag listener
 * writes it, and the button listener reads it and maps it through feeIndices to the fee list.
 * Picking the first tag, or no tag, just closes the screen; any other tag sends an add-fee request
 * and, on success, posts a refresh event and closes.
 */
package com.velvafen.mobile.delivery.order.operation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import org.greenrobot.eventbus.EventBus
import com.velvafen.mobile.delivery.widget.flow.FlowItemAdapter
import app.net.api.ApiContainer
import app.net.subscriber.DadaProgressSubscriber
import app.core.click.ClickDebounceUtils
import app.util3.DisplayUtils
import app.util3.EventParams
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.BaseDialogActivity
import com.velvafen.mobile.delivery.event.RefreshOrderDetailEvent
import com.velvafen.mobile.delivery.pojo.transfer.TransferInfo
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.view.tagflowlayout.FlowLayout
import com.velvafen.mobile.delivery.view.tagflowlayout.TagFlowLayout
import com.pelbeza.commons.view.DDToast

class ActivityOrderTransferAndPrice : BaseDialogActivity() {

    /**
     * Holds the tag position last tapped, and stays -1 until the user taps a tag. It counts among
     * the shown tags and is not an index into transferFeeList.
     */
    private var selectedIndex: Int = -1

    /**
     * Kept in a field so that both click listeners and the success callback read the same fee
     * list.
     */
    private var transferInfo: TransferInfo? = null

    override fun getLayoutId(): Int = R.layout.activity_order_transfer_and_price

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both extras use the keys written by launch. If either one is missing, onCreate returns
        // before any listener is attached, so the close and submit views do nothing.
        transferInfo = intent.getSerializableExtra("priceList") as TransferInfo?
        if (transferInfo == null) {
            return
        }
        val order = intent.getSerializableExtra("order") as Order?
        if (order == null) {
            return
        }

        findViewById<View>(R.id.v_order_transfer_add_price_close).setOnClickListener {
            if(ClickDebounceUtils.isFastClick(it)){
                return@setOnClickListener
            }
            finish()
        } //点击关闭
        val strings: MutableList<String> = ArrayList()
        // Position in transferFeeList of each tag, in tag order.
        val feeIndices: MutableList<Int> = ArrayList()
        // Fees whose amount is null or empty get no tag, so tag positions can skip fee indices;
        // for example, amounts ["", "2", "5"] give the tags "2" and "5" and feeIndices [1, 2].
        if (transferInfo?.transferFeeList.isNullOrEmpty().not()) {
            transferInfo!!.transferFeeList!!.forEachIndexed { index, fee ->
                if (!TextUtils.isEmpty(fee.amount)) {
                    strings.add(fee.amount)
                    feeIndices.add(index)
                }
            }
        }
        // 展示加价金额计算规则
        if (strings.isNotEmpty()) {
            findViewById<TextView>(R.id.tv_order_transfer_add_price_rule).visibility = View.VISIBLE
            findViewById<TagFlowLayout>(R.id.tfl_order_transfer_add_price).visibility = View.VISIBLE

            val adapter = object : FlowItemAdapter<String>(strings) {
                override fun getView(parent: FlowLayout?, position: Int, item: String?): View =
                    (layoutInflater.inflate(
                        R.layout.item_order_transfer_hall_price_tag_ff6600,
                        parent,
                        false
                    ) as TextView).apply {
                        text = item
                        // Each tag is a quarter of the screen width minus 58dp; on a 1080px screen
                        // at density 3, 58dp is 174px, so each tag is (1080 - 174) / 4 = 226px
                        // wide.
                        width = (DisplayUtils.getScreenWidth(this@ActivityOrderTransferAndPrice)
                            - DisplayUtils.dip2px(
                            this@ActivityOrderTransferAndPrice,
                            58f
                        )).toInt() / 4
                    }
            }

            findViewById<TagFlowLayout>(R.id.tfl_order_transfer_add_price).setAdapter(adapter)
            // This highlights the first tag on screen, but selectedIndex stays -1, so pressing the
            // button before any tap closes the screen without adding a fee, just as tag 0 would.
            adapter.setSelected(0)
            findViewById<TextView>(R.id.tv_order_transfer_add_price_bottom_transfer).text = "暂不加价"
            // The tag position is mapped through feeIndices to an index into transferFeeList,
            // both here and when submitting.
            findViewById<TagFlowLayout>(R.id.tfl_order_transfer_add_price).setOnTagClickListener { view, position, parent ->
                selectedIndex = position
                if (transferInfo?.transferFeeList.isNullOrEmpty().not()) {
                    transferInfo?.transferFeeList?.get(feeIndices[position])?.amount?.let {
                        if (!TextUtils.isEmpty(it)) {
                            // The first tag counts as adding no fee, so its label keeps the no-add
                            // text whatever its amount is.
                            if (selectedIndex == 0) {
                                findViewById<TextView>(R.id.tv_order_transfer_add_price_bottom_transfer).text =
                                    "暂不加价"
                            } else {
                                findViewById<TextView>(R.id.tv_order_transfer_add_price_bottom_transfer).text =
                                    "加价${it}"
                            }
                        }
                    }
                }
                true
            }
        } else {
            findViewById<TextView>(R.id.tv_order_transfer_add_price_rule).visibility = View.GONE
            findViewById<TagFlowLayout>(R.id.tfl_order_transfer_add_price).visibility = View.GONE
        }
        // The button is wired even when no tags are shown; in that case selectedIndex can only be
        // -1, so every press just closes the screen.
        findViewById<TextView>(R.id.tv_order_transfer_add_price_bottom_transfer)
            .setOnClickListener {
                if(ClickDebounceUtils.isFastClick(it)){
                    return@setOnClickListener
                }
                if (selectedIndex == -1 || selectedIndex == 0) { // 如果选择了0表示也是不加价
                    //关闭
                    finish()
                } else {
                    //日志
                    AppLogSender.setRealTimeLog(
                        1106222.toString(),
                        EventParams.create()
                            .put("orderId", order.id)
                            .put(
                                "transferFee",
                                transferInfo?.transferFeeList?.get(feeIndices[selectedIndex])?.amount
                            )
                            .params
                    )
                    //接口请求
                    val params = EventParams.of("orderId", order.id)
                        .put("transferFeeAmountId", transferInfo?.transferFeeList?.get(feeIndices[selectedIndex])?.id)
                        .params
                    // Sends the order id together with the id of the chosen fee entry, not its
                    // amount. Only the success callback below closes the screen.
                    ApiContainer
                        .getInstance()
                        .orderApi()
                        .addTransferFee(params)
                        .subscribe(this, object : DadaProgressSubscriber<String>(this) {
                            override fun onDadaSuccess(d: String?) {
                                // The amount is looked up again through selectedIndex when the
                                // response arrives. RefreshOrderDetailEvent is posted on the
                                // default bus before finish.
                                DDToast.show("已成功加价" + transferInfo?.transferFeeList?.get(feeIndices[selectedIndex])?.amount)
                                EventBus.getDefault().post(RefreshOrderDetailEvent())
                                finish()
                            }
                        })
                }
            }
    }

    companion object {
        @JvmStatic
        fun launch(activity: Activity, order: Order, info: TransferInfo) {
            val intent = Intent(activity, ActivityOrderTransferAndPrice::class.java)
            intent.putExtra("order", order)
            intent.putExtra("priceList", info)
            // onCreate casts these extras back with getSerializableExtra, so Order and
            // TransferInfo must come back as Serializable for the screen to set itself up.
            BaseDialogActivity.startActivityWithSlideIn(activity, intent)
        }
    }
}
