/*
 * Binds each work period to a contact row showing its description, site name and address. The
 * contact view is shown only when the site has at least one non-empty phone number, and tapping it
 * passes that phone list to the caller's callback.
 */
package com.velvafen.mobile.timely.view

import android.view.View
import app.core.click.ClickGuard
import app.timely.binding.ContactSiteBinding as ItemFullTimeExpressContactBinding
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.timely.R
import com.velvafen.mobile.timely.pojo.TogetherWorkPeriod

class FullTimeMixWorkShiftSiteContactAdapter(
    list: MutableList<TogetherWorkPeriod>?,
    private val onPhoneListSelected: (List<String>) -> Unit
) : EasyQuickAdapter<TogetherWorkPeriod>(R.layout.item_full_time_express_contact, list) {

    override fun convert(holder: BaseViewHolder?, item: TogetherWorkPeriod?) {
        val itemView = holder?.itemView ?: return
        val binding = ItemFullTimeExpressContactBinding.bind(itemView)

        // The description and site name are joined by two spaces. A null item or null parts leave
        // only the two spaces.
        binding.tvSiteName.text = "${item?.displayDesc ?: ""}  ${item?.siteInfo?.siteName ?: ""}"
        binding.tvSiteAddress.text = item?.siteInfo?.siteAddress ?: ""

        // 只保留非空的联系电话
        val phoneList = item?.siteInfo?.formatSiteContactInfoList?.mapNotNull { it.phone }?.filter { it.isNotEmpty() }

        // A null or empty phone list hides the contact view with INVISIBLE, so its layout space is
        // kept and the row height stays stable.
        if (!phoneList.isNullOrEmpty()) {
            binding.contactView.visibility = View.VISIBLE
            binding.contactView.setOnClickListener {
                if (ClickGuard.isFastClick(it)) return@setOnClickListener
                onPhoneListSelected.invoke(phoneList)
            }
        }else{
            binding.contactView.visibility = View.INVISIBLE
        }
    }
}
