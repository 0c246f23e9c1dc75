/*
 * Handles an order-cancel push in the same shape as the address-change handler. It validates the
 * numeric business type, plays one of two cancel prompts chosen from the JSON content, and opens
 * ActivityAlert on the top activity before marking the message finished. With no top activity, the
 * prompt can still play but the message is left unfinished.
 */
package app.notify.message

import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.home.generalsetting.volume.VolumeSettingType
import com.velvafen.mobile.delivery.pojo.OrderCancelPushInfo
import com.velvafen.mobile.delivery.pojo.message.NotificationMessage
import com.velvafen.mobile.delivery.push.ActivityAlert
import com.pelbeza.commons.pojo.PushMessage
import app.util3.AppContextHolder
import app.util3.JsonUtil2
import app.voice.sound.VoiceSoundPlayer

/**
 *
 * Description: 取消订单推送
 *
 */
class OrderCancelHandler : MessageHandler {
    override fun handle(msg: NotificationMessage) {
        try {
            Integer.parseInt(msg.businessType)
        }catch (e:Exception){
            msg.status2FinishAndRefreshCache()
            return
        }
        val pushMessage = PushMessage()
        pushMessage.messageContent = msg.content

        pushMessage.messageType =Integer.parseInt(msg.businessType)

        val info = JsonUtil2.parseObject(pushMessage.messageContent, OrderCancelPushInfo::class.java)
        if (info != null){
            // Comparing with true makes a null didFetch count as false. The send-back prompt plays
            // only when the value is exactly true; otherwise the plain cancel prompt plays.
            if(info.didFetch==true){
                VoiceSoundPlayer.loadSound(
                    AppContextHolder.getContext(),
                    R.raw.order_cancel_need_send_back,
                    VolumeSettingType.CANCEL
                )
            }else{
                VoiceSoundPlayer.loadSound(AppContextHolder.getContext(), R.raw.order_cancel, VolumeSettingType.CANCEL)
            }
        }

        val activityRef =
            DadaApplication.getInstance().getActivityLifecycleTracker().getTopActivity()
        if (activityRef == null) {
            return
        }else{
            val intent = ActivityAlert.newIntent(activityRef, pushMessage)
            activityRef.startActivity(intent)
        }
        msg.status2FinishAndRefreshCache()
    }
}
