/*
 * Drives a RecyclerView settings list of titles, a volume slider, switch rows, indented child
 * switch rows and group rows. Each row's kind comes from its item's viewType, and
 * onCreateViewHolder and onBindViewHolder both branch on it. A master switch key read from
 * SoundSettings gates the other switch rows and the slider. When it is off, their taps show a
 * toast. When it is on, taps go to switchListener with the row position and switchType. Slider
 * changes write straight to VolumeController, and refreshSeekBarVolume rebinds the slider so it
 * reads the current volume again.
 */
package app.home.offlinemap

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView

import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.home.generalsetting.volume.VolumeSettingType
import com.velvafen.mobile.delivery.pojo.VolumeSettingItemBean
import com.velvafen.mobile.delivery.view.GroupCell
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.view.DDToast

import app.core.click.ClickGuard
import app.dialog.callback.SdkEventReceiver
import app.navigation.RouteNavigator
import app.order.barcode.SoundVibrator
import app.settings.sound.SoundSettings
import app.util3.AppContextHolder
import app.util3.DisplayUtils
import app.util3.EventParams
import app.util3.VolumeController

class VolumeSettingAdapter : RecyclerView.Adapter<VolumeSettingAdapter.ViewHolder>() {

    /**
     * These values are the row kinds stored in each item's viewType. onCreateViewHolder sends any
     * other value, such as 4, to a plain spacer view.
     */
    companion object VolumeSettingViewType {
        const val TITLE = 1
        const val SEEKBAR = 2
        const val SWITCH = 3
        const val GROUP_CELL = 5
        const val SWITCH_CHILD = 6
    }

