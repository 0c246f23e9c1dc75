/*
 * Builds and runs the sound and vibration settings screen as a list of switch groups shown in a
 * RecyclerView. initData loads the groups from a bundled JSON asset. It then adds or removes child
 * switches according to the work mode and grayscale flags, and fills in each switch state from
 * SoundSettings through refreshSwitchStates. Adapter taps go to one listener, which either turns a
 * switch on at once or first asks for a confirmation or a permission. updateSwitchState is the
 * single write path, and it saves the value, updates the row, logs the change and, for the master
 * switch, refreshes every row.
 */
package com.velvafen.mobile.delivery.home.generalsetting

import android.Manifest
import android.os.Bundle
import android.view.Gravity
import androidx.recyclerview.widget.RecyclerView
import app.common.permission.PermissionUtil
import app.common.permission.PhoneHelper
import app.common.permission.WorkModeUtils
import app.common.toggle.PermissionSyncDialog
import app.config.ConfigKeys
import app.dialog.callback.SdkEventReceiver
import app.dialog.callback2.BaseDialogHelper
import app.home.offlinemap.VolumeSettingAdapter
import app.settings.sound.SoundSettings
import app.util3.AppContextHolder
import app.util3.EventParams
import app.util3.FileUtil
import app.util3.JsonUtil2
import com.alibaba.android.arouter.facade.annotation.Route
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.SettingVolumeMusicChangeEvent
import com.velvafen.mobile.delivery.order.voice.TTSUtil
import com.velvafen.mobile.delivery.pojo.VolumeSettingItemBean
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.pelbeza.commons.tools.DevUtil
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe

@Route(path = "/volume/vibrate/settings")
class ActivityNewVolumeAndVibrateSetting : ImdadaActivity() {
    /**
     * A single adapter instance, so that initData, updateSwitchState, onResume and the event
     * handler all update the same rows.
     */
    private val adapter = VolumeSettingAdapter()
    override fun getLayoutId(): Int {
        return R.layout.activity_volume_and_vibrate_setting
    }

    /**
     * Nullable because it is replaced by the parse result; every use goes through ?. so a null
     * list makes the filtering steps do nothing.
     */
    private var settingItemBeanList: MutableList<VolumeSettingItemBean>? = mutableListOf()


