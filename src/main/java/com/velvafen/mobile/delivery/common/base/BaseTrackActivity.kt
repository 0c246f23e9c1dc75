/*
 * Adds a mutable tracking flag, true by default, to ImdadaActivity.
 */
package com.velvafen.mobile.delivery.common.base

abstract class BaseTrackActivity : ImdadaActivity() {
    var tracking = true

    companion object
}
