/*
 * Lists the buttons an exception result can offer, each pairing a type string with the string
 * resource id for its label.
 */
package com.velvafen.mobile.delivery.order.exception.simplyprocess.result

import com.velvafen.mobile.delivery.R

/**
 * In every entry, type equals the constant's own name, so a new entry repeats its name as the
 * string.
 */
enum class ResultButtonType(val type: String, val buttonMsgId: Int) {
    /**
     * With this type, SupplierApplyDialogListener requires a non-blank selected time before
     * redelivering.
     */
    CHANGE_TIME_AND_RETURN("CHANGE_TIME_AND_RETURN", R.string.select_the_replacement_time_and_apply_for_delivery_back_to_the_shipper),

    CANCEL_ORDER("CANCEL_ORDER", R.string.cancel_order),

    ARRIVE_SHOP("ARRIVE_SHOP", R.string.arrive_pick_up_point),

    FAULT_CANCEL("FAULT_CANCEL", R.string.fault_cancel),

    CONTINUE_DELIVERY("CONTINUE_DELIVERY", R.string.continue_distribute),

    VERIFY_POSITION_FINISH("VERIFY_POSITION_FINISH", R.string.check_position_delivery),

    FINISH("FINISH", R.string.order_finish),

    REACQUIRE_THIRD_ORDER_NO("REACQUIRE_THIRD_ORDER_NO", R.string.get_barcode_and_input),

    REACQUIRE_FETCH_CODE("REACQUIRE_FETCH_CODE", R.string.retrieves_fetch_code),

    PROXY_LOCATION_FINISH("PROXY_LOCATION_FINISH", R.string.sign_up_for_collection_on_collection_point),

    /**
     * DeliveryFinishWayDialogCallback passes this type, and SupplierApplyDialogListener answers it
     * by redelivering with no time.
     */
    APPLY_DELIVERY_FAILED("APPLY_DELIVERY_FAILED", R.string.apply_back_sender),

    RETURN_REASON_LIST("RETURN_REASON_LIST", R.string.return_report_list),

    RECEIVED_FINISH_CODE("RECEIVED_FINISH_CODE", R.string.already_have_code),

    TRANSFER_ORDER("TRANSFER_ORDER", R.string.transfer_order),

    RECEIVED_RESTOCK("RECEIVED_RESTOCK", R.string.have_received_restock),

    UN_RECEIVED_RESTOCK("UN_RECEIVED_RESTOCK", R.string.no_received_restock),

    CONTACT_SHIPPER("CONTACT_SHIPPER", R.string.contact_merchant_shipper);
}
