/*
 * Exposes the activity's previewView as a read-write property that reads and writes straight
 * through to the activity.
 */
package com.velvafen.mobile.delivery.camera.sam

import androidx.camera.view.PreviewView

class PreviewViewReference(private val activity: OneStopCameraOfSamVerifyActivity) {
    var previewView: PreviewView?
        get() = activity.previewView
        set(value) {
            activity.previewView = value
        }
}
