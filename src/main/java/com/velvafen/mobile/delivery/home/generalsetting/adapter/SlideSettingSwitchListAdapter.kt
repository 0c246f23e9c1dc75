/*
 * Renders the slide-setting list, where each row has a main switch whose taps go to one shared
 * event receiver. Binding picks a layout per row. The vibrate row carries the advanced-settings
 * header and a disabled overlay, and the first other row carries the switch header. The accept row
 * may show a sub switch whose state is saved per user in shared preferences.
 * updateLastItemSwitchEnable makes the last row's enable flag follow whether any non-vibrate
 * switch is open.
 */
package com.velvafen.mobile.delivery.home.generalsetting.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.delivery.home.generalsetting.slide.SlideSwitchType
import com.velvafen.mobile.delivery.pojo.SlideSettingItemBean
import com.velvafen.mobile.delivery.pojo.netty.Transporter

import app.config.ConfigKeys
import app.dialog.callback.SdkEventReceiver
import app.util3.AppContextHolder
import app.util3.SharedPrefs

class SlideSettingSwitchListAdapter(dataList: MutableList<SlideSettingItemBean>?) :
    EasyQuickAdapter<SlideSettingItemBean>(R.layout.item_slide_setting_switch, dataList) {

    /**
     * Receives the layout position and the row's switchType (empty when null) on each main switch
     * tap. When null, taps do nothing.
     */
    var listener: SdkEventReceiver? = null

    override fun convert(holder: BaseViewHolder, item: SlideSettingItemBean) {
        val tvGroupName = holder.getView<TextView>(R.id.tv_slide_switch_group_name)
        val tvGroupDesc = holder.getView<TextView>(R.id.tv_slide_switch_group_desc)
        val tvSwitchName = holder.getView<TextView>(R.id.tv_slide_switch_name)
        val tvSwitchDesc = holder.getView<TextView>(R.id.tv_slide_switch_desc)
        val llSwitchPlayer = holder.getView<LinearLayout>(R.id.ll_slide_switch_player)
        val scSwitch = holder.getView<SwitchCompat>(R.id.sc_slide_setting_switch)
        val groupDisableLayer = holder.getView<View>(R.id.view_group_disable_layer)
        val clSubSlide = holder.getView<ConstraintLayout>(R.id.cl_sub_slide)
        val scSlideSubSwitch = holder.getView<SwitchCompat>(R.id.sc_slide_sub_switch)
        holder.addOnClickListener(R.id.ll_slide_switch_player)
        scSwitch.setOnClickListener {
            listener?.onEvent(holder.layoutPosition, item.switchType ?: "")
        }
        tvSwitchName.text = item.name ?: ""
        tvSwitchDesc.text = item.desc ?: ""
        scSwitch.isEnabled = item.switchEnable ?: true
        // Only the vibrate row shows the group title and advanced description and hides the player
        // area. Each view is set in both branches because holders are reused.
        if (item.switchType == SlideSwitchType.SLIDE_VIBRATE.name) {
            llSwitchPlayer.visibility = View.GONE
            tvGroupName.visibility = View.VISIBLE
            tvGroupDesc.visibility = View.VISIBLE
            tvGroupName.text =
                AppContextHolder.Companion.appContext().resources.getString(R.string.slide_advanced_setting)
            tvGroupDesc.text =
                AppContextHolder.Companion.appContext().resources.getString(R.string.slide_advanced_setting_desc)
            // Only an explicit true counts as enabled here. Otherwise the overlay shows at 0.3
            // alpha and the switch is drawn off whatever switchOpen says.
            if (item.switchEnable == true) {
                scSwitch.isChecked = item.switchOpen ?: false
                groupDisableLayer.visibility = View.GONE
                groupDisableLayer.alpha = 0f;
            } else {
                groupDisableLayer.alpha = 0.3f;
                scSwitch.isChecked = false
                groupDisableLayer.visibility = View.VISIBLE
            }
        } else {
            scSwitch.isChecked = item.switchOpen ?: false
            llSwitchPlayer.visibility = View.VISIBLE
            tvGroupName.visibility = View.GONE
            // The switch section header appears only above adapter position 0.
            if (holder.adapterPosition == 0) {
                tvGroupDesc.visibility = View.VISIBLE
                tvGroupDesc.text = AppContextHolder.Companion.appContext().resources.getString(R.string.slide_switch)
            } else {
                tvGroupDesc.visibility = View.GONE
            }
            groupDisableLayer.visibility = View.GONE
            groupDisableLayer.alpha = 0f;
        }

        // Only an explicit false greys the four texts. True and null both get the normal colors.
        if (item.switchEnable == false) {
            tvGroupName.setTextColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.color_CCCCCC
                )
            )
            tvGroupDesc.setTextColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.color_CCCCCC
                )
            )
            tvSwitchName.setTextColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.color_CCCCCC
                )
            )
            tvSwitchDesc.setTextColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.color_CCCCCC
                )
            )
        } else {
            tvGroupName.setTextColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.color_333333
                )
            )
            tvGroupDesc.setTextColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.color_666666
                )
            )
            tvSwitchName.setTextColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.color_333333
                )
            )
            tvSwitchDesc.setTextColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.color_999999
                )
            )
        }

        // The sub switch appears only on the accept row, when the double-check feature is on and
        // the accept switch is open. Its key is suffixed with the user id, so each user keeps a
        // separate value.
        if (item.switchType == SlideSwitchType.SLIDE_ACCEPT.name && ConfigKeys.isAcceptDoubleCheckEnabled()) {
            if (item.switchOpen == true) {
                clSubSlide.visibility = View.VISIBLE
                scSlideSubSwitch.isChecked = SharedPrefs.Companion.getInstance().getBoolean("key_accept_double_check2" + Transporter.getUserId(), false)
                scSlideSubSwitch.setOnClickListener (SubSwitchClickListener(scSlideSubSwitch))
            } else {
                clSubSlide.visibility = View.GONE
                // Closing the accept switch clears the saved sub switch state while binding, so
                // reopening it shows the sub switch off.
                SharedPrefs.Companion.getInstance().putBoolean("key_accept_double_check2" + Transporter.getUserId(), false)
            }
        } else {
            clSubSlide.visibility = View.GONE
        }
    }


    /**
     * Vibrate rows never count. For example, [accept open, vibrate open] gives true, [accept
     * closed, vibrate open] gives false, and a null list gives false.
     */
    fun hasAnySwitchOpen(dataList: List<SlideSettingItemBean>?): Boolean {
        val hasOpen = dataList?.any { it.switchType != SlideSwitchType.SLIDE_VIBRATE.name && it.switchOpen == true } == true
        return hasOpen
    }

    /**
     * Copies hasAnySwitchOpen into the last row's switchEnable and redraws that row only when the
     * value changes. This needs at least one item, since an empty list makes lastIndex -1. For
     * example, with three rows and one non-vibrate switch open, a last row with switchEnable false
     * becomes true and index 2 is redrawn.
     */
    fun updateLastItemSwitchEnable() {
        val isOpen = hasAnySwitchOpen(data)
        val lastIndex = itemCount - 1
        if (isOpen != data[lastIndex]?.switchEnable) {
            data[lastIndex]?.switchEnable = isOpen
            notifyItemChanged(lastIndex)
        }
    }

    /**
     * A SwitchCompat has already toggled when its click listener runs, so the value saved here is
     * the new state.
     */
    class SubSwitchClickListener(private val subSwitch: SwitchCompat) : View.OnClickListener {
        override fun onClick(p0: View?) {
            SharedPrefs.Companion.getInstance().putBoolean("key_accept_double_check2" + Transporter.getUserId(),subSwitch.isChecked)
        }
    }

}
