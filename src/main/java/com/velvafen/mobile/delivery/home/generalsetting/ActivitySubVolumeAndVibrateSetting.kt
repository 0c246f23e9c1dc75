/*
 * Shows a list of sound and vibration switches handed in through extras2 and keeps each row in
 * step with SoundSettings. initSwitchStates fills every item's on, enabled and visible flags from
 * stored settings before the list is shown, and again after each change. A tap reaches the
 * adapter's switchListener. Turning a switch on may first need record-audio permission, and
 * turning one off may first need a confirmation dialog. Every path that changes a switch ends in
 * applySwitchState, which saves the value, logs it and redraws the whole list.
 */
package com.velvafen.mobile.delivery.home.generalsetting

import android.Manifest
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import androidx.recyclerview.widget.RecyclerView
import com.pelbeza.commons.tools.Container
import app.util3.EventParams
import app.home.offlinemap.VolumeSettingAdapter
import app.settings.sound.SoundSettings
import app.common.permission.PermissionUtil
import app.dialog.callback.SdkEventReceiver
import app.dialog.callback2.BaseDialogHelper
import app.common.toggle.PermissionSyncDialog
import com.alibaba.android.arouter.facade.annotation.Route
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.order.voice.TTSUtil
import com.velvafen.mobile.delivery.pojo.VolumeSettingItemBean
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView

@Route(path = "/sub/volume/vibrate/settings")
class ActivitySubVolumeAndVibrateSetting : ImdadaActivity() {

    /**
     * One adapter instance for the activity's lifetime; its items list is the list that
     * initSwitchStates mutates and that the switch callbacks read by position.
     */
    private val adapter = VolumeSettingAdapter()

