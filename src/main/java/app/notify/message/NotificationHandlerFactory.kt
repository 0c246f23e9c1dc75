package app.notify.message

/**
 * 根据推送的业务类型创建对应的消息处理器，未知类型返回 null
 */
class NotificationHandlerFactory {

    /**
     * Maps the push business-type string to a new handler each call; unknown codes give null, so
     * callers must handle that.
     */
    companion object{
        fun createHandler(code: String): MessageHandler? {
            when(code){
                "10" -> return BusinessType10Handler()
                "30" -> return OrderAddressUpdateHandler()
                "40" -> return BusinessType40Handler()
                "50" -> return BusinessType50Handler()
                "60" -> return BusinessType60Handler()
                "70" -> return ShieldingHandler()
                "80" -> return BusinessType80Handler()
                "90",
                "100",
                "110",
                "120",
                "130"
                -> return DeductionsMessageHandler()
                "140" -> return BusinessType140Handler()
                "150" -> return BusinessType150Handler()
                "160" -> return BusinessType160Handler()
                "170" -> return AddressModifyHandler()
                "171" -> return OrderCancelHandler()
                "172" -> return BusinessType172Handler()
                "180" -> return TimeOutRemindHandler()
                "200",
                "210",
                "220",
                "230",
                "240",
                "250",
                "260"
                -> return DeductionsMessageHandler()
                "270" -> return BusinessType270Handler()
                "271" -> return BusinessType270Handler()
                "272" -> return BusinessType270Handler()
                "310" -> return BusinessType310Handler()
                else -> return null
            }
        }
    }



}
