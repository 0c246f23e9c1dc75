// Stand-in for the Megvii liveness SDK (native, not served). It keeps the SDK's calls and states: a model must
// be given to init, each preview frame counts against the step's time, and a step ends when the listener moves
// on. No face analysis is done here: frames carry no face, so the quality check asks for one.
package com.megvii.livenessdetection;

import android.content.Context;
import android.os.SystemClock;

import com.megvii.livenessdetection.bean.FaceIDDataStruct;

import java.util.UUID;

public class Detector {
    public enum DetectionType {
        NONE, BLINK, MOUTH, POS_PITCH, POS_YAW, POS_YAW_LEFT, POS_YAW_RIGHT, POS_PITCH_UP, POS_PITCH_DOWN,
        AIMLESS, DONE
    }

    public enum DetectionFailedType {
        ACTIONBLEND, NOTVIDEO, TIMEOUT, MASK, FACENOTCONTINUOUS, TOOMANYFACELOST, FACELOSTNOTCONTINUOUS, NOFACE
    }

    /** The detection listener. */
    public interface a {
        DetectionType a(DetectionFrame frame);

        void a(DetectionFailedType type);

        void a(long remainTime, DetectionFrame frame);
    }

    private final a_2 config;
    private boolean ready;
    private a listener;
    private DetectionType current = DetectionType.NONE;
    private long stepStart;
    private String delta;

    public Detector(Context context, a_2 config) {
        this.config = config;
    }

    /** init: true when the model could be read. */
    public boolean a(Context context, byte[] model, String extra) {
        ready = model != null && model.length > 0;
        return ready;
    }

    public void a(a listener) {
        this.listener = listener;
    }

    /** reset */
    public void c() {
        current = DetectionType.NONE;
        delta = null;
    }

    /** changeDetectionType */
    public void a(DetectionType type) {
        current = type;
        stepStart = SystemClock.uptimeMillis();
    }

    /** doDetection on one preview frame. */
    public boolean a(byte[] data, int width, int height, int rotation) {
        if (!ready || listener == null) {
            return false;
        }
        DetectionFrame frame = new DetectionFrame(data, null, null);
        if (current == DetectionType.NONE || current == DetectionType.DONE) {
            listener.a(0, frame);
            return true;
        }
        long remain = config.timeout - (SystemClock.uptimeMillis() - stepStart);
        if (remain <= 0) {
            listener.a(DetectionFailedType.TIMEOUT);
            current = DetectionType.NONE;
        } else {
            listener.a(remain, frame);
        }
        return true;
    }

    /** getFaceIDDataStruct: the signed result of the steps passed. */
    public FaceIDDataStruct g() {
        if (delta == null) {
            delta = UUID.randomUUID().toString();
        }
        FaceIDDataStruct struct = new FaceIDDataStruct();
        struct.delta = delta;
        return struct;
    }

    /** release */
    public void a() {
        ready = false;
        listener = null;
    }
}
