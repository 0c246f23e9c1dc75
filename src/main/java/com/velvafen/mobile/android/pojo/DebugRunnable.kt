/*
 * Pairs a description with a runnable; title starts empty and is set separately.
 */
package com.velvafen.mobile.android.pojo

class DebugRunnable(var desc: String, var runnable: Runnable) {
    var title: String = ""
}
