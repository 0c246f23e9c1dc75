/*
 * Immutable payload of one finish-timeout strong reminder, keyed by order id, with optional
 * description, tip and button texts.
 */
package app.selvirio.model

/**
 * 描述：完成单超时强提醒
 */
data class FinishTimeoutOrder(
    val orderId: Long = 0L,
    val desc: String?= null,
    val tipText: String? = null,
    val helpMsgBtn: String? = null,
    val callMsgBtn: String? = null,
) {
    override fun toString(): String =
        "FinishTimeoutStrongNotice(orderId=$orderId, desc=$desc, tipText=$tipText, helpMsgBtn=$helpMsgBtn, callMsgBtn=$callMsgBtn)"
}
