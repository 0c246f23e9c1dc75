/*
 * Gives each kind of area feedback the integer code passed between screens and sent with reports.
 */
package com.velvafen.mobile.delivery.order.detail.aoi

enum class FeedbackType(val value: Int) {
    BUILDING_POSITION_WRONG(1),
    BUILDING_NOT_EXIST(2),
    BUILDING_STAIR_CONDITION(3),
    GATE_POSITION_WRONG(4),
    GATE_NOT_EXIST(5),
    GATE_CROSS_CONDITION(6);
}