    /**
     * Filtering order matters. Items are inserted and removed by mode and flags first, states are
     * refreshed, and only then are relate-based children removed and the final viewType 4 item
     * appended.
     */
    fun initData() {
        findViewById<RecyclerView>(R.id.rv_volume_vibrate_setting).adapter = adapter
        // A missing or malformed asset is swallowed here, leaving the initial empty list, so the
        // screen shows only the trailing viewType 4 item.
        runCatching {
            val json = FileUtil.readAssetText("volume_new_setting_switch_list.json")
            settingItemBeanList = JsonUtil2.parseArray(json,VolumeSettingItemBean::class.java)
        }
        if(WorkModeUtils.isHotelMode()||WorkModeUtils.isSmartServiceMode()){
            val receiveOrderSetting = settingItemBeanList?.find {
                it.switchType=="接单语音设置"
            }
            if(receiveOrderSetting!=null){
                //常居过滤掉推荐单 听单的提示音
                receiveOrderSetting.child = receiveOrderSetting.child?.filter {
                    it.switchType != "推荐单提示" &&
                        it.switchType != "听单提示" &&
                        it.switchType != "专享单提示"
                }?.toMutableList()
            }
        }
        // True only in hotel mode with both the recommend-list gray and the resident new-order
        // voice config enabled; in any other mode the item below is never added.
        val neodeEnableRecommendNotice = WorkModeUtils.isHotelMode()
                && GrayscaleUtil.isRecommendListGray()
                && ConfigKeys.isResidentRecommendNewOrderVoiceEnabled()
        if (neodeEnableRecommendNotice) {
            val receiveOrderGroup = settingItemBeanList?.find {
                it.switchType == "接单语音设置"
            }
            val childList = receiveOrderGroup?.child
            // The none check keeps a second copy from being inserted if the JSON already contains
            // "新任务新订单提示音". The child list must be mutable for add to work.
            if (childList != null && childList.none { it.switchType == "新任务新订单提示音" }) {
                val item = VolumeSettingItemBean(
                    viewType = 3,
                    switchType = "新任务新订单提示音",
                    showBottomDivider = true,
                    desType = 1,
                    switchOpen = SoundSettings.isSwitchOn("新任务新订单提示音"),
                    isIndent = true,
                    relate = "新任务新订单提示音"
                )
                val receiveIndex = childList.indexOfFirst {
                    it.switchType == "接单设置"
                }
                // The new switch goes right after "接单设置". For example, if that item is at index 2
                // the insert is at 3; if it is absent (-1) the insert falls back to 0 and the miss
                // is logged.
                val insertIndex = if (receiveIndex >= 0) receiveIndex + 1 else 0
                if (receiveIndex < 0) {
                    DevUtil.d("提示音与振动设置", "“接单设置”分组未命中,新任务新订单提示音开关降级插入到首位")
                }
                childList.add(insertIndex, item)
            }
        }
        if (WorkModeUtils.isCrowdOrFullTimeMode() || WorkModeUtils.isHotelMode()) {
           // "忘记点送达" is appended only when its gray flag is on; the matching removal further down
           // is a no-op in that case.
           if(GrayscaleUtil.isForgotFinishOrderBroadcast()){
               val receiveOrderSetting = settingItemBeanList?.find {
                   it.switchType=="送达语音设置"
               }
               if(receiveOrderSetting!=null){
                   // last() throws if the group has an empty child list. The former last child
                   // gets a bottom divider so the divider moves onto the old row and the appended
                   // row ends without one.
                   val receiveSettingBean = receiveOrderSetting.child?.last()
                   receiveSettingBean?.showBottomDivider = true
                   receiveSettingBean?.let {
                       receiveOrderSetting.child?.add(
                           VolumeSettingItemBean(
                               viewType = 3,
                               switchType = "忘记点送达",
                               showBottomDivider = false,
                               desType = 1,
                               switchOpen = SoundSettings.isSwitchOn("忘记点送达"),
                               isIndent = true,
                                relate = "忘记点送达"
                           )
                       )
                   }
               }
           }
            //是否开启装备提示音
            val routeSettingBean    = settingItemBeanList?.find {
                it.switchType == "更多语音提示"
            }
            if(GrayscaleUtil.getGrayValue("check_task_notice",false)){
                val item    = VolumeSettingItemBean(
                    viewType = 3,
                    switchType = "装备检测提醒",
                    showBottomDivider = false,
                    desType = 1,
                    switchOpen = SoundSettings.isSwitchOn("装备检测提醒"),
                    isIndent = true,
                    relate = "装备检测提醒"
                )
                // Same divider hand-off as above for "更多语音提示". If that group is missing, both
                // calls do nothing and the item is dropped.
                routeSettingBean?.child?.last()?.showBottomDivider = true
                routeSettingBean?.child?.add(item)
            }
        }
        // Outside crowd/full-time, hotel and smart-service modes, the arrival and delivery voice
        // groups are removed whole, whatever the gray flags say.
        if (!WorkModeUtils.isCrowdOrFullTimeMode() && !WorkModeUtils.isHotelMode()
            && !WorkModeUtils.isSmartServiceMode()) {
            settingItemBeanList?.find { it.switchType == "到店语音设置" }
                ?.let {
                    settingItemBeanList?.remove(it)
                }

            settingItemBeanList?.find { it.switchType == "送达语音设置" }
                ?.let {
                    settingItemBeanList?.remove(it)
                }
        } else {
            //到店语音设置 【到店】、【取货】,移除关联开关先，后续再重置
            settingItemBeanList?.find { it.switchType == "到店语音设置" }
                ?.let {
                    // The arrival group survives if either the arrive or the fetch broadcast gray
                    // is on; the two blocks below then prune only the children of the disabled
                    // side.
                    if (!GrayscaleUtil.isVoiceBroadcastArriveEnabled() && !GrayscaleUtil.isVoiceBroadcastFetch()) {
                        settingItemBeanList?.remove(it)
                    }
                }
            if (!GrayscaleUtil.isVoiceBroadcastArriveEnabled()) {
                settingItemBeanList?.find { it.switchType == "到店语音设置" }?.child?.removeAll {
                    it.switchType == "提醒已到店" || it.switchType == "到店设置"
                }
            }
            if (!GrayscaleUtil.isVoiceBroadcastFetch()) {
                settingItemBeanList?.find { it.switchType == "到店语音设置" }?.child?.removeAll {
                    it.switchType == "提醒离店未取货" || it.switchType == "取货设置"
                }
            }
            //送达语音设置 【送达】
            settingItemBeanList?.find { it.switchType == "送达语音设置" }
                ?.let {
                    // Same rule for the delivery group. It is kept if either the finish broadcast
                    // or the forgot-to-finish gray is on.
                    if (!GrayscaleUtil.isVoiceBroadcastFinish() && !GrayscaleUtil.isForgotFinishOrderBroadcast()) {
                        settingItemBeanList?.remove(it)
                    }
                }
            if (!GrayscaleUtil.isVoiceBroadcastFinish()) {
                settingItemBeanList?.find { it.switchType == "送达语音设置" }?.child?.removeAll {
                    it.switchType == "送达提醒：用户送达要求提醒"
                }
            }
            if(!GrayscaleUtil.isForgotFinishOrderBroadcast()){
                settingItemBeanList?.find { it.switchType == "送达语音设置" }?.child?.removeAll {
                    it.switchType == "忘记点送达"
                }
            }
        }
//        重置依赖选项
        refreshSwitchStates(settingItemBeanList)
        // These removals run after refreshSwitchStates, so the desc counts already computed for a
        // group still include the children removed here.
        if (!GrayscaleUtil.isVoiceReplyAccept()) {
            settingItemBeanList?.find { it.switchType == "接单语音设置" }?.child?.removeAll {
                it.relate == "派单、已接单提示"
            }
        }
        if (!GrayscaleUtil.isVoiceDeliveryReplyArrive() || !GrayscaleUtil.isVoiceBroadcastArriveEnabled()) {
            settingItemBeanList?.find { it.switchType == "到店语音设置" }?.child?.removeAll {
                it.relate == "提醒已到店"
            }
        }
        if (!GrayscaleUtil.isVoiceReplyFetch() || !GrayscaleUtil.isVoiceBroadcastFetch()) {
            settingItemBeanList?.find { it.switchType == "到店语音设置" }?.child?.removeAll {
                it.relate == "提醒离店未取货"
            }
        }
        if(WorkModeUtils.isHotelMode()||WorkModeUtils.isSmartServiceMode()){
            //常居
            settingItemBeanList?.find { it.switchType == "接单语音设置" }?.child?.removeAll {
                it.switchType == "回复“确认”接受派单"
            }
        }
        // Appended last so it stays at the end of the list after all filtering.
        settingItemBeanList?.add(
            VolumeSettingItemBean(
                viewType = 4,
            )
        )
        // Adapter positions index this top-level list, which is the same list that onEvent and
        // updateSwitchState read by position.
        adapter.items = settingItemBeanList
        adapter.switchListener = (object : SdkEventReceiver {

            override fun onEvent(
                position:Int,switchType:String) {
                // Decides by the current model state. An item that is on is being turned off, and
                // an item that is off is turned on with no confirmation.
                val switchOpen = settingItemBeanList?.get(position)?.switchOpen ?: false
                if (switchOpen) {
                    if (switchType == "通话时播放提示音" && !PermissionUtil.isGranted(
                            Manifest.permission.READ_PHONE_STATE
                        )
                    ) {
                            // Turning off the in-call switch without READ_PHONE_STATE first runs
                            // the permission request; the switch changes only if the permission is
                            // granted.
                            showReadPhoneStateDialog(position)
                    } else {
                        // True means a confirm dialog is now showing and will do the update
                        // itself, so the immediate update is skipped.
                        if (showCloseSwitchConfirmDialog(position, switchType)) return
                        updateSwitchState(position, switchType, false)
                    }
                } else {
                    updateSwitchState(position, switchType, true)
                }
            }

        })
    }

