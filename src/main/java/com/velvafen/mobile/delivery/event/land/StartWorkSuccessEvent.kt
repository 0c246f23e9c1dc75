/*
 * Has no fields or methods; an instance carries nothing beyond its own type.
 */
package com.velvafen.mobile.delivery.event.land

class StartWorkSuccessEvent {
}
