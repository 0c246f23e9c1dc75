/*
 * Lists voice prompt categories as plain constants with no fields or methods;
 * TYPE_TIMEOUT_ORDER_V2 comes last, so it has the highest ordinal.
 */
package com.velvafen.mobile.delivery.utils.voice

enum class VoiceType {
    TYPE_TIMEOUT_ORDER,

    TYPE_LUODI_TIMEOUT_ORDER,
    TYPE_LUODI_ORDER_SMS_REPLY,
    FETCH_ASSIGN_TO_C,

    FETCH_ASSIGN_TO_B,

    FETCH_REJECTED,

    DELIVERY_REJECT,
    FETCH_CANCEL_TO_C,

    FETCH_CANCEL_TO_B,

    FETCH_NEWPULLTASK,

    FETCH_TO_C_TIMEOUT_PICK,
    FETCH_TO_B_TIMEOUT_PICK,
    FETCH_TO_C_TIMEOUT_DELIVER,
    UNMANNED_VEHICLE_COME_IN_ORDER,
    UNMANNED_VEHICLE_LEAVE_TIME_OUT,

    TYPE_TIMEOUT_ORDER_V2
}
