/*
 * Carries no values; only its class identifies what it signals.
 */
package com.velvafen.mobile.delivery.event

class PerformInternalNaviEvent
