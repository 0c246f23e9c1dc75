/*
 * Declares an empty public class with no fields or methods.
 */
package com.velvafen.mobile.monitor.pv;

public class PVEventHandler {
}
