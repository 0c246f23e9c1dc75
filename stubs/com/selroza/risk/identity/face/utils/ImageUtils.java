/** Stand-in for the face-verification SDK's image helpers (not served): NV21 frames to bitmaps and JPEG. */
package com.selroza.risk.identity.face.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.selroza.risk.jdcn.common.utils.JDCNImageUtils;

public final class ImageUtils {
    private ImageUtils() {
    }

    public static Bitmap nv21ToBitmap(Context context, byte[] nv21, int width, int height) {
        byte[] jpeg = JDCNImageUtils.nv21ToJpeg(nv21, width, height, 90);
        return jpeg == null ? null : BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static byte[] yuv2JpegRotaingWithoutMirror(byte[] nv21, int width, int height, int quality, int outWidth, int outHeight, int degrees) {
        return JDCNImageUtils.yuv2JpegRotaingWithoutMirror(nv21, width, height, quality, outWidth, outHeight, degrees);
    }
}