    override fun getLayoutId() = R.layout.activity_volume_and_vibrate_setting

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = extras2.getString("extra_title")
        initRecyclerView()
    }

    private fun initRecyclerView() {
        val rvVolumeVibrateSetting = findViewById<RecyclerView>(R.id.rv_volume_vibrate_setting)

        rvVolumeVibrateSetting.adapter = adapter

        val extra = extras2

        // If the extra is absent this is null; initSwitchStates skips a null list and the adapter
        // receives null, so no switch callback can find a bean.
        val items: ArrayList<VolumeSettingItemBean>? = extra.getSerializable("extra_item_list") as ArrayList<VolumeSettingItemBean>?

        initSwitchStates(items)

        adapter.items = items
        adapter.switchListener = (object : SdkEventReceiver {
            override fun onEvent(position: Int, switchType: String) {
                val beans = adapter.items
                beans?.let {
                    if (it[position] == null) {
                        return
                    }
                    // Compared with == true, so a null switchOpen counts as off and a tap takes
                    // the turn-on branch.
                    val switchOpen = beans[position].switchOpen

                    if (switchOpen == true) {
                        // A true result means a dialog is now showing and the state change waits
                        // for its confirm button; false means this switch type needs no
                        // confirmation, so it is turned off at once.
                        if (showSwitchConfirmDialog(position, switchType)) {
                            return
                        }

                        applySwitchState(position, switchType, false)
                    } else {
                        // Items of viewType 6 can only be turned on once RECORD_AUDIO is granted;
                        // otherwise the permission flow takes over, and the tap changes nothing
                        // until the grant.
                        if (beans[position].viewType == 6 && !PermissionUtil.isGranted(
                                Manifest.permission.RECORD_AUDIO)
                        ) {
                            requestRecordAudioPermission(position)
                            return
                        }
                        applySwitchState(position, switchType, true)
                    }
                }

            }
        })
    }

    private fun requestRecordAudioPermission(position: Int) {
        PermissionUtil.requestPermission(
            this,
            Manifest.permission.RECORD_AUDIO,
            Container.context.getString(R.string.permission_record_audio_dialog_title),
            Container.context.getString(R.string.permission_record_audio_dialog_desc_for_ai_voice),
            "key_refuse_voice_permission",
            object : PermissionUtil.Companion.PermissionListener {
                // On grant this turns on a fixed switch-type constant rather than the tapped
                // item's switchType.
                override fun onGranted() {
                    applySwitchState(position, "\u901a\u8bdd\u65f6\u64ad\u653e\u63d0\u793a\u97f3", true)
                }

                // On denial nothing is saved, so the row stays off.
                override fun onDenied(dialog: PermissionSyncDialog?) {
                }
            })
    }

    /**
     * Returns whether a confirmation dialog was shown. Only three switch types have a title and
     * message; for those the off state is applied later from the dialog.
     */
    private fun showSwitchConfirmDialog(position: Int, switchType: String): Boolean {

        val title: String?
        val msg: String?
        when (switchType) {
            "\u6d3e\u5355\u3001\u5df2\u63a5\u5355\u63d0\u793a" -> {
                // GrayscaleUtil.isAcceptedSwitchTitleNew picks between two titles; the message is
                // the same either way.
                title =
                    if (GrayscaleUtil.isAcceptedSwitchTitleNew) getString(R.string.setting_accepted_switch_dialog_title_new) else getString(R.string.setting_accepted_switch_dialog_title)
                msg = getString(R.string.setting_accepted_switch_dialog_msg)
            }
            "\u4fee\u6539\u8ba2\u5355\u63d0\u793a" -> {
                title = getString(R.string.setting_order_modified_switch_dialog_title)
                msg = getString(R.string.setting_order_modified_switch_dialog_msg)
            }
            "\u4e13\u4eab\u5355\u63d0\u793a" -> {
                title = getString(R.string.setting_accept_unique_switch_dialog_title)
                msg = getString(R.string.setting_accept_unique_switch_dialog_msg)
            }
            else -> {
                title = null
                msg = null
            }
        }

        // Reached with null title and message for every switch type outside the three cases above,
        // so the caller turns those off without asking.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(msg)) {
            return false
        }

        MultiDialogView.Builder(this).setStyle(MultiDialogView.Style.Alert)
            .setIconType(5).setOrientation(MultiDialogView.ButtonOrientation.HORIZONTAL)
            .setTag("CloseSwitchConfirmDialog").setTitle(title).setMessage(msg)
            .setMessageGravity(Gravity.START)
            .setOtherButtons(getString(R.string.setting_volume_vibrate_switch_dialog_confirm))
            .setCancelText(getString(R.string.let_me_think))
            .setItemClickListener(object : BaseDialogHelper() {
                override fun onDialogItemClick(dialog: Any, which: Int) {
                    // Only button index 0, the single extra button, applies the off state; any
                    // other index leaves the switch on.
                    if (which == 0) {
                        applySwitchState(position, switchType, false)
                    }
                }
            }).create().show().setTouchOutsideCancel(false)

        return true
    }

    /**
     * Mutates the beans in place, so the adapter sees the new flags after a notify and no new list
     * is needed.
     */
    private fun initSwitchStates(settingItemBeanList: List<VolumeSettingItemBean>?) {
        settingItemBeanList?.forEach { bean ->
            // The voice-reply switches read their stored state, the others their current state
            val b = when (bean.switchType) {
                "\u56de\u590d\u201c\u786e\u8ba4\u201d\u5b8c\u6210\u5230\u5e97", "\u56de\u590d\u201c\u786e\u8ba4\u201d\u5b8c\u6210\u53d6\u8d27", "\u56de\u590d\u201c\u786e\u8ba4\u201d\u63a5\u53d7\u6d3e\u5355" -> {
                    SoundSettings.isSwitchOnStored(bean.switchType ?: "")
                }
                else -> {
                    SoundSettings.isSwitchOn(bean.switchType ?: "")
                }
            }

            bean.switchOpen = b

            // viewType 3 and 6 rows are enabled only while the switch-type constant read here is
            // on; rows of other view types keep whatever switchEnable they already had.
            when (bean.viewType) {
                3 -> {
                    bean.switchEnable = SoundSettings.isSwitchOn("\u63d0\u793a\u97f3\u4e0e\u632f\u52a8")
                }
                6 -> {
                    bean.switchEnable = SoundSettings.isSwitchOn("\u63d0\u793a\u97f3\u4e0e\u632f\u52a8")
                    // A viewType 6 row with a non-empty relate is shown only while the switch
                    // named by relate is on; with an empty relate, visible is left unchanged.
                    if (!bean.relate.isNullOrEmpty()) {
                        bean.visible = SoundSettings.isSwitchOn(bean.relate ?: "")
                    }
                }
            }
        }
    }

    private fun applySwitchState(position: Int, switchType: String, switchOpen: Boolean) {
        SoundSettings.setSwitch(switchType, switchOpen)

        AppLogSender.setRealTimeLog(
            "1006238",
            EventParams.factory.of("switchType", switchType).put("isOn", switchOpen).params
        )

        // Only these five switch types, and only when they are turned on, start TTSUtil's task
        // processing; turning any switch off never calls it.
        if ((switchType == "\u6d3e\u5355\u3001\u5df2\u63a5\u5355\u63d0\u793a" || switchType == "\u63d0\u793a\u97f3\u4e0e\u632f\u52a8" || switchType == "\u63d0\u9192\u5df2\u5230\u5e97" || switchType == "\u63d0\u9192\u79bb\u5e97\u672a\u53d6\u8d27" || switchType == "\u9001\u8fbe\u63d0\u9192\uff1a\u7528\u6237\u9001\u8fbe\u8981\u6c42\u63d0\u9192")
            && switchOpen
        ) {
            TTSUtil.startProcessingTasks()
        }

        initSwitchStates(adapter.items)
        adapter.notifyDataSetChanged()
    }
}