    /**
     * The setter redraws the whole list on every assignment. Assigning null makes the list empty
     * rather than failing.
     */
    var items: MutableList<VolumeSettingItemBean>? = mutableListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var switchListener: SdkEventReceiver? = null

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // A null list or a null viewType falls back to SWITCH, so such an item is drawn as an
        // ordinary switch row.
        return items?.get(position)?.viewType ?: VolumeSettingViewType.SWITCH
    }

    fun isOrderTipTitle(title: String?): Boolean {
        // Matches only these four exact titles. A null title returns false.
        return title == "推荐单提示"
                || title == "听单提示"
                || title == "专享单提示"
                || title == "转单申请提示"
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        when (viewType) {
            VolumeSettingViewType.TITLE -> {
                val tvTitle = holder.itemView.findViewById<TextView>(R.id.tv_volume_setting_title)
                tvTitle.text = items?.get(position)?.title
            }
            VolumeSettingViewType.SEEKBAR -> {
                val volumeSeekBar = holder.itemView.findViewById<SeekBar>(R.id.seekbar_setting_volume)
                val volumeController = VolumeController
                val appCtx = AppContextHolder
                // The max must be set before the progress, because SeekBar clamps progress to the
                // current max. With the old max still in place, a higher volume would be cut down.
                volumeSeekBar.max = volumeController.getMaxVolume(appCtx.getContext())
                volumeSeekBar.progress = volumeController.getVolume(appCtx.getContext())
                DevUtil.d("提示音与振动设置", "volumeSeekBar.progress=${volumeSeekBar.progress}")
                val disableLayer = holder.itemView.findViewById<View>(R.id.view_disable_layer)
                // When the master switch is off, the visible layer takes every tap and shows the
                // disabled toast. When it is on, the layer is GONE and gets no clicks, so its old
                // listener does no harm.
                if (SoundSettings.isSwitchOn("提示音与振动")) {
                    disableLayer.visibility = View.GONE
                } else {
                    disableLayer.visibility = View.VISIBLE
                    disableLayer.setOnClickListener(DisabledClickListener)
                }
                // Each bind attaches a new listener after the progress is set. The programmatic
                // update above reports fromUser as false, so it never writes the volume back.
                volumeSeekBar.setOnSeekBarChangeListener(VolumeSeekBarListener())
            }
            VolumeSettingViewType.SWITCH,
            VolumeSettingViewType.SWITCH_CHILD -> {
                val groupCell =
                    holder.itemView.findViewById<GroupCell>(R.id.gc_volume_setting_switch_title)
                groupCell.text = items?.get(position)?.title
                val level = items?.get(position)?.switchLevel
                // Only level 1 gets the larger, darker heading style. Null and every other level
                // get the smaller gray style.
                if (level != null && level == 1) {
                    groupCell.setTextColor(
                        androidx.core.content.ContextCompat.getColor(
                            groupCell.context,
                            R.color.black_333333
                        )
                    )
                    groupCell.textSize = 16F
                } else {
                    groupCell.setTextColor(
                        androidx.core.content.ContextCompat.getColor(
                            groupCell.context,
                            R.color.gray_666666
                        )
                    )
                    groupCell.textSize = 14F
                }
                val scSwitch = holder.itemView.findViewById<SwitchCompat>(R.id.sc_volume_setting_switch)
                // A null switchOpen shows the switch as on.
                scSwitch.isChecked = items?.get(position)?.switchOpen ?: true

                val viewDisableLayer = holder.itemView.findViewById<View>(R.id.view_disable_layer)
                // The layer is always clickable. switchEnable only changes its alpha, from fully
                // clear when enabled to a 0.6 dimmed wash when not.
                if (items?.get(position)?.switchEnable == true) {
                    viewDisableLayer.alpha = 0F
                } else {
                    viewDisableLayer.alpha = 0.6F
                }
                viewDisableLayer.setOnClickListener { v ->
                    if (ClickGuard.isFastClick(v)) return@setOnClickListener

                    // The master row always forwards its tap, so it can be turned back on. Other
                    // rows forward only while the master switch is on and otherwise show the
                    // disabled toast.
                    if (items?.get(position)?.switchType == "提示音与振动") {
                        switchListener?.onEvent(position, items?.get(position)?.switchType ?: "")
                    } else if (!SoundSettings.isSwitchOn("提示音与振动")) {
                        // 关闭连体提示音开关则点击不可用开关弹出toast提示
                        DDToast.showToast(R.string.setting_volume_disable_toast)
                    } else {
                        switchListener?.onEvent(position, items?.get(position)?.switchType ?: "")
                    }
                }

                val viewDivider = holder.itemView.findViewById<View>(R.id.view_volume_setting_divider)
                if (items?.get(position)?.showBottomDivider == true) {
                    viewDivider.visibility = View.VISIBLE
                } else {
                    viewDivider.visibility = View.GONE
                }

                if (getItemViewType(position) == VolumeSettingViewType.SWITCH_CHILD) {
                    // setPadding takes raw pixels, so a child row is inset by 32 px on the left,
                    // top and bottom and gets a dot icon on a rounded background.
                    holder.itemView.setPadding(32, 32, 0, 32)
                    holder.itemView.findViewById<GroupCell>(R.id.gc_volume_setting_switch_title)
                        .setDrawableStart(
                            androidx.core.content.ContextCompat.getDrawable(
                                holder.itemView.context,
                                R.drawable.ic_dot_black
                            ),
                            18,
                            18
                        )
                    holder.itemView.findViewById<GroupCell>(R.id.gc_volume_setting_switch_title)
                        .setBackgroundResource(R.drawable.bg_f2f2f2_round_8)

                    // a child row that has a relate but is not visible collapses to zero size
                    val item = items?.get(position)
                    // If the item is null, the layout params are left as they were.
                    if (item != null) {
                        if (!item.relate.isNullOrEmpty() && !item.visible) {
                            // Making the row GONE alone could still leave its old size in the
                            // list. Zero-size params remove the space entirely. The else branch
                            // restores full-width params because recycled child holders may carry
                            // zero-size params from a hidden row.
                            holder.itemView.layoutParams = RecyclerView.LayoutParams(0, 0)
                            holder.itemView.visibility = View.GONE
                        } else {
                            holder.itemView.layoutParams =
                                RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
                            holder.itemView.visibility = View.VISIBLE
                        }
                    }

                } else {
                    // This undoes every child-only change (icon, padding, background and
                    // visibility), so a plain switch row never shows child styling.
                    holder.itemView.findViewById<GroupCell>(R.id.gc_volume_setting_switch_title).setDrawableStart(null, 0, 0)
                    holder.itemView.setPadding(0, 0, 0, 0)
                    holder.itemView.findViewById<GroupCell>(R.id.gc_volume_setting_switch_title).setBackgroundResource(0)
                    holder.itemView.visibility = View.VISIBLE
                }
            }
            VolumeSettingViewType.GROUP_CELL -> {
                val groupCell =
                    holder.itemView.findViewById<GroupCell>(R.id.gc_volume_setting_group_cell_title)
                groupCell.text = items?.get(position)?.title
                // A null desc leaves the end text empty.
                groupCell.textEnd = items?.get(position)?.desc ?: ""
                groupCell.setOnClickListener { v ->
                    if (ClickGuard.isFastClick(v)) return@setOnClickListener

                    val vibrateTitle = items?.get(position)?.switchType
                    // Takes the first item in the whole list with the same switchType, which may
                    // be an earlier row rather than this one. Its child entries are copied into a
                    // new ArrayList for navigation. If no item matches or it has no children, the
                    // tap does nothing.
                    val children = items?.find { it.switchType == vibrateTitle }?.child?.toCollection(
                        ArrayList()
                    )
                    if (children != null) {
                        RouteNavigator.openVibrateSettings(vibrateTitle, children)
                    }
                }
            }
        }
    }

    /**
     * Rebinds every SEEKBAR row so its bind code reads the volume and max from VolumeController
     * again. Call this after the volume changes outside the slider.
     */
    fun refreshSeekBarVolume() {
        items?.forEachIndexed { index, item ->
            if (item.viewType != null && item.viewType == VolumeSettingViewType.SEEKBAR) {
                DevUtil.d("提示音与振动设置", "updateSeekBarVolume notifyItemChanged")
                notifyItemChanged(index)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            VolumeSettingViewType.TITLE -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_volume_setting_title, parent, false)
                ViewHolder(view)
            }
            VolumeSettingViewType.SEEKBAR -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_volume_setting_seekbar, parent, false)
                ViewHolder(view)
            }
            VolumeSettingViewType.SWITCH,
            VolumeSettingViewType.SWITCH_CHILD  -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_volume_setting_switch, parent, false)
                ViewHolder(view)
            }
            VolumeSettingViewType.GROUP_CELL -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_volume_setting_group_cell, parent, false)
                ViewHolder(view)
            }
            else -> {
                // The spacer is screen-width wide and 90 dp tall, converted to pixels, and filled
                // with a flat color.
                val view = View(parent.context)
                view.setBackgroundResource(R.color.white_f2f2f2)
                view.layoutParams = ViewGroup.LayoutParams(
                    DisplayUtils.getScreenWidth(AppContextHolder.getContext()),
                    DisplayUtils.dp2px(AppContextHolder.getContext(), 90F)
                )
                ViewHolder(view)
            }
        }
    }

    /**
     * Holds no view references. Each bind looks its views up again with findViewById.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class VolumeSeekBarListener : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            DevUtil.d("提示音与振动设置", "onProgressChanged fromUser=$fromUser progress=$progress")
            // Only user drags change the system volume. Updates made in code are logged and then
            // ignored.
            if (fromUser) {
                VolumeController.setVolume(AppContextHolder.getContext(), progress)
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
            // do nothing
        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            DevUtil.d("提示音与振动设置", "onStopTrackingTouch")
            // Playing a sample sound when the drag ends lets the user hear the new level. An event
            // with the final volume and the max volume is then sent as a real-time log.
            SoundVibrator.getInstance().playAssetSound(
                "inshop_new_order_tip_voice.mp3",
                0,
                VolumeSettingType.OTHER
            )
            AppLogSender.setRealTimeLog(
                "1006239",
                EventParams.of("volume", VolumeController.getVolume(AppContextHolder.getContext()))
                    .put("maxVolume", VolumeController.getMaxVolume(AppContextHolder.getContext())).params
            )
        }
    }

    /**
     * A single shared instance serves every disabled slider layer. Rapid repeat taps are dropped
     * by ClickGuard before the toast is shown.
     */
    object DisabledClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            if (ClickGuard.isFastClick(v)) {
                return
            }
            DDToast.showToast(R.string.setting_volume_disable_toast)
        }
    }
}
