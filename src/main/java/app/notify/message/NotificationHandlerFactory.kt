/*
 * Maps a push business-type code string to a new handler instance, so each call returns a fresh
 * object. Unrecognised codes return null, and the caller decides what to do with them.
 */
package app.notify.message

/**
 * 根据推送的业务类型创建对应的消息处理器，未知类型返回 null
 */
class NotificationHandlerFactory {

    companion object{
        fun createHandler(code: String): MessageHandler? {
            // Codes are matched as exact strings. "90" and "200" both give a
            // DeductionsMessageHandler, and "270" to "272" all give a VoiceHandler. Padded or
            // zero-prefixed forms such as " 170" or "0170" match nothing and fall through to null.
            when(code){
                "10" -> return SmsReplyHandler()
                "30" -> return OrderAddressUpdateHandler()
                "40" -> return OrderTimeoutHandler()
                "50" -> return VoiceMessageHandler()
                "60" -> return ComplaintsHandler()
                "70" -> return ShieldingHandler()
                "80" -> return CultivateHandler()
                "90",
                "100",
                "110",
                "120",
                "130"
                -> return DeductionsMessageHandler()
                "140" -> return AlertHandler()
                "150" -> return TransferOrderNotifier()
                "160" -> return TransferResultNotifier()
                "170" -> return AddressModifyHandler()
                "171" -> return OrderCancelHandler()
                "172" -> return WeakAssignmentMessageHandler()
                "180" -> return TimeOutRemindHandler()
                "200",
                "210",
                "220",
                "230",
                "240",
                "250",
                "260"
                -> return DeductionsMessageHandler()
                "270" -> return VoiceHandler()
                "271" -> return VoiceHandler()
                "272" -> return VoiceHandler()
                "310" -> return SlowExtendDeliveryTimeHandler()
                else -> return null
            }
        }
    }



}
