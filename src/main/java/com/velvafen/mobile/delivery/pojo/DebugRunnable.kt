/*
 * Pairs a description with a Runnable; title starts empty and is assigned separately.
 */
package com.velvafen.mobile.delivery.pojo

class DebugRunnable(var desc: String, var runnable: Runnable) {
    var title: String = ""
}
