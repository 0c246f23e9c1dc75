// Stand-in for the Megvii liveness SDK (native, not served): one preview frame as the detector saw it.
package com.megvii.livenessdetection;

import android.graphics.RectF;

import com.megvii.livenessdetection.a.b;

public class DetectionFrame {
    final byte[] data;
    final b face;
    final RectF rect;

    DetectionFrame(byte[] data, b face, RectF rect) {
        this.data = data;
        this.face = face;
        this.rect = rect;
    }

    /** The face found in the frame, or null. */
    public b c() {
        return face;
    }

    /** The face box as fractions of the frame. */
    public RectF e() {
        return rect;
    }
}
