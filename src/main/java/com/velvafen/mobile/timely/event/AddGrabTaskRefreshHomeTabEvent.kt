/*
 * Mutable holder pairing a task id and grab status with a bitmap and an x/y position.
 */
package com.velvafen.mobile.timely.event

import android.graphics.Bitmap

class AddGrabTaskRefreshHomeTabEvent {
    var grabTaskAppStatus = 0
    var taskId: Long = 0
    var animationViewX = 0
    var animationViewY = 0
    var animationBitmap: Bitmap? = null
}
