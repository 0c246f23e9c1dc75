/*
 * Event carrying a nullable tab index to select, defaulting to zero.
 */
package com.velvafen.mobile.delivery.event.freight

/**
 * 设置选中的Tab页
 */
class FreightPersonCenterPageChangeTabEvent {
    var tabIndex: Int? = 0
}
