/*
 * A StringResultCallback that ignores its result, for callers that must pass one.
 */
package com.velvafen.mobile.delivery.common

import app.finisher.StringResultCallback

class NoOpStringCallback : StringResultCallback {
    override fun onResult(result: String?) {}
}
