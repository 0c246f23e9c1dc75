/*
 * Declares no state or behaviour, so an instance can only signal through its type.
 */
package com.velvafen.mobile.delivery.event.timely

class NewFactGuideFinishEvent {
}
