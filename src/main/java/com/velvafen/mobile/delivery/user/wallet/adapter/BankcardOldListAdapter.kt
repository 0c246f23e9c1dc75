/*
 * Shows each bound bank card from a BankcardOldList as a row with its name and a status text. The
 * rows come from the list's payBindList, and convert colours each row from the card's isValidate
 * flag.
 */
package com.velvafen.mobile.delivery.user.wallet.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.delivery.pojo.account.BankcardOldList

class BankcardOldListAdapter(oldBankList: BankcardOldList) :
    EasyQuickAdapter<BankcardOldList.PayBindListBean>(
        R.layout.item_bankcard_old_list,
        oldBankList.payBindList
    ) {

    override fun convert(helper: BaseViewHolder?, item: BankcardOldList.PayBindListBean?) {
        if (item == null || helper == null) return

        helper.apply {
            val tvName = getView<TextView>(R.id.tv_name)
            val tvStatus = getView<TextView>(R.id.tv_status)

            tvName.text = item.name
            tvStatus.text = if (item.isValidate) "生效中" else "已失效"

            // A valid card shows both texts in blue. An invalid one shows a black name and a red
            // status, so a reused row always gets both colours reset.
            if (item.isValidate) {
                tvName.setTextColor(resolveColor(R.color.blue_2082f5))
                tvStatus.setTextColor(resolveColor(R.color.blue_2082f5))
            } else {
                tvName.setTextColor(resolveColor(R.color.black_333333))
                tvStatus.setTextColor(resolveColor(R.color.red_ff594e))
            }
        }
    }

    fun resolveColor(colorId: Int): Int {
        return mContext.resources.getColor(colorId)
    }
}
