/*
 * Binds one supplier site row: the title and address text, then a status label and two buttons
 * whose text, colours, backgrounds and visibility follow the bind status. The status is compared
 * through toString(), so numeric and string values both match "0" to "3". Both buttons are
 * registered for child clicks, so the adapter's listener gets them by view id. Default button
 * styling is reset on every bind before the status branch, so status "3" overrides it only for its
 * own row.
 */
package com.velvafen.mobile.freight.home.jdfreight.adapter

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.freight.R
import com.velvafen.mobile.freight.pojo.FreightJDHomeContentResultSupplierInfo
import app.util3.AppContextHolder as ContextHolder

class AdapterJDFreightSite(data: List<FreightJDHomeContentResultSupplierInfo>) :
    EasyQuickAdapter<FreightJDHomeContentResultSupplierInfo>(R.layout.item_jd_home_site, data) {
    override fun convert(
        helper: BaseViewHolder?,
        item: FreightJDHomeContentResultSupplierInfo?
    ) {

        helper?.setText(R.id.tv_jd_home_site_title, item?.supplierName)
        helper?.setText(R.id.tv_jd_home_site_address, item?.supplierAddress)

        // Each of these is null when the holder is null, and every later call on them is skipped.
        val cancelSignUpTV = helper?.getView<TextView>(R.id.tv_jd_home_site_cancel_sign_up)
        val resultSeeTV = helper?.getView<TextView>(R.id.tv_jd_home_site_result_see)
        val statusTV = helper?.getView<TextView>(R.id.tv_jd_home_site_status)

        helper?.addOnClickListener(R.id.tv_jd_home_site_cancel_sign_up)
        helper?.addOnClickListener(R.id.tv_jd_home_site_result_see)

        // This reset is needed because status "3" swaps these backgrounds and colours. Without it,
        // a recycled row would keep the "3" style under another status.
        cancelSignUpTV?.setBackgroundResource(R.drawable.selector_btn_secondary_gray)
        resultSeeTV?.setBackgroundResource(R.drawable.selector_btn_secondary_blue)
        resultSeeTV?.setTextColor(getColor(R.color.blue_519df5))
        cancelSignUpTV?.setTextColor(getColor(R.color.gray_666666))

        // Only the text, colour and visibility a branch sets are changed; an unknown status
        // keeps whatever a recycled holder last showed.
        when (item?.supplierBindStatus?.toString()) {
            "0" -> {
                statusTV?.setText("未申请")
                statusTV?.setTextColor(getColor(R.color.gray_666666))
                cancelSignUpTV?.setVisibility(View.GONE)
                resultSeeTV?.setVisibility(View.GONE)
            }
            "1" -> {
                statusTV?.setText("审批中")
                statusTV?.setTextColor(getColor(R.color.orange_ff8d0a))
                cancelSignUpTV?.setVisibility(View.VISIBLE)
                resultSeeTV?.setVisibility(View.VISIBLE)
                cancelSignUpTV?.setText("取消报名")
                resultSeeTV?.setText("结果查询")
            }
            "2" -> {
                //联系站长
                statusTV?.setTextColor(getColor(R.color.blue_2082f5))
                // Here the status label shows the supplier's distance instead of a fixed status
                // word, and only the left button stays visible.
                statusTV?.setText(item?.supplierDistance)
                cancelSignUpTV?.setVisibility(View.VISIBLE)
                resultSeeTV?.setVisibility(View.GONE)
                // The button is relabelled, but its click still arrives under the cancel view id,
                // so a listener has to check the item's status to tell the actions apart.
                cancelSignUpTV?.setText("联系站长")
            }
            "3" -> {
                // For status "3" the styles are swapped: the left button gets the blue secondary
                // look, and the right one gets the primary blue background with white text.
                cancelSignUpTV?.setBackgroundResource(R.drawable.selector_btn_secondary_blue)
                resultSeeTV?.setBackgroundResource(R.drawable.selector_btn_primary_blue)
                resultSeeTV?.setTextColor(getColor(R.color.white_ffffff))
                cancelSignUpTV?.setTextColor(getColor(R.color.blue_519df5))
                statusTV?.setText("未通过")
                statusTV?.setTextColor(getColor(R.color.red_ff3729))
                cancelSignUpTV?.setVisibility(View.VISIBLE)
                resultSeeTV?.setVisibility(View.VISIBLE)
                // Compared with status "1", the labels move: the left button now shows the result
                // query, and the right one offers to sign up again.
                cancelSignUpTV?.setText("结果查询")
                resultSeeTV?.setText("重新报名")
            }
        }
    }

    /**
     * Resolves colours through the application context held by ContextHolder, not through the
     * row's view context.
     */
    fun getColor(colorRes: Int): Int {
        return ContextCompat.getColor(ContextHolder.getContext(), colorRes)
    }
}
