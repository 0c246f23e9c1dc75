/*
 * Lists the two possible decisions, REJECT and SHOW.
 */
package com.velvafen.mobile.delivery.order.timeoutcomfort

enum class FinishSelviRioDecision {
    REJECT,
    SHOW,
}
