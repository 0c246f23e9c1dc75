/*
 * Marker class without fields or constructor arguments, so only its type is meaningful.
 */
package com.velvafen.mobile.delivery.event.grabtask

class RefreshGrabTaskEvent
