/*
 * Sets up the chat client held by ChatManager. start() initialises the IM switch and, only when
 * isImClosed() returns true, applies settings, marks the client connected and then registers
 * listeners. configureIm() copies remote and local flags into ChatManager.
 * applyGrayscaleSettings() separately pushes grayscale flags and is not called from start().
 */
package app.im.init

import app.chat.ChatManager
import app.config.ConfigKeys
import k.i.g.f.im.ImSwitch
import im.receive.AccumulateLogTracker
import im.receive.ImLogReporter
import im.receive.ImLoginCallback
import app.platform.client.module.im.receive.ImMsgReceiveListener as MsgReceiveListener
import com.velvafen.chat.enums.RoleType
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.contact.ReduceContactReceiverDialogManager
import com.velvafen.mobile.delivery.order.chaseorder.ChaseOrderManager
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil
import app.util3.RemoteConfig

/**
 * im 初始化
 */
object ImInitializer {

    @JvmStatic
    fun start() {
        ImSwitch.initSwitch()
        if (ImSwitch.isImClosed()) {
            // Settings and setConnected(true) both run before registerListeners() calls init().
            configureIm()
            ChatManager.getInstance().setConnected(true)
            registerListeners()
        }

    }

    fun registerListeners() {
        ChatManager.getInstance().init(DadaApplication.getInstance(), false, RoleType.KNIGHT, 600000L)
        ChatManager.getInstance().addConversationListener(MsgReceiveListener())
        ChatManager.getInstance().setChatConfig(ImLogReporter())
        ChatManager.getInstance().addMessageListener(ImLoginCallback())
        ChatManager.getInstance().sendIMLogListener(AccumulateLogTracker())
    }


    fun configureIm() {
        ChatManager.getInstance().apply {
            // Each RemoteConfig value falls back to its second argument, so mine type defaults to
            // 0 and the video limits to 15 and 60.
            setMineType(RemoteConfig.getInt("a_im_mine_type", 0))
            setDebugEnabled(false)
            setPageSize(10)
            setVideoLimitDuration(RemoteConfig.getInt("a_im_video_limit_duration", 15))
            setVideoLimitSize(RemoteConfig.getInt("a_im_video_limit_size", 60))
            // Deletion is enabled only when the remote value is exactly 1. The default 0, or any
            // other number, leaves it off.
            setDeleteDbEnabled(RemoteConfig.getInt("a_im_dd_delete_db_switch", 0) == 1)
            // The helper reports "closed" while the setter takes "enabled", so the value is
            // negated. The finish-photo flag below is negated the same way.
            setTextButtonCardEnabled(!ConfigKeys.isImTextButtonCardClosed())
            setKingCardClosed(ConfigKeys.isImKingCardClosed())
            setReduceContactEnabled(ReduceContactReceiverDialogManager.isContactReduceOptionEnabled())
            setChaseOrderEnabled(ChaseOrderManager.isOrderAppointEnabled())
            setFinishPhotoClosed(!ConfigKeys.isImFinishPhotoEnabled())
            setDeliveryGuideEnabled(ConfigKeys.isOrderDetailDeliveryGuideEnabled())
        }
    }

    fun applyGrayscaleSettings() {
        val info = GrayscaleUtil.findGrayInfo("im_msg_risk_polish")
        // A missing gray entry, or a missing extend, makes the dependent flags false. grayStatus
        // needs only info itself.
        ChatManager.getInstance().setLoginState(info?.grayStatus ?: false, info?.extend?.textStatus
                ?: false, info?.extend?.voiceStatus ?: false, info?.extend?.riskStatus ?: false, info?.extend?.polishStatus ?: false)
    }


}
