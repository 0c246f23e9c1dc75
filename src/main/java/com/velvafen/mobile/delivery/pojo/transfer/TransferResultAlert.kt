package com.velvafen.mobile.delivery.pojo.transfer

/**
 * Push content of a transfer result: the result code, title and message of the dialog.
 */
class TransferResultAlert {
    var content: ContentBiz? = null
}
