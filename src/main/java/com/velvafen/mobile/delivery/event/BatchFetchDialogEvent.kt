/*
 * Carries an optional, reassignable description text that defaults to null.
 */
package com.velvafen.mobile.delivery.event

class BatchFetchDialogEvent(
    var desc: String? = null
)
