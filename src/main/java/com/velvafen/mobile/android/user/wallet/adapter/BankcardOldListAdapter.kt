/*
 * Lists previously bound bank cards, taking them from the payBindList of the BankcardOldList given
 * at construction. Each card's name is shown with a status label whose wording and colours depend
 * on isValidate. The convert callback forwards each item to bindBankcardItem, which resolves its
 * colours through getColorCompat using the adapter's mContext.
 */
package com.velvafen.mobile.android.user.wallet.adapter

import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.android.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.delivery.pojo.account.BankcardOldList

class BankcardOldListAdapter(oldBankList: BankcardOldList) :
    EasyQuickAdapter<BankcardOldList.PayBindListBean>(R.layout.item_bankcard_old_list, oldBankList.payBindList) {

    override fun convert(holder: BaseViewHolder, o: BankcardOldList.PayBindListBean) {
        bindBankcardItem(holder, o)
    }

    protected fun bindBankcardItem(holder: BaseViewHolder?, bean: BankcardOldList.PayBindListBean?) {
        if (bean == null) {
            return
        }

        if (holder != null) {
            val name = holder.getView<TextView>(R.id.tx_bankinfo_name)
            val status = holder.getView<TextView>(R.id.txt_withdraw_status_txt)
            name.text = bean.name
            status.text = if (bean.isValidate) "生效中" else "已失效"
            // Valid cards use B_1 for both texts, while invalid ones use H_1 for the name and R_1
            // for the status, so the two states differ in colour as well as in wording.
            if (bean.isValidate) {
                name.setTextColor(getColorCompat(R.color.B_1))
                status.setTextColor(getColorCompat(R.color.B_1))
            } else {
                name.setTextColor(getColorCompat(R.color.H_1))
                status.setTextColor(getColorCompat(R.color.R_1))
            }
        }

    }

    @ColorInt
    private fun getColorCompat(@ColorRes colorRes: Int): Int {
        return mContext.resources.getColor(colorRes)
    }
}
