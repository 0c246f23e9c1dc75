/*
 * Enumerates ten process action kinds as plain constants with no fields or methods.
 */
package com.velvafen.mobile.delivery.newprocess.view

enum class ProcessActionType {
    NONE,
    POSITION,
    SCAN_SHOP,
    SCAN_GOODS,
    BLUETOOTH,
    PHONE_CONTACT,
    FINISH_CODE,
    IMAGE_TEXT,
    IMAGE_CODE,
    DESIGNATION,
}
