/*
 * Handles an address-change push. It first checks that the business type parses as an integer,
 * then copies the message into a PushMessage and plays a voice prompt chosen by updateAddressType
 * in the JSON content. Last, it opens the ActivityAlert screen over the current top activity. The
 * message is marked finished, and the cache refreshed, on the parse-failure path and after the
 * alert starts, but not when there is no top activity.
 */
package app.notify.message

import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.home.generalsetting.volume.VolumeSettingType
import com.velvafen.mobile.delivery.pojo.OrderModifyAddressPushInfo
import com.velvafen.mobile.delivery.pojo.message.NotificationMessage
import com.velvafen.mobile.delivery.push.ActivityAlert
import com.pelbeza.commons.pojo.PushMessage
import app.util3.AppContextHolder
import app.util3.JsonUtil2
import app.voice.sound.VoiceSoundPlayer

/**
 *
 * Description: 修订地址后的推送播报和弹窗提醒
 *
 */
class AddressModifyHandler :MessageHandler {
    override fun handle(msg: NotificationMessage) {
        try {
            // The parsed value is discarded; this call only validates the type. A non-numeric
            // businessType such as "abc" ends handling here, before the second parse below could
            // throw.
            Integer.parseInt(msg.businessType)
        }catch (e:Exception){
            msg.status2FinishAndRefreshCache()
            return
        }
        val pushMessage = PushMessage()
        pushMessage.messageContent = msg.content
        pushMessage.messageType =Integer.parseInt(msg.businessType)

        // info is null when the content does not parse; then no sound plays, but the alert is
        // still shown.
        val info = JsonUtil2.parseObject(pushMessage.messageContent, OrderModifyAddressPushInfo::class.java)
        //修改地址类型
        //实际收货地址 1：发货地址，2：收货地址， 3：收发货地址
        if (info != null){
            val updateAddressType = info.updateAddressType
            // A null updateAddressType, or any value other than 1, 2 or 3, skips the voice prompt
            // entirely.
            if(updateAddressType!=null&&updateAddressType == 1){
                 VoiceSoundPlayer.loadSound(
                     AppContextHolder.getContext(),
                     R.raw.order_modify_sender_address, VolumeSettingType.MODIFY
                 )
            }else if(updateAddressType!=null&&updateAddressType == 2){
                VoiceSoundPlayer.loadSound(
                    AppContextHolder.getContext(),
                    R.raw.order_modify_receiver_address, VolumeSettingType.MODIFY
                )
            }else if(updateAddressType!=null&&updateAddressType == 3){
                VoiceSoundPlayer.loadSound(AppContextHolder.getContext(),
                    R.raw.order_modify_sender_receiver_address, VolumeSettingType.MODIFY
                )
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
