package com.velvafen.mobile.delivery.pojo.transfer

/**
 * Push content of a transfer-order alert: the order and the transporter it is offered to.
 */
class TransferAlertBiz {
    var content: Content? = null
}