    private fun showReadPhoneStateDialog(position: Int) {
        val readPhoneTitle = AppContextHolder.context.getString(R.string.permission_read_phone_state_dialog_title)
        val readPhoneDesc = AppContextHolder.context.getString(R.string.permission_read_phone_state_dialog_desc)
        PermissionUtil.requestPermission(
            this,
            Manifest.permission.READ_PHONE_STATE,
            readPhoneTitle,
            readPhoneDesc,
            "key_refuse_read_phone_state_permission",
            object : PermissionUtil.Companion.PermissionListener {
                override fun onGranted() {
                    PhoneHelper.isInCall()
                    // Runs only after the permission is granted and turns the in-call switch off.
                    // The denial callback is empty, so a refusal leaves the switch unchanged.
                    updateSwitchState(position, "通话时播放提示音", false)
                }

                override  fun onDenied(dialog: PermissionSyncDialog?) {
                }
            })
    }


    /**
     * Only six switch types have a title and message, and only they get a confirm dialog. For any
     * other type both stay null, false is returned and the caller turns the switch off at once.
     */
    private fun showCloseSwitchConfirmDialog(position: Int, switchType: String): Boolean {
        var title: String? = null
        var message: String? = null
        when (switchType) {
            "派单、已接单提示" -> {
                title = getString(R.string.setting_accepted_switch_dialog_title)
                message = getString(R.string.setting_accepted_switch_dialog_msg)
            }
            "待接单、抢单提示" -> {
                title = getString(R.string.setting_accept_volume_switch_dialog_title)
                message = getString(R.string.setting_accept_volume_switch_dialog_msg)
            }
            "振动" -> {
                title = getString(R.string.setting_vibrate_switch_dialog_title)
                message = getString(R.string.setting_vibrate_switch_dialog_msg)
            }
            "修改订单提示" -> {
                title = getString(R.string.setting_order_modified_switch_dialog_title)
                message = getString(R.string.setting_order_modified_switch_dialog_msg)
            }
            "提示音与振动" -> {
                title = getString(R.string.setting_volume_vibrate_switch_dialog_title)
                message = getString(R.string.setting_volume_vibrate_switch_dialog_msg)
            }
            "专享单提示" -> {
                title = getString(R.string.setting_accept_unique_switch_dialog_title)
                message = getString(R.string.setting_accept_unique_switch_dialog_msg)
            }
        }
        if (!title.isNullOrEmpty() && !message.isNullOrEmpty()) {
            MultiDialogView.Builder(this)
                .setStyle(MultiDialogView.Style.Alert)
                .setIconType(5)
                .setOrientation(MultiDialogView.ButtonOrientation.HORIZONTAL)
                .setTag("CloseSwitchConfirmDialog")
                .setTitle(title)
                .setMessage(message)
                .setMessageGravity(Gravity.START)
                .setOtherButtons(getString(R.string.setting_volume_vibrate_switch_dialog_confirm))
                .setCancelText(getString(R.string.let_me_think))
                .setOnDialogItemClickListener(object : BaseDialogHelper() {
                    // Only index 0 turns the switch off; any other index leaves the switch and the
                    // model unchanged.
                    override fun onDialogItemClick(dialog: Any, index: Int) {
                        when (index) {
                            0 -> {
                                updateSwitchState(position, switchType, false)
                            }
                        }
                    }


                })
                .create()
                .show()
                .setTouchOutsideCancel(false)
            return true
        }
        return false
    }

