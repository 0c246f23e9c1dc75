/*
 * Handles a timeout-reminder push, and content that fails to parse just finishes the message.
 * Outside the crowd/full-time, hotel and smart-service work modes it only logs the push. In those
 * modes it can queue a voice notice, whose outcome the callback logs, and can open ActivityAlert,
 * each controlled by its own flag in the content. A bad business type on the alert path finishes
 * the message and returns early. A missing top activity returns without finishing it.
 */
package app.notify.message

import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.pojo.message.NotificationMessage
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.v2.TimeOutRemindInfo
import com.velvafen.mobile.delivery.push.ActivityAlert
import com.velvafen.mobile.delivery.utils.voice.VoiceError
import com.velvafen.mobile.delivery.utils.voice.VoiceManager
import com.pelbeza.commons.pojo.PushMessage
import app.common.permission.WorkModeUtils
import app.notify.voice.order.TimeoutOrderRemindV2Notice
import app.timeout.TimeoutLogger
import app.util3.JsonUtil2
import app.voice.sound.VoiceCallback

/**
 *
 * Description: 超时提醒推送：根据 showAlert 的值判断是否需要弹窗展示，
根据 voiceAnnouncement 的值判断是否需要语音播报
 *
 */
class TimeOutRemindHandler : MessageHandler {
    override fun handle(msg: NotificationMessage) {

        val info = JsonUtil2.parseObject(msg.content, TimeOutRemindInfo::class.java)
        var businessType:Int = 0
        if (info==null){
            msg.status2FinishAndRefreshCache()
            return
        }
        // currentWorkMode is filled only on the logging-only branch. The voice callbacks read the
        // work mode again when they run.
        var currentWorkMode = ""
        //以上模式都不是时只记录日志
        if (!WorkModeUtils.isCrowdOrFullTimeMode() && !WorkModeUtils.isHotelMode() && !WorkModeUtils.isSmartServiceMode()) {
            currentWorkMode = WorkModeUtils.getCurrentWorkMode()
            val transporter = Transporter.get()
            val pushInfo = transporter.is_open_push
            // Result code "4" marks a push dropped because of the work mode. The callbacks below
            // log "2" for a played notice, "1" for TIMEOUT and "3" for SWITCH_OFF; any other
            // VoiceError logs nothing.
            TimeoutLogger.logTimeOut(
                "timeoutVoicePlayback",
                currentWorkMode,
                pushInfo,
                msg.linkId,
                "",
                "4",
                info
            )
        }else{
            //语音播报
            if (info.voiceAnnouncement == true && TimeoutRemindUtil.isValidRemindType(info.bizSceneType?:0)) {
                // The notice is queued only when voiceAnnouncement is exactly true and
                // bizSceneType, with null read as 0, passes isValidRemindType. The callback fires
                // later, usually after handle has finished the message, so it re-reads the work
                // mode and push setting.
                VoiceManager.enqueue(TimeoutOrderRemindV2Notice(msg, object : VoiceCallback {
                    override fun onSuccess() {
                        val currentWorkMode = WorkModeUtils.getCurrentWorkMode()
                        TimeoutLogger.logTimeOut(
                            "timeoutVoicePlayback",
                            currentWorkMode,
                            Transporter.get().getIs_open_push(),
                            msg.getLinkId(),
                            "",
                            "2",
                            info
                        )
                    }

                    override fun onError(e: VoiceError) {
                        when (e) {
                            VoiceError.TIMEOUT -> TimeoutLogger.logTimeOut(
                                "timeoutVoicePlayback",
                                WorkModeUtils.getCurrentWorkMode(),
                                Transporter.get().getIs_open_push(),
                                msg.getLinkId(),
                                "",
                                "1",
                                info
                            )

                            VoiceError.SWITCH_OFF -> TimeoutLogger.logTimeOut(
                                "timeoutVoicePlayback",
                                WorkModeUtils.getCurrentWorkMode(),
                                Transporter.get().getIs_open_push(),
                                msg.getLinkId(),
                                "",
                                "3",
                                info
                            )

                            else -> {}
                        }
                    }
                }))
            }
            //弹窗提示
            if (info.showAlert==true){
                try{
                    // The business type is parsed only when an alert is wanted, so a non-numeric
                    // value blocks only the alert. Any voice notice has already been queued by
                    // this point.
                    businessType =  Integer.parseInt(msg.businessType)
                }catch (e:Exception){
                    msg.status2FinishAndRefreshCache()
                    return
                }
                val pushMessage = PushMessage()
                pushMessage.messageContent = msg.content
                pushMessage.messageType = businessType
                // linkId is also copied into the PushMessage, so the alert screen receives it
                // along with the content and type.
                pushMessage.linkId = msg.linkId
                val activityRef = DadaApplication.getInstance().activityLifecycleTracker.topActivity ?: return
                val intent = ActivityAlert.newIntent(activityRef, pushMessage)
                activityRef.startActivity(intent)
            }
        }
        msg.status2FinishAndRefreshCache()
    }
}
