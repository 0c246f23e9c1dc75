/*
 * Immutable holder of an order id, scene code, flag and optional titles.
 */
package app.delivery.finish.mapping

data class DeliveryFinishInitData(
    val orderId : Long,
    val scene : Int,
    val isFromNotForceCall: Boolean,
    val mainTitle : String?,
    val subTitle : String?
)