    /**
     * Recomputes switchOpen, switchEnable, visibility and group summaries from SoundSettings for
     * the given list, recursing into the children of viewType 5 groups.
     */
    fun refreshSwitchStates(settingItemBeanList: List<VolumeSettingItemBean>?) {
        settingItemBeanList?.forEach {
            val type = it.switchType ?: ""
            // The three "回复“确认”" switches are read with isSwitchOnStored, and every other type
            // with isSwitchOn. A null switchType is looked up as an empty string.
            it.switchOpen =   if (type in listOf(
                    "回复“确认”接受派单",
                    "回复“确认”完成取货",
                    "回复“确认”完成到店",
                )) SoundSettings.isSwitchOnStored(type)
             else SoundSettings.isSwitchOn(type)
            // Every switch except the master "提示音与振动" is enabled or disabled by the master's
            // value, so toggling the master has to re-run this method.
            if(it.switchType != "提示音与振动") {
                it.switchEnable = SoundSettings.isSwitchOn("提示音与振动")
            }
            // A viewType 6 row is visible only while the switch named in its relate is on; with no
            // relate it is always visible.
            if(it.viewType==6) {
                val relate = it.relate
                it.visible = if (!relate.isNullOrEmpty()) {
                    SoundSettings.isSwitchOn(relate)
                } else {
                    true
                }
            }
            // The children are refreshed before counting, so the summary uses current values. For
            // example, three children that are on and enabled plus one that is off give "已开启3项
            // 关闭1".
            if(it.viewType==5){
                //给后面的循环设置数据
                refreshSwitchStates(it.child)
                //开启数量
                var switchOnItem = 0
                //关闭数量
                var switchOffItem = 0
                //第三层判断开关是否打开，依赖属性是否满足，满足算开启，否则算关闭
                it.child?.forEach { itx ->
                    if (itx.viewType == 3 || itx.viewType == 6) {
                        // A child counts as on only when it is open, enabled by the master and
                        // either has no relate or is visible. Children of other view types are not
                        // counted.
                        if (itx.switchOpen == true
                            && (itx.switchEnable == true)
                            &&(itx.relate.isNullOrEmpty() || itx.visible)
                            ) {
                            switchOnItem++
                        } else {
                            switchOffItem++
                        }
                    }
                }
                it.desc = "已开启${switchOnItem}项 关闭${switchOffItem}"
            }
        }
    }

