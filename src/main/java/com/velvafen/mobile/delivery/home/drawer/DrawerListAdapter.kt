/*
 * Binds side-bar items into drawer list rows: the name, a left icon loaded from a URL, and at most
 * one of two badge views, chosen by logoContent.logoType. Each bind resets anything a recycled row
 * might still show: the bubble style goes back to 0, the icon is cleared when there is no URL, and
 * both badges are hidden unless the type selects one. Image loading uses the Activity passed to
 * the constructor.
 */
package com.velvafen.mobile.delivery.home.drawer

import android.app.Activity
import android.text.TextUtils
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.image.target.ImageRequestBuilder
import app.util3.ViewUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.delivery.pojo.SideBarItemBean
import com.velvafen.mobile.delivery.view.DadaIconView

class DrawerListAdapter(val context: Activity, val rvDrawerList: RecyclerView) : EasyQuickAdapter<SideBarItemBean>(R.layout.item_drawer_list, mutableListOf()) {

    override fun convert(
            baseViewHolder: BaseViewHolder,
            item: SideBarItemBean
    ) {
        val ivLeftIcon = baseViewHolder.getView<DadaIconView>(R.id.iv_drawer_item_left_icon)
        val tvItemName = baseViewHolder.getView<TextView>(R.id.tv_drawer_item_name)
        val tvTextLogo = baseViewHolder.getView<TextView>(R.id.tv_text_logo)
        val tvNubLogo = baseViewHolder.getView<TextView>(R.id.tv_nub_logo)
        // This resets the bubble on every bind, so a recycled row never keeps a red dot from
        // another item.
        ivLeftIcon.setBubbleStyle(0)
        tvItemName.text = item.name
        // An empty URL skips loading and clears the icon left by a recycled row.
        if (!TextUtils.isEmpty(item.iconUrl)) {
            ImageRequestBuilder()
                .context(context)
                .url(item.iconUrl)
                .into(ivLeftIcon.getImageIcon())
        } else {
            ivLeftIcon.getImageIcon().setImageDrawable(null)
        }
        // Type 1 shows only tvTextLogo and type 2 shows only tvNubLogo, both with logoStr. For
        // example, type 2 with "3" shows "3" in tvNubLogo. A null logoContent or any other type
        // hides both badges.
        when (item.logoContent?.logoType) {
            null -> {
                ViewUtils.hide(tvTextLogo)
                ViewUtils.hide(tvNubLogo)
            }
            1 -> {
                ViewUtils.show(tvTextLogo)
                ViewUtils.hide(tvNubLogo)
                tvTextLogo.text = item.logoContent?.logoStr
            }
            2 -> {
                ViewUtils.show(tvNubLogo)
                ViewUtils.hide(tvTextLogo)
                tvNubLogo.text = item.logoContent?.logoStr
            }
            else -> {
                ViewUtils.hide(tvTextLogo)
                ViewUtils.hide(tvNubLogo)
            }
        }
    }

}
