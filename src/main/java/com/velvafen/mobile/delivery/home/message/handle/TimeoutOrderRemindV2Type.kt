package com.velvafen.mobile.delivery.home.message.handle

/**
 * The scenes of the second version of the timeout reminder, as sent in bizSceneType: before and
 * after the time limit for reaching the shop, picking up and arriving, and a long stay without
 * any of them.
 */
enum class TimeoutOrderRemindV2Type(val value: Int) {
    TIMEOUT_STORE_BEFORE(1),
    TIMEOUT_STORE_AFTER(2),
    TIMEOUT_PICKUP_BEFORE(3),
    TIMEOUT_PICKUP_AFTER(4),
    TIMEOUT_ARRIVE_BEFORE(5),
    TIMEOUT_ARRIVE_AFTER(6),
    LONGTIME_NO_STORE(7),
    LONGTIME_NO_PICKUP(8),
    LONGTIME_NO_ARRIVE(9)
}