    /**
     * The value is saved before the model changes. Only the tapped row is redrawn unless the
     * master switch changed.
     */
    private fun updateSwitchState(position: Int, switchType: String, on: Boolean) {
        SoundSettings.setSwitch(switchType, on)
        settingItemBeanList?.get(position)?.switchOpen = on
        adapter.notifyItemChanged(position)
        // Logs every change, in either direction, with the switch type and the new value.
        AppLogSender.setRealTimeLog(
            "1006238",
            EventParams
                .of("switchType", switchType)
                .put("isOn", on).params
        )
        when (switchType) {
            "提示音与振动",
            "派单、已接单提示",
            "提醒已到店",
            "提醒离店未取货",
            "送达提醒：用户送达要求提醒" -> {
                // For these five types, turning the switch on starts TTS task processing; turning
                // it off makes no TTS call here.
                if (on) TTSUtil.startProcessingTasks()
            }
        }
        // A change to the master switch alters switchEnable and the summaries for all rows, so
        // everything is recomputed and redrawn.
        if (switchType == "提示音与振动") {
            refreshSwitchStates(settingItemBeanList)
            adapter.notifyDataSetChanged()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.setting_volume_and_vibrate)
        // Registered before initData so the volume event handler is active once the list is built.
        eventBus.register(this)
        initData()
    }

    override fun onResume() {
        super.onResume()
        // Re-reads every state from SoundSettings each time the screen returns to the foreground,
        // so the rows show the stored values.
        refreshSwitchStates(settingItemBeanList)
        adapter.notifyDataSetChanged()
    }

    /**
     * Delivered on the main thread, so the adapter can refresh its volume bar there directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateSeekBarVolume(event: SettingVolumeMusicChangeEvent) {
        adapter.refreshSeekBarVolume()
    }

}
