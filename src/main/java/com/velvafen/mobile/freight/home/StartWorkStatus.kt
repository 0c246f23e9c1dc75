/*
 * Work status codes: value 0 means off work, 1 means on work.
 */
package com.velvafen.mobile.freight.home

enum class StartWorkStatus(val value: Int) {

    // 0，已下工；1，已上工
    WORK_STATUS_OFF(0),
    WORK_STATUS_ON(1)
}
