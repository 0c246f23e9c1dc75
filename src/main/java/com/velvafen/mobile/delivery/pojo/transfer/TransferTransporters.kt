/*
 * Wraps a nullable list of TransporterTransferBiz entries, which stays null until it is assigned.
 */
package com.velvafen.mobile.delivery.pojo.transfer

class TransferTransporters {
    var transporterTransferMeetList: List<TransporterTransferBiz>? = null
}
