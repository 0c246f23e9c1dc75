package com.jd.aips.common.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the JD AIPS common utils, which no registry serves: only the members the AIPS classes call.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    public static byte[] convertBitmapToBytes(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, quality, out);
        return out.toByteArray();
    }
}
