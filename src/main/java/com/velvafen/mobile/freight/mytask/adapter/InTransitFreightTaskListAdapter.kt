/*
 * Fills one freight order row per item for a quick adapter. convert binds the tag, address, status
 * label, customer info, optional fields and the checkbox. It then passes the button and memo
 * layout to bindActionButtons and the status label styling to applyStatusStyle. Click events on
 * the buttons, address, status arrow, checkbox and report view are registered on the holder, so
 * the host receives them as item child clicks. The checked state is stored on each item bean and
 * written back by CheckedChangeListener, so a selection stays correct when row views are recycled.
 */
package com.velvafen.mobile.freight.mytask.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.delivery.view.ExpandableTextView
import com.velvafen.mobile.freight.R
import com.velvafen.mobile.freight.pojo.FreightOrderDetailNew
import com.velvafen.mobile.ui.InfoView

import app.delivery.process.RefreshCallback

class InTransitFreightTaskListAdapter :
    EasyQuickAdapter<FreightOrderDetailNew.OrderListBean>(R.layout.item_dest_row), RefreshCallback {

    /**
     * Row views are reused, so each optional view has its visibility set on both branches. Without
     * that, a view hidden for one item would stay hidden for the next item bound to the same
     * holder.
     */
    override fun convert(helper: BaseViewHolder, item: FreightOrderDetailNew.OrderListBean) {
        val clItemView: ConstraintLayout = helper.getView(R.id.clItemView)
        clItemView.setBackgroundResource(R.drawable.shape_bg_ffffff_corner_8dp)
        helper.getView<ImageView>(R.id.ivSplitter).visibility = View.GONE
        // Only deliveryOrderType 0 gets the first tag background and text. Every other value,
        // including 1 or any unexpected number, gets the second.
        if (item.deliveryOrderType == 0) {
            helper.getView<AppCompatTextView>(R.id.xTag1)
                .setBackgroundResource(R.drawable.bg_2082f5_round_2dp)
            helper.getView<AppCompatTextView>(R.id.xTag1).text = "送件"
        } else {
            helper.getView<AppCompatTextView>(R.id.xTag1)
                .setBackgroundResource(R.drawable.shape_freight_bg_tab_ok)
            helper.getView<AppCompatTextView>(R.id.xTag1).text = "取件"
        }
        helper.setText(R.id.tvTo, item.customerAddress)
        val statusView = helper.getView<TextView>(R.id.tvFreightTaskStatus)
        // This visibility is provisional. applyStatusStyle runs next and hides the label again
        // when the status name is empty or the status code is not in its table.
        statusView.visibility = View.VISIBLE
        statusView.text = item.deliveryOrderStatusName
        applyStatusStyle(statusView, item.deliveryOrderStatus, item.deliveryOrderStatusName)
        helper.getView<RelativeLayout>(R.id.rlStatusArrow).visibility = View.VISIBLE
        helper.getView<InfoView>(R.id.infoPhone).text1 = item.customerName
        helper.getView<InfoView>(R.id.infoPhone).text2 = item.customerPhone
        // Empty or null deliveryOriginMark hides the whole receipt row instead of showing a blank
        // value.
        if (TextUtils.isEmpty(item.deliveryOriginMark)) {
            helper.getView<InfoView>(R.id.receiptNumber).visibility = View.GONE
        } else {
            helper.getView<InfoView>(R.id.receiptNumber).visibility = View.VISIBLE
            helper.getView<InfoView>(R.id.receiptNumber).text2 = item.deliveryOriginMark
        }
        helper.getView<InfoView>(R.id.infoNo).text2 = item.expressOrderNo
        helper.getView<InfoView>(R.id.infoDadaNo).text2 = item.expressOrderId.toString()
        // isShowCheck controls only whether the checkbox is shown. Whether it is ticked comes from
        // isChecked further down.
        if (item.isShowCheck) {
            helper.getView<CheckBox>(R.id.freightCheckBox).visibility = View.VISIBLE
        } else {
            helper.getView<CheckBox>(R.id.freightCheckBox).visibility = View.GONE
        }
        val etvGoods = helper.getView<ExpandableTextView>(R.id.etv_goods)
        etvGoods?.let {
            // isNullOrEmpty treats null and "" alike, so either one hides the goods text.
            if (item.cargoName.isNullOrEmpty()) {
                etvGoods.visibility = View.GONE
            } else {
                etvGoods.setContent(item.cargoName)
                etvGoods.visibility = View.VISIBLE
            }
        }

        val etvRemarks = helper.getView<ExpandableTextView>(R.id.etv_remarks)
        etvRemarks?.let {
            if (item.remark.isNullOrEmpty()) {
                etvRemarks.visibility = View.GONE
            } else {
                etvRemarks.setContent(item.remark)
                etvRemarks.visibility = View.VISIBLE
            }
        }

        // The old listener must be removed first. On a recycled row it still points at the
        // previous item's bean, and setting isChecked programmatically would otherwise fire it and
        // overwrite that other item's checked flag.
        helper.getView<CheckBox>(R.id.freightCheckBox).setOnCheckedChangeListener(null)
        helper.getView<CheckBox>(R.id.freightCheckBox).isChecked = item.isChecked
        // A new listener bound to this item is attached only after the state is restored, so later
        // user taps update the right bean.
        helper.getView<CheckBox>(R.id.freightCheckBox)
            .setOnCheckedChangeListener(CheckedChangeListener(item))

        helper.addOnClickListener(R.id.btPrimaryButton)
        helper.addOnClickListener(R.id.btContact)
        helper.addOnClickListener(R.id.tvTo)
        helper.addOnClickListener(R.id.rlStatusArrow)
        // The checkbox reports both through the child click listener and through
        // CheckedChangeListener. The host sees the click, and the bean is updated independently of
        // it.
        helper.addOnClickListener(R.id.freightCheckBox)
        helper.addOnClickListener(R.id.abnormal_report)
        val abnormalReport = helper.getView<AppCompatTextView>(R.id.abnormal_report)
        abnormalReport.visibility = if (item.isCanExceptionReport) View.VISIBLE else View.GONE

        // Button layout depends on the status and is set before the contact check below. The
        // contact check runs last, so contactPhone decides the contact button's final visibility.
        bindActionButtons(helper, item)

        if (TextUtils.isEmpty(item.contactPhone)) {
            helper.getView<Button>(R.id.btContact).visibility = View.GONE
        } else {
            helper.getView<Button>(R.id.btContact).visibility = View.VISIBLE
            // The button label comes from contactButton rather than a fixed string.
            helper.getView<Button>(R.id.btContact).text = item.contactButton
        }
    }

    /**
     * Sets the primary button text and visibility, the memo line and the contact button from
     * deliveryOrderStatus. It compares against string codes, so a status of "3" matches but " 3"
     * does not.
     */
    fun bindActionButtons(
        helper: BaseViewHolder,
        item: FreightOrderDetailNew.OrderListBean
    ) {
        when (item.deliveryOrderStatus) {
            "2" -> {
                helper.getView<Button>(R.id.btPrimaryButton).text = "到达取货点"
                helper.getView<TextView>(R.id.tvMemo).visibility = View.GONE
                helper.getView<Button>(R.id.btPrimaryButton).visibility = View.VISIBLE
                helper.getView<Button>(R.id.btContact).visibility = View.VISIBLE
            }
            "3" -> {
                // Under status "3", type 0 gets a plain deliver button. Other types branch on
                // sendBackArrivedShop: 1 shows a waiting memo and hides both buttons, 2 shows the
                // deliver button, and any other value shows the deliver-to-warehouse button.
                if (item.deliveryOrderType == 0) {
                    helper.getView<Button>(R.id.btPrimaryButton).text = "送达"
                    helper.getView<TextView>(R.id.tvMemo).visibility = View.GONE
                    helper.getView<Button>(R.id.btPrimaryButton).visibility = View.VISIBLE
                    helper.getView<Button>(R.id.btContact).visibility = View.VISIBLE
                } else {
                    if (item.sendBackArrivedShop == 1) {
                        helper.getView<TextView>(R.id.tvMemo).visibility = View.VISIBLE
                        helper.getView<TextView>(R.id.tvMemo).text = "已送达到仓，待仓库确认"
                        helper.getView<Button>(R.id.btPrimaryButton).visibility = View.GONE
                        helper.getView<Button>(R.id.btContact).visibility = View.GONE
                    } else if (item.sendBackArrivedShop == 2) {
                        helper.getView<TextView>(R.id.tvMemo).visibility = View.GONE
                        helper.getView<Button>(R.id.btPrimaryButton).visibility = View.VISIBLE
                        helper.getView<Button>(R.id.btContact).visibility = View.VISIBLE
                        helper.getView<Button>(R.id.btPrimaryButton).text = "送达"
                    } else {
                        helper.getView<TextView>(R.id.tvMemo).visibility = View.GONE
                        helper.getView<Button>(R.id.btPrimaryButton).visibility = View.VISIBLE
                        helper.getView<Button>(R.id.btContact).visibility = View.VISIBLE
                        helper.getView<Button>(R.id.btPrimaryButton).text = "送达到仓"
                    }
                }
            }
            "4" -> {
                helper.getView<TextView>(R.id.tvMemo).visibility = View.GONE
                helper.getView<Button>(R.id.btPrimaryButton).visibility = View.VISIBLE
                // Status "4" keeps the primary button but relabels it, and hides contact.
                helper.getView<Button>(R.id.btPrimaryButton).text = "查看签收单"
                helper.getView<Button>(R.id.btContact).visibility = View.GONE
            }
            "21" -> {
                helper.getView<TextView>(R.id.tvMemo).visibility = View.GONE
                helper.getView<Button>(R.id.btPrimaryButton).visibility = View.VISIBLE
                helper.getView<Button>(R.id.btContact).visibility = View.VISIBLE
                helper.getView<Button>(R.id.btPrimaryButton).text = "取货"
            }
            "10" -> {
                helper.getView<TextView>(R.id.tvMemo).visibility = View.GONE
                helper.getView<Button>(R.id.btPrimaryButton).visibility = View.GONE
                helper.getView<Button>(R.id.btContact).visibility = View.GONE
            }
            "9" -> {
                // For status "9", only returnArrivedShop 1 shows the waiting memo. Any other
                // value, including 0, shows the return button together with contact.
                if (item.returnArrivedShop == 1) {
                    helper.getView<TextView>(R.id.tvMemo).visibility = View.VISIBLE
                    helper.getView<TextView>(R.id.tvMemo).text = "已返还到仓，待仓库确认"
                    helper.getView<Button>(R.id.btPrimaryButton).visibility = View.GONE
                    helper.getView<Button>(R.id.btContact).visibility = View.GONE
                } else {
                    helper.getView<Button>(R.id.btPrimaryButton).text = "返还到仓"
                    helper.getView<TextView>(R.id.tvMemo).visibility = View.GONE
                    helper.getView<Button>(R.id.btPrimaryButton).visibility = View.VISIBLE
                    helper.getView<Button>(R.id.btContact).visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Picks a text color and a matching background drawable for each group of status codes. For
     * example, "21" falls in the first group. A code such as "6" matches no group and yields -1,
     * which hides the label even when a name is present.
     */
    fun applyStatusStyle(statusView: TextView, taskStatus: String?, taskStatusName: String?) {
        val bgRes = when (taskStatus) {
            "1", "2", "21" -> {
                statusView.setTextColor(Color.parseColor("#FF8D0A"))
                R.drawable.shape_bg_fff3e6_corner_8dp
            }
            "3" -> {
                statusView.setTextColor(Color.parseColor("#008CFF"))
                R.drawable.shape_bg_e5f3ff_corner_8dp
            }
            "4", "10" -> {
                statusView.setTextColor(Color.parseColor("#11AB49"))
                R.drawable.shape_bg_f0fcf7_corner_8dp
            }
            "5", "9" -> {
                statusView.setTextColor(Color.parseColor("#FF3729"))
                R.drawable.shape_bg_fff3f2_corner_8dp
            }
            else -> -1
        }
        // Resource ids are positive, so bgRes <= 0 catches the -1 given for unmatched codes. A
        // null or empty name also hides the label, because there would be no text to show.
        if (taskStatusName.isNullOrEmpty() || bgRes <= 0) {
            statusView.visibility = View.GONE
        } else {
            // The text is set again here, so this method can also be called on its own without
            // convert setting the text first.
            statusView.text = taskStatusName
            statusView.setBackgroundResource(bgRes)
            statusView.visibility = View.VISIBLE
        }
    }

    /**
     * Required by RefreshCallback. The body is empty, so the count passed in has no effect on this
     * adapter.
     */
    override fun refreshUi(realNowOrderComponentNum: Int) {
    }

    /**
     * Holds the bean itself, not a position. Each change therefore lands on that item even if the
     * list is reordered.
     */
    class CheckedChangeListener(val item: FreightOrderDetailNew.OrderListBean) : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            item.isChecked = isChecked
        }
    }
}
