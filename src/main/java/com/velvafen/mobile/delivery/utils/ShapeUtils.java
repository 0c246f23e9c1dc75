package com.velvafen.mobile.delivery.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes the photos that the camera wrote to a file or the album handed back as a content uri,
 * whole or scaled down so that the longer side fits a maximum size.
 */
public class ShapeUtils {

    /** The album's picture, scaled down to fit maxSize. */
    public static Bitmap decodeScaledBitmap(Context context, Intent data, int maxSize) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decode(context, data.getData(), bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(bounds, maxSize);
        return decode(context, data.getData(), options);
    }

    public static Bitmap decodeBitmap(Context context, Intent data) {
        return decode(context, data.getData(), new BitmapFactory.Options());
    }

    /** The camera's picture at path, scaled down to fit maxSize. */
    public static Bitmap decodeScaledBitmap(String path, Intent data, int maxSize) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(bounds, maxSize);
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeBitmap(String path, Intent data) {
        return BitmapFactory.decodeFile(path);
    }

    /** The degrees that the album records for the picture, 0 when it records none. */
    public static int readRotation(Context context, Uri uri) {
        if (uri == null) {
            return 0;
        }
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            // no orientation column: the picture stands as it is
        }
        return 0;
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static int sampleSize(BitmapFactory.Options bounds, int maxSize) {
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        int sample = 1;
        while (maxSize > 0 && (longer + sample - 1) / sample > maxSize) {
            sample *= 2;
        }
        return sample;
    }

    /** A rounded rectangle outlined in strokeColor and filled with fillColor (0 leaves it clear). */
    public static GradientDrawable createStrokeDrawable(int strokeWidth, int radius, int strokeColor, int fillColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke(strokeWidth, strokeColor);
        drawable.setCornerRadius(radius);
        drawable.setColor(fillColor);
        return drawable;
    }
}
