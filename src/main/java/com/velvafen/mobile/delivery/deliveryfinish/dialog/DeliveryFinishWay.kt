/*
 * Ways a delivery can be finished, each with an integer mark; UN_SELECTED is -1.
 */
package com.velvafen.mobile.delivery.deliveryfinish.dialog

enum class DeliveryFinishWay(val mark: Int) {
    UN_SELECTED(-1),
    FACE_DELIVERY(0),
    COLLECTION_POINT(1);
}
