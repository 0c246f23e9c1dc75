package com.velvafen.mobile.android.utils.idcard;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Helpers of the ID-card scan: the detector's model (raw resource "idcardmodel", shipped with the vendor's SDK) and
 * the cropped card pictures as JPEG bytes for the result screen.
 */
public class IdCardUtil {

    /** The model's bytes, or null where the app holds no model. */
    public static byte[] readModel(Context context) {
        int id = context.getResources().getIdentifier("idcardmodel", "raw", context.getPackageName());
        if (id == 0) {
            return null;
        }
        InputStream in = null;
        try {
            in = context.getResources().openRawResource(id);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** The picture as JPEG bytes (quality 80), or null for no picture. */
    public static byte[] encodeImage(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }
}
