/*
 * Its body is empty, so instances hold no state and are told apart only by type.
 */
package com.velvafen.mobile.delivery.event.timely

class ShowHomeGuideEvent {

}
