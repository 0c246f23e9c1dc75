package com.selroza.risk.identity.face.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the face SDK's camera and liveness capture (a device: no camera or native face model here). It
 * takes one frame, a plain grey picture the size of the SDK's best face image, and gives it as JPEG bytes, as the
 * capture screen hands on its best frame.
 */
public final class FaceCamera {

    private FaceCamera() {
    }

    public static byte[] captureBestFace(Context context) {
        Bitmap frame = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GRAY);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        frame.recycle();
        return out.toByteArray();
    }
}
