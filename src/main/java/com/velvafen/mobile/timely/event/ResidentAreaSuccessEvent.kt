/*
 * Holds one read-only string, areaJson, set once through the constructor.
 */
package com.velvafen.mobile.timely.event

class ResidentAreaSuccessEvent(val areaJson: String)
