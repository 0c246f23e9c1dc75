/*
 * Builds the sound and vibration settings list from an asset JSON, trims or extends it by work
 * mode, and lets the user flip each switch. loadVolumeSettingItems parses the list, takes each
 * item's on and enabled state from SoundSettings, gives the same mutable list to the adapter and
 * installs a tap listener. A tap may pass through a permission request or a close-confirmation
 * dialog before updateSwitchState runs. updateSwitchState saves the value, updates the shared list
 * and passes enabled state down to dependent switches. Adapter positions index volumeItems
 * directly, so the list must stay the one given to the adapter.
 */
package com.velvafen.mobile.delivery.home.generalsetting

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import androidx.recyclerview.widget.RecyclerView
import app.common.permission.PermissionUtil
import app.common.permission.PhoneHelper
import app.common.permission.WorkModeUtils
import app.dialog.callback.SdkEventReceiver
import app.common.toggle.PermissionSyncDialog
import app.dialog.callback2.BaseDialogHelper
import app.home.offlinemap.VolumeSettingAdapter
import app.settings.sound.SoundSettings
import app.util3.AppContextHolder
import app.util3.EventParams
import app.util3.FileUtil
import app.util3.JsonUtil2
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.SettingVolumeMusicChangeEvent
import com.velvafen.mobile.delivery.pojo.VolumeSettingItemBean
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.pelbeza.commons.view.DDToast
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 声音、振动设置页面
 */
class ActivityVolumeAndVibrateSetting : ImdadaActivity() {
    /**
     * One adapter instance is shared by loading, the tap listener and the event handler, so their
     * refreshes reach the visible list.
     */
    private val volumeAdapter = VolumeSettingAdapter()
    /**
     * This is the same list object given to the adapter at setup, and the listener and
     * updateSwitchState index it by adapter position. It is null when the asset could not be read
     * or parsed.
     */
    private var volumeItems :MutableList<VolumeSettingItemBean>?= mutableListOf()
    override fun getLayoutId(): Int = R.layout.activity_volume_and_vibrate_setting

