/*
 * Scenes that show the delivery-finish dialog, each with an integer mark.
 */
package com.velvafen.mobile.delivery.deliveryfinish.dialog

enum class ShowDeliveryFinishDialogScene(val mark: Int) {
    NORMAL_DELIVERY(0),
    EXCEPTION_REPORT_DELIVERY(1);
}
