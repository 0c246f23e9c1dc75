/*
 * A CommonEvent subclass with no data of its own, so its type alone signals.
 */
package com.velvafen.mobile.delivery.event

import com.velvafen.basic.module.event.CommonEvent

class ChaseOrderListChangedEvent : CommonEvent()
