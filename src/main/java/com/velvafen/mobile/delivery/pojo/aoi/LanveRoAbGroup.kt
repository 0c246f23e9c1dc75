/*
 * Maps no grouping, experiment or control to integer codes 0 to 2.
 */
package com.velvafen.mobile.delivery.pojo.aoi

enum class LanveRoAbGroup(val value: Int) {
    NONE(0),
    EXPERIMENT(1),
    CONTROL(2);
}
