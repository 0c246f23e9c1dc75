/**
 * Stand-in for the JDCN SDK's image helpers (not served): an NV21 frame to a JPEG, scaled to fit the wanted size and
 * turned by the camera's degrees.
 */
package com.selroza.risk.jdcn.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;

public final class JDCNImageUtils {
    private JDCNImageUtils() {
    }

    public static byte[] nv21ToJpeg(byte[] nv21, int width, int height, int quality) {
        if (nv21 == null || width <= 0 || height <= 0) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new YuvImage(nv21, ImageFormat.NV21, width, height, null).compressToJpeg(new Rect(0, 0, width, height), quality, out);
        return out.toByteArray();
    }

    public static byte[] yuv2JpegRotaingWithoutMirror(byte[] nv21, int width, int height, int quality, int outWidth, int outHeight, int degrees) {
        byte[] jpeg = nv21ToJpeg(nv21, width, height, 100);
        if (jpeg == null) {
            return null;
        }
        Bitmap source = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        float scale = Math.min(1f, Math.min(outWidth / (float) width, outHeight / (float) height));
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postRotate(degrees);
        Bitmap result = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        result.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }
}