    private fun loadVolumeSettingItems() {
        val rv = findViewById<RecyclerView>(R.id.rv_volume_vibrate_setting)
        rv.adapter = volumeAdapter
        var json2: MutableList<VolumeSettingItemBean>? = null
        // A read or parse failure is swallowed and leaves json2 null, so every later ?. step is
        // skipped and the page shows no switches.
        runCatching {
            json2 = JsonUtil2.parseArray(
                FileUtil.readAssetText("volume_setting_switch_list.json"), VolumeSettingItemBean::class.java)
        }


        // Hotel and smart-service modes drop the three order-prompt entries, crowd or full-time
        // mode keeps the whole list, and every other mode keeps only the first five entries.
        volumeItems = if (WorkModeUtils.isHotelMode() || WorkModeUtils.isSmartServiceMode()) {
            //去掉推荐单、听单和专享单
            json2?.filter {
                it.switchType != "推荐单提示" && it.switchType != "听单提示" && it.switchType != "专享单提示"
            } as? MutableList<VolumeSettingItemBean>
        } else if (WorkModeUtils.isCrowdOrFullTimeMode()) {
            json2
        } else {
            json2?.subList(0, 5)
        }

        // Only crowd, full-time and hotel modes can get the extra entry, and the divider under the
        // timeout reminder is shown only when that entry follows it.
        if (WorkModeUtils.isCrowdOrFullTimeMode() || WorkModeUtils.isHotelMode()) {
            if (GrayscaleUtil.isForgotFinishOrderBroadcast()) {
                // 灰度生效时添加【忘记点送达】开关
                volumeItems?.find { it.switchType == "已超时提醒" }?.showBottomDivider  = true
                val settingOn = SoundSettings.isSwitchOn("忘记点送达")
                volumeItems?.add(VolumeSettingItemBean(
                    3,
                    "忘记点送达",
                    false,
                    1,
                    settingOn,
                    true,
                    "忘记点送达"
                ))
            } else {
                volumeItems?.find { it.switchType == "已超时提醒" }?.showBottomDivider  = false
            }
        }

        volumeItems?.forEach {
            // The open state always comes from storage and overrides whatever the asset JSON held;
            // a null switchType is looked up as an empty key.
            it.switchOpen = SoundSettings.isSwitchOn(it.switchType.orEmpty())
            // Order-tip entries are enabled only while both the master switch and 待接单、抢单提示 are on.
            // Other entries follow the master alone unless their viewType is 1. The master switch
            // and viewType-1 entries keep the enabled value they were parsed with.
            when {
                // 待接单、抢单提示设置
                volumeAdapter.isOrderTipTitle(it.switchType) -> {
                    it.switchEnable = SoundSettings.isSwitchOn("提示音与振动") && SoundSettings.isSwitchOn(
                        "待接单、抢单提示")
                }
                // 除【提示音与振动】以外的开关
                it.switchType != "提示音与振动" -> {
                    if (it.viewType != 1) {
                        // 其他设置根据【提示音与振动】开关状态确定
                        it.switchEnable = SoundSettings.isSwitchOn("提示音与振动")
                    }
                }
            }
        }
        // This trailing entry is appended after the loop, so it gets no stored switch state.
        volumeItems?.add(VolumeSettingItemBean(4))

        volumeAdapter.items = volumeItems
        // When 待接单、抢单提示 is off, tapping an order-tip entry only shows a toast. Turning a switch on
        // applies at once, while turning one off may first go through a permission request or a
        // confirmation dialog.
        volumeAdapter.switchListener = object : SdkEventReceiver {
            override fun onEvent(position: Int, switchType: String) {
                if (volumeAdapter.isOrderTipTitle(switchType) && !SoundSettings.isSwitchOn("待接单、抢单提示")) {
                    DDToast.showToastOverAllActivity(R.string.setting_volume_accept_disable_toast)
                    return
                }
                // position comes from the adapter, which holds this same list, so it indexes the
                // tapped entry.
                val volumeItem = volumeItems?.get(position)
                if (volumeItem?.switchOpen == true) {
                    // For 通话时播放提示音 without READ_PHONE_STATE, the permission request runs first,
                    // and the switch changes only from its onGranted callback.
                    if ("通话时播放提示音" == switchType && !PermissionUtil.isGranted("android.permission.READ_PHONE_STATE")) {
                        showReadPhoneStateDialog(position)
                    } else {
                        // showCloseSwitchDialog returns false for switch types that have no dialog
                        // text, and only then is the switch turned off here; otherwise the
                        // dialog's choice decides.
                        if (!showCloseSwitchDialog(position, switchType)) {
                            updateSwitchState(position, switchType, false)
                        }
                    }
                } else {
                    updateSwitchState(position, switchType, true)
                }
            }
        }
    }

    private fun showReadPhoneStateDialog(position :Int ) {
        val title = AppContextHolder.context.getString(R.string.permission_read_phone_state_dialog_title)
        val desc = AppContextHolder.context.getString(R.string.permission_read_phone_state_dialog_desc)
        PermissionUtil.requestPermission(this,
            "android.permission.READ_PHONE_STATE",
            title,
            desc,
            "key_refuse_read_phone_state_permission",
            object : PermissionUtil.Companion.PermissionListener {
                override fun onGranted() {
                    PhoneHelper.isInCall() // registers the call-state listener now that the permission is granted
                    updateSwitchState(position, "通话时播放提示音", false)
                }

                // Denial changes nothing, so the entry keeps its current state.
                override fun onDenied(syncDialog: PermissionSyncDialog?) {}
            }
        );
    }

