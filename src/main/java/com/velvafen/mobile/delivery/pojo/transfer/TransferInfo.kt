/*
 * Serializable bundle of transfer counters plus optional reason and fee lists. The constructor
 * parameters share names with the properties, so the init block must assign through this to store
 * them.
 */
package com.velvafen.mobile.delivery.pojo.transfer

import java.io.Serializable

class TransferInfo(
        leftTransferTimes: Int,
        remainTransferTimeAfterAccept: Int,
        transferReasonList: List<TransferReason>?,
        transferFeeList: List<TransferFee>?,
        transferTimes: Int) : Serializable {

    var leftTransferTimes: Int = 0

    var remainTransferTimeAfterAccept: Int = 0
    /**
     * Either list may be null, and the init block stores whatever is passed without copying or
     * checking it.
     */
    var transferReasonList: List<TransferReason>? = null
    var transferFeeList: List<TransferFee>? = null

    var transferTimes: Int = 0


    init {
        this.leftTransferTimes = leftTransferTimes
        this.remainTransferTimeAfterAccept = remainTransferTimeAfterAccept
        this.transferReasonList = transferReasonList
        this.transferFeeList = transferFeeList
        this.transferTimes = transferTimes
    }
}
