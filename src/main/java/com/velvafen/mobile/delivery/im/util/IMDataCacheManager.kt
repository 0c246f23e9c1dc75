package com.velvafen.mobile.delivery.im.util

/**
 * What the IM chat screen keeps between its pages: the receiver name of each conversation (by
 * session id), and, from the last chat-status answer, the comma-separated ids that may chat and the
 * ids of the courier's running orders.
 */
object IMDataCacheManager {

    private val receiverNames = HashMap<String, String>()
    private var chatEnabledIds: List<String> = emptyList()
    private var runningOrderIds: List<String> = emptyList()

    @JvmStatic
    fun putCache(sessionId: String?, receiverName: String?) {
        if (sessionId.isNullOrEmpty() || receiverName.isNullOrEmpty()) {
            return
        }
        receiverNames[sessionId] = receiverName
    }

    @JvmStatic
    fun getCache(sessionId: String?): String? {
        return sessionId?.let { receiverNames[it] }
    }

    @JvmStatic
    fun setChatEnabledIds(ids: String?) {
        chatEnabledIds = split(ids)
    }

    @JvmStatic
    fun setRunningOrderIds(ids: String?) {
        runningOrderIds = split(ids)
    }

    @JvmStatic
    fun isChatEnabled(pin: String?): Boolean {
        return pin != null && chatEnabledIds.contains(pin)
    }

    @JvmStatic
    fun isRunningOrder(orderId: String?): Boolean {
        return orderId != null && runningOrderIds.contains(orderId)
    }

    private fun split(ids: String?): List<String> {
        return ids?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() } ?: emptyList()
    }
}