    // 关闭开关的Dialog
    private fun showCloseSwitchDialog(position: Int, switchType: String): Boolean {
        // Both stay null for switch types not listed below, which makes the method return false
        // without showing anything.
        var title: String? = null
        var content: String? = null
        when (switchType) {
            "派单、已接单提示" -> {
                title = getString(R.string.setting_accepted_switch_dialog_title)
                content = getString(R.string.setting_accepted_switch_dialog_msg)
            }

            "待接单、抢单提示" -> {
                title = getString(R.string.setting_accept_volume_switch_dialog_title)
                content = getString(R.string.setting_accept_volume_switch_dialog_msg)
            }
            "振动" -> {
                title = getString(R.string.setting_vibrate_switch_dialog_title)
                content = getString(R.string.setting_vibrate_switch_dialog_msg)
            }

            "修改订单提示" -> {
                title = getString(R.string.setting_order_modified_switch_dialog_title)
                content = getString(R.string.setting_order_modified_switch_dialog_msg)
            }
            "提示音与振动" -> {
                title = getString(R.string.setting_volume_vibrate_switch_dialog_title)
                content = getString(R.string.setting_volume_vibrate_switch_dialog_msg)
            }
            "专享单提示" -> {
                title = getString(R.string.setting_accept_unique_switch_dialog_title)
                content = getString(R.string.setting_accept_unique_switch_dialog_msg)
            }
        }

        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            return false
        }
        // Touch-outside cancel is turned off, so the dialog closes only through one of its
        // buttons.
        MultiDialogView.Builder(this).setStyle(MultiDialogView.Style.Alert).setIconType(
            5).setOrientation(MultiDialogView.ButtonOrientation.HORIZONTAL)
            .setTag("CloseSwitchConfirmDialog").setTitle(title)
            .setMessage(content).setMessageGravity(Gravity.START)
            .setOtherButtons(getString(R.string.setting_volume_vibrate_switch_dialog_confirm))
            .setCancelText(getString(com.velvafen.mobile.delivery.R.string.let_me_think))
            .setItemClickListener(object : BaseDialogHelper() {
                override fun onDialogItemClick(item: Any, dialogPosition: Int) {
                    // Only dialog item 0 turns the switch off; any other choice leaves the stored
                    // value and the row as they were.
                    if (dialogPosition == 0) {
                        updateSwitchState(position, switchType, false)
                    }
                }
            }).create().show().setTouchOutsideCancel(false)
        // Returning true tells the caller that the dialog owns the decision, so the caller must
        // not turn the switch off itself.
        return true
    }

    // 更新开关
    private fun updateSwitchState(position: Int, switchType: String, isOpen: Boolean) {
        // The stored value, the in-memory entry and the row are updated together, so the list
        // matches SoundSettings without a reload.
        SoundSettings.setSwitch(switchType, isOpen)
        volumeItems?.get(position)?.switchOpen = isOpen
        volumeAdapter.notifyItemChanged(position)
        // Each change is sent as a real-time log event carrying the switch type and its new state.
        AppLogSender.setRealTimeLog(
            "1006238",
            EventParams.of("switchType", switchType).put("isOn", isOpen).params)
        // For example, turning the master off disables every other entry that is not viewType 1.
        // Turning it back on re-enables them, but order-tip entries only if 待接单、抢单提示 is also on,
        // matching the rules applied at load.
        if ("提示音与振动" == switchType) {
            // 提示音与振动，更新其他开关状态
            volumeItems?.forEachIndexed { index, item ->
                if (item.viewType !=1 && item.switchType != "提示音与振动") {
                    if (volumeAdapter.isOrderTipTitle(item.switchType)) {
                        item.switchEnable = isOpen && SoundSettings.isSwitchOn(
                            "待接单、抢单提示")
                    } else {
                        item.switchEnable = isOpen
                    }
                    volumeAdapter.notifyItemChanged(index)
                }
            }
        } else if ("待接单、抢单提示" == switchType) {
            // 待接单、抢单提示开关，更新相关条目的可用状态
            volumeItems?.forEachIndexed { index, item ->
                if (volumeAdapter.isOrderTipTitle(item.switchType)) {
                    // Order-tip entries take isOpen directly as their enabled state.
                    item.switchEnable = isOpen
                    volumeAdapter.notifyItemChanged(index)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.setting_volume_and_vibrate)
        // The page registers before the list loads, so the subscriber below can receive
        // volume-change events from this point on.
        eventBus.register(this)
        loadVolumeSettingItems()
    }

    /**
     * Delivered on the main thread; each SettingVolumeMusicChangeEvent makes the adapter refresh
     * its volume seek bar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateSeekBarVolume(settingVolumeMusicChangeEvent: SettingVolumeMusicChangeEvent) {
        volumeAdapter.refreshSeekBarVolume()
    }
}
